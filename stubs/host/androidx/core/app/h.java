// Stand-in for the notification builder and its styles under the short names the push module
// uses (h.e_2 the builder, h.g_2 a style, h.b_2 big picture, h.c_2 big text, h.f_2 decorated
// custom views); every call does its work on android.app.Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RemoteViews;

import java.util.ArrayList;

public class h
{
    /** A notification style. */
    public abstract static class g_2
    {
        abstract Notification.Style style();
    }

    /** Big picture style. */
    public static class b_2 extends g_2
    {
        private final Notification.BigPictureStyle s = new Notification.BigPictureStyle();

        public void a(Bitmap picture)
        {
            s.bigPicture(picture);
        }

        public void a(CharSequence title)
        {
            s.setBigContentTitle(title);
        }

        public void b(CharSequence summary)
        {
            s.setSummaryText(summary);
        }

        Notification.Style style()
        {
            return s;
        }
    }

    /** Big text style. */
    public static class c_2 extends g_2
    {
        private final Notification.BigTextStyle s = new Notification.BigTextStyle();

        public void a(CharSequence text)
        {
            s.bigText(text);
        }

        Notification.Style style()
        {
            return s;
        }
    }

    /** Custom views inside the system's decoration. */
    public static class f_2 extends g_2
    {
        Notification.Style style()
        {
            return new Notification.DecoratedCustomViewStyle();
        }
    }

    /** The builder; e, f, j, b and h() read back the title, text, large icon, actions and colour. */
    public static class e_2
    {
        private final Notification.Builder n;
        public ArrayList<Notification.Action> b = new ArrayList<>();
        public CharSequence e;
        public CharSequence f;
        public Bitmap j;
        private int color = Notification.COLOR_DEFAULT;

        public e_2(Context context, String channelId)
        {
            n = new Notification.Builder(context, channelId);
        }

        /** Auto cancel. */
        public e_2 b(boolean autoCancel)
        {
            n.setAutoCancel(autoCancel);
            return this;
        }

        /** Priority. */
        public e_2 d(int priority)
        {
            n.setPriority(priority);
            return this;
        }

        /** Group summary. */
        public e_2 d(boolean groupSummary)
        {
            n.setGroupSummary(groupSummary);
            return this;
        }

        /** Ticker. */
        public e_2 c(CharSequence ticker)
        {
            n.setTicker(ticker);
            return this;
        }

        /** Content title. */
        public e_2 a(CharSequence title)
        {
            e = title;
            n.setContentTitle(title);
            return this;
        }

        /** Content text. */
        public e_2 b(CharSequence text)
        {
            f = text;
            n.setContentText(text);
            return this;
        }

        /** Group key. */
        public e_2 a(String groupKey)
        {
            n.setGroup(groupKey);
            return this;
        }

        /** Content intent. */
        public e_2 a(PendingIntent intent)
        {
            n.setContentIntent(intent);
            return this;
        }

        /** Delete intent. */
        public e_2 b(PendingIntent intent)
        {
            n.setDeleteIntent(intent);
            return this;
        }

        /** Small icon. */
        public e_2 a(int icon)
        {
            n.setSmallIcon(icon);
            return this;
        }

        /** Large icon. */
        public e_2 a(Bitmap icon)
        {
            j = icon;
            n.setLargeIcon(icon);
            return this;
        }

        /** LED colour and on/off times. */
        public e_2 a(int argb, int onMs, int offMs)
        {
            n.setLights(argb, onMs, offMs);
            return this;
        }

        /** Adds an action button. */
        public e_2 a(int icon, CharSequence title, PendingIntent intent)
        {
            Notification.Action action = new Notification.Action.Builder(icon, title, intent).build();
            b.add(action);
            n.addAction(action);
            return this;
        }

        /** Style, or none for null. */
        public e_2 a(g_2 style)
        {
            n.setStyle(style == null ? null : style.style());
            return this;
        }

        /** Accent colour. */
        public e_2 e(int argb)
        {
            color = argb;
            n.setColor(argb);
            return this;
        }

        /** The accent colour set. */
        public int h()
        {
            return color;
        }

        /** Sound. */
        public e_2 a(Uri sound)
        {
            n.setSound(sound);
            return this;
        }

        /** Lock screen visibility. */
        public e_2 f(int visibility)
        {
            n.setVisibility(visibility);
            return this;
        }

        /** Custom content view. */
        public e_2 a(RemoteViews views)
        {
            n.setCustomContentView(views);
            return this;
        }

        /** Custom big content view. */
        public e_2 b(RemoteViews views)
        {
            n.setCustomBigContentView(views);
            return this;
        }

        /** Custom heads-up view. */
        public e_2 c(RemoteViews views)
        {
            n.setCustomHeadsUpContentView(views);
            return this;
        }

        /** Builds the notification. */
        public Notification b()
        {
            return n.build();
        }
    }
}
