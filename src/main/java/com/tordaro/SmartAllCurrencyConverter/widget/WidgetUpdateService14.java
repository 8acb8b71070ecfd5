/*
 * Android service that, on each start, logs the time and has WidgetProvider14 refresh its widgets,
 * using a context saved beforehand through the static registerAppWidgetIds call.
 */
package com.tordaro.SmartAllCurrencyConverter.widget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.tordaro.SmartAllCurrencyConverter.util.DebugLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WidgetUpdateService14 extends Service {
	private DateFormat timeFormat;
	/**
	 * Static, so the value set by registerAppWidgetIds is shared with whichever instance the
	 * system later creates.
	 */
	private static Context context;
	private static int[] appWidgetIds;

	public WidgetUpdateService14() {
		this.timeFormat = SimpleDateFormat.getTimeInstance(
				DateFormat.MEDIUM, Locale.getDefault());
	}

	public static void registerAppWidgetIds(Context context, int[] appWidgetIds) {
		DebugLog.debug("WidgetUpdateService14", "ACC", "regAppWidgetIds()");
		
		WidgetUpdateService14.context = context;
		WidgetUpdateService14.appWidgetIds = appWidgetIds;
	}

	@Override
	public IBinder onBind(Intent intent) {
		DebugLog.debug("WidgetUpdateService14", "ACC", "onBind()");
		
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		// Parsing HHmm as an integer drops a leading zero, so 09:05 logs as 905.
		DebugLog.debug("WidgetUpdateService14", "ACC",
						"Onstart: " + Integer.parseInt(new SimpleDateFormat("HHmm", Locale.KOREA).format(new Date())) + " ... " + timeFormat.format(new Date()));
		
		// Passes the static context, which stays null unless registerAppWidgetIds ran first.
		WidgetProvider14.updateWidgets(context);
	}
}
