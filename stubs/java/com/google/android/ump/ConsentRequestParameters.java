// Stand-in for com.google.android.ump.ConsentRequestParameters (User Messaging Platform SDK), used
// because no package registry serves that SDK. Built and passed on; the stand-in ignores it.
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static class Builder {
        public Builder setConsentDebugSettings(ConsentDebugSettings consentDebugSettings) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
