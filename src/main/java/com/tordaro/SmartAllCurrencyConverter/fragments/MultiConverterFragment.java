/*
 * Runs a four-row currency converter with a built-in calculator. Keypad taps edit row A, and each
 * change made through DisplayText recomputes rows B, C and D from rates stored in
 * CurrencyConverterDB. onResume can start a background RxJava download that parses rates, saves
 * them and sends GUI_UPDATE_LISTVIEW to a main-thread handler, which refreshes the rows, widgets
 * and status notification. Display text uses locale or custom separators. getRealNumber turns it
 * into a canonical form with a "." decimal mark and no grouping for BigDecimal, and
 * getGroupingNumber and txtCalcSetText format results back. Selections, favorites, history and
 * settings all live in the default SharedPreferences.
 */
package com.tordaro.SmartAllCurrencyConverter.fragments;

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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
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
import com.tordaro.SmartAllCurrencyConverter.widgets.WidgetProvider4C3BY1;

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
import java.util.Random;
import java.util.Stack;
import java.util.StringTokenizer;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The class is its own click, touch, sensor and list-item listener, and onClick and onTouch
 * dispatch on the view id. A new key therefore needs both a setOnClickListener call in
 * onViewCreated and a branch in onClick. The view fields below are filled in onViewCreated and
 * read by every handler, so the handlers assume the view exists.
 */
