/*
 * Subscribes a topic with Firebase Messaging on a background thread and records it in the client's
 * kept set of topics. The static keep is shared with UnsubscribeTask, which passes false to drop a
 * topic through the same lock and write. When no client exists, keep leaves the kept set alone.
 */
package com.lorredex.push;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashSet;
import java.util.Set;

/**
 * Subscribes a topic with the messaging host and keeps it among the client's subscriptions.
 */
public class SubscribeTask extends AsyncTask<Void, Void, Void>
{
    private final String topic;

    public SubscribeTask(String topic)
    {
        this.topic = topic;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
        keep(topic, true);
        return null;
    }

    /**
     * Adds the topic to, or removes it from, the kept subscriptions.
     */
    static void keep(String topic, boolean subscribed)
    {
        AdpPushClient client = AdpPushClient.get();
        if (client == null)
        {
            return;
        }
        // The read, copy and write happen under one class-wide lock, so a subscribe and an
        // unsubscribe running at once in this process cannot each write a set missing the other's
        // change.
        synchronized (SubscribeTask.class)
        {
            SharedPreferences preferences = client.getPreferences();
            // The copy is what changes, never the set that getSubscriptions returned.
            Set<String> topics = new HashSet<>(client.getSubscriptions());
            // The write happens only when the set changed: subscribing to a topic already kept
            // makes add return false, and removing one never kept makes remove return false, so
            // both skip the write.
            if (subscribed ? topics.add(topic) : topics.remove(topic))
            {
                preferences.edit().putStringSet("subscriptions", topics).apply();
            }
        }
    }
}
