/*
 * Delivers push data through PushHost and checks what reaches the notification manager. It covers
 * field mapping, dropping repeated ids and messages for other devices, silent messages and custom
 * template views. It also checks that bad colours or unfetchable pictures still leave a
 * notification.
 */
package com.lorredex.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;

public class MessageTest extends PushHost
{
    @Test
    public void messageBecomesNotificationWithActionsColourBodyAndBadge() throws Exception
    {
        // body wins over message as the shown text, the six hex digits of color become an opaque
        // colour, androidBadge sets the number, and the actions JSON array gives two actions.
        deliver("messageId", "mt-1", "title", "Offer", "message", "short", "body", "The whole offer", "color", "ff8800",
                "androidBadge", "4", "actions", "[{\"id\":\"yes\",\"title\":\"Yes\"},{\"id\":\"no\",\"title\":\"No\"}]");

        Notification n = posted("Offer");
        assertEquals("The whole offer", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A message with no channel key lands on the channel named default.
        assertEquals("default", n.getChannelId());
        assertEquals(2, n.actions.length);
        assertEquals("No", n.actions[1].title.toString());
        // The hex ff8800 gains full alpha, giving 0xffff8800.
        assertEquals(0xffff8800, n.color);
        assertEquals(4, n.number);
    }

    @Test
    public void repeatedMessageIdIsDropped() throws Exception
    {
        // The scheduler is still busy (with an earlier message's media, say) when both arrive.
        CountDownLatch busy = new CountDownLatch(1);
        // Blocking the scheduler makes both copies arrive before either task runs, so the
        // duplicate check must work on receipt, not only after posting.
        scheduler().submit(() -> { busy.await(); return null; });
        receive("messageId", "mt-2", "title", "First", "message", "x");
        receive("messageId", "mt-2", "title", "Again", "message", "x");
        busy.countDown();
        // Waiting on an empty task lets both queued message tasks finish before counting.
        scheduler().submit(() -> { }).get();
        assertEquals(1, posted().size());
    }

    @Test
    public void messageForAnotherDeviceIsDropped() throws Exception
    {
        // A deviceId other than this installation's id drops the message.
        deliver("messageId", "mt-3", "deviceId", "another-installation", "title", "Not mine", "message", "x");
        assertTrue(posted().isEmpty());
    }

    @Test
    public void messageForThisDeviceInOtherCaseIsPosted() throws Exception
    {
        // The upper-cased installation id still matches, so the comparison ignores case.
        deliver("messageId", "mt-4", "deviceId", AdpPushClient.get().getInstallationId().toUpperCase(), "title", "Mine", "message", "x");
        posted("Mine");
    }

    @Test
    public void messageWithoutTitleAndTextIsSilent() throws Exception
    {
        // With an empty title and no message text, the sync message posts nothing.
        deliver("messageId", "mt-5", "collapse_key", "sync", "title", "");
        assertTrue(posted().isEmpty());
    }

    @Test
    public void templateTypeOneUsesCustomViews() throws Exception
    {
        // Template type 1 makes the module set both the normal and the expanded custom views.
        deliver("messageId", "mt-6", "title", "Custom", "message", "x", "template", "{\"type\":1}");
        Notification n = posted("Custom");
        assertNotNull(n.contentView);
        assertNotNull(n.bigContentView);
    }

    @Test
    public void threeDigitColourDoesNotLoseTheNotification() throws Exception
    {
        // Only survival is checked: three-digit colours must not stop the notification.
        deliver("messageId", "mt-7", "title", "Short colour", "message", "x", "color", "abc", "ledColor", "f00");
        posted("Short colour");
    }

    @Test
    public void plainHttpPictureThatCannotBeFetchedDoesNotLoseTheNotification() throws Exception
    {
        // Loopback URLs that cannot be fetched; the notification must still be posted.
        deliver("messageId", "mt-8", "title", "Picture", "message", "x", "mediaUrl", "http://127.0.0.1/offer.png",
                "largeIcon", "http://127.0.0.1/icon.png");
        posted("Picture");
    }
}
