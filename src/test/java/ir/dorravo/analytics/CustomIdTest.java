/*
 * Sets a custom user id and then deletes it, checking CustomIdStore after each call. The parcel
 * sent must hold both changes in order: index 0 carries customer-42 and index 1 carries an empty
 * string.
 */
package ir.dorravo.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ir.dorravo.CustomIdStore;
import ir.dorravo.SdkHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomIdTest {
    @Test
    public void customIdIsKeptThenDroppedAndBothAreReported() throws Exception {
        SdkHost.start();
        MetrixAnalytics.User.setUserCustomId("customer-42");
        assertEquals("customer-42", CustomIdStore.INSTANCE.getCustomId());
        MetrixAnalytics.User.deleteUserCustomId();
        assertNull(CustomIdStore.INSTANCE.getCustomId());

        JSONArray messages = new JSONObject(SdkHost.server.await("/", "customer-42", 10000).body).getJSONArray("messages");
        assertEquals("customer-42", messages.getJSONObject(0).getString("customUserId"));
        // getString throws on a missing key, so the deletion must be reported as the field with an
        // empty value, not as an absent field.
        assertEquals("", messages.getJSONObject(1).getString("customUserId"));
    }
}
