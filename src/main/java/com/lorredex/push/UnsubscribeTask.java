/*
 * Unsubscribes a topic with Firebase Messaging on a background thread, then drops it from the kept
 * set through SubscribeTask.keep with false, sharing that method's lock and its
 * skip-when-unchanged write.
 */
package com.lorredex.push;

import android.os.AsyncTask;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Unsubscribes a topic with the messaging host and drops it from the client's subscriptions.
 */
public class UnsubscribeTask extends AsyncTask<Void, Void, Void>
{
    private final String topic;

    public UnsubscribeTask(String topic)
    {
        this.topic = topic;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        SubscribeTask.keep(topic, false);
        return null;
    }
}
