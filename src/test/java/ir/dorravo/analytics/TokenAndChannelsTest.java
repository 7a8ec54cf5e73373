/*
 * Sets a push token and toggles two channels. It then finds the parcel that carries
 * channelDisabled and checks that this parcel holds all three messages: the token, SMS enabled and
 * EMAIL disabled.
 */
package ir.dorravo.analytics;

import static org.junit.Assert.assertEquals;

import ir.dorravo.SdkHost;
import ir.dorravo.analytics.messaging.Channel;
import ir.dorravo.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TokenAndChannelsTest {
    @Test
    public void tokenAndChannelChangesReachServer() throws Exception {
        SdkHost.start();
        MetrixAnalytics.User.setFcmToken("token-1");
        MetrixAnalytics.User.channelEnabled(Channel.SMS);
        MetrixAnalytics.User.channelDisabled(Channel.EMAIL);

        // Only this one parcel is read. message() throws if the token or the channelEnabled
        // message went out in a different parcel.
        StubServer.Request post = SdkHost.server.await("/", "channelDisabled", 10000);
        assertEquals("token-1", SdkHost.message(post, "pushToken").getString("token"));
        assertEquals("SMS", SdkHost.message(post, "channelEnabled").getString("channel"));
        assertEquals("EMAIL", SdkHost.message(post, "channelDisabled").getString("channel"));
    }
}
