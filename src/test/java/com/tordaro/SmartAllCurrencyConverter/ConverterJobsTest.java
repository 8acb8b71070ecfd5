/*
 * Drives the app's converter screen under Robolectric and checks what the user sees and what is
 * stored. The abstract base starts MainActivity from a chosen currency pair and waits for the
 * first rate download from a worker thread. Its helpers press views, pick menu items and dialog
 * buttons, and read fields, popups and the rate store. Each test in the subclass sets preferences,
 * calls start(), then acts and asserts; helpers that touch the activity need start() to have run.
 * The tests compare the fields against amounts recomputed from the stored rates.
 */
package com.tordaro.SmartAllCurrencyConverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.speech.RecognizerIntent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.tordaro.SmartAllCurrencyConverter.activities.LinkActivity;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyConverterDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The converter screen (the start screen), driven from MainActivity as a user drives it. */
abstract class ConverterScreen {
    /**
     * Set by start() and replaced when a test recreates or re-intents the activity; every view
     * helper reads through activity.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;
    SharedPreferences prefs;
    CurrencyConverterDB db;

    /**
     * Runs before each test so pair() and start() can read and write preferences before the
     * activity exists.
     */
    @Before
    public void preferences() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    void pair(String a, String b) {
        // commit() is synchronous, so the activity sees the pair as soon as setup() creates it.
        prefs.edit().putString("PREFERENCE_SEL_CURRENCYA", a).putString("PREFERENCE_SEL_CURRENCYB", b).commit();
    }

    /** Starts the app; the converter downloads rates on resume when none were fetched yet. */
    void start() {
        // Read before setup(), because setup() resumes the activity, and the download that starts
        // on resume sets this time.
        boolean firstFetch = prefs.getLong("PREFERENCE_LASTUPDATETIME", 0) == 0;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        db = new CurrencyConverterDB(activity);
        if (firstFetch) {
            // Only the first fetch is awaited; with a stored update time, start() goes on at once.
            waitFor(() -> prefs.getLong("PREFERENCE_LASTUPDATETIME", 0) > 0);
        }
        idle();
    }

    static void waitFor(BooleanSupplier done) {
        // The default of 100 tries lets a fetch run for about 10 seconds.
        waitFor(done, 100);
    }

    /** Idles the main looper every 100 ms (tries times at most) until done; rates are fetched on a worker thread. */
    static void waitFor(BooleanSupplier done, int tries) {
        // No assertion follows a timeout: the loop just ends, and the test's own asserts report
        // the failure.
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            try { Thread.sleep(100); } catch (InterruptedException e) { throw new AssertionError(e); }
            ShadowLooper.idleMainLooper();
        }
        // A final idle runs any UI updates the worker posted just as done became true.
        idle();
    }

    static void idle() {
        // Runs main-looper tasks due within the next 100 ms as well as those due now.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    void press(int... ids) {
        for (int id : ids) {
            // Clicks go in argument order, so press(R.id.b1, R.id.b2) types the digits in that
            // order.
            activity.findViewById(id).performClick();
        }
        idle();
    }

    void choose(int menuId) {
        // Idling before and after lets queued main-thread work finish around the menu action.
        idle();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(menuId, 0);
        idle();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    BigDecimal number(int id) {
        // Grouping commas are dropped so that "12,000" parses as 12000.
        return new BigDecimal(text(id).replace(",", ""));
    }

    BigDecimal rate(String code) {
        // Double.toString gives the shortest decimal form, so the product compares with the
        // displayed figure rather than the full binary expansion of the double.
        return new BigDecimal(Double.toString(db.GetRates(code)));
    }

    String code(int spinnerId) {
        // Assumes the spinner's positions follow the order of CurrencyConverterDB.currency_code.
        return CurrencyConverterDB.currency_code[((Spinner) activity.findViewById(spinnerId)).getSelectedItemPosition()];
    }

    static PopupWindow popup() {
        // Returns the most recent popup of the application, so call it right after the press that
        // opens one.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static AlertDialog dialog() {
        // The cast holds only for dialogs built with the androidx AlertDialog; the digits dialog
        // is cast to the framework class instead.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void button(int which) {
        // which is a DialogInterface button constant, and it applies to whichever dialog is
        // showing last.
        dialog().getButton(which).performClick();
        idle();
    }

    /** Taps the n-th number of the history popup: the link goes through LinkActivity back to MainActivity. */
    void tapHistoryNumber(int n) {
        // Opening the popup first is what puts the linked numbers into the text view.
        press(R.id.linearLayoutPopupHistory);
        TextView history = popup().getContentView().findViewById(R.id.text_calc_history);
        // The activity is paused before the click, as it would be when another activity starts;
        // newIntent() is then delivered while it is paused and resume() follows.
        controller.pause();
        ((Spanned) history.getText()).getSpans(0, history.length(), URLSpan.class)[n].onClick(history);
        // The link's intent is started through the application, so it is read there and not from
        // the activity.
        Intent link = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LinkActivity linkActivity = Robolectric.buildActivity(LinkActivity.class, link).setup().get();
        // LinkActivity must finish at once and pass the link on to MainActivity in the intent it
        // starts.
        assertTrue(linkActivity.isFinishing());
        controller.newIntent(Shadows.shadowOf(linkActivity).getNextStartedActivity()).resume();
        idle();
    }
}

