/*
 * Robolectric tests that drive MainActivity as a user would, and check the results in preferences,
 * notifications, started intents, toasts, banners and the toolbar menu. The nested @Implements
 * classes are Robolectric shadows for BillingClient, its Builder, InterstitialAd,
 * ConsentInformation and UserMessagingPlatform. Their static fields hold both the scripted answers
 * (owned, bought) and the counters the tests read, so a test sets the fields it relies on before
 * calling start(). The helpers idle the main looper before reading the shown fragment or the
 * toolbar menu, because fragment commits and menu rebuilds run as posted work.
 */
package com.tordaro.SmartAllCurrencyConverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.tordaro.SmartAllCurrencyConverter.activities.InAppPurchaseActivity;
import com.tordaro.SmartAllCurrencyConverter.activities.RestoreDefaultsDialog;
import com.tordaro.SmartAllCurrencyConverter.fragments.AppSettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndAdsJobsTest {

    /**
     * Toolbar menu item ids looked up with findItem; a null result means the entry is absent,
     * which is what the paid and privacy checks assert.
     */
    private static final int MENU_RECOMMEND = 1008, MENU_REMOVE_ADS = 11002, MENU_PRIVACY = 1119;
    /**
     * Navigation items visited in this order. The interstitial test compares the fragments that
     * showed an ad, in visiting order, against a fixed list, so reordering this array changes that
     * expected list.
     */
    private static final int[] DRAWER_SCREENS = {R.id.left_main_menu_02, R.id.left_main_menu_07, R.id.left_main_menu_13,
            R.id.left_main_menu_03, R.id.left_main_menu_11, R.id.left_main_menu_12, R.id.left_main_menu_10,
            R.id.left_main_menu_04, R.id.left_main_menu_09, R.id.left_main_menu_21, R.id.left_main_menu_01};

    // ---------- test-only stand-ins for Play Billing, ads and consent (never in main code) ----------

    /** Play answers like an account that owns {@link #owned}, offers the product and acknowledges. */
    @Implements(BillingClient.class)
    public static class PlayBilling {
        /**
         * Purchases returned to the owned-purchases query. It is static so a test can assign it
         * before start() creates the client, and it keeps its value between uses, so each test
         * assigns it itself.
         */
        static List<Purchase> owned = Collections.emptyList();
        /**
         * Purchases reported to the purchases listener as soon as a purchase flow is launched.
         */
        static List<Purchase> bought = Collections.emptyList();
        /**
         * Number of acknowledgePurchase calls; the bad-signature test expects it to stay 0.
         */
        static int acknowledged;

        @Implementation
        protected void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
            // Answers synchronously with response code 0, the OK code, so the caller's listener
            // runs before queryPurchasesAsync returns.
            listener.onQueryPurchasesResponse(new BillingResult(0, ""), owned);
        }

        @Implementation
        protected void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
            // ProductDetails has no public constructor, so ReflectionHelpers builds one with its
            // fields unset; the response list has exactly one element.
            ProductDetails product = ReflectionHelpers.callConstructor(ProductDetails.class);
            // QueryProductDetailsResult is likewise built reflectively around the one-element list
            // and delivered with an OK result.
            listener.onProductDetailsResponse(new BillingResult(0, ""), ReflectionHelpers.callConstructor(
                    QueryProductDetailsResult.class, ReflectionHelpers.ClassParameter.from(List.class, Collections.singletonList(product))));
        }

        /**
         * Reports bought through the listener captured by PlayBillingBuilder synchronously, then
         * returns OK. A client must therefore have been built with setListener first; otherwise
         * listener is null and this throws NullPointerException.
         */
        @Implementation
        protected BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            PlayBillingBuilder.listener.onPurchasesUpdated(new BillingResult(0, ""), bought);
            return new BillingResult(0, "");
        }

        @Implementation
        protected void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            // Counts first, then reports success to the caller.
            acknowledged++;
            listener.onAcknowledgePurchaseResponse(new BillingResult(0, ""));
        }
    }

    /** Keeps the purchases listener that the real client would call after a purchase flow. */
    @Implements(className = "com.android.billingclient.api.BillingClient$Builder")
    public static class PlayBillingBuilder {
        /**
         * Holds the listener of the most recent builder that called setListener; a later builder
         * replaces it.
         */
        static PurchasesUpdatedListener listener;
        /**
         * The real Builder that Robolectric injects, returned from setListener so that chained
         * builder calls keep working.
         */
        @RealObject Object real;

        /**
         * Records the listener instead of forwarding it, so launchBillingFlow can call it
         * directly.
         */
        @Implementation
        protected BillingClient.Builder setListener(PurchasesUpdatedListener l) {
            listener = l;
            return (BillingClient.Builder) real;
        }
    }

    /** An ad network that always fills: every interstitial shown is counted and dismissed. */
    @Implements(InterstitialAd.class)
    public static class FilledInterstitial {
        /**
         * Counts show() calls across every ad this shadow has loaded.
         */
        static int shown;

        /**
         * Loading always succeeds at once: the callback gets a new ad before load returns, so code
         * waiting for onAdLoaded can show the ad straight away.
         */
        @Implementation
        protected static void load(Context context, String unit, AdRequest request, InterstitialAdLoadCallback callback) {
            callback.onAdLoaded(new InterstitialAd() {
                // Held until show() so the dismissal can be reported.
                FullScreenContentCallback fullScreen;

                @Override
                public void setFullScreenContentCallback(FullScreenContentCallback c) {
                    fullScreen = c;
                }

                @Override
                public void show(Activity activity) {
                    shown++;
                    // Dismissal follows the show within the same call, so code that continues on
                    // dismissal runs before show returns; with no callback set, show only counts.
                    if (fullScreen != null) fullScreen.onAdDismissedFullScreenContent();
                }
            });
        }
    }

    /** Consent where privacy options are required; the forms are counted. */
    @Implements(ConsentInformation.class)
    public static class PrivacyRequired {
        /**
         * Always REQUIRED, so any check for whether privacy options are needed sees them as
         * needed.
         */
        @Implementation
        protected ConsentInformation.PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            return ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
        }
    }

    @Implements(UserMessagingPlatform.class)
    public static class CountedForms {
        /**
         * Form counters; the consent test zeroes both before start().
         */
        static int consentForms, privacyForms;

        @Implementation
        protected static void loadAndShowConsentFormIfRequired(Activity a, ConsentForm.OnConsentFormDismissedListener l) {
            consentForms++;
            // The form reports dismissal with a null error at once, so the caller's continuation
            // runs synchronously.
            l.onConsentFormDismissed(null);
        }

        @Implementation
        protected static void showPrivacyOptionsForm(Activity a, ConsentForm.OnConsentFormDismissedListener l) {
            privacyForms++;
            l.onConsentFormDismissed(null);
        }
    }

    // ---------- helpers ----------

    private static MainActivity start() {
        // setup() drives create, start, postCreate, resume and visible; the extra idle runs work
        // those steps posted, such as fragment transactions.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * Idles first so pending fragment commits are applied, then returns whatever sits in
     * frame_container, which may be null.
     */
    private static Fragment shown(MainActivity a) {
        ShadowLooper.idleMainLooper();
        return a.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static View header(MainActivity a, int id) {
        // Header views live in the NavigationView's first header view, not in the activity layout,
        // so they are looked up there.
        return ((NavigationView) a.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(id);
    }

    private static Menu menu(MainActivity a) {
        // Idles so a posted menu rebuild has happened before the toolbar menu is read.
        ShadowLooper.idleMainLooper();
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
    }

    private static SharedPreferences prefs() {
        // The application's default preferences file, the same one the settings screen writes.
        return PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication());
    }

    /** Posted, on a channel that exists (a device drops notifications sent to a missing channel). */
    private static boolean notified(int id) {
        // Requires both a posted notification with this id and an existing channel for it; a
        // notification with id 1 on a channel that was never created gives false.
        NotificationManager nm = (NotificationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification n = Shadows.shadowOf(nm).getNotification(id);
        return n != null && nm.getNotificationChannel(n.getChannelId()) != null;
    }

    /**
     * The state goes into the JSON purchaseState field as given; the signature is passed
     * separately, so tests vary them independently. The purchase is never acknowledged.
     */
    private static Purchase purchase(int state, String signature) throws Exception {
        return new Purchase("{\"productId\":\"remove_ads_acc_01\",\"purchaseState\":" + state
                + ",\"purchaseTime\":1,\"purchaseToken\":\"token\",\"acknowledged\":false}", signature);
    }

    /**
     * Counts as a banner only when the container is visible and holds exactly one child that is an
     * AdView. A fragment without the container gives false.
     */
    private static boolean bannerShown(Fragment f) {
        ShadowLooper.idleMainLooper();
        FrameLayout box = f.requireView().findViewById(R.id.ad_view_container);
        return box != null && box.getVisibility() == View.VISIBLE && box.getChildCount() == 1 && box.getChildAt(0) instanceof AdView;
    }

    /**
     * Info activities built on their own, not reached through MainActivity.
     */
    private static final Class<?>[] INFO_PAGES = {com.tordaro.SmartAllCurrencyConverter.activities.WorldTipsInfoActivity.class,
            com.tordaro.SmartAllCurrencyConverter.activities.WorldBankInfoActivity.class,
            com.tordaro.SmartAllCurrencyConverter.activities.WorldCapitalsInfoActivity.class,
            com.tordaro.SmartAllCurrencyConverter.activities.CurrencySupportInfoActivity.class};

    /**
     * The cast is unchecked; each INFO_PAGES entry is an Activity subclass.
     */
    @SuppressWarnings("unchecked")
    private static boolean bannerShown(Class<?> page) {
        Activity p = Robolectric.buildActivity((Class<Activity>) page).setup().get();
        ShadowLooper.idleMainLooper();
        FrameLayout box = p.findViewById(R.id.ad_view_container);
        // Unlike the fragment version this has no null check, so a page without ad_view_container
        // throws NullPointerException instead of returning false.
        return box.getVisibility() == View.VISIBLE && box.getChildCount() == 1 && box.getChildAt(0) instanceof AdView;
    }

    private static AppSettingsFragment openSettings(MainActivity a) {
        // Settings are reached through the header's settings image; the cast below throws
        // ClassCastException if another fragment ends up shown.
        header(a, R.id.imageSetting).performClick();
        return (AppSettingsFragment) shown(a);
    }

    // ---------- jobs, as a user runs them from MainActivity ----------

    /** Job 14: the status-bar items in the settings apply at once. */
    @Test
    public void settingsStatusBarItemsPostAndCancelNotificationsAtOnce() {
        MainActivity a = start();
        AppSettingsFragment settings = openSettings(a);
        // The action bar title is expected in upper case.
        assertEquals("APP SETTINGS", String.valueOf(a.getSupportActionBar().getTitle()));

        // Picks the status-bar shortcut through its list dialog, as a user would.
        ListPreference shortcut = settings.findPreference("PREFERENCE_STATUSBAR_INTEGRATION");
        shortcut.performClick();
        ShadowLooper.idleMainLooper();
        // The list preference's dialog is the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = ((androidx.appcompat.app.AlertDialog) dialog).getListView();
        // Position 1 selects the second entry, whose stored value is "1"; notification 1 must then
        // be posted on an existing channel.
        list.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("1", prefs().getString("PREFERENCE_STATUSBAR_INTEGRATION", "?"));
        assertTrue(notified(1));

        SwitchPreferenceCompat rates = settings.findPreference("PREFERENCE_SHOW_EXCHANGE_RATE_STATUS");
        // The switch defaults to on, so the first click turns it off and notification 2 must be
        // absent; the second click turns it back on.
        rates.performClick();
        assertFalse(prefs().getBoolean("PREFERENCE_SHOW_EXCHANGE_RATE_STATUS", true));
        assertFalse(notified(2));
        rates.performClick();
        assertTrue(notified(2));

        // Sets "0" the way the dialog does, storing the value only when the change listener
        // accepts it, without opening the dialog again; notification 1 must then be cancelled.
        if (shortcut.callChangeListener("0")) shortcut.setValue("0");
        assertFalse(notified(1));
    }

    /** Job 15, unpaid (the billing stand-in as is): the purchase screen buys nothing and the ads stay. */
    @Test
    public void removeAdsUnpaidKeepsTheAds() {
        MainActivity a = start();
        header(a, R.id.linearRemoveAds).performClick();
        // getNextStartedActivity consumes the intent, so a later read sees only activities started
        // after this one.
        Intent started = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(InAppPurchaseActivity.class.getName(), started.getComponent().getClassName());
        InAppPurchaseActivity buy = Robolectric.buildActivity(InAppPurchaseActivity.class, started).setup().get();
        // No billing shadow is active here, and the test expects Buy to record nothing and keep
        // the screen open.
        buy.findViewById(R.id.buttonBuy).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(buy.isFinishing());
        // "NULL" is the value the tests treat as no stored purchase.
        assertEquals("NULL", prefs().getString("IN_APP_ADSFREE_PURCHASE_STATE", "NULL"));

        buy.findViewById(R.id.buttonCancel).performClick();
        assertTrue(buy.isFinishing());
        // After Cancel the remove-ads header entry stays visible and the shown fragment keeps its
        // banner.
        assertEquals(View.VISIBLE, header(a, R.id.linearRemoveAds).getVisibility());
        assertTrue(bannerShown(shown(a)));
    }

    /** Job 15, paid (test-only billing): the owned purchase is stored; no remove-ads entry, banner or interstitial anywhere. */
    @Test
    @Config(shadows = {PlayBilling.class, PlayBillingBuilder.class, FilledInterstitial.class})
    public void removeAdsPaidHidesEntriesBannersAndInterstitials() throws Exception {
        // One owned PURCHASED purchase; start() is expected to store "0" for it.
        PlayBilling.owned = Collections.singletonList(purchase(Purchase.PurchaseState.PURCHASED, "sig"));
        FilledInterstitial.shown = 0;
        MainActivity a = start();
        assertEquals("0", prefs().getString("IN_APP_ADSFREE_PURCHASE_STATE", "NULL"));

        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // Opens the drawer without animation and idles, so the header reflects the stored purchase
        // before its visibility is read.
        drawer.openDrawer(GravityCompat.START, false);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, header(a, R.id.linearRemoveAds).getVisibility());
        drawer.closeDrawer(GravityCompat.START, false);

        Menu screens = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
        // Every drawer screen must have no banner and no remove-ads toolbar entry; the fragment
        // tag names the failing screen.
        for (int id : DRAWER_SCREENS) {
            a.onNavigationItemSelected(screens.findItem(id));
            Fragment f = shown(a);
            assertFalse(f.getTag(), bannerShown(f));
            assertNull(f.getTag(), menu(a).findItem(MENU_REMOVE_ADS));
        }
        // The info and settings screens are checked the same way, then the separate info pages.
        header(a, R.id.imageInfo).performClick();
        assertFalse(bannerShown(shown(a)));
        assertNull(menu(a).findItem(MENU_REMOVE_ADS));
        header(a, R.id.imageSetting).performClick();
        assertNull(menu(a).findItem(MENU_REMOVE_ADS));
        for (Class<?> page : INFO_PAGES) assertFalse(page.getSimpleName(), bannerShown(page));
        // The ad network fills every request, so zero shows means no interstitial was requested or
        // shown at all.
        assertEquals(0, FilledInterstitial.shown);

        // finish() in onCreate: a device goes on to onDestroy, skipping onStart and onResume.
        InAppPurchaseActivity buy = Robolectric.buildActivity(InAppPurchaseActivity.class).create().get();
        // Built with create() only: the purchase screen is expected to finish in onCreate and show
        // the already-purchased toast.
        assertTrue(buy.isFinishing());
        assertEquals(a.getString(R.string.text_toast_already_puchased), ShadowToast.getTextOfLatestToast());
    }

    /** Job 15: a purchase whose signature does not verify (wrong or none) is refused, even when Play acknowledges it. */
    @Test
    @Config(shadows = {PlayBilling.class, PlayBillingBuilder.class})
    public void purchaseWithABadSignatureIsRefused() throws Exception {
        PlayBilling.owned = Collections.emptyList();
        // Both bought purchases are PURCHASED, one with a signature that does not verify and one
        // with an empty signature.
        PlayBilling.bought = java.util.Arrays.asList(purchase(Purchase.PurchaseState.PURCHASED, "bm90IGEgc2lnbmF0dXJl"),
                purchase(Purchase.PurchaseState.PURCHASED, ""));
        PlayBilling.acknowledged = 0;
        MainActivity a = start();
        header(a, R.id.linearRemoveAds).performClick();
        InAppPurchaseActivity buy = Robolectric.buildActivity(InAppPurchaseActivity.class,
                Shadows.shadowOf(a).getNextStartedActivity()).setup().get();
        // Baseline count, since start() and the purchase screen may already have shown toasts.
        int toasts = ShadowToast.shownToastCount();
        buy.findViewById(R.id.buttonBuy).performClick();
        ShadowLooper.idleMainLooper();

        // One toast per refused purchase, hence exactly 2, the last one naming the invalid
        // purchase.
        assertEquals(2, ShadowToast.shownToastCount() - toasts);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Invalid Purchase"));
        // Neither purchase is acknowledged, nothing is stored, and the screen stays open.
        assertEquals(0, PlayBilling.acknowledged);
        assertEquals("NULL", prefs().getString("IN_APP_ADSFREE_PURCHASE_STATE", "NULL"));
        assertFalse(buy.isFinishing());
    }

    /**
     * Jobs 15 and 16, unpaid, with an ad network that fills: every screen and info page shows its banner, every
     * screen a remove-ads entry that opens the purchase screen; entering exactly the five screens that have one shows an interstitial.
     */
    @Test
    @Config(shadows = {FilledInterstitial.class})
    public void unpaidScreensShowBannersRemoveAdsEntriesAndInterstitials() {
        FilledInterstitial.shown = 0;
        MainActivity a = start();
        Menu screens = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
        java.util.List<String> withInterstitial = new java.util.ArrayList<>();
        for (int id : DRAWER_SCREENS) {
            // The change in the counter across one navigation attributes an interstitial to the
            // screen just entered.
            int before = FilledInterstitial.shown;
            a.onNavigationItemSelected(screens.findItem(id));
            Fragment f = shown(a);
            if (FilledInterstitial.shown > before) withInterstitial.add(f.getTag());
            assertTrue(f.getTag(), bannerShown(f));
            // Each screen's remove-ads entry must start the purchase activity; reading the intent
            // consumes it, so the next loop reads its own.
            a.onOptionsItemSelected(menu(a).findItem(MENU_REMOVE_ADS));
            assertEquals(f.getTag(), InAppPurchaseActivity.class.getName(),
                    Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // Exactly these five screens, in DRAWER_SCREENS order, show an interstitial; every other
        // screen shows none.
        assertEquals(java.util.Arrays.asList("CurrencySimulatorFragment", "ExchangeAdjustmentFragment", "WorldClockFragment",
                "TipCalculatorFragment", "CurrencyProfileFragment"), withInterstitial);

        // The info screen shows a banner and settings does not; this test does not shadow
        // ConsentInformation and expects no privacy entry on either.
        for (int id : new int[]{R.id.imageInfo, R.id.imageSetting}) {
            header(a, id).performClick();
            assertEquals(id == R.id.imageInfo, bannerShown(shown(a)));
            assertNull(menu(a).findItem(MENU_PRIVACY));
            a.onOptionsItemSelected(menu(a).findItem(MENU_REMOVE_ADS));
            assertEquals(InAppPurchaseActivity.class.getName(),
                    Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        for (Class<?> page : INFO_PAGES) assertTrue(page.getSimpleName(), bannerShown(page));
        // Five in total: the five screens above. The info screen, the settings and the info pages
        // add none.
        assertEquals(5, FilledInterstitial.shown);
    }

    /** Job 16 / 14: consent is gathered at start; the settings' privacy entry opens the privacy form. */
    @Test
    @Config(shadows = {PrivacyRequired.class, CountedForms.class})
    public void consentAtStartAndPrivacyOptionsFromSettings() {
        // Counters are static, so they are zeroed before start() to count only this test's forms.
        CountedForms.consentForms = 0;
        CountedForms.privacyForms = 0;
        MainActivity a = start();
        // The consent form is requested once during start().
        assertEquals(1, CountedForms.consentForms);
        openSettings(a);
        // With privacy options required, the settings menu has the privacy entry, and selecting it
        // shows the privacy form once.
        a.onOptionsItemSelected(menu(a).findItem(MENU_PRIVACY));
        assertEquals(1, CountedForms.privacyForms);
    }

    /** Job 18: recommend from the converter menu shares the store link; the app info's update button opens the store. */
    @Test
    public void recommendAndCheckForUpdates() {
        MainActivity a = start();
        a.onOptionsItemSelected(menu(a).findItem(MENU_RECOMMEND));
        // The share goes through a chooser whose EXTRA_INTENT is the actual SEND intent carrying
        // the store link.
        Intent chooser = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.tordaro.SmartAllCurrencyConverter"));

        header(a, R.id.imageInfo).performClick();
        // The update button lives in the info fragment's view, so the fragment's view is searched
        // rather than the activity's.
        shown(a).requireView().findViewById(R.id.buttonUpdate).performClick();
        Intent store = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("appId=com.tordaro.SmartAllCurrencyConverter"));
    }

    // ---------- the rules these jobs rest on ----------

    /** Each setting on the screen with the type and the value the code reads when it is unset. */
    private static java.util.Map<String, Object> codeDefaults() {
        // TreeMap gives a sorted, repeatable order, so the key sets and failure messages come out
        // the same on every run.
        java.util.Map<String, Object> m = new java.util.TreeMap<>();
        // Flattened key, value pairs; the loop below steps by 2, so an odd length would throw
        // ArrayIndexOutOfBoundsException.
        String[] strings = {"PREFERENCE_DIGITS", "5", "PREFERENCE_CALC_ROUNDING_MODE", "4", "PREFERENCE_BACKGROUND_THEME", "A",
                "PREFERENCE_SHAKECLEAR_VALUE", "1500", "PREFERENCE_CALC_GROUPING_SIZE", "1", "PREFERENCE_CALC_GROUP_SYMBOL", "1",
                "PREFERENCE_CALC_DECIMAL_SYMBOL", "1", "PREFERENCE_CURRENCY_KIND", "0", "PREFERENCE_TIP_PERCENT", "15",
                "PREFERENCE_STATUSBAR_INTEGRATION", "0"};
        for (int i = 0; i < strings.length; i += 2) m.put(strings[i], strings[i + 1]);
        // Switch settings whose unset value is true; the next line lists those whose unset value
        // is false.
        for (String k : new String[]{"PREFERENCE_VIEW_LANGUAGE_LOCALE", "PREFERENCE_VIBRATE", "PREFERENCE_SHAKE",
                "PREFERENCE_BACKGROUND_UPDATE", "PREFERENCE_SHOW_EXCHANGE_RATE_STATUS"}) m.put(k, true);
        for (String k : new String[]{"PREFERENCE_VIEW_ROUNDING_MODE", "PREFERENCE_SOUND", "PREFERENCE_CALC_USE_CUSTOM"}) m.put(k, false);
        return m;
    }

    /**
     * Walks categories recursively and keys each leaf by its key, or by its title when it has
     * none, which is how the keyless "Restore defaults" entry is found. A duplicate key overwrites
     * the earlier entry.
     */
    private static void collect(androidx.preference.PreferenceGroup group, java.util.Map<String, Preference> into) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference p = group.getPreference(i);
            if (p instanceof androidx.preference.PreferenceGroup) collect((androidx.preference.PreferenceGroup) p, into);
            else into.put(p.getKey() == null ? String.valueOf(p.getTitle()) : p.getKey(), p);
        }
    }

    /**
     * Job 14: the settings screen stores every setting with the type and default the code reads, and only values
     * the code can parse; its "Restore defaults" opens the dialog, whose Cancel writes nothing and whose OK writes
     * those defaults back.
     */
    @Test
    public void settingsHoldWhatTheCodeReadsAndRestoreDefaultsWritesIt() {
        MainActivity a = start();
        AppSettingsFragment settings = openSettings(a);
        java.util.Map<String, Preference> shown = new java.util.TreeMap<>();
        collect(settings.getPreferenceScreen(), shown);
        // Removed so that only stored settings remain to compare against codeDefaults.
        Preference restore = shown.remove("Restore defaults");
        java.util.Map<String, Object> code = codeDefaults();
        // The screen must hold exactly these keys, no more and no fewer.
        assertEquals(code.keySet(), shown.keySet());
        // Object equality also checks the type: a stored Integer 5 would not equal the String "5".
        for (String key : code.keySet()) assertEquals(key, code.get(key), prefs().getAll().get(key));

        for (Preference p : shown.values()) {
            if (p instanceof ListPreference) {
                CharSequence[] values = ((ListPreference) p).getEntryValues();
                for (CharSequence v : values) {
                    // Every list value must parse as an int, except for keys ending in THEME or
                    // SYMBOL; a NumberFormatException fails the test.
                    if (!p.getKey().matches(".*(THEME|SYMBOL)")) Integer.parseInt(v.toString());
                    // Every rounding-mode value, combined with "2", must give getRoundMode a
                    // result that does not end in ", ".
                    if (p.getKey().endsWith("ROUNDING_MODE")) assertFalse(v.toString(), com.tordaro.SmartAllCurrencyConverter
                            .utils.CommonUtils.getRoundMode(v.toString(), "2").endsWith(", "));
                }
                ((ListPreference) p).setValue(values[values.length - 1].toString());
            } else {
                ((SwitchPreferenceCompat) p).setChecked(!((SwitchPreferenceCompat) p).isChecked());
            }
        }
        // Snapshot after every list is set to its last value and every switch is flipped, so the
        // defaults differ from it.
        java.util.Map<String, Object> changed = new java.util.TreeMap<>(prefs().getAll());

        restore.performClick();
        Intent started = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(RestoreDefaultsDialog.class.getName(), started.getComponent().getClassName());
        RestoreDefaultsDialog dialog = Robolectric.buildActivity(RestoreDefaultsDialog.class, started).setup().get();
        dialog.findViewById(R.id.btnCancel).performClick();
        assertTrue(dialog.isFinishing());
        // Cancel must leave every stored value exactly as it was in the snapshot.
        assertEquals(changed, new java.util.TreeMap<>(prefs().getAll()));

        restore.performClick();
        dialog = Robolectric.buildActivity(RestoreDefaultsDialog.class, Shadows.shadowOf(a).getNextStartedActivity()).setup().get();
        dialog.findViewById(R.id.btnOk).performClick();
        // The status-bar setting is left out of the check after OK; every other key must be back
        // at its default value and type.
        code.remove("PREFERENCE_STATUSBAR_INTEGRATION");
        for (String key : code.keySet()) assertEquals(key, code.get(key), prefs().getAll().get(key));
    }

    /** At every start the stored purchase follows what Play owns: a refunded or pending purchase brings the ads back. */
    @Test
    @Config(shadows = {PlayBilling.class, PlayBillingBuilder.class})
    public void storedPurchaseFollowsWhatPlayOwns() throws Exception {
        // Two owned lists that must not count as paid: no purchase, and one purchase with state 2.
        java.util.List<java.util.List<Purchase>> notPaid = java.util.Arrays.asList(Collections.<Purchase>emptyList(),
                Collections.singletonList(purchase(2, "sig")));
        for (java.util.List<Purchase> owned : notPaid) {
            // commit() writes synchronously, so the stored paid state "0" is in place before
            // start() reads it.
            prefs().edit().putString("IN_APP_ADSFREE_PURCHASE_STATE", "0").commit();
            PlayBilling.owned = owned;
            MainActivity a = start();
            // "?" as the fallback tells a missing key apart from a stored "NULL", so the test
            // proves that "NULL" was actually written.
            assertEquals("NULL", prefs().getString("IN_APP_ADSFREE_PURCHASE_STATE", "?"));
            assertTrue(bannerShown(shown(a)));
            // With the purchase cleared, the banner and the remove-ads toolbar entry are back.
            assertNotNull(menu(a).findItem(MENU_REMOVE_ADS));
        }
    }
}
