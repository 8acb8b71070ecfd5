// Stand-in for com.google.android.gms.ads.AdSize (Google Mobile Ads SDK), used because no package
// registry serves that SDK. Carries nothing; the stand-in banner shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
