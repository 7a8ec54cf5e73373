package ir.dorravo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import ir.dorravo.analytics.MetrixAnalytics;
import ir.dorravo.stubs.StubServer;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventReportTest {
    @Test
    public void eventReachesServerInStampedParcelThenLeavesStore() throws Exception {
        Application app = SdkHost.start();
        MetrixAnalytics.newEvent("purchase", Collections.singletonMap("item", "book"));

        StubServer.Request post = SdkHost.server.await("/", "purchase", 10000);
        assertEquals("exampleappid", post.header("X-Application-Id"));
        assertEquals("example-api-key", post.header("X-API-Key"));
        assertEquals("2.1.0", post.header("MTX-SDK-Version"));
        JSONObject parcel = new JSONObject(post.body);
        JSONObject event = parcel.getJSONArray("messages").getJSONObject(0);
        assertEquals("event", event.getString("type"));
        assertEquals("book", event.getJSONObject("attributes").getString("item"));
        JSONObject metaData = parcel.getJSONObject("metaData");
        assertEquals("ir.dorravo.example", metaData.getJSONObject("app").getString("packageName"));
        assertTrue(metaData.getJSONObject("config").has("timestamp"));
        assertTrue(metaData.has("sim"));

        long end = System.currentTimeMillis() + 5000;
        while (!app.getSharedPreferences("metrix_message_store", 0).getAll().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(app.getSharedPreferences("metrix_message_store", 0).getAll().isEmpty());
    }
}
