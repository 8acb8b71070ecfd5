/*
 * Drives MainActivity through its navigation drawer under Robolectric and checks what users get
 * from the world clock, tip calculator, currency profile, settings hub and app info screens. The
 * helpers do four jobs: select a drawer item and idle the looper until the fragment commits,
 * trigger toolbar menu items after a short idle, pop started intents from the activity's shadow,
 * and start an info page from its intent to test its close link. Results are read from views,
 * default SharedPreferences keys and started intents. Rebuilding MainActivity mid-test shows what
 * survives a restart.
 */
package com.tordaro.SmartAllCurrencyConverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.tordaro.SmartAllCurrencyConverter.activities.CurrencySupportInfoActivity;
import com.tordaro.SmartAllCurrencyConverter.activities.WorldBankInfoActivity;
import com.tordaro.SmartAllCurrencyConverter.activities.WorldCapitalsInfoActivity;
import com.tordaro.SmartAllCurrencyConverter.activities.WorldTipsInfoActivity;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyConverterDB;
import com.tordaro.SmartAllCurrencyConverter.fragments.AppInfoFragment;
import com.tordaro.SmartAllCurrencyConverter.fragments.CurrencyConverterFragment;
import com.tordaro.SmartAllCurrencyConverter.fragments.CurrencyProfileFragment;
import com.tordaro.SmartAllCurrencyConverter.fragments.SettingsFragment;
import com.tordaro.SmartAllCurrencyConverter.fragments.TipCalculatorFragment;
import com.tordaro.SmartAllCurrencyConverter.fragments.WorldClockFragment;
import com.tordaro.SmartAllCurrencyConverter.widgets.WidgetProvider2C3BY1;
import com.tordaro.SmartAllCurrencyConverter.widgets.WidgetProvider4C3BY1;
import com.tordaro.SmartAllCurrencyConverter.widgets.WidgetProvider4C3BY2BF;
import com.tordaro.SmartAllCurrencyConverter.widgets.WidgetProvider4C3BY2SF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The world clock, tip, profile, settings hub and app info jobs, each run from MainActivity as a user runs it. */
@RunWith(RobolectricTestRunner.class)
public class ScreenJobsTest {

    /**
     * Assigned at the start of each test; open, shown, menu and nextStarted all read it, so it
     * must be set before any of them runs.
     */
    private MainActivity activity;

