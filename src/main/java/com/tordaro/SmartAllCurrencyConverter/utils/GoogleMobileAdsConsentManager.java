/*
 * Wraps the User Messaging Platform consent state in one lazily created shared instance, so every
 * caller reads the same ConsentInformation. gatherConsent first asks for a consent info update.
 * Only when that succeeds does it load and, if needed, show the consent form. Either path ends in
 * the same listener. canRequestAds and isPrivacyOptionsRequired read whatever state the last
 * update stored. isGDPR instead reads the IAB TCF flag from shared preferences and does not touch
 * the SDK object.
 */
package com.tordaro.SmartAllCurrencyConverter.utils;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class GoogleMobileAdsConsentManager {
    private static final String LOG_TAG1 = "GoogleMobileAdsConsentManager";
    private static final String LOG_TAG2 = "ACC";

    /**
     * Created on the first getInstance call. Later calls return the same object and ignore their
     * context argument.
     */
    private static GoogleMobileAdsConsentManager instance;
    private final ConsentInformation consentInformation;

    /**
     * Private constructor
     */
    private GoogleMobileAdsConsentManager(Context context) {
        this.consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * Get the instance.
     */
    public static GoogleMobileAdsConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleMobileAdsConsentManager(context);
        }
        return instance;
    }

    /**
     * Return true if {@link ConsentInformation#canRequestAds()} returns true.
     */
    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    /**
     * Interface definition for a callback to be invoked when consent gathering is complete.
     */
    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError error);
    }

    /**
     * Helper method to call the UMP SDK methods to request consent information and load/show a
     * consent form if necessary.
     */
    public void gatherConsent(
            Activity activity, OnConsentGatheringCompleteListener onConsentGatheringCompleteListener) {

        // The builder gets no overrides here, so these debug settings carry no test device or
        // forced geography.
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                .build();

        ConsentRequestParameters params =
                new ConsentRequestParameters.Builder().setConsentDebugSettings(debugSettings).build();

        // The listener gets the FormError from whichever step ends the flow: a failed info update
        // goes straight to it, and otherwise the form loader reports to it.
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                        activity, onConsentGatheringCompleteListener::consentGatheringComplete),
                onConsentGatheringCompleteListener::consentGatheringComplete);
    }



    /**
     * True only when the stored int is exactly 1. A missing key, a value of 0, or a read exception
     * all give false. The file name packageName + "_preferences" is the app's default preferences
     * file.
     */
    public Boolean isGDPR(Context context) {
        int isGDPR = 0;
        try {
            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
            isGDPR = prefs.getInt("IABTCF_gdprApplies", 0);
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }


        return isGDPR == 1;
    }

    /**
     * Returns true if privacy options are required.
     */
    public boolean isPrivacyOptionsRequired() {
        // NOT_REQUIRED and UNKNOWN both yield false.
        return consentInformation.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }
}
