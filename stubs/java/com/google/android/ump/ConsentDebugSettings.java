// Stand-in for com.google.android.ump.ConsentDebugSettings (User Messaging Platform SDK), used
// because no package registry serves that SDK. Empty settings.
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {
    private ConsentDebugSettings() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
