/*
 * Tip calculator screen that turns a bill, a tip percent and a head count into a tip, a total and
 * a per-person share, then converts that share between two currencies chosen in spinners. Input
 * arrives through editor Done actions and through the plus, minus and per-field clear buttons, and
 * each of these ends in updateResult; it formats the tip and total, writes the per-person text
 * into the first currency field and calls updateCurrencyDisplay, which reads that field back,
 * applies rates from CurrencyConverterDB and writes the second field. Display symbols come from
 * separator fields that computeCustomCalc fills from default SharedPreferences on every resume, so
 * parsing and grouping depend on it having run. The same preferences hold the default tip percent,
 * the decimal digit count and both selected currency codes, and the codes are written back after
 * each conversion. An options menu and a banner ad container are tied to the view lifecycle.
 */
package com.tordaro.SmartAllCurrencyConverter.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.preference.PreferenceManager;

import com.tordaro.SmartAllCurrencyConverter.MainActivity;
import com.tordaro.SmartAllCurrencyConverter.R;
import com.tordaro.SmartAllCurrencyConverter.activities.InAppPurchaseActivity;
import com.tordaro.SmartAllCurrencyConverter.activities.WorldTipsInfoActivity;
import com.tordaro.SmartAllCurrencyConverter.adapters.SpinnerListAdapter;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyConverterDB;
import com.tordaro.SmartAllCurrencyConverter.utils.AdmobBannerManager;
import com.tordaro.SmartAllCurrencyConverter.utils.CommonUtils;
import com.tordaro.SmartAllCurrencyConverter.utils.ConverterUtils;
import com.tordaro.SmartAllCurrencyConverter.utils.CustomNumberFormatter;
import com.tordaro.SmartAllCurrencyConverter.utils.FirebaseAnalyticsManager;
import com.tordaro.SmartAllCurrencyConverter.utils.FontFitEditText;
import com.tordaro.SmartAllCurrencyConverter.utils.GoogleMobileAdsConsentManager;
import com.tordaro.SmartAllCurrencyConverter.utils.Logger;
import com.tordaro.SmartAllCurrencyConverter.utils.SmartAppsUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.Objects;
import java.util.StringTokenizer;

/**
 * Implements View.OnClickListener so that one onClick handles every button registered in
 * onViewCreated, telling them apart by view id.
 */
public class TipCalculatorFragment extends Fragment implements View.OnClickListener {
    private static final String LOG_TAG1 = "TipCalculatorFragment";
    private static final String LOG_TAG2 = "ACC";
    /**
     * Holds the banner; the block posted in onViewCreated shows or hides it depending on the
     * ad-free purchase state reported by bannerAdManager.
     */
    private FrameLayout adContainerView;
    private AdmobBannerManager bannerAdManager;
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
    
    // 옵션 메뉴 아이템 상수
    private static final int MENU_REMOVE_ADS = 11002;
    private static final int MENU_RECOMMEND = 1008;
    private static final int MENU_GLOBAL_TIP_INFO = 11012;

    LinearLayout main_layout;
    FontFitEditText editText01;           //================= billing amount (청구액)
    FontFitEditText editText02;           //================= tip percent (팁 퍼센트)
    FontFitEditText editText03;           //================= tip amount (팁 금액)
    FontFitEditText editText04;           //================= total amount (청구액+팁 금액)
    FontFitEditText editText05;           //================= number of people (인원수)

    ImageButton imageButtonMinus01;
    ImageButton imageButtonMinus02;
    ImageButton imageButtonMinus05;
    ImageButton imageButtonPlus01;
    ImageButton imageButtonPlus02;
    ImageButton imageButtonPlus05;
    /**
     * Tip percent from preferences, default "15"; written into editText02 at start and again by
     * the clear-all button.
     */
    String preferenceTipPercent;
    /**
     * Decimal digit count kept as a string, default "5"; loaded in computeCustomCalc and parsed
     * with Integer.parseInt in updateCurrencyDisplay.
     */
    String preferenceDigits;
    
    Button buttonSend;
    Button buttonClear;
    Button buttonInput;
    ImageButton imageButtonTipHelp;
    ImageButton imageButtonClear01;
    ImageButton imageButtonClear02;
    ImageButton imageButtonClear05;

    //For converter
    private static final char ITEM_A = 0;
    /**
     * Slot indexes typed as char, so they can be passed straight to updateCurrencyDisplay(char)
     * and used to index the two-slot arrays below.
     */
    private static final char ITEM_B = 1;
    /**
     * Slot A is the per-person amount in the first currency and slot B the converted amount in the
     * second; code fills both fields and the user never types into them.
     */
    private final Spinner[]     mSpinner           = {null, null};
    private final FontFitEditText[]     mTextView          = {null, null};
    /**
     * Currency codes for the two slots; the " " entries are replaced from preferences in
     * onViewCreated and then by each spinner selection.
     */
    private final String[]      mSelectedCurrency  = {" ", " "};
    /**
     * Created in onViewCreated; supplies the adapter position for a saved code and the rate for
     * each selected code.
     */
    private CurrencyConverterDB m_DB;


    // number-format
    String mGroupSeperator;
    /**
     * mGroupSeperator and mDecimalSeperator are the symbols shown on screen, mDecimalSeperatorFix
     * is the "." of plain number strings, and mDecimalSeperatorTemp is the "$" that getRealNumber
     * parks the decimal symbol on; all are set in computeCustomCalc.
     */
    String mGroupSeperatorFix;
    int    mGroupingSize;
    String mDecimalSeperator;
    String mDecimalSeperatorFix;
    String mDecimalSeperatorTemp;
    /**
     * Raw calculator-format codes: in computeCustomCalc "1" means the locale's own symbol or size,
     * "0" means no group symbol or a grouping size of 1000, and any other value is used literally;
     * they apply only when preferenceCalcUseCustom is true.
     */
    String preferenceCalcDecimalSymbol;
    String preferenceCalcGroupSymbol;
    String preferenceCalcGroupingSize;
    boolean preferenceCalcUseCustom;
    /**
     * Default SharedPreferences, assigned in onCreateView; every later preference read or write in
     * this class goes through it.
     */
    SharedPreferences prefsDefault;

