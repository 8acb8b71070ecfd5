/*
 * Shows a web profile page for one currency and lets the user pass that currency to the converter
 * screen. The currency is picked from a flag spinner, or from a searchable popup that only moves
 * the spinner. The spinner listener stores the code in the default preferences and loads a remote
 * profile page into the WebView. A local asset page is loaded instead when the device is offline
 * or the main page fails. The preferences object is set in onCreateView and must exist before
 * onViewCreated wires the listeners. The banner and the options menu follow the view lifecycle.
 */
package com.tordaro.SmartAllCurrencyConverter.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.tordaro.SmartAllCurrencyConverter.AppResources;
import com.tordaro.SmartAllCurrencyConverter.activities.InAppPurchaseActivity;
import com.tordaro.SmartAllCurrencyConverter.activities.WorldBankInfoActivity;
import com.tordaro.SmartAllCurrencyConverter.adapters.CustomAlertAdapter;
import com.tordaro.SmartAllCurrencyConverter.adapters.CustomAlertAdapter.CountryItem;
import com.tordaro.SmartAllCurrencyConverter.adapters.SpinnerListAdapter;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyConverterDB;
import com.tordaro.SmartAllCurrencyConverter.utils.AdmobBannerManager;
import com.tordaro.SmartAllCurrencyConverter.utils.CommonUtils;
import com.tordaro.SmartAllCurrencyConverter.utils.ConnectivityHelper;
import com.tordaro.SmartAllCurrencyConverter.utils.FirebaseAnalyticsManager;
import com.tordaro.SmartAllCurrencyConverter.utils.GoogleMobileAdsConsentManager;
import com.tordaro.SmartAllCurrencyConverter.utils.Logger;
import com.tordaro.SmartAllCurrencyConverter.utils.SmartAppsUtils;

import java.util.ArrayList;
import java.util.Random;

/**
 * Handles its own button clicks and popup list clicks, so the same onClick and onItemClick serve
 * several views, and each branch is chosen by view id.
 */
public class CurrencyProfileFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener{
    /**
     * Created lazily in a post() from onViewCreated and set back to null in onDestroyView, so a
     * recreated view gets a new manager bound to its own container.
     */
    private AdmobBannerManager bannerAdManager;


    private static final String LOG_TAG1 = "CurrencyProfileFragment";
    private static final String LOG_TAG2 = "ACC";

    private FrameLayout adContainerView;
    private SharedPreferences prefsDefault;

    /**
     * Index of the only currency slot this screen fills; it selects entries in both mSpinner and
     * mSelectedCurrency.
     */
    private static final char ITEM_A = 0;
    private final Spinner[] mSpinner = new Spinner[] { null, null };
    /**
     * Holds currency codes, not names; slot ITEM_A is replaced by the saved or chosen code before
     * it is read.
     */
    private final String[] mSelectedCurrency = { " ", " " };
    private CurrencyConverterDB m_DB;
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

    /**
     * Mirrors mSelectedCurrency[ITEM_A]; its "USD" start value is what onViewCreated falls back to
     * if reading preferences throws.
     */
    String CurrencyA = "USD";
    /**
     * Fires for spinner changes, including those made by setSelection in onViewCreated and from
     * the search popup, so every change of currency both persists and reloads the page.
     */
    private final AdapterView.OnItemSelectedListener selectedListener_Currency = new AdapterView.OnItemSelectedListener() {
        // Starts at ITEM_A and is only ever set to ITEM_A, so a spinner with another id still
        // writes slot 0.
        int nSelected = ITEM_A;
        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
            if (parent.getId() == AppResources.id.SpinnerCurrencyA)
                nSelected = ITEM_A;
            Logger.d(LOG_TAG1, LOG_TAG2,"selectedListener_Currency  Current selected item for currency [" + nSelected + "] is " + CurrencyConverterDB.currency_name[position]);
            // Position maps into the parallel currency_code array that also backs the adapter, so
            // position 0 gives currency_code[0].
            mSelectedCurrency[nSelected] = CurrencyConverterDB.currency_code[position];
            SharedPreferences.Editor editor = prefsDefault.edit();
            // Saved under the profile key, which onViewCreated reads first, so the screen reopens
            // on the last viewed currency.
            editor.putString("PREFERENCE_SEL_CURRENCY_PROFILE", mSelectedCurrency[ITEM_A]);
            editor.apply();
            Logger.d(LOG_TAG1, LOG_TAG2,"mSelectedCurrency[ITEM_A] updateCurrencyDisplay():"+ mSelectedCurrency[ITEM_A]);
            CurrencyA = mSelectedCurrency[ITEM_A];
            // Runs on every selection, including a reselection, so the page is fetched again each
            // time.
            printCurrencyProfile(CurrencyA);
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {   }
    };


