/*
 * Logs each notification event as JSON. A static volatile flag, which any thread can set, only
 * adds an unsent-events note to the log line.
 */
package com.lorredex.push;

import org.json.JSONObject;

/**
 * Takes the notification events (shown, opened, dismissed, action taken) to report.
 */
public final class NotificationTracker
{
    private static volatile boolean dirty;

    public static void setDirty(boolean value)
    {
        dirty = value;
    }

    public static void report(JSONObject event)
    {
        PushLog.info(PushLog.DEFAULT_TAG, "Notification event " + event + (dirty ? " (unsent events)" : ""));
    }
}
