// Stand-in for com.google.android.ump.ConsentForm (User Messaging Platform SDK), used because no
// package registry serves that SDK. Only the dismissed-listener type; the stand-in shows no form.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
