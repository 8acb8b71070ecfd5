/*
 * Keeps at most one preloaded AdMob interstitial for an activity and shows it on request. loadAd
 * fetches asynchronously and stores the result in mInterstitialAd. After a dismissal or a failed
 * show, the full-screen callback clears the field and loads the next ad. So callers typically call
 * loadAd once and then showAdIfAvailable whenever they want an ad. The isAdFreePurchased flag is
 * checked at load start, on load completion and at show time, and when set it drops any held ad.
 */
package com.tordaro.SmartAllCurrencyConverter.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdmobInterstitialManager {

    private static final String LOG_TAG1 = "AdmobInterstitialManager";
    private static final String LOG_TAG2 = "ACC";

    private final Activity mActivity;
    private final String adUnitId;
    private InterstitialAd mInterstitialAd;
    /**
     * Held only in memory and false by default. The caller must set it through setAdFreePurchased,
     * because this class never reads the stored purchase state.
     */
    private boolean isAdFreePurchased = false;

    public AdmobInterstitialManager(@NonNull Activity activity, @NonNull String adUnitId) {
        Logger.w(LOG_TAG1, LOG_TAG2, "ads AdmobInterstitialManager() 생성: " + activity.getClass().getSimpleName());
        mActivity = activity;
        this.adUnitId = adUnitId;
    }

    /**
     * Only drops the reference; a load already in flight can still fill the field again in its
     * callback.
     */
    public void clearAd() {
        Logger.w(LOG_TAG1, LOG_TAG2, "ads clearAd() : 강제 광고 객체 해제");
        mInterstitialAd = null;
    }

    public boolean isAdFreePurchased() {
        return isAdFreePurchased;
    }

    public boolean isAdLoaded() {
        Logger.w(LOG_TAG1, LOG_TAG2, "ads isAdLoaded()");
        return (mInterstitialAd != null);
    }

    public void loadAd() {
        // Returns without requesting anything, so no network load is made while the ad-free flag
        // is set.
        if (isAdFreePurchased) {
            Logger.w(LOG_TAG1, LOG_TAG2, "광고 제거 상태이므로 loadAd() 생략/해제");
            mInterstitialAd = null;
            return;
        }

        Logger.w(LOG_TAG1, LOG_TAG2, "ads loadAd()");

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(mActivity, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // Checked again because the purchase may be recorded while the request is in
                // flight; in that case the loaded ad is discarded.
                if (AdmobInterstitialManager.this.isAdFreePurchased) {
                    mInterstitialAd = null;
                    Logger.w(LOG_TAG1, LOG_TAG2, "로딩 직후 결제됨 → 광고 객체 해제");
                    return;
                }

                mInterstitialAd = interstitialAd;
                // The callback is attached right away, so a dismissal or a show failure clears the
                // field and triggers the next load.
                setFullScreenContentCallback();

                Logger.w(LOG_TAG1, LOG_TAG2, "ads onAdLoaded() : Interstitial Ad is loaded and ready");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                mInterstitialAd = null;
                Logger.w(LOG_TAG1, LOG_TAG2, "ads onAdFailedToLoad() : " + adError.getMessage());
            }
        });
    }

    private void setFullScreenContentCallback() {
        if (mInterstitialAd == null) {
            return;
        }

        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Cleared because an interstitial object can be shown only once.
                mInterstitialAd = null;
                Logger.w(LOG_TAG1, LOG_TAG2, "ads onAdDismissedFullScreenContent() : Ad dismissed");

                //  광고 종료 후에는 다음 광고를 미리 로드
                loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                mInterstitialAd = null;
                Logger.w(LOG_TAG1, LOG_TAG2, "ads onAdFailedToShowFullScreenContent() : " + adError.getMessage());

                // A failed show triggers a fresh load, refilling the slot the same way a dismissal
                // does.
                loadAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Logger.w(LOG_TAG1, LOG_TAG2, "ads onAdShowedFullScreenContent() : Ad shown");
            }
        });
    }

    public void setAdFreePurchased(boolean isAdFreePurchased) {
        this.isAdFreePurchased = isAdFreePurchased;

        if (isAdFreePurchased) {
            // Dropping the held ad stops a later showAdIfAvailable from displaying it. Passing
            // false does not start a load.
            mInterstitialAd = null;
            Logger.w(LOG_TAG1, LOG_TAG2, "유료 결제 완료 → 기존 로딩된 전면광고 객체 해제");
        }
    }

    public void showAdIfAvailable() {
        if (isAdFreePurchased) {
            Logger.w(LOG_TAG1, LOG_TAG2, "광고 제거 상태 → showAdIfAvailable() 무시");
            mInterstitialAd = null;
            return;
        }

        if (mInterstitialAd != null) {
            // You can set activity-specific settings here before showing the ad
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On Android 11 and later, lets the window fit the system bars again before the
                // full-screen ad appears.
                mActivity.getWindow().setDecorFitsSystemWindows(true);
            } else {
                // On older releases, setting the visibility to the visible state clears any
                // immersive system UI flags.
                mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }

            // Showing is asynchronous; the callback set at load time clears the field and preloads
            // the next ad.
            mInterstitialAd.show(mActivity);
        } else {
            Logger.w(LOG_TAG1, LOG_TAG2, "ads showAdIfAvailable() : Interstitial Ad not ready");
        }
    }
}
