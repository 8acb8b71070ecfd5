package com.tordaro.SmartAllCurrencyConverter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.tordaro.SmartAllCurrencyConverter.activities.InAppPurchaseActivity;
import com.tordaro.SmartAllCurrencyConverter.fragments.AppInfoFragment;
import com.tordaro.SmartAllCurrencyConverter.fragments.AppSettingsFragment;
import com.tordaro.SmartAllCurrencyConverter.fragments.CurrencyConverterFragment;
import com.tordaro.SmartAllCurrencyConverter.fragments.CurrencyListFragment;
import com.tordaro.SmartAllCurrencyConverter.fragments.CurrencyProfileFragment;
import com.tordaro.SmartAllCurrencyConverter.fragments.CurrencySimulatorFragment;
import com.tordaro.SmartAllCurrencyConverter.fragments.CurrencyTrendChartFragment;
import com.tordaro.SmartAllCurrencyConverter.fragments.ExchangeAdjustmentFragment;
import com.tordaro.SmartAllCurrencyConverter.fragments.Multi8ConverterFragment;
import com.tordaro.SmartAllCurrencyConverter.fragments.MultiConverterFragment;
import com.tordaro.SmartAllCurrencyConverter.fragments.SettingsFragment;
import com.tordaro.SmartAllCurrencyConverter.fragments.TipCalculatorFragment;
import com.tordaro.SmartAllCurrencyConverter.fragments.WorldClockFragment;
import com.tordaro.SmartAllCurrencyConverter.utils.AdmobInterstitialManager;
import com.tordaro.SmartAllCurrencyConverter.utils.CustomTextView;
import com.tordaro.SmartAllCurrencyConverter.utils.FirebaseAnalyticsManager;
import com.tordaro.SmartAllCurrencyConverter.utils.Logger;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Hosts every screen as a fragment in R.id.frame_container behind a navigation drawer. It also
 * mirrors the ad-free purchase into the IN_APP_ADSFREE_PURCHASE_STATE preference, where only the
 * exact string "0" counts as purchased and any other value, including the default "NULL", means
 * ads are shown.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, PurchasesUpdatedListener {

    private static final String LOG_TAG1 = "MainActivity";
    private static final String LOG_TAG2 = "ACC";

    // 전면광고
    private AdmobInterstitialManager interstitialAdManager; // 전면 광고 매니저
    private InterstitialAd mInterstitialAd;

    // 계산 이력 팝업창
    private View popupViewHistory;
    private PopupWindow popupWindowHistory;

    // Preferences
    public SharedPreferences prefsDefault;

    /**
     * Starts empty on every new instance, so onCreate always falls back to the launching intent's
     * INTENT_KIND extra.
     */
    String targetFragment = "";
    String mIntentVal = "";
    String[] appMenuList;

    private String inAppAdsfreePurchaseState; // 0: 결제 상태 NULL: 일반 상태

    BillingClient mBillingClient;

    NavigationView navigationView;
    DrawerLayout drawerLayout;

    TextView textRemoveAds;
    LinearLayout linearRemoveAds;
    ImageView imageRemoveAds, imageInfo, imageSetting;

    /**
     * 구매 소진 결과 처리 리스너
     */
    ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, @NonNull String outToken) {
            Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: onConsumeResponse() - 소진처리 프로세스 진행됨");
            Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: onConsumeResponse() - getBillingResponseText(billingResult) 결제완료후리턴값: " + getBillingResponseTextFromInt(billingResult.getResponseCode()));
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: onConsumeResponse() OK - 소진(결제)이 완료된 상태 확인");

                SharedPreferences.Editor editor = prefsDefault.edit();
                editor.putString("IN_APP_ADSFREE_PURCHASE_STATE", "NULL");
                editor.apply();

            } else {
                Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: onConsumeResponse() Failed!- 결제상태에 문제가 있음 - billingResult:" + billingResult);
            }
        }
    };

    /**
     * 전면 광고 보여주기
     */
    private void displayInterstitial() {
        // Skips the ad silently when nothing is loaded yet, so calling this never blocks or delays
        // navigation.
        if (interstitialAdManager != null && interstitialAdManager.isAdLoaded()) {
            interstitialAdManager.showAdIfAvailable();
        } else {
            Logger.d(LOG_TAG1, LOG_TAG2, "Interstitial Ad not ready yet.");
        }
    }

    /**
     * BillingResponse 코드를 텍스트로 변환
     *
     * @param i_int 응답 코드
     * @return 텍스트 데이터
     */
    private static String getBillingResponseTextFromInt(int i_int) {
        // Unknown codes fall through to their numeric text, so new response codes still show up
        // readably in logs.
        switch (i_int) {
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                return "FEATURE_NOT_SUPPORTED";
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                return "SERVICE_DISCONNECTED";
            case BillingClient.BillingResponseCode.OK:
                return "OK";
            case BillingClient.BillingResponseCode.USER_CANCELED:
                return "USER_CANCELED";
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                return "SERVICE_UNAVAILABLE";
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                return "BILLING_UNAVAILABLE";
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                return "ITEM_UNAVAILABLE";
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                return "DEVELOPER_ERROR";
            case BillingClient.BillingResponseCode.ERROR:
                return "ERROR";
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                return "ITEM_ALREADY_OWNED";
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                return "ITEM_NOT_OWNED";
            default:
                return Integer.toString(i_int);
        }
    }

    /**
     * 구매 상태 코드를 텍스트로 변환
     *
     * @param i_int 구매 상태 코드
     * @return 텍스트 데이터
     */
    private static String getPurchaseResponseTextFromInt(int i_int) {
        // The numbers follow Purchase.PurchaseState: 0 unspecified, 1 purchased, 2 pending.
        // Anything else is logged as its number.
        switch (i_int) {
            case 0:
                return "UNSPECIFIED_STATE";
            case 1:
                return "PURCHASED";
            case 2:
                return "PENDING";
            default:
                return Integer.toString(i_int);
        }
    }

    /**
     * Timestamp > 날짜시간 (GMT+9)
     *
     * @param s_to_timestamp String형태 데이터
     * @return 문자열 > 날짜데이터로 변환한 값
     */
    private static String getTimestampToDate(String s_to_timestamp) {
        // Throws NumberFormatException on non-numeric input. Example: "0" formats as "1970-01-01
        // 09:00:00" because of the fixed GMT+9 offset below.
        long s_long = Long.parseLong(s_to_timestamp);
        Date s_built_date = new Date(s_long);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf1.setTimeZone(TimeZone.getTimeZone("GMT+9"));
        return sdf1.format(s_built_date);
    }

    //--------------------------------------------------
    // 초기 설정 메소드
    //--------------------------------------------------

    /**
     * 전면광고 설정
     */
    private void setupInterstitialAd() {
        // 전면 광고 매니저 초기화 (결제 상태 반영)
        if (interstitialAdManager == null) {
            interstitialAdManager = new AdmobInterstitialManager(this, "ca-app-pub-0000000000000000/0000000000");
        }

        // 결제 상태 업데이트
        boolean isAdFree = "0".equals(prefsDefault.getString("IN_APP_ADSFREE_PURCHASE_STATE", "NULL"));
        interstitialAdManager.setAdFreePurchased(isAdFree);

        // 광고 미리 로드
        interstitialAdManager.loadAd();
    }

    /**
     * 전면광고를 표시할 화면 결정
     *
     * @param fragmentTag 현재 표시되는 Fragment의 태그
     * @return 광고를 표시해야 하면 true, 그렇지 않으면 false
     */
    private boolean shouldShowInterstitialAd(@NonNull String fragmentTag) {
        // A null tag would throw here, hence @NonNull. Any tag not listed, such as the header
        // screens' tags, shows no ad.
        switch (fragmentTag) {
            // 광고를 표시하지 않는 화면들
            case "CurrencyConverterFragment":   // 환율 계산기(메인 화면)
            case "CurrencyTrendChartFragment":  // 환율 현황
            case "MultiConverterFragment":      // 멀티화면계산기A
            case "CurrencyListFragment":        // 전세계 통화 리스트

            case "Multi8ConverterFragment":     // 멀티화면계산기B
            case "SettingsFragment":            // 설정

                return false;

            // 광고를 표시하는 화면들
            case "WorldClockFragment":           // 세계 시계
            case "TipCalculatorFragment":        // 식당 팁 계산기
            case "ExchangeAdjustmentFragment":   // 환율 수수료 계산기
            case "CurrencySimulatorFragment":    // 환전 시뮬레이터
            case "CurrencyProfileFragment":      // 전세계 통화 프로필
                return true;

            default:
                return false;
        }
    }

    //--------------------------------------------------

    /**
     * 결제 상태에 따라 '광고 제거' 메뉴 표시 여부 설정
     */
    public void goneRemoveAdsText() {
        try {
            // 광고제거 인앱 결제 사용자인지 아닌지에 따라 화면에 보여야 할 UI를 세팅
            inAppAdsfreePurchaseState = prefsDefault.getString("IN_APP_ADSFREE_PURCHASE_STATE", "NULL"); // 0: 결제 상태 NULL: 일반 상태
            Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING:  goneRemoveAdsText() - inAppAdsfreePurchaseState : " + inAppAdsfreePurchaseState);

            // Same visibility rule as in onCreate. It runs again on every drawer open so a state
            // changed by the billing query or a consume is reflected.
            if (inAppAdsfreePurchaseState.equals("0")) {
                // 결제 상태
                linearRemoveAds.setVisibility(View.GONE);
                imageRemoveAds.setVisibility(View.GONE);
                textRemoveAds.setVisibility(View.GONE);
            } else {
                // 일반 상태
                linearRemoveAds.setVisibility(View.VISIBLE);
                imageRemoveAds.setVisibility(View.VISIBLE);
                textRemoveAds.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }


    /**
     * 광고 제거 인앱결제 화면 호출
     */
    public void linkRemoveAds() {
        // The purchase screen is started before the drawer is closed. A failure to close is only
        // logged and does not undo the navigation.
        Logger.d(LOG_TAG1, LOG_TAG2, "linkRemoveAds()");
        startActivity(new Intent(MainActivity.this, InAppPurchaseActivity.class));

        try {
            // 왼쪽 메뉴 화면 닫기
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }


    /**
     * 액티비티 생성시
     *
     * @param savedInstanceState savedInstanceState
     */
    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            getWindow().getDecorView();
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

        //--------------------------------------------------

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        //--------------------------------------------------
        // 액션바 및 탐색바 설정
        //--------------------------------------------------

        // < 액션바 설정 >
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Preferences
        prefsDefault = PreferenceManager.getDefaultSharedPreferences(this);

        //--------------------------------------------------
        // 알림 사용권한 확인 (Android 13 이상)
        //--------------------------------------------------
        // 이전에 권한 요청이 거부되었으면 저장된 날짜(거부 후 7일)가 지나야 다시 권한 요청창 표시됨.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                long preferenceNotificationPermissionCheckDate = prefsDefault.getLong("PREFERENCE_NOTIFICATION_PERMISSION_CHECK_DATE", 0);
                long new_create_date = System.currentTimeMillis();
                // With no stored date the default 0 is always in the past, so the first launch
                // always asks. After a denial, the stored date is seven days ahead and suppresses
                // the request until then.
                if (new_create_date > preferenceNotificationPermissionCheckDate) {
                    requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE_POST_NOTIFICATIONS);
                }
            } else {
                Logger.d(LOG_TAG1, LOG_TAG2, "permissionListenerForNotification - 퍼미션 허용됨");
            }
        }

        //--------------------------------------------------
        // 현재 기기의 '세로 전용' 설정 확인 및 처리
        //--------------------------------------------------
        try {
            if (getResources().getBoolean(R.bool.portrait_only)) {
                Logger.d(LOG_TAG1, LOG_TAG2, "onResume() getResources().getBoolean(R.bool.portrait_only) : " + getResources().getBoolean(R.bool.portrait_only));
                // 자동회전 허용
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

        //--------------------------------------------------
        // 전면광고 로드
        //--------------------------------------------------
        try {
            // This load result is kept only in mInterstitialAd. Navigation ads go through
            // interstitialAdManager instead, which is set up at the end of onCreate.
            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", (new AdRequest.Builder()).build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Logger.d(LOG_TAG1, LOG_TAG2, "ADS InterstitialAd onAdLoaded() - 광고 송출 상태 에러 loadAdError.getMessage(): " + loadAdError.getMessage());
                    // Cleared on failure and after dismiss or failed show, so a non-null value
                    // always means a loaded, unused ad.
                    MainActivity.this.mInterstitialAd = null;
                }

                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    MainActivity.this.mInterstitialAd = interstitialAd;
                    Logger.d(LOG_TAG1, LOG_TAG2, "ADS InterstitialAd InterstitialAdLoadCallback onAdLoaded() - onAdLoaded 광고 송출 준비된 상태");
                    MainActivity.this.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            MainActivity.this.mInterstitialAd = null;
                            Logger.d(LOG_TAG1, LOG_TAG2, "ADS InterstitialAd setFullScreenContentCallback  onAdDismissedFullScreenContent() - The ad was dismissed.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            MainActivity.this.mInterstitialAd = null;
                            Logger.d(LOG_TAG1, LOG_TAG2, "ADS InterstitialAd setFullScreenContentCallback  onAdDismissedFullScreenContent() - The ad failed to show.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Logger.d(LOG_TAG1, LOG_TAG2, "ADS InterstitialAd setFullScreenContentCallback  onAdDismissedFullScreenContent() - The ad was shown.");
                        }
                    });
                }
            });

        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

        //--------------------------------------------------
        // 계산 이력 팝업창 레이아웃
        //--------------------------------------------------
        LayoutInflater lInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated once with no parent and reused as the content of every history popup created in
        // showMenuPopupHistory.
        popupViewHistory = lInflater.inflate(R.layout.popup_window_calculator_history, null, false);

        //--------------------------------------------------
        // 왼쪽 탐색바 설정
        //--------------------------------------------------

        // < 탐색바 설정 >
        drawerLayout = findViewById(R.id.drawer_layout); // 전역변수
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.text_navigation_drawer_open, R.string.text_navigation_drawer_close
        ) {
            /** drawer가 닫혔을 때 */
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                Logger.d(LOG_TAG1, LOG_TAG2, "ActionBarDrawerToggle onDrawerClosed()");
            }

            /** drawer가 열렸을 때 */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                Logger.d(LOG_TAG1, LOG_TAG2, "ActionBarDrawerToggle onDrawerOpened()");
                // 결제 상태에 따라 '광고제거' 문구 표시 갱신
                goneRemoveAdsText();
            }
        };

        if (drawerLayout != null) {
            drawerLayout.addDrawerListener(toggle);
        } else {
            Logger.e(LOG_TAG1, LOG_TAG2, "DrawerLayout is null!");
        }

        // Runs even when drawerLayout is null; in that case only the toggle indicator is synced
        // and no listener is attached.
        toggle.syncState();

        // 네비게이션 핸들러
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        try {
            // 기본 틴트를 초기화하고, 메뉴아이콘별 색상을 직접 지정함.
            navigationView.setItemIconTintList(null);

            //--------------------------------------------------
            // 탐색 메뉴아이콘 색상 설정
            //--------------------------------------------------
            // Currency Converter - #f44336
            Objects.requireNonNull(navigationView.getMenu().findItem(R.id.left_main_menu_01).getIcon()).setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(0xfff44336, BlendModeCompat.SRC_ATOP));
            // Multi Converter - #03a9f4
            Objects.requireNonNull(navigationView.getMenu().findItem(R.id.left_main_menu_07).getIcon()).setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(0xff03a9f4, BlendModeCompat.SRC_ATOP));

            // Currency Trend Chart - #009688
            Objects.requireNonNull(navigationView.getMenu().findItem(R.id.left_main_menu_02).getIcon()).setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(0xff009688, BlendModeCompat.SRC_ATOP));
            // Currency List - #ffc107
            Objects.requireNonNull(navigationView.getMenu().findItem(R.id.left_main_menu_03).getIcon()).setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(0xffffc107, BlendModeCompat.SRC_ATOP));
            // Currency Simulator - #33c107
            Objects.requireNonNull(navigationView.getMenu().findItem(R.id.left_main_menu_11).getIcon()).setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(0xff33c107, BlendModeCompat.SRC_ATOP));
            // Exchange Adjustment - #60afff
            Objects.requireNonNull(navigationView.getMenu().findItem(R.id.left_main_menu_12).getIcon()).setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(0xff60afff, BlendModeCompat.SRC_ATOP));
            // World Clock - #ff27b0
            Objects.requireNonNull(navigationView.getMenu().findItem(R.id.left_main_menu_10).getIcon()).setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(0xffff27b0, BlendModeCompat.SRC_ATOP));
            // Tip Calculator - #9c27b0
            Objects.requireNonNull(navigationView.getMenu().findItem(R.id.left_main_menu_04).getIcon()).setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(0xff9c27b0, BlendModeCompat.SRC_ATOP));
            // Currency Profile - #3f51b5
            Objects.requireNonNull(navigationView.getMenu().findItem(R.id.left_main_menu_09).getIcon()).setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(0xff3f51b5, BlendModeCompat.SRC_ATOP));
            // Multi8 Converter - #aed581
            Objects.requireNonNull(navigationView.getMenu().findItem(R.id.left_main_menu_13).getIcon()).setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(0xffaed581, BlendModeCompat.SRC_ATOP));
            // Settings - #03a9f4
            Objects.requireNonNull(navigationView.getMenu().findItem(R.id.left_main_menu_21).getIcon()).setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(0xff03a9f4, BlendModeCompat.SRC_ATOP));

        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

        // 네비게이션 헤더
        View navHeaderView = navigationView.inflateHeaderView(R.layout.nav_header_main);

        // 1.광고 제거 인앱 결제
        // ImageView
        imageRemoveAds = navHeaderView.findViewById(R.id.imageRemoveAds);
        imageRemoveAds.setOnClickListener(v -> linkRemoveAds());
        // TextView
        textRemoveAds = navHeaderView.findViewById(R.id.textRemoveAds);
        textRemoveAds.setOnClickListener(v -> linkRemoveAds());

        // LinearLayout
        linearRemoveAds = navHeaderView.findViewById(R.id.linearRemoveAds);
        linearRemoveAds.setOnClickListener(v -> linkRemoveAds());

        // 2.앱정보
        imageInfo = navHeaderView.findViewById(R.id.imageInfo);
        imageInfo.setOnClickListener(v -> {
            // Header screens go through replaceFragment, which adds them to the back stack and
            // never shows an interstitial.
            replaceFragment(new AppInfoFragment(), "ProgramInfoFragment");
        });

        // 3.설정
        imageSetting = navHeaderView.findViewById(R.id.imageSetting);
        imageSetting.setOnClickListener(v -> {
            replaceFragment(new AppSettingsFragment(), "AppSettingsFragment");
        });

        // 광고제거 인앱 결제 사용자인지 아닌지에 따라 '광고 제거' 메뉴 표시 여부를 세팅
        try {
            // 0: 결제 상태 NULL: 일반 상태
            inAppAdsfreePurchaseState = prefsDefault.getString("IN_APP_ADSFREE_PURCHASE_STATE", "NULL");
            Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING:  onCreate() - inAppAdsfreePurchaseState : " + inAppAdsfreePurchaseState);
            // Same visibility rule as goneRemoveAdsText, applied once so the header is correct
            // before the drawer is first opened.
            if (inAppAdsfreePurchaseState.equals("0")) {
                // 결제 상태
                linearRemoveAds.setVisibility(View.GONE);
                imageRemoveAds.setVisibility(View.GONE);
                textRemoveAds.setVisibility(View.GONE);
            } else {
                // 일반 상태
                linearRemoveAds.setVisibility(View.VISIBLE);
                imageRemoveAds.setVisibility(View.VISIBLE);
                textRemoveAds.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

        //--------------------------------------------------
        // 메뉴 초기 화면설정
        //--------------------------------------------------
        // Strings.xml의 nav_drawer_items 배열 값을 메뉴 제목으로 사용
        appMenuList = getResources().getStringArray(R.array.nav_drawer_items);

        try {
            // targetFragment의 기존값이 있으면 그대로 쓰고 없으면 인텐트 값으로 세팅함
            if (targetFragment == null || targetFragment.isEmpty()) {
                // getStringExtra returns null when the extra is absent. The switch below then
                // throws, and the catch falls back to the currency converter.
                targetFragment = getIntent().getStringExtra("INTENT_KIND");
                Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() targetFragment 1 : " + targetFragment);
            } else {
                Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() targetFragment 2 : " + targetFragment);
            }

        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
            targetFragment = "";
        }

        // targetFragment 값에 따라 초기 화면 프래그먼트를 결정함. (값이 없으면 환율 계산기)
        Fragment fragment;
        try {
            int intTypeFragmentTarget = 0;
            // Widget kinds are mapped to numbers first so the screen choice below can group
            // several kinds onto one fragment.
            switch (targetFragment) {
                // 홈화면 위젯
                case "HOME_WIDGET_15":
                    intTypeFragmentTarget = 1;
                    break;
                case "HOME_WIDGET_16":
                    intTypeFragmentTarget = 2;
                    break;
                case "HOME_WIDGET_17":
                    intTypeFragmentTarget = 3;
                    break;
            }

            switch (intTypeFragmentTarget) {
                // 멀티 계산기
                case 1:
                case 2:
                case 3:
                    // All three home widget kinds open the same multi converter screen.
                    fragment = new MultiConverterFragment();
                    break;

                // 기본 화면
                case 0:
                default:
                    fragment = new CurrencyConverterFragment();
                    break;
            }
        } catch (Exception e) {
            fragment = new CurrencyConverterFragment();
        }

        // 초기 화면을 띄우고 즉시 반영시킴
        FragmentManager frgManager = getSupportFragmentManager();
        frgManager.beginTransaction()
                .replace(R.id.frame_container, fragment, "CurrencyConverterFragment")
                .commit();
        // Runs the replace right away so the fragment can be found by tag in the same start-up
        // pass, for example in onResume.
        frgManager.executePendingTransactions();

        Logger.d(LOG_TAG1, LOG_TAG2, "PREFERENCE_STATUSBAR_INTEGRATION : " + Integer.parseInt(prefsDefault.getString("PREFERENCE_STATUSBAR_INTEGRATION", "0")));

        //--------------------------------------------------
        // 결제 클라이언트 연결
        //--------------------------------------------------
        mBillingClient = BillingClient.newBuilder(MainActivity.this)
                .setListener(this)
                .enablePendingPurchases(
                        PendingPurchasesParams.newBuilder()
                                .enableOneTimeProducts()
                                .build()
                )
                .build();

        // Connection is asynchronous. The purchase query below runs only after setup reports OK
        // and the client is ready, so a failed setup leaves the stored state unchanged.
        mBillingClient.startConnection(new BillingClientStateListener() {
            // 결제 API 서비스 연결이 끊겼을 때
            @Override
            public void onBillingServiceDisconnected() {
                Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: onBillingServiceDisconnected()");
            }

            // 결제 API 서비스 연결 설정이 끝났을 때
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: BillingClientStateListener() - onBillingSetupFinished() billingResult.getResponseCode():" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: BillingClientStateListener() - onBillingSetupFinished() IN-APP-BILLING 결제 관련 시스템 상황은 정상임");
                    // 인앱 구매 내역을 조회하여 광고 제거 결제 상태를 갱신함.
                    if (mBillingClient.isReady()) {
                        mBillingClient.queryPurchasesAsync(
                                QueryPurchasesParams.newBuilder()
                                        .setProductType("inapp")
                                        .build(),
                                (billingResult1, purchases) -> {
                                    Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: BillingClientStateListener() - onBillingSetupFinished() billingResult.getResponseCode():" + billingResult1.getResponseCode());
                                    Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: BillingClientStateListener() - onBillingSetupFinished() billingResult.getDebugMessage():" + billingResult1.getDebugMessage());
                                    Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: BillingClientStateListener() - onBillingSetupFinished() getBillingResponseTextFromInt(billingResult1.getResponseCode()):" + getBillingResponseTextFromInt(billingResult1.getResponseCode()));

                                    inAppAdsfreePurchaseState = prefsDefault.getString("IN_APP_ADSFREE_PURCHASE_STATE", "NULL"); // 0: 결제 상태 NULL: 일반 상태
                                    Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: BillingClientStateListener() - onBillingSetupFinished() inAppAdsfreePurchaseState 조회 1 - (0-결제상태,NULL-일반상태):" + inAppAdsfreePurchaseState);

                                    // Substring match on the whole list's text. Only a stored "0"
                                    // whose product no longer appears in the owned purchases is
                                    // reset to "NULL"; every other case keeps the stored value
                                    // here and is settled by the loop below.
                                    if (purchases.toString().contains("remove_ads_acc_01".toLowerCase()) || !inAppAdsfreePurchaseState.equals("0")) {
                                        Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: BillingClientStateListener() - onBillingSetupFinished() 결제 상태 확인을 위해 Preference 값 확인용-inAppAdsfreePurchaseState:" + inAppAdsfreePurchaseState);
                                    } else {
                                        // 결제 상태로 저장되어 있지만 구매 내역에 광고 제거 상품이 없음 (취소 또는 환불) -> 일반 상태로 되돌림
                                        Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: BillingClientStateListener() - onBillingSetupFinished() 여기에도 결제 취소/환불 처리해야 함");
                                        Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: BillingClientStateListener() - onBillingSetupFinished() 광고 제거 인앱 결제 후에 취소 또는 환불되었을 때 여기 진입함.");

                                        SharedPreferences.Editor editor = prefsDefault.edit();
                                        editor.putString("IN_APP_ADSFREE_PURCHASE_STATE", "NULL");
                                        editor.apply();
                                    }

                                    // apply() updates the in-memory preferences at once, so this
                                    // read already sees the reset above.
                                    inAppAdsfreePurchaseState = prefsDefault.getString("IN_APP_ADSFREE_PURCHASE_STATE", "NULL"); // 0: 결제 상태 NULL: 일반 상태
                                    Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: BillingClientStateListener() - onBillingSetupFinished() inAppAdsfreePurchaseState 조회 2 - (0-결제상태,NULL-일반상태):" + inAppAdsfreePurchaseState);


                                    // Runs after the reset, so a PURCHASED entry found here sets
                                    // "0" again. Entries for other products leave the state as it
                                    // is.
                                    for (Purchase p : purchases) {
                                        Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                                        Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: BillingClientStateListener() - onBillingSetupFinished() purchase.getProducts() :" + p.getProducts());
                                        // Assumes every purchase has at least one product. Only
                                        // the first product of each purchase is checked below.
                                        Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: BillingClientStateListener() - onBillingSetupFinished() purchase.getProducts().get(0) :" + p.getProducts().get(0));
                                        Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: BillingClientStateListener() - onBillingSetupFinished() purchase.getPurchaseState() :" + p.getPurchaseState());
                                        Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: BillingClientStateListener() - onBillingSetupFinished() getTimestampToDate(purchase.getPurchaseTime() :" + getTimestampToDate("" + p.getPurchaseTime()));
                                        Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: BillingClientStateListener() - onBillingSetupFinished() getPurchaseResponseTextFromInt(billingResult) :" + getPurchaseResponseTextFromInt(p.getPurchaseState()));
                                        Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: BillingClientStateListener() - onBillingSetupFinished() purchases.isAcknowledged() :" + p.isAcknowledged());

                                        // 광고 제거 상품의 구매 상태에 따라 결제 상태를 저장함.
                                        if (p.getProducts().get(0).contains("remove_ads_acc_01")) {
                                            // PENDING also falls to the last branch, so a pending
                                            // purchase counts as not purchased until it completes.
                                            if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                                // 광고 제거 인앱 결제 확인됨
                                                Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: BillingClientStateListener() - onBillingSetupFinished() 광고 제거 인앱 정상 결제 확인됨 (PURCHASED) :" + p.getPurchaseState());

                                                SharedPreferences.Editor editor = prefsDefault.edit();
                                                editor.putString("IN_APP_ADSFREE_PURCHASE_STATE", "0");
                                                editor.apply();


                                            } else if (p.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                                                // 결제가 취소/환불되어 일반 상태로 되돌림
                                                Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: BillingClientStateListener() - onBillingSetupFinished() 광고 제거 인앱 결제 취소/환불됨 (UNSPECIFIED_STATE) :" + p.getPurchaseState());

                                                SharedPreferences.Editor editor = prefsDefault.edit();
                                                editor.putString("IN_APP_ADSFREE_PURCHASE_STATE", "NULL");
                                                editor.apply();


                                            } else {
                                                Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: BillingClientStateListener() - onBillingSetupFinished() 광고 제거 인앱 결제 확인되지 않음(이유는 상태코드로 확인할 것) :" + p.getPurchaseState());

                                                SharedPreferences.Editor editor = prefsDefault.edit();
                                                editor.putString("IN_APP_ADSFREE_PURCHASE_STATE", "NULL");
                                                editor.apply();
                                            }
                                        }
                                    }
                                }
                        );
                    }
                }
            }
        });

        //--------------------------------------------------
        // 단말기의 Back버튼 처리
        //--------------------------------------------------
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                // A back press first only closes an open drawer. Fragment navigation happens on
                // the next press.
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);

                } else {
                    //--------------------------------------------------
                    // 화면별 백스택 설정
                    //--------------------------------------------------
                    String lastTag = "";
                    FragmentManager frgManager = getSupportFragmentManager();
                    Fragment fragment = frgManager.findFragmentById(R.id.frame_container);
                    if (fragment != null && fragment.getTag() != null) {
                        lastTag = fragment.getTag();
                    }
                    Logger.d(LOG_TAG1, LOG_TAG2, "onBackPressed() lastTag : " + lastTag);

                    // The converter is never put on the back stack, so back from it ends the
                    // activity instead of popping.
                    if ("CurrencyConverterFragment".equals(lastTag) || "CurrencyConverterFragment".equals(lastTag)) {
                        // 메인 화면이면 앱 종료
                        Logger.d(LOG_TAG1, LOG_TAG2, "onBackPressed() Here 1 - 앱 종료");
                        finish();
                    } else {
                        // 그 외 화면이면 백스택을 되돌림
                        Logger.d(LOG_TAG1, LOG_TAG2, "onBackPressed() Here 2 - backStack pop");
                        // popBackStack is asynchronous. The first menu item is marked as checked
                        // regardless of which screen the pop reveals.
                        frgManager.popBackStack();
                        // 첫번째 메뉴 '환율계산기'를 선택 표시함.
                        navigationView.getMenu().getItem(0).setChecked(true);
                    }

                }
            }
        });

        // Placed last so prefsDefault is already set when the ad-free flag is read.
        setupInterstitialAd();
    }

    /**
     * 주 화면 앱 메뉴
     *
     * @param menu 메뉴 데이터
     * @return boolean
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_spinner, menu);
        // The screens' MenuProviders are called from ComponentActivity.onCreateOptionsMenu.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 계산 이력 팝업 전체이력 삭제용 클릭이벤트
     */
    public void onMenuClickHistoryClearAll() {
        try {
            // 팝업창닫기
            popupWindowHistory.dismiss();

            // 이력 전체 삭제하기, 이력 날짜 최신화하기
            SharedPreferences.Editor editor = prefsDefault.edit();
            editor.putString("PREFERENCE_CALC_HISTORY_DATA", "");
            // Resetting the save date restarts the five-day automatic clear in onStart from this
            // moment.
            editor.putLong(
                    "PREFERENCE_CALC_HISTORY_SAVE_DATE",
                    System.currentTimeMillis()
            );
            editor.apply();

            Toast.makeText(MainActivity.this, "Cleared!", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }

    /**
     * 계산 이력 팝업 닫기용 클릭이벤트
     */
    public void onMenuClickHistoryClose() {
        // 팝업창닫기
        try {
            popupWindowHistory.dismiss();
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }

    /**
     * 주 앱 메뉴 액션
     *
     * @param item 메뉴아이템
     * @return boolean
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Fragment fragment = null;
        // An unmatched item id leaves fragment null. Then no ad or transaction happens, and only
        // the drawer is closed.
        String strTag = "CurrencyConverterFragment";

        int id = item.getItemId();

        //--------------------------------------------------
        // 선택한 메뉴에 해당하는 프래그먼트 결정
        //--------------------------------------------------
        if (id == R.id.left_main_menu_01) {
            // Currency Converter
            fragment = new CurrencyConverterFragment();
            strTag = "CurrencyConverterFragment";
        } else if (id == R.id.left_main_menu_02) {
            // Currency Trend Chart
            fragment = new CurrencyTrendChartFragment();
            strTag = "CurrencyTrendChartFragment";
        } else if (id == R.id.left_main_menu_07) {
            // Multi Converter
            fragment = new MultiConverterFragment();
            strTag = "MultiConverterFragment";
        } else if (id == R.id.left_main_menu_13) {
            // Multi8 Converter
            fragment = new Multi8ConverterFragment();
            strTag = "Multi8ConverterFragment";
        } else if (id == R.id.left_main_menu_03) {
            // Currency List
            fragment = new CurrencyListFragment();
            strTag = "CurrencyListFragment";
        } else if (id == R.id.left_main_menu_11) {
            // Currency Simulator
            fragment = new CurrencySimulatorFragment();
            strTag = "CurrencySimulatorFragment";
        } else if (id == R.id.left_main_menu_12) {
            // Exchange Adjustment
            fragment = new ExchangeAdjustmentFragment();
            strTag = "ExchangeAdjustmentFragment";
        } else if (id == R.id.left_main_menu_10) {
            // World Clock
            fragment = new WorldClockFragment();
            strTag = "WorldClockFragment";
        } else if (id == R.id.left_main_menu_04) {
            // Tip Calculator
            fragment = new TipCalculatorFragment();
            strTag = "TipCalculatorFragment";
        } else if (id == R.id.left_main_menu_09) {
            // Currency Profile
            fragment = new CurrencyProfileFragment();
            strTag = "CurrencyProfileFragment";
        } else if (id == R.id.left_main_menu_21) {
            // Settings
            fragment = new SettingsFragment();
            strTag = "SettingsFragment";
        }

        // 전면광고 표시 - 특정 화면 진입 시에만
        if (fragment != null) {
            // 광고 제거 버전이 아닌 경우에만 광고 표시 조건 확인
            if (interstitialAdManager != null && !interstitialAdManager.isAdFreePurchased()) {
                // 전면광고 표시할 화면 결정
                if (shouldShowInterstitialAd(strTag)) {
                    Logger.d(LOG_TAG1, LOG_TAG2, "ADS Interstitial Ad called!!! (fragment)");
                    displayInterstitial();
                }
            }

        }

        //--------------------------------------------------
        // 프래그먼트 전환
        //--------------------------------------------------
        if (fragment != null) {
            FragmentManager frgManager = getSupportFragmentManager();
            FragmentTransaction transaction = frgManager.beginTransaction();
            transaction.replace(R.id.frame_container, fragment, strTag);
            // Keeping the converter off the back stack is what lets the back handler treat it as
            // the root screen and finish.
            if (!"CurrencyConverterFragment".equals(strTag)) {
                transaction.addToBackStack(strTag); // 백스택에 담기
            }
            transaction.commit();
            frgManager.executePendingTransactions();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * 새 인텐트 수신 시 대상 화면과 전달값을 갱신함.
     *
     * @param intent The new intent that was received.
     */
    @Override
    public void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent() would keep returning the launching intent and the extras
        // read below would be stale.
        setIntent(intent);

        try {
            // Only stored. The visible screen is not switched here, and onCreate uses this value
            // only when it is non-empty.
            targetFragment = getIntent().getStringExtra("INTENT_KIND");
            Logger.d(LOG_TAG1, LOG_TAG2, "onNewIntent() targetFragment : " + targetFragment);
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

        try {
            // Applied and cleared in onResume, which follows onNewIntent for a running activity.
            mIntentVal = getIntent().getStringExtra("INTENT_VAL");
            Logger.d(LOG_TAG1, LOG_TAG2, "onNewIntent() - mIntentVal : " + mIntentVal);

        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }

    // 구매 상태 업데이트를 수신함. (로그만 남김)
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult result, List<Purchase> purchases) {
        Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: onPurchasesUpdated() - billingResult.getResponseCode() :" + result.getResponseCode());
        Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: onPurchasesUpdated() - getBillingResponseTextFromInt(billingResult.getResponseCode()) :" + getBillingResponseTextFromInt(result.getResponseCode()));
        Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: onPurchasesUpdated() - purchases :" + purchases);
    }

    //--------------------------------------------------
    // 권한 요청
    //--------------------------------------------------
    /**
     * 알림 권한 요청용
     */
    private static final int REQUEST_CODE_POST_NOTIFICATIONS = 101;

    /**
     * 알림 권한 요청에 대한 결과 처리
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE_POST_NOTIFICATIONS) {
            // An empty result, as when the request is interrupted, counts as a denial and also
            // starts the seven-day wait.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // Permission is granted.
                Logger.d(LOG_TAG1, LOG_TAG2, "permissionListenerForNotification onPermissionGranted()");
            } else {
                // Permission is denied.
                Logger.d(LOG_TAG1, LOG_TAG2, "permissionListenerForNotification onPermissionDenied()");

                Toast.makeText(MainActivity.this, getString(R.string.text_permission_denied), Toast.LENGTH_SHORT).show();

                // 7일 후에 다시 권한을 요청하도록 날짜 저장
                SharedPreferences.Editor editor = prefsDefault.edit();
                long new_create_date = System.currentTimeMillis();
                // 1000 * 86400 * 7 = 604,800,000 ms, which still fits in int before being added to
                // the long.
                new_create_date += (1000 * 86400) * 7;
                editor.putLong("PREFERENCE_NOTIFICATION_PERMISSION_CHECK_DATE", new_create_date);
                editor.apply();
            }
        }
    }

    //--------------------------------------------------

    @Override
    public void onResume() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onResume()");
        super.onResume();

        //--------------------------------------------------
        // FirebaseAnalytics
        //--------------------------------------------------
        FirebaseAnalyticsManager.getInstance(this).logScreenView("ACC_MainActivity", "ACC_MainActivity");

        //--------------------------------------------------
        // 인텐트로 전달된 값을 계산기 화면에 반영
        //--------------------------------------------------
        try {
            // The value is cleared after one use even when neither calculator is visible, so it
            // never applies later.
            if (mIntentVal != null && !mIntentVal.isEmpty()) {
                Logger.d(LOG_TAG1, LOG_TAG2, "onResume() mIntentVal : " + mIntentVal);

                // CurrencyConverterFragment
                CurrencyConverterFragment ccf = (CurrencyConverterFragment) getSupportFragmentManager().findFragmentByTag("CurrencyConverterFragment");
                // Checks isVisible, so a converter sitting behind another screen on the back stack
                // is not filled.
                if (ccf != null && ccf.isVisible()) {
                    // 계산기 초기화
                    ccf.commandClear();
                    ccf.callClearVariable();
                    // 전달된 값을 계산기에 설정
                    ccf.txtCalcSetText(mIntentVal);
                    Toast.makeText(MainActivity.this, mIntentVal, Toast.LENGTH_SHORT).show();
                    Logger.d(LOG_TAG1, LOG_TAG2, "onResume() ccf mIntentVal : " + mIntentVal);
                }

                // MultiConverterFragment
                MultiConverterFragment mcf = (MultiConverterFragment) getSupportFragmentManager().findFragmentByTag("MultiConverterFragment");
                if (mcf != null && mcf.isVisible()) {
                    mcf.commandClear();
                    mcf.callClearVariable();
                    mcf.txtCalcSetText(mIntentVal);
                    Toast.makeText(MainActivity.this, mIntentVal, Toast.LENGTH_SHORT).show();
                    Logger.d(LOG_TAG1, LOG_TAG2, "onResume() mcf mIntentVal : " + mIntentVal);
                }

                mIntentVal = "";
            }

        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }

    @Override
    public void onStart() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onStart()");
        super.onStart();

        //--------------------------------------------------
        // 마지막 저장 후 5일이 지나면 자동으로 [이력 전체삭제] 실행
        //--------------------------------------------------
        try {
            // With no saved date the default 0 makes the check below true, so the first start
            // clears the history and stamps the date.
            long preferenceCalcHistorySaveDate = prefsDefault.getLong("PREFERENCE_CALC_HISTORY_SAVE_DATE", 0);

            // 현재시간과 비교용데이터 날짜 만들기
            long nowDate = System.currentTimeMillis();
            // 86400000 * 5 = 432,000,000 ms (five days), still within int range before the
            // addition to a long.
            long compareDate = preferenceCalcHistorySaveDate + (86400000 * 5);

            Logger.d(LOG_TAG1, LOG_TAG2, "History - nowDate:" + nowDate);
            Logger.d(LOG_TAG1, LOG_TAG2, "History - preferenceCalcHistorySaveDate:" + preferenceCalcHistorySaveDate);
            Logger.d(LOG_TAG1, LOG_TAG2, "History - compareDate:" + compareDate);
            if (nowDate > compareDate) {
                // 이력 전체 삭제하기, 이력 날짜 최신화하기
                SharedPreferences.Editor editor = prefsDefault.edit();
                editor.putString("PREFERENCE_CALC_HISTORY_DATA", "");
                editor.putLong("PREFERENCE_CALC_HISTORY_SAVE_DATE", System.currentTimeMillis());
                editor.apply();

                Logger.d(LOG_TAG1, LOG_TAG2, "History deleted!");
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }

    public void refreshScreen() {
        try {
            // 현재 화면 새로고침
            Fragment frg = getSupportFragmentManager().findFragmentById(R.id.frame_container);
            if (frg != null) {
                // Detach and attach the fragment to refresh it
                FragmentTransaction tr1 = getSupportFragmentManager().beginTransaction();
                // The detach is executed before the attach is queued so the two are not merged.
                // This makes the fragment's view be destroyed and rebuilt.
                tr1.detach(frg);
                tr1.commit();
                getSupportFragmentManager().executePendingTransactions();

                FragmentTransaction tr2 = getSupportFragmentManager().beginTransaction();
                tr2.attach(frg);
                tr2.commit();
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }

    /**
     * 프래그먼트 교체하기
     * 프래그먼트는 백스택에 담고, 내비게이션(탐색)닫기 관련 처리
     *
     * @param fragment    연결할 프래그먼트
     * @param strFragment 프래그먼트 태그명
     */
    public void replaceFragment(Fragment fragment, String strFragment) {
        try {
            //--------------------------------------------------
            // 프래그먼트 전환
            //--------------------------------------------------
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_container, fragment, strFragment); //  프래그먼트 교체
            // Same back-stack rule as onNavigationItemSelected: the converter stays the root,
            // every other tag can be popped.
            if (!"CurrencyConverterFragment".equals(strFragment)) {
                transaction.addToBackStack(strFragment); // 백스택에 담기
            }
            // Not executed immediately, unlike navigation from the drawer, so the new fragment
            // appears on the next frame.
            transaction.commit();

            try {
                // 열려 있는 네비게이션 탐색창을 닫는다.
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }

        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }

    /**
     * 액션바 부제목 설정
     *
     * @param subTitle 부제목
     */
    public void setActionBarSubTitle(String subTitle) {
        ActionBar bar = getSupportActionBar();
        // Throws if no support action bar is set. onCreate sets one from the toolbar before any
        // fragment is added.
        Objects.requireNonNull(bar).setSubtitle(subTitle);
    }

    /**
     * 액션바 부제목 제거
     */
    public void setActionBarSubTitleClear() {
        ActionBar bar = getSupportActionBar();
        Objects.requireNonNull(bar).setSubtitle(null);
    }

    /**
     * 액션바 제목 설정
     *
     * @param title 제목
     */
    public void setActionBarTitle(String title) {
        Logger.d(LOG_TAG1, LOG_TAG2, "setActionBarTitle() title : " + title);
        ActionBar bar = getSupportActionBar();
        Objects.requireNonNull(bar).setTitle(title);
    }

    /**
     * 상단바 타이틀 설정용
     *
     * @param num 메뉴 인덱스(번호)
     */
    public void setActionBarTitleNum(int num) {
        Locale usLang = Locale.US;
        // num indexes the nav_drawer_items array loaded in onCreate. It must be within its length,
        // and this must not be called before that array is loaded.
        setActionBarTitle(appMenuList[num].toUpperCase(usLang));
    }

    /**
     * 선택한 메뉴 설정(Highlight)
     *
     * @param itemId 메뉴 아이템 번호(리소스)
     */
    public void setDrawerMenuChecked(int itemId) {
        NavigationView navigationView = findViewById(R.id.nav_view);
        if (navigationView != null) {
            Menu menu = navigationView.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                // Unchecks every other top-level item, so at most one of them stays highlighted.
                item.setChecked(item.getItemId() == itemId);
            }
        }
    }

    // 전달된 번호를 로그로만 남김
    public void setNavigationView(int num){
        Logger.d(LOG_TAG1, LOG_TAG2, "setNavigationView() num : " + num);
    }

    /**
     * 계산 이력 팝업창 보이기
     *
     * @param view 팝업창을 붙일 뷰
     */
    @SuppressLint("ClickableViewAccessibility")
    public void showMenuPopupHistory(View view) {
        try {
            // 계산한 결과값들 불러오기용
            String preferenceCalcHistoryData = prefsDefault.getString("PREFERENCE_CALC_HISTORY_DATA", "");
            Logger.d(LOG_TAG1, LOG_TAG2, "showMenuPopupHistory() - preferenceCalcHistoryData: " + preferenceCalcHistoryData);
            // 레이아웃 XML에서 ID 값을 불러와서 처리할 함수 연결함.
            TextView menuClearAll = popupViewHistory.findViewById(R.id.textClearHistory);
            TextView menuClose = popupViewHistory.findViewById(R.id.textCloseHistory);
            // 전체삭제하고 메뉴 닫기
            menuClearAll.setOnClickListener(v -> onMenuClickHistoryClearAll());
            // 메뉴 닫기
            menuClose.setOnClickListener(v -> onMenuClickHistoryClose());

            // 이력 텍스트 설정
            CustomTextView menuCalcHistory = popupViewHistory.findViewById(R.id.text_calc_history);
            menuCalcHistory.setMovementMethod(LinkMovementMethod.getInstance());
            // Stored history is plain text with newlines. They become <br /> so HTML rendering
            // keeps the line breaks, and links in it become clickable.
            menuCalcHistory.setText(Html.fromHtml(preferenceCalcHistoryData.replace("\n", "<br />"), Html.FROM_HTML_MODE_LEGACY));
            // 팝업창 객체 생성
            popupWindowHistory = new PopupWindow(getApplicationContext());
            // 팝업창 외부 터치시 사라지게 하기 위한 설정
            popupWindowHistory.setTouchable(true);
            popupWindowHistory.setFocusable(true);
            popupWindowHistory.setOutsideTouchable(true);
            // Outside touches dismiss and are consumed. ACTION_UP calls performClick for
            // accessibility, and returning false lets the normal touch handling continue.
            popupWindowHistory.setTouchInterceptor((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindowHistory.dismiss();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                }
                return false;
            });
            // 팝업창 크기 설정-wrap_content
            popupWindowHistory.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindowHistory.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindowHistory.setOutsideTouchable(false);
            // 팝업창 배치
            popupWindowHistory.setContentView(popupViewHistory);
            // 팝업창 보이기
            popupWindowHistory.showAsDropDown(view, 0, 0);
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }
}
