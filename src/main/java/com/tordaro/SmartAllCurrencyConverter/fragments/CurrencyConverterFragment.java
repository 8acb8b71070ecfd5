/*
 * Drives a two-currency converter screen with a built-in calculator. Keypad presses edit the A
 * amount. Every change of A, or of either spinner, recomputes B from the rates in
 * CurrencyConverterDB and saves the selected pair. The calculator keeps plain numbers and
 * operators in mOperationStack and display text in mInputStack, and it evaluates strictly left to
 * right each time a second operator or "=" arrives; each finished step is prepended to a history
 * preference. Rates are fetched off the main thread from one of two XML mirrors and written to the
 * database, and objHandler then refreshes the subtitle, B, the widgets and the notification.
 * Number text moves between the separators chosen in computeCustomCalc and a fixed plain form
 * (",", "."), so computeCustomCalc must run before any formatting.
 */
package com.tordaro.SmartAllCurrencyConverter.fragments;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.google.android.ump.UserMessagingPlatform;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.preference.PreferenceManager;

import com.tordaro.SmartAllCurrencyConverter.MainActivity;
import com.tordaro.SmartAllCurrencyConverter.R;
import com.tordaro.SmartAllCurrencyConverter.activities.CurrencySupportInfoActivity;
import com.tordaro.SmartAllCurrencyConverter.activities.InAppPurchaseActivity;
import com.tordaro.SmartAllCurrencyConverter.adapters.CustomAlertAdapter;
import com.tordaro.SmartAllCurrencyConverter.adapters.SpinnerListAdapter;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyConverterDB;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyRate;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyRateParser;
import com.tordaro.SmartAllCurrencyConverter.classes.CustomImageView;
import com.tordaro.SmartAllCurrencyConverter.utils.AdmobBannerManager;
import com.tordaro.SmartAllCurrencyConverter.utils.CommonUtils;
import com.tordaro.SmartAllCurrencyConverter.utils.ConnectivityHelper;
import com.tordaro.SmartAllCurrencyConverter.utils.ConverterUtils;
import com.tordaro.SmartAllCurrencyConverter.utils.CustomProgressDialog;
import com.tordaro.SmartAllCurrencyConverter.utils.DelayedProgressHelper;
import com.tordaro.SmartAllCurrencyConverter.utils.FirebaseAnalyticsManager;
import com.tordaro.SmartAllCurrencyConverter.utils.FontFitTextView;
import com.tordaro.SmartAllCurrencyConverter.utils.GoogleMobileAdsConsentManager;
import com.tordaro.SmartAllCurrencyConverter.utils.Logger;
import com.tordaro.SmartAllCurrencyConverter.utils.SmartAppsUtils;
import com.tordaro.SmartAllCurrencyConverter.utils.TordaRoNotificationManager;
import com.tordaro.SmartAllCurrencyConverter.widgets.WidgetProvider2C3BY1;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.Stack;
import java.util.StringTokenizer;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * One instance serves as listener for every keypad button, the two amount views, the accelerometer
 * and list clicks. onClick, onTouch and onSensorChanged each dispatch on the view id or sensor
 * type, so any new button must get both a setOnClickListener call in onViewCreated and a branch in
 * onClick.
 */
public class CurrencyConverterFragment extends Fragment implements View.OnClickListener, SensorEventListener, View.OnTouchListener, AdapterView.OnItemClickListener {

	// logcat tag name //
	private final static String LOG_TAG1 = "CurrencyConverterFragment";
	private final static String LOG_TAG2 = "ACC";
	// logcat tag name for variable or method//

	Context mContext = null;

	/**
	 * DATA_X, DATA_Y and DATA_Z index SensorEvent.values. GUI_UPDATE_LISTVIEW is the Message.what
	 * that the finished rate update sends to objHandler, and handleMessage ignores any other
	 * value.
	 */
	private final static int DATA_X = 0, DATA_Y = 1, DATA_Z = 2, GUI_UPDATE_LISTVIEW = 0x100;

	// Menu item ids for currency fragment //
	private final static int MENU_NEXT_FRAGMENT 					= 11022;
	/**
	 * These ids only have to be distinct from each other, because onCreateMenu adds items with
	 * them and onMenuItemSelected tells items apart by them alone. The sixteen values shown are
	 * all different.
	 */
	private final static int MENU_REMOVE_ADS 						= 11002;
	private final static int MENU_WIDGET_ADD						= 11021;
	private final static int MENU_CURRENCY_SUPPORT_INFO 			= 1121;
	private final static int MENU_PRIVACY_OPTION 					= 1119;
	private final static int MENU_ADD_TO_FAVORITE 					= 8;
	private final static int MENU_FAVORITE_LIST 					= 9;
	private final static int MENU_CHANGE 							= 10;
	private final static int MENU_CALC_THEMA 						= 11;
	private final static int MENU_EXCHAGE_RATE_STATUS 				= 10011;
	private final static int MENU_SET_VIEW_LANGUAGE_LOCALE 			= 1003;
	private final static int MENU_VIBRATE 							= 10002;
	private final static int MENU_SOUND 							= 10003;
	private final static int MENU_SET_SHAKE_CLEAR 					= 1009;
	private final static int MENU_DIGITS 							= 10004;
	private final static int MENU_RECOMMEND 						= 1008;
	// Menu item ids for currency fragment //

	// Array for Currency selected //
	private final CustomImageView[] mImageViewSearch = {null, null};
	/**
	 * This array is static, so every instance of this fragment shares it. The view arrays beside it
	 * are held per instance; each onViewCreated fills them with the current view's widgets. Index 0
	 * is ITEM_A and index 1 is ITEM_B.
	 */
	private final static String[] mSelectedCurrency = {" ", " "};
	/**
	 * Index ITEM_A holds the icon that opens the history popup, and index ITEM_B holds the icon
	 * that swaps the two currencies; onTouch decides by view id, not by index.
	 */
	private final CustomImageView[] mImageView = {null, null};
	/**
	 * mTextView[ITEM_A] is the calculator's input display and mTextView[ITEM_B] shows the
	 * converted amount. Both hold text in display form, with the current group and decimal
	 * separators, and getRealNumber must turn that text into plain form before BigDecimal can
	 * parse it.
	 */
	private final FontFitTextView[] mTextView = {null, null};
	// Array for Currency selected //

	private final Spinner[] mSpinner = {null, null};
	/**
	 * The favorites string has the form "USD>EUR^JPY>KRW": pairs are joined by "^" and each pair
	 * is "A>B". Every favorites method re-reads it from preferences before use, so this field is
	 * only a scratch copy.
	 */
	String preferenceCurrencyFavorite2ea, preferenceCalcHistoryData;
	String preferenceBackgroundTheme;
	String preferenceCalcRoundingMode;
	String preferenceCalcGroupSymbol;
	String preferenceCalcGroupingSize;
	String preferenceCalcDecimalSymbol;
	String preferenceDigits;
	boolean preferenceSound;
	boolean preferenceViewLanguageLocale;
	boolean preferenceViewRoundingMode;
	/**
	 * Static accessor so the anonymous MenuProvider and Handler classes can reach the instance's
	 * preferences via CurrencyConverterFragment.this.
	 */
	private static SharedPreferences getPrefs(CurrencyConverterFragment instance){
		return instance.prefsDefault;
	}
	boolean preferenceVibrate;
	int preferenceShakeClearValue;
	boolean preferenceShake;
	/**
	 * Set to true by commandOperator. While it is true, the next digit or dot replaces the display
	 * instead of appending to it, backspace does nothing, and another operator replaces the
	 * pending one rather than pushing a new number.
	 */
	boolean resetInput = false;
	long preferenceLastupdatetime;
	/**
	 * Set to true after "=" gives a result, so the next digit or dot starts a fresh number instead
	 * of extending the result.
	 */
	boolean hasFinalResult = false;
	/**
	 * Holds the A value restored from the saved state in plain form until onResume applies it once
	 * with txtCalcSetText and then empties it.
	 */
	String savedInstanceStateValueA = "";
	String error01 = null;
	/**
	 * Wall-clock start and end of the last rate update, used only to log the loading time in
	 * seconds.
	 */
	long mStart01 = 0, mEnd01 = 0;
	String countryCode;
	/**
	 * The group and decimal separators shown on screen, chosen by computeCustomCalc. The Fix
	 * variants are always "," and "." (the plain form), and mDecimalSeperatorTemp "$" is a
	 * placeholder used while swapping them.
	 */
	String mGroupSeperator, mGroupSeperatorFix;
	String mDecimalSeperatorTemp;
	/**
	 * The mirror key ("1" or "2") that getCurrencyXmlUrl last resolved. The fallback in the update
	 * task reads it to try the other mirror.
	 */
	String choice = "1";
	String mDecimalSeperator, mDecimalSeperatorFix;
	int textlength = 0;

	/**
	 * Digits per group in the integer part. getGroupingNumber steps through the reversed integer
	 * by this amount; 1000 effectively turns grouping off for any normal number.
	 */
	int mGroupingSize;
	/**
	 * Declared as char so the same constants can be passed to showSearchPopup and
	 * updateCurrencyDisplay and can still index the two-element arrays.
	 */
	private static final char ITEM_A = 0, ITEM_B = 1;

	// for 계산기 로직 ////////////////////////////////////////////////////
	Stack<String> mOperationStack, mInputStack;
	/**
	 * Remembers which spinner (ITEM_A or ITEM_B) the open search dialog should set when a row is
	 * chosen.
	 */
	char mCh;
	boolean preferenceCalcUseCustom;
	/**
	 * Obtained in onViewCreated. runVibrate swallows any exception, so a missing vibrator service
	 * does no harm.
	 */
	Vibrator vibe;
	/**
	 * arrName01 holds the currency codes and arrName02 the expanded names from resources, in the
	 * same order. getUnionArray joins them into TitleName.
	 */
	public String[] arrName01;
	private String[] TitleName;
	public String[] arrName02;

	// for 계산기 로직 //////////////////////////////////////////////////

	// sound service //
	int mSoundId;
	/**
	 * Rebuilt in each onViewCreated and released in onDestroyView. mSoundId is the click sample
	 * that the A text watcher plays.
	 */
	SoundPool mSoundPool;
	// sound service //

	private CurrencyConverterDB m_DB;

	// for AdMob //
	private FrameLayout adContainerView;
	/**
	 * adWholeLayout wraps the banner container. Both are hidden when the ad-free purchase is
	 * active and shown otherwise.
	 */
	private LinearLayout adWholeLayout;

	// Google Ads consent //
	private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

	// for AdMob UMP SDK //
	private AdmobBannerManager bannerAdManager;

	// for AdMob //

	// for API 33 - Notification Runtime Permission
	private ActivityResultLauncher<String> notificationPermissionLauncher;

	// Favorite popup //
	private View popupViewFavorite;
	/**
	 * The popup's content view is inflated once in onCreate and reused by every
	 * showMenuPopupFavorite call, while a new PopupWindow is created each time.
	 */
	private PopupWindow popupWindowFavorite;
	// Favorite popup //

	private CurrencyRateParser cc_parser_ECB;

	// Background currency update task //
	Disposable backgroundTaskUpdateCurrency;
	/**
	 * Kept so onResume can remove the previous callback before registering a new one.
	 */
	private OnBackPressedCallback backPressedCallback;
	////////////////////////////////////////////////////////////////////////////////

	// Runtime Variables //
	LinearLayout main_layout, linearLayoutPopupHistory, linearSearchCurrencyA, linearSearchCurrencyB, calc_monitor;
	TextView txtCountry;
	TextView txtCalcInfo;
	EditText voiceSupportedEditText;
	FontFitTextView txtStack;
	Button b1, b2, b3, b4, b5, b6, b7, b8, b9, b0, b00, b000;
	Button bDot, bTrans, bPlus, bSub, bMul, bDiv, bBackspace, bClear, bResult, bCopy, bSend, bSet;
	Button buttonRefresh, buttonFavorite, buttonChange, buttonChart;
	ImageView imgVibration, imgSound, imgShake;

	// Runtime Variables //

	/////////////////////////////////////////////////////////////////////////////////
	// Activity LifeCycle methods - [Begin] //
	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// prefsDefault must be set here before any other callback runs, because onViewCreated,
		// onStart and onResume all read it. The permission launcher is registered here as well,
		// since activity-result registration has to happen while the fragment is being created.
		Logger.d(LOG_TAG1, LOG_TAG2, "onCreate()");
		super.onCreate(savedInstanceState);

		mContext = requireActivity();
		prefsDefault = PreferenceManager.getDefaultSharedPreferences(requireActivity());

		// for API 33 // Notification Runtime Permission 처리
		notificationPermissionLauncher = registerForActivityResult(
				new ActivityResultContracts.RequestPermission(),
				isGranted -> {
					// On denial, stores a retry time seven days ahead: denied at time T gives T +
					// 604,800,000 ms. The exchange-rate-status menu toggle only launches the
					// request again once the current time passes this value, and switching that
					// option on resets it to 0 first.
					if (!isGranted) {
						Toast.makeText(requireContext(), getString(R.string.text_permission_denied), Toast.LENGTH_SHORT).show();
						// 사용자가 거부한 경우, 1주일 후 재요청 방지를 위한 쿨다운 설정
						long cooldownMillis = 7L * 24 * 60 * 60 * 1000; // 7일
						long unlockTime = System.currentTimeMillis() + cooldownMillis;
						SharedPreferences.Editor editor = prefsDefault.edit();
						editor.putLong("PREFERENCE_NOTIFICATION_PERMISSION_CHECK_DATE", unlockTime);
						editor.apply();
					}
				});

		// Favorite popup //
		popupViewFavorite = ((LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_window_favorite, null, false);
		// Favorite popup //

		// UMP 동의관리자 초기화
		googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(requireActivity());
		// These lines only log the consent state; ads are requested later through
		// bannerAdManager.showBannerIfAllowed in onStart.
		Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:isGDPR()->" + googleMobileAdsConsentManager.isGDPR(requireActivity()));
		Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:canRequestAds()->" + googleMobileAdsConsentManager.canRequestAds());
		Logger.d(LOG_TAG1, LOG_TAG2,"onCreate() ADS UMP SDK:isPrivacyOptionsRequired()->" + googleMobileAdsConsentManager.isPrivacyOptionsRequired());

		// 국가에 따라 동의 질문 팝업이 사용자에게 보여짐
		googleMobileAdsConsentManager.gatherConsent(requireActivity(), consentError -> {
			// A consent error is only logged. Nothing is retried here, and canRequestAds is
			// checked again only for logging.
			if (consentError != null) {
				// Consent not obtained in current session.
				Logger.d(LOG_TAG1, LOG_TAG2, "gatherConsent() ADS UMP SDK:동의 얻지 못함 - "
						+ String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
			}

			if (googleMobileAdsConsentManager.canRequestAds()) {
				Logger.d(LOG_TAG1, LOG_TAG2, "gatherConsent() ADS UMP SDK:동의 얻음->" + googleMobileAdsConsentManager.canRequestAds());
			}
		});

	}// END onCreate(Bundle savedInstanceState)

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.d(LOG_TAG1, LOG_TAG2, "onCreateView()");

		// Only inflates the layout; every widget is looked up and wired in onViewCreated, which
		// runs next with this view.
		return inflater.inflate(R.layout.fragment_currency_converter, container, false);
	}// End onCreateView(

	@Override
	public void onDestroy() {
		Logger.d(LOG_TAG1,LOG_TAG2, "onDestroy()");
		// Disposing the update stops its main-thread subscriber, which calls requireActivity and
		// would throw once the fragment is gone.
		if (backgroundTaskUpdateCurrency != null) {
			backgroundTaskUpdateCurrency.dispose();
		}
		if (bannerAdManager != null) {
			bannerAdManager.destroy();
		}
		super.onDestroy();
	}// END onDestroy()

	@Override
	public void onDestroyView() {
		Logger.d(LOG_TAG1, LOG_TAG2, "onDestroyView()");
		// The pool belongs to the view: onViewCreated builds a new one, so releasing it here keeps
		// each view's pool alive only as long as that view.
		if (mSoundPool != null) {
			mSoundPool.release();
		}
		// Nulling the field lets the next onStart's posted block create a fresh manager bound to
		// the new view's ad container.
		if (bannerAdManager != null) {
			bannerAdManager.destroy();
			bannerAdManager = null;
		}
		super.onDestroyView();
	}// END onDestroyView()

	@Override
	public void onDetach() {
		Logger.d(LOG_TAG1, LOG_TAG2, "onDetach()");

		super.onDetach();
	}// END onDetach()

	@Override
	public void onPause(){
		Logger.d(LOG_TAG1, LOG_TAG2, "onPause()");

		// Paired with bannerAdManager.resume at the end of onResume.
		if (bannerAdManager != null) {
			bannerAdManager.pause();
		}

		super.onPause();
	}// END onPause

