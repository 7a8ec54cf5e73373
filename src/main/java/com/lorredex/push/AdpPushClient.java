/*
 * Holds the push module's single client, a static instance set by start that other classes reach
 * through get, isDisabledSdk and hasNotified. Its changing state lives in PushPreferences:
 * installation id, token, notified message ids, badge and subscriptions. Its fixed settings come
 * from the app's manifest meta-data, read once in the constructor. Several hooks answer with fixed
 * values, so every notification is posted and every open goes on.
 */
package com.lorredex.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The push module's client, made by PushInitProvider from the app's context, its manifest
 * meta-data (lorredex_appId, lorredex_notificationActivity, lorredex_notificationColor) and
 * PushPreferences.
 */
public class AdpPushClient
{
    /**
     * volatile so a client set by start on one thread is seen by get on another; null until start.
     */
    private static volatile AdpPushClient instance;

    private final Context context;
    private final Bundle metaData;
    private final SharedPreferences preferences;

    /**
     * Reads the meta-data once; if the package is not found or has no meta-data, an empty Bundle
     * is kept so the getters return null or their defaults.
     */
    AdpPushClient(Context context)
    {
        this.context = context;
        this.preferences = PushPreferences.getPreferences(context);
        Bundle bundle = null;
        try
        {
            bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            PushLog.warn(PushLog.DEFAULT_TAG, "No application info: " + e);
        }
        this.metaData = bundle == null ? new Bundle() : bundle;
        // The installation id is made only when the preferences hold none, so later starts keep
        // the stored UUID.
        if (getInstallationId() == null)
        {
            preferences.edit().putString("installationId", UUID.randomUUID().toString()).apply();
        }
    }

    /**
     * Replaces any earlier client; get returns whatever was passed last.
     */
    static void start(AdpPushClient client)
    {
        instance = client;
    }

    public static AdpPushClient get()
    {
        return instance;
    }

    /** The module does nothing until its start has made the client. */
    public static boolean isDisabledSdk()
    {
        return instance == null;
    }

    public static boolean hasNotified(String messageId)
    {
        // False before start, and for any id never passed to addNotifiedMessage.
        return instance != null && instance.preferences.getStringSet("notifiedIds", Collections.<String>emptySet()).contains(messageId);
    }

    /** Keeps the token the messaging host gave. */
    public void onEvent(DeviceToken token)
    {
        // apply() updates the in-memory value at once and writes to disk later, so getString sees
        // the token right away.
        preferences.edit().putString("deviceToken", token.getToken()).apply();
    }

    SharedPreferences getPreferences()
    {
        return preferences;
    }

    public boolean isEnabledPushNotification()
    {
        return true;
    }

    public Set<String> getSubscriptions()
    {
        return preferences.getStringSet("subscriptions", Collections.<String>emptySet());
    }

    public String getInstallationId()
    {
        return preferences.getString("installationId", null);
    }

    public String getAppId()
    {
        return metaData.getString("lorredex_appId");
    }

    public String getUserId()
    {
        return preferences.getString("userId", null);
    }

    /**
     * The activity a notification opens: the one its extras name, else the manifest's.
     */
    public Class<?> getNotifActivityClass(Bundle extras) throws ClassNotFoundException
    {
        // A handler named in the extras wins over the manifest's activity; with neither,
        // ClassNotFoundException is thrown, as Class.forName also does for a name that does not
        // load.
        String name = extras == null ? null : extras.getString("CHABOK_NOTIFICATION_HANDLER");
        if (name == null)
        {
            name = metaData.getString("lorredex_notificationActivity");
        }
        if (name == null)
        {
            throw new ClassNotFoundException("No lorredex_notificationActivity meta-data");
        }
        return Class.forName(name);
    }

    public synchronized void addNotifiedMessage(String messageId)
    {
        // The stored set is copied before adding, so the instance the preferences returned is left
        // unchanged, and synchronized stops two callers from losing each other's id; an id already
        // present leaves the set as it was.
        Set<String> ids = new HashSet<>(preferences.getStringSet("notifiedIds", Collections.<String>emptySet()));
        ids.add(messageId);
        preferences.edit().putStringSet("notifiedIds", ids).apply();
    }

    public int getNotificationIconSilhouette()
    {
        return R.drawable.push_small_icon;
    }

    public int getNotificationIcon()
    {
        return context.getApplicationInfo().icon;
    }

    public int getDefaultNotificationColorFromMetadata()
    {
        // Falls back to Notification.COLOR_DEFAULT when the key is absent or its value is not an
        // int.
        return metaData.getInt("lorredex_notificationColor", Notification.COLOR_DEFAULT);
    }

    /** Per-topic alert and sound settings; none are kept. */
    public HashMap<String, HashMap<String, Object>> getNotificationSettings()
    {
        return null;
    }

    /** Whether to post the notification; all are posted. */
    public boolean prepareNotification(ChabokNotification notification, NotificationCompat.Builder builder)
    {
        return true;
    }

    /** Whether to go on to the activity, URL or broadcast; always. */
    public boolean notificationOpened(Bundle extras, ChabokNotificationAction action)
    {
        return true;
    }

    public void setBadge(int badge)
    {
        preferences.edit().putInt("badge", badge).apply();
    }

    public int getBadge()
    {
        return preferences.getInt("badge", 0);
    }

    /**
     * Read-modify-write under the client's lock, e.g. a stored 2 becomes 3; with no badge stored,
     * the first call gives 1.
     */
    public synchronized void incBadge()
    {
        setBadge(getBadge() + 1);
    }

    public boolean isBadgeEnabled()
    {
        return true;
    }

    /** Whether the app's process is not in the foreground. */
    public boolean isBackground()
    {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // If the list is null or holds no process named after the package, the app counts as in
        // the background.
        if (processes != null)
        {
            for (ActivityManager.RunningAppProcessInfo process : processes)
            {
                if (context.getPackageName().equals(process.processName))
                {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }
}
