/*
 * Receives Firebase Cloud Messaging tokens and data messages, turns data messages into system
 * notifications, and handles the taps, action buttons and dismissals that come back from them. A
 * new token is compared with the stored one, posted on the EventBus, and then every topic not
 * starting with "private/" is subscribed again. An incoming message must pass the device, cancel,
 * content and duplicate checks in onMessageReceived. It then reaches sendNotification, either
 * through a task on the single-thread scheduler or through an EventBus event. sendNotification
 * builds the notification from the message extras or its PushMessage and their JSON options.
 * handleClickNotification reads the markers on the returned intents, and both shown and acted-on
 * notifications are reported through buildNotificationEvent and reportNotificationEvent.
 */
package com.lorredex.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.lorredex.push.notification.CollapsedNotificationView;
import com.lorredex.push.notification.ExpandedNotificationView;
import com.lorredex.push.service.ChabokNotificationOpenedReceiver;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;
import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Handling Firebase Push Notification integration <br>
 */
public class ChabokFirebaseMessaging extends FirebaseMessagingService
{

    /**
     * Fully qualified class name from getName, used as the log tag throughout this class.
     */
    public static final String TAG = ChabokFirebaseMessaging.class.getName();

    /**
     * Static, so every service instance shares one worker thread; tasks handed to it run one at a
     * time, in the order scheduled, off the thread that delivered the message.
     */
    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Default bus instance; while registered, onEvent receives each posted
     * createNotificationEvent.
     */
    private EventBus eventBus = EventBus.getDefault();

    /**
     * Registering at construction lets onEvent fire as soon as the service object exists, before
     * any lifecycle callback.
     */
    public ChabokFirebaseMessaging()
    {
        // Paired with eventBus.unregister(this) in onDestroy; change both together.
        eventBus.register(this);
    }

    @Override
    public void onDestroy()
    {
        // Unregistering before the superclass tears down keeps the bus from delivering events to a
        // destroyed service.
        eventBus.unregister(this);

        super.onDestroy();
    }

    /**
     * Called when a new token is generated.
     * <p>
     * 
     * @param token
     *        Return refresh Token
     */
    @Override
    public void onNewToken(String token)
    {
        // The base call runs first, then the work goes to the static refreshToken with the
        // application context, so the same path can be driven without a service instance.
        super.onNewToken(token);

        refreshToken(token, getApplicationContext());
    }

    /**
     * Refresh Token.
     *
     * @param token the token
     * @param context the context
     */
    public static void refreshToken(String token, Context context)
    {
        // Each guard returns quietly and they run in this order: SDK disabled, push notifications
        // turned off, null token, null context; only then is the token compared with the stored
        // one.
        if (AdpPushClient.isDisabledSdk())
        {
            return;
        }
        if (!AdpPushClient.get().isEnabledPushNotification())
        {
            return;
        }
        if (token == null)
        {
            PushLog.warn(TAG, "Push notification token is null. Please provide valid token");
            return;
        }
        if (context == null)
        {
            Log.e(TAG, "The context parameter is null in refreshToken method");
            return;
        }
        // equalsIgnoreCase(null) is false, so when nothing is stored yet the first token always
        // goes through; otherwise "AbC" and a stored "abc" count as the same token and nothing is
        // posted.
        String storedToken = PushPreferences.getPreferences(context).getString("deviceToken", null);
        if (token.equalsIgnoreCase(storedToken))
        {
            PushLog.debug(TAG, "GOT same token, don't update installation");
            return;
        }
        PushLog.info(TAG, "FCM Registration Token received\n\n");
        // The token is normalized by StringUtil before wrapping and tagged with this class's
        // canonical name as provider before being posted on the default bus.
        DeviceToken deviceToken = new DeviceToken(StringUtil.normalize(token));
        deviceToken.setProvider(ChabokFirebaseMessaging.class.getCanonicalName());
        EventBus.getDefault().post(deviceToken);

        // Each saved subscription is requested again for the new token, except private ones; for
        // example "public/news" is resubscribed while "private/abc" is skipped.
        for (String topic : AdpPushClient.get().getSubscriptions())
        {
            if (!topic.startsWith("private/"))
            {
                ChabokFirebaseMessaging.subscribe(topic);
            }
        }
    }

