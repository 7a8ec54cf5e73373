// Stand-in for the event bus the push module names a.a.a.j: hands every call on to
// de.greenrobot EventBus 2.4, whose handlers are public methods named onEvent.
package a.a.a;

import de.greenrobot.event.EventBus;

public class j
{
    private static final j DEFAULT = new j();

    /** The default bus. */
    public static j a()
    {
        return DEFAULT;
    }

    /** Registers the subscriber's onEvent methods. */
    public void a(Object subscriber)
    {
        EventBus.getDefault().register(subscriber);
    }

    /** Unregisters the subscriber. */
    public void c(Object subscriber)
    {
        EventBus.getDefault().unregister(subscriber);
    }

    /** Posts the event to every registered handler of its type. */
    public void d(Object event)
    {
        EventBus.getDefault().post(event);
    }
}
