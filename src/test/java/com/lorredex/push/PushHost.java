/*
 * Robolectric base for the push tests. startApp creates PushInitProvider and the
 * ChabokFirebaseMessaging service and registers a Recorder on the default EventBus; stopApp undoes
 * both. deliver turns alternating key and value strings into a RemoteMessage for
 * onMessageReceived. It then waits on the service's static scheduler, read by reflection. posted
 * reads back what the shadow NotificationManager holds.
 */
package com.lorredex.push;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import de.greenrobot.event.EventBus;

/**
 * The host's part for the tests: Android starts the module and its service, the messaging host
 * delivers; events posted on the bus are collected.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PushHost
{
    protected Application app;
    protected ChabokFirebaseMessaging service;
    /** Collects the events posted on the bus. */
    public static class Recorder
    {
        /**
         * Same list object as the events field below, so tests read what the recorder gathered.
         */
        final List<Object> events = new ArrayList<>();

        /**
         * greenrobot EventBus delivers to methods named onEvent, and the Object parameter makes
         * this one receive every posted event.
         */
        public void onEvent(Object event)
        {
            events.add(event);
        }
    }

    private final Recorder recorder = new Recorder();
    protected final List<Object> events = recorder.events;
    private ServiceController<ChabokFirebaseMessaging> controller;

    @Before
    public void startApp()
    {
        app = RuntimeEnvironment.getApplication();
        // The provider is created before the service, as at app start, so the module is set up
        // first.
        Robolectric.buildContentProvider(PushInitProvider.class).create();
        controller = Robolectric.buildService(ChabokFirebaseMessaging.class).create();
        service = controller.get();
        EventBus.getDefault().register(recorder);
    }

    @After
    public void stopApp()
    {
        // The default bus is a process-wide singleton, so the recorder must be unregistered or it
        // would keep collecting in later tests.
        EventBus.getDefault().unregister(recorder);
        controller.destroy();
    }

    /** Delivers a message and waits for its notification task. */
    protected void deliver(String... keysAndValues) throws Exception
    {
        receive(keysAndValues);
        // Submitting an empty task and waiting on it lets the notification tasks queued before it
        // finish.
        scheduler().submit(() -> { }).get();
    }

    /** Delivers a message without waiting. */
    protected void receive(String... keysAndValues)
    {
        Map<String, String> data = new HashMap<>();
        // Keys sit at even indexes with their values right after. ("title", "Hi") gives
        // {title=Hi}, a repeated key keeps its last value, and an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2)
        {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage("sender", data));
    }

    /** The thread the notification tasks run on. */
    protected static ExecutorService scheduler() throws Exception
    {
        // The field is static, hence get(null); setAccessible lets the test read it whatever its
        // visibility.
        Field f = ChabokFirebaseMessaging.class.getDeclaredField("scheduler");
        f.setAccessible(true);
        return (ExecutorService) f.get(null);
    }

    protected List<Notification> posted()
    {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    protected Notification posted(String title)
    {
        for (Notification n : posted())
        {
            // String.valueOf turns a missing title into the text null instead of throwing.
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE))))
            {
                return n;
            }
        }
        // Fails the test, naming the title that was looked for.
        throw new AssertionError("not posted: " + title);
    }
}
