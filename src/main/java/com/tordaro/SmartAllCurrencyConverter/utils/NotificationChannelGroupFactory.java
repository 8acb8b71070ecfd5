/*
 * Builds an Android NotificationChannelGroup from an id and display name through one static call,
 * which needs API level 26.
 */
package com.tordaro.SmartAllCurrencyConverter.utils;

import android.app.NotificationChannelGroup;

public abstract class NotificationChannelGroupFactory {
    public static NotificationChannelGroup createChannelGroup(String groupId, CharSequence groupName) {
        return new NotificationChannelGroup(groupId, groupName);
    }
}
