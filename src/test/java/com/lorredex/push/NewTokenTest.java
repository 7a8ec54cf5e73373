/*
 * Calls onNewToken twice with the same token. It checks that only one DeviceToken event goes out
 * on the bus and that the token is stored under deviceToken. It also checks that stored topics are
 * subscribed again, except the private one.
 */
package com.lorredex.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

public class NewTokenTest extends PushHost
{
    @Test
    public void tokenIsPostedKeptOnceAndTopicsSubscribedAgain() throws Exception
    {
        // commit writes at once, so the subscriptions are in place before onNewToken reads them.
        PushPreferences.getPreferences(app).edit()
                .putStringSet("subscriptions", new HashSet<>(Arrays.asList("t-sports", "private/t-me"))).commit();

        service.onNewToken("token-a");
        // The repeat of the same token must produce no second event.
        service.onNewToken("token-a");

        assertEquals(1, events.size());
        assertEquals("token-a", ((DeviceToken) events.get(0)).getToken());
        assertEquals("token-a", PushPreferences.getPreferences(app).getString("deviceToken", null));
        // Topic subscription finishes later, so the test polls up to 500 times every 10 ms, about
        // 5 seconds, before asserting.
        for (int i = 0; i < 500 && !FirebaseMessaging.getInstance().getTopics().contains("t-sports"); i++)
        {
            Thread.sleep(10);
        }
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("t-sports"));
        // The private/t-me entry must not be subscribed.
        assertFalse(FirebaseMessaging.getInstance().getTopics().contains("private/t-me"));
    }
}