public class MultiConverterFragment extends Fragment implements View.OnClickListener, SensorEventListener, View.OnTouchListener, AdapterView.OnItemClickListener {
    private static final int GUI_UPDATE_LISTVIEW = 256;
    private static final String LOG_TAG1 = "MultiConverterFragment";
    private static final String LOG_TAG2 = "ACC";
    /**
     * Menu item ids passed to menu.add in onCreateMenu and compared in onMenuItemSelected. Each
     * must differ from the others, because the handler's if-chain acts on the first id that
     * matches.
     */
    private static final int MENU_DIGITS = 10004;
    private static final int MENU_NEXT_FRAGMENT = 11022;
    private static final int MENU_WIDGET_ADD = 11021;
    private static final int MENU_EXCHAGE_RATE_STATUS = 10011;
    private static final int MENU_VIBRATE = 10002;
    private static final int MENU_SOUND = 10003;
    private static final int MENU_FAVORITE_LIST = 9;
    private static final int MENU_ADD_TO_FAVORITE = 8;
    private static final int MENU_CALC_THEMA = 11;
    private static final int MENU_CURRENCY_SUPPORT_INFO = 1121;
    private static final int MENU_SET_SHAKE_CLEAR = 1009;
    private static final int MENU_RECOMMEND = 1008;
    private static final int MENU_SET_VIEW_LANGUAGE_LOCALE = 1003;
    private static final int MENU_REMOVE_ADS = 11002;
    private static final String KEY_BK_EDITTEXTA = "BACKUP_EDITTEXT_A";
    /**
     * Slot indexes for the four rows: A is the input row, and B to D show conversions of it. They
     * index mTextView, mImageView, mImageViewSearch, mSpinner and mSelectedCurrency, and the
     * handler loops over them from ITEM_B to ITEM_D, so both the values 0 to 3 and their order
     * matter.
     */
    private static final char ITEM_A = 0;
    private static final char ITEM_B = 1;
    private static final char ITEM_C = 2;
    private static final char ITEM_D = 3;
    /**
     * Held per instance; each onViewCreated fills them with the current view's widgets.
     */
    private final FontFitTextView[] mTextView = {null,null,null,null};
    private final CustomImageView[] mImageView = {null,null,null,null};
    private final CustomImageView[] mImageViewSearch = {null,null,null,null};
    private final Spinner[] mSpinner = {null,null,null,null};
    LinearLayout main_layout;
    LinearLayout calc_monitor;
    /**
     * True right after an operator key. The display then holds an operand or intermediate result:
     * the next digit or dot replaces it, backspace leaves it alone, and a second operator replaces
     * the pending one instead of pushing a new operand. The digit, dot, sign, clear, = and % paths
     * set it back to false.
     */
    boolean resetInput = false;
    /**
     * True after = or % has produced a final result, so the next digit or dot starts a new number
     * instead of extending the result. Only inputNumber, inputDot and callClearVariable set it
     * back to false.
     */
    boolean hasFinalResult = false;
    /**
     * Message of an exception that escapes the download callable. The main-thread result handler
     * shows it as a toast when it is not null, and each run clears it first.
     */
    String error01 = null;
    /**
     * Start and end times of the last download run in milliseconds. They feed only the
     * loading-time log line, which divides their difference by 1000.0 to get seconds.
     */
    long mStart01 = 0;
    long mEnd01 = 0;
    /**
     * Main-thread handler for GUI_UPDATE_LISTVIEW, sent after a rate download. It updates the
     * subtitle, stores the stamp, refreshes the B, C and D fields, and may refresh widgets and the
     * notification.
     */
    private final Handler objHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == GUI_UPDATE_LISTVIEW) {
                try {
                    Logger.d(LOG_TAG1, LOG_TAG2, "환율데이터서비스 Broadcast_Receiver Handler objHandler ----- refresh listview -----");
                    // preferenceLastupdatetime was set to the current time by the download result
                    // handler just before this message was sent, so the subtitle shows when that
                    // run finished.
                    String date = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(new Date(preferenceLastupdatetime));
                    ((MainActivity) requireActivity()).setActionBarSubTitle(getString(R.string.text_updated) + " " + date);

                    SharedPreferences.Editor editor = prefsDefault.edit();
                    editor.putLong("PREFERENCE_LASTUPDATETIME", preferenceLastupdatetime);
                    editor.apply();

                    // Conversions are recomputed from the current A text with the rates now in the
                    // database. A itself is not changed.
                    try {
                        for (char item = ITEM_B; item <= ITEM_D; item++) updateCurrencyDisplay(item);
                    } catch (Exception e) {
                        Logger.e(LOG_TAG1, LOG_TAG2, e);
                    }

                    try {
                        // The refresh runs only when more than 20000 ms (20 s) have passed since
                        // the stored check date. The spinner listener reads and writes the same
                        // key, so both paths share one throttle. Example: a refresh at time t
                        // followed by a rate update at t + 15 s skips the widgets and the
                        // notification.
                        long preferenceWidgetUpdateCheckDate = prefsDefault.getLong("PREFERENCE_WIDGET_UPDATE_CHECK_DATE", 0);
                        if (System.currentTimeMillis() > preferenceWidgetUpdateCheckDate + 20000) {
                            CommonUtils.updateWidget14(requireActivity());
                            CommonUtils.updateWidget15(requireActivity());
                            CommonUtils.updateWidget16(requireActivity());
                            CommonUtils.updateWidget17(requireActivity());

                            boolean bleState = prefsDefault.getBoolean("PREFERENCE_SHOW_EXCHANGE_RATE_STATUS", true);
                            TordaRoNotificationManager.sendNotificationForACCPreview(requireActivity(), bleState);

                            SharedPreferences.Editor editor2 = prefsDefault.edit();
                            editor2.putLong("PREFERENCE_WIDGET_UPDATE_CHECK_DATE", System.currentTimeMillis());
                            editor2.apply();
                        }
                    } catch (Exception e) {
                        Logger.e(LOG_TAG1, LOG_TAG2, e);
                    }
                } catch (Exception e) {
                    Logger.e(LOG_TAG1, LOG_TAG2, e);
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * The default SharedPreferences, assigned in onCreate and again in onCreateView and
     * onViewCreated. Every setting, selected currency, favorite and history string below is read
     * from and written to it.
     */
    private SharedPreferences prefsDefault;
    @SuppressLint("StaticFieldLeak")
    private static CurrencyConverterDB m_DB;
    Vibrator vibe;
    private SensorManager sensorManager;
    /**
     * Null on devices without an accelerometer. onResume registers the listener only when a sensor
     * is present.
     */
    private Sensor accelerormeterSensor;
    TextView txtCountry;
    TextView txtCalcInfo;
    ImageView imgVibration;
    ImageView imgSound;
    ImageView imgShake;
    FontFitTextView txtStack;
    LinearLayout linearSearchCurrencyA;
    LinearLayout linearSearchCurrencyB;
    LinearLayout linearSearchCurrencyC;
    LinearLayout linearSearchCurrencyD;
    LinearLayout linearLayoutPopupHistory;
    String preferenceBackgroundTheme;
    /**
     * Millisecond time of the last finished download run, mirrored from PREFERENCE_LASTUPDATETIME.
     * A value of 0 means no run has finished, which onResume treats as a first start.
     */
    long preferenceLastupdatetime;
    /**
     * Subscription of the most recent download. onDestroy disposes it so that a pending result is
     * not delivered after the fragment is destroyed.
     */
    Disposable backgroundTaskUpdateCurrency;
    /**
     * Parallel arrays indexed like the spinner: codes from CurrencyConverterDB and names from the
     * expand_currency_name resource. getUnionArray joins them position by position into TitleName.
     */
    public String[] arrName01;
    public String[] arrName02;
    private String[] TitleName;
    private ArrayList<String> array_sort;
    /**
     * History of calculations as HTML lines, newest first, separated by blank lines.
     * calculateResult puts each new line in front of the stored string.
     */
    String preferenceCalcHistoryData;
    /**
     * Favorite combinations as one string: each entry joins four codes with ">", and entries are
     * joined with "^", e.g. "USD>EUR>NGN>INR^GBP>EUR>NGN>INR".
     */
    String preferenceCurrencyFavorite4ea;
    private CurrencyRateParser cc_parser_ECB;
    /**
     * Calculator stacks. mInputStack holds the text shown in txtStack, with negative operands
     * wrapped as "(-5)". mOperationStack holds canonical numbers and operators for evaluation, and
     * calculateResult collapses it to [result, next operator] after each evaluation.
     */
    Stack<String> mInputStack;
    Stack<String> mOperationStack;
    /**
     * Slot (ITEM_A to ITEM_D) whose search popup is open. The list click handlers select the
     * picked currency in mSpinner[mCh].
     */
    char mCh;
    /**
     * Server key last resolved by getCurrencyXmlUrl, with "0" already replaced by a concrete pick.
     * The download fallback reads it to ask for the other server.
     */
    String choice = "1";

    /**
     * Currency codes of the four rows. Because the array is static, the class has only one, so its
     * values outlive view and fragment recreation within the process. Each onViewCreated
     * overwrites them from preferences, the spinner listener writes them, and
     * updateCurrencyDisplay saves them.
     */
    private static final String[] mSelectedCurrency = {" "," "," "," "};

    /**
     * Previous accelerometer reading and its time. They start at 0, so the first sample gets a
     * very large time gap and a tiny speed rather than a false shake.
     */
    private float lastX,lastY,lastZ;
    private long lastTime;
    private boolean preferenceShake;
    /**
     * Shake threshold parsed from the PREFERENCE_SHAKECLEAR_VALUE string with Integer.parseInt,
     * default 1500. A non-numeric stored value throws during the read.
     */
    private int preferenceShakeClearValue;
    private boolean preferenceSound;
    boolean preferenceVibrate;
    private String preferenceCalcGroupingSize;
    private String preferenceCalcGroupSymbol;
    String preferenceCalcDecimalSymbol;
    private boolean preferenceCalcUseCustom;
    /**
     * Decimal-digit setting kept as a string, default "5". It is parsed wherever a scale is
     * needed, and setCalcDigits maps it to a list position.
     */
    String preferenceDigits;
    String preferenceCalcRoundingMode;
    /**
     * Display separators and grouping size chosen by computeCustomCalc from the locale or from
     * custom settings. The Fix values are the canonical "," and "." that BigDecimal reads and that
     * results use. mDecimalSeperatorTemp ("$") is a placeholder that getRealNumber uses so the
     * decimal mark survives removal of the group separator.
     */
    int mGroupingSize;
    String mGroupSeperator;
    String mGroupSeperatorFix;
    String mDecimalSeperator;
    String mDecimalSeperatorTemp;
    String mDecimalSeperatorFix;
    boolean preferenceViewRoundingMode;

    boolean preferenceViewLanguageLocale;
    /**
     * Language code of the current locale, or "CUSTOM" when custom separators are on. onResume
     * sets it, and txtCountry shows it upper-cased.
     */
    String countryCode;
    int textlength = 0;
    private LinearLayout adWholeLayout;
    private FrameLayout adContainerView;
    private AdmobBannerManager bannerAdManager;
    /**
     * The search popup shown most recently. Its item handlers dismiss it before selecting a
     * currency.
     */
    private AlertDialog myalertDialog = null;
    SoundPool mSoundPool;
    int mSoundId;
    /**
     * Search field of the most recent popup. The speech result callback inserts text into it, so
     * showSearchPopup must have assigned it before a voice result arrives.
     */
    EditText voiceSupportedEditText;
    Context mContext = null;
    /**
     * A's value in canonical form, taken from the saved state. An empty string skips the restore,
     * and A starts at "0".
     */
    String savedInstanceStateValueA = "";
    private ActivityResultLauncher<String> notificationPermissionLauncher;
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate()");
        super.onCreate(savedInstanceState);
        // Kept for getCurrencyXmlUrl, which reads the server list resource while running on the
        // download thread.
        mContext = requireActivity();
        prefsDefault = PreferenceManager.getDefaultSharedPreferences(requireActivity());

        // registerForActivityResult must be called before the fragment is started, so the launcher
        // is registered here in onCreate.
        notificationPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    // A denial postpones the next automatic request by seven days: 7 × 24 × 60 ×
                    // 60 × 1000 = 604800000 ms is added to now. The status-bar menu handler
                    // compares the current time with this stored date.
                    if (!isGranted) {
                        Toast.makeText(requireContext(), getString(R.string.text_permission_denied), Toast.LENGTH_SHORT).show();

                        SharedPreferences.Editor editor = prefsDefault.edit();
                        editor.putLong("PREFERENCE_NOTIFICATION_PERMISSION_CHECK_DATE", System.currentTimeMillis() + (7L * 24 * 60 * 60 * 1000));
                        editor.apply();
                    }
                }
        );

        // UMP SDK (For GDPR Consent) 사용 여부 초기화 및 권한 체크
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(requireActivity());
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:isGDPR()->" + googleMobileAdsConsentManager.isGDPR(requireActivity()));
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:canRequestAds()->" + googleMobileAdsConsentManager.canRequestAds());
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:isPrivacyOptionsRequired()->" + googleMobileAdsConsentManager.isPrivacyOptionsRequired());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreateView()");
        prefsDefault = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        return inflater.inflate(R.layout.fragment_multi_converter, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            savedInstanceStateValueA = savedInstanceState.getString("SAVED_INSTANCE_STATEVALUE_A", "0");
            Logger.d(LOG_TAG1, LOG_TAG2, "savedBundle onViewCreated() savedInstanceStateValueA : " + savedInstanceStateValueA);
        }
        // setupMenu needs the view's lifecycle owner, which exists only from onViewCreated on.
        setupMenu();

        // Preferences are read before computeCustomCalc and the restore below, which depend on the
        // digit setting.
        getPreferences();

        try {
            // Each new view gets empty stacks, so a recreated view starts with no pending
            // operation even when A's value is restored.
            mInputStack = new Stack<>();
            mOperationStack = new Stack<>();
            txtCountry = requireView().findViewById(R.id.txtCountry);
            txtCalcInfo = requireView().findViewById(R.id.txtCalcInfo);
            txtCalcInfo.setText("");
            imgVibration = requireView().findViewById(R.id.imgVibration);
            imgSound = requireView().findViewById(R.id.imgSound);
            imgShake = requireView().findViewById(R.id.imgShake);

            txtStack = requireView().findViewById(R.id.txtStack);

            linearLayoutPopupHistory = requireView().findViewById(R.id.linearLayoutPopupHistory);
            linearLayoutPopupHistory.setOnClickListener(this);

            prefsDefault = PreferenceManager.getDefaultSharedPreferences(requireActivity());
            m_DB = new CurrencyConverterDB(requireActivity());
            vibe = (Vibrator) requireActivity().getSystemService(Context.VIBRATOR_SERVICE);

            sensorManager = (SensorManager) requireActivity().getSystemService(Context.SENSOR_SERVICE);
            accelerormeterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

            main_layout = requireView().findViewById(R.id.main_layout);
            calc_monitor = requireView().findViewById(R.id.calc_monitor);

            linearSearchCurrencyA = requireView().findViewById(R.id.linearSearchCurrencyA);
            linearSearchCurrencyB = requireView().findViewById(R.id.linearSearchCurrencyB);
            linearSearchCurrencyC = requireView().findViewById(R.id.linearSearchCurrencyC);
            linearSearchCurrencyD = requireView().findViewById(R.id.linearSearchCurrencyD);
            linearSearchCurrencyA.setOnClickListener(this);
            linearSearchCurrencyB.setOnClickListener(this);
            linearSearchCurrencyC.setOnClickListener(this);
            linearSearchCurrencyD.setOnClickListener(this);

            mSpinner[ITEM_A] = requireView().findViewById(R.id.SpinnerCurrencyA);
            mSpinner[ITEM_B] = requireView().findViewById(R.id.SpinnerCurrencyB);
            mSpinner[ITEM_C] = requireView().findViewById(R.id.SpinnerCurrencyC);
            mSpinner[ITEM_D] = requireView().findViewById(R.id.SpinnerCurrencyD);

            mTextView[ITEM_A] = requireView().findViewById(R.id.EditTextCurrencyA);
            mTextView[ITEM_B] = requireView().findViewById(R.id.EditTextCurrencyB);
            mTextView[ITEM_C] = requireView().findViewById(R.id.EditTextCurrencyC);
            mTextView[ITEM_D] = requireView().findViewById(R.id.EditTextCurrencyD);

            mImageView[ITEM_A] = requireView().findViewById(R.id.SignalCurrencyA);
            mImageView[ITEM_B] = requireView().findViewById(R.id.SignalCurrencyB);
            mImageView[ITEM_C] = requireView().findViewById(R.id.SignalCurrencyC);
            mImageView[ITEM_D] = requireView().findViewById(R.id.SignalCurrencyD);

            mImageViewSearch[ITEM_A] = requireView().findViewById(R.id.SearchCurrencyA);
            mImageViewSearch[ITEM_B] = requireView().findViewById(R.id.SearchCurrencyB);
            mImageViewSearch[ITEM_C] = requireView().findViewById(R.id.SearchCurrencyC);
            mImageViewSearch[ITEM_D] = requireView().findViewById(R.id.SearchCurrencyD);

            // computeCustomCalc must run before the restore so that the decimal mark and grouping
            // are known. For example, the saved canonical text "1234.5" is shown as "1.234,5"
            // under a locale that groups with "." and marks decimals with ",".
            if (savedInstanceState != null && !savedInstanceStateValueA.isEmpty()) {
                computeCustomCalc();
                mTextView[ITEM_A].setText(getGroupingNumber(savedInstanceStateValueA.replace(mDecimalSeperatorFix, mDecimalSeperator)));
            } else {
                mTextView[ITEM_A].setText("0");
            }

            buttonDigit1 = requireView().findViewById(R.id.b1);
            buttonDigit2 = requireView().findViewById(R.id.b2);
            buttonDigit3 = requireView().findViewById(R.id.b3);
            buttonDigit4 = requireView().findViewById(R.id.b4);
            buttonDigit5 = requireView().findViewById(R.id.b5);
            buttonDigit6 = requireView().findViewById(R.id.b6);
            buttonDigit7 = requireView().findViewById(R.id.b7);
            buttonDigit8 = requireView().findViewById(R.id.b8);
            buttonDigit9 = requireView().findViewById(R.id.b9);
            buttonDigit0 = requireView().findViewById(R.id.b0);
            buttonDigit00 = requireView().findViewById(R.id.b00);
            buttonDigit000 = requireView().findViewById(R.id.b000);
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
            bCopy = requireView().findViewById(R.id.bCopy);
            bSend = requireView().findViewById(R.id.bSend);
            buttonDigit1.setOnClickListener(this);
            buttonDigit2.setOnClickListener(this);
            buttonDigit3.setOnClickListener(this);
            buttonDigit4.setOnClickListener(this);
            buttonDigit5.setOnClickListener(this);
            buttonDigit6.setOnClickListener(this);
            buttonDigit7.setOnClickListener(this);
            buttonDigit8.setOnClickListener(this);
            buttonDigit9.setOnClickListener(this);
            buttonDigit0.setOnClickListener(this);
            buttonDigit00.setOnClickListener(this);
            buttonDigit000.setOnClickListener(this);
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
            bCopy.setOnClickListener(this);
            bSend.setOnClickListener(this);

            mImageViewSearch[ITEM_A].setOnClickListener(this);
            mImageViewSearch[ITEM_B].setOnClickListener(this);
            mImageViewSearch[ITEM_C].setOnClickListener(this);
            mImageViewSearch[ITEM_D].setOnClickListener(this);

            preferenceSound = prefsDefault.getBoolean("PREFERENCE_SOUND", false);
            preferenceVibrate = prefsDefault.getBoolean("PREFERENCE_VIBRATE", true);
            preferenceBackgroundTheme = prefsDefault.getString("PREFERENCE_BACKGROUND_THEME", "A");

            preferenceShake = prefsDefault.getBoolean("PREFERENCE_SHAKE", true);
            preferenceShakeClearValue = Integer.parseInt(prefsDefault.getString("PREFERENCE_SHAKECLEAR_VALUE", "1500"));
            preferenceDigits = prefsDefault.getString("PREFERENCE_DIGITS", "5");
            // The watcher is attached after the initial setText, so the first value makes no
            // sound. It reads mSoundPool only when called, so the pool created below exists before
            // any later edit. Playback is at 0.2 volume on both channels, no loop, normal rate.
            mTextView[ITEM_A].addTextChangedListener(new TextWatcher() {
                final float volume = 0.2f;
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(preferenceSound) {
                        mSoundPool.play(mSoundId, volume, volume, 0, 0, 1F);
                    }
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Up to 10 click sounds can play at once. SoundPool loads asynchronously, so taps
            // before the load finishes may play no sound.
            mSoundPool = new SoundPool.Builder().setMaxStreams(10).build();
            mSoundId = mSoundPool.load(requireContext(), R.raw.click, 1);

            // Touching rows A to D or their icons is handled in onTouch. That covers opening the
            // history popup for A and swapping A with B, C or D.
            mTextView[ITEM_A].setOnTouchListener(this);
            mTextView[ITEM_B].setOnTouchListener(this);
            mTextView[ITEM_C].setOnTouchListener(this);
            mTextView[ITEM_D].setOnTouchListener(this);

            mImageView[ITEM_A].setOnTouchListener(this);
            mImageView[ITEM_B].setOnTouchListener(this);
            mImageView[ITEM_C].setOnTouchListener(this);
            mImageView[ITEM_D].setOnTouchListener(this);
            Logger.d(LOG_TAG1, LOG_TAG2, "CurrencyConverterDB.currency_code[132]:"+CurrencyConverterDB.currency_code[132]);

            // Stored selections overwrite the static array, with USD, EUR, NGN and INR as the
            // defaults for A to D. onResume moves the spinners to these codes.
            mSelectedCurrency[ITEM_A] = prefsDefault.getString("PREFERENCE_SEL_CURRENCYA", "USD");
            mSelectedCurrency[ITEM_B] = prefsDefault.getString("PREFERENCE_SEL_CURRENCYB", "EUR");
            mSelectedCurrency[ITEM_C] = prefsDefault.getString("PREFERENCE_SEL_CURRENCYC", "NGN");
            mSelectedCurrency[ITEM_D] = prefsDefault.getString("PREFERENCE_SEL_CURRENCYD", "INR");
            Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_A]:"+mSelectedCurrency[ITEM_A]);
            Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_B]:"+mSelectedCurrency[ITEM_B]);
            Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_C]:"+mSelectedCurrency[ITEM_C]);
            Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_D]:"+mSelectedCurrency[ITEM_D]);

        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

        try {
            preferenceLastupdatetime = prefsDefault.getLong("PREFERENCE_LASTUPDATETIME", 0);
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

        // Codes and expanded names are paired by index, so both arrays must list the currencies in
        // the same order.
        arrName01 = CurrencyConverterDB.currency_code;
        arrName02 = getResources().getStringArray(R.array.expand_currency_name);
        TitleName = getUnionArray(arrName01, arrName02);
        adWholeLayout = requireView().findViewById(R.id.adWholeLayout);
        adContainerView = requireView().findViewById(R.id.ad_view_container);

        // Deferred with post until the container is attached. The banner manager is created once
        // per view and released in onDestroyView.
        adContainerView.post(() -> {
            // 배너 광고 관리자 생성
            if(bannerAdManager == null) {
                String mBannerAdID = "ca-app-pub-0000000000000000/0000000000";
                bannerAdManager = new AdmobBannerManager(this, adContainerView, mBannerAdID);
            }

            // 광고 제거 인앱 결제 상태에 따른 광고 처리
            if(!bannerAdManager.isAdFreePurchased()) {
                adWholeLayout.setVisibility(View.VISIBLE);
                adContainerView.setVisibility(View.VISIBLE);

                //광고 로드 - UMP 동의 후에만 광고 표시
                bannerAdManager.showBannerIfAllowed();

                // UMP SDK 정보 출력
                try {
                    Logger.d(LOG_TAG1, LOG_TAG2, "UMP SDK:isGDPR() -> " + googleMobileAdsConsentManager.isGDPR(requireContext()));
                    Logger.d(LOG_TAG1, LOG_TAG2, "UMP SDK:canRequestAds() -> " + googleMobileAdsConsentManager.canRequestAds());
                    Logger.d(LOG_TAG1, LOG_TAG2, "UMP SDK:isPrivacyOptionsRequired() -> " + googleMobileAdsConsentManager.isPrivacyOptionsRequired());
                } catch (Exception e) {
                    Logger.e(LOG_TAG1, LOG_TAG2, "UMP Consent 정보 확인 중 오류", e);
                }
            } else {
                // 광고 숨김
                adWholeLayout.setVisibility(View.GONE);
                adContainerView.setVisibility(View.GONE);
                Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: 광고 제거 인앱 결제 상태 - 광고 숨김 처리");
            }
        });
    }

    /**
     * Builds the options menu for this screen and handles its items. The provider is added to the
     * activity with the view's lifecycle owner and Lifecycle.State.RESUMED. Its items therefore
     * appear only while this screen is resumed and are removed when the view is destroyed. That is
     * also why the method can run only once the view exists, as it does from onViewCreated.
     */
    private void setupMenu() {
        // 메뉴 공급자 설정
        MenuProvider menuProvider = new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                menu.clear(); // 중복 추가 방지를 위해 초기 메뉴 클리어
                try {
                    Logger.d(LOG_TAG1, LOG_TAG2, "onPrepareOptionsMenu()");

                    // 4개 통화 코드를 연결해서 제목 생성
                    String favoriteTitle = mSelectedCurrency[0].toUpperCase() + ">" +
                            mSelectedCurrency[1].toUpperCase() + ">" +
                            mSelectedCurrency[2].toUpperCase() + ">" +
                            mSelectedCurrency[3].toUpperCase();

                    menu.add(0, MENU_NEXT_FRAGMENT, 0, CommonUtils.stringFirstUpper(getString(R.string.title_multi8_converter)))
                            .setIcon(R.drawable.ic_filter_8_32px)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

                    menu.add(0, MENU_CURRENCY_SUPPORT_INFO, 0, CommonUtils.stringFirstUpper(getString(R.string.title_exchange_list)));

                    // The add-to-favorite title includes the four codes, e.g. "[ USD>EUR>NGN>INR
                    // ]", in the format addToFavoriteList stores. The spinner listener calls
                    // invalidateOptionsMenu so that this title follows each currency change.
                    menu.add(0, MENU_ADD_TO_FAVORITE, 0, CommonUtils.stringFirstUpper(getString(R.string.text_favorite_add)) + " [ " + favoriteTitle + " ]");
                    menu.add(0, MENU_FAVORITE_LIST, 0, CommonUtils.stringFirstUpper(getString(R.string.text_favorite_list)));

                    menu.add(0, MENU_SET_VIEW_LANGUAGE_LOCALE, 0, CommonUtils.stringFirstUpper(getString(R.string.text_view_language_locale))).setCheckable(true);
                    menu.add(0, MENU_VIBRATE, 0, CommonUtils.stringFirstUpper(getString(R.string.text_set_vibrate))).setCheckable(true);
                    menu.add(0, MENU_SOUND, 0, CommonUtils.stringFirstUpper(getString(R.string.text_set_typing_sound))).setCheckable(true);
                    menu.add(0, MENU_SET_SHAKE_CLEAR, 0, CommonUtils.stringFirstUpper(getString(R.string.text_set_shake))).setCheckable(true);
                    menu.add(0, MENU_DIGITS, 0, CommonUtils.stringFirstUpper(getString(R.string.text_set_digits)));

                    menu.add(0, MENU_EXCHAGE_RATE_STATUS, 0, CommonUtils.stringFirstUpper(getString(R.string.text_set_status_bar))).setCheckable(true);
                    menu.add(0, MENU_RECOMMEND, 0, CommonUtils.stringFirstUpper(getString(R.string.text_recommend)));
                    // The remove-ads entry is added for every stored purchase state except "0",
                    // including the "NULL" default used when nothing is stored.
                    String inAppAdsfreePurchaseState = prefsDefault.getString("IN_APP_ADSFREE_PURCHASE_STATE", "NULL");
                    Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: - inAppAdsfreePurchaseState : " + inAppAdsfreePurchaseState);
                    if(!inAppAdsfreePurchaseState.equals("0")) {
                        menu.add(0, MENU_REMOVE_ADS, 0, CommonUtils.stringFirstUpper(getString(R.string.text_menu_remove_ads)));
                    }
                } catch (Exception e) {
                    Logger.e(LOG_TAG1, LOG_TAG2, e);
                    // If building the items fails, the method returns before the check marks
                    // below. Each check-mark lookup has its own guard, because findItem returns
                    // null for an item that was not added.
                    return;
                }

                // 환율적용현황 체크
                try {
                    boolean flag_exchage_rate_status = prefsDefault.getBoolean("PREFERENCE_SHOW_EXCHANGE_RATE_STATUS", true);
                    menu.findItem(MENU_EXCHAGE_RATE_STATUS).setChecked(flag_exchage_rate_status);
                } catch (Exception e) {
                }

                // 언어 로케일 표시 설정 체크
                try {
                    boolean state01 = prefsDefault.getBoolean("PREFERENCE_VIEW_LANGUAGE_LOCALE", true);
                    menu.findItem(MENU_SET_VIEW_LANGUAGE_LOCALE).setChecked(state01);
                } catch (Exception e) {
                }

                // Set Vibrate 설정 체크
                try {
                    boolean state01 = prefsDefault.getBoolean("PREFERENCE_VIBRATE", true);
                    menu.findItem(MENU_VIBRATE).setChecked(state01);
                } catch (Exception e) {
                }

                // 타이핑 사운드 설정 체크
                try {
                    // Sound and shake flags are read again here, so a value changed elsewhere is
                    // picked up each time the menu is rebuilt.
                    preferenceSound = prefsDefault.getBoolean("PREFERENCE_SOUND", false);
                    boolean state01 = preferenceSound;
                    menu.findItem(MENU_SOUND).setChecked(state01);
                } catch (Exception e) {
                }

                // 쉐이크 설정 체크
                try {
                    preferenceShake = prefsDefault.getBoolean("PREFERENCE_SHAKE", true);
                    boolean state01 = preferenceShake;
                    menu.findItem(MENU_SET_SHAKE_CLEAR).setChecked(state01);
                } catch (Exception e) {
                }
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem item) {
                if(item.getItemId() == MENU_REMOVE_ADS) {
                    Intent intent = new Intent(requireActivity(), InAppPurchaseActivity.class);
                    startActivity(intent);
                    return true;
                } else if (item.getItemId() == MENU_EXCHAGE_RATE_STATUS) {
                    try {
                        // Checkable options items do not toggle themselves, so the mark is flipped
                        // by hand. The new state is the value that is stored.
                        item.setChecked(!item.isChecked());

                        boolean showExchageRateStatus = item.isChecked();
                        SharedPreferences.Editor editor = prefsDefault.edit();
                        editor.putBoolean("PREFERENCE_SHOW_EXCHANGE_RATE_STATUS", showExchageRateStatus);
                        // Turning the status on clears the postpone date written after a denial,
                        // so the permission request below can run at once.
                        if(showExchageRateStatus) {
                            editor.putLong("PREFERENCE_NOTIFICATION_PERMISSION_CHECK_DATE", 0);
                        }
                        editor.apply();

                        // Android 13 (API 33) 이상인 경우 권한 확인 후 필요시 요청
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            if (requireContext().checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                                long preferenceNotificationPermissionCheckDate = prefsDefault.getLong("PREFERENCE_NOTIFICATION_PERMISSION_CHECK_DATE", 0);
                                if(System.currentTimeMillis() > preferenceNotificationPermissionCheckDate) {
                                    notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                                }
                            }
                        }

                        // Notification 상태바 변경
                        try {
                            TordaRoNotificationManager.sendNotificationForACCPreview(requireActivity(), showExchageRateStatus);
                        } catch (Exception e) {
                            Logger.e(LOG_TAG1, LOG_TAG2, e);
                        }

                        Logger.d(LOG_TAG1, LOG_TAG2, "showExchageRateStatus : " + showExchageRateStatus);
                    } catch (Exception e) {
                    }
                    return true;
                } else if (item.getItemId() == MENU_RECOMMEND) {
                    SmartAppsUtils.linkAppShare(requireActivity());
                } else if (item.getItemId() == MENU_ADD_TO_FAVORITE) {
                    addToFavoriteList();
                } else if (item.getItemId() == MENU_FAVORITE_LIST) {
                    goToFavoriteList();
                } else if (item.getItemId() == MENU_CALC_THEMA) {
                    setCalcThema();
                } else if (item.getItemId() == MENU_SET_VIEW_LANGUAGE_LOCALE) {
                    try {
                        item.setChecked(!item.isChecked());
                        boolean state01 = item.isChecked();
                        preferenceViewLanguageLocale = state01;
                        SharedPreferences.Editor editor = prefsDefault.edit();
                        editor.putBoolean("PREFERENCE_VIEW_LANGUAGE_LOCALE", state01);
                        editor.apply();

                        if(preferenceViewLanguageLocale) {
                            Toast.makeText(requireActivity(), "On", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(requireActivity(), "Off", Toast.LENGTH_SHORT).show();
                        }

                        // countryCode was set in onResume. Turning the option on shows it
                        // upper-cased, and turning it off hides the view and blanks its text.
                        if(preferenceViewLanguageLocale) {
                            txtCountry.setVisibility(View.VISIBLE);
                            txtCountry.setText(countryCode.toUpperCase(Locale.US));
                        } else {
                            txtCountry.setVisibility(View.GONE);
                            txtCountry.setText("");
                        }
                    } catch (Exception e) {
                    }
                    return true;
                } else if (item.getItemId() == MENU_VIBRATE) {
                    try {
                        item.setChecked(!item.isChecked());
                        boolean state01 = item.isChecked();
                        preferenceVibrate = state01;
                        SharedPreferences.Editor editor = prefsDefault.edit();
                        editor.putBoolean("PREFERENCE_VIBRATE", state01);
                        editor.apply();

                        if(preferenceVibrate) {
                            Toast.makeText(requireActivity(), "On", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(requireActivity(), "Off", Toast.LENGTH_SHORT).show();
                        }

                        if(preferenceVibrate) {
                            imgVibration.setVisibility(View.VISIBLE);
                        } else {
                            imgVibration.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                    return true;
                } else if (item.getItemId() == MENU_SOUND) {
                    try {
                        item.setChecked(!item.isChecked());
                        boolean state01 = item.isChecked();
                        preferenceSound = state01;
                        SharedPreferences.Editor editor = prefsDefault.edit();
                        editor.putBoolean("PREFERENCE_SOUND", preferenceSound);
                        editor.apply();

                        if(preferenceSound) {
                            Toast.makeText(requireActivity(), "On", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(requireActivity(), "Off", Toast.LENGTH_SHORT).show();
                        }

                        if(preferenceSound) {
                            imgSound.setVisibility(View.VISIBLE);
                        } else {
                            imgSound.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                    return true;
                } else if (item.getItemId() == MENU_SET_SHAKE_CLEAR) {
                    try {
                        item.setChecked(!item.isChecked());
                        boolean state01 = item.isChecked();
                        preferenceShake = state01;
                        SharedPreferences.Editor editor = prefsDefault.edit();
                        editor.putBoolean("PREFERENCE_SHAKE", preferenceShake);
                        editor.apply();

                        if(preferenceShake) {
                            Toast.makeText(requireActivity(), "On", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(requireActivity(), "Off", Toast.LENGTH_SHORT).show();
                        }

                        if(preferenceShake) {
                            imgShake.setVisibility(View.VISIBLE);
                        } else {
                            imgShake.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                    return true;
                } else if (item.getItemId() == MENU_DIGITS) {
                    setCalcDigits();
                } else if (item.getItemId() == MENU_CURRENCY_SUPPORT_INFO) {
                    Intent intent = new Intent(requireActivity(), CurrencySupportInfoActivity.class);
                    startActivity(intent);
                    return true;
                } else if (item.getItemId() == MENU_WIDGET_ADD) {
                    Logger.d(LOG_TAG1, LOG_TAG2, "위젯 설치 아이콘 클릭됨");
                    requestAddWidgetToHomeScreen();
                    return true;
                } else if (item.getItemId() == MENU_NEXT_FRAGMENT) {
                    // Replaces this fragment in frame_container with Multi8ConverterFragment and
                    // adds the change to the back stack, so Back returns to this screen.
                    requireActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.frame_container, new Multi8ConverterFragment())
                            .addToBackStack(null)
                            .commit();
                    return true;
                }
                // Reached for unknown ids and for the branches that do not return true themselves
                // (recommend, favorites, theme, digits). Those events are therefore reported as
                // not consumed.
                return false;
            }
        };
        // 액티비티의 메뉴 공급자 추가
        requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }

    @Override
    public void onStart() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onStart()");

        super.onStart();

        try {
            // The subtitle is refreshed from the stored stamp on each start. A stamp of 0 formats
            // as the epoch start in the local time zone.
            preferenceLastupdatetime = prefsDefault.getLong("PREFERENCE_LASTUPDATETIME", 0);
            String date = DateFormat.getDateTimeInstance(DateFormat.LONG,DateFormat.SHORT).format(new Date(preferenceLastupdatetime));

            ((MainActivity) requireActivity()).setActionBarSubTitle(this.getString(R.string.text_updated) + " " + date);
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }

    @Override
    public void onResume() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onResume()");
        super.onResume();

        ((MainActivity) requireActivity()).setDrawerMenuChecked(R.id.left_main_menu_07);

        FirebaseAnalyticsManager.getInstance(requireContext())
                .logScreenView("ACC_MultiConverterFragment", "ACC_MultiConverterFragment");

        /////////////////////////////////////////////////////////////////////////////////////////////
        /// 최초 접속시 실시간으로 데이터 받아와서 등록시킨다.
        /////////////////////////////////////////////////////////////////////////////////////////////
        try {
            Logger.d(LOG_TAG1, LOG_TAG2, "환율데이터서비스 onResume()");
            preferenceLastupdatetime = prefsDefault.getLong("PREFERENCE_LASTUPDATETIME", 0);
            String date = DateFormat.getDateTimeInstance(DateFormat.LONG,DateFormat.SHORT).format(new Date(preferenceLastupdatetime));
            ((MainActivity) requireActivity()).setActionBarSubTitle(this.getString(R.string.text_updated) + " " + date);
            // A stamp below 1 means no run has finished yet, so a download starts at once if a
            // network is available. Otherwise a download starts only when background updates are
            // enabled and at least 120000 ms (2 minutes) have passed. Example: with a stamp 90 s
            // old, no download is started.
            if(preferenceLastupdatetime < 1) {
                Logger.d(LOG_TAG1, LOG_TAG2, "환율데이터서비스 onResume() 최초 접속시 업데이트");
                if (ConnectivityHelper.isConnectedToNetwork(requireActivity())) {
                    Logger.d(LOG_TAG1, LOG_TAG2, "환율데이터서비스 onResume() 네트워크 OK");
                    BackgroundTaskUpdateCurrency();
                } else {
                    Toast.makeText(requireActivity(), getString(R.string.text_data_message3), Toast.LENGTH_SHORT).show();
                }
            } else {
                Logger.d(LOG_TAG1, LOG_TAG2, "환율데이터서비스 onResume() 1");
                if (prefsDefault.getBoolean("PREFERENCE_BACKGROUND_UPDATE", true)) {
                    Logger.d(LOG_TAG1, LOG_TAG2, "환율데이터서비스 onResume() 1-1");
                    if (System.currentTimeMillis() >= (preferenceLastupdatetime + 120000)) {
                        Logger.d(LOG_TAG1, LOG_TAG2, "환율데이터서비스 onResume() 1-1-1");
                        BackgroundTaskUpdateCurrency();
                    } else {
                        Logger.d(LOG_TAG1, LOG_TAG2, "환율데이터서비스 onResume() 1-1-2");
                    }
                } else {
                    Logger.d(LOG_TAG1, LOG_TAG2, "환율데이터서비스 onResume() 1-2");
                }
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

        try {
            ((MainActivity) requireActivity()).setActionBarTitleNum(2);
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

        // Preferences are read again so that changes made on other screens apply to the theme,
        // digits and indicators set below.
        getPreferences();

        try {
            // Registered on every resume and unregistered in onStop. Events arrive at the normal
            // sensor delay, and onSensorChanged thins them further.
            if (accelerormeterSensor != null) {
                sensorManager.registerListener(this, accelerormeterSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

        try {
            // One adapter over the database's name, icon and code arrays feeds all four spinners.
            // A spinner position therefore indexes those arrays, which the selection listener and
            // getSpinnerName rely on.
            SpinnerListAdapter adapter = new SpinnerListAdapter(requireActivity(), "DYNAMIC", CurrencyConverterDB.currency_name, CurrencyConverterDB.currency_icon, CurrencyConverterDB.currency_code);
            for (int i = 0; i < 4; i++) {
                mSpinner[i].setAdapter(adapter);
                mSpinner[i].setOnItemSelectedListener(SelectedListener_Currency);
            }
            // Selecting the stored codes brings the spinners back in step with mSelectedCurrency
            // after the adapters are set.
            mSpinner[ITEM_A].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_A]));
            mSpinner[ITEM_B].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_B]));
            mSpinner[ITEM_C].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_C]));
            mSpinner[ITEM_D].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_D]));

            Logger.d(LOG_TAG1, LOG_TAG2, "m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_A]):" + m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_A]));
            Logger.d(LOG_TAG1, LOG_TAG2, "m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_B]):" + m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_B]));
            Logger.d(LOG_TAG1, LOG_TAG2, "m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_C]):" + m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_C]));
            Logger.d(LOG_TAG1, LOG_TAG2, "m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_D]):" + m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_D]));
        } catch (Exception e) {
        }

        try {
            // Theme "A" gets the dark background with white text. Any other stored value,
            // including "B", gets the white background with dark text.
            if (preferenceBackgroundTheme.equals("A")) {
                main_layout.setBackgroundResource(R.drawable.bg_01);
                calc_monitor.setBackgroundResource(R.drawable.monitor_bg_01);
                mTextView[ITEM_A].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorWhite));
                mTextView[ITEM_B].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorWhite));
                mTextView[ITEM_C].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorWhite));
                mTextView[ITEM_D].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorWhite));
                try {
                    mSpinner[0].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_01));
                    mSpinner[1].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_01));
                    mSpinner[2].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_01));
                    mSpinner[3].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_01));
                } catch (Exception e) {
                    Logger.e(LOG_TAG1, LOG_TAG2, e);
                }
                txtStack.setTextColor(0xFF99FFFF);
                txtCalcInfo.setTextColor(0xFFC9C9C9);
                buttonDigit1.setTextColor(0xFFFFFFFF);
                buttonDigit2.setTextColor(0xFFFFFFFF);
                buttonDigit3.setTextColor(0xFFFFFFFF);
                buttonDigit4.setTextColor(0xFFFFFFFF);
                buttonDigit5.setTextColor(0xFFFFFFFF);
                buttonDigit6.setTextColor(0xFFFFFFFF);
                buttonDigit7.setTextColor(0xFFFFFFFF);
                buttonDigit8.setTextColor(0xFFFFFFFF);
                buttonDigit9.setTextColor(0xFFFFFFFF);
                buttonDigit0.setTextColor(0xFFFFFFFF);
                buttonDigit00.setTextColor(0xFFFFFFFF);
                buttonDigit000.setTextColor(0xFFFFFFFF);
                buttonDigit1.setBackgroundResource(R.drawable.button_bg_calc_selector_01);
                buttonDigit2.setBackgroundResource(R.drawable.button_bg_calc_selector_01);
                buttonDigit3.setBackgroundResource(R.drawable.button_bg_calc_selector_01);
                buttonDigit4.setBackgroundResource(R.drawable.button_bg_calc_selector_01);
                buttonDigit5.setBackgroundResource(R.drawable.button_bg_calc_selector_01);
                buttonDigit6.setBackgroundResource(R.drawable.button_bg_calc_selector_01);
                buttonDigit7.setBackgroundResource(R.drawable.button_bg_calc_selector_01);
                buttonDigit8.setBackgroundResource(R.drawable.button_bg_calc_selector_01);
                buttonDigit9.setBackgroundResource(R.drawable.button_bg_calc_selector_01);
                buttonDigit0.setBackgroundResource(R.drawable.button_bg_calc_selector_01);
                buttonDigit00.setBackgroundResource(R.drawable.button_bg_calc_selector_01);
                buttonDigit000.setBackgroundResource(R.drawable.button_bg_calc_selector_01);
                bDot.setBackgroundResource(R.drawable.button_bg_calc_selector_02);
                bTrans.setBackgroundResource(R.drawable.button_bg_calc_selector_02);
                bPlus.setBackgroundResource(R.drawable.button_bg_calc_selector_02);
                bSub.setBackgroundResource(R.drawable.button_bg_calc_selector_02);
                bMul.setBackgroundResource(R.drawable.button_bg_calc_selector_02);
                bDiv.setBackgroundResource(R.drawable.button_bg_calc_selector_02);
                bSet.setBackgroundResource(R.drawable.button_bg_calc_selector_02);
                bBackspace.setBackgroundResource(R.drawable.button_bg_calc_selector_02);
                bClear.setBackgroundResource(R.drawable.button_bg_calc_selector_02);
                bCopy.setBackgroundResource(R.drawable.button_bg_calc_selector_02);
                bSend.setBackgroundResource(R.drawable.button_bg_calc_selector_02);
                bResult.setBackgroundResource(R.drawable.button_bg_calc_selector_04);
            } else {
                main_layout.setBackgroundColor(Color.WHITE);
                calc_monitor.setBackgroundResource(R.drawable.monitor_bg_11);
                mTextView[ITEM_A].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorBlack));
                mTextView[ITEM_B].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorBlack));
                mTextView[ITEM_C].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorBlack));
                mTextView[ITEM_D].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorBlack));

                try {
                    mSpinner[0].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_02));
                    mSpinner[1].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_02));
                    mSpinner[2].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_02));
                    mSpinner[3].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_02));
                } catch (Exception e) {
                    Logger.e(LOG_TAG1, LOG_TAG2, e);
                }
                txtStack.setTextColor(0xFF3F51B5);
                txtCalcInfo.setTextColor(0xFFC5CAE9);
                buttonDigit1.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorBlack2));
                buttonDigit2.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorBlack2));
                buttonDigit3.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorBlack2));
                buttonDigit4.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorBlack2));
                buttonDigit5.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorBlack2));
                buttonDigit6.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorBlack2));
                buttonDigit7.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorBlack2));
                buttonDigit8.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorBlack2));
                buttonDigit9.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorBlack2));
                buttonDigit0.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorBlack2));
                buttonDigit00.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorBlack2));
                buttonDigit000.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorBlack2));
                buttonDigit1.setBackgroundResource(R.drawable.button_bg_calc_selector_11);
                buttonDigit2.setBackgroundResource(R.drawable.button_bg_calc_selector_11);
                buttonDigit3.setBackgroundResource(R.drawable.button_bg_calc_selector_11);
                buttonDigit4.setBackgroundResource(R.drawable.button_bg_calc_selector_11);
                buttonDigit5.setBackgroundResource(R.drawable.button_bg_calc_selector_11);
                buttonDigit6.setBackgroundResource(R.drawable.button_bg_calc_selector_11);
                buttonDigit7.setBackgroundResource(R.drawable.button_bg_calc_selector_11);
                buttonDigit8.setBackgroundResource(R.drawable.button_bg_calc_selector_11);
                buttonDigit9.setBackgroundResource(R.drawable.button_bg_calc_selector_11);
                buttonDigit0.setBackgroundResource(R.drawable.button_bg_calc_selector_11);
                buttonDigit00.setBackgroundResource(R.drawable.button_bg_calc_selector_11);
                buttonDigit000.setBackgroundResource(R.drawable.button_bg_calc_selector_11);
                bDot.setBackgroundResource(R.drawable.button_bg_calc_selector_12);
                bTrans.setBackgroundResource(R.drawable.button_bg_calc_selector_12);
                bPlus.setBackgroundResource(R.drawable.button_bg_calc_selector_12);
                bSub.setBackgroundResource(R.drawable.button_bg_calc_selector_12);
                bMul.setBackgroundResource(R.drawable.button_bg_calc_selector_12);
                bDiv.setBackgroundResource(R.drawable.button_bg_calc_selector_12);
                bSet.setBackgroundResource(R.drawable.button_bg_calc_selector_12);
                bBackspace.setBackgroundResource(R.drawable.button_bg_calc_selector_13);
                bClear.setBackgroundResource(R.drawable.button_bg_calc_selector_13);
                bCopy.setBackgroundResource(R.drawable.button_bg_calc_selector_13);
                bSend.setBackgroundResource(R.drawable.button_bg_calc_selector_13);
                bResult.setBackgroundResource(R.drawable.button_bg_calc_selector_14);
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
        try {
            // computeCustomCalc runs on each resume, so separator settings changed elsewhere take
            // effect here. bDot then shows the chosen decimal mark.
            computeCustomCalc();

            String countryTemp = CommonUtils.getCurrentLocale().getLanguage();
            if(preferenceCalcUseCustom) {
                countryCode = "CUSTOM";
            } else {
                countryCode = countryTemp;
            }
            if(preferenceViewLanguageLocale) {
                txtCountry.setVisibility(View.VISIBLE);
                txtCountry.setText(countryCode.toUpperCase(Locale.US));
            } else {
                txtCountry.setVisibility(View.GONE);
                txtCountry.setText("");
            }

            if(preferenceVibrate) {
                imgVibration.setVisibility(View.VISIBLE);
            } else {
                imgVibration.setVisibility(View.GONE);
            }

            if(preferenceSound) {
                imgSound.setVisibility(View.VISIBLE);
            } else {
                imgSound.setVisibility(View.GONE);
            }

            if(preferenceShake) {
                imgShake.setVisibility(View.VISIBLE);
            } else {
                imgShake.setVisibility(View.GONE);
            }
            bDot.setText(mDecimalSeperator);

            // When enabled, txtCalcInfo shows the rounding mode and digit setting as described by
            // CommonUtils.getRoundMode. Otherwise the text is blank.
            if(preferenceViewRoundingMode) {
                txtCalcInfo.setText(CommonUtils.getRoundMode(preferenceCalcRoundingMode, preferenceDigits));
            } else {
                txtCalcInfo.setText("");
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
        if (bannerAdManager != null) bannerAdManager.resume();
    }

    /**
     * Runs one rate download on an I/O thread and handles the outcome on the main thread. The
     * callable checks the one-minute minimum gap, the network and the chosen server, then parses
     * and saves the rates. The result handler shows any error, hides the progress dialog, stamps
     * the time, posts GUI_UPDATE_LISTVIEW and disposes the subscription. The callable always
     * returns false, so the handler works from error01 and the shared fields, not from the
     * returned value.
     */
    private void BackgroundTaskUpdateCurrency() {
        try {
            mStart01 = System.currentTimeMillis();
            error01 = null;
            Logger.d(LOG_TAG1, LOG_TAG2, "환율데이터서비스 BackgroundTaskUpdateCurrency() onPreExecute");

            // The dialog is created before the task starts. DelayedProgressHelper receives a show
            // action, a hide action and the value 600. The show action skips a finishing activity,
            // and the hide action dismisses only a dialog that is showing.
            CustomProgressDialog dialog = (CustomProgressDialog) CommonUtils.CustomProgressDialog(requireActivity());
            DelayedProgressHelper delayedProgress = new DelayedProgressHelper(
                    () -> {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            try {
                                dialog.show();
                            } catch (Exception e) {
                                Logger.e(LOG_TAG1, LOG_TAG2, e);
                            }
                        }
                    },
                    () -> {
                        if (dialog.isShowing()) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                Logger.e(LOG_TAG1, LOG_TAG2, e);
                            }
                        }
                    },
                    600
            );
            delayedProgress.showDelayed();

            // The one-element array lets the result lambda reach the Disposable that subscribe
            // returns. The result comes through the main-thread scheduler after this method,
            // itself on the main thread, has returned, so the slot is filled by then.
            final Disposable[] currentTask = new Disposable[1];
            backgroundTaskUpdateCurrency = currentTask[0] = Single.fromCallable(() -> {
                Logger.d(LOG_TAG1, LOG_TAG2, "환율데이터서비스 BackgroundTaskUpdateCurrency() doInBackground");
                try {
                    Thread.sleep(0);
                    cc_parser_ECB = new CurrencyRateParser();

                    // The stamp is read again on the worker. A run within 60000 ms (1 minute) of
                    // the last one does nothing and goes straight to the result handler. On a
                    // first start the stamp is 0, so the difference is the whole current time and
                    // the run proceeds.
                    preferenceLastupdatetime = prefsDefault.getLong("PREFERENCE_LASTUPDATETIME", 0);
                    long timediff = getDiffTime(preferenceLastupdatetime);
                    Logger.d(LOG_TAG1, LOG_TAG2, "환율데이터서비스 BackgroundTaskUpdateCurrency() - preferenceLastupdatetime:" + preferenceLastupdatetime);
                    Logger.d(LOG_TAG1, LOG_TAG2, "환율데이터서비스 BackgroundTaskUpdateCurrency() - timediff:" + timediff);
                    if (timediff >= 60000) { //1분이 경과해야 업데이트
                        try {
                            if (ConnectivityHelper.isConnectedToNetwork(requireActivity())) {
                                // This local choice is the stored server preference, where "0"
                                // means a random pick. getCurrencyXmlUrl resolves it and writes
                                // the result to the field choice. The fallback below reads that
                                // field as MultiConverterFragment.this.choice to ask for the other
                                // server. Example: if "0" resolves to "2" and that server cannot
                                // be reached, the fallback asks for "1".
                                String choice = prefsDefault.getString("PREFERENCE_CURRENCY_KIND", "0");
                                int timeout = prefsDefault.getInt("PREFERENCE_CURRENCY_TIMEOUT", 5000);
                                String xmlUrl_01 = getCurrencyXmlUrl(choice);
                                // isConnectedToServer is evaluated first, so a failed connect
                                // within the timeout (5000 ms by default) leads to the fallback.
                                // The length check only rejects very short addresses.
                                if (isConnectedToServer(xmlUrl_01, timeout) && xmlUrl_01.length() > 10) {
                                    Logger.d(LOG_TAG1, LOG_TAG2, "환율데이터서비스 BackgroundTaskUpdateCurrency() CASE1");
                                    runCurrencyProcess(xmlUrl_01);
                                } else {
                                    Logger.d(LOG_TAG1, LOG_TAG2, "환율데이터서비스 BackgroundTaskUpdateCurrency() CASE2");
                                    String xmlUrl_02 = getOtherCurrencyXmlUrl(MultiConverterFragment.this.choice);
                                    // If the fallback server cannot be reached either, nothing is
                                    // parsed or stored, and the result handler still runs.
                                    if (isConnectedToServer(xmlUrl_02, timeout) && xmlUrl_02.length() > 10) {
                                        Logger.d(LOG_TAG1, LOG_TAG2, "환율데이터서비스 BackgroundTaskUpdateCurrency() CASE3");
                                        runCurrencyProcess(xmlUrl_02);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Logger.e(LOG_TAG1, LOG_TAG2, e);
                        }
                    } else {
                        Logger.d(LOG_TAG1, LOG_TAG2, "환율데이터서비스 BackgroundTaskUpdateCurrency() CASE4");
                    }

                } catch (Exception e) {
                    // Only exceptions that escape the inner try reach this catch. The inner catch
                    // logs network and parse errors without setting error01.
                    error01 = e.getMessage();
                }
                return false;
            })
                    .subscribeOn(Schedulers.io())  // 백그라운드 스레드 설정
                    .observeOn(AndroidSchedulers.mainThread())     // 메인 스레드에서 결과 처리
                    .subscribe(result -> { // 결과
                        try {
                            if (error01 != null) {
                                Toast.makeText(requireActivity(), error01, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Logger.e(LOG_TAG1, LOG_TAG2, e);
                        }

                        delayedProgress.dismiss();

                        try {
                            // The stamp is set to now whether or not new rates were saved, for
                            // example after a skipped run or a failed connection. Later checks in
                            // onResume and in the callable measure from this moment.
                            preferenceLastupdatetime = System.currentTimeMillis();
                            SharedPreferences.Editor editor = prefsDefault.edit();
                            editor.putLong("PREFERENCE_LASTUPDATETIME", preferenceLastupdatetime);
                            editor.apply();
                            // The refresh goes through objHandler, so it runs on the main thread
                            // after this handler returns.
                            objHandler.sendEmptyMessage(GUI_UPDATE_LISTVIEW);
                        } catch (NullPointerException e) {
                            Logger.e(LOG_TAG1, LOG_TAG2, e);
                        } catch (Exception e) {
                        }

                        mEnd01 = System.currentTimeMillis();
                        Logger.d(LOG_TAG1, LOG_TAG2, "환율데이터서비스 BackgroundTaskUpdateCurrency onPostExecute() mEnd01");
                        Logger.d(LOG_TAG1, LOG_TAG2, "환율데이터서비스 BackgroundTaskUpdateCurrency onPostExecute() " + ("환율데이터서비스 BackgroundTaskUpdateCurrency LOADING TIME : " + ((mEnd01 - mStart01) / 1000.0)));

                        currentTask[0].dispose(); // 실행이 끝난 태스크 리소스 해제
                    });
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }

    // ClickButton
    Button buttonDigit1, buttonDigit2, buttonDigit3, buttonDigit4, buttonDigit5, buttonDigit6, buttonDigit7, buttonDigit8, buttonDigit9, buttonDigit0, buttonDigit00, buttonDigit000;
    Button bDot, bTrans, bBackspace, bClear, bResult, bDiv, bMul, bSub, bPlus, bSet, bCopy, bSend;

    //AdapterView.OnItemSelectedListener
    private final AdapterView.OnItemSelectedListener SelectedListener_Currency = new AdapterView.OnItemSelectedListener() {
        // Slot of the spinner that fired, kept between calls. An unrecognised spinner id leaves
        // the slot from the previous call.
        int nSelected = 0;
        @Override
        public void onItemSelected(AdapterView<?>parent, View v, int position, long id) {
            if(parent.getId() == R.id.SpinnerCurrencyA) {
                nSelected = ITEM_A;
            } else if(parent.getId() == R.id.SpinnerCurrencyB) {
                nSelected = ITEM_B;
            } else if(parent.getId() == R.id.SpinnerCurrencyC) {
                nSelected = ITEM_C;
            } else if(parent.getId() == R.id.SpinnerCurrencyD) {
                nSelected = ITEM_D;
            }
            Logger.d(LOG_TAG1, LOG_TAG2,"bitna SelectedListener_Currency Current selected item for currency ["+nSelected+"] is "+CurrencyConverterDB.currency_name[position]);
            // The position indexes CurrencyConverterDB's arrays, the same arrays the adapter was
            // built from.
            mSelectedCurrency[nSelected] = CurrencyConverterDB.currency_code[position];
            // The menu is rebuilt so that the add-to-favorite title shows the new code.
            requireActivity().invalidateOptionsMenu();
            // B to D are recomputed for every change. When A's currency changes, A's number now
            // counts in the new currency and every row moves with it.
            updateCurrencyDisplay(ITEM_B);
            updateCurrencyDisplay(ITEM_C);
            updateCurrencyDisplay(ITEM_D);

            // 위젯에 데이터 전달
            try {
                // Same 20 s throttle and stored key as in objHandler, so a selection change and a
                // rate update within 20 s of each other refresh the widgets only once.
                long preferenceWidgetUpdateCheckDate = prefsDefault.getLong("PREFERENCE_WIDGET_UPDATE_CHECK_DATE", 0);
                if(System.currentTimeMillis() > preferenceWidgetUpdateCheckDate + 20000) {
                    CommonUtils.updateWidget14(requireActivity());
                    CommonUtils.updateWidget15(requireActivity());
                    CommonUtils.updateWidget16(requireActivity());
                    CommonUtils.updateWidget17(requireActivity());

                    boolean bleState = prefsDefault.getBoolean("PREFERENCE_SHOW_EXCHANGE_RATE_STATUS", true);
                    TordaRoNotificationManager.sendNotificationForACCPreview(requireActivity(), bleState);

                    SharedPreferences.Editor editor2 = prefsDefault.edit();
                    editor2.putLong("PREFERENCE_WIDGET_UPDATE_CHECK_DATE", System.currentTimeMillis());
                    editor2.apply();
                }
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) { }
    };

    @Override
    public void onStop() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onStop()");

        // Paired with the registration in onResume, so the shake detector is off while the screen
        // is stopped.
        if (sensorManager != null) sensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    public void onPause() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onPause()");

        if (bannerAdManager != null) bannerAdManager.pause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onDestroyView()");
        // The click sound pool belongs to the view and is released with it. The next onViewCreated
        // builds a new one.
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
        if (bannerAdManager != null) {
            bannerAdManager.destroy();
            bannerAdManager = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onDestroy()");
        // Stops delivery of a download result to a fragment that is being destroyed.
        if (backgroundTaskUpdateCurrency != null) {
            backgroundTaskUpdateCurrency.dispose();
        }

        // The banner manager is released with the view, and here if it is still held.
        if (bannerAdManager != null) {
            bannerAdManager.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onDetach()");
        super.onDetach();
    }

    /**
     * Joins codes and names pairwise: the code "USD" and a name n give "USD - n". The result has
     * a's length, so b must have at least as many entries or indexing throws.
     */
    public String[] getUnionArray(String[] a, String[] b) {
        int length = a.length;
        String[] united = new String[length];

        for(int i = 0; i < length; i++) {
            united[i] = a[i] + " - " + b[i];
        }
        return united;
    }

    /**
     * Recomputes one row from A, or, for ITEM_A, computes A from B. savaDataToDatabase stores EUR
     * as 1, so each rate acts as units of its currency per EUR, and row X = A × rateX ÷ rateA.
     * Example: A = 100 USD with USD at 1.1 and EUR at 1. 1 ÷ 1.1 rounded UP at 15 places is
     * 0.909090909090910, and times 100 that gives 90.909090909091000.
     * ConverterUtils.setDecimalDigits then applies the digit setting. Each call also saves the
     * four selected codes.
     */
    private void updateCurrencyDisplay(char toupdateitem) {

        Logger.d(LOG_TAG1, LOG_TAG2, "===============================> updateCurrencyDisplay()  toupdateitem:" + toupdateitem );


        double exchange_rate0 = m_DB.GetRates(mSelectedCurrency[ITEM_A]);
        double exchange_rate1 = m_DB.GetRates(mSelectedCurrency[ITEM_B]);
        double exchange_rate2 = m_DB.GetRates(mSelectedCurrency[ITEM_C]);
        double exchange_rate3 = m_DB.GetRates(mSelectedCurrency[ITEM_D]);

        String str_CA = "0";
        String str_CB = "0";
        String str_CC = "0";
        String str_CD = "0";
        // Each row's text is turned into canonical form. Empty text, or a read that throws, leaves
        // "0".
        try {
            str_CA = getRealNumber(getPromptTextA());
            if (str_CA.isEmpty()) {
                str_CA = "0";
            }
        } catch (Exception e) {
        }
        try {
            str_CB = getRealNumber(getPromptTextB());
            if (str_CB.isEmpty()) {
                str_CB = "0";
            }
        } catch (Exception e) {
        }
        try {
            str_CC = getRealNumber(getPromptTextC());
            if (str_CC.isEmpty()) {
                str_CC = "0";
            }
        } catch (Exception e) {
        }
        try {
            str_CD = getRealNumber(getPromptTextD());
            if (str_CD.isEmpty()) {
                str_CD = "0";
            }
        } catch (Exception e) {
        }

        Logger.d(LOG_TAG1, LOG_TAG2, "updateCurrencyDisplay() str_CA:" + str_CA);
        Logger.d(LOG_TAG1, LOG_TAG2, "updateCurrencyDisplay() str_CB:" + str_CB);
        Logger.d(LOG_TAG1, LOG_TAG2, "updateCurrencyDisplay() str_CC:" + str_CC);
        Logger.d(LOG_TAG1, LOG_TAG2, "updateCurrencyDisplay() str_CD:" + str_CD);

        int intDecimalDigits = Integer.parseInt(preferenceDigits);
        Logger.d(LOG_TAG1, LOG_TAG2, "updateCurrencyDisplay() intDecimalDigits : " + intDecimalDigits);

        try {
            String str_strCurrency = "0";

            BigDecimal bigDecimal0, bigDecimal1, bigDecimal2, bigDecimal3, bigDecimalRslt1, bigDecimalRslt2, bigDecimal_str_CA, bigDecimal_str_CB, bigDecimal_str_CC, bigDecimal_str_CD;

            // Rates go through Double.toString so that BigDecimal receives the short decimal text,
            // e.g. 1.1, rather than the binary expansion that new BigDecimal(1.1) would hold.
            bigDecimal0 = new BigDecimal(Double.toString(exchange_rate0));
            bigDecimal1 = new BigDecimal(Double.toString(exchange_rate1));
            bigDecimal2 = new BigDecimal(Double.toString(exchange_rate2));
            bigDecimal3 = new BigDecimal(Double.toString(exchange_rate3));

            // Text that is not a number, such as the lone "-" shown by commandTrans, throws here.
            // The outer catch then skips all rows, which keep their previous text, while the codes
            // below are still saved.
            bigDecimal_str_CA = new BigDecimal(str_CA);
            bigDecimal_str_CB = new BigDecimal(str_CB);
            bigDecimal_str_CC = new BigDecimal(str_CC);
            bigDecimal_str_CD = new BigDecimal(str_CD);
            Logger.d(LOG_TAG1, LOG_TAG2, "updateCurrencyDisplay() bigDecimalStrA|bigDecimalStrB:" + bigDecimal_str_CA + "|" + bigDecimal_str_CB);
            Logger.d(LOG_TAG1, LOG_TAG2, "updateCurrencyDisplay() bigDecimalStrC|bigDecimalStrD:" + bigDecimal_str_CC + "|" + bigDecimal_str_CD);

            if(toupdateitem == ITEM_A) {
                // A stored rate of 0 skips the division, and the row keeps the default "0".
                if(exchange_rate1 != 0) {
                    try {
                        // This branch computes A from B with the rates reversed. The write-back
                        // below covers only B, C and D, so A's text is never replaced here.
                        bigDecimalRslt1  = bigDecimal0.divide(bigDecimal1, 15, RoundingMode.UP);
                        Logger.d(LOG_TAG1, LOG_TAG2, "updateCurrencyDisplay() bigDecimalRslt1 1: " + bigDecimalRslt1);

                        bigDecimalRslt2  = bigDecimalRslt1.multiply(bigDecimal_str_CB);
                        Logger.d(LOG_TAG1, LOG_TAG2, "updateCurrencyDisplay() bigDecimalRslt2 2 : " + bigDecimalRslt2);
                        // A zero product keeps the 15-place scale and prints as "0E-15", or longer
                        // when the input has decimals. Such results keep the default "0".
                        if(!bigDecimalRslt2.toString().contains("0E-")) {
                            str_strCurrency = ConverterUtils.setDecimalDigits(bigDecimalRslt2, intDecimalDigits);
                            Logger.d(LOG_TAG1, LOG_TAG2, "updateCurrencyDisplay() str_result : " + str_strCurrency);
                        }
                    } catch (Exception e) {
                        Logger.e(LOG_TAG1, LOG_TAG2, e);
                    }
                }
            } else if(toupdateitem == ITEM_B) {
                if(exchange_rate0 != 0) {
                    try {
                        bigDecimalRslt1  = bigDecimal1.divide(bigDecimal0, 15, RoundingMode.UP);
                        Logger.d(LOG_TAG1, LOG_TAG2, "updateCurrencyDisplay() bigDecimalRslt1 3 : " + bigDecimalRslt1);

                        bigDecimalRslt2  = bigDecimalRslt1.multiply(bigDecimal_str_CA);
                        Logger.d(LOG_TAG1, LOG_TAG2, "updateCurrencyDisplay() bigDecimalRslt2 4 : " + bigDecimalRslt2);
                        if(!bigDecimalRslt2.toString().contains("0E-")) {
                            str_strCurrency = ConverterUtils.setDecimalDigits(bigDecimalRslt2, intDecimalDigits);
                            Logger.d(LOG_TAG1, LOG_TAG2, "updateCurrencyDisplay() str_result : " + str_strCurrency);
                        }
                    } catch (Exception e) {
                        Logger.e(LOG_TAG1, LOG_TAG2, e);
                    }
                }
            } else if(toupdateitem == ITEM_C) {
                if(exchange_rate0 != 0) {
                    try {
                        bigDecimalRslt1  = bigDecimal2.divide(bigDecimal0, 15, RoundingMode.UP);
                        Logger.d(LOG_TAG1, LOG_TAG2, "updateCurrencyDisplay() bigDecimalRslt1 3 : "+bigDecimalRslt1);

                        bigDecimalRslt2  = bigDecimalRslt1.multiply(bigDecimal_str_CA);
                        Logger.d(LOG_TAG1, LOG_TAG2, "updateCurrencyDisplay() bigDecimalRslt2 4 : "+bigDecimalRslt2);
                        if(!bigDecimalRslt2.toString().contains("0E-")) {
                            str_strCurrency = ConverterUtils.setDecimalDigits(bigDecimalRslt2, intDecimalDigits);
                            Logger.d(LOG_TAG1, LOG_TAG2, "updateCurrencyDisplay() str_result : " + str_strCurrency);
                        }
                    } catch (Exception e) {
                        Logger.e(LOG_TAG1, LOG_TAG2, e);
                    }
                }
            } else if(toupdateitem == ITEM_D) {
                if(exchange_rate0 != 0) {
                    try {
                        bigDecimalRslt1  = bigDecimal3.divide(bigDecimal0, 15, RoundingMode.UP);
                        Logger.d(LOG_TAG1, LOG_TAG2, "updateCurrencyDisplay() bigDecimalRslt1 3 : "+bigDecimalRslt1);

                        bigDecimalRslt2  = bigDecimalRslt1.multiply(bigDecimal_str_CA);
                        Logger.d(LOG_TAG1, LOG_TAG2, "updateCurrencyDisplay() bigDecimalRslt2 4 : "+bigDecimalRslt2);
                        if(!bigDecimalRslt2.toString().contains("0E-")) {
                            str_strCurrency = ConverterUtils.setDecimalDigits(bigDecimalRslt2, intDecimalDigits);
                            Logger.d(LOG_TAG1, LOG_TAG2, "updateCurrencyDisplay() str_result : " + str_strCurrency);
                        }
                    } catch (Exception e) {
                        Logger.e(LOG_TAG1, LOG_TAG2, e);
                    }
                }
            }
            try {
                // The computed text uses "." as its decimal mark. It is switched to the display
                // mark and then grouped. Example with "," grouping and "." decimals: "1234567.89"
                // becomes "1,234,567.89".
                str_strCurrency = str_strCurrency.replace(mDecimalSeperatorFix, mDecimalSeperator);
                str_strCurrency = getGroupingNumber(str_strCurrency);
                Logger.d(LOG_TAG1, LOG_TAG2, "updateCurrencyDisplay() 2 strCurrency : " + str_strCurrency);
                if(toupdateitem == ITEM_B) {
                    mTextView[ITEM_B].setText(str_strCurrency);
                } else if(toupdateitem == ITEM_C) {
                    mTextView[ITEM_C].setText(str_strCurrency);
                } else if(toupdateitem == ITEM_D) {
                    mTextView[ITEM_D].setText(str_strCurrency);
                }
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

        // The four codes are saved on every call, so any row update also stores the current
        // selection.
        SharedPreferences.Editor editor = prefsDefault.edit();
        editor.putString("PREFERENCE_SEL_CURRENCYA", mSelectedCurrency[ITEM_A]);
        editor.putString("PREFERENCE_SEL_CURRENCYB", mSelectedCurrency[ITEM_B]);
        editor.putString("PREFERENCE_SEL_CURRENCYC", mSelectedCurrency[ITEM_C]);
        editor.putString("PREFERENCE_SEL_CURRENCYD", mSelectedCurrency[ITEM_D]);
        editor.apply();

        Logger.d(LOG_TAG1, LOG_TAG2, "<=============================== updateCurrencyDisplay() end");
    }

    @Override
    public void onClick(View v) {
        // Every click vibrates first when vibration is enabled, including clicks on the search
        // views and the history area.
        runVibrate();
        int i = v.getId();
        if (i == R.id.b1) {
            inputNumber("1");
        } else if (i == R.id.b2) {
            inputNumber("2");
        } else if (i == R.id.b3) {
            inputNumber("3");
        } else if (i == R.id.b4) {
            inputNumber("4");
        } else if (i == R.id.b5) {
            inputNumber("5");
        } else if (i == R.id.b6) {
            inputNumber("6");
        } else if (i == R.id.b7) {
            inputNumber("7");
        } else if (i == R.id.b8) {
            inputNumber("8");
        } else if (i == R.id.b9) {
            inputNumber("9");
        } else if (i == R.id.b0) {
            inputNumber("0");
        } else if (i == R.id.b00) {
            inputNumber("00");
        } else if (i == R.id.b000) {
            inputNumber("000");
        } else if (i == R.id.bDot) {
            inputDot();
        } else if (i == R.id.bTrans) {
            commandTrans();
        } else if (i == R.id.bBackspace) {
            commandBackspace();
        } else if (i == R.id.bClear) {
            commandClear();
        } else if (i == R.id.bPlus) {
            commandOperator("+");
        } else if (i == R.id.bSub) {
            commandOperator("-");
        } else if (i == R.id.bMul) {
            // These symbols are the ones calculateResult switches on, so changing a key's symbol
            // means changing that switch as well.
            commandOperator("×");
        } else if (i == R.id.bDiv) {
            commandOperator("÷");
        } else if (i == R.id.bResult) {
            commandResult();
        } else if (i == R.id.bSet) {
            // The bSet key runs the percent command.
            commandPercent();
        } else if (i == R.id.bCopy) {
            copyCalcResult();
        } else if (i == R.id.bSend) {
            sendCalcResult();
        } else if (i == R.id.linearSearchCurrencyA || i == R.id.SearchCurrencyA) {
            showSearchPopup(ITEM_A);
        } else if (i == R.id.linearSearchCurrencyB || i == R.id.SearchCurrencyB) {
            showSearchPopup(ITEM_B);
        } else if (i == R.id.linearSearchCurrencyC || i == R.id.SearchCurrencyC) {
            showSearchPopup(ITEM_C);
        } else if (i == R.id.linearSearchCurrencyD || i == R.id.SearchCurrencyD) {
            showSearchPopup(ITEM_D);
        } else if (i == R.id.linearLayoutPopupHistory) {
            try {
                ((MainActivity) requireActivity()).showMenuPopupHistory(linearLayoutPopupHistory);
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
        }
    }

    /**
     * Pressing row A or its icon opens the history popup. Pressing B, C or D copies that row's
     * shown amount into A and swaps the two rows' currencies. For example, A 100 USD with B 90.91
     * EUR becomes A 90.91 in EUR, and B is recomputed in USD. Returning true consumes every event,
     * so ACTION_UP calls performClick itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int i = v.getId();
        if (i == R.id.SignalCurrencyA || i == R.id.EditTextCurrencyA) {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                try {
                    ((MainActivity) requireActivity()).showMenuPopupHistory(linearLayoutPopupHistory);
                } catch (Exception e) {
                    Logger.e(LOG_TAG1, LOG_TAG2, e);
                }
            } else if(event.getAction() == MotionEvent.ACTION_UP) {
                v.performClick();
            }
        } else if (i == R.id.SignalCurrencyB || i == R.id.EditTextCurrencyB) {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                // The text is copied as displayed, with grouping, which matches A's own format.
                // This setText does not go through DisplayText, so the recomputation comes from
                // the spinner listeners.
                mTextView[ITEM_A].setText(mTextView[ITEM_B].getText().toString());
                mSpinner[ITEM_A].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_B]));
                mSpinner[ITEM_B].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_A]));
            } else if(event.getAction() == MotionEvent.ACTION_UP) {
                v.performClick();
            }
        } else if (i == R.id.SignalCurrencyC || i == R.id.EditTextCurrencyC) {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                mTextView[ITEM_A].setText(mTextView[ITEM_C].getText().toString());
                mSpinner[ITEM_A].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_C]));
                mSpinner[ITEM_C].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_A]));
            } else if(event.getAction() == MotionEvent.ACTION_UP) {
                v.performClick();
            }
        } else if (i == R.id.SignalCurrencyD || i == R.id.EditTextCurrencyD) {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                mTextView[ITEM_A].setText(mTextView[ITEM_D].getText().toString());
                mSpinner[ITEM_A].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_D]));
                mSpinner[ITEM_D].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_A]));
            } else if(event.getAction() == MotionEvent.ACTION_UP) {
                v.performClick();
            }
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        try {
            myalertDialog.dismiss();
            Logger.d(LOG_TAG1, LOG_TAG2, "onItemClick() " + position + "|" + array_sort.toArray(new String[0])[position]);
            String strCurrencyCode = array_sort.toArray(new String[0])[position].substring(0, 3);
            Logger.d(LOG_TAG1, LOG_TAG2, "onItemClick() strCurrencyCode : " + strCurrencyCode);
            mSpinner[mCh].setSelection(m_DB.GetCurrencyPosition(strCurrencyCode));
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }

    /**
     * Saves A as a plain number under the key that onViewCreated reads back, with "0" as its
     * default.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle savedBundle) {
        Logger.d(LOG_TAG1, LOG_TAG2, "savedBundle onSaveInstanceState()");
        try {
            String txt_CA = mTextView[ITEM_A].getText().toString();
            txt_CA = getRealNumber(txt_CA);
            Logger.d(LOG_TAG1, LOG_TAG2, "savedBundle onSaveInstanceState() txt_CA : " + txt_CA);

            savedBundle.putString("SAVED_INSTANCE_STATEVALUE_A", txt_CA);
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
        super.onSaveInstanceState(savedBundle);
    }

    private String getPromptTextA() {
        return mTextView[ITEM_A].getText().toString();
    }

    private String getPromptTextB() {
        return mTextView[ITEM_B].getText().toString();
    }

    private String getPromptTextC() {
        return mTextView[ITEM_C].getText().toString();
    }

    private String getPromptTextD() {
        return mTextView[ITEM_D].getText().toString();
    }

    /**
     * Reads the sound, vibration, theme, shake, digit, rounding-mode and indicator settings into
     * fields. Separators are left to computeCustomCalc. Called from onViewCreated and on each
     * resume.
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
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER ) {
                long currentTime = System.currentTimeMillis();
                long gabageTime = currentTime - lastTime;
                // Samples arriving within 100 ms of the last one used are dropped, which also
                // keeps the divisor above 100.
                if(gabageTime > 100) {
                    lastTime = currentTime;

                    // The sum of the three axes is compared with the previous sum, divided by the
                    // gap in ms and scaled by 10000. Example: a change of 30 m/s² over 150 ms
                    // gives 30 ÷ 150 × 10000 = 2000, which is above the default 1500. A change of
                    // 3 gives 200, which is below it.
                    float speed = Math.abs(event.values[0] + event.values[1] + event.values[2] - lastX - lastY - lastZ) / gabageTime * 10000;

                    // The threshold is tested whatever the setting, but only an enabled shake
                    // clears the calculator. The stored reading is updated either way.
                    if(speed > preferenceShakeClearValue) {
                        if(preferenceShake) {
                            commandClear();
                            Toast.makeText(requireActivity(), "Cleared !!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    lastX = event.values[0];
                    lastY = event.values[1];
                    lastZ = event.values[2];
                }
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor s, int i) { }

    /**
     * Vibrates for 20 ms when vibration is enabled. Any failure, such as a missing vibrator
     * service, is ignored.
     */
    private void runVibrate() {
        try {
            if(preferenceVibrate) {
                vibe.vibrate(20);
            }
        } catch(Exception ignored){
        }
    }

    /**
     * Resets the two input flags without touching the display or the stacks.
     */
    public void callClearVariable() {
        Logger.d(LOG_TAG1, LOG_TAG2, "callClear()");
        resetInput = false;
        hasFinalResult = false;
    }

    /**
     * Pushes the shown number and the operator, then evaluates strictly left to right. For 2 + 3
     * ×: after + the operation stack is [2, +] and nothing is computed. After 3 × it is [2, +, 3,
     * ×], and calculateResult(false) returns 5, leaves [5, ×] and shows 5. There is no precedence,
     * so 2 + 3 × 4 = gives 20.
     */
    private void commandOperator(String text) {
        try {
            Logger.d(LOG_TAG1, LOG_TAG2, "commandOperator() text :" + text);
            String strText = mTextView[ITEM_A].getText().toString();
            String strText2 = getRealNumber(strText);
            // An operator right after another operator pops the previous one from both stacks so
            // the new one replaces it: 5 + × leaves [5, ×].
            if (resetInput) {
                mInputStack.pop();
                mOperationStack.pop();
            } else {
                // Negative operands appear in parentheses in txtStack, e.g. "(-5)". The operation
                // stack always gets the canonical text.
                if (strText2.charAt(0) == '-') {
                    mInputStack.add("("+ strText + ")");
                } else {
                    mInputStack.add(strText);
                }
                mOperationStack.add(strText2);
            }
            mInputStack.add(text);
            mOperationStack.add(text);

            dumpInputStack();

            // A null result means there is no pair to evaluate yet, so the display keeps the
            // operand.
            String evalResult = calculateResult(false);
            if (evalResult != null)  txtCalcSetText(evalResult);
            resetInput = true;

        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }

    /**
     * Evaluates mOperationStack as [left, operator, right] with BigDecimal, puts a history line in
     * front of the stored history, then collapses the stack. An intermediate call expects four
     * entries and keeps [result, next operator]. A final call expects three entries and empties
     * the stack. The wrong count returns null. A number that fails to parse returns "0" and leaves
     * the stack as it was.
     */
    private String calculateResult(boolean requestFinal) {
        Logger.d(LOG_TAG1, LOG_TAG2, "calculateResult()");
        // 중간 계산은 [왼쪽, 연산자, 오른쪽, 다음 연산자], 최종 계산은 [왼쪽, 연산자, 오른쪽]
        if ((!requestFinal && mOperationStack.size() != 4) || (requestFinal && mOperationStack.size() != 3)) {
            return null;
        }
        String left = mOperationStack.get(0);
        String operator = mOperationStack.get(1);
        String right = mOperationStack.get(2);
        Logger.d(LOG_TAG1, LOG_TAG2, "calculateResult() left : " + left);
        Logger.d(LOG_TAG1, LOG_TAG2, "calculateResult() operator : " + operator);
        Logger.d(LOG_TAG1, LOG_TAG2, "calculateResult() right : " + right);
        String nextOperator = !requestFinal ? mOperationStack.get(3) : null;

        String resultNum = null;
        try {
            BigDecimal leftVal = new BigDecimal(left);
            BigDecimal rightVal = new BigDecimal(right);
            int intDecimalDigits = Integer.parseInt(preferenceDigits);
            Logger.d(LOG_TAG1, LOG_TAG2, "calculateResult() intDecimalDigits : " + intDecimalDigits);
            Logger.d(LOG_TAG1, LOG_TAG2, "calculateResult() leftVal, rightVal : " + leftVal + ", " + rightVal);

            try {
                switch (operator) {
                    case "+":
                        resultNum = ConverterUtils.setDecimalDigits(leftVal.add(rightVal), intDecimalDigits);
                        break;
                    case "-":
                        resultNum = ConverterUtils.setDecimalDigits(leftVal.subtract(rightVal), intDecimalDigits);
                        break;
                    case "×":
                        resultNum = ConverterUtils.setDecimalDigits(leftVal.multiply(rightVal), intDecimalDigits);
                        break;
                    case "÷":
                        try {
                            // Division uses the digit setting as its scale with HALF_UP, so 1 ÷ 3
                            // at 5 digits gives 0.33333. A zero divisor throws and gives "0".
                            resultNum = ConverterUtils.setDecimalDigits(leftVal.divide(rightVal, Integer.parseInt(preferenceDigits), RoundingMode.HALF_UP), intDecimalDigits);
                        } catch (Exception e) {
                            Logger.e(LOG_TAG1, LOG_TAG2, e);
                            resultNum = "0";
                        }
                        break;
                    case "%":
                        try {
                            // Remainder of left by right: 10 and 3 give 1. A zero divisor gives
                            // "0".
                            resultNum = String.valueOf(leftVal.remainder(rightVal));
                        } catch (ArithmeticException e) {
                            resultNum = "0";
                        }
                        break;
                    default:
                        resultNum = null;
                        break;
                }
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
                resultNum = null;
            }
            Logger.d(LOG_TAG1, LOG_TAG2, "calculateResult() resultNum : " + resultNum);

            // 계산 이력 저장
            try {
                // The history line is HTML. Each number is a custom-scheme link whose val
                // parameter carries the number without group separators, and the line ends with
                // A's currency code in brackets. Negative numbers are shown in parentheses. A null
                // result formats as an empty string.
                String leftText = getLocalFormatNumber(left);
                if (leftText.contains("-")) {
                    leftText = "(" + leftText + ")";
                }
                String rightText = getLocalFormatNumber(right);
                if (rightText.contains("-")) {
                    rightText = "(" + rightText + ")";
                }
                String resultText = getLocalFormatNumber(resultNum);
                String history = "<font color=black><a href=\"callaccapp://sendaccrecordapp?val="
                        + leftText.replace(mGroupSeperator, "") + "\">" + leftText
                        + "</a></font> " + operator + " <font color=black><a href=\"callaccapp://sendaccrecordapp?val="
                        + rightText.replace(mGroupSeperator, "") + "\">" + rightText
                        + "</a></font> = <font color=black><a href=\"callaccapp://sendaccrecordapp?val="
                        + resultText.replace(mGroupSeperator, "") + "\">" + resultText
                        + "</a></font>  [" + mSelectedCurrency[ITEM_A] + "]";
                preferenceCalcHistoryData = prefsDefault.getString("PREFERENCE_CALC_HISTORY_DATA", "");
                SharedPreferences.Editor editor = prefsDefault.edit();
                editor.putString("PREFERENCE_CALC_HISTORY_DATA", history + "\n\n" + preferenceCalcHistoryData);
                editor.apply();
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
            return "0";
        }

        try {
            // A result containing "0E-", the form BigDecimal uses for zero with a positive scale,
            // is replaced by "0".
            if (resultNum != null && resultNum.contains("0E-")) {
                resultNum = "0";
            }
            mOperationStack.clear();
            if (!requestFinal) {
                mOperationStack.add(resultNum);
                mOperationStack.add(nextOperator);
            }
            return resultNum;
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
            return "0";
        }
    }

    /**
     * Builds txtStack by wrapping the text so far in parentheses at every second operand. For [2,
     * +, 3, ×, 4] the steps are "2", "2+", "(2+3)", "(2+3)×", "((2+3)×4)". The stack thus shows
     * the left-to-right order of evaluation.
     */
    private void dumpInputStack() {
        Logger.d(LOG_TAG1, LOG_TAG2, "dumpInputStack()");
        Iterator<String> iterator = mInputStack.iterator();
        StringBuilder builder = new StringBuilder();
        int i = 0;
        while (iterator.hasNext()) {
            String item = iterator.next();
            if (i >= 2 && i % 2 == 0) {
                builder = new StringBuilder("(" + builder + item + ")");
            } else {
                builder.append(item);
            }
            Logger.d(LOG_TAG1, LOG_TAG2, "dumpInputStack() i sb : " + i + "=" + builder);
            i++;
        }
        txtStack.setText(builder.toString());
    }

    private void commandBackspace() {
        Logger.d(LOG_TAG1, LOG_TAG2, "commandBackspace()");
        String strText = mTextView[ITEM_A].getText().toString();
        String strRealText = mTextView[ITEM_A].getText().toString().replace(mGroupSeperator, "");
        int strTextLen = strText.length();
        int strRealTextLen = strRealText.length();
        // While resetInput is set, the display holds an operand or intermediate result, which
        // backspace does not edit.
        if (resetInput) {
            return;
        }
        // Text of one character or less becomes "0", e.g. "7" or "-".
        if (strTextLen - 1 < 1) {
            DisplayText("0");
            return;
        }
        if (strText.contains(mDecimalSeperator)) {
            // Removing the only fractional digit of "12.5" regroups the rest in the display format
            // and keeps the trailing separator as "12.". Other fractional digits are cut directly,
            // since the integer grouping does not change.
            if (strText.indexOf(mDecimalSeperator) == strTextLen - 2) {
                DisplayText(getGroupingNumber(strRealText.subSequence(0, strRealTextLen - 1).toString()));
                return;
            }
            DisplayText(strText.subSequence(0, strTextLen - 1).toString());
            return;
        }
        // Without a decimal mark, grouping is removed, the last digit is cut, and txtCalcSetText
        // regroups: "1,234" becomes "123". "-5" becomes "-", which txtCalcSetText shows as "0".
        txtCalcSetText(strRealText.subSequence(0, strRealTextLen - 1).toString());
    }

    /**
     * Adds the shown number as the right operand and evaluates. After "2 +", the display still
     * shows 2, so "2 + =" gives 4. An empty stack means no operator was pressed, and the key does
     * nothing. On success the stacks are cleared and the result is shown as final.
     */
    private void commandResult() {
        Logger.d(LOG_TAG1, LOG_TAG2, "commandResult()");
        String currentInput = mTextView[ITEM_A].getText().toString();
        currentInput = getRealNumber(currentInput);
        Logger.d(LOG_TAG1, LOG_TAG2, "commandResult() currentInput :" + currentInput);
        Logger.d(LOG_TAG1, LOG_TAG2, "commandResult() mOperationStack :" + mOperationStack);
        if (mOperationStack.isEmpty()) {
            Logger.d(LOG_TAG1, LOG_TAG2, "commandResult() HERE");
            return;
        }
        mOperationStack.add(currentInput);
        String evalResult = calculateResult(true);
        Logger.d(LOG_TAG1, LOG_TAG2, "commandResult() evalResult :" + evalResult);
        if (evalResult!=null) {
            clearStacks();
            txtCalcSetText(evalResult);
            resetInput = false;
            hasFinalResult = true;
        }
    }

    /**
     * With + or -, the percentage is taken of the left operand, so 200 + 10 % adds 20 and gives
     * 220. With × or ÷, the entered number itself is divided by 100. Both quotients are exact,
     * since a division by 100 always terminates. If parsing fails, the
     * right operand becomes "0".
     */
    private void commandPercent() {
        Logger.d(LOG_TAG1, LOG_TAG2, "commandPercent()");
        String currentInput = mTextView[ITEM_A].getText().toString();
        currentInput = getRealNumber(currentInput);
        Logger.d(LOG_TAG1, LOG_TAG2, "commandPercent() currentInput :" + currentInput);
        Logger.d(LOG_TAG1, LOG_TAG2, "commandPercent() mOperationStack :" + mOperationStack);
        if (mOperationStack.isEmpty()) {
            Logger.d(LOG_TAG1, LOG_TAG2, "commandPercent() HERE");
            return;
        }
        BigDecimal preNum = null;
        BigDecimal postNum = null;
        String operator = null;
        String resultNum = "0";
        int intDecimalDigits = Integer.parseInt(preferenceDigits);

        try {
            preNum = new BigDecimal(mOperationStack.get(0));
            operator = mOperationStack.get(1);
            postNum = new BigDecimal(currentInput);
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
            preNum = null;
        }

        try {
            BigDecimal bigDecimal100 = new BigDecimal(100);
            if("+".equals(operator) || "-".equals(operator)) {
                if(preNum != null) {
                    preNum = preNum.multiply(postNum).divide(bigDecimal100);
                    resultNum = ConverterUtils.setDecimalDigits(preNum, intDecimalDigits);
                }
            } else {
                if(postNum != null) {
                    postNum = postNum.divide(bigDecimal100);
                    resultNum = ConverterUtils.setDecimalDigits(postNum, intDecimalDigits);
                }
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
        Logger.d(LOG_TAG1, LOG_TAG2, "commandPercent() preNum, postNum, resultNum : " + preNum + ", " + postNum + ", " + resultNum);

        // The percent value becomes the right operand, giving the three entries
        // calculateResult(true) expects. Example: 50 × 20 % pushes 0.2 and gives 10.
        mOperationStack.add(resultNum);
        String evalResult = calculateResult(true);
        Logger.d(LOG_TAG1, LOG_TAG2, "commandResult() evalResult :" + evalResult);
        if (evalResult!=null) {
            clearStacks();
            txtCalcSetText(evalResult);
            resetInput = false;
            hasFinalResult = true;
        }
    }

    /**
     * Also blanks txtStack, which only dumpInputStack fills.
     */
    private void clearStacks() {
        Logger.d(LOG_TAG1, LOG_TAG2, "clearStacks()");
        mInputStack.clear();
        mOperationStack.clear();
        txtStack.setText("");
    }

    /**
     * Toggles the sign of the shown text: "1,234" and "-1,234" switch into each other. When the
     * display shows "0", "-" or nothing, or an operator was just pressed, it shows "-" instead so
     * that the next digit starts a negative number.
     */
    private void commandTrans() {
        String currentInput = mTextView[ITEM_A].getText().toString();
        int currentInputLen = currentInput.length();
        Logger.d(LOG_TAG1, LOG_TAG2, "commandTrans() currentInput,currentInputLen:"+currentInput+","+currentInputLen);
        if ( (currentInputLen > 0) && (!currentInput.equals("0") ) && (!currentInput.equals("-")) && (!resetInput)) {
            Logger.d(LOG_TAG1, LOG_TAG2, "commandTrans() here1");
            // 값 존재
            if(currentInput.charAt(0) == '-') {
                DisplayText(""+currentInput.subSequence(1, currentInputLen));
                Logger.d(LOG_TAG1, LOG_TAG2, "commandTrans() here2");
            } else {
                DisplayText("-"+currentInput);
                Logger.d(LOG_TAG1, LOG_TAG2, "commandTrans() here3");
            }
        } else {
            // 값 없음 - 숫자 입력 상태
            resetInput = false;
            DisplayText("-");
            Logger.d(LOG_TAG1, LOG_TAG2, "commandTrans() here4");
        }
    }

    /**
     * Shows "0", which also recomputes B to D, and empties both stacks. hasFinalResult is left as
     * it is; with "0" shown, the next digit replaces the display either way.
     */
    public void commandClear() {
        Logger.d(LOG_TAG1, LOG_TAG2, "commandClear()");
        DisplayText("0");
        clearStacks();
        resetInput = false;
    }

    /**
     * After a result or an operator, starts a new number as "0" followed by the mark, e.g. "0.". A
     * second mark is ignored. Otherwise the mark is appended straight to the field, which bypasses
     * DisplayText, so B to D are not recomputed by that append.
     */
    private void inputDot() {
        String strText = mTextView[ITEM_A].getText().toString();
        if (hasFinalResult || resetInput) {
            Logger.d(LOG_TAG1, LOG_TAG2, "inputDot() here 1");
            DisplayText("0"+mDecimalSeperator);
            hasFinalResult = false;
            resetInput = false;
        } else if (strText.contains(mDecimalSeperator)) {
            Logger.d(LOG_TAG1, LOG_TAG2, "inputDot() here 2");
        } else {
            Logger.d(LOG_TAG1, LOG_TAG2, "inputDot() here 3");
            mTextView[ITEM_A].append(mDecimalSeperator);
        }
    }

    /**
     * Digits replace the display when it shows "0", or after an operator or a result. In that case
     * "00" and "000" show just "0", and a shown "-" keeps its sign, so 5 gives "-5". Otherwise
     * digits are appended through txtCalcAppend, except that "-" followed by "00" or "000" gives
     * "-0".
     */
    private void inputNumber(String _txt) {
        Logger.d(LOG_TAG1, LOG_TAG2, "inputNumber() text :" + _txt);
        String strText = mTextView[ITEM_A].getText().toString();
        if (Character.isDigit(_txt.charAt(0))) {
            if (strText.equals("0") || resetInput || hasFinalResult) {
                if(_txt.equals("00") || _txt.equals("000")) {
                    Logger.d(LOG_TAG1, LOG_TAG2, "inputNumber() 1");
                    DisplayText("0");
                } else {
                    if (strText.equals("-")) {
                        Logger.d(LOG_TAG1, LOG_TAG2, "inputNumber() here2-1");
                        DisplayText("-" + _txt);
                    } else {
                        Logger.d(LOG_TAG1, LOG_TAG2, "inputNumber() here2-2");
                        DisplayText(_txt);
                    }
                }
                resetInput = false;
                hasFinalResult = false;
            } else {
                if(strText.equals("-") && (_txt.equals("00") || _txt.equals("000"))) {
                    Logger.d(LOG_TAG1, LOG_TAG2, "inputNumber() here3-1");
                    DisplayText("-0");
                } else {
                    Logger.d(LOG_TAG1, LOG_TAG2, "inputNumber() here3-2");
                    txtCalcAppend(_txt);
                }
                resetInput = false;
            }
        }
    }

    /**
     * Appends to the display and regroups the integer part: "1,234" plus "5" gives "12345" and
     * then "12,345". Once a decimal mark is present the text is appended as is, since only the
     * integer part is grouped. "-0" accepts no further digits.
     */
    private void txtCalcAppend(String _txt) {
        Logger.d(LOG_TAG1, LOG_TAG2, "txtCalcAppend() text :" + _txt);
        String currentInput = mTextView[ITEM_A].getText().toString();
        Logger.d(LOG_TAG1, LOG_TAG2, "txtCalcAppend() currentInput :" + currentInput);
        if (currentInput.equals("-0")) return;
        String concatString =  currentInput + _txt;
        Logger.d(LOG_TAG1, LOG_TAG2, "txtCalcAppend() concatString :" + concatString);
        if(!concatString.contains(mDecimalSeperator)) {
            concatString = concatString.replace(mGroupSeperator, "");
            concatString = getGroupingNumber(concatString);
        }
        DisplayText(concatString);
    }

    /**
     * Turns a canonical number (with "." as decimal mark and "," as grouping, if any) into display
     * form and shows it. For example, "-1234.5" becomes "-1.234,5" when the display uses "." for
     * grouping and "," for decimals. A lone "-" is shown as "0".
     */
    public void txtCalcSetText(String _txt) {
        Logger.d(LOG_TAG1, LOG_TAG2, "txtCalcSetText() _txt :" + _txt);
        try {
            if(_txt.equals("-")) {
                _txt = "0";
                DisplayText(_txt);
            } else {
                _txt = _txt.replace(mGroupSeperatorFix, "");
                _txt = _txt.replace(mDecimalSeperatorFix, mDecimalSeperator);
                _txt = getGroupingNumber(_txt);
                DisplayText(_txt);
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }

    /**
     * Every change of A made through here recomputes B, C and D. Paths that set A's text directly,
     * such as the dot append, the touch swap and the restore, do not.
     */
    private void DisplayText(String text) {
        try {
            mTextView[ITEM_A].setText(text);
            updateCurrencyDisplay(ITEM_B);
            updateCurrencyDisplay(ITEM_C);
            updateCurrencyDisplay(ITEM_D);
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }

    /**
     * Groups the integer part of a display-format number and keeps its sign and fraction. The
     * integer is reversed, cut into chunks of mGroupingSize with mGroupSeperator between them, and
     * reversed back. Exponent forms are returned unchanged. Text ending in the decimal mark keeps
     * it: "12." stays "12.", because the empty fraction appends only the mark.
     */
    private String getGroupingNumber(String _txt) {
        Logger.d(LOG_TAG1, LOG_TAG2, "getGroupingNumber() _txt :" + _txt);
        String[] parts = {"", ""};
        String decimalPart = "";
        // 지수 표기는 그대로 반환
        if (_txt.contains("E")) {
            return _txt;
        }
        int length = _txt.length();
        String real;
        String signal;
        // An empty string throws at charAt(0), so callers must pass at least one character.
        if (_txt.charAt(0) == '-') {
            real = _txt.subSequence(1, length).toString();
            signal = "-";
        } else {
            real = _txt;
            signal = "";
        }
        Logger.d(LOG_TAG1, LOG_TAG2, "getGroupingNumber() real :" + real);
        Logger.d(LOG_TAG1, LOG_TAG2, "getGroupingNumber() signal :" + signal);
        Logger.d(LOG_TAG1, LOG_TAG2, "getGroupingNumber() mDecimalSeperator :" + mDecimalSeperator);
        final StringTokenizer stringTokenizer = new StringTokenizer(real, mDecimalSeperator);
        int nCount = 0;
        while (stringTokenizer.hasMoreElements()) {
            parts[nCount] = stringTokenizer.nextToken();
            nCount++;
        }
        String temp;
        // The tokenizer has already been drained by the loop above, so countTokens() is 0 here and
        // the branch is chosen by whether the decimal mark appears.
        if (!_txt.contains(mDecimalSeperator) && stringTokenizer.countTokens() <= 1) {
            temp = reverseString(getRealNumber(real));
        } else {
            temp = reverseString(getRealNumber(parts[0]));
            decimalPart = mDecimalSeperator + parts[1];
        }
        Logger.d(LOG_TAG1, LOG_TAG2, "getGroupingNumber() temp :" + temp);
        Logger.d(LOG_TAG1, LOG_TAG2, "getGroupingNumber() temp2 :" + decimalPart);
        // 뒤집은 정수부를 mGroupingSize 단위로 끊어 구분자를 넣음
        StringBuilder builder = new StringBuilder();
        // With a group size of 3, the reversed "7654321" is cut into "765", "432" and "1" with
        // separators between them, giving "765,432,1", which reversed is "1,234,567". With a group
        // size of 1000, numbers of up to 1000 digits get no separator.
        for (int i = 0; i < temp.length(); i += mGroupingSize) {
            if (i + mGroupingSize < temp.length()) {
                builder.append(temp.substring(i, i + mGroupingSize));
                builder.append(mGroupSeperator);
            } else {
                builder.append(temp.substring(i));
            }
        }
        String result = signal + reverseString(builder.toString()) + decimalPart;
        Logger.d(LOG_TAG1, LOG_TAG2, "getGroupingNumber() ========================" + result);
        return result;
    }

    /**
     * Formats a canonical number for the history line: it strips ",", switches "." to the display
     * mark and groups the result. A null input ends in the catch and returns "".
     */
    private String getLocalFormatNumber(String _txt) {
        String returnValue = "";
        try {
            returnValue = _txt.replace(mGroupSeperatorFix, "");
            returnValue = getGroupingNumber(returnValue.replace(mDecimalSeperatorFix, mDecimalSeperator));
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
        Logger.d(LOG_TAG1, LOG_TAG2, "getLocalFormatNumber() returnValue : " + returnValue);
        return returnValue;
    }

    /**
     * Turns display text into canonical form. With "." grouping and "," decimals, "1.234,5"
     * becomes "1.234$5", then "1234$5", then "1234.5". The "$" step keeps the decimal mark from
     * being removed when the group separator is ".".
     */
    private String getRealNumber(String _txt) {
        Logger.d(LOG_TAG1, LOG_TAG2, "getRealNumber() _txt :" + _txt);
        String temp1 = _txt.replace(mDecimalSeperator, mDecimalSeperatorTemp);
        String temp2 = temp1.replace(mGroupSeperator, "");
        String temp3 = temp2.replace(mDecimalSeperatorTemp, mDecimalSeperatorFix);
        Logger.d(LOG_TAG1, LOG_TAG2, "getRealNumber() temp1 :" + temp1);
        Logger.d(LOG_TAG1, LOG_TAG2, "getRealNumber() temp2 :" + temp2);
        Logger.d(LOG_TAG1, LOG_TAG2, "getRealNumber() temp3 :" + temp3);
        return temp3;
    }

    private String reverseString(String s) {
        Logger.d(LOG_TAG1, LOG_TAG2, "reverseString() s :" + s);
        return new StringBuffer(s).reverse().toString();
    }

    /**
     * Chooses the display separators and grouping size. Locale values from NumberFormat are used
     * unless PREFERENCE_CALC_USE_CUSTOM is on. With custom settings, grouping size and group
     * symbol use "0" for none and "1" for the locale value, and any other stored value is used as
     * given. The decimal symbol uses "1" for the locale value and otherwise the stored value. The
     * ',', '.' and 3 defaults remain only if the locale format is not a DecimalFormat.
     */
    private void computeCustomCalc () {
        preferenceCalcUseCustom = prefsDefault.getBoolean("PREFERENCE_CALC_USE_CUSTOM", false);
        preferenceCalcGroupingSize = prefsDefault.getString("PREFERENCE_CALC_GROUPING_SIZE", "1");
        preferenceCalcGroupSymbol = prefsDefault.getString("PREFERENCE_CALC_GROUP_SYMBOL", "1");
        preferenceCalcDecimalSymbol = prefsDefault.getString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1");
        preferenceDigits = prefsDefault.getString("PREFERENCE_DIGITS", "5");

        char defaultGroupSeparator = ',';
        char defaultDecimalSeperator = '.';
        int defaultGroupingSize = 3;

        try {
            DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
            defaultGroupSeparator = df.getDecimalFormatSymbols().getGroupingSeparator();
            defaultDecimalSeperator = df.getDecimalFormatSymbols().getDecimalSeparator();
            defaultGroupingSize = df.getGroupingSize();
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

        if(!preferenceCalcUseCustom) {
            mGroupingSize = defaultGroupingSize;
            mGroupSeperator = Character.toString(defaultGroupSeparator);
            mDecimalSeperator = Character.toString(defaultDecimalSeperator);
        } else {
            // Grouping Size를 Custom으로 설정한 경우
            if (preferenceCalcGroupingSize.equals("0")) {
                mGroupingSize = 1000;   // 즉, 언어셋 상관없이 미적용
            } else if(preferenceCalcGroupingSize.equals("1")) {
                mGroupingSize = defaultGroupingSize; // 즉, 기존 1,000,000과 같이 언어셋에 따라 달라짐(디폴트)
            } else {
                // A custom grouping size must be numeric, or parseInt throws.
                mGroupingSize = Integer.parseInt(preferenceCalcGroupingSize); // CUSTOM 설정값
            }

            if(preferenceCalcGroupSymbol.equals("0")) {
                mGroupSeperator = ""; // 즉, 언어셋 상관없이 미적용
            } else if(preferenceCalcGroupSymbol.equals("1")) {
                mGroupSeperator = Character.toString(defaultGroupSeparator); // 즉, 기존 1,000,000과 같이 언어셋에 따라 달라짐(디폴트)
            } else {
                mGroupSeperator = preferenceCalcGroupSymbol; // CUSTOM 설정값
            }

            if (preferenceCalcDecimalSymbol.equals("1")) {
                mDecimalSeperator = Character.toString(defaultDecimalSeperator); // 즉, 기존 1,000,000과 같이 언어셋에 따라 달라짐(디폴트)
            } else {
                mDecimalSeperator = preferenceCalcDecimalSymbol; // CUSTOM 설정값
            }
        }

        // Equal marks would make numbers ambiguous for getRealNumber. Both marks fall back to the
        // locale values, and the stored choices are reset to "1". Example: a custom group "." with
        // a custom decimal "." ends up as the locale pair.
        if(mGroupSeperator.equals(mDecimalSeperator)) {
            mGroupSeperator = Character.toString(defaultGroupSeparator);
            mDecimalSeperator = Character.toString(defaultDecimalSeperator);

            SharedPreferences.Editor editor = prefsDefault.edit();
            editor.putString("PREFERENCE_CALC_GROUP_SYMBOL", "1");
            editor.putString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1");
            editor.apply();
        }

        mGroupSeperatorFix = ",";
        mDecimalSeperatorFix = ".";
        mDecimalSeperatorTemp = "$";

        Logger.d(LOG_TAG1, LOG_TAG2,"mGroupSeperator : " + mGroupSeperator);
        Logger.d(LOG_TAG1, LOG_TAG2,"mGroupSeperatorFix : " + mGroupSeperatorFix);
        Logger.d(LOG_TAG1, LOG_TAG2,"mGroupingSize : " + mGroupingSize);
        Logger.d(LOG_TAG1, LOG_TAG2,"mDecimalSeperator : " + mDecimalSeperator);
        Logger.d(LOG_TAG1, LOG_TAG2,"mDecimalSeperatorFix : " + mDecimalSeperatorFix);
        Logger.d(LOG_TAG1, LOG_TAG2,"mDecimalSeperatorTemp : " + mDecimalSeperatorTemp);
    }

    /**
     * Builds a text with the rate time and three lines of the form "◇ 100 USD (name) ▶ 90.91 EUR
     * (name)" for B, C and D, using the shown amounts, and puts it on the clipboard as plain text.
     */
    public void copyCalcResult() {
        try {
            String aStr = mTextView[ITEM_A].getText().toString();
            String bStr = mTextView[ITEM_B].getText().toString();
            String cStr = mTextView[ITEM_C].getText().toString();
            String dStr = mTextView[ITEM_D].getText().toString();

            String aCode = mSelectedCurrency[ITEM_A];
            String bCode = mSelectedCurrency[ITEM_B];
            String cCode = mSelectedCurrency[ITEM_C];
            String dCode = mSelectedCurrency[ITEM_D];

            String aName = getSpinnerName(mSpinner[ITEM_A]);
            String bName = getSpinnerName(mSpinner[ITEM_B]);
            String cName = getSpinnerName(mSpinner[ITEM_C]);
            String dName = getSpinnerName(mSpinner[ITEM_D]);

            preferenceLastupdatetime = prefsDefault.getLong("PREFERENCE_LASTUPDATETIME", 0);
            String timeStr = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.SHORT).format(new Date(preferenceLastupdatetime));
            String result = timeStr + "\n";
            result = result + "\n◇ "+aStr+" "+aCode+" ("+aName+")  ▶  "+bStr+" "+bCode+" ("+bName+") ";
            result = result + "\n◇ "+aStr+" "+aCode+" ("+aName+")  ▶  "+cStr+" "+cCode+" ("+cName+") ";
            result = result + "\n◇ "+aStr+" "+aCode+" ("+aName+")  ▶  "+dStr+" "+dCode+" ("+dName+") ";

            ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("text label", result));

            Toast.makeText(requireActivity(), "Copied to clipboard.", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

    }

    /**
     * Builds the same text as copyCalcResult and shares it through a chooser. The text is placed
     * in the subject, title and text extras, so a receiver reading any one of them gets it.
     */
    public void sendCalcResult() {
        try {
            String aStr = mTextView[ITEM_A].getText().toString();
            String bStr = mTextView[ITEM_B].getText().toString();
            String cStr = mTextView[ITEM_C].getText().toString();
            String dStr = mTextView[ITEM_D].getText().toString();

            String aCode = mSelectedCurrency[ITEM_A];
            String bCode = mSelectedCurrency[ITEM_B];
            String cCode = mSelectedCurrency[ITEM_C];
            String dCode = mSelectedCurrency[ITEM_D];

            String aName = getSpinnerName(mSpinner[ITEM_A]);
            String bName = getSpinnerName(mSpinner[ITEM_B]);
            String cName = getSpinnerName(mSpinner[ITEM_C]);
            String dName = getSpinnerName(mSpinner[ITEM_D]);

            preferenceLastupdatetime = prefsDefault.getLong("PREFERENCE_LASTUPDATETIME", 0);
            String timeStr = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.SHORT).format(new Date(preferenceLastupdatetime));
            String result = timeStr + "\n";
            result = result + "\n◇ "+aStr+" "+aCode+" ("+aName+")  ▶  "+bStr+" "+bCode+" ("+bName+") ";
            result = result + "\n◇ "+aStr+" "+aCode+" ("+aName+")  ▶  "+cStr+" "+cCode+" ("+cName+") ";
            result = result + "\n◇ "+aStr+" "+aCode+" ("+aName+")  ▶  "+dStr+" "+dCode+" ("+dName+") ";

            Intent msg = new Intent(Intent.ACTION_SEND);
            msg.addCategory(Intent.CATEGORY_DEFAULT);
            // post 만들기 //
            msg.putExtra(Intent.EXTRA_SUBJECT, result);
            msg.putExtra(Intent.EXTRA_TITLE, result);
            msg.putExtra(Intent.EXTRA_TEXT, result);
            msg.setType("text/plain");
            // 만들어진 post 올리기 //
            startActivity(Intent.createChooser(msg, getString(R.string.text_send)) );
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }

    public void setCalcThema() {
        // "B" preselects item 1 and any other value item 0. A choice stores the value at the
        // tapped index of calculator_theme_value and calls MainActivity.refreshScreen. OK and
        // Cancel only close the dialog.
        int pos = preferenceBackgroundTheme.equals("B") ? 1 : 0;
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(requireActivity());
        builder.setTitle(R.string.text_calc_theme_title);
        builder.setSingleChoiceItems(R.array.calculator_theme_view,
                pos,
                (di, id) -> {
                    preferenceBackgroundTheme = getResources().getStringArray(R.array.calculator_theme_value)[id];

                    SharedPreferences.Editor editor = prefsDefault.edit();
                    editor.putString("PREFERENCE_BACKGROUND_THEME", preferenceBackgroundTheme);
                    editor.apply();
                    di.dismiss();

                    ((MainActivity) requireActivity()).refreshScreen();
                });
        builder.setPositiveButton(android.R.string.ok,
                (dlg, which) -> {});
        builder.setNegativeButton(android.R.string.cancel,
                (dlg, which) -> {});

        builder.show();
    }

    public void setCalcDigits() {
        int pos = 0;
        // Maps the stored digit string to the preselected list position: "1" to "5" map to 1 to 5,
        // "8" to 6, "10" to 7 and "20" to 8, and anything else to 0. The value stored on a tap is
        // read from preference_digits_value at the tapped index, the same array that lists the
        // items.
        switch(preferenceDigits) {
            case "1":
                pos = 1;
                break;
            case "2":
                pos = 2;
                break;
            case "3":
                pos = 3;
                break;
            case "4":
                pos = 4;
                break;
            case "5":
                pos = 5;
                break;
            case "8":
                pos = 6;
                break;
            case "10":
                pos = 7;
                break;
            case "20":
                pos = 8;
                break;
            default:
                pos = 0;
                break;

        }
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(requireActivity());
        builder.setTitle(CommonUtils.stringFirstUpper(getString(R.string.text_set_digits)));
        builder.setSingleChoiceItems(R.array.preference_digits_value,
                pos,
                (di, id) -> {
                    String[] preference_digits_value = getResources().getStringArray(R.array.preference_digits_value);
                    preferenceDigits = preference_digits_value[id];

                    SharedPreferences.Editor editor = prefsDefault.edit();
                    editor.putString("PREFERENCE_DIGITS", preferenceDigits);
                    editor.apply();
                    di.dismiss();

                    ((MainActivity) requireActivity()).refreshScreen();
                });
        builder.setPositiveButton(android.R.string.ok,
                (dialog, which) -> {});
        builder.setNegativeButton(android.R.string.cancel,
                (dialog, which) -> {});
        builder.show();
    }

    /**
     * Builds the combination from the four codes upper-cased and appends it with "^" unless an
     * equal entry exists. Example: stored "USD>EUR>NGN>INR" plus "GBP>EUR>NGN>INR" becomes
     * "USD>EUR>NGN>INR^GBP>EUR>NGN>INR".
     */
    public void addToFavoriteList() {
        String newFavoriteAdd = mSelectedCurrency[ITEM_A].toUpperCase() + ">" + mSelectedCurrency[ITEM_B].toUpperCase()+ ">" + mSelectedCurrency[ITEM_C].toUpperCase() + ">" + mSelectedCurrency[ITEM_D].toUpperCase();
        if(checkFavoriteList(newFavoriteAdd)) {
            preferenceCurrencyFavorite4ea = prefsDefault.getString("PREFERENCE_CURRENCY_FAVORITE_4EA", "");
            String newFavorite = preferenceCurrencyFavorite4ea;
            if(!preferenceCurrencyFavorite4ea.isEmpty()) {
                newFavorite = newFavorite + "^" + newFavoriteAdd;
            } else {
                newFavorite = newFavoriteAdd;
            }
            SharedPreferences.Editor editor = prefsDefault.edit();
            editor.putString("PREFERENCE_CURRENCY_FAVORITE_4EA", newFavorite);
            editor.apply();
            Toast.makeText(requireActivity(), R.string.text_added, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(requireActivity(), R.string.text_duplicated, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns false only for an exact, case-sensitive match with a stored entry. Empty tokens from
     * leading or doubled "^" are skipped by StringTokenizer.
     */
    public boolean checkFavoriteList(String newFavoriteAdd) {
        // SharedPreferences에 저장된 데이터를 읽어옵니다. PREFERENCE_CURRENCY_FAVORITE의 디폴트는 공란입니다.
        preferenceCurrencyFavorite4ea = prefsDefault.getString("PREFERENCE_CURRENCY_FAVORITE_4EA", "");

        // preferenceCurrencyFavorite4ea의 내용을 콘솔에 출력합니다.
        Logger.d(LOG_TAG1, LOG_TAG2,"checkFavoriteList() - preferenceCurrencyFavorite4ea : " + preferenceCurrencyFavorite4ea);

        // preferenceCurrencyFavorite4ea가 비어있는지 확인합니다.
        if(preferenceCurrencyFavorite4ea.isEmpty()) {
            return true;
        }

        // preferenceCurrencyFavorite4ea를 "^" 기준으로 분리합니다.
        final StringTokenizer stringTokenizer = new StringTokenizer(preferenceCurrencyFavorite4ea, "^");
        String[] item = new String[stringTokenizer.countTokens()];
        int nCount = 0;

        // 분리된 토큰 중에서 newFavoriteAdd과 일치하는 토큰이 있는지 확인합니다.
        while (stringTokenizer.hasMoreElements()) {
            item[nCount] = stringTokenizer.nextToken();
            if(item[nCount].equals(newFavoriteAdd)) {
                return false;
            }
            nCount++;
        }
        return true;
    }

    /**
     * Only "2" clears the stored list. goToFavoriteList passes "2"; any other value only shows
     * "...".
     */
    public void clearAllFavoriteList(String choice) {
        if(choice.equals("2")) {
            SharedPreferences.Editor editor = prefsDefault.edit();
            editor.putString("PREFERENCE_CURRENCY_FAVORITE_4EA", "");
            editor.apply();
            Toast.makeText(requireActivity(), R.string.text_cleared, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(requireActivity(), "...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Empty storage returns one blank entry, so the dialog still lists one row. Otherwise each
     * non-empty "^"-separated token becomes an entry.
     */
    public String[] getFavoriteList() {
        String[] item = {""};

        // SharedPreferences의 데이터를 읽어옴.
        preferenceCurrencyFavorite4ea = prefsDefault.getString("PREFERENCE_CURRENCY_FAVORITE_4EA", "");

        // preferenceCurrencyFavorite4ea의 내용을 콘솔에 출력.
        Logger.d(LOG_TAG1, LOG_TAG2,"getFavoriteList() - preferenceCurrencyFavorite4ea : " + preferenceCurrencyFavorite4ea);

        // preferenceCurrencyFavorite4ea가 공란일 경우를 체크해서, 빈 항목 하나를 반환.
        if(preferenceCurrencyFavorite4ea.isEmpty()) {
            return item;
        }

        // preferenceCurrencyFavorite4ea를 "^" 기준으로 분리해서 토큰을 생성함.
        final StringTokenizer stringTokenizer = new StringTokenizer(preferenceCurrencyFavorite4ea, "^");
        String[] favoriteList = new String[stringTokenizer.countTokens()];
        int nCount = 0;

        // 생성된 토큰들을 favoriteList에 추가.
        while (stringTokenizer.hasMoreElements()) {
            favoriteList[nCount] =  stringTokenizer.nextToken();
            nCount++;
        }
        return favoriteList;
    }

    /**
     * A tapped entry is split at ">", and its four codes are set on spinners A to D, whose
     * listener then recomputes the rows. A blank row yields no tokens, so sCurrencyCode[0] throws
     * into the catch and no spinner changes. Modify opens the multi-choice dialog, and Clear all
     * passes "2".
     */
    public void goToFavoriteList() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireActivity());
        String[] favoriteList = getFavoriteList();

        alertDialog.setTitle(R.string.text_favorite_list);
        alertDialog.setIcon(R.drawable.ic_star_48px);

        alertDialog.setItems(favoriteList, (dialog, item) -> {
            Toast.makeText(requireActivity(), favoriteList[item], Toast.LENGTH_SHORT).show();
            try {
                final StringTokenizer stringTokenizer = new StringTokenizer(favoriteList[item], ">");
                String[] sCurrencyCode = new String[stringTokenizer.countTokens()];
                int nCount = 0;
                while (stringTokenizer.hasMoreElements()) {
                    sCurrencyCode[nCount] =  stringTokenizer.nextToken();
                    nCount++;
                }
                mSpinner[ITEM_A].setSelection(m_DB.GetCurrencyPosition(sCurrencyCode[0]));
                mSpinner[ITEM_B].setSelection(m_DB.GetCurrencyPosition(sCurrencyCode[1]));
                mSpinner[ITEM_C].setSelection(m_DB.GetCurrencyPosition(sCurrencyCode[2]));
                mSpinner[ITEM_D].setSelection(m_DB.GetCurrencyPosition(sCurrencyCode[3]));
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
        });
        alertDialog.setPositiveButton(R.string.text_modify, (dialog, which) -> modifyFavoriteList());
        alertDialog.setNeutralButton(R.string.text_clear_all, (dialog, which) -> clearAllFavoriteList("2"));
        alertDialog.setNegativeButton(R.string.text_close,
                (dialog, which) -> {
                });
        alertDialog.create().show();

    }

    /**
     * itemsSelected holds indexes into this dialog's favoriteList. Delete removes each checked
     * entry by its value and reopens the dialog with the shortened list. Close goes back to
     * goToFavoriteList.
     */
    public void modifyFavoriteList() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireActivity());
        String[] favoriteList = getFavoriteList();
        boolean[] itemChoice = new boolean[favoriteList.length];
        final List<Integer> itemsSelected = new ArrayList<>();
        alertDialog.setTitle(R.string.text_favorite_modify);
        alertDialog.setIcon(R.drawable.ic_border_color_48px);

        alertDialog.setMultiChoiceItems(favoriteList, itemChoice, (dialog, item, isChecked) -> {
            Toast.makeText(requireActivity(), favoriteList[item], Toast.LENGTH_SHORT).show();
            Logger.d(LOG_TAG1, LOG_TAG2,"modifyFavoriteList() - onClick() item, checked : " + item + "," + isChecked);
            if (isChecked) {
                itemsSelected.add(item);
            } else if (itemsSelected.contains(item)) {
                itemsSelected.remove(Integer.valueOf(item));
            }
        }).setPositiveButton(R.string.text_delete, (dialog, which) -> {
            for(int n = 0; n < itemsSelected.size(); n++) {
                deleteFavoriteList(favoriteList[itemsSelected.get(n)]);
            }
            modifyFavoriteList();
        }).setNegativeButton(R.string.text_close, (dialog, item) -> {
            Logger.d(LOG_TAG1, LOG_TAG2,"modifyFavoriteList() - setPositiveButton() item : " + item);
            goToFavoriteList();
        });
        alertDialog.create().show();
    }

    /**
     * Rebuilds the stored string without the entries equal to _deleteItem and prefixes each kept
     * entry with "^": "A^B^C" minus B gives "^A^C". The leading "^" does no harm because
     * StringTokenizer skips empty tokens. Removing the last entry stores "".
     */
    public void deleteFavoriteList(String _deleteItem) {
        String newFavorite = "";
        StringBuilder builder = new StringBuilder();
        preferenceCurrencyFavorite4ea = prefsDefault.getString("PREFERENCE_CURRENCY_FAVORITE_4EA", "");
        Logger.d(LOG_TAG1, LOG_TAG2,"deleteFavoriteList() - preferenceCurrencyFavorite4ea : " + preferenceCurrencyFavorite4ea);

        final StringTokenizer stringTokenizer = new StringTokenizer(preferenceCurrencyFavorite4ea, "^");
        String[] item = new String[stringTokenizer.countTokens()];
        int nCount = 0;

        while (stringTokenizer.hasMoreElements()) {
            item[nCount] = stringTokenizer.nextToken();
            if(!item[nCount].equals(_deleteItem)) {
                builder.append("^");
                builder.append(item[nCount]);
            }
            nCount++;
        }
        newFavorite = builder.toString();

        SharedPreferences.Editor editor = prefsDefault.edit();
        editor.putString("PREFERENCE_CURRENCY_FAVORITE_4EA", newFavorite);
        editor.apply();
    }

    private long getDiffTime(long _start) {
        return System.currentTimeMillis() - _start;
    }

    /**
     * Reports whether a connection to url can be opened within timeout milliseconds. Only the
     * connect timeout is set, and an HTTP connection is closed in finally whatever the outcome. A
     * malformed address also returns false.
     */
    public boolean isConnectedToServer(String url, int timeout) {
        URLConnection connection = null;
        try {
            URL myUrl = new URL(url);
            connection = myUrl.openConnection();
            connection.setConnectTimeout(timeout);
            connection.connect();
            Logger.d(LOG_TAG1, LOG_TAG2, "환율데이터서비스 isConnectedToServer() kind 1 : url, timeout - " + url + "," + timeout);
            return true;
        } catch (Exception e) {
            Logger.d(LOG_TAG1, LOG_TAG2, "환율데이터서비스 isConnectedToServer() kind 2 : url, timeout - " + url + "," + timeout);
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        } finally {
            if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();
        }
        return false;
    }

    /**
     * Resolves kind to a server key and stores it in the field choice: "0" picks a random entry of
     * currency_server_values_for_choice, and any other kind is used as given. Only a resolved "2"
     * selects the secondary address; every other key keeps the primary one. It reads resources
     * through mContext because it runs on the download thread.
     */
    public String getCurrencyXmlUrl(String kind) {
        String xmlUrl = "https://rates-primary.example/currency/xmlCurrency.xml";
        if(kind.equals("0")) {
            String[] arrChoice = mContext.getResources().getStringArray(R.array.currency_server_values_for_choice);
            String pickChoice = arrChoice[new Random().nextInt(arrChoice.length)];
            choice = pickChoice;
        } else {
            choice = kind;
        }

        if (!choice.equals("1") && choice.equals("2")) {
            xmlUrl = "https://rates-secondary.example/currency/xmlCurrency.xml";
        }
        Logger.d(LOG_TAG1, LOG_TAG2,"환율데이터서비스 getCurrencyXmlUrl() : kind, choice, xmlUrl - " + kind + "," + choice + "," + xmlUrl);
        return xmlUrl;
    }

    /**
     * Maps "1" to "2" and "2" to "1". Any other key becomes "", which getCurrencyXmlUrl stores and
     * which selects the primary address.
     */
    public String getOtherCurrencyXmlUrl(String kind) {
        Logger.d(LOG_TAG1, LOG_TAG2,"환율데이터서비스 getOtherCurrencyXmlUrl() >>>>> choice : "+kind);
        String choice01 = "";
        if(kind.equals("1")) {
            choice01 = "2";
        } else if(kind.equals("2")) {
            choice01 = "1";
        }
        return getCurrencyXmlUrl(choice01);
    }

    /**
     * Parses rates from xmlUrl into cc_parser_ECB and saves them only when StartParser reports
     * success.
     */
    public void runCurrencyProcess(String xmlUrl) {
        boolean data = cc_parser_ECB.StartParser(xmlUrl);
        if (data) {
            Logger.d(LOG_TAG1, LOG_TAG2,"환율데이터서비스 runCurrencyProcess() >>>>> xmlUrl : "+xmlUrl);
            savaDataToDatabase();
        }
    }

    /**
     * Stores each parsed rate above 0, so a zero or negative value leaves the old rate in place.
     * EUR is then stored as 1, which the conversion in updateCurrencyDisplay treats as the base.
     */
    void savaDataToDatabase() {
        List<CurrencyRate> onlinedata = cc_parser_ECB.getRates();
        for(int i=0; i<onlinedata.size(); i++) {
            Logger.d(LOG_TAG1, LOG_TAG2,"환율데이터서비스 savaDataToDatabase("+i+") onlinedata m_name:"+onlinedata.get(i).m_name +" - m_rate:" +onlinedata.get(i).m_rate);
            double tempRate = onlinedata.get(i).m_rate;
            if(tempRate > 0) { //0 초과인 경우 db에 저장
                m_DB.SetRates(onlinedata.get(i).m_name, tempRate);
            }
        }
        m_DB.SetRates("EUR", 1);
    }

    /**
     * Opens a searchable currency list for slot ch, tinted with that slot's colour. Typing or the
     * search button filters the list, the voice button feeds speech into the search field, and a
     * tap selects the currency in that slot's spinner.
     */
    public void showSearchPopup(char ch) {
        mCh = ch;
        Logger.d(LOG_TAG1, LOG_TAG2,"showSearchPopup() mCh :" + mCh);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        int[] colorSet = {
                R.color.spinnerColor01, R.color.spinnerColor02, R.color.spinnerColor03, R.color.spinnerColor04,
                R.color.spinnerColor05, R.color.spinnerColor06, R.color.spinnerColor07, R.color.spinnerColor08
        };

        int col_index;
        // ch is normally an ITEM_ value from 0 to 3, which the second branch uses as the index.
        // The digit characters '0' to '7' are also accepted. Any index outside 0 to 7 falls back
        // to colour 0.
        if (ch >= '0' && ch <= '7') {
            col_index = ch - '0';
        } else if (ch <= 7) {
            col_index = ch;
        } else {
            col_index = -1;
        }
        if (col_index < 0 || col_index >= colorSet.length) col_index = 0;
        int baseColor = ContextCompat.getColor(requireActivity(), colorSet[col_index]);
        // The hint colour is the slot colour blended 30% toward white.
        int hintColor = ColorUtils.blendARGB(baseColor, Color.WHITE, 0.3f);

        View customTitle = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_title_with_icon, null);
        TextView title = customTitle.findViewById(R.id.dialogTitleText);
        ImageView icon = customTitle.findViewById(R.id.dialogTitleIcon);

        title.setText(R.string.text_currency_search);
        title.setTextColor(baseColor);
        icon.setImageResource(R.drawable.ic_search_48px);
        icon.setColorFilter(baseColor, PorterDuff.Mode.SRC_IN);

        builder.setCustomTitle(customTitle);

        View view = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_search_popup, null);
        builder.setView(view);

        voiceSupportedEditText = view.findViewById(R.id.editTextSearch);
        voiceSupportedEditText.setHintTextColor(hintColor);
        final ListView listView = view.findViewById(R.id.listViewResult);

        ImageButton buttonVoice = view.findViewById(R.id.buttonVoice);
        ImageButton buttonSearchClear = view.findViewById(R.id.buttonClear);
        ImageButton buttonSearch = view.findViewById(R.id.buttonSearch);

        buttonVoice.setBackgroundColor(baseColor);
        buttonSearchClear.setBackgroundColor(baseColor);
        buttonSearch.setBackgroundColor(baseColor);

        // The full list is built in database order, and filteredList starts as a copy of it.
        // filteredList is the list handed to the adapter, and both filters below rebuild it in
        // place.
        final ArrayList<CustomAlertAdapter.CountryItem> originalList = new ArrayList<>();
        for (int i = 0; i < CurrencyConverterDB.currency_code.length; i++) {
            String name = CurrencyConverterDB.currency_name[i];
            String code = CurrencyConverterDB.currency_code[i];
            int iconResId = CurrencyConverterDB.currency_icon[i];
            originalList.add(new CustomAlertAdapter.CountryItem(name, code, iconResId));
        }
        final ArrayList<CustomAlertAdapter.CountryItem> filteredList = new ArrayList<>(originalList);

        CustomAlertAdapter adapter = new CustomAlertAdapter(requireActivity(), filteredList);
        listView.setAdapter(adapter);
        // filteredList, not originalList, is indexed, so the position matches the filtered rows.
        // mCh picks the spinner.
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            try {
                if (myalertDialog != null) myalertDialog.dismiss();
                CustomAlertAdapter.CountryItem selectedItem = filteredList.get(position);
                Logger.d(LOG_TAG1, LOG_TAG2, "onItemClick() " + position + "|" + selectedItem.code + " - " + selectedItem.name);
                String strCurrencyCode = selectedItem.code;
                Logger.d(LOG_TAG1, LOG_TAG2, "onItemClick() strCurrencyCode : " + strCurrencyCode);
                mSpinner[mCh].setSelection(m_DB.GetCurrencyPosition(strCurrencyCode));

            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
        });

        // Asks for free-form English speech with up to 15 candidate results. startActivityResult
        // inserts the first one into the search field.
        buttonVoice.setOnClickListener(v -> {
            Logger.d(LOG_TAG1, LOG_TAG2,"VoiceRecognition.setOnClickListener()");
            try {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
                intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 15);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, this.getString(R.string.text_search_voice));
                startActivityResult.launch(intent);
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
        });

        // Runs the same filter as typing and then hides the soft keyboard.
        buttonSearch.setOnClickListener(v -> {
            Logger.d(LOG_TAG1, LOG_TAG2,"buttonSearch.setOnClickListener()");
            try {
                String query = voiceSupportedEditText.getText().toString().trim();
                filteredList.clear();

                for (CustomAlertAdapter.CountryItem item : originalList) {
                    String display = item.code + " - " + item.name;
                    if (display.toLowerCase().contains(query.toLowerCase())) {
                        filteredList.add(item);
                    }
                }

                adapter.setHighlightKeyword(query);
                InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(voiceSupportedEditText.getWindowToken(), 0);
                }

            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
        });

        buttonSearchClear.setOnClickListener(v -> {
            Logger.d(LOG_TAG1, LOG_TAG2,"SearchClear.setOnClickListener()");
            try {
                voiceSupportedEditText.setText("");
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
        });

        // Filters on every edit: the trimmed query must appear, ignoring case, in "CODE - name".
        // Example: "eur" matches "EUR - name" and any name that contains "eur".
        voiceSupportedEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query = s.toString().trim();
                filteredList.clear();

                for (CustomAlertAdapter.CountryItem item : originalList) {
                    String display = item.code + " - " + item.name;
                    if (display.toLowerCase().contains(query.toLowerCase())) {
                        filteredList.add(item);
                    }
                }

                adapter.setHighlightKeyword(query);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        builder.setNegativeButton(android.R.string.cancel, (dialog, id) -> dialog.dismiss());

        // The dialog is kept so that an item tap can dismiss it.
        myalertDialog = builder.show();
    }

    /**
     * Registered as a field initializer, so the launcher exists before the fragment is created, as
     * registerForActivityResult requires. The first recognised phrase is inserted at the cursor:
     * with text "US", the cursor at 2 and the phrase "D", the field becomes "USD" with the cursor
     * at 3. A cancelled or empty result changes nothing.
     */
    final ActivityResultLauncher<Intent> startActivityResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        try {
                            Intent data = result.getData();
                            if (data == null) {
                                Logger.w(LOG_TAG1, LOG_TAG2, "ActivityResultLauncher intent is null!");
                                return;
                            }
                            String resultData = data.getStringExtra("result");
                            Logger.d(LOG_TAG1, LOG_TAG2, "ActivityResultLauncher " + resultData);

                            ArrayList<String> voiceResults = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                            if (voiceResults == null || voiceResults.isEmpty() || voiceResults.get(0) == null) {
                                Logger.w(LOG_TAG1, LOG_TAG2, "No voice input result.");
                                return;
                            }

                            // getSelectionStart returns -1 when the field has no cursor. The
                            // substring calls then throw into the catch.
                            int cursorPosition = voiceSupportedEditText.getSelectionStart();
                            Logger.d(LOG_TAG1, LOG_TAG2, "onActivityResult() cursorPosition :" + cursorPosition);

                            String strText = voiceSupportedEditText.getText().toString();
                            int strText_length = strText.length();
                            Logger.d(LOG_TAG1, LOG_TAG2, "onActivityResult() text length :" + strText_length);

                            String str1 = strText.substring(0, cursorPosition);
                            String str2 = strText.substring(cursorPosition, strText_length);
                            Logger.d(LOG_TAG1, LOG_TAG2, "onActivityResult() " + "str1 : " + str1 + " - str2 : " + str2);

                            String voiceInput = voiceResults.get(0);
                            Logger.d(LOG_TAG1, LOG_TAG2, "onActivityResult() voiceInput :" + voiceInput);

                            int voiceInputLen = voiceInput.length();
                            Logger.d(LOG_TAG1, LOG_TAG2, "onActivityResult() voiceInput length :" + voiceInputLen);
                            Logger.d(LOG_TAG1, LOG_TAG2, "onActivityResult() newCursorPosition :" + (cursorPosition + voiceInputLen));

                            String resultString = str1 + voiceInput + str2;
                            voiceSupportedEditText.setText(resultString);
                            voiceSupportedEditText.setSelection(cursorPosition + voiceInputLen);

                        } catch (Exception e) {
                            Logger.e(LOG_TAG1, LOG_TAG2, e);
                        }
                    }
                }
            });

    /**
     * Looks up the name in expand_currency_name at the spinner's selected position, the same index
     * the adapter's arrays use. A spinner with no selection reports position -1, and the lookup
     * throws.
     */
    private String getSpinnerName(Spinner spinner) {
        String[] expand_currency_name = getResources().getStringArray(R.array.expand_currency_name);
        String name = expand_currency_name[spinner.getSelectedItemPosition()];
        Logger.d(LOG_TAG1, LOG_TAG2, "getSpinnerName : " + name);
        return name;
    }

    /**
     * Asks the launcher to pin the home-screen widget. Below API 26, or when the launcher does not
     * support pinning, it only shows a message.
     */
    private void requestAddWidgetToHomeScreen() {
        Logger.d(LOG_TAG1, LOG_TAG2,"requestAddWidgetToHomeScreen() 호출");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Android O (API 26) 미만에서는 requestPinAppWidget()을 사용할 수 없음.
            Toast.makeText(requireContext(), getString(R.string.text_widget_add_os_version_low), Toast.LENGTH_SHORT).show();
            Logger.d(LOG_TAG1, LOG_TAG2,"requestPinAppWidget() 지원 안됨 (Android O 미만)");
            return;
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(requireContext());
        ComponentName componentName = new ComponentName(requireContext(), WidgetProvider4C3BY1.class);

        if (appWidgetManager.isRequestPinAppWidgetSupported()) {
            Intent intent = new Intent(requireContext(), MainActivity.class);

            // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
            // there.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    requireContext(),
                    0,
                    intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT
            );
            // The PendingIntent is the success callback of requestPinAppWidget and opens
            // MainActivity. The launcher asks the user to confirm, so the toast only says that the
            // request was sent.
            appWidgetManager.requestPinAppWidget(componentName, null, pendingIntent);
            Toast.makeText(requireContext(), getString(R.string.text_widget_add_request_msg), Toast.LENGTH_SHORT).show();
            Logger.d(LOG_TAG1, LOG_TAG2,"requestPinAppWidget() 호출 완료");
        } else {
            Toast.makeText(requireContext(), getString(R.string.text_widget_add_not_supported), Toast.LENGTH_SHORT).show();
            Logger.d(LOG_TAG1, LOG_TAG2,"requestPinAppWidget() 미지원");
        }
    }
}
