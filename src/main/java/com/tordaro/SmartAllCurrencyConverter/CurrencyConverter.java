/*
 * Hosts the app's main screen: an activity with a navigation drawer that shows one fragment at a
 * time in a single frame container, and that keeps the ad-removal purchase flag, the interstitial
 * ad and the calculator history in shared preferences. onCreate sets up the toolbar, drawer,
 * header buttons and tinted menu icons, then picks the first fragment from the launch extras. It
 * also loads an interstitial ad and starts the billing connection, whose query result rewrites the
 * purchase flag. Drawer taps, header buttons and back presses all swap the frame's fragment by
 * tag, and other methods look fragments up by those same tags. The string "0" under the purchase
 * key hides the remove-ads entries and suppresses the interstitial; launch or new-intent extras
 * are kept in fields and applied on the next onResume.
 */
package com.tordaro.SmartAllCurrencyConverter;

import a0.b_2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import b0.a_2;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.tordaro.SmartAllCurrencyConverter.activity.InAppPurchaseActivity;
import com.tordaro.SmartAllCurrencyConverter.util.CustomTextView;

import e.e_2;
import e.f_2;
import e.h_2;
import e.i_2;

import fragment.AppSettingsFragment;
import fragment.CurrencyConverterFragment;
import fragment.CurrencyLineChartFragment;
import fragment.CurrencyListFragment;
import fragment.CurrencyProfileFragment;
import fragment.CurrencySimulatorFragment;
import fragment.ExchangeAdjustmentFragment;
import fragment.MultiConverterFragment;
import fragment.ProgramInfoFragment;
import fragment.TipCalculatorFragment;
import fragment.WorldClockFragment;

import logging.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Registered as the billing client's listener in onCreate and as the navigation view's item
 * listener, so both kinds of callback arrive on this activity.
 */
