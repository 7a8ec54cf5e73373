// Stand-in for the launcher badge helper: the count goes on the notification as its number,
// which launchers show as the badge.
package me.leolin.shortcutbadger;

import android.app.Notification;
import android.content.Context;

public class ShortcutBadger
{
    /** Shows count as the app's badge with this notification. */
    public static void applyNotification(Context context, Notification notification, int count)
    {
        notification.number = count;
    }
}
