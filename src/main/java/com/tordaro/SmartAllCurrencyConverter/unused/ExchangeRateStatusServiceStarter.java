/*
 * Android service whose lifecycle callbacks only write debug logs; it holds no state and starts no
 * work.
 */
package com.tordaro.SmartAllCurrencyConverter.unused;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import common.Logger;

public class ExchangeRateStatusServiceStarter extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		Logger.debug("ExchangeRateStatusServiceStarter", "ACC", "onBind() ");
		// Returning null refuses every bind request, so clients can start it but never bind.
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logger.debug("ExchangeRateStatusServiceStarter", "ACC", "onUnbind() ");
		return super.onUnbind(intent);
	}

	@Override
	public void onCreate() {
		Logger.debug("ExchangeRateStatusServiceStarter", "ACC", "onCreate() ");
	}
}
