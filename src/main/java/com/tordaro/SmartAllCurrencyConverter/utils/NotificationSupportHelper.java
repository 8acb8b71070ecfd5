/*
 * Provides an empty static hook that createChannel calls before each channel step.
 */
package com.tordaro.SmartAllCurrencyConverter.utils;

public abstract class NotificationSupportHelper {
    public static void initNotificationSupport() {
    }
}
