/*
 * Shows the exchange-rate trend between two chosen currencies as a line chart and a scrollable
 * four-row table, with period buttons, chart-style menu toggles, a favorites list and a banner ad.
 * A spinner change or a period button calls refreshCurrencyTrendChart, which builds the request
 * URL, saves the period and hands off to BackgroundLoadingPage. That method runs getJsonText on an
 * RxJava io thread, which writes the parsed series into the shared fields jx, jy, numberOfTotal
 * and the j-strings. Back on the main thread it checks jsuccess and runs generateValues,
 * generateData, resetViewport and drawCurrencyTable in that order, each reading arrays the
 * previous step filled. Selected codes, period, size, chart options and favorites all live in the
 * default SharedPreferences, which onResume reads back to restore the screen.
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

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.preference.PreferenceManager;

import com.tordaro.SmartAllCurrencyConverter.MainActivity;
import com.tordaro.SmartAllCurrencyConverter.R;
import com.tordaro.SmartAllCurrencyConverter.activities.CurrencySupportInfoActivity;
import com.tordaro.SmartAllCurrencyConverter.activities.InAppPurchaseActivity;
import com.tordaro.SmartAllCurrencyConverter.adapters.SpinnerListAdapter;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyConverterDB;
import com.tordaro.SmartAllCurrencyConverter.utils.AdmobBannerManager;
import com.tordaro.SmartAllCurrencyConverter.utils.CommonUtils;
import com.tordaro.SmartAllCurrencyConverter.utils.ConnectivityHelper;
import com.tordaro.SmartAllCurrencyConverter.utils.CustomProgressDialog;
import com.tordaro.SmartAllCurrencyConverter.utils.DateUtils;
import com.tordaro.SmartAllCurrencyConverter.utils.DelayedProgressHelper;
import com.tordaro.SmartAllCurrencyConverter.utils.FirebaseAnalyticsManager;
import com.tordaro.SmartAllCurrencyConverter.utils.GoogleMobileAdsConsentManager;
import com.tordaro.SmartAllCurrencyConverter.utils.Logger;
import com.tordaro.SmartAllCurrencyConverter.utils.SmartAppsUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.rxjava3.disposables.Disposable;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;

/**
 * Serves as the click listener for the five scroll buttons and six period buttons wired in
 * onViewCreated; onClick tells them apart by view id.
 */
public class CurrencyTrendChartFragment extends Fragment implements View.OnClickListener {
    private static final char ITEM_A = 0;
    private static final char ITEM_B = 1;
    private static final String LOG_TAG1 = "CurrencyTrendChartFragment";
    private static final String LOG_TAG2 = "ACC";

    // Menu related
    private static final int MENU_CURRENCY_SUPPORT_INFO = 1121;                 // Currency Support Information List
    /**
     * These ids are only compared in onMenuItemSelected, so each must stay distinct from the
     * others for its branch to be reachable.
     */
    private static final int MENU_ADD_TO_FAVORITE = 8;                            // 즐겨찾기 추가
    private static final int MENU_FAVORITE_LIST = 9;                      // 즐겨찾기 목록보기
    private static final int MENU_CHART_POINT = 12002;                          // 포인트 표시
    private static final int MENU_CHART_CUBIC_CURVE = 12003;                 // 곡선 표시
    private static final int MENU_CHART_FILL_AREA = 12004;                     // 채우기 표시
    private static final int MENU_RECOMMEND = 1008;                         // 추천하기
    private static final int MENU_REMOVE_ADS = 11002;                // Remove Ads


    /**
     * Jump buttons: drawCurrencyTable labels them with dates from days, and onClick scrolls the
     * table to the matching quarter of its width.
     */
    private Button buttonDiv01, buttonDiv02, buttonDiv03, buttonDiv04, buttonDiv05;
    /**
     * Period buttons: refreshCurrencyTrendChart paints the one for the requested period with the
     * accent color and the rest with the plain color.
     */
    private Button buttonPeriod01, buttonPeriod02, buttonPeriod03, buttonPeriod04, buttonPeriod05, buttonPeriod06;

    /**
     * Rates parsed from the response's "ratio" object, one per point; getJsonText replaces the
     * array only after every entry parses, and resetViewport reads it for the y range.
     */
    float[] jy;
    /**
     * Formatted date label for each point, built by generateValues; the touch toast, the second
     * table row and the jump-button labels all index into it.
     */
    String[] days;
    /**
     * One-row copy of jy shaped [1][numberOfTotal]; generateData reads row i for each line and
     * drawCurrencyTable reads row 0.
     */
    float[][] dataNumbersTab;
    /**
     * Point count, set in the same step as jx and jy so that it never exceeds their length; every
     * loop over the series is bounded by it.
     */
    int numberOfTotal;


    private LineChartView mLineChartView;
    /**
     * dataNumbersTab is built with exactly one row, so generateData can only index it while this
     * stays at 1.
     */
    private int numberOfLines = 1;
    /**
     * Display flags applied to each line and axis in generateData; reset() writes these same
     * values back.
     */
    private boolean hasAxes = true;
    private boolean hasAxesNames = true;
    private boolean hasLines = true;
    private boolean hasLabels = true;
    private boolean hasLabelForSelected = true;
    private boolean pointsHaveDifferentColor = false;

    /**
     * Header strings from the last parsed response; jsuccess must equal "true" for the chart to be
     * drawn, jfrom and jto feed the touch toast, and the two chart strings become axis names.
     */
    String jsuccess="", jtype="", jfrom="", jto="", jdate="", jperiod="", jchart_title="", jchart_subtitle="";
    /**
     * Integer form of each key in the "ratio" object, index-aligned with jy; generateValues turns
     * each one into a date label.
     */
    int[] jx;

    /**
     * Loaded in onResume; the period is forced to one of the six button values there, while the
     * size is kept as stored.
     */
    String preferenceChartPeroid, preferenceChartSize;
    /**
     * Line style options shown as checkable menu items; toggling one writes the field and its
     * preference, then redraws.
     */
    boolean preferenceChartPoint, preferenceChartCubicCurve, preferenceChartFillArea;   // 추가옵션.

    /**
     * Current currency pair, passed as the from and to codes of every request.
     */
    String CurrencyA="USD", CurrencyB="EUR";

    /**
     * Lets selectedListenerCurrency ignore its first callback; only later callbacks start a fetch.
     */
    boolean isFirst = true;

    // IN-APP-BILLING:
    private FrameLayout adContainerView;
    /**
     * Created once inside the posted runnable in onViewCreated and nulled in onDestroyView, so
     * each new view gets a fresh manager.
     */
    private AdmobBannerManager bannerAdManager;

    // UMP SDK:
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

