/*
 * Shows a confirmation screen whose OK button overwrites a fixed set of keys in the app's default
 * shared preferences with preset values, shows a toast and closes, while Cancel only closes.
 * onCreate must run first: it loads the preferences into prefsDefault and routes both buttons to
 * onClick, which calls clearAllAppUsageData. Each lifecycle callback logs its own name, and
 * onResume also records a screen view with analytics.
 */
package com.tordaro.SmartAllCurrencyConverter.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.tordaro.SmartAllCurrencyConverter.AppResources;
import com.tordaro.SmartAllCurrencyConverter.utils.FirebaseAnalyticsManager;
import com.tordaro.SmartAllCurrencyConverter.utils.Logger;

/**
 * Dialog to warn about reverting to app defaults.
 */
public class RestoreDefaultsDialog extends Activity implements View.OnClickListener {
	
	private static final String LOG_TAG1 = "RestoreDefaultsDialog";
	private static final String LOG_TAG2 = "ACC";
	
    /**
     * Null until onCreate assigns it, and clearAllAppUsageData writes through it.
     */
    SharedPreferences prefsDefault;
	
    /**
     * Writes every preset into one editor, so only the listed keys change and any other stored
     * keys keep their values; an exception anywhere in the block is logged and the toast is
     * skipped.
     */
    private void clearAllAppUsageData()
    {
	    Logger.d(LOG_TAG1, LOG_TAG2, "clearAllAppUsageData()");
	  
	    try
	    {
		    SharedPreferences.Editor prefsEdit = prefsDefault.edit();
		  
		    // 설정화면 구글 플레이 Clear App Data 동일한 기본 설정 값으로 복원
		    prefsEdit.putString("PREFERENCE_DIGITS", "5");
		    // Numeric settings such as digits, rounding mode, shake threshold and tip percent are
		    // stored as strings, not ints, so readers of these keys must use getString.
		    prefsEdit.putString("PREFERENCE_CALC_ROUNDING_MODE", "4");
		    prefsEdit.putBoolean("PREFERENCE_VIEW_LANGUAGE_LOCALE", true);
		    prefsEdit.putBoolean("PREFERENCE_VIEW_ROUNDING_MODE", false);
		    prefsEdit.putBoolean("PREFERENCE_VIBRATE", true);
		    prefsEdit.putBoolean("PREFERENCE_SHAKE", true);
		    prefsEdit.putString("PREFERENCE_SHAKECLEAR_VALUE", "1500");
		    prefsEdit.putBoolean("PREFERENCE_SOUND", false);
		    prefsEdit.putBoolean("PREFERENCE_CALC_USE_CUSTOM", false);
		    prefsEdit.putString("PREFERENCE_CALC_GROUPING_SIZE", "1");
		    prefsEdit.putString("PREFERENCE_CALC_GROUP_SYMBOL", "1");
		    prefsEdit.putString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1");
		    prefsEdit.putString("PREFERENCE_TIP_PERCENT", "15");
		    prefsEdit.putBoolean("PREFERENCE_BACKGROUND_UPDATE", true);
		    prefsEdit.putString("PREFERENCE_SEL_CURRENCYA", "USD");
		    prefsEdit.putString("PREFERENCE_SEL_CURRENCYB", "EUR");
		    prefsEdit.putString("PREFERENCE_SEL_CURRENCYC", "NGN");
		    prefsEdit.putString("PREFERENCE_SEL_CURRENCYD", "INR");
		    prefsEdit.putString("PREFERENCE_SEL_CURRENCYE", "KRW");
		    prefsEdit.putString("PREFERENCE_SEL_CURRENCYF", "PHP");
		    prefsEdit.putString("PREFERENCE_SEL_CURRENCYG", "MYR");
		    prefsEdit.putString("PREFERENCE_SEL_CURRENCYH", "BTC");
		    prefsEdit.putString("PREFERENCE_CURRENCY_KIND", "0");
		    prefsEdit.putString("PREFERENCE_NEWS_CURRENCY", "");
		    prefsEdit.putString("PREFERENCE_NEWS_KEYWORD", "currency");
		    prefsEdit.putString("PREFERENCE_NEWS_LANGUAGE", "en");
		    prefsEdit.putString("PREFERENCE_NEWS_SOURCE", "news");
		    //Theme Color
    		prefsEdit.putString("PREFERENCE_BACKGROUND_THEME", "A");	
    		// 환율 업데이트 시간 표시 여부 TRUE
    		prefsEdit.putBoolean("PREFERENCE_SHOW_EXCHANGE_RATE_STATUS", true);
    		// 차트 포인트 여부 - 기본 비활성화 (FALSE)
    		prefsEdit.putBoolean("PREFERENCE_CHART_POINT", false);
    		// 차트 곡선 표시 여부 - 기본 활성화 (TRUE)
    		prefsEdit.putBoolean("PREFERENCE_CHART_CUBIC_CURVE", true);
    		// 차트 영역 채우기 여부 - 기본 활성화 (TRUE)
    		prefsEdit.putBoolean("PREFERENCE_CHART_FILL_AREA", true);
    		// 모의계산표 포인트 여부 - 기본 비활성화 (FALSE)
    		prefsEdit.putBoolean("PREFERENCE_SIMULATOR_POINT", false);
    		// 모의계산표 곡선 표시 여부 - 기본 활성화 (TRUE)
    		prefsEdit.putBoolean("PREFERENCE_SIMULATOR_CUBIC_CURVE", true);
    		// 모의계산표 영역 채우기 여부 - 기본 활성화 (TRUE)
    		prefsEdit.putBoolean("PREFERENCE_SIMULATOR_FILL_AREA", true);
    		// 화폐별 환율변동 차트의 기본 기간 결정
    		prefsEdit.putString("PREFERENCE_CHART_PERIOD", "10d");
    		// 화폐별 환율변동 차트 기본 실행크기
    		prefsEdit.putString("PREFERENCE_CHART_SIZE", "m");	
	    	
	    	// apply updates the in-memory preferences at once and writes to disk in the
	    	// background, so all puts above take effect together.
	    	prefsEdit.apply();
		  
	    	// Reached only when every put succeeded; the toast uses the base context and is not
	    	// tied to this activity's window, so it stays visible after the finish that follows in
	    	// onClick.
	    	Toast.makeText(getBaseContext(), "Done!", Toast.LENGTH_LONG).show();
	    }
	    catch (Exception e) 
	    {
	    	Logger.e(LOG_TAG1, LOG_TAG2, e);
	    }
    }
	
