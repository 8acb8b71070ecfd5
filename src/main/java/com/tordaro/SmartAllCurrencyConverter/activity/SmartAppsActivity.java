/*
 * Shows a screen of link rows, one for each companion app plus a share entry, and sends each tap
 * to the matching AppLauncher call. onCreate inflates the smart_apps layout, finds each row by id,
 * keeps it in a field and registers the activity itself as the click listener. onClick then tells
 * the rows apart by view id. The lifecycle overrides only log and hand on to the framework, and
 * Back closes the screen.
 */
package com.tordaro.SmartAllCurrencyConverter.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.preference.PreferenceManager;

import com.tordaro.SmartAllCurrencyConverter.R;

import i0.AppLauncher;
import i0.Logger;

public class SmartAppsActivity extends Activity implements OnClickListener
{
	SharedPreferences preferences;
	/**
	 * Each link field holds the row found in onCreate under the id of the same name; onClick
	 * matches on those ids, so a new row needs a field, a lookup, a listener registration and a
	 * case.
	 */
	LinearLayout currencyConverterLink; 

	LinearLayout appManagerLink;
	LinearLayout fileManagerLink;
	LinearLayout notesLink;
	LinearLayout quickSettingsLink;
	LinearLayout translateFreeLink;
	LinearLayout smartCalculatorLink;
	LinearLayout policeSirenLink;
	LinearLayout passwordManagerLink;
	LinearLayout soundMeterLink;
	LinearLayout metalDetectorLink;
	
	LinearLayout appShareLink;
	
	@Override
	public void onBackPressed() {
		// finish() ends this activity and returns to whatever sits below it in the task; the
		// default Back handling in super is not called.
		finish();
	}
	
	@Override
    protected void onDestroy() {

		// Each lifecycle override logs the callback name under the ACC tag, then defers to the
		// framework.
		Logger.debug("SmartAppsActivity", "ACC", "onDestroy()");
		super.onDestroy();
    }
	
	@Override
    protected void onPause() {
		Logger.debug("SmartAppsActivity", "ACC", "onPause()");
		super.onPause();
	}
	
	@Override
    protected void onResume() {
		Logger.debug("SmartAppsActivity", "ACC", "onResume()");
		super.onResume();
	}
	
	@Override
    protected void onStart() {
		Logger.debug("SmartAppsActivity", "ACC", "onStart()");
        super.onStart();
    }
	
	@Override
	protected void onStop() {
		Logger.debug("SmartAppsActivity", "ACC", "onStop()");
		super.onStop();
	}
	
	public void onClick(View v)
	{
		// Dispatches on the id of the tapped row, passing this activity as the context for the
		// launcher call; a view with any other id matches no case and nothing happens.
		switch (v.getId())
        {
			case R.id.linearLinkCurrencyConverter:
				AppLauncher.openCurrencyConverter(this);
				break;
			case R.id.linearLinkAppManager:
				AppLauncher.openAppManager(this);
				break;
			case R.id.linearLinkFileManager:
				AppLauncher.openFileManager(this);
				break;
			case R.id.linearLinkNotes:
				AppLauncher.openNotes(this);
				break;
			case R.id.linearLinkQuickSettings:
				AppLauncher.openQuickSettings(this);
				break;
			case R.id.linearLinkTranslateFree:
				AppLauncher.openTranslateFree(this);
				break;
			case R.id.linearLinkSmartCalculator:
				AppLauncher.openSmartCalculator(this);
				break;
			case R.id.linearLinkPoliceSiren:
				AppLauncher.openPoliceSiren(this);
				break;
			case R.id.linearLinkPasswordManager:
				AppLauncher.openPasswordManager(this);
				break;
			case R.id.linearLinkSoundMeter:
				AppLauncher.openSoundMeter(this);
				break;
			case R.id.linearLinkMetalDetector:
				AppLauncher.openMetalDetector(this);
				break;
			case R.id.linearLinkAppShare:
				AppLauncher.openAppShare(this);
				break;
        }
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	Logger.debug("SmartAppsActivity", "ACC", "onCreate");
        super.onCreate(savedInstanceState);
        // The no-title request must come before setContentView, because the window decor is fixed
        // once content is set and a later request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.smart_apps);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        
        // findViewById returns null when an id is missing from the smart_apps layout, and the
        // matching setOnClickListener below would then throw, so every id here must exist in that
        // layout.
        currencyConverterLink = findViewById(R.id.linearLinkCurrencyConverter);
        appManagerLink = findViewById(R.id.linearLinkAppManager);
        fileManagerLink = findViewById(R.id.linearLinkFileManager);
        notesLink = findViewById(R.id.linearLinkNotes);
        quickSettingsLink = findViewById(R.id.linearLinkQuickSettings);
        translateFreeLink = findViewById(R.id.linearLinkTranslateFree);
        smartCalculatorLink = findViewById(R.id.linearLinkSmartCalculator);
        policeSirenLink = findViewById(R.id.linearLinkPoliceSiren);
        passwordManagerLink = findViewById(R.id.linearLinkPasswordManager);
        soundMeterLink = findViewById(R.id.linearLinkSoundMeter);
        metalDetectorLink = findViewById(R.id.linearLinkMetalDetector);
        
        appShareLink = findViewById(R.id.linearLinkAppShare);
        
        
        // Registering this activity on every row is what routes taps into onClick; a row left out
        // here would not respond.
        currencyConverterLink.setOnClickListener(this);
        appManagerLink.setOnClickListener(this);
        fileManagerLink.setOnClickListener(this);
        notesLink.setOnClickListener(this);
        quickSettingsLink.setOnClickListener(this);
        translateFreeLink.setOnClickListener(this);
        smartCalculatorLink.setOnClickListener(this);
        policeSirenLink.setOnClickListener(this);
        passwordManagerLink.setOnClickListener(this);
        soundMeterLink.setOnClickListener(this);
        metalDetectorLink.setOnClickListener(this);
        
        appShareLink.setOnClickListener(this);
    }
}
