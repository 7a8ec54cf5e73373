// Stand-in for the notification builder and its styles that the push module uses (Builder, Style,
// BigPictureStyle, BigTextStyle, DecoratedCustomViewStyle); every call does its work on
// android.app.Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RemoteViews;

import java.util.ArrayList;

public class NotificationCompat
{
    /** A notification style. */
    public abstract static class Style
    {
        abstract Notification.Style style();
    }

    /** Big picture style. */
    public static class BigPictureStyle extends Style
    {
        private final Notification.BigPictureStyle s = new Notification.BigPictureStyle();

        /**
         * Returns nothing here. In androidx, bigPicture, setBigContentTitle, setSummaryText and
         * BigTextStyle.bigText each return the style so calls can be chained.
         */
        public void bigPicture(Bitmap picture)
        {
            s.bigPicture(picture);
        }

        public void setBigContentTitle(CharSequence title)
        {
            s.setBigContentTitle(title);
        }

        public void setSummaryText(CharSequence summary)
        {
            s.setSummaryText(summary);
        }

        Notification.Style style()
        {
            return s;
        }
    }

    /** Big text style. */
    public static class BigTextStyle extends Style
    {
        private final Notification.BigTextStyle s = new Notification.BigTextStyle();

        public void bigText(CharSequence text)
        {
            s.bigText(text);
        }

        Notification.Style style()
        {
            return s;
        }
    }

    /** Custom views inside the system's decoration. */
    public static class DecoratedCustomViewStyle extends Style
    {
        Notification.Style style()
        {
            return new Notification.DecoratedCustomViewStyle();
        }
    }

    /** The builder; mContentTitle, mContentText, mLargeIcon, mActions and getColor() read back what was set. */
    public static class Builder
    {
        private final Notification.Builder n;
        /**
         * Holds platform Notification.Action objects, where androidx keeps
         * NotificationCompat.Action in mActions.
         */
        public ArrayList<Notification.Action> mActions = new ArrayList<>();
        public CharSequence mContentTitle;
        public CharSequence mContentText;
        public Bitmap mLargeIcon;
        private int color = Notification.COLOR_DEFAULT;

        public Builder(Context context, String channelId)
        {
            // Uses the platform builder that takes a channel id, which exists only from API 26,
            // whereas the androidx builder also runs on older levels.
            n = new Notification.Builder(context, channelId);
        }

        public Builder setAutoCancel(boolean autoCancel)
        {
            n.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setPriority(int priority)
        {
            n.setPriority(priority);
            return this;
        }

        public Builder setGroupSummary(boolean groupSummary)
        {
            n.setGroupSummary(groupSummary);
            return this;
        }

        public Builder setTicker(CharSequence ticker)
        {
            n.setTicker(ticker);
            return this;
        }

        public Builder setContentTitle(CharSequence title)
        {
            // Kept exactly as given, where androidx shortens over-long title and text before
            // storing them.
            mContentTitle = title;
            n.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text)
        {
            mContentText = text;
            n.setContentText(text);
            return this;
        }

        public Builder setGroup(String groupKey)
        {
            n.setGroup(groupKey);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent)
        {
            n.setContentIntent(intent);
            return this;
        }

        public Builder setDeleteIntent(PendingIntent intent)
        {
            n.setDeleteIntent(intent);
            return this;
        }

        public Builder setSmallIcon(int icon)
        {
            n.setSmallIcon(icon);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon)
        {
            mLargeIcon = icon;
            n.setLargeIcon(icon);
            return this;
        }

        /** LED colour and on/off times. */
        public Builder setLights(int argb, int onMs, int offMs)
        {
            n.setLights(argb, onMs, offMs);
            return this;
        }

        public Builder addAction(int icon, CharSequence title, PendingIntent intent)
        {
            Notification.Action action = new Notification.Action.Builder(icon, title, intent).build();
            mActions.add(action);
            n.addAction(action);
            return this;
        }

        /** None for null. */
        public Builder setStyle(Style style)
        {
            n.setStyle(style == null ? null : style.style());
            return this;
        }

        /** Accent colour. */
        public Builder setColor(int argb)
        {
            color = argb;
            n.setColor(argb);
            return this;
        }

        public int getColor()
        {
            return color;
        }

        public Builder setSound(Uri sound)
        {
            n.setSound(sound);
            return this;
        }

        /** Lock screen visibility. */
        public Builder setVisibility(int visibility)
        {
            n.setVisibility(visibility);
            return this;
        }

        public Builder setCustomContentView(RemoteViews views)
        {
            n.setCustomContentView(views);
            return this;
        }

        public Builder setCustomBigContentView(RemoteViews views)
        {
            n.setCustomBigContentView(views);
            return this;
        }

        public Builder setCustomHeadsUpContentView(RemoteViews views)
        {
            n.setCustomHeadsUpContentView(views);
            return this;
        }

        public Notification build()
        {
            return n.build();
        }
    }
}
