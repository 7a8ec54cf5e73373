// Stand-in for the messaging host's topic subscription: topics are kept in memory, and
// getTopics() lets a run read them.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

public class FirebaseMessaging
{
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final Set<String> topics = Collections.synchronizedSet(new TreeSet<String>());

    public static FirebaseMessaging getInstance()
    {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic)
    {
        // Stored at once without checks; Firebase validates the topic name and returns a Task.
        topics.add(topic);
    }

    public void unsubscribeFromTopic(String topic)
    {
        topics.remove(topic);
    }

    /** The topics subscribed now. */
    public Set<String> getTopics()
    {
        return topics;
    }
}