    /**
     * Called when message is received.
     * <p>
     *
     * @param remoteMessage
     *        RemoteMessage containing message data.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        // The base call comes first; the static overload then does all the work with the
        // application context.
        super.onMessageReceived(remoteMessage);

        onMessageReceived(remoteMessage, getApplicationContext());
    }

    /**
     * On message received.
     *
     * @param remoteMessage the received message
     * @param context the context
     */
    public static void onMessageReceived(RemoteMessage remoteMessage, Context context)
    {
        // Both gates return before anything is logged, so a disabled SDK or turned-off push drops
        // the message silently.
        if (AdpPushClient.isDisabledSdk())
        {
            return;
        }
        if (!AdpPushClient.get().isEnabledPushNotification())
        {
            return;
        }
        String senderId = remoteMessage.getFrom();
        Map<String, String> data = remoteMessage.getData();
        PushLog.info(TAG, "Received FCM Notification for " + senderId + " \n\n Data : " + data);

        // The null-context check comes after logging, so such a message still shows up in the log
        // but nothing else happens.
        if (context == null)
        {
            Log.e(TAG, "The context parameter is null in onMessageReceived method");
            return;
        }
        /* ****** DeviceId Check ******* */
        String deviceId = data.get("deviceId");
        // A "deviceId" in the payload must equal the installation id, ignoring case; a message
        // without one is accepted on any device.
        if (deviceId != null)
        {
            String dvId = AdpPushClient.get().getInstallationId();
            if (!deviceId.equalsIgnoreCase(dvId))
            {
                PushLog.warn(TAG, "Ignoring FCM, unmatched deviceId " + deviceId + " != " + dvId);
                return;
            }
        }
        /* ****** Cancel Notification ******* */
        if (data.containsKey("cancelNotif"))
        {
            // A "cancelNotif" payload only removes notifications and never shows one: "-1" clears
            // all of the app's notifications and "42" cancels id 42. A value that is not an
            // integer throws NumberFormatException, which is printed, and the method still
            // returns.
            try
            {
                String id = data.get("cancelNotif");
                Integer cancelID = Integer.parseInt(id);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null)
                {
                    if (cancelID == -1)
                    {
                        notificationManager.cancelAll();
                    }
                    else
                    {
                        notificationManager.cancel(cancelID);
                    }
                }
                return;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return;
        }

        String message = data.get("message");
        String title = data.get("title");

        // A notification is built only when message or title is non-empty; for example title ""
        // with message null counts as silent and is only logged in the else branch.
        if ((message != null && !message.equalsIgnoreCase("")) || (title != null && !title.equalsIgnoreCase("")))
        {
            // Drops a repeated delivery before any work is done; messages without "messageId" skip
            // this guard.
            String messageId = data.get("messageId");
            if (messageId != null)
            {
                boolean exist = ReceivedMessageStore.isReceived(messageId);
                if (exist)
                {
                    PushLog.debug(TAG, "MessageId already received, Swallow FCM!");
                    return;
                }
            }

            String push = data.get("push");
            // Example: appId "a1", userId "u7" and collapse_key "news" give "app/a1/user/u7/news";
            // a missing collapse_key becomes the text "null" through string concatenation.
            String topicName = "app/" + AdpPushClient.get().getAppId() + "/user/" + AdpPushClient.get().getUserId() +
                    "/" + data.get("collapse_key");
            // Without a title, the sender name in "messageFrom" is used instead.
            if (title == null)
            {
                title = data.get("messageFrom");
            }

            // Badge stays 0 when the key is absent; "androidBadge":"5" gives 5.
            int badge = 0;
            if (data.get("androidBadge") != null)
            {
                badge = Integer.valueOf(data.get("androidBadge"));
            }

            // The raw data map goes in alongside the parsed fields; the resulting extras bundle is
            // what getNotifActivityClass uses to choose the activity.
            ChabokNotification notification = new ChabokNotification(messageId, title, message, badge, data);
            String trackId = data.get("trackId");
            if (trackId != null)
            {
                notification.setTrackId(trackId);
            }
            // Only the bare collapse_key is kept as the notification's topic, for example "news",
            // and not the full path built above; sendNotification derives the channel and
            // per-topic settings from this value.
            notification.setTopicName(data.get("collapse_key"));
            Bundle mExtras = notification.getExtras();

            try
            {
                // The second guard also asks AdpPushClient.hasNotified, which knows ids that
                // sendNotification recorded through addNotifiedMessage, so an already shown
                // message is not shown again.
                if (messageId != null)
                {
                    if (ReceivedMessageStore.isReceived(messageId))
                    {
                        Log.w(TAG, "Don't notify, messageId already delivered!");
                        return;
                    }
                    if (AdpPushClient.hasNotified(messageId))
                    {
                        Log.w(TAG, "Don't notify, messageId already delivered!");
                        return;
                    }
                }
                Class<?> clazz;

                try
                {
                    // When no activity class can be resolved, nothing is scheduled and the message
                    // is not recorded as received, so a later delivery is tried again.
                    clazz = AdpPushClient.get().getNotifActivityClass(mExtras);
                }
                catch (ClassNotFoundException e)
                {
                    Log.e(TAG, "cannot send notification when no subscriber for Intents", e);
                    return;
                }
                // The task gets the raw "push" value, the context twice, the full topic path, the
                // activity class and the notification.
                NotificationTask nTask = new NotificationTask(push, context, topicName, context, clazz, notification);
                // Taken in now, so that the same message delivered again before the task runs is
                // dropped by the checks above.
                ReceivedMessageStore.add(messageId);
                // A zero delay runs the task as soon as the single scheduler thread is free, after
                // any earlier queued tasks.
                scheduler.schedule(nTask, 0, TimeUnit.SECONDS);
            }
            catch (Exception e)
            {
                // Any failure while preparing falls back to showing the notification directly,
                // with no handler class, so the click intent carries no handler name.
                Log.e(TAG, "Error handling FCM ", e);
                ChabokFirebaseMessaging.sendNotification(context, null, notification);
            }
        }
        else
        {
            PushLog.debug(TAG, "Silent FCM, no title or text");
        }
    }

    /**
     * EventBus delivers createNotificationEvent posts here through its onEvent naming convention;
     * a canceled event produces no notification.
     */
    public void onEvent(createNotificationEvent event)
    {
        Log.w(TAG, "Should? Notify FCM message (canNotify,isCanceled): " + event.canNotify() + "," + event.isCanceled());
        if (!event.isCanceled())
        { // not canceled
            // Title falls back to "messageFrom" as in onMessageReceived, but here it is read from
            // the event intent's extras.
            String title = event.getIntent().getExtras().getString("title");
            if (title == null)
            {
                title = event.getIntent().getExtras().getString("messageFrom"); // default
            }
            String id = event.getIntent().getExtras().getString("messageId");
            String message = event.getIntent().getExtras().getString("message");

            // The badge is the payload "androidBadge" text (default "0") plus the stored
            // "androidUnseenBadge" count; for example "3" and 2 give 5.
            int badge = Integer.valueOf(event.getIntent().getExtras().getString("androidBadge", "0"));
            int badgeOffset = PushPreferences.getPreferences(getApplicationContext()).getInt("androidUnseenBadge", 0);
            badge = badge + badgeOffset;

            Bundle bundle = event.getIntent().getExtras();
            ChabokNotification notification = new ChabokNotification(id, title, message, badge, bundle);

            // The activity comes from the event's handler, and this service is the context.
            ChabokFirebaseMessaging.sendNotification(this, event.getHandler().getActivityClass(), notification);
        }
    }

