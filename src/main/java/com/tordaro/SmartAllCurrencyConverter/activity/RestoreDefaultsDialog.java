/*
 * Confirmation dialog shown with no title bar: OK overwrites a fixed list of keys in the default
 * shared preferences with preset values and closes, while Cancel closes without writing. Both
 * buttons share one click handler. Keys not named in resetPreferencesToDefaults keep their current
 * values. The lifecycle overrides only log before or after calling the superclass.
 */
package com.tordaro.SmartAllCurrencyConverter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.tordaro.SmartAllCurrencyConverter.R;

import util.Logger;

public class RestoreDefaultsDialog extends Activity implements View.OnClickListener {
    
    private Button okButton;
    private Button cancelButton;
    /**
     * Copy of the "kind" extra from the starting intent; null when the intent carries none.
     */
    String kind;
    
    SharedPreferences preferences;
    int preferenceColorTitle;
    int preferenceColorContent;
    Context appContext;

    /*
     * 초기화 작업 시작
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.log("RestoreDefaultsDialog","ACC", "onCreate()");
        super.onCreate(savedInstanceState);
        
        // Must come before setContentView; requesting a window feature after content is set throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.restore_defaults_dialog);

        // Assigned here so that resetPreferencesToDefaults, which runs only after a click, has a
        // store to edit.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Intent intent = this.getIntent();
        kind = intent.getStringExtra("kind");
        
        okButton = (Button) findViewById(R.id.btnOk);
        cancelButton = (Button) findViewById(R.id.btnCancel);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        appContext = this.getApplicationContext();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Reset, then close; finish() runs even when the reset failed, because
        // resetPreferencesToDefaults catches its own exceptions.
        case R.id.btnOk:
            resetPreferencesToDefaults();
            finish();
            break;
        case R.id.btnCancel:
            finish();
            break;
            default:
                break;
            }
        }

        // 기본설정을 초기값으로 리셋
        private void resetPreferencesToDefaults()
        {
            Logger.log("RestoreDefaultsDialog","ACC", "clearAllAppUsageData()");

            try {
                // One editor stages every value and the single commit below applies them together;
                // an exception before commit leaves all stored values as they were.
                SharedPreferences.Editor editor = preferences.edit();

                // Numeric settings, such as digits "5" and tip percent "15", are stored as
                // strings, so readers must use getString; getInt on these keys would throw
                // ClassCastException.
                editor.putString("PREFERENCE_DIGITS", "5");
                editor.putString("PREFERENCE_CALC_ROUNDING_MODE", "4");
                editor.putBoolean("PREFERENCE_VIEW_LANGUAGE_LOCALE", true);

                editor.putBoolean("PREFERENCE_VIEW_ROUNDING_MODE", false);
                editor.putBoolean("PREFERENCE_VIBRATE", true);
                editor.putBoolean("PREFERENCE_SHAKE", true);
                editor.putString("PREFERENCE_SHAKECLEAR_VALUE", "1500");
                editor.putBoolean("PREFERENCE_SOUND", false);

                editor.putBoolean("PREFERENCE_CALC_USE_CUSTOM", false);

                editor.putString("PREFERENCE_CALC_GROUPING_SIZE", "1");
                editor.putString("PREFERENCE_CALC_GROUP_SYMBOL", "1");
                editor.putString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1");
                editor.putString("PREFERENCE_TIP_PERCENT", "15");

                editor.putBoolean("PREFERENCE_BACKGROUND_UPDATE", true);
                editor.putString("PREFERENCE_SEL_CURRENCYA", "USD");
                editor.putString("PREFERENCE_SEL_CURRENCYB", "EUR");
                editor.putString("PREFERENCE_SEL_CURRENCYC", "NGN");  //NGN
                editor.putString("PREFERENCE_SEL_CURRENCYD", "INR");  //INR
                editor.putString("PREFERENCE_CURRENCY_KIND", "0");
                editor.putString("PREFERENCE_NEWS_CURRENCY", "");
                editor.putString("PREFERENCE_NEWS_KEYWORD", "currency");
                editor.putString("PREFERENCE_NEWS_LANGUAGE", "en");
                editor.putString("PREFERENCE_NEWS_SOURCE", "news");

                editor.putString("PREFERENCE_BACKGROUND_THEME", "A");
                editor.putBoolean("PREFERENCE_SHOW_EXCHANGE_RATE_STATUS", true);
                editor.putBoolean("PREFERENCE_CHART_POINT", false);
                editor.putBoolean("PREFERENCE_CHART_CUBIC_CURVE", true);
                editor.putBoolean("PREFERENCE_CHART_FILL_AREA", true);

                // commit() writes synchronously, so the toast appears only after it has returned.
                editor.commit();
                Toast.makeText(getBaseContext(), "Succeeded!", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                // On failure only the stack trace is printed: no toast appears, and the dialog
                // still closes through onClick.
                e.printStackTrace();
            }
    }

    @Override
    protected void onResume() {
        Logger.log("RestoreDefaultsDialog","ACC", "onResume()");
        super.onResume();

        Logger.log("RestoreDefaultsDialog","ACC", "preferenceColorTitle get: " + preferenceColorTitle);
        Logger.log("RestoreDefaultsDialog","ACC", "preferenceColorContent get: " + preferenceColorContent);
        Logger.log("RestoreDefaultsDialog","ACC", "onResume()ACC#RestoreDefaultsDialog");
    }

    /*
     * 일시적으로 중지 할때
     */
    @Override
    protected void onPause() {
        Logger.log("RestoreDefaultsDialog","ACC", "onPause()");
        super.onPause();

    }

    @Override
    protected void onStop() {
        Logger.log("RestoreDefaultsDialog","ACC", "onStop()");
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        Logger.log("RestoreDefaultsDialog","ACC", "onDestroy()");
        super.onDestroy();

    }

    @Override
    protected void onStart() {
        Logger.log("RestoreDefaultsDialog","ACC", "onStart()");
        super.onStart();

    }
}
