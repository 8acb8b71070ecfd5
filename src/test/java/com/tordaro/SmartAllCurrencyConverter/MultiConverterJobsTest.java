/*
 * Drives MainActivity the way a user does, through the 4- and 8-currency converter screens, and
 * checks each shown amount against the rates stored in CurrencyConverterDB. Helpers press views,
 * touch rows, choose options-menu items, open drawer screens and answer the search, favourite and
 * amount dialogs. Each helper ends by idling the main looper, so posted work has run before the
 * next check. Tests share the activity field, which each one sets anew, and the prefs and db
 * objects; writing these before setup decides the starting rates and whether a download runs.
 * Downloads are waited for by polling in waitUntil and settle.
 */
package com.tordaro.SmartAllCurrencyConverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyConverterDB;
import com.tordaro.SmartAllCurrencyConverter.fragments.CurrencyTrendChartFragment;
import com.tordaro.SmartAllCurrencyConverter.fragments.Multi8ConverterFragment;
import com.tordaro.SmartAllCurrencyConverter.fragments.MultiConverterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Jobs 3 and 4 (multi converters with 4 and 8 currencies) run from MainActivity, and the rules they rest on.
 * Spinners report a selection on layout, as on a device, not inside setSelection (Robolectric's default).
 */
@RunWith(RobolectricTestRunner.class)
public class MultiConverterJobsTest {
    /**
     * Row ids in screen order A to H, index-aligned with SPINNERS; the 4-currency screen uses only
     * the first four.
     */
    private static final int[] ROWS = {R.id.EditTextCurrencyA, R.id.EditTextCurrencyB, R.id.EditTextCurrencyC,
            R.id.EditTextCurrencyD, R.id.EditTextCurrencyE, R.id.EditTextCurrencyF, R.id.EditTextCurrencyG, R.id.EditTextCurrencyH};
    private static final int[] SPINNERS = {R.id.SpinnerCurrencyA, R.id.SpinnerCurrencyB, R.id.SpinnerCurrencyC,
            R.id.SpinnerCurrencyD, R.id.SpinnerCurrencyE, R.id.SpinnerCurrencyF, R.id.SpinnerCurrencyG, R.id.SpinnerCurrencyH};

    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private final CurrencyConverterDB db = new CurrencyConverterDB(RuntimeEnvironment.getApplication());
    /**
     * Set by each test; every helper below looks its views up in it.
     */
    private MainActivity activity;

    // --- a few helpers: read a row, press views and menu items as a user does ---

    private String row(int i) {
        // The text as shown, grouping commas included.
        return ((TextView) activity.findViewById(ROWS[i])).getText().toString();
    }

    private String code(int i) {
        // The spinner position indexes CurrencyConverterDB.currency_code, so the spinner must list
        // currencies in that array's order.
        return CurrencyConverterDB.currency_code[((Spinner) activity.findViewById(SPINNERS[i])).getSelectedItemPosition()];
    }

    /** The amount in row i must be amount x rate(row i) / rate(row A), as the stored rates give it. */
    private void assertConverted(double amount, int i) {
        // For example, 100 USD with USD stored at 1.25 and EUR at 1.0 gives 100 × 1.0 / 1.25 = 80
        // for a EUR row. Commas are stripped before parsing. The tolerance is 0.00001 plus one
        // part in a billion, so large amounts are allowed their rounding too.
        double expected = amount * db.GetRates(code(i)) / db.GetRates(code(0));
        assertEquals(code(i), expected, Double.parseDouble(row(i).replace(",", "")), 0.00001 + expected * 1e-9);
    }

    private void press(int... ids) {
        // All clicks are made before a single idle, so a sequence of keys acts as fast typing.
        for (int id : ids) activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void touch(int id) {
        // A lone ACTION_DOWN with no UP is sent; the row handling these tests rely on reacts to
        // it.
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowLooper.idleMainLooper();
    }

    private void menu(int itemId) {
        // The activity fills a fresh RoboMenu as it would the options panel, so the item must be
        // one the current screen offers. The assert fails naming the id instead of passing on a
        // null item.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertTrue("menu item " + itemId + " shown", menu.findItem(itemId) != null);
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(itemId));
        ShadowLooper.idleMainLooper();
    }

    private Fragment open(int drawerItem) {
        // Selects a drawer item and returns whatever fragment then fills frame_container.
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(drawerItem));
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private void search(int searchView, String query) {
        press(searchView);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextSearch)).setText(query);
        ListView list = dialog.findViewById(R.id.listViewResult);
        // The result list is read right after setText, so the filter must narrow it to exactly one
        // match without idling; clicking that match must close the dialog.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    private void pickFavourite() {
        menu(9);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
    }

    private EditText amountDialog(int opener) {
        // bInput is a button and takes a click; the row fields open the dialog on touch.
        if (opener == R.id.bInput) press(opener); else touch(opener);
        return ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.inputNumber);
    }

    private void amountButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls for up to ten seconds, idling every 10 ms so results posted back to the main
        // looper are delivered. On timeout it returns quietly and the caller's assertions report
        // the failure.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper();
        }
        // One last idle, so work posted just as the condition became true has run.
        ShadowLooper.idleMainLooper();
    }

    /** Gives a download that should not start half a second to show itself. */
    private static void settle() throws InterruptedException {
        // 50 rounds of 10 ms, about half a second.
        for (int i = 0; i < 50; i++, Thread.sleep(10)) ShadowLooper.idleMainLooper();
    }

    private void storedRates(Object... codeAndRate) {
        // Arguments come in code, rate pairs. Rates must be Double literals such as 1.0, since an
        // Integer would fail the cast.
        for (int i = 0; i < codeAndRate.length; i += 2) db.SetRates((String) codeAndRate[i], (Double) codeAndRate[i + 1]);
    }

    // --- the jobs ---

    @Test
    public void fourCurrencyConverter() throws Exception {
        // Nothing is stored beforehand, so the screen has to download rates; the wait ends once an
        // update time and a USD rate are saved.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(open(R.id.left_main_menu_07) instanceof MultiConverterFragment);
        waitUntil(() -> prefs.getLong("PREFERENCE_LASTUPDATETIME", 0) > 0 && db.GetRates("USD") > 0);
        // The action bar subtitle reports the download.
        assertTrue(String.valueOf(activity.getSupportActionBar().getSubtitle()).startsWith("Updated "));
        assertEquals("USD EUR NGN INR", code(0) + " " + code(1) + " " + code(2) + " " + code(3));

        press(R.id.b5, R.id.b0, R.id.b0, R.id.bMul, R.id.b1, R.id.b0, R.id.bSet);   // 500 × 10 % = 50
        assertEquals("50", row(0));

        // 200 + 10 % = 220, converted into B, C and D
        press(R.id.b2, R.id.b0, R.id.b0, R.id.bPlus, R.id.b1, R.id.b0, R.id.bSet);
        assertEquals("220", row(0));
        // Each of B, C and D holds 220 × rate(row) / rate(USD).
        for (int i = 1; i < 4; i++) assertConverted(220, i);

        // touching B swaps it with A: A takes B's amount and currency
        String euros = row(1);
        touch(R.id.EditTextCurrencyB);
        assertEquals("EUR USD", code(0) + " " + code(1));
        assertEquals(euros, row(0));
        // The old A amount, 220, moves to B.
        assertEquals(220, Double.parseDouble(row(1)), 0.0001);

        // search a currency for C
        search(R.id.linearSearchCurrencyC, "yen");
        assertEquals("JPY", code(2));
        // C is reconverted from A's amount, which is now the euros B held.
        assertConverted(Double.parseDouble(euros), 2);

        // favourite set: add, change, pick it again
        menu(8);
        // The set is saved as the four codes in row order, joined by >.
        assertEquals("EUR>USD>JPY>INR", prefs.getString("PREFERENCE_CURRENCY_FAVORITE_4EA", ""));
        touch(R.id.EditTextCurrencyD);
        assertEquals("INR EUR", code(0) + " " + code(3));
        pickFavourite();
        // Picking the set puts all four currencies back in its order after the swap with D.
        assertEquals("EUR USD JPY INR", code(0) + " " + code(1) + " " + code(2) + " " + code(3));

        // copy and share the result
        press(R.id.bCopy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text has one ◇ line per converted row, with amount, code and name on each
        // side of ▶; row C's line is checked.
        assertTrue(copied, copied.contains("◇ " + row(0) + " EUR (Euro)  ▶  " + row(2) + " JPY (Japanese Yen)"));
        press(R.id.bSend);
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing wraps the same text in a chooser.
        assertEquals(copied, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // the calculation history popup
        press(R.id.linearLayoutPopupHistory);
        PopupWindow popup = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        String history = ((TextView) popup.getContentView().findViewById(R.id.text_calc_history)).getText().toString();
        // The history shows the percent step resolved: 200 + 10 % is written as 200 + 20 = 220.
        assertTrue(history, history.contains("200 + 20 = 220"));
    }

    @Test
    public void eightCurrencyConverter() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(open(R.id.left_main_menu_13) instanceof Multi8ConverterFragment);
        // As in the 4-currency job, the rates come from a real download.
        waitUntil(() -> prefs.getLong("PREFERENCE_LASTUPDATETIME", 0) > 0 && db.GetRates("USD") > 0);
        assertEquals("USD EUR NGN INR KRW PHP MYR BTC",
                code(0) + " " + code(1) + " " + code(2) + " " + code(3) + " " + code(4) + " " + code(5) + " " + code(6) + " " + code(7));

        // the amount comes from its dialog, prefilled with A
        EditText input = amountDialog(R.id.bInput);
        assertEquals("0", input.getText().toString());
        input.setText("1234.5");
        amountButton(DialogInterface.BUTTON_POSITIVE);
        // The dialog's amount is grouped in A, and B to H follow it.
        assertEquals("1,234.5", row(0));
        for (int i = 1; i < 8; i++) assertConverted(1234.5, i);

        // backspace and clear
        press(R.id.bBackspace);
        // Backspace drops the last character and keeps the dangling decimal mark. Each step
        // reconverts, shown for H with 1234.
        assertEquals("1,234.", row(0));
        press(R.id.bBackspace);
        assertEquals("1,234", row(0));
        assertConverted(1234, 7);
        press(R.id.bClear);
        // Clear zeroes every row, A included.
        for (int i = 0; i < 8; i++) assertEquals("0", row(i));

        // touching row A opens the dialog too; touching C swaps it with A
        input = amountDialog(R.id.EditTextCurrencyA);
        input.setText("500");
        amountButton(DialogInterface.BUTTON_POSITIVE);
        String naira = row(2);
        touch(R.id.EditTextCurrencyC);
        assertEquals("NGN USD", code(0) + " " + code(2));
        assertEquals(naira, row(0));
        assertEquals(500, Double.parseDouble(row(2)), 0.0001);

        // search, favourite set, share
        search(R.id.SearchCurrencyE, "yen");
        assertEquals("JPY", code(4));
        // The naira amount is grouped, so its commas are stripped before use.
        assertConverted(Double.parseDouble(naira.replace(",", "")), 4);
        menu(8);
        // After the swap and the search the rows read NGN, EUR, USD, INR, JPY, PHP, MYR, BTC, and
        // the set is saved in that order.
        assertEquals("NGN>EUR>USD>INR>JPY>PHP>MYR>BTC", prefs.getString("PREFERENCE_CURRENCY_FAVORITE_8EA", ""));
        touch(R.id.EditTextCurrencyH);
        assertEquals("BTC NGN", code(0) + " " + code(7));
        pickFavourite();
        // Touching H swapped BTC into A; picking the favourite puts NGN and BTC back.
        assertEquals("NGN BTC", code(0) + " " + code(7));
        press(R.id.bSend);
        String shared = ((Intent) Shadows.shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("NGN (Nigerian Naira)  ▶  " + row(4) + " JPY (Japanese Yen)"));
        // Seven ◇ markers, one for each row B to H.
        assertEquals(7, shared.split("◇").length - 1);

        // the menu item that opens the trend chart
        menu(11022);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof CurrencyTrendChartFragment);
    }

    // --- the rules they rest on ---

    @Test
    public void amountDialogCancelledOrEmpty() {
        // USD is stored at 1.25 and EUR at 1.0, with a fresh update time so no download replaces
        // them; 40 USD is then 40 × 1.0 / 1.25 = 32 EUR.
        storedRates("USD", 1.25, "EUR", 1.0);
        prefs.edit().putLong("PREFERENCE_LASTUPDATETIME", System.currentTimeMillis()).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        open(R.id.left_main_menu_13);

        // Done on the keyboard acts as OK
        EditText input = amountDialog(R.id.bInput);
        input.setText("40");
        // Done on the keyboard goes through the editor action path, not a dialog button.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();
        assertEquals("40 32", row(0) + " " + row(1));

        // cancel keeps the amount
        input = amountDialog(R.id.EditTextCurrencyA);
        input.setText("75");
        amountButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("40 32", row(0) + " " + row(1));

        // an empty amount counts as 0
        input = amountDialog(R.id.bInput);
        input.setText("");
        amountButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The empty text becomes 0 in A, and B follows it.
        assertEquals("0 0", row(0) + " " + row(1));
    }

    @Test
    public void currencyWithoutStoredRateShowsZero() {
        // NGN is left without a rate; INR at 100 gives 100 × 100 / 1.25 = 8,000.
        storedRates("USD", 1.25, "EUR", 1.0, "INR", 100.0);
        prefs.edit().putLong("PREFERENCE_LASTUPDATETIME", System.currentTimeMillis()).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // 4 currencies: C (NGN) has no rate, B and D have
        open(R.id.left_main_menu_07);
        press(R.id.b1, R.id.b0, R.id.b0);
        // C (NGN) shows 0 instead of failing.
        assertEquals("80 0 8,000", row(1) + " " + row(2) + " " + row(3));
        // ... and with no rate for A, no row can be converted
        search(R.id.SearchCurrencyA, "naira");
        assertEquals("NGN", code(0));
        // With A's rate missing the divisor would be 0; every row shows 0 instead.
        assertEquals("0 0 0", row(1) + " " + row(2) + " " + row(3));

        // 8 currencies (A is NGN now): back to USD, then only the rows with a rate are converted
        open(R.id.left_main_menu_13);
        search(R.id.SearchCurrencyA, "us dollar");
        EditText input = amountDialog(R.id.bInput);
        input.setText("10");
        amountButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("USD", code(0));
        for (int i = 1; i < 8; i++) {
            // 10 USD is 10 × 1 / 1.25 = 8 EUR and 10 × 100 / 1.25 = 800 INR. Every other currency
            // here has no stored rate and shows 0.
            String expected = "EUR".equals(code(i)) ? "8" : "INR".equals(code(i)) ? "800" : "0";
            assertEquals(code(i), expected, row(i));
        }
    }

    @Test
    public void ratesDownloadOnResumeAtMostEveryTwoMinutes() throws Exception {
        storedRates("USD", 2.0, "EUR", 1.0, "NGN", 1000.0, "INR", 100.0, "PHP", 1.0);
        // A minute-old update, too recent for the two-minute rule.
        long recent = System.currentTimeMillis() - 60000;
        prefs.edit().putLong("PREFERENCE_LASTUPDATETIME", recent).commit();
        // The widget kind picks the 4-currency screen at start; later launches reuse and change
        // this same intent.
        Intent widget = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("INTENT_KIND", "HOME_WIDGET_15");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, widget).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof MultiConverterFragment);
        press(R.id.b1, R.id.b0, R.id.b0);
        // With USD at 2: 100 × 1 / 2 = 50 EUR, 100 × 1000 / 2 = 50,000 NGN and 100 × 100 / 2 =
        // 5,000 INR.
        assertEquals("50 50,000 5,000", row(1) + " " + row(2) + " " + row(3));

        // a minute after the last download: none on resume
        controller.pause().resume();
        // settle gives a download that should not start time to change the stored time or rate.
        settle();
        assertEquals(recent, prefs.getLong("PREFERENCE_LASTUPDATETIME", 0));
        assertEquals(2.0, db.GetRates("USD"), 0);

        // background update switched off: none, however old the rates
        long old = System.currentTimeMillis() - 180000;
        // Three minutes old, past the rule, but background update is off.
        prefs.edit().putLong("PREFERENCE_LASTUPDATETIME", old).putBoolean("PREFERENCE_BACKGROUND_UPDATE", false).commit();
        controller.pause().resume();
        settle();
        assertEquals(old, prefs.getLong("PREFERENCE_LASTUPDATETIME", 0));

        // switched on and older than two minutes: downloaded, and every row shows the new rates
        prefs.edit().putBoolean("PREFERENCE_BACKGROUND_UPDATE", true).commit();
        controller.pause().resume();
        waitUntil(() -> prefs.getLong("PREFERENCE_LASTUPDATETIME", 0) > old);
        // The downloaded USD rate replaces the stored 2.0, and the rows are redrawn from it.
        assertTrue(db.GetRates("USD") != 2.0);
        for (int i = 1; i < 4; i++) assertConverted(100, i);

        // the same on the 8-currency screen
        assertTrue(open(R.id.left_main_menu_13) instanceof Multi8ConverterFragment);
        db.SetRates("PHP", 1.0);
        EditText input = amountDialog(R.id.bInput);
        input.setText("100");
        amountButton(DialogInterface.BUTTON_POSITIVE);
        // Set back to three minutes old, so the next resume downloads again while the 8-currency
        // screen is showing.
        long before = System.currentTimeMillis() - 180000;
        prefs.edit().putLong("PREFERENCE_LASTUPDATETIME", before).commit();
        controller.pause().resume();
        waitUntil(() -> prefs.getLong("PREFERENCE_LASTUPDATETIME", 0) > before);
        assertEquals("PHP", code(5));
        for (int i = 1; i < 8; i++) assertConverted(100, i);

        // the other two 4-currency widgets open the same screen
        for (String kind : new String[]{"HOME_WIDGET_16", "HOME_WIDGET_17"}) {
            // putExtra changes the shared widget intent, so it ends with HOME_WIDGET_17, the kind
            // the last launch below uses.
            activity = Robolectric.buildActivity(MainActivity.class, widget.putExtra("INTENT_KIND", kind)).setup().get();
            ShadowLooper.idleMainLooper();
            assertTrue(kind, activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof MultiConverterFragment);
        }

        // a history link (callaccapp://sendaccrecordapp?val=N, through LinkActivity) lands in row A of that screen
        controller = Robolectric.buildActivity(MainActivity.class, widget).setup();
        activity = controller.get();
        // The value arrives through newIntent between pause and resume and is put into row A.
        controller.pause().newIntent(new Intent().putExtra("INTENT_VAL", "42")).resume();
        ShadowLooper.idleMainLooper();
        assertEquals("42", row(0));
    }
}
