/*
 * Shows a user-chosen list of time zones as live clocks and keeps that list in default shared
 * preferences under PREFERENCE_WORLD_CLOCK, with each zone ID followed by the '#' separator.
 * onCreateView fetches the preferences. onViewCreated sets up the options menu and a banner ad,
 * and hides the banner once the ad-free purchase is recorded. onStart binds the add button and
 * calls loadWorldClock, which rebuilds every clock row from the stored string. The add dialog and
 * the per-row delete dialog both rewrite that string, update preferenceWorldClock and call
 * loadWorldClock, so the rows always reflect what was last saved. The remaining lifecycle methods
 * resume, pause and release the banner manager and update the host MainActivity's drawer and
 * title.
 */
package com.tordaro.SmartAllCurrencyConverter.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.preference.PreferenceManager;

import com.tordaro.SmartAllCurrencyConverter.MainActivity;
import com.tordaro.SmartAllCurrencyConverter.R;
import com.tordaro.SmartAllCurrencyConverter.activities.InAppPurchaseActivity;
import com.tordaro.SmartAllCurrencyConverter.activities.WorldCapitalsInfoActivity;
import com.tordaro.SmartAllCurrencyConverter.utils.AdmobBannerManager;
import com.tordaro.SmartAllCurrencyConverter.utils.CommonUtils;
import com.tordaro.SmartAllCurrencyConverter.utils.DateUtils;
import com.tordaro.SmartAllCurrencyConverter.utils.FirebaseAnalyticsManager;
import com.tordaro.SmartAllCurrencyConverter.utils.GoogleMobileAdsConsentManager;
import com.tordaro.SmartAllCurrencyConverter.utils.Logger;
import com.tordaro.SmartAllCurrencyConverter.utils.SmartAppsUtils;
import com.tordaro.SmartAllCurrencyConverter.utils.TimeZoneFlagUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Also serves as the click handler for the website and email entries whose IDs are Text05 and
 * Text07.
 */
public class WorldClockFragment extends Fragment implements View.OnClickListener {

