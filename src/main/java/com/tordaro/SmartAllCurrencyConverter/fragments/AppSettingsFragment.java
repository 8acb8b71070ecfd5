/*
 * Shows the app's settings screen from an XML preference resource and keeps it tied to the status
 * bar notifications. onCreatePreferences loads the screen and sets the preference and
 * consent-manager fields. onViewCreated then registers an options menu that reads those fields.
 * Between onResume and onPause the fragment listens for preference changes: on resume it copies
 * two stored values into their widgets, and a change to the linked keys resends the matching
 * notification. The menu offers sharing, a privacy options form when consent requires one, and an
 * ads-removal purchase screen unless the stored purchase state is "0".
 */
package com.tordaro.SmartAllCurrencyConverter.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MenuHost;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.google.android.ump.UserMessagingPlatform;
import com.tordaro.SmartAllCurrencyConverter.MainActivity;
import com.tordaro.SmartAllCurrencyConverter.R;
import com.tordaro.SmartAllCurrencyConverter.activities.InAppPurchaseActivity;
import com.tordaro.SmartAllCurrencyConverter.utils.CommonUtils;
import com.tordaro.SmartAllCurrencyConverter.utils.FirebaseAnalyticsManager;
import com.tordaro.SmartAllCurrencyConverter.utils.GoogleMobileAdsConsentManager;
import com.tordaro.SmartAllCurrencyConverter.utils.Logger;
import com.tordaro.SmartAllCurrencyConverter.utils.SmartAppsUtils;
import com.tordaro.SmartAllCurrencyConverter.utils.TordaRoNotificationManager;

import java.util.Map;
import java.util.Objects;

/**
 * A fragment containing all the settings for app.
 */
public class AppSettingsFragment extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener {

    /**
     * Every Logger call in this class passes both tags, this one first and the short tag second.
     */
    private final static String LOG_TAG1 ="AppSettingsFragment";
    private final static String LOG_TAG2 = "ACC";

    /**
     * Holds the application context, not the activity; it is set in onCreatePreferences and used
     * to open the default preferences.
     */
    Context mContext = null;
    /**
     * Both this field and prefsDefault are set to the same default SharedPreferences. This one
     * drives the widget sync in onResume; prefsDefault is read for the purchase state when the
     * menu is built.
     */
    SharedPreferences sharedPreferences;
    private SharedPreferences prefsDefault;

    /**
     * Menu item IDs. They must stay distinct because onMenuItemSelected tells the items apart only
     * by ID.
     */
    private static final int MENU_RECOMMEND = 1008;
    private static final int MENU_REMOVE_ADS = 11002;

    /**
     * Set in onCreatePreferences, which runs before onViewCreated registers the menu, so the menu
     * callbacks find it already assigned.
     */
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
    private static final int MENU_PRIVACY_OPTION = 1119;