    WebView mWeb;
    /**
     * Local asset shown when no network is detected before loading.
     */
    private final static String NETWORK_FAILURE_URL = "file:///android_asset/profile/network_problem_check_please.html";
    /**
     * Local asset shown after a main-frame load error or a page title containing "404".
     */
    private final static String ETC_FAILURE_URL = "file:///android_asset/profile/sorry.html";
    private ArrayList<String> array_sort;
    Button buttonUp, buttonDown, buttonWorldBank;
    LinearLayout linearSearchCurrencyA;
    EditText voiceSupportedEditText;
    char mCh;
    int textlength = 0;

    /**
     * Menu item ids that onMenuItemSelected compares against; they only need to be distinct from
     * each other.
     */
    private static final int MENU_REMOVE_ADS        = 11002;
    private static final int MENU_RECOMMEND         = 1008;
    private static final int MENU_GLOBAL_BANK_INFO  = 1121;

    public String[] arrName01;      // Currency Code
    public String[] arrName02;      // Currency Name
    private String[] TitleName;
    private AlertDialog myalertDialog = null;

    /**
     * Registers the menu with the view lifecycle owner at RESUMED, so the items appear only while
     * this view is resumed and are removed with the view, with no manual cleanup.
     */
    private void setupMenu() {
        MenuProvider menuProvider = new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                // Clears whatever the menu already holds, so only this screen's items are shown.
                menu.clear(); // 기존 메뉴 정리

                // 세계 은행 버튼 추가
                menu.add(Menu.NONE, MENU_GLOBAL_BANK_INFO, Menu.NONE,
                                CommonUtils.stringFirstUpper(getString(AppResources.string.text_world_bank)))
                        .setIcon(AppResources.drawable.ic_account_balance_32px)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                // 추천 버튼 추가
                menu.add(Menu.NONE, MENU_RECOMMEND, Menu.NONE,
                        CommonUtils.stringFirstUpper(getString(AppResources.string.text_recommend)));

                // 광고 제거 버튼은 광고 구매 전 상태일 때만 추가
                String inAppAdsfreePurchaseState = prefsDefault.getString("IN_APP_ADSFREE_PURCHASE_STATE", "NULL");
                Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: - inAppAdsfreePurchaseState : " + inAppAdsfreePurchaseState);
                // A missing key reads as "NULL", which is not "0", so the remove-ads entry is
                // shown until the stored state is exactly "0".
                if (!inAppAdsfreePurchaseState.equals("0")) {
                    menu.add(Menu.NONE, MENU_REMOVE_ADS, Menu.NONE,
                            CommonUtils.stringFirstUpper(getString(AppResources.string.text_menu_remove_ads)));
                }
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                int itemId = menuItem.getItemId();

                if (itemId == MENU_REMOVE_ADS) {
                    // "Remove Ads" implementation
                    Intent inAppPurchaseActivity = new Intent(requireActivity(), InAppPurchaseActivity.class);
                    startActivity(inAppPurchaseActivity);
                    return true;

                } else if (itemId == MENU_RECOMMEND) {
                    // "Recommend App" implementation
                    SmartAppsUtils.linkAppShare(requireActivity());
                    return true;

                } else if (itemId == MENU_GLOBAL_BANK_INFO) {
                    // "World Bank" implementation
                    Intent intent = new Intent(requireActivity(), WorldBankInfoActivity.class);
                    startActivity(intent);
                    return true;
                }

                // Returning false lets other menu providers or the activity handle ids not listed
                // here.
                return false; // If the menu item wasn't handled
            }
        };

        // Add MenuProvider to the Activity
        requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }

    /**
     * Joins two parallel arrays index by index, e.g. "USD" and a name "X" give "USD - X"; the
     * result takes items1's length, so items2 must be at least as long or the loop throws.
     */
    public String[] getUnionArray(String[] items1, String[] items2){
        String[] resultString = new String[items1.length];
        for (int j = 0; j < resultString.length; j++){
            resultString[j] = items1[j] + " - " + items2[j];
        }
        return resultString;
    }

    /**
     * Picks one of two base URLs at random on each call and appends the lowercase code, so "EUR"
     * gives ".../eur.html".
     */
    private void printCurrencyProfile(String currencyCode) {
        // 두 서버 중 하나를 무작위로 선택
        String[] defaultUrls = {
                "https://www.currency-profile-a.example/currency/profile/",
                "https://www.currency-profile-b.example/currency/profile/"
        };
        // nextInt(2) returns 0 or 1, matching the two entries of defaultUrls.
        String profileUrl = defaultUrls[new Random().nextInt(2)] + currencyCode.toLowerCase() + ".html";
        Logger.d(LOG_TAG1, LOG_TAG2, "printCurrencyProfile() - DEFAULT_URL : " + profileUrl);
        // Connectivity is checked before loading; a failure that happens after this check is
        // handled by the WebView clients set in onViewCreated.
        if (ConnectivityHelper.isConnectedToNetwork(requireActivity())) {
            mWeb.loadUrl(profileUrl);
            return;
        }
        mWeb.loadUrl(NETWORK_FAILURE_URL);
    }

    @Override
    public void onClick(View v) {
        // The search row opens the popup aimed at spinner slot ITEM_A; the return stops the other
        // branches from running.
        if(v.getId() == AppResources.id.linearSearchCurrencyA) {
            showSearchPopup(ITEM_A);	// 원하는 스피너 리스트의 ID 넘기기
            return;
        }
        else if(v.getId() == AppResources.id.buttonUp) {
            // Saves the currency shown here under the converter's slot-A key, then opens the
            // converter; the up and down branches differ only in the key.
            SharedPreferences.Editor editor = prefsDefault.edit();
            editor.putString("PREFERENCE_SEL_CURRENCYA", mSelectedCurrency[ITEM_A]);
            editor.apply();
            // 현재 FrameLayout에 있는 Fragment를 가져와서 교체한다.
            try {
                CurrencyConverterFragment fragment = new CurrencyConverterFragment();
                // replace with addToBackStack(null), so Back pops the converter and restores this
                // fragment.
                requireActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(AppResources.id.frame_container, fragment, "CurrencyConverterFragment")
                        .addToBackStack(null)
                        .commit();
            } catch (Exception e) {
                // A failed transaction is logged and the screen stays as it is.
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
        }
        else if(v.getId() == AppResources.id.buttonDown) {
            // Same as the up button, but the currency is saved under the slot-B key.
            SharedPreferences.Editor editor = prefsDefault.edit();
            editor.putString("PREFERENCE_SEL_CURRENCYB", mSelectedCurrency[ITEM_A]);
            editor.apply();
            // 현재 FrameLayout에 있는 Fragment를 가져와서 교체한다.
            try {
                CurrencyConverterFragment fragment = new CurrencyConverterFragment();
                requireActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(AppResources.id.frame_container, fragment, "CurrencyConverterFragment")
                        .addToBackStack(null)
                        .commit();
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
        }
        else if(v.getId() == AppResources.id.buttonWorldBank) {
            Intent intent = new Intent(requireActivity(), WorldBankInfoActivity.class);
            startActivity(intent);
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate()");
        super.onCreate(savedInstanceState);

        // Fetched here so the banner code in onViewCreated can log consent state without getting
        // it again.
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(requireActivity());
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:isGDPR()->" + googleMobileAdsConsentManager.isGDPR(requireActivity()));
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:canRequestAds()->" + googleMobileAdsConsentManager.canRequestAds());
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:isPrivacyOptionsRequired()->" + googleMobileAdsConsentManager.isPrivacyOptionsRequired());
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.d(LOG_TAG1, LOG_TAG2, "onCreateView()");
        // Set here, before onViewCreated runs, because the menu, the listeners and the
        // saved-currency lookup all read prefsDefault.
        prefsDefault = PreferenceManager.getDefaultSharedPreferences(requireActivity());
		return inflater.inflate(AppResources.layout.fragment_currency_profile, container, false);
	}
	
	@Override
    public void onDestroy() {
		Logger.d(LOG_TAG1, LOG_TAG2, "onDestroy()");

        // Destroy the banner ad manager
        if (bannerAdManager != null) {
            // Released in onDestroyView with its view; here only if one is still held.
            bannerAdManager.destroy();
        }

		super.onDestroy();
	}
	
	@Override
    public void onDestroyView() {
		Logger.d(LOG_TAG1, LOG_TAG2, "onDestroyView()");
        if (bannerAdManager != null) {
            bannerAdManager.destroy();
            // Nulling lets the posted block in the next onViewCreated build a manager for the new
            // container.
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
     * Path for lists that use this fragment as listener: it uses the first three characters of the
     * chosen entry as the code, e.g. "EUR - Euro" gives "EUR", then moves the target spinner.
     */
    @Override
    public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
        // Any failure, including a dialog or list that is not set, is only logged, and the
        // selection stays as it was.
        try {
            myalertDialog.dismiss();
            Logger.d(LOG_TAG1, LOG_TAG2,"onItemClick() " + arg2 + "|" + array_sort.toArray(new String[array_sort.size()])[arg2]);
            String strCurrencyCode = array_sort.toArray(new String[array_sort.size()])[arg2].substring(0, 3);
            Logger.d(LOG_TAG1, LOG_TAG2,"onItemClick() strCurrencyCode : " + strCurrencyCode);
            // mCh, set by showSearchPopup, picks the spinner; moving it triggers the selection
            // listener, which persists the code and reloads the page.
            mSpinner[mCh].setSelection(m_DB.GetCurrencyPosition(strCurrencyCode));
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }

    @Override
    public void onPause() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onPause()");

        // Pause AdManager's ad
        if (bannerAdManager != null) {
            // Only acts once the posted block in onViewCreated has created the manager.
            bannerAdManager.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onResume()");
        // Marks this screen's drawer entry, logs a screen view and sets the title before the
        // banner resumes.
        super.onResume();
        ((MainActivity) requireActivity()).setDrawerMenuChecked(AppResources.id.left_main_menu_09);

        // ---------------------------------- Firebase - start
        FirebaseAnalyticsManager.getInstance(requireContext()).logScreenView(
                "ACC_CurrencyProfileFragment",
                "ACC_CurrencyProfileFragment"
        );
        // ---------------------------------- Firebase - end

        try {
            ((MainActivity) requireActivity()).setActionBarTitleNum(8); // 상단 별도 타이틀에 부연 설명 넣기
            ((MainActivity) requireActivity()).setActionBarSubTitleClear(); // 상단 별도 타이틀 리셋하기
        } catch (Exception e1) {
            Logger.e(LOG_TAG1, LOG_TAG2, e1);
        }

        // Resume AdManager's ad
        if (bannerAdManager != null) {
            bannerAdManager.resume();
        }
    }
	
	@Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
		Logger.d(LOG_TAG1, LOG_TAG2, "onSaveInstanceState()");
		super.onSaveInstanceState(outState);
    }
	
	@SuppressLint("SetJavaScriptEnabled")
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

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		Logger.d(LOG_TAG1, LOG_TAG2, "onViewCreated()");
		super.onViewCreated(view, savedInstanceState);

        // Menu configuration settings.
        setupMenu();

        // Buttons are wired after setupMenu; all three clicks go to this fragment's onClick.
        buttonUp 			= requireView().findViewById(AppResources.id.buttonUp);
        buttonDown 			= requireView().findViewById(AppResources.id.buttonDown);
        buttonWorldBank 	= requireView().findViewById(AppResources.id.buttonWorldBank);
        buttonUp.setOnClickListener(this);
        buttonDown.setOnClickListener(this);
        buttonWorldBank.setOnClickListener(this);

        //----------------- For Search popup Start
        arrName01 = CurrencyConverterDB.currency_code; // Currency Code
        // Expanded names are read from resources and paired by index with the codes, so both
        // arrays must list currencies in the same order.
        arrName02 = getResources().getStringArray(AppResources.array.expand_currency_name);    // Currency Name (확장 통화명)
        // 두개의 배열을 합해서 Dialog 에 보여주기 위한 Array 만들기 start
        TitleName = getUnionArray(arrName01, arrName02);
        // 두개의 배열을 합해서 Dialog 에 보여주기 위한 Array 만들기 end

        //----------------- For Search popup End

        m_DB = new CurrencyConverterDB(requireActivity());
        linearSearchCurrencyA = requireView().findViewById(AppResources.id.linearSearchCurrencyA);
        linearSearchCurrencyA.setOnClickListener(this);
        mSpinner[ITEM_A] 	= requireView().findViewById(AppResources.id.SpinnerCurrencyA);
        // The adapter is fed the same currency arrays as the listener, so spinner positions line
        // up with currency_code indexes.
        SpinnerListAdapter mCurrency = new SpinnerListAdapter(requireActivity(), "STATIC", CurrencyConverterDB.currency_name, CurrencyConverterDB.currency_icon, arrName01);
        mSpinner[ITEM_A].setAdapter(mCurrency);
        mSpinner[ITEM_A].setOnItemSelectedListener(selectedListener_Currency);

        try {
            // Looks up the profile key first, then the converter's slot-A key, then "USD"; with no
            // profile key and slot A holding "JPY", the result is "JPY".
            mSelectedCurrency[ITEM_A] = prefsDefault.getString("PREFERENCE_SEL_CURRENCY_PROFILE", prefsDefault.getString("PREFERENCE_SEL_CURRENCYA", "USD"));  // 이전에 콤보박스에서 선택한 결과값
            Logger.d(LOG_TAG1, LOG_TAG2,"mSelectedCurrency[ITEM_A]:" + mSelectedCurrency[ITEM_A]);
            CurrencyA = mSelectedCurrency[ITEM_A];
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
        // Copies CurrencyA back, so if the lookup threw, slot A still holds CurrencyA's earlier
        // value ("USD" at first).
        mSelectedCurrency[ITEM_A] = CurrencyA;
        Logger.d(LOG_TAG1, LOG_TAG2,"mSelectedCurrency[ITEM_A] oncreate():" + mSelectedCurrency[ITEM_A]);

        // Assigned before the spinner is set, since the selection listener loads pages into mWeb.
        mWeb = requireView().findViewById(AppResources.id.web);

        mWeb.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int progress)
            {  }

            @Override
            public void onReceivedTitle (WebView view, String title){
                super.onReceivedTitle(view, title);
                Logger.d(LOG_TAG1, LOG_TAG2,"setWebChromeClient onReceivedTitle() -  title : " + title);
                // Some missing pages load without a load error, so a title containing "404" is
                // treated as a failure and replaced by the local sorry page.
                if (title.contains("404")) {
                    view.stopLoading();
                    try {
                        mWeb.loadUrl(ETC_FAILURE_URL);
                    } catch (Exception e) {
                        Logger.e(LOG_TAG1, LOG_TAG2, e);
                    }
                }
            }
        });

        mWeb.setWebViewClient (new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Logger.d(LOG_TAG1, LOG_TAG2,"setWebViewClient onReceivedError() - description: " + error.getDescription());
                // Failed images or scripts are ignored; only a failure of the page itself replaces
                // the content.
                if (!request.isForMainFrame()) {
                    return;
                }
                try {
                    // A load error on the main frame swaps the view to the local sorry page.
                    mWeb.loadUrl(ETC_FAILURE_URL);
                } catch (Exception e) {
                    Logger.e(LOG_TAG1, LOG_TAG2, e);
                }
            }
        });


        // The later setInitialScale(100) replaces this value before any page is loaded by this
        // method.
        mWeb.setInitialScale(1);
        mWeb.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWeb.setScrollbarFadingEnabled(false);

        WebSettings ws = mWeb.getSettings();
        ws.setJavaScriptEnabled(true);				//WebView 내에서 자바스크립트실행가능
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setBuiltInZoomControls(true);				//돋보기 표시 가능
        ws.setSupportZoom(true);
        ws.setBlockNetworkImage(false);				//이미지 다운로드가 가능
        ws.setLoadsImagesAutomatically(true);		//이미지 자동 로드 가능
        ws.setUseWideViewPort(true);					//html의 viewport메타태그를 지원한다.
        ws.setLoadWithOverviewMode(true);			//화면 사이즈를 webView 사이즈에 맞추게 한다.
        // Never uses the cache, so each load goes to the network and an offline device relies on
        // the connectivity check.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setLoadWithOverviewMode(true);
        // Text is drawn at 105 percent of its normal size.
        ws.setTextZoom(105);
        mWeb.setInitialScale(100);

        // Moves the spinner to the saved code; the selection listener then stores the code and
        // loads its profile page.
        mSpinner[ITEM_A].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_A]));
        Logger.d(LOG_TAG1, LOG_TAG2,"mSelectedCurrency[ITEM_A] onStart(): " + mSelectedCurrency[ITEM_A]);

        /**
         *  BANNER ADS -START
         */
        // (1) Layout에 광고 삽입 공간 추가 - start
        adContainerView = requireView().findViewById(AppResources.id.ad_view_container);
        // (1) Layout에 광고 삽입 공간 추가 - end

        // (2) 코드에서 광고 표시와 관련된 처리 추가 - start
        adContainerView.post(() -> {
            // Initialize AdManager if it hasn't been initialized yet
            if (bannerAdManager == null) {
                // Created once per view, for this view's container, and destroyed in onDestroyView.
                bannerAdManager = new AdmobBannerManager(this, adContainerView, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            }

            // Check if the user has purchased the ad-free option
            boolean isAdFreePurchased = bannerAdManager.isAdFreePurchased();

            // If purchased, the container is set to GONE, so it takes no layout space; otherwise
            // it is shown and the manager decides whether to load a banner.
            if (!isAdFreePurchased) {
                // If the ad is not purchased, show the ad
                adContainerView.setVisibility(View.VISIBLE);
                bannerAdManager.showBannerIfAllowed(); // Show the banner ad

                // Only for logging; a failure here is caught so it cannot stop the banner from
                // showing.
                try {
                    // Check the UMP SDK consent status
                    Logger.d(LOG_TAG1, LOG_TAG2, "UMP SDK:isGDPR() -> " + googleMobileAdsConsentManager.isGDPR(requireContext()));
                    Logger.d(LOG_TAG1, LOG_TAG2, "UMP SDK:canRequestAds() -> " + googleMobileAdsConsentManager.canRequestAds());
                    Logger.d(LOG_TAG1, LOG_TAG2, "UMP SDK:isPrivacyOptionsRequired() -> " + googleMobileAdsConsentManager.isPrivacyOptionsRequired());
                } catch (Exception e) {
                    // Log only when you need to check for errors
                    Logger.e(LOG_TAG1, LOG_TAG2, "UMP Consent 정보 확인 중 오류", e);
                }
            } else {
                // If the ad is purchased, hide the ad and stop further processing
                adContainerView.setVisibility(View.GONE);
                Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: 광고 제거 인앱 결제 상태 - 광고 숨김 처리");
            }
        });
    }


    /**
     * Builds and shows the search dialog; nItem goes into mCh and names the spinner that a picked
     * row will move.
     */
    public void showSearchPopup(char nItem) {
        mCh = nItem;
        Logger.d(LOG_TAG1, LOG_TAG2, "showSearchPopup() mCh :" + mCh);
        AlertDialog.Builder alert = new AlertDialog.Builder(requireActivity());

         int mainColor = ContextCompat.getColor(requireActivity(), AppResources.color.spinnerColor08);
        // Blends 30 percent white into the main color for the hint, so a channel value of 100
        // becomes about 146 (70 plus 76.5, cut to a whole number).
        int lighterMainColor = ColorUtils.blendARGB(mainColor, Color.WHITE, 0.3f); // 30%만큼 흰색과 혼합하여 더 밝은 색상 생성

        // Custom Title with Icon
        LayoutInflater inflater = LayoutInflater.from(requireActivity());
        View customTitle = inflater.inflate(AppResources.layout.dialog_title_with_icon, null);

        TextView titleText = customTitle.findViewById(AppResources.id.dialogTitleText);
        ImageView titleIcon = customTitle.findViewById(AppResources.id.dialogTitleIcon);

        // Set title and icon
        titleText.setText(AppResources.string.text_currency_search);
        titleText.setTextColor(mainColor);
        titleIcon.setImageResource(AppResources.drawable.ic_search_48px);
        titleIcon.setColorFilter(mainColor, PorterDuff.Mode.SRC_IN);

        // Set custom title to the AlertDialog
        alert.setCustomTitle(customTitle);

        LayoutInflater inflater1 = LayoutInflater.from(requireActivity());
        View search_popup = inflater1.inflate(AppResources.layout.dialog_search_popup, null);
        alert.setView(search_popup);

        voiceSupportedEditText = search_popup.findViewById(AppResources.id.editTextSearch);
        voiceSupportedEditText.setHintTextColor(lighterMainColor);
        ListView listViewResult = search_popup.findViewById(AppResources.id.listViewResult);
        ImageButton buttonVoice = search_popup.findViewById(AppResources.id.buttonVoice);//add voice recognition
        ImageButton buttonClear = search_popup.findViewById(AppResources.id.buttonClear);
        ImageButton buttonSearch = search_popup.findViewById(AppResources.id.buttonSearch);
        buttonVoice.setBackgroundColor(mainColor);
        buttonClear.setBackgroundColor(mainColor);
        buttonSearch.setBackgroundColor(mainColor);

        // ------------------------------------------------- ADAPTER START
        final ArrayList<CountryItem> originalList = new ArrayList<>();
        // Built from the three parallel currency arrays, so index i of each must describe the same
        // currency.
        for (int i=0; i < CurrencyConverterDB.currency_code.length; i++) {
            String name = CurrencyConverterDB.currency_name[i];     // 예: "United States Dollar"
            String code = CurrencyConverterDB.currency_code[i];     // 예: "USD"
            int flag = CurrencyConverterDB.currency_icon[i];    // 예: R.drawable.flag_us
            originalList.add(new CountryItem(name, code, flag));
        }

        // 현재 표시 항목 (검색 필터링된 항목)
        final ArrayList<CountryItem> filteredList = new ArrayList<>(originalList);

        final CustomAlertAdapter arrayAdapter = new CustomAlertAdapter (requireActivity(), filteredList);
        //---------------------------------------------------ADAPTER END

        // Apply the custom adapter to the list view.
        listViewResult.setAdapter(arrayAdapter);

        // Set your item click listener for the list view
        listViewResult.setOnItemClickListener((parent, view, position, id) -> {
            try {
                if (myalertDialog != null) {
                    myalertDialog.dismiss();				// alert 팝업 창 닫기
                }
                CountryItem selectedItem = filteredList.get(position);
                Logger.d(LOG_TAG1, LOG_TAG2,"onItemClick() " + position + "|" + selectedItem.code + " - " + selectedItem.name);
                String strCurrencyCode = selectedItem.code;
                Logger.d(LOG_TAG1, LOG_TAG2,"onItemClick() strCurrencyCode : " + strCurrencyCode);
                // Moving the spinner fires the selection listener, which saves the code and
                // reloads the profile.
                mSpinner[mCh].setSelection(m_DB.GetCurrencyPosition(strCurrencyCode));
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
        });


        //add Voice Recognition button - START
        buttonVoice.setOnClickListener(v -> {
            Logger.d(LOG_TAG1, LOG_TAG2,"VoiceRecognition.setOnClickListener()");
            try {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                // Asks the recognizer for up to 15 English candidates; only the first one is used,
                // in startActivityResult.
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
                // Specify how many results you want
                intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 15); // 결과 목록 확장
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(AppResources.string.text_search_voice));
                // Launch the Intent using the ActivityResultLauncher 설정
                startActivityResult.launch(intent);
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
        });

        buttonSearch.setOnClickListener(v -> {
            String input = "";
            Logger.d(LOG_TAG1, LOG_TAG2,"buttonSearch.setOnClickListener()");
            try {
                // Matches the same way as the text watcher, so pressing search gives the same list
                // and also hides the keyboard.
                input = voiceSupportedEditText.getText().toString().trim();    // 입력한 텍스트 변수 저장
                filteredList.clear();
                for (CountryItem item : originalList) {

                    String enteredText = item.code + " - " + item.name;     // code와 name을 포함한 문자열
                    // Case-insensitive substring test on "CODE - name", so "eur" matches "EUR -
                    // Euro"; an empty input matches every item.
                    if (enteredText.toLowerCase().contains(input.toLowerCase())) {
                        filteredList.add(item);
                    }
                }
                arrayAdapter.setHighlightKeyword(input); // 검색 키워드 설정
                // Hide keyboard Start
                InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(voiceSupportedEditText.getWindowToken(), 0);
                }
                // Hide keyboard End
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
        });

        // searchClear Start button
        buttonClear.setOnClickListener(v -> {
            Logger.d(LOG_TAG1, LOG_TAG2,"SearchClear.setOnClickListener()");
            try {
                // Emptying the text fires the watcher, which then restores the full list.
                voiceSupportedEditText.setText("");
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
        });
        // searchClear button end

        voiceSupportedEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every change, including voice inserts and the clear button, by
                // rebuilding filteredList from originalList.
                String input = s.toString().trim();  // 앞뒤 공백 제거

                // 필터링된 목록에 필터링 된 값 넣기
                filteredList.clear();
                for (CountryItem item : originalList) {
                    String enteredText = item.code + " - " + item.name;     // code와 name을 포함한 문자열
                    if (enteredText.toLowerCase().contains(input.toLowerCase())) {
                        filteredList.add(item);
                    }
                }
                // Sets the typed text as the keyword the adapter highlights in the filtered rows.
                arrayAdapter.setHighlightKeyword(input);   // 검색 키워드 설정
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        alert.setNegativeButton(android.R.string.cancel, (dialog, whichButton) -> dialog.dismiss());
        // 취소 버튼 클릭시 dialog 닫기 Click OK to dismiss

        // AlertDialog를 보여주도록 셋팅
        myalertDialog = alert.show();
    }


    /**
     * Registered as a field initializer, so it exists before the fragment is created, which
     * registerForActivityResult requires.
     */
    final ActivityResultLauncher<Intent> startActivityResult = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // A cancelled or failed recognition is ignored; the text field keeps its text.
                if (result.getResultCode() ==  Activity.RESULT_OK) {
                try {
                    Intent data = result.getData();
                    if (data != null) {
                        Logger.d(LOG_TAG1, LOG_TAG2,"ActivityResultLauncher "+ data.getStringExtra("result") );

                        ArrayList voiceResults = data
                                .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        // voiceResults = null 이거나 비어 있으면 종료
                        if (voiceResults == null || voiceResults.isEmpty() || voiceResults.get(0) == null) {
                            Logger.w(LOG_TAG1, LOG_TAG2, "No voice input result.");
                            return;
                        }

                        int cursorPosition = voiceSupportedEditText.getSelectionStart(); // 입력창 커서 시작 위치
                        Logger.d(LOG_TAG1, LOG_TAG2,"onActivityResult() cursorPosition :" + cursorPosition);

                        String text = voiceSupportedEditText.getText().toString();
                        int textLength = text.length();
                        Logger.d(LOG_TAG1, LOG_TAG2,"onActivityResult() text length :" + textLength);

                        // Splits the text at the cursor so the spoken text is inserted there
                        // instead of replacing the field.
                        String str1 = text.substring(0, cursorPosition);
                        String str2 = text.substring(cursorPosition, textLength);
                        Logger.d(LOG_TAG1, LOG_TAG2,"onActivityResult() str1 : " + str1 +" - str2 : " + str2);

                        // 음성 인식 결과 텍스트를 커서 위치에 끼워 넣는다.
                        String voiceInput = (String) voiceResults.get(0);
                        Logger.d(LOG_TAG1, LOG_TAG2,"onActivityResult() voiceInput :" + voiceInput);

                        int voiceInputLength = voiceInput.length();
                        Logger.d(LOG_TAG1, LOG_TAG2,"onActivityResult() voiceInput length :" + voiceInputLength);
                        Logger.d(LOG_TAG1, LOG_TAG2,"onActivityResult() newCursorPosition :" + (cursorPosition+voiceInputLength));
                        // Inserts the first candidate at the cursor, e.g. text "us" with cursor 2
                        // and voice "dollar" gives "usdollar" with the cursor set to 8.
                        String str3 = str1+voiceInput+str2;
                        // setText fires the search watcher, so the list is filtered by the new
                        // text at once.
                        voiceSupportedEditText.setText(str3);
                        voiceSupportedEditText.setSelection(cursorPosition+voiceInputLength);
                    } else {
                        Logger.w(LOG_TAG1, LOG_TAG2, "ActivityResultLauncher intent is null!");
                    }
                } catch (Exception e) {
                    Logger.e(LOG_TAG1, LOG_TAG2, e);
                }
                }
            }
        }
    );



}
