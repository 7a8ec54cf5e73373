/*
 * Checks attribution end to end. Parcels sent before the server has data for the user carry an
 * empty acquisition stamp. The SDK requests the user's attribution-info, and events sent once it
 * holds the answer carry all six fields. The answer must also be stored: a fresh
 * AttributionInfoHolder over the app's AttributionStore reads the tracker token back.
 */
package ir.dorravo.attribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import ir.dorravo.SdkHost;
import ir.dorravo.analytics.MetrixAnalytics;
import ir.dorravo.attribution.stamp.AcquisitionStampProvider;
import ir.dorravo.internal.JsonMapper;

import java.util.Iterator;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AttributionTest {
    @Test
    public void acquisitionStampIsEmptyBeforeTheAnswerThenCarriesTheServersDataAndKeepsIt() throws Exception {
        Application app = SdkHost.start();
        // The user id is needed first because the server's attribution map is keyed by it and the
        // checked request path contains it.
        CompletableFuture<String> userId = new CompletableFuture<>();
        MetrixAnalytics.setUserIdListener(userId::complete);
        String id = userId.get(10, TimeUnit.SECONDS);

        // Sent before the server has any data for this id, so its acquisition stamp must be an
        // empty object.
        MetrixAnalytics.newEvent("before_answer");
        assertEquals(0, acquisition("before_answer").length());

        JSONObject data = new JSONObject().put("source", "instagram").put("campaign", "spring").put("adSet", "students")
                .put("ad", "video").put("trackerToken", "a1b2c3").put("subId", "s42");
        SdkHost.server.attribution.put(id, data);
        // Polls the provider every 50 ms for up to 5 s until subId appears. The loop does not fail
        // on timeout, so a miss shows up in the assertions below instead.
        long end = System.currentTimeMillis() + 5000;
        while (AcquisitionStampProvider.INSTANCE.getData().get("subId") == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        MetrixAnalytics.newEvent("after_answer");
        JSONObject after = acquisition("after_answer");
        // Exactly six keys, so the stamp adds nothing beyond the server's fields.
        assertEquals(6, after.length());
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            assertEquals(data.get(key), after.get(key));
        }
        assertTrue(SdkHost.server.requests().stream()
                .anyMatch(r -> r.path.equals("/apps/exampleappid/users/" + id + "/attribution-info")));
        // What a later start reads.
        assertEquals("a1b2c3", new AttributionInfoHolder(new AttributionStore(app), new JsonMapper())
                .getAttributionData().getTrackerToken());
    }

    /**
     * Reads the acquisition stamp from the metaData of the parcel that carried the named event.
     */
    private static JSONObject acquisition(String event) throws Exception {
        return new JSONObject(SdkHost.server.await("/", event, 10000).body).getJSONObject("metaData").getJSONObject("acquisition");
    }
}
