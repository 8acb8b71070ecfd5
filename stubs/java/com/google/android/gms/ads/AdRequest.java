// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK), used because no package
// registry serves that SDK. An empty request.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
