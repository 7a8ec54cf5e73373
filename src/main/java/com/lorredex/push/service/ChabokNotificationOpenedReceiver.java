/*
 * Takes the intents a posted notification sends on tap, dismissal or an action press, and hands
 * each one with its context unchanged to the static handleClickNotification, doing no checks of
 * its own.
 */
package com.lorredex.push.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorredex.push.ChabokFirebaseMessaging;

/**
 * Receives a notification's content, delete and action intents.
 */
public class ChabokNotificationOpenedReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        ChabokFirebaseMessaging.handleClickNotification(context, intent);
    }
}
