/*
 * Plain holder of what the user did with a notification: the action type, plus the tapped action's
 * id and URL.
 */
package com.lorredex.push;

/**
 * What the user did with a notification.
 */
public class ChabokNotificationAction
{
    public enum ActionType
    {
        Opened, Dismissed, ActionTaken
    }

    public ActionType type;
    public String actionID;
    public String actionUrl;
}
