/*
 * Resumes an activity to start a session, then stops it and checks that sessionStop names the same
 * session. It then starts and resumes the activity again and waits for a message with sessionNum
 * 2.
 */
package ir.dorravo.session;

import static org.junit.Assert.assertEquals;

import com.lorredex.push.example.ExampleActivity;

import ir.dorravo.SdkHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    @Test
    public void resumeStartsSessionAndStayingInBackgroundEndsItThenNextGetsNextNumber() throws Exception {
        SdkHost.start();
        ActivityController<ExampleActivity> activity = Robolectric.buildActivity(ExampleActivity.class).setup();
        String first = SdkHost.message(SdkHost.server.await("/", "sessionStart", 10000), "sessionStart").getString("sessionId");

        // With the 100 ms threshold from config(), staying stopped ends the session almost at
        // once.
        activity.pause().stop();
        assertEquals(first, SdkHost.message(SdkHost.server.await("/", "sessionStop", 10000), "sessionStop").getString("sessionId"));
        activity.start().resume();
        // Matched as raw body text, so the field must be written exactly as "sessionNum":2, with
        // no space.
        SdkHost.server.await("/", "\"sessionNum\":2", 10000);
    }
}
