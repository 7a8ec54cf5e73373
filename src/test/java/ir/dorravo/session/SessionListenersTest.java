/*
 * With an activity resumed, registers session id and session number listeners. It checks that they
 * hear the current session: first the id carried by the sessionStart message, then the number 1.
 */
package ir.dorravo.session;

import static org.junit.Assert.assertEquals;

import com.lorredex.push.example.ExampleActivity;

import ir.dorravo.SdkHost;
import ir.dorravo.analytics.MetrixAnalytics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionListenersTest {
    @Test
    public void sessionListenersHearCurrentSession() throws Exception {
        // Copy-on-write, because listeners may add from another thread while the test thread polls
        // and reads the list.
        List<Object> heard = new CopyOnWriteArrayList<>();
        SdkHost.start();
        Robolectric.buildActivity(ExampleActivity.class).setup();
        MetrixAnalytics.setSessionIdListener(heard::add);
        MetrixAnalytics.setSessionNumberListener(heard::add);

        SdkHost.await(() -> heard.size() == 2);
        String id = SdkHost.message(SdkHost.server.await("/", "sessionStart", 10000), "sessionStart").getString("sessionId");
        // The order in the list is asserted too: the id must be heard before the number.
        assertEquals(List.of(id, 1), heard);
    }
}
