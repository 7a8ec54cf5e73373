/*
 * Shared setup for the SDK's Robolectric tests. It provides one static server object, access to
 * the two SharedPreferences files the SDK uses for pending messages and config, and a start
 * routine. A test calls start() or start(config()...) first. It then reads what was sent through
 * message() and polls for state changes with await().
 */
package ir.dorravo;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import ir.dorravo.executor.initializer.MetrixInitProvider;
import ir.dorravo.stubs.StubServer;

import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The host's part in a test: the server stand-in, then the SDK's start as Android makes it. */
public final class SdkHost {
    /**
     * Shared through this class by every test. Tests set its failingPosts, config or attribution
     * maps either before or after calling start().
     */
    public static final StubServer server = new StubServer();

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The SDK's pending messages. Each value is a JSON string holding a priority and a message
     * with id, type, time and data, as StartRestoreTest seeds it.
     */
    public static SharedPreferences messageStore() {
        return app().getSharedPreferences("metrix_message_store", Context.MODE_PRIVATE);
    }

    /** Config as kept from an earlier start: sends 100 ms after the last message, by default. */
    public static SharedPreferences.Editor config() {
        // Returns the editor without committing it, so a test can add or override keys before
        // start() commits them. A later putString of the same key wins, which is how
        // CountTriggerTest replaces the debounce.
        return app().getSharedPreferences("metrix_preferences", Context.MODE_PRIVATE).edit()
                .putString("config_newMessageDebounceTimeToTriggerRequest", "100")
                .putString("config_sessionEndThreshold", "100");
    }

    public static Application start() throws Exception {
        return start(config());
    }

    public static Application start(SharedPreferences.Editor config) throws Exception {
        server.start();
        // commit writes synchronously, unlike apply, so the values are on disk before the provider
        // below starts the SDK and reads them.
        config.commit();
        // As on a device, the installed app has an install source.
        Shadows.shadowOf(app().getPackageManager()).setInstallSourceInfo(app().getPackageName(), null, null);
        // Nor has it the open device identifier service.
        Shadows.shadowOf(app()).declareActionUnbindable("com.uodis.opendevice.OPENIDS_SERVICE");
        // Creating the provider runs its onCreate, the same entry point an app process would take.
        Robolectric.buildContentProvider(MetrixInitProvider.class).create();
        return app();
    }

    /** The first message of a type in the parcel a request carried. */
    public static JSONObject message(StubServer.Request post, String type) throws Exception {
        JSONArray messages = new JSONObject(post.body).getJSONArray("messages");
        // Returns the first match only. A parcel with several messages of one type needs its own
        // loop, as UserAttributesTest has.
        for (int i = 0; i < messages.length(); i++) {
            if (messages.getJSONObject(i).getString("type").equals(type)) return messages.getJSONObject(i);
        }
        // Fails with the whole body included, so the test output shows what was actually sent.
        throw new AssertionError("No " + type + " in " + post.body);
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 10 s, then asserts once more. A condition that turns true
        // right at the deadline still passes.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) Thread.sleep(20);
        assertTrue(condition.getAsBoolean());
    }
}
