package com.tordaro.SmartAllCurrencyConverter.fragments;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tordaro.SmartAllCurrencyConverter.MainActivity;
import com.tordaro.SmartAllCurrencyConverter.R;
import com.tordaro.SmartAllCurrencyConverter.adapters.SpinnerListAdapter;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyConverterDB;
import com.tordaro.SmartAllCurrencyConverter.utils.AdmobBannerManager;
import com.tordaro.SmartAllCurrencyConverter.utils.CommonUtils;
import com.tordaro.SmartAllCurrencyConverter.utils.ConnectivityHelper;
import com.tordaro.SmartAllCurrencyConverter.utils.FirebaseAnalyticsManager;
import com.tordaro.SmartAllCurrencyConverter.utils.FontFitTextView;
import com.tordaro.SmartAllCurrencyConverter.utils.Logger;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

 /**
  * Screen with eight currency rows, each a spinner paired with a FontFitTextView, driven by a
  * calculator input area and a shake sensor.
  */
 public class Multi8ConverterFragment extends Fragment implements View.OnClickListener, SensorEventListener, View.OnTouchListener, AdapterView.OnItemClickListener {

 /**
  * Slots 0 to 7 are the rows logged below as ITEM_A to ITEM_H; every loop and unrolled block
  * assumes exactly eight.
  */
 private final Spinner[] mSpinner = {null,null,null,null,null,null,null,null};
 /**
  * Static, so shared by every instance of this fragment and kept when a new instance is created.
  */
 private static final FontFitTextView[] mTextView = {null,null,null,null,null,null,null,null};
 /**
  * Static like the text views, so the chosen currency codes outlive a single fragment instance;
  * each slot starts as a single space.
  */
 private static final String[] mSelectedCurrency = {" "," "," "," "," "," "," "," "};

 private SensorManager sensorManager;
 private Sensor accelerormeterSensor;

 // DB
 @SuppressLint("StaticFieldLeak")
 private static CurrencyConverterDB m_DB;

 // 프리퍼런스
 private SharedPreferences prefsDefault;

 String preferenceBackgroundTheme;
 String preferenceDigits;
 boolean preferenceViewLanguageLocale;
 boolean preferenceViewRoundingMode;
 String preferenceCalcRoundingMode;
 boolean preferenceCalcUseCustom;

 boolean preferenceVibrate;
 boolean preferenceSound;
 boolean preferenceShake;
 String countryCode;
 long preferenceLastupdatetime;

 TextView txtCountry;
 FontFitTextView txtStack;
 TextView txtCalcInfo;
 LinearLayout main_layout;
 LinearLayout calc_monitor;
 Button bClear;
 Button bBackspace;
 Button bSend;
 Button bInput;
 ImageView imgSound;
 ImageView imgVibration;
 ImageView imgShake;
 
 // Admob 배너
 private AdmobBannerManager bannerAdManager;


 /**
  * Runs on every return to the screen. It refreshes the update subtitle, may start a rate
  * download, registers the shake sensor, rebinds the spinners, then applies the theme and
  * calculator labels. Each section has its own try, so one failure does not stop the later ones.
  */
 @Override
 public void onResume() {
     Logger.d("Multi8ConverterFragment", "ACC", "onResume()");
     super.onResume();

     ((MainActivity) requireActivity()).setDrawerMenuChecked(R.id.left_main_menu_13);

      FirebaseAnalyticsManager.getInstance(requireContext()).logScreenView("ACC_Multi8ConverterFragment", "ACC_Multi8ConverterFragment");

     try {
         Logger.d("Multi8ConverterFragment", "ACC", "환율데이터서비스 onResume()");
         // The default 0 means rates have never been fetched, which sends the code into the
         // first-run branch below.
         preferenceLastupdatetime = prefsDefault.getLong("PREFERENCE_LASTUPDATETIME", 0L);

         DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT);

         // With the default 0 this formats the 1970 epoch in the device's time zone.
         String date = df.format(new Date(preferenceLastupdatetime));

         ((MainActivity) requireActivity()).setActionBarSubTitle(getString(R.string.text_updated) + " " + date);

         // Below 1 covers the default 0. A first fetch is tried only with a network; offline, the
         // user gets a toast and nothing is scheduled.
         if (preferenceLastupdatetime < 1) {
             Logger.d("Multi8ConverterFragment", "ACC", "환율데이터서비스 onResume() 최초 접속시 업데이트");
             if (ConnectivityHelper.isConnectedToNetwork(requireActivity())) {
                 Logger.d("Multi8ConverterFragment", "ACC", "환율데이터서비스 onResume() 네트워크 OK");
                 BackgroundTaskUpdateCurrency();
             } else {
                 Toast.makeText(requireActivity(), getString(R.string.text_data_message3), Toast.LENGTH_SHORT).show();
             }
         } else {
             Logger.d("Multi8ConverterFragment", "ACC", "환율데이터서비스 onResume() 1");
             // Background refresh is on unless the user turned it off.
             if (prefsDefault.getBoolean("PREFERENCE_BACKGROUND_UPDATE", true)) {
                 Logger.d("Multi8ConverterFragment", "ACC", "환율데이터서비스 onResume() 1-1");
                 // background update at most every 2 minutes
                 if (System.currentTimeMillis() >= (preferenceLastupdatetime + 120000L)) {
                     // Example: last update at 1,000,000 ms allows the next fetch from 1,120,000
                     // ms.
                     Logger.d("Multi8ConverterFragment", "ACC", "환율데이터서비스 onResume() 1-1-1");
                     BackgroundTaskUpdateCurrency();
                 } else {
                     Logger.d("Multi8ConverterFragment", "ACC", "환율데이터서비스 onResume() 1-1-2");
                 }
             } else {
                 Logger.d("Multi8ConverterFragment", "ACC", "환율데이터서비스 onResume() 1-2");
             }
         }
     } catch (Exception e) {
         Logger.e("Multi8ConverterFragment", "ACC", e);
     }

     // Title
     try {
         ((MainActivity) requireActivity()).setActionBarTitleNum(12);
     } catch (Exception e) {
         Logger.e("Multi8ConverterFragment", "ACC", e);
     }


     // The theme and display sections below read the preference fields, so this call must come
     // before them.
     getPreferences();

     try {
         // Devices without an accelerometer leave the sensor null; shake input is then simply not
         // registered.
         if (accelerormeterSensor != null) sensorManager.registerListener(this, accelerormeterSensor, SensorManager.SENSOR_DELAY_NORMAL);
     } catch (Exception e) {
         Logger.e("Multi8ConverterFragment", "ACC", e);
     }

     //spinner
     try {
         // One adapter instance serves all eight spinners, so they list the same currencies in the
         // same order.
         SpinnerListAdapter adapter = new SpinnerListAdapter(requireActivity(), "DYNAMIC", CurrencyConverterDB.currency_name, CurrencyConverterDB.currency_icon, CurrencyConverterDB.currency_code);
         for (int i = 0; i < 8; i++) {
             mSpinner[i].setAdapter(adapter);
             // The listener is attached before the selections below, so restoring them can trigger
             // it.
             mSpinner[i].setOnItemSelectedListener(SelectedListener_Currency);
         }
         // Positions come from the stored codes, so the spinner order must match the adapter built
         // from the same CurrencyConverterDB arrays.
         mSpinner[0].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[0]));
         mSpinner[1].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[1]));
         mSpinner[2].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[2]));
         mSpinner[3].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[3]));
         mSpinner[4].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[4]));
         mSpinner[5].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[5]));
         mSpinner[6].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[6]));
         mSpinner[7].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[7]));
         // These lines repeat the lookups only for logging; an exception anywhere in this block
         // skips the rest of it.
         Logger.d("Multi8ConverterFragment","ACC","m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_A]):"+m_DB.GetCurrencyPosition(mSelectedCurrency[0]));
         Logger.d("Multi8ConverterFragment","ACC","m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_B]):"+m_DB.GetCurrencyPosition(mSelectedCurrency[1]));
         Logger.d("Multi8ConverterFragment","ACC","m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_C]):"+m_DB.GetCurrencyPosition(mSelectedCurrency[2]));
         Logger.d("Multi8ConverterFragment","ACC","m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_D]):"+m_DB.GetCurrencyPosition(mSelectedCurrency[3]));
         Logger.d("Multi8ConverterFragment","ACC","m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_E]):"+m_DB.GetCurrencyPosition(mSelectedCurrency[4]));
         Logger.d("Multi8ConverterFragment","ACC","m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_F]):"+m_DB.GetCurrencyPosition(mSelectedCurrency[5]));
         Logger.d("Multi8ConverterFragment","ACC","m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_G]):"+m_DB.GetCurrencyPosition(mSelectedCurrency[6]));
         Logger.d("Multi8ConverterFragment","ACC","m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_H]):"+m_DB.GetCurrencyPosition(mSelectedCurrency[7]));

     } catch (Exception e) {
     }




     // 테마 적용
     try {
         // Any value other than "A" gets the white background with black text. A null preference
         // throws here, so the whole theme is skipped after logging.
         if (preferenceBackgroundTheme.equals("A")) {
             main_layout.setBackgroundResource(R.drawable.bg_01);
             calc_monitor.setBackgroundResource(R.drawable.monitor_bg_01);
             mTextView[0].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorWhite));
             mTextView[1].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorWhite));
             mTextView[2].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorWhite));
             mTextView[3].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorWhite));
             mTextView[4].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorWhite));
             mTextView[5].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorWhite));
             mTextView[6].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorWhite));
             mTextView[7].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorWhite));

             // 각각 스피너 적용하기
             try {
                 mSpinner[0].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_01));
                 mSpinner[1].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_01));
                 mSpinner[2].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_01));
                 mSpinner[3].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_01));
                 mSpinner[4].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_01));
                 mSpinner[5].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_01));
                 mSpinner[6].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_01));
                 mSpinner[7].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_01));
             } catch (Exception e) {
                 Logger.e("Multi8ConverterFragment", "ACC", e);
             }
             // Colours are ARGB with 0xff alpha, i.e. fully opaque.
             txtStack.setTextColor(0xff99ffff);
             txtCalcInfo.setTextColor(0xffc9c9c9);
             bBackspace.setBackgroundResource(R.drawable.button_bg_calc_selector_02);
             bClear.setBackgroundResource(R.drawable.button_bg_calc_selector_02);
             bInput.setBackgroundResource(R.drawable.button_bg_calc_selector_02);
             bSend.setBackgroundResource(R.drawable.button_bg_calc_selector_02);
         } else {
             main_layout.setBackgroundColor(0xffffffff);
             calc_monitor.setBackgroundResource(R.drawable.monitor_bg_11);
             mTextView[0].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorBlack));
             mTextView[1].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorBlack));
             mTextView[2].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorBlack));
             mTextView[3].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorBlack));
             mTextView[4].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorBlack));
             mTextView[5].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorBlack));
             mTextView[6].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorBlack));
             mTextView[7].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorBlack));

             // 각각 스피너 적용하기
             try {
                 mSpinner[0].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_02));
                 mSpinner[1].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_02));
                 mSpinner[2].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_02));
                 mSpinner[3].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_02));
                 mSpinner[4].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_02));
                 mSpinner[5].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_02));
                 mSpinner[6].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_02));
                 mSpinner[7].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_02));
             } catch (Exception e) {
                 Logger.e("Multi8ConverterFragment", "ACC", e);
             }
             txtStack.setTextColor(0xff3f51b5);
             txtCalcInfo.setTextColor(0xffc5cae9);
             bBackspace.setBackgroundResource(R.drawable.button_bg_calc_selector_13);
             bClear.setBackgroundResource(R.drawable.button_bg_calc_selector_13);
             bInput.setBackgroundResource(R.drawable.button_bg_calc_selector_13);
             bSend.setBackgroundResource(R.drawable.button_bg_calc_selector_13);

         }
     } catch (Exception e) {
         Logger.e("Multi8ConverterFragment", "ACC", e);
     }


     // 사용자계산기
     try {
         // Runs before the country label is shown. If it throws, none of the labels or icons below
         // are updated.
         computeCustomCalc();

         String language = CommonUtils.getCurrentLocale().getLanguage();

         if (preferenceCalcUseCustom) {
             // "CUSTOM" replaces the language code whenever the custom calculator is enabled.
             countryCode = "CUSTOM";
         } else {
             countryCode = language;
         }

         if (preferenceViewLanguageLocale) {
             txtCountry.setVisibility(View.VISIBLE);
             txtCountry.setText(countryCode.toUpperCase(Locale.US));
         } else {
             txtCountry.setVisibility(View.GONE);
             // Text is cleared as well as hidden.
             txtCountry.setText("");
         }

         // Each indicator icon mirrors its preference flag; hidden icons use GONE so they take no
         // layout space.
         if (preferenceVibrate) {
             imgVibration.setVisibility(View.VISIBLE);
         } else {
             imgVibration.setVisibility(View.GONE);
         }
         if (preferenceSound) {
             imgSound.setVisibility(View.VISIBLE);
         } else {
             imgSound.setVisibility(View.GONE);
         }
         if (preferenceShake) {
             imgShake.setVisibility(View.VISIBLE);
         } else {
             imgShake.setVisibility(View.GONE);
         }

         if (preferenceViewRoundingMode) {
             // The label combines the rounding mode and digit preferences; with the option off the
             // label is emptied.
             txtCalcInfo.setText(CommonUtils.getRoundMode(preferenceCalcRoundingMode, preferenceDigits));
         } else {
             txtCalcInfo.setText("");
         }
     } catch (Exception e) {
         Logger.e("Multi8ConverterFragment", "ACC", e);
     }

     // AdMob 배너 리줌
     if (bannerAdManager != null) bannerAdManager.resume();

     
 }
 }
