/*
 * Sets each built-in user attribute and two custom attributes, then waits for the parcel that
 * carries the last value. From that parcel it rebuilds one object from the userAttributes messages
 * and one from the userCustomAttributes messages. Comparing whole JSON strings checks names,
 * values and order, because Android's JSONObject keeps insertion order.
 */
package ir.dorravo.analytics;

import static org.junit.Assert.assertEquals;

import ir.dorravo.SdkHost;
import ir.dorravo.analytics.messaging.Gender;
import ir.dorravo.stubs.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserAttributesTest {
    @Test
    public void eachUserValueReachesServer() throws Exception {
        SdkHost.start();
        MetrixAnalytics.User.setEmail("a@b.c");
        MetrixAnalytics.User.setFirstName("Sara");
        MetrixAnalytics.User.setLastName("Karimi");
        MetrixAnalytics.User.setPhoneNumber("0912");
        MetrixAnalytics.User.setHashedPhoneNumber("hp");
        MetrixAnalytics.User.setHashedEmail("he");
        MetrixAnalytics.User.setGender(Gender.FEMALE);
        // Whatever the null birthday sends, the loop below keeps only the last value put under the
        // birthday key, so the expected string has just the later one.
        MetrixAnalytics.User.setBirthday(null);
        MetrixAnalytics.User.setBirthday(631152000000L);
        MetrixAnalytics.User.setLocality("Vanak");
        MetrixAnalytics.User.setCity("Tehran");
        MetrixAnalytics.User.setRegion("Tehran province");
        MetrixAnalytics.User.setCountry("Iran");
        MetrixAnalytics.User.setCustomAttribute("type", "premium");
        MetrixAnalytics.User.setCustomAttribute("plan", "gold");

        // The test needs every earlier message to be in this same parcel, since this is the only
        // parcel it reads.
        StubServer.Request post = SdkHost.server.await("/", "gold", 10000);
        JSONArray messages = new JSONObject(post.body).getJSONArray("messages");
        JSONObject values = new JSONObject();
        JSONObject custom = new JSONObject();
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.getJSONObject(i);
            if (message.getString("type").equals("userCustomAttributes")) {
                JSONObject attributes = message.getJSONObject("attributes");
                // Each custom message carries one pair. The first key is read twice: once for the
                // name and once to fetch its value.
                custom.put(attributes.keys().next(), attributes.get(attributes.keys().next()));
            }
            // Once id, type and timestamp are removed, each userAttributes message has a single
            // field left, so the first remaining key is the attribute's name.
            if (!message.getString("type").equals("userAttributes")) continue;
            message.remove("id");
            message.remove("type");
            message.remove("timestamp");
            String key = message.keys().next();
            // A repeated key overwrites the value but keeps its first position in the object.
            values.put(key, message.get(key));
        }
        assertEquals("{\"email\":\"a@b.c\",\"firstName\":\"Sara\",\"lastName\":\"Karimi\",\"phoneNumber\":\"0912\","
                + "\"hashedPhoneNumber\":\"hp\",\"hashedEmail\":\"he\",\"gender\":\"FEMALE\",\"birthday\":631152000000,"
                + "\"locality\":\"Vanak\",\"city\":\"Tehran\",\"region\":\"Tehran province\",\"country\":\"Iran\"}", values.toString());
        // An app's key, even one named like a message's own field, stays an attribute.
        assertEquals("{\"type\":\"premium\",\"plan\":\"gold\"}", custom.toString());
    }
}
