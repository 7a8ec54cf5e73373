/*
 * Carries an intent and the activity to open through the event bus, so that a subscriber may stop
 * the notification. Cancel is one-way, because nothing sets the flag back to false. canNotify and
 * isCanceled read the same flag and always give opposite answers.
 */
package com.lorredex.push;

import android.content.Intent;

/**
 * Posted on the event bus to ask for a notification of the intent's extras (title or
 * messageFrom, message, messageId, androidBadge), opening the handler's activity.
 */
public class createNotificationEvent
{
    /** Names the activity the notification opens. */
    public static class Handler
    {
        private final Class<?> activityClass;

        public Handler(Class<?> activityClass)
        {
            this.activityClass = activityClass;
        }

        public Class<?> getActivityClass()
        {
            return activityClass;
        }
    }

    private final Intent intent;
    private final Handler handler;
    private boolean canceled;

    public createNotificationEvent(Intent intent, Handler handler)
    {
        this.intent = intent;
        this.handler = handler;
    }

    public Intent getIntent()
    {
        return intent;
    }

    public Handler getHandler()
    {
        return handler;
    }

    /**
     * The inverse of isCanceled, for callers that ask whether to post rather than whether to stop.
     */
    public boolean canNotify()
    {
        return !canceled;
    }

    public boolean isCanceled()
    {
        return canceled;
    }

    /** No notification is posted for a canceled event. */
    public void cancel()
    {
        canceled = true;
    }
}
