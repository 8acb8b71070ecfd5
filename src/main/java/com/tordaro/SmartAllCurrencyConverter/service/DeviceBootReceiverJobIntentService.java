/*
 * Restores status-bar settings as queued background work. enqueue submits an intent under a fixed
 * job id, and onHandleWork reads the two saved status-bar preferences and passes each to
 * StatusBarHelper with the application context.
 */
package com.tordaro.SmartAllCurrencyConverter.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.JobIntentService;
import androidx.preference.PreferenceManager;

import i0.Logger;
import i0.StatusBarHelper;

public class DeviceBootReceiverJobIntentService extends JobIntentService {
	
	final String logTag = "ACC";
	final String tagName = "DeviceBootReceiverJobIntentService";
	final Handler mainHandler = new Handler(Looper.getMainLooper());
        
	@Override
    public void onCreate() {
        Logger.debug(tagName, logTag, "onCreate()");
		super.onCreate();
    }

	@Override
    protected void onHandleWork(Intent intent) {
		Logger.debug(tagName, logTag, "onHandleWork()");
		
		try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            // The integration mode is stored as a string and parsed to an int, defaulting to "0";
            // a non-numeric value throws, is caught below, and skips both StatusBarHelper calls.
            int statusBarIntegration = Integer.parseInt(sharedPreferences.getString("PREFERENCE_STATUSBAR_INTEGRATION", "0"));
            StatusBarHelper.setStatusBarIntegration(getApplicationContext(), statusBarIntegration);

            // The exchange-rate status flag defaults to true when it was never saved.
            boolean showExchangeRateStatus = sharedPreferences.getBoolean("PREFERENCE_SHOW_EXCHANGE_RATE_STATUS", true);
            StatusBarHelper.setShowExchangeRateStatus(getApplicationContext(), showExchangeRateStatus);

        } catch (Exception e) {
	    	e.printStackTrace();
        }
    }
    
    public static void enqueue(Context context, Intent intent) {
		Logger.debug("DeviceBootReceiverJobIntentService", "ACC", "enqueueWork()");
		// JobIntentService expects one job id for all work enqueued to a given service class, so
		// 1000 should stay fixed.
		enqueueWork(context, DeviceBootReceiverJobIntentService.class, 1000, intent);
    }
    
	@Override
    public void onDestroy() {
		Logger.debug(tagName, logTag, "onDestroy()");
        super.onDestroy();
    }
	
}