    /**
     * Used to turn a currency code into its spinner position; rebuilt on every onResume.
     */
    private CurrencyConverterDB m_DB;
    /**
     * Index 0 holds the spinner for currency A and index 1 the one for currency B; the selection
     * listener and favorites code rely on this order.
     */
    private final Spinner[] mSpinner = {null, null};
    /**
     * Starts as single spaces and receives real codes from preferences in onResume or from a
     * spinner selection.
     */
    private final String[] mSelectedCurrency = {" ", " "};
    /**
     * One listener shared by both spinners; it works out which spinner fired from the parent view
     * id.
     */
    private final AdapterView.OnItemSelectedListener selectedListenerCurrency =
            new AdapterView.OnItemSelectedListener() {
                int nSelected = 0;

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // Any spinner whose id is not SpinnerCurrencyA is treated as spinner B.
                    nSelected = (parent.getId() == R.id.SpinnerCurrencyA) ? 0 : 1;
                    Logger.d(LOG_TAG1, LOG_TAG2, "selectedListener_Currency  Current selected " +
                            "item for currency [" + nSelected + "] is " + CurrencyConverterDB.currency_name[position]);
                    // The position indexes the same static code array the adapter was built from,
                    // so the code matches the row the user sees.
                    mSelectedCurrency[nSelected] = CurrencyConverterDB.currency_code[position];
                    // Both codes are written on every change, so the stored pair always matches
                    // mSelectedCurrency.
                    SharedPreferences.Editor edit = prefsDefault.edit();
                    edit.putString("PREFERENCE_SEL_CURRENCYA", mSelectedCurrency[0]);
                    edit.putString("PREFERENCE_SEL_CURRENCYB", mSelectedCurrency[1]);
                    edit.apply();
                    Logger.d(LOG_TAG1, LOG_TAG2, "jordan mSelectedCurrency[ITEM_A] updateCurrencyDisplay():" + mSelectedCurrency[0]);
                    Logger.d(LOG_TAG1, LOG_TAG2, "jordan mSelectedCurrency[ITEM_B] updateCurrencyDisplay():" + mSelectedCurrency[1]);
                    CurrencyA = mSelectedCurrency[0];
                    CurrencyB = mSelectedCurrency[1];
                    // Rebuilds the options menu so the add-to-favorites title shows the new pair.
                    requireActivity().invalidateOptionsMenu();

                    // The first callback only records the pair; every callback after it fetches
                    // new data for the current pair, period and size.
                    if (isFirst) {
                        isFirst = false;
                    } else {
                        try {

                            refreshCurrencyTrendChart(CurrencyA, CurrencyB, mShowPeroid, mShowSize);
                        }catch(Exception e){
                            Logger.e(LOG_TAG1, LOG_TAG2, e);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            };
    /**
     * Date string from DateUtils for offset -1, refreshed on each request and sent as the date
     * parameter.
     */
    String yesterday;

    /**
     * Handle of the running fetch; disposed when a new fetch starts, after a result is handled,
     * and in onDestroyView.
     */
    Disposable backgroundTaskLoadingPage;

    // for print out array
    TableLayout tableLayout = null;
    /**
     * Holds the generated table; its width also sets the scroll offsets used by the jump buttons.
     */
    LinearLayout linearTable;
    /**
     * Hidden by default; shows the offline or failure text and is hidden again after a table is
     * drawn.
     */
    TextView textMessage;

    /**
     * Last requested period and size; the period buttons reuse mShowSize so only the period
     * changes.
     */
    String mShowPeroid, mShowSize;

    /**
     * Start and end times used only to log durations in seconds.
     */
    long mStart01 = 0;
    long mEnd01 = 0;
    long mStart02 = 0;
    long mEnd02 = 0;
    long mStart03 = 0;
    long mEnd03 = 0;
    long mStart04 = 0;
    long mEnd04 = 0;

    private HorizontalScrollView horizontalScrollView01;

    /**
     * Cached copy of the favorites preference string, reloaded from preferences by each favorites
     * method before use.
     */
    String preferenceCurrencyFavorite2ea;
    /**
     * Assigned in onCreateView, so the menu, listeners and favorites code can use it only after
     * the view exists.
     */
    private SharedPreferences prefsDefault;

    /**
     * Fetches the shared consent manager and logs its three status values; no decision about ads
     * is made here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate()");
        super.onCreate(savedInstanceState);

        // UMP SDK 초기화
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(requireActivity());

        //GDPR 지침 준수 대상 사용자인지 여부 확인
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:isGDPR()->" + googleMobileAdsConsentManager.isGDPR(requireActivity()));
        //전체 캐시가 사용자로부터 수집된 매개변수가 있는 광고 요청을 처리하는 데 충분한 동의를 제공하는지 여부를 반환합니다.
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:canRequestAds()->" + googleMobileAdsConsentManager.canRequestAds());
        // 광고 개인 정보 보호 설정이 필요한지 여부 확인
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:isPrivacyOptionsRequired()->" + googleMobileAdsConsentManager.isPrivacyOptionsRequired());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // prefsDefault is assigned before inflating because everything wired in onViewCreated
        // reads it.
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreateView()");

        prefsDefault = PreferenceManager.getDefaultSharedPreferences(requireActivity());

        // Defines the xml file for the fragment
        return inflater.inflate(R.layout.fragment_currency_trend_chart, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onViewCreated()");

        super.onViewCreated(view, savedInstanceState);

        // Runs here because setupMenu needs getViewLifecycleOwner, which is only available once
        // the view has been created.
        setupMenu();

        mStart01 = System.currentTimeMillis();
        Logger.d(LOG_TAG1, LOG_TAG2, "LoadingTime mStart01");

        buttonPeriod01 = requireView().findViewById(R.id.buttonPeriod01);
        buttonPeriod02 = requireView().findViewById(R.id.buttonPeriod02);
        buttonPeriod03 = requireView().findViewById(R.id.buttonPeriod03);
        buttonPeriod04 = requireView().findViewById(R.id.buttonPeriod04);
        buttonPeriod05 = requireView().findViewById(R.id.buttonPeriod05);
        buttonPeriod06 = requireView().findViewById(R.id.buttonPeriod06);

        buttonPeriod01.setOnClickListener(this);
        buttonPeriod02.setOnClickListener(this);
        buttonPeriod03.setOnClickListener(this);
        buttonPeriod04.setOnClickListener(this);
        buttonPeriod05.setOnClickListener(this);
        buttonPeriod06.setOnClickListener(this);

        buttonDiv01 = requireView().findViewById(R.id.buttonDiv01);
        buttonDiv02 = requireView().findViewById(R.id.buttonDiv02);
        buttonDiv03 = requireView().findViewById(R.id.buttonDiv03);
        buttonDiv04 = requireView().findViewById(R.id.buttonDiv04);
        buttonDiv05 = requireView().findViewById(R.id.buttonDiv05);

        buttonDiv01.setOnClickListener(this);
        buttonDiv02.setOnClickListener(this);
        buttonDiv03.setOnClickListener(this);
        buttonDiv04.setOnClickListener(this);
        buttonDiv05.setOnClickListener(this);

        // Array order matters: index 0 is currency A and index 1 is currency B throughout the
        // class.
        mSpinner[0] = requireView().findViewById(R.id.SpinnerCurrencyA);
        mSpinner[1] = requireView().findViewById(R.id.SpinnerCurrencyB);

        // One adapter instance backs both spinners, so both list the same currencies in the same
        // order.
        SpinnerListAdapter adapter = new SpinnerListAdapter(requireActivity(), "STATIC", CurrencyConverterDB.currency_name, CurrencyConverterDB.currency_icon, CurrencyConverterDB.currency_code);

        // Adapter and listener are attached to both spinners in the same pass, so positions and
        // selection handling match.
        for (int i = 0; i < 2; i++) {
            mSpinner[i].setAdapter(adapter);
            mSpinner[i].setOnItemSelectedListener(selectedListenerCurrency);
        }

        // Chart view
        mLineChartView = requireView().findViewById(R.id.chart);
        // Tapping a point shows a toast with its date and rate.
        mLineChartView.setOnValueTouchListener(new ValueTouchListener());
        // With automatic viewport calculation off, resetViewport must set the maximum and current
        // viewport after each data change or the chart keeps its old bounds.
        mLineChartView.setViewportCalculationEnabled(false);

        horizontalScrollView01 = requireView().findViewById(R.id.horizontalScrollView01);

        linearTable = requireView().findViewById(R.id.linearTable);

        textMessage = requireView().findViewById(R.id.textMessage);
        // Kept hidden until a fetch fails or the device is offline.
        textMessage.setVisibility(View.GONE);

        mEnd01 = System.currentTimeMillis();
        Logger.d(LOG_TAG1, LOG_TAG2, "LoadingTime mEnd01");
        Logger.d(LOG_TAG1, LOG_TAG2, "LoadingTime : " + "mEnd01 - mStart01 (onViewCreated()) ): " + ((mEnd01 - mStart01) / 1000.0));


        //**************************************************************************
        // AdMob SDK coding
        //
        adContainerView = requireView().findViewById(R.id.ad_view_container);
        // AdMob 배너 광고 초기화 및 관리
        // 1. 화면이 다 그려진 뒤 안전하게 adContainerView 초기화를 위해 post 사용
        adContainerView.post(() -> {
            // The manager survives repeated posts for the same view; it is only recreated after
            // onDestroyView nulls it.
            if (bannerAdManager == null) {
                bannerAdManager = new AdmobBannerManager(CurrencyTrendChartFragment.this, adContainerView, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            }
            // 2. IN-APP-BILLING: 구글 플레이 결제 - 광고 제거 처리
            // - 구매이력 없으면 배너 광고 표시 & 광고 로드
            if (!bannerAdManager.isAdFreePurchased()) {  // 구글 플레이 결제(=인앱결제)
                // The container is made visible before loading so the banner has space to appear.
                adContainerView.setVisibility(View.VISIBLE);

                // Loading is left to the manager; the try block below only logs consent state and
                // swallows any error it raises.
                bannerAdManager.showBannerIfAllowed();    // 실제 광고 로드
                try {
                    Logger.d(LOG_TAG1, LOG_TAG2, "UMP SDK:isGDPR() -> " + googleMobileAdsConsentManager.isGDPR(requireContext()));
                    Logger.d(LOG_TAG1, LOG_TAG2, "UMP SDK:canRequestAds() -> " + googleMobileAdsConsentManager.canRequestAds());
                    Logger.d(LOG_TAG1, LOG_TAG2, "UMP SDK:isPrivacyOptionsRequired() -> " + googleMobileAdsConsentManager.isPrivacyOptionsRequired());

                } catch (Exception e) {
                    Logger.e(LOG_TAG1, LOG_TAG2, "UMP Consent 정보 확인 중 오류", e);
                }

            } else {
                // 이미 구매한 경우 배너 관련 동작 전혀 하지 않음
                adContainerView.setVisibility(View.GONE);
                Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: 광고 제거 인앱 결제 상태 - 광고 숨김 처리");
            }
        });
    }

    @Override
    public void onStart() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onStart()");
        super.onStart();
    }

    /**
     * Restores saved settings and selections each time the fragment becomes visible.
     */
    @Override
    public void onResume() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onResume()");
        super.onResume();

        ((MainActivity) requireActivity()).setDrawerMenuChecked(R.id.left_main_menu_02);  // 메뉴 체크 표시

        // 화면 추적
        FirebaseAnalyticsManager fm = FirebaseAnalyticsManager.getInstance(requireContext());
        // Logs the screen view with the same name for screen and class.
        fm.logScreenView("ACC_CurrencyTrendChartFragment", "ACC_CurrencyTrendChartFragment");


        // Title and subtitle changes are wrapped because they cast the host to MainActivity.
        try {
            ((MainActivity) requireActivity()).setActionBarTitleNum(1);
            ((MainActivity) requireActivity()).setActionBarSubTitleClear();
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

        mStart04 = System.currentTimeMillis();
        Logger.d(LOG_TAG1, LOG_TAG2, "LoadingTime mStart04");


        // Checking chart period & size:
        preferenceChartPeroid = prefsDefault.getString("PREFERENCE_CHART_PERIOD", "10d");     // 기본값:10일
        preferenceChartSize = prefsDefault.getString("PREFERENCE_CHART_SIZE", "m");          // 기본값: m

        // Accepts only the six values the buttons send; any other stored value, such as "5y",
        // falls back to "10d".
        if (preferenceChartPeroid.equals("10d") || preferenceChartPeroid.equals("1m") || preferenceChartPeroid.equals("3m") || preferenceChartPeroid.equals("6m") || preferenceChartPeroid.equals("1y") || preferenceChartPeroid.equals("2y")) {
            // valid period, keep it
        } else {
            preferenceChartPeroid = "10d";
        }
        // Size is copied as stored, without validation; it is later saved back but never sent in
        // the request.
        mShowPeroid = preferenceChartPeroid;
        mShowSize = preferenceChartSize;

        // Defaults: points off, cubic curve on, filled area on.
        preferenceChartPoint = prefsDefault.getBoolean("PREFERENCE_CHART_POINT", false);    // 기본값: false
        preferenceChartCubicCurve = prefsDefault.getBoolean("PREFERENCE_CHART_CUBIC_CURVE", true);     // 기본값: true
        preferenceChartFillArea = prefsDefault.getBoolean("PREFERENCE_CHART_FILL_AREA", true);        // 기본값: true

        // A new database helper is built on each resume and used to map codes to spinner
        // positions.
        m_DB = new CurrencyConverterDB(requireActivity());

        // For restoring purpose, read data back
        try {
            // Defaults USD and EUR apply when no pair has been saved yet.
            mSelectedCurrency[0] = prefsDefault.getString("PREFERENCE_SEL_CURRENCYA", "USD");
            mSelectedCurrency[1] = prefsDefault.getString("PREFERENCE_SEL_CURRENCYB", "EUR");
            Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_A]:" + mSelectedCurrency[0]);
            Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_B]:" + mSelectedCurrency[1]);

            CurrencyA = mSelectedCurrency[0];
            CurrencyB = mSelectedCurrency[1];
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
        // Runs after the try, so if reading preferences throws, the spinners fall back to the
        // current CurrencyA and CurrencyB values.
        mSelectedCurrency[0] = CurrencyA;
        mSelectedCurrency[1] = CurrencyB;
        Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_A] oncreate():" + mSelectedCurrency[0]);
        Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_B] oncreate():" + mSelectedCurrency[1]);