    /**
     * Obtains the consent manager before any view exists, so the banner block posted in
     * onViewCreated can log its state; the three log lines only record the current consent status.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate()");
        super.onCreate(savedInstanceState);
        
        // UMP SDK 관련 초기화
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(requireActivity());
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:isGDPR()->" + googleMobileAdsConsentManager.isGDPR(requireActivity()));
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:canRequestAds()->" + googleMobileAdsConsentManager.canRequestAds());
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:isPrivacyOptionsRequired()->" + googleMobileAdsConsentManager.isPrivacyOptionsRequired());
    }

    /**
     * Initializes the root {@link View} for this UI.
     *
     * @param inflater The inflater used to inflate the View.
     * @param container The parent container for this View.
     * @param savedInstanceState The persistent data for this View.
     * @return The {@link View} for this UI.
     * @noinspection ReassignedVariable
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // prefsDefault is assigned here, before onViewCreated and the menu callbacks read it.
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreateView()");
        // Inflate the View for this fragment from its corresponding layout resource.
        prefsDefault = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        View rootView = inflater.inflate(R.layout.fragment_tip_calculator, container, false);
        return rootView;
    }

    /**
     * Registers the options menu through a MenuProvider; the provider's onCreateMenu builds the
     * items each time the host asks for menu creation.
     */
    private void setupMenu() {
        // 옵션 메뉴 설정
        MenuProvider menuProvider = new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                // Removes any items already in the menu before this screen's are added, so
                // repeated creation does not duplicate them.
                menu.clear();
                
                // 팁 정보 메뉴
                menu.add(0, MENU_GLOBAL_TIP_INFO, 0, CommonUtils.stringFirstUpper(getString(R.string.text_tip_info)))
                        .setIcon(R.drawable.ic_restaurant_32px)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                
                // recommend
                menu.add(0, MENU_RECOMMEND, 0, CommonUtils.stringFirstUpper(getString(R.string.text_recommend)));

                // remove ads (구매하지 않은 경우에만 표시)
                String inAppAdsfreePurchaseState = prefsDefault.getString("IN_APP_ADSFREE_PURCHASE_STATE", "NULL");
                Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: - inAppAdsfreePurchaseState : "+inAppAdsfreePurchaseState);
                // The remove-ads item is hidden only when the stored state is exactly "0"; when
                // the key is absent, the "NULL" default keeps the item visible.
                if (!inAppAdsfreePurchaseState.equals("0")) {
                    menu.add(0, MENU_REMOVE_ADS, 0, CommonUtils.stringFirstUpper(getString(R.string.text_menu_remove_ads)));
                }
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Ids are the MENU_ constants added in onCreateMenu; returning false for any other
                // id leaves that item to other handlers.
                int id = menuItem.getItemId();
                if (id == MENU_REMOVE_ADS) {
                    Intent intent = new Intent(requireActivity(), InAppPurchaseActivity.class);
                    startActivity(intent);
                    return true;
                } else if (id == MENU_RECOMMEND) {
                    SmartAppsUtils.linkAppShare(requireActivity());
                    return true;
                } else if (id == MENU_GLOBAL_TIP_INFO) {
                    // 세계 팁 정보 액티비티 표시
                    Intent intent = new Intent(requireContext(), WorldTipsInfoActivity.class);
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        };

        // Binding the provider to the view lifecycle at RESUMED adds the items while the view is
        // resumed and removes the provider when the view is destroyed, so a recreated view does
        // not stack a second provider.
        requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }

