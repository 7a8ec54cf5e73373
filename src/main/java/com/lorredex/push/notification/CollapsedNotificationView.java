/*
 * Binds the collapsed layout to the shared header setup; every setter comes from NotificationView
 * and returns this type for chaining.
 */
package com.lorredex.push.notification;

import android.content.Context;

import com.lorredex.push.R;

/**
 * The collapsed layout of a template type 1 notification.
 */
public class CollapsedNotificationView extends NotificationView<CollapsedNotificationView>
{
    public CollapsedNotificationView(Context context)
    {
        super(context, R.layout.push_notification_collapsed);
    }
}
