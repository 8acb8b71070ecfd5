/*
 * Runs the post-boot notification restore as queued background work. enqueueWork schedules it
 * under a fixed job ID. onHandleWork then reads two settings from the default shared preferences
 * and posts the status-bar link notification and the exchange-rate preview notification. Errors
 * while reading or posting are caught and logged, so the job finishes either way.
 */
package com.tordaro.SmartAllCurrencyConverter.services;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.preference.PreferenceManager;

import com.tordaro.SmartAllCurrencyConverter.utils.Logger;
import com.tordaro.SmartAllCurrencyConverter.utils.TordaRoNotificationManager;

public class DeviceBootReceiverJobIntentService extends JobIntentService {

    static final String LOG_TAG1 = "DeviceBootReceiverJobIntentService";
    static final String LOG_TAG2 = "ACC";
    /**
     * JobIntentService job ID for this class; every enqueue for this service must pass the same
     * value.
     */
    static final int JOB_ID = 1000;

    public static void enqueueWork(Context context, Intent work) {
        Logger.d(LOG_TAG1, LOG_TAG2, "enqueueWork()");
        enqueueWork(context, DeviceBootReceiverJobIntentService.class, JOB_ID, work);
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
    protected void onHandleWork(@NonNull Intent intent) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onHandleWork()");

        try {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // The setting is stored as a string, so "2" parses to 2. A non-numeric value throws
            // NumberFormatException, which the catch logs, and the preview notification below is
            // then skipped as well.
            int statusBarIntegration = Integer.parseInt(defaultSharedPreferences.getString("PREFERENCE_STATUSBAR_INTEGRATION", "0"));
            TordaRoNotificationManager.sendNotificationForNotiLink(getApplicationContext(), statusBarIntegration);

            boolean isShowingExchangeRateStatus = defaultSharedPreferences.getBoolean("PREFERENCE_SHOW_EXCHANGE_RATE_STATUS", true);
            // Defaults to true, so the preview is requested when the user has never set this
            // preference.
            TordaRoNotificationManager.sendNotificationForACCPreview(getApplicationContext(), isShowingExchangeRateStatus);
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }
}
