// Stand-in for the messaging host's received message: the sender and the data map the host
// delivers.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage
{
    private final String from;
    private final Map<String, String> data;

    /**
     * Firebase's constructor takes a Bundle; this one takes the sender and map directly.
     */
    public RemoteMessage(String from, Map<String, String> data)
    {
        this.from = from;
        this.data = data;
    }

    /** The sender. */
    public String getFrom()
    {
        return from;
    }

    /** The data map. */
    public Map<String, String> getData()
    {
        return data;
    }
}
