/*
 * Plays one app session against the analytics SDK under Robolectric, then prints every request the
 * StubServer recorded. Device state and the kept config are set before the init provider is
 * created, so the SDK's start sees them. The app then sets its listeners, opens its activity, and
 * sends an event, a revenue and a full user profile. A throwing listener, a pause into the
 * background and a resume follow, each with a wait for the request it should cause, and only then
 * is the request log printed.
 */
package ir.dorravo.example;

import android.app.Application;
import android.content.Context;

import com.lorredex.push.example.ExampleActivity;

import ir.dorravo.analytics.MetrixAnalytics;
import ir.dorravo.analytics.messaging.Channel;
import ir.dorravo.analytics.messaging.Currency;
import ir.dorravo.analytics.messaging.Gender;
import ir.dorravo.executor.initializer.MetrixInitProvider;
import ir.dorravo.stubs.StubServer;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The example app as the analytics SDK's host: Android starts the SDK, the app calls the public
 * API and its activity resumes and pauses; prints what the server stand-in received.
 * Run: mvn -q -B test -Dtest=AnalyticsExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsExample {
    private static void print(String line) {
        System.out.println("[example] " + line);
    }

    @Test
    public void run() throws Exception {
        // The server is started first so it is up for the SDK's first requests; sdkEnabled goes
        // into the config map the server holds.
        StubServer server = new StubServer().start();
        server.config.put("sdkEnabled", "true");
        Application app = RuntimeEnvironment.getApplication();
        // As on a device: the app has an install source, and there is no open device identifier service.
        Shadows.shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), null, null);
        Shadows.shadowOf(app).declareActionUnbindable("com.uodis.opendevice.OPENIDS_SERVICE");
        // Config kept from an earlier start: send after 300 ms, end a session 500 ms into the background.
        app.getSharedPreferences("metrix_preferences", Context.MODE_PRIVATE).edit()
                .putString("config_newMessageDebounceTimeToTriggerRequest", "300")
                .putString("config_sessionEndThreshold", "500").commit();
        // What Android does for the SDK as the app starts.
        Robolectric.buildContentProvider(MetrixInitProvider.class).create();

        // Set after the start; each prints the id or number the SDK hands it.
        MetrixAnalytics.setUserIdListener(id -> print("user id listener: " + id));
        MetrixAnalytics.setSessionIdListener(id -> print("session id listener: " + id));
        MetrixAnalytics.setSessionNumberListener(n -> print("session number listener: " + n));

        // setup() runs create, start and resume, so the activity is in the foreground for the
        // calls below.
        ActivityController<ExampleActivity> activity = Robolectric.buildActivity(ExampleActivity.class).setup();
        MetrixAnalytics.newEvent("purchase", Collections.singletonMap("item", "book"));
        MetrixAnalytics.newRevenue("order", 12500.0);
        MetrixAnalytics.User.setEmail("user@example.com");
        MetrixAnalytics.User.setFirstName("Sara");
        MetrixAnalytics.User.setLastName("Karimi");
        MetrixAnalytics.User.setPhoneNumber("+989120000000");
        MetrixAnalytics.User.setHashedPhoneNumber("hashed-phone");
        MetrixAnalytics.User.setHashedEmail("hashed-email");
        MetrixAnalytics.User.setGender(Gender.FEMALE);
        MetrixAnalytics.User.setBirthday(631152000000L);
        MetrixAnalytics.User.setLocality("Vanak");
        MetrixAnalytics.User.setCity("Tehran");
        MetrixAnalytics.User.setRegion("Tehran");
        MetrixAnalytics.User.setCountry("Iran");
        MetrixAnalytics.User.setCustomAttribute("plan", "gold");
        MetrixAnalytics.User.setUserCustomId("customer-42");
        MetrixAnalytics.User.deleteUserCustomId();
        MetrixAnalytics.User.setFcmToken("fcm-token-1");
        MetrixAnalytics.User.channelEnabled(Channel.SMS);
        MetrixAnalytics.User.channelDisabled(Channel.EMAIL);
        // Blocks up to 10000 ms for a request to / whose body holds channelDisabled, the last user
        // call above, before the next step starts.
        server.await("/", "channelDisabled", 10000);

        // SDK work that throws: the error report reaches the server and the SDK goes on.
        MetrixAnalytics.setSessionIdListener(id -> {
            // Each later session id reaches this listener and throws with the id in the message,
            // the text the wait below looks for in a report.
            throw new IllegalStateException("listener failed for " + id);
        });
        server.await("/reports", "listener failed", 10000);

        // Pausing and stopping sends the app to the background; with sessionEndThreshold at 500
        // ms, a sessionStop request is awaited.
        activity.pause().stop();
        server.await("/", "sessionStop", 10000);
        // Back in the foreground the next session begins, and the wait matches the literal text
        // "sessionNum":2 in a request body.
        activity.start().resume();
        server.await("/", "\"sessionNum\":2", 10000);

        // Prints method and path, the three identity headers only when X-Application-Id is
        // present, and any non-empty body on an indented line.
        for (StubServer.Request request : server.requests()) {
            print(request.method + " " + request.path + (request.header("X-Application-Id") == null ? ""
                    : " X-Application-Id=" + request.header("X-Application-Id") + " X-API-Key=" + request.header("X-API-Key")
                    + " MTX-SDK-Version=" + request.header("MTX-SDK-Version")));
            if (!request.body.isEmpty()) print("  " + request.body);
        }
    }
}
