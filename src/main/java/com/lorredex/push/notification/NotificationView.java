/*
 * Fills one RemoteViews for a custom notification layout through chained setters. Each setter
 * returns the subclass type through self, so calls chain on CollapsedNotificationView or
 * ExpandedNotificationView. The constructor fills the header's app name and time, and build hands
 * back the same RemoteViews object, so a setter called after build still changes what was
 * returned.
 */
package com.lorredex.push.notification;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import com.lorredex.push.R;

import java.util.Date;
import java.util.List;

/**
 * A custom notification layout: a header (icon, app name, time), title, text, large icon and
 * action buttons.
 */
public abstract class NotificationView<T extends NotificationView<T>>
{
    final Context context;
    final RemoteViews views;

    NotificationView(Context context, int layout)
    {
        this.context = context;
        views = new RemoteViews(context.getPackageName(), layout);
        views.setTextViewText(R.id.push_header_app_name, context.getApplicationInfo().loadLabel(context.getPackageManager()));
        // The time is the moment this view is built, in the device's 12- or 24-hour style as
        // DateFormat.getTimeFormat chooses.
        views.setTextViewText(R.id.push_header_time, DateFormat.getTimeFormat(context).format(new Date()));
    }

    @SuppressWarnings("unchecked")
    T self()
    {
        // The unchecked cast holds because each subclass names itself as T.
        return (T) this;
    }

    /** Accent colour of the header. */
    public T setColor(int color)
    {
        views.setTextColor(R.id.push_header_app_name, color);
        // RemoteViews calls the icon's setColorFilter(int) by name with the colour, tinting the
        // icon to match the app name.
        views.setInt(R.id.push_header_icon, "setColorFilter", color);
        return self();
    }

    public T setTitle(CharSequence title)
    {
        views.setTextViewText(R.id.push_title, title);
        return self();
    }

    public T setText(CharSequence text)
    {
        views.setTextViewText(R.id.push_text, text);
        return self();
    }

    /** Hidden for null. */
    public T setLargeIcon(Bitmap icon)
    {
        setBitmap(R.id.push_large_icon, icon);
        return self();
    }

    /** One button for each action. */
    public T setActions(List<Notification.Action> actions)
    {
        // Each call appends to the button container, so calling twice shows both lists, and an
        // empty list adds nothing.
        for (Notification.Action action : actions)
        {
            RemoteViews button = new RemoteViews(context.getPackageName(), R.layout.push_notification_action);
            button.setTextViewText(R.id.push_action, action.title);
            button.setOnClickPendingIntent(R.id.push_action, action.actionIntent);
            views.addView(R.id.push_actions, button);
        }
        return self();
    }

    void setBitmap(int viewId, Bitmap bitmap)
    {
        // GONE rather than INVISIBLE, so a missing picture leaves no empty space; a bitmap is set
        // only when one is given.
        views.setViewVisibility(viewId, bitmap == null ? View.GONE : View.VISIBLE);
        if (bitmap != null)
        {
            views.setImageViewBitmap(viewId, bitmap);
        }
    }

    public RemoteViews build()
    {
        return views;
    }
}
