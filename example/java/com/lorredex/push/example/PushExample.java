/*
 * Drives the push module end to end under Robolectric and prints each step. It starts the module
 * through its init provider and registers a printer for every bus event. It then feeds tokens,
 * messages, taps and topic calls into the messaging service and shows the notifications that
 * result. The helpers use the app and service fields that run sets in its first lines, so they
 * work only after that. Every message goes through send, which also waits on the service's
 * scheduler before anything is printed. fire plays one PendingIntent and reports the broadcasts
 * and activity starts it caused.
 */
package com.lorredex.push.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.lorredex.push.AdpPushClient;
import com.lorredex.push.ChabokCommunicateEvent;
import com.lorredex.push.ChabokFirebaseMessaging;
import com.lorredex.push.DeviceToken;
import com.lorredex.push.PushInitProvider;
import com.lorredex.push.PushPreferences;
import com.lorredex.push.createNotificationEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

/**
 * The example app acting as the push module's host: Android's part (the init provider, the
 * service) and the messaging host's part (token, messages, topics); prints what a user sees.
 * Run: mvn -q -B test -Dtest=PushExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class PushExample
{
    /** Prints every event posted on the bus. */
    public static class BusPrinter
    {
        /**
         * EventBus finds subscribers by the onEvent name, and an Object parameter matches every
         * posted type, so this one method sees DeviceToken, ChabokCommunicateEvent and anything
         * else; the instanceof chain picks the most detailed line it can print.
         */
        public void onEvent(Object event)
        {
            if (event instanceof DeviceToken)
            {
                DeviceToken t = (DeviceToken) event;
                print("bus: DeviceToken " + t.getToken() + " from " + t.getProvider());
            }
            else if (event instanceof ChabokCommunicateEvent)
            {
                ChabokCommunicateEvent e = (ChabokCommunicateEvent) event;
                print("bus: " + e.status + " " + e.data);
            }
            else
            {
                // Any other type prints only its simple class name, e.g. the
                // createNotificationEvent that run posts on the same default bus.
                print("bus: " + event.getClass().getSimpleName());
            }
        }
    }

    /**
     * Set at the start of run and read by the helpers for system services and receiver
     * registration.
     */
    private Application app;
    private ChabokFirebaseMessaging service;

    @Test
    public void run() throws Exception
    {
        app = RuntimeEnvironment.getApplication();
        // The provider is created before the service so the module's client exists; until then
        // AdpPushClient.get() returns null and the print below would throw NullPointerException.
        Robolectric.buildContentProvider(PushInitProvider.class).create();
        // Registered before any token or message so the printer sees every event those steps post.
        EventBus.getDefault().register(new BusPrinter());
        ServiceController<ChabokFirebaseMessaging> controller = Robolectric.buildService(ChabokFirebaseMessaging.class).create();
        service = controller.get();
        print("started: appId " + AdpPushClient.get().getAppId() + ", installation " + AdpPushClient.get().getInstallationId());

        print("-- token, twice");
        // The same token is given twice to show how a repeat is handled; the line below reads the
        // value AdpPushClient.onEvent kept under deviceToken, which apply() has already put in
        // memory.
        service.onNewToken("token-1");
        service.onNewToken("token-1");
        print("kept token: " + PushPreferences.getPreferences(app).getString("deviceToken", null));

        print("-- messages");
        // Keys and values pair up through map, so the printed data follows HashMap order rather
        // than the order written here.
        send("plain", map("messageId", "m1", "title", "Hello", "message", "A plain message", "notifDelivery", "true"));
        send("actions, colour, body", map("messageId", "m2", "title", "Offer", "message", "short", "body", "The whole offer text",
                "color", "ff8800", "androidBadge", "3",
                "actions", "[{\"id\":\"accept\",\"title\":\"Accept\",\"url\":\"http://localhost/accept\"},{\"id\":\"later\",\"title\":\"Later\"}]"));
        send("template type 1", map("messageId", "m3", "title", "Custom", "message", "In the custom layout", "template", "{\"type\":1}"));
        // Reuses messageId m1, which the module can check against the ids
        // AdpPushClient.addNotifiedMessage kept.
        send("repeated messageId", map("messageId", "m1", "title", "Hello again", "message", "A repeat"));
        send("another deviceId", map("messageId", "m4", "deviceId", "someone-else", "title", "Not mine", "message", "x"));
        send("silent", map("messageId", "m5", "collapse_key", "sync"));
        // Printed before and after the cancelNotif message so the two listings can be compared.
        printNotifications();
        send("cancelNotif 3", map("cancelNotif", "3"));
        printNotifications();

        print("-- tap the plain one, swipe it away, tap Accept on the offer");
        // find throws AssertionError if no posted notification has this exact title, so these
        // steps depend on the plain and offer messages having been shown.
        Notification plain = find("Hello");
        fire("content", plain.contentIntent);
        fire("delete", plain.deleteIntent);
        // actions[0] is the offer's first action, whose id in the message data is accept, the same
        // action name the receiver in fire listens for.
        fire("action Accept", find("Offer").actions[0].actionIntent);

        print("-- createNotificationEvent");
        Intent intent = new Intent();
        intent.putExtra("messageId", "m6");
        intent.putExtra("title", "Asked for");
        intent.putExtra("message", "Posted on request");
        // Posted straight on the default bus with ExampleActivity as the handler, not through
        // onMessageReceived, so no scheduler wait follows; the last printNotifications, after the
        // topic steps, is where its notification can show.
        EventBus.getDefault().post(new createNotificationEvent(intent, new createNotificationEvent.Handler(ExampleActivity.class)));

        print("-- topics");
        // await polls the host's topic set so the print does not race the subscription; on
        // time-out the print shows the set as it stands.
        ChabokFirebaseMessaging.subscribe("news");
        await(() -> FirebaseMessaging.getInstance().getTopics().contains("news"));
        print("host topics after subscribe: " + FirebaseMessaging.getInstance().getTopics());
        ChabokFirebaseMessaging.unsubscribe("news");
        await(() -> !FirebaseMessaging.getInstance().getTopics().contains("news"));
        print("host topics after unsubscribe: " + FirebaseMessaging.getInstance().getTopics());

        printNotifications();
        // Destroying the controller runs the service's onDestroy as the run ends.
        controller.destroy();
    }

    /**
     * Runs the message through onMessageReceived, then reads the private static scheduler field by
     * reflection, submits an empty task and blocks on its Future, so later prints come after the
     * scheduler has reached that task. A missing field throws NoSuchFieldException, and a failure
     * inside the task surfaces as ExecutionException.
     */
    private void send(String what, Map<String, String> data) throws Exception
    {
        print("message (" + what + "): " + data);
        service.onMessageReceived(new RemoteMessage("example-sender", data));
        Field f = ChabokFirebaseMessaging.class.getDeclaredField("scheduler");
        f.setAccessible(true);
        ((ExecutorService) f.get(null)).submit(() -> { }).get();
    }

    /**
     * Listens for the action accept only while the PendingIntent fires, then drains every activity
     * start Robolectric recorded; a fire that starts nothing says so.
     */
    private void fire(String what, PendingIntent pendingIntent) throws Exception
    {
        BroadcastReceiver actions = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                if (intent.getComponent() == null) // Robolectric also hands the explicit PendingIntent here
                {
                    print("  app got broadcast " + intent.getAction());
                }
            }
        };
        app.registerReceiver(actions, new IntentFilter("accept"), Context.RECEIVER_NOT_EXPORTED);
        print("fire " + what);
        pendingIntent.send();
        // Delivers what the send queued on the main looper while the receiver is still registered.
        shadowOf(Looper.getMainLooper()).idle();
        app.unregisterReceiver(actions);
        Intent started;
        int n = 0;
        // getNextStartedActivity removes each intent it returns, so this loop empties the record
        // and the next fire reports only its own starts.
        while ((started = shadowOf(app).getNextStartedActivity()) != null)
        {
            n++;
            // An explicit intent prints its class; an implicit one prints its action and data.
            print("  started " + (started.getComponent() != null ? started.getComponent().getClassName() : started.getAction() + " " + started.getData()));
        }
        if (n == 0)
        {
            print("  started nothing");
        }
    }

    /**
     * Returns the first posted notification whose title equals the argument; String.valueOf turns
     * a missing title into the text null.
     */
    private Notification find(String title)
    {
        for (Notification n : shadowOf(nm()).getAllNotifications())
        {
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE))))
            {
                return n;
            }
        }
        throw new AssertionError("no notification " + title);
    }

    private NotificationManager nm()
    {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Lists each active notification with its id, title, text, channel, action titles joined by
     * commas, colour as eight hex digits, badge number and whether a custom content view is set;
     * e.g. colour 0 prints as #00000000.
     */
    private void printNotifications()
    {
        StatusBarNotification[] active = nm().getActiveNotifications();
        print("NotificationManager holds " + active.length + ":");
        for (StatusBarNotification s : active)
        {
            Notification n = s.getNotification();
            StringBuilder acts = new StringBuilder();
            if (n.actions != null)
            {
                for (Notification.Action a : n.actions)
                {
                    acts.append(acts.length() == 0 ? "" : ",").append(a.title);
                }
            }
            print(String.format("  #%d title=%s text=%s channel=%s actions=[%s] color=#%08x badge=%d custom=%s", s.getId(),
                    n.extras.getCharSequence(Notification.EXTRA_TITLE), n.extras.getCharSequence(Notification.EXTRA_TEXT),
                    n.getChannelId(), acts, n.color, n.number, n.contentView != null));
        }
    }

    /**
     * Polls up to 500 times, 10 ms apart, so at most about five seconds, and returns quietly
     * whether or not the condition came true.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException
    {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
        {
            Thread.sleep(10);
        }
    }

    /**
     * Pairs alternate arguments as key then value, e.g. map("k1", "v1", "k2", "v2") gives {k1=v1,
     * k2=v2}; an odd count throws ArrayIndexOutOfBoundsException on the last key, and a repeated
     * key keeps its last value.
     */
    private static Map<String, String> map(String... kv)
    {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2)
        {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    static void print(String line)
    {
        System.out.println(line);
    }
}
