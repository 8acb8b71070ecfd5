/*
 * Keeps one ongoing status-bar notification in step with the status-bar integration setting.
 * onReceive reads the setting from preferences after boot, or from the extras of the
 * UPDATE_STATUSBAR_INTEGRATION broadcast that AppSettings sends. Both paths call
 * updateNotification, which shows, updates or cancels notification id 0. The Notification object
 * is built once and reused by later calls on the same receiver instance.
 */
package com.tordaro.SmartAllCurrencyConverter.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.tordaro.SmartAllCurrencyConverter.R;
import com.tordaro.SmartAllCurrencyConverter.util.Device;

public class StatusBarReceiver extends BroadcastReceiver
{	
	private Notification cachedNotification;
	
	/**
	 * synchronized guards cachedNotification so two concurrent calls cannot both build it.
	 */
	private synchronized void updateNotification(Context context, int status, int appearText, boolean inversed)
	{
		Notification notification = cachedNotification;			
		if (notification == null)
		{
			notification = new Notification();
			// The ongoing and no-clear flags keep the user from dismissing the notification; only
			// the cancel below removes it.
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.flags |= Notification.FLAG_NO_CLEAR;
			
			notification.contentView = new RemoteViews(context.getPackageName(), R.layout.status_bar_event);
			notification.contentView.setImageViewResource(R.id.image1, R.drawable.icon72);
			
			cachedNotification = notification;
		}
		
		Intent intent = new Intent();
		intent.setClassName("com.tordaro.SmartAllCurrencyConverter", "com.tordaro.SmartAllCurrencyConverter.CurrencyConverter");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Tapping the notification opens the CurrencyConverter activity in a new task.
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
		
		notification.contentIntent = pi;
		
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 0 is shared with the notify below, so each update replaces the same notification.
		if (status == 0)
		{
			// hide
			nm.cancel(0);
		}
		else
		{
			// show
			boolean isDevicePortrait = status != 1;
			
			// Any status other than 0 or 1 counts as portrait, including -1 from a missing extra.
			// Example: status 1 gives ic_placeholder and the fixed timestamp, while status 2 gives
			// icon72 and the current time.
			int iconResId = isDevicePortrait ? R.drawable.icon72 : R.drawable.ic_placeholder;
			notification.icon = iconResId;
			
			long visibleTime;
			if (Device.sdkVersion >= 9)
			{
				visibleTime = -Long.MAX_VALUE;
			}
			else
			{
				visibleTime = Long.MAX_VALUE;
			}
			// Portrait uses the current time; otherwise a fixed extreme timestamp, chosen by SDK
			// level, is used.
			notification.when = isDevicePortrait ? System.currentTimeMillis() : visibleTime;
			
			nm.notify(0, notification);
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		
		if (Intent.ACTION_BOOT_COMPLETED.equals(action))
		{
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			// The default of -1 and the status > 0 check mean nothing is shown at boot when the
			// setting is unset or 0; a non-numeric value throws NumberFormatException.
			int status = Integer.parseInt(preferences.getString("PREFERENCE_STATUSBAR_INTEGRATION", "-1"));
			
			if (status > 0)
			{
				int appearText = Integer.parseInt(preferences.getString("PREFERENCE_APPEARANCE", "0"));
				boolean inversed = preferences.getBoolean("PREFERENCE_INVERSE_VIEW_COLOR", false);
				updateNotification(context, status, appearText, inversed);
			}
			return;
		}
		
		if ("com.tordaro.SmartAllCurrencyConverter.UPDATE_STATUSBAR_INTEGRATION".equals(action))
		{
			int status = intent.getIntExtra("status", -1);
			int appearText = intent.getIntExtra("appearence", 0);
			boolean inversed = intent.getBooleanExtra("inversed", false);
			
			updateNotification(context, status, appearText, inversed);
			
			return;
		}
		
		if ("com.tordaro.SmartAllCurrencyConverter.START_QS".equals(action))
		{
			// nothing is done for this action
		}
	}
}