    /**
     * Send notification.
     *
     * @param context the context
     * @param clazz the clazz
     * @param notification the notification
     */
    public static void sendNotification(Context context, Class<?> clazz, ChabokNotification notification)
    {
        try
        {
            // The package info only supplies the package name; the application info gives the
            // label and icon used below.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(pInfo.packageName, 0);

            // nonLocalizedLabel is null when the app label comes from a string resource, so the
            // default title can be null.
            CharSequence defaultTitle = appInfo.nonLocalizedLabel;

            Intent intent = new Intent(context, ChabokNotificationOpenedReceiver.class);
            // The click intent's flags depend on the version: none up to KitKat, CLEAR_TOP after
            // that.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
            {
                intent.setFlags(0);
            }
            else
            {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            // handleClickNotification recognizes a plain open by this marker extra.
            intent.putExtra("CHABOK_NOTIFICATION", true);
            if (clazz != null)
            {
                intent.putExtra("CHABOK_NOTIFICATION_HANDLER", clazz.getName());
            }
            // The first call gives id 1 and each later call one more; the counter is static, so it
            // starts again at 1 in a new process.
            notificationIdCounter++;
            int notificationId = notificationIdCounter;
            if (!intent.hasExtra("notificationId"))
            {
                intent.putExtra("notificationId", notificationId);
            }
            else
            {
                notificationId = intent.getIntExtra("notificationId", notificationId);
            }

            // The title starts as the app label and the text as null; the extras, and then a
            // PushMessage, may replace them below.
            CharSequence contentText = null;
            CharSequence contentTitle = defaultTitle;
            String messageId = notification.getId();
            String trackId = notification.getTrackId();

            if (notification.getExtras() != null)
            {
                Log.i(TAG, "Notification Extras " + StringUtil.normalize(notification.getExtras().toString()));
                // Copying every payload extra into the click intent lets handleClickNotification
                // and notificationOpened see the original data, such as messageId and trackId.
                intent.putExtras(notification.getExtras());

                // Ids in the extras take precedence over the ids stored on the notification
                // object.
                if (notification.getExtras().getString("messageId") != null)
                {
                    messageId = notification.getExtras().getString("messageId");
                }
                if (notification.getExtras().getString("trackId") != null)
                {
                    trackId = notification.getExtras().getString("trackId");
                }
                if (notification.getExtras().getString("title") != null)
                {
                    contentTitle = notification.getExtras().getString("title");
                }

                // "body" wins over "message": {"body":"B","message":"M"} gives "B".
                if (notification.getExtras().getString("body") != null)
                {
                    contentText = notification.getExtras().getString("body");
                }
                else if (notification.getExtras().getString("message", null) != null)
                {
                    contentText = notification.getExtras().getString("message");
                }
            }

            // Without a topic the display name is "default"; example: topic "public/news" gives
            // "news" via getTopicDisplayName.
            CharSequence topicName = "default";
            if (notification != null && notification.getTopicName() != null)
            {
                topicName = getTopicDisplayName(notification.getTopicName());
            }
            // An attached PushMessage overrides the extras. Its channel becomes the topic, its
            // fields are written into the click intent, and its alert title becomes the title,
            // even when that title is null.
            if (notification.getMessage() != null)
            {
                topicName = getTopicDisplayName(notification.getMessage().getChannel());
                notification.setTopicName(notification.getMessage().getChannel());

                intent.putExtra("collapse_key", notification.getMessage().getChannel());
                intent.putExtra("messageId", notification.getMessage().getId());
                intent.putExtra("trackId", notification.getMessage().getTrackId());
                if (notification.getMessage().getData() != null)
                {
                    intent.putExtra("data", notification.getMessage().getData().toString());
                }
                intent.putExtra("live", notification.getMessage().isLive());
                intent.putExtra("stateful", notification.getMessage().isStateful());
                intent.putExtra("inapp", notification.getMessage().isInApp());
                intent.putExtra("topicName", notification.getMessage().getChannel());
                intent.putExtra("expireAt", notification.getMessage().getExpireAt());
                intent.putExtra("receivedAt", notification.getMessage().getReceivedAt());

                if (notification.getMessage() instanceof PushMessage)
                {
                    intent.putExtra("title", notification.getMessage().getAlertTitle());
                    intent.putExtra("body", notification.getMessage().getAlertText());

                    // Alert text is used when it is not blank; for "  " the message body is
                    // written into "body" and shown instead.
                    if (notification.getMessage().getAlertText() != null && !notification.getMessage().getAlertText().trim().isEmpty())
                    {
                        contentText = notification.getMessage().getAlertText();
                    }
                    else
                    {
                        intent.putExtra("body", notification.getMessage().getBody());
                        contentText = notification.getMessage().getBody();
                    }
                }

                contentTitle = notification.getMessage().getAlertTitle();
            }

            if (messageId != null)
            {
                // Recording the id lets onMessageReceived's hasNotified check drop later copies of
                // this message.
                AdpPushClient.get().addNotifiedMessage(messageId);
            }

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            JSONObject notif = null;
            boolean reportDelivey = false;
            // Notification options come from the PushMessage's JSON when there is one, otherwise
            // from the extras turned into JSON; delivery reporting is only read on the extras
            // path.
            if (notification.getMessage() != null)
            {
                PushMessage message = notification.getMessage();
                notif = message.getNotification();
            }
            else if (notification.getExtras() != null)
            {
                notif = new JSONObject(bundleToJsonString(notification.getExtras()));
                if (notif.has("notifDelivery"))
                {
                    // Data-message values are strings, so "notifDelivery":"true" is read as true,
                    // because org.json's getBoolean accepts the strings "true" and "false".
                    reportDelivey = notif.getBoolean("notifDelivery");
                }
            }

            if (notif != null)
            {
                // Putting "clickUrl" on the click intent is what makes a tap open that URL in
                // handleClickNotification.
                if (notif.has("clickUrl"))
                {
                    String url = notif.getString("clickUrl");
                    intent.putExtra("clickUrl", url);
                }
            }

            // The channel id defaults to the topic's display name; channels exist only from
            // Android O onward, so older versions skip this block.
            String channelId = topicName.toString();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                // "androidChannelId" replaces the id and also becomes the default channel name;
                // without it the name is "Personal default".
                String notifId = "Personal default";
                if (notif != null && notif.has("androidChannelId"))
                {
                    channelId = notif.optString("androidChannelId");
                    if (channelId != null)
                    {
                        notifId = channelId.toString();
                    }
                }

                String channelName = notifId;
                if (notif != null && notif.has("androidChannelName"))
                {
                    channelName = notif.optString("androidChannelName");
                }

                AdpPushClient client = AdpPushClient.get();
                // Device-specific channels fold into "default": a topic whose second segment is
                // the installation id displays as "This Device" and lands here.
                if (channelId.equals(client.getInstallationId()) || channelId.equals("This Device"))
                {
                    channelId = "default";
                }

                // This is a substring test, so "default", "Personal", "Personal default" and the
                // empty string all become "default", while "Personal sports" is kept.
                if ("Personal default".contains(channelId))
                {
                    channelId = "default";
                }

                int ledColor = parseLedColor(notif);

                // The channel is built with the LED colour, the payload sound name and high
                // importance; the id it returns is used for the builder, so the two stay in line.
                NotificationChannel channel = new NotificationChannelBuilder(channelId.toString(), context).setLightColor(ledColor)
                        .setName(channelName).setSound(getSoundResourceName(notification))
                        .setImportance(NotificationManager.IMPORTANCE_HIGH).build();
                if (channel != null)
                {
                    channelId = channel.getId();
                }
            }

            // The request codes come from the notification id (content positive, dismiss
            // negative), so the content and dismiss intents of one notification, and those of
            // other notifications, never stand for one PendingIntent.
            PendingIntent contentIntent = PendingIntent.getBroadcast(context, notificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // The dismiss intent takes the click intent's extras after its own messageId and
            // trackId, so when the click intent holds those keys, its values win.
            Bundle params = intent.getExtras();
            Intent dissmissedIntent = new Intent(context, ChabokNotificationOpenedReceiver.class);

            dissmissedIntent.putExtra("CHABOK_DISMISS_NOTIFICATION", true);
            dissmissedIntent.putExtra("messageId", messageId);
            dissmissedIntent.putExtra("trackId", trackId);
            if (params != null)
            {
                dissmissedIntent.putExtras(params);
            }
            PendingIntent dissmissIntent = PendingIntent.getBroadcast(context, -notificationId, dissmissedIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            boolean hideLargeIcon = false;
            int templateType = 0;
            // Template options can disable the custom layout or the large icon; a parse failure is
            // printed and leaves type 0 and the large icon shown.
            if (notif != null)
            {
                try
                {
                    if (notif.has("template"))
                    {
                        JSONObject template = null;
                        // The template may arrive as JSON text, as every value of a data message
                        // does, or as an object; {"type":1,"hideLargeIcon":true} selects the
                        // custom views and drops the large icon.
                        if (notif.get("template") != null && notif.get("template").getClass() == String.class)
                        {
                            template = new JSONObject(notif.getString("template"));
                        }
                        else
                        {
                            template = notif.getJSONObject("template");
                        }

                        if (template != null && template.has("type"))
                        {
                            templateType = template.getInt("type");
                        }

                        if (template != null && template.has("hideLargeIcon"))
                        {
                            hideLargeIcon = template.getBoolean("hideLargeIcon");
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Ticker and text start from notification.getText(), and the non-blank check below may
            // replace the text; NotificationCompat ignores the channel id below Android O.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                    channelId.toString()).setAutoCancel(true).setPriority(Notification.PRIORITY_HIGH)
                            .setTicker(notification.getText()).setContentTitle(contentTitle).setContentText(notification.getText()).setContentIntent(contentIntent)
                            .setDeleteIntent(dissmissIntent);

            /**
             * This will prevent empty default message from being inserted into notifications
             */
            if (contentText != null && !contentText.toString().trim().equals(""))
            {
                builder.setContentText(contentText);
            }

            // From Lollipop onward, status-bar icons are drawn as white silhouettes, so the
            // silhouette icon is chosen there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                builder.setSmallIcon(AdpPushClient.get().getNotificationIconSilhouette());
            }
            else
            {
                builder.setSmallIcon(AdpPushClient.get().getNotificationIcon());
            }

            // The app icon is the default large icon; a drawable that is not a bitmap, such as an
            // adaptive icon, is drawn into an ARGB_8888 bitmap at its intrinsic size.
            Drawable drawable = appInfo.loadIcon(context.getPackageManager());
            Bitmap bitmap = null;

            if (drawable instanceof BitmapDrawable)
            {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            }
            else
            {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                int cW = canvas.getWidth();
                int cH = canvas.getHeight();
                drawable.setBounds(0, 0, cW, cH);
                drawable.draw(canvas);
            }

            builder.setLargeIcon(bitmap);

            // -1 means the payload set no badge; that case is handled when the notification is
            // posted.
            int badge = -1;

            Bitmap mediaBitmap = null;
            if (notif != null)
            {
                if (notif.has("androidBadge"))
                {
                    // getInt accepts numeric text, so "androidBadge":"4" gives 4.
                    badge = notif.getInt("androidBadge");
                }

                if (notif.has("smallIcon"))
                {
                    String iconName = notif.getString("smallIcon");
                    if (iconName != null && iconName.trim() != "")
                    {
                        // The name is looked up as a drawable in the app package; an unknown name
                        // gives 0 and the default icon stays.
                        int id = getDrawableResourceId(iconName, context);
                        if (id != 0)
                        {
                            builder.setSmallIcon(id);
                        }
                    }
                }

                if (notif.has("ledColor"))
                {
                    int ledColor = parseLedColor(notif);
                    if (ledColor != -1)
                    {
                        // A valid LED colour blinks 300 ms on and 3000 ms off.
                        builder.setLights(ledColor, 300, 3000);
                    }
                }

                if (notif.has("actions"))
                {
                    JSONArray actions = null;
                    // Actions may be JSON text or an array; each valid entry becomes a button, and
                    // each button gets a copy of the click intent's extras.
                    if (notif.get("actions").getClass() == String.class)
                    {
                        actions = new JSONArray(notif.getString("actions"));
                    }
                    else
                    {
                        actions = notif.getJSONArray("actions");
                    }

                    if (actions != null)
                    {
                        Intent actionIntent = new Intent(intent);
                        addActionButtons(builder, actions, context, messageId, trackId, actionIntent.getExtras(), notificationId);
                    }
                }

                if (notif.has("mediaUrl"))
                {
                    String mediaUrl = notif.getString("mediaUrl");
                    if (mediaUrl != null && mediaUrl.trim() != "")
                    {
                        // The image is downloaded right here, before posting. On success it
                        // becomes a BigPictureStyle with the title and summary, and
                        // "useAsLargeIcon":true also puts it in the large-icon slot.
                        mediaBitmap = downloadBitmap(mediaUrl);
                        if (mediaBitmap != null)
                        {
                            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                            bigPictureStyle.bigPicture(mediaBitmap);
                            if (contentTitle != null)
                            {
                                bigPictureStyle.setBigContentTitle(contentTitle);
                            }
                            if (contentText != null)
                            {
                                bigPictureStyle.setSummaryText(contentText);
                            }

                            builder.setStyle(bigPictureStyle);

                            if (notif.has("useAsLargeIcon"))
                            {
                                boolean useAsLargeIcon = notif.getBoolean("useAsLargeIcon");
                                if (useAsLargeIcon)
                                {
                                    builder.setLargeIcon(mediaBitmap);
                                }
                            }
                        }
                    }
                }

                if (notif.has("color"))
                {
                    String colorCode = notif.getString("color");
                    if (colorCode != null && colorCode.trim() != "")
                    {
                        // A missing "#" is added, so "ff8800" becomes "#ff8800"; text that still
                        // fails the six-digit check leaves the colour unset.
                        colorCode = ((colorCode.startsWith("#")) ? "" : "#") + colorCode;
                        if (isValidHexColor(colorCode))
                        {
                            builder.setColor(Color.parseColor(colorCode));
                        }
                    }
                }
                else
                {
                    try
                    {
                        // Without "color", the default colour from the app's metadata is used; any
                        // exception reading it is printed and no colour is set.
                        int defaultNotificationColor = AdpPushClient.get().getDefaultNotificationColorFromMetadata();
                        builder.setColor(defaultNotificationColor);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                if (notif.has("largeIcon"))
                {
                    String url = notif.getString("largeIcon");
                    if (url != null && url.trim() != "")
                    {
                        // This download runs after the media one, so a "largeIcon" URL overrides a
                        // media image placed by useAsLargeIcon.
                        Bitmap largeIcon = downloadBitmap(url);
                        if (largeIcon != null)
                        {
                            builder.setLargeIcon(largeIcon);
                        }
                    }
                }

                if (notif.has("groupKey"))
                {
                    String groupKey = notif.getString("groupKey");
                    // "groupKey" and "groupSummery" are passed to the builder as they are, for
                    // bundling notifications.
                    builder.setGroup(groupKey);
                }

                if (notif.has("groupSummery"))
                {
                    Boolean groupSummery = notif.getBoolean("groupSummery");
                    builder.setGroupSummary(groupSummery);
                }
            }

            HashMap<String, HashMap<String, Object>> topicsSettings = AdpPushClient.get().getNotificationSettings();
            // Per-topic settings are keyed by the notification's topic. "alert" is read through
            // toString and parseBoolean, so "TRUE" is true and any other text is false; "sound" is
            // optional.
            if (topicsSettings != null && topicsSettings.containsKey(notification.getTopicName()))
            {
                notification.setAlert(Boolean.parseBoolean(topicsSettings.get(notification.getTopicName()).get("alert").toString()));
                if (topicsSettings.get(notification.getTopicName()).get("sound") != null)
                {
                    notification.setSound((String) topicsSettings.get(notification.getTopicName()).get("sound"));
                }
            }
            else
            {
                if (topicsSettings != null)
                {
                    PushLog.info(TAG, "No Notification settings? " + Arrays.toString(topicsSettings.keySet().toArray()) + ", " + notification.getTopicName());
                }
                else
                {
                    PushLog.info(TAG, "No Notification settings = null " + StringUtil.normalize(notification.getTopicName()));
                }
            }

            if (notification.isAlert())
            {
                // Sound is set only when the notification alerts; the name has its file extension
                // stripped, for example "ding.mp3" becomes "ding".
                String soundName = getSoundResourceName(notification);

                Uri defaultSoundUri = null;
                // The names "null" and "nil" mean silence: no URI is chosen and setSound is never
                // called.
                if (soundName != null && (soundName.contentEquals("null") || soundName.contentEquals("nil")))
                {
                    // no sound
                }
                else
                {
                    if (soundName != null && PushPreferences.hasResource(soundName, "raw", context))
                    {
                        defaultSoundUri = Uri.parse(
                                "android.resource://" + context.getPackageName() + "/" + "raw" + "/" + soundName);
                    }
                    else
                    {
                        defaultSoundUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
                    }
                }

                if (defaultSoundUri != null)
                {
                    builder.setSound(defaultSoundUri);
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                // Public visibility shows the full content on the lock screen.
                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            }

            Boolean isImageNotification = false;

            // The extras are checked first; the PushMessage's JSON is used only when there are no
            // extras.
            if (notification.getExtras() != null)
            {
                isImageNotification = notification.getExtras().containsKey("mediaUrl");
            }
            else if (notification.getMessage() != null)
            {
                PushMessage m = notification.getMessage();
                if (m.getNotification() != null)
                {
                    isImageNotification = m.getNotification().has("mediaUrl");
                }
            }

            /* If it is not Image Notification Add BigText in the Style */
            if (!isImageNotification)
            {
                // BigTextStyle is applied only to non-image notifications, so it never replaces
                // the BigPictureStyle; an image notification whose download failed gets neither
                // style.
                try
                {
                    NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                    // The expanded text starts as getText() and is replaced by a "body" from the
                    // extras or the message JSON; when there is text, priority is raised to MAX on
                    // Jelly Bean and later.
                    String bodyText = notification.getText();

                    if (notification.getExtras() != null)
                    {
                        Bundle mExtra = notification.getExtras();
                        if (mExtra.containsKey("body"))
                        {
                            bodyText = mExtra.getString("body");
                        }
                    }
                    else if (notification.getMessage() != null)
                    {
                        PushMessage m = notification.getMessage();
                        if (m.getNotification() != null && m.getNotification().has("body"))
                        {
                            bodyText = m.getNotification().getString("body");
                        }
                    }

                    if (bodyText != null)
                    {
                        style.bigText(bodyText);
                        builder.setStyle(style);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        {
                            builder.setPriority(Notification.PRIORITY_MAX);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            if (templateType == 1)
            {
                try
                {
                    // The views read the builder's public fields mContentTitle and mContentText,
                    // so this block must stay after every setter that fixes the title, text and
                    // colour.
                    CollapsedNotificationView collapsed = new CollapsedNotificationView(context).setColor(builder.getColor())
                            .setTitle(builder.mContentTitle).setText(builder.mContentText);
                    ExpandedNotificationView expanded = new ExpandedNotificationView(context).setColor(builder.getColor())
                            .setTitle(builder.mContentTitle).setText(builder.mContentText).setImage(mediaBitmap);

                    // Both branches clear the builder's own large icon, so the icon appears only
                    // inside the custom views, or nowhere when it is hidden.
                    if (hideLargeIcon)
                    {
                        collapsed.setLargeIcon(null);
                        expanded.setLargeIcon(null);
                        builder.setLargeIcon(null);
                    }
                    else
                    {
                        collapsed.setLargeIcon(builder.mLargeIcon);
                        expanded.setLargeIcon(builder.mLargeIcon);
                        builder.setLargeIcon(null);
                    }

                    // Up to Marshmallow there is no style and the action buttons are drawn inside
                    // the custom views; later versions use DecoratedCustomViewStyle, which adds
                    // the system header and actions.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
                    {
                        builder.setStyle(null);
                        collapsed.setActions(builder.mActions);
                        expanded.setActions(builder.mActions);
                    }
                    else
                    {
                        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
                    }

                    // The collapsed view serves both the normal and the heads-up slot.
                    RemoteViews colCV = collapsed.build();
                    builder.setCustomContentView(colCV);
                    builder.setCustomHeadsUpContentView(colCV);
                    builder.setCustomBigContentView(expanded.build());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // When prepareNotification returns false, nothing is posted, badged or reported.
            if (AdpPushClient.get().prepareNotification(notification, builder))
            {
                Notification n = builder.build();
                try
                {
                    // Up to Marshmallow, the three header views named by PushResources are hidden
                    // in both built layouts; a failure is printed and the notification is still
                    // posted.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
                    {
                        if (n.contentView != null)
                        {
                            n.contentView.setViewVisibility(PushResources.id.HEADER_ICON, View.GONE);
                            n.contentView.setViewVisibility(PushResources.id.HEADER_APP_NAME, View.GONE);
                            n.contentView.setViewVisibility(PushResources.id.HEADER_TIME, View.GONE);
                        }
                        if (n.bigContentView != null)
                        {
                            n.bigContentView.setViewVisibility(PushResources.id.HEADER_ICON, View.GONE);
                            n.bigContentView.setViewVisibility(PushResources.id.HEADER_APP_NAME, View.GONE);
                            n.bigContentView.setViewVisibility(PushResources.id.HEADER_TIME, View.GONE);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // A payload badge is stored and, if badges are enabled, applied to the launcher;
                // without one the stored badge is raised by one only while the app is in the
                // background.
                if (badge >= 0)
                {
                    AdpPushClient.get().setBadge(badge);
                    if (AdpPushClient.get().isBadgeEnabled())
                    {
                        ShortcutBadger.applyNotification(context, n, AdpPushClient.get().getBadge());
                    }
                }
                else
                {
                    if (AdpPushClient.get().isBackground())
                    {
                        AdpPushClient.get().incBadge();
                    }
                }

                n.flags |= Notification.FLAG_AUTO_CANCEL;
                // The same id serves as the content intent's request code, so one id ties the
                // notification to its PendingIntents.
                notificationManager.notify(notificationId, n);

                // A "SHOWN" event is stamped with the current time and with the ids from the click
                // intent.
                JSONObject data = buildNotificationEvent(intent, System.currentTimeMillis(), null);
                /* Report Notif-Delivery */
                if (reportDelivey)
                {
                    // The delivery event is posted only when the extras asked for "notifDelivery";
                    // the tracker report below happens in every case.
                    ChabokCommunicateEvent cce = new ChabokCommunicateEvent(data, ChabokCommunicateStatus.ShownNotification);
                    
                    EventBus.getDefault().post(cce);
                }

                reportNotificationEvent(data);
                NotificationTracker.setDirty(true);
            }
        }
        catch (Exception e)
        {
            // Any failure anywhere in building is only logged, and no notification is shown.
            PushLog.info(TAG, "Error notifying user ", e);
        }
    }

    private static int parseLedColor(JSONObject notif)
    {
        // Returns -1 when the key is missing, blank, unreadable or not a six-digit hex; for
        // example "00ff00" becomes "#00ff00" and then 0xFF00FF00.
        if (notif == null)
        {
            return -1;
        }
        try
        {
            if (!notif.has("ledColor"))
            {
                return -1;
            }
            String colorCode = notif.getString("ledColor");
            if (colorCode == null || colorCode.trim().equals(""))
            {
                return -1;
            }
            colorCode = ((colorCode.startsWith("#")) ? "" : "#") + colorCode;
            if (isValidHexColor(colorCode))
            {
                return Color.parseColor(colorCode);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return -1;
    }

    private static String getSoundResourceName(ChabokNotification notification)
    {
        // Example: "ding.mp3" gives extension "mp3" and returns "ding"; "ding" has no extension
        // and is returned as is; null or empty gives null.
        String soundName = notification.getSound();
        if (soundName == null || soundName.isEmpty())
        {
            return null;
        }
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(notification.getSound());
        if (fileExtension != null && !fileExtension.equals(""))
        {
            soundName = soundName.replace("." + fileExtension, "");
        }
        return soundName;
    }

    static String getTopicDisplayName(String topic)
    {
        // Rules are tried in order. "public/news" gives "news", "x/<installation id>" gives "This
        // Device", and "private/sports" or "<userId>/sports" gives "Personal sports". Anything
        // else, such as "abc", gives its first segment; null gives "UNKNOWN".
        if (topic == null)
        {
            return "UNKNOWN";
        }
        String[] array = topic.split("/");
        String installationId = AdpPushClient.get().getInstallationId();
        String userId = AdpPushClient.get().getUserId();

        if (array.length > 1 && array[0].contentEquals("public"))
        {
            return array[1];
        }
        else
        {
            if (array.length > 1 && installationId != null && array[1].contentEquals(installationId))
            {
                return "This Device";
            }
            else
            {
                if (array.length > 1 && (array[0].contentEquals("private") || (userId != null && array[0].contentEquals(userId))))
                {
                    return "Personal " + array[1];
                }
            }
        }

        return array[0];
    }

    /**
     * Accepts "#" followed by exactly 6 hex digits, for example "#a1b2c3". Three-digit forms,
     * which Color.parseColor cannot read, and eight-digit alpha forms are rejected.
     */
    private static boolean isValidHexColor(String text)
    {
        if (text == null)
        {
            return false;
        }
        Pattern pattern = Pattern.compile("^#([A-Fa-f0-9]{6})$");
        Matcher matcher = pattern.matcher(text);
        return matcher.matches();
    }

    private static String bundleToJsonString(Bundle bundle)
    {
        // Each extra is copied under its own key; a value that JSONObject.put rejects, such as a
        // NaN double, is skipped silently.
        JSONObject json = new JSONObject();
        Set<String> keys = bundle.keySet();
        for (String key : keys)
        {
            try
            {
                json.put(key, bundle.get(key));
            }
            catch (JSONException e)
            {
            }
        }
        return json.toString();
    }

    private static Bitmap downloadBitmap(String mediaUrl)
    {
        String regex = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";
        try
        {
            if (!Pattern.compile(regex).matcher(mediaUrl).find())
            {
                return null;
            }
            // HTTPS connections get a TlsSocketFactory before connecting; the stream is closed by
            // try-with-resources and the connection disconnected in finally.
            URLConnection connection = new URL(mediaUrl).openConnection();
            connection.setDoInput(true);
            if (connection instanceof HttpsURLConnection)
            {
                ((HttpsURLConnection) connection).setSSLSocketFactory(new TlsSocketFactory());
            }
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream())
            {
                // decodeStream returns null for data that is not an image, and the caller then
                // skips the image.
                return BitmapFactory.decodeStream(input);
            }
            finally
            {
                if (connection instanceof HttpURLConnection)
                {
                    ((HttpURLConnection) connection).disconnect();
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch (KeyManagementException e)
        {
            e.printStackTrace();
        }
        // Every listed failure is printed and ends as null.
        return null;
    }

    /**
     * An action needs both an id and a title, otherwise it is skipped. The request code (the
     * notification's id times 100 plus the button's index i) and the action id keep each button's
     * PendingIntent distinct, within one notification and across notifications. A missing or
     * unknown icon gives 0.
     */
    private static void addActionButtons(NotificationCompat.Builder builder, JSONArray jsonArray, Context context, String messageId, String trackId,
            Bundle parameters, int notificationId) throws JSONException
    {
        if (jsonArray != null)
        {
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject action = jsonArray.getJSONObject(i);

                // A missing id or title becomes "", which fails the check below, so that entry is
                // skipped without an error.
                String id = (action.has("id")) ? action.getString("id") : "";
                String title = (action.has("title")) ? action.getString("title") : "";
                int icon = 0;
                if (action.has("icon"))
                {
                    icon = getDrawableResourceId(action.getString("icon"), context);
                }

                if (!title.trim().isEmpty() && !id.trim().isEmpty())
                {
                    Intent intent1 = new Intent(context, ChabokNotificationOpenedReceiver.class);
                    intent1.putExtra("CHABOK_ACTION_BUTTON", true);
                    intent1.putExtra("CHABOK_ACTION_ID", id);
                    intent1.putExtra("CHABOK_ACTION_TITLE", title);

                    if (action.has("url"))
                    {
                        intent1.putExtra("CHABOK_ACTION_URL", action.getString("url"));
                    }
                    if (messageId != null)
                    {
                        intent1.putExtra("messageId", messageId);
                    }
                    if (trackId != null)
                    {
                        intent1.putExtra("trackId", trackId);
                    }
                    // The shared extras are copied last, so when they contain messageId or
                    // trackId, they replace the values set just above.
                    if (parameters != null)
                    {
                        intent1.putExtras(parameters);
                    }

                    intent1.putExtra("action_button", true);
                    // The action id doubles as the intent action; with notification id 3 and index
                    // 1 the request code is 301.
                    intent1.setAction(id);
                    PendingIntent actionIntent = PendingIntent.getBroadcast(context, notificationId * 100 + i, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    builder.addAction(icon, title, actionIntent);
                }
            }
        }
    }

    private static int getDrawableResourceId(String n, Context context)
    {
        // Returns 0 for null or an unknown name; otherwise returns the id of the drawable with
        // that name in the app package.
        if (n == null)
        {
            return 0;
        }
        n = n.trim();
        boolean isValid = (n != null && !n.matches("^[0-9]"));
        if (!isValid)
        {
            return 0;
        }
        int id = 0;
        Resources resources = context.getResources();
        if (resources != null)
        {
            String packageName = context.getPackageName();
            if (packageName != null)
            {
                id = resources.getIdentifier(n, "drawable", packageName);
            }
        }

        if (id != 0)
        {
            return id;
        }

        return 0;
    }

    /**
     * Subscribes to the topic.
     * <p>
     *
     * @param topic
     *        The topic's name.
     */
    public static void subscribe(String topic)
    {
        // executeOnExecutor with THREAD_POOL_EXECUTOR lets several subscriptions run at once
        // instead of through AsyncTask's serial default; the call returns immediately.
        new SubscribeTask(topic).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
    }

    /**
     * Unsubscribes from the topic.
     * <p>
     *
     * @param topic
     *        The topic's name.
     */
    public static void unsubscribe(String topic)
    {
        // Runs on the same thread pool as subscribe and returns before the unsubscribe completes.
        new UnsubscribeTask(topic).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
    }

    private static boolean isActionButtonIntent(Intent intent)
    {
        // Null-safe: a null intent or one without the marker is not an action-button intent.
        return intent != null && intent.getBooleanExtra("CHABOK_ACTION_BUTTON", false);
    }

    private static boolean isDismissIntent(Intent intent)
    {
        return (intent != null && intent.getBooleanExtra("CHABOK_DISMISS_NOTIFICATION", false));
    }

    /**
     * Handle click on notification and action button.
     * <p>
     *
     * @param context the context
     * @param intent the intent
     */
    public static void handleClickNotification(Context context, Intent intent)
    {
        long actionTs = System.currentTimeMillis();

        // Intents carrying none of the three markers (dismiss, action button or open) are ignored.
        if (!isDismissIntent(intent) && !isActionButtonIntent(intent) && (intent == null || !intent.hasExtra("CHABOK_NOTIFICATION")))
        {
            PushLog.info(PushLog.DEFAULT_TAG, "----> It's not chabok intent :/ = " + intent);
            return;
        }

        ChabokNotificationAction action = new ChabokNotificationAction();
        // Dismiss is checked before action button, so an intent with both markers counts as a
        // dismissal.
        if (isDismissIntent(intent))
        {
            action.type = ChabokNotificationAction.ActionType.Dismissed;
            PushLog.info(PushLog.DEFAULT_TAG, "----> Notification dismissed " + intent.getExtras());
        }
        else if (isActionButtonIntent(intent))
        {
            action.type = ChabokNotificationAction.ActionType.ActionTaken;
            action.actionID = intent.getStringExtra("CHABOK_ACTION_ID");
            if (intent.hasExtra("CHABOK_ACTION_URL"))
            {
                action.actionUrl = intent.getStringExtra("CHABOK_ACTION_URL");
            }
            PushLog.info(PushLog.DEFAULT_TAG, "----> User tapped on ('" + intent.getStringExtra("CHABOK_ACTION_TITLE") + "') action with id = " + action.actionID + " from the notification");
        }
        else
        {
            action.type = ChabokNotificationAction.ActionType.Opened;
            if (intent.hasExtra("clickUrl"))
            {
                action.actionUrl = intent.getStringExtra("clickUrl");
            }
            PushLog.info(PushLog.DEFAULT_TAG, "----> Notification was tapped on");
        }

        // The event goes on the bus as "clicked", or "dismissed" for a dismissal, and is then
        // reported to the tracker.
        JSONObject data = buildNotificationEvent(intent, actionTs, action);
        ChabokCommunicateEvent ce = new ChabokCommunicateEvent(data, ChabokCommunicateStatus.ClickedNotification);
        if (action.type == ChabokNotificationAction.ActionType.Dismissed)
        {
            ce.status = ChabokCommunicateStatus.DismissedNotification;
        }
        EventBus.getDefault().post(ce);
        NotificationTracker.setDirty(true);

        reportNotificationEvent(data);

        // notificationOpened returning false stops any follow-up; a dismissal never launches
        // anything either.
        boolean prevent = !AdpPushClient.get().notificationOpened(intent.getExtras(), action);
        if (!prevent && !isDismissIntent(intent))
        {
            if (action.type == ChabokNotificationAction.ActionType.ActionTaken)
            {
                // The button's id becomes the broadcast action, and the broadcast carries all the
                // original extras; a button URL is then opened, and no activity is started.
                Intent broadCastIntent = new Intent();
                broadCastIntent.setAction(action.actionID);
                broadCastIntent.replaceExtras(intent);
                context.sendBroadcast(broadCastIntent);

                if (intent.hasExtra("CHABOK_ACTION_URL"))
                {
                    launchUrlFromIntent(context, intent, "CHABOK_ACTION_URL", "----> Start launch action url = ");
                }
                return;
            }
            else
            {
                // A plain tap with "clickUrl" opens the URL instead of the activity.
                if (action.type == ChabokNotificationAction.ActionType.Opened && intent.hasExtra("clickUrl"))
                {
                    launchUrlFromIntent(context, intent, "clickUrl", "----> Start launch click url = ");
                    return;
                }
            }

            try
            {
                // Otherwise the activity chosen from the extras is started with NEW_TASK, since a
                // broadcast context has no task of its own; REORDER_TO_FRONT brings an existing
                // instance forward.
                Class<?> clazz = AdpPushClient.get().getNotifActivityClass(intent.getExtras());
                Intent actionIntent = new Intent(context, clazz);
                actionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                PushLog.info(PushLog.DEFAULT_TAG, "----> Start launching activity = " + clazz);
                context.startActivity(actionIntent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            PushLog.info(PushLog.DEFAULT_TAG, "-- prevent start activity = " + prevent + " , isDismissed = " + isDismissIntent(intent));
        }
    }

    private static void reportNotificationEvent(JSONObject data)
    {
        try
        {
            // The copy is made through toString so that removing keys does not touch the caller's
            // object, which is also posted on the bus; "type" and "dirty" are dropped when
            // present.
            JSONObject jsonObject = new JSONObject(data.toString());
            jsonObject.remove("type");
            jsonObject.remove("dirty");
            NotificationTracker.report(jsonObject);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private static JSONObject buildNotificationEvent(Intent intent, long actionTs, ChabokNotificationAction action)
    {
        // Example for a dismissal:
        // {"type":1,"actionTs":<ms>,"msgId":"m1","trackId":"t1","actionType":"DISMISSED"}; a null
        // action gives "SHOWN" and no "actionId".
        JSONObject data = new JSONObject();
        try
        {
            data.put("type", 1);
            data.put("actionTs", actionTs);
            String messageId = intent.getExtras().getString("messageId", null);
            PushLog.info(TAG, "-- MessageId is " + messageId);
            if (messageId != null)
            {
                data.put("msgId", messageId);
            }
            String trackId = intent.getExtras().getString("trackId");
            PushLog.info(TAG, "-- trackId is " + trackId);
            if (trackId != null)
            {
                data.put("trackId", trackId);
            }

            if (action == null)
            {
                data.put("actionType", "SHOWN");
                return data;
            }

            String actionId = action.actionID;
            if (actionId != null)
            {
                data.put("actionId", actionId);
            }
            if (action.type == ChabokNotificationAction.ActionType.Opened)
            {
                data.put("actionType", "OPENED");
            }
            else if (action.type == ChabokNotificationAction.ActionType.Dismissed)
            {
                data.put("actionType", "DISMISSED");
            }
            else if (action.type == ChabokNotificationAction.ActionType.ActionTaken)
            {
                data.put("actionType", "ACTION_TAKEN");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return data;
    }

    private static void launchUrlFromIntent(Context context, Intent intent, String key, String msg)
    {
        try
        {
            String url = intent.getStringExtra(key);
            if (!url.contains("://"))
            {
                url = "http://" + url;
            }
            Intent action = new Intent(Intent.ACTION_VIEW);
            // The browser opens in a new task and document, and is kept out of the history.
            action.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            action.setData(Uri.parse(url));
            PushLog.info(PushLog.DEFAULT_TAG, msg + url);
            context.startActivity(action);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Static and starting at 0, so ids begin at 1 for each process; sendNotification is the only
     * place that increments it.
     */
    private static int notificationIdCounter = 0;
}