public class CurrencyConverter extends AppCompatActivity
        implements i_2, NavigationView.OnNavigationItemSelectedListener {
    /**
     * Tag and category pair passed as the first two arguments of every Logger.log call in this
     * class.
     */
    private static final String TAG = "CurrencyConverter";
    private static final String ACC = "ACC";
    /**
     * Preference key for the ad-removal flag. The string "0" means purchased and hides ads. A
     * missing key reads as the default "NULL", and any value other than "0" counts as not
     * purchased.
     */
    private static final String IN_APP_ADSFREE_PURCHASE_STATE = "IN_APP_ADSFREE_PURCHASE_STATE";
    /**
     * Preference key holding an epoch-millisecond time. The notification permission is requested
     * again only after the current time passes it, and a missing key reads as 0, so the first
     * check passes.
     */
    private static final String PREFERENCE_NOTIFICATION_PERMISSION_CHECK_DATE = "PREFERENCE_NOTIFICATION_PERMISSION_CHECK_DATE";
    /**
     * Runtime permission string compared against checkSelfPermission; the check runs only on API
     * level 33 (TIRAMISU) and above.
     */
    private static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";
    /**
     * Intent extra keys: INTENT_KIND picks the starting fragment in onCreate, and INTENT_VAL
     * carries a value that onResume hands to a converter fragment.
     */
    private static final String INTENT_KIND = "INTENT_KIND";
    private static final String INTENT_VAL = "INTENT_VAL";
    /**
     * Preference holding the status bar mode as a decimal string; onCreate parses it with
     * Integer.parseInt, so the stored value must be an integer in text form.
     */
    private static final String PREFERENCE_STATUSBAR_INTEGRATION = "PREFERENCE_STATUSBAR_INTEGRATION";
    /**
     * Calculator history keys: the save time in epoch milliseconds and the history text itself;
     * onStart and clearHistory reset both together.
     */
    private static final String PREFERENCE_CALC_HISTORY_SAVE_DATE = "PREFERENCE_CALC_HISTORY_SAVE_DATE";
    private static final String PREFERENCE_CALC_HISTORY_DATA = "PREFERENCE_CALC_HISTORY_DATA";

    /**
     * Application context set in onCreate; both popups are built from it rather than from the
     * activity.
     */
    public Context context;
    /**
     * Default shared preferences holding the purchase flag, the permission timing and the
     * calculator history; null until onCreate assigns it, so no method that reads it may run
     * before then.
     */
    public SharedPreferences preferences;
    NavigationView navigationView;
    DrawerLayout drawerLayout;

    /**
     * Remove-ads entries in the drawer header; all three are shown or hidden together according to
     * the purchase flag.
     */
    LinearLayout removeAdsLayout;
    ImageView removeAdsImage, settingImage, infoImage;
    TextView removeAdsText;

    /**
     * Both arrays are filled from the same string-array resource in onCreate; selectNavItem
     * indexes navDrawerItems.
     */
    String[] navDrawerItems;
    private String[] navDrawerLabels;
    /**
     * Created and connected in onCreate; its purchase query is the only place in this class that
     * writes "0" to the purchase flag.
     */
    BillingClient billingClient;

    /**
     * Holds at most one loaded interstitial. The load callback sets it, and it is cleared when the
     * ad is dismissed, fails to show or fails to load, so each loaded ad is shown at most once.
     */
    private InterstitialAd interstitialAd;

    /**
     * Tag of the fragment last chosen from the drawer; it names the transaction and decides
     * whether an interstitial is shown first.
     */
    private String currentTag;
    /**
     * Cached copy of the purchase flag, re-read from preferences before each use, so it never
     * decides anything on a stale value.
     */
    private String purchaseState;
    /**
     * Calculator history save time read in onStart and compared against the five-day limit.
     */
    private long historySaveDate;
    private String calcHistory;

    /**
     * Popup content views are inflated once in onCreate and reused; a fresh PopupWindow wraps them
     * on each show call.
     */
    private LayoutInflater favoriteInflater;
    private PopupWindow favoritePopup;
    private View favoritePopupView;

    private LayoutInflater historyInflater;
    private PopupWindow historyPopup;
    private View historyPopupView;

    /**
     * Index last passed to selectNavItem; starts at 0.
     */
    int selectedIndex = 0;

    // 네비게이션 클릭 여부 판단 변수
    private boolean isNavigating = false;

    private long lastClickTime = 0;

    /**
     * Runs on the main looper: a message whose what is 1 resets isNavigating to false, and any
     * other message is ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            //클릭 처리가 끝났음을 설정
            if (msg.what == 1) isNavigating = false;
        }
    };

    /**
     * Upper-cases with Locale.US so the title does not depend on the device locale. The index must
     * lie within the array loaded in onCreate, or ArrayIndexOutOfBoundsException is thrown before
     * selectedIndex changes.
     */
    public void selectNavItem(int index) {
        setActionBarTitle2(navDrawerItems[index].toUpperCase(Locale.US));
        selectedIndex = index;
    }

    /**
     * Only logs the given number; it changes no state.
     */
    public void setNavigationView2(int rootCategoryNo) {
        Logger.log(TAG, ACC,  "setNavigationView() num : " + rootCategoryNo);
    }

    /**
     * Launch extras kept between onCreate, onNewIntent and onResume. Either may become null,
     * because getStringExtra returns null when the intent lacks that extra.
     */
    String targetFragment = "";
    String intentValue = "";

    f_2 emptyCallback = new f_2() {
    };

    /**
     * Receives updates from the billing client registered through setListener in onCreate. It only
     * logs the response code, its name from billingResponseText and the purchase list, and changes
     * neither the purchase flag nor the UI.
     */
    @Override
    public void a(BillingResult billingResult, List<Purchase> list) {
        Logger.log(TAG, ACC, "IN-APP-BILLING: onPurchasesUpdated() - billingResult.getResponseCode() :" + billingResult.getResponseCode());
        Logger.log(TAG, ACC, "IN-APP-BILLING: onPurchasesUpdated() - getBillingResponseTextFromInt(billingResult.getResponseCode()) :" + billingResponseText(billingResult.getResponseCode()));
        Logger.log(TAG, ACC, "IN-APP-BILLING: onPurchasesUpdated() - purchases :" + list);
    }

    /***
     * an interstitial ad will be displayed up.
     */
    public void showInterstitialAd() {
        try {
            // Shows the ad only when one is loaded and the flag is not "0". The reference is
            // cleared after showing, and loading happens only in onCreate, so later calls just log
            // until the activity is created again.
            String inAppAdsfreePurchaseState = preferences.getString(IN_APP_ADSFREE_PURCHASE_STATE, "NULL");
            Logger.log(TAG, ACC, "IN-APP-BILLING: - displayInterstitial() inAppAdsfreePurchaseState : " + inAppAdsfreePurchaseState);
            if (interstitialAd != null) {
                Logger.log(TAG, ACC, "ADS displayInterstitial() InterstitialAd 광고 호출 가능 상태");
                if (!inAppAdsfreePurchaseState.equals("0")) {
                    Logger.log(TAG, ACC, "ADS displayInterstitial() InterstitialAd 광고 호출함 - 1 : 인앱 결제 안한 상태.");
                    interstitialAd.show(CurrencyConverter.this);
                } else {
                    Logger.log(TAG, ACC, "ADS displayInterstitial() InterstitialAd 광고 호출함 - 2 : 인앱 결제한 상태.");
                }
            } else {
                Logger.log(TAG, ACC, "ADS displayInterstitial() InterstitialAd 광고 호출 (조건 - mInterstitialAd 상태, Common.USE_ADMOB_INTERSTITIAL 등 ) 안됨... 체크할 것");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        MenuItem firstMenuItem = navigationView.getMenu().getItem(0);
        // Relies on the frame holding a fragment, which onCreate guarantees by committing one and
        // executing it at once.
        String lastTag = getSupportFragmentManager().findFragmentById(R.id.frame_container).getTag();
        Logger.log(TAG, ACC, "onBackPressed() lastTag : " + lastTag);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the back press and closes; only with the drawer closed does the
        // press reach the fragment logic.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Only a fragment tagged "CurrencyConverterFragment" lets the default back handling
            // run and leave the activity. From any other tag, back returns to a new converter
            // fragment. onCreate also stores a widget-started MultiConverterFragment under this
            // tag, so back from that start screen reaches the default handling too.
            if (lastTag.equals("CurrencyConverterFragment")) {
                Logger.log(TAG, ACC, "onBackPressed() Here 1");
                super.onBackPressed();
            } else {
                Logger.log(TAG, ACC, "onBackPressed() Here 2");
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // No back stack entry is added, so back from any other screen goes straight to the
                // converter instead of through earlier screens. The first drawer item is
                // re-checked to match.
                fragmentTransaction.replace(R.id.frame_container, new CurrencyConverterFragment(), "CurrencyConverterFragment");
                fragmentTransaction.commit();
                firstMenuItem.setChecked(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar m_tbActivity = findViewById(R.id.toolbar);
        // The toolbar must become the support action bar before the drawer toggle and the title
        // and subtitle setters call getSupportActionBar.
        setSupportActionBar(m_tbActivity);

        context = getApplicationContext();
        // Preferences must be assigned here, before any branch below reads them.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Notification posting is a runtime permission only from API 33, so older versions skip
        // the request entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Listener passed to the request chain below; its second method receives a list of
            // permission names, shows them in a toast and pushes the next allowed request seven
            // days ahead.
            b_2 permissionListenerForNotification = new b_2() {
                @Override
                public void a() {
                    Logger.log(TAG, ACC, "permissionListenerForNotification onPermissionGranted()");
                }

                @Override
                public void b(List<String> deniedPermissions) {
                    try {
                        Logger.log(TAG, ACC, "permissionListenerForNotification onPermissionDenied() - deniedPermissions : " + deniedPermissions);
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_permission_denied) + "\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                        SharedPreferences.Editor editor = preferences.edit();
                        // 86,400,000 ms is one day, so this is 604,800,000 ms. For example, a
                        // current time of 1,000,000,000,000 stores 1,000,604,800,000, and no
                        // request is made before that moment.
                        long gap7days = 86_400_000L * 7L;
                        editor.putLong(PREFERENCE_NOTIFICATION_PERMISSION_CHECK_DATE, System.currentTimeMillis() + gap7days);
                        // commit writes synchronously, so the new date is stored before the
                        // callback returns.
                        editor.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // Permission
            if (ContextCompat.checkSelfPermission(getApplicationContext(), POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                long preferenceNotificationPermissionCheckDate = preferences.getLong(PREFERENCE_NOTIFICATION_PERMISSION_CHECK_DATE, 0L);
                long nowDate = System.currentTimeMillis();
                Logger.log(TAG, ACC, "permissionListenerForNotification - preferenceNotificationPermissionCheckDate:" + preferenceNotificationPermissionCheckDate);
                Logger.log(TAG, ACC, "permissionListenerForNotification - nowDate:" + nowDate);
                try {
                    // Whole days until the next allowed request, truncated toward zero: a date 3.5
                    // days ahead gives 3, and the default 0 gives a large negative number. The
                    // value is only logged.
                    long gapNDays = (preferenceNotificationPermissionCheckDate - nowDate) / 86_400_000L;
                    Logger.log(TAG, ACC, "permissionListenerForNotification - gap(다음 퍼미션 체크 호출까지 남은 일자):" +
                            (gapNDays));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 거부 후 7일이 지나면 퍼미션 재요청
                if (nowDate > preferenceNotificationPermissionCheckDate) {
                    // Permission - Notification
                    a_2.a_3 builderForNotification = a_2.a();
                    // Reached only when the stored date has passed; with the default 0 this is
                    // true on the first run.
                    builderForNotification.c(permissionListenerForNotification)
                            .b(getString(R.string.toast_permission_settings))
                            .d(POST_NOTIFICATIONS)
                            .e();
                }
            } else {
                Logger.log(TAG, ACC, "permissionListenerForNotification - 퍼미션 허용됨");
            }
        }


        try {
            // portrait_only is a boolean resource. When it is true, the activity is locked to
            // portrait; a missing resource only prints a stack trace.
            if (getResources().getBoolean(R.bool.portrait_only)) {
                Logger.log(TAG, ACC, "onResume() getResources().getBoolean(R.bool.portrait_only) : " + getResources().getBoolean(R.bool.portrait_only));
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //load Interstitial Ad
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            // Loading is asynchronous, so interstitialAd stays null until onAdLoaded runs, and
            // showInterstitialAd called before then only logs.
            InterstitialAd.load(this, "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID", adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd loadedInterstitialAd) {
                            // The fullscreen callback is attached to each newly loaded ad, so its
                            // dismissal or a failure to show clears the field.
                            interstitialAd = loadedInterstitialAd;
                            Logger.log(TAG, ACC, "ADS InterstitialAd InterstitialAdLoadCallback onAdLoaded() - onAdLoaded 광고 송출 준비된 상태");
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    interstitialAd = null;
                                    Logger.log(TAG, ACC, "ADS InterstitialAd setFullScreenContentCallback  onAdDismissedFullScreenContent() - The ad was dismissed.");
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    interstitialAd = null;
                                    Logger.log(TAG, ACC, "ADS InterstitialAd setFullScreenContentCallback  onAdDismissedFullScreenContent() - The ad failed to show.");
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    Logger.log(TAG, ACC, "ADS InterstitialAd setFullScreenContentCallback  onAdDismissedFullScreenContent() - The ad was shown.");
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Logger.log(TAG, ACC, "ADS InterstitialAd onAdLoaded() - 광고 송출 상태 에러 loadAdError.getMessage(): " + loadAdError.getMessage());
                            // A failed load leaves no ad to show, and nothing in this class
                            // schedules another load.
                            interstitialAd = null;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

        favoriteInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; this one view is reused as the content of every favorite
        // popup.
        favoritePopupView = favoriteInflater.inflate(R.layout.popup_window_favorite, null, false);

        historyInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated once like the favorite view; every history popup shows this same view and its
        // child views.
        historyPopupView = historyInflater.inflate(R.layout.popup_window_calculator_history, null, false);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to drawerLayout. Each time the drawer finishes
        // opening, the remove-ads entries are re-checked, which picks up flag changes written
        // after onCreate, such as by the billing query.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                m_tbActivity,
                R.string.text_common_navigation_drawer_open, R.string.text_common_navigation_drawer_close) {
            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                Logger.log(TAG, ACC, "ActionBarDrawerToggle onDrawerClosed()");
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                Logger.log(TAG, ACC, "ActionBarDrawerToggle onDrawerOpened()");
                updateRemoveAdsVisibility();
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState aligns the toggle icon with the drawer's current state after registration.
        drawerToggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        // Drawer item taps are routed to onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);

        try {
            // 중요 - tint 값과, drawable 의 색상값이 충돌나는 경우
            navigationView.setItemIconTintList(null);

            // Each listed menu icon gets a fixed ARGB tint through SRC_ATOP. If any item or icon
            // is missing, the exception skips the remaining tints but not the rest of onCreate.
            navigationView.getMenu().findItem(R.id.left_main_menu_01).getIcon()
                    .setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(0xfff44336, BlendModeCompat.SRC_ATOP));
            navigationView.getMenu().findItem(R.id.left_main_menu_07).getIcon()
                    .setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(0xff03a9f4, BlendModeCompat.SRC_ATOP));
            navigationView.getMenu().findItem(R.id.left_main_menu_02).getIcon()
                    .setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(0xff009688, BlendModeCompat.SRC_ATOP));

            navigationView.getMenu().findItem(R.id.left_main_menu_03).getIcon()
                    .setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(0xffffc107, BlendModeCompat.SRC_ATOP));
            navigationView.getMenu().findItem(R.id.left_main_menu_11).getIcon()
                    .setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(0xff33c107, BlendModeCompat.SRC_ATOP));
            navigationView.getMenu().findItem(R.id.left_main_menu_12).getIcon()
                    .setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(0xff60afff, BlendModeCompat.SRC_ATOP));
            navigationView.getMenu().findItem(R.id.left_main_menu_10).getIcon()
                    .setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(0xffff27b0, BlendModeCompat.SRC_ATOP));
            navigationView.getMenu().findItem(R.id.left_main_menu_04).getIcon()
                    .setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(0xff9c27b0, BlendModeCompat.SRC_ATOP));
            navigationView.getMenu().findItem(R.id.left_main_menu_09).getIcon()
                    .setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(0xff3f51b5, BlendModeCompat.SRC_ATOP));
            navigationView.getMenu().findItem(R.id.left_main_menu_05).getIcon()
                    .setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(0xffaed581, BlendModeCompat.SRC_ATOP));
            navigationView.getMenu().findItem(R.id.left_main_menu_06).getIcon()
                    .setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(0xff03a9f4, BlendModeCompat.SRC_ATOP));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The header is inflated here, so its remove-ads, info and settings views exist only after
        // this call.
        View headerView = navigationView.inflateHeaderView(R.layout.nav_header_main);
        removeAdsLayout = headerView.findViewById(R.id.linearRemoveAds);
        // The layout, image and text each open the purchase screen, so a tap anywhere on the entry
        // works.
        removeAdsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRemoveAds();
            }
        });
        removeAdsImage = headerView.findViewById(R.id.imageRemoveAds);
        removeAdsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRemoveAds();
            }
        });
        removeAdsText = headerView.findViewById(R.id.textRemoveAds);
        removeAdsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRemoveAds();
            }
        });

        infoImage = headerView.findViewById(R.id.imageInfo);
        infoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Header buttons swap the frame through replaceFragment, without checking a drawer
                // item or showing an interstitial.
                replaceFragment(new ProgramInfoFragment(), "ProgramInfoFragment");
            }
        });

        settingImage = headerView.findViewById(R.id.imageSetting);
        settingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment(new AppSettingsFragment(), "AppSettingsFragment");
            }
        });

        try {
            // 0-결제상태,NULL-일반상태
            purchaseState = preferences.getString(IN_APP_ADSFREE_PURCHASE_STATE, "NULL");
            Logger.log(TAG, ACC, "IN-APP-BILLING:  onCreate() - inAppAdsfreePurchaseState : " + purchaseState);

            // Applies the same visibility rule as updateRemoveAdsVisibility once at startup,
            // before the asynchronous billing query can change the flag.
            if (purchaseState.equals("0")) {
                removeAdsLayout.setVisibility(View.GONE);
                removeAdsImage.setVisibility(View.GONE);
                removeAdsText.setVisibility(View.GONE);
            } else {
                removeAdsLayout.setVisibility(View.VISIBLE);
                removeAdsImage.setVisibility(View.VISIBLE);
                removeAdsText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        navDrawerItems = getResources().getStringArray(R.array.nav_drawer_items);
        navDrawerLabels = getResources().getStringArray(R.array.nav_drawer_items);

        try {
            // targetFragment starts as "", so on creation this branch always reads the launch
            // extras.
            if (targetFragment == null || targetFragment.equals("")) {
                targetFragment = getIntent().getStringExtra(INTENT_KIND);
                intentValue = getIntent().getStringExtra(INTENT_VAL);
                Logger.log(TAG, ACC, "onCreate() targetFragment 1 : " + targetFragment);
            } else {
                Logger.log(TAG, ACC, "onCreate() targetFragment 2 : " + targetFragment);
            }
        } catch (Exception e) {
            targetFragment = "";
        }

        // When the INTENT_KIND extra is absent, targetFragment is null and equals throws, so the
        // catch picks the converter. For example, an ordinary launch with no extras starts the
        // converter this way.
        Fragment fragment = new CurrencyConverterFragment();
        try {
            // widget click handling
            if (targetFragment.equals("HOME_WIDGET_14")) {
                fragment = new CurrencyConverterFragment();
            } else if (targetFragment.equals("HOME_WIDGET_15")) {
                fragment = new MultiConverterFragment();
            } else if (targetFragment.equals("HOME_WIDGET_16")) {
                fragment = new MultiConverterFragment();
            } else {
                fragment = new CurrencyConverterFragment();
            }
        } catch (Exception e) {
            fragment = new CurrencyConverterFragment();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The chosen fragment is always tagged "CurrencyConverterFragment", even when it is a
        // MultiConverterFragment. onBackPressed and onResume both rely on this tag.
        fragmentTransaction.replace(R.id.frame_container, fragment, "CurrencyConverterFragment");
        fragmentTransaction.commit();
        // Runs the commit now, so the frame holds a fragment before onBackPressed or onResume look
        // it up.
        fragmentManager.executePendingTransactions();

        // The parsed mode is only logged here; a value that is not a decimal integer throws
        // NumberFormatException at this point.
        int statusBarColorIntegrationMode = Integer.parseInt(preferences.getString(PREFERENCE_STATUSBAR_INTEGRATION, "0"));
        Logger.log(TAG, ACC, "PREFERENCE_STATUSBAR_INTEGRATION : " + statusBarColorIntegrationMode);

        // Initialize (BillingClient) a BillingClient and set up a PurchasesUpdatedListener.
        billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        // This method will start setting up a connection to Google Play.
        // It will also call onBillingSetupFinished()
        // when the setup process is completed Successfully.
        billingClient.startConnection(new e_2() {
            @Override
            public void a(BillingResult billingResult) {
                Logger.log(TAG, ACC, "IN-APP-BILLING: onBillingSetupFinished() :" + billingResult.getResponseCode());
                // 0 is the OK code in billingResponseText. Any other result, or a client that is
                // not ready, leaves the stored flag as it was.
                if (billingResult.getResponseCode() == 0) {
                    Logger.log(TAG, ACC, "IN-APP-BILLING: onBillingSetupFinished() IN-APP-BILLING 결제 관련 시스템 상황은 정상임");
                    // Let us call a Google Play Purchase feature
                    if (billingClient.isReady()) {
                        // This is one-time item
                        billingClient.queryPurchasesAsync("inapp", new h_2() {
                            @Override
                            public void a(BillingResult billingResult, List<Purchase> purchases) {
                                Logger.log(TAG, ACC, "IN-APP-BILLING: onQueryPurchasesResponse() billingResult.getResponseCode() :" + billingResult.getResponseCode());
                                Logger.log(TAG, ACC, "IN-APP-BILLING: onQueryPurchasesResponse() billingResult.getDebugMessage() :" + billingResult.getDebugMessage());
                                Logger.log(TAG, ACC, "IN-APP-BILLING: onQueryPurchasesResponse() getBillingResponseText(billingResult) :" + billingResponseText(billingResult.getResponseCode()));
                                Logger.log(TAG, ACC, "IN-APP-BILLING: onQueryPurchasesResponse() purchases :" + purchases);

                                // Re-read because this callback runs after onCreate and may see a
                                // value written since.
                                purchaseState = preferences.getString(IN_APP_ADSFREE_PURCHASE_STATE, "NULL");
                                Logger.log(TAG, ACC, "IN-APP-BILLING: onQueryPurchasesResponse() inAppAdsfreePurchaseState 조회 1 (0-결제상태,NULL-일반상태):" + purchaseState);

                                // Matches the product id as a substring of the list's text. If no
                                // purchase matches while the flag is "0", the flag is reset to
                                // "NULL"; for example, an empty list with flag "0" resets it, and
                                // the remove-ads entries reappear the next time the drawer opens.
                                if (!purchases.toString().contains("remove_ads_acc_01".toLowerCase()) && purchaseState.equals("0") ){
                                    Logger.log(TAG, ACC, "IN-APP-BILLING: onQueryPurchasesResponse() 여기에도 결제 취소/환불 처리해야 함");
                                    Logger.log(TAG, ACC, "IN-APP-BILLING: onQueryPurchasesResponse() 광고 제거 인앱 결제 후 취소 또는 환불되었을 것...");
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString(IN_APP_ADSFREE_PURCHASE_STATE, "NULL");
                                    editor.commit();
                                } else{
                                    Logger.log(TAG, ACC, "IN-APP-BILLING: onQueryPurchasesResponse() 결제와 Pref 상태 디버깅용");
                                }

                                purchaseState = preferences.getString(IN_APP_ADSFREE_PURCHASE_STATE, "NULL");
                                Logger.log(TAG, ACC, "IN-APP-BILLING: onQueryPurchasesResponse() inAppAdsfreePurchaseState 조회 2 (0-결제상태,NULL-일반상태):" + purchaseState);

                                // Each purchase whose product list text contains the id overrides
                                // the flag: state 1 writes "0", while state 0 or any other state,
                                // such as 2, writes "NULL". With several matching purchases, the
                                // last one in the list decides.
                                for (Purchase purchase : purchases) {
                                    Logger.log(TAG, ACC, "IN-APP-BILLING: >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                                    Logger.log(TAG, ACC, "IN-APP-BILLING: onQueryPurchasesResponse() purchase.getSkus() :" + purchase.getSkus());
                                    Logger.log(TAG, ACC, "IN-APP-BILLING: onQueryPurchasesResponse() purchase.getPurchaseState() :" + purchase.getPurchaseState());
                                    // The purchase time is turned into text so that
                                    // formatTimestamp can parse it back; the result is only
                                    // logged.
                                    Logger.log(TAG, ACC, "IN-APP-BILLING: onQueryPurchasesResponse() getTimestampToDate(purchase.getPurchaseTime() :" + formatTimestamp(purchase.getPurchaseTime() + ""));
                                    Logger.log(TAG, ACC, "IN-APP-BILLING: onQueryPurchasesResponse() getPurchaseResponseTextFromInt(billingResult) :" + purchaseStateText(purchase.getPurchaseState()));
                                    Logger.log(TAG, ACC, "IN-APP-BILLING: onQueryPurchasesResponse() purchases.isAcknowledged() :" + purchase.isAcknowledged());


                                    if (purchase.getSkus().toString().contains("remove_ads_acc_01")) {
                                        if (purchase.getPurchaseState() == 1) {
                                            Logger.log(TAG, ACC, "IN-APP-BILLING: onQueryPurchasesResponse() 광고 제거 인앱 정상 결제 확인됨 (PURCHASED) :" + purchase.getPurchaseState());
                                            SharedPreferences.Editor editor = preferences.edit();
                                            editor.putString(IN_APP_ADSFREE_PURCHASE_STATE, "0");
                                            editor.commit();
                                        } else if (purchase.getPurchaseState() == 0) {
                                            Logger.log(TAG, ACC, "IN-APP-BILLING: onQueryPurchasesResponse() 광고 제거 인앱 결제 취소/환불됨 (UNSPECIFIED_STATE) :" + purchase.getPurchaseState());
                                            SharedPreferences.Editor editor = preferences.edit();
                                            editor.putString(IN_APP_ADSFREE_PURCHASE_STATE, "NULL");
                                            editor.commit();
                                        } else {
                                            Logger.log(TAG, ACC, "IN-APP-BILLING: onQueryPurchasesResponse() 광고 제거 인앱 결제 확인되지 않음(이유는 상태코드로 확인할 것) :" + purchase.getPurchaseState());
                                            SharedPreferences.Editor editor = preferences.edit();
                                            editor.putString(IN_APP_ADSFREE_PURCHASE_STATE, "NULL");
                                            editor.commit();
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void b() {
                // Only logs; nothing here reconnects, so the purchase query does not run again
                // until the activity is recreated.
                Logger.log(TAG, ACC, "IN-APP-BILLING: onBillingServiceDisconnected()");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu appear.
        getMenuInflater().inflate(R.menu.menu_spinner, menu);
        return true;
    }

    /***********************************
     *
     * Main Navigation Menu
     *
     ***********************************/
    public void onMenuClickFavorite01(View view) {
        // Dismisses the favorite popup and passes "1" to the converter fragment in the frame. If
        // no popup was shown yet, or the frame holds another fragment type, the exception is
        // caught and only printed. The View argument is not used.
        try {
            favoritePopup.dismiss();
            CurrencyConverterFragment fragment = (CurrencyConverterFragment) getSupportFragmentManager().findFragmentById(R.id.frame_container);
            fragment.handleFavoriteMenu01("1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onMenuClickFavorite02(View view) {
        // Works like the first favorite handler but calls the fragment's second favorite method,
        // also with "1".
        try {
            favoritePopup.dismiss();
            CurrencyConverterFragment fragment = (CurrencyConverterFragment) getSupportFragmentManager().findFragmentById(R.id.frame_container);
            fragment.handleFavoriteMenu02("1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * Main Navigation Drawer - Menu Item Click Event
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        Fragment fragment = null;

        int menuId = item.getItemId();

        // Each item id maps to a new fragment and the tag it is stored under. The tag strings must
        // match the ones checked below exactly, for example "ExchageAdjustmentFragment".
        if (menuId == R.id.left_main_menu_01) {
            fragment = new CurrencyConverterFragment();
            currentTag = "CurrencyConverterFragment";
        } else if (menuId == R.id.left_main_menu_02) {
            fragment = new CurrencyLineChartFragment();
            currentTag = "CurrencyLineChartFragment";
        } else if (menuId == R.id.left_main_menu_07) {
            fragment = new MultiConverterFragment();
            currentTag = "MultiConverterFragment";
        } else if (menuId == R.id.left_main_menu_03) {
            fragment = new CurrencyListFragment();
            currentTag = "CurrencyListFragment";
        } else if (menuId == R.id.left_main_menu_11) {
            fragment = new CurrencySimulatorFragment();
            currentTag = "CurrencySimulatorFragment";
        } else if (menuId == R.id.left_main_menu_12) {
            fragment = new ExchangeAdjustmentFragment();
            currentTag = "ExchageAdjustmentFragment";
        } else if (menuId == R.id.left_main_menu_10) {
            fragment = new WorldClockFragment();
            currentTag = "WorldClockFragment";
        } else if (menuId == R.id.left_main_menu_04) {
            fragment = new TipCalculatorFragment();
            currentTag = "TipCalculatorFragment";
        } else if (menuId == R.id.left_main_menu_05) {
            fragment = new ProgramInfoFragment();
            currentTag = "ProgramInfoFragment";
        } else if (menuId == R.id.left_main_menu_09) {
            fragment = new CurrencyProfileFragment();
            currentTag = "CurrencyProfileFragment";
        } else if (menuId == R.id.left_main_menu_06) {
            fragment = new AppSettingsFragment();
            currentTag = "AppSettingsFragment";
        } else {
            // An unknown id replaces nothing; the method only resets currentTag and closes the
            // drawer.
            fragment = null;
            currentTag = "CurrencyConverterFragment";
        }

        if (fragment != null) {
            // Seven destinations show an interstitial before the swap. The converter, multi
            // converter, simulator and settings never do.
            if (currentTag.equals("TipCalculatorFragment")
                    || currentTag.equals("ExchageAdjustmentFragment")
                    || currentTag.equals("CurrencyProfileFragment")
                    || currentTag.equals("ProgramInfoFragment")
                    || currentTag.equals("CurrencyListFragment")
                    || currentTag.equals("CurrencyLineChartFragment")
                    || currentTag.equals("WorldClockFragment")
            ) {
                Logger.log(TAG, ACC, "ADS Interstitial Ad called!!! (fragment)");
                // ADS - Interstitial will be displayed up !!
                showInterstitialAd();
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // No back stack entry is added, so back from these screens goes through
            // onBackPressed's converter fallback.
            fragmentTransaction.replace(R.id.frame_container, fragment, currentTag);
            fragmentTransaction.commit();
            // Executed at once, so the new fragment is in place before this method returns.
            fragmentManager.executePendingTransactions();
        }

        // Close Drawer
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer is closed on every tap, including unknown ids.
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the launch one.
        setIntent(intent);
        try {
            // The value is only stored; the frame's fragment is not changed here.
            targetFragment = getIntent().getStringExtra(INTENT_KIND);
            Logger.log(TAG, ACC, "onNewIntent() targetFragment : " + targetFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The value is picked up by the onResume that follows a new intent in the activity
            // lifecycle, and it is applied to a converter fragment then.
            intentValue = getIntent().getStringExtra(INTENT_VAL);
            Logger.log(TAG, ACC, "onNewIntent() - mIntentVal : " + intentValue);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        Logger.log(TAG, ACC, "onResume()");
        super.onResume();

        try {
            // Applied only to whichever converter fragment is currently added; isVisible is still
            // false on the first resume, before the window shows. The value is cleared afterwards
            // so it is applied once, not on every resume.
            if (intentValue.length() > 0) {
                Logger.log(TAG, ACC, "onResume() mIntentVal : " + intentValue);
                // Looks up the tag that onCreate and the drawer use for the single converter. The
                // instanceof test keeps a MultiConverterFragment stored under that tag out of the
                // single-converter calls.
                Fragment taggedFragment = getSupportFragmentManager().findFragmentByTag("CurrencyConverterFragment");
                CurrencyConverterFragment converterFragment = taggedFragment instanceof CurrencyConverterFragment ? (CurrencyConverterFragment) taggedFragment : null;
                if ((converterFragment != null) && (converterFragment.isAdded())) {
                    converterFragment.clearInput();
                    converterFragment.refreshDisplay();
                    converterFragment.applyIntentValue(intentValue);
                    Toast.makeText(this, intentValue + "", Toast.LENGTH_SHORT).show();
                    Logger.log(TAG, ACC, "onResume() ccf mIntentVal : " + intentValue);
                }
                // The multi converter is found under its own drawer tag, or else under the
                // converter tag when a widget extra made it the start screen.
                MultiConverterFragment multiCurrencyConverterFragment = (MultiConverterFragment) getSupportFragmentManager().findFragmentByTag("MultiConverterFragment");
                if (multiCurrencyConverterFragment == null && taggedFragment instanceof MultiConverterFragment) {
                    multiCurrencyConverterFragment = (MultiConverterFragment) taggedFragment;
                }
                if ((multiCurrencyConverterFragment != null) && (multiCurrencyConverterFragment.isAdded())) {
                    multiCurrencyConverterFragment.clearInput();
                    multiCurrencyConverterFragment.refreshDisplay();
                    multiCurrencyConverterFragment.applyIntentValue(intentValue);
                    Toast.makeText(this, intentValue + "", Toast.LENGTH_SHORT).show();
                    Logger.log(TAG, ACC, "onResume() mcf mIntentVal : " + intentValue);
                }
                // Runs only after a pass with no exception. The empty catch also covers a null
                // value, on which length() throws, in which case nothing is applied.
                intentValue = "";
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        Logger.log(TAG, ACC, "onStart()");
        super.onStart();

        try {
            // A missing save date reads as 0, so the first start clears the history and stores the
            // current time.
            historySaveDate = preferences.getLong(PREFERENCE_CALC_HISTORY_SAVE_DATE, 0L);
            long nowDate = System.currentTimeMillis(); // get the current date
            // 5 × 86,400,000 = 432,000,000 ms. For example, a save time of 1,000,000,000,000
            // expires once now exceeds 1,000,432,000,000.
            long compareDate = historySaveDate + (86_400_000L * 5L); // 5 days
            Logger.log(TAG, ACC, "History - nowDate:" + nowDate);
            Logger.log(TAG, ACC, "History - preferenceCalcHistorySaveDate:" + historySaveDate);
            Logger.log(TAG, ACC, "History - compareDate:" + compareDate);
            if (nowDate > compareDate) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(PREFERENCE_CALC_HISTORY_DATA, "");
                // The save time is reset to now, so the next five-day window starts from this
                // clearing.
                editor.putLong(PREFERENCE_CALC_HISTORY_SAVE_DATE, System.currentTimeMillis());
                editor.commit();
                Logger.log(TAG, ACC, "History deleted!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*****************************************
     *
     *
     * Common Methods in this class
     *
     *
     *****************************************/
    public void updateRemoveAdsVisibility() {
        try {
            // 0-결제상태,NULL-일반상태
            purchaseState = preferences.getString(IN_APP_ADSFREE_PURCHASE_STATE, "NULL");
            Logger.log(TAG, ACC, "IN-APP-BILLING:  goneRemoveAdsText() - inAppAdsfreePurchaseState : " + purchaseState);

            // Called each time the drawer opens, so the header shows any flag change since
            // startup: "0" hides all three views, and anything else shows them.
            if (purchaseState.equals("0")) {
                removeAdsLayout.setVisibility(View.GONE);
                removeAdsImage.setVisibility(View.GONE);
                removeAdsText.setVisibility(View.GONE);
            } else {
                removeAdsLayout.setVisibility(View.VISIBLE);
                removeAdsImage.setVisibility(View.VISIBLE);
                removeAdsText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Popup Window - Favoraites in Currency Converter Screen
     */
    public void showMenuPopupFavorite(View anchorView) {
        try {
            // A new window is built on every call from the application context, and it reuses the
            // single inflated content view.
            favoritePopup = new PopupWindow(context);
            favoritePopup.setTouchable(true);
            favoritePopup.setFocusable(true);
            favoritePopup.setOutsideTouchable(true);
            // Touches reported as outside the window dismiss it and are consumed; all other
            // touches pass through to the content.
            favoritePopup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        favoritePopup.dismiss();
                        return true;
                    }
                    return false;
                }
            });

            favoritePopup.setWidth(LayoutParams.WRAP_CONTENT);
            favoritePopup.setHeight(LayoutParams.WRAP_CONTENT);
            // This later call overrides the earlier setOutsideTouchable(true), so the window ends
            // up with false.
            favoritePopup.setOutsideTouchable(false);
            favoritePopup.setContentView(favoritePopupView);
            // Shown directly below the anchor view, with no offset.
            favoritePopup.showAsDropDown(anchorView, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Popup Window - Calculator History in Calculator Fragment
     */
    public void showMenuPopupHistory(View anchorView) {
        try {
            // Calculator Information
            calcHistory = preferences.getString(PREFERENCE_CALC_HISTORY_DATA, "");
            Logger.log(TAG, ACC, "showMenuPopupHistory()- : " + calcHistory);

            TextView textClearHistory = historyPopupView.findViewById(R.id.textClearHistory);
            // The clear listener is set again on each call, on the same reused view.
            textClearHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearHistory();
                }
            });

            CustomTextView textCalcHistory = historyPopupView.findViewById(R.id.text_calc_history);
            textCalcHistory.setMovementMethod(LinkMovementMethod.getInstance());
            // Newlines become <br /> because HTML rendering collapses plain line breaks.
            // LinkMovementMethod, set above, lets links in the history text respond to taps.
            textCalcHistory.setText(Html.fromHtml(calcHistory.replace("\n", "<br />")));

            historyPopup = new PopupWindow(context);
            historyPopup.setTouchable(true);
            historyPopup.setFocusable(true);
            historyPopup.setOutsideTouchable(true);
            historyPopup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        historyPopup.dismiss();
                        return true;
                    }
                    return false;
                }
            });

            historyPopup.setWidth(LayoutParams.WRAP_CONTENT);
            historyPopup.setHeight(LayoutParams.WRAP_CONTENT);
            historyPopup.setOutsideTouchable(false);
            historyPopup.setContentView(historyPopupView);
            historyPopup.showAsDropDown(anchorView, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Open Remove Ads
     */
    public void openRemoveAds() {
        Logger.log(TAG, ACC, "linkRemoveAds()");
        // The purchase screen starts first, then the drawer closes if it is open; a failure while
        // closing is only printed.
        Intent intent = new Intent(CurrencyConverter.this, InAppPurchaseActivity.class);
        startActivity(intent);
        try {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clear Calculator's History - remove it from the preferences
     */
    public void clearHistory() {
        try {
            // Reached from the popup's clear link, so the popup exists then. Because dismiss runs
            // first in the try, an exception there would also skip the clearing.
            historyPopup.dismiss();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(PREFERENCE_CALC_HISTORY_DATA, "");
            // The save time is reset, so onStart's five-day window counts from this clearing.
            editor.putLong(PREFERENCE_CALC_HISTORY_SAVE_DATE, System.currentTimeMillis());
            editor.commit();
            Toast.makeText(this, "Cleared!", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reattachFragment() {
        try {
            // Detaching and attaching the same fragment in one transaction destroys and rebuilds
            // its view. An empty frame makes detach throw, which is caught and printed.
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.detach(currentFragment);
            fragmentTransaction.attach(currentFragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void replaceFragment(Fragment mTargetFragment, String fragmentTag) {
        try {
            // Commits without executePendingTransactions and without a back stack entry. The swap
            // therefore runs later on the main thread, and back goes through onBackPressed's
            // converter fallback.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_container, mTargetFragment, fragmentTag)
                    .commit();
            try {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set subtitle and title for Action Bar
     **/
    public void setActionBarSubtitle(String subtitle) {
        // getSupportActionBar is non-null only after onCreate has set the toolbar as the support
        // action bar.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setSubtitle(subtitle);
    }

    public void clearActionBarSubtitle() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setSubtitle(null);
    }

    public void setActionBarTitle2(String title) {
        Logger.log(TAG, ACC, "setActionBarTitle() title : " + title);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
    }

    /**
     * Kinds of Response Code
     *
     * @param billingResponse responseCode
     * @return responseCodeText
     */
    private static String billingResponseText(int billingResponse) {
        // Maps billing response codes -3 through 8 to names; any other code is returned as its
        // decimal text, for example 12 becomes "12".
        switch (billingResponse) {
            case -3:
                return "SERVICE_TIMEOUT";
            case -2:
                return "FEATURE_NOT_SUPPORTED";
            case -1:
                return "SERVICE_DISCONNECTED";
            case 0:
                return "OK";
            case 1:
                return "USER_CANCELED";
            case 2:
                return "SERVICE_UNAVAILABLE";
            case 3:
                return "BILLING_UNAVAILABLE";
            case 4:
                return "ITEM_UNAVAILABLE";
            case 5:
                return "DEVELOPER_ERROR";
            case 6:
                return "ERROR";
            case 7:
                return "ITEM_ALREADY_OWNED";
            case 8:
                return "ITEM_NOT_OWNED";
            default:
                return Integer.toString(billingResponse);
        }
    }

    /**
     * Types of Purcase Status
     *
     * @param purchaseStateInt purcase status int code
     * @return int to string
     */
    private static String purchaseStateText(int purchaseStateInt) {
        // Covers the three purchase states; any other value falls back to its decimal text, for
        // example 5 becomes "5".
        switch (purchaseStateInt) {
            case Purchase.PurchaseState.UNSPECIFIED_STATE:
                return "UNSPECIFIED_STATE"; // 0
            case Purchase.PurchaseState.PURCHASED:
                return "PURCHASED"; // 1
            case Purchase.PurchaseState.PENDING:
                return "PENDING"; // 2
            default:
                return Integer.toString(purchaseStateInt);
        }
    }

    /***
     * Convert Unix Timestamp (milliseconds) return date
     *
     * @param strTimestamp timestamp in milliseconds
     * @return date as yyyy-MM-dd HH:mm:ss in GMT+9
     */
    private static String formatTimestamp(String strTimestamp) {
        // The text must be a decimal long, or Long.parseLong throws NumberFormatException.
        long timestamp = Long.parseLong(strTimestamp);
        Date date = new Date(timestamp);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The zone is fixed at GMT+9 whatever the device setting, so a timestamp of "0" formats as
        // 1970-01-01 09:00:00.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+9"));

        return dateFormat.format(date);
    }
}
