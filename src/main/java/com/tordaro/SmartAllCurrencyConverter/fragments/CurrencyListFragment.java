/*
 * Shows the exchange-rate list screen: each time the fragment resumes, it rebuilds the list
 * adapter from the currency database, reads the saved base currency from default shared
 * preferences, fills in the base-currency header and last-update time, and resumes the banner ad.
 * Tapping or long-pressing a row records that row's currency code and opens a dialog fragment
 * whose content comes from the static createCurrencyEditDialog. That dialog either stores a new
 * rate for the row's currency or makes it the base currency and saves that choice. Because the
 * dialog is built in a static method, the database, adapter, header views, preferences and
 * selected code are held in static fields shared by the fragment and the dialog. They are set in
 * onCreateView, onViewCreated and onResume, so the dialog depends on those having run first.
 */
package com.tordaro.SmartAllCurrencyConverter.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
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
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.preference.PreferenceManager;

import com.tordaro.SmartAllCurrencyConverter.MainActivity;
import com.tordaro.SmartAllCurrencyConverter.R;
import com.tordaro.SmartAllCurrencyConverter.activities.CurrencySupportInfoActivity;
import com.tordaro.SmartAllCurrencyConverter.activities.InAppPurchaseActivity;
import com.tordaro.SmartAllCurrencyConverter.adapters.CurrencyListAdapter;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyConverterDB;
import com.tordaro.SmartAllCurrencyConverter.utils.AdmobBannerManager;
import com.tordaro.SmartAllCurrencyConverter.utils.CommonUtils;
import com.tordaro.SmartAllCurrencyConverter.utils.FirebaseAnalyticsManager;
import com.tordaro.SmartAllCurrencyConverter.utils.GoogleMobileAdsConsentManager;
import com.tordaro.SmartAllCurrencyConverter.utils.Logger;
import com.tordaro.SmartAllCurrencyConverter.utils.SmartAppsUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/*
 * 환율 리스트 화면
 */
public class CurrencyListFragment extends Fragment implements View.OnClickListener {
    private static final String LOG_TAG1 = "CurrencyListFragment";
    private static final String LOG_TAG2 = "ACC";

    // 광고 관련 변수 선언
    private AdmobBannerManager bannerAdManager;
    private FrameLayout adContainerView;
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager; // UMP 유틸리티 인스턴스

    /**
     * Recreated in each onResume and set on the list before the adapter, so the newly bound rows
     * animate in every time the screen returns.
     */
    LayoutAnimationController controller;
    /**
     * Static so the static dialog builder can read display strings and rates and refresh the list;
     * it stays null until the first onResume, which is why the dialog checks it before prefilling
     * the input.
     */
    private static CurrencyListAdapter adapter_currencyratelist;

    /**
     * Created in onViewCreated with the activity as context; both the list setup and the edit
     * dialog read and write rates through it.
     */
    @SuppressLint("StaticFieldLeak")
    private static CurrencyConverterDB m_DB;
    long preferenceLastupdatetime;
    /**
     * Base currency code, loaded from PREFERENCE_BASE_CURRENCY with USD as the default in
     * onResume, and replaced and saved back by the dialog's checkbox path.
     */
    static String preferenceBaseCurrency;

    ListView listView;
    /**
     * Code of the row last tapped, taken from CurrencyConverterDB.currency_code by row position;
     * the dialog acts on this code. It starts empty, which is one reason the dialog's icon lookup
     * sits in a try.
     */
    private static String m_ListViewSelected_C = "";

    /**
     * The header views are static so the dialog can update them after a base-currency change;
     * onViewCreated reassigns them from each new view.
     */
    @SuppressLint("StaticFieldLeak")
    private static ImageView iconBase;
    @SuppressLint("StaticFieldLeak")
    private static TextView textBase;
    @SuppressLint("StaticFieldLeak")
    private static TextView textBaseCurrency;
    LinearLayout lnl;
    /**
     * Obtained in onCreateView and read by onResume, the menu and the dialog.
     */
    private static SharedPreferences prefsDefault;

