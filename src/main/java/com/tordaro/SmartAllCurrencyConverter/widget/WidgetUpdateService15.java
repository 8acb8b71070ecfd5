/*
 * Android service that logs the time whenever it is started and then asks WidgetProvider15 to
 * update its widgets, using a context saved earlier by the static registerAppWidgetIds method.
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

public class WidgetUpdateService15 extends Service {
	private DateFormat timeFormat;
	/**
	 * Static, so the value set by registerAppWidgetIds is shared with whichever instance the
	 * system later creates.
	 */
	private static Context context;
	private static int[] appWidgetIds;

	public WidgetUpdateService15() {
		this.timeFormat = SimpleDateFormat.getTimeInstance(
				DateFormat.MEDIUM, Locale.getDefault());
	}

	public static void registerAppWidgetIds(Context context, int[] appWidgetIds) {
		DebugLog.debug("WidgetUpdateService15", "ACC", "regAppWidgetIds()");
		
		WidgetUpdateService15.context = context;
		WidgetUpdateService15.appWidgetIds = appWidgetIds;
	}

	@Override
	public IBinder onBind(Intent intent) {
		DebugLog.debug("WidgetUpdateService15", "ACC", "onBind()");
		
		// A null binder lets the service be started but not bound.
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		// The HHmm value becomes an integer, so 14:30 logs as 1430 and 00:07 logs as 7.
		DebugLog.debug("WidgetUpdateService15", "ACC",
						"Onstart: " + Integer.parseInt(new SimpleDateFormat("HHmm", Locale.KOREA).format(new Date())) + " ... " + timeFormat.format(new Date()));
		
		// Relies on the static context, which is still null if registerAppWidgetIds has not been
		// called.
		WidgetProvider15.updateWidgets(context);
	}
}
