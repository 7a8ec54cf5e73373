// Stand-in for the messaging host's service base class: the host calls onNewToken and
// onMessageReceived on the subclass; the base does nothing with them.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service
{
    public void onNewToken(String token)
    {
    }

    public void onMessageReceived(RemoteMessage message)
    {
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