    private static final String LOG_TAG1 = "WorldClockFragment";
    private static final String LOG_TAG2 = "ACC";
    /**
     * Ends each stored zone ID, so two zones are saved as "Asia/Seoul#Europe/Paris#". String.split
     * drops the trailing empty piece, so splitting that value yields exactly two IDs.
     */
    static final String seperator = "#";
    /**
     * Assigned in onCreateView. The menu, onStart, both dialogs and loadWorldClock all read it, so
     * they rely on onCreateView having run before them, which the fragment lifecycle ensures.
     */
    SharedPreferences prefsDefault;
    // 메뉴 ID 상수
    private static final int MENU_RECOMMEND = 1008;
    /**
     * These IDs are matched in onMenuItemSelected, so they must stay distinct from each other.
     */
    private static final int MENU_REMOVE_ADS = 11002;
    private static final int MENU_WORLD_CITY_INFO = 11012;
    Button buttonAddWorldClock;
    /**
     * In-memory copy of the stored list. The add dialog reads it to pre-check entries, the delete
     * dialog edits it, and loadWorldClock re-reads it from preferences on every call.
     */
    String preferenceWorldClock;
    /**
     * Row view arrays. loadWorldClock reallocates each of them to the number of stored zones, so
     * index i in every array belongs to the i-th stored zone ID.
     */
    LinearLayout[] linearLayout;
    /**
     * Container that loadWorldClock empties and then refills with one header view and one body
     * view per zone.
     */
    LinearLayout linear00001;
    LinearLayout[] linearLayout01;
    LinearLayout[] linearLayout02;
    TextView[] textViewName;
    TextView[] textViewFlag;
    TextClock[] textViewGMT;
    LinearLayout[] linearLayoutContent;
    static EditText[] textViewValue;
    ImageView[] imageViewIcon;
    ImageView[] imageViewGenerator;
    TextClock[] textClock;
    private FrameLayout adContainerView;
    private AdmobBannerManager bannerAdManager;
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate()");
        super.onCreate(savedInstanceState);
        // Fetches the consent manager instance. The log lines after it only report its GDPR,
        // ad-request and privacy-option state and do not change anything.
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(requireActivity());
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:isGDPR()->" + googleMobileAdsConsentManager.isGDPR(requireActivity()));
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:canRequestAds()->" + googleMobileAdsConsentManager.canRequestAds());
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:isPrivacyOptionsRequired()->" + googleMobileAdsConsentManager.isPrivacyOptionsRequired());
        // Initialize TimeZoneFlagUtil
        TimeZoneFlagUtil.init(requireContext());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreateView()");
        // Fetched here because onStart, the menu and loadWorldClock all read it later in the
        // lifecycle.
        prefsDefault = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_world_clock, container, false);
    }
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);
        // 메뉴 설정
        setupMenu();
        // ✅ AdView 컨테이너 초기화
        adContainerView = requireView().findViewById(R.id.ad_view_container);
        // ✅ 레이아웃 완료 후 광고 초기화
        adContainerView.post(() -> {
            // The manager is created once per view and destroyed in onDestroyView.
            if (bannerAdManager == null) {
                // Runs inside the posted block, so the manager is built only after the container
                // view is attached and has gone through layout.
                bannerAdManager = new AdmobBannerManager(
                        this,
                        adContainerView,
                        "ca-app-pub-0000000000000000/0000000000"
                );
            }
            // If the ad-free purchase is recorded, the container is removed from layout. Otherwise
            // it is made visible before the manager decides whether a banner may be loaded.
            boolean adsRemoved = bannerAdManager.isAdFreePurchased();
            if (!adsRemoved) {
                adContainerView.setVisibility(View.VISIBLE);
                bannerAdManager.showBannerIfAllowed();
                // ✅ UMP Consent status 조회
                try {
                    // Consent status is read only for logging. Any exception is caught, so a
                    // failure here cannot stop the banner branch from finishing.
                    boolean isGDPR = googleMobileAdsConsentManager.isGDPR(requireContext());
                    Logger.d(LOG_TAG1, LOG_TAG2, "UMP SDK:isGDPR() -> " + isGDPR);
                    boolean canRequestAds = googleMobileAdsConsentManager.canRequestAds();
                    Logger.d(LOG_TAG1, LOG_TAG2, "UMP SDK:canRequestAds() -> " + canRequestAds);
                    boolean isPrivacyOptionsRequired = googleMobileAdsConsentManager.isPrivacyOptionsRequired();
                    Logger.d(LOG_TAG1, LOG_TAG2, "UMP SDK:isPrivacyOptionsRequired() -> " + isPrivacyOptionsRequired);

                } catch (Exception e) {
                    Logger.e(LOG_TAG1, LOG_TAG2, "UMP Consent 정보 확인 중 오류", e);
                }

            } else {
                adContainerView.setVisibility(View.GONE);
                Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: 광고 제거 인앱 결제 상태 - 광고 숨김 처리");
            }
        });

    }

    private void setupMenu() {
        // Builds the options menu from current state each time the menu is created. The remove-ads
        // entry therefore reflects the purchase flag stored at that moment.
        MenuProvider menuProvider = new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                // Clearing first means each rebuild starts from an empty menu before this fragment
                // adds its two or three items.
                menu.clear();
                // The world-city entry is always added and is pinned to the action bar with its
                // icon. The other entries go to the overflow menu.
                menu.add(Menu.NONE, MENU_WORLD_CITY_INFO, Menu.NONE, CommonUtils.stringFirstUpper(getString(R.string.text_world_city)))
                        .setIcon(R.drawable.ic_travel_explore_32px)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menu.add(Menu.NONE, MENU_RECOMMEND, Menu.NONE, CommonUtils.stringFirstUpper(getString(R.string.text_recommend)));
                // 광고 제거 구매 상태 확인
                String inAppAdsfreePurchaseState = prefsDefault.getString("IN_APP_ADSFREE_PURCHASE_STATE", "NULL");
                Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: - inAppAdsfreePurchaseState : " + inAppAdsfreePurchaseState);
                // Only the stored value "0" hides the remove-ads entry. The default "NULL", used
                // when nothing is stored, and any other value keep it in the menu.
                if (!inAppAdsfreePurchaseState.equals("0")) {
                    menu.add(Menu.NONE, MENU_REMOVE_ADS, Menu.NONE, CommonUtils.stringFirstUpper(getString(R.string.text_menu_remove_ads)));
                }
            }
            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Returns true for the two entries that open an activity, which tells the host the
                // item was handled. The recommend branch and unknown IDs reach return false.
                int id = menuItem.getItemId();
                if (id == MENU_REMOVE_ADS) {
                    Intent i = new Intent(requireActivity(), InAppPurchaseActivity.class);
                    startActivity(i);
                    return true;
                } else if (id == MENU_RECOMMEND) {
                    SmartAppsUtils.linkAppShare(requireActivity());
                } else if (id == MENU_WORLD_CITY_INFO) {
                    Intent intent = new Intent(requireContext(), WorldCapitalsInfoActivity.class);
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        };
        // Tying the provider to the view lifecycle with RESUMED adds the items only while the view
        // is resumed and removes them when the view is destroyed. Recreating the view therefore
        // does not stack duplicate providers.
        requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }
    @Override
    public void onStart() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onStart()");
        super.onStart();
        // Views are looked up and the listener is bound on every start, and loadWorldClock runs at
        // the end. Coming back from another activity therefore redraws the rows from the saved
        // preference.
        buttonAddWorldClock = requireView().findViewById(R.id.buttonAddWorldClock);
        linear00001 = requireView().findViewById(R.id.linear00001);
        preferenceWorldClock = prefsDefault.getString("PREFERENCE_WORLD_CLOCK", "");
        Logger.d(LOG_TAG1, LOG_TAG2, "onStart() - preferenceWorldClock:" + preferenceWorldClock);
        buttonAddWorldClock.setOnClickListener(view -> {
            // Every zone ID the runtime knows becomes one dialog entry. items, checkedItems and
            // worldClockList share the same index, and that shared index is how a checked row is
            // mapped back to its ID.
            String[] WorldClock = TimeZone.getAvailableIDs();
            String[] items = new String[WorldClock.length];
            final boolean[] checkedItems = new boolean[items.length];
            final List<String> worldClockList = Arrays.asList(WorldClock); // 원본 WorldClock 배열을 리스트로 변환
            // 저장된 타임존 목록 (정확히 일치하는 항목만 체크)
            final List<String> savedWorldClockList = Arrays.asList(preferenceWorldClock.split(seperator));
            for (int i = 0; i < WorldClock.length; i++) {
                String timeZoneId = WorldClock[i];
                String flagEmoji = TimeZoneFlagUtil.getFlagEmojiByTimeZone(timeZoneId);
                // Each label is the flag text, a space and the ID, as in the flag followed by "
                // Asia/Seoul". The raw ID without the flag is what gets saved.
                items[i] = flagEmoji + " " + timeZoneId;
                checkedItems[i] = savedWorldClockList.contains(timeZoneId); // 이미 있는 값에 대한 자동 체크
            }
            ContextThemeWrapper contextWrapper = new ContextThemeWrapper(requireActivity(), R.style.AlertDialogTheme);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(contextWrapper);
            alertDialogBuilder.setTitle(getString(R.string.text_add_world_clock));
            alertDialogBuilder.setIcon(R.drawable.ic_add_24px);
            // Keeps checkedItems in step with the visible checkboxes, because the OK handler reads
            // only this array.
            alertDialogBuilder.setMultiChoiceItems(items, checkedItems, (dialogInterface, i, b) -> {
                checkedItems[i] = b; // 선택된 아이템의 상태를 업데이트
                String currentItem = worldClockList.get(i);
                Logger.d(LOG_TAG1, LOG_TAG2, "onClick() - currentItem: " + currentItem);
            });
            // Back presses and touches outside the dialog do not close it, so the user must choose
            // one of the three buttons.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                // 확인 버튼 클릭 시 작업
                StringBuilder checkedItemsString = new StringBuilder();
                // 선택한 TimeZone 출력
                for (int j = 0; j < checkedItems.length; j++) {
                    if (checkedItems[j]) {
                        // Selections are appended in the order returned by getAvailableIDs, not
                        // the order they were ticked, and each is followed by '#'. If nothing is
                        // ticked, an empty string is saved and loadWorldClock then shows no rows.
                        checkedItemsString.append(worldClockList.get(j));
                        checkedItemsString.append(seperator);
                    }
                }
                Logger.d(LOG_TAG1, LOG_TAG2, "선택된 타임존: " + checkedItemsString);
                // 선택된 타임존 저장
                SharedPreferences.Editor editor1 = prefsDefault.edit();
                editor1.putString("PREFERENCE_WORLD_CLOCK", checkedItemsString.toString());
                editor1.apply();
                // The field is updated so the next dialog pre-checks the new set. loadWorldClock
                // then reads the same value back from preferences and redraws the rows.
                preferenceWorldClock = checkedItemsString.toString();
                loadWorldClock();
            });
            alertDialogBuilder.setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> {
                // 취소 버튼 클릭 시 작업
                Logger.d(LOG_TAG1, LOG_TAG2, "사용자 취소");
            });
            // Registering the neutral button makes the dialog create it. Its click handler is
            // replaced in the show listener below.
            alertDialogBuilder.setNeutralButton(R.string.text_clear_all, (dialog, which) -> {
                // 모든 선택 해제
                Arrays.fill(checkedItems, false);
                Logger.d(LOG_TAG1, LOG_TAG2, "전체 해제 클릭됨");
            });
            // 선택한 아이템을 알려주는 대화상자 표시
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.setOnShowListener(dialogInterface -> {
                // getButton returns the button only once the dialog is shown, so the handler is
                // swapped here. A click handler set directly on the button stops AlertDialog from
                // dismissing the dialog, which lets the user clear everything and keep choosing.
                Button button = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                button.setOnClickListener(view1 -> {
                    // 대화상자를 닫지 않고 목록의 체크를 직접 해제
                    for (int i = 0; i < checkedItems.length; i++) {
                        checkedItems[i] = false;
                        // Resetting the array alone would leave the old checkmarks on screen.
                        // setItemChecked updates the visible list so the screen matches
                        // checkedItems.
                        alertDialog.getListView().setItemChecked(i, false);
                    }
                    Logger.d(LOG_TAG1, LOG_TAG2, "전체 선택 해제됨");
                });
            });
            alertDialog.show(); // show a dialog
        });
        loadWorldClock();
    }
    /**
     * Asks for confirmation and, on OK, removes exactly one whole ID from the stored list, saves
     * it and redraws the rows. Cancel or a back press leaves everything unchanged.
     */
    public void removeWorldClockDialog(String _selWorldClock){
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireActivity());
            alertDialog.setIcon(R.drawable.ic_delete_32px);
            alertDialog.setTitle(getString(R.string.text_delete));
            alertDialog.setMessage("\'"+_selWorldClock+"\'");
            alertDialog.setCancelable(true);
            alertDialog.setPositiveButton(getString(android.R.string.ok),
                    (dialog, which) -> {

                        Logger.d(LOG_TAG1, LOG_TAG2, "removeWorldClockDialog() - _selWorldClock:" + _selWorldClock);
                        Logger.d(LOG_TAG1, LOG_TAG2, "removeWorldClockDialog() - preferenceWorldClock:" + preferenceWorldClock);
                        String _selWorldClock1 = _selWorldClock;
                        _selWorldClock1 = seperator + _selWorldClock1 + seperator;
                        // 앞에 구분자를 붙여 다른 타임존의 일부와 겹치지 않도록 전체 항목만 제거
                        String newWorldClock = (seperator + preferenceWorldClock).replace(_selWorldClock1, seperator).substring(1);
                        Logger.d(LOG_TAG1, LOG_TAG2, "removeWorldClockDialog() - newWorldClock:" + newWorldClock);
                        SharedPreferences.Editor editor1 = prefsDefault.edit();
                        editor1.putString("PREFERENCE_WORLD_CLOCK", newWorldClock);
                        editor1.apply();
                        preferenceWorldClock = newWorldClock;
                        loadWorldClock();
                        dialog.dismiss();
                    });
            alertDialog.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> dialog.dismiss());
            alertDialog.show();
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }
    /**
     * Rebuilds the whole clock list from the stored preference. It clears the container, sizes
     * every row array to the zone count, and for each zone builds a header row with name, flag,
     * zone abbreviation and a delete icon, followed by a body with a ticking clock.
     */
    public void loadWorldClock() {
        try {
            preferenceWorldClock = prefsDefault.getString("PREFERENCE_WORLD_CLOCK", "");
            Logger.d(LOG_TAG1, LOG_TAG2, "loadWorldClock() - preferenceWorldClock:" + preferenceWorldClock);
            // Clearing first keeps repeated calls from the add and delete dialogs from stacking
            // duplicate rows.
            linear00001.removeAllViews();
            // The empty-string check is needed because "".split returns one empty element, which
            // would otherwise produce a row for a blank ID.
            String[] worldClock = preferenceWorldClock.isEmpty() ? new String[0] : preferenceWorldClock.split(seperator);
            int getCount = worldClock.length;
            Logger.d(LOG_TAG1, LOG_TAG2, "loadWorldClock() - getCount:" + getCount);
            linearLayout = new LinearLayout[getCount];
            linearLayout01 = new LinearLayout[getCount];
            linearLayout02 = new LinearLayout[getCount];
            textViewName = new TextView[getCount];
            textViewFlag = new TextView[getCount];
            textViewGMT = new TextClock[getCount];
            linearLayoutContent = new LinearLayout[getCount];
            textViewValue = new EditText[getCount];
            imageViewIcon = new ImageView[getCount];
            imageViewGenerator = new ImageView[getCount];
            textClock = new TextClock[getCount];
            // 화면밀도(DPI)
            float scale = getResources().getDisplayMetrics().density;
            Context ctx = requireActivity();
            // * 시간 포맷: 기본 포맷을 설정
            String patternToUse = "";
            Locale currentLocale = Locale.getDefault();
            SimpleDateFormat dateFormat = DateUtils.getBestDateFormat(currentLocale);
            Logger.d(LOG_TAG1, LOG_TAG2, "onStart() - dateFormat : " + dateFormat);
            patternToUse = dateFormat.toPattern();
            Logger.d(LOG_TAG1, LOG_TAG2, "onStart() - patternToUse : " + patternToUse);
            for(int i=0; i<getCount; i++){
                Logger.d(LOG_TAG1, LOG_TAG2, "onStart() - worldClock[] : " + worldClock[i]);
                // For an ID the runtime does not recognise, TimeZone.getTimeZone returns GMT, so
                // such a row shows GMT names.
                TimeZone timeZone = TimeZone.getTimeZone(worldClock[i]);
                dateFormat.setTimeZone(timeZone);
                linearLayout[i] = new LinearLayout(ctx);
                linearLayout01[i] = new LinearLayout(ctx);
                linearLayout02[i] = new LinearLayout(ctx);
                textViewName[i] = new TextView(ctx);
                textViewFlag[i] = new TextView(ctx);
                textViewGMT[i] = new TextClock(ctx);
                linearLayoutContent[i] = new LinearLayout(ctx);
                textViewValue[i] = new EditText(ctx);
                imageViewIcon[i] = new ImageView(ctx);
                imageViewGenerator[i] = new ImageView(ctx);
                textClock[i] = new TextClock(ctx);
                linearLayout[i].setId(i);
                linearLayout01[i].setId(i);
                linearLayout02[i].setId(i);
                textViewName[i].setId(i);
                textViewFlag[i].setId(i);
                textViewGMT[i].setId(i);
                linearLayoutContent[i].setId(i);
                textViewValue[i].setId(i);
                imageViewIcon[i].setId(i);
                imageViewGenerator[i].setId(i);
                textClock[i].setId(i);
                String timeZoneId = timeZone.getID(); // "Asia/Seoul"
                String flagEmoji = TimeZoneFlagUtil.getFlagEmojiByTimeZone(timeZoneId);
                // lineaLayout - setOrientation
                linearLayout[i].setOrientation(LinearLayout.HORIZONTAL);
                // lineaLayout - setLayoutParams
                LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayoutParam.gravity = Gravity.CENTER;
                linearLayoutParam.topMargin = Math.round(10 * scale);
                linearLayout[i].setLayoutParams(linearLayoutParam);
                // lineaLayout - setBackground
                linearLayout[i].setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.textview_bg_clock_header, null));
                // linearLayout01
                linearLayout01[i].setOrientation(LinearLayout.VERTICAL);
                // With zero width and weights of 6 and 1, the text column takes 6/7 of the header
                // width and the delete-icon column takes the remaining 1/7.
                LinearLayout.LayoutParams linearLayoutParam01 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 6f);
                linearLayoutParam01.topMargin = Math.round(0 * scale);
                linearLayout01[i].setLayoutParams(linearLayoutParam01);
                linearLayout[i].addView(linearLayout01[i]);
                // linearLayout02
                linearLayout02[i].setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams linearLayoutParam02 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                linearLayoutParam02.gravity = Gravity.CENTER;
                linearLayoutParam02.topMargin = Math.round(0 * scale);
                linearLayout02[i].setLayoutParams(linearLayoutParam02);
                linearLayout[i].addView(linearLayout02[i]);
                // textViewName
                LinearLayout.LayoutParams textViewNameParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textViewName[i].setLayoutParams(textViewNameParam);
                textViewName[i].setTextAppearance(R.style.Dynamic_TextView_Name);
                // Shows the ID followed by the zone's long display name in the default locale.
                textViewName[i].setText(timeZone.getID() + " - " + timeZone.getDisplayName());
                textViewName[i].setPadding(Math.round(10 * scale), 0, Math.round(10 * scale), 0);
                linearLayout01[i].addView(textViewName[i]);
                // FlagLayout
                LinearLayout flagLayout = new LinearLayout(requireActivity());
                flagLayout.setOrientation(LinearLayout.HORIZONTAL);
                flagLayout.setGravity(Gravity.CENTER_VERTICAL);
                flagLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // textViewFlag
                textViewFlag[i].setTextAppearance(R.style.Dynamic_TextView_Name);
                textViewFlag[i].setText(flagEmoji);
                textViewFlag[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                textViewFlag[i].setPadding(Math.round(10 * scale), 0, Math.round(4 * scale), 0);
                // textViewGMT
                textViewGMT[i].setTextAppearance(R.style.Dynamic_TextView_GMT);
                textViewGMT[i].setTimeZone(worldClock[i]);
                // The pattern "z" makes this TextClock show only the zone's short name. Setting
                // both the 12-hour and the 24-hour format gives the same text whatever the
                // device's time setting.
                textViewGMT[i].setFormat12Hour("z");
                textViewGMT[i].setFormat24Hour("z");
                textViewGMT[i].setPadding(Math.round(2 * scale), 0, Math.round(10 * scale), 0);
                flagLayout.addView(textViewFlag[i]);
                flagLayout.addView(textViewGMT[i]);
                linearLayout01[i].addView(flagLayout);
                // imageViewIcon (삭제 아이콘)
                LinearLayout.LayoutParams imageViewIconParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageViewIconParam.gravity = Gravity.CENTER;
                imageViewIcon[i].setLayoutParams(imageViewIconParam);
                imageViewIcon[i].setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_delete_32px, null));
                imageViewIcon[i].setColorFilter(Color.argb(255, 255, 121, 121));
                // The tag stores the row index as text. The click listener parses it back, so tag
                // "1" resolves to worldClock[1].
                imageViewIcon[i].setTag(i + "");
                imageViewIcon[i].setOnClickListener(_view -> {
                    String _selSound = _view.getTag().toString();
                    // worldClock is the array captured in this call. The index stays valid because
                    // every change to the list rebuilds all rows and their listeners.
                    removeWorldClockDialog(worldClock[Integer.parseInt(_selSound)]);
                });
                linearLayout02[i].addView(imageViewIcon[i]);
                // lineaLayoutContent
                linearLayoutContent[i].setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams linearLayoutContentParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayoutContentParam.topMargin = Math.round(0 * scale);
                linearLayoutContent[i].setLayoutParams(linearLayoutContentParam);
                linearLayoutContent[i].setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.textview_bg_clock_body, null));
                // textClock
                LinearLayout.LayoutParams textClockParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                textClock[i].setLayoutParams(textClockParam);
                textClock[i].setTag(i + "");
                textClock[i].setTextAppearance(R.style.Dynamic_TextView_Value);
                // Each TextClock updates itself for its own zone, so no timer is needed to keep
                // the rows current.
                textClock[i].setTimeZone(worldClock[i]);
                textClock[i].setPadding(Math.round(10 * scale), Math.round(5 * scale), Math.round(10 * scale), Math.round(5 * scale));
                // 시간 포맷을 설정
                // *** TextClock에 시간 형식 설정
                textClock[i].setFormat12Hour("yyyy/MM/dd (E) aa HH:mm:ss");
                // The same pattern is used for both modes, so the shown time does not depend on
                // the device's 24-hour setting.
                textClock[i].setFormat24Hour("yyyy/MM/dd (E) aa HH:mm:ss");
                textClock[i].setGravity(Gravity.CENTER);
                linearLayoutContent[i].addView(textClock[i]);
                // Main View에 포함
                linear00001.addView(linearLayout[i]);
                linear00001.addView(linearLayoutContent[i]);
            }
        } catch (Exception e) {
            // Any failure while building is logged, and rows added before it stay on screen.
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }
    @Override
    public void onClick(View _view) {
        // Launches the website view or an email draft depending on which view was clicked. Other
        // IDs do nothing.
        final int id = _view.getId();
        if (id == R.id.Text05) { //WebSite
            // Catching here keeps the fragment alive when no app can open the link.
            try {
                startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.text_info_value_tordaro)))
                );
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
        } else if (id == R.id.Text07) { //Email
            try {
                Locale systemlocale = CommonUtils.getCurrentLocale();
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { this.getString(R.string.text_info_value_email)});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.app_name));
                // The body begins with three blank lines, followed by the device manufacturer,
                // model, language code and SDK level in parentheses.
                String content = "\n\n\n(" + Build.MANUFACTURER + ", " + Build.MODEL + ", " + (systemlocale.getLanguage()) + ", SDK " + Build.VERSION.SDK_INT + ") \n";
                emailIntent.putExtra(Intent.EXTRA_TEXT, content);
                startActivity(emailIntent);
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
        }
    }
    @Override
    public void onResume() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onResume()");
        super.onResume();
        // Set State Drawer Menu
        MainActivity mainActivity = (MainActivity) requireActivity();
        mainActivity.setDrawerMenuChecked(R.id.left_main_menu_10);
        FirebaseAnalyticsManager.getInstance(requireContext()).logScreenView("ACC_WorldClockFragment", "ACC_WorldClockFragment");
        try {
            ((MainActivity) requireActivity()).setActionBarTitleNum(9);
            ((MainActivity) requireActivity()).setActionBarSubTitleClear();
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
        if (bannerAdManager != null) {
            // The banner manager is resumed after super.onResume. The null check skips this when
            // the manager has not been created yet.
            bannerAdManager.resume();
        }
    }
    @Override
    public void onPause() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onPause()");
        // 광고가 떠 있는 상태에서 화면이 멈추면, 중지 처리
        if (bannerAdManager != null) {
            // The banner manager is paused before super.onPause, mirroring the order used in
            // onResume.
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
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onSaveInstanceState()");
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onDestroy() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onDestroy()");
        // ✅ 명시적으로 AdView 제거
        if (bannerAdManager != null) {
            // Acts only if the manager is still set, because onDestroyView already destroys it and
            // sets it to null.
            bannerAdManager.destroy();
        }

        super.onDestroy();
    }
    @Override
    public void onDestroyView() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onDestroyView()");
        // textViewValue is static, so clearing it stops the row views from being held after the
        // view is gone.
        textViewValue = null;
        if (bannerAdManager != null) {
            bannerAdManager.destroy();
            // Setting the field to null makes the next onViewCreated build a new manager for the
            // new container and lets onDestroy skip a second destroy.
            bannerAdManager = null;
        }
        super.onDestroyView();
    }
    @Override
    public void onDetach() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onDetach()");
        super.onDetach();
    }
}
