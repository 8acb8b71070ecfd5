package com.tordaro.SmartAllCurrencyConverter.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.tordaro.SmartAllCurrencyConverter.AppResources;
import com.tordaro.SmartAllCurrencyConverter.utils.AdmobBannerManager;
import com.tordaro.SmartAllCurrencyConverter.utils.FirebaseAnalyticsManager;
import com.tordaro.SmartAllCurrencyConverter.utils.GoogleMobileAdsConsentManager;
import com.tordaro.SmartAllCurrencyConverter.utils.Logger;

/**
 * Activity to display WorldBank Currency Information
 * 
 */
public class WorldBankInfoActivity extends AppCompatActivity implements View.OnClickListener {
    
	private static final String LOG_TAG1 = "WorldBankInfoActivity";
	private static final String LOG_TAG2 = "ACC";
	LinearLayout linearLinkClose;
	
	private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
	private FrameLayout adContainerView;
	/** AdMob 배너 광고를 관리하는 인스턴스 */
    private AdmobBannerManager bannerAdManager;
	
	@Override
	public void onClick(View view) 
	{
		int id = view.getId();
		
		if (id == AppResources.id.linearLinkClose)
		{
			finish();
		}
	}
    
    /**
     * Called when the activity is first created. Responsible for initializing
     * the UI.
     */
     @Override
     public void onCreate(Bundle savedInstanceState) {
       
     	Logger.d(LOG_TAG1, LOG_TAG2, "onCreate");
     	
         super.onCreate(savedInstanceState);
           
         // Removes Title bar from view
         requestWindowFeature(Window.FEATURE_NO_TITLE);
         
         setContentView(AppResources.layout.activity_world_bank_info);

         linearLinkClose = findViewById(AppResources.id.linearLinkClose);
         linearLinkClose.setOnClickListener(this);

		// Enabled from the start, so Back always closes this screen. Registering with this
		// lifecycle owner removes the callback when the activity is destroyed.
		OnBackPressedCallback callback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				finish();
			}
		};

		getOnBackPressedDispatcher().addCallback(this, callback);

        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(this.getApplicationContext());

		/**
		 * GDPR: EEA 국가 사용자인지 여부
		 */
		Logger.d(LOG_TAG1, LOG_TAG2,
				"onCreate() " + "ADS UMP SDK:" + "isGDPR()->"+ googleMobileAdsConsentManager.isGDPR(this.getApplicationContext()));

		/**
		 * Ad Request가 가능한지 여부
		 */
		Logger.d(LOG_TAG1, LOG_TAG2,
				"onCreate() " + "ADS UMP SDK:" + "canRequestAds()->"+ googleMobileAdsConsentManager.canRequestAds());

		/**
		 * Privacy Options 양식 제출이 필요한지 여부
		 */
		Logger.d(LOG_TAG1, LOG_TAG2,
				"onCreate() " + "ADS UMP SDK:" + "isPrivacyOptionsRequired()->"+ googleMobileAdsConsentManager.isPrivacyOptionsRequired());
     } // End of onCreate
    
	@Override
	protected void onDestroy() {
		Logger.d(LOG_TAG1, LOG_TAG2, "onDestroy()");
		// The banner is created only inside the runnable posted from onStart. onPause, onResume or
		// onDestroy can run before that, so every use checks for null.
		if (bannerAdManager!=null) {
			bannerAdManager.destroy();
		}
		// The banner is released before the activity is torn down.
		super.onDestroy();	
	} // End of onDestroy

	@Override
	protected void onPause() {
		super.onPause();
		// Activity가 일시 중지 상태로 전환될 때 배너 광고 실행 일시정지
		Logger.d(LOG_TAG1, LOG_TAG2, "onPause()");
		if (bannerAdManager != null) {
			bannerAdManager.pause();
		}
	}

	@Override
	protected void onResume() {
		
		Logger.d(LOG_TAG1, LOG_TAG2, "onResume()");
		
		super.onResume();	

		FirebaseAnalyticsManager firebaseAnalyticsManager = FirebaseAnalyticsManager.getInstance(this);
		firebaseAnalyticsManager.logScreenView("ACC_WorldBankInfoActivity", "ACC_WorldBankInfoActivity");
		// Activity가 다시 재개될 때 배너 광고 실행 재시작
		if (bannerAdManager != null) {
			bannerAdManager.resume();
		}
	}
	
	@Override
	protected void onStart() 
	{
		Logger.d(LOG_TAG1, LOG_TAG2, "onStart()");
		
		super.onStart();
		
		// AdMob 광고 표시 영역 설정
        // 동적으로 생성되는 배너 광고를 위해 'ad_view_container' FrameLayout을 가져옵니다.
        adContainerView = findViewById(AppResources.id.ad_view_container);

        // AdMob 배너 광고 초기화 및 동적 표시 - 레이아웃이 준비된 후 실행
        adContainerView.post(
            () -> {

				// BannerManager가 초기화되어 있는지 확인
				if (bannerAdManager == null) {

					// Created at most once. onStart queues a new post on every restart, but this
					// check keeps the same manager, which is later released in onDestroy.
					bannerAdManager = new AdmobBannerManager(this, adContainerView,
							"ca-app-pub-0000000000000000/0000000000");
				}
				// 광고 제거 인앱결제가 되었다면 광고 보여주지 않음
				if (bannerAdManager.isAdFreePurchased()) {
					// 광고 숨김 표시
					adContainerView.setVisibility(View.GONE);
					Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: 광고 제거 인앱 결제 상태 - 광고 숨김 처리");
					return;
				}
				// 광고 표시
				adContainerView.setVisibility(View.VISIBLE);
				bannerAdManager.showBannerIfAllowed();
				
				// Keeps a consent-query exception inside this posted runnable, where it would
				// otherwise escape on the main thread.
				try {
					// GDPR: EEA 국가 사용자인지 여부
					Logger.d(LOG_TAG1, LOG_TAG2,
						"UMP SDK:" + "isGDPR() -> " + googleMobileAdsConsentManager.isGDPR(this));
					
					// UMP 구글 광고 동의 양식에 대해 광고 로드 가능 상태 여부
					Logger.d(LOG_TAG1, LOG_TAG2,
						"UMP SDK:" + "canRequestAds() -> "+ googleMobileAdsConsentManager.canRequestAds());

					// Privacy Options 양식 제출이 필요한지 여부
					Logger.d(LOG_TAG1, LOG_TAG2,
						"UMP SDK:" + "isPrivacyOptionsRequired() -> "+ googleMobileAdsConsentManager.isPrivacyOptionsRequired());

				} catch (Exception e) {
					Logger.e(LOG_TAG1, LOG_TAG2, "UMP Consent 정보 확인 중 오류", e);
				}
			}
        ); // End of adContainerView.post
        //-- End of AdMob Dynamic Banner View --//
	}
	
	@Override
	protected void onStop() {
		
		Logger.d(LOG_TAG1, LOG_TAG2, "onStop()");
		
		super.onStop();	
	}
}