@RunWith(RobolectricTestRunner.class)
public class ConverterJobsTest extends ConverterScreen {

    @Test
    public void calculatorKeysConvertAmountWithStoredRates() {
        pair("EUR", "USD");
        start();
        press(R.id.b1, R.id.b2, R.id.b000);
        assertEquals("12,000", text(R.id.EditTextCurrencyA));
        // compareTo ignores scale, so 1.10 and 1.1 count as equal here.
        assertEquals(0, rate("USD").multiply(new BigDecimal(12000)).compareTo(number(R.id.EditTextCurrencyB)));
        press(R.id.bBackspace, R.id.bPlus, R.id.b3, R.id.b00);
        assertEquals("300", text(R.id.EditTextCurrencyA));
        press(R.id.bSub);
        assertEquals("1,500", text(R.id.EditTextCurrencyA));
        press(R.id.b5, R.id.bDot, R.id.b5, R.id.bMul, R.id.b2, R.id.bResult, R.id.bTrans);
        assertEquals("-2,989", text(R.id.EditTextCurrencyA));
        assertEquals(0, rate("USD").multiply(new BigDecimal(-2989)).compareTo(number(R.id.EditTextCurrencyB)));
        press(R.id.bDiv, R.id.b4, R.id.bResult);
        assertEquals("-747.25", text(R.id.EditTextCurrencyA));
        press(R.id.bClear);
        assertEquals("0", text(R.id.EditTextCurrencyA));
        assertEquals("0", text(R.id.EditTextCurrencyB));
        assertEquals("", text(R.id.txtStack));
    }

    @Test
    public void ratesDownloadOnResumeIntoTheStore() {
        start();
        assertTrue(db.GetRates("USD") > 0);
        // The euro rate is exactly 1.0, so the stored rates are relative to EUR.
        assertEquals(1.0, db.GetRates("EUR"), 0);
        long updated = prefs.getLong("PREFERENCE_LASTUPDATETIME", 0);
        assertTrue(System.currentTimeMillis() - updated < 60000);
        String time = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(new Date(updated));
        // The subtitle shows the update time with a long date and a short time, in the default
        // locale.
        assertEquals("Updated " + time, String.valueOf(activity.getSupportActionBar().getSubtitle()));
    }

    @Test
    public void refreshButtonDownloadsRates() {
        long old = System.currentTimeMillis() - 3600000;
        // A stored update time of one hour ago keeps start() from waiting; with background updates
        // off, no rates arrive on resume.
        prefs.edit().putBoolean("PREFERENCE_BACKGROUND_UPDATE", false).putLong("PREFERENCE_LASTUPDATETIME", old).commit();
        pair("EUR", "USD");
        start();
        press(R.id.b5);
        // The USD rate is 0, so row B shows "0" until the refresh completes.
        assertEquals(0, db.GetRates("USD"), 0);
        assertEquals("0", text(R.id.EditTextCurrencyB));
        press(R.id.buttonRefresh);
        // Waits for the update time to pass the old value, which shows the refresh stored new
        // rates.
        waitFor(() -> prefs.getLong("PREFERENCE_LASTUPDATETIME", 0) > old);
        assertEquals(0, rate("USD").multiply(new BigDecimal(5)).compareTo(number(R.id.EditTextCurrencyB)));
        assertFalse(String.valueOf(activity.getSupportActionBar().getSubtitle()).contains(
                DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(new Date(old))));
    }

