/*
 * Checks that subscribing and then unsubscribing a topic through ChabokFirebaseMessaging updates
 * both FirebaseMessaging's topic list and the push client's subscriptions. Each check polls,
 * because the updates may arrive some time after the call returns.
 */
package com.lorredex.push;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;

import java.util.function.BooleanSupplier;

public class TopicsTest extends PushHost
{
    /**
     * Polls up to 500 times with 10 ms sleeps, about 5 seconds in all. It returns the condition's
     * final value instead of failing, so the caller's assertTrue is what reports a timeout.
     */
    private static boolean await(BooleanSupplier condition) throws InterruptedException
    {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
        {
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    @Test
    public void subscribeAndUnsubscribeReachTheHost() throws Exception
    {
        ChabokFirebaseMessaging.subscribe("tt-news");
        assertTrue(await(() -> FirebaseMessaging.getInstance().getTopics().contains("tt-news")));
        assertTrue(await(() -> AdpPushClient.get().getSubscriptions().contains("tt-news")));

        ChabokFirebaseMessaging.unsubscribe("tt-news");
        assertTrue(await(() -> !AdpPushClient.get().getSubscriptions().contains("tt-news")));
        // Checked once, without polling: by the time the client's subscriptions have dropped the
        // topic, the test expects FirebaseMessaging's list to have lost it already.
        assertFalse(FirebaseMessaging.getInstance().getTopics().contains("tt-news"));
    }
}
