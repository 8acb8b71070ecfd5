/*
 * Shows an adaptive anchored AdMob banner inside a caller-supplied FrameLayout, unless the ad-free
 * purchase state in the default shared preferences says otherwise. showBannerIfAllowed is the
 * entry point: it checks isAdFreePurchased, then either builds a fresh AdView through loadBanner
 * and shows the container, or hides the container. getAdSize sizes the banner to the container
 * width in dp. pause, resume and destroy forward the host's lifecycle to the current AdView and do
 * nothing before the first load.
 */
package com.tordaro.SmartAllCurrencyConverter.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdmobBannerManager {

    private static final String LOG_TAG1 = "AdmobBannerManager";
    private static final String LOG_TAG2 = "ACC";

    /**
     * The current banner. It stays null until loadBanner first runs, and each later call destroys
     * and replaces it.
     */
    private AdView adView;
    private final Activity hostActivity;
    private final FrameLayout adContainerView;
    private final String adUnitId;

    /**
     * These counters are shared across every AdView this manager creates and are used only in log
     * messages.
     */
    private int loadedCount = 0;
    private int failedCount = 0;
    private int impressionCount = 0;

    /**
     * The Fragment form delegates to the Activity constructor. requireActivity throws if the
     * fragment is not attached, so construct this only after attach.
     */
    public AdmobBannerManager(@NonNull Fragment fragment, @NonNull FrameLayout adContainerView, @NonNull String adUnitId) {
        this(fragment.requireActivity(), adContainerView, adUnitId);
        Logger.w(LOG_TAG1, LOG_TAG2, "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
        Logger.w(LOG_TAG1, LOG_TAG2, "ads BannerAdManager() 생성 (Fragment: " + fragment.getClass().getSimpleName() + ", Activity: " + fragment.requireActivity().getClass().getSimpleName() + ")");
    }

    public AdmobBannerManager(@NonNull Activity activity, @NonNull FrameLayout adContainerView, @NonNull String adUnitId) {
        Logger.w(LOG_TAG1, LOG_TAG2, "ads BannerAdManager() 생성 (Activity: " + activity.getClass().getSimpleName() + ")");
        this.hostActivity = activity;
        this.adContainerView = adContainerView;
        this.adUnitId = adUnitId;
    }

    private AdSize getAdSize() {
        // Get defaultDisplay to determine screen width
        Display display = hostActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // The container's width in pixels, which is 0 before the first layout pass.
        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            // Falling back to the screen width keeps the computed dp width above zero before
            // layout.
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp, truncating: for example, 1080 px at density 2.75 gives 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        // The adaptive API takes the width in dp and chooses a banner height suited to the current
        // orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(hostActivity, adWidth);
    }

    public void destroy() {
        Logger.w(LOG_TAG1, LOG_TAG2, "ads destroy()");

        if (adView != null) {
            adView.destroy();
        }
    }

    public boolean isAdFreePurchased() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(hostActivity.getApplicationContext());
        // The default "NULL" covers a missing key, so a device with no stored state counts as not
        // purchased.
        String inAppAdsfreePurchaseState = defaultSharedPreferences.getString("IN_APP_ADSFREE_PURCHASE_STATE", "NULL");

        Logger.w(LOG_TAG1, LOG_TAG2, "ads isAdFreePurchased() - inAppAdsfreePurchaseState:" + inAppAdsfreePurchaseState);

        // Only the exact string "0" counts as purchased; any other stored value, including the
        // default, lets ads show.
        return "0".equals(inAppAdsfreePurchaseState);
    }

    public void loadBanner() {
        Logger.w(LOG_TAG1, LOG_TAG2, "ads loadBanner()");

        try {
            // Create a new ad view.
            if (adView != null) {
                // The previous AdView is destroyed before it is replaced, so it releases its
                // resources instead of staying alive after being detached.
                adView.destroy();
            }
            adView = new AdView(hostActivity);
            adView.setAdUnitId(adUnitId);
            // Clearing the container first means repeated calls leave exactly one banner instead
            // of stacking views.
            adContainerView.removeAllViews();
            adContainerView.addView(adView);

            // The size is computed after the view is attached, and setAdSize must come before
            // loadAd, which rejects a view that has no size.
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);

            AdRequest adRequest = new AdRequest.Builder().build();

            // Create an ad listener to get notified when the ad is loaded.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    ++loadedCount;
                    Logger.w(LOG_TAG1, LOG_TAG2, "ads loadBanner() >>> onAdLoaded() 배너 광고가 로드됨 (" + loadedCount + "회차 광고 로드)");
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    ++failedCount;
                    Logger.w(LOG_TAG1, LOG_TAG2, "ads loadBanner() >>> onAdFailedToLoad() 광고 로드 에러 adError:" + adError + " (" + failedCount + "회차 실패)");
                }

                @Override
                public void onAdImpression() {
                    ++impressionCount;
                    Logger.w(LOG_TAG1, LOG_TAG2, "ads loadBanner() >>> onAdImpression() 배너 광고가 실제로 화면에 노출됨 (" + impressionCount + "회차 광고 노출)");
                }

                @Override
                public void onAdOpened() {
                    Logger.w(LOG_TAG1, LOG_TAG2, "ads loadBanner() >>> onAdOpened() 배너 클릭후 광고가 화면에 표시");
                }

                @Override
                public void onAdClicked() {
                    Logger.w(LOG_TAG1, LOG_TAG2, "ads loadBanner() >>> onAdClicked() 사용자가 광고를 클릭함");
                }

                @Override
                public void onAdClosed() {
                    Logger.w(LOG_TAG1, LOG_TAG2, "ads loadBanner() >>> onAdClosed() 광고 오버레이(외부 창)가 닫힘");
                }
            });

            // Loading is asynchronous, and results arrive in the listener above. Any exception
            // thrown while building the view is logged by the catch and does not reach the caller.
            adView.loadAd(adRequest);
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, "ads loadBanner() - Exception", e);
        }
    }

    public void pause() {
        Logger.w(LOG_TAG1, LOG_TAG2, "ads pause()");

        if (adView != null) {
            adView.pause();
        }
    }

    public void resume() {
        Logger.w(LOG_TAG1, LOG_TAG2, "ads resume()");

        if (adView != null) {
            adView.resume();
        }
    }

    public void showBannerIfAllowed() {
        Logger.w(LOG_TAG1, LOG_TAG2, "ads showBannerIfAllowed()");

        // The purchase state is read fresh on every call, so a purchase saved to preferences takes
        // effect the next time this runs.
        if (isAdFreePurchased() == false) {
            Logger.w(LOG_TAG1, LOG_TAG2, "ads showBannerIfAllowed() 정상 출력 모드(결제안됨으로 확인)");

            loadBanner();
            adContainerView.setVisibility(View.VISIBLE);
        } else {
            Logger.w(LOG_TAG1, LOG_TAG2, "ads showBannerIfAllowed() 노출 정지 모드(결제됨 확인)");

            // GONE also frees the layout space. A banner loaded earlier is only hidden here, not
            // destroyed.
            adContainerView.setVisibility(View.GONE);
        }
    }
}
