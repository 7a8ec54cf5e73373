/*
 * Makes a session id listener throw, then checks that a report reaches /reports naming the
 * exception type, with the device's emulator flag and total memory. A later event must still be
 * sent, so the failure must not stop the SDK.
 */
package ir.dorravo.sentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorredex.push.example.ExampleActivity;

import ir.dorravo.SdkHost;
import ir.dorravo.analytics.MetrixAnalytics;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {
    @Test
    public void exceptionInSdkWorkIsReportedWithDeviceStateAndSdkGoesOn() throws Exception {
        SdkHost.start();
        // A resumed activity gives the SDK a session, so the listener set next has an id to be
        // called with.
        Robolectric.buildActivity(ExampleActivity.class).setup();
        MetrixAnalytics.setSessionIdListener(id -> {
            throw new IllegalStateException("listener failed");
        });

        JSONObject report = new JSONObject(SdkHost.server.await("/reports", "listener failed", 10000).body);
        assertEquals("java.lang.IllegalStateException", report.getJSONObject("exception").getString("type"));
        assertTrue(report.getJSONObject("device").has("emulator"));
        assertTrue(report.getJSONObject("device").getJSONObject("memory").has("total"));
        MetrixAnalytics.newEvent("still working", null);
        SdkHost.server.await("/", "still working", 10000);
    }
}
