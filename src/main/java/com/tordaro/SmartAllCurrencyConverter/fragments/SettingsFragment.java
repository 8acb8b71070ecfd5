/*
 * Builds the settings screen: buttons that open other fragments, buttons that ask the launcher to
 * pin one of four home-screen widgets, and a list of related apps built in code. Each app row
 * shows whether the app is installed and can launch it or open a store page. onCreate loads the
 * default preferences and the consent manager. The menu reads those preferences later, and the
 * posted banner block reads the consent manager. The banner manager lives per view: it is created
 * in a block posted from onViewCreated, paused and resumed with the fragment, and released and
 * nulled in onDestroyView.
 */
package com.tordaro.SmartAllCurrencyConverter.fragments;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.preference.PreferenceManager;

import com.tordaro.SmartAllCurrencyConverter.MainActivity;
import com.tordaro.SmartAllCurrencyConverter.AppResources;
import com.tordaro.SmartAllCurrencyConverter.activities.InAppPurchaseActivity;
import com.tordaro.SmartAllCurrencyConverter.utils.AdmobBannerManager;
import com.tordaro.SmartAllCurrencyConverter.utils.CommonUtils;
import com.tordaro.SmartAllCurrencyConverter.utils.FirebaseAnalyticsManager;
import com.tordaro.SmartAllCurrencyConverter.utils.GoogleMobileAdsConsentManager;
import com.tordaro.SmartAllCurrencyConverter.utils.Logger;
import com.tordaro.SmartAllCurrencyConverter.utils.SmartAppsUtils;
import com.tordaro.SmartAllCurrencyConverter.widgets.WidgetProvider2C3BY1;
import com.tordaro.SmartAllCurrencyConverter.widgets.WidgetProvider4C3BY1;
import com.tordaro.SmartAllCurrencyConverter.widgets.WidgetProvider4C3BY2BF;
import com.tordaro.SmartAllCurrencyConverter.widgets.WidgetProvider4C3BY2SF;

/**
 * Must be hosted by MainActivity, because onResume casts requireActivity() to it without a type
 * check.
 */
public class SettingsFragment extends Fragment {
    /**
     * Both tags are passed on every Logger call, so log lines from this screen can be filtered by
     * either one.
     */
    private static final String LOG_TAG1 = "SettingsFragment";
    private static final String LOG_TAG2 = "ACC";

    /**
     * Menu item ids are matched in onMenuItemSelected and must stay distinct from each other and
     * from other items in the same menu.
     */
    private static final int MENU_REMOVE_ADS = 11002; // 광고제거
    private static final int MENU_CURRENCY_SUPPORT_INFO = 1121; // 지원 통화정보
    private static final int MENU_RECOMMEND = 1008; // 추천
    // 2) 자사 앱 정보 리스트 (로컬 값 변환)
    //    (name, packageName, drawableName)
    private static final String[][] TORDARO_APPS = {
            {"appname_smart_quick_settings", "com.tordaro.SmartQuickSettings", "appicon_smart_quick_settings"},
            {"appname_smart_app_manager", "com.example.SmartUninstaller", "appicon_smart_app_manager"},
            {"appname_smart_file_manager", "com.tordaro.SmartFileManager", "appicon_smart_file_manager"},
            {"appname_smart_calculator", "com.example.SmartCalculator", "appicon_smart_calculator"},
            {"appname_smart_password_manager","com.tordaro.smartpassword", "appicon_smart_password_manager"},
            {"appname_smart_translator", "com.example.GGTranslate", "appicon_smart_translator"},
            {"appname_magnetic_field_meter", "com.tordaro.smartmetaldetector", "appicon_magnetic_field_meter"},
            {"appname_police_siren", "com.example.PoliceSiren", "appicon_police_siren"},
            {"appname_noise_meter","com.tordaro.smartsoundmeter", "appicon_noise_meter"},
            {"appname_special_day_reminder", "com.tordaro.smartdday", "appicon_special_day_reminder"},
            {"appname_smart_notes", "com.example.SmartNotepad", "appicon_smart_notes"}
    };
    /**
     * Appends the package name to a fixed store query URL with no encoding, so it relies on
     * package names containing only URL-safe characters. The store button tries this URL first.
     */
    private String getMarketUrl(String packageName) {
        return "https://apps.samsung.com/appquery/appDetail.as?appId=" + packageName; // 삼성 갤럭시 스토어 링크 생성
    }

    /**
     * Assigned in onCreate and read when the menu is built, which happens after the view exists,
     * so it is set by then.
     */
    SharedPreferences prefsDefault;

