/*
 * Wires a read-only screen into the lifecycle: onCreate fills the list from the static currency
 * tables and gives two ways out, the close link and the back gesture, both of which only call
 * finish. onStart defers the banner setup with a post and creates the banner manager once per
 * instance, while onPause, onResume and onDestroy forward to that manager only when it already
 * exists.
 */
package com.tordaro.SmartAllCurrencyConverter.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.tordaro.SmartAllCurrencyConverter.AppResources.id;
import com.tordaro.SmartAllCurrencyConverter.AppResources.layout;
import com.tordaro.SmartAllCurrencyConverter.adapters.SpinnerListAdapter;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyConverterDB;
import com.tordaro.SmartAllCurrencyConverter.utils.AdmobBannerManager;
import com.tordaro.SmartAllCurrencyConverter.utils.FirebaseAnalyticsManager;
import com.tordaro.SmartAllCurrencyConverter.utils.Logger;

/**
 * Supported currencies screen: flag, code and name of every currency in CurrencyConverterDB's
 * tables, with a close link and a bottom banner ad that is hidden after an ad-free purchase.
 */
public class CurrencySupportInfoActivity extends AppCompatActivity
		implements View.OnClickListener {

	private static final String LOG_TAG1 = "CurrencySupportInfoActivity";
	private static final String LOG_TAG2 = "ACC";

	LinearLayout linearLinkClose;

	private FrameLayout adContainerView;
	/**
	 * Null until the block posted in onStart has run; every lifecycle method checks it first,
	 * because pause, resume or destroy can reach this class before that block.
	 */
	private AdmobBannerManager bannerAdManager;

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

		// Window features must be requested before setContentView; requested afterwards, this call
		// would throw.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView(layout.activity_currency_support_info);

		linearLinkClose = findViewById(id.linearLinkClose);
		linearLinkClose.setOnClickListener(this);

		// Enabled from the start (true), so the back gesture closes the screen exactly as the
		// close link does.
		OnBackPressedCallback callback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				finish();
			}
		};
		getOnBackPressedDispatcher().addCallback(this, callback);

		// "STATIC" keeps the row colours of the layout (only "DYNAMIC" recolours by calculator theme).
		ListView listView = findViewById(android.R.id.list);
		listView.setAdapter(new SpinnerListAdapter(this, "STATIC", CurrencyConverterDB.currency_name,
				CurrencyConverterDB.currency_icon, CurrencyConverterDB.currency_code));
	}

	@Override
	protected void onDestroy() {
		Logger.d(LOG_TAG1, LOG_TAG2, "onDestroy()");

		if (bannerAdManager != null) {
			bannerAdManager.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.d(LOG_TAG1, LOG_TAG2, "onPause()");

		if (bannerAdManager != null) {
			bannerAdManager.pause();
		}
	}

	@Override
	protected void onResume() {
		Logger.d(LOG_TAG1, LOG_TAG2, "onResume()");
		super.onResume();

		// Runs on every resume, so each return to the screen is reported as another view.
		FirebaseAnalyticsManager.getInstance(this).logScreenView(
				"ACC_CurrencySupportInfoActivity", "ACC_CurrencySupportInfoActivity");

		if (bannerAdManager != null) {
			bannerAdManager.resume();
		}
	}

	@Override
	protected void onStart() {
		Logger.d(LOG_TAG1, LOG_TAG2, "onStart()");
		super.onStart();

		adContainerView = findViewById(id.ad_view_container);
		adContainerView.post(() -> {
			// onStart runs on each return to the screen; the null check keeps a single manager,
			// while the purchase check below is repeated every time, so an ad-free purchase made
			// elsewhere hides the container on the next start.
			if (bannerAdManager == null) {
				bannerAdManager = new AdmobBannerManager(
						this,
						adContainerView,
						"ca-app-pub-0000000000000000/0000000000");
			}

			if (!bannerAdManager.isAdFreePurchased()) {
				adContainerView.setVisibility(View.VISIBLE);
				bannerAdManager.showBannerIfAllowed();
			} else {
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
