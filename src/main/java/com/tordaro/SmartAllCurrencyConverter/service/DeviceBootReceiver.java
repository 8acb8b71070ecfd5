/*
 * On the boot-completed broadcast, hands an empty intent to DeviceBootReceiverJobIntentService and
 * logs; broadcasts with any other action are ignored.
 */
package com.tordaro.SmartAllCurrencyConverter.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import i0.Logger;

public class DeviceBootReceiver extends BroadcastReceiver {
	final String logTag = "ACC";
	final String tagName = "DeviceBootReceiver";
		
	@Override
	public void onReceive(Context context, Intent intent) {
		// equals is called on getAction(), so the broadcast must carry an action.
		if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			try {
                Intent servicesIntent = new Intent();
                DeviceBootReceiverJobIntentService.enqueue(context, servicesIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
			Logger.debug(tagName, logTag, "onReceive()");
		}	
	}
}
