/*
 * Posts createNotificationEvent objects on the default EventBus. It checks that the module turns
 * each into a notification, unless the event was cancelled before posting.
 */
package com.lorredex.push;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorredex.push.example.ExampleActivity;

import org.junit.Test;

import de.greenrobot.event.EventBus;

public class CreateNotificationEventTest extends PushHost
{
    /**
     * Builds the intent with the extras a push message carries, using a messageId based on the
     * title so each event's id differs.
     */
    private createNotificationEvent event(String title)
    {
        Intent intent = new Intent();
        intent.putExtra("messageId", "ce-" + title);
        intent.putExtra("title", title);
        intent.putExtra("message", "x");
        return new createNotificationEvent(intent, new createNotificationEvent.Handler(ExampleActivity.class));
    }

    @Test
    public void postedEventBecomesNotification()
    {
        EventBus.getDefault().post(event("Asked"));
        // There is no scheduler wait here, so the notification must exist as soon as post returns.
        posted("Asked");
    }

    @Test
    public void canceledEventPostsNothing()
    {
        createNotificationEvent event = event("Canceled");
        // Cancelling before post is what suppresses the notification.
        event.cancel();
        EventBus.getDefault().post(event);
        assertTrue(posted().isEmpty());
    }
}
