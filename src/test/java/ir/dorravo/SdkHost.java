package ir.dorravo;

import android.app.Application;

import ir.dorravo.executor.initializer.MetrixInitProvider;
import ir.dorravo.stubs.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The host's part in a test: the server stand-in, then the SDK's start as Android makes it. */
public final class SdkHost {
    public static final StubServer server = new StubServer();

    /** Starts the SDK with a send delay of 100 ms, as kept from an earlier start's config. */
    public static Application start() throws Exception {
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // As on a device, the installed app has an install source.
        Shadows.shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), null, null);
        app.getSharedPreferences("metrix_preferences", 0).edit()
                .putString("config_newMessageDebounceTimeToTriggerRequest", "100").commit();
        Robolectric.buildContentProvider(MetrixInitProvider.class).create("ir.dorravo.metrixinitprovider");
        return app;
    }
}
