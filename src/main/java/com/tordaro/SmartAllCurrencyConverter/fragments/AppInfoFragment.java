package com.tordaro.SmartAllCurrencyConverter.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.preference.PreferenceManager;

import com.tordaro.SmartAllCurrencyConverter.MainActivity;
import com.tordaro.SmartAllCurrencyConverter.R;
import com.tordaro.SmartAllCurrencyConverter.activities.CurrencySupportInfoActivity;
import com.tordaro.SmartAllCurrencyConverter.activities.InAppPurchaseActivity;
import com.tordaro.SmartAllCurrencyConverter.activities.WorldBankInfoActivity;
import com.tordaro.SmartAllCurrencyConverter.activities.WorldCapitalsInfoActivity;
import com.tordaro.SmartAllCurrencyConverter.activities.WorldTipsInfoActivity;
import com.tordaro.SmartAllCurrencyConverter.utils.AdmobBannerManager;
import com.tordaro.SmartAllCurrencyConverter.utils.CommonUtils;
import com.tordaro.SmartAllCurrencyConverter.utils.FirebaseAnalyticsManager;
import com.tordaro.SmartAllCurrencyConverter.utils.GoogleMobileAdsConsentManager;
import com.tordaro.SmartAllCurrencyConverter.utils.Logger;
import com.tordaro.SmartAllCurrencyConverter.utils.SmartAppsUtils;

import java.util.Locale;

/**
 * One shared onClick handles the update button, the text links and the four info buttons.
 */
public class AppInfoFragment extends Fragment implements View.OnClickListener {
    private static final String LOG_TAG1 = "AppInfoFragment";
    private static final String LOG_TAG2 = "ACC";
    /**
     * Item ids passed to menu.add and matched again in onMenuItemSelected.
     */
    private static final int MENU_RECOMMEND = 1008;
    private static final int MENU_REMOVE_ADS = 11002; //광고 제거
    private static final int MENU_CURRENCY_SUPPORT_INFO = 1121;

	private FrameLayout adContainerView;
    
    /**
     * Null until the posted block in onViewCreated runs, and null again after onDestroyView, so
     * every lifecycle method checks it before use.
     */
    private AdmobBannerManager bannerAdManager;
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

	/**
	 * Set in onCreateView and read by the menu provider's onCreateMenu, which is registered later
	 * in onViewCreated.
	 */
	SharedPreferences prefsDefault; //환경설저저장 Preferences사용자 기본 설정용
    
    public AppInfoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate()");
        super.onCreate(savedInstanceState);

