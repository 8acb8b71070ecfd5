// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics SDK), used
// because no package registry serves that SDK. Records nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

/**
 * logEvent and setUserProperty discard everything in this stub, unlike Firebase Analytics, which
 * records events and user properties.
 */
public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static final class Event {
        public static final String SCREEN_VIEW = "screen_view";

        private Event() {
        }
    }

    public static final class Param {
        public static final String SCREEN_NAME = "screen_name";
        public static final String SCREEN_CLASS = "screen_class";

        private Param() {
        }
    }

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
    }

    public void setUserProperty(String name, String value) {
    }
}
