/*
 * Lets the user pick two currencies, an amount and a percentage adjustment, then shows the pair's
 * rate history as a line chart with a converted result and a table of fixed amounts. Spinner
 * changes after the first, period buttons, Done actions, the two action buttons and swipe refresh
 * all go through drawCurrencyChart, which hands a query to BackgroundTask. That parses JSON into
 * the j* fields and jx/jy on an I/O thread, then on the main thread fills dataNumbersTab, the
 * chart and viewport and calls showTable. showTable needs the digits and separators that
 * computeCustomCalc sets in onResume. Default SharedPreferences keep selections, period, chart
 * style, entered texts and a "^"-separated favorites string.
 */
package com.tordaro.SmartAllCurrencyConverter.fragments;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.ListFragment;
import androidx.lifecycle.Lifecycle;
import androidx.preference.PreferenceManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tordaro.SmartAllCurrencyConverter.MainActivity;
import com.tordaro.SmartAllCurrencyConverter.R;
import com.tordaro.SmartAllCurrencyConverter.activities.CurrencySupportInfoActivity;
import com.tordaro.SmartAllCurrencyConverter.activities.InAppPurchaseActivity;
import com.tordaro.SmartAllCurrencyConverter.adapters.SpinnerListAdapter;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyConverterDB;
import com.tordaro.SmartAllCurrencyConverter.utils.AdmobBannerManager;
import com.tordaro.SmartAllCurrencyConverter.utils.CommonUtils;
import com.tordaro.SmartAllCurrencyConverter.utils.ConnectivityHelper;
import com.tordaro.SmartAllCurrencyConverter.utils.ConverterUtils;
import com.tordaro.SmartAllCurrencyConverter.utils.CustomNumberFormatter;
import com.tordaro.SmartAllCurrencyConverter.utils.DateUtils;
import com.tordaro.SmartAllCurrencyConverter.utils.FirebaseAnalyticsManager;
import com.tordaro.SmartAllCurrencyConverter.utils.FontFitEditText;
import com.tordaro.SmartAllCurrencyConverter.utils.GoogleMobileAdsConsentManager;
import com.tordaro.SmartAllCurrencyConverter.utils.Logger;
import com.tordaro.SmartAllCurrencyConverter.utils.SmartAppsUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * A ListFragment, so the fixed-amount table is the fragment's own list and the layout must contain
 * android.R.id.list. The fragment itself is the click listener for all eight buttons (six periods,
 * simulation, adjustment) and the listener for the swipe-to-refresh gesture.
 */
