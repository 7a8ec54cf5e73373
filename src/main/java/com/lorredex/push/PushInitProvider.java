/*
 * Starts the push module when its provider initializes. The client is built on the application
 * context and published through start. It is then registered so that EventBus hands each
 * DeviceToken to its onEvent.
 */
package com.lorredex.push;

import android.content.Context;

import de.greenrobot.event.EventBus;
import ir.dorravo.executor.initializer.BaseInitProvider;

/**
 * The push module's start, declared in the library's manifest: makes the client and registers it
 * on the event bus, where it keeps each DeviceToken posted.
 */
public class PushInitProvider extends BaseInitProvider
{
    @Override
    public void initialize(Context context)
    {
        AdpPushClient client = new AdpPushClient(context.getApplicationContext());
        AdpPushClient.start(client);
        EventBus.getDefault().register(client);
    }
}