    /**
     * Calls the activity's own drawer listener instead of clicking, then returns whatever fragment
     * ends up in the frame container.
     */
    private Fragment open(int drawerItem) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(drawerItem));
        return shown();
    }

    private Fragment shown() {
        // Posted main-thread work runs first; without it the fragment transaction may not be
        // committed and the container would still hold the previous screen.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Picks an options-menu item of the shown screen from the toolbar, as the app wires it. */
    private void menu(int itemId) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // the toolbar fills its menu on the next frame
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // performIdentifierAction returns false when no item with that id is in the toolbar menu,
        // which fails the assertion.
        assertTrue(toolbar.getMenu().performIdentifierAction(itemId, 0));
    }

    private Intent nextStarted() {
        // Each call consumes one intent from the shadow's queue, so calls must follow the order in
        // which the screen starts activities.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times with a 50 ms sleep, about 10 seconds, letting background work post
        // results to the main looper between checks; the final assertion fails the test if the
        // condition never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private SharedPreferences prefs() {
        // The default preferences, where the screens keep their currency choices, tip percent and
        // world clock list.
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /** Starts an info page from its intent and closes it through its close link. */
    private static void runInfoPage(Intent intent, Class<?> page) {
        // The intent must name exactly the expected class before it is built, so a wrong target
        // fails here rather than inside setup.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        // The page runs its full lifecycle from the same intent the screen started, so any extras
        // it reads are present.
        android.app.Activity info = Robolectric.buildActivity(page.asSubclass(android.app.Activity.class), intent).setup().get();
        info.findViewById(R.id.linearLinkClose).performClick();
        // isFinishing turns true only if the close link called finish on the page.
        assertTrue(info.isFinishing());
    }

    @Test
    public void worldClockAddsZonesWithFlagsRemovesOneAndKeepsThemAcrossRestarts() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment clock = open(R.id.left_main_menu_10);
        assertTrue(clock instanceof WorldClockFragment);

        clock.requireView().findViewById(R.id.buttonAddWorldClock).performClick();
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ListView zones = add.getListView();
        String[] ids = java.util.TimeZone.getAvailableIDs();
        // Dialog rows follow TimeZone.getAvailableIDs(), so an ID's index in that array is its row
        // position; a click ticks that zone.
        zones.performItemClick(null, Arrays.asList(ids).indexOf("Asia/Seoul"), 0);
        zones.performItemClick(null, Arrays.asList(ids).indexOf("Europe/Paris"), 0);
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Each chosen zone ID is stored with a trailing '#'.
        assertEquals("Asia/Seoul#Europe/Paris#", prefs().getString("PREFERENCE_WORLD_CLOCK", ""));

        LinearLayout rows = clock.requireView().findViewById(R.id.linear00001);
        assertEquals(4, rows.getChildCount());   // a header and a clock per zone
        // Zone headers sit at even child indices (0 for the first zone, 2 for the second); allText
        // gathers every nested text so the zone name and flag can be found.
        assertTrue(allText(rows.getChildAt(0)).contains("Asia/Seoul"));
        assertTrue(allText(rows.getChildAt(0)).contains("\uD83C\uDDF0\uD83C\uDDF7"));   // KR flag
        assertTrue(allText(rows.getChildAt(2)).contains("\uD83C\uDDEB\uD83C\uDDF7"));   // FR flag

        // the delete icon of the first zone, then OK
        ViewGroup header = (ViewGroup) rows.getChildAt(0);
        ((ViewGroup) header.getChildAt(1)).getChildAt(0).performClick();
        // The delete icon only opens a confirmation; the zone goes when the positive button is
        // pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Europe/Paris#", prefs().getString("PREFERENCE_WORLD_CLOCK", ""));
        // Removing one zone drops both its header and its clock, leaving two children.
        assertEquals(2, rows.getChildCount());

        // the capitals page from the screen's menu: rows with flag, capital and time, a map link each
        menu(11012);
        // The intent is kept because runInfoPage reuses it after the rows are checked.
        Intent capitalsIntent = nextStarted();
        WorldCapitalsInfoActivity capitals = Robolectric.buildActivity(WorldCapitalsInfoActivity.class, capitalsIntent).setup().get();
        RecyclerView list = capitals.findViewById(R.id.recyclerView);
        // Lets posted layout work run so the first row exists as a child before it is read.
        ShadowLooper.idleMainLooper();
        // The capitals list is expected to hold 50 entries, Argentina first, with country, capital
        // and flag in separate TextViews.
        assertEquals(50, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("Argentina|Buenos Aires|\uD83C\uDDE6\uD83C\uDDF7", ((TextView) first.findViewById(R.id.country)).getText()
                + "|" + ((TextView) first.findViewById(R.id.capital)).getText() + "|" + ((TextView) first.findViewById(R.id.flagTextView)).getText());
        // The time text must end in four digits, a space, and a time with two-digit hours, minutes
        // and seconds.
        assertTrue(((TextView) first.findViewById(R.id.time)).getText().toString().matches(".*\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        first.findViewById(R.id.mapButton).performClick();
        // The map link puts the capital name into the query as it is, space unencoded.
        assertEquals("https://www.google.com/maps/search/?api=1&query=Buenos Aires", shadowOf(capitals).getNextStartedActivity().getDataString());
        runInfoPage(capitalsIntent, WorldCapitalsInfoActivity.class);

        // a new start of the app shows the kept zone
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new MainActivity rebuilds the clock from preferences, so only the kept zone's header
        // and clock appear.
        clock = open(R.id.left_main_menu_10);
        rows = clock.requireView().findViewById(R.id.linear00001);
        assertEquals(2, rows.getChildCount());
        assertTrue(allText(rows.getChildAt(0)).contains("Europe/Paris"));
    }

    private static String allText(View view) {
        // A TextView is a leaf: its text comes back with no separator.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        // Containers append each child's text depth-first, each followed by '|'; a view that is
        // neither, such as an image, adds an empty string.
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(allText(((ViewGroup) view).getChildAt(i))).append('|');
            }
        }
        return text.toString();
    }

    @Test
    public void tipCalculatorSplitsTheBillAndConvertsTheShareThenSharesIt() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CurrencyConverterDB db = new CurrencyConverterDB(activity);
        until(() -> db.GetRates("USD") > 0 && db.GetRates("GBP") > 0);   // the start screen's rate download filled the store
        // The converter pair is stored after startup and before the tip screen opens, so the tip
        // screen must take USD and JPY from these keys.
        prefs().edit().putString("PREFERENCE_SEL_CURRENCYA", "USD").putString("PREFERENCE_SEL_CURRENCYB", "JPY").apply();
        Fragment tip = open(R.id.left_main_menu_04);
        assertTrue(tip instanceof TipCalculatorFragment);
        View v = tip.requireView();
        // The converter's pair comes along and stays stored (the spinners report it after the next layout).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The B spinner's position must equal JPY's index in the currency table, so spinner rows
        // follow that table's order.
        assertEquals(db.GetCurrencyPosition("JPY"), ((Spinner) v.findViewById(R.id.SpinnerCurrencyB)).getSelectedItemPosition());
        // Opening the screen must not overwrite the stored B currency.
        assertEquals("JPY", prefs().getString("PREFERENCE_SEL_CURRENCYB", ""));

        ((Spinner) v.findViewById(R.id.SpinnerCurrencyB)).setSelection(db.GetCurrencyPosition("GBP"));   // the other currency
        // Another short idle so the spinner's new selection reaches the fragment before the bill
        // is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((EditText) v.findViewById(R.id.editText01)).setText("80");
        v.findViewById(R.id.imageButtonPlus05).performClick();   // people: 1 -> 2
        // With the default 15% tip, 80 x 0.15 = 12.000 tip and 92.000 total, so two people pay 92
        // / 2 = 46.000 each; amounts show three decimals.
        assertEquals("15", ((EditText) v.findViewById(R.id.editText02)).getText().toString());
        assertEquals("2", ((EditText) v.findViewById(R.id.editText05)).getText().toString());
        assertEquals("12.000", ((EditText) v.findViewById(R.id.editText03)).getText().toString());
        assertEquals("92.000", ((EditText) v.findViewById(R.id.editText04)).getText().toString());
        assertEquals("46.000", ((EditText) v.findViewById(R.id.EditTextCurrencyA)).getText().toString());
        // The converted share may carry grouping commas, so they are stripped before parsing.
        double perPersonInGbp = Double.parseDouble(((EditText) v.findViewById(R.id.EditTextCurrencyB)).getText().toString().replace(",", ""));
        // The share converts as amount x rate(B) / rate(A), here 46 x rate(GBP) / rate(USD), with
        // 0.001 allowed for the rounding of the shown text.
        assertEquals(46.0 * db.GetRates("GBP") / db.GetRates("USD"), perPersonInGbp, 0.001);

        v.findViewById(R.id.buttonSend).performClick();
        // Sharing goes through a chooser whose wrapped intent carries the summary in EXTRA_TEXT.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // Each value ends its line after ' : ': the bill as typed, the total and the share with
        // three decimals.
        assertTrue(shared, shared.contains(" : 80\n") && shared.contains(" : 92.000\n") && shared.contains(" : 46.000\n"));

        v.findViewById(R.id.imageButtonTipHelp).performClick();
        // The help button and the toolbar menu item both lead to the tips page.
        runInfoPage(nextStarted(), WorldTipsInfoActivity.class);
        menu(11012);
        runInfoPage(nextStarted(), WorldTipsInfoActivity.class);
    }

    @Test
    public void currencyProfileLoadsThePageOfTheChosenCurrencyAndPutsItIntoTheConverter() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment profile = open(R.id.left_main_menu_09);
        assertTrue(profile instanceof CurrencyProfileFragment);
        WebView web = profile.requireView().findViewById(R.id.web);

        // The search dialog filters the list by the typed text; lowercase "jpy" must leave JPY as
        // the first result, which is then clicked.
        profile.requireView().findViewById(R.id.linearSearchCurrencyA).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.editTextSearch)).setText("jpy");
        ((ListView) search.findViewById(R.id.listViewResult)).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        // Either profile host is accepted; the page name uses the lowercase currency code.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl()
                .matches("https://www\\.currency-profile-[ab]\\.example/currency/profile/jpy\\.html"));
        // The chosen currency is stored so the profile screen reopens on it.
        assertEquals("JPY", prefs().getString("PREFERENCE_SEL_CURRENCY_PROFILE", ""));

        // The up button sends the profile currency to the converter as currency A and switches to
        // the converter screen.
        profile.requireView().findViewById(R.id.buttonUp).performClick();
        Fragment converter = shown();
        assertTrue(converter instanceof CurrencyConverterFragment);
        assertEquals("JPY", prefs().getString("PREFERENCE_SEL_CURRENCYA", ""));
        int jpy = new CurrencyConverterDB(activity).GetCurrencyPosition("JPY");
        assertEquals(jpy, ((Spinner) converter.requireView().findViewById(R.id.SpinnerCurrencyA)).getSelectedItemPosition());

        profile = open(R.id.left_main_menu_09);   // the profile keeps the chosen currency
        assertEquals("JPY", CurrencyConverterDB.currency_code[((Spinner) profile.requireView().findViewById(R.id.SpinnerCurrencyA)).getSelectedItemPosition()]);
        // The down button does the same for currency B.
        profile.requireView().findViewById(R.id.buttonDown).performClick();
        converter = shown();
        assertEquals("JPY", prefs().getString("PREFERENCE_SEL_CURRENCYB", ""));
        assertEquals(jpy, ((Spinner) converter.requireView().findViewById(R.id.SpinnerCurrencyB)).getSelectedItemPosition());

        profile = open(R.id.left_main_menu_09);
        profile.requireView().findViewById(R.id.buttonWorldBank).performClick();
        // The World Bank page opens both from its button and from the profile screen's menu item.
        runInfoPage(nextStarted(), WorldBankInfoActivity.class);
        menu(1121);
        runInfoPage(nextStarted(), WorldBankInfoActivity.class);
    }

    @Test
    public void settingsHubRequestsEachWidgetPinAndOpensTheMakersApps() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With pin support switched on in the shadow, each pin request is expected to add one
        // widget ID for its provider.
        shadowOf(AppWidgetManager.getInstance(activity)).setRequestPinAppWidgetSupported(true);
        // one of the maker's apps is installed, with a launcher entry
        String installedApp = "com.tordaro.SmartFileManager";
        // An installed package with a MAIN/LAUNCHER activity, so the hub can resolve a launch
        // intent for it.
        PackageInfo info = new PackageInfo();
        info.packageName = installedApp;
        shadowOf(activity.getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(installedApp, installedApp + ".Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, main);

        Fragment hub = open(R.id.left_main_menu_21);
        assertTrue(hub instanceof SettingsFragment);
        View v = hub.requireView();
        int[] buttons = {R.id.btn_add_widget1, R.id.btn_add_widget2, R.id.btn_add_widget3, R.id.btn_add_widget4};
        Class<?>[] providers = {WidgetProvider2C3BY1.class, WidgetProvider4C3BY1.class, WidgetProvider4C3BY2SF.class, WidgetProvider4C3BY2BF.class};
        AppWidgetManager widgets = AppWidgetManager.getInstance(activity);
        // Each add button must pin exactly one widget of its own provider and show the request
        // toast.
        for (int i = 0; i < 4; i++) {
            v.findViewById(buttons[i]).performClick();
            assertEquals(providers[i].getSimpleName(), 1, widgets.getAppWidgetIds(new ComponentName(activity, providers[i])).length);
            assertEquals(activity.getString(R.string.text_widget_add_request_msg), ShadowToast.getTextOfLatestToast());
        }

        LinearLayout apps = v.findViewById(R.id.layout_app_list);
        // The hub lists 11 apps; row 2 is the installed one registered above, and row 0 is not
        // installed.
        assertEquals(11, apps.getChildCount());
        apps.getChildAt(2).performClick();   // the installed one is launched
        Intent launched = nextStarted();
        assertEquals(installedApp, launched.getComponent().getPackageName());
        // A tap on a row that is not installed opens a market: details link instead of launching.
        apps.getChildAt(0).performClick();   // one not installed goes to its store page
        assertEquals("market://details?id=com.tordaro.SmartQuickSettings", String.valueOf(nextStarted().getData()));
        ((ViewGroup) apps.getChildAt(0)).getChildAt(3).performClick();   // its store button
        // The row's fourth child opens another store's web details page for the same package.
        assertEquals("https://apps.samsung.com/appquery/appDetail.as?appId=com.tordaro.SmartQuickSettings", String.valueOf(nextStarted().getData()));
        // The third child, the launch button, is disabled for an app that is not installed.
        assertFalse(((ViewGroup) apps.getChildAt(0)).getChildAt(2).isEnabled());   // no launch button for it
    }

    @Test
    public void appInfoShowsTheVersionAndOpensMailPrivacyUpdatesAndTheInfoPages() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Sets the versionName the package manager reports for this app, so the shown version can
        // be checked against a known value.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "3.2.1";
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // App info opens from the info image in the drawer header, not from a menu item.
        nav.getHeaderView(0).findViewById(R.id.imageInfo).performClick();
        Fragment info = shown();
        assertTrue(info instanceof AppInfoFragment);
        View v = info.requireView();
        assertEquals("3.2.1", ((TextView) v.findViewById(R.id.Text03)).getText().toString());

        v.findViewById(R.id.Text07).performClick();
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The recipient array of the mail intent holds the configured address first.
        assertEquals(activity.getString(R.string.text_info_value_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        v.findViewById(R.id.TextPrivacyPolicy).performClick();
        assertEquals(activity.getString(R.string.text_privacy_link), String.valueOf(nextStarted().getData()));

        v.findViewById(R.id.buttonUpdate).performClick();
        // The update button opens the store details page for this app's own package name.
        assertEquals("https://apps.samsung.com/appquery/appDetail.as?appId=" + activity.getPackageName(), String.valueOf(nextStarted().getData()));

        v.findViewById(R.id.buttonCurrencyInfo).performClick();
        Intent supported = nextStarted();
        assertEquals(CurrencySupportInfoActivity.class.getName(), supported.getComponent().getClassName());
        CurrencySupportInfoActivity list = Robolectric.buildActivity(CurrencySupportInfoActivity.class, supported).setup().get();
        ListView currencies = list.findViewById(android.R.id.list);
        // One row per entry of currency_code, in the same order, so USD's table position is also
        // its row.
        assertEquals(CurrencyConverterDB.currency_code.length, currencies.getAdapter().getCount());
        int usd = new CurrencyConverterDB(activity).GetCurrencyPosition("USD");
        String usdRow = allText(currencies.getAdapter().getView(usd, null, currencies));
        assertTrue(usdRow, usdRow.contains("USD") && usdRow.contains(CurrencyConverterDB.currency_name[usd]));
        runInfoPage(supported, CurrencySupportInfoActivity.class);
        // The tips, capitals and bank buttons each open their info page, and each page must close
        // through its link.
        v.findViewById(R.id.buttonTipsInfo).performClick();
        runInfoPage(nextStarted(), WorldTipsInfoActivity.class);
        v.findViewById(R.id.buttonCityInfo).performClick();
        runInfoPage(nextStarted(), WorldCapitalsInfoActivity.class);
        v.findViewById(R.id.buttonBankInfo).performClick();
        runInfoPage(nextStarted(), WorldBankInfoActivity.class);
    }
}
