/*
 * Listens for the boot-completed broadcast and hands the work to
 * DeviceBootReceiverJobIntentService, which restores the app's notifications. Other actions are
 * ignored, and a failure to enqueue is only logged.
 */
package com.tordaro.SmartAllCurrencyConverter.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tordaro.SmartAllCurrencyConverter.utils.Logger;

import java.util.Objects;

public class DeviceBootReceiver extends BroadcastReceiver {

    final String LOG_TAG1 = "DeviceBootReceiver";
    final String LOG_TAG2 = "ACC";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (Objects.equals(intent.getAction(), Intent.ACTION_BOOT_COMPLETED)) {
            try {
                // An empty Intent is enough here because the job reads all its inputs from shared
                // preferences, not from extras.
                DeviceBootReceiverJobIntentService.enqueueWork(context, new Intent());
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }

            Logger.d(LOG_TAG1, LOG_TAG2, "onReceive()");
        }
    }
}