    @Test
    public void swapExchangesTheCurrenciesAndMovesBIntoA() {
        pair("EUR", "USD");
        start();
        press(R.id.b5);
        String b = text(R.id.EditTextCurrencyB);
        press(R.id.buttonChange);
        assertEquals("USD", code(R.id.SpinnerCurrencyA));
        assertEquals("EUR", code(R.id.SpinnerCurrencyB));
        assertEquals(b, text(R.id.EditTextCurrencyA));
        // Row B is recomputed from the moved amount: B text divided by the USD rate, within
        // 0.00001, because both fields show rounded figures.
        assertEquals(new BigDecimal(b).doubleValue() / db.GetRates("USD"), number(R.id.EditTextCurrencyB).doubleValue(), 0.00001);
        assertEquals("USD", prefs.getString("PREFERENCE_SEL_CURRENCYA", ""));
    }

    @Test
    public void searchPicksACurrencyByTextAndVoiceStartsTheRecognizer() {
        pair("EUR", "USD");
        start();
        press(R.id.b5, R.id.SearchCurrencyB);
        ((EditText) dialog().findViewById(R.id.editTextSearch)).setText("yen");
        ListView list = dialog().findViewById(R.id.listViewResult);
        // The text "yen" matches exactly one currency in the result list.
        assertEquals(1, list.getAdapter().getCount());
        Shadows.shadowOf(list).performItemClick(0);
        idle();
        assertEquals("JPY", code(R.id.SpinnerCurrencyB));
        assertEquals(0, rate("JPY").multiply(new BigDecimal(5)).compareTo(number(R.id.EditTextCurrencyB)));

        press(R.id.SearchCurrencyA);
        dialog().findViewById(R.id.buttonVoice).performClick();
        // The voice button starts the speech recognizer through the activity.
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, Shadows.shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void favouritePairsAddPickDeleteAndClear() {
        start();
        press(R.id.buttonFavorite);
        popup().getContentView().findViewById(R.id.linearLayoutAddToFavorites).performClick();
        press(R.id.buttonChange, R.id.buttonFavorite);
        popup().getContentView().findViewById(R.id.linearLayoutAddToFavorites).performClick();
        // The newest favourite comes first, and entries are joined with "^": EUR>USD was added,
        // then the swapped USD>EUR.
        assertEquals("USD>EUR^EUR>USD", prefs.getString("PREFERENCE_CURRENCY_FAVORITE_2EA", ""));

        press(R.id.buttonFavorite);
        popup().getContentView().findViewById(R.id.linearLayoutFavoritesList).performClick();
        // Picking entry 0, USD>EUR, sets both spinners.
        Shadows.shadowOf(dialog().getListView()).performItemClick(0);
        idle();
        assertEquals("USD", code(R.id.SpinnerCurrencyA));
        assertEquals("EUR", code(R.id.SpinnerCurrencyB));

        press(R.id.buttonFavorite);
        popup().getContentView().findViewById(R.id.linearLayoutFavoritesList).performClick();
        // The expected one entry left implies this: the positive button leads to a list where
        // entry 0 is checked, and a second positive removes it.
        button(DialogInterface.BUTTON_POSITIVE);
        Shadows.shadowOf(dialog().getListView()).performItemClick(0);
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, dialog().getListView().getAdapter().getCount());
        assertEquals("EUR>USD", dialog().getListView().getAdapter().getItem(0).toString());

        // The negative button steps back, and the neutral one clears every favourite, leaving an
        // empty string and not the absent "?" default.
        button(DialogInterface.BUTTON_NEGATIVE);
        button(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("", prefs.getString("PREFERENCE_CURRENCY_FAVORITE_2EA", "?"));
    }

    @Test
    public void copyAndShareCarryTheResult() {
        pair("EUR", "USD");
        start();
        press(R.id.b5, R.id.bCopy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains("5 EUR (Euro)  ▶  " + text(R.id.EditTextCurrencyB) + " USD ("));
        assertEquals("Copied to clipboard.", ShadowToast.getTextOfLatestToast());

        press(R.id.bSend);
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(copied, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void historyPopupListsPastResultsClearsAndCloses() {
        start();
        // Two sums, 2 + 3 and 7 × 6, each end with the result key, so each adds one history entry.
        press(R.id.b2, R.id.bPlus, R.id.b3, R.id.bResult, R.id.b7, R.id.bMul, R.id.b6, R.id.bResult);
        press(R.id.linearLayoutPopupHistory);
        assertTrue(popup().isShowing());
        TextView history = popup().getContentView().findViewById(R.id.text_calc_history);
        // Entries are shown newest first, separated by a blank line, and each is tagged with the
        // currency code.
        assertEquals("7 × 6 = 42 [USD]\n\n2 + 3 = 5 [USD]", history.getText().toString().trim());
        popup().getContentView().findViewById(R.id.textCloseHistory).performClick();
        assertFalse(popup().isShowing());

        press(R.id.linearLayoutPopupHistory);
        // Clearing also dismisses the popup and stores an empty history.
        popup().getContentView().findViewById(R.id.textClearHistory).performClick();
        assertFalse(popup().isShowing());
        assertEquals("", prefs.getString("PREFERENCE_CALC_HISTORY_DATA", "?"));
    }

    @Test
    public void deepLinkFromHistoryPutsTheNumberIntoRowA() {
        pair("EUR", "USD");
        start();
        // With the expected -3, the entry's first linked number is -3; clear then empties row A,
        // so only the link can refill it.
        press(R.id.b3, R.id.bTrans, R.id.bDiv, R.id.b4, R.id.bResult, R.id.bClear);
        tapHistoryNumber(0);
        assertEquals("-3", text(R.id.EditTextCurrencyA));
        assertEquals(0, rate("USD").multiply(new BigDecimal(-3)).compareTo(number(R.id.EditTextCurrencyB)));
        // The toast repeats the number taken from the link.
        assertEquals("-3", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void optionsMenuTogglesChangeTheScreenAndAreKept() {
        pair("EUR", "USD");
        start();
        // Each menu id is paired by index with the view it toggles and that view's starting
        // visibility in shown.
        int[] items = {1003, 10002, 10003, 1009};
        int[] views = {R.id.txtCountry, R.id.imgVibration, R.id.imgSound, R.id.imgShake};
        boolean[] shown = {true, true, false, true};
        for (int i = 0; i < items.length; i++) {
            assertEquals(shown[i], activity.findViewById(views[i]).getVisibility() == View.VISIBLE);
            choose(items[i]);
            assertEquals(!shown[i], activity.findViewById(views[i]).getVisibility() == View.VISIBLE);
        }
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // After the toggles a notification with id 2 is showing; menu item 10011 removes it.
        assertNotNull(Shadows.shadowOf(notifications).getNotification(2));
        choose(10011);
        assertNull(Shadows.shadowOf(notifications).getNotification(2));

        choose(10004);
        // Item 2 of the list stores "2" as the digits setting, so row B is rounded half-up to 2
        // places.
        Shadows.shadowOf(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);
        idle();
        press(R.id.b7);
        assertEquals(0, rate("USD").multiply(new BigDecimal(7)).setScale(2, RoundingMode.HALF_UP).compareTo(number(R.id.EditTextCurrencyB)));

        // Recreating the activity checks that the toggles, the menu checkmarks and the digits
        // setting survive in preferences.
        activity = controller.recreate().get();
        idle();
        for (int i = 0; i < items.length; i++) {
            assertEquals(!shown[i], activity.findViewById(views[i]).getVisibility() == View.VISIBLE);
            assertEquals(!shown[i], ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(items[i]).isChecked());
        }
        assertFalse(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(10011).isChecked());
        assertEquals("2", prefs.getString("PREFERENCE_DIGITS", ""));
    }

    @Test
    public void shakeAboveTheThresholdClearsTheInput() throws InterruptedException {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before start() so that the activity finds it when it sets up
        // its sensor listener.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Shadows.shadowOf(sensors).addSensor(accelerometer);
        start();
        press(R.id.b5);
        // The first two readings are close to rest and must leave the input at 5; only the third,
        // 150 on every axis, clears it.
        float[][] readings = {{0, 0, 9.8f}, {0.5f, 0, 9.8f}, {150, 150, 150}};
        for (float[] values : readings) {
            // Readings are sent 150 ms apart in wall-clock time, and the input is checked before
            // each one.
            Thread.sleep(150);
            assertEquals("5", text(R.id.EditTextCurrencyA));
            Shadows.shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(values).build());
        }
        assertEquals("0", text(R.id.EditTextCurrencyA));
        assertEquals("Cleared !!!", ShadowToast.getTextOfLatestToast());
    }
}
