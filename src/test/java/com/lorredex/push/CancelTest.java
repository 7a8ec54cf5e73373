/*
 * Checks the cancelNotif message: a value equal to a posted notification's id removes just that
 * notification, and -1 removes them all. Each deliver waits for the notification task, so the
 * assertions see the finished state.
 */
package com.lorredex.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import org.junit.Test;

public class CancelTest extends PushHost
{
    @Test
    public void cancelNotifCancelsThatNotification() throws Exception
    {
        deliver("messageId", "ct-1", "title", "Keep", "message", "x");
        deliver("messageId", "ct-2", "title", "Drop", "message", "x");
        // The module picks notification ids, so the test finds the one to cancel by scanning
        // active notifications for its title; dropId stays 0 if none matches.
        int dropId = 0;
        for (StatusBarNotification s : ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications())
        {
            if ("Drop".equals(s.getNotification().extras.getString(Notification.EXTRA_TITLE)))
            {
                dropId = s.getId();
            }
        }

        // The id travels as a string, as all message data does.
        deliver("cancelNotif", String.valueOf(dropId));

        // Only Keep remains, so the list reflects cancellations rather than every notification
        // ever posted.
        assertEquals(1, posted().size());
        posted("Keep");
    }

    @Test
    public void cancelNotifMinusOneCancelsAll() throws Exception
    {
        deliver("messageId", "ct-3", "title", "One", "message", "x");
        deliver("messageId", "ct-4", "title", "Two", "message", "x");
        // Minus one is the value that clears every notification the module posted.
        deliver("cancelNotif", "-1");
        assertTrue(posted().isEmpty());
    }
}
