/*
 * Has the server answer the config request with sdkEnabled false and waits until the SDK has
 * stored that value. It then checks that an event recorded afterward is never sent but stays in
 * the message store.
 */
package ir.dorravo.analytics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import ir.dorravo.SdkHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {
    @Test
    public void configWithSdkDisabledStopsSendingAndKeepsMessages() throws Exception {
        SdkHost.server.config.put("sdkEnabled", "false");
        SdkHost.start();
        SdkHost.server.await("/config/", "", 10000);
        SdkHost.await(() -> "false".equals(SdkHost.app().getSharedPreferences("metrix_preferences", Context.MODE_PRIVATE).getString("config_sdkEnabled", null)));

        MetrixAnalytics.newEvent("not sent", null);
        // A fixed one-second wait, ten times the 100 ms debounce set by config(), gives a send
        // time to happen if the SDK were still sending.
        Thread.sleep(1000);
        assertFalse(SdkHost.server.requests().stream().anyMatch(r -> r.body.contains("not sent")));
        assertTrue(SdkHost.messageStore().getAll().toString().contains("not sent"));
    }
}
