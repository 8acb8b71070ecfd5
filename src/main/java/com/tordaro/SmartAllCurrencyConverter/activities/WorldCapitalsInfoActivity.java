/*
 * Shows a scrolling list of countries with their capitals, time zone IDs and flag emoji, keeps a
 * per-row current time ticking once a second, and hosts a banner ad. onCreate fills
 * countryDataList, hands it to CountryAdapter and starts updateTimeRunnable on handler. Each tick
 * changes every CountryData in place, tells the adapter to rebind, and reposts itself until
 * onDestroy removes it. The banner manager is created lazily from a view post in onStart, and
 * pause, resume and destroy are forwarded to it only once it exists. Both the close link and the
 * back gesture just finish the activity.
 */
package com.tordaro.SmartAllCurrencyConverter.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaro.SmartAllCurrencyConverter.AppResources.id;
import com.tordaro.SmartAllCurrencyConverter.AppResources.layout;
import com.tordaro.SmartAllCurrencyConverter.classes.CountryAdapter;
import com.tordaro.SmartAllCurrencyConverter.classes.CountryData;
import com.tordaro.SmartAllCurrencyConverter.utils.AdmobBannerManager;
import com.tordaro.SmartAllCurrencyConverter.utils.FirebaseAnalyticsManager;
import com.tordaro.SmartAllCurrencyConverter.utils.GoogleMobileAdsConsentManager;
import com.tordaro.SmartAllCurrencyConverter.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class WorldCapitalsInfoActivity extends AppCompatActivity
		implements View.OnClickListener {

	/**
	 * The log tag and the analytics screen name both use WorldCityInfoActivity rather than the
	 * class name, so log filters and reports must search for that string.
	 */
	private static final String LOG_TAG1 = "WorldCityInfoActivity";
	private static final String LOG_TAG2 = "ACC";

	/**
	 * Package-private, unlike the other view fields; bound in onCreate and used only as the source
	 * of close clicks.
	 */
	LinearLayout linearLinkClose;

	private FrameLayout adContainerView;
	private AdmobBannerManager bannerAdManager;
	private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

	private RecyclerView recyclerView;
	private CountryAdapter adapter;
	/**
	 * Only addCountryData adds to this list, once, from onCreate; after that updateTimeRunnable
	 * changes its elements in place but never its size or order.
	 */
	private List<CountryData> countryDataList = new ArrayList<>();
	/**
	 * Built with no Looper argument, so it binds to the thread that constructs the activity, the
	 * main thread, and the ticking runnable therefore runs where views may be touched.
	 */
	private Handler handler = new Handler();

	@Override
	public void onClick(View view) {
		// Any other view given this listener is ignored; only the close link finishes the screen.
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
		setContentView(layout.activity_world_capitals_info);

		linearLinkClose = findViewById(id.linearLinkClose);
		linearLinkClose.setOnClickListener(this);

		// Enabled from construction, so back finishes this screen; it is registered with this
		// activity as the lifecycle owner, so the dispatcher drops it when the activity is
		// destroyed.
		OnBackPressedCallback callback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				finish();
			}
		};
		getOnBackPressedDispatcher().addCallback(this, callback);


		// The consent values are only logged here; this class makes no ad decision from them.
		googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(getApplicationContext());
		Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:isGDPR()->"
				+ googleMobileAdsConsentManager.isGDPR(getApplicationContext()));
		Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:canRequestAds()->"
				+ googleMobileAdsConsentManager.canRequestAds());
		Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:isPrivacyOptionsRequired()->"
				+ googleMobileAdsConsentManager.isPrivacyOptionsRequired());

		recyclerView = findViewById(id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// Divider 추가
		DividerItemDecoration dividerItemDecoration =
				new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
		recyclerView.addItemDecoration(dividerItemDecoration);

		// Runs before the adapter is built so the adapter is handed a list that is already full.
		addCountryData();

		adapter = new CountryAdapter(this, countryDataList);
		recyclerView.setAdapter(adapter);

		// Posting rather than calling directly makes the first tick run on a later main-loop pass
		// after onCreate returns; adapter is already assigned at this point, which run() relies
		// on.
		handler.post(updateTimeRunnable);
	}

	@Override
	protected void onDestroy() {
		Logger.d(LOG_TAG1, LOG_TAG2, "onDestroy()");

		// Stops the self-reposting loop; otherwise the handler would keep holding the runnable,
		// and through it this activity and its adapter, and keep ticking after destroy.
		handler.removeCallbacks(updateTimeRunnable);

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

		// Null until the runnable posted from onStart has run, so the first pause or resume may
		// have nothing to forward.
		if (bannerAdManager != null) {
			bannerAdManager.pause();
		}
	}

	@Override
	protected void onResume() {
		Logger.d(LOG_TAG1, LOG_TAG2, "onResume()");
		super.onResume();

		FirebaseAnalyticsManager.getInstance(this).logScreenView(
				"ACC_WorldCityInfoActivity", "ACC_WorldCityInfoActivity");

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
			// onStart can run many times per instance, so the manager is built on the first pass
			// and reused after that.
			if (bannerAdManager == null) {
				bannerAdManager = new AdmobBannerManager(
						this,
						adContainerView,
						"ca-app-pub-0000000000000000/0000000000");
			}

			// Checked again on each start, so the container's visibility follows the current
			// result of isAdFreePurchased, not the one from the first start.
			if (!bannerAdManager.isAdFreePurchased()) {
				adContainerView.setVisibility(View.VISIBLE);
				bannerAdManager.showBannerIfAllowed();

				// The catch covers only the consent logging; showBannerIfAllowed above sits
				// outside it.
				try {
					Logger.d(LOG_TAG1, LOG_TAG2, "UMP SDK:isGDPR() -> " + googleMobileAdsConsentManager.isGDPR(this));
					Logger.d(LOG_TAG1, LOG_TAG2, "UMP SDK:canRequestAds() -> " + googleMobileAdsConsentManager.canRequestAds());
					Logger.d(LOG_TAG1, LOG_TAG2, "UMP SDK:isPrivacyOptionsRequired() -> " + googleMobileAdsConsentManager.isPrivacyOptionsRequired());
				} catch (Exception e) {
					Logger.e(LOG_TAG1, LOG_TAG2, "UMP Consent 정보 확인 중 오류", e);
				}

			} else {
				// GONE rather than INVISIBLE, so the empty container takes no space in the layout.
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

	/**
	 * Adds fifty fixed entries in alphabetical order by country name, as country, capital, IANA
	 * time zone ID and flag emoji. Several zone IDs name a city other than the capital, for
	 * example Canberra with Australia/Sydney and Washington D.C. with America/New_York, so
	 * changing a capital does not change its zone. The adds are unconditional, so a second call
	 * would duplicate every row.
	 */
	private void addCountryData() {
		countryDataList.add(new CountryData("Argentina", "Buenos Aires", "America/Argentina/Buenos_Aires", "🇦🇷"));
		countryDataList.add(new CountryData("Australia", "Canberra", "Australia/Sydney", "🇦🇺"));
		countryDataList.add(new CountryData("Austria", "Vienna", "Europe/Vienna", "🇦🇹"));
		countryDataList.add(new CountryData("Bangladesh", "Dhaka", "Asia/Dhaka", "🇧🇩"));
		countryDataList.add(new CountryData("Belgium", "Brussels", "Europe/Brussels", "🇧🇪"));
		countryDataList.add(new CountryData("Brazil", "Brasília", "America/Sao_Paulo", "🇧🇷"));
		countryDataList.add(new CountryData("Canada", "Ottawa", "America/Toronto", "🇨🇦"));
		countryDataList.add(new CountryData("Chile", "Santiago", "America/Santiago", "🇨🇱"));
		countryDataList.add(new CountryData("China", "Beijing", "Asia/Shanghai", "🇨🇳"));
		countryDataList.add(new CountryData("Colombia", "Bogotá", "America/Bogota", "🇨🇴"));
		countryDataList.add(new CountryData("Czech Republic", "Prague", "Europe/Prague", "🇨🇿"));
		countryDataList.add(new CountryData("Denmark", "Copenhagen", "Europe/Copenhagen", "🇩🇰"));
		countryDataList.add(new CountryData("France", "Paris", "Europe/Paris", "🇫🇷"));
		countryDataList.add(new CountryData("Germany", "Berlin", "Europe/Berlin", "🇩🇪"));
		countryDataList.add(new CountryData("Greece", "Athens", "Europe/Athens", "🇬🇷"));
		countryDataList.add(new CountryData("Hungary", "Budapest", "Europe/Budapest", "🇭🇺"));
		countryDataList.add(new CountryData("India", "New Delhi", "Asia/Kolkata", "🇮🇳"));
		countryDataList.add(new CountryData("Indonesia", "Jakarta", "Asia/Jakarta", "🇮🇩"));
		countryDataList.add(new CountryData("Iran", "Tehran", "Asia/Tehran", "🇮🇷"));
		countryDataList.add(new CountryData("Ireland", "Dublin", "Europe/Dublin", "🇮🇪"));
		countryDataList.add(new CountryData("Israel", "Jerusalem", "Asia/Jerusalem", "🇮🇱"));
		countryDataList.add(new CountryData("Italy", "Rome", "Europe/Rome", "🇮🇹"));
		countryDataList.add(new CountryData("Japan", "Tokyo", "Asia/Tokyo", "🇯🇵"));
		countryDataList.add(new CountryData("Kazakhstan", "Nur-Sultan", "Asia/Almaty", "🇰🇿"));
		countryDataList.add(new CountryData("Kuwait", "Kuwait City", "Asia/Kuwait", "🇰🇼"));
		countryDataList.add(new CountryData("Malaysia", "Kuala Lumpur", "Asia/Kuala_Lumpur", "🇲🇾"));
		countryDataList.add(new CountryData("Mexico", "Mexico City", "America/Mexico_City", "🇲🇽"));
		countryDataList.add(new CountryData("Netherlands", "Amsterdam", "Europe/Amsterdam", "🇳🇱"));
		countryDataList.add(new CountryData("New Zealand", "Wellington", "Pacific/Auckland", "🇳🇿"));
		countryDataList.add(new CountryData("Nigeria", "Abuja", "Africa/Lagos", "🇳🇬"));
		countryDataList.add(new CountryData("Norway", "Oslo", "Europe/Oslo", "🇳🇴"));
		countryDataList.add(new CountryData("Pakistan", "Islamabad", "Asia/Karachi", "🇵🇰"));
		countryDataList.add(new CountryData("Peru", "Lima", "America/Lima", "🇵🇪"));
		countryDataList.add(new CountryData("Philippines", "Manila", "Asia/Manila", "🇵🇭"));
		countryDataList.add(new CountryData("Poland", "Warsaw", "Europe/Warsaw", "🇵🇱"));
		countryDataList.add(new CountryData("Portugal", "Lisbon", "Europe/Lisbon", "🇵🇹"));
		countryDataList.add(new CountryData("Romania", "Bucharest", "Europe/Bucharest", "🇷🇴"));
		countryDataList.add(new CountryData("Russia", "Moscow", "Europe/Moscow", "🇷🇺"));
		countryDataList.add(new CountryData("Saudi Arabia", "Riyadh", "Asia/Riyadh", "🇸🇦"));
		countryDataList.add(new CountryData("Singapore", "Singapore", "Asia/Singapore", "🇸🇬"));
		countryDataList.add(new CountryData("South Africa", "Pretoria", "Africa/Johannesburg", "🇿🇦"));
		countryDataList.add(new CountryData("South Korea", "Seoul", "Asia/Seoul", "🇰🇷"));
		countryDataList.add(new CountryData("Spain", "Madrid", "Europe/Madrid", "🇪🇸"));
		countryDataList.add(new CountryData("Sweden", "Stockholm", "Europe/Stockholm", "🇸🇪"));
		countryDataList.add(new CountryData("Switzerland", "Bern", "Europe/Zurich", "🇨🇭"));
		countryDataList.add(new CountryData("Thailand", "Bangkok", "Asia/Bangkok", "🇹🇭"));
		countryDataList.add(new CountryData("Turkey", "Ankara", "Europe/Istanbul", "🇹🇷"));
		countryDataList.add(new CountryData("United Kingdom", "London", "Europe/London", "🇬🇧"));
		countryDataList.add(new CountryData("United States", "Washington D.C.", "America/New_York", "🇺🇸"));
		countryDataList.add(new CountryData("Vietnam", "Hanoi", "Asia/Ho_Chi_Minh", "🇻🇳"));

	}

	/**
	 * Each tick updates every CountryData and then calls notifyDataSetChanged, which rebinds all
	 * rows instead of tracking which times changed. It reposts itself with a 1000 ms delay counted
	 * from the end of each run, so ticks come slightly more than one second apart and run until
	 * onDestroy removes them.
	 */
	private final Runnable updateTimeRunnable = new Runnable() {
		@Override
		public void run() {
			for (CountryData country : countryDataList) {
				country.updateCurrentTime();
			}
			adapter.notifyDataSetChanged();

			handler.postDelayed(this, 1000); // 1초마다 업데이트
		}
	};
}
