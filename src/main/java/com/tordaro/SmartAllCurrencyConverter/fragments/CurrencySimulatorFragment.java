/*
 * Shows a past exchange-rate chart for two chosen currencies, with a table that multiplies each
 * day's rate by an amount the user types. Spinner picks, the period buttons, the amount field,
 * swipe refresh and favorite picks all lead to drawCurrencyChart. It saves the choice to default
 * SharedPreferences and starts a background fetch of a JSON rate series. The parsed fields are
 * then read on the main thread to build chart values, lines, viewport and table rows, in that
 * order. Favorite pairs are kept as one "^"-separated preference string that is edited through
 * dialogs. Number separators come from the locale or from custom preferences, loaded in onResume
 * into static fields that the table formatting reads.
 */
package com.tordaro.SmartAllCurrencyConverter.fragments;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Acts as its own click listener for the three period buttons and the simulate button, and as the
 * swipe-refresh listener; table rows reach the screen through setListAdapter in showSimulator.
 */
public class CurrencySimulatorFragment extends ListFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String LOG_TAG1 = "CurrencySimulatorFragment";
    private static final String LOG_TAG2 = "ACC";

    /**
     * Menu item ids passed to Menu.add and matched in onMenuItemSelected; each must differ from
     * the others so the if-chain picks exactly one branch.
     */
    private static final int MENU_CHART_POINT = 12002;
    private static final int MENU_CHART_CUBIC_CURVE = 12003;
    private static final int MENU_CHART_FILL_AREA = 12004;
    private static final int MENU_FAVORITE_LIST = 9;
    private static final int MENU_ADD_TO_FAVORITE = 8;
    private static final int MENU_RECOMMEND = 1008;
    private static final int MENU_REMOVE_ADS = 11002;
    private static final int MENU_CURRENCY_SUPPORT_INFO = 1121;

    /**
     * Indices into mSpinner and mSelectedCurrency: ITEM_A is the "from" side and ITEM_B the "to"
     * side. Being chars, they widen to int when used as array indices.
     */
    private static final char ITEM_A = 0;
    private static final char ITEM_B = 1;

    private FrameLayout adContainerView;
    private AdmobBannerManager bannerAdManager;

    /**
     * The spinner listener writes currency codes into mSelectedCurrency and copies them into
     * CurrencyA and CurrencyB, which every drawCurrencyChart call uses.
     */
    private final Spinner[] mSpinner = {null, null};
    private final String[] mSelectedCurrency = {" ", " "};
    private CurrencyConverterDB m_DB;

    private SharedPreferences prefsDefault;
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

    /**
     * Defaults kept if reading the saved pair throws; onViewCreated copies them back into
     * mSelectedCurrency either way, so the blank placeholders there never survive setup.
     */
    String CurrencyA="USD", CurrencyB="EUR";

    /**
     * Written from the server reply by getJsonText on an io thread and read on the main thread
     * once the Single completes; jsuccess must equal "true" for the chart and table to be rebuilt.
     */
    String jsuccess="", jtype="", jfrom="", jto="", jdate="", jperiod="",
            jchart_title="", jchart_subtitle="";
    String yesterday;
    /**
     * Rates and integer keys from the last reply that parsed in full; both arrays and
     * numberOfTotal are replaced together, only after every entry has parsed.
     */
    float[] yValues;
    int[] xValues;
    LayoutAnimationController controller;
    ListView listView;

    boolean preferenceSimulatorPoint;
    boolean preferenceSimulatorCubicCurve;
    boolean preferenceSimulatorFillArea;

    /**
     * Built by generateValues: one row of rates in reply order plus one display label per point in
     * days. generateData, showSimulator and the value toast all index into these.
     */
    float[][] dataNumbersTab;
    String[] days;
    Float[] floatDays;

    SwipeRefreshLayout mSwipeRefreshLayout;
    TextView textMessage;
    View itemView;

    private FontFitEditText editText01;
    private Button buttonPeriod01, buttonPeriod02, buttonPeriod03;
    private LineChartView chart;

    /**
     * Static, so every instance shares the separators last loaded by computeCustomCalc.
     * getGroupingNumber and getRealNumber need them set before showSimulator runs.
     */
    static String preferenceCalcGroupingSize;
    static String preferenceCalcGroupSymbol;
    static String preferenceCalcDecimalSymbol;
    static boolean preferenceCalcUseCustom;
    static int mGroupingSize;
    static String mGroupSeperator;
    static String mDecimalSeperator;
    static String mDecimalSeperatorFix;
    static String mDecimalSeperatorTemp;
    static String preferenceDigits;

    InputMethodManager inputMethodManager;

    /**
     * mShowPeroid is the period sent with the request and used to highlight a period button;
     * drawCurrencyChart sets it and saves it back to preferences.
     */
    String mShowPeroid;
    String mShowSize;

    String preferenceSimulatorValue;
    String preferenceSimulatorPeroid;
    String preferenceSimulatorSize;

    /**
     * Lets the first spinner callback pass without a fetch; see onItemSelected.
     */
    boolean isFirst = true;
    /**
     * Chart options read by generateData; reset puts back these same starting values.
     */
    private int numberOfLines = 1;
    private boolean hasAxes = true;
    private boolean hasAxesNames = true;
    private boolean hasLines = true;
    private boolean hasLabels = true;
    private boolean hasLabelForSelected = true;
    private boolean pointsHaveDifferentColor = false;

    /**
     * Cache of the favorites preference; each favorite method reads it again from preferences
     * before using it.
     */
    String preferenceCurrencyFavorite2ea;
    int numberOfTotal;

    /**
     * The fetch in flight. It is disposed before a new one starts and when the view is destroyed.
     */
    Disposable backgroundtask;


    //region :: Lifecycle Methods ::
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d(LOG_TAG1, LOG_TAG2,"onCreate()");
        super.onCreate(savedInstanceState);

        // Consent state is only logged here; the posted block in onViewCreated decides whether a
        // banner is shown.
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(requireActivity());
        Logger.d(LOG_TAG1, LOG_TAG2,"onCreate() ADS UMP SDK:isGDPR()->" + googleMobileAdsConsentManager.isGDPR(requireActivity()));
        Logger.d(LOG_TAG1, LOG_TAG2,"onCreate() ADS UMP SDK:canRequestAds()->" + googleMobileAdsConsentManager.canRequestAds());
        Logger.d(LOG_TAG1, LOG_TAG2,"onCreate() ADS UMP SDK:isPrivacyOptionsRequired()->" + googleMobileAdsConsentManager.isPrivacyOptionsRequired());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreateView()");

        // Preferences are loaded here, before onViewCreated, which reads them at once.
        prefsDefault = PreferenceManager.getDefaultSharedPreferences(requireActivity());

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_currency_simulator, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        Logger.d(LOG_TAG1, LOG_TAG2,"onViewCreated()");
        super.onViewCreated(view, savedInstanceState);

        // The menu is registered against the view lifecycle; see setupMenu.
        setupMenu();

        inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // A saved period outside the six known codes falls back to "10d"; the size value is taken
        // as stored.
        preferenceSimulatorPeroid = prefsDefault.getString("PREFERENCE_SIMULATOR_PERIOD", "10d");
        preferenceSimulatorSize = prefsDefault.getString("PREFERENCE_SIMULATOR_SIZE", "m");
        if (!preferenceSimulatorPeroid.equals("10d") && !preferenceSimulatorPeroid.equals("1m") && !preferenceSimulatorPeroid.equals("3m")
                && !preferenceSimulatorPeroid.equals("6m") && !preferenceSimulatorPeroid.equals("1y") && !preferenceSimulatorPeroid.equals("2y"))
            preferenceSimulatorPeroid = "10d";

        mShowPeroid = preferenceSimulatorPeroid;
        mShowSize = preferenceSimulatorSize;

        // Line style flags start from saved preferences; the options menu toggles them later.
        preferenceSimulatorPoint = prefsDefault.getBoolean("PREFERENCE_SIMULATOR_POINT", false);
        preferenceSimulatorCubicCurve = prefsDefault.getBoolean("PREFERENCE_SIMULATOR_CUBIC_CURVE", true);
        preferenceSimulatorFillArea = prefsDefault.getBoolean("PREFERENCE_SIMULATOR_FILL_AREA", true);

        m_DB = new CurrencyConverterDB(requireActivity());
        mSpinner[ITEM_A] = requireView().findViewById(R.id.SpinnerCurrencyA);
        mSpinner[ITEM_B] = requireView().findViewById(R.id.SpinnerCurrencyB);

        // One adapter serves both spinners, so a position from m_DB.GetCurrencyPosition means the
        // same currency in either spinner.
        SpinnerListAdapter SpinnerAdapterA = new SpinnerListAdapter(requireActivity(), "STATIC", CurrencyConverterDB.currency_name, CurrencyConverterDB.currency_icon, CurrencyConverterDB.currency_code);

        for (int i = 0; i < 2; i++) {
            mSpinner[i].setAdapter(SpinnerAdapterA);
            // The listener is attached before setSelection is called further down, so restoring
            // the saved pair goes through the listener.
            mSpinner[i].setOnItemSelectedListener(selectedListener_Currency);
        }

        //Load Current Selected C/D
        try {
            // If reading throws, CurrencyA and CurrencyB keep "USD" and "EUR", and the lines after
            // the catch copy them into mSelectedCurrency.
            mSelectedCurrency[ITEM_A] = prefsDefault.getString("PREFERENCE_SEL_CURRENCYA", "USD");
            mSelectedCurrency[ITEM_B] = prefsDefault.getString("PREFERENCE_SEL_CURRENCYB", "EUR");
            Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_A]:" + mSelectedCurrency[ITEM_A]);
            Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_B]:" + mSelectedCurrency[ITEM_B]);
            CurrencyA = mSelectedCurrency[ITEM_A];
            CurrencyB = mSelectedCurrency[ITEM_B];
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2,e);
        }
        //Used Backup
        mSelectedCurrency[ITEM_A] = CurrencyA;
        mSelectedCurrency[ITEM_B] = CurrencyB;
        Logger.d(LOG_TAG1, LOG_TAG2,"mSelectedCurrency[ITEM_A] oncreate():" + mSelectedCurrency[ITEM_A]);
        Logger.d(LOG_TAG1, LOG_TAG2,"mSelectedCurrency[ITEM_B] oncreate():" + mSelectedCurrency[ITEM_B]);

        buttonPeriod01 = requireView().findViewById(R.id.buttonPeriod01);
        buttonPeriod02 = requireView().findViewById(R.id.buttonPeriod02);
        buttonPeriod03 = requireView().findViewById(R.id.buttonPeriod03);

        editText01 = requireView().findViewById(R.id.editText01);
        CustomNumberFormatter.setupNumberFormatter(editText01);

        // Done key: reformats the typed amount with locale grouping, then refetches with the saved
        // period ("x") and hides the keyboard. Example where ',' groups and '.' is the decimal
        // mark: "1234.5" parses to 1234.5 and is shown as "1,234.5". A default NumberFormat keeps
        // at most three fraction digits when formatting, so "1.23456" is shown as "1.235".
        editText01.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                try {
                    String inputText = ((Objects.requireNonNull(editText01.getText())).toString().trim());
                    if (!inputText.isEmpty()) {
                        //Android 시스템의 로컬 설정에 맞는 숫자 파서 사용
                        NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
                        nf.setGroupingUsed(true); // 쉼표 제거 방지
    
                        Number number = nf.parse(inputText);
                        // Going through Number.toString keeps the parsed Long or Double text as
                        // is; a whole number parses to a Long and gives a BigDecimal with no
                        // fraction.
                        BigDecimal bigDecimalValue = new BigDecimal(number.toString());
                        Logger.d(LOG_TAG1, LOG_TAG2, "Parsed BigDecimal: " + bigDecimalValue);
    
                        // 콤마 포함 형식으로 다시 표시
                        String formatted = nf.format(bigDecimalValue);
                        editText01.setText(formatted);
                    }
                } catch (Exception e) {
                    // Text with no leading number, such as letters only, makes parse throw; the
                    // field becomes "0" and the fetch below still runs.
                    Logger.e(LOG_TAG1, LOG_TAG2, "EditorAction parse error", e);
                    editText01.setText("0");
                }
    
                drawCurrencyChart(CurrencyA, CurrencyB, "x", mShowSize);
                inputMethodManager.hideSoftInputFromWindow(requireView().getWindowToken(), 0);
                return true;
            }
            return false;
        });

        // Restores the last amount; showSimulator saves the field text each time it builds the
        // table.
        preferenceSimulatorValue = prefsDefault.getString("PREFERENCE_SIMULATOR_VALUE", "1");
        editText01.setText(preferenceSimulatorValue);

        Button buttonSimulation = requireView().findViewById(R.id.buttonSimulation);
        buttonPeriod01.setOnClickListener(this);
        buttonPeriod02.setOnClickListener(this);
        buttonPeriod03.setOnClickListener(this);
        buttonSimulation.setOnClickListener(this);

        // Setting the selection after the listener is attached lets the listener store the codes
        // and, after its first callback, start a fetch.
        mSpinner[ITEM_A].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_A]));
        mSpinner[ITEM_B].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_B]));

        Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_A] onStart(): " + mSelectedCurrency[ITEM_A]);
        Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_B] onStart(): " + mSelectedCurrency[ITEM_B]);

        // ListFragment fills the ListView with id android.R.id.list from setListAdapter.
        listView = requireView().findViewById(android.R.id.list);//ListView 추가(adapter가 ListView에 붙게 됨)
        mSwipeRefreshLayout = requireView().findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Rows fade in over 50 ms while sliding down from one row height above over 100 ms; the
        // 0.5 delay starts each row half an animation length after the one before. onResume
        // attaches this controller to the list.
        AnimationSet set = new AnimationSet(true);

        Animation animation1 = new AlphaAnimation(0.0f, 1.0f);
        animation1.setDuration(50);
        set.addAnimation(animation1);

        Animation animation2 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f
        );
        animation2.setDuration(100);
        set.addAnimation(animation2);

        controller = new LayoutAnimationController(set, 0.5f);

        adContainerView = requireView().findViewById(R.id.ad_view_container);

        // Runs on a later pass of the UI queue, after this method returns. The banner manager is
        // created once per view; after the ad-free purchase the container is hidden instead.
        adContainerView.post(() -> {
            if (bannerAdManager == null) {
                bannerAdManager = new AdmobBannerManager(this, adContainerView, "ca-app-pub-0000000000000000/0000000000");
            }

            if (!bannerAdManager.isAdFreePurchased()) {
                adContainerView.setVisibility(View.VISIBLE);
                bannerAdManager.showBannerIfAllowed();
                try {
                    Logger.d(LOG_TAG1, LOG_TAG2,"UMP SDK:isGDPR() -> " + googleMobileAdsConsentManager.isGDPR(requireContext()));
                    Logger.d(LOG_TAG1, LOG_TAG2,"UMP SDK:canRequestAds() -> " + googleMobileAdsConsentManager.canRequestAds());
                    Logger.d(LOG_TAG1, LOG_TAG2,"UMP SDK:isPrivacyOptionsRequired() -> " + googleMobileAdsConsentManager.isPrivacyOptionsRequired());
                } catch (Exception e) {
                    Logger.e(LOG_TAG1, LOG_TAG2,"UMP Consent 정보 확인 중 오류", e);
                }
            } else {
                adContainerView.setVisibility(View.GONE);
                Logger.d(LOG_TAG1, LOG_TAG2,"IN-APP-BILLING: 광고 제거 인앱 결제 상태 - 광고 숨김 처리");
            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Nothing extra goes into the bundle; the pair, period, amount and chart flags all come
        // back from preferences instead.
        Logger.d(LOG_TAG1, LOG_TAG2,"onSaveInstanceState()");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        Logger.d(LOG_TAG1, LOG_TAG2,"onStart()");
        super.onStart();
    }

    @Override
    public void onResume() {
        Logger.d(LOG_TAG1, LOG_TAG2,"onResume()");
        super.onResume();

        ((MainActivity) requireActivity()).setDrawerMenuChecked(R.id.left_main_menu_11);

        FirebaseAnalyticsManager.getInstance(requireContext()).logScreenView("ACC_CurrencySimulatorFragment", "ACC_CurrencySimulatorFragment");

        // The chart and message views are looked up from the activity on every resume; reset,
        // resetViewport, generateData and the fetch callback all use these references. With
        // viewport calculation off, the chart keeps the viewport that resetViewport sets instead
        // of deriving one from the data.
        chart = requireActivity().findViewById(R.id.chart);
        chart.setOnValueTouchListener(new ValueTouchListener());
        chart.setViewportCalculationEnabled(false);

        textMessage = requireActivity().findViewById(R.id.textMessage);
        textMessage.setVisibility(View.GONE);

        // Separator and digit settings are reloaded on every resume, so settings changed elsewhere
        // apply to the next table.
        computeCustomCalc();

        try {
            ((MainActivity) requireActivity()).setActionBarTitleNum(10);
            ((MainActivity) requireActivity()).setActionBarSubTitleClear();
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2,e);
        }

        // list background
        listView.setBackgroundColor(Color.WHITE);
        listView.setLayoutAnimation(controller);

        // The banner manager exists only once the block posted in onViewCreated has run, so it can
        // still be null on the first resume.
        if (bannerAdManager != null) {
            bannerAdManager.resume();
        }

    }

    @Override
    public void onPause() {
        Logger.d(LOG_TAG1, LOG_TAG2,"onPause()");
        if( bannerAdManager != null) {
            bannerAdManager.pause();
        }

        super.onPause();
    }

    @Override
    public void onStop() {
        Logger.d(LOG_TAG1, LOG_TAG2,"onStop()");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onDestroyView()");
        // Disposing the pending fetch stops its main-thread callback from touching views that no
        // longer exist.
        if (backgroundtask != null) {
            backgroundtask.dispose();
        }
        if (bannerAdManager != null) {
            bannerAdManager.destroy();
            // Setting the manager to null stops onDestroy from destroying it a second time and
            // lets a new view create a fresh one.
            bannerAdManager = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onDestroy()");
        if (bannerAdManager != null) {
            bannerAdManager.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Logger.d(LOG_TAG1, LOG_TAG2,"onDetach()");
        super.onDetach();
    }
    //endregion

    private void setupMenu()
    {
        // onCreateMenu runs again after each invalidateOptionsMenu call from the spinner listener,
        // so the add-to-favorite title always shows the current pair.
        MenuProvider menuProvider = new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                menu.clear();

                String favoriteList = mSelectedCurrency[ITEM_A].toUpperCase() + ">" + mSelectedCurrency[ITEM_B].toUpperCase();

                menu.add(Menu.NONE, MENU_CURRENCY_SUPPORT_INFO, Menu.NONE, CommonUtils.stringFirstUpper(getString(R.string.title_exchange_list))).setIcon(R.drawable.ic_list_alt_32px).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menu.add(Menu.NONE, MENU_ADD_TO_FAVORITE, Menu.NONE, CommonUtils.stringFirstUpper(getString(R.string.text_favorite_add)) + " [ " + favoriteList + " ]");
                menu.add(Menu.NONE, MENU_FAVORITE_LIST, Menu.NONE, CommonUtils.stringFirstUpper(getString(R.string.text_favorite_list)));
                menu.add(Menu.NONE, MENU_CHART_POINT, Menu.NONE, CommonUtils.stringFirstUpper(getString(R.string.text_chart_point))).setCheckable(true);
                menu.add(Menu.NONE, MENU_CHART_CUBIC_CURVE, Menu.NONE, CommonUtils.stringFirstUpper(getString(R.string.text_chart_cubic_curve))).setCheckable(true);
                menu.add(Menu.NONE, MENU_CHART_FILL_AREA, Menu.NONE, CommonUtils.stringFirstUpper(getString(R.string.text_chart_fill_area))).setCheckable(true);
                menu.add(Menu.NONE, MENU_RECOMMEND, Menu.NONE, CommonUtils.stringFirstUpper(getString(R.string.text_recommend)));
                //불러오기
                String inAppAdsfreePurchaseState = prefsDefault.getString("IN_APP_ADSFREE_PURCHASE_STATE", "NULL");
                Logger.d(LOG_TAG1, LOG_TAG2,"IN-APP-BILLING: - inAppAdsfreePurchaseState : " + inAppAdsfreePurchaseState);
                // The remove-ads entry is hidden only when the saved purchase state is exactly
                // "0"; the default "NULL" and any other value show it.
                if (!(inAppAdsfreePurchaseState.equals("0"))) {
                    //아직 광고제거 구매하지 않음.
                    menu.add(Menu.NONE, MENU_REMOVE_ADS, Menu.NONE, CommonUtils.stringFirstUpper(getString(R.string.text_menu_remove_ads)));
                }

                try {
                    // These locals shadow the fields of the same name; they only set the check
                    // marks, and onMenuItemSelected changes the fields.
                    boolean preferenceSimulatorPoint = prefsDefault.getBoolean("PREFERENCE_SIMULATOR_POINT", false);
                    menu.findItem(MENU_CHART_POINT).setChecked(preferenceSimulatorPoint);
                } catch (Exception e) {
                    // 아무 작업도 수행하지 않음
                }
                try {
                    boolean preferenceSimulatorCubicCurve = prefsDefault.getBoolean("PREFERENCE_SIMULATOR_CUBIC_CURVE", true);
                    menu.findItem(MENU_CHART_CUBIC_CURVE).setChecked(preferenceSimulatorCubicCurve);
                } catch (Exception e) {
                    // 아무 작업도 수행하지 않음
                }
                try {
                    boolean preferenceSimulatorFillArea = prefsDefault.getBoolean("PREFERENCE_SIMULATOR_FILL_AREA", true);
                    menu.findItem(MENU_CHART_FILL_AREA).setChecked(preferenceSimulatorFillArea);
                } catch (Exception e) {
                    // 아무 작업도 수행하지 않음
                }
            }
            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Handle item selection
                if (menuItem.getItemId() == MENU_REMOVE_ADS) {
                    Intent i = new Intent(requireActivity(), InAppPurchaseActivity.class);
                    startActivity(i);
                    return true;
                } else if (menuItem.getItemId() == MENU_CHART_POINT) {
                    // Each style toggle flips its check mark, saves it and rebuilds the lines from
                    // the data already held; before any data exists, generateData fails inside its
                    // own catch and the chart stays as it is.
                    try {
                        menuItem.setChecked(!menuItem.isChecked());
                        preferenceSimulatorPoint = menuItem.isChecked();
                        SharedPreferences.Editor prefsEditor = prefsDefault.edit();
                        prefsEditor.putBoolean("PREFERENCE_SIMULATOR_POINT", preferenceSimulatorPoint);
                        prefsEditor.apply();
                        generateData();
                    } catch (Exception e) {
                        // 아무 작업도 수행하지 않음
                    }
                    return true;
                } else if (menuItem.getItemId() == MENU_CHART_CUBIC_CURVE) {
                    try {
                        menuItem.setChecked(!menuItem.isChecked());
                        preferenceSimulatorCubicCurve = menuItem.isChecked();
                        SharedPreferences.Editor prefsEditor = prefsDefault.edit();
                        prefsEditor.putBoolean("PREFERENCE_SIMULATOR_CUBIC_CURVE", preferenceSimulatorCubicCurve);
                        prefsEditor.apply();
                        generateData();
                    } catch (Exception e) {
                        // 아무 작업도 수행하지 않음
                    }
                    return true;
                } else if (menuItem.getItemId() == MENU_CHART_FILL_AREA) {
                    try {
                        menuItem.setChecked(!menuItem.isChecked());
                        preferenceSimulatorFillArea = menuItem.isChecked();
                        SharedPreferences.Editor prefsEditor = prefsDefault.edit();
                        prefsEditor.putBoolean("PREFERENCE_SIMULATOR_FILL_AREA", preferenceSimulatorFillArea);
                        prefsEditor.apply();
                        generateData();
                    } catch (Exception e) {
                        // 아무 작업도 수행하지 않음
                    }
                    return true;
                } else if (menuItem.getItemId() == MENU_RECOMMEND) {
                    SmartAppsUtils.linkAppShare(requireActivity());
                    return true;
                } else if (menuItem.getItemId() == MENU_ADD_TO_FAVORITE) {
                    addToFavoriteList();
                    return true;
                } else if (menuItem.getItemId() == MENU_FAVORITE_LIST) {
                    goToFavoriteList();
                    return true;
                } else if (menuItem.getItemId() == MENU_CURRENCY_SUPPORT_INFO) {
                    Intent i = new Intent(requireActivity(), CurrencySupportInfoActivity.class);
                    startActivity(i);
                    return true;
                }
                return false;
            }
        };
        // The provider is shown only while the view lifecycle is at least RESUMED and is removed
        // together with the view.
        requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }

    /**
     * Favorites are one preference string of "FROM>TO" entries joined by "^", e.g.
     * "USD>EUR^GBP>JPY"; a new pair is appended only when no stored entry matches it exactly.
     */
    public void addToFavoriteList() {
        String newFavorite = mSelectedCurrency[ITEM_A].toUpperCase() + ">" + mSelectedCurrency[ITEM_B].toUpperCase();
        if (checkFavoriteList(newFavorite)) {
            preferenceCurrencyFavorite2ea = prefsDefault.getString("PREFERENCE_CURRENCY_FAVORITE_2EA", "");
            String newValue;
            if (preferenceCurrencyFavorite2ea.isEmpty()) {
                newValue = newFavorite;
            } else {
                newValue = preferenceCurrencyFavorite2ea + "^" + newFavorite;
            }
            //불러오기(저장하기)
            prefsDefault.edit()
                    .putString("PREFERENCE_CURRENCY_FAVORITE_2EA", newValue)
                    .apply();
            Toast.makeText(requireActivity(), R.string.text_added, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(requireActivity(), R.string.text_duplicated, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true when the pair may be added: the list is empty, or no "^"-separated token equals
     * it. Matching is case-sensitive, and callers pass upper-case codes.
     */
    public boolean checkFavoriteList(String newFavorite) {
        preferenceCurrencyFavorite2ea = prefsDefault.getString("PREFERENCE_CURRENCY_FAVORITE_2EA", "");
        Logger.d(LOG_TAG1, LOG_TAG2,"checkFavoriteList() - preferenceCurrencyFavorite2ea : " + preferenceCurrencyFavorite2ea);
        if (preferenceCurrencyFavorite2ea.isEmpty()) {
            return true;
        } else {
            StringTokenizer st = new StringTokenizer(preferenceCurrencyFavorite2ea, "^");
            while(st.hasMoreElements() ) {
                String item = st.nextToken();
                if (item.equals(newFavorite)) {
                    return false;
                }
            }
        }

        return true;
    }

    public void clearAllFavoriteList(String arg) {
        // Only the argument "1" clears the list; any other value just shows a "..." toast.
        if (arg.equals("1")) {
            //불러오기(저장하기)
            prefsDefault.edit()
                    .putString("PREFERENCE_CURRENCY_FAVORITE_2EA", "")
                    .apply();
            Toast.makeText(requireActivity(), R.string.text_cleared, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(requireActivity(), "...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the list without any token equal to the given pair, so all duplicates go at once.
     * The result starts with "^": removing "A>B" from "A>B^C>D" stores "^C>D", and StringTokenizer
     * skips the empty first token, so readers still see only "C>D". If nothing is left, "" is
     * stored.
     */
    public void deleteFavoriteList(String deleteFavorite) {
        String newValue = "";
        StringBuilder newValues = new StringBuilder();
        preferenceCurrencyFavorite2ea = prefsDefault.getString("PREFERENCE_CURRENCY_FAVORITE_2EA", "");
        Logger.d(LOG_TAG1, LOG_TAG2,"deleteFavoriteList() - preferenceCurrencyFavorite2ea : " + preferenceCurrencyFavorite2ea);

        //리스트를 돌면서 해당 favorite을 찾아 지운다.
        StringTokenizer st = new StringTokenizer(preferenceCurrencyFavorite2ea, "^");
        while(st.hasMoreElements() ) {
            newValue = st.nextToken();
            if (!newValue.equals(deleteFavorite)) {
                newValues.append("^").append(newValue);
            }
        }
        //불러오기(저장하기)
        prefsDefault.edit()
                .putString("PREFERENCE_CURRENCY_FAVORITE_2EA", newValues.toString())
                .apply();
    }

    public String[] getFavoriteList() {
        // With no favorites, an array holding one "" is returned, so the dialog shows one blank
        // row rather than an empty list.
        String[] resultList = {""};

        preferenceCurrencyFavorite2ea = prefsDefault.getString("PREFERENCE_CURRENCY_FAVORITE_2EA", "");
        Logger.d(LOG_TAG1, LOG_TAG2,"getFavoriteList() - preferenceCurrencyFavorite2ea : " + preferenceCurrencyFavorite2ea);

        if (preferenceCurrencyFavorite2ea.isEmpty()) {
            return resultList;
        } else {
            //preferenceCurrencyFavorite2ea를 파싱해서 개수를 알아낸다.
            StringTokenizer st = new StringTokenizer(preferenceCurrencyFavorite2ea, "^");
            String[] news = new String[st.countTokens()];
            int i = 0;
            while(st.hasMoreElements() ) {
                news[i++] = st.nextToken();
            }
            resultList = news;
        }
        return resultList;
    }

    public void goToFavoriteList() {
        // Picking a row splits "FROM>TO" and moves both spinners; when a position changes, the
        // spinner listener saves the pair and fetches its chart. The blank row of an empty list
        // has no tokens, so news[0] throws and the error is only logged.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        final String[] favoriteList = getFavoriteList();

        builder.setTitle(R.string.text_favorite_list) // 제목 설정
                .setIcon(R.drawable.ic_star_48px)
                .setItems(favoriteList, (dialog, which) -> {
                    //항목 클릭 이벤트 처리
                    Toast.makeText(requireActivity(), favoriteList[which], Toast.LENGTH_SHORT).show();
                    //선택한 통화 쌍을 스피너에 반영
                    try {
                        StringTokenizer st = new StringTokenizer(favoriteList[which], ">");
                        String[] news = new String[st.countTokens()];
                        int i = 0;
                        while(st.hasMoreElements() ) {
                            news[i++] = st.nextToken();
                        }

                        mSpinner[ITEM_A].setSelection(m_DB.GetCurrencyPosition(news[0]));
                        mSpinner[ITEM_B].setSelection(m_DB.GetCurrencyPosition(news[1]));
                    } catch (Exception e) {
                        Logger.e(LOG_TAG1, LOG_TAG2,e);
                    }

                })
                .setPositiveButton(R.string.text_modify, (dialog, whichButton) -> {
                    // Positive 버튼 이벤트
                    modifyFavoriteList();
                })
                .setNeutralButton(R.string.text_clear_all, (arg0, arg1) -> clearAllFavoriteList("1"))
                .setNegativeButton(R.string.text_close, (dialog, which) -> {
                    //Ignore
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    public void modifyFavoriteList() {
        // Checked row indices are collected in favoriteSelectedItems; unchecking removes the
        // Integer value, not the element at that index. Delete removes each chosen pair by its
        // text and reopens this dialog with the shorter list; Close goes back to the favorites
        // dialog.
        AlertDialog.Builder ab = new AlertDialog.Builder(requireActivity());
        final String[] favoriteList = getFavoriteList();
        boolean[] checkedItems = new boolean[favoriteList.length]; //리스트뷰의 클릭된 아이템을 기억한다.
        final ArrayList<Integer> favoriteSelectedItems = new ArrayList<>(); //선택된 아이템 임시저장 array

        ab.setTitle(R.string.text_favorite_modify);
        ab.setIcon(R.drawable.ic_border_color_48px);
        ab.setMultiChoiceItems(favoriteList, checkedItems,
                (DialogInterface dialog, int whichButton, boolean isChecked) -> {
                    Toast.makeText(requireActivity(), favoriteList[whichButton], Toast.LENGTH_SHORT).show();
                    Logger.d(LOG_TAG1, LOG_TAG2, "modifyFavoriteList() - onClick() item, checked : " + whichButton + "," + isChecked);
                    if (isChecked)
                        favoriteSelectedItems.add(whichButton);
                    else if (favoriteSelectedItems.contains(whichButton))
                        favoriteSelectedItems.remove(Integer.valueOf(whichButton));
                })
                .setPositiveButton(R.string.text_delete,
                        (DialogInterface dialog, int whichButton) -> {
                            for (int i = 0 ; i < favoriteSelectedItems.size() ; i++) {
                                deleteFavoriteList(favoriteList[favoriteSelectedItems.get(i)]);
                            }
                            modifyFavoriteList(); //리스트 갱신해서 다시 뛰운다.
                        })
                .setNegativeButton(R.string.text_close,
                        (DialogInterface dialog, int whichButton) -> {
                            Logger.d(LOG_TAG1, LOG_TAG2,"modifyFavoriteList() - setPositiveButton() item : " + whichButton);
                            goToFavoriteList();
                        });

        AlertDialog ad = ab.create();
        ad.show();
    }

    /**
     * nSelected is set from the spinner that fired, so only that slot of mSelectedCurrency
     * changes; both codes are then written back to preferences together.
     */
    private final AdapterView.OnItemSelectedListener selectedListener_Currency = new AdapterView.OnItemSelectedListener() {
        int nSelected = 0;
        @Override
        public void onItemSelected (AdapterView<?> parent, View view, int position, long id) {
            if (parent.getId() == R.id.SpinnerCurrencyA) {
                nSelected = ITEM_A;
            } else {
                nSelected = ITEM_B;
            }

            Logger.d(LOG_TAG1, LOG_TAG2, "selectedListener_Currency  Current selected item for currency [" + nSelected + "] is " + CurrencyConverterDB.currency_name[position]);

            //선택된 Currency Code를 Preference에 저장
            mSelectedCurrency[nSelected] = CurrencyConverterDB.currency_code[position];
            SharedPreferences.Editor prefsEditor = prefsDefault.edit(); //선택된 C/D를 저장하기 위해 불러오기(에디터모드)를 시작한다.
            prefsEditor.putString("PREFERENCE_SEL_CURRENCYA", mSelectedCurrency[ITEM_A]);
            prefsEditor.putString("PREFERENCE_SEL_CURRENCYB", mSelectedCurrency[ITEM_B]);
            prefsEditor.apply();
            Logger.d(LOG_TAG1, LOG_TAG2,"bitna mSelectedCurrency[ITEM_A] updateCurrencyDisplay():" + mSelectedCurrency[ITEM_A]);
            Logger.d(LOG_TAG1, LOG_TAG2,"bitna mSelectedCurrency[ITEM_B] updateCurrencyDisplay():" + mSelectedCurrency[ITEM_B]);
            //차트를 그린다. (첫 선택 시에는 건너뛴다)
            CurrencyA = mSelectedCurrency[ITEM_A];
            CurrencyB = mSelectedCurrency[ITEM_B];
            requireActivity().invalidateOptionsMenu();
            // Only the very first callback from either spinner skips the fetch. Every later one,
            // including the other spinner's first callback, draws the chart with the current
            // period.
            if (isFirst) {
                isFirst = false;
            } else {
                drawCurrencyChart(CurrencyA, CurrencyB, mShowPeroid, mShowSize);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * type "x" means reuse the period saved in preferences; any other value becomes the new
     * period. The request starts first, then the period buttons are recolored, then period and
     * size are saved.
     */
    private void drawCurrencyChart(String from, String to, String type, String size) {
        Logger.d(LOG_TAG1, LOG_TAG2, "drawCurrencyChart() - CA : " + from);
        Logger.d(LOG_TAG1, LOG_TAG2, "drawCurrencyChart() - CB : " + to);
        Logger.d(LOG_TAG1, LOG_TAG2, "drawCurrencyChart() - period : " + type);
        Logger.d(LOG_TAG1, LOG_TAG2, "drawCurrencyChart() - size : " + size);

        String period = type;
        preferenceSimulatorPeroid = prefsDefault.getString("PREFERENCE_SIMULATOR_PERIOD", "10d");

        Logger.d(LOG_TAG1, LOG_TAG2, "drawCurrencyChart() - preferenceSimulatorPeroid : " + preferenceSimulatorPeroid);

        // Example: onClick passes "1m", so mShowPeroid becomes "1m"; the Done key passes "x", so a
        // stored "3m" is used again.
        if (!period.equals("x")) {
            mShowPeroid = period;
        } else {
            mShowPeroid = preferenceSimulatorPeroid;
        }
        mShowSize = size;

        // The request asks for the series ending the day before today, with the period
        // upper-cased, e.g. "1M".
        yesterday = DateUtils.getYYYYMMDDDate(-1);
        Logger.d(LOG_TAG1, LOG_TAG2, "drawCurrencyChart() - yesterday : " + yesterday);
        String url = "https://currency-data.example/currency/getCurrencyData.php?key=YOUR_API_KEY&from=" + from + "&to="+ to + "&date=" + yesterday + "&type=" + mShowPeroid.toUpperCase();
        Logger.d(LOG_TAG1, LOG_TAG2, "drawCurrencyChart() url : " + url);

        try {
            BackgroundTask(url);
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2,e);
        }

        // 버튼 색 표시
        buttonPeriod01.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorSelectedAccent));
        buttonPeriod02.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
        switch (mShowPeroid) {
            case "10d":
                // 버튼 색 표시
                buttonPeriod01.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorSelectedAccent));
                buttonPeriod02.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod03.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                break;
            case "1m":
                // 버튼 색 표시
                buttonPeriod01.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod02.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorSelectedAccent));
                buttonPeriod03.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                break;
            case "3m":
                // 버튼 색 표시
                buttonPeriod01.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod02.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod03.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorSelectedAccent));
                break;
        }

        //불러오기(저장하기)
        prefsDefault.edit()
                .putString("PREFERENCE_SIMULATOR_PERIOD", mShowPeroid)
                .putString("PREFERENCE_SIMULATOR_SIZE", mShowSize)
                .apply();

        // This check runs after the request has started. When offline, the message is shown and
        // reset restores the default flags and viewport; the fetch callback can still replace the
        // message later.
        if (!(ConnectivityHelper.isConnectedToNetwork(requireActivity()))) {
            textMessage.setVisibility(View.VISIBLE);
            textMessage.setText(getString(R.string.text_chart_fail_network));
            reset();
        }
    }

    /**
     * Any earlier fetch is disposed first, so only the latest request updates the screen.
     * getJsonText runs on an io thread and only writes fields; the subscriber reads them on the
     * main thread and, when jsuccess is "true", builds values, lines, viewport and table in that
     * order, each step using what the step before it set.
     */
    private void BackgroundTask(String url) {
        try {
            Logger.d(LOG_TAG1, LOG_TAG2, "BackgroundTask() onPreExecute");

            if (backgroundtask != null) {
                backgroundtask.dispose();
            }
            backgroundtask = Single.fromCallable(() -> {
                        Logger.d(LOG_TAG1, LOG_TAG2, "BackgroundTask() doInBackground");

                        getJsonText(url);
                        return false;
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(unused -> {
                        try {
                            if (jsuccess.equals("true")) {
                                textMessage.setVisibility(View.GONE);
                                generateValues();
                                generateData();
                                resetViewport();
                                showSimulator();
                            } else {
                                // reset restores the default flags and the viewport for the
                                // current yValues; it does not replace the line data already in
                                // the chart.
                                reset();
                                textMessage.setVisibility(View.VISIBLE);
                                textMessage.setText(getString(R.string.text_chart_fail_occured));
                            }
                        } catch (Exception e) {
                            Logger.e(LOG_TAG1, LOG_TAG2,e);
                        }

                        // The subscription is disposed once handled; when a later BackgroundTask
                        // call disposes it again, that has no further effect.
                        backgroundtask.dispose();
                    });
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2,e);
        }
    }

    /**
     * synchronized on the fragment, so overlapping fetches run their field writes one after
     * another. Keys of the "ratio" object become integers in xValues and their values become
     * floats in yValues, in the order names() returns them; nothing sorts them.
     */
    public synchronized void getJsonText(String url) {
        Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() url : " + url);

        // Any failure is only logged, including an empty page from getStringFromUrl. jsuccess is
        // cleared; the other j* fields keep the values set by an earlier call.
        try {
            JSONObject jJson;
            JSONObject jRatio;
            String jsonPage = getStringFromUrl(url);
            Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() jsonPage : " + jsonPage);

            jJson = new JSONObject(jsonPage);
            jsuccess = jJson.getString("success");
            jtype = jJson.getString("type");
            jfrom = jJson.getString("from");
            jto = jJson.getString("to");
            jdate = jJson.getString("date");
            jperiod = jJson.getString("period");
            jchart_title = jJson.getString("chart_title");
            jchart_subtitle = jJson.getString("chart_subtitle");
            Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() jsuccess : " + jsuccess);
            Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() jtype : " + jtype);
            Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() jfrom : " + jfrom);
            Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() jto : " + jto);
            Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() jdate : " + jdate);
            Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() jperiod : " + jperiod);
            Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() jchart_title : " + jchart_title);
            Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() jchart_subtitle : " + jchart_subtitle);
            jRatio = jJson.getJSONObject("ratio");
            Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() jRatio : " + jRatio);
            JSONArray jArr = jRatio.names();

            // An empty "ratio" object has null names. This returns with jsuccess as read from this
            // reply and with the arrays from the last full parse.
            if (jArr == null) {
                Logger.e(LOG_TAG1, LOG_TAG2,"getJsonText() jArr is null!");
                return;
            }

            int tmpNumberOfTotal= 0;
            int[] tmpxValues = new int[jArr.length()];
            float[] tmpyValues = new float[jArr.length()];
            // 결과값 불러오고 더하기
            for(int i = 0; i < jArr.length(); i++)
            {
                // A key or value that fails to parse throws into the catch, which clears jsuccess
                // and leaves the earlier arrays in place.
                tmpxValues[i] = Integer.parseInt(jArr.getString(i));
                tmpyValues[i] = Float.parseFloat(jRatio.getString(jArr.getString(i)));
                Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() x[" + i + "] jArr.getString(" + i + ") : " + tmpxValues[i]);
                Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() y[" + i + "] jRatio.getString(jArr.getString(" + i + ")) : " + tmpyValues[i]);
                tmpNumberOfTotal++;
            }
            // Published together after the loop, so readers never see a half-filled set.
            numberOfTotal = tmpNumberOfTotal;
            xValues = tmpxValues;
            yValues = tmpyValues;

        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2,e);
            jsuccess = "";
        }
    }

    /**
     * Reads the whole response body as UTF-8, joining lines with no separator. Any failure,
     * including an HTTP error status that makes getInputStream throw, is logged, and the text read
     * so far is returned; often that is "", which makes the JSONObject constructor in getJsonText
     * throw.
     */
    public String getStringFromUrl(String url) {
        StringBuilder output = new StringBuilder();
        HttpURLConnection httpConn = null;
        BufferedReader reader = null;
        try {
            URL Url;
            Url = new URL(url);
            httpConn = (HttpURLConnection) Url.openConnection();
            reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), StandardCharsets.UTF_8));

            String line;
            while ((line = reader.readLine()) != null) {
                Log.d("line:", line);
                output.append(line);
            }
        } catch(Exception e1) {
            Logger.e(LOG_TAG1, LOG_TAG2,e1);
        } finally {
            try {
                if(reader != null) {
                    reader.close();
                }

                if(httpConn != null) {
                    httpConn.disconnect();
                }
            } catch(Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2,e);
            }
        }
        return output.toString();
    }

    @Override
    public void onClick(View v) {
        // The period buttons pass fixed codes; the simulate button normalizes the amount first and
        // then refetches with the saved period.
        if (v.getId() == R.id.buttonPeriod01) {
            //10d
            drawCurrencyChart(CurrencyA, CurrencyB, "10d", mShowSize);
        } else if (v.getId() == R.id.buttonPeriod02) {
            //1m
            drawCurrencyChart(CurrencyA, CurrencyB, "1m", mShowSize);
        } else if (v.getId() == R.id.buttonPeriod03) {
            //3m
            drawCurrencyChart(CurrencyA, CurrencyB, "3m", mShowSize);
        } else if (v.getId() == R.id.buttonSimulation) {
            try {
                String inputText = Objects.requireNonNull(editText01.getText()).toString().trim();
                Number parsedNumber = NumberFormat.getInstance(Locale.getDefault()).parse(inputText);
                BigDecimal bigDecimalValue = new BigDecimal(parsedNumber.toString());
                // Shown without grouping and with the locale decimal mark. Example where ',' is
                // the decimal mark: "1.234,5" parses to 1234.5 and is shown as "1234,5".
                editText01.setText(bigDecimalValue.toPlainString().replace('.', DecimalFormatSymbols.getInstance(Locale.getDefault()).getDecimalSeparator()));
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
                editText01.setText("0");
            }

            drawCurrencyChart(CurrencyA, CurrencyB, "x", mShowSize);
            inputMethodManager.hideSoftInputFromWindow(requireView().getWindowToken(), 0);
        }
    }

    /**
     * Returns the largest value; an empty or null array makes numbers[0] throw, which is logged,
     * and 0 is returned.
     */
    public static float max(float[] numbers) {
        float maxValue = 0;
        try {
            maxValue = numbers[0];
            for (float number : numbers) {
                if (number > maxValue) {
                    maxValue = number;
                }
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2,e);
        }
        return maxValue;
    }

    /**
     * Same as max, for the smallest value; an empty or null array also gives 0.
     */
    public static float min(float[] numbers) {
        float minValue = 0;
        try {
            minValue = numbers[0];
            for (float number : numbers) {
                if (number < minValue) {
                    minValue = number;
                }
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2,e);
        }
        return minValue;
    }

    /**
     * Restores the default chart flags and recomputes the viewport from the current yValues; the
     * line data itself is not rebuilt.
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
     * Turns text that uses the current separators into plain digits with a '.' decimal mark. The
     * decimal separator is first parked as "$", so removing group separators cannot touch it.
     * Example with group "." and decimal ",": "1.234,5" becomes "1.234$5", then "1234$5", then
     * "1234.5".
     */
    private String getRealNumber(String old) {
    	return old.replace(mDecimalSeperator, mDecimalSeperatorTemp).
                replace(mGroupSeperator, "").
                replace(mDecimalSeperatorTemp, mDecimalSeperatorFix);
    }

    /**
     * Lets getGroupingNumber group digits from the right by cutting the reversed text from the
     * left.
     */
    private String reverseString(String old) {
        return new StringBuffer(old).reverse().toString();
    }

    /**
     * Example with group ",", decimal "." and size 3: "-1234567.89" gives sign "-", integer part
     * "1234567" and fraction "89". The reversed "7654321" is cut into "765,", "432," and "1",
     * reversed back to "1,234,567", and the result is "-1,234,567.89". Null or empty input gives
     * "0".
     */
    private String getGroupingNumber(String old) {
        if (old == null || old.isEmpty()) return "0";

        // 1. 지수 표현 예외 처리
        if (old.contains("E")) {
            // Scientific text such as "1.2E-7" comes back unchanged, with no grouping.
            return old;
        }

        // 2. 음수 부호 추출
        String sign = "";
        if (old.startsWith("-")) {
            sign = "-";
            old = old.substring(1);
        }

        // 3. 소수점 기준 분리
        String[] parts = old.split(Pattern.quote(mDecimalSeperator));
        // Pattern.quote is needed because split takes a regex, where "." alone would match any
        // character.
        String integerPart = parts[0];
        String decimalPart = parts.length > 1 ? parts[1] : "";

        // 4. 정수 부분 정제 후 그루핑 처리
        String cleanInteger = getRealNumber(integerPart); // 그룹 구분기호 제거
        String reversed = reverseString(cleanInteger);     // 뒤집기

        StringBuilder grouped = new StringBuilder();
        // The grouping size of 1000 set for the "0" option keeps any integer part of up to 1000
        // digits as a single chunk, so no separator is added.
        for (int i = 0; i < reversed.length(); i += mGroupingSize) {
            if (i + mGroupingSize < reversed.length()) {
                grouped.append(reversed.substring(i, i + mGroupingSize)).append(mGroupSeperator);
            } else {
                grouped.append(reversed.substring(i));
            }
        }

        String groupedInteger = reverseString(grouped.toString());

        // 5. 복원: sign + grouped + decimal
        StringBuilder result = new StringBuilder(sign).append(groupedInteger);
        if (!decimalPart.isEmpty()) {
            result.append(mDecimalSeperator).append(decimalPart);
        }

        return result.toString();
    }

    private void resetViewport() {
        try {
            // The same viewport becomes both the maximum and the current one, so the whole series
            // is in view after every rebuild.
            final Viewport v = new Viewport(chart.getMaximumViewport());
            float minValue = min(yValues);
            float maxValue = max(yValues);
            float gap;

            // A gap below 1 is snapped down to a power of ten between 0.1 and 0.00001. A gap of 1
            // or more, of exactly 0, or of 0.00001 or less is used as is. Example: min 1.05 and
            // max 1.35 give gap 0.3, which becomes 0.1, so bottom is 0.95 and top is 1.45.
            gap = maxValue - minValue;
            if ((gap < 1) && (gap > 0.1)) gap = 0.1f;
            else if ((gap <= 0.1) && (gap > 0.01)) gap = 0.01f;
            else if ((gap <= 0.01) && (gap > 0.001)) gap = 0.001f;
            else if ((gap <= 0.001) && (gap > 0.0001)) gap = 0.0001f;
            else if ((gap <= 0.0001) && (gap > 0.00001)) gap = 0.00001f;

            Logger.d(LOG_TAG1, LOG_TAG2,"generateData() - min, max, gap :" + minValue + "," + maxValue + "," + gap);

            // Equal min and max give a gap of 0, so a flat series is shown from 0 to twice its value.
            if (minValue == maxValue) {
                v.bottom = 0;
                v.top = 2 * maxValue; //예외처리. min==max상태. 0, 2배 줌
            } else {
                v.bottom = minValue - gap;
                v.top = maxValue + gap;
            }

            v.left = 0.0f;
            // Points sit at x = 0 to numberOfTotal - 1, so the right edge leaves one unit past the
            // last point; 10 points give right = 11.
            v.right = numberOfTotal + 1;

            chart.setMaximumViewport(v);
            chart.setCurrentViewport(v);
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2,e);
        }
    }

    /**
     * Copies the parsed rates into row 0 of dataNumbersTab and builds a display label for each
     * point from its integer key through CommonUtils. It must follow a successful getJsonText,
     * since it reads numberOfTotal, yValues and xValues as one set.
     */
    private void generateValues() {
        Logger.d(LOG_TAG1, LOG_TAG2,"generateValues() - maxNumberOfLines :" + 1);
        Logger.d(LOG_TAG1, LOG_TAG2,"generateValues() - numberOfTotal :" + numberOfTotal);

        dataNumbersTab = new float[1][numberOfTotal];
        days = new String[numberOfTotal];
        floatDays = new Float[numberOfTotal];
        for (int j = 0; j < numberOfTotal; ++j) {
            dataNumbersTab[0][j] = yValues[j];
            float dataTemp = dataNumbersTab[0][j];
            Logger.d(LOG_TAG1, LOG_TAG2,"getJsonText() - dataNumbersTab[i][j] : " + dataTemp);
            Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() - jx[" + j + "] :" + xValues[j]);
            days[j] = CommonUtils.getFormatedDate(requireActivity(), CommonUtils.getConvertDate(String.valueOf(xValues[j])));
            floatDays[j] = (float) (xValues[j] - 20000000);
        }
    }

    private void generateData() {
        try {
            List<Line> lines = new ArrayList<>();

            // numberOfLines is 1 wherever it is set, matching the single row of dataNumbersTab;
            // each point's x is its index j, which ValueTouchListener uses to look up days.
            for (int i = 0; i < numberOfLines; ++i) {
                List<PointValue> values = new ArrayList<>();
                for (int j = 0; j < numberOfTotal; ++j) {
                    values.add(new PointValue(j, dataNumbersTab[i][j]));
                    Logger.d(LOG_TAG1, LOG_TAG2, "generateData() - days[" + j + "] :" + days[j]);
                }

                Line line = new Line(values);
                // 시작값과 끝값을 비교해 선 색상을 정한다.
                float start_value = dataNumbersTab[i][0];
                float end_value = dataNumbersTab[i][numberOfTotal-1];
                if (end_value > start_value) {
                    line.setColor(ContextCompat.getColor(requireContext(),R.color.colorChartLine01));
                }
                else if (end_value < start_value) {
                    line.setColor(ContextCompat.getColor(requireContext(),R.color.colorChartLine02));
                }
                else {
                    line.setColor(ContextCompat.getColor(requireContext(),R.color.colorChartLine03));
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

            LineChartData data = new LineChartData(lines);

            if (hasAxes) {
                Axis axisX = new Axis();
                Axis axisY = new Axis().setHasLines(true);
                axisY.setInside(true);
                if (hasAxesNames) {
                    // Axis titles come from the reply: x gets chart_subtitle and y gets
                    // chart_title.
                    axisX.setName(jchart_subtitle);
                    axisY.setName(jchart_title);
                }
                data.setAxisXBottom(axisX);
                data.setAxisYLeft(axisY);
            } else {
                data.setAxisXBottom(null);
                data.setAxisYLeft(null);
            }

            // With a base value of negative infinity, a filled area reaches the bottom of the
            // viewport instead of stopping at y = 0.
            data.setBaseValue(Float.NEGATIVE_INFINITY);

            chart.setLineChartData(data);
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2,e);
        }
    }

    /**
     * Shows a long toast with the tapped point's date label and rate, e.g. "<date>   -   1 USD =
     * 1.08 EUR", using the codes from the last reply. A pointIndex outside days throws and is only
     * logged.
     */
    private class ValueTouchListener implements LineChartOnValueSelectListener {

        @Override
        public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
            try {
                String workstr = days[pointIndex] + "   -   1 " + jfrom + " = "
                        + value.getY() + " " + jto;

                Toast.makeText(requireActivity(), workstr, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2,e);
            }
        }

        @Override
        public void onValueDeselected() {
        }

    }

    /**
     * Sets the static separator fields from preferences. With custom settings off, grouping size
     * and both symbols follow the default locale. With them on, a grouping size of "0" becomes
     * 1000, "1" uses the locale size, and any other text is parsed as a number. A group symbol of
     * "0" means none, "1" the locale symbol, and anything else is used as given. A decimal symbol
     * of "1" means the locale symbol; anything else is used as given.
     */
    private void computeCustomCalc() {
        preferenceCalcUseCustom = prefsDefault.getBoolean("PREFERENCE_CALC_USE_CUSTOM", false);
        preferenceCalcGroupingSize = prefsDefault.getString("PREFERENCE_CALC_GROUPING_SIZE", "1");
        preferenceCalcGroupSymbol = prefsDefault.getString("PREFERENCE_CALC_GROUP_SYMBOL", "1");
        preferenceCalcDecimalSymbol = prefsDefault.getString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1");
        preferenceDigits = prefsDefault.getString("PREFERENCE_DIGITS", "5");

        //android default
        char defaultGroupingSymbol = ',';
        char defaultDecimalSymbol = '.';
        int defaultGroupingSize;
        try {
            // If the locale's NumberFormat is not a DecimalFormat, the cast throws and ',', '.'
            // and size 3 are used.
            DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance();
            defaultGroupingSymbol = decimalFormat.getDecimalFormatSymbols().getGroupingSeparator();
            defaultDecimalSymbol = decimalFormat.getDecimalFormatSymbols().getDecimalSeparator();
            defaultGroupingSize = decimalFormat.getGroupingSize();
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
            defaultGroupingSize = 3;
        }

        if (!preferenceCalcUseCustom) {
            //android default
            mGroupingSize = defaultGroupingSize;
            mGroupSeperator = Character.toString(defaultGroupingSymbol);
            mDecimalSeperator = Character.toString(defaultDecimalSymbol);
        } else {
            //input
            if (preferenceCalcGroupingSize.equals("0")) {
                //effectively no grouping
                mGroupingSize = 1000;
            } else if (preferenceCalcGroupingSize.equals("1")) {
                //android default
                mGroupingSize = defaultGroupingSize;
            } else {
                mGroupingSize = Integer.parseInt(preferenceCalcGroupingSize);
            }
            if (preferenceCalcGroupSymbol.equals("0")) {
                //none
                mGroupSeperator = "";
            } else if (preferenceCalcGroupSymbol.equals("1")) {
                //android default
                mGroupSeperator = Character.toString(defaultGroupingSymbol);
            } else {
                mGroupSeperator = preferenceCalcGroupSymbol;
            }
            if (preferenceCalcDecimalSymbol.equals("1")) {
                //android default
                mDecimalSeperator = Character.toString(defaultDecimalSymbol);
            }
            else {
                mDecimalSeperator = preferenceCalcDecimalSymbol;
            }
        }

        // getGroupingNumber splits on the decimal symbol, so a group symbol equal to it would cut
        // a grouped number at its first group separator; both symbols fall back to the locale
        // ones, and the stored choices are reset to "1".
        if (mGroupSeperator.equals(mDecimalSeperator)) {
            mGroupSeperator = Character.toString(defaultGroupingSymbol);
            mDecimalSeperator = Character.toString(defaultDecimalSymbol);
            //불러오기(저장하기)
            prefsDefault.edit()
                    .putString("PREFERENCE_CALC_GROUP_SYMBOL", "1")
                    .putString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1")
                    .apply();
        }

        // '.' is the decimal mark in the BigDecimal text from ConverterUtils, and "$" is the
        // placeholder getRealNumber parks the decimal separator in; a separator set to "$" would
        // clash with it.
        mDecimalSeperatorFix = ".";
        mDecimalSeperatorTemp = "$";
    }

    /**
     * One simulator row as built by showSimulator: data01 date label, data02 rate, data03 change
     * in percent, data04 the amount converted at that rate, data05 the change of that amount from
     * the older day.
     */
    static class CustomObject {
        private final String data01;
        private final String data02;
        private final String data03;
        private final String data04;
        private final String data05;

        public CustomObject(String data01, String data02, String data03, String data04, String data05) {
            this.data01 = data01;
            this.data02 = data02;
            this.data03 = data03;
            this.data04 = data04;
            this.data05 = data05;
        }

        public String getData01() {
            return data01;
        }

        public String getData02() {
            return data02;
        }

        public String getData03() {
            return data03;
        }

        public String getData04() {
            return data04;
        }

        public String getData05() {
            return data05;
        }

    }

    /**
     * Fills each row from a CustomObject and colors it by the percent text: any "-" turns the
     * percent and the converted change blue; "0.000%" or "0,000%" turns them red with no sign;
     * anything else turns them red with a "+" prefix.
     */
    private class CustomAdapter extends ArrayAdapter<CustomObject> {

        private final ArrayList<CustomObject> items;

        public CustomAdapter(Context context, int textViewResourceId, ArrayList<CustomObject> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
        }

        @SuppressLint("InflateParams")
        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // itemView is a fragment field reused on every call, and convertView is reused when
            // given. Inflating with a null parent, which the lint suppression covers, means the
            // row's layout_ attributes from XML are not applied.
            itemView = convertView;
            if (itemView == null) {
                LayoutInflater vi = (LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                itemView = vi.inflate(R.layout.fragment_currency_simulator_item, null);
            }

            CustomObject i = items.get(position);
            if (i != null) {
                TextView tt1 = itemView.findViewById(R.id.text01);
                TextView tt2 = itemView.findViewById(R.id.text02);
                TextView tt3 = itemView.findViewById(R.id.text03);
                TextView tt4 = itemView.findViewById(R.id.text04);
                TextView tt5 = itemView.findViewById(R.id.text05);

                if (tt1 != null) {
                    tt1.setText(i.getData01());
                }

                if (tt2 != null) {
                    tt2.setText(i.getData02());
                }

                if (tt3 != null) {
                    tt3.setText(i.getData03());
                    if (i.getData03().contains("-"))
                        tt3.setTextColor(Color.argb(255, 22, 126, 211));
                    else if (i.getData03().equals("0.000%") || i.getData03().equals("0,000%"))
                        tt3.setTextColor(Color.argb(255, 255, 0, 0));
                    else {
                        tt3.setTextColor(Color.argb(255, 255, 0, 0));
                        tt3.setText("+" + tt3.getText().toString());
                    }
                }

                if (tt4 != null) {
                    tt4.setText(i.getData04());
                }

                if (tt5 != null) {
                    tt5.setText(i.getData05());
                    if (i.getData03().contains("-"))
                        tt5.setTextColor(Color.argb(255, 22, 126, 211));
                    else if (i.getData03().equals("0.000%") || i.getData03().equals("0,000%"))
                        tt5.setTextColor(Color.argb(255, 255, 0, 0));
                    else {
                        tt5.setTextColor(Color.argb(255, 255, 0, 0));
                        tt5.setText("+" + tt5.getText().toString());
                    }
                }
            }

            return itemView;
        }
    }

    @Override
    public void onRefresh() {
        // The refresh spinner is stopped right after the fetch starts, not when it finishes; the
        // fetch reuses the saved period.
        drawCurrencyChart(CurrencyA, CurrencyB, "x", mShowSize);
        // Signal SwipeRefreshLayout to stop the progress spinner
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Runs on the main thread after generateValues and generateData, using dataNumbersTab, days,
     * preferenceDigits and the separators from computeCustomCalc. The raw field text is saved
     * before it is checked.
     */
    public void showSimulator() {
        // 입력값 처리
        String inputText = Objects.requireNonNull(editText01.getText()).toString().trim();
        prefsDefault.edit().putString("PREFERENCE_SIMULATOR_VALUE", inputText).apply();

        // Empty, zero, negative or unparseable input all leave inputNumber at 1 and rewrite the
        // field as "1".
        float inputNumber = 1f;
        if (inputText.isEmpty()) {
            editText01.setText("1");
        } else {
            try {
                NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());
                // parse reads the longest valid number at the start of the text, so "12abc" counts
                // as 12.
                float parsedValue = numberFormat.parse(inputText).floatValue();
                if (parsedValue > 0) {
                    inputNumber = parsedValue;
                } else {
                    editText01.setText("1");
                }
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, "ParseException: " + e);
                editText01.setText("1");
            }
        }
        Logger.d(LOG_TAG1, LOG_TAG2, "showSimulator() inputNumber: " + inputNumber);

        ArrayList<CustomObject> workArray = new ArrayList<>();

        // 데이터 무결성 체크
        if (days == null || days.length == 0 ||
                dataNumbersTab == null || dataNumbersTab.length == 0 ||
                dataNumbersTab[0].length == 0) {
            Logger.e(LOG_TAG1, LOG_TAG2, "Invalid data for simulator");
            return;
        }

        // 데이터 범위 동기화
        int dataLength = Math.min(days.length, dataNumbersTab[0].length);

        // 날짜 배열 역순 복사
        List<String> daysList = new ArrayList<>(Arrays.asList(days).subList(0, dataLength));
        // Reversing puts the last reply entry first; each row is then compared with the entry
        // after it in this reversed order.
        Collections.reverse(daysList);
        String[] workDays = daysList.toArray(new String[0]);

        // 가격 데이터 역순 복사
        Float[] workPrices = new Float[dataLength];
        for (int i = 0; i < dataLength; i++) {
            workPrices[i] = dataNumbersTab[0][i];
        }
        List<Float> pricesList = new ArrayList<>(Arrays.asList(workPrices));
        Collections.reverse(pricesList);
        workPrices = pricesList.toArray(new Float[0]);

        // 계산 로직
        NumberFormat df = NumberFormat.getInstance();
        df.setGroupingUsed(false);
        // preferenceDigits defaults to "5" and sets the fraction digits of every number in a row.
        int digits = Integer.parseInt(preferenceDigits);

        for (int i = 0; i < dataLength; i++) {
            float currentValue = workPrices[i];
            float diff = 0f;
            float ratio = 0f;
            
            // 이전 가격과의 차이와 백분율 계산
            if (i < dataLength - 1) {
                diff = currentValue - workPrices[i + 1];
                ratio = workPrices[i + 1] != 0 ? (diff / workPrices[i + 1] * 100f) : 0f;
            }
            
            // 사용자 입력값에 따른 계산
            float simulated = currentValue * inputNumber;
            float simulatedDiff = diff * inputNumber;

            String cp_n, cp_s, it_s;
            double value = currentValue;
            
            try {
                // setDecimalDigits gives text with a '.' decimal mark, which is switched to the
                // chosen decimal symbol and then grouped.
                String formattedValue = ConverterUtils.setDecimalDigits(BigDecimal.valueOf(value), digits);
                cp_n = getGroupingNumber(formattedValue.replace(mDecimalSeperatorFix, mDecimalSeperator));
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
                // 대안 접근법
                String safeFormat = df.format(value);
                long longValue = Long.parseLong(safeFormat);
                String formattedValue = ConverterUtils.setDecimalDigits(BigDecimal.valueOf(longValue), digits);
                cp_n = getGroupingNumber(formattedValue.replace(mDecimalSeperatorFix, mDecimalSeperator));
            }
            it_s = getGroupingNumber(ConverterUtils.setDecimalDigits(BigDecimal.valueOf(simulated), digits).replace(mDecimalSeperatorFix, mDecimalSeperator));
            cp_s = getGroupingNumber(ConverterUtils.setDecimalDigits(BigDecimal.valueOf(simulatedDiff), digits).replace(mDecimalSeperatorFix, mDecimalSeperator));
            
            // 백분율 표시
            String percentStr = String.format(Locale.getDefault(), "%.3f", ratio) + "%";
            
            // 결과 객체 생성
            workArray.add(new CustomObject(workDays[i], cp_n, percentStr, it_s, cp_s));
        }

        // 결과가 없는 경우 빈 아이템 추가
        if (workArray.isEmpty()) {
            workArray.add(new CustomObject("", "", "", "", ""));
        }

        // The layout id passed here is used only by ArrayAdapter's own view creation, which the
        // overridden getView takes over.
        setListAdapter(new CustomAdapter(requireActivity(), R.layout.fragment_currency_simulator, workArray));
    }
}
