/*
 * Describes a message from the module's own connection through abstract getters for its id,
 * channel, payload, flags and timing. ChabokNotification.getMessage returns null, since messages
 * from the messaging host have none.
 */
package com.lorredex.push;

import org.json.JSONObject;

/**
 * A message that comes over the module's own connection rather than the messaging host.
 */
public abstract class PushMessage
{
    public abstract String getId();

    public abstract String getChannel();

    public abstract String getTrackId();

    public abstract JSONObject getData();

    public abstract boolean isLive();

    public abstract boolean isStateful();

    public abstract boolean isInApp();

    public abstract long getExpireAt();

    public abstract long getReceivedAt();

    public abstract String getAlertTitle();

    public abstract String getAlertText();

    public abstract String getBody();

    public abstract JSONObject getNotification();
}