    /**
     * Menu item IDs used both when adding items in onCreateMenu and when matching the selected
     * item, so each ID must stay distinct from the others.
     */
    private static final int MENU_REMOVE_ADS = 11002;
    private static final int MENU_RECOMMEND = 1008;
    private static final int MENU_CURRENCY_SUPPORT_INFO = 1121;

    public CurrencyListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate()");
        super.onCreate(savedInstanceState);

        // Fetched once per fragment instance; the same manager is queried again when the banner is
        // set up.
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(requireActivity());
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:isGDPR()->" + googleMobileAdsConsentManager.isGDPR(requireActivity()));
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:canRequestAds()->" + googleMobileAdsConsentManager.canRequestAds());
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:isPrivacyOptionsRequired()->" + googleMobileAdsConsentManager.isPrivacyOptionsRequired());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreateView()");

        // SharedPreference 객체 얻기 (Activity 객체를 이용해서 디폴트 파일을 사용함)
        prefsDefault = PreferenceManager.getDefaultSharedPreferences(requireActivity());

        // 새로운 프래그먼트 레이아웃
        return inflater.inflate(R.layout.fragment_currency_list, container, false);
    }


    /**
     * setupMenu has to run here and not in onCreate, because it binds to getViewLifecycleOwner,
     * which only exists once the view has been created.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onViewCreated()");

        super.onViewCreated(view, savedInstanceState);

        // 메뉴 제공자를 추가하고 생명주기와 연결
        setupMenu();

        // Looked up in this fragment's own layout: while this runs, the previous screen's views
        // (another main_layout among them) are still in the activity.
        textBaseCurrency = requireView().findViewById(R.id.textBaseCurrency);
        lnl = requireView().findViewById(R.id.main_layout);
        iconBase = requireView().findViewById(R.id.icon_base);
        textBase = requireView().findViewById(R.id.text_base);

        // database 객체 얻기
        m_DB = new CurrencyConverterDB(requireActivity());

        adContainerView = requireView().findViewById(R.id.ad_view_container);
        // 배너 광고는 광고 컨테이너가 배치된 후에 표시
        adContainerView.post(() -> {
            // A manager is created only when none exists; onDestroyView sets it back to null, so
            // each new view gets a manager bound to its own container.
            if (bannerAdManager == null) {
                bannerAdManager = new AdmobBannerManager(this, adContainerView, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            }
            // With the ad-free purchase the container is hidden and takes no space; otherwise it
            // is made visible before the banner is requested. Consent state is only logged after
            // the request, inside a try so that a failure there does not escape the posted
            // runnable.
            if (!bannerAdManager.isAdFreePurchased()) {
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
                adContainerView.setVisibility(View.GONE);
                Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: 광고 제거 인앱 결제 상태 - 광고 숨김 처리");
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onStart() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onStart()");
        super.onStart();
    }

    /**
     * The list contents are rebuilt here and not in onViewCreated, so rates and a base currency
     * saved while the screen was away are shown when it returns.
     */
    @Override
    public void onResume() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onResume()");
        super.onResume();

        // 현재 페이지 포지션에 해당하는 메뉴 아이템을 활성화함
        ((MainActivity)requireActivity()).setDrawerMenuChecked(R.id.left_main_menu_03);
        
        // Firebase Analytics에 화면 조회 이벤트 전송
        FirebaseAnalyticsManager.getInstance(requireContext())
                .logScreenView("ACC_CurrencyListFragment", "ACC_CurrencyListFragment");

        // 애니메이션 만들기
        AnimationSet set = new AnimationSet(true);

        // The set's duration is that of its longest child, 100 ms, so each row fades in during the
        // first 50 ms of its slide.
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(50);
        set.addAnimation(animation);

        // Moves each row from one row height above its place (-1.0 of its own height) down to its
        // final position.
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(100);
        set.addAnimation(animation);

        // The 0.5 delay is a fraction of the 100 ms animation, so each row starts 50 ms after the
        // one before it; the fifth row starts at 200 ms.
        controller = new LayoutAnimationController(set, 0.5f);

        listView = requireActivity().findViewById(android.R.id.list);

        // 배경 검은색
        lnl.setBackgroundColor(Color.BLACK);

        listView.setLayoutAnimation(controller);

        try {
            // The adapter is built from the database's current rows and the static name, code and
            // icon arrays, so row positions line up with indexes into those arrays, which the
            // click listeners rely on.
            adapter_currencyratelist = new CurrencyListAdapter(this.requireActivity(), CurrencyConverterDB.currency_name, CurrencyConverterDB.currency_code, m_DB.GetAllData(), CurrencyConverterDB.currency_icon);
            listView.setAdapter(adapter_currencyratelist);
            listView.setOnItemClickListener(clickListener_listview);
            listView.setOnItemLongClickListener(longclickListener_listview);

            // The position of the base code feeds the adapter index, the header icon and the
            // header name. Any exception in this block, such as an index out of range, is logged,
            // and the remaining steps are skipped.
            preferenceBaseCurrency = prefsDefault.getString("PREFERENCE_BASE_CURRENCY", "USD");
            adapter_currencyratelist.setBaseCurrencyIndex(m_DB.GetCurrencyPosition(preferenceBaseCurrency));
            textBaseCurrency.setText(preferenceBaseCurrency);

            Logger.d(LOG_TAG1, LOG_TAG2, "onStart() preferenceBaseCurrency : " + preferenceBaseCurrency);
            Logger.d(LOG_TAG1, LOG_TAG2, "onStart() m_DB.GetCurrencyPosition(preferenceBaseCurrency) : " + m_DB.GetCurrencyPosition(preferenceBaseCurrency));

            iconBase.setImageResource(CurrencyConverterDB.currency_icon[m_DB.GetCurrencyPosition(preferenceBaseCurrency)]);
            // For USD the header reads "1 USD (" followed by the name at USD's array position and
            // ")".
            textBase.setText("1 " + preferenceBaseCurrency + " (" + CurrencyConverterDB.currency_name[m_DB.GetCurrencyPosition(preferenceBaseCurrency)] + ")");
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

        try {
            // With no stored time, the default 0 is formatted as the epoch instant in the device's
            // time zone; the date uses the long style and the time the short style of the default
            // locale.
            preferenceLastupdatetime = prefsDefault.getLong("PREFERENCE_LASTUPDATETIME", 0);
            TextView textLastUpdate = requireActivity().findViewById(R.id.textLastUpdate);
            textLastUpdate.setText(DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(new Date(preferenceLastupdatetime)));
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

        // Action Bar Title 변경
        try {
            ((MainActivity) requireActivity()).setActionBarTitleNum(3);
            ((MainActivity) requireActivity()).setActionBarSubTitleClear();
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

        // Banner AD 표시
        if (bannerAdManager != null) {
            // On the first resume the manager may still be null if the setup posted in
            // onViewCreated has not run yet, so nothing is resumed in that case.
            bannerAdManager.resume();
        }
    }

    @Override
    public void onPause() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onPause()");

        // 광고 일시 중지
        if (bannerAdManager != null) {
            // Paused before super.onPause, mirroring the resume in onResume.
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
    public void onDestroyView() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onDestroyView()");
        // The manager is destroyed along with the view and then cleared, so the next onViewCreated
        // creates a fresh one for the new container.
        if (bannerAdManager != null) {
            bannerAdManager.destroy();
            bannerAdManager = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onSaveInstanceState()");

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onDestroy()");

        // Clean up AdmobBannerManager
        if (bannerAdManager != null) {
            // Reached with a non-null manager only when onDestroyView has not already cleared it.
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
     * Builds the edit dialog for the row held in m_ListViewSelected_C using only the static
     * fields, so the nested dialog fragment can call it without a reference to this fragment. The
     * checkbox switches between setting a rate for the row and making the row the base currency.
     */
    private static Dialog createCurrencyEditDialog(final Context context) {
        Logger.d(LOG_TAG1, LOG_TAG2, "----- createCurrencyEditDialog -----");

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);

        final View ContentView = inflater.inflate(R.layout.currency_edit_dialog, null);
        builder.setView(ContentView);
        builder.setTitle(R.string.text_default_currency);

        try {
            // The icon is optional: if the position lookup for the selected code throws, the
            // exception is ignored and the dialog shows no icon.
            builder.setIcon(CurrencyConverterDB.currency_icon[m_DB.GetCurrencyPosition(m_ListViewSelected_C)]);
        } catch (Exception ignored) {
        }

        CheckBox checkBox = ContentView.findViewById(R.id.CurrencyEdit_CheckBox);
        EditText editText = ContentView.findViewById(R.id.CurrencyEdit_Input);

        editText.setEnabled(true);
        editText.setInputType(0);
        // Decimal numbers are accepted so fractional rates can be typed.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // A dialog restored after the process was killed finds no list yet and starts empty.
        if (adapter_currencyratelist != null) editText.setText(adapter_currencyratelist.getDisplayString(m_DB.GetCurrencyPosition(m_ListViewSelected_C)));

        // 기준 통화로 바꾸는 것 선택 시
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            String s;
            EditText inputText = ContentView.findViewById(R.id.CurrencyEdit_Input);
            inputText.setEnabled(false);
            inputText.setInputType(0);
            // Checked means the row will become the base, so its rate against itself is shown as
            // 1.000 and editing is blocked; unchecking restores the row's current display string
            // and re-enables decimal entry.
            if (isChecked) {
                inputText.setEnabled(false);
                // Locale.US keeps the decimal point as a dot whatever the device locale is.
                s = String.format(Locale.US, "%.3f", 1.0);
                inputText.setInputType(0);

            } else {
                inputText.setEnabled(true);
                s = adapter_currencyratelist.getDisplayString(m_DB.GetCurrencyPosition(m_ListViewSelected_C));
                inputText.setInputType(InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
            inputText.setText(s);
        });

        // Add action buttons
        builder.setPositiveButton(context.getText(android.R.string.ok), new DialogInterface.OnClickListener() {
            // Fields of the anonymous listener that hold the intermediate rates computed on the
            // last OK press.
            double rate_base;
            double rate_input;
            double rate_sel;

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                EditText inputText = ContentView.findViewById(R.id.CurrencyEdit_Input);
                inputText.setEnabled(false);
                inputText.setInputType(0);
                CheckBox baseCheckBox = ContentView.findViewById(R.id.CurrencyEdit_CheckBox);

                Logger.d(LOG_TAG1, LOG_TAG2, "CurrencyEditDialog: PositiveButtonClick > ListViewSelected=" + m_ListViewSelected_C);

                try {
                    // Only the unchecked path parses the input; an empty or non-numeric entry
                    // raises NumberFormatException, which is logged, and no rate is stored.
                    String str_inputdata = inputText.getText().toString();
                    if (!baseCheckBox.isChecked()) {
                        // 입력 데이터 변환
                        rate_input = Double.parseDouble(str_inputdata);

                        // 저장 기준 통화(EUR)의 환율이면
                        if (Objects.equals(m_ListViewSelected_C, "EUR")) {
                            // 입력된 환율을 현재 기준으로 환산
                            rate_base = 1 / rate_input;
                            // When EUR, the store's reference currency (kept at 1), is edited, the
                            // stored rate is the reciprocal of the input, saved under the current
                            // base currency. For example, entering 1300 stores about 0.000769. An
                            // input of 0 gives Infinity, not an exception.
                            m_DB.SetRates(preferenceBaseCurrency, rate_base);
                        } else {

                            // 기준 환율을 m_ListViewSelected_C로 변환하기 위해
                            rate_base = adapter_currencyratelist.getCurrencyRate(m_DB.GetCurrencyPosition(preferenceBaseCurrency));
                            // The input is multiplied by the base currency's rate from the adapter
                            // before it is stored; for example, a base rate of 1300 and an input
                            // of 2 stores 2600 for the selected code.
                            rate_sel = rate_input * rate_base;

                            m_DB.SetRates(m_ListViewSelected_C, rate_sel);
                        }

                        // Called only after SetRates, so the adapter is refreshed once the new
                        // rate is in the store; the base index is then set again for the current
                        // base.
                        adapter_currencyratelist.updateCurrencyRate();
                        adapter_currencyratelist.setBaseCurrencyIndex(m_DB.GetCurrencyPosition(preferenceBaseCurrency));
                    }
                } catch (Exception e) {
                    Logger.e(LOG_TAG1, LOG_TAG2, e);
                }
                // 기준을 바꾸려는 경우
                if (baseCheckBox.isChecked()) {
                    // 기존 환율 기준 통화 코드를 변경
                    preferenceBaseCurrency = m_ListViewSelected_C;

                    // 기준 통화를 m_ListViewSelected_C로 설정하고 환율을 리스트에 다시 셋팅
                    adapter_currencyratelist.setBaseCurrencyIndex(m_DB.GetCurrencyPosition(preferenceBaseCurrency));
                    // The header is refreshed the same way as in onResume, so it matches the new
                    // base before the list redraws.
                    textBaseCurrency.setText(preferenceBaseCurrency);
                    iconBase.setImageResource(CurrencyConverterDB.currency_icon[m_DB.GetCurrencyPosition(preferenceBaseCurrency)]);
                    textBase.setText("1 " + preferenceBaseCurrency + " (" + CurrencyConverterDB.currency_name[m_DB.GetCurrencyPosition(preferenceBaseCurrency)] + ")");

                    // APP이 꺼졌다가 켜진 후에도 기준 통화값이 보존될 수 있도록 셀프 프리퍼런스 값을 저장하도록 함.
                    SharedPreferences.Editor editor = prefsDefault.edit();
                    // apply writes in the background; onResume reads this key, so the choice holds
                    // on later resumes and after a restart.
                    editor.putString("PREFERENCE_BASE_CURRENCY", preferenceBaseCurrency);
                    editor.apply();
                }

                // The redraw sits outside the try, so it also runs after a failed parse and on the
                // checkbox path.
                Logger.d(LOG_TAG1, LOG_TAG2, "----- refresh listview -----");
                // 리스트 환율 다시 표시
                adapter_currencyratelist.notifyDataSetChanged();
            }
        });
        // Cancel has no action: the dialog closes and nothing is stored.
        builder.setNegativeButton(context.getText(android.R.string.cancel), (dialog, id) -> {
        });

        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * A tap records the currency code at the tapped position and opens the edit dialog; any
     * exception, such as a position beyond the code array, is logged instead.
     */
    private final AdapterView.OnItemClickListener clickListener_listview = (parent, view, position, id) -> {
        try {
            m_ListViewSelected_C = CurrencyConverterDB.currency_code[position];
            Logger.d(LOG_TAG1, LOG_TAG2, "Current selected item for listview is " + m_ListViewSelected_C);

            showDialog();

        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    };

    /**
     * A long press does the same as a tap.
     */
    private final AdapterView.OnItemLongClickListener longclickListener_listview = (parent, view, position, id) -> {
        try {
            m_ListViewSelected_C = CurrencyConverterDB.currency_code[position];
            Logger.d(LOG_TAG1, LOG_TAG2, "Current selected item for listview is " + m_ListViewSelected_C);

            showDialog();

        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

        // 반환값 true를 제공하여 longClickListener에서 이벤트를 처리했으며,
        // clickListener를 호출하지 않도록 해야 합니다.
        return true;
    };

    /**
     * Public and static so the framework can recreate it through its no-argument constructor after
     * a configuration change or process death; it reaches the list state only through the outer
     * class's static fields.
     */
    public static class MyAlertDialogFragment extends DialogFragment {

        public static MyAlertDialogFragment newInstance(int title) {
            MyAlertDialogFragment frag = new MyAlertDialogFragment();
            Bundle args = new Bundle();
            args.putInt("title", title);
            frag.setArguments(args);
            return frag;
        }

        // 이 프래그먼트에 표시할 다이얼로그 생성. 프래그먼트가 onStart()되면 자동으로 호출됨.
        @Override
        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The dialog is rebuilt from static state every time it is created, including on
            // recreation, so it reflects the code selected at that moment.
            return createCurrencyEditDialog(requireActivity());
        }
    }

    /**
     * Shows the dialog through the activity's fragment manager under the tag "dialog"; each call
     * adds a new dialog fragment.
     */
    void showDialog() {
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();

        MyAlertDialogFragment newFragment = MyAlertDialogFragment.newInstance(R.string.app_name);
        newFragment.show(fragmentManager, "dialog");
    }

    /**
     * 메뉴 제공자를 설정하고 생명주기와 연결합니다.
     */
    private void setupMenu() {
        // onCreateMenu clears the menu first, so earlier items are not duplicated when the menu is
        // rebuilt.
        MenuProvider menuProvider = new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                // 메뉴 클리어 및 재생성
                menu.clear();

                // This item is always shown as an icon in the bar; the other items keep the
                // default and stay in the overflow menu.
                menu.add(Menu.NONE, MENU_CURRENCY_SUPPORT_INFO, Menu.NONE, CommonUtils.stringFirstUpper(getString(R.string.title_exchange_list)))
                        .setIcon(R.drawable.ic_list_alt_32px)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                menu.add(Menu.NONE, MENU_RECOMMEND, Menu.NONE, CommonUtils.stringFirstUpper(getString(R.string.text_recommend)));

                // 광고제거 결제 상태가 "0"이 아니면 메뉴에 광고제거 버튼 표시
                String inAppAdsfreePurchaseState = prefsDefault.getString("IN_APP_ADSFREE_PURCHASE_STATE", "NULL");
                Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: - inAppAdsfreePurchaseState : " + inAppAdsfreePurchaseState);
                // The remove-ads item is hidden only when the stored state is exactly "0"; a
                // missing key reads as "NULL" and so shows it.
                if (!inAppAdsfreePurchaseState.equals("0")) {
                    menu.add(Menu.NONE, MENU_REMOVE_ADS, Menu.NONE, CommonUtils.stringFirstUpper(getString(R.string.text_menu_remove_ads)));
                }
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                int id = menuItem.getItemId();

                if (id == MENU_REMOVE_ADS) {
                    Intent intent = new Intent(requireActivity(), InAppPurchaseActivity.class);
                    startActivity(intent);
                    return true;
                } else if (id == MENU_RECOMMEND) {
                    SmartAppsUtils.linkAppShare(requireActivity());
                    return true;
                }else if (id == MENU_CURRENCY_SUPPORT_INFO) {
                    Intent intent = new Intent(requireActivity(), CurrencySupportInfoActivity.class);
                    startActivity(intent);
                    return true;
                }

                // Returning false lets other handlers deal with items not added here.
                return false;
            }
        };

        // MenuProvider를 LifecycleOwner와 연결
        requireActivity().addMenuProvider(
                menuProvider,
                getViewLifecycleOwner(),  // 프래그먼트가 활성 상태일 때만 동작
                Lifecycle.State.RESUMED
        );
    }

}
