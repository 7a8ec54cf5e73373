// Stand-in for the messaging host's received message, under the name the push module uses (am):
// the sender and the data map the host delivers.
package com.google.firebase.messaging;

import java.util.Map;

public class am
{
    private final String from;
    private final Map<String, String> data;

    public am(String from, Map<String, String> data)
    {
        this.from = from;
        this.data = data;
    }

    /** The sender. */
    public String a()
    {
        return from;
    }

    /** The data map. */
    public Map<String, String> c()
    {
        return data;
    }
}
