/*
 * Holds one notification's content for posting. The id, title, text and badge are fixed, the
 * extras keep the message's data, and the track id, topic, sound and alert flag can be set
 * afterwards. A Map of data is copied into a new Bundle of strings, and the sound starts as the
 * extras' sound entry.
 */
package com.lorredex.push;

import android.os.Bundle;

import java.util.Map;

/**
 * A notification to post: its message id, title, text, badge and the message's data as extras.
 */
public class ChabokNotification
{
    private final String id;
    private final String title;
    private final String text;
    private final int badge;
    private final Bundle extras;
    private String trackId;
    private String topicName;
    private String sound;
    /**
     * Alert stays on until setAlert(false).
     */
    private boolean alert = true;

    public ChabokNotification(String id, String title, String text, int badge, Bundle extras)
    {
        this.id = id;
        this.title = title;
        this.text = text;
        this.badge = badge;
        this.extras = extras;
        // Null extras leave the sound null; otherwise it is the string under sound, or null if
        // that key is absent.
        this.sound = extras == null ? null : extras.getString("sound");
    }

    public ChabokNotification(String id, String title, String text, int badge, Map<String, String> data)
    {
        this(id, title, text, badge, toBundle(data));
    }

    /**
     * Each entry becomes a string extra, e.g. {title=Hi} gives a Bundle whose title is Hi; a null
     * map throws NullPointerException.
     */
    private static Bundle toBundle(Map<String, String> data)
    {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> e : data.entrySet())
        {
            bundle.putString(e.getKey(), e.getValue());
        }
        return bundle;
    }

    public String getId()
    {
        return id;
    }

    public String getText()
    {
        return text;
    }

    public Bundle getExtras()
    {
        return extras;
    }

    /**
     * A message of the module's own connection; messages from the messaging host have none.
     */
    public PushMessage getMessage()
    {
        return null;
    }

    public String getTrackId()
    {
        return trackId;
    }

    public void setTrackId(String trackId)
    {
        this.trackId = trackId;
    }

    public String getTopicName()
    {
        return topicName;
    }

    public void setTopicName(String topicName)
    {
        this.topicName = topicName;
    }

    public String getSound()
    {
        return sound;
    }

    public void setSound(String sound)
    {
        this.sound = sound;
    }

    public boolean isAlert()
    {
        return alert;
    }

    public void setAlert(boolean alert)
    {
        this.alert = alert;
    }
}
