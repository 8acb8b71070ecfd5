/*
 * Shows a tips screen whose content comes entirely from its layout, with a close link and a banner
 * ad. onCreate wires the close link and the back gesture to finish and logs the consent state.
 * onStart lazily creates AdmobBannerManager from a view post and shows or hides the ad container,
 * and pause, resume and destroy are forwarded to the manager only once it exists.
 */
package com.tordaro.SmartAllCurrencyConverter.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.tordaro.SmartAllCurrencyConverter.AppResources.id;
import com.tordaro.SmartAllCurrencyConverter.AppResources.layout;
import com.tordaro.SmartAllCurrencyConverter.utils.AdmobBannerManager;
import com.tordaro.SmartAllCurrencyConverter.utils.FirebaseAnalyticsManager;
import com.tordaro.SmartAllCurrencyConverter.utils.GoogleMobileAdsConsentManager;
import com.tordaro.SmartAllCurrencyConverter.utils.Logger;

public class WorldTipsInfoActivity extends AppCompatActivity
		implements View.OnClickListener {

	/**
	 * The log tag and the analytics screen name use GlobalTipInfoActivity, not the class name, so
	 * filters must search for that string.
	 */
	private static final String LOG_TAG1 = "GlobalTipInfoActivity";
	private static final String LOG_TAG2 = "ACC";

	LinearLayout linearLinkClose;

	private FrameLayout adContainerView;
	private AdmobBannerManager bannerAdManager;
	private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;


	@Override
	public void onClick(View view) {
		if (view.getId() == id.linearLinkClose) {
            finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.d(LOG_TAG1, LOG_TAG2, "onCreate");
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because requesting a window feature after the content
		// is set throws.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView(layout.activity_world_tips_info);

		linearLinkClose = findViewById(id.linearLinkClose);
		linearLinkClose.setOnClickListener(this);

		// Enabled from construction and bound to this activity's lifecycle, so back finishes the
		// screen.
		OnBackPressedCallback callback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				finish();
			}
		};
		getOnBackPressedDispatcher().addCallback(this, callback);


		googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(getApplicationContext());
		Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:isGDPR()->"
				+ googleMobileAdsConsentManager.isGDPR(getApplicationContext()));
		Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:canRequestAds()->"
				+ googleMobileAdsConsentManager.canRequestAds());
		Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:isPrivacyOptionsRequired()->"
				+ googleMobileAdsConsentManager.isPrivacyOptionsRequired());

	}

	@Override
	protected void onDestroy() {
		Logger.d(LOG_TAG1, LOG_TAG2, "onDestroy()");

		// Still null if the activity is destroyed before the runnable posted in onStart has run.
		if (bannerAdManager != null) {
			bannerAdManager.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.d(LOG_TAG1, LOG_TAG2, "onPause()");

		// Null until the runnable posted from onStart has run, so the first pause may have nothing
		// to forward.
		if (bannerAdManager != null) {
			bannerAdManager.pause();
		}
	}

	@Override
	protected void onResume() {
		Logger.d(LOG_TAG1, LOG_TAG2, "onResume()");
		super.onResume();

		FirebaseAnalyticsManager.getInstance(this).logScreenView(
				"ACC_GlobalTipInfoActivity", "ACC_GlobalTipInfoActivity");

		if (bannerAdManager != null) {
			bannerAdManager.resume();
		}
	}

	@Override
	protected void onStart() {
		Logger.d(LOG_TAG1, LOG_TAG2, "onStart()");
		super.onStart();

		// Looked up again on every start, since onStart repeats after each return from the stopped
		// state.
		adContainerView = findViewById(id.ad_view_container);
		// 광고 로드 코드 실행 (비동기적으로 실행)
		adContainerView.post(() -> {
			// Built on the first start and reused on later ones.
			if (bannerAdManager == null) {
				bannerAdManager = new AdmobBannerManager(
						this,
						adContainerView,
						"ca-app-pub-0000000000000000/0000000000");
			}

			// Checked again on each start, so visibility follows the current result of
			// isAdFreePurchased, not the first one.
			if (!bannerAdManager.isAdFreePurchased()) {
				adContainerView.setVisibility(View.VISIBLE);
				bannerAdManager.showBannerIfAllowed();

				try {
					Logger.d(LOG_TAG1, LOG_TAG2, "UMP SDK:isGDPR() -> " + googleMobileAdsConsentManager.isGDPR(this));
					Logger.d(LOG_TAG1, LOG_TAG2, "UMP SDK:canRequestAds() -> " + googleMobileAdsConsentManager.canRequestAds());
					Logger.d(LOG_TAG1, LOG_TAG2, "UMP SDK:isPrivacyOptionsRequired() -> " + googleMobileAdsConsentManager.isPrivacyOptionsRequired());
				} catch (Exception e) {
					Logger.e(LOG_TAG1, LOG_TAG2, "UMP Consent 정보 확인 중 오류", e);
				}

			} else {
				// GONE rather than INVISIBLE, so the empty container takes no layout space.
				adContainerView.setVisibility(View.GONE);
				Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: 광고 제거 인앱 결제 상태 - 광고 숨김 처리");
			}
		});
	}

	@Override
	protected void onStop() {
		Logger.d(LOG_TAG1, LOG_TAG2, "onStop()");
		super.onStop();
	}

}
