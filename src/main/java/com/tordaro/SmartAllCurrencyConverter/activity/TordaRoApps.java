/*
 * Shows a screen of tappable rows: seven open links through LinkLauncher, and one shares a
 * recommendation text through the system chooser. onCreate inflates the layout, binds each row and
 * routes all their clicks to onClick, which dispatches on the view id. Every link opening and the
 * back press are followed by the same fade/hold transition. The other lifecycle methods only log,
 * and onResume also passes the screen tag to the tracker set up in onCreate.
 */
package com.tordaro.SmartAllCurrencyConverter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.l;
import com.google.android.gms.analytics.r;
import com.google.android.gms.analytics.u;
import com.tordaro.SmartAllCurrencyConverter.R;
import com.tordaro.SmartAllCurrencyConverter.util.LinkLauncher;
import com.tordaro.SmartAllCurrencyConverter.util.DebugLog;

public class TordaRoApps extends Activity implements View.OnClickListener
{
	static final String TAG = "TordaRoApps";
	
	SharedPreferences preferences;
	
	LinearLayout linkLayout01;
	LinearLayout linkLayout02;
	LinearLayout linkLayout04;
	LinearLayout linkLayout05;
	LinearLayout linkLayout06;
	LinearLayout linkLayout07;
	LinearLayout linkLayout08;
	LinearLayout linkLayout09;
	
	l analytics;
	u tracker;
	Context context;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		DebugLog.debug(TAG, "ACC", "onCreate");
		super.onCreate(savedInstanceState);
		
		// Called after super.onCreate but before setContentView, which is still early enough for
		// window features to be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tordaro_apps);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Every id must exist in R.layout.tordaro_apps. A missing one gives null, and the
		// setOnClickListener call below then throws.
		linkLayout01 = (LinearLayout) findViewById(R.id.linearLink01);
		linkLayout02 = (LinearLayout) findViewById(R.id.linearLink02);
		linkLayout04 = (LinearLayout) findViewById(R.id.linearLink04);
		linkLayout05 = (LinearLayout) findViewById(R.id.linearLink05);
		linkLayout06 = (LinearLayout) findViewById(R.id.linearLink06);
		linkLayout07 = (LinearLayout) findViewById(R.id.linearLink07);
		linkLayout08 = (LinearLayout) findViewById(R.id.linearLink08);
		linkLayout09 = (LinearLayout) findViewById(R.id.linearLink09);
		
		// All eight rows share this activity as their listener, so onClick has to tell them apart
		// by view id.
		linkLayout01.setOnClickListener(this);
		linkLayout02.setOnClickListener(this);
		linkLayout04.setOnClickListener(this);
		linkLayout05.setOnClickListener(this);
		linkLayout06.setOnClickListener(this);
		linkLayout07.setOnClickListener(this);
		linkLayout08.setOnClickListener(this);
		linkLayout09.setOnClickListener(this);
		
		context = getApplicationContext();
		
		analytics = l.a(context);
		tracker = analytics.a(R.xml.analytics_config);
	}
	
	/**
	 * Handles taps on the link rows.
	 */
	@Override
	public void onClick(View view)
	{
		// Each case matches an id registered in onCreate; a tapped view with no matching case
		// falls to default and nothing happens.
		switch(view.getId())
		{
			case R.id.linearLink01:
				LinkLauncher.openLink01(TordaRoApps.this);
				// Follows every LinkLauncher call so each link uses the same fade/hold transition.
				overridePendingTransition(R.anim.fade, R.anim.hold);
				break;
				
			case R.id.linearLink02:
				LinkLauncher.openLink02(TordaRoApps.this);
				overridePendingTransition(R.anim.fade, R.anim.hold);
				break;
				
			case R.id.linearLink04:
				LinkLauncher.openLink04(TordaRoApps.this);
				overridePendingTransition(R.anim.fade, R.anim.hold);
				break;
				
			case R.id.linearLink05:
				LinkLauncher.openLink05(TordaRoApps.this);
				overridePendingTransition(R.anim.fade, R.anim.hold);
				break;
				
			case R.id.linearLink06:
				LinkLauncher.openLink06(TordaRoApps.this);
				overridePendingTransition(R.anim.fade, R.anim.hold);
				break;
				
			case R.id.linearLink07:
				LinkLauncher.openLink07(TordaRoApps.this);
				overridePendingTransition(R.anim.fade, R.anim.hold);
				break;
				
			case R.id.linearLink08:
				LinkLauncher.openLink08(TordaRoApps.this);
				overridePendingTransition(R.anim.fade, R.anim.hold);
				break;
				
			case R.id.linearLink09:
				try
				{
					String subject = getString(R.string.text_app_recommend1);
					// The body is three strings joined by blank lines, e.g. "A", "B", "C" give
					// "A\n\nB\n\nC"; the subject also fills EXTRA_TITLE.
					String text = getString(R.string.text_app_recommend2) + "\n\n" + getString(R.string.text_app_recommend3) + "\n\n" + getString(R.string.text_app_recommend4);
					
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.putExtra(Intent.EXTRA_SUBJECT, subject);
					intent.putExtra(Intent.EXTRA_TITLE, subject);
					intent.putExtra(Intent.EXTRA_TEXT, text);
					// text/plain lets any app that accepts a plain-text ACTION_SEND offer itself
					// in the chooser.
					intent.setType("text/plain");
					
					// createChooser shows the picker on every tap, titled with text_recommend,
					// instead of going straight to a default app.
					startActivity(Intent.createChooser(intent, getString(R.string.text_recommend)));          
				}
				catch (Exception e)
				{
					// Any failure while building or starting the share is only printed; the screen
					// stays open and the tap has no other effect.
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// super.onBackPressed is not called; finish closes the activity so the animation can be
		// set right after it.
		finish();
		
		overridePendingTransition(R.anim.fade, R.anim.hold);
	}
	
	/**
	 * Called when activity tearing down.
	 */
	@Override
	protected void onDestroy()
	{
		DebugLog.debug(TAG, "ACC", "onDestroy()");
		super.onDestroy();
	}
	
	/**
	 * Called when another activity comes in front of. That is activity has
	 * partially shown at front.
	 */
	@Override
	protected void onPause()
	{
		DebugLog.debug(TAG, "ACC", "onPause()");
		super.onPause();
	}
	
	/**
	 * Activity will resume when this activity is shown at the screen.
	 */
	@Override
	protected void onResume()
	{
		DebugLog.debug(TAG, "ACC", "onResume()");
		super.onResume();
		
		DebugLog.debug(TAG, "ACC", "onResume()" + "ACC#" + TAG);
		// The screen tag is "ACC#TordaRoApps", sent on every resume.
		tracker.a("ACC#" + TAG);
		tracker.a(new r().a());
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
