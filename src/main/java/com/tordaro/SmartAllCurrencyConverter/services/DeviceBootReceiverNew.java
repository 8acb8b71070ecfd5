package com.tordaro.SmartAllCurrencyConverter.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tordaro.SmartAllCurrencyConverter.utils.Logger;

import java.util.Objects;

/**
 * Starts DeviceBootReceiverServiceNew at boot instead of enqueueing a job.
 */
public class DeviceBootReceiverNew extends BroadcastReceiver {

    final String LOG_TAG1 = "DeviceBootReceiverNew";
    final String LOG_TAG2 = "ACC";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onReceive()");

        try {
            if (Objects.equals(intent.getAction(), Intent.ACTION_BOOT_COMPLETED)) {
                Intent deviceBootReceiverServiceNew = new Intent(context, DeviceBootReceiverServiceNew.class);

                // From Android 8.0 the system may refuse a start from the background (the exception
                // is logged); DeviceBootReceiver's job restores the notifications as well.
                context.startService(deviceBootReceiverServiceNew);
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }
}