    /**
     * Stays null until the block posted in onViewCreated runs, and is set back to null in
     * onDestroyView, so every use checks for null.
     */
    private AdmobBannerManager bannerAdManager;
    private FrameLayout adContainerView;

    /**
     * Shared singleton from getInstance; used here only to log consent state in onCreate and after
     * the banner is shown.
     */
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

    /**
     * widgetIndex 1 to 4 selects one of the four widget providers. Any other value shows the
     * "widget not found" toast and does nothing else.
     */
    private void requestAddWidgetToHomeScreen(int widgetIndex) {
        Logger.d(LOG_TAG1, LOG_TAG2, "requestAddWidgetToHomeScreen() 호출");
        boolean isSupported = false;
        // Pin requests exist only from API 26 (O). Below it isSupported stays false, and the next
        // check shows the "OS too old" toast and returns before any AppWidgetManager pin API is
        // touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            isSupported = AppWidgetManager.getInstance(requireContext()).isRequestPinAppWidgetSupported();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !isSupported) {
            // 2. 바로 토스트 메시지(로컬라이징) 출력
            Toast.makeText(requireContext(), getString(AppResources.string.text_widget_add_os_version_low), Toast.LENGTH_SHORT).show();
            Logger.d(LOG_TAG1, LOG_TAG2, "requestPinAppWidget() 지원 안됨 (Android O 미만)");
            return;
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(requireContext());
        // Stays null for indexes outside 1 to 4. For example, 5 falls through every branch and
        // hits the toast below.
        ComponentName provider = null;
        // 1. widgetIndex 값에 따라 적절한 위젯 공급자(Provider) 클래스 결정
        if (widgetIndex == 1) {
            provider = new ComponentName(requireContext(), WidgetProvider2C3BY1.class);
        } else if (widgetIndex == 2) {
            provider = new ComponentName(requireContext(), WidgetProvider4C3BY1.class);
        } else if (widgetIndex == 3) {
            provider = new ComponentName(requireContext(), WidgetProvider4C3BY2SF.class);
        } else if (widgetIndex == 4) {
            provider = new ComponentName(requireContext(), WidgetProvider4C3BY2BF.class);
        }

        if (provider == null) {
            Toast.makeText(requireContext(), getString(AppResources.string.text_not_found_widget), Toast.LENGTH_SHORT).show();
            return;
        }

        // 2. 위젯 추가 요청 (피닝 방식)
        if (appWidgetManager.isRequestPinAppWidgetSupported()) {
            Intent intent = new Intent(requireContext(), MainActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT means every pin request reuses and updates
            // one PendingIntent that opens MainActivity. On API 31 (S) and up a mutability flag is
            // mandatory, and FLAG_MUTABLE lets the system add the new widget's extras when it
            // fires the callback.
            PendingIntent pinIntent = PendingIntent.getActivity(
                    requireContext(),
                    0,
                    intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                            ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
                            : PendingIntent.FLAG_UPDATE_CURRENT
            );
            // Only asks the launcher to show its confirmation UI. The toast after it appears right
            // away, whether or not the user accepts.
            appWidgetManager.requestPinAppWidget(provider, null, pinIntent);

            // 3. 바로 토스트 메시지(로컬라이징) 출력
            Toast.makeText(requireContext(), getString(AppResources.string.text_widget_add_request_msg), Toast.LENGTH_SHORT).show();
            Logger.d(LOG_TAG1, LOG_TAG2, "requestPinAppWidget() 호출 완료");
        } else {
            // 4. 바로 토스트 메시지(로컬라이징) 출력
            Toast.makeText(requireContext(), getString(AppResources.string.text_widget_add_not_supported), Toast.LENGTH_SHORT).show();
            Logger.d(LOG_TAG1, LOG_TAG2, "requestPinAppWidget() 미지원");
        }
    }

    /**
     * Must run after the view exists, because the provider is bound to getViewLifecycleOwner(). It
     * is called from onViewCreated.
     */
    private void setupMenu() {
        MenuProvider menuProvider = new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                // Clears whatever the menu holds before this provider adds its items, so the menu
                // has exactly "recommend" plus possibly "remove ads" when this runs.
                menu.clear();

                final String recommend = CommonUtils.stringFirstUpper(getString(AppResources.string.text_recommend));
                menu.add(Menu.NONE, MENU_RECOMMEND, Menu.NONE, recommend);


                // A missing key yields "NULL", so a fresh install shows the remove-ads item.
                String inAppAdsfreePurchaseState = prefsDefault.getString("IN_APP_ADSFREE_PURCHASE_STATE", "NULL");
                Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: - inAppAdsfreePurchaseState : " + inAppAdsfreePurchaseState);
                // Only the exact stored value "0" hides the item. Any other value, including
                // "NULL", keeps it.
                if (!inAppAdsfreePurchaseState.equals("0")) { // 구매 하지 않았을때만 나타나게
                    final String remove_ads = CommonUtils.stringFirstUpper(getString(AppResources.string.text_menu_remove_ads));
                    menu.add(Menu.NONE, MENU_REMOVE_ADS, Menu.NONE, remove_ads); // - 광고제거 구매
                }
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Unknown ids return false, so other menu providers or the activity can still
                // handle them.
                switch (menuItem.getItemId()) {
                    case MENU_REMOVE_ADS: {
                        Intent intent = new Intent(requireActivity(), InAppPurchaseActivity.class);
                        startActivity(intent);
                        return true;
                    }
                    case MENU_RECOMMEND: {
                        SmartAppsUtils.linkAppShare(requireActivity());
                        return true;
                    }
                }
                return false;
            }
        };
        // Tied to the view lifecycle at RESUMED, so the items appear only while this view is
        // resumed and are removed when the view is destroyed. Recreating the view therefore does
        // not stack duplicate providers.
        requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate()");
        super.onCreate(savedInstanceState);
        // Must be set here, before onViewCreated calls setupMenu, because onCreateMenu reads
        // prefsDefault without a null check.
        prefsDefault = PreferenceManager.getDefaultSharedPreferences(requireActivity());

