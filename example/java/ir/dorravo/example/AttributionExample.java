/*
 * Shows when attribution data starts to appear on sent events. The SDK starts with a 100 ms send
 * debounce, and the run waits for the user id the server assigns. It sends one event before the
 * server holds attribution for that id, then more events after. Each read waits for the event's
 * request to / and parses metaData.acquisition from its JSON body.
 */
package ir.dorravo.example;

import android.app.Application;
import android.content.Context;

import ir.dorravo.analytics.MetrixAnalytics;
import ir.dorravo.executor.initializer.MetrixInitProvider;
import ir.dorravo.stubs.StubServer;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Attribution as an app sees it: the SDK starts, the server gives the user id, the app reports
 * events, and the server answers the SDK's attribution question for that user. Prints the
 * acquisition stamp of a parcel sent before the answer, and of one sent after it.
 * Run: mvn -q -B test -Dtest=AttributionExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AttributionExample {
    @Test
    public void run() throws Exception {
        // The host's part: the server stand-in, then the SDK's start as Android makes it.
        StubServer server = new StubServer().start();
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), null, null);
        // Kept before the start so that events go out about 100 ms after they are made.
        app.getSharedPreferences("metrix_preferences", Context.MODE_PRIVATE).edit()
                .putString("config_newMessageDebounceTimeToTriggerRequest", "100").commit();
        Robolectric.buildContentProvider(MetrixInitProvider.class).create();

        CompletableFuture<String> userId = new CompletableFuture<>();
        // The future completes with the first id the listener gets; get throws TimeoutException
        // after 10 seconds if none arrives.
        MetrixAnalytics.setUserIdListener(userId::complete);
        String id = userId.get(10, TimeUnit.SECONDS);
        System.out.println("user id from the server: " + id);

        MetrixAnalytics.newEvent("before_answer");
        System.out.println("before the answer, metaData.acquisition = " + acquisition(server, "before_answer"));

        // The server now holds this user's attribution, and answers the SDK's waiting question.
        server.attribution.put(id, new JSONObject().put("source", "instagram").put("campaign", "spring_sale")
                .put("adSet", "students").put("ad", "video_1").put("trackerToken", "a1b2c3").put("subId", "s42"));
        // Sends up to 20 new events, each named apart so its own request is found, until one
        // carries a non-empty acquisition; if none does, the empty object is printed.
        JSONObject after = new JSONObject();
        for (int i = 0; after.length() == 0 && i < 20; i++) {
            MetrixAnalytics.newEvent("after_answer_" + i);
            after = acquisition(server, "after_answer_" + i);
        }
        System.out.println("after the answer,  metaData.acquisition = " + after);
    }

    /**
     * Throws JSONException if the matched body lacks metaData or acquisition.
     */
    private static JSONObject acquisition(StubServer server, String event) throws Exception {
        return new JSONObject(server.await("/", event, 10000).body).getJSONObject("metaData").getJSONObject("acquisition");
    }
}