        // Admob 광고 설정
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(requireActivity());
        // These consent checks are only logged here; the ad decision itself is made in the posted
        // block in onViewCreated.
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:isGDPR()->" + googleMobileAdsConsentManager.isGDPR(requireActivity()));
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:canRequestAds()->" + googleMobileAdsConsentManager.canRequestAds());
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:isPrivacyOptionsRequired()->" + googleMobileAdsConsentManager.isPrivacyOptionsRequired());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreateView()");

		// Loaded before the menu is registered, so onCreateMenu never sees this field null.
		prefsDefault = PreferenceManager.getDefaultSharedPreferences(requireActivity()); 
		View v = inflater.inflate(R.layout.fragment_app_info, container, false);
        return v;
    }

    @Override
    public void onDestroy() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onDestroy()");
        // onDestroyView normally runs first and clears the field, so this branch only acts if a
        // manager still exists at that point.
        if (bannerAdManager != null) {
            bannerAdManager.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onDestroyView()");
        if (bannerAdManager != null) {
            bannerAdManager.destroy();
            // Clearing the field makes the posted block in onViewCreated build a new manager bound
            // to the new view's container.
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
    public void onPause() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onPause()");
        // Pausing here is paired with the resume call at the end of onResume.
        if (bannerAdManager != null) {
            bannerAdManager.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onResume()");
        super.onResume();


        // 메뉴 선택 처리 //
        ((MainActivity) requireActivity()).setDrawerMenuChecked(R.id.left_main_menu_21);

        // Runs on every resume, so coming back from any activity started here logs another screen
        // view.
        FirebaseAnalyticsManager firebaseAnalyticsManager = FirebaseAnalyticsManager.getInstance(requireContext());
        firebaseAnalyticsManager.logScreenView("ACC_AppInfoFragment", "ACC_AppInfoFragment");

        // A failed cast or title call is logged and swallowed, so the rest of onResume still wires
        // the screen.
        try {
            // Action Bar 설정 //
            ((MainActivity) requireActivity()).setActionBarTitleNum(6); // 각각의 페이지별 타이틀 설정
            ((MainActivity) requireActivity()).setActionBarSubTitleClear();
        } catch(Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

        // UI 컨트롤
        Button buttonUpdate = (Button) requireView().findViewById(R.id.buttonUpdate);
        // This runs on every resume. setOnClickListener replaces the earlier listener, so repeated
        // resumes do not stack handlers.
        buttonUpdate.setOnClickListener(this);

        // 내용 정렬
        TextView Text01 = (TextView) requireView().findViewById(R.id.Text03); //버전정보
        // Variable names are offset from the view ids: Text01 holds R.id.Text03, Text02 holds
        // Text05 and Text03 holds Text07. onClick matches by id, so it checks Text05 and Text07.
        TextView Text02 = (TextView) requireView().findViewById(R.id.Text05); //개발자 홈페이지
        TextView Text03 = (TextView) requireView().findViewById(R.id.Text07); //개발자 이메일 정보
        Text02.setText(Html.fromHtml("EXAMPLEDEV", HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Colors are ARGB ints; the leading FF byte makes the text fully opaque.
        Text02.setTextColor(0xFF58A4E9);	// http링크정보
        Text03.setOnClickListener(this);
        // The address is underlined like a link; tapping it reaches the Text07 branch in onClick,
        // which builds an email.
        Text03.setText(Html.fromHtml("<u>" + this.getString(R.string.text_info_value_email) + "</u>", HtmlCompat.FROM_HTML_MODE_LEGACY)); // 개발자 이메일 정보
        Text03.setTextColor(0xFF58A4E9);

        // version정보
        String _version = "1.0";
        // If the package lookup throws NameNotFoundException, the screen shows the default "1.0".
        try {
            PackageManager packageManager = requireActivity().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(requireActivity().getPackageName(), 0);
            _version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(LOG_TAG1,LOG_TAG2, e);
        }
        Text01.setText(_version); // 버전정보
        Text01.setTextColor(0xFF58A4E9); // 버전정보 색상

        // TextCopyright 클릭 이벤트
        TextView TextCopyrightTextView = (TextView) requireView().findViewById(R.id.TextCopyright);
        TextCopyrightTextView.setOnClickListener(this);
        // TextCopyright 텍스트 설정
        TextCopyrightTextView.setText(Html.fromHtml("<u>" + this.getString(R.string.text_info_value_copyright) + "</u>", HtmlCompat.FROM_HTML_MODE_LEGACY));
        
        // TextPrivacyPolicy 클릭 이벤트
		TextView TextPrivacyPolicy = (TextView) requireView().findViewById(R.id.TextPrivacyPolicy);
		// Tapping this opens the privacy link through the TextPrivacyPolicy branch in onClick.
		TextPrivacyPolicy.setOnClickListener(this);
		// TextPrivacyPolicy 텍스트 설정
		TextPrivacyPolicy.setText(Html.fromHtml("<u>" + this.getString(R.string.text_info_value_privacy) + "</u>", HtmlCompat.FROM_HTML_MODE_LEGACY));

        // 추가 버튼들 클릭 이벤트 연결
        Button buttonCurrencyInfo = (Button) requireView().findViewById(R.id.buttonCurrencyInfo);
        Button buttonTipsInfo = (Button) requireView().findViewById(R.id.buttonTipsInfo);
        Button buttonCityInfo = (Button) requireView().findViewById(R.id.buttonCityInfo);
        Button buttonBankInfo = (Button) requireView().findViewById(R.id.buttonBankInfo);

        // Each of these buttons starts its own activity in onClick.
        buttonCurrencyInfo.setOnClickListener(this);
        buttonTipsInfo.setOnClickListener(this);
        buttonCityInfo.setOnClickListener(this);
        buttonBankInfo.setOnClickListener(this);

        // On the first resume this is usually still null, because the manager is created later in
        // a posted runnable.
        if(bannerAdManager != null) {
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

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);

        setupMenu(); // 메뉴 설정

        // Kept in a field so the posted block below can use it.
        adContainerView = requireView().findViewById(R.id.ad_view_container);

        // post queues the block to run after the current view setup returns, rather than inline in
        // onViewCreated.
        adContainerView.post(() -> {
            // The manager is bound to this view's container. It is destroyed in onDestroyView and
            // created again here for each new view.
            if (bannerAdManager == null) {
                // Built only when no manager exists, so a second run reuses it. The string is the
                // ad unit id handed to the manager.
                bannerAdManager = new AdmobBannerManager(this, adContainerView, "ca-app-pub-0000000000000000/0000000000");
            }

            // 광고 제거 구매 상태 확인
            if (bannerAdManager.isAdFreePurchased()) {
                // 광고 제거 구매된 상태: 광고 숨김
                adContainerView.setVisibility(View.GONE);
                Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: 광고 제거 인앱 결제 상태 - 광고 숨김 처리");
            } else {
                // 광고 제거가 구매되지 않았을 때 - 광고 표시
                adContainerView.setVisibility(View.VISIBLE);
                // 광고 로딩
                bannerAdManager.showBannerIfAllowed();

                // requireContext throws once the fragment is detached, which can happen before a
                // posted block runs. The catch keeps that from escaping the runnable.
                try {
                    Logger.d(LOG_TAG1, LOG_TAG2,  "UMP SDK:isGDPR() -> " + googleMobileAdsConsentManager.isGDPR(requireContext()));
                    Logger.d(LOG_TAG1, LOG_TAG2,  "UMP SDK:canRequestAds() -> " + googleMobileAdsConsentManager.canRequestAds());
                    Logger.d(LOG_TAG1, LOG_TAG2,  "UMP SDK:isPrivacyOptionsRequired() -> " + googleMobileAdsConsentManager.isPrivacyOptionsRequired());
                } catch (Exception e) {
                    Logger.e(LOG_TAG1, LOG_TAG2, "UMP Consent 정보 확인 중 오류", e);
                }
            }
        });
    }

    private void setupMenu() {
        MenuProvider menuProvider = new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                // Empties the menu before this provider adds its items, so each rebuild starts
                // from nothing.
                menu.clear();

                menu.add(0, MENU_RECOMMEND, 0, CommonUtils.stringFirstUpper(getString(R.string.text_recommend)));

                // 광고 제거 아이템 : 구글결제 - 인앱 결제 처리 아닐때 만 //
                String inAppAdsfreePurchaseState = prefsDefault.getString("IN_APP_ADSFREE_PURCHASE_STATE", "NULL"); // 광고 제거 옵션 구매 여부 확인
                // A missing key yields "NULL", which counts as not purchased.
                Logger.d(LOG_TAG1,LOG_TAG2, "IN-APP-BILLING: - inAppAdsfreePurchaseState : " + inAppAdsfreePurchaseState);

                // 광고 제거 옵션 구매 여부 확인 - 구매하기
                if(inAppAdsfreePurchaseState.equals("0") == false) {
                    menu.add(0, MENU_REMOVE_ADS, 0, CommonUtils.stringFirstUpper(getString(R.string.text_menu_remove_ads)));
                }


            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Returning true marks the item handled; false lets other menu handlers receive
                // ids this provider does not own.
                switch (menuItem.getItemId()) {
                    case MENU_REMOVE_ADS: // 광고 제거
                        // InAppPurchaseActivity 호출
                        Intent intent1 = new Intent(requireActivity(), InAppPurchaseActivity.class);
                        startActivity(intent1);
                        return true;
                    case MENU_RECOMMEND: // 추천 앱 링크
                        SmartAppsUtils.linkAppShare(requireActivity());
                        return true;
                    default:
                        break;
                }
                return false;
            }
        };

        // 메뉴 제공자 등록
        requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }

    @Override
    public void onClick(View v) {
        // Each branch returns after handling its id; an id that matches no branch does nothing.
        int id = v.getId();
        if (id == R.id.TextCopyright) { // 저작권 정보
            return;
        }

        if (id == R.id.TextPrivacyPolicy) { // 개인정보보호 정책
            try {
                // The catch covers the case where no installed app handles the view intent, so the
                // click is logged instead of throwing.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.text_privacy_link))));
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }

            return;
        }

        if (id == R.id.buttonUpdate) {
            // 버전 업데이트
            SmartAppsUtils.linkCheckForUpdates(requireContext());
            return;
        }

        if (id == R.id.Text05) { // 개발자 홈페이지
            // The homepage text has no action; this branch just stops dispatch.
            return;
        }

        if (id == R.id.Text07) { // 개발자 이메일, email 주소 insert
            // 이메일 보내기 //
            try {
                // Only the language code of this locale is used, in the email body.
                Locale curLocale = CommonUtils.getCurrentLocale();

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                // EXTRA_EMAIL takes an array of recipients; here there is a single address.
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.text_info_value_email)});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // The body opens with blank lines for the user to write in, followed by a device
                // summary such as "(maker, model, en, SDK 34)".
                emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n(" + Build.MANUFACTURER + ", " + Build.MODEL + ", " + curLocale.getLanguage() + ", SDK " + Build.VERSION.SDK_INT + ") \n");
                startActivity(emailIntent);
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }

            return;
        }

        // 새 버튼들 클릭 처리
        if (id == R.id.buttonCurrencyInfo) {  // 환율 제공 정보
            startActivity(new Intent(requireActivity(), CurrencySupportInfoActivity.class));
            return;
        }

        if (id == R.id.buttonTipsInfo) {  // 세계 여행 팁
            startActivity(new Intent(requireActivity(), WorldTipsInfoActivity.class));
            return;
        }

        if (id == R.id.buttonCityInfo) {  // 세계 수도와 도시
            startActivity(new Intent(requireActivity(), WorldCapitalsInfoActivity.class));
            return;
        }

        if (id == R.id.buttonBankInfo) {  // 세계 은행 정보
            startActivity(new Intent(requireActivity(), WorldBankInfoActivity.class));
            return;
        }
    }
}
