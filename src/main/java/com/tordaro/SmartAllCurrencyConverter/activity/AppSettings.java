/*
 * Shows the app's settings screen and turns changes to the status-bar settings into a broadcast.
 * On each resume it loads the preference UI, as a fragment on API 11 and up or from the XML
 * resource below that, then registers itself as the shared-preference listener, which onPause
 * unregisters. When one of the three status-bar keys changes, broadcastStatusbarState reads all
 * three current values and sends them to StatusBarReceiver. The back key and the
 * "finishAppSettings" preference both close the screen with the same fade/hold animation.
 */
package com.tordaro.SmartAllCurrencyConverter.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Window;

import com.google.android.gms.analytics.l;
import com.google.android.gms.analytics.r;
import com.google.android.gms.analytics.u;
import com.tordaro.SmartAllCurrencyConverter.R;
import com.tordaro.SmartAllCurrencyConverter.util.DebugLog;

public class AppSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener
{
	static final String TAG = "AppSettings";
	
	static int settingsXml = R.xml.app_settings;
	SharedPreferences preferences;
	
	String backgroundTheme;
	
	l analytics;
	u tracker;
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features have to be requested before any content is set; setContentView only runs
		// later, in onResume.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		context = getApplicationContext();
		
		analytics = l.a(context);
		tracker = analytics.a(R.xml.analytics_config);
	}
	
	protected void loadPreferences()
	{
		addPreferencesFromResource(settingsXml);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void showPreferenceFragment()
	{
		getFragmentManager().beginTransaction().replace(android.R.id.content, new PreferencesFragment()).commit();
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		DebugLog.debug(TAG, "ACC", "onPreferenceClick()");
		
		// Only the key "finishAppSettings" closes the screen; the method returns true for every
		// preference, so each click counts as handled.
		if (preference.getKey().equals("finishAppSettings"))
		{
			finish();
			// Set straight after finish so the closing activity uses these animations instead of
			// the default transition.
			overridePendingTransition(R.anim.fade, R.anim.hold);
		}
		
		return true;
	}
	
	@Override
	public void onBackPressed()
	{
		// super.onBackPressed is not called; finish closes the activity so the animation can be
		// set right after it, the same way as the preference click does.
		finish();
		
		overridePendingTransition(R.anim.fade, R.anim.hold);
	}
	
	/**
	 * Remove the shared preference listener.
	 */
	@Override
	protected void onPause()
	{
		DebugLog.debug(TAG, "ACC", "onPause");
		super.onPause();
		
		// Pairs with the registration in onResume, so changes are only observed while this screen
		// is in the foreground.
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
	}
	
	/**
	 * Set the shared preference listener.
	 */
	@Override
	protected void onResume()
	{
		DebugLog.debug(TAG, "ACC", "onResume");
		super.onResume();
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			// Build.VERSION_CODES.HONEYCOMB
			showPreferenceFragment();
		}
		else
		{
			loadPreferences();
		}
		
		setContentView(R.layout.app_settings);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
		
		// A transparent list with a zero cache colour hint lets the layout's background show
		// through, also while the list scrolls.
		getListView().setBackgroundColor(Color.TRANSPARENT);
		getListView().setCacheColorHint(0);
		
		// Falls back to "A" when no theme has been saved.
		backgroundTheme = preferences.getString("PREFERENCE_BACKGROUND_THEME", "A");
		
		DebugLog.debug(TAG, "ACC", "onResume()" + "ACC#" + TAG);
		tracker.a("ACC#" + TAG);
		tracker.a(new r().a());
	}
	
	/*
	 * @see
	 * android.content.SharedPreferences.OnSharedPreferenceChangeListener#
	 * onSharedPreferenceChanged
	 * (android.content.SharedPreferences, java.lang.String)
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key)
	{
		DebugLog.debug(TAG, "ACC", "DEVTAG0930 onSharedPreferenceChanged() - key : " + key);
		
		// Any of the three keys resends the whole state, not just the changed value, so the
		// receiver always gets a matching set.
		if ("PREFERENCE_STATUSBAR_INTEGRATION".equals(key) || "PREFERENCE_APPEARANCE".equals(key) || "PREFERENCE_INVERSE_VIEW_COLOR".equals(key))
		{
			broadcastStatusbarState(preferences);
		}
	}
	
	private void broadcastStatusbarState(SharedPreferences preferences)
	{
		DebugLog.debug(TAG, "ACC", "updateStatusbarShortcut() DEVTAG0930");
		
		// Both list values are stored as strings and parsed here; a missing key gives 0, which
		// StatusBarReceiver treats as hide, and a non-numeric value throws NumberFormatException.
		// Example: a stored "2" becomes status 2, and the receiver then shows the notification
		// with icon72.
		int status = Integer.parseInt(preferences.getString("PREFERENCE_STATUSBAR_INTEGRATION", "0"));
		int appearText = Integer.parseInt(preferences.getString("PREFERENCE_APPEARANCE", "0"));
		boolean inversed = preferences.getBoolean("PREFERENCE_INVERSE_VIEW_COLOR", false);
		
		Intent intent = new Intent("com.tordaro.SmartAllCurrencyConverter.UPDATE_STATUSBAR_INTEGRATION");
		intent.putExtra("status", status);
		// The extra name "appearence" must match the key StatusBarReceiver reads, spelling
		// included.
		intent.putExtra("appearence", appearText);
		intent.putExtra("inversed", inversed);
		
		sendBroadcast(intent);
	}
	
	/**
	 * Called when activity start-up.
	 */
	@Override
	protected void onStart()
	{
		DebugLog.debug(TAG, "ACC", "onStart()");
		super.onStart();
	}
	
	/**
	 * Called when activity shut-down.
	 */
	@Override
	protected void onStop()
	{
		DebugLog.debug(TAG, "ACC", "onStop()");
		super.onStop();
	}
	
}
