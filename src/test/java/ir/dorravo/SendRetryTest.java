/*
 * Makes the server fail one POST, then checks that the event is still in the message store after
 * that failure. It then checks that the event is sent a second time, after which the store
 * empties.
 */
package ir.dorravo;

import static org.junit.Assert.assertTrue;

import ir.dorravo.analytics.MetrixAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendRetryTest {
    @Test
    public void failedSendKeepsMessagesStoredAndRetries() throws Exception {
        // Armed before start(), so no POST can get through before the failure is in place.
        SdkHost.server.failingPosts.set(1);
        SdkHost.start();
        MetrixAnalytics.newEvent("retried", null);

        SdkHost.server.await("/", "retried", 10000);
        SdkHost.await(() -> SdkHost.server.failingPosts.get() == 0);
        assertTrue(SdkHost.messageStore().getAll().toString().contains("retried"));
        // Exactly two requests must carry the event: the failed one and the retry.
        SdkHost.await(() -> SdkHost.server.requests().stream().filter(r -> r.body.contains("retried")).count() == 2);
        SdkHost.await(() -> SdkHost.messageStore().getAll().isEmpty());
    }
}
