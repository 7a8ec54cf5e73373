/*
 * Starts the SDK, registers a user id listener, and checks that the identity request carries the
 * package name and the model robolectric. The id handed to the listener must be what the SDK
 * stores under user_id. A listener registered a second time must get the same id, and later
 * parcels must carry it as general.userId.
 */
package ir.dorravo.analytics;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import ir.dorravo.SdkHost;
import ir.dorravo.stubs.StubServer;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserIdListenerTest {
    @Test
    public void listenerGetsServerUserIdWhichIsKeptAndSentWithParcels() throws Exception {
        // add throws IllegalStateException when the queue is full, so at most two ids can wait
        // unread. Each poll below removes one.
        BlockingQueue<String> ids = new ArrayBlockingQueue<>(2);
        SdkHost.start();
        MetrixAnalytics.setUserIdListener(ids::add);

        StubServer.Request identity = SdkHost.server.await("/identity", "ir.dorravo.example", 10000);
        assertEquals("robolectric", new JSONObject(identity.body).getString("model"));
        String userId = ids.poll(10, TimeUnit.SECONDS);
        assertEquals(userId, SdkHost.app().getSharedPreferences("metrix_preferences", Context.MODE_PRIVATE).getString("user_id", null));
        // Registering again after the id is known must deliver that same id to the new listener.
        MetrixAnalytics.setUserIdListener(ids::add);
        assertEquals(userId, ids.poll(10, TimeUnit.SECONDS));

        MetrixAnalytics.newEvent("after id", null);
        StubServer.Request post = SdkHost.server.await("/", "after id", 10000);
        assertEquals(userId, new JSONObject(post.body).getJSONObject("general").getString("userId"));
    }
}
