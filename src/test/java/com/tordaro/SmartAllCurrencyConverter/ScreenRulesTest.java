/*
 * Covers the rules and failure paths of the same drawer screens. These include the world clock
 * dialog buttons and removal by exact zone ID, and tip calculator defaults, grouping, lower bounds
 * and clearing. Also covered are conversion with and without stored rates, the profile's offline
 * and not-found pages, unsupported widget pinning, and links that no installed app can open. Most
 * tests seed preferences or the shadow network state before building MainActivity, because the
 * screens read them as they start. The helpers open a drawer item and return its view, toggle the
 * network, drain queued activity starts and read EditText text.
 */
package com.tordaro.SmartAllCurrencyConverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyConverterDB;
import com.tordaro.SmartAllCurrencyConverter.widgets.WidgetProvider2C3BY1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** The rules and error paths under the world clock, tip, profile, settings hub and app info jobs. */
@RunWith(RobolectricTestRunner.class)
public class ScreenRulesTest {

    private MainActivity activity;

    /**
     * Static and on the application context, so preferences can be seeded before any activity
     * exists and still reach the activity.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Sets the shadow's active network: a connected Wi-Fi network when up, or null when down,
     * which is how no network is simulated.
     */
    private static void network(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * requireView throws if the shown fragment has no view, so a screen that fails to inflate
     * stops the test here.
     */
    private View open(int drawerItem) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(drawerItem));
        ShadowLooper.idleMainLooper();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        return shown.requireView();
    }

    private void drainStarted() {
        // Empties the queue of started intents so a later null check only sees starts caused after
        // this call.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the start screen's notification permission request and earlier starts
        }
    }

    private static String text(View root, int id) {
        return ((EditText) root.findViewById(id)).getText().toString();
    }

    @Test
    public void worldClockAddDialogShowsFlagsKeepsTheSavedZonesAndClearAllEmptiesTheChoice() {
        // Stored before the activity is built, so the clock starts with Tokyo already in the list.
        prefs().edit().putString("PREFERENCE_WORLD_CLOCK", "Asia/Tokyo#").apply();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View clock = open(R.id.left_main_menu_10);
        int paris = Arrays.asList(TimeZone.getAvailableIDs()).indexOf("Europe/Paris");

        AlertDialog add = addDialog(clock);
        List<String> ids = Arrays.asList(TimeZone.getAvailableIDs());
        // Each dialog item is a flag, a space, then the zone ID.
        assertEquals("\uD83C\uDDEF\uD83C\uDDF5 Asia/Tokyo", add.getListView().getAdapter().getItem(ids.indexOf("Asia/Tokyo")).toString());
        assertEquals("\uD83C\uDFF3 Etc/UTC", add.getListView().getAdapter().getItem(ids.indexOf("Etc/UTC")).toString());   // no country: plain flag
        add.getListView().performItemClick(null, paris, 0);
        press(add, AlertDialog.BUTTON_NEGATIVE);   // cancel keeps the list
        assertEquals("Asia/Tokyo#", prefs().getString("PREFERENCE_WORLD_CLOCK", ""));

        add = addDialog(clock);
        add.getListView().performItemClick(null, paris, 0);
        press(add, AlertDialog.BUTTON_POSITIVE);   // the saved zone stays ticked
        assertEquals("Asia/Tokyo#Europe/Paris#", prefs().getString("PREFERENCE_WORLD_CLOCK", ""));

        add = addDialog(clock);
        add.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();   // clear all; the dialog stays for a new choice
        assertTrue(add.isShowing());
        add.getListView().performItemClick(null, paris, 0);
        press(add, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Europe/Paris#", prefs().getString("PREFERENCE_WORLD_CLOCK", ""));
    }

    /**
     * Idles after the click so the dialog is shown before it is fetched as the latest one.
     */
    private static AlertDialog addDialog(View clock) {
        clock.findViewById(R.id.buttonAddWorldClock).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idles after the click so dismissal and any preference write are done before the assertions.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void worldClockRemovesOnlyTheWholeChosenZone() {
        // Three zones give six children, a header and a clock each; the first two both end in
        // "UTC".
        prefs().edit().putString("PREFERENCE_WORLD_CLOCK", "Etc/UTC#UTC#Asia/Seoul#").apply();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout rows = open(R.id.left_main_menu_10).findViewById(R.id.linear00001);
        assertEquals(6, rows.getChildCount());

        // Zone 1 is the plain "UTC" entry.
        deleteIconOfRow(rows, 1).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(6, rows.getChildCount());   // cancel removes nothing

        deleteIconOfRow(rows, 1).performClick();   // "UTC" also ends the name "Etc/UTC"
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        // Only the exact entry "UTC#" is removed; "Etc/UTC#" stays even though it also ends in
        // UTC.
        assertEquals("Etc/UTC#Asia/Seoul#", prefs().getString("PREFERENCE_WORLD_CLOCK", ""));
        deleteIconOfRow(rows, 1).performClick();   // the last one
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Etc/UTC#", prefs().getString("PREFERENCE_WORLD_CLOCK", ""));
        assertEquals(2, rows.getChildCount());
        deleteIconOfRow(rows, 0).performClick();   // none left: no row at all
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        // The "?" default shows that the key is kept with an empty value rather than removed.
        assertEquals("", prefs().getString("PREFERENCE_WORLD_CLOCK", "?"));
        assertEquals(0, rows.getChildCount());
    }

    /**
     * Zone n's header is child 2n; its second child holds the delete icon as its own first child.
     */
    private static View deleteIconOfRow(LinearLayout rows, int zone) {
        ViewGroup header = (ViewGroup) rows.getChildAt(2 * zone);
        return ((ViewGroup) header.getChildAt(1)).getChildAt(0);
    }

    @Test
    public void tipCalculatorStartsFromTheStoredTipAndOnePersonParsesGroupedBillsAndStepsNoLowerThanOne() {
        prefs().edit().putString("PREFERENCE_TIP_PERCENT", "20").apply();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tip = open(R.id.left_main_menu_04);
        // The tip field starts from the stored percent and the people count from 1.
        assertEquals("20", text(tip, R.id.editText02));
        assertEquals("1", text(tip, R.id.editText05));

        EditText bill = tip.findViewById(R.id.editText01);
        bill.setText("1234.5");
        assertEquals("1,234.5", bill.getText().toString());   // grouped as typed
        // The done action on the bill triggers the recalculation.
        bill.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // 20% of 1234.5 is 246.900, so the total is 1,481.400; with one person the share equals
        // the total.
        assertEquals("246.900", text(tip, R.id.editText03));
        assertEquals("1,481.400", text(tip, R.id.editText04));
        assertEquals("1,481.400", text(tip, R.id.EditTextCurrencyA));

        tip.findViewById(R.id.imageButtonMinus05).performClick();   // one person stays one
        assertEquals("1", text(tip, R.id.editText05));
        ((EditText) tip.findViewById(R.id.editText02)).setText("1");
        // Minus stops at 1 for the tip too, and 1% of 1234.5 gives 12.345.
        tip.findViewById(R.id.imageButtonMinus02).performClick();
        assertEquals("1", text(tip, R.id.editText02));
        assertEquals("12.345", text(tip, R.id.editText03));

        ((EditText) tip.findViewById(R.id.editText05)).setText("0");   // nobody to share with: the whole total
        // With 0 people the share is the whole total instead of a division by zero.
        bill.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(text(tip, R.id.editText04), text(tip, R.id.EditTextCurrencyA));
    }

    @Test
    public void tipCalculatorClearRestoresTheStartValuesAndSharesNothingWithoutABill() {
        prefs().edit().putString("PREFERENCE_TIP_PERCENT", "18").apply();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tip = open(R.id.left_main_menu_04);
        ((EditText) tip.findViewById(R.id.editText01)).setText("50");
        ((EditText) tip.findViewById(R.id.editText02)).setText("10");
        tip.findViewById(R.id.imageButtonPlus05).performClick();
        // 50 plus 10% is 55, split between two people as 27.500.
        assertEquals("27.500", text(tip, R.id.EditTextCurrencyA));

        tip.findViewById(R.id.buttonClear).performClick();
        // Clear empties every amount, sets the tip back to the stored 18 and the people count back
        // to 1.
        assertEquals("|18||||1|", text(tip, R.id.editText01) + "|" + text(tip, R.id.editText02) + "|" + text(tip, R.id.editText03) + "|"
                + text(tip, R.id.editText04) + "|" + text(tip, R.id.EditTextCurrencyA) + "|" + text(tip, R.id.editText05) + "|" + text(tip, R.id.EditTextCurrencyB));

        // Drains earlier starts so the null check below only covers what the send button did.
        drainStarted();
        tip.findViewById(R.id.buttonSend).performClick();
        assertEquals("No data!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tipConversionShowsZeroWithoutStoredRatesAndRoundsToTheDigitsSetting() {
        network(false);   // no download: the rate store stays empty
        prefs().edit().putString("PREFERENCE_DIGITS", "2").apply();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tip = open(R.id.left_main_menu_04);
        CurrencyConverterDB db = new CurrencyConverterDB(activity);
        ((Spinner) tip.findViewById(R.id.SpinnerCurrencyB)).setSelection(db.GetCurrencyPosition("GBP"));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);   // a spinner reports its selection after the next layout
        EditText bill = tip.findViewById(R.id.editText01);
        bill.setText("80");
        bill.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The default 15% tip on an 80 bill gives a 92.000 total for one person.
        assertEquals("92.000", text(tip, R.id.EditTextCurrencyA));
        // With no stored rates the converted field shows a plain 0.
        assertEquals("0", text(tip, R.id.EditTextCurrencyB));

        // Rates written after the screen opened are used on the next recalculation, so the store
        // is read at calculation time.
        db.SetRates("USD", 1.3);
        db.SetRates("GBP", 0.85);
        bill.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("60.15", text(tip, R.id.EditTextCurrencyB));   // 92 x 0.85 / 1.3, two digits
    }

    @Test
    public void currencyProfileShowsTheBundledOfflinePageAndTheSorryPageForAMissingProfile() throws Exception {
        network(false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View profile = open(R.id.left_main_menu_09);
        WebView web = profile.findViewById(R.id.web);
        // Without a network the bundled asset page loads; opening and closing that asset checks
        // that it exists.
        assertEquals("file:///android_asset/profile/network_problem_check_please.html", shadowOf(web).getLastLoadedUrl());
        activity.getAssets().open("profile/network_problem_check_please.html").close();

        network(true);
        ((Spinner) profile.findViewById(R.id.SpinnerCurrencyA)).setSelection(new CurrencyConverterDB(activity).GetCurrencyPosition("CHF"));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);   // a spinner reports its selection after the next layout
        // With the network back, a new spinner choice loads the online page named by the lowercase
        // code.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/currency/profile/chf.html"));
        // An ordinary page title keeps the loaded page.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Swiss Franc");
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/currency/profile/chf.html"));
        // A "404 Not Found" title makes the page switch to the bundled sorry page.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "404 Not Found");
        assertEquals("file:///android_asset/profile/sorry.html", shadowOf(web).getLastLoadedUrl());
        activity.getAssets().open("profile/sorry.html").close();
    }

    @Test
    public void settingsHubTellsWhenTheLauncherCannotPinAWidget() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With pinning unsupported, the button shows the OS-version toast and no widget is added.
        shadowOf(AppWidgetManager.getInstance(activity)).setRequestPinAppWidgetSupported(false);
        open(R.id.left_main_menu_21).findViewById(R.id.btn_add_widget1).performClick();
        assertEquals(activity.getString(R.string.text_widget_add_os_version_low), ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppWidgetManager.getInstance(activity).getAppWidgetIds(new ComponentName(activity, WidgetProvider2C3BY1.class)).length);
    }

    @Test
    public void linksWithNoAppToOpenThemFallBackOrAreSkipped() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getApplication()).checkActivities(true);   // only what is registered can be opened
        // Only a browser resolves the store's web page; a market: link resolves to nothing, and
        // neither does the other store's page.
        Intent playPage = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.tordaro.SmartQuickSettings"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(playPage, browser);

        // settings hub: no store app, so the web page of the store; no browser for the store button, so a toast
        LinearLayout apps = open(R.id.left_main_menu_21).findViewById(R.id.layout_app_list);
        apps.getChildAt(0).performClick();
        // With no app for the market link, the row falls back to the store's web page.
        assertEquals(playPage.getData(), shadowOf(activity).getNextStartedActivity().getData());
        ((ViewGroup) apps.getChildAt(0)).getChildAt(3).performClick();
        // The store button's page has no handler either, so it shows an error toast.
        assertEquals(activity.getString(R.string.text_market_link_error), ShadowToast.getTextOfLatestToast());

        // app info: mail, privacy page and update check without an app to open them leave the screen as it is
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getHeaderView(0).findViewById(R.id.imageInfo).performClick();
        ShadowLooper.idleMainLooper();
        View info = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container).requireView();
        drainStarted();
        info.findViewById(R.id.Text07).performClick();
        info.findViewById(R.id.TextPrivacyPolicy).performClick();
        info.findViewById(R.id.buttonUpdate).performClick();
        // Mail, privacy and update start nothing when no app can open them, and the activity keeps
        // running.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
