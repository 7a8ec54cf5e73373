/*
 * Forwards the module's log calls to android.util.Log at info, debug and warning level, under the
 * caller's tag, such as DEFAULT_TAG.
 */
package com.lorredex.push;

import android.util.Log;

/**
 * The push module's logging.
 */
public final class PushLog
{
    public static final String DEFAULT_TAG = "LorredexPush";

    public static void info(String tag, String msg)
    {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg, Throwable t)
    {
        Log.i(tag, msg, t);
    }

    public static void debug(String tag, String msg)
    {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg)
    {
        Log.w(tag, msg);
    }
}
