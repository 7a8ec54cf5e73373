/*
 * Exposes the header view ids of the notification layouts under fixed names that point at the
 * module's R ids.
 */
package com.lorredex.push;

/**
 * Resource ids the push module uses by name.
 */
public final class PushResources
{
    /** The header views of the notification layouts. */
    public static final class id
    {
        public static final int HEADER_ICON = R.id.push_header_icon;
        public static final int HEADER_APP_NAME = R.id.push_header_app_name;
        public static final int HEADER_TIME = R.id.push_header_time;
    }
}
