/*
 * Builds the expanded layout, adding a picture slot to the setters inherited from
 * NotificationView.
 */
package com.lorredex.push.notification;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorredex.push.R;

/**
 * The expanded layout of a template type 1 notification: the collapsed one and a picture.
 */
public class ExpandedNotificationView extends NotificationView<ExpandedNotificationView>
{
    public ExpandedNotificationView(Context context)
    {
        super(context, R.layout.push_notification_expanded);
    }

    /** Hidden for null. */
    public ExpandedNotificationView setImage(Bitmap image)
    {
        // Through setBitmap, a null image makes the slot GONE, so it takes no layout space.
        setBitmap(R.id.push_image, image);
        return this;
    }
}
