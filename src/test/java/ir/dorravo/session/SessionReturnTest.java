/*
 * With a 3000 ms session end threshold, pauses the activity, resumes it 500 ms later and pauses
 * again after 2000 ms more. It checks that sessionStop is stamped at least 3000 ms after the last
 * pause.
 */
package ir.dorravo.session;

import static org.junit.Assert.assertTrue;

import com.lorredex.push.example.ExampleActivity;

import ir.dorravo.SdkHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SessionReturnTest {
    @Test
    public void comingBackWithinThresholdKeepsSessionUntilThresholdAfterLastPause() throws Exception {
        SdkHost.start(SdkHost.config().putString("config_sessionEndThreshold", "3000"));
        ActivityController<ExampleActivity> activity = Robolectric.buildActivity(ExampleActivity.class).setup();
        activity.pause();
        Thread.sleep(500);
        // Back after 500 ms, well inside the threshold, so the session must go on.
        activity.resume();
        Thread.sleep(2000);
        long lastPause = System.currentTimeMillis();
        activity.pause();

        long stop = SdkHost.message(SdkHost.server.await("/", "sessionStop", 10000), "sessionStop").getLong("timestamp");
        // Example: first pause at t, resume at t+500, last pause at t+2500. A timer kept from the
        // first pause would stop the session at t+3000, only 500 ms after the last pause, and fail
        // here. Counting from the last pause puts the stop at t+5500 or later.
        assertTrue("stopped " + (stop - lastPause) + " ms after the last pause", stop - lastPause >= 3000);
    }
}
