/*
 * A started service that restores the notifications when DeviceBootReceiverNew starts it after
 * boot. onStartCommand creates the notification channel on Android 8.0 and later. It then reads
 * the same two preferences as the job service and posts the link and preview notifications,
 * logging any failure instead of propagating it. Binding is not supported, and the other lifecycle
 * callbacks only log.
 */
package com.tordaro.SmartAllCurrencyConverter.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import androidx.preference.PreferenceManager;

import com.tordaro.SmartAllCurrencyConverter.utils.Logger;
import com.tordaro.SmartAllCurrencyConverter.utils.TordaRoNotificationManager;

public class DeviceBootReceiverServiceNew extends Service {

    static final String LOG_TAG1 = "DeviceBootReceiverServiceNew";
    static final String LOG_TAG2 = "ACC";

    @Override
    public IBinder onBind(Intent intent) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onBind()");

        // Returning null refuses binding, so this service is used only through startService.
        return null;
    }

    @Override
    public void onCreate() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate()");

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onDestroy()");

        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onRebind()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        //  O(Android 8.x) 버전 이상부터는 채널 성정이 필요함
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Logger.d(LOG_TAG1, LOG_TAG2, "onStartCommand() createChannel()");

                // Channel creation has its own try block, so a failure here still lets the
                // notifications below be attempted.
                TordaRoNotificationManager.createChannel(this);
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
        }

        try {
            // A non-numeric stored string makes parseInt throw, which skips both notifications;
            // the catch logs it.
            int statusBarIntegration = Integer.parseInt(defaultSharedPreferences.getString("PREFERENCE_STATUSBAR_INTEGRATION", "0"));
            TordaRoNotificationManager.sendNotificationForNotiLink(getApplicationContext(), statusBarIntegration);

            boolean isShowingExchangeRateStatus = defaultSharedPreferences.getBoolean("PREFERENCE_SHOW_EXCHANGE_RATE_STATUS", true);
            TordaRoNotificationManager.sendNotificationForACCPreview(getApplicationContext(), isShowingExchangeRateStatus);

            Logger.d(LOG_TAG1, LOG_TAG2, "onStartCommand() Exception 안남");
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent. That is harmless here because the
        // intent is never read, and the notifications are posted again.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onUnbind()");

        // Returning false means onRebind is not requested when clients bind again.
        return false;
    }
}
