// Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads SDK), used because no
// package registry serves that SDK. The stand-in ads report one of these (code 3, no fill) for
// every load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
