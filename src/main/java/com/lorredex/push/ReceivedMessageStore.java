/*
 * Remembers, for the life of the process, which message ids were taken in; only classes in this
 * package can add one, and any code can ask.
 */
package com.lorredex.push;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The ids of the messages taken in for notifying in this process.
 */
public final class ReceivedMessageStore
{
    private static final Set<String> ids = Collections.synchronizedSet(new HashSet<String>());

    public static boolean isReceived(String messageId)
    {
        return ids.contains(messageId);
    }

    static void add(String messageId)
    {
        // Null is never stored, and nothing removes an id, so once added an id answers true until
        // the process ends, while isReceived(null) is always false.
        if (messageId != null)
        {
            ids.add(messageId);
        }
    }
}
