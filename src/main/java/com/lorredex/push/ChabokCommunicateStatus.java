/*
 * The three notification outcomes a ChabokCommunicateEvent can report.
 */
package com.lorredex.push;

public enum ChabokCommunicateStatus
{
    ShownNotification, ClickedNotification, DismissedNotification
}