public class ExchangeAdjustmentFragment extends ListFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String LOG_TAG1 = "ExchageAdjustmentFragment";
    private static final String LOG_TAG2 = "ACC";

    /**
     * Item ids for the menu built in setupMenu; onMenuItemSelected switches on them, so they must
     * stay distinct from each other.
     */
    private static final int MENU_CURRENCY_SUPPORT_INFO = 1121;
    private static final int MENU_ADD_TO_FAVORITE = 8;
    private static final int MENU_FAVORITE_LIST = 9;
    private static final int MENU_CHART_POINT = 12002;
    private static final int MENU_CHART_CUBIC_CURVE = 12003;
    private static final int MENU_CHART_FILL_AREA = 12004;
    private static final int MENU_RECOMMEND = 1008;
    private static final int MENU_REMOVE_ADS = 11002;

    /**
     * Used as array indices into mSpinner and mSelectedCurrency; the char values 0 and 1 widen to
     * int when indexing.
     */
    private static final char ITEM_A = 0;
    private static final char ITEM_B = 1;

    /**
     * These view references are static, so they belong to the class rather than the instance;
     * onViewCreated rebinds each to the current view, and the spinner listener and showTable write
     * to whichever views were bound last.
     */
    @SuppressLint("StaticFieldLeak")
    private static ImageView imageCurrency01;
    @SuppressLint("StaticFieldLeak")
    private static ImageView imageCurrency02;
    @SuppressLint("StaticFieldLeak")
    private static TextView textCurrency01;
    @SuppressLint("StaticFieldLeak")
    private static TextView textCurrency02;
    @SuppressLint("StaticFieldLeak")
    private static TextView textCurrencySimulation;
    @SuppressLint("StaticFieldLeak")
    private static TextView textCurrencyExchange;
    @SuppressLint("StaticFieldLeak")
    private static TextView textAdjustValue;

    /**
     * Formatting state set by computeCustomCalc and read by showTable, getGroupingNumber and
     * getRealNumber. mDecimalSeperatorFix is the "." that raw number strings carry before display,
     * and mDecimalSeperatorTemp is the placeholder getRealNumber uses while swapping separators.
     */
    static String mGroupSeperator;
    static String mDecimalSeperator;
    static String mDecimalSeperatorTemp;
    static String mDecimalSeperatorFix;
    static int mGroupingSize;
    static String preferenceCalcGroupingSize;
    static String preferenceCalcGroupSymbol;
    static String preferenceCalcDecimalSymbol;
    static String preferenceDigits;
    static boolean preferenceCalcUseCustom;

    /**
     * Both arrays are indexed by ITEM_A and ITEM_B; mSelectedCurrency holds currency codes, and
     * its blank initial entries are replaced in onViewCreated before any lookup.
     */
    private final Spinner[] mSpinner = {null, null};
    private final String[] mSelectedCurrency = {" ", " "};

    /**
     * Copies of the two selected codes that are passed to drawCurrencyChart; the spinner listener
     * keeps them equal to mSelectedCurrency.
     */
    String CurrencyA = "USD";
    String CurrencyB = "EUR";

    /*
  	 * Json Parsing variable
  	 */
    String jsuccess = "";
    /**
     * Filled by getJsonText on an I/O thread and read on the main thread in the BackgroundTask
     * callback and in ValueTouchListener. Only jsuccess equal to "true" lets the chart be redrawn.
     */
    String jtype = "";
    String jfrom = "";
    String jto = "";
    String jdate = "";
    String jperiod = "";
    String jchart_title = "";
    String jchart_subtitle = "";

    /**
     * Parallel arrays of the integer keys and float values of the response's ratio object;
     * numberOfTotal gives how many entries were filled.
     */
    int[] jx;
    float[] jy;
    /**
     * Built in generateValues; days supplies the label shown for a point index when a chart value
     * is tapped.
     */
    String[] days = {};
    Float[] floatDays;

    /**
     * Bound in onResume from the activity's view tree, so any chart call made before the first
     * onResume has no chart to act on.
     */
    private LineChartView chart;
    /**
     * Indexed as [line][point]; generateValues always allocates a single row, matching
     * numberOfLines of 1.
     */
    float[][] dataNumbersTab = {};
    int numberOfTotal;

    private Button buttonPeriod01;
    private Button buttonPeriod02;
    private Button buttonPeriod03;
    private Button buttonPeriod04;
    private Button buttonPeriod05;
    private Button buttonPeriod06;

    /**
     * editText01 holds the amount to convert and editText02 the adjustment percentage; showTable
     * reads both and saves their raw text.
     */
    private FontFitEditText editText01;
    private FontFitEditText editText02;

    private SharedPreferences prefsDefault;
    private CurrencyConverterDB m_DB;

    /**
     * Cached copies of preference values; the three chart-style booleans are toggled from the menu
     * and read by generateData on each redraw.
     */
    String preferenceSimulatorPeroid;
    String preferenceSimulatorSize;
    boolean preferenceSimulatorPoint;
    boolean preferenceSimulatorCubicCurve;
    boolean preferenceSimulatorFillArea;
    String preferenceSimulatorValue;
    String preferenceAdjustmentValue;
    String preferenceCurrencyFavorite2ea;

    private AdmobBannerManager bannerAdManager;
    private FrameLayout adContainerView;
    /**
     * At most one fetch is tracked here; BackgroundTask disposes the previous one before starting
     * another, and onDestroyView disposes the last.
     */
    Disposable backgroundtask;

    /**
     * mShowPeroid is the period code currently drawn and highlighted; mShowSize is only carried
     * through drawCurrencyChart and written back to preferences.
     */
    String mShowPeroid;
    String mShowSize;
    /**
     * Set by CustomAdapterV2.getView to the row view it is returning.
     */
    View v;
    String yesterday;

    /**
     * Lets the spinner listener skip drawing on its first callback; later selections from either
     * spinner draw the chart.
     */
    boolean isFirst = true;

    /**
     * Built once per view in onViewCreated and attached to the list in onResume, so table rows
     * animate in when the adapter is replaced.
     */
    LayoutAnimationController controller;
    InputMethodManager inputMethodManager;

    SwipeRefreshLayout mSwipeRefreshLayout;

    /*
     * Json Chart variable
     */
    private int numberOfLines = 1;
    /**
     * Chart display flags read by generateData; reset sets them back to these same values.
     */
    private boolean hasAxes = true;
    private boolean hasAxesNames = true;
    private boolean hasLines = true;
    private boolean hasLabels = true;
    private boolean hasLabelForSelected = true;
    private boolean pointsHaveDifferentColor = false;

    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

    TextView textMessage;

    ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate()");

        super.onCreate(savedInstanceState);

        // The consent manager is a shared instance; here it is only queried for logging, while
        // onViewCreated's banner code logs it again before showing ads.
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(requireActivity());
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:isGDPR()->"+ googleMobileAdsConsentManager.isGDPR(requireActivity()));
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:canRequestAds()->"+ googleMobileAdsConsentManager.canRequestAds());
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:isPrivacyOptionsRequired()->"+ googleMobileAdsConsentManager.isPrivacyOptionsRequired());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        Logger.d(LOG_TAG1, LOG_TAG2, "onCreateView()");
        // prefsDefault is first assigned here, so onViewCreated, which reads many preferences,
        // depends on onCreateView having run.
        prefsDefault = PreferenceManager.getDefaultSharedPreferences(requireActivity());

        return inflater.inflate(R.layout.fragment_exchange_adjustment, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {

        Logger.d(LOG_TAG1, LOG_TAG2, "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);

        // The menu provider is tied to the view lifecycle owner, which exists only once a view has
        // been created, so registration happens here rather than in onCreate.
        setupMenu();

        inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        preferenceSimulatorPeroid = prefsDefault.getString("PREFERENCE_SIMULATOR_PERIOD", "10d");
        preferenceSimulatorSize = prefsDefault.getString("PREFERENCE_SIMULATOR_SIZE", "m");

        // Any stored period other than the six button codes falls back to "10d", keeping the
        // initial period one that drawCurrencyChart's highlight switch recognises.
        if (!preferenceSimulatorPeroid.equals("10d") && !preferenceSimulatorPeroid.equals("1m") && !preferenceSimulatorPeroid.equals("3m") && !preferenceSimulatorPeroid.equals("6m")
                && !preferenceSimulatorPeroid.equals("1y") && !preferenceSimulatorPeroid.equals("2y")) {
            preferenceSimulatorPeroid = "10d";
        }
        mShowPeroid = preferenceSimulatorPeroid;
        mShowSize = preferenceSimulatorSize;

        preferenceSimulatorPoint = prefsDefault.getBoolean("PREFERENCE_SIMULATOR_POINT", false);
        preferenceSimulatorCubicCurve = prefsDefault.getBoolean("PREFERENCE_SIMULATOR_CUBIC_CURVE", true);
        preferenceSimulatorFillArea = prefsDefault.getBoolean("PREFERENCE_SIMULATOR_FILL_AREA", true);

        m_DB = new CurrencyConverterDB(requireActivity());

        mSpinner[ITEM_A] = (Spinner) requireView().findViewById(R.id.SpinnerCurrencyA);
        mSpinner[ITEM_B] = (Spinner) requireView().findViewById(R.id.SpinnerCurrencyB);

        // One adapter serves both spinners; a spinner position indexes the same
        // CurrencyConverterDB arrays that the selection listener reads codes from.
        SpinnerListAdapter spinnerAdapter = new SpinnerListAdapter(requireActivity(), "STATIC", CurrencyConverterDB.currency_name, CurrencyConverterDB.currency_icon, CurrencyConverterDB.currency_code);
        // Apply the adapter to the spinner
        for (int i = 0; i < 2; i++) {
            mSpinner[i].setAdapter(spinnerAdapter);
            // The listener is attached before setSelection is called, so positioning the spinners
            // from saved codes also reaches selectedListener_Currency.
            mSpinner[i].setOnItemSelectedListener(selectedListener_Currency);
        }

        // Open your Shared Preferences
        try {
            // Saved codes default to USD and EUR; if reading fails, CurrencyA and CurrencyB keep
            // their field defaults, which are the same two codes.
            mSelectedCurrency[ITEM_A] = prefsDefault.getString("PREFERENCE_SEL_CURRENCYA", "USD");
            mSelectedCurrency[ITEM_B] = prefsDefault.getString("PREFERENCE_SEL_CURRENCYB", "EUR");
            Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_A]:" + mSelectedCurrency[ITEM_A]);
            Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_B]:" + mSelectedCurrency[ITEM_B]);
            CurrencyA = mSelectedCurrency[ITEM_A];
            CurrencyB = mSelectedCurrency[ITEM_B];
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

        mSelectedCurrency[ITEM_A] = CurrencyA;
        mSelectedCurrency[ITEM_B] = CurrencyB;
        Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_A] oncreate():" + mSelectedCurrency[ITEM_A]);
        Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_B] oncreate():" + mSelectedCurrency[ITEM_B]);

        buttonPeriod01 = (Button) requireView().findViewById(R.id.buttonPeriod01);
        buttonPeriod02 = (Button) requireView().findViewById(R.id.buttonPeriod02);
        buttonPeriod03 = (Button) requireView().findViewById(R.id.buttonPeriod03);
        buttonPeriod04 = (Button) requireView().findViewById(R.id.buttonPeriod04);
        buttonPeriod05 = (Button) requireView().findViewById(R.id.buttonPeriod05);
        buttonPeriod06 = (Button) requireView().findViewById(R.id.buttonPeriod06);

        editText01 = (FontFitEditText) requireView().findViewById(R.id.editText01);
        CustomNumberFormatter.setupNumberFormatter(editText01);

        // Done normalises the amount: it is parsed with the default locale and rewritten as a
        // plain number with the locale's decimal separator, dropping group separators. In a locale
        // using "." for groups and "," for decimals, "1.234,5" becomes "1234,5". Every editor
        // action returns true, so all actions are consumed, not only Done.
        editText01.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Identifier of the action.  This will be either the identifier you
                // supplied, or EditorInfo.IME_NULL if being called due to the enter
                // key being pressed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    try {
                        // NumberFormat.parse reads the longest valid prefix, so "12abc" yields 12,
                        // while empty or non-numeric text throws and the field is set to "0".
                        Number number = NumberFormat.getInstance(Locale.getDefault()).parse(editText01.getText().toString());
                        BigDecimal bigDecimal01 = new BigDecimal(number.toString());
                        editText01.setText(bigDecimal01.toPlainString().replace('.', DecimalFormatSymbols.getInstance(Locale.getDefault()).getDecimalSeparator()));
                    } catch (Exception e) {
                        Logger.e(LOG_TAG1, LOG_TAG2, e);
                        editText01.setText("0");
                    }

                    // Period "x" tells drawCurrencyChart to reuse the stored period instead of
                    // switching.
                    drawCurrencyChart(CurrencyA, CurrencyB, "x", mShowSize);
                    inputMethodManager.hideSoftInputFromWindow(requireView().getWindowToken(), 0);
                }

                // Return true if you have consumed the action, else false.
                return true;
            }
        });

        editText02 = (FontFitEditText) requireView().findViewById(R.id.editText02);
        // Parsed with the default locale, as editText01 and showTable read it. Unparseable text
        // becomes "0".
        editText02.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Identifier of the action.  This will be either the identifier you
                // supplied, or EditorInfo.IME_NULL if being called due to the enter
                // key being pressed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    try {
                        Number number = NumberFormat.getInstance(Locale.getDefault()).parse(editText02.getText().toString());
                        BigDecimal bigDecimal02 = new BigDecimal(number.toString());
                        editText02.setText(bigDecimal02.toPlainString().replace('.', DecimalFormatSymbols.getInstance(Locale.getDefault()).getDecimalSeparator()));
                    } catch (Exception e) {
                        Logger.e(LOG_TAG1, LOG_TAG2, e);
                        editText02.setText("0");
                    }

                    drawCurrencyChart(CurrencyA, CurrencyB, "x", mShowSize);
                    inputMethodManager.hideSoftInputFromWindow(requireView().getWindowToken(), 0);
                }

                // Return true if you have consumed the action, else false.
                return true;
            }
        });

        // Restores the raw texts showTable saved on its last run, with "1" and "0" used when none
        // were saved.
        preferenceSimulatorValue = prefsDefault.getString("PREFERENCE_SIMULATOR_VALUE", "1");
        preferenceAdjustmentValue = prefsDefault.getString("PREFERENCE_ADJUSTMENT_VALUE", "0");

        editText01.setText(preferenceSimulatorValue);
        editText02.setText(preferenceAdjustmentValue);

        Button buttonSimulation = (Button) requireView().findViewById(R.id.buttonSimulation);
        Button buttonAdjustment = (Button) requireView().findViewById(R.id.buttonAdjustment);

        /*
         * register Button View OnClickListen event
         */
        buttonPeriod01.setOnClickListener(this);
        // All period buttons and the two action buttons share onClick, which dispatches on the
        // view id.
        buttonPeriod02.setOnClickListener(this);
        buttonPeriod03.setOnClickListener(this);
        buttonPeriod04.setOnClickListener(this);
        buttonPeriod05.setOnClickListener(this);
        buttonPeriod06.setOnClickListener(this);

        buttonSimulation.setOnClickListener(this);
        buttonAdjustment.setOnClickListener(this);

		/*
		 * Setup View after spinner setting
		 */
        mSpinner[ITEM_A].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_A]));
        // Each spinner is positioned by looking up its saved code with GetCurrencyPosition; the
        // resulting selection callback updates the icons, labels, preferences and menu title.
        mSpinner[ITEM_B].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_B]));
        Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_A] onStart(): " + mSelectedCurrency[ITEM_A]);
        Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_B] onStart(): " + mSelectedCurrency[ITEM_B]);

        imageCurrency01 = (ImageView) requireView().findViewById(R.id.imageCurrency01);
        imageCurrency02 = (ImageView) requireView().findViewById(R.id.imageCurrency02);

        textCurrency01 = (TextView) requireView().findViewById(R.id.textCurrency01);
        textCurrency02 = (TextView) requireView().findViewById(R.id.textCurrency02);

        textCurrencySimulation = (TextView) requireView().findViewById(R.id.textCurrencySimulation);
        textCurrencyExchange = (TextView) requireView().findViewById(R.id.textCurrencyExchange);
        textAdjustValue = (TextView) requireView().findViewById(R.id.textAdjustValue);

        // ListFragment looks for a list with android.R.id.list; this reference is used in onResume
        // for background and layout animation.
        listView = (ListView) requireView().findViewById(android.R.id.list);

        mSwipeRefreshLayout = requireView().findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Each row fades in over 50 ms while sliding down from one row-height above over 100 ms.
        // With a delay of 0.5, each row starts half the set's duration, 50 ms, after the one
        // before it.
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(50);
        set.addAnimation(animation);

        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(100);
        set.addAnimation(animation);

        controller = new LayoutAnimationController(set, 0.5f);

        adContainerView = requireView().findViewById(R.id.ad_view_container);
        // post runs this after the container is attached. The banner manager is created once per
        // view. The container is hidden when the ad-free purchase is active.
        adContainerView.post(() -> {
            if (bannerAdManager == null) {
                bannerAdManager = new AdmobBannerManager(this, adContainerView, "ca-app-pub-0000000000000000/0000000000");
            }

            // 광고 제거 상태 확인 후 배너 표시
            if (!bannerAdManager.isAdFreePurchased()) {
                adContainerView.setVisibility(View.VISIBLE);
                bannerAdManager.showBannerIfAllowed();

                // UMP Consent 정보 확인
                try {
                    // These calls only log the consent state; an exception is logged and the
                    // banner already requested stays shown.
                    Logger.d(LOG_TAG1, LOG_TAG2, "UMP SDK:isGDPR() -> " + googleMobileAdsConsentManager.isGDPR(requireContext()));
                    Logger.d(LOG_TAG1, LOG_TAG2, "UMP SDK:canRequestAds() -> " + googleMobileAdsConsentManager.canRequestAds());
                    Logger.d(LOG_TAG1, LOG_TAG2, "UMP SDK:isPrivacyOptionsRequired() -> " + googleMobileAdsConsentManager.isPrivacyOptionsRequired());
                } catch (Exception e) {
                    Logger.e(LOG_TAG1, LOG_TAG2, "UMP Consent 정보 확인 중 오류", e);
                }
            } else {
                adContainerView.setVisibility(View.GONE);
                Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: 광고 제거 인앱 결제 상태 - 광고 숨김 처리");
            }
        });
    }

    /**************
     * BEGIN of Menu Generation
     ***************************************************************************************************************************/
    private void setupMenu()
    {
        // Registered with the view lifecycle and RESUMED, so the items appear only while the
        // fragment is resumed and are removed when its view is destroyed. onCreateMenu runs again
        // after invalidateOptionsMenu, which the spinner listener calls, so the favorite title
        // follows the current pair.
        MenuProvider menuProvider = new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                // Clearing first keeps repeated rebuilds from adding the items twice; it also
                // drops any items already in the menu.
                menu.clear();

                // Uses the same "USD>EUR" form that addToFavoriteList stores and goToFavoriteList
                // splits on ">".
                String curTitle = mSelectedCurrency[ITEM_A].toUpperCase() + ">" + mSelectedCurrency[ITEM_B].toUpperCase();
                menu.add(0, MENU_CURRENCY_SUPPORT_INFO, 0, CommonUtils.stringFirstUpper(getString(R.string.title_exchange_list))).setIcon(R.drawable.ic_list_alt_32px).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menu.add(0, MENU_ADD_TO_FAVORITE, 0, CommonUtils.stringFirstUpper(getString(R.string.text_favorite_add)) + " [ " + curTitle + " ]");
                menu.add(0, MENU_FAVORITE_LIST, 0, CommonUtils.stringFirstUpper(getString(R.string.text_favorite_list)));
                menu.add(0,  MENU_CHART_POINT, 0,  CommonUtils.stringFirstUpper(getString(R.string.text_chart_point))).setCheckable(true);
                menu.add(0,  MENU_CHART_CUBIC_CURVE, 0,  CommonUtils.stringFirstUpper(getString(R.string.text_chart_cubic_curve))).setCheckable(true);
                menu.add(0,  MENU_CHART_FILL_AREA, 0,  CommonUtils.stringFirstUpper(getString(R.string.text_chart_fill_area))).setCheckable(true);
                menu.add(0,  MENU_RECOMMEND, 0,  CommonUtils.stringFirstUpper(getString(R.string.text_recommend)));

                // 인앱결재 광고제거 상태 가져오기
                String inAppAdsfreePurchaseState = prefsDefault.getString("IN_APP_ADSFREE_PURCHASE_STATE", "NULL");
                Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: - inAppAdsfreePurchaseState : "+ inAppAdsfreePurchaseState);

                // The remove-ads item is shown for every stored state except exactly "0",
                // including the default "NULL" when no state has been saved.
                if(!inAppAdsfreePurchaseState.equals("0")) {
                    menu.add(0,  MENU_REMOVE_ADS, 0,  CommonUtils.stringFirstUpper(getString(R.string.text_menu_remove_ads)));
                }

                /*************************************************************************************
                 * Setup previous status
                 *************************************************************************************/

                /*
                 * 그래프 점 표시 설정
                 */
                try {
                    // Check marks are restored from preferences on each rebuild, since a freshly
                    // built menu starts unchecked; failures are ignored and leave the item
                    // unchecked.
                    boolean flagSil = prefsDefault.getBoolean("PREFERENCE_SIMULATOR_POINT", false);
                    menu.findItem(MENU_CHART_POINT).setChecked(flagSil);
                } catch (Exception e) { }

                /*
                 * 그래프 커브 설정
                 */
                try {
                    boolean flagSil = prefsDefault.getBoolean("PREFERENCE_SIMULATOR_CUBIC_CURVE", true);
                    menu.findItem(MENU_CHART_CUBIC_CURVE).setChecked(flagSil);
                } catch (Exception e) { }


                /*
                 * 그래프 영역 설정
                 */
                try {
                    boolean flagSil = prefsDefault.getBoolean("PREFERENCE_SIMULATOR_FILL_AREA", true);
                    menu.findItem(MENU_CHART_FILL_AREA).setChecked(flagSil);
                } catch (Exception e) { }
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {

                switch (menuItem.getItemId())
                {
                    case MENU_REMOVE_ADS:
                    {
                        Intent items = new Intent(requireActivity(), InAppPurchaseActivity.class);
                        startActivity(items);
                        return true;
                    }
                    case MENU_CHART_POINT:
                    {
                        try {
                            // Checkable items are not toggled automatically, so each case flips
                            // the check, copies it into the field generateData reads, persists it
                            // and redraws from the data already held, without a new fetch. Before
                            // any successful fetch, generateData fails on the empty data table and
                            // logs, leaving the chart unchanged.
                            menuItem.setChecked(!menuItem.isChecked());
                            preferenceSimulatorPoint = menuItem.isChecked();

                            SharedPreferences.Editor editPreferences = prefsDefault.edit();
                            editPreferences.putBoolean("PREFERENCE_SIMULATOR_POINT", preferenceSimulatorPoint);
                            editPreferences.apply();

                            generateData();
                        } catch (Exception e) {
                        }
                        return true;
                    }
                    case MENU_CHART_CUBIC_CURVE:
                    {
                        try {
                            menuItem.setChecked(!menuItem.isChecked());
                            preferenceSimulatorCubicCurve = menuItem.isChecked();

                            SharedPreferences.Editor editPreferences = prefsDefault.edit();
                            editPreferences.putBoolean("PREFERENCE_SIMULATOR_CUBIC_CURVE", preferenceSimulatorCubicCurve);
                            editPreferences.apply();

                            generateData();

                        } catch (Exception e) {
                        }
                        return true;
                    }
                    case MENU_CHART_FILL_AREA:
                    {
                        try {
                            menuItem.setChecked(!menuItem.isChecked());
                            preferenceSimulatorFillArea = menuItem.isChecked();

                            SharedPreferences.Editor editPreferences = prefsDefault.edit();
                            editPreferences.putBoolean("PREFERENCE_SIMULATOR_FILL_AREA", preferenceSimulatorFillArea);
                            editPreferences.apply();

                            generateData();
                        } catch (Exception e) {
                        }
                        return true;
                    }
                    case MENU_ADD_TO_FAVORITE:
                    {
                        addToFavoriteList();
                        return true;
                    }
                    case MENU_FAVORITE_LIST:
                    {
                        goToFavoriteList();
                        return true;
                    }
                    case MENU_CURRENCY_SUPPORT_INFO:
                    {
                        Intent items = new Intent(requireActivity(), CurrencySupportInfoActivity.class);
                        startActivity(items);
                        return true;
                    }
                    case MENU_RECOMMEND:
                    {
                        SmartAppsUtils.linkAppShare(requireActivity());
                        return true;
                    }
                }

                // Unknown ids return false so other menu providers or the activity can handle
                // them.
                return false;
            }

        };

        requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }

    /*************
     * END of Menu Generation
     ************************************************************************************************************/

    /*
	 * Spinner Currency OnItemSelectedListener
	 */
    private final AdapterView.OnItemSelectedListener selectedListener_Currency = new AdapterView.OnItemSelectedListener() {
        // Set on each callback from the id of the spinner that fired, so one listener instance
        // serves both spinners.
        int nSelected = ITEM_A;

        @Override
        public void onItemSelected(AdapterView<?> arg0, View view, int arg2, long arg3) {

            // Any spinner other than SpinnerCurrencyA is treated as the B side.
            if (arg0.getId() == R.id.SpinnerCurrencyA)
                nSelected = ITEM_A;
            else
                nSelected = ITEM_B;

            Logger.d(LOG_TAG1, LOG_TAG2,"selectedListener_Currency  Current selected item for currency [" + nSelected + "] is " + CurrencyConverterDB.currency_name[arg2]);

            // The position indexes currency_code, the same array the shared adapter was built
            // from, so the stored code matches the row shown.
            mSelectedCurrency[nSelected] = CurrencyConverterDB.currency_code[arg2];
            requireActivity().invalidateOptionsMenu();

            // Both codes are written on every change, so the saved pair is always the current pair
            // even when only one side changed.
            SharedPreferences.Editor editPreferences = prefsDefault.edit();
            editPreferences.putString("PREFERENCE_SEL_CURRENCYA", mSelectedCurrency[ITEM_A]);
            editPreferences.putString("PREFERENCE_SEL_CURRENCYB", mSelectedCurrency[ITEM_B]);
            editPreferences.apply();

            /*
             * 스피너 선택이 변경될때 사용자 설정 최신화
             */
            Logger.d(LOG_TAG1, LOG_TAG2,"tester mSelectedCurrency[ITEM_A] updateCurrencyDisplay():" + mSelectedCurrency[ITEM_A]);
            Logger.d(LOG_TAG1, LOG_TAG2,"tester mSelectedCurrency[ITEM_B] updateCurrencyDisplay():" + mSelectedCurrency[ITEM_B]);
            CurrencyA = mSelectedCurrency[ITEM_A];
            CurrencyB = mSelectedCurrency[ITEM_B];

            /*
             * 변경된 통화 반영하기
             */
            try {
                // apply updates the in-memory preferences at once, so these reads return the codes
                // just written; USD and EUR are only fallbacks.
                String strCurrencyCodeA = prefsDefault.getString("PREFERENCE_SEL_CURRENCYA", "USD");
                String strCurrencyCodeB = prefsDefault.getString("PREFERENCE_SEL_CURRENCYB", "EUR");

                Integer[] intCurrencyIconArray = CurrencyConverterDB.currency_icon;
                // GetCurrencyPosition's result indexes the icon array; any lookup or view error is
                // logged and the flags and labels keep their previous content.
                imageCurrency01.setImageResource(intCurrencyIconArray[m_DB.GetCurrencyPosition(strCurrencyCodeA)]);
                imageCurrency02.setImageResource(intCurrencyIconArray[m_DB.GetCurrencyPosition(strCurrencyCodeB)]);

                textCurrency01.setText(strCurrencyCodeA);
                textCurrency02.setText(strCurrencyCodeB);
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }

			/*
			 * 화면 시작시의 첫 선택에서는 차트를 그리지 않도록 플레그를 둠
			 */
            if (isFirst) {
                isFirst = false;
            } else {
                // Redraws with the period already showing rather than "x", so a currency change
                // keeps the current period.
                drawCurrencyChart(CurrencyA, CurrencyB, mShowPeroid, mShowSize);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    /**************
     * BEGIN of Button Click Listener
     ***************************************************************************************************************************/

    @Override
    public void onClick(View v) {
        // Period buttons pass an explicit code that drawCurrencyChart stores as the new period;
        // the simulation and adjustment buttons first tidy their field and then redraw with the
        // stored period.
        final int id = v.getId();
        if (id == R.id.buttonPeriod01) {
            drawCurrencyChart(CurrencyA, CurrencyB, "10d", mShowSize);
        } else if (id == R.id.buttonPeriod02) {
            drawCurrencyChart(CurrencyA, CurrencyB, "1m", mShowSize);
        } else if (id == R.id.buttonPeriod03) {
            drawCurrencyChart(CurrencyA, CurrencyB, "3m", mShowSize);
        } else if (id == R.id.buttonPeriod04) {
            drawCurrencyChart(CurrencyA, CurrencyB, "6m", mShowSize);
        } else if (id == R.id.buttonPeriod05) {
            drawCurrencyChart(CurrencyA, CurrencyB, "1y", mShowSize);
        } else if (id == R.id.buttonPeriod06) {
            drawCurrencyChart(CurrencyA, CurrencyB, "2y", mShowSize);
        } else if (id == R.id.buttonSimulation) {
            try {

                String str = editText01.getText().toString().trim();
                Number number = null;
                number = NumberFormat.getInstance(Locale.getDefault()).parse(str);
                BigDecimal bigDecimal01 = new BigDecimal(number.toString());

                editText01.setText(bigDecimal01.toPlainString().replace('.', DecimalFormatSymbols.getInstance(Locale.getDefault()).getDecimalSeparator()));
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
                editText01.setText("0");
            }

            drawCurrencyChart(CurrencyA, CurrencyB, "x", mShowSize);
            inputMethodManager.hideSoftInputFromWindow(requireView().getWindowToken(), 0);
        } else if (id == R.id.buttonAdjustment) {
            try {
                // Unlike the other handlers this uses BigDecimal's own grammar, which accepts only
                // "." as the decimal point. "-3" stays "-3", "1e2" becomes "1E+2", and "5,5"
                // throws, leaving the text as typed while the chart is still redrawn.
                BigDecimal bigDecimal02 = new BigDecimal(editText02.getText().toString());
                editText02.setText("" + bigDecimal02);
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }

            drawCurrencyChart(CurrencyA, CurrencyB, "x", mShowSize);
            inputMethodManager.hideSoftInputFromWindow(requireView().getWindowToken(), 0);
        }
    }

    /**************
     * END of Button Click Listener
     ***************************************************************************************************************************/

    private void drawCurrencyChart(String _CA, String _CB, String _period, String _size) {
        // Records the requested period, starts the asynchronous fetch, highlights the matching
        // period button, saves the period and size, and shows an offline message when there is no
        // network. Everything after BackgroundTask runs before the data arrives.
        Logger.d(LOG_TAG1, LOG_TAG2, "drawCurrencyChart() - CA : " + _CA);
        Logger.d(LOG_TAG1, LOG_TAG2, "drawCurrencyChart() - CB : " + _CB);
        Logger.d(LOG_TAG1, LOG_TAG2, "drawCurrencyChart() - period : " + _period);
        Logger.d(LOG_TAG1, LOG_TAG2, "drawCurrencyChart() - size : " + _size);

		/*
		 * x 조건은 에디트 박스 강제 눌린후의 조건임 여기서는 변경된 현재 설정값을 설정에서 꺼내옴
		 */
        preferenceSimulatorPeroid = prefsDefault.getString("PREFERENCE_SIMULATOR_PERIOD", "10d");

        Logger.d(LOG_TAG1, LOG_TAG2, "drawCurrencyChart() - preferenceSimulatorPeroid : " + preferenceSimulatorPeroid);

        // Example: "3m" becomes the shown period; "x" takes the stored preference read just above.
        // Because the shown period is saved further down, "x" keeps whatever period was last
        // chosen.
        if (!_period.equals("x")) {
            mShowPeroid = _period;
        } else {
            mShowPeroid = preferenceSimulatorPeroid;
        }

        mShowSize = _size;

        // The query date is the one DateUtils returns for an offset of one day back.
        yesterday = DateUtils.getYYYYMMDDDate(-1);

        Logger.d(LOG_TAG1, LOG_TAG2, "drawCurrencyChart() - yesterday : " + yesterday);

        // The period is sent upper-cased, so "1m" becomes "1M" in the type parameter.
        String url = "https://currency-api.example/currency/getCurrencyData.php"
                + "?key=YOUR_API_KEY" + "&from=" + _CA + "&to=" + _CB + "&date=" + yesterday + "&type=" + mShowPeroid.toUpperCase();
        // The API key is masked in the log
        Logger.d(LOG_TAG1, LOG_TAG2, "drawCurrencyChart() url : " + url.replaceFirst("key=[^&]*", "key=***"));

        // BackgroundTask only subscribes and returns; parsing and drawing happen later on the main
        // thread, so the exception handler here sees only setup failures.
        try {
            BackgroundTask(url); // 차트 그리기
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

        // Every switch case sets all six colours; if mShowPeroid matches no case, only these two
        // lines take effect and buttons three to six keep their earlier colours.
        buttonPeriod01.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorAccentFirst));
        buttonPeriod02.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));

        switch (mShowPeroid) {
            case "10d":
                buttonPeriod01.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorAccentFirst));
                buttonPeriod02.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButtonNormal));
                buttonPeriod03.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButtonNormal));
                buttonPeriod04.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButtonNormal));
                buttonPeriod05.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButtonNormal));
                buttonPeriod06.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButtonNormal));
                break;
            case "1m":
                buttonPeriod01.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButtonNormal));
                buttonPeriod02.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorAccentFirst));
                buttonPeriod03.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButtonNormal));
                buttonPeriod04.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButtonNormal));
                buttonPeriod05.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButtonNormal));
                buttonPeriod06.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButtonNormal));
                break;
            case "3m":
                buttonPeriod01.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButtonNormal));
                buttonPeriod02.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButtonNormal));
                buttonPeriod03.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorAccentFirst));
                buttonPeriod04.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButtonNormal));
                buttonPeriod05.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButtonNormal));
                buttonPeriod06.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButtonNormal));
                break;
            case "6m":
                buttonPeriod01.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButtonNormal));
                buttonPeriod02.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButtonNormal));
                buttonPeriod03.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButtonNormal));
                buttonPeriod04.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorAccentFirst));
                buttonPeriod05.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButtonNormal));
                buttonPeriod06.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButtonNormal));
                break;
            case "1y":
                buttonPeriod01.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButtonNormal));
                buttonPeriod02.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButtonNormal));
                buttonPeriod03.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButtonNormal));
                buttonPeriod04.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButtonNormal));
                buttonPeriod05.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorAccentFirst));
                buttonPeriod06.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButtonNormal));
                break;
            case "2y":
                buttonPeriod01.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButtonNormal));
                buttonPeriod02.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButtonNormal));
                buttonPeriod03.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButtonNormal));
                buttonPeriod04.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButtonNormal));
                buttonPeriod05.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButtonNormal));
                buttonPeriod06.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorAccentFirst));
                break;
        }

		/*
		 * 차트 값을 이동시킨후에 현재 값을 셋팅해 놓는다
		 */
        SharedPreferences.Editor editPreferences = prefsDefault.edit();
        // Saving here makes the period and size current for the next "x" request and for the next
        // onViewCreated.
        editPreferences.putString("PREFERENCE_SIMULATOR_PERIOD", mShowPeroid);
        editPreferences.putString("PREFERENCE_SIMULATOR_SIZE", mShowSize);
        editPreferences.apply();

        // The fetch has already been started; offline, it returns no data and its callback takes
        // the failure branch, while this branch shows the network message and resets the chart
        // settings at once.
        if (!(ConnectivityHelper.isConnectedToNetwork(requireActivity()))) {
            textMessage.setVisibility(View.VISIBLE);
            textMessage.setText(getString(R.string.text_chart_fail_network));
            reset(); // 기본 그래프 초기화 호출
        }
    }

    /***************
     * BEGIN of JSON Parser
     **********************************************************************************************************************/
    public String getStringFromUrl(String url) {

        // A blocking HTTP GET with default connection settings, so it must run off the main
        // thread, as BackgroundTask does. Lines are joined without line breaks, which JSON
        // tolerates. On any failure the text read so far is returned, often empty, and the JSON
        // parse that follows then fails.
        StringBuilder jsonPage = new StringBuilder();

        HttpURLConnection conn = null;
        BufferedReader br = null;

        try {
            String line;
            URL postUrl = new URL(url);
            conn = (HttpURLConnection) postUrl.openConnection();

            // getInputStream throws for HTTP error statuses, so such responses end in the catch
            // and yield whatever was read, here nothing.
            InputStream istream = conn.getInputStream();

            br = new BufferedReader(new InputStreamReader(istream, StandardCharsets.UTF_8));
            while ((line = br.readLine()) != null) {
                Log.d("line:", line);
                jsonPage.append(line);
            }

        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);

        } finally {

            // The reader is closed before the connection is disconnected, and an error while
            // closing is only logged so the collected text is still returned.
            try {
                if (br != null) {
                    br.close();
                }

                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
        }

        return jsonPage.toString();
    }

    /**
     * Fetches the URL and fills the j* fields and jx/jy from the JSON. success, type, from, to,
     * date, period, chart_title, chart_subtitle and ratio are all required. getString or
     * getJSONObject throw if one is missing, and the fields assigned before the failing key keep
     * their new values, except jsuccess, which is cleared.
     */
    public synchronized void getJsonText(String _url) {
        // The API key is masked in the log
        Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() url : " + _url.replaceFirst("key=[^&]*", "key=***"));

        // The method is synchronized on the fragment, so overlapping fetches write these fields
        // one call at a time; the main-thread callback reads them without taking that lock.
        try {
            String jsonPage = getStringFromUrl(_url);
            Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() jsonPage : " + jsonPage);

            JSONObject jsonObject = new JSONObject(jsonPage);
            int xValue = 0;
            float yValue = 0f;
            int numberGeneratedValues = 0;

            jsuccess = jsonObject.getString("success");
            jtype = jsonObject.getString("type");
            jfrom = jsonObject.getString("from");
            jto = jsonObject.getString("to");
            jdate = jsonObject.getString("date");
            jperiod = jsonObject.getString("period");
            jchart_title = jsonObject.getString("chart_title");
            jchart_subtitle = jsonObject.getString("chart_subtitle");

            Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() jsuccess : " + jsuccess);
            Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() jtype : " + jtype);
            Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() jfrom : " + jfrom);
            Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() jto : " + jto);
            Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() jdate : " + jdate);
            Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() jperiod : " + jperiod);
            Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() jchart_title : " + jchart_title);
            Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() jchart_subtitle : " + jchart_subtitle);

            JSONObject jRatio = jsonObject.getJSONObject("ratio");
            Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() jRatio : " + jRatio);

            // names() returns null for an empty ratio object; then jx, jy and numberOfTotal keep
            // the values from the previous fetch while jsuccess holds what this response sent.
            JSONArray jArr = jRatio.names();
            if (jArr == null) {
                Logger.e(LOG_TAG1, LOG_TAG2, "getJsonText() jArr is null!");
            } else {
                // Points keep the order in which names() lists the keys; nothing here sorts them,
                // and the chart draws them in that order.
                int[] x = new int[jArr.length()];
                float[] y = new float[jArr.length()];

                for (int i = 0; i < jArr.length(); i++) {
                    // Each key must parse as an int and each value as a float; for example key "7"
                    // with value "1.25" gives x = 7 and y = 1.25f. Any failure jumps to the catch.
                    xValue = Integer.parseInt(jArr.getString(i));
                    yValue = Float.parseFloat(jRatio.getString(jArr.getString(i)));
                    Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() x[" + i + "] jArr.getString(" + i + ") : " + xValue);
                    Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() y[" + i + "] jRatio.getString(jArr.getString(" + i + ")) : " + yValue);

                    x[i] = xValue;
                    y[i] = yValue;
                    numberGeneratedValues++;
                }

                // The new arrays are published only after the whole loop succeeds, so a bad entry
                // partway through leaves the previous jx, jy and count in place.
                numberOfTotal = numberGeneratedValues;
                jx = x;
                jy = y;
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
            // Clearing jsuccess sends the callback into the failure branch, even though fields
            // assigned earlier in this call keep their new values.
            jsuccess = "";
        }
    }

    /**
     * Runs getJsonText on the I/O scheduler and handles the outcome on the main thread; the
     * callable's Boolean result is ignored, and the outcome is read from jsuccess and the fields
     * getJsonText filled.
     */
    private void BackgroundTask(String url) {
        try {
            Logger.d(LOG_TAG1, LOG_TAG2, "BackgroundTask() onPreExecute");
            // Disposing the earlier subscription stops its main-thread callback from running for
            // an older request; a getJsonText call already in progress is not waited for.
            if (backgroundtask != null) {
                backgroundtask.dispose();
            }
            backgroundtask = Single.fromCallable(() -> {
                Logger.d(LOG_TAG1, LOG_TAG2, "BackgroundTask() doInBackground");

                // 온라인 데이터 처리
                getJsonText(url);

                return false;
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        try {
                            // The order matters: generateValues copies jy into dataNumbersTab and
                            // builds days, generateData draws from dataNumbersTab, resetViewport
                            // sizes the axes from jy and numberOfTotal, and showTable recomputes
                            // the result and table.
                            if (jsuccess.equals("true")) {
                                textMessage.setVisibility(View.GONE);
                                generateValues();
                                generateData();
                                resetViewport();
                                showTable();
                            } else {
                                reset();
                                textMessage.setVisibility(View.VISIBLE);
                                textMessage.setText(getString(R.string.text_chart_fail_occured));
                                // The result and table use the stored rates, not the chart.
                                showTable();
                            }
                        } catch (Exception e) {
                            Logger.e(LOG_TAG1, LOG_TAG2, e);
                        }

                        backgroundtask.dispose();
                    });

        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }
    /***************
     * END of JSON Parser
     **********************************************************************************************************************/

    /**************
     * BEGIN of Chart Functions
     ***************************************************************************************************************************/

    private void generateValues() {
        // Rebuilds the chart arrays from jx and jy on every success, assuming both hold at least
        // numberOfTotal entries.
        Logger.d(LOG_TAG1, LOG_TAG2, "generateValues() - maxNumberOfLines :" + 1);
        Logger.d(LOG_TAG1, LOG_TAG2, "generateValues() - numberOfTotal :" + numberOfTotal);

        dataNumbersTab = new float[1][numberOfTotal];
        days = new String[numberOfTotal];
        floatDays = new Float[numberOfTotal];

        for (int i = 0; i < numberOfTotal; ++i) {
            dataNumbersTab[0][i] = jy[i];
            Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() - dataNumbersTab[i][j] : " + dataNumbersTab[0][i]);
            Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() - jx[" + i + "] :" + jx[i]);

            // The label for each point is made by CommonUtils from the key's decimal text, and
            // ValueTouchListener shows it for a tapped point.
            days[i] = CommonUtils.getFormatedDate(requireActivity(), CommonUtils.getConvertDate(String.valueOf(jx[i])));
            floatDays[i] = (float) (jx[i] - 20000000);
        }
    }

    /**
     * Builds one Line per data row with colour chosen by trend, style flags from the menu
     * preferences and named axes, then replaces the chart's data. Any exception, including an
     * empty data table, is logged and the chart keeps what it showed before.
     */
    private void generateData() {
        try {
            List<Line> lines = new ArrayList<>();

            for (int i = 0; i < numberOfLines; ++i) {

                List<PointValue> values = new ArrayList<>();
                for (int j = 0; j < numberOfTotal; ++j) {
                    // The x value is the point's index, not its key, so points are evenly spaced
                    // whatever gaps lie between the keys; resetViewport sizes the x range to
                    // match.
                    values.add(new PointValue(j, dataNumbersTab[i][j]));
                    Logger.d(LOG_TAG1, LOG_TAG2, "generateData() - days[" + j + "] :" + days[j]);
                }

                Line line = new Line(values);

                // The colour compares last with first: for example 1.10 then 1.12 gives
                // colorChartLine01, 1.12 then 1.10 gives colorChartLine02, and equal ends give
                // colorChartLine03. With no points, reading index zero throws and the whole redraw
                // is skipped.
                float firstData = dataNumbersTab[i][0];
                float lastData = dataNumbersTab[i][numberOfTotal - 1];
				/*
				 * 선 색상: 상승, 하락, 보합
				 */
                if (lastData > firstData) {
                    line.setColor(ContextCompat.getColor(requireContext(), R.color.colorChartLine01));
                } else if (lastData < firstData) {
                    line.setColor(ContextCompat.getColor(requireContext(), R.color.colorChartLine02));
                } else {
                    line.setColor(ContextCompat.getColor(requireContext(), R.color.colorChartLine03));
                }
                line.setHasLabels(hasLabels);
                line.setHasLabelsOnlyForSelected(hasLabelForSelected);
                line.setHasLines(hasLines);

                line.setHasPoints(preferenceSimulatorPoint);
                line.setCubic(preferenceSimulatorCubicCurve);
                line.setFilled(preferenceSimulatorFillArea);

                line.setStrokeWidth(1);

                if (pointsHaveDifferentColor) {
                    line.setPointColor(ChartUtils.COLORS[(i + 1) % ChartUtils.COLORS.length]);
                }

                lines.add(line);

            }

            // The x axis takes the response's subtitle and the y axis its title; the y axis is
            // drawn inside the plot with grid lines.
            LineChartData data = new LineChartData(lines);
            if (hasAxes) {
                Axis axisX = new Axis();
                Axis axisY = new Axis().setHasLines(true);

                axisY.setInside(true);
                if (hasAxesNames) {
                    axisX.setName(jchart_subtitle);
                    axisY.setName(jchart_title);
                }

                data.setAxisXBottom(axisX);
                data.setAxisYLeft(axisY);
            } else {
                data.setAxisXBottom(null);
                data.setAxisYLeft(null);
            }

            // A base value of negative infinity makes the filled area reach the bottom edge of the
            // viewport instead of y = 0, which matters because the y range rarely includes zero.
            data.setBaseValue(Float.NEGATIVE_INFINITY);
            chart.setLineChartData(data);
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }

    /**
     * Restores the display flags and re-enables value selection, then recomputes the viewport from
     * whatever jy currently holds; the chart's existing lines are not cleared.
     */
    private void reset() {

        numberOfLines = 1;

        hasAxes = true;
        hasAxesNames = true;
        hasLines = true;
        hasLabels = true;
        hasLabelForSelected = true;
        pointsHaveDifferentColor = false;

        chart.setValueSelectionEnabled(true);
        resetViewport();
    }

    /**
     * Sets the y range to the data range plus a margin and the x range to the point count, and
     * applies it as both the maximum and current viewport. Before any fetch jy is null, so min and
     * max both return 0 and the flat branch gives a 0 to 0 range.
     */
    private void resetViewport() {
        try {
            final Viewport v = new Viewport(chart.getMaximumViewport());
            float minVal = min(jy);
            float maxVal = max(jy);
            float gap = maxVal - minVal;

            // The margin is the power of ten just below the spread for spreads from 0.00001 to 1;
            // other spreads are used as they are. Example: min 1.08, max 1.10 gives spread 0.02,
            // margin 0.01, range 1.07 to 1.11; min 100, max 130 gives range 70 to 160.
            if (gap < 1 && gap > 0.1) {
                gap = 0.1F;
            } else if (gap <= 0.1 && gap > 0.01) {
                gap = 0.01F;
            } else if (gap <= 0.01 && gap > 0.001) {
                gap = 0.001F;
            } else if (gap <= 0.001 && gap > 0.0001) {
                gap = 0.0001F;
            } else if (gap <= 0.0001 && gap > 0.00001) {
                gap = 0.00001F;
            }

            Logger.d(LOG_TAG1, LOG_TAG2, "generateData() - min, max, gap :" + minVal + "," + maxVal + "," + gap);

            // A flat series gets the range 0 to twice its value instead of the margin rule.
            if (minVal == maxVal) {
                v.bottom = 0;
                v.top = 2 * maxVal;
            } else {
                v.bottom = minVal - gap;
                v.top = maxVal + gap;
            }

            // Example: ten points at indices 0 to 9 give an x range of 0 to 11, leaving space
            // after the last point.
            v.left = 0;
            v.right = numberOfTotal + 1;
            // onResume switches off automatic viewport calculation, so this explicit viewport is
            // what the chart keeps until the next call.
            chart.setMaximumViewport(v);
            chart.setCurrentViewport(v);
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }

    /**
     * Shows a long toast for a tapped point with its date label and value in the response's codes,
     * for example "label   -   1 USD = 0.92 EUR". pointIndex indexes days, which generateValues
     * built from the same data as the drawn points.
     */
    private class ValueTouchListener implements LineChartOnValueSelectListener {

        @Override
        public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
            try {
                String strMessage = days[pointIndex] + "   -   1 " + jfrom + " = " + value.getY() + " " + jto;
                Toast.makeText(requireActivity(), strMessage, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
        }

        @Override
        public void onValueDeselected() {
        }
    }

    /**
     * Starts from the first element and keeps any larger value; NaN never compares greater, so it
     * is skipped after the first slot. A null or empty array is logged and 0 is returned. Example:
     * {1.2, 0.9, 1.5} gives 1.5.
     */
    static public float max(float[] values) {
        float maxValue = 0;
        try {
            maxValue = values[0];
            for (int i = 1; i < values.length; ++i) {
                if (values[i] > maxValue) {
                    maxValue = values[i];
                }
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
        return maxValue;
    }

    /**
     * Mirror of max with the smaller value kept; a null or empty array also gives 0, which
     * resetViewport then treats as a flat series when max gives 0 too.
     */
    static public float min(float[] values) {
        float minValue = 0;

        try {
            minValue = values[0];
            for (int i = 1; i < values.length; ++i) {
                if (values[i] < minValue) {
                    minValue = values[i];
                }
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
        return minValue;
    }

    /**************
     * END of Chart Functions
     ***************************************************************************************************************************/

    /*************** BEGIN of List Functions **********************************************************************************************************/

    public void showTable() {

        /*
         * 입력된 데이터가 없을때 1 로 설정함
         */
        Logger.d(LOG_TAG1, LOG_TAG2, "showTable() intDecimalDigits : " + Integer.parseInt(preferenceDigits));
        // Reads the amount and percentage, shows the amount and converted result, saves both
        // texts, and fills the list with nineteen fixed amounts converted at the same adjusted
        // rate. It uses preferenceDigits and the separators from computeCustomCalc, so onResume
        // must have run first.
        String str1 = editText01.getText().toString();
        String str2 = editText02.getText().toString();

        textAdjustValue.setText(str2 + "%");

        // Any "-" in the text turns the field and label blue; everything else, zero included, is
        // red.
        if (str2.contains("-")) {
            editText02.setTextColor(Color.argb(255, 22, 126, 211));
            textAdjustValue.setTextColor(Color.argb(255, 22, 126, 211));
        } else {
            editText02.setTextColor(Color.argb(255, 255, 0, 0));
            textAdjustValue.setTextColor(Color.argb(255, 255, 0, 0));
        }

        Number number01 = null;
        Number number02 = null;

        BigDecimal bigDecimalResult01 = null;
        BigDecimal bigDecimalResult02 = null;
        String formattedStringNumber01 = null;

        // Both texts are parsed before anything is assigned, so a failure on either leaves both
        // BigDecimals null. Example: an empty percentage leaves the amount display blank, and the
        // later multiplication by null ends in the catch, showing "0".
        try {
            NumberFormat localFormatter = NumberFormat.getInstance(Locale.getDefault());
            number01 = localFormatter.parse(str1);
            number02 = localFormatter.parse(str2);

            bigDecimalResult01 = new BigDecimal(number01.toString());

            /*
             * 잘림수 표시 Point
             */
            formattedStringNumber01 = ConverterUtils.setDecimalDigits(bigDecimalResult01, Integer.parseInt(preferenceDigits));
            formattedStringNumber01 = formattedStringNumber01.replace(mDecimalSeperatorFix, mDecimalSeperator);
            formattedStringNumber01 = getGroupingNumber(formattedStringNumber01);

            // Turns the percentage into a fraction with five places, rounding away from zero: "5"
            // gives 0.05000, "-2.5" gives -0.02500, and "1.234567" gives 0.01235.
            bigDecimalResult02 = new BigDecimal(number02.toString()).divide(new BigDecimal(100), 5, RoundingMode.UP);

            Logger.d(LOG_TAG1, LOG_TAG2, "showTable() bigDecimalResult01 : " + bigDecimalResult01);
            Logger.d(LOG_TAG1, LOG_TAG2, "showTable() bigDecimalResult02 : " + bigDecimalResult02);

        } catch (ParseException e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

        textCurrencySimulation.setText(formattedStringNumber01);

        String str_result = "0";

        /*
         * Big Decimal 할당
         */
        BigDecimal A = null, B = null, C = null;
        BigDecimal C1 = null, D1 = null, E1 = null;
        double aValue = 0, bValue = 0;

        // Each code's stored rate comes from the local database; these are converted through
        // Double.toString so the BigDecimal holds the double's shortest decimal form.
        aValue = m_DB.GetRates((String) mSelectedCurrency[ITEM_A]);
        bValue = m_DB.GetRates((String) mSelectedCurrency[ITEM_B]);

        A = new BigDecimal(Double.toString(aValue));
        B = new BigDecimal(Double.toString(bValue));

        C = new BigDecimal("1");
        C1 = new BigDecimal("0"); // 환율 (계산 실패시 0)

        // The exchange rate is rate B divided by rate A with fifteen places rounded up; a zero
        // rate A throws ArithmeticException and the result shows "0".
        try {
            // Calc Exchange rate = (b / a)
            C1 = B.divide(A, 15, RoundingMode.UP);
            Logger.d(LOG_TAG1, LOG_TAG2, "showTable() bigDecimalRslt1 : " + C1);
            // Calc Exchange + full exchange rate = (exchange + (exchange * fullExchangeRates))
            D1 = C1.multiply(C);
            Logger.d(LOG_TAG1, LOG_TAG2, "showTable() bigDecimalRslt2 : " + D1);
            // Calc Result = (exchange + full exchange rate) * inputNumber
            E1 = D1.add(D1.multiply(bigDecimalResult02));
            // Result is amount × rate × (1 + fraction). Example: amount 100, rate 0.9, adjustment
            // 5% gives 0.9 + 0.045 = 0.945, then 94.5.
            E1 = bigDecimalResult01.multiply(E1);
            Logger.d(LOG_TAG1, LOG_TAG2, "showTable() bigDecimalRslt3 : " + E1);
            str_result = E1.toString();
            // A zero BigDecimal with a large scale prints as "0E-n", such as for an amount of 0,
            // and is shown as plain "0" rather than formatted.
            if (str_result.contains("0E-")) {
                str_result = "0";
            } else {
                str_result = ConverterUtils.setDecimalDigits(E1, Integer.parseInt(preferenceDigits));
                Logger.d(LOG_TAG1, LOG_TAG2, "showTable() str_result : " + str_result);
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
            str_result = "0";
        }

        // The result gets the same separator swap and grouping as the amount shown above it.
        str_result = str_result.replace(mDecimalSeperatorFix, mDecimalSeperator);
        str_result = getGroupingNumber(str_result);
        textCurrencyExchange.setText(str_result);

		/*
		 * 클래스 설정값 저장
		 */
        SharedPreferences.Editor editPreferences = prefsDefault.edit();
        // Saves the texts as typed, before any reset below, and onViewCreated restores them on the
        // next visit.
        editPreferences.putString("PREFERENCE_SIMULATOR_VALUE", str1);
        editPreferences.putString("PREFERENCE_ADJUSTMENT_VALUE", str2);
        editPreferences.apply();

        /*
         * Table ListView String ArrayList
         */
        float inputNumber = 1;
        String str = editText01.getText().toString();

        if (!str.isEmpty()) {
            try {
                NumberFormat localFormatter = NumberFormat.getInstance(Locale.getDefault());
                inputNumber = localFormatter.parse(str).floatValue(); // 자릿수 변경으로 형변환<CHECK FOR EXCEPTION>
                // An empty, unparseable, zero or negative amount resets the field to "1". Example:
                // "-5" becomes "1".
                if (!(inputNumber > 0)) {
                    inputNumber = 1;
                    editText01.setText("1");
                }
            } catch (ParseException e) {
                inputNumber = 1;
                Logger.e(LOG_TAG1, LOG_TAG2, "ParseException occurred: " + e.getMessage());
                editText01.setText("1");
            }
        } else {
            inputNumber = 1;
            editText01.setText("1");
        }

        Logger.d(LOG_TAG1, LOG_TAG2, "showTable() inputNumber : " + inputNumber);

        ArrayList<CustomObjectV2> arr = new ArrayList<>();

        Logger.d(LOG_TAG1, LOG_TAG2, "showTable() days.length : " + days.length);
        Logger.d(LOG_TAG1, LOG_TAG2, "showTable() dataNumbersTab.length : " + dataNumbersTab.length);

        /*
         * Setting Exchange list length
         */
        String[] priceTable = new String[]{"1", "2", "5", "10", "20", "50", "100", "200", "500", "1000", "2000", "5000", "10000", "20000", "50000", "100000", "200000", "500000", "1000000"};

        // Each of the nineteen rows converts its fixed amount at the adjusted rate regardless of
        // the entered amount; for example rate 0.9 with 5% gives 945 for the row 1000.
        int totalCount = priceTable.length;
        Logger.d(LOG_TAG1, LOG_TAG2, "showTable() totalCount : " + totalCount);
        for (int day = 0; day < totalCount; day++) {
            String strResult01 = priceTable[day];
            String strResult02 = "";
            // If the rate or fraction is null, the row keeps its raw amount with an empty result
            // rather than stopping the table.
            try {
				/*
				 * result B->A : 1 * CurrentExchageRate
				 */
                D1 = C1.multiply(new BigDecimal(priceTable[day])); // 전환수치 입력
                Logger.d(LOG_TAG1, LOG_TAG2, "showTable() bigDecimalRslt21 : " + D1);
                // Calc Exchange + full exchange rate = (exchange + (exchange * fullExchangeRates))
                E1 = D1.add(D1.multiply(bigDecimalResult02));
                Logger.d(LOG_TAG1, LOG_TAG2, "showTable() bigDecimalRslt31 : " + E1);
                str_result = E1.toString();
                if (str_result.contains("0E-")) {
                    str_result = "0";
                } else {
					/*
					 * 자릿수 표시 Point
					 */
                    str_result = ConverterUtils.setDecimalDigits(E1, Integer.parseInt(preferenceDigits));
                    Logger.d(LOG_TAG1, LOG_TAG2, "showTable() str_result1 : " + str_result);
                }

                // Table amounts are whole numbers, so the swap finds no "." and only grouping
                // applies: "1000000" becomes "1,000,000" with a group size of 3 and ",".
                strResult01 = priceTable[day].replace(mDecimalSeperatorFix, mDecimalSeperator);
                strResult01 = getGroupingNumber(strResult01);
                strResult02 = str_result.replace(mDecimalSeperatorFix, mDecimalSeperator);
                strResult02 = getGroupingNumber(strResult02);
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }

            arr.add(new CustomObjectV2(strResult01, strResult02));
        }

        // The resource id passed here is not used for rows because getView is overridden and
        // inflates fragment_exchange_adjustment_item itself; setListAdapter replaces the previous
        // table each time.
        CustomAdapterV2 customAdapterV2 = new CustomAdapterV2(requireActivity(), R.layout.fragment_exchange_adjustment, arr);
        setListAdapter(customAdapterV2);

    }

    /**
     * An immutable pair of display strings for one table row: the fixed amount and its converted
     * value.
     */
    static class CustomObjectV2 {
        private final String data01;
        private final String data02;

        public CustomObjectV2(String data01, String data02) {
            this.data01 = data01;
            this.data02 = data02;
        }

        public String getData01() {
            return data01;
        }

        public String getData02() {
            return data02;
        }

    }

    /**
     * Keeps its own reference to the same list given to ArrayAdapter, and getView reads rows from
     * it by position.
     */
    private class CustomAdapterV2 extends ArrayAdapter<CustomObjectV2> {

        private final ArrayList<CustomObjectV2> items;

        public CustomAdapterV2(Context context, int textViewResourceId, ArrayList<CustomObjectV2> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @SuppressLint("InflateParams")
        @Override
        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // A recycled row view is reused as is; otherwise the item layout is inflated without a
            // parent, so its root layout parameters are not applied.
            ExchangeAdjustmentFragment.this.v = convertView;

            if (v == null) {

                LayoutInflater vi = (LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.fragment_exchange_adjustment_item, null);
            }

            CustomObjectV2 o = items.get(position);

            if (o != null) {
                TextView text01 = (TextView) v.findViewById(R.id.text01);
                TextView text02 = (TextView) v.findViewById(R.id.text02);

                if (text01 != null) {
                    text01.setText(o.getData01());
                }

                if (text02 != null) {
                    text02.setText(o.getData02());
                }

            }

            return v;
        }
    }

    /*************** END of List Functions **********************************************************************************************************/


    /*
  	 * 즐겨찾기 구현
  	 */
    public void addToFavoriteList() {

        // Favorites are stored as one string of "A>B" entries joined by "^", with new entries
        // added at the end: stored "USD>EUR" plus "JPY>KRW" becomes "USD>EUR^JPY>KRW", and an
        // empty store becomes just the new entry.
        String curTitle = mSelectedCurrency[ITEM_A].toUpperCase() + ">" + mSelectedCurrency[ITEM_B].toUpperCase();

        // checkFavoriteList returns true when the pair is not yet stored, so a duplicate only
        // produces the duplicate toast.
        if (checkFavoriteList(curTitle)) {

            if (!"".equalsIgnoreCase(preferenceCurrencyFavorite2ea = prefsDefault.getString("PREFERENCE_CURRENCY_FAVORITE_2EA", ""))) {
                curTitle = preferenceCurrencyFavorite2ea + "^" + curTitle;
            }

			/*
			 * 해당 즐겨찾기 2개 배열 저장함 (SharedPreferences)
			 */
            SharedPreferences.Editor editPreferences = prefsDefault.edit();
            editPreferences.putString("PREFERENCE_CURRENCY_FAVORITE_2EA", curTitle);
            editPreferences.apply();

            Toast.makeText(requireActivity(), R.string.text_added, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(requireActivity(), R.string.text_duplicated, Toast.LENGTH_SHORT).show();
        }

    }

    /*
  	 * 즐겨찾기 배열에 해당값이 있는지 체크함
  	 */
    public boolean checkFavoriteList(String testString) {

        // Returns false on an exact, case-sensitive match of any entry. StringTokenizer skips
        // empty tokens, so a leading "^" left by deleteFavoriteList does not produce an empty
        // entry.
        preferenceCurrencyFavorite2ea = prefsDefault.getString("PREFERENCE_CURRENCY_FAVORITE_2EA", "");
        Logger.d(LOG_TAG1, LOG_TAG2, "checkFavoriteList() - preferenceCurrencyFavorite2ea : " + preferenceCurrencyFavorite2ea);

        if (!preferenceCurrencyFavorite2ea.isEmpty()) {

            StringTokenizer strTokenizer = new StringTokenizer(preferenceCurrencyFavorite2ea, "^");

            while (strTokenizer.hasMoreElements()) {
                String temp = strTokenizer.nextToken();
                if (temp.equals(testString)) {
                    return false;
                }
            }
        }

        return true;
    }

    /*
  	 * 즐겨찾기 전체 삭제
  	 */
    public void clearAllFavoriteList(String choice) {

        // Only the choice "1" empties the stored list; any other value just shows a "..." toast.
        if (choice.equals("1")) {
			/*
			 * 해당 즐겨찾기 2개 배열 저장함 (SharedPreferences)
			 */
            SharedPreferences.Editor editPreferences = prefsDefault.edit();
            editPreferences.putString("PREFERENCE_CURRENCY_FAVORITE_2EA", "");
            editPreferences.apply();
            Toast.makeText(requireActivity(), R.string.text_cleared, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(requireActivity(), "...", Toast.LENGTH_SHORT).show();
        }
    }

    /*
  	 * 즐겨찾기 목록을 단일 삭제함
  	 */
    public void deleteFavoriteList(String testString) {

        // Rebuilds the list without every entry equal to testString, so duplicates go together.
        // Each kept entry gets a leading "^": "A^B^C" without "B" becomes "^A^C", which the
        // tokenizing readers still split into A and C, and removing the last entry stores "".
        StringBuilder preferenceCurrencyFavoriteUpdated = new StringBuilder();

        preferenceCurrencyFavorite2ea = prefsDefault.getString("PREFERENCE_CURRENCY_FAVORITE_2EA", "");
        Logger.d(LOG_TAG1, LOG_TAG2, "deleteFavoriteList() - preferenceCurrencyFavorite2ea : " + preferenceCurrencyFavorite2ea);

        StringTokenizer strTokenizer = new StringTokenizer(preferenceCurrencyFavorite2ea, "^");

        while (strTokenizer.hasMoreElements()) {
            String temp = strTokenizer.nextToken();
            if (!temp.equals(testString)) {
                preferenceCurrencyFavoriteUpdated.append("^").append(temp);
            }
        }

		/*
		 * 해당 즐겨찾기 2개 배열 저장함 (SharedPreferences)
		 */
        SharedPreferences.Editor editPreferences = prefsDefault.edit();
        editPreferences.putString("PREFERENCE_CURRENCY_FAVORITE_2EA", preferenceCurrencyFavoriteUpdated.toString());
        editPreferences.apply();

    }

    /*
  	 * 즐겨찾기 목록 추출함
  	 */
    public String[] getFavoriteList() {

        // Returns a single empty string when nothing is stored, so the list dialog shows one blank
        // row; choosing it gives no ">" parts and the resulting index error is caught there.
        String[] stringFavoriteList = {""};

        preferenceCurrencyFavorite2ea = prefsDefault.getString("PREFERENCE_CURRENCY_FAVORITE_2EA", "");
        Logger.d(LOG_TAG1, LOG_TAG2, "getFavoriteList() - preferenceCurrencyFavorite2ea : " + preferenceCurrencyFavorite2ea);

        if (!preferenceCurrencyFavorite2ea.isEmpty()) {

            StringTokenizer strTokenizer = new StringTokenizer(preferenceCurrencyFavorite2ea, "^");
            int count = strTokenizer.countTokens();
            stringFavoriteList = new String[count];
            int nTabCount = 0;

            while (strTokenizer.hasMoreElements()) {
                String temp = strTokenizer.nextToken();
                stringFavoriteList[nTabCount] = temp;
                nTabCount++;
            }
        }

        return stringFavoriteList;
    }

    /*
  	 * 즐겨찾기 목록 다른 화면으로 갈때
  	 */
    public void goToFavoriteList() {

        // Tapping an entry splits it on ">" and moves both spinners to those codes; the selection
        // callbacks then save the pair and redraw. The buttons open modifyFavoriteList, clear
        // everything, or close.
        AlertDialog.Builder dialog_list = new AlertDialog.Builder(requireActivity());
        final String[] stringFavoriteList = getFavoriteList();

        dialog_list.setTitle(R.string.text_favorite_list);
        dialog_list.setIcon(R.drawable.ic_star_48px);

        dialog_list.setItems(stringFavoriteList, (dialog, item) -> {
            Toast.makeText(requireActivity(), stringFavoriteList[item], Toast.LENGTH_SHORT).show();
            try {
                // An entry without ">" yields one token, so the B lookup fails with an index error
                // that is logged, after spinner A has already moved.
                StringTokenizer strTokenizer = new StringTokenizer(stringFavoriteList[item], ">");
                int count = strTokenizer.countTokens();
                String[] favoritTab = new String[count];
                int nTabCount = 0;

                while (strTokenizer.hasMoreElements()) {
                    String temp = strTokenizer.nextToken();
                    favoritTab[nTabCount] = temp;
                    nTabCount++;
                }

                mSpinner[ITEM_A].setSelection(m_DB.GetCurrencyPosition(favoritTab[0]));
                mSpinner[ITEM_B].setSelection(m_DB.GetCurrencyPosition(favoritTab[1]));

            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }

        })

                .setPositiveButton(R.string.text_modify, (dialog, which) -> modifyFavoriteList())

                .setNeutralButton(R.string.text_clear_all, (dialog, which) -> clearAllFavoriteList("1"))

                .setNegativeButton(R.string.text_close, (dialog, which) -> {
                });

        AlertDialog alert = dialog_list.create();
        alert.show();

    }

    /*
  	 * 즐겨찾기 목록 삭제를 위한 다중선택 및 수정 가능
  	 */
    public void modifyFavoriteList() {

        // Shows the favorites as a multiple-choice list; checked positions collect in
        // selectedItems, and Delete removes those entries by text and then reopens this dialog on
        // the shortened list.
        AlertDialog.Builder dialog_list = new AlertDialog.Builder(requireActivity());
        final String[] stringFavoriteList = getFavoriteList();
        boolean[] selectedItem = new boolean[stringFavoriteList.length];
        final ArrayList<Integer> selectedItems = new ArrayList<>();

        dialog_list.setTitle(R.string.text_favorite_modify);
        dialog_list.setIcon(R.drawable.ic_border_color_48px);

        dialog_list.setMultiChoiceItems(stringFavoriteList, selectedItem, (dialog, item, isChecked) -> {
            Toast.makeText(requireActivity(), stringFavoriteList[item], Toast.LENGTH_SHORT).show();
            Logger.d(LOG_TAG1, LOG_TAG2, "modifyFavoriteList() - onClick() item, checked : " + item + "," + isChecked);

            if (isChecked) {
                selectedItems.add(item);
            } else if (selectedItems.contains(item)) {
                // Integer.valueOf makes this remove the matching value rather than the element at
                // index item, which would remove the wrong position.
                selectedItems.remove(Integer.valueOf(item));
            }
        })

                .setPositiveButton(R.string.text_delete, (dialog, which) -> {
                    // Entries are deleted by their text, so earlier deletions do not shift the
                    // targets of later ones.
                    for (int i = 0; i < selectedItems.size(); i++)
                        deleteFavoriteList(stringFavoriteList[selectedItems.get(i)]);
                    modifyFavoriteList();
                })

                .setNegativeButton(R.string.text_close, (dialog, which) -> {
                    Logger.d(LOG_TAG1, LOG_TAG2, "modifyFavoriteList() - setPositiveButton() item : " + which);
                    goToFavoriteList();
                });

        AlertDialog alert = dialog_list.create();
        alert.show();
    }

    /*
     * 즐겨찾기 제어 끝
     */

    @Override
    public void onStart() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onStart()");
        super.onStart();
    }

    @Override
    public void onResume() {
        // Casts the host to MainActivity without a check, so this fragment must live in that
        // activity; only the title calls are guarded by the try.
        Logger.d(LOG_TAG1, LOG_TAG2, "onResume()");
        super.onResume();

        ((MainActivity) requireActivity()).setDrawerMenuChecked(R.id.left_main_menu_12);

        // Firebase Analytics 연동
        FirebaseAnalyticsManager.getInstance(requireContext()).logScreenView("ACC_ExchageAdjustmentFragment", "ACC_ExchageAdjustmentFragment");

        try {
            ((MainActivity) requireActivity()).setActionBarTitleNum(11);
            ((MainActivity) requireActivity()).setActionBarSubTitleClear();
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

        // The chart and message view are found through the activity on every resume and receive a
        // fresh value listener; disabling viewport calculation leaves sizing to resetViewport.
        chart = requireActivity().findViewById(R.id.chart);
        chart.setOnValueTouchListener(new ValueTouchListener()); // 값 클릭 이벤트 초기화
        chart.setViewportCalculationEnabled(false);

        textMessage = requireActivity().findViewById(R.id.textMessage);
        textMessage.setVisibility(View.GONE);

        // Must run before showTable, which reads preferenceDigits and the separators this sets;
        // settings changed elsewhere are picked up on each resume.
        computeCustomCalc();

        listView.setBackgroundColor(Color.WHITE);
        listView.setLayoutAnimation(controller);

        if (bannerAdManager != null) bannerAdManager.resume();
    }

    @Override
    public void onPause() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onPause()");
        // The banner is paused before the superclass call so ad work stops as the fragment leaves
        // the foreground.
        if (bannerAdManager != null) {
            bannerAdManager.pause();
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onSaveInstanceState()");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onStop()");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onDestroyView()");
        // Disposing the fetch keeps its callback from touching views of a destroyed layout;
        // clearing bannerAdManager lets the next onViewCreated create a new manager for the new
        // container.
        if (backgroundtask != null) {
            backgroundtask.dispose();
        }
        if (bannerAdManager != null) {
            bannerAdManager.destroy();
            bannerAdManager = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onDetach()");
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onDestroy()");

        // After onDestroyView has cleared the field this finds null and does nothing; it only acts
        // if the view was never destroyed first.
        if (bannerAdManager != null) {
            bannerAdManager.destroy();
        }

        super.onDestroy();
    }

    /**
     * Resolves the grouping size and symbols used for display. Unless custom formatting is on, the
     * locale's values are used. With it on, grouping "0" means 1000 (no visible grouping below
     * 1001 digits), "1" the locale size, and anything else a parsed number; group symbol "0" means
     * none, "1" the locale's, and anything else the text itself; decimal "1" means the locale's,
     * and anything else the text itself.
     */
    private void computeCustomCalc() {
        int nGroupingSize = 3;

        preferenceCalcUseCustom = prefsDefault.getBoolean("PREFERENCE_CALC_USE_CUSTOM", false);

        preferenceCalcGroupingSize = prefsDefault.getString("PREFERENCE_CALC_GROUPING_SIZE", "1");
        preferenceCalcGroupSymbol = prefsDefault.getString("PREFERENCE_CALC_GROUP_SYMBOL", "1");
        preferenceCalcDecimalSymbol = prefsDefault.getString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1");

        preferenceDigits = prefsDefault.getString("PREFERENCE_DIGITS", "5");

        char dfs01 = ',';
        char dfs02 = '.';

        try {
            // If the default instance is not a DecimalFormat, the cast throws and the defaults ','
            // '.' and 3 remain.
            DecimalFormat nf = (DecimalFormat) DecimalFormat.getInstance();
            dfs01 = nf.getDecimalFormatSymbols().getGroupingSeparator();
            dfs02 = nf.getDecimalFormatSymbols().getDecimalSeparator();
            nGroupingSize = nf.getGroupingSize();
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

        if (!preferenceCalcUseCustom) {
            mGroupingSize = nGroupingSize;
            mGroupSeperator = Character.toString(dfs01);
            mDecimalSeperator = Character.toString(dfs02);
        } else {
            if (preferenceCalcGroupingSize.equals("0")) {
                mGroupingSize = Integer.parseInt("1000");
            } else if (preferenceCalcGroupingSize.equals("1")) {
                mGroupingSize = nGroupingSize;
            } else {
                mGroupingSize = Integer.parseInt(preferenceCalcGroupingSize);
            }

            if (preferenceCalcGroupSymbol.equals("0")) {
                mGroupSeperator = "";
            } else if (preferenceCalcGroupSymbol.equals("1")) {
                mGroupSeperator = Character.toString(dfs01);
            } else {
                mGroupSeperator = preferenceCalcGroupSymbol;
            }

            if (preferenceCalcDecimalSymbol.equals("1")) {
                mDecimalSeperator = Character.toString(dfs02);
            } else {
                mDecimalSeperator = preferenceCalcDecimalSymbol;
            }
        }

        // Equal symbols would make numbers unreadable, so both revert to the locale's and the
        // preference codes are stored back as "1". Example: custom "." for both becomes the locale
        // pair.
        if (mGroupSeperator.equals(mDecimalSeperator)) {
            mGroupSeperator = Character.toString(dfs01);
            mDecimalSeperator = Character.toString(dfs02);

            SharedPreferences.Editor localEditor = prefsDefault.edit();
            localEditor.putString("PREFERENCE_CALC_GROUP_SYMBOL", "1");
            localEditor.putString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1");
            localEditor.apply();
        }

        // These two are constant: "." is how raw number strings mark decimals before display, and
        // "$" is the temporary marker getRealNumber needs.
        mDecimalSeperatorFix = ".";
        mDecimalSeperatorTemp = "$";

    }

    /**
     * Groups the integer part of a number already in display form. Example with "," groups of 3
     * and "." decimal: "-1234567.5" loses its sign, splits into "1234567" and "5", is reversed to
     * "7654321", chunked as "765,432,1", reversed to "1,234,567", and returned as "-1,234,567.5".
     * Text containing "E" is returned unchanged.
     */
    private String getGroupingNumber(String text) {
        int i = 0;
        String[] arrayOfString01 = {"", ""};
        String[] arrayOfString02 = {"", ""};
        String strSign = "";

        if (text.contains("E")) {
            return text;
        }

        int numberSize = text.length();
        // text must not be empty, since charAt(0) throws on an empty string.
        char firstChar = text.charAt(0);
        String tempString = text;

        if (firstChar == '-') {
            tempString = text.subSequence(1, numberSize).toString();
            strSign = "-";
        }

        // The split uses each character of mDecimalSeperator as a delimiter and fills a two-slot
        // array, so the text may hold at most one decimal part.
        StringTokenizer strTokenizer = new StringTokenizer(tempString, mDecimalSeperator);

        int j = 0;
        while (strTokenizer.hasMoreElements()) {
            arrayOfString01[j] = strTokenizer.nextToken();
            j++;
        }

        String str4 = "";

        // After the loop the tokenizer has no tokens left, so this test rests on text.contains.
        // "5." takes this branch with an empty decimal part and comes back as "5.".
        if (text.contains(mDecimalSeperator) || (strTokenizer.countTokens() > 1)) {
            arrayOfString02[0] = getRealNumber(arrayOfString01[0]);
            arrayOfString02[1] = arrayOfString01[1];

            str4 = mDecimalSeperator + arrayOfString02[1];
        } else {
            arrayOfString02[0] = getRealNumber(tempString);
        }

        StringBuilder str5 = new StringBuilder();

        // Walks the reversed digits in steps of mGroupingSize and writes a separator after every
        // full group except the last, so no separator leads the result.
        for (i = 0; i < reverseString(arrayOfString02[0]).length(); i += mGroupingSize) {
            if ((i + mGroupingSize) < reverseString(arrayOfString02[0]).length()) {
                str5.append(reverseString(arrayOfString02[0]).substring(i, i + mGroupingSize));
                str5.append(mGroupSeperator);
            } else {
                str5.append(reverseString(arrayOfString02[0]).substring(i));
            }
        }

        str5 = new StringBuilder(reverseString(str5.toString()));

        return strSign + str5 + str4;

    }

    /**
     * The decimal separator is parked on the placeholder before group separators are removed, so a
     * group symbol sharing a character with it cannot erase it. Example with "." groups and ","
     * decimals: "1.234,5" becomes "1.234$5", then "1234$5", then "1234.5".
     */
    private String getRealNumber(String paramString) {

        paramString = paramString.replace(mDecimalSeperator, mDecimalSeperatorTemp);
        paramString = paramString.replace(mGroupSeperator, "");
        paramString = paramString.replace(mDecimalSeperatorTemp, mDecimalSeperatorFix);

        return paramString;
    }

    private String reverseString(String source) {
        return new StringBuffer(source).reverse().toString();
    }

    /**
     * Refetches with the stored period, then stops the spinner at once; because the fetch is
     * asynchronous the indicator does not wait for the data.
     */
    @Override
    public void onRefresh() {

        drawCurrencyChart(CurrencyA, CurrencyB, "x", mShowSize);

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mSwipeRefreshLayout.setRefreshing(false);
    }
}
