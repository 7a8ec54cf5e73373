/*
 * Collects a notification channel's settings through chained setters; build registers the channel
 * with NotificationManager and returns it. NotificationChannel exists only on Android 8.0 and
 * later, so build must not run on earlier releases.
 */
package com.lorredex.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

/**
 * Creates (or updates) a notification channel with NotificationManager.
 */
public class NotificationChannelBuilder
{
    private final String id;
    private final Context context;
    /**
     * -1 marks no light; the colour 0xFFFFFFFF is also -1 as an int, so it reads the same way.
     */
    private int lightColor = -1;
    private String name;
    private String sound;
    private int importance = NotificationManager.IMPORTANCE_DEFAULT;

    public NotificationChannelBuilder(String id, Context context)
    {
        this.id = id;
        this.context = context;
    }

    /** -1 for no light. */
    public NotificationChannelBuilder setLightColor(int color)
    {
        lightColor = color;
        return this;
    }

    public NotificationChannelBuilder setName(String name)
    {
        this.name = name;
        return this;
    }

    /** A raw resource's name; null or a missing resource keeps the default sound. */
    public NotificationChannelBuilder setSound(String sound)
    {
        this.sound = sound;
        return this;
    }

    public NotificationChannelBuilder setImportance(int importance)
    {
        this.importance = importance;
        return this;
    }

    public NotificationChannel build()
    {
        // An unset name falls back to the id, e.g. a channel with id alerts is shown as alerts.
        NotificationChannel channel = new NotificationChannel(id, name == null ? id : name, importance);
        if (lightColor != -1)
        {
            channel.enableLights(true);
            channel.setLightColor(lightColor);
        }
        if (sound != null && PushPreferences.hasResource(sound, "raw", context))
        {
            channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + sound), null);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Registered before returning, so the channel handed back already exists with
        // NotificationManager.
        manager.createNotificationChannel(channel);
        return channel;
    }
}