    /**
     * The provider is bound to the view lifecycle at RESUMED, so its items appear only while the
     * fragment is resumed and are dropped when the view is destroyed.
     */
    private void setupMenu() {

        MenuHost menuHost = requireActivity();

        menuHost.addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {

                // Clears any items already in the menu, so it holds only the entries added below.
                menu.clear();

                //@string/text_recommend
                menu.add(Menu.NONE, MENU_RECOMMEND, Menu.NONE,
                        CommonUtils.stringFirstUpper(getString(R.string.text_recommend)));

                // A failure while checking consent state is logged and only leaves out the privacy
                // item; the purchase item below is still considered.
                try {
                    if(googleMobileAdsConsentManager.isPrivacyOptionsRequired()) {
                        //@string/text_privacy_settings     개인정보 설정
                        menu.add(Menu.NONE, MENU_PRIVACY_OPTION, Menu.NONE,
                                CommonUtils.stringFirstUpper(getString(R.string.text_privacy_settings)));
                    }
                } catch (Exception e) {
                    Logger.e(LOG_TAG1, LOG_TAG2, e);
                }

                // The purchase state is stored as a string, with "NULL" when it was never written.
                // The ads item is hidden only for "0": for example "NULL" or "1" both show it.
                String inAppAdsfreePurchaseState = prefsDefault.getString(
                        "IN_APP_ADSFREE_PURCHASE_STATE", "NULL");
                Logger.d(LOG_TAG1, LOG_TAG2, "IN-APP-BILLING: - inAppAdsfreePurchaseState : "+inAppAdsfreePurchaseState);
                if(!inAppAdsfreePurchaseState.equals("0") ) {
                    menu.add(Menu.NONE, MENU_REMOVE_ADS, Menu.NONE,
                            CommonUtils.stringFirstUpper(getString(R.string.text_menu_remove_ads)));
                }
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Returns true for the three IDs handled here and false for any other ID, leaving
                // those items to other handlers.
                final int itemId = menuItem.getItemId();
                if(itemId == MENU_REMOVE_ADS) {
                    Intent intent2 = new Intent(requireActivity(), InAppPurchaseActivity.class);
                    startActivity(intent2);
                    return true;
                } else if (itemId == MENU_RECOMMEND) {
                    SmartAppsUtils.linkAppShare(requireActivity());
                    return true;
                }else if (itemId == MENU_PRIVACY_OPTION) {

                    // Errors thrown while opening the form, and errors reported to the callback,
                    // are only logged, and the item still counts as handled.
                    try {
                        //개인정보 설정창 보여주기, 광고 SDK에서 제공하는 form UI를 활용합니다.
                        UserMessagingPlatform.showPrivacyOptionsForm(requireActivity(), formError -> {
                            if (formError != null) {
                                Logger.d(LOG_TAG1, LOG_TAG2, "ADS UserMessagingPlatform.showPrivacyOptionsForm() - " +
                                        "formError.getMessage() :" + formError.getMessage());
                            }
                        });

                    } catch (Exception e) {
                        Logger.e(LOG_TAG1, LOG_TAG2, e);
                    }

                    return true;
                }

                return false;
            }
        }
                , getViewLifecycleOwner()
                , Lifecycle.State.RESUMED);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.app_settings);

        mContext = requireActivity().getApplicationContext();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        prefsDefault = PreferenceManager.getDefaultSharedPreferences(mContext);

        // Logs the consent manager's state (GDPR applicability, whether ads may be requested,
        // whether privacy options are required) for diagnosis only; none of it changes the screen.
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(requireActivity());
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:isGDPR()->"+
                googleMobileAdsConsentManager.isGDPR(requireActivity()));
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:canRequestAds()->"+
                googleMobileAdsConsentManager.canRequestAds());
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:isPrivacyOptionsRequired()->"+
                googleMobileAdsConsentManager.isPrivacyOptionsRequired());
    }

    @Override
    public void onDestroy() {

        Logger.d(LOG_TAG1, LOG_TAG2, "onDestroy()");

        super.onDestroy();
    }

    @Override
    public void onPause() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onPause()");

        // Pairs with the registration in onResume, so changes made while the fragment is paused
        // are not handled here. requireNonNull throws if the screen has no SharedPreferences.
        Objects.requireNonNull(getPreferenceScreen().getSharedPreferences())
                .unregisterOnSharedPreferenceChangeListener(this);

        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onResume()");

        super.onResume();

        ((MainActivity) requireActivity()).setDrawerMenuChecked(R.id.left_main_menu_21);

        FirebaseAnalyticsManager.getInstance(requireContext())
                .logScreenView("ACC_AppSettingsFragment", "ACC_AppSettingsFragment");

        //Actionbar 제목 설정
        try {
            ((MainActivity) requireActivity()).setActionBarTitleNum(7);
            ((MainActivity) requireActivity()).setActionBarSubTitleClear();
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }


        // Registered again on each resume to balance the unregistration in onPause.
        Objects.requireNonNull(getPreferenceScreen().getSharedPreferences())
                .registerOnSharedPreferenceChangeListener(this);
        try {
            // getAll holds only keys that have been written. A key that was never stored is
            // skipped, and its widget keeps the default from the XML.
            Map<String, ?> preferenceKeys = sharedPreferences.getAll();

            // Sync the shown preferences with the stored values
            for(Map.Entry<String, ?> preferenceEntry : preferenceKeys.entrySet()) {

                Logger.d(LOG_TAG1, LOG_TAG2, "onResume() - preferenceEntry.getKey() : "
                        +preferenceEntry.getKey());
                Logger.d(LOG_TAG1, LOG_TAG2, "onResume() - preferenceEntry.getValue() : "
                        +preferenceEntry.getValue());

                               if(preferenceEntry.getKey().equals("PREFERENCE_STATUSBAR_INTEGRATION"))
                               {
                                   ListPreference notiLinksListPref =
                                           (ListPreference) findPreference("PREFERENCE_STATUSBAR_INTEGRATION");

                                   if (notiLinksListPref != null) {
                                       // The stored value is turned into a string, which must
                                       // match one of the list's entry values for the list to show
                                       // a selection.
                                       notiLinksListPref.setValue(preferenceEntry.getValue().toString());
                                   } else {
                                       Logger.w(LOG_TAG1, LOG_TAG2, "findPreference(\"PREFERENCE_STATUSBAR_INTEGRATION\") returned null!");
                                   }

                               }

                if(preferenceEntry.getKey().equals("PREFERENCE_SHOW_EXCHANGE_RATE_STATUS"))
                {
                    SwitchPreferenceCompat notiLinksListPref =
                            (SwitchPreferenceCompat) findPreference("PREFERENCE_SHOW_EXCHANGE_RATE_STATUS");

                    if (notiLinksListPref != null) {
                        // Only a stored value whose text is "true" checks the switch; false or any
                        // other value unchecks it.
                        notiLinksListPref.setChecked("true".equals(preferenceEntry.getValue().toString()));
                    } else {
                        Logger.w(LOG_TAG1, LOG_TAG2, "findPreference(\"PREFERENCE_SHOW_EXCHANGE_RATE_STATUS\") returned null!");
                    }
                }
            }
        } catch (Exception ex) {
            // An exception, such as a failed cast when a key's widget has another type, ends the
            // sync loop for all remaining entries.
            Logger.e(LOG_TAG1, LOG_TAG2, ex);
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        Logger.d(LOG_TAG1, LOG_TAG2, "onSaveInstanceState()");

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        Logger.d(LOG_TAG1, LOG_TAG2, "onSharedPreferenceChanged() - key : " +key);

        // Changing either key resends the shortcut notification. Even for the colour key, the
        // number sent comes from the integration key.
        if ("PREFERENCE_STATUSBAR_INTEGRATION".equals(key) ||
                "PREFERENCE_INVERSE_VIEW_COLOR".equals(key)) {
            //status bar notification
            updateStatusbarShortcut(sharedPreferences);
        }

        // Resends the exchange-rate notification with the new switch state.
        if ("PREFERENCE_SHOW_EXCHANGE_RATE_STATUS".equals(key)) {
            //status bar notification
            updateStatusbarExchageRate(sharedPreferences);
        }
    }

    @Override
    public void onStart() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onStart()");
        super.onStart();
    }

    @Override
    public void onStop() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onStop()");
        super.onStop();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);

        // 메뉴 등록
        setupMenu();

    }

    @Override
    public void onClick(View view) {
    }


    /**
     * Shows or cancels the shortcut notification based on preference setting
     */
    private void updateStatusbarShortcut(SharedPreferences sharedPreferences) {

        Logger.d(LOG_TAG1, LOG_TAG2, "updateStatusbarShortcut() BITNA0930");

        //statusbar shortcut which noti link
        int statusbarShortcutNum = Integer.parseInt(sharedPreferences.getString(
                "PREFERENCE_STATUSBAR_INTEGRATION", "0"));

        TordaRoNotificationManager.sendNotificationForNotiLink(requireActivity(), statusbarShortcutNum);
    }

    private void updateStatusbarExchageRate(SharedPreferences sharedPreferences) {

        // A missing key counts as true, so the preview notification is requested until it is
        // switched off.
        boolean showStatusbarExchangeRate = sharedPreferences.getBoolean(
                "PREFERENCE_SHOW_EXCHANGE_RATE_STATUS", true);
        Logger.d(LOG_TAG1, LOG_TAG2, "updateStatusbarExchageRate() - showStatusbarExchangeRate : "+showStatusbarExchangeRate);
        try {
            // Failures while sending are logged and do not reach the preference listener's caller.
            TordaRoNotificationManager.sendNotificationForACCPreview(requireActivity(), showStatusbarExchangeRate);
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }

}