        // Selection changes are delivered to selectedListenerCurrency, which is what starts a
        // fetch; onResume never calls refreshCurrencyTrendChart directly.
        mSpinner[0].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[0]));
        mSpinner[1].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[1]));

        Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_A] onStart(): " + mSelectedCurrency[0]);
        Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_B] onStart(): " + mSelectedCurrency[1]);

        mEnd04 = System.currentTimeMillis();
        Logger.d(LOG_TAG1, LOG_TAG2, "LoadingTime mEnd04");
        Logger.d(LOG_TAG1, LOG_TAG2, "LoadingTime : " + "mEnd04 - mStart04 (LoadingPageThread()) : " + ((mEnd04 - mStart04) / 1000.0));

        // The manager is null on the first resume until the posted runnable in onViewCreated has
        // run.
        if (bannerAdManager != null) {
            bannerAdManager.resume();
        }

    }

    @Override
    public void onPause() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onPause()");
        // Pauses the banner before the fragment itself pauses; onResume resumes it.
        if (bannerAdManager != null) {
            bannerAdManager.pause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onStop()");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onDestroy()");
        // Both this and onDestroyView null-check the manager before destroying it.
        if (bannerAdManager != null) {
            bannerAdManager.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onDestroyView()");
        // Disposing here keeps the subscriber from touching views that no longer exist.
        if (backgroundTaskLoadingPage != null) {
            backgroundTaskLoadingPage.dispose();
        }
        if (bannerAdManager != null) {
            // Nulling the field makes the next onViewCreated create a new manager for the new
            // container.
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
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onSaveInstanceState()");

        super.onSaveInstanceState(savedInstanceState);
    }


    /**
     * Registers a MenuProvider that rebuilds the options menu from code each time the menu is
     * created.
     */
    private void setupMenu() {
        MenuProvider menuProvider = new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                // The menu is cleared first so repeated rebuilds do not stack duplicate items.
                menu.clear();

                // Define a Favorite String
                String pChoicedCurrency = mSelectedCurrency[0].toUpperCase() + ">" + mSelectedCurrency[1].toUpperCase();

                // 메뉴는 코드로 정의
                menu.add(0, MENU_CURRENCY_SUPPORT_INFO, 0, CommonUtils.stringFirstUpper(getString(R.string.title_exchange_list))).setIcon(R.drawable.ic_list_alt_32px).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);  // Supporting Currency Information List
                // Title shows the pair in the same "A>B" upper-case form that favorites are stored
                // in, for example "[ USD>EUR ]".
                menu.add(0, MENU_ADD_TO_FAVORITE, 0, CommonUtils.stringFirstUpper(getString(R.string.text_favorite_add)) + " [ " + pChoicedCurrency + " ]");        // Add to static favorite current A(from) currency and B(to) currency
                menu.add(0, MENU_FAVORITE_LIST, 0, CommonUtils.stringFirstUpper(getString(R.string.text_favorite_list)));            // Show the static favorite list
                menu.add(0, MENU_CHART_POINT, 0, CommonUtils.stringFirstUpper(getString(R.string.text_chart_point))).setCheckable(true);            // Option: Set chart on point state
                menu.add(0, MENU_CHART_CUBIC_CURVE, 0, CommonUtils.stringFirstUpper(getString(R.string.text_chart_cubic_curve))).setCheckable(true);        // Option: Set chart on cubic curve state
                menu.add(0, MENU_CHART_FILL_AREA, 0, CommonUtils.stringFirstUpper(getString(R.string.text_chart_fill_area))).setCheckable(true);        // Option: Set chart on filled area state
                menu.add(0, MENU_RECOMMEND, 0, CommonUtils.stringFirstUpper(getString(R.string.text_recommend)));

                // IN-APP-BILLING:
                String inAppAdsfreePurchaseState = prefsDefault.getString("IN_APP_ADSFREE_PURCHASE_STATE", "NULL");
                Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: - inAppAdsfreePurchaseState : " + inAppAdsfreePurchaseState);
                // Shown for any state other than "0", including the "NULL" default when nothing is
                // stored.
                if (!inAppAdsfreePurchaseState.equals("0")) {
                    // 광고 제거 구매 메뉴
                    menu.add(0, MENU_REMOVE_ADS, 0, CommonUtils.stringFirstUpper(getString(R.string.text_menu_remove_ads)));
                }

                // Check states come from preferences rather than the fields, so they are correct
                // even before onResume has loaded the fields.
                try {
                    boolean isPoint = prefsDefault.getBoolean("PREFERENCE_CHART_POINT", false);
                    menu.findItem(MENU_CHART_POINT).setChecked(isPoint);
                } catch (Exception ignored) {
                }

                try {
                    boolean isCubic = prefsDefault.getBoolean("PREFERENCE_CHART_CUBIC_CURVE", true);
                    menu.findItem(MENU_CHART_CUBIC_CURVE).setChecked(isCubic);
                } catch (Exception ignored) {
                }

                try {
                    boolean isFilled = prefsDefault.getBoolean("PREFERENCE_CHART_FILL_AREA", true);
                    menu.findItem(MENU_CHART_FILL_AREA).setChecked(isFilled);
                } catch (Exception ignored) {
                }
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Returns true for every id handled here and false otherwise, letting other
                // providers handle the rest.
                final int itemId = menuItem.getItemId();
                if (itemId == MENU_REMOVE_ADS) {   // Remove Ads - 인앱 결제 화면
                    Intent mIntent01 = new Intent(requireActivity(), InAppPurchaseActivity.class);
                    startActivity(mIntent01);
                    return true;
                } else if (itemId == MENU_CHART_POINT) {        // Option: Set chart on point state
                    try {
                        // Flips the check, saves it, then redraws from the data already loaded; no
                        // new request is made, and if nothing is loaded yet the exception is
                        // caught inside generateData.
                        menuItem.setChecked(!menuItem.isChecked());
                        preferenceChartPoint = menuItem.isChecked();
                        SharedPreferences.Editor editor = prefsDefault.edit();
                        editor.putBoolean("PREFERENCE_CHART_POINT", preferenceChartPoint);
                        editor.apply();
                        generateData();
                    } catch (Exception ignored) {
                    }
                    return true;
                } else if (itemId == MENU_CHART_CUBIC_CURVE) {       // Option: Set chart on cubic curve state
                    try {
                        menuItem.setChecked(!menuItem.isChecked());
                        preferenceChartCubicCurve = menuItem.isChecked();
                        SharedPreferences.Editor editor = prefsDefault.edit();
                        editor.putBoolean("PREFERENCE_CHART_CUBIC_CURVE", preferenceChartCubicCurve);
                        editor.apply();
                        generateData();
                    } catch (Exception ignored) {
                    }
                    return true;
                } else if (itemId == MENU_CHART_FILL_AREA) {       // Option: Set chart on filled area state
                    try {
                        menuItem.setChecked(!menuItem.isChecked());
                        preferenceChartFillArea = menuItem.isChecked();
                        SharedPreferences.Editor editor = prefsDefault.edit();
                        editor.putBoolean("PREFERENCE_CHART_FILL_AREA", preferenceChartFillArea);
                        editor.apply();
                        generateData();
                    } catch (Exception ignored) {
                    }
                    return true;
                } else if (itemId == MENU_RECOMMEND) {
                    // Opens the app share flow provided by SmartAppsUtils.
                    SmartAppsUtils.linkAppShare(requireActivity());
                    return true;
                } else if (itemId == MENU_ADD_TO_FAVORITE) {
                    // Adds the current spinner pair; duplicates are rejected with a toast.
                    addToFavoriteList();
                    return true;
                } else if (itemId == MENU_FAVORITE_LIST) {        // Show the favorite list
                    goToFavoriteList();
                    return true;
                } else if (itemId == MENU_CURRENCY_SUPPORT_INFO) {   // List of supporting currency
                    Intent iInfo = new Intent(requireActivity(), CurrencySupportInfoActivity.class);
                    startActivity(iInfo);
                    return true;
                }
                return false;
            }


        };
        // Tied to the view lifecycle at RESUMED, so the items appear only while the view is
        // resumed and the provider is removed when the view is destroyed.
        requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }


    /**
     * Touch handler for chart points; the point index is the same index used for days.
     */
    private class ValueTouchListener implements LineChartOnValueSelectListener {

        @Override
        public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
            try {
                // Builds text such as "<date>   -   1 USD = 0.92 EUR"; the codes come from the
                // response's from and to fields, not the spinners, and a missing days entry lands
                // in the catch.
                String strTemp = days[pointIndex] + "   -   1 " + jfrom + " = " + value.getY() + " " + jto;
                Toast.makeText(requireActivity(), strTemp, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
        }

        @Override
        public void onValueDeselected() {

        }

    }

    /**
     * Copies jy into the chart table and builds a date label for each point; needs jx and jy of at
     * least numberOfTotal entries.
     */
    private void generateValues() {
        Logger.d(LOG_TAG1, LOG_TAG2, "generateValues() - maxNumberOfLines :" + 1);
        Logger.d(LOG_TAG1, LOG_TAG2, "generateValues() - numberOfTotal :" + numberOfTotal);

        // Arrays are replaced, not resized, so earlier references held elsewhere keep the old
        // series.
        dataNumbersTab = new float[1][numberOfTotal];
        days = new String[numberOfTotal];

        for (int j = 0; j < numberOfTotal; ++j) {
            dataNumbersTab[0][j] = jy[j];
            Logger.d(LOG_TAG1, LOG_TAG2, "generateValues() - dataNumbersTab[0][" + j + "] : " + dataNumbersTab[0][j]);
            Logger.d(LOG_TAG1, LOG_TAG2, "generateValues() - jx[" + j + "] :" + jx[j]);
            // The integer key is turned back into a string, converted by
            // CommonUtils.getConvertDate and then formatted for display.
            days[j] = CommonUtils.getFormatedDate(requireActivity(), CommonUtils.getConvertDate(String.valueOf(jx[j])));
            Logger.d(LOG_TAG1, LOG_TAG2, "generateValues() - days[" + j + "] : " + days[j]);
        }

    }

    /**
     * Builds the hellocharts data from dataNumbersTab and the style flags and hands it to the
     * chart view; any exception is logged and leaves the chart as it was.
     */
    private void generateData() {

        try {
            List<Line> lines = new ArrayList<>();

            for (int i = 0; i < numberOfLines; ++i) {

                List<PointValue> values = new ArrayList<>();
                for (int j = 0; j < numberOfTotal; ++j) {
                    // X is the point index, not the date, so the viewport's x range in
                    // resetViewport is also counted in indices.
                    values.add(new PointValue(j, dataNumbersTab[i][j]));
                    Logger.d(LOG_TAG1, LOG_TAG2, "generateData() - days[" + j + "] :" + days[j]);
                }

                // Color compares only the first and last points: for 1.10 then 1.05 the line is
                // drawn as falling, whatever happens in between; with numberOfTotal 0 the index -1
                // throws and nothing is drawn.
                Line line = new Line(values);

                // Color setting:
                if (dataNumbersTab[i][0] < dataNumbersTab[i][numberOfTotal - 1]) {    // 선형 증가
                    line.setColor(ContextCompat.getColor(requireContext(), R.color.colorChartLine01));
                } else if (dataNumbersTab[i][0] > dataNumbersTab[i][numberOfTotal - 1]) {   // 선형 하락
                    line.setColor(ContextCompat.getColor(requireContext(), R.color.colorChartLine02));
                } else { // 선형 변동 없음
                    line.setColor(ContextCompat.getColor(requireContext(), R.color.colorChartLine03));
                }

                // With both label flags on, a value label is drawn only for the selected point.
                line.setHasLabels(hasLabels);
                line.setHasLabelsOnlyForSelected(hasLabelForSelected);
                line.setHasLines(hasLines);

                // These three options come from the menu toggles and their stored preferences.
                line.setHasPoints(preferenceChartPoint);                // 포인트 표시 옵션
                line.setCubic(preferenceChartCubicCurve);           // 곡선 옵션
                line.setFilled(preferenceChartFillArea);             // 채우기 옵션

                line.setStrokeWidth(1);

                if (pointsHaveDifferentColor) {
                    line.setPointColor(ChartUtils.COLORS[(i + 1) % ChartUtils.COLORS.length]);
                }

                lines.add(line);

            }
            LineChartData data = new LineChartData(lines);

            // Axis names come from the response's chart_subtitle (x) and chart_title (y).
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

            // A negative infinite base value makes the filled area extend down to the lower edge
            // of the visible chart rather than to a fixed y value.
            data.setBaseValue(Float.NEGATIVE_INFINITY);

            mLineChartView.setLineChartData(data);

        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }

    /**
     * Sets both chart viewports from the range of jy, with padding chosen by the size of that
     * range.
     */
    private void resetViewport() {
        try {
            // Starts from a copy of the current maximum viewport; all four edges are replaced
            // below.
            Viewport v = new Viewport(mLineChartView.getMaximumViewport());

            // Picking current min & max:
            float min = min(jy);
            float max = max(jy);

            // Padding defaults to the full range; for a range of 50 (1300 to 1350) the view runs
            // from 1250 to 1400.
            float diff = max - min;
            float plusNumber = diff;

            // Ranges below 1 get one power of ten of padding: 1.10 to 1.35 gives diff 0.25,
            // padding 0.1, view 1.0 to 1.45; a positive diff at or below 0.00001 keeps padding
            // equal to diff.
            if (diff < 1 && diff > 0.1) {
                plusNumber = 0.1f;
            } else if (diff <= 0.1 && diff > 0.01) {
                plusNumber = 0.01f;
            } else if (diff <= 0.01 && diff > 0.001) {
                plusNumber = 0.001f;
            } else if (diff <= 0.001 && diff > 0.0001) {
                plusNumber = 0.0001f;
            } else if (diff <= 0.0001 && diff > 0.00001) {
                plusNumber = 0.00001f;
            }

            Logger.d(LOG_TAG1, LOG_TAG2, "generateData() - min, max, gap :" + min + "," + max + "," + plusNumber);

            // A flat series has a diff of 0, so it is shown from 0 to twice its value.
            if (min == max) {// USD/USD 일 경우.
                v.bottom = 0;        // LowerY
                v.top = 2 * max;      // UpperY
            } else {
                v.bottom = min - plusNumber;     // LowerY
                v.top = max + plusNumber;     // UpperY
            }

            // X runs from the first index to two units past the last point index.
            v.left = 0;                // LowerX
            v.right = numberOfTotal + 1;     // UpperX, +1 is blank space at the end

            // Setting up max and current viewport
            mLineChartView.setMaximumViewport(v);
            // Both viewports are set because automatic calculation is disabled in onViewCreated.
            mLineChartView.setCurrentViewport(v);

        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }

    /**
     * Smallest element, or 0 when the array is null or empty (reading index 0 throws and is
     * caught); NaN entries never replace the running minimum.
     */
    public static float min(float[] elements) {
        float min;

        try {
            min = elements[0];

            for (float element : elements) {
                if (element < min) {
                    min = element;
                }
            }
        } catch (Exception e) {
            min = 0;
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

        return min;
    }

    /**
     * Largest element, or 0 when the array is null or empty; mirrors min so resetViewport sees 0
     * and 0 in that case.
     */
    public static float max(float[] elements) {
        float max;

        try {
            max = elements[0];

            for (float element : elements) {
                if (element > max) {
                    max = element;
                }
            }
        } catch (Exception e) {
            max = 0;
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

        return max;
    }

    /**
     * Picks fewer decimals for larger values so table cells stay a similar width.
     */
    private String formatNumber(float number) {

        // The band is chosen from the rounded value: 0.0073 rounds to 0 and gets seven decimals,
        // 1.2345678 gets five ("1.23457"), 9.6 rounds to 10 and gets four, and negative values get
        // seven.
        int tempX = (int) (Math.round(number));
        String dotStr;
        if (tempX <= 0) {
            dotStr = "#####0.0000000";
        } else if (tempX <= 9 && tempX > 0) {
            dotStr = "#####0.00000";
        } else if (tempX <= 99 && tempX > 9) {
            dotStr = "#####0.0000";
        } else if (tempX <= 999 && tempX > 99) {
            dotStr = "#####0.000";
        } else if (tempX <= 9999 && tempX > 999) {
            dotStr = "#####0.00";
        } else if (tempX <= 99999 && tempX > 9999) {
            dotStr = "#####0.0";
        } else {  // 100,000 이상
            dotStr = "#####0";
        }
        // DecimalFormat uses the default locale's separators and half-even rounding.
        DecimalFormat formatter = new DecimalFormat(dotStr);
        String returnValue = formatter.format(number);

        return returnValue;
    }

    /**
     * Starts a fetch for the given pair and period, updates the period buttons, saves period and
     * size, and shows a message if the device is offline.
     */
    private void refreshCurrencyTrendChart(String CA, String CB, String period, String size) {

        Logger.d(LOG_TAG1, LOG_TAG2, "refreshCurrencyTrendChart() - CA : " + CA);
        Logger.d(LOG_TAG1, LOG_TAG2, "refreshCurrencyTrendChart() - CB : " + CB);
        Logger.d(LOG_TAG1, LOG_TAG2, "refreshCurrencyTrendChart() - period : " + period);
        Logger.d(LOG_TAG1, LOG_TAG2, "refreshCurrencyTrendChart() - size : " + size);

        // Stored first so the period buttons and preferences reflect this request even if the
        // fetch fails.
        mShowPeroid = period;
        mShowSize = size;

        yesterday = DateUtils.getYYYYMMDDDate(-1);
        Logger.d(LOG_TAG1, LOG_TAG2, "refreshCurrencyTrendChart() - yesterday : " + yesterday);

        // The period is upper-cased for the type parameter ("1m" becomes "1M"); size is not part
        // of the request.
        String strURL = "https://currency-api.example/currency/getCurrencyData.php?key=YOUR_API_KEY&from="+CA+"&to="+CB+"&date="+yesterday+"&type="+period.toUpperCase();

        // The key value is replaced with *** before logging; the same mask is applied in every
        // method that logs the URL.
        Logger.d(LOG_TAG1, LOG_TAG2, "refreshCurrencyTrendChart() url : " + strURL.replaceFirst("key=[^&]*", "key=***"));

        // BackgroundLoadingPage returns at once; the response is handled later on the main thread,
        // after the rest of this method has run.
        try {
            BackgroundLoadingPage(strURL);
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }


        buttonPeriod01.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorSelectedAccent));
        buttonPeriod02.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));

        // Exactly one period button gets the accent color; "5y" has no button, so every button
        // stays plain for it.
        switch (period) {
            case "10d":          // - 10일 (default)
                buttonPeriod01.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorSelectedAccent));
                buttonPeriod02.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod03.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod04.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod05.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod06.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                break;
            case "1m":           // - 최근 1달
                buttonPeriod01.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod02.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorSelectedAccent));
                buttonPeriod03.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod04.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod05.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod06.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                break;
            case "3m":           // - 최근 3개월
                buttonPeriod01.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod02.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod03.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorSelectedAccent));
                buttonPeriod04.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod05.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod06.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                break;
            case "6m":           // - 최근 6개월
                buttonPeriod01.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod02.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod03.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod04.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorSelectedAccent));
                buttonPeriod05.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod06.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                break;
            case "1y":           // - 최근 1년
                buttonPeriod01.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod02.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod03.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod04.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod05.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorSelectedAccent));
                buttonPeriod06.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                break;
            case "2y":           // - 최근 2년
                buttonPeriod01.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod02.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod03.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod04.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod05.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod06.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorSelectedAccent));
                break;
            case "5y":           // - 최근 5년 (선택 버튼 없음)
                buttonPeriod01.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod02.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod03.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod04.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod05.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                buttonPeriod06.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorButton05));
                break;
        }


        // Storing chart period & size:
        SharedPreferences.Editor editor = prefsDefault.edit();
        // Saved even when offline, so the next onResume restores this period.
        editor.putString("PREFERENCE_CHART_PERIOD", period);
        editor.putString("PREFERENCE_CHART_SIZE", size);
        editor.apply();

        // Checked after the fetch has been launched; offline, the network message is shown and the
        // chart display state is reset.
        boolean isConnectedToNetwork = ConnectivityHelper.isConnectedToNetwork(requireActivity());
        if (!isConnectedToNetwork) {
            try {
                textMessage.setVisibility(View.VISIBLE);
                textMessage.setText(getString(R.string.text_chart_fail_network));
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
            reset();
        }
    }


    /**
     * Restores the display flags and recomputes the viewport from whatever jy holds; it does not
     * clear the loaded data or the lines already drawn.
     */
    private void reset() {
        try {
            numberOfLines = 1;
            hasAxes = true;
            hasAxesNames = true;
            hasLines = true;
            hasLabels = true;
            hasLabelForSelected = true;
            pointsHaveDifferentColor = false;

            // Selection is enabled so a tapped point stays highlighted and its label shows.
            mLineChartView.setValueSelectionEnabled(true);

            resetViewport();

        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }

    /**
     * Rebuilds the table under linearTable: row 0 point indexes, row 1 dates, row 2 formatted
     * rates, and rows from 3 on the percent change from the previous point; callers pass 4 rows.
     */
    public void drawCurrencyTable(int numberOfLine, int numberOfTotal) {


        try {
            int eDip5 = 0, eDip8 = 0;
            float eTextSize1 = 0;
            float eTextSize2 = 0;

            // 기존 뷰 모두 제거
            linearTable.removeAllViews();

            // A new TableLayout is created each call after the old views are removed, so tables
            // never accumulate.
            tableLayout = new TableLayout(requireActivity());


            // numberOfLine must be at least 2, since rows 0 and 1 are always filled; a smaller
            // value throws and is caught below.
            TableRow tr[] = new TableRow[numberOfLine];                 // 레코드
            TextView tv[][] = new TextView[numberOfLine][numberOfTotal]; // 텍스트 객체

            // for dip to pixel
            float scale = getResources().getDisplayMetrics().density;
            // Converts 5 and 8 dp to pixels with rounding: at density 2.0 these give 10 px and 16
            // px.
            eDip5 = (int) (5 * scale + 0.5f);
            eDip8 = (int) (8 * scale + 0.5f);
            eTextSize1 = getResources().getDimension(R.dimen.font_size_small_02);
            eTextSize2 = getResources().getDimension(R.dimen.font_size_small_01);

            // 테이블 라인
            int eTableCellBorderTitle = R.drawable.table_cell_title_border;
            int eTableCellBorderCont = R.drawable.table_cell_content_border;

            // Black for plain cells, red for a rise and blue for a fall in the change row.
            int txt_color_A = Color.parseColor("#121212");     // 포인트 없음 - 블랙
            int txt_color_B = Color.argb(255, 255, 0, 0);    // 포인트 상향 - RED
            int txt_color_C = Color.argb(255, 22, 126, 211);   // 포인트 하향 - BLUE


            int row_index = 0;
            // 첫 번째 레코드

            row_index = 0;
            tr[row_index] = new TableRow(requireActivity());
            for (int i = 0; i < numberOfTotal; i++) {

                String cellData = String.valueOf(i);    //(#제목)
                // 0x11 is Gravity.CENTER, so index and date cells are centered.
                tv[row_index][i] = createCell(cellData, eTextSize1, txt_color_A, 0x11, eTableCellBorderTitle, eDip5, eDip5);
                tv[row_index][i].setTypeface(Typeface.DEFAULT_BOLD);
                tr[row_index].addView(tv[row_index][i]);                 //셀 추가.
            }
            // rowLayout is a field initializer declared further down; it is built when the
            // fragment is constructed, so it exists before this runs.
            tableLayout.addView(tr[row_index], rowLayout);

            // 두 번째 레코드
            row_index = 1;
            tr[row_index] = new TableRow(requireActivity());
            for (int i = 0; i < numberOfTotal; i++) {

                // Dates fall back to "-" when days is null or shorter than numberOfTotal.
                String cellData = "-";    // (#날짜값)
                if (days != null) {
                    if (i < days.length) {
                        cellData = days[i];
                    }

                }
                tv[row_index][i] = createCell(cellData, eTextSize2, txt_color_A, 0x11, eTableCellBorderCont, eDip5, eDip8);

                tr[row_index].addView(tv[row_index][i]);                 //셀 추가.
            }
            tableLayout.addView(tr[row_index], rowLayout);

            //세 번째 레코드 부터
            for (row_index = 2; row_index < numberOfLine; row_index++) {

                tr[row_index] = new TableRow(requireActivity());


                for (int i = 0; i < numberOfTotal; i++) {

                    tv[row_index][i] = new TextView(requireActivity());
                    tv[row_index][i].setTextSize(TypedValue.COMPLEX_UNIT_PX, eTextSize2);

                    // 0x800005 is Gravity.END, so rate and change cells are end-aligned.
                    tv[row_index][i].setGravity(0x800005);      // END 정렬
                    tv[row_index][i].setBackgroundResource(eTableCellBorderCont);
                    tv[row_index][i].setPadding(eDip5, eDip8, eDip5, eDip8);


                    try {
                        // Every data row reads row 0 of dataNumbersTab; rows past 3 would repeat
                        // the percent-change row.
                        float cellNum = dataNumbersTab[0][i];
                        if (row_index == 2) {
                            String cellDataFormat = formatNumber((float) cellNum);
                            tv[row_index][i].setText(cellDataFormat);
                            tv[row_index][i].setTextColor(txt_color_A);   // 검정색
                        } else {
                            float cellPerNum = 0;
                            // Change is (current - previous) / previous × 100: 1.2000 to 1.2060
                            // gives 0.500, and 1.2060 to 1.1940 about -0.995; the first column, or
                            // a previous value of 0, gives 0.
                            if ((i - 1) >= 0 && dataNumbersTab[0][i - 1] != 0) {
                                cellPerNum = ((cellNum - dataNumbersTab[0][i - 1]) / dataNumbersTab[0][i - 1]) * 100;
                            }

                            // String.format uses the default locale, so the decimal separator
                            // follows the device.
                            String cellPerData = String.format("%.3f", cellPerNum) + "%";   // 포맷 - 소수점 3자리
                            // Only positive changes get an explicit "+" sign; negative ones
                            // already carry "-".
                            if (cellPerNum > 0) {
                                cellPerData = "+" + cellPerData;
                                tv[row_index][i].setTextColor(txt_color_B);
                            } else if (cellPerNum < 0) {
                                tv[row_index][i].setTextColor(txt_color_C);
                            } else {
                                // A zero change uses the same color as a rise.
                                tv[row_index][i].setTextColor(txt_color_B);
                            }

                            tv[row_index][i].setText(cellPerData);
                        }
                    } catch (Exception e) {
                        // A failing cell shows "-" in black and the row is still built.
                        tv[row_index][i].setText("-");
                        tv[row_index][i].setTextColor(txt_color_A);
                        Logger.e(LOG_TAG1, LOG_TAG2, e);
                    }

                    tr[row_index].addView(tv[row_index][i]);             //셀추가.

                }
                tableLayout.addView(tr[row_index], rowLayout);

            }


            // The table is added only after all rows are built, so a failure before this line
            // leaves linearTable empty.
            linearTable.addView(tableLayout, rowLayout);


            // Labels mark the first, quarter, half, three-quarter and last points: for 10 points
            // the indexes are 0, 2, 4, 6 and 9 through integer division.
            if (days != null && days.length >= numberOfTotal) {
                buttonDiv01.setText(days[0]);
                buttonDiv02.setText(days[(numberOfTotal - 1) / 4]);
                buttonDiv03.setText(days[((numberOfTotal - 1) * 2) / 4]);
                buttonDiv04.setText(days[((numberOfTotal - 1) * 3) / 4]);
                buttonDiv05.setText(days[numberOfTotal - 1]);
            }

            // Hidden here so a successful draw clears an earlier failure message.
            textMessage.setVisibility(View.GONE);


        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

    }


    // table 에 cell을 만들어주는 함수.
    private TextView createCell(String cellData, float eTextSize, int txt_color, int align, int eTableCellBorderTitle, int eDip, int eDip2) {

        //row의 cell 생성.

        TextView tv = new TextView(requireActivity());


        // Text size is set in pixels because callers pass values from getDimension, which are
        // already in pixels.
        tv.setText(cellData);

        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, eTextSize);

        tv.setTextColor(txt_color);

        tv.setGravity(align);

        tv.setBackgroundResource(eTableCellBorderTitle);

        tv.setPadding(eDip, eDip2, eDip, eDip2);


        return tv;


    }

    // 테이블 행 레이아웃
    final TableRow.LayoutParams rowLayout = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);


    // JSON 데이터 파싱하기 - getJsonText()
    public synchronized void getJsonText(String str_url) {

        // Synchronized, so overlapping fetches on io threads run one after another and do not
        // interleave their writes to the shared fields.
        Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() url : " + String.valueOf(str_url).replaceFirst("key=[^&]*", "key=***"));

        try {

            // When the connection fails, getStringFromUrl returns an empty or partial string, so
            // the JSONObject constructor throws and the catch below runs. In that case jsuccess is
            // cleared, while the other j-fields, jx, jy and numberOfTotal keep the values from the
            // previous successful response.
            String jsonPage = getStringFromUrl(str_url);   // getStringFromUrl(str_url) = 입력된 url 주소로 부터 InputStream 받아와서 String 으로 변환.

            Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() jsonPage : " + jsonPage);
            // The JSONObject constructor throws on an empty or non-JSON body, which sends control
            // to the catch below.
            JSONObject jObjectMain = new JSONObject(jsonPage);

            // Each getString throws when its key is missing; fields assigned before the missing
            // key keep their new values.
            jsuccess = jObjectMain.getString("success");    // JSON 데이터 파싱하기 - jObjectMain.getString("success");
            jtype = jObjectMain.getString("type");        // JSON 데이터 파싱하기 - jObjectMain.getString("type");
            jfrom = jObjectMain.getString("from");        // JSON 데이터 파싱하기 - jObjectMain.getString("from");
            jto = jObjectMain.getString("to");            // JSON 데이터 파싱하기 - jObjectMain.getString("to");
            jdate = jObjectMain.getString("date");        // JSON 데이터 파싱하기 - jObjectMain.getString("date");
            jperiod = jObjectMain.getString("period");    // JSON 데이터 파싱하기 - jObjectMain.getString("period");

            jchart_title = jObjectMain.getString("chart_title");        // JSON 데이터 파싱하기 - jObjectMain.getString("chart_title");
            jchart_subtitle = jObjectMain.getString("chart_subtitle");        // JSON 데이터 파싱하기 - jObjectMain.getString("chart_subtitle");

            Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() jsuccess : " + jsuccess);
            Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() jtype : " + jtype);
            Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() jfrom : " + jfrom);
            Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() jto : " + jto);
            Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() jdate : " + jdate);
            Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() jperiod : " + jperiod);
            Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() jchart_title : " + jchart_title);
            Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() jchart_subtitle : " + jchart_subtitle);

            // The ratio object maps each x key to its rate.
            JSONObject jRatio = jObjectMain.getJSONObject("ratio");        // JSON 데이터 파싱하기 - jObjectMain.getJSONObject("ratio");
            Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() jRatio : " + jRatio);


            // An empty ratio object gives null here, and the method returns without touching jx,
            // jy or numberOfTotal.
            JSONArray jArr = jRatio.names();
            if (jArr == null) {
                Logger.e(LOG_TAG1, LOG_TAG2, "getJsonText() jArr is null!");
                return;
            }
            // These locals shadow the fields of the same name; the this. assignments below are
            // what publish them.
            int[] jx = new int[jArr.length()];        // Array for x variable. (date)
            float[] jy = new float[jArr.length()];        // Array for y variable. (rate)
            // The filled local arrays and numberOfTotal are assigned only after every entry
            // parses.

            int countArr = 0;

            // The series follows the order names() returns; nothing downstream sorts by date.
            for (int calcCount = 0; calcCount < jArr.length(); calcCount++) {
                // Each key must be an integer string, and each value a string parseable as float;
                // otherwise the parse throws and no series field is updated.
                jx[calcCount] = Integer.parseInt(jArr.getString(calcCount));
                jy[calcCount] = Float.parseFloat(jRatio.getString(jArr.getString(calcCount)));

                Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() x[" + calcCount + "] jArr.getString(" + calcCount + ") : " + jx[calcCount]);
                Logger.d(LOG_TAG1, LOG_TAG2, "getJsonText() y[" + calcCount + "] jRatio.getString(jArr.getString(" + calcCount + ")) : " + jy[calcCount]);
                countArr++;
            }
            // Equal to the array length here, since the loop only finishes when every entry
            // parsed.
            numberOfTotal = countArr;
            this.jx = jx;
            this.jy = jy;


        } catch (Exception e) {
            // Clearing jsuccess makes the subscriber take the failure branch.
            jsuccess = "";
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

    }

    // 입력된 url 주소로 부터 InputStream 받아와서 String 으로 변환
    public String getStringFromUrl(String pUrl) {
        // Returns the whole response body as one string, or whatever was read before an error,
        // which may be empty.
        Logger.d(LOG_TAG1, LOG_TAG2, "getStringFromUrl() - pUrl:" + String.valueOf(pUrl).replaceFirst("key=[^&]*", "key=***"));
        StringBuilder sbResponse = new StringBuilder();
        HttpURLConnection httpCon = null;
        BufferedReader reader = null;

        try {
            URL urlInstance = new URL(pUrl);
            httpCon = (HttpURLConnection) urlInstance.openConnection();
            // For an error status, getInputStream throws, and the method returns the empty
            // builder.
            InputStream in = httpCon.getInputStream();

            // InputStream으로부터 data 읽기 위한 BufferedReader 생성자에 InputStreamReader 생성자 추가. 실질적으로 stream 읽기를 위한 선언... ( UTF-8)
            reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));

            String lineStr;

            // readLine drops line breaks, so lines are joined with nothing in between, which JSON
            // parsing tolerates.
            while ((lineStr = reader.readLine()) != null) {
                Log.d("line:", lineStr);
                sbResponse.append(lineStr);
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        } finally {
            // Closing and disconnecting happen in finally so they run on success and on failure.
            try {
                if (reader != null) {
                    reader.close();
                }
                if (httpCon != null) {
                    httpCon.disconnect();
                }
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
        }
        return sbResponse.toString();
    }

    /**
     * Runs getJsonText off the main thread with a delayed progress dialog, then draws or shows an
     * error on the main thread.
     */
    private void BackgroundLoadingPage(String url) {
        Logger.d(LOG_TAG1, LOG_TAG2, "BackgroundLoadingPage() url:" + url.replaceFirst("key=[^&]*", "key=***"));

        // The dialog is shown and hidden only through the helper's callbacks below.
        CustomProgressDialog progressSheetDialog = (CustomProgressDialog) CommonUtils.CustomProgressDialog(requireActivity());
        // The helper gets a show callback, a hide callback and the value 600; showDelayed starts
        // it and dismiss ends it.
        DelayedProgressHelper delayedProgressHelper = new DelayedProgressHelper(
         () -> {  // 보여줄 때
             // The dialog is shown only while the host activity exists and is not finishing.
             if (getActivity() != null && !getActivity().isFinishing()) {
                 try {
                     progressSheetDialog.show();
                 } catch (Exception e) {
                     Logger.e(LOG_TAG1, LOG_TAG2, e);
                 }
             }
         },
                () -> {  // 숨길 때
                    // Dismissal happens only when the dialog is actually showing.
                    if (progressSheetDialog.isShowing()) {
                        try {
                            progressSheetDialog.dismiss();
                        } catch (Exception e) {
                            Logger.e(LOG_TAG1, LOG_TAG2, e);
                        }
                    }
                }
        , 600);
        delayedProgressHelper.showDelayed();

          try {

            mStart03 = System.currentTimeMillis();
            Logger.d(LOG_TAG1, LOG_TAG2, "LoadingTime mStart03");

            // The map is emitted only because Single needs a non-null value; results reach the
            // main thread through the fragment fields.
            HashMap<String, Object> mjMap = new HashMap<>();

            // Only the latest request's subscriber stays subscribed, so an older one no longer
            // receives a result.
            if (backgroundTaskLoadingPage != null) {
                backgroundTaskLoadingPage.dispose();
            }
            backgroundTaskLoadingPage =
                    Single.fromCallable(() -> {
                        // Runs on an io thread; it writes the shared fields that the subscriber
                        // below reads on the main thread.
                        getJsonText(url);
                        return mjMap;
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnDispose(delayedProgressHelper::dismiss)
                            .subscribe(mWResult -> {

                                try {

                                    // The string must be exactly "true"; any other value,
                                    // including one cleared by a failed parse, takes the error
                                    // branch.
                                    if (jsuccess.equals("true")) {

                                        // Order matters: generateValues fills days and
                                        // dataNumbersTab, which generateData, resetViewport and
                                        // drawCurrencyTable then read.
                                        generateValues();

                                        generateData();

                                        resetViewport();

                                        // Four rows: indexes, dates, rates and percent changes.
                                        drawCurrencyTable(4, numberOfTotal);

                                    } else {
                                        // The previous series stays in the fields, so reset
                                        // recomputes the viewport from it.
                                        reset();

                                        // Show error message:
                                        textMessage.setVisibility(View.VISIBLE);
                                        textMessage.setText(getString(R.string.text_chart_fail_occured));
                                    }

                                } catch (Exception e) {
                                    Logger.e(LOG_TAG1, LOG_TAG2, e);
                                }

                                // The dialog is dismissed whether drawing succeeded or failed.
                                delayedProgressHelper.dismiss();


                                backgroundTaskLoadingPage.dispose();

                                mEnd03 = System.currentTimeMillis();
                                Logger.d(LOG_TAG1, LOG_TAG2, "LoadingTime mEnd03");
                                Logger.d(LOG_TAG1, LOG_TAG2, "LoadingTime : mEnd03 - mStart03 (BackgroundLoadingPage()) : " + ((mEnd03 - mStart03) / 1000.0));

                            });

        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }

    /**
     * Only the argument "1" clears the stored list; any other value only shows a "..." toast.
     */
    public void clearAllFavoriteList(String eMessage) {
        if (eMessage.equals("1")) {
            // PREFERENCE_CURRENCY_FAVORITE_2EA 초기화
            SharedPreferences.Editor editor = prefsDefault.edit();
            editor.putString("PREFERENCE_CURRENCY_FAVORITE_2EA", "");
            editor.apply();     // 즉시 반영(기록이 끝나길 기다리지 않고, 실제 저장은 비동기 작업으로)
            // Showing result
            Toast.makeText(requireActivity(), R.string.text_cleared, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(requireActivity(), "...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Splits the stored '^'-separated string into entries; an empty store gives a one-element
     * array holding "" so the dialog still has an item.
     */
    public String[] getFavoriteList() {
        String[] favoriteList = {""};
        preferenceCurrencyFavorite2ea = prefsDefault.getString("PREFERENCE_CURRENCY_FAVORITE_2EA", "");

        Logger.d(LOG_TAG1, LOG_TAG2, "getFavoriteList() - preferenceCurrencyFavorite2ea : " + preferenceCurrencyFavorite2ea);

        if (preferenceCurrencyFavorite2ea.isEmpty()) {
            return favoriteList;   // 기본값 return
        }

        // StringTokenizer skips empty tokens, so "^USD>EUR^JPY>KRW" and "USD>EUR^JPY>KRW" both
        // give two entries.
        StringTokenizer token = new StringTokenizer(preferenceCurrencyFavorite2ea, "^");
        favoriteList = new String[token.countTokens()];
        int count = 0;
        while (token.hasMoreElements()) {
            favoriteList[count++] = token.nextToken();
        }

        return favoriteList;
    }

    /**
     * Returns true when str is not yet stored, meaning it may be added, and false when an exact
     * match exists.
     */
    public boolean checkFavoriteList(String str) {

        preferenceCurrencyFavorite2ea = prefsDefault.getString("PREFERENCE_CURRENCY_FAVORITE_2EA", "");
        Logger.d(LOG_TAG1, LOG_TAG2, "checkFavoriteList() - preferenceCurrencyFavorite2ea : " + preferenceCurrencyFavorite2ea);

        if (preferenceCurrencyFavorite2ea.isEmpty()) {
            return true;   // 없음 = true
        }

        StringTokenizer token = new StringTokenizer(preferenceCurrencyFavorite2ea, "^");
        while (token.hasMoreElements()) {
            String tempStr = token.nextToken();
            if (tempStr.equals(str)) {
                return false;   // 이미 있음
            }
        }
        return true;   // 없음 = true
    }

    /**
     * Rebuilds the store without any entry equal to str; each kept entry gets a leading '^'.
     */
    public void deleteFavoriteList(String str) {
        StringBuilder sb = new StringBuilder();
        preferenceCurrencyFavorite2ea = prefsDefault.getString("PREFERENCE_CURRENCY_FAVORITE_2EA", "");

        Logger.d(LOG_TAG1, LOG_TAG2, "deleteFavoriteList() - preferenceCurrencyFavorite2ea : " + preferenceCurrencyFavorite2ea);
        // Deleting "USD>EUR" from "USD>EUR^JPY>KRW" stores "^JPY>KRW", which tokenizes the same;
        // deleting the last entry stores "".
        StringTokenizer token = new StringTokenizer(preferenceCurrencyFavorite2ea, "^");
        while (token.hasMoreElements()) {
            String tempStr = token.nextToken();
            if (tempStr.equals(str)) {
                // skip the deleted item
            } else {
                sb.append("^");
                sb.append(tempStr);
            }
        }
        // PREFERENCE_CURRENCY_FAVORITE_2EA 저장
        SharedPreferences.Editor editor = prefsDefault.edit();
        editor.putString("PREFERENCE_CURRENCY_FAVORITE_2EA", sb.toString());
        editor.apply();     // 즉시 반영(기록이 끝나길 기다리지 않고, 실제 저장은 비동기 작업으로)
    }

    // 즐찾 목록에서 다중 항목 수정 및 삭제 함수
    // Reloading Favorite List ..
    public void modifyFavoriteList() {
        // Shows stored favorites as checkboxes; Delete removes the checked ones and reopens this
        // dialog with the updated list.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        final String[] item = getFavoriteList();
        boolean[] mCheckItems = new boolean[item.length];
        // Holds the checked positions as Integer objects in the order they were checked.
        final ArrayList select = new ArrayList();    // 선택된 아이템 저장

        builder.setTitle(R.string.text_favorite_modify);    // 대화창의 제목
        builder.setIcon(R.drawable.ic_border_color_48px);

        builder.setMultiChoiceItems(item, mCheckItems,
                (dialogInterface, i, b) -> {
                    Toast.makeText(requireActivity(), item[i], Toast.LENGTH_SHORT).show();

                    Logger.d(LOG_TAG1, LOG_TAG2, "modifyFavoriteList() - onClick() item, checked : " + i + "," + b);
                    if (b) {// 체크된 상태 (아이템 추가)
                        select.add(i);
                    } else {    // 체크 해제된(아이템 삭제)
                        // remove(Integer.valueOf(i)) removes by value; remove(i) would remove the
                        // element at position i instead.
                        if (select.contains(i))
                            select.remove(Integer.valueOf(i));
                    }
                });

        builder.setPositiveButton(R.string.text_delete,
                (dialogInterface, i) -> {
                    // 다중 아이템 삭제 기능 실행
                    for (int j = 0; j < select.size(); j++) {
                        // item was read before any deletion, so each index still names the entry
                        // the user checked.
                        deleteFavoriteList(item[(int) select.get(j)]);
                    }
                    // Reopening re-reads preferences, so the dialog shows the list after deletion.
                    modifyFavoriteList();
                });

        builder.setNegativeButton(R.string.text_close,
                (dialogInterface, i) -> {
                    // 즐겨찾기 목록으로 돌아감
                    Logger.d(LOG_TAG1, LOG_TAG2, "modifyFavoriteList() - setPositiveButton() item : " + i);
                    // Close goes back to the favorites list rather than dismissing entirely.
                    goToFavoriteList();
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Lists favorites; tapping one loads its pair into the spinners, Clear all empties the store,
     * and Modify opens the multi-delete dialog.
     */
    public void goToFavoriteList() {

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        final String[] item = getFavoriteList();
        builder.setTitle(R.string.text_favorite_list);    // 대화창의 제목
        builder.setIcon(R.drawable.ic_star_48px);

        builder.setItems(item, (dialog, item_no) -> {

            Toast.makeText(requireActivity(), item[item_no], Toast.LENGTH_SHORT).show();

            try {
                // Entries are split on '>' into from and to codes; the empty placeholder entry
                // gives no tokens and throws, which the catch absorbs.
                StringTokenizer token = new StringTokenizer(item[item_no], ">");
                String[] favoriteList = new String[token.countTokens()];
                int count = 0;
                while (token.hasMoreElements()) {
                    favoriteList[count++] = token.nextToken();
                }

                // Selecting the spinners hands the change to selectedListenerCurrency, which does
                // the fetch.
                mSpinner[0].setSelection(m_DB.GetCurrencyPosition(favoriteList[0]));
                mSpinner[1].setSelection(m_DB.GetCurrencyPosition(favoriteList[1]));

            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }

        });

        // 목록 삭제 Button:
        builder.setNeutralButton(R.string.text_clear_all,
                (dialogInterface, i) -> {
                    // "1" is the only argument clearAllFavoriteList treats as a request to clear.
                    clearAllFavoriteList("1");
                });

        builder.setPositiveButton(R.string.text_modify,
                (dialogInterface, i) -> {
                    // 목록 수정창 열기:
                    modifyFavoriteList();
                });

        builder.setNegativeButton(R.string.text_close,
                (dialogInterface, i) -> {
                    // 아무 작업도 하지 않음
                });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Appends the current pair as "A>B" in upper case, unless the same string is already stored.
     */
    public void addToFavoriteList() {
        // Define a Favorite String
        String prefsTemp = mSelectedCurrency[0].toUpperCase() + ">" + mSelectedCurrency[1].toUpperCase();

        // Duplicate detection is exact string matching on the upper-case form, so "usd>eur" and
        // "USD>EUR" count as one.
        if (checkFavoriteList(prefsTemp)) {
            preferenceCurrencyFavorite2ea = prefsDefault.getString("PREFERENCE_CURRENCY_FAVORITE_2EA", "");
            String newFavorites;
            if (preferenceCurrencyFavorite2ea.isEmpty()) { // 이전 데이터가 없을 경우
                newFavorites = prefsTemp;
            } else {                                         // 이전 데이터가 있을 경우
                // With "USD>EUR" stored, adding JPY and KRW stores "USD>EUR^JPY>KRW"; the first
                // entry is stored without a separator.
                newFavorites = preferenceCurrencyFavorite2ea + "^" + prefsTemp;
            }

            // PREFERENCE_CURRENCY_FAVORITE_2EA 저장
            SharedPreferences.Editor editor = prefsDefault.edit();
            editor.putString("PREFERENCE_CURRENCY_FAVORITE_2EA", newFavorites);
            editor.apply();     // 즉시 반영(기록이 끝나길 기다리지 않고, 실제 저장은 비동기 작업으로)
            // Showing result
            Toast.makeText(requireActivity(), R.string.text_added, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(requireActivity(), R.string.text_duplicated, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Jump buttons scroll the table; period buttons refetch with the same pair and size.
        int id = v.getId();
        if (id == R.id.buttonDiv01) {
            try {
                horizontalScrollView01.smoothScrollTo(0, 0);
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
        } else if (id == R.id.buttonDiv02) {
            try {
                // Offsets are fractions of the table width: at 2000 px the second, third and
                // fourth buttons scroll to 500, 1000 and 1500.
                horizontalScrollView01.smoothScrollTo((int) Math.floor(linearTable.getWidth() / 4d), 0);
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
        } else if (id == R.id.buttonDiv03) {
            try {
                horizontalScrollView01.smoothScrollTo((int) Math.floor(linearTable.getWidth() * 2 / 4d), 0);
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
        } else if (id == R.id.buttonDiv04) {
            try {
                horizontalScrollView01.smoothScrollTo((int) Math.floor(linearTable.getWidth() * 3 / 4d), 0);
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
        } else if (id == R.id.buttonDiv05) {
            try {
                // The last button scrolls to the far right edge instead of using a computed
                // offset.
                horizontalScrollView01.fullScroll(View.FOCUS_RIGHT);
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
        } else if (id == R.id.buttonPeriod01) {
            // Each period button passes its fixed period string; the six values match those
            // onResume accepts.
            refreshCurrencyTrendChart(CurrencyA, CurrencyB, "10d", mShowSize);
        } else if (id == R.id.buttonPeriod02) {
            refreshCurrencyTrendChart(CurrencyA, CurrencyB, "1m", mShowSize);
        } else if (id == R.id.buttonPeriod03) {
            refreshCurrencyTrendChart(CurrencyA, CurrencyB, "3m", mShowSize);
        } else if (id == R.id.buttonPeriod04) {
            refreshCurrencyTrendChart(CurrencyA, CurrencyB, "6m", mShowSize);
        } else if (id == R.id.buttonPeriod05) {
            refreshCurrencyTrendChart(CurrencyA, CurrencyB, "1y", mShowSize);
        } else if (id == R.id.buttonPeriod06) {
            refreshCurrencyTrendChart(CurrencyA, CurrencyB, "2y", mShowSize);
        }
    }

}
