/*
 * Sets the debounce to 600000 ms so no send can come from it during the test, and sets the count
 * trigger to 3. It then records three events and waits for the third to reach the server, so the
 * count alone must have triggered the send.
 */
package ir.dorravo.analytics;

import ir.dorravo.SdkHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountTriggerTest {
    @Test
    public void everyNthMessageSendsWithoutWaitingForTheDebounce() throws Exception {
        SdkHost.start(SdkHost.config()
                .putString("config_newMessageDebounceTimeToTriggerRequest", "600000")
                .putString("config_messageCountToTriggerRequest", "3"));
        MetrixAnalytics.newEvent("first", null);
        MetrixAnalytics.newEvent("second", null);
        MetrixAnalytics.newEvent("third", null);

        SdkHost.server.await("/", "third", 10000);
    }
}
