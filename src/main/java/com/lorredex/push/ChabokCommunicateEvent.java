/*
 * Carries a notification's JSON data with what happened to it, for any bus subscriber; the status
 * field can still change after posting.
 */
package com.lorredex.push;

import org.json.JSONObject;

/**
 * Posted on the event bus when a notification is shown, opened or dismissed.
 */
public class ChabokCommunicateEvent
{
    public final JSONObject data;
    public ChabokCommunicateStatus status;

    public ChabokCommunicateEvent(JSONObject data, ChabokCommunicateStatus status)
    {
        this.data = data;
        this.status = status;
    }
}