    /**
     * Binds the views and listeners, restores both selected currencies and starts the banner. No
     * result is computed here: the first updateResult waits for user input, while the spinners
     * trigger a conversion once their selections are delivered.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);

        // 옵션 메뉴 설정
        setupMenu();

        // 기본값 로드
        preferenceTipPercent = prefsDefault.getString("PREFERENCE_TIP_PERCENT", "15");

        // 메인 레이아웃 초기화
        main_layout = requireView().findViewById(R.id.main_layout);
        // The layout background is forced to white in code, whatever the layout resource sets.
        main_layout.setBackgroundColor(Color.WHITE);
        
        // 입력 필드 초기화
        editText01 = requireView().findViewById(R.id.editText01);
        editText02 = requireView().findViewById(R.id.editText02);
        editText03 = requireView().findViewById(R.id.editText03);
        editText04 = requireView().findViewById(R.id.editText04);
        editText05 = requireView().findViewById(R.id.editText05);
        // Only the three editable inputs (bill, tip percent, people) get the number formatter.
        CustomNumberFormatter.setupNumberFormatter(editText01);
        CustomNumberFormatter.setupNumberFormatter(editText02);
        // Tip and total are outputs written by updateResult, so they are made non-focusable and
        // non-clickable to keep the user from typing into them.
        editText03.setFocusable(false);
        editText03.setClickable(false);
        editText04.setFocusable(false);
        editText04.setClickable(false);
        CustomNumberFormatter.setupNumberFormatter(editText05);
        
        // 기본값 설정
        editText02.setText(preferenceTipPercent);
        
        // 수치 조절 버튼 초기화 및 이벤트 리스너 설정
        imageButtonMinus01 = requireView().findViewById(R.id.imageButtonMinus01);
        // The plus and minus pairs for bill (01), tip percent (02) and people (05) all go through
        // onClick to changeEditViewValue.
        imageButtonMinus02 = requireView().findViewById(R.id.imageButtonMinus02);
        imageButtonMinus05 = requireView().findViewById(R.id.imageButtonMinus05);
        
        imageButtonPlus01 = requireView().findViewById(R.id.imageButtonPlus01);
        imageButtonPlus02 = requireView().findViewById(R.id.imageButtonPlus02);
        imageButtonPlus05 = requireView().findViewById(R.id.imageButtonPlus05);

        imageButtonMinus01.setOnClickListener(this);
        imageButtonMinus02.setOnClickListener(this);
        imageButtonMinus05.setOnClickListener(this);
        
        imageButtonPlus01.setOnClickListener(this);
        imageButtonPlus02.setOnClickListener(this);
        imageButtonPlus05.setOnClickListener(this);
        
        imageButtonTipHelp = requireView().findViewById(R.id.imageButtonTipHelp);
        imageButtonTipHelp.setOnClickListener(this);
        
        // 입력 필드 이벤트 리스너 설정
        editText01.setOnEditorActionListener((v, actionId, event) -> {
            // Only the Done action recalculates; any other IME action just logs.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Logger.d(LOG_TAG1, LOG_TAG2, "setOnEditorActionListener() 1");
                updateResult();
            } else {
                Logger.d(LOG_TAG1, LOG_TAG2, "setOnEditorActionListener() 2");
            }
            Logger.d(LOG_TAG1, LOG_TAG2, "setOnEditorActionListener() 3");
            // Returning false leaves the action unconsumed, so the editor's default handling for
            // it still runs.
            return false;
        });

        editText02.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_DONE)
                updateResult();
            return false;
        });

        editText05.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_DONE)
                updateResult();
            return false;
        });
        
        // 클리어 버튼 초기화 및 이벤트 리스너 설정
        imageButtonClear01 = requireView().findViewById(R.id.imageButtonClear01);
        imageButtonClear02 = requireView().findViewById(R.id.imageButtonClear02);
        imageButtonClear05 = requireView().findViewById(R.id.imageButtonClear05);
        
        imageButtonClear01.setOnClickListener(this);
        imageButtonClear02.setOnClickListener(this);
        imageButtonClear05.setOnClickListener(this);
        
        // 액션 버튼 초기화 및 이벤트 리스너 설정
        buttonSend = requireView().findViewById(R.id.buttonSend);
        buttonClear = requireView().findViewById(R.id.buttonClear);
        buttonInput = requireView().findViewById(R.id.buttonInput);
        
        buttonSend.setOnClickListener(this);
        buttonClear.setOnClickListener(this);
        buttonInput.setOnClickListener(this);

        //===================================for currency converter
        m_DB = new CurrencyConverterDB(requireActivity());
        // Spinner and amount field pairs for the two currencies, looked up by layout id.
        mSpinner[ITEM_A]    = requireView().findViewById(R.id.SpinnerCurrencyA);
        mSpinner[ITEM_B]    = requireView().findViewById(R.id.SpinnerCurrencyB);
        mTextView[ITEM_A]   = requireView().findViewById(R.id.EditTextCurrencyA);
        mTextView[ITEM_B]   = requireView().findViewById(R.id.EditTextCurrencyB);


        // Both amount fields are filled only by updateResult and updateCurrencyDisplay, so they
        // cannot take focus or clicks.
        mTextView[ITEM_A].setFocusable(false);
        mTextView[ITEM_A].setClickable(false);
        mTextView[ITEM_B].setFocusable(false);
        mTextView[ITEM_B].setClickable(false);

        // One adapter serves both spinners; its positions follow
        // CurrencyConverterDB.currency_name, currency_icon and currency_code in parallel, which
        // the selection listener relies on when it reads currency_code[position].
        SpinnerListAdapter currency_adapter = new SpinnerListAdapter(requireActivity(), "STATIC", CurrencyConverterDB.currency_name, CurrencyConverterDB.currency_icon, CurrencyConverterDB.currency_code);
        for (int i = 0; i < 2; i++) {
            mSpinner[i].setAdapter(currency_adapter);
            mSpinner[i].setOnItemSelectedListener(selectedListener_Currency);
        }

        //Get selected currency, default : USD
        try {
            // Defaults are USD for the first currency and EUR for the second when nothing has been
            // saved yet.
            mSelectedCurrency[ITEM_A] = prefsDefault.getString("PREFERENCE_SEL_CURRENCYA", "USD");
            mSelectedCurrency[ITEM_B] = prefsDefault.getString("PREFERENCE_SEL_CURRENCYB", "EUR");

            Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_A]:"+mSelectedCurrency[ITEM_A]);
            Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_B]:"+mSelectedCurrency[ITEM_B]);
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

        try {
            // GetCurrencyPosition turns a saved code into an adapter position; the selection then
            // reaches selectedListener_Currency, which stores the code, converts and saves.
            mSpinner[ITEM_A].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_A]));
            mSpinner[ITEM_B].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_B]));

            Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_A] onStart(): " + mSelectedCurrency[ITEM_A]);
            Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_B] onStart(): " + mSelectedCurrency[ITEM_B]);
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
        //===================================END for currency converter
        
        // AdMob 배너 초기화
        adContainerView = requireView().findViewById(R.id.ad_view_container);
        // The banner work is posted to run later on the UI thread, once the view is attached; the
        // manager receives this fragment and the container.
        adContainerView.post(() -> {
            // The null check keeps one manager per view. It is destroyed and cleared in
            // onDestroyView, so a recreated view gets a manager for its own container.
            if (bannerAdManager == null) {
                bannerAdManager = new AdmobBannerManager(this, adContainerView, 
                        "ca-app-pub-0000000000000000/0000000000");
            }
            
            // 광고 제거 인앱 결제 상태 확인
            if (!bannerAdManager.isAdFreePurchased()) {
                // The container is made visible before the request; whether a banner actually
                // loads is left to showBannerIfAllowed.
                adContainerView.setVisibility(View.VISIBLE);
                bannerAdManager.showBannerIfAllowed();
                
                // 초기 상태 로깅을 위해 UMP 상태 확인
                try {
                    Logger.d(LOG_TAG1, LOG_TAG2, "UMP SDK:isGDPR() -> " + googleMobileAdsConsentManager.isGDPR(requireContext()));
                    Logger.d(LOG_TAG1, LOG_TAG2, "UMP SDK:canRequestAds() -> " + googleMobileAdsConsentManager.canRequestAds());
                    Logger.d(LOG_TAG1, LOG_TAG2, "UMP SDK:isPrivacyOptionsRequired() -> " + googleMobileAdsConsentManager.isPrivacyOptionsRequired());
                } catch (Exception e) {
                    Logger.e(LOG_TAG1, LOG_TAG2, "UMP Consent 정보 확인 중 오류", e);
                }
            } else {
                // 광고 제거를 구매한 경우 광고 컨테이너 숨김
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
     * The drawer entry is marked through a cast to MainActivity outside any try, so the host
     * activity must be MainActivity or this throws ClassCastException.
     */
    @Override
    public void onResume() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onResume()");
        super.onResume();
        
        // 드로어 메뉴 선택 표시
        ((MainActivity)requireActivity()).setDrawerMenuChecked(R.id.left_main_menu_04);

        FirebaseAnalyticsManager.getInstance(requireContext()).logScreenView("ACC_TipCalculatorFragment", "ACC_TipCalculatorFragment");