        // Stored for the consent logging in the banner block posted from onViewCreated.
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(requireActivity());
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:isGDPR()->" + googleMobileAdsConsentManager.isGDPR(requireActivity()));
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:canRequestAds()->" + googleMobileAdsConsentManager.canRequestAds());
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:isPrivacyOptionsRequired()->" + googleMobileAdsConsentManager.isPrivacyOptionsRequired());

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View v = inflater.inflate(AppResources.layout.fragment_settings, container, false);
// ℹ️ 앱 정보
        v.findViewById(AppResources.id.btn_app_info).setOnClickListener(view -> {
            // Replaces the shared frame_container and adds the transaction to the back stack, so
            // Back returns to this settings screen. The app-settings button below does the same.
            requireActivity().getSupportFragmentManager().beginTransaction()
                    .replace(AppResources.id.frame_container, new AppInfoFragment())
                    .addToBackStack(null)
                    .commit();
        });
// ⚙️ 앱 설정
        v.findViewById(AppResources.id.btn_app_settings).setOnClickListener(view -> {
            requireActivity().getSupportFragmentManager().beginTransaction()
                    .replace(AppResources.id.frame_container, new AppSettingsFragment())
                    .addToBackStack(null)
                    .commit();
        });
// ℹ️ 위젯 추가
        v.findViewById(AppResources.id.btn_add_widget1).setOnClickListener(view -> {
            // The four widget buttons pass 1 to 4, matching the providers chosen in
            // requestAddWidgetToHomeScreen.
            requestAddWidgetToHomeScreen(1);
        });
        v.findViewById(AppResources.id.btn_add_widget2).setOnClickListener(view -> {
            requestAddWidgetToHomeScreen(2);
        });
        v.findViewById(AppResources.id.btn_add_widget3).setOnClickListener(view -> {
            requestAddWidgetToHomeScreen(3);
        });
        v.findViewById(AppResources.id.btn_add_widget4).setOnClickListener(view -> {
            requestAddWidgetToHomeScreen(4);
        });
        // 3) 동적 앱 리스트 삽입
        LinearLayout appListLayout = v.findViewById(AppResources.id.layout_app_list);
        // Builds one row per TORDARO_APPS entry, in array order. Each entry is read by index 0, 1
        // and 2, so every entry must have at least three elements.
        for (String[] appInfo : TORDARO_APPS) {
            String nameKey = appInfo[0];
            String pkg = appInfo[1];
            String iconKey = appInfo[2];
            // 1. string 리소스 ID가 없으면 잘못된 리소스명이거나 누락
            int nameResId = getResources().getIdentifier(nameKey, "string", requireContext().getPackageName());
            String appName;
            // getIdentifier returns 0 when no string resource has that name, so the row falls back
            // to the raw key as its label instead of throwing.
            if (nameResId == 0) {
                // 리소스가 없으면 키를 그대로 표시
                appName = nameKey;
            } else {
                appName = getString(nameResId);
            }
            // 2. 아이콘 리소스 없으면 0
            int iconResId = getResources().getIdentifier(iconKey, "drawable", requireContext().getPackageName());

            // 3. 설치 여부 판정
            boolean installed = false;
            // getPackageInfo throws NameNotFoundException when the package is not visible as
            // installed, which leaves installed false.
            try {
                requireContext().getPackageManager().getPackageInfo(pkg, 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException ignored) {}

            // 4. UI 생성
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // These padding values are raw pixels, unlike the sizes below, which are scaled by
            // density.
            row.setPadding(16, 12, 16, 12);
            row.setBackgroundResource(android.R.drawable.list_selector_background); // 클릭 강조

            ImageView icon = new ImageView(getContext());
            if (iconResId != 0) {
                icon.setImageResource(iconResId);
            } else {
                // 5. 아이콘 비어있으면 기본 등록된 아이콘 사용 (레이아웃 안 깨지게)
                icon.setImageResource(android.R.drawable.sym_def_app_icon);
            }

            // Converts dp to pixels by multiplying by density and truncating. At density 2.0 the
            // icon is 72×72 px with a 24 px end margin, and each button is 80×80 px.
            float density = getResources().getDisplayMetrics().density;
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                    (int)(36 * density), (int)(36 * density));
            iconParams.setMarginEnd((int)(12 * density));
            icon.setLayoutParams(iconParams);

            TextView label = new TextView(getContext());
            label.setText(appName);
            label.setTextSize(15f);
            label.setTypeface(null, Typeface.BOLD);
            label.setMaxLines(2);
            label.setEllipsize(TextUtils.TruncateAt.END);
            label.setTextColor(Color.parseColor("#121212"));
            label.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            // Width 0 with weight 1.0 makes the label take all space left after the icon and the
            // two fixed-size buttons, so long names wrap to two lines and then ellipsize.
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            label.setLayoutParams(labelParams);

            ImageButton launchBtn = new ImageButton(getContext());
            launchBtn.setImageResource(AppResources.drawable.ic_play_circle_24px);
            launchBtn.setBackgroundResource(AppResources.drawable.button_bg_selector); // 클릭 가능 구분
            int btnSize = (int)(40 * density);
            LinearLayout.LayoutParams launchParams = new LinearLayout.LayoutParams(btnSize, btnSize);
            launchParams.setMarginEnd((int)(8 * density));
            launchBtn.setLayoutParams(launchParams);

            // 6. 설치 여부에 따라 버튼 색/활성화
            if (installed) {
                // The launch intent can be null when the package has no launcher activity, and
                // then the click does nothing.
                launchBtn.setColorFilter(Color.parseColor("#2C6DA2")); // 파란색
                launchBtn.setEnabled(true);
                launchBtn.setOnClickListener(click -> {
                    Intent intent = requireContext().getPackageManager().getLaunchIntentForPackage(pkg);
                    if (intent != null) startActivity(intent);
                });

            } else {
                launchBtn.setColorFilter(Color.parseColor("#BBBBBB")); // 회색
                // The button is disabled, so its toast listener only takes effect if the button is
                // enabled again.
                launchBtn.setEnabled(false);
                launchBtn.setOnClickListener(click -> Toast.makeText(getContext()
                        , getString(AppResources.string.text_not_installed), Toast.LENGTH_SHORT).show());
            }

            ImageButton storeBtn = new ImageButton(getContext());
            storeBtn.setImageResource(AppResources.drawable.ic_shop_24px);
            storeBtn.setBackgroundResource(AppResources.drawable.button_bg_selector);
            storeBtn.setColorFilter(Color.parseColor("#2C6DA2")); // 항상 활성화
            LinearLayout.LayoutParams storeParams = new LinearLayout.LayoutParams(btnSize, btnSize);
            storeBtn.setLayoutParams(storeParams);

            // 7. 스토어 이동 클릭 리스너 (설치여부와 무관, 항상 동작)
            storeBtn.setOnClickListener(click -> {
                // Any exception from the first URL, such as a missing handler, falls through to
                // the market-scheme URI. If that also throws, only a toast is shown.
                try {
                    // 삼성 갤럭시 스토어로 이동(시도)
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getMarketUrl(pkg)));
                    startActivity(intent);
                } catch (Exception e) {
                    try {
                        // 예외 시 스토어 링크로 한 번 더 시도
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
                        startActivity(intent);
                    } catch (Exception ex) {
                        Toast.makeText(getContext(), getString(AppResources.string.text_market_link_error), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            row.addView(icon);
            row.addView(label);
            row.addView(launchBtn);
            row.addView(storeBtn);

            // 여백/간격 추가
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rowParams.bottomMargin = (int)(10 * density);
            row.setLayoutParams(rowParams);

            // 설치되어 있으면 실행, 아니면 플레이스토어로 이동
            boolean isInstalled = installed;
            // installed is reassigned inside the try above, so it is not effectively final and
            // cannot be captured by a lambda. isInstalled is the final copy captured here. When
            // the app is not installed, the row opens the market-scheme URI and, on
            // ActivityNotFoundException, the web store page, not the getMarketUrl link the store
            // button uses.
            row.setOnClickListener(click -> {
                if (isInstalled) {
                    Intent intent = requireContext().getPackageManager().getLaunchIntentForPackage(pkg);
                    if (intent != null) startActivity(intent);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
                    }
                }
            });
            // Rows are appended to layout_app_list each time the view is created, starting from a
            // freshly inflated empty layout.
            appListLayout.addView(row);
        }
        // 🐾 전체 앱 보기 🐾
        v.findViewById(AppResources.id.btn_all_tordaro).setOnClickListener(view -> {
            // Only shows the "not supported" toast. Both the try and catch paths show the same
            // message.
            try {
                Logger.d(LOG_TAG1, LOG_TAG2, "v.findViewById(R.id.btn_all_tordaro).setOnClickListener 1");
                Toast.makeText(getContext(), getString(AppResources.string.text_not_supported), Toast.LENGTH_SHORT).show();
            } catch (ActivityNotFoundException e) {
                Logger.d(LOG_TAG1, LOG_TAG2, "v.findViewById(R.id.btn_all_tordaro).setOnClickListener 3");
                Toast.makeText(getContext(), getString(AppResources.string.text_not_supported), Toast.LENGTH_SHORT).show();
            }
        });

        return v;
    }

    /**
     * Releases the manager only if onDestroyView has not already done so.
     */
    @Override
    public void onDestroy() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onDestroy()");
        if (bannerAdManager != null) {
            bannerAdManager.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onDestroyView()");
        // Nulling it lets the next onViewCreated build a new manager bound to the new container
        // view.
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

    /**
     * Pauses the banner when a manager exists, before the superclass call.
     */
    @Override
    public void onPause() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onPause()");
        if (bannerAdManager != null) {
            bannerAdManager.pause();
        }
        super.onPause();
    }

    /**
     * Marks this screen's drawer item, logs a screen view and sets the action bar title each time
     * the fragment resumes.
     */
    @Override
    public void onResume() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onResume()");
        super.onResume();
        ((MainActivity) requireActivity()).setDrawerMenuChecked(AppResources.id.left_main_menu_21);

        // ✅ 화면 뷰 로그
        FirebaseAnalyticsManager.getInstance(requireContext())
                .logScreenView("ACC_SettingsFragment", "ACC_SettingsFragment");

        // The title calls are wrapped so a failure there is logged without stopping the banner
        // resume below. The drawer call above is not wrapped.
        try {
            ((MainActivity) requireActivity()).setActionBarTitleNum(13);
            ((MainActivity) requireActivity()).setActionBarSubTitleClear();
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

        // On first resume the manager is usually still null, because it is created in a posted
        // block, so resume is skipped until the manager exists.
        if (bannerAdManager != null) {
            bannerAdManager.resume();

        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onSaveInstanceState()");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onStart()");
        super.onStart();
    }

    @Override
    public void onStop() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onStop()");
        super.onStop();
    }

    /**
     * Runs setupMenu first because it needs getViewLifecycleOwner(), which exists only once the
     * view is created.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);
        setupMenu();

        adContainerView = requireView().findViewById(AppResources.id.ad_view_container);
        // Posting defers banner setup until the container has been attached and laid out, instead
        // of doing it during view creation.
        adContainerView.post(() -> {
            // Created once per view and released in onDestroyView.
            if (bannerAdManager == null) {
                bannerAdManager = new AdmobBannerManager(
                        SettingsFragment.this,
                        adContainerView,
                        "ca-app-pub-0000000000000000/0000000000"
                );
            }
            // If the ad-free purchase is detected, the container is hidden with GONE so it takes
            // no space. Otherwise it is made visible and a banner is requested.
            boolean isPurchased = bannerAdManager.isAdFreePurchased();
            if (!isPurchased) {
                adContainerView.setVisibility(View.VISIBLE);
                bannerAdManager.showBannerIfAllowed();

                // The consent checks are logging only and are wrapped so an exception there does
                // not affect the banner already requested.
                try {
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
}
