/*
 * Starts the SDK and records one event with an attribute. It then checks the POST that carries the
 * event: the application id, API key and SDK version headers, the event's attributes, and the app,
 * config and sim entries of metaData. Last, it waits for the message store to empty, which shows
 * that a message leaves storage once it has been sent.
 */
package ir.dorravo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        SdkHost.start();
        MetrixAnalytics.newEvent("purchase", Collections.singletonMap("item", "book"));

        StubServer.Request post = SdkHost.server.await("/", "purchase", 10000);
        assertEquals("exampleappid", post.header("X-Application-Id"));
        assertEquals("example-api-key", post.header("X-API-Key"));
        assertEquals("2.1.0", post.header("MTX-SDK-Version"));
        assertEquals("book", SdkHost.message(post, "event").getJSONObject("attributes").getString("item"));
        JSONObject metaData = new JSONObject(post.body).getJSONObject("metaData");
        assertEquals("ir.dorravo.example", metaData.getJSONObject("app").getString("packageName"));
        assertTrue(metaData.getJSONObject("config").has("timestamp"));
        assertTrue(metaData.has("sim"));
        // The store must empty after the send. SdkHost.await fails the test if this takes more
        // than 10 s.
        SdkHost.await(() -> SdkHost.messageStore().getAll().isEmpty());
    }
}
