// Stand-in for com.google.android.gms.ads.FullScreenContentCallback (Google Mobile Ads SDK), used
// because no package registry serves that SDK. Full-screen ad callbacks; the stand-in never shows an
// ad, so none is called.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