	@Override
	public void onResume() {
		Logger.d(LOG_TAG1,LOG_TAG2,	"onResume()");
		super.onResume();
		((MainActivity) requireActivity()).setDrawerMenuChecked(R.id.left_main_menu_01);

		// FirebaseAnalytics Log To Server
		FirebaseAnalyticsManager.getInstance(requireContext()).logScreenView("ACC_CurrencyConverterFragment", "ACC_CurrencyConverterFragment");

		// onResume can run many times for one view, so the old callback is removed first;
		// otherwise each resume would stack another handler on the dispatcher.
		if (backPressedCallback != null) {
			backPressedCallback.remove();
		}
		requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressedCallback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				// With an empty fragment back stack this screen is the root, so Back closes the
				// activity.
				int backStackEntryCount = requireActivity().getSupportFragmentManager().getBackStackEntryCount();

				if (backStackEntryCount == 0) {
					requireActivity().finish();
				} else {
					// Disabling first keeps the forwarded onBackPressed from calling this callback
					// again, so it falls through to the next handler and pops the back stack. The
					// next onResume registers a new, enabled callback.
					setEnabled(false);
					requireActivity().onBackPressed();
				}
			}
		});

		try {
			Logger.d(LOG_TAG1,LOG_TAG2,	"환율데이터서비스 onResume()");
			// A stored value of 0 means rates were never fetched; in that case the subtitle shows
			// the epoch formatted in the device's locale.
			preferenceLastupdatetime = prefsDefault.getLong("PREFERENCE_LASTUPDATETIME", 0);
			DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG,DateFormat.SHORT);
			String strReqTime = df.format(new Date(preferenceLastupdatetime));
			((MainActivity) requireActivity()).setActionBarSubTitle(getString(R.string.text_updated) + " " + strReqTime);

			// 업데이트가 한번이라도 안되었으면 가져오게 하자
			if (preferenceLastupdatetime < 1) {
				// Never updated: fetch at once if a network is available, otherwise only tell the
				// user with a toast.
				Logger.d(LOG_TAG1,LOG_TAG2, "환율데이터서비스 onResume() 최초 접속시 업데이트");
				if (ConnectivityHelper.isConnectedToNetwork(requireActivity())) {
					Logger.d(LOG_TAG1,LOG_TAG2, "환율데이터서비스 onResume() 최초 네트워크 OK");
					BackgroundTaskUpdateCurrency();
				} else {
					Toast.makeText(requireActivity(), getString(R.string.text_data_message3), Toast.LENGTH_SHORT).show();
				}
			} else {
				Logger.d(LOG_TAG1,LOG_TAG2, "환율데이터서비스 onResume() 1");
				// Background updates are on by default and run at most once a minute. For example,
				// a last update at 10:00:00 skips a resume at 10:00:30 but fetches at 10:01:00.
				if (prefsDefault.getBoolean("PREFERENCE_BACKGROUND_UPDATE", true)) {
					Logger.d(LOG_TAG1,LOG_TAG2, "환율데이터서비스 onResume() 1-1");
					// 최소한 1분에 한번씩만 업데이트가 되도록 함
					if (System.currentTimeMillis() >= preferenceLastupdatetime + 60000) {
						Logger.d(LOG_TAG1,LOG_TAG2, "환율데이터서비스 onResume() 1-1-1");
						BackgroundTaskUpdateCurrency();
					} else {
						Logger.d(LOG_TAG1,LOG_TAG2, "환율데이터서비스 onResume() 1-1-2");
					}
				} else {
					Logger.d(LOG_TAG1,LOG_TAG2, "환율데이터서비스 onResume() 1-2");
				}
			}

		} catch (Exception e) {
			Logger.e(LOG_TAG1, LOG_TAG2, e);
		}

		try {
			((MainActivity) requireActivity()).setActionBarTitleNum( 0);
		} catch (Exception e) {
			Logger.e(LOG_TAG1, LOG_TAG2, e);
		}

		// Re-reads the display settings so changes saved while this screen was away take effect
		// before the theme and indicator icons are applied below.
		getPreferences();

		try {
			// Listener registration is paired with unregisterListener in onStop. The sensor is
			// null on devices without an accelerometer, and any exception is ignored.
			if (accelerormeterSensor != null) {
				sensorManager.registerListener(this,accelerormeterSensor, SensorManager.SENSOR_DELAY_NORMAL);
			}
		} catch (Exception e) {
		}

		try {
			// A fresh adapter is set on both spinners each resume. The following setSelection
			// calls lead SelectedListener_Currency to store each code, recompute B and refresh the
			// widgets.
			SpinnerListAdapter adapter = new SpinnerListAdapter(requireActivity(), "DYNAMIC", CurrencyConverterDB.currency_name, CurrencyConverterDB.currency_icon, CurrencyConverterDB.currency_code);

			for (int i = ITEM_A; i <= ITEM_B; i++) {
				mSpinner[i].setAdapter(adapter);
				mSpinner[i].setOnItemSelectedListener(SelectedListener_Currency);
			}

			// GetCurrencyPosition turns the saved code into the adapter position; the adapter is
			// built from the same CurrencyConverterDB arrays, so positions line up.
			mSpinner[ITEM_A].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_A]));
			mSpinner[ITEM_B].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_B]));

			Logger.d(LOG_TAG1,LOG_TAG2,	"m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_A]):"
					+ m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_A]));
			Logger.d(LOG_TAG1,LOG_TAG2,	"m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_B]):"
					+ m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_B]));
		} catch (Exception e) {
			Logger.e(LOG_TAG1, LOG_TAG2, e);
		}

		// Theme "A" is the dark background with white text. Any other stored value, including "B",
		// gets the white background and dark text in the else branch.
		if (preferenceBackgroundTheme.equals("A")) {
			try {
				main_layout.setBackgroundResource(R.drawable.bg_01);
				calc_monitor.setBackgroundResource(R.drawable.monitor_bg_01);

				mTextView[ITEM_A].setTextColor(ContextCompat.getColor(requireActivity(),R.color.colorThemeTextColorWhite));
				mTextView[ITEM_B].setTextColor(ContextCompat.getColor(requireActivity(),R.color.colorThemeTextColorWhite));
				Logger.d(LOG_TAG1,LOG_TAG2,	"onResume() R.color.colorThemeTextColorWhite");
				try {
					mSpinner[ITEM_A].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_01));
					mSpinner[ITEM_B].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_01));
				} catch (Exception e) {
					Logger.e(LOG_TAG1, LOG_TAG2, e);
				}

				// Literal ARGB colors: 0xff99ffff is opaque light cyan for the stack line and
				// 0xffc9c9c9 is opaque light grey for the rounding info.
				txtStack.setTextColor(0xff99ffff);
				txtCalcInfo.setTextColor(0xffc9c9c9);

				b1.setTextColor(0xffffffff);
				b2.setTextColor(0xffffffff);
				b3.setTextColor(0xffffffff);
				b4.setTextColor(0xffffffff);
				b5.setTextColor(0xffffffff);
				b6.setTextColor(0xffffffff);
				b7.setTextColor(0xffffffff);
				b8.setTextColor(0xffffffff);
				b9.setTextColor(0xffffffff);
				b0.setTextColor(0xffffffff);
				b00.setTextColor(0xffffffff);
				b000.setTextColor(0xffffffff);
				b1.setBackgroundResource(R.drawable.button_bg_calc_selector_01);
				b2.setBackgroundResource(R.drawable.button_bg_calc_selector_01);
				b3.setBackgroundResource(R.drawable.button_bg_calc_selector_01);
				b4.setBackgroundResource(R.drawable.button_bg_calc_selector_01);
				b5.setBackgroundResource(R.drawable.button_bg_calc_selector_01);
				b6.setBackgroundResource(R.drawable.button_bg_calc_selector_01);
				b7.setBackgroundResource(R.drawable.button_bg_calc_selector_01);
				b8.setBackgroundResource(R.drawable.button_bg_calc_selector_01);
				b9.setBackgroundResource(R.drawable.button_bg_calc_selector_01);
				b0.setBackgroundResource(R.drawable.button_bg_calc_selector_01);
				b00.setBackgroundResource(R.drawable.button_bg_calc_selector_01);
				b000.setBackgroundResource(R.drawable.button_bg_calc_selector_01);

				bDot.setBackgroundResource(R.drawable.button_bg_calc_selector_02);
				bTrans.setBackgroundResource(R.drawable.button_bg_calc_selector_02);
				bPlus.setBackgroundResource(R.drawable.button_bg_calc_selector_02);
				bSub.setBackgroundResource(R.drawable.button_bg_calc_selector_02);
				bMul.setBackgroundResource(R.drawable.button_bg_calc_selector_02);
				bDiv.setBackgroundResource(R.drawable.button_bg_calc_selector_02);
				bSet.setBackgroundResource(R.drawable.button_bg_calc_selector_02);

				buttonRefresh.setBackgroundResource(R.drawable.button_bg_calc_selector_03);
				buttonFavorite.setBackgroundResource(R.drawable.button_bg_calc_selector_03);
				buttonChange.setBackgroundResource(R.drawable.button_bg_calc_selector_03);
				buttonChart.setBackgroundResource(R.drawable.button_bg_calc_selector_03);

				bBackspace.setBackgroundResource(R.drawable.button_bg_calc_selector_02);
				bClear.setBackgroundResource(R.drawable.button_bg_calc_selector_02);
				bCopy.setBackgroundResource(R.drawable.button_bg_calc_selector_02);
				bSend.setBackgroundResource(R.drawable.button_bg_calc_selector_02);

				bResult.setBackgroundResource(R.drawable.button_bg_calc_selector_04);
			} catch (Exception e) {
				Logger.e(LOG_TAG1, LOG_TAG2, e);
			}
		} else {
			try {
				main_layout.setBackgroundColor(0xffffffff);
				calc_monitor.setBackgroundResource(R.drawable.monitor_bg_11);

				mTextView[ITEM_A].setTextColor(ContextCompat.getColor(requireActivity(),R.color.colorThemeTextColorBlack));
				mTextView[ITEM_B].setTextColor(ContextCompat.getColor(requireActivity(),R.color.colorThemeTextColorBlack));
				Logger.d(LOG_TAG1, LOG_TAG2, "onResume() R.color.colorThemeTextColorBlack");
				try {

					mSpinner[ITEM_A].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_02));
					mSpinner[ITEM_B].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_02));
				} catch (Exception e) {
					Logger.e(LOG_TAG1, LOG_TAG2, e);
				}

				// 0xff3f51b5 is opaque indigo and 0xffc5cae9 is a pale indigo, used for the same
				// two text views in the light theme.
				txtStack.setTextColor(0xff3f51b5);
				txtCalcInfo.setTextColor(0xffc5cae9);

				b1.setTextColor(ContextCompat.getColor(requireActivity(),R.color.colorThemeTextColorBlack2));
				b2.setTextColor(ContextCompat.getColor(requireActivity(),R.color.colorThemeTextColorBlack2));
				b3.setTextColor(ContextCompat.getColor(requireActivity(),R.color.colorThemeTextColorBlack2));
				b4.setTextColor(ContextCompat.getColor(requireActivity(),R.color.colorThemeTextColorBlack2));
				b5.setTextColor(ContextCompat.getColor(requireActivity(),R.color.colorThemeTextColorBlack2));
				b6.setTextColor(ContextCompat.getColor(requireActivity(),R.color.colorThemeTextColorBlack2));
				b7.setTextColor(ContextCompat.getColor(requireActivity(),R.color.colorThemeTextColorBlack2));
				b8.setTextColor(ContextCompat.getColor(requireActivity(),R.color.colorThemeTextColorBlack2));
				b9.setTextColor(ContextCompat.getColor(requireActivity(),R.color.colorThemeTextColorBlack2));
				b0.setTextColor(ContextCompat.getColor(requireActivity(),R.color.colorThemeTextColorBlack2));
				b00.setTextColor(ContextCompat.getColor(requireActivity(),R.color.colorThemeTextColorBlack2));
				b000.setTextColor(ContextCompat.getColor(requireActivity(),R.color.colorThemeTextColorBlack2));

				b1.setBackgroundResource(R.drawable.button_bg_calc_selector_11);
				b2.setBackgroundResource(R.drawable.button_bg_calc_selector_11);
				b3.setBackgroundResource(R.drawable.button_bg_calc_selector_11);
				b4.setBackgroundResource(R.drawable.button_bg_calc_selector_11);
				b5.setBackgroundResource(R.drawable.button_bg_calc_selector_11);
				b6.setBackgroundResource(R.drawable.button_bg_calc_selector_11);
				b7.setBackgroundResource(R.drawable.button_bg_calc_selector_11);
				b8.setBackgroundResource(R.drawable.button_bg_calc_selector_11);
				b9.setBackgroundResource(R.drawable.button_bg_calc_selector_11);
				b0.setBackgroundResource(R.drawable.button_bg_calc_selector_11);
				b00.setBackgroundResource(R.drawable.button_bg_calc_selector_11);
				b000.setBackgroundResource(R.drawable.button_bg_calc_selector_11);

				bDot.setBackgroundResource(R.drawable.button_bg_calc_selector_12);
				bTrans.setBackgroundResource(R.drawable.button_bg_calc_selector_12);
				bPlus.setBackgroundResource(R.drawable.button_bg_calc_selector_12);
				bSub.setBackgroundResource(R.drawable.button_bg_calc_selector_12);
				bMul.setBackgroundResource(R.drawable.button_bg_calc_selector_12);
				bDiv.setBackgroundResource(R.drawable.button_bg_calc_selector_12);
				bSet.setBackgroundResource(R.drawable.button_bg_calc_selector_12);

				buttonRefresh.setBackgroundResource(R.drawable.button_bg_calc_selector_13);
				buttonFavorite.setBackgroundResource(R.drawable.button_bg_calc_selector_13);
				buttonChange.setBackgroundResource(R.drawable.button_bg_calc_selector_13);
				buttonChart.setBackgroundResource(R.drawable.button_bg_calc_selector_13);

				bBackspace.setBackgroundResource(R.drawable.button_bg_calc_selector_12);
				bClear.setBackgroundResource(R.drawable.button_bg_calc_selector_12);
				bCopy.setBackgroundResource(R.drawable.button_bg_calc_selector_12);
				bSend.setBackgroundResource(R.drawable.button_bg_calc_selector_12);

				bResult.setBackgroundResource(R.drawable.button_bg_calc_selector_14);
			} catch (Exception e) {
				Logger.e(LOG_TAG1, LOG_TAG2, e);
			}
		}

		// Must come before txtCalcSetText and bDot.setText, because both use the separators this
		// computes.
		computeCustomCalc();
		// The saved plain value such as "1234.5" is shown in local form, then cleared so later
		// resumes keep whatever the user has typed since.
		if (!savedInstanceStateValueA.isEmpty()) {
			txtCalcSetText(savedInstanceStateValueA);
			savedInstanceStateValueA = "";
		}
		// countryCode is the language code, for example "en", shown as "EN". It becomes "CUSTOM"
		// when custom separators are enabled.
		Locale locale = CommonUtils.getCurrentLocale();
		countryCode = locale.getLanguage();

		if (preferenceCalcUseCustom) {
			countryCode = "CUSTOM";
		}

		if (preferenceViewLanguageLocale)// 이 옵션이 on이면 옆쪽에 로케일 표시
		{
			txtCountry.setVisibility(TextView.VISIBLE);
			txtCountry.setText(countryCode.toUpperCase(Locale.US));
		} else {
			txtCountry.setVisibility(TextView.GONE);
			txtCountry.setText("");
		}

		if (preferenceVibrate) {
			imgVibration.setVisibility(ImageView.VISIBLE);
		} else {
			imgVibration.setVisibility(ImageView.GONE);
		}

		if (preferenceSound) {
			imgSound.setVisibility(ImageView.VISIBLE);
		} else {
			imgSound.setVisibility(ImageView.GONE);
		}

		if (preferenceShake) {
			imgShake.setVisibility(ImageView.VISIBLE);
		} else {
			imgShake.setVisibility(ImageView.GONE);
		}

		// Keeps the dot key's label equal to the separator inputDot will insert, for example ","
		// in many European locales.
		bDot.setText(mDecimalSeperator);

		if (preferenceViewRoundingMode) {
			txtCalcInfo.setVisibility(TextView.VISIBLE);
			// Shows the rounding mode and digit count from preferences in the monitor area when
			// the option is on.
			txtCalcInfo.setText(CommonUtils.getRoundMode(preferenceCalcRoundingMode, preferenceDigits));
		} else {
			txtCalcInfo.setVisibility(TextView.GONE);
			txtCalcInfo.setText("");
		}

		if (bannerAdManager != null) {
			bannerAdManager.resume();
		}

	}// END onResume()

	/**
	 * Saves the A value as a plain number; onViewCreated reads it back with "0" as the default.
	 */
	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		// Stores A in plain form, so with "." as group separator and "," as decimal separator,
		// "1.234,5" is saved as "1234.5" and restores correctly even if the separators change
		// before it comes back.
		Logger.d(LOG_TAG1, LOG_TAG2, "savedBundle onSaveInstanceState()");

		try {
			String txt_CA = getRealNumber(mTextView[ITEM_A].getText().toString());
			Logger.d(LOG_TAG1, LOG_TAG2, "savedBundle onSaveInstanceState() txt_CA : " + txt_CA);
			outState.putString("SAVED_INSTANCE_STATEVALUE_A",txt_CA);

		} catch (Exception e) {
			Logger.e(LOG_TAG1, LOG_TAG2, e);
		}
		super.onSaveInstanceState(outState);
	}// END onSaveInstanceState(

	@SuppressLint({"InflateParams", "ClickableViewAccessibility"})
	@Override
	public void onStart() {
		Logger.d(LOG_TAG1,LOG_TAG2,	"onStart()");
		super.onStart();

		// The first-run flag defaults to true, so the preview notification is sent exactly once
		// and the flag is then written as false.
		if (prefsDefault.getBoolean("PREFERENCE_APP_FIRST_RUN", true)) {
			boolean showExchageRateStatus = prefsDefault.getBoolean("PREFERENCE_SHOW_EXCHANGE_RATE_STATUS", true);
			// TordaRo Notification Sending... //
			TordaRoNotificationManager.sendNotificationForACCPreview(requireActivity(), showExchageRateStatus);
			// TordaRo Notification Sending... //

			SharedPreferences.Editor editor = prefsDefault.edit();
			editor.putBoolean("PREFERENCE_APP_FIRST_RUN", false);
			editor.apply();

		} else {
			Logger.d(LOG_TAG1,LOG_TAG2,
					"onStart() - ExchangeRateStatusServiceStarter not started...");
		}

		// The ad views are looked up on every start because a new view may have been created since
		// the last one.
		adWholeLayout = requireView().findViewById(R.id.adWholeLayout);
		adContainerView = requireView().findViewById(R.id.ad_view_container);

		Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: - inAppAdsfreePurchaseState : " + prefsDefault.getString("IN_APP_ADSFREE_PURCHASE_STATE", "NULL"));

		// The banner manager is created inside post for each view, reused by later onStart calls and
		// released in onDestroyView. With the ad-free purchase, the whole ad area is hidden instead.
		adContainerView.post(() -> {
			// bannerAdManager를 여기서 생성해야 한다.
			if (bannerAdManager == null) {
				// Created lazily inside the posted block, which runs on a later main-thread turn
				// after onStart returns. A manager already built for this view is reused, and
				// onDestroyView clears it so the next view gets its own.
				bannerAdManager = new AdmobBannerManager(this, adContainerView, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			}
			// The purchase state decides visibility: without the purchase both ad layouts are
			// shown and a banner is requested, subject to consent inside the manager; with it the
			// whole ad area is removed with GONE.
			boolean isAdFreePurchased = bannerAdManager.isAdFreePurchased();

			if (!isAdFreePurchased) {
				adWholeLayout.setVisibility(View.VISIBLE);
				adContainerView.setVisibility(View.VISIBLE);
				bannerAdManager.showBannerIfAllowed();
				try {
					Logger.d(LOG_TAG1, LOG_TAG2, "UMP SDK:isGDPR() -> " + googleMobileAdsConsentManager.isGDPR(requireContext()));
					Logger.d(LOG_TAG1, LOG_TAG2, "UMP SDK:canRequestAds() -> " + googleMobileAdsConsentManager.canRequestAds());
					Logger.d(LOG_TAG1, LOG_TAG2, "UMP SDK:isPrivacyOptionsRequired() -> " + googleMobileAdsConsentManager.isPrivacyOptionsRequired());
				} catch (Exception e) {
					Logger.e(LOG_TAG1, LOG_TAG2, "UMP Consent 정보 확인 중 오류", e);
				}
			} else {
				adWholeLayout.setVisibility(View.GONE);
				adContainerView.setVisibility(View.GONE);
				Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: 광고 제거 인앱 결제 상태 - 광고 숨김 처리");
			}
		});
	}// END onStart()

	@Override
	public void onStop() {
		Logger.d(LOG_TAG1,LOG_TAG2,	"onStop()");

		// Stops shake detection while the screen is not visible; onResume registers again.
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}

		super.onStop();
	}// End onStop()

	/**
	 * Resets only the two input-mode flags. The display and both stacks stay as they are, unlike
	 * commandClear.
	 */
	public void callClearVariable() {
		Logger.d(LOG_TAG1,LOG_TAG2,	"callClear()");
		resetInput = false;
		hasFinalResult = false;
	}
	///////////////////////////////////////////////////////////////////////////
	// Activity LifeCycle methods - [END] //

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		Logger.d(LOG_TAG1,LOG_TAG2,	"savedBundle onViewCreated()");
		super.onViewCreated(view, savedInstanceState);

		// The saved value falls back to "0" if the key is missing. It is applied in onResume once
		// the separators are known.
		if (savedInstanceState != null) {
			savedInstanceStateValueA = savedInstanceState.getString("SAVED_INSTANCE_STATEVALUE_A","0");
			Logger.d(LOG_TAG1,LOG_TAG2,	"savedBundle onViewCreated() savedInstanceStateValueA : " + savedInstanceStateValueA);
		}

		// setupMenu ties the menu provider to getViewLifecycleOwner, which only exists from this
		// callback on.
		setupMenu();

		// Loaded before the text watcher is attached below, because the watcher reads
		// preferenceSound on every change.
		getPreferences();

		try {
			// Both stacks are new for each view, so calculator state does not survive a view
			// recreation; only the restored A value does.
			mInputStack = new Stack<>();
			mOperationStack = new Stack<>();

			txtCountry = requireView().findViewById(R.id.txtCountry);

			txtCalcInfo = requireView().findViewById(R.id.txtCalcInfo);
			txtCalcInfo.setText("");

			imgVibration = requireView().findViewById(R.id.imgVibration);
			imgSound = requireView().findViewById(R.id.imgSound);
			imgShake = requireView().findViewById(R.id.imgShake);

			txtStack = requireView().findViewById(R.id.txtStack);

			// Get SharedPreferences > PREFERENCE_STATUSBAR_INTEGRATION //
			// 상태바 통합 재화종류 //
			int preferenceStatusbarIntegration = Integer.parseInt(prefsDefault.getString("PREFERENCE_STATUSBAR_INTEGRATION", "0"));
			Logger.d(LOG_TAG1,LOG_TAG2,	"PREFERENCE_STATUSBAR_INTEGRATION : " + preferenceStatusbarIntegration);

			// TordaRo Notification Sending... //
			TordaRoNotificationManager.sendNotificationForNotiLink(requireActivity(), preferenceStatusbarIntegration);
			// TordaRo Notification Sending... //

			m_DB = new CurrencyConverterDB(requireActivity());

			// 진동
			vibe = (Vibrator) requireActivity().getSystemService(Context.VIBRATOR_SERVICE);

			// 셰이크
			sensorManager = (SensorManager) requireActivity().getSystemService(Context.SENSOR_SERVICE);
			// getDefaultSensor returns null when the device has no accelerometer; onResume checks
			// for that before registering.
			accelerormeterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

			main_layout = requireView().findViewById(R.id.main_layout);
			calc_monitor = requireView().findViewById(R.id.calc_monitor);
			linearSearchCurrencyA = requireView().findViewById(R.id.linearSearchCurrencyA);
			linearSearchCurrencyB = requireView().findViewById(R.id.linearSearchCurrencyB);

			// Tapping either currency row or its search icon opens showSearchPopup for that side;
			// see onClick.
			linearSearchCurrencyA.setOnClickListener(this);
			linearSearchCurrencyB.setOnClickListener(this);

			linearLayoutPopupHistory = requireView().findViewById(R.id.linearLayoutPopupHistory);

			linearLayoutPopupHistory.setOnClickListener(this);

			// DropDown spinner
			mSpinner[ITEM_A] = requireView().findViewById(R.id.SpinnerCurrencyA);
			mSpinner[ITEM_B] = requireView().findViewById(R.id.SpinnerCurrencyB);

			mTextView[ITEM_A] = requireView().findViewById(R.id.EditTextCurrencyA);
			mTextView[ITEM_B] = requireView().findViewById(R.id.EditTextCurrencyB);

			mImageView[ITEM_A] = requireView().findViewById(R.id.SignalCurrencyA);
			mImageView[ITEM_B] = requireView().findViewById(R.id.SignalCurrencyB);

			mImageViewSearch[ITEM_A] = requireView().findViewById(R.id.SearchCurrencyA);
			mImageViewSearch[ITEM_B] = requireView().findViewById(R.id.SearchCurrencyB);

			// A starts at "0", which inputNumber treats as an empty input to replace.
			mTextView[ITEM_A].setText("0");

			b1 = requireView().findViewById(R.id.b1);
			b2 = requireView().findViewById(R.id.b2);
			b3 = requireView().findViewById(R.id.b3);

			b4 = requireView().findViewById(R.id.b4);
			b5 = requireView().findViewById(R.id.b5);
			b6 = requireView().findViewById(R.id.b6);

			b7 = requireView().findViewById(R.id.b7);
			b8 = requireView().findViewById(R.id.b8);
			b9 = requireView().findViewById(R.id.b9);

			b0 = requireView().findViewById(R.id.b0);
			b00 = requireView().findViewById(R.id.b00);
			b000 = requireView().findViewById(R.id.b000);

			bDot = requireView().findViewById(R.id.bDot);
			bTrans = requireView().findViewById(R.id.bTrans);
			bPlus = requireView().findViewById(R.id.bPlus);
			bSub = requireView().findViewById(R.id.bSub);
			bMul = requireView().findViewById(R.id.bMul);
			bDiv = requireView().findViewById(R.id.bDiv);

			bBackspace = requireView().findViewById(R.id.bBackspace);
			bClear = requireView().findViewById(R.id.bClear);
			bResult = requireView().findViewById(R.id.bResult);
			bSet = requireView().findViewById(R.id.bSet);

			buttonRefresh = requireView().findViewById(R.id.buttonRefresh);
			buttonFavorite = requireView().findViewById(R.id.buttonFavorite);
			buttonChange = requireView().findViewById(R.id.buttonChange);
			buttonChart = requireView().findViewById(R.id.buttonChart);

			bCopy = requireView().findViewById(R.id.bCopy);
			bSend = requireView().findViewById(R.id.bSend);

			b1.setOnClickListener(this);
			b2.setOnClickListener(this);
			b3.setOnClickListener(this);

			b4.setOnClickListener(this);
			b5.setOnClickListener(this);
			b6.setOnClickListener(this);

			b7.setOnClickListener(this);
			b8.setOnClickListener(this);
			b9.setOnClickListener(this);

			b0.setOnClickListener(this);
			b00.setOnClickListener(this);
			b000.setOnClickListener(this);

			bDot.setOnClickListener(this);
			bTrans.setOnClickListener(this);
			bPlus.setOnClickListener(this);
			bSub.setOnClickListener(this);
			bMul.setOnClickListener(this);
			bDiv.setOnClickListener(this);

			bBackspace.setOnClickListener(this);
			bClear.setOnClickListener(this);
			bResult.setOnClickListener(this);
			bSet.setOnClickListener(this);

			buttonRefresh.setOnClickListener(this);
			buttonFavorite.setOnClickListener(this);
			buttonChange.setOnClickListener(this);
			buttonChart.setOnClickListener(this);

			bCopy.setOnClickListener(this);
			bSend.setOnClickListener(this);

			mImageViewSearch[ITEM_A].setOnClickListener(this);
			mImageViewSearch[ITEM_B].setOnClickListener(this);

			// Fires on every change of A, including programmatic setText from DisplayText, swaps
			// and clears, so each of those clicks too when sound is on. The pool is created just
			// below, before any later change can fire this.
			mTextView[ITEM_A].addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start,int before, int count) {
					if (preferenceSound) {
						final float volume = 0.2f;
						mSoundPool.play(mSoundId, volume, volume, 0, 0, 1.0f);
					}
				}
				public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
				public void afterTextChanged(Editable s) { }
			});

			// Up to 10 click sounds may overlap during fast typing. mSoundId is what the watcher
			// plays at volume 0.2.
			mSoundPool = new SoundPool.Builder().setMaxStreams(10).build();
			mSoundId = mSoundPool.load(mContext, R.raw.click, 1);

			// onTouch consumes these touches, returning true, and calls performClick itself on
			// ACTION_UP.
			mTextView[ITEM_A].setOnTouchListener(this);
			mTextView[ITEM_B].setOnTouchListener(this);
			mImageView[ITEM_A].setOnTouchListener(this);
			mImageView[ITEM_B].setOnTouchListener(this);

			Logger.d(LOG_TAG1,LOG_TAG2,	"CurrencyConverterDB.currency_code[132]:"
					+ CurrencyConverterDB.currency_code[132]);

			// Restores the last pair, defaulting to USD and EUR. The static array is shared by all
			// instances, so this overwrites whatever another instance left there.
			mSelectedCurrency[ITEM_A] = prefsDefault.getString("PREFERENCE_SEL_CURRENCYA", "USD");
			mSelectedCurrency[ITEM_B] = prefsDefault.getString("PREFERENCE_SEL_CURRENCYB", "EUR");
			Logger.d(LOG_TAG1,LOG_TAG2,	"mSelectedCurrency[ITEM_A]:" + mSelectedCurrency[ITEM_A]);
			Logger.d(LOG_TAG1,LOG_TAG2,	"mSelectedCurrency[ITEM_B]:" + mSelectedCurrency[ITEM_B]);
		} catch (Exception e) {
			Logger.e(LOG_TAG1, LOG_TAG2, e);
		}

		// getUnionArray reads arrName02 at each index of arrName01, so the resource array must be
		// at least as long as the code array.
		arrName01 = CurrencyConverterDB.currency_code;

		Resources res = getResources();
		arrName02 = res.getStringArray(R.array.expand_currency_name);
		TitleName = getUnionArray(arrName01, arrName02);

	}// end onViewCreated(

	/**
	 * Covers only the display and interaction settings. Separator and custom-calculator settings
	 * are read in computeCustomCalc, and the shake threshold string must parse as an int or this
	 * method throws.
	 */
	public void getPreferences() {
		preferenceSound = prefsDefault.getBoolean("PREFERENCE_SOUND", false);
		preferenceVibrate = prefsDefault.getBoolean("PREFERENCE_VIBRATE", true);
		preferenceBackgroundTheme = prefsDefault.getString("PREFERENCE_BACKGROUND_THEME", "A");
		preferenceShake = prefsDefault.getBoolean("PREFERENCE_SHAKE", true);
		preferenceShakeClearValue = Integer.parseInt(prefsDefault.getString("PREFERENCE_SHAKECLEAR_VALUE", "1500"));
		preferenceDigits = prefsDefault.getString("PREFERENCE_DIGITS", "5");
		preferenceCalcRoundingMode = prefsDefault.getString("PREFERENCE_CALC_ROUNDING_MODE", "4");
		preferenceViewLanguageLocale = prefsDefault.getBoolean("PREFERENCE_VIEW_LANGUAGE_LOCALE", true);
		preferenceViewRoundingMode = prefsDefault.getBoolean("PREFERENCE_VIEW_ROUNDING_MODE", false);
		Logger.d(LOG_TAG1, LOG_TAG2, "getPreferences() - preferenceBackgroundTheme :" + preferenceBackgroundTheme);
	}// end public void getPreferences()

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private long lastTime;
	private float lastX, lastY, lastZ;
	private SensorManager sensorManager;
	private Sensor accelerormeterSensor;

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			final long currentTime = System.currentTimeMillis();
			final long gabOfTime = (currentTime - lastTime);

			// Samples closer than 100 ms to the last accepted one are ignored, which also limits
			// how often a clear can fire.
			if (gabOfTime > 100) {
				lastTime = currentTime;

				final float[] sensorsValues = event.values;
				// The change in the summed axes is scaled per millisecond by 10000. For example, a
				// jump of 20 over 120 ms gives 20 / 120 × 10000 ≈ 1667, which exceeds the default
				// threshold of 1500 and clears; a jump of 2 gives about 167 and does not.
				final float speed = Math.abs((sensorsValues[DATA_X]
						+ sensorsValues[DATA_Y] + sensorsValues[DATA_Z] - lastX
						- lastY - lastZ)
						/ gabOfTime * 10000);

				if (speed > preferenceShakeClearValue) {
					if (preferenceShake) {
						commandClear();
						Toast.makeText(requireActivity(), "Cleared !!!", Toast.LENGTH_SHORT).show();
					}
				}

				// The baseline only moves on accepted samples, so the next comparison is against
				// the last sample at least 100 ms old.
				lastX = sensorsValues[DATA_X];
				lastY = sensorsValues[DATA_Y];
				lastZ = sensorsValues[DATA_Z];
			}// end if (gabOfTime > 100)
		}// end if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
	}// end public void onSensorChanged(final SensorEvent event) {

	/**
	 * Acts on ACTION_DOWN so the response is immediate, and returns true so the view's own touch
	 * handling never runs.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();

		if (id == R.id.SignalCurrencyA || id == R.id.EditTextCurrencyA) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				try {
					((MainActivity) requireActivity()).showMenuPopupHistory(linearLayoutPopupHistory);
				} catch (Exception e) {
					Logger.e(LOG_TAG1, LOG_TAG2, e);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.performClick();
			}
		} else if (id == R.id.SignalCurrencyB || id == R.id.EditTextCurrencyB) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// 통화 A, B 교환
				mTextView[ITEM_A].setText(mTextView[ITEM_B].getText().toString());
				mSpinner[ITEM_A].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_B]));
				mSpinner[ITEM_B].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_A]));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.performClick();
			}
		}

		return true;
	}// end public boolean onTouch(View v, MotionEvent event)

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 리스트뷰에서 아이템이 눌려지면 해당 아이템의 위치 값이 position으로 전달된다.
		try {
			myalertDialog.dismiss();// 팝업 창 제거

			Logger.d(LOG_TAG1, LOG_TAG2, "onItemClick() " + position + "|" +  array_sort.toArray(new String[array_sort.size()])[position]);
			// Suggestion 클릭 현재 이벤트
			String strCurrencyCode = array_sort.toArray(new String[array_sort.size()])[position].toString().substring(0, 3);
			Logger.d(LOG_TAG1, LOG_TAG2, "onItemClick() strCurrencyCode : " + strCurrencyCode);

			// Dropdown Spinner Seleciton
			mSpinner[mCh].setSelection(m_DB.GetCurrencyPosition(strCurrencyCode));

		} catch (Exception e) {
			Logger.e(LOG_TAG1, LOG_TAG2, e);
		}
	}

	private ArrayList<String> array_sort;
	private AlertDialog myalertDialog = null;

	/**
	 * Builds a searchable currency dialog for the side in ch, tinted by a per-side color. Picking
	 * a row sets spinner mCh, and the spinner listener then does the conversion.
	 */
	@SuppressLint({"InflateParams", "SetTextI18n"})
	public void showSearchPopup(char ch) {
		mCh = ch;
		Logger.d(LOG_TAG1,LOG_TAG2,	"showSearchPopup() " + "mCh :" + mCh);

		AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

		// 색상 매핑
		int[] spinnerColors = {R.color.spinnerColor01, R.color.spinnerColor02, R.color.spinnerColor03, R.color.spinnerColor04, R.color.spinnerColor05, R.color.spinnerColor06, R.color.spinnerColor07, R.color.spinnerColor08};

		// 안전하게 인덱스 계산
		int chIndex;
		// Accepts both a digit character and a raw small number. ITEM_A (0) and ITEM_B (1) take
		// the second branch and get spinnerColor01 and spinnerColor02; anything else outside 0 to
		// 7 falls back to index 0.
		if (ch >= '0' && ch <= '7') {
			chIndex = ch - '0';
		} else if (ch >= 0 && ch <= 7) {
			chIndex = ch;
		} else {
			chIndex = -1;
		}

		// 유효한 인덱스인지 확인
		if (chIndex < 0 || chIndex >= spinnerColors.length) {
			chIndex = 0; // 기본값
		}

		int mainColor = ContextCompat.getColor(requireActivity(), spinnerColors[chIndex]);
		// The hint color is the main color blended 30% toward white, so it reads lighter than the
		// typed text.
		int hintColor = ColorUtils.blendARGB(mainColor, Color.WHITE, 0.3f);

		// 1. 제목 커스터마이징
		LayoutInflater titleInflater = LayoutInflater.from(requireActivity());
		View titleView = titleInflater.inflate(R.layout.dialog_title_with_icon, null);
		TextView titleText = titleView.findViewById(R.id.dialogTitleText);
		ImageView titleIcon = titleView.findViewById(R.id.dialogTitleIcon);

		titleText.setText(R.string.text_currency_search);
		titleText.setTextColor(mainColor);
		titleIcon.setImageResource(R.drawable.ic_search_48px);
		titleIcon.setColorFilter(mainColor, PorterDuff.Mode.SRC_IN);

		builder.setCustomTitle(titleView);

		// 2. 본문 레이아웃
		LayoutInflater messageInflater = LayoutInflater.from(requireActivity());
		View messageView = messageInflater.inflate(R.layout.dialog_search_popup, null);
		builder.setView(messageView);

		voiceSupportedEditText = messageView.findViewById(R.id.editTextSearch);
		voiceSupportedEditText.setHintTextColor(hintColor);

		ListView SuggestionLists = messageView.findViewById(R.id.listViewResult);
		ImageButton VoiceRecognition = messageView.findViewById(R.id.buttonVoice);
		ImageButton SearchClear = messageView.findViewById(R.id.buttonClear);
		ImageButton buttonSearch = messageView.findViewById(R.id.buttonSearch);

		VoiceRecognition.setBackgroundColor(mainColor);
		SearchClear.setBackgroundColor(mainColor);
		buttonSearch.setBackgroundColor(mainColor);

		// 기존 배열
		String[] codes = CurrencyConverterDB.currency_code;
		String[] names = CurrencyConverterDB.currency_name;

		// 한 번에 CountryItem 리스트 생성
		ArrayList<CustomAlertAdapter.CountryItem> items = new ArrayList<>();
		// Builds one item per code from three parallel arrays, which must all be the same length.
		for (int i = 0; i < codes.length; i++) {
			items.add(new CustomAlertAdapter.CountryItem(names[i], codes[i], CurrencyConverterDB.currency_icon[i]));
		}

		// filteredList is the adapter's backing list and is refilled in place by both search
		// paths. items stays the full, unchanged source.
		ArrayList<CustomAlertAdapter.CountryItem> filteredList = new ArrayList<>(items);
		CustomAlertAdapter arrayAdapter = new CustomAlertAdapter(requireActivity(), filteredList);
		SuggestionLists.setAdapter(arrayAdapter);

		// The position indexes filteredList, so a click always maps to the row currently shown
		// even after filtering.
		SuggestionLists.setOnItemClickListener((parent, view, position, id) -> {
			try {
				if (myalertDialog != null) myalertDialog.dismiss();

				CustomAlertAdapter.CountryItem item = filteredList.get(position);
				Logger.d(
						LOG_TAG1,
						LOG_TAG2,
						"onItemClick() " + position + "|" + item.code + " - " + item.name
				);

				String strCurrencyCode = item.code;
				Logger.d(LOG_TAG1, LOG_TAG2, "onItemClick() strCurrencyCode : " + strCurrencyCode);

				mSpinner[mCh].setSelection(m_DB.GetCurrencyPosition(strCurrencyCode));
			} catch (Exception e) {
				Logger.e(LOG_TAG1, LOG_TAG2, e);
			}
		});

		// 음성 검색 버튼
		VoiceRecognition.setOnClickListener(v -> {
			Logger.d(LOG_TAG1, LOG_TAG2,"VoiceRecognition.setOnClickListener()");
			try {
				// Asks for free-form English speech with up to 15 candidates. The result comes
				// back through startActivityResult, which inserts the first candidate into the
				// search box.
				Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
				speechIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 15);
				speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.text_search_voice));
				startActivityResult.launch(speechIntent);
			} catch (Exception e) {
				Logger.e(LOG_TAG1, LOG_TAG2,e);
			}
		});

		// 검색 버튼
		buttonSearch.setOnClickListener(v -> {
			Logger.d(LOG_TAG1, LOG_TAG2,"buttonSearch.setOnClickListener()");
			try {
				String strSearch = voiceSupportedEditText.getText().toString().trim();
				// 검색 조건에 맞게 리스트 갱신
				filteredList.clear();
				for (CustomAlertAdapter.CountryItem item : items) {
					// Case-insensitive substring match on "CODE - name", so "usd" matches the row
					// for USD and an empty query keeps every item.
					if ((item.code + " - " + item.name).toLowerCase().contains(strSearch.toLowerCase())) {
						filteredList.add(item);
					}
				}
				arrayAdapter.setHighlightKeyword(strSearch);

				// 키보드 숨기기
				InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(voiceSupportedEditText.getWindowToken(), 0);
				}
			} catch (Exception e) {
				Logger.e(LOG_TAG1, LOG_TAG2, e);
			}
		});

		// 클리어 버튼
		SearchClear.setOnClickListener(v -> {
			Logger.d(LOG_TAG1, LOG_TAG2, "SearchClear.setOnClickListener()");
			try {
				voiceSupportedEditText.setText("");
			} catch (Exception e) {
				Logger.e(LOG_TAG1, LOG_TAG2,e);
			}
		});

		// 실시간 필터링 - TextWatcher 추가
		voiceSupportedEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String query = s.toString().trim();
				filteredList.clear();
				for (CustomAlertAdapter.CountryItem item : items) {
					if ((item.code + " - " + item.name).toLowerCase().contains(query.toLowerCase())) {
						filteredList.add(item);
					}
				}
				arrayAdapter.setHighlightKeyword(query);
			}
			@Override
			public void afterTextChanged(Editable s) {}
		});

		builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());

		// Kept so the list click handler can dismiss the dialog after a pick.
		myalertDialog = builder.show();
	}// end public void showSearchPopup(char ch) {

	// 음성인식 결과 받기 //
	final ActivityResultLauncher<Intent> startActivityResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
		// Registered as a field initializer, which runs during construction, satisfying the rule
		// that activity-result launchers exist before the fragment is created.
		if (result.getResultCode() == Activity.RESULT_OK) {
			try {
				Intent data = result.getData();

				if (data == null) {
					Logger.w(LOG_TAG1, LOG_TAG2, "ActivityResultLauncher intent is null!");
					return;
				}

				String res = data.getStringExtra("result");
				Logger.d(LOG_TAG1, LOG_TAG2, "ActivityResultLauncher " + res);

				// 음성인식 결과 가져오기
				ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

				// Nothing is inserted when recognition returns no candidates; only the first
				// candidate is ever used.
				if (matches == null || matches.isEmpty() || matches.get(0) == null) {
					Logger.w(LOG_TAG1, LOG_TAG2, "No voice input matches returned.");
					return;
				}

				// 전체 텍스트와 커서 위치 가져오기
				int cursorPosition = voiceSupportedEditText.getSelectionStart();
				Logger.d(LOG_TAG1, LOG_TAG2, "onActivityResult() cursorPosition :" + cursorPosition);

				String text = voiceSupportedEditText.getText().toString();
				int textLength = text.length();
				Logger.d(LOG_TAG1, LOG_TAG2, "onActivityResult() text length :" + textLength);

				// 커서 앞뒤 문자열 분리
				String str1 = text.substring(0, cursorPosition); // 앞의 문자열
				String str2 = text.substring(cursorPosition, textLength); // 뒤의 문자열
				Logger.d(LOG_TAG1, LOG_TAG2, "onActivityResult() str1 : " + str1 + " - str2 : " + str2);

				Logger.d(LOG_TAG1, LOG_TAG2, "onActivityResult() voiceInput :" + matches.get(0));

				// 새로 계산된 커서 위치 계산
				int voiceInputLength = matches.get(0).length();
				Logger.d(LOG_TAG1, LOG_TAG2, "onActivityResult() voiceInput length :" + voiceInputLength);
				Logger.d(LOG_TAG1, LOG_TAG2, "onActivityResult() newCursorPosition :" + (cursorPosition + voiceInputLength));

				// 음성인식 문자열을 커서 위치에 삽입
				String newText = str1 + matches.get(0) + str2;

				// EditText에 적용
				voiceSupportedEditText.setText(newText);
				voiceSupportedEditText.setSelection(cursorPosition + voiceInputLength);
			} catch (Exception e) {
				Logger.e(LOG_TAG1, LOG_TAG2, e);
			}
		}
	});

	/**
	 * Pairs entries by index as "left - right", for example "USD" and a name become "USD - name".
	 * The result has the left array's length.
	 */
	public String[] getUnionArray(String[] leftArray, String[] rightArray) {
		String[] newArray = new String[leftArray.length];

		for (int i = 0; i < leftArray.length; i++) {
			newArray[i] = leftArray[i] + " - " + rightArray[i];
		}

		return newArray;
	}//end public String getUnionArray

	// 통화 Spinner 선택 리스너
	private final AdapterView.OnItemSelectedListener SelectedListener_Currency = new AdapterView.OnItemSelectedListener() {
		int nSelected = ITEM_A;

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			if (parent.getId() == R.id.SpinnerCurrencyA) {
				nSelected = ITEM_A;
			} else {
				nSelected = ITEM_B;
			}

			Logger.d(LOG_TAG1,LOG_TAG2,	"bitna SelectedListener_Currency Current selected item for currency [" + nSelected + "] is " + CurrencyConverterDB.currency_name[position]);
			// Position is an index into the same CurrencyConverterDB arrays the adapter was built
			// from. Rebuilding the menu refreshes the "add favorite [A>B]" label, and
			// updateCurrencyDisplay recomputes B and saves the pair.
			mSelectedCurrency[nSelected] = CurrencyConverterDB.currency_code[position];
			requireActivity().invalidateOptionsMenu();
			updateCurrencyDisplay(ITEM_B);

			// Update Widget Layout //
			try {
				// Every selection change also pushes the new pair to the home-screen widgets and
				// the status notification; failures are only logged.
				CommonUtils.updateWidget14(requireActivity());
				CommonUtils.updateWidget15(requireActivity());
				CommonUtils.updateWidget16(requireActivity());
				CommonUtils.updateWidget17(requireActivity());

				boolean showExchageRateStatus = prefsDefault.getBoolean("PREFERENCE_SHOW_EXCHANGE_RATE_STATUS", true);
				// TordaRo Notification Sending... //
				TordaRoNotificationManager.sendNotificationForACCPreview(requireActivity(), showExchageRateStatus);
				// TordaRo Notification Sending... //
			} catch (Exception e) {
				Logger.e(LOG_TAG1, LOG_TAG2, e);
			}
		}// end public void onItemSelected(AdapterView<?> parent, View view, int position, long id)

		@Override
		public void onNothingSelected(AdapterView<?> parent) { }
	};
	//////////////////////////////////////////////////////////////////////////////////////
	// 환율데이터서비스 함수 - [BEGIN] //

	public void goToFavoriteList() {
		// Lists saved pairs; tapping one resets both amounts to "0" and selects its two codes.
		// Modify opens the checkbox editor and Clear all empties the list.
		final AlertDialog.Builder builder1 = new AlertDialog.Builder(requireActivity());
		final String[] currencyList = getFavoriteList();

		builder1.setTitle(R.string.text_favorite_list);
		builder1.setIcon(R.drawable.ic_star_48px);
		builder1.setItems(currencyList, (dialog, which) -> {
			Toast.makeText(requireActivity(), currencyList[which], Toast.LENGTH_SHORT).show();
			try {
				// "USD>EUR" splits into ["USD", "EUR"], so CC[ITEM_A] and CC[ITEM_B] are indexes 0
				// and 1. The single empty entry shown when there are no favorites splits into
				// nothing, and the indexing then throws into the catch.
				StringTokenizer st = new StringTokenizer(currencyList[which], ">");
				String CC[] = new String[st.countTokens()];
				int index = 0;

				while (st.hasMoreElements()) {
					CC[index] = st.nextToken();

					index = index + 1;
				}// end while (st.hasMoreElements() )

				mTextView[ITEM_A].setText("0");
				mTextView[ITEM_B].setText("0");

				mSpinner[ITEM_A].setSelection(m_DB.GetCurrencyPosition(CC[ITEM_A]));
				mSpinner[ITEM_B].setSelection(m_DB.GetCurrencyPosition(CC[ITEM_B]));
			} catch (Exception e) {
				Logger.e(LOG_TAG1, LOG_TAG2,e);
			}
		}).setPositiveButton(R.string.text_modify, (dialog, whichButton) -> modifyFavoriteList()).setNeutralButton(R.string.text_clear_all, (dialog, whichButton) -> {
			// Passing "1" is the confirmation value clearAllFavoriteList expects.
			clearAllFavoriteList("1");
		}).setNegativeButton(R.string.text_close, (dialog, whichButton) -> {

		});

		builder1.create().show();
	}// end public void goToFavoriteList() {

	/**
	 * With no favorites it returns a one-element array holding "" so dialogs still get a non-empty
	 * list; otherwise it returns one entry per "^"-separated pair, in stored order.
	 */
	public String[] getFavoriteList() {
		String str[] = {""};
		int index = 0;
		preferenceCurrencyFavorite2ea = prefsDefault.getString("PREFERENCE_CURRENCY_FAVORITE_2EA", "");
		Logger.d(LOG_TAG1,LOG_TAG2,	"getFavoriteList() - preferenceCurrencyFavorite2ea : " + preferenceCurrencyFavorite2ea);

		if (preferenceCurrencyFavorite2ea.isEmpty()) {
			return str;
		} else {
			StringTokenizer st = new StringTokenizer(preferenceCurrencyFavorite2ea, "^");
			str = new String[st.countTokens()];

			while (st.hasMoreElements()) {
				str[index] = st.nextToken();
				index = index + 1;
			}// end while(st.hasMoreElements())

			return str;
		}// end if else ( preferenceCurrencyFavorite2ea.equals("") )
	}// end public String[] getFavoriteList(){

	/**
	 * Returns true when str is not yet stored, meaning it may be added, and false on an exact,
	 * case-sensitive match. An empty store always returns true.
	 */
	public boolean checkFavoriteList(String str) {
		preferenceCurrencyFavorite2ea = prefsDefault.getString("PREFERENCE_CURRENCY_FAVORITE_2EA", "");
		Logger.d(LOG_TAG1,LOG_TAG2,	"checkFavoriteList() - preferenceCurrencyFavorite2ea : " + preferenceCurrencyFavorite2ea);

		if (preferenceCurrencyFavorite2ea.isEmpty()) {
			return true;
		} else {
			StringTokenizer st = new StringTokenizer(preferenceCurrencyFavorite2ea, "^");

			while (st.hasMoreElements()) {
				if (st.nextToken().equals(str))// 문자열이 일치하면 실패
				{
					return false;// 중복되니까 추가시키지 말라는 것임.
				}// end if(st.nextToken().equals(str))
			}// end while(st.hasMoreElements())

			return true;
		}// end if else ( preferenceCurrencyFavorite2ea.equals("") )
	}// end public boolean checkFavoriteList(String str) {

	// 즐겨찾기 추가
	public void addToFavoriteList() {
		// Codes are upper-cased before building "A>B", so the duplicate check and later parsing
		// see one spelling. The first pair is stored without a leading "^".
		String strCurrencyName01 = mSelectedCurrency[ITEM_A];
		String strCurrencyName02 = mSelectedCurrency[ITEM_B];
		String strCurrencyCurrencyAB = strCurrencyName01.toUpperCase() + ">" + strCurrencyName02.toUpperCase();

		if (checkFavoriteList(strCurrencyCurrencyAB)) {//즐겨찾기에 추가시키고자 하는 환율이 중복되지 않는 경우
			preferenceCurrencyFavorite2ea = prefsDefault.getString("PREFERENCE_CURRENCY_FAVORITE_2EA", "");
			String strTemp = preferenceCurrencyFavorite2ea;

			if (!strTemp.isEmpty()) {
				strTemp = strTemp + "^" + strCurrencyCurrencyAB;
			} else {
				strTemp = strCurrencyCurrencyAB;
			}

			SharedPreferences.Editor editor1 = prefsDefault.edit();
			editor1.putString("PREFERENCE_CURRENCY_FAVORITE_2EA", strTemp);
			editor1.apply();

			Toast.makeText(requireActivity(), R.string.text_added, Toast.LENGTH_SHORT).show();
		} else {//즐겨찾기에 추가시키고자 하는 환율이 중복되는 경우
			Toast.makeText(requireActivity(), R.string.text_duplicated, Toast.LENGTH_SHORT).show();
		}
	}// end public void addToFavoriteList(){

	// 즐겨찾기 목록 지우기
	public void clearAllFavoriteList(String str) {
		// Only "1" clears, by writing an empty string; any other value just shows a placeholder
		// toast.
		if (str.equals("1")) {//확인을 누른 경우
			SharedPreferences.Editor editor1 = prefsDefault.edit();
			editor1.putString("PREFERENCE_CURRENCY_FAVORITE_2EA", "");
			editor1.apply();

			Toast.makeText(requireActivity(), R.string.text_cleared, Toast.LENGTH_SHORT).show();
		} else {//취소를 누른경우
			Toast.makeText(requireActivity(), "...", Toast.LENGTH_SHORT).show();
		}
	}// end public void clearAllFavoriteList() {

	// 즐겨찾기 메뉴항목 수정 다이얼로그 - [BEGIN] //
	public void modifyFavoriteList() {

		// Checkbox editor over the same list. Deleting removes the checked entries and reopens
		// this dialog with what remains, and Close returns to the plain list.
		final AlertDialog.Builder builder1 = new AlertDialog.Builder(requireActivity());
		final String[] currencyList = getFavoriteList();

		final boolean[] mSelections = new boolean[currencyList.length];
		final ArrayList cmpList = new ArrayList();

		builder1.setTitle(R.string.text_favorite_modify);
		builder1.setIcon(R.drawable.ic_border_color_48px);
		// cmpList records the indexes of the checked rows in the order they were checked.
		builder1.setMultiChoiceItems(currencyList, mSelections, (dialog, item, isChecked) -> {
					Logger.d(LOG_TAG1, LOG_TAG2, "modifyFavoriteList() - onClick() item, checked : " + item + "," + isChecked);

					if (isChecked) {
						// If user select a item then add it in list
						cmpList.add(item);
					} else if (cmpList.contains(item))
						// if the item is in containlist
						// then remove the item
					{
						// Integer.valueOf makes remove delete the element equal to this index
						// instead of the element at that position.
						cmpList.remove(Integer.valueOf(item));// Integer.valueOf -> int to integer conversion
					} // end if (isChecked)
				}).setPositiveButton(R.string.text_delete, (dialog, which) -> {
					// Deletion goes by entry text, so each checked pair is removed from the stored
					// string no matter which positions shift in between.
					for (int i = 0; i < cmpList.size(); i++) {
						deleteFavoriteList(currencyList[(int) cmpList.get(i)]);
					}// end for (int i=0; i<cnt; i++)

					modifyFavoriteList();
				}).setNegativeButton(R.string.text_close, (dialog, which) -> {
					Logger.d(LOG_TAG1, LOG_TAG2, "modifyFavoriteList() - setPositiveButton() item : " + which);
					goToFavoriteList();
				});

		builder1.create().show();
	}// public void modifyFavoriteList() {
	// 즐겨찾기 메뉴항목 수정 다이얼로그 - [END] //

	// 즐겨찾기에서 삭제(환율)
	public void deleteFavoriteList(String str) {
		// Rebuilds the store without any entry equal to str, removing duplicates too. The result
		// begins with "^", for example "^USD>EUR", and StringTokenizer skips that empty leading
		// token when the list is read again.
		StringBuilder strTemp = new StringBuilder();
		preferenceCurrencyFavorite2ea = prefsDefault.getString("PREFERENCE_CURRENCY_FAVORITE_2EA", "");
		Logger.d(LOG_TAG1,LOG_TAG2,	"deleteFavoriteList() - preferenceCurrencyFavorite2ea : " + preferenceCurrencyFavorite2ea);

		StringTokenizer st = new StringTokenizer(preferenceCurrencyFavorite2ea, "^");

		while (st.hasMoreElements()) {
			String rr = st.nextToken();

			if (!rr.equals(str)) {
				strTemp.append("^");
				strTemp.append(rr);
			}// end if(!rr.equals(str))
		}// end while(st.hasMoreElements())

		SharedPreferences.Editor editor1 = prefsDefault.edit();
		editor1.putString("PREFERENCE_CURRENCY_FAVORITE_2EA", strTemp.toString());
		editor1.apply();
	}// end public void deleteFavoriteList(String str) {

	/**
	 * Returns the URL of the other mirror: "1" gives "2" and "2" gives "1". Any other key becomes
	 * "", which getCurrencyXmlUrl turns into the default URL.
	 */
	public String getOtherCurrencyXmlUrl(String kind) {
		Logger.d(LOG_TAG1,LOG_TAG2,	"환율데이터서비스 getOtherCurrencyXmlUrl() >>>>> choice : " + kind);
		String otherkind = "1";

		if (kind.equals("1")) {
			otherkind = "2";
		} else if (kind.equals("2")) {
			otherkind = "1";
		} else {
			otherkind = "";
		}

		String xmlURL = getCurrencyXmlUrl(otherkind);
		return xmlURL;
	}

	/**
	 * The database is written only when the parser reports success; otherwise the stored rates
	 * stay as they were.
	 */
	public void runCurrencyProcess(String xmlURL) {

		if (cc_parser_ECB.StartParser(xmlURL)) {
			Logger.d(LOG_TAG1,LOG_TAG2,	"환율데이터서비스 runCurrencyProcess() >>>>> xmlUrl : " + xmlURL);

			savaDataToDatabase();
		}// end if (cc_parser_ECB.StartParser(xmlURL))

	}// end public void runCurrencyProcess(String xmlURL){

	/**
	 * Rates that are zero or negative are skipped so a bad entry cannot replace a stored value.
	 * EUR is written as 1.0 last because it is the base every other rate is relative to.
	 */
	void savaDataToDatabase() {
		List<CurrencyRate> rates = cc_parser_ECB.getRates();

		for (int i = 0; i < rates.size(); i++) {
			Logger.d(LOG_TAG1, LOG_TAG2, "환율데이터서비스 savaDataToDatabase(" + i + ") onlinedata m_name:"
					+ rates.get(i).m_name + " - m_rate:" + rates.get(i).m_rate);
			double rate = rates.get(i).m_rate;

			// 유효한 환율만 저장
			if (rate > 0.0) {
				m_DB.SetRates(rates.get(i).m_name, rate);
			}
		}

		// 기준 통화
		m_DB.SetRates("EUR", 1.0);
	}// end void savaDataToDatabase()

	/**
	 * The timeout applies only to establishing the connection. Any exception, such as an
	 * unreachable host or a malformed URL, returns false.
	 */
	public boolean isConnectedToServer(String url, int timeout) {
		try {
			URL myUrl = new URL(url);
			URLConnection connection = myUrl.openConnection();
			connection.setConnectTimeout(timeout);
			connection.connect();
			if (connection instanceof HttpURLConnection) {
				((HttpURLConnection) connection).disconnect();
			}
			Logger.d(LOG_TAG1,LOG_TAG2,	"환율데이터서비스 isConnectedToServer() kind 1 : url, timeout - " + url + "," + timeout);
			return true;
		} catch (Exception e) {
			Logger.d(LOG_TAG1,LOG_TAG2,	"환율데이터서비스 isConnectedToServer() kind 2 : url, timeout - " + url + "," + timeout);
			Logger.e(LOG_TAG1, LOG_TAG2,e);
			return false;
		}// end try - catch(Exception e)
	}// end public boolean isConnectedToServer(String url, int timeout){

	/**
	 * Key "0" picks a random key from the resource array; otherwise the key is used as given. The
	 * URL is then chosen by the key, and any key other than "2" gets the first mirror. The
	 * resolved key is stored in the choice field for the fallback.
	 */
	public String getCurrencyXmlUrl(String kind) {
		Logger.d(LOG_TAG1,LOG_TAG2,	"환율데이터서비스 getCurrencyXmlUrl() : kind - " + kind);

		if (kind.equals("0")) {
			String[] arrCases = this.mContext.getResources().getStringArray(R.array.currency_server_values_for_choice);
			Random random = new Random();
			int index = random.nextInt(arrCases.length);
			choice = arrCases[index];
		} else {
			choice = kind;
		}

		String xmlURL = "http://www.currency-mirror-one.example/currency/xmlCurrency.xml";

		if (choice.equals("1")) {
			xmlURL = "http://www.currency-mirror-one.example/currency/xmlCurrency.xml";
		} else if (choice.equals("2")) {
			xmlURL = "http://www.currency-mirror-two.example/currency/xmlCurrency.xml";
		}

		Logger.d(LOG_TAG1,LOG_TAG2,	"환율데이터서비스 getCurrencyXmlUrl() : kind, choice, xmlUrl - " + kind + "," + choice + "," + xmlURL);
		return xmlURL;
	}// end public String getCurrencyXmlUrl(String kind) {

	/**
	 * The network work runs on the io scheduler, and the result handling runs on the main thread.
	 * The progress dialog is driven through DelayedProgressHelper, whose show and dismiss actions
	 * are the two lambdas passed here.
	 */
	private void BackgroundTaskUpdateCurrency() {
		try {
			mStart01 = System.currentTimeMillis();
			error01 = null;
			Logger.d(LOG_TAG1,LOG_TAG2,	"환율데이터서비스 BackgroundTaskUpdateCurrency() onPreExecute");

			CustomProgressDialog progressDialog = (CustomProgressDialog) CommonUtils.CustomProgressDialog(requireActivity());
			DelayedProgressHelper delayedProgress =
					new DelayedProgressHelper(() -> {
						if (getActivity() != null && !getActivity().isFinishing()) {
							try {
								progressDialog.show();
							} catch (Exception e) {
								Logger.e(LOG_TAG1, LOG_TAG2, e);
							}
						}
					},
							() -> {
								if (progressDialog.isShowing()) {
									try {
										progressDialog.dismiss();
									} catch (Exception e) {
										Logger.e(LOG_TAG1, LOG_TAG2, e);
									}
								}
							}, 600);
			delayedProgress.showDelayed();

			// The one-element array lets the subscriber dispose its own subscription. The
			// subscriber runs on a later main-thread turn, after this assignment has completed.
			final Disposable[] currentTask = new Disposable[1];
			backgroundTaskUpdateCurrency = currentTask[0] =
					Single.fromCallable(() -> {
						Thread.sleep(0L);
						Logger.d(LOG_TAG1,LOG_TAG2,	"환율데이터서비스 BackgroundTaskUpdateCurrency() doInBackground");
						try {
							cc_parser_ECB = new CurrencyRateParser();

							preferenceLastupdatetime = prefsDefault.getLong("PREFERENCE_LASTUPDATETIME", 0);
							long timediff = getDiffTime(preferenceLastupdatetime);
							Logger.d(LOG_TAG1,
									LOG_TAG2,"환율데이터서비스 BackgroundTaskUpdateCurrency() - preferenceLastupdatetime:" + preferenceLastupdatetime);
							Logger.d(LOG_TAG1, LOG_TAG2,
									"환율데이터서비스 BackgroundTaskUpdateCurrency() - timediff:" + timediff);

							// A second one-minute guard inside the task, measured from the stored
							// update time. A never-updated value of 0 always passes.
							if (timediff >= 60000) { // timediff 60초 이상일때
								try {
									if (ConnectivityHelper.isConnectedToNetwork(requireActivity())) {
										// This local choice shadows the field. The fallback below
										// reads this.choice, which getCurrencyXmlUrl has just set
										// to the resolved key, so a random pick of "1" falls back
										// to "2".
										String choice = prefsDefault.getString("PREFERENCE_CURRENCY_KIND", "0");
										int timeout = prefsDefault.getInt("PREFERENCE_CURRENCY_TIMEOUT", 5000);
										String xmlURL = getCurrencyXmlUrl(choice);

										// Downloads only if a connection to the URL succeeds and
										// the URL is longer than 10 characters; otherwise it tries
										// the other mirror once.
										if (isConnectedToServer(xmlURL, timeout) && xmlURL.length() > 10) {
											Logger.d(LOG_TAG1,
													LOG_TAG2,"환율데이터서비스 BackgroundTaskUpdateCurrency() CASE1");
											runCurrencyProcess(xmlURL);
										} else {
											Logger.d(LOG_TAG1,
													LOG_TAG2,"환율데이터서비스 BackgroundTaskUpdateCurrency() CASE2");
											xmlURL = getOtherCurrencyXmlUrl(this.choice);

											if (isConnectedToServer(xmlURL, timeout) && xmlURL.length() > 10) {
												Logger.d(LOG_TAG1,
														LOG_TAG2,
														"환율데이터서비스 BackgroundTaskUpdateCurrency() CASE3");
												runCurrencyProcess(xmlURL);
											}// end if (isConnectedToServer(xmlURL, timeout))
										}// end if else(isConnectedToServer(xmlURL, timeout))
									}// end if(ConnectivityHelper.isConnectedToNetwork(requireActivity()))
								} catch (Exception e) {
									Logger.e(LOG_TAG1, LOG_TAG2, e);
								}// end try - catch(Exception e)
							} else {
								Logger.d(LOG_TAG1,LOG_TAG2,	"환율데이터서비스 BackgroundTaskUpdateCurrency() CASE4");
							}// end if else (timediff >= 60000)
						} catch (Exception e) {
							// Only the message is kept; the subscriber shows it as a toast on the
							// main thread.
							error01 = e.getMessage();
						}

						return false;
					})
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe((isUpdate) -> {
						try {
							if (error01 != null) {
								Toast.makeText(requireActivity(), error01, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Logger.e(LOG_TAG1,LOG_TAG2,	e);
						}

						delayedProgress.dismiss();

						try {
							// The update time is stamped even when nothing was downloaded, so the
							// one-minute limits on resume and refresh count from this attempt.
							preferenceLastupdatetime = System.currentTimeMillis();
							SharedPreferences.Editor editor1 = prefsDefault.edit();
							editor1.putLong("PREFERENCE_LASTUPDATETIME", preferenceLastupdatetime);
							editor1.apply();
							// objHandler re-reads preferenceLastupdatetime for the subtitle and
							// recomputes B with the newly stored rates.
							objHandler.sendEmptyMessage(GUI_UPDATE_LISTVIEW);
						} catch (NullPointerException e) {
							Logger.e(LOG_TAG1, LOG_TAG2, e);
						} catch (Exception e) {
						}

						mEnd01 = System.currentTimeMillis();
						Logger.d(LOG_TAG1,LOG_TAG2,	"환율데이터서비스 BackgroundTaskUpdateCurrency onPostExecute() mEnd01");

						double gapLoadingTime = (mEnd01 - mStart01) / 1000.0;
						Logger.d(LOG_TAG1,LOG_TAG2,	"환율데이터서비스 BackgroundTaskUpdateCurrency onPostExecute() " + "환율데이터서비스 BackgroundTaskUpdateCurrency LOADING TIME : " + gapLoadingTime);

						currentTask[0].dispose();
					});
		} catch (Exception e) {
			Logger.e(LOG_TAG1, LOG_TAG2, e);
		}
	}// end private void BackgroundTaskUpdateCurrency()

	///////////////////////////////////////////////////////////////////////////////

	private void txtCalcAppend(String s) {
		// With "1,234" and the digit 5, the text "1,2345" has no decimal separator, so the group
		// separators are stripped to "12345" and regrouped as "12,345". Text that contains the
		// decimal separator is shown as typed, for example "1,234.56". The text "-0" is left
		// unchanged.
		String cA = mTextView[ITEM_A].getText().toString();

		if (cA.equals("-0")) {
			return;
		} else {
			cA = cA + s;
			// 소수일 경우
			if (cA.contains(mDecimalSeperator)) {
				DisplayText(cA);
			}// end if(cA.contains(mDecimalSeperator) )
			// 정수일 경우
			else {
				cA = cA.replace(mGroupSeperator, "");
				String c = getGroupingNumber(cA);
				DisplayText(c);
			}// end if else (cA.contains(mDecimalSeperator) )

		}// end if else(cA.equals("-0"))

	}// end private void txtCalcAppend(String s)

	/**
	 * Expects the plain form used by calculations and saved state, with "," groups and a "."
	 * decimal. Thus "1234.5" becomes "1.234,5" when the separators are "." and ",", and a lone "-"
	 * shows as "0".
	 */
	public void txtCalcSetText(String s) {
		try {
			if (s.equals("-")) {
				DisplayText("0");
				return;
			} else {
				DisplayText(getGroupingNumber(s.replace(mGroupSeperatorFix, "").replace(mDecimalSeperatorFix, mDecimalSeperator)));
			}

		} catch (Exception e) {
			Logger.e(LOG_TAG1, LOG_TAG2, e);
		}
	}// end public void txtCalcSetText(String s)

	/**
	 * Builds "time ◇", a line break, then "amountA CODE (name) ▶ amountB CODE (name)" and hands it
	 * to a share chooser. The time is the last rate update, so the shared text says when the rates
	 * were fetched.
	 */
	public void sendCalcResult() {
		try {
			String txtCA = mTextView[ITEM_A].getText().toString();
			String txtCB = mTextView[ITEM_B].getText().toString();

			String selected_A, selected_B, labelSelected_A, labelSelected_B;
			selected_A = mSelectedCurrency[ITEM_A];
			selected_B = mSelectedCurrency[ITEM_B];
			labelSelected_A = getSpinnerName(mSpinner[ITEM_A]);
			labelSelected_B = getSpinnerName(mSpinner[ITEM_B]);

			preferenceLastupdatetime = prefsDefault.getLong("PREFERENCE_LASTUPDATETIME", 0);
			DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
			String strReqTime = df.format(new Date(preferenceLastupdatetime));

			String calcResult = strReqTime + " ◇ \n" + txtCA + " " + selected_A + " (" + labelSelected_A + ")  ▶  " + txtCB + " " + selected_B + " (" + labelSelected_B + ") ";
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra(Intent.EXTRA_SUBJECT, calcResult);
			intent.putExtra(Intent.EXTRA_TITLE, calcResult);
			intent.putExtra(Intent.EXTRA_TEXT, calcResult);
			intent.setType("text/plain");

			startActivity(Intent.createChooser(intent, getString(R.string.text_send)));
		} catch (Exception e) {
			Logger.e(LOG_TAG1, LOG_TAG2, e);
		}
	}// end public void sendCalcResult()

	/**
	 * Copies the same text that sendCalcResult shares to the clipboard.
	 */
	public void copyCalcResult() {
		try {
			String txtCA = mTextView[ITEM_A].getText().toString();
			String txtCB = mTextView[ITEM_B].getText().toString();

			String selected_A, selected_B, labelSelected_A, labelSelected_B;
			selected_A = mSelectedCurrency[ITEM_A];
			selected_B = mSelectedCurrency[ITEM_B];
			labelSelected_A = getSpinnerName(mSpinner[ITEM_A]);
			labelSelected_B = getSpinnerName(mSpinner[ITEM_B]);

			preferenceLastupdatetime = prefsDefault.getLong("PREFERENCE_LASTUPDATETIME", 0);
			DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
			String strReqTime = df.format(new Date(preferenceLastupdatetime));

			String calcResult = strReqTime + " ◇ \n" + txtCA + " " + selected_A + " (" + labelSelected_A + ")  ▶  " + txtCB + " " + selected_B + " (" + labelSelected_B + ") ";
			ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);

			ClipData clip = ClipData.newPlainText("text label", calcResult);
			clipboard.setPrimaryClip(clip);

			Toast.makeText(requireActivity(), "Copied to clipboard.", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Logger.e(LOG_TAG1, LOG_TAG2, e);
		}
	}// end public void copyCalcResult()

	/**
	 * System defaults come from the default-locale NumberFormat, falling back to ",", "." and 3 if
	 * the cast fails. In custom mode the setting "0" means none (group symbol) or 1000 (grouping
	 * size), "1" means the system value, and any other value is used literally.
	 */
	private void computeCustomCalc() {
		int mSystemDefaultGroupingSize = 3;

		preferenceCalcUseCustom = prefsDefault.getBoolean("PREFERENCE_CALC_USE_CUSTOM", false);
		preferenceCalcGroupingSize = prefsDefault.getString("PREFERENCE_CALC_GROUPING_SIZE", "1");
		preferenceCalcGroupSymbol = prefsDefault.getString("PREFERENCE_CALC_GROUP_SYMBOL", "1");
		preferenceCalcDecimalSymbol = prefsDefault.getString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1");
		preferenceDigits = prefsDefault.getString("PREFERENCE_DIGITS", "5");

		char mSystemDefaultGroup = ',';
		char mSystemDefaultDecimal = '.';

		try {
			DecimalFormat numberFormat01 = (DecimalFormat) NumberFormat.getInstance();
			mSystemDefaultGroup = numberFormat01.getDecimalFormatSymbols().getGroupingSeparator();
			mSystemDefaultDecimal = numberFormat01.getDecimalFormatSymbols().getDecimalSeparator();
			mSystemDefaultGroupingSize = numberFormat01.getGroupingSize();
		} catch (Exception e) {
			Logger.e(LOG_TAG1, LOG_TAG2, e);
		}

		if (preferenceCalcUseCustom == false) {
			mGroupingSize = mSystemDefaultGroupingSize;
			mGroupSeperator = Character.toString(mSystemDefaultGroup);
			mDecimalSeperator = Character.toString(mSystemDefaultDecimal);
		} else {
			// Grouping Size //
			if (preferenceCalcGroupingSize.equals("0")) {
				mGroupingSize = 1000;
			} else if (preferenceCalcGroupingSize.equals("1")) {
				mGroupingSize = mSystemDefaultGroupingSize;
			} else {
				mGroupingSize = Integer.parseInt(preferenceCalcGroupingSize);
			}

			// Group Symbol //
			if (preferenceCalcGroupSymbol.equals("0")) {
				mGroupSeperator = "";
			} else if (preferenceCalcGroupSymbol.equals("1")) {
				mGroupSeperator = Character.toString(mSystemDefaultGroup);
			} else {
				mGroupSeperator = preferenceCalcGroupSymbol;
			}

			// Decimal Symbol //
			if (preferenceCalcDecimalSymbol.equals("1")) {
				mDecimalSeperator = Character.toString(mSystemDefaultDecimal);
			} else {
				mDecimalSeperator = preferenceCalcDecimalSymbol;
			}
		}// end if else (preferenceCalcUseCustom == false

		// 그룹심볼, 소수심볼이 같이 선택될 때 방어로직 //
		if (mGroupSeperator.equals(mDecimalSeperator)) {
			// Identical separators would make numbers ambiguous, so both revert to the system
			// symbols and both preferences are reset to "1", the system option.
			mGroupSeperator = Character.toString(mSystemDefaultGroup);
			mDecimalSeperator = Character.toString(mSystemDefaultDecimal);

			SharedPreferences.Editor editor = prefsDefault.edit();
			editor.putString("PREFERENCE_CALC_GROUP_SYMBOL", "1");
			editor.putString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1");
			editor.apply();
		}
		// 그룹심볼, 소수심볼이 같이 선택될 때 방어로직 //

		mGroupSeperatorFix = ",";
		// The plain form is fixed no matter what the user picks: getRealNumber and txtCalcSetText
		// translate between it and the display form, and "$" is the temporary placeholder for the
		// decimal separator.
		mDecimalSeperatorFix = ".";
		mDecimalSeperatorTemp = "$";

	}// end private void computeCustomCalc()

	/**
	 * Inserts group separators into the integer part and keeps any fraction untouched. The input
	 * must use the current decimal separator and must not be empty, because charAt(0) would throw.
	 */
	private String getGroupingNumber(String s) {
		String split[] = {"", ""};

		// Scientific notation such as "1E+10" is returned unchanged, because grouping its digits
		// would break the exponent.
		if (s.contains("E")) {
			return s;
		}

		String decimal = "";
		int len = s.length();

		String tempString = "";

		String tempIntegral = "";
		String tempDecimal = "";

		boolean minus_string_exist = false;

		// The sign is removed before grouping and put back afterwards, so "-1234.5" becomes
		// "-1,234.5" rather than having a separator placed next to the minus.
		if (s.charAt(0) == '-') {
			minus_string_exist = true;
			s = s.subSequence(1, len).toString();
		}

		StringTokenizer st = new StringTokenizer(s, mDecimalSeperator);
		int indexToken = 0;
		String holder = "";

		while (st.hasMoreElements()) {
			holder = st.nextToken();
			split[indexToken] = holder;

			indexToken++;
		}

		// A trailing separator is kept: "12." gives an empty fraction, and decimal becomes just
		// the separator, so the user can keep typing decimals.
		if (s.contains(mDecimalSeperator) || (st.countTokens() > 1)) {
			tempIntegral = reverseString(getRealNumber(split[0]));
			tempDecimal = split[1];
			decimal = mDecimalSeperator + tempDecimal;
		} else {
			tempIntegral = reverseString(getRealNumber(s));
		}

		// Grouping works on the reversed integer so groups count from the right. "1234567"
		// reversed is "7654321", which becomes "765,432,1" and reverses back to "1,234,567".
		for (int i = 0; i < tempIntegral.length(); i += mGroupingSize) {
			if (i + mGroupingSize < tempIntegral.length()) {
				tempString += tempIntegral.substring(i, i + mGroupingSize);
				tempString += mGroupSeperator;
			} else {
				tempString += tempIntegral.substring(i);
			}
		}
		tempIntegral = reverseString(tempString);

		tempString = tempIntegral;

		if (minus_string_exist) {
			tempString = "-" + tempString;
		}

		tempString += decimal;

		return tempString;
	}// end private String getGroupingNumber(String s)

	/**
	 * Reverses the character order; getGroupingNumber uses it before and after grouping.
	 */
	private String reverseString(String s) {
		return new StringBuffer(s).reverse().toString();
	}// end private String reverseString(String s)

	/**
	 * Turns display text into plain form. With "." as group separator and "," as decimal
	 * separator, "1.234,5" becomes "1.234$5", then "1234$5", then "1234.5". Without the "$" step
	 * the decimal would be turned into "." first and then removed together with the group
	 * separators.
	 */
	private String getRealNumber(String s) {
		return s.replace(mDecimalSeperator,
				mDecimalSeperatorTemp).replace(mGroupSeperator,
				"").replace(mDecimalSeperatorTemp,
				mDecimalSeperatorFix);
	}// end private String getRealNumber(String s)

	/**
	 * Resets the display to "0", recomputes B, empties both stacks and the stack line, and leaves
	 * operator mode. hasFinalResult is left as is, which makes no difference since the display is
	 * now "0".
	 */
	public void commandClear() {
		Logger.d(LOG_TAG1, LOG_TAG2, "commandClear()");
		DisplayText("0");
		clearStacks();
		resetInput = false;
	}// end public void commandClear()

	private void clearStacks() {
		Logger.d(LOG_TAG1,LOG_TAG2,	"clearStacks()");
		mInputStack.clear();
		mOperationStack.clear();
		txtStack.setText("");
	}// end private void clearStacks()

	/**
	 * Flips the sign of the typed number: "12" becomes "-12" and back. When the display is "0",
	 * empty, "-", or an operator was just pressed, it shows a lone "-" that the next digit
	 * completes, for example "-" then 5 gives "-5".
	 */
	private void commandTrans() {
		String currentInput = mTextView[ITEM_A].getText().toString();
		int currentInputLen = currentInput.length();

		Logger.d(LOG_TAG1,LOG_TAG2,	"commandTrans() currentInput,currentInputLen:"
				+ currentInput + "," + currentInputLen);

		if ((currentInputLen > 0) && (!currentInput.equals("0"))
				&& (!currentInput.equals("-")) && (!resetInput)) {
			Logger.d(LOG_TAG1,LOG_TAG2,	"commandTrans() here1");

			if (currentInput.charAt(0) == '-') {
				String temp = currentInput.subSequence(1,
						currentInputLen).toString();
				DisplayText("" + temp);
				Logger.d(LOG_TAG1,LOG_TAG2,	"commandTrans() here2");
			} else {
				String temp = "-" + currentInput;
				DisplayText("" + temp);
				Logger.d(LOG_TAG1,LOG_TAG2,	"commandTrans() here3");
			}
		} else {
			resetInput = false;

			DisplayText("-");
			Logger.d(LOG_TAG1,LOG_TAG2,	"commandTrans() here4");
		}// end if else (currentInput.charAt(0) == '-')
	}// end private void commandTrans()
	///////////////////////////////////////////////////////////////////////////////

	private void inputNumber(String digit) {
		// "00" and "000" cannot start a number: they give "0" on a fresh input and "-0" after a
		// lone minus. Any other digit replaces "0", a result, or the value left after an operator,
		// and otherwise it is appended through txtCalcAppend.
		String curInput = mTextView[ITEM_A].getText().toString();
		boolean is_digit = Character.isDigit(digit.charAt(0));

		if (!is_digit) {
			return;
		}

		if ((curInput.equals("0")) || (resetInput) || (hasFinalResult)) {
			if ((digit.equals("00")) || (digit.equals("000"))) {
				DisplayText("0");
			} else {
				if (curInput.equals("-")) {
					DisplayText("-" + digit);
				} else {
					DisplayText(digit);
				}
			}

			resetInput = false;
			hasFinalResult = false;
		} else {
			if ((curInput.equals("-")) && ((digit.equals("00")) || (digit.equals("000")))) {
				DisplayText("-" + "0");
			} else {
				txtCalcAppend(digit);
			}

			resetInput = false;
		}// end if ( curInput.equals("0") ...
	}// end private void inputNumber(String digit)

	/**
	 * After a result or an operator the display starts over as "0" plus the separator. Otherwise
	 * only a first separator is appended, and it is appended directly, without DisplayText, so B
	 * is not recomputed for the still-equal value.
	 */
	private void inputDot() {
		String currentInput = mTextView[ITEM_A].getText().toString();

		if (hasFinalResult || resetInput) {
			DisplayText("0"+mDecimalSeperator);
			hasFinalResult = false;
			resetInput = false;
		} else if (!currentInput.contains(mDecimalSeperator)) {
			mTextView[ITEM_A].append(mDecimalSeperator);
		}// end if (hasFinalResult)
	}// end private void inputDot()

	/**
	 * Pushes the shown number (display form, negative values wrapped in parentheses) to
	 * mInputStack and its plain form to mOperationStack, then the operator to both. Pressing a
	 * second operator right away pops the pending one and pushes the new one, so "5 +" followed by
	 * "×" leaves [5, ×].
	 */
	private void commandOperator(String operator) {
		try {
			String outputText = mTextView[ITEM_A].getText().toString();
			String currentInput = getRealNumber(outputText);

			if (resetInput) {
				mInputStack.pop();
				mOperationStack.pop();
			} else {
				if (currentInput.charAt(0) == '-') {
					mInputStack.add("(" + outputText + ")");
				} else {
					mInputStack.add(outputText);
				}

				mOperationStack.add(currentInput);
			}// end if (resetInput)

			mInputStack.add(operator);

			mOperationStack.add(operator);

			dumpInputStack();

			// With four entries this evaluates the pending step and shows it. For "2 + 3 ×" the
			// stack [2, +, 3, ×] shows 5 and leaves [5, ×], so no operator has precedence over
			// another.
			String result = calculateResult(false);

			if (result != null) {
				txtCalcSetText(result);
			}

			resetInput = true;
		} catch (Exception e) {
			Logger.e(LOG_TAG1, LOG_TAG2, e);
		}
	}// end private void commandOperator(String operator)

	/**
	 * Ignored right after an operator. A single remaining character becomes "0". If the last
	 * character follows the decimal separator ("12.5"), the group separators are stripped and the
	 * number is regrouped as "12.". Other decimals just lose the last character, and integers lose
	 * their last digit and are regrouped, so "1,234" becomes "123".
	 */
	private void commandBackspace() {
		Logger.d(LOG_TAG1,LOG_TAG2,	"commandBackspace()");

		String curInput = mTextView[ITEM_A].getText().toString();
		String curInputVal = mTextView[ITEM_A].getText().toString().replace(mGroupSeperator, "");

		int curLen = curInput.length();
		int curValLen = curInputVal.length();

		if (resetInput)// true경우는 연산기호가 눌렸을 때이다...
		{
			return;
		} else {
			// 한 글자남았을 경우
			if ( (curLen - 1 ) < 1) {
				DisplayText("0");
			} else if (curInput.contains(mDecimalSeperator))// 소수일 경우
			{
				int decimalPos = curInput.indexOf(mDecimalSeperator);

				if (decimalPos == (curLen - 2)) {
					String temp = curInputVal.subSequence(0, (curValLen - 1)).toString();
					DisplayText(getGroupingNumber(temp));
				} else {
					String temp = curInput.subSequence(0, (curLen - 1)).toString();
					DisplayText("" + temp);
				}
			} else {
				// 정수일 경우
				String temp = curInputVal.subSequence(0, (curValLen - 1)).toString();
				txtCalcSetText(temp);
			}// end if else(decimalPos == (curLen - 2) )

		}// end if else (resetInput)

	}// end private void commandBackspace()

	/**
	 * Does nothing without a pending operator. For [5, ×] with 4 shown, the plain "4" completes
	 * [5, ×, 4]; calculateResult returns 20, which is shown, the stacks are cleared, and the next
	 * digit starts a new number.
	 */
	private void commandResult() {
		Logger.d(LOG_TAG1, LOG_TAG2, "commandResult()");
		// get the current input number
		String currentInput = getRealNumber(mTextView[0].getText().toString());
		Logger.d(LOG_TAG1,LOG_TAG2,	"commandResult() currentInput :" + currentInput);
		Logger.d(LOG_TAG1,LOG_TAG2,	"commandResult() mOperationStack :" + mOperationStack);
		if (!mOperationStack.isEmpty()) {
			// to complete the equation
			mOperationStack.add(currentInput);

			// calculate the result
			String result = calculateResult(true);
			Logger.d(LOG_TAG1,LOG_TAG2,	"commandResult() evalResult :" + result);

			if (result != null) {
				clearStacks();
				txtCalcSetText(result);
				resetInput = false;
				hasFinalResult = true;
			}// end if (result != null)
		}// end if (mOperationStack.isEmpty() == false )

	}// end private void commandResult()

	/**
	 * An operator press arrives with four entries [left, op, right, next], "=" arrives with three,
	 * and any other size returns null, for example the first operator with two entries. Each
	 * evaluation is prepended to the history, and the stack is then cleared or reseeded with
	 * [result, next].
	 */
	private String calculateResult(boolean isCommandResult) {
		// get the left/operator/right from inputedStack//
		Logger.d(LOG_TAG1, LOG_TAG2, "calculateResult()");
		if ((isCommandResult == false) && (mOperationStack.size() == 4)
				|| ((isCommandResult == true) && (mOperationStack.size() == 3))) {
			String left = mOperationStack.get(0);
			String operator = mOperationStack.get(1);
			String right = mOperationStack.get(2);

			Logger.d(LOG_TAG1,LOG_TAG2,	"calculateResult() left : " + left);
			Logger.d(LOG_TAG1, LOG_TAG2, "calculateResult() operator : " + operator);
			Logger.d(LOG_TAG1, LOG_TAG2, "calculateResult() right : " + right);
			String nextOperator = null;
			if (isCommandResult == false) {
				nextOperator = mOperationStack.get(3);//다음 연산자 기호를 미리 반환해둠
			}

			String resultNum = null;

			try {

				// Both operands must be plain-form numbers; a parse failure falls to the outer
				// catch, which returns "0" and leaves the stack as it was.
				BigDecimal bLeft = new BigDecimal(left);
				BigDecimal bRight = new BigDecimal(right);
				int intResultVue = Integer.parseInt(preferenceDigits);
				Logger.d(LOG_TAG1,LOG_TAG2,	"calculateResult() " + "intDecimalDigits : " + intResultVue);
				Logger.d(LOG_TAG1, LOG_TAG2, "calculateResult() " + "leftVal, rightVal : " + bLeft + ", " + bRight);

				try {
					switch (operator) {
						case "+":
							resultNum = ConverterUtils.setDecimalDigits(bLeft.add(bRight), intResultVue);
							break;
						case "-":
							resultNum = ConverterUtils.setDecimalDigits(bLeft.subtract(bRight), intResultVue);
							break;
						case "×":
							resultNum = ConverterUtils.setDecimalDigits(bLeft.multiply(bRight), intResultVue);
							break;
						case "÷":
							// The quotient is cut to preferenceDigits decimal places, rounding
							// half up, so 10 ÷ 3 with 5 digits gives 3.33333. Division by zero is
							// caught and gives "0".
							try {
								resultNum =
										ConverterUtils.setDecimalDigits(
												bLeft
												.divide(bRight,
														Integer.parseInt(preferenceDigits),
														RoundingMode.HALF_UP),
												intResultVue);
							} catch (Exception e) {
								Logger.e(LOG_TAG1, LOG_TAG2, e);
								resultNum = "0";
							}
							break;
						case "%":
							// Remainder keeps the sign of the left operand, and a zero right
							// operand gives "0". The keypad in onClick sends only +, -, × and ÷.
							try {
								resultNum = String.valueOf(bLeft.remainder(bRight));
							} catch (ArithmeticException e) {
								resultNum = "0";
							}
							break;
					}// end switch(operator)
				} catch (Exception e) {
					Logger.e(LOG_TAG1, LOG_TAG2, e);
					resultNum = null;
				}

				Logger.d(LOG_TAG1,LOG_TAG2,	"calculateResult() resultNum : " + resultNum);

				try {
					String ds_Left = left;
					String ds_Right = right;
					String ds_Result = resultNum;

					// The history shows each number in display form, with negative numbers in
					// parentheses, while the anchors keep the plain values.
					ds_Left = getLocalFormatNumber(ds_Left);// EX 1000 - > 1,000
					if (ds_Left.contains("-")) {// 음수표시일 경우
						ds_Left = "(" + ds_Left + ")";
					}

					ds_Right = getLocalFormatNumber(ds_Right);// EX 1000 - > 1,000
					if (ds_Right.contains("-")) {// 음수표시일 경우
						ds_Right = "(" + ds_Right + ")";
					}

					ds_Result = getLocalFormatNumber(ds_Result);// EX 1000 - > 1,000

					// Each number is wrapped in an anchor whose val parameter carries the plain
					// number, as txtCalcSetText takes it. The selected A currency code is appended
					// in brackets.
					String addHistory = "<font color=black><a href=\"callaccapp://sendaccrecordapp?val=" + left + "\">" + ds_Left + "</a></font>"
							+ " " + operator + " " + "<font color=black><a href=\"callaccapp://sendaccrecordapp?val=" + right + "\">" + ds_Right + "</a></font>"
							+ " = " + "<font color=black><a href=\"callaccapp://sendaccrecordapp?val=" + resultNum + "\">" + ds_Result + "</a></font>"
							+ "  [" + mSelectedCurrency[ITEM_A] + "]";

					// The newest entry goes first, separated from older entries by a blank line.
					preferenceCalcHistoryData = prefsDefault.getString("PREFERENCE_CALC_HISTORY_DATA", "");

					SharedPreferences.Editor editor = prefsDefault.edit();
					editor.putString("PREFERENCE_CALC_HISTORY_DATA", addHistory + "\n\n" + preferenceCalcHistoryData);
					editor.apply();

				} catch (Exception e) {
					Logger.e(LOG_TAG1, LOG_TAG2, e);
				}
				// A zero result with a large scale prints as "0E-…", which getGroupingNumber
				// cannot format, so it becomes "0".
				if ( resultNum != null ) {
					if ( resultNum.contains("0E-") ) {
						resultNum="0";
					}
				}

				// 연산자의 모든 기호를 비운다...
				mOperationStack.clear();

				// = 이 아닌 연산자인 경우 다음 연산을 위해 결과와 다음 연산자를 넣어준다
				if(!isCommandResult){
					// Seeds the next step with the result and the operator just pressed, for
					// example [5, ×] after "2 + 3 ×".
					mOperationStack.add(resultNum);
					mOperationStack.add(nextOperator);
				}

			} catch (Exception e) {
				Logger.e(LOG_TAG1, LOG_TAG2, e);
				return "0";
			}

			return resultNum;
		} else {
			return null;
		}// end if ( (mOperationStack.size() == 4) || (mOperationStack.size() == 3) )
	}// end private String calculateResult()

	/**
	 * Converts a plain-form number to display form, so "1234.5" becomes "1.234,5" with "." groups
	 * and a "," decimal. On failure it returns whatever conversion step was reached, possibly "".
	 */
	private String getLocalFormatNumber(String s) {
		String returnValue = "";

		try {
			// 국가별 설정과 관계없이 (,)그룹핑문자열을 제거한다
			returnValue = s.replace(mGroupSeperatorFix, "");

			// "."(소수)를 지역 소수문자열로 변환한다...
			returnValue = getGroupingNumber(returnValue.replace(mDecimalSeperatorFix, mDecimalSeperator));
		} catch (Exception e) {
			Logger.e(LOG_TAG1, LOG_TAG2, e);
		}
		Logger.d(LOG_TAG1,LOG_TAG2,	"getLocalFormatNumber() returnValue : " + returnValue);
		return returnValue;
	}// end private String getLocalFormatNumber(String s)

	/**
	 * Nests each completed pair in parentheses: "2", "+", "3", "×" builds "2+", then "(2+3)", then
	 * "(2+3)×" on the stack line.
	 */
	private void dumpInputStack() {
		Logger.d(LOG_TAG1, LOG_TAG2, "dumpInputStack()");

		Iterator<String> iter01 = mInputStack.iterator();
		int i = 0;
		StringBuilder sb = new StringBuilder();

		while (iter01.hasNext()) {
			String item = iter01.next();
			if (i >= 2 && i%2 == 0) {
				sb = new StringBuilder("(" + sb + item + ")");
			} else {
				sb.append(item);
			}
			Logger.d(LOG_TAG1,LOG_TAG2,	"dumpInputStack() i sb : " + i + "=" + sb);
			i++;
		}// end while(iter01.hasNext())

		txtStack.setText(sb.toString());

	}// end private void dumpInputStack()

	private String getPromptTextA() {
		return mTextView[ITEM_A].getText().toString();
	}// end private String getPromptTextA()

	private String getPromptTextB() {
		return mTextView[ITEM_B].getText().toString();
	}// end private String getPromptTextB()

	/**
	 * The single path for showing a new A value: it sets the text, then recomputes and saves B.
	 */
	private void DisplayText(String s) {
		try {
			mTextView[ITEM_A].setText(s);
			updateCurrencyDisplay(ITEM_B);
		} catch (Exception e) {
			Logger.e(LOG_TAG1, LOG_TAG2, e);
		}
	}// end private void DisplayText(String s)

	/**
	 * Rates are relative to EUR at 1.0, so B = A × rateB / rateA. With USD at 1.1 and a currency
	 * at 1500, 100 USD gives 1500 / 1.1 ≈ 1363.636363636363637 (15 places, rounded up) × 100,
	 * which is then cut to preferenceDigits and regrouped. A rate of 0, an unparsable amount or an
	 * all-zero result leaves "0".
	 */
	private void updateCurrencyDisplay(char target) {
		String resultNum = "0";
		double rateA = m_DB.GetRates(mSelectedCurrency[ITEM_A]);
		double rateB = m_DB.GetRates(mSelectedCurrency[ITEM_B]);

		String valueA;
		try {
			valueA = getRealNumber(getPromptTextA());
			// An empty display would make BigDecimal throw, so it counts as 0.
			if (valueA.isEmpty()) {
				valueA = "0";
			}
		} catch (Exception e) {
			valueA = "0";
		}

		String valueB;
		try {
			valueB = getRealNumber(getPromptTextB());
			if (valueB.isEmpty()) {
				valueB = "0";
			}
		} catch (Exception e) {
			valueB = "0";
		}

		int intResultVue = Integer.parseInt(preferenceDigits);

		try {
			BigDecimal bRateA = new BigDecimal(Double.toString(rateA));
			BigDecimal bRateB = new BigDecimal(Double.toString(rateB));
			BigDecimal bValueA = new BigDecimal(valueA);
			BigDecimal bValueB = new BigDecimal(valueB);

			if (target == ITEM_A) {
				if (rateB != 0.0) {
					try {
						BigDecimal converted = bRateA.divide(bRateB, 15, RoundingMode.UP).multiply(bValueB);
						if (!converted.toString().contains("0E-")) {
							resultNum = ConverterUtils.setDecimalDigits(converted, intResultVue);
						}
					} catch (Exception e) {
						Logger.e(LOG_TAG1, LOG_TAG2, e);
					}
				}
			} else if (rateA != 0.0) {
				try {
					BigDecimal converted = bRateB.divide(bRateA, 15, RoundingMode.UP).multiply(bValueA);
					if (!converted.toString().contains("0E-")) {
						resultNum = ConverterUtils.setDecimalDigits(converted, intResultVue);
					}
				} catch (Exception e) {
					Logger.e(LOG_TAG1, LOG_TAG2, e);
				}
			}

			// Converts the plain result to the current decimal separator before grouping.
			mTextView[ITEM_B].setText(getGroupingNumber(resultNum.replace(mDecimalSeperatorFix, mDecimalSeperator)));
		} catch (Exception e) {
			Logger.e(LOG_TAG1, LOG_TAG2, e);
		}

		// The pair is saved on every recompute, so onViewCreated restores the last pair shown even
		// after a crash or when the process is killed.
		SharedPreferences.Editor editor = prefsDefault.edit();
		editor.putString("PREFERENCE_SEL_CURRENCYA", mSelectedCurrency[ITEM_A]);
		editor.putString("PREFERENCE_SEL_CURRENCYB", mSelectedCurrency[ITEM_B]);
		editor.apply();
	}// end private void updateCurrencyDisplay(char target)

	/**
	 * Milliseconds since ms. With a stored time of 0 this is the full current epoch time, so the
	 * one-minute guard always passes.
	 */
	private long getDiffTime(long ms) {
		long CurrentTime = System.currentTimeMillis();

		long elapsedTime = CurrentTime - ms;

		return elapsedTime;
	}// end private long getDiffTime(long ms)

	/**
	 * Looks the name up by spinner position in the expanded-name resource, which must be in the
	 * same order and at least as long as the code array the adapter uses.
	 */
	private String getSpinnerName(Spinner s) {
		String spinnerTextValue = getResources().getStringArray(R.array.expand_currency_name)[s.getSelectedItemPosition()];
		Logger.d(LOG_TAG1,LOG_TAG2,	"getSpinnerName : " + spinnerTextValue);
		return spinnerTextValue;
	}// end private String getSpinnerName(Spinner s)

	/**
	 * Every click vibrates first, when enabled, then dispatches on the view id. Digit keys, dot,
	 * sign, backspace, clear and the four operators feed the calculator; the other ids navigate,
	 * refresh, share, search or swap.
	 */
	@Override
	public void onClick(View v) {
		runVibrate();

		if (v.getId() == R.id.b1) {
			inputNumber("1");
		} else if (v.getId() == R.id.b2) {
			inputNumber("2");
		} else if (v.getId() == R.id.b3) {
			inputNumber("3");
		} else if (v.getId() == R.id.b4) {
			inputNumber("4");
		} else if (v.getId() == R.id.b5) {
			inputNumber("5");
		} else if (v.getId() == R.id.b6) {
			inputNumber("6");
		} else if (v.getId() == R.id.b7) {
			inputNumber("7");
		} else if (v.getId() == R.id.b8) {
			inputNumber("8");
		} else if (v.getId() == R.id.b9) {
			inputNumber("9");
		} else if (v.getId() == R.id.b0) {
			inputNumber("0");
		} else if (v.getId() == R.id.b00) {
			inputNumber("00");
		} else if (v.getId() == R.id.b000) {
			inputNumber("000");
		} else if (v.getId() == R.id.bDot) {
			inputDot();
		} else if (v.getId() == R.id.bTrans) {
			commandTrans();
		} else if (v.getId() == R.id.bBackspace) {
			commandBackspace();
		} else if (v.getId() == R.id.bClear) {
			commandClear();
		} else if (v.getId() == R.id.bPlus) {
			commandOperator("+");
		} else if (v.getId() == R.id.bSub) {
			commandOperator("-");
		} else if (v.getId() == R.id.bMul) {
			commandOperator("×");
		} else if (v.getId() == R.id.bDiv) {
			commandOperator("÷");
		} else if (v.getId() == R.id.bResult) {
			commandResult();
		} else if (v.getId() == R.id.bSet) {
			try {
				MultiConverterFragment menuFragment;
				int nAnimation = R.anim.enter;// 액티비티가 시작할때 나타나는 애니메이션 id
				int nAnimation2 = R.anim.exit;

				menuFragment = new MultiConverterFragment();

				// The replaced screen goes on the back stack, so Back returns here and the back
				// callback's forwarding path pops it.
				FragmentTransaction tt = requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(nAnimation, nAnimation2)
								.replace(R.id.frame_container, menuFragment, "MultiConverterFragment")
								.addToBackStack(null);
				tt.commit();
			} catch (Exception e) {
				Logger.e(LOG_TAG1, LOG_TAG2, e);
			}
		} else if (v.getId() == R.id.buttonRefresh) {
			// 최대 1분에 한번씩만 사용자 새로고침이 허용됩니다 > 1분=60000//
			if (System.currentTimeMillis() >= (preferenceLastupdatetime + 60000)) {
				// User refreshes are limited to one per minute from the last stamped update, which
				// the update task writes even when nothing was downloaded.
				if (ConnectivityHelper.isConnectedToNetwork(requireActivity())) {
					Logger.d(LOG_TAG1,LOG_TAG2,	"환율데이터서비스 onClick()");
					BackgroundTaskUpdateCurrency();
				} else {
					Toast.makeText(requireActivity(), getString(R.string.text_data_message3), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(requireActivity(), getString(R.string.text_data_message4), Toast.LENGTH_LONG).show();
			}// end if else (System.currentTimeMillis() >= (preferenceLastupdatetime + 60000))
		} else if (v.getId() == R.id.buttonChart) {
			try {
				CurrencyTrendChartFragment menuFragment;
				int nAnimation = R.anim.enter;// 액티비티가 시작할때 나타나는 애니메이션 id
				int nAnimation2 = R.anim.exit;

				menuFragment = new CurrencyTrendChartFragment();
				Objects.requireNonNull(requireActivity()).getSupportFragmentManager().beginTransaction().setCustomAnimations(nAnimation, nAnimation2).replace(R.id.frame_container, menuFragment, "CurrencyTrendChartFragment").addToBackStack(null).commit();
			} catch (Exception e) {
				Logger.e(LOG_TAG1, LOG_TAG2, e);
			}
		} else if (v.getId() == R.id.bCopy) {
			copyCalcResult();
		} else if (v.getId() == R.id.bSend) {
			sendCalcResult();
		} else if (v.getId() == R.id.linearSearchCurrencyA || v.getId() == R.id.SearchCurrencyA) {
			showSearchPopup(ITEM_A);
		} else if (v.getId() == R.id.linearSearchCurrencyB || v.getId() == R.id.SearchCurrencyB) {
			showSearchPopup(ITEM_B);
		} else if (v.getId() == R.id.linearLayoutPopupHistory) {
			try {
				((MainActivity) requireActivity()).showMenuPopupHistory(linearLayoutPopupHistory);
			} catch (Exception e) {
				Logger.e(LOG_TAG1, LOG_TAG2, e);
			}
		} else if (v.getId() == R.id.buttonFavorite) {
			showMenuPopupFavorite(buttonFavorite);
		} else if (v.getId() == R.id.buttonChange) {
			try {
				// Same swap as touching B in onTouch: A takes B's amount and the spinners exchange
				// codes.
				mTextView[ITEM_A].setText(mTextView[ITEM_B].getText().toString());
				mSpinner[ITEM_A].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_B]));
				mSpinner[ITEM_B].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_A]));
			} catch (Exception e) {
				Logger.e(LOG_TAG1, LOG_TAG2, e);
			}
		}
	}// end public void onClick(View v)

	///////////////////////////////////////////////////////////////////////////////
	// Favorite popup methods - [BEGIN] //

	public void showMenuPopupFavorite(View anchorView) {
		// A new window is shown under the anchor each time, with the content view inflated once in
		// onCreate, and the two rows' click handlers are attached after it is shown.
		try {
			popupWindowFavorite = new PopupWindow(requireActivity());
			popupWindowFavorite.setTouchable(true);
			popupWindowFavorite.setFocusable(true);
			popupWindowFavorite.setOutsideTouchable(true);
			// A touch outside the popup closes it and is consumed; ACTION_UP inside calls
			// performClick, and returning false lets the row's own click handler run.
			popupWindowFavorite.setTouchInterceptor((v, event) -> {
				// 팝업 바깥을 터치하면 닫는다
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindowFavorite.dismiss();
					return true;
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.performClick();
				}
				return false;
			});
			popupWindowFavorite.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindowFavorite.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindowFavorite.setOutsideTouchable(false);
			popupWindowFavorite.setContentView(popupViewFavorite);
			popupWindowFavorite.showAsDropDown(anchorView, 0, 0);

			((LinearLayout) popupViewFavorite.findViewById(R.id.linearLayoutAddToFavorites))
					.setOnClickListener(v -> onMenuClickAddToFavorites());
			((LinearLayout) popupViewFavorite.findViewById(R.id.linearLayoutFavoritesList))
					.setOnClickListener(v -> onMenuClickFavoritesList());
		} catch (Exception e) {
			Logger.e(LOG_TAG1, LOG_TAG2, e);
		}
	}// end public void showMenuPopupFavorite(View anchorView)

	/**
	 * Closes the popup before adding, so the duplicate or added toast is not hidden behind it.
	 */
	public void onMenuClickAddToFavorites() {
		try {
			popupWindowFavorite.dismiss();
			addToFavoriteList();
		} catch (Exception e) {
			Logger.e(LOG_TAG1, LOG_TAG2, e);
		}
	}// end public void onMenuClickAddToFavorites()

	public void onMenuClickFavoritesList() {
		try {
			popupWindowFavorite.dismiss();
			goToFavoriteList();
		} catch (Exception e) {
			Logger.e(LOG_TAG1, LOG_TAG2, e);
		}
	}// end public void onMenuClickFavoritesList()

	// Favorite popup methods - [END] //
	///////////////////////////////////////////////////////////////////////////////

	///////////////////////////////////////////////////////////////////////////////
	// Options Menu methods - [BEGIN] //

	public void setCalcDigits() {
		// Picks which row starts checked: "1" to "5" map to rows 1 to 5, "8", "10" and "20" to
		// rows 6 to 8, and any other value to row 0. This must match the order of
		// R.array.preference_digits_value.
		int checkedResultVue = 0;
		String currentDigitsVue = preferenceDigits;
		switch (currentDigitsVue) {
			case "1":
				checkedResultVue = 1;
				break;
			case "2":
				checkedResultVue = 2;
				break;
			case "3":
				checkedResultVue = 3;
				break;
			case "4":
				checkedResultVue = 4;
				break;
			case "5":
				checkedResultVue = 5;
				break;
			case "8":
				checkedResultVue = 6;
				break;
			case "10":
				checkedResultVue = 7;
				break;
			case "20":
				checkedResultVue = 8;
				break;
			default:
				checkedResultVue = 0;
				break;
		}

		android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(requireActivity());

		dialog.setTitle(CommonUtils.stringFirstUpper(getString(R.string.text_set_digits)));
		// A pick takes effect at once: it saves the value at that row and asks the activity to
		// refresh the screen. The OK and Cancel buttons only close the dialog.
		dialog.setSingleChoiceItems(R.array.preference_digits_value, checkedResultVue, (dialog1, position) -> {
			String str = getResources().getStringArray(R.array.preference_digits_value)[position];
			preferenceDigits = str;// 사용자입력

			SharedPreferences.Editor editor = prefsDefault.edit();
			editor.putString("PREFERENCE_DIGITS", preferenceDigits);
			editor.apply();// 커밋을 해야 최종적으로 반영이 된다.

			dialog1.dismiss();
			((MainActivity) requireActivity()).refreshScreen();
		});

		dialog.setPositiveButton(android.R.string.ok, (dialog12, which) -> {

		});

		dialog.setNegativeButton(android.R.string.cancel, (dialog13, which) -> {

		});

		dialog.show();
	}// end public void setCalcDigits() {

	public void setCalcTheme() {
		int checkedResultVue = 0;

		// Theme "B" pre-checks row 1 and anything else row 0. The chosen row's value comes from
		// calculator_theme_value, while the labels come from calculator_theme_view.
		if ((preferenceBackgroundTheme.equals("B"))) {
			checkedResultVue = 1;
		}

		android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(requireActivity());

		dialog.setTitle(R.string.text_calc_theme_title);
		dialog.setSingleChoiceItems(R.array.calculator_theme_view, checkedResultVue, (dialog1, position) -> {
			String str = getResources().getStringArray(R.array.calculator_theme_value)[position];
			preferenceBackgroundTheme = str;

			SharedPreferences.Editor editor = prefsDefault.edit();
			editor.putString("PREFERENCE_BACKGROUND_THEME", preferenceBackgroundTheme);
			editor.apply();// 커밋을 해야 최종적으로 반영이 된다.

			dialog1.dismiss();
			((MainActivity) requireActivity()).refreshScreen();
		});

		dialog.setPositiveButton(android.R.string.ok, (dialog12, which) -> {

		});

		dialog.setNegativeButton(android.R.string.cancel, (dialog13, which) -> {

		});

		dialog.show();
	}// end public void setCalcTheme() {

	// ***********************************************// Options Menu

	private void setupMenu() {
		// Rebuilt by invalidateOptionsMenu, for example on every spinner change. The menu is
		// cleared first so items are never added twice, and each checkable item's state is re-read
		// from preferences.
		MenuProvider menuProvider = new MenuProvider() {
			@Override
			public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
				// Reset all Menu Item - [BEGIN] //
				menu.clear();
				// Reset all Menu Item - [END] //
				try {

					Logger.d(LOG_TAG1,LOG_TAG2,	"onPrepareOptionsMenu()");

					// The add-favorite label shows the selected pair; a spinner change rebuilds the
					// menu.
					String favoriteTxtCurrentData = mSelectedCurrency[ITEM_A].toUpperCase() + ">" + mSelectedCurrency[ITEM_B].toUpperCase();

					// Only the multi-converter item may appear in the action bar, when there is
					// room; every other item stays in the overflow.
					menu.add(0, MENU_NEXT_FRAGMENT, 0, CommonUtils.stringFirstUpper(getString(R.string.title_multi_converter))).setIcon(R.drawable.ic_filter_4_32px).setShowAsAction(
										MenuItem.SHOW_AS_ACTION_IF_ROOM);
					menu.add(0, MENU_CURRENCY_SUPPORT_INFO, 0,	CommonUtils.stringFirstUpper(getString(R.string.title_exchange_list)));
					menu.add(0, MENU_ADD_TO_FAVORITE, 0, CommonUtils.stringFirstUpper(getString(R.string.text_favorite_add)) + " [ " + favoriteTxtCurrentData + " ]");
					menu.add(0, MENU_FAVORITE_LIST, 0, CommonUtils.stringFirstUpper(getString(R.string.text_favorite_list)));
					menu.add(0, MENU_SET_VIEW_LANGUAGE_LOCALE, 0, CommonUtils.stringFirstUpper(getString(R.string.text_view_language_locale))).setCheckable(true);
					menu.add(0, MENU_VIBRATE, 0, CommonUtils.stringFirstUpper(getString(R.string.text_set_vibrate))).setCheckable(true);
					menu.add(0, MENU_SOUND, 0, CommonUtils.stringFirstUpper(getString(R.string.text_set_typing_sound))).setCheckable(true);
					menu.add(0, MENU_SET_SHAKE_CLEAR, 0, CommonUtils.stringFirstUpper(getString(R.string.text_set_shake))).setCheckable(true);
					menu.add(0, MENU_DIGITS, 0, CommonUtils.stringFirstUpper(getString(R.string.text_set_digits)));
					menu.add(0, MENU_EXCHAGE_RATE_STATUS, 0, CommonUtils.stringFirstUpper(getString(R.string.text_set_status_bar))).setCheckable(true);
					menu.add(0, MENU_RECOMMEND, 0, CommonUtils.stringFirstUpper(getString(R.string.text_recommend)));

					// 개인정보 옵션 양식이 필요한 경우에만 메뉴 표시
					try {
						// The privacy item is offered only when the consent manager reports that a
						// privacy options form is required.
						if (googleMobileAdsConsentManager.isPrivacyOptionsRequired()) {
							menu.add(0, MENU_PRIVACY_OPTION, 0, CommonUtils.stringFirstUpper(getString(R.string.text_privacy_settings)));
						}
					} catch (Exception e) {
						Logger.e(LOG_TAG1, LOG_TAG2, e);
					}


					// Show ad pay menu when there are ads free purchase.. - [BEGIN] //
					String inAppAdsfreePurchaseState = getPrefs(CurrencyConverterFragment.this).getString("IN_APP_ADSFREE_PURCHASE_STATE", "NULL");
					Logger.d(LOG_TAG1,LOG_TAG2,
							"IN-APP-BILLING: - inAppAdsfreePurchaseState : " + inAppAdsfreePurchaseState);
					// The remove-ads item appears unless the purchase state is exactly "0", so the
					// unknown default "NULL" also shows it.
					if (!inAppAdsfreePurchaseState.equals("0")) {
						menu.add(0, MENU_REMOVE_ADS, 0, CommonUtils.stringFirstUpper(getString(R.string.text_menu_remove_ads)));
					}
					// Show ad pay menu when there are ads free purchase.. - [END] //
				} catch (Exception e) {
					Logger.e(LOG_TAG1, LOG_TAG2, e);
					return;
				}

				try {
					// Each checkable state is set in its own try, so a failure on one item does
					// not skip the rest.
					boolean showExchageRateStatus = getPrefs(CurrencyConverterFragment.this).getBoolean("PREFERENCE_SHOW_EXCHANGE_RATE_STATUS", true);
					menu.findItem(MENU_EXCHAGE_RATE_STATUS).setChecked(showExchageRateStatus);
				} catch (Exception e) {
				}

				try {
					boolean preferenceViewLanguageLocale = getPrefs(CurrencyConverterFragment.this).getBoolean("PREFERENCE_VIEW_LANGUAGE_LOCALE", true);
					menu.findItem(MENU_SET_VIEW_LANGUAGE_LOCALE).setChecked(preferenceViewLanguageLocale);
				} catch (Exception e) {
				}

				try {
					preferenceVibrate = getPrefs(CurrencyConverterFragment.this).getBoolean("PREFERENCE_VIBRATE", true);
					menu.findItem(MENU_VIBRATE).setChecked(preferenceVibrate);
				} catch (Exception e) {
				}

				try {
					preferenceSound = getPrefs(CurrencyConverterFragment.this).getBoolean("PREFERENCE_SOUND", false);
					menu.findItem(MENU_SOUND).setChecked(preferenceSound);
				} catch (Exception e) {
				}

				try {
					preferenceShake = getPrefs(CurrencyConverterFragment.this).getBoolean("PREFERENCE_SHAKE", true);
					menu.findItem(MENU_SET_SHAKE_CLEAR).setChecked(preferenceShake);
				} catch (Exception e) {
				}
			}

			@Override
			public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
				// Each checkable handler flips the item's current check, saves it and updates the
				// matching indicator or toast; the rest open screens or dialogs. Unknown ids
				// return false so other providers can handle them.
				int id = menuItem.getItemId();
				if (id == MENU_REMOVE_ADS) {
					Intent i = new Intent(requireActivity(), InAppPurchaseActivity.class);
					startActivity(i);
					return true;
				} else if (id == MENU_EXCHAGE_RATE_STATUS) {
					try {
						// Switching the status option on clears the permission cooldown, so on
						// Android 13 and later a denied notification permission is requested again
						// at once. The notification is then sent or removed according to the new
						// state.
						boolean isCheckedShowExchageRateStatus = !menuItem.isChecked();
						menuItem.setChecked(isCheckedShowExchageRateStatus);

						SharedPreferences.Editor editor = getPrefs(CurrencyConverterFragment.this).edit();
						editor.putBoolean("PREFERENCE_SHOW_EXCHANGE_RATE_STATUS", isCheckedShowExchageRateStatus);

						// 켜는 경우 알림 권한 재요청 쿨다운 초기화
						if (isCheckedShowExchageRateStatus) {
							editor.putLong(
									"PREFERENCE_NOTIFICATION_PERMISSION_CHECK_DATE", 0L);
						}

						editor.apply();

						// Android 13 이상이면 알림 권한 확인
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
							// POST_NOTIFICATIONS only exists as a runtime permission from API 33.
							// The request is launched only while the current time is past the
							// stored cooldown.
							if (requireContext().checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
								long checkDate = getPrefs(CurrencyConverterFragment.this).getLong("PREFERENCE_NOTIFICATION_PERMISSION_CHECK_DATE", 0L);
								long currentTime = System.currentTimeMillis();

								if (currentTime > checkDate) {
									notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
								}
							}
						}

						// TordaRo Notification Sending... //
						try {
							TordaRoNotificationManager.sendNotificationForACCPreview(requireActivity(), isCheckedShowExchageRateStatus);
						} catch (Exception e) {
							Logger.e(LOG_TAG1,LOG_TAG2,	e);
						}

						// TordaRo Notification Sending... //
						Logger.d(LOG_TAG1,LOG_TAG2,
								"showExchageRateStatus : "
										+ isCheckedShowExchageRateStatus);
					} catch (Exception e) {
					}
					return true;
				} else if (id == MENU_SET_VIEW_LANGUAGE_LOCALE) {
					try {
						boolean isCheckedShowViewLanguage = !menuItem.isChecked();
						menuItem.setChecked(isCheckedShowViewLanguage);

						preferenceViewLanguageLocale = isCheckedShowViewLanguage;
						SharedPreferences.Editor editor = getPrefs(CurrencyConverterFragment.this).edit();
						editor.putBoolean("PREFERENCE_VIEW_LANGUAGE_LOCALE",
								isCheckedShowViewLanguage);
						editor.apply();

						if (preferenceViewLanguageLocale) {
							Toast.makeText(requireActivity(), "On", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(requireActivity(), "Off", Toast.LENGTH_SHORT).show();
						}

						if (preferenceViewLanguageLocale)// 이 옵션이 on이면 옆쪽에 로케일 표시
						{
							txtCountry.setVisibility(TextView.VISIBLE);
							txtCountry.setText(countryCode.toUpperCase(Locale.US));
						} else {
							txtCountry.setVisibility(TextView.GONE);
							txtCountry.setText("");
						}
					} catch (Exception e) {
					}
					return true;
				} else if (id == MENU_VIBRATE) {
					try {
						boolean isCheckedVibrate = !menuItem.isChecked();
						menuItem.setChecked(isCheckedVibrate);

						preferenceVibrate = isCheckedVibrate;
						SharedPreferences.Editor editor = getPrefs(CurrencyConverterFragment.this).edit();
						editor.putBoolean("PREFERENCE_VIBRATE", isCheckedVibrate);
						editor.apply();

						if (preferenceVibrate) {
							Toast.makeText(requireActivity(), "On", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(requireActivity(), "Off", Toast.LENGTH_SHORT).show();
						}

						if (preferenceVibrate) {
							imgVibration.setVisibility(ImageView.VISIBLE);
						} else {
							imgVibration.setVisibility(ImageView.GONE);
						}
					} catch (Exception e) {
					}
					return true;
				} else if (id == MENU_SOUND) {
					try {
						boolean isCheckedSound = !menuItem.isChecked();
						menuItem.setChecked(isCheckedSound);

						preferenceSound = isCheckedSound;
						SharedPreferences.Editor editor = getPrefs(CurrencyConverterFragment.this).edit();
						editor.putBoolean("PREFERENCE_SOUND", preferenceSound);
						editor.apply();

						if (preferenceSound) {
							Toast.makeText(requireActivity(), "On", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(requireActivity(), "Off", Toast.LENGTH_SHORT).show();
						}

						if (preferenceSound) {
							imgSound.setVisibility(ImageView.VISIBLE);
						} else {
							imgSound.setVisibility(ImageView.GONE);
						}
					} catch (Exception e) {
					}
					return true;
				} else if (id == MENU_SET_SHAKE_CLEAR) {
					try {
						boolean isCheckedShake = !menuItem.isChecked();
						menuItem.setChecked(isCheckedShake);

						preferenceShake = isCheckedShake;
						SharedPreferences.Editor editor = getPrefs(CurrencyConverterFragment.this).edit();
						editor.putBoolean("PREFERENCE_SHAKE", preferenceShake);
						editor.apply();

						if (preferenceShake) {
							Toast.makeText(requireActivity(), "On", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(requireActivity(), "Off", Toast.LENGTH_SHORT).show();
						}

						if (preferenceShake) {
							imgShake.setVisibility(ImageView.VISIBLE);
						} else {
							imgShake.setVisibility(ImageView.GONE);
						}
					} catch (Exception e) {
					}
					return true;
				} else if (id == MENU_RECOMMEND) {
					SmartAppsUtils.linkAppShare(requireActivity());
					return true;
				} else if (id == MENU_DIGITS) {
					setCalcDigits();
					return true;
				} else if (id == MENU_PRIVACY_OPTION) {
					// Identify users via a privacy options entry point.
					try {
						// Shows the consent SDK's privacy options form; a form error is only
						// logged.
						UserMessagingPlatform.showPrivacyOptionsForm(requireActivity(), formError -> {
							if (formError != null) {
								Logger.d(LOG_TAG1, LOG_TAG2, "ADS UserMessagingPlatform.showPrivacyOptionsForm() - formError.getMessage() :" + formError.getMessage());
							}
						});
					} catch (Exception e) {
						Logger.e(LOG_TAG1, LOG_TAG2, e);
					}
					return true;
				} else if (id == MENU_CURRENCY_SUPPORT_INFO) {
					Intent i1 = new Intent(requireActivity(), CurrencySupportInfoActivity.class);
					startActivity(i1);
					return true;
				} else if (id == MENU_WIDGET_ADD) {
					Logger.d(LOG_TAG1, LOG_TAG2,"위젯 설치 아이콘 클릭됨");
					requestAddWidgetToHomeScreen();
					return true;
				} else if (id == MENU_ADD_TO_FAVORITE) {
					addToFavoriteList();
					return true;
				} else if (id == MENU_FAVORITE_LIST) {
					goToFavoriteList();
					return true;
				} else if (id == MENU_CALC_THEMA) {
					setCalcTheme();
					return true;
				} else if (id == MENU_CHANGE) {
					mTextView[ITEM_A].setText(mTextView[ITEM_B].getText().toString());
					mSpinner[ITEM_A].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_B]));
					mSpinner[ITEM_B].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_A]));
					return true;
				} else if (id == MENU_NEXT_FRAGMENT) {
					// Opens the multi-converter without custom animations, unlike the bSet button,
					// but also adds it to the back stack.
					FragmentTransaction tt = requireActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new MultiConverterFragment());
					tt.addToBackStack(null);
					tt.commit();
					return true;
				} else {
					return false;// Do nothing
				}
			}
		};
		// Tied to the view lifecycle and shown only while RESUMED, so the items disappear when
		// this screen leaves the foreground and the provider is removed with the view.
		requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
	}// end private void setupMenu()

	/**
	 * Pinning widgets needs API 26 and a launcher that supports it; otherwise the user only gets a
	 * toast.
	 */
	private void requestAddWidgetToHomeScreen() {
		Logger.d(LOG_TAG1, LOG_TAG2,"requestAddWidgetToHomeScreen() 호출");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(requireContext());
			ComponentName myProvider = new ComponentName(requireContext(), WidgetProvider2C3BY1.class);

			if (appWidgetManager.isRequestPinAppWidgetSupported()) {
				Intent intent = new Intent(requireContext(), MainActivity.class);
				PendingIntent pendingIntent = null;
				// From API 31 a PendingIntent must declare its mutability; this call marks it
				// mutable, while older versions take FLAG_UPDATE_CURRENT alone.
				if (Build.VERSION.SDK_INT >= 31) {
					pendingIntent = PendingIntent.getActivity(requireContext(), 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
				} else {
					pendingIntent = PendingIntent.getActivity(requireContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				}

				// 요청
				appWidgetManager.requestPinAppWidget(myProvider, null, pendingIntent);

				Toast.makeText(requireContext(), getString(R.string.text_widget_add_request_msg), Toast.LENGTH_SHORT).show();

				Logger.d(LOG_TAG1, LOG_TAG2,"requestPinAppWidget() 호출 완료");
			} else {
				Toast.makeText(requireContext(), getString(R.string.text_widget_add_not_supported), Toast.LENGTH_SHORT).show();

				Logger.d(LOG_TAG1, LOG_TAG2,"requestPinAppWidget() 미지원");
			}
		} else {
			Toast.makeText(requireContext(), getString(R.string.text_widget_add_os_version_low), Toast.LENGTH_SHORT).show();

			Logger.d(LOG_TAG1, LOG_TAG2,"requestPinAppWidget() 지원 안됨 (Android O 미만)");
		}
	}

	// Options Menu methods - [END] //
	///////////////////////////////////////////////////////////////////////////////

	// 계산기 함수 - [BEGIN] //

	private void runVibrate() {
		// A 20 ms pulse per key press when enabled. Any failure, including a missing vibrator, is
		// ignored.
		try {
			if (preferenceVibrate) {
				vibe.vibrate(20L);
			}
		} catch (Exception e) {

		}
	}// end private void runVibrate() {

	/**
	 * Set in onCreate and read by nearly every method, so no method here may run before onCreate.
	 */
	private SharedPreferences prefsDefault;

	/**
	 * Bound to the main looper so the posted update result can touch views. It is fed only by the
	 * rate update's subscriber.
	 */
	private final Handler objHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == GUI_UPDATE_LISTVIEW) {
				try {
					Logger.d(LOG_TAG1,LOG_TAG2,	"환율데이터서비스 Broadcast_Receiver Handler objHandler ----- refresh listview -----");
					DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT);
					String strReqTime = df.format(new Date(preferenceLastupdatetime));

					((MainActivity) requireActivity()).setActionBarSubTitle(getString(R.string.text_updated) + " " + strReqTime);

					SharedPreferences.Editor editor = getPrefs(CurrencyConverterFragment.this).edit();
					editor.putLong("PREFERENCE_LASTUPDATETIME", preferenceLastupdatetime);
					editor.apply();

					// 환산 통화 다시 계산 //
					try {
						updateCurrencyDisplay(ITEM_B);
					} catch (Exception e) {
						Logger.e(LOG_TAG1, LOG_TAG2, e);
					}

					try {
						// Widgets and the notification are refreshed at most once per 20,000 ms:
						// an update 15 seconds after the last refresh skips them, one 25 seconds
						// after refreshes them and stamps the time.
						long preferenceWidgetUpdateCheckDate = getPrefs(CurrencyConverterFragment.this).getLong("PREFERENCE_WIDGET_UPDATE_CHECK_DATE", 0);
						long nowDate = System.currentTimeMillis();
						long preferenceWidgetUpdateCheckDateIntervalDefault = 20000;

						if (nowDate > preferenceWidgetUpdateCheckDate + preferenceWidgetUpdateCheckDateIntervalDefault) {
							Logger.d(LOG_TAG1, LOG_TAG2,
									"환율데이터서비스 Broadcast_Receiver Handler objHandler nowDate > preferenceWidgetUpdateCheckDate + preferenceWidgetUpdateCheckDateIntervalDefault");
							// Update Widget Layout //
							CommonUtils.updateWidget14(requireActivity());
							CommonUtils.updateWidget15(requireActivity());
							CommonUtils.updateWidget16(requireActivity());
							CommonUtils.updateWidget17(requireActivity());

							boolean showStatus = getPrefs(CurrencyConverterFragment.this).getBoolean("PREFERENCE_SHOW_EXCHANGE_RATE_STATUS", true);
							// TordaRo Notification Sending... //
							TordaRoNotificationManager
									.sendNotificationForACCPreview(requireActivity(), showStatus);
							// TordaRo Notification Sending... //

							SharedPreferences.Editor widget2EA_Editor = getPrefs(CurrencyConverterFragment.this).edit();
							widget2EA_Editor.putLong("PREFERENCE_WIDGET_UPDATE_CHECK_DATE", System.currentTimeMillis());
							widget2EA_Editor.apply();
						}// end if ( nowDate > preferenceWidgetUpdateCheckDate + preferenceWidgetUpdateCheckDateIntervalDefault)
					} catch (Exception e) {
						Logger.e(LOG_TAG1, LOG_TAG2, e);
					}
				} catch (Exception e) {
					Logger.e(LOG_TAG1, LOG_TAG2, e);
				}
			}// end if (msg.what == GUI_UPDATE_LISTVIEW)
			// Passes the message on after handling, including messages with other what values,
			// which only reach the base handler.
			super.handleMessage(msg);
		}// end public void handleMessage(Message msg)
	};// end Handler objHandler = new Handler()

	// 계산기 함수 - [END] //
	///////////////////////////////////////////////////////////////////////////////
}// end public class CurrencyConverterFragment extends Fragment