        try {
            ((MainActivity)requireActivity()).setActionBarTitleNum(4);
            ((MainActivity)requireActivity()).setActionBarSubTitleClear();
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

        // Separator symbols and the digit count are reloaded on every resume, so calculator-format
        // changes made elsewhere take effect when the user returns; updateResult,
        // getGroupingNumber and updateCurrencyDisplay all read the fields this sets.
        computeCustomCalc();

        // Resumed last here and paused before the superclass call in onPause, so the banner runs
        // only while the fragment is resumed.
        if (null != bannerAdManager) {
            bannerAdManager.resume();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onSaveInstanceState()");
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onPause() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onPause()");

        if (null != bannerAdManager) {
            bannerAdManager.pause();
        }

        super.onPause();
    }
    
    @Override
    public void onStop() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onStop()");
        super.onStop();
    }
    
    /**
     * The manager is bound to this view's container, so it is destroyed and cleared with the view;
     * the block posted in the next onViewCreated creates a fresh one.
     */
    @Override
    public void onDestroyView() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onDestroyView()");
        if (null != bannerAdManager) {
            bannerAdManager.destroy();
            bannerAdManager = null;
        }
        super.onDestroyView();
    }
    
    /**
     * Releases a manager that is still held when the fragment itself is destroyed.
     */
    @Override
    public void onDestroy() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onDestroy()");
        
        if (null != bannerAdManager) {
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
     * 숫자 값 변경
     * 
     * 입력된 EditText의 값을 읽어서 지정된 동작(plus랑 minus)에 따라 1씩 증가 또는 감소시킨다.
     * 
     * @param editText 변경할 EditText 객체
     * @param sign 1=감소(minus), 2=증가(plus)
     */
    @SuppressLint("SetTextI18n")
    private void changeEditViewValue(EditText editText, int sign) {
        // Parsing uses the default locale's NumberFormat, and an empty field or a parse failure
        // starts from 1. Results are floored at 1: "3" with sign 1 becomes 2, "1" or "0.5" with
        // sign 1 become 1, and an empty field with sign 2 becomes 2.
        Logger.d(LOG_TAG1, LOG_TAG2, "changeEditViewValue() sign : " + sign);
        Logger.d(LOG_TAG1, LOG_TAG2, "changeEditViewValue() strValue : " + editText.getText().toString());
        
        // 현재 값 파싱
        float value;
        try {
            String strValue = editText.getText().toString();
            if (!TextUtils.isEmpty(strValue)) {
                NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
                value = format.parse(strValue).floatValue();
            } else {
                value = 1.0f;
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, "Parsing error, using default 1", e);
            value = 1.0f;
        }
        
        // 값 증가 또는 감소
        if (sign == 1) {
            // 감소 (minus)
            value = Math.max(1.0f, value - 1.0f);
        } else {
            // 증가 (plus)
            value = Math.max(1.0f, value + 1.0f);
        }
        
        // 결과 표시
        try {
            // Reformatting with the same locale keeps the text readable by checkStr; the default
            // NumberFormat may group digits, e.g. 1234 shows as "1,234" in an English locale,
            // which the same parser reads back as 1234.
            NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
            String formattedValue = format.format(value);
            editText.setText(formattedValue);
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, "Formatting error", e);
            editText.setText("1");
        }
        
        // 결과 업데이트
        updateResult();
    }

    /**
     * 문자열을 숫자로 변환
     * 
     * 기본 locale의 number format으로 파싱한다.
     * 
     * @param str 변환할 문자열
     * @return 변환된 float 값
     */
    private float checkStr(String str) {
        // Returns 0 for null, for an empty string or for text the default-locale NumberFormat
        // cannot parse, so blank inputs count as zero in updateResult. NumberFormat.parse reads
        // only a leading number, so "12abc" yields 12.
        Logger.d(LOG_TAG1, LOG_TAG2, "checkStr() str : " + str);

        // locale에 맞는 number format을 사용하여 파싱
        try {
            if (!TextUtils.isEmpty(str)) {
                NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
                return format.parse(str).floatValue();
            }
        } catch (ParseException e) {
            Logger.e(LOG_TAG1, LOG_TAG2, "Error parsing string to number with locale: " + e.getMessage());
        }

        // 빈 문자열이거나 에러 발생시 기본값 0 반환
        return 0.0f;
    }
    
    // 계산기 설정 로드
    private void computeCustomCalc() {
        // The grouping-size, group-symbol and decimal-symbol codes default to "1", meaning the
        // locale's values, and the digit count defaults to "5".
        preferenceCalcUseCustom = prefsDefault.getBoolean("PREFERENCE_CALC_USE_CUSTOM", false);
        preferenceCalcGroupingSize = prefsDefault.getString("PREFERENCE_CALC_GROUPING_SIZE", "1");
        preferenceCalcGroupSymbol = prefsDefault.getString("PREFERENCE_CALC_GROUP_SYMBOL", "1");
        preferenceCalcDecimalSymbol = prefsDefault.getString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1");
        preferenceDigits = prefsDefault.getString("PREFERENCE_DIGITS", "5");
        
        // Fallbacks used only if the default NumberFormat cannot be cast to DecimalFormat or its
        // symbols cannot be read; otherwise the locale's values replace them.
        char groupSeperator = ',';
        char decimalSeperator = '.';
        int groupingSize = 3;
        
        try {
            DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance();
            groupSeperator = decimalFormat.getDecimalFormatSymbols().getGroupingSeparator();
            decimalSeperator = decimalFormat.getDecimalFormatSymbols().getDecimalSeparator();
            groupingSize = decimalFormat.getGroupingSize();
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
        
        // Without the custom flag the three codes are ignored and the locale's symbols and
        // grouping size are used.
        if (!preferenceCalcUseCustom) {
            mGroupingSize = groupingSize;
            mGroupSeperator = Character.toString(groupSeperator);
            mDecimalSeperator = Character.toString(decimalSeperator);
        } else {
            // "0" gives a grouping size of 1000, so getGroupingNumber adds a separator only once
            // the integer part has more than 1000 digits; "1" keeps the locale size; any other
            // value must be an integer string or parseInt throws.
            if (preferenceCalcGroupingSize.equals("0")) {
                mGroupingSize = 1000;
            } else if (preferenceCalcGroupingSize.equals("1")) {
                mGroupingSize = groupingSize;
            } else {
                mGroupingSize = Integer.parseInt(preferenceCalcGroupingSize);
            }
            
            // "0" drops the group symbol entirely, "1" keeps the locale's, and any other value is
            // used as the literal symbol.
            if (preferenceCalcGroupSymbol.equals("0")) {
                mGroupSeperator = "";
            } else if (preferenceCalcGroupSymbol.equals("1")) {
                mGroupSeperator = Character.toString(groupSeperator);
            } else {
                mGroupSeperator = preferenceCalcGroupSymbol;
            }
            
            // Any value other than "1" is taken as the literal decimal symbol.
            if (preferenceCalcDecimalSymbol.equals("1")) {
                mDecimalSeperator = Character.toString(decimalSeperator);
            } else {
                mDecimalSeperator = preferenceCalcDecimalSymbol;
            }
        }
        
        // With equal group and decimal symbols, getRealNumber and getGroupingNumber could not tell
        // digits apart, so both revert to the locale pair and the stored codes are reset to "1"
        // for the next load. Example: custom group "." with custom decimal "." becomes the
        // locale's pair.
        if (mGroupSeperator.equals(mDecimalSeperator)) {
            mGroupSeperator = Character.toString(groupSeperator);
            mDecimalSeperator = Character.toString(decimalSeperator);
            
            SharedPreferences.Editor editorDefault = prefsDefault.edit();
            editorDefault.putString("PREFERENCE_CALC_GROUP_SYMBOL", "1");
            editorDefault.putString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1");
            editorDefault.apply();
        }
        
        // Fixed regardless of settings: "," and "." are the symbols of plain number strings, and
        // "$" is the placeholder getRealNumber uses.
        mGroupSeperatorFix = ",";
        mDecimalSeperatorFix = ".";
        mDecimalSeperatorTemp = "$";
        
        Logger.d(LOG_TAG1, LOG_TAG2, "mGroupSeperator : " + mGroupSeperator);
        Logger.d(LOG_TAG1, LOG_TAG2, "mGroupSeperatorFix : " + mGroupSeperatorFix);
        Logger.d(LOG_TAG1, LOG_TAG2, "mGroupingSize : " + mGroupingSize);
        Logger.d(LOG_TAG1, LOG_TAG2, "mDecimalSeperator : " + mDecimalSeperator);
        Logger.d(LOG_TAG1, LOG_TAG2, "mDecimalSeperatorFix : " + mDecimalSeperatorFix);
        Logger.d(LOG_TAG1, LOG_TAG2, "mDecimalSeperatorTemp : " + mDecimalSeperatorTemp);
    }
    
    /**
     * 숫자를 그룹화하여 표시
     * 
     * mDecimalSeperator
     * mGroupSeperator
     * mGroupingSize
     * 
     * @param _txt 그룹화할 텍스트
     * @return 그룹화된 텍스트
     */
    private String getGroupingNumber(String _txt) {
        // Inserts mGroupSeperator every mGroupingSize digits into the integer part of text that
        // already uses mDecimalSeperator. Example with decimal ".", group "," and size 3:
        // "-1234567.891" gives sign "-", integer "1234567", reversed "7654321", chunks
        // "765,432,1", reversed back "1,234,567", result "-1,234,567.891".
        Logger.d(LOG_TAG1, LOG_TAG2, "getGroupingNumber() _txt :"+_txt);
        StringBuilder str = new StringBuilder();
        String realNum;
        String signal;
        String temp3 = "";
        String[] aStr = {"", ""};

        if(_txt.contains("E")) //이미 결과값이 exponent 인 경우
            return _txt;

        // Text containing "E" has already been returned unchanged, since grouping the digits of an
        // exponent form would corrupt it; a leading "-" is split off here so it is not counted as
        // a digit.
        int realNum_length = _txt.length();
        if ((_txt.charAt(0) == '-'))
        {
            /*소수값이 음수값이면 */
            signal = "-";
            realNum = _txt.subSequence(1, realNum_length).toString();
        }
        else
        {
            signal = "";
            realNum = _txt;
        }

        Logger.d(LOG_TAG1, LOG_TAG2, "getGroupingNumber() real :"+realNum);
        Logger.d(LOG_TAG1, LOG_TAG2, "getGroupingNumber() signal :"+signal);
        Logger.d(LOG_TAG1, LOG_TAG2, "getGroupingNumber() mDecimalSeperator :"+mDecimalSeperator);
        // StringTokenizer treats each character of mDecimalSeperator as a delimiter, so the
        // integer digits land in aStr[0] and the fraction digits in aStr[1].
        StringTokenizer st = new StringTokenizer(realNum, mDecimalSeperator );

        int t=0;
        while (st.hasMoreElements())
            aStr[t++] = st.nextToken();

        String temp;
        String temp2;
        // Text with a decimal separator is split into integer and fraction, and the fraction is
        // reattached after the separator without grouping; text without one is grouped whole.
        if (_txt.contains(mDecimalSeperator) || (st.countTokens() > 1))
        {
            temp = reverseString(getRealNumber(aStr[0].toString()));
            temp2 = mDecimalSeperator+aStr[1].toString();
        }
        else
        {
            temp = reverseString(getRealNumber(realNum));
            temp2 = "";
        }

        Logger.d(LOG_TAG1, LOG_TAG2, "getGroupingNumber() temp :"+temp);
        Logger.d(LOG_TAG1, LOG_TAG2, "getGroupingNumber() temp2 :"+temp2);
        // Working on the reversed digits counts groups from the units end: each full chunk that
        // has more digits after it gets a separator, and the last chunk, possibly shorter, gets
        // none.
        for (int i = 0;i < temp.length(); i += mGroupingSize)
        {
            if( (i+mGroupingSize)  < temp.length() ) {
                str.append(temp.substring(i, i + mGroupingSize));
                str.append(mGroupSeperator);
            }
            else
                str.append(temp.substring(i));
        }
        
        // Reversing the grouped text restores digit order before the sign and the fraction are put
        // back.
        temp3 = signal+reverseString(str.toString())+temp2;
        Logger.d(LOG_TAG1, LOG_TAG2, "getGroupingNumber() ========================"+temp3);
        return temp3;
    }
    
    /**
     * Character reversal, used in pairs by getGroupingNumber so that the original digit order
     * comes back.
     */
    private String reverseString(String _s) {
        Logger.d(LOG_TAG1, LOG_TAG2, "reverseString() s :"+_s);
        return ((new StringBuffer(_s)).reverse()).toString();
    }
    
    // getPromptEditTextA - getter method for EditText A
    private String getPromptTextA() {
        // A null getText fails here with NullPointerException, which updateCurrencyDisplay catches
        // and treats as "0".
        Objects.requireNonNull(mTextView[ITEM_A].getText());
        return mTextView[ITEM_A].getText().toString();
    }
    
    // getPromptEditTextB - getter method for EditText B
    private String getPromptTextB() {
        Objects.requireNonNull(mTextView[ITEM_B].getText());
        return mTextView[ITEM_B].getText().toString();
    }
    
    // getRealNumber - 구분자를 제거하고 소수점을 '.'으로 바꾸어 실제 숫자 문자열로 변환
    private String getRealNumber(String _txt) {
        Logger.d(LOG_TAG1, LOG_TAG2, "getRealNumber() _txt :"+_txt);
        // Converts display text to plain form in three steps: park the decimal symbol as "$",
        // remove group symbols, turn "$" into ".". Parking matters when the group symbol is ".";
        // with decimal "," the text "1.234,5" becomes "1.234$5", then "1234$5", then "1234.5",
        // whereas turning "," into "." first would let the group removal delete the decimal point.
        String temp1 = _txt.replace(mDecimalSeperator, mDecimalSeperatorTemp);
        String temp2 = temp1.replace(mGroupSeperator, "");
        String temp3 = temp2.replace(mDecimalSeperatorTemp, mDecimalSeperatorFix);
        Logger.d(LOG_TAG1, LOG_TAG2, "getRealNumber() temp1 :"+temp1);
        Logger.d(LOG_TAG1, LOG_TAG2, "getRealNumber() temp2 :"+temp2);
        Logger.d(LOG_TAG1, LOG_TAG2, "getRealNumber() temp3 :"+temp3);
        return temp3;
    }
    
    // updateCurrencyDisplay - 환율 계산 및 표시
    private void updateCurrencyDisplay(char toupdateitem) {
        // Converts between the two amount fields with the two rates from CurrencyConverterDB and
        // writes the result into the second field; each call in this class passes ITEM_B, which
        // takes the amount from the first field. str_result starts at "0", so a zero divisor rate,
        // a zero product or a failure inside the inner try leaves "0" on screen.
        String str_CB;
        String str_result = "0";

        Logger.d(LOG_TAG1, LOG_TAG2, "===============================> updateCurrencyDisplay()  toupdateitem:"+toupdateitem);
        double dbRate1 = m_DB.GetRates(mSelectedCurrency[ITEM_A]);
        double dbRate2 = m_DB.GetRates(mSelectedCurrency[ITEM_B]);

        String str_CA;
        // Both fields are brought to plain "." form so BigDecimal can parse them; an empty or
        // unreadable field becomes "0".
        try{
            str_CA = getRealNumber(getPromptTextA());
            if(str_CA.isEmpty())
                str_CA = "0";
        } catch (Exception e) {
            str_CA = "0";
        }

        try{
            str_CB = getRealNumber(getPromptTextB());
            if(str_CB.isEmpty())
                str_CB = "0";
        } catch (Exception e) {
            str_CB = "0";
        }

        Logger.d(LOG_TAG1, LOG_TAG2, "updateCurrencyDisplay() str_CA:"+str_CA);
        Logger.d(LOG_TAG1, LOG_TAG2, "updateCurrencyDisplay() str_CB:"+str_CB);
        // preferenceDigits, set by computeCustomCalc, must hold an integer string, because this
        // parse sits outside the try blocks.
        int intDecimalDigits = Integer.parseInt(preferenceDigits);
        Logger.d(LOG_TAG1, LOG_TAG2, "updateCurrencyDisplay() intDecimalDigits : "+intDecimalDigits);
        try{
            // Going through Double.toString hands BigDecimal the short decimal form of each rate
            // instead of the double's full binary expansion, so 0.1 stays exactly 0.1.
            BigDecimal bigDecimalRate1 = new BigDecimal(Double.toString(dbRate1));
            BigDecimal bigDecimalRate2 = new BigDecimal(Double.toString(dbRate2));
            BigDecimal bigDecimalStrA = new BigDecimal(str_CA);
            BigDecimal bigDecimalStrB = new BigDecimal(str_CB);
            Logger.d(LOG_TAG1, LOG_TAG2, "updateCurrencyDisplay() bigDecimalStrA|bigDecimalStrB:"+bigDecimalStrA+"|"+bigDecimalStrB);
            // In the ITEM_A branch the amount from field B is scaled by rate1/rate2; otherwise the
            // amount from field A is scaled by rate2/rate1.
            if(toupdateitem == ITEM_A) {
                if(dbRate2 != 0) {
                    try {
                        // The quotient keeps 15 decimal places, rounding away from zero, before it
                        // is multiplied by the amount.
                        BigDecimal bigDecimalRslt1 = bigDecimalRate1.divide(bigDecimalRate2, 15, RoundingMode.UP);
                        Logger.d(LOG_TAG1, LOG_TAG2, "updateCurrencyDisplay() bigDecimalRslt1 1: " + bigDecimalRslt1);
                        BigDecimal bigDecimalRslt2 = bigDecimalRslt1.multiply(bigDecimalStrB);
                        Logger.d(LOG_TAG1, LOG_TAG2, "updateCurrencyDisplay() bigDecimalRslt2 2 : " + bigDecimalRslt2);
                        // A zero product keeps the quotient's scale and prints as "0E-15", so such
                        // results are skipped and "0" remains; amount "0" times 0.900000000000000
                        // prints this way.
                        if (bigDecimalRslt2.toString().contains("0E-")) {
                        } else {
                            str_result = ConverterUtils.setDecimalDigits(bigDecimalRslt2, intDecimalDigits);
                            Logger.d(LOG_TAG1, LOG_TAG2, "updateCurrencyDisplay() str_result : " + str_result);
                        }
                    } catch (Exception e) {
                        Logger.e(LOG_TAG1, LOG_TAG2, e);
                    }
                }
            }
            else{
                if(dbRate1 != 0){
                    try{
                        // Example: rate1 1.0 and rate2 0.9 give 0.900000000000000; with field A at
                        // "10" the product is 9.000000000000000, which setDecimalDigits then
                        // shapes with the stored digit count.
                        BigDecimal bigDecimalRslt1 = bigDecimalRate2.divide(bigDecimalRate1, 15, RoundingMode.UP);
                        Logger.d(LOG_TAG1, LOG_TAG2, "updateCurrencyDisplay() bigDecimalRslt1 3 : "+bigDecimalRslt1);
                        BigDecimal bigDecimalRslt2 = bigDecimalRslt1.multiply(bigDecimalStrA);
                        Logger.d(LOG_TAG1, LOG_TAG2, "updateCurrencyDisplay() bigDecimalRslt2 4 : "+bigDecimalRslt2);
                        if(bigDecimalRslt2.toString().contains("0E-")){}
                        else {
                            str_result = ConverterUtils.setDecimalDigits(bigDecimalRslt2, intDecimalDigits);
                            Logger.d(LOG_TAG1, LOG_TAG2, "updateCurrencyDisplay() str_result : "+str_result);
                        }
                    }
                    catch(Exception e){
                        Logger.e(LOG_TAG1, LOG_TAG2, e);
                    }
                }
            }
            // The plain "." of the result becomes the display decimal symbol before grouping,
            // since getGroupingNumber splits on mDecimalSeperator. Example: "1234.5" with decimal
            // "," and group "." becomes "1234,5" and then "1.234,5".
            str_result = str_result.replace(mDecimalSeperatorFix, mDecimalSeperator);
            String strCurrency2 = getGroupingNumber(str_result);
            Logger.d(LOG_TAG1, LOG_TAG2, "updateCurrencyDisplay() 2 strCurrency : "+strCurrency2);
            mTextView[ITEM_B].setText(strCurrency2);
        }
        catch(Exception e){
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

        /*
            Save to share preferences
         */
        SharedPreferences.Editor editorDefault = prefsDefault.edit();
        // Both codes are saved even when the conversion failed, so the next onViewCreated restores
        // the current pair.
        editorDefault.putString("PREFERENCE_SEL_CURRENCYA", mSelectedCurrency[ITEM_A]);
        editorDefault.putString("PREFERENCE_SEL_CURRENCYB", mSelectedCurrency[ITEM_B]);
        editorDefault.apply();

        Logger.d(LOG_TAG1, LOG_TAG2, "<=============================== updateCurrencyDisplay() end");
    }

    //  According to currency.
    private final AdapterView.OnItemSelectedListener selectedListener_Currency = new AdapterView.OnItemSelectedListener() {
        // Records which spinner fired, judged by the parent's view id; any spinner other than
        // SpinnerCurrencyA counts as B.
        int nSelected = 0;
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (parent.getId()==R.id.SpinnerCurrencyA) {
                nSelected=ITEM_A;
            }
            else {
                nSelected=ITEM_B;
            }

            Logger.d(LOG_TAG1, LOG_TAG2,"selectedListener_Currency  Current selected item for currency [" + nSelected + "] is " + CurrencyConverterDB.currency_name[position]);

            // Assumes the adapter's positions match the order of
            // CurrencyConverterDB.currency_code.
            mSelectedCurrency[nSelected] = CurrencyConverterDB.currency_code[position];

            // Whichever spinner changed, field B is recomputed from field A, so changing either
            // currency refreshes the converted amount.
            updateCurrencyDisplay(ITEM_B);

            /*
                Save to share preferences
            */
            SharedPreferences.Editor editorDefault = prefsDefault.edit();
            editorDefault.putString("PREFERENCE_SEL_CURRENCYA", mSelectedCurrency[ITEM_A]);
            editorDefault.putString("PREFERENCE_SEL_CURRENCYB", mSelectedCurrency[ITEM_B]);
            editorDefault.apply();

            Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_A] updateCurrencyDisplay():" + mSelectedCurrency[ITEM_A]);
            Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_B] updateCurrencyDisplay():" + mSelectedCurrency[ITEM_B]);
        }
    
        @Override
        public void onNothingSelected(AdapterView<?> arg0)
        {
            /* ignore */
        }
    };

    /**
     * Recomputes tip, total and per-person amount from the three input fields and refreshes both
     * currency fields. Example: bill 100, tip 15 and people 4 give tip 15, total 115 and 28.75 per
     * person.
     */
    @SuppressLint("SetTextI18n")
    private void updateResult() {
        Logger.d(LOG_TAG1, LOG_TAG2, "updateResult()");

        Objects.requireNonNull(editText01.getText());
        String valueStrBillingAmount = editText01.getText().toString();      //=================billing amount (청구액)
        Objects.requireNonNull(editText02.getText());
        String valueStrTipRate = editText02.getText().toString();            //=================tip percent (팁 퍼센트)
        Objects.requireNonNull(editText05.getText());
        String valueStrmNumberOfPeople = editText05.getText().toString();    //=================number of people (인원수)


        // Blank or unreadable inputs count as 0 through checkStr, so a blank tip percent means no
        // tip and a blank bill gives all zeros.
        float billingAmount = checkStr(valueStrBillingAmount);
        float tipRate = checkStr(valueStrTipRate);
        float numberOfPeople = checkStr(valueStrmNumberOfPeople);
        float bitna = (billingAmount * tipRate) / 100;        //====================tip value (팁값) 계산
        float totalValue = billingAmount + bitna;             //====================total value (총 계산값) 계산
        // With 0 people the whole total is shown as the per-person amount.
        float amountPerPerson = numberOfPeople != 0 ? totalValue / numberOfPeople : totalValue;  //==================== amount per person (개인별 계산값) 계산

        // Tip and total show three decimals using the default locale's symbols. Example: 1234.5 →
        // "1,234.500" in an English locale. The per-person amount uses the calculator symbols.
        NumberFormat formatter = new DecimalFormat("#,###.000");
        char groupSeperator = ',';
        char decimalSeperator = '.';
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance();
        groupSeperator = decimalFormat.getDecimalFormatSymbols().getGroupingSeparator();
        decimalSeperator = decimalFormat.getDecimalFormatSymbols().getDecimalSeparator();

        String groupSeperatorString = Character.toString(groupSeperator);
        String decimalSeperatorString = Character.toString(decimalSeperator);
        Logger.d(LOG_TAG1, LOG_TAG2, "[groupSeperator][mGroupSeperator] : [" + groupSeperatorString + "][" + groupSeperatorString + "]");
        Logger.d(LOG_TAG1, LOG_TAG2, "[decimalSeperator][mDecimalSeperator] : [" + decimalSeperatorString + "][" + decimalSeperatorString + "]");

        NumberFormat nf_tip = NumberFormat.getInstance();
        Logger.d(LOG_TAG1, LOG_TAG2, "updateResult() bitna : " + nf_tip.format(bitna));
        // With the example numbers these show "15.000" and "115.000" in an English locale.
        editText03.setText(formatter.format(bitna));        // tip (팁)
        editText04.setText(formatter.format(totalValue));   // total value (총 금액)
        // US symbols fix the decimal to "." and the "0.000" pattern adds no grouping, so the
        // replace and getGroupingNumber alone decide the shown symbols. Example: 28.75 gives
        // "28.750", which stays "28.750" with decimal ".", but becomes "28,750" with decimal ",".
        String perPerson = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.US)).format(amountPerPerson);
        mTextView[ITEM_A].setText(getGroupingNumber(perPerson.replace(mDecimalSeperatorFix, mDecimalSeperator)));  // amount per person (개인별 금액)

        // The per-person text just written to field A is the amount this conversion reads.
        updateCurrencyDisplay(ITEM_B);
    }

    /**
     * 버튼 클릭 및 숫자 버튼 변경 부분
     *
     * @param view The view that was clicked.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Clear-all restores the starting inputs (empty bill, preferred tip, one person) and
        // blanks every output without recomputing.
        if (viewId == R.id.buttonClear) { // clear all
            editText01.setText("");
            editText02.setText(preferenceTipPercent);
            editText03.setText("");
            editText04.setText("");
            editText05.setText("1");

            mTextView[ITEM_A].setText("");
            mTextView[ITEM_B].setText("");

            editText01.setFocusable(true);
        } else if (viewId == R.id.buttonSend) { // send message
            // Shares the fields as currently shown, without recalculating them first.
            try {
                Objects.requireNonNull(editText01.getText());
                String valueStrBillingAmount = editText01.getText().toString();      //=================billing amount (청구액)
                Objects.requireNonNull(editText02.getText());
                String valueStrTipRate = editText02.getText().toString();            //=================tip percent (팁 퍼센트)
                Objects.requireNonNull(editText03.getText());
                String valueStrTipAmount = editText03.getText().toString();          //=================tip amount (팁 금액)
                Objects.requireNonNull(editText04.getText());
                String valueStrTotalAmount = editText04.getText().toString();        //=================total amount (청구액+팁 금액)
                Objects.requireNonNull(editText05.getText());
                String valueStrmNumberOfPeople = editText05.getText().toString();    //=================number of people (인원수)
                Objects.requireNonNull(mTextView[ITEM_A].getText());
                String valueStrPerPerson = mTextView[ITEM_A].getText().toString();   //=================amount per person (개인별 금액)


                // An empty bill stops the share with a short toast; other empty fields are sent as
                // they are.
                if(valueStrBillingAmount.isEmpty()) {
                    Toast.makeText(requireActivity(), "No data!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Six label and value lines, one per field, with labels taken from string
                // resources.
                String message =        getString(R.string.text_tip_billing_amount) +   " : " + valueStrBillingAmount   +   "\n"
                        + getString(R.string.text_tip_rate) +             " : " + valueStrTipRate             +   "\n"
                        + getString(R.string.text_tip_amount) +           " : " + valueStrTipAmount           +   "\n"
                        + getString(R.string.text_tip_total_amount) +     " : " + valueStrTotalAmount         +   "\n"
                        + getString(R.string.text_tip_peoples) +          " : " + valueStrmNumberOfPeople     +   "\n"
                        + getString(R.string.text_tip_split_amount) +     " : " + valueStrPerPerson               + "\n";

                // The same message fills the subject, title and text extras; the chooser lets the
                // user pick the receiving app.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, message);
                sendIntent.putExtra(Intent.EXTRA_TITLE, message);
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, getString(R.string.text_send)));
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
        } else if (viewId == R.id.buttonInput) { // 청구액 입력 키보드 표시
            editText01.setKeyListener(editText01.getKeyListener());
            editText01.requestFocus();

            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText01, InputMethodManager.SHOW_IMPLICIT);

        } else if (viewId == R.id.imageButtonMinus01) {
            // Sign 1 decreases and 2 increases; changeEditViewValue floors every result at 1, so
            // bill and tip cannot be stepped below 1 even though their clear buttons set 0.
            changeEditViewValue(editText01, 1);
        } else if (viewId == R.id.imageButtonMinus02) { // minus tip percent (팁 퍼센트 감소)
            changeEditViewValue(editText02, 1);
        } else if (viewId == R.id.imageButtonMinus05) { // minus number of people (사람수 감소)
            changeEditViewValue(editText05, 1);
        } else if (viewId == R.id.imageButtonPlus01) {
            changeEditViewValue(editText01, 2);
        } else if (viewId == R.id.imageButtonPlus02) { // plus tip percent (팁 퍼센트 증가)
            changeEditViewValue(editText02, 2);
        } else if (viewId == R.id.imageButtonPlus05) { // plus number of people (사람수 증가)
            changeEditViewValue(editText05, 2);
        } else if (viewId == R.id.imageButtonClear01) {
            // 청구금액 초기화
            editText01.setText("0");
            // Bill and tip clear to 0 and recompute at once.
            updateResult();
        } else if (viewId == R.id.imageButtonClear02) {
            // 팁 퍼센트 초기화
            editText02.setText("0");
            updateResult();
        } else if (viewId == R.id.imageButtonClear05) {
            // 인원수 초기화
            editText05.setText("1");
            // People clears to 1 rather than 0, the same value clear-all uses.
            updateResult();
        } else if (viewId == R.id.imageButtonTipHelp) {
            // 세계 팁 정보 액티비티 열기
            Intent intent = new Intent(requireActivity(), WorldTipsInfoActivity.class);
            // Opens the same WorldTipsInfoActivity as the tip info menu item.
            startActivity(intent);
        }
    }
}