	@Override
	public void onClick(View view) {
		
		int id = view.getId();
		
		// The reset runs before finish, so the preferences are already updated in memory when the
		// previous screen resumes.
		if (id == AppResources.id.btnOk)
		{
			clearAllAppUsageData();
			finish();
		}
		else if (id == AppResources.id.btnCancel)
		{
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		Logger.d(LOG_TAG1, LOG_TAG2, "onCreate()");
		
		super.onCreate(savedInstanceState);
		
		// Must be called before setContentView, since window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(AppResources.layout.restore_defaults_dialog);
		
		// Loaded before the buttons get their listener, so no click can reach clearAllAppUsageData
		// with prefsDefault still null.
		prefsDefault = PreferenceManager.getDefaultSharedPreferences(this);
		
		Button btnOk = (Button)findViewById(AppResources.id.btnOk);
		Button btnCancel = (Button)findViewById(AppResources.id.btnCancel);
		
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		
		Logger.d(LOG_TAG1, LOG_TAG2, "onDestroy()");
		
		super.onDestroy();	
	}
	
	@Override
	protected void onPause() {
		
		Logger.d(LOG_TAG1, LOG_TAG2, "onPause()");
		
		super.onPause();	
	}
	
	@Override
	protected void onResume() {
		
		Logger.d(LOG_TAG1, LOG_TAG2, "onResume()");
		
		super.onResume();

		// Runs on every resume, so returning to this screen logs another screen view.
		FirebaseAnalyticsManager firebaseAnalyticsManager = FirebaseAnalyticsManager.getInstance(this);
		firebaseAnalyticsManager.logScreenView("ACC_RestoreDefaultsDialog", "ACC_RestoreDefaultsDialog");

		Logger.d(LOG_TAG1, LOG_TAG2,
			"onResume()" + "ACC" + "#" + "RestoreDefaultsDialog");
	}
	
	@Override
	protected void onStart() {
		
		Logger.d(LOG_TAG1, LOG_TAG2, "onStart()");
		
		super.onStart();	
	}
	
	@Override
	protected void onStop() {
		
		Logger.d(LOG_TAG1, LOG_TAG2, "onStop()");
		
		super.onStop();	
	}
} // End of class
