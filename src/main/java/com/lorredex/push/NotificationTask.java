/*
 * Defers the posting of one notification. The constructor keeps the app context, the target class
 * and the notification, and run passes them to ChabokFirebaseMessaging.sendNotification on
 * whatever thread runs the task.
 */
package com.lorredex.push;

import android.content.Context;

/**
 * Posts one received message's notification on the scheduler's thread.
 */
public class NotificationTask implements Runnable
{
    private final Context context;
    private final Class<?> clazz;
    private final ChabokNotification notification;

    public NotificationTask(String push, Context context, String topicName, Context appContext, Class<?> clazz, ChabokNotification notification)
    {
        this.context = appContext;
        this.clazz = clazz;
        this.notification = notification;
    }

    @Override
    public void run()
    {
        ChabokFirebaseMessaging.sendNotification(context, clazz, notification);
    }
}
