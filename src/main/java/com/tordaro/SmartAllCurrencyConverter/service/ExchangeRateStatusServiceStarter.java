/*
 * An Android service that only logs its creation, bind and unbind callbacks under one fixed tag
 * and does no other work.
 */
package com.tordaro.SmartAllCurrencyConverter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tordaro.SmartAllCurrencyConverter.utils.Logger;

public class ExchangeRateStatusServiceStarter extends Service {

    public ExchangeRateStatusServiceStarter() {

    }

    public boolean onUnbind(Intent intent) {
        Logger.d("ExchangeRateStatusServiceStarter", "ACC", "onUnbind() ");

        // The base Service returns false here, so onRebind is not called for later binds.
        return super.onUnbind(intent);
    }


    @Override
    public IBinder onBind( Intent intent ) {
        Logger.d("ExchangeRateStatusServiceStarter", "ACC", "onBind() ");
        // A null binder gives binding clients no interface to call.
        return null;
    }


    @Override
    public void onCreate() {
        Logger.d("ExchangeRateStatusServiceStarter", "ACC", "onCreate() ");
    }

}
