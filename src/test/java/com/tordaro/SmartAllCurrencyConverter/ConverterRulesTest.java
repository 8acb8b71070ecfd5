/*
 * Runs the single converter screen through the helpers it inherits from ConverterScreen. start()
 * brings the screen up, press() taps views by id, and text(), code() and number() read them back.
 * prefs and db are written before start(), or between a pause and resume of controller, to set the
 * scene. Each test checks one rule: the calculator's running result, the one-minute gate on rate
 * downloads and their failure paths, the favourites list, an unknown saved currency, and the
 * custom number symbols.
 */
package com.tordaro.SmartAllCurrencyConverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Rules and error paths of the converter screen's jobs. */
@RunWith(RobolectricTestRunner.class)
public class ConverterRulesTest extends ConverterScreen {

    @Test
    public void eachOperatorAppliesToTheRunningResultAndDivisionByZeroShowsZero() {
        start();
        // Operators apply to the running result with no precedence. Pressing × after 2 + 3
        // evaluates 5 at once, and the stack keeps the pending operator.
        press(R.id.b2, R.id.bPlus, R.id.b3, R.id.bMul);
        assertEquals("5", text(R.id.EditTextCurrencyA));
        assertEquals("(2+3)×", text(R.id.txtStack));
        // Backspace right after × leaves the pending 5× in place, so 4 = gives 5 × 4 = 20.
        press(R.id.bBackspace, R.id.b4, R.id.bResult);
        assertEquals("20", text(R.id.EditTextCurrencyA));
        // A second operator in a row replaces the first, so 2 + × 3 = is worked as 2 × 3 = 6.
        press(R.id.b2, R.id.bPlus, R.id.bMul, R.id.b3, R.id.bResult);
        assertEquals("6", text(R.id.EditTextCurrencyA));
        // The repeated = does not divide by 3 again, so 1 ÷ 3 stays 0.33333, shown with five
        // decimals.
        press(R.id.b1, R.id.bDiv, R.id.b3, R.id.bResult, R.id.bResult);
        assertEquals("0.33333", text(R.id.EditTextCurrencyA));
        // Division by zero puts 0 in both amount fields instead of failing.
        press(R.id.b8, R.id.bDiv, R.id.b0, R.id.bResult);
        assertEquals("0", text(R.id.EditTextCurrencyA));
        assertEquals("0", text(R.id.EditTextCurrencyB));
        // The same holds when an operator, not =, closes the division; the running result is then
        // 0, so 5 = gives 5.
        press(R.id.b8, R.id.bDiv, R.id.b0, R.id.bPlus);
        assertEquals("0", text(R.id.EditTextCurrencyA));
        press(R.id.b5, R.id.bResult);
        assertEquals("5", text(R.id.EditTextCurrencyA));
        press(R.id.b2, R.id.bPlus, R.id.bClear, R.id.bMul);   // clear right after an operator starts afresh
        assertEquals("0×", text(R.id.txtStack));
    }

    @Test
    public void aTapOnTheFittedTextRunsItsClickListenerOnce() {
        start();
        View stack = activity.findViewById(R.id.txtStack);
        // An array, so the lambda can count into it; a plain local would have to be effectively
        // final.
        int[] clicks = {0};
        stack.setOnClickListener(v -> clicks[0]++);
        long now = SystemClock.uptimeMillis();
        // DOWN and UP 50 ms apart at the same point make one tap.
        stack.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Lets any click posted from ACTION_UP run before the count is read.
        idle();
        assertEquals(1, clicks[0]);
    }

    @Test
    public void ratesAreFetchedAtMostOncePerMinute() {
        // The last download was 30 seconds ago, inside the one-minute gate, so start() must not
        // fetch.
        prefs.edit().putLong("PREFERENCE_LASTUPDATETIME", System.currentTimeMillis() - 30000).commit();
        start();
        // Gives a download a short chance to show itself; the next assertion expects none, as USD
        // has no stored rate until one is fetched.
        waitFor(() -> db.GetRates("USD") > 0, 10);
        assertEquals(0, db.GetRates("USD"), 0);
        // A manual refresh inside the minute is refused with its own toast.
        press(R.id.buttonRefresh);
        assertEquals(activity.getString(R.string.text_data_message4), ShadowToast.getTextOfLatestToast());

        // 61 seconds is past the gate, so the next resume downloads the rates.
        prefs.edit().putLong("PREFERENCE_LASTUPDATETIME", System.currentTimeMillis() - 61000).commit();
        controller.pause().resume();
        waitFor(() -> db.GetRates("USD") > 0);
        assertTrue(db.GetRates("USD") > 0);
    }

    @Test
    public void withoutNetworkOrServerTheStoredRatesStay() {
        long old = System.currentTimeMillis() - 3600000;
        // Background updates are off and the last download is an hour old, so only the refresh
        // button fetches here.
        prefs.edit().putBoolean("PREFERENCE_BACKGROUND_UPDATE", false).putLong("PREFERENCE_LASTUPDATETIME", old).commit();
        pair("EUR", "USD");
        start();
        // With EUR at 1 and USD at 2, 5 EUR converts to 5 × 2 / 1 = 10 USD.
        db.SetRates("EUR", 1.0);
        db.SetRates("USD", 2.0);
        press(R.id.b5);
        assertEquals("10", text(R.id.EditTextCurrencyB));

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the real network can be restored once the no-network case is done.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        press(R.id.buttonRefresh);
        assertEquals(activity.getString(R.string.text_data_message3), ShadowToast.getTextOfLatestToast());
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(network);

        // Every connection goes to a closed port, as when the rate servers are down.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "1");
        try {
            press(R.id.buttonRefresh);
            // A failed download still stamps the update time, which is what the wait watches for.
            waitFor(() -> prefs.getLong("PREFERENCE_LASTUPDATETIME", 0) > old);
        } finally {
            // Cleared in finally so a failing wait does not leave later tests routed to the closed
            // port.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        assertTrue(prefs.getLong("PREFERENCE_LASTUPDATETIME", 0) > old);
        // The stored rate and the converted amount are left as they were by the failed fetch.
        assertEquals(2.0, db.GetRates("USD"), 0);
        assertEquals("10", text(R.id.EditTextCurrencyB));
    }

    @Test
    public void emptyAndDuplicateFavouritesChangeNothing() {
        start();
        press(R.id.buttonFavorite);
        // With no saved set the favourites list holds one empty entry, and picking it leaves the
        // USD/EUR pair as it was.
        popup().getContentView().findViewById(R.id.linearLayoutFavoritesList).performClick();
        assertEquals(1, dialog().getListView().getAdapter().getCount());
        assertEquals("", dialog().getListView().getAdapter().getItem(0).toString());
        Shadows.shadowOf(dialog().getListView()).performItemClick(0);
        idle();
        assertEquals("USD", code(R.id.SpinnerCurrencyA));
        assertEquals("EUR", code(R.id.SpinnerCurrencyB));

        // Adding the same pair twice shows the duplicate toast and stores the pair once, as
        // USD>EUR.
        for (int i = 0; i < 2; i++) {
            press(R.id.buttonFavorite);
            popup().getContentView().findViewById(R.id.linearLayoutAddToFavorites).performClick();
        }
        assertEquals(activity.getString(R.string.text_duplicated), ShadowToast.getTextOfLatestToast());
        assertEquals("USD>EUR", prefs.getString("PREFERENCE_CURRENCY_FAVORITE_2EA", ""));
    }

    @Test
    public void unknownCurrencyCodeFallsBackToTheFirstCurrency() {
        // XYZ is not in the currency list, so the screen selects AED instead and writes that
        // choice back to the saved preference.
        pair("XYZ", "EUR");
        start();
        press(R.id.b5);
        assertEquals("AED", code(R.id.SpinnerCurrencyA));
        assertEquals("AED", prefs.getString("PREFERENCE_SEL_CURRENCYA", ""));
        // The expected value takes EUR as stored at rate 1, so 5 × rate(EUR) / rate(AED) reduces
        // to 5 / rate(AED).
        assertEquals(5 / db.GetRates("AED"), number(R.id.EditTextCurrencyB).doubleValue(), 0.00001);
    }

    @Test
    public void numberFormatFollowsTheDigitsAndSymbolSettings() {
        // The custom symbols swap the usual roles: . groups thousands and , marks decimals, with
        // at most two digits after it.
        prefs.edit().putBoolean("PREFERENCE_CALC_USE_CUSTOM", true).putString("PREFERENCE_CALC_GROUP_SYMBOL", ".")
                .putString("PREFERENCE_CALC_DECIMAL_SYMBOL", ",").putString("PREFERENCE_DIGITS", "2").commit();
        pair("EUR", "USD");
        start();
        press(R.id.b1, R.id.b2, R.id.b3, R.id.b4, R.id.b5, R.id.bDot, R.id.b5, R.id.bDot);
        assertEquals("12.345,5", text(R.id.EditTextCurrencyA));   // one decimal separator only
        String b = text(R.id.EditTextCurrencyB);
        // B must be grouped in threes with . and carry at most two decimals.
        assertTrue(b, b.matches("\\d{1,3}(\\.\\d{3})*(,\\d{1,2})?"));
        // Expected B is rate(USD) × 12345.5, rounded half up to two places. B's text is turned
        // back into plain form by dropping . and turning , into ., and compareTo ignores scale, so
        // 13580.10 equals 13580.1.
        BigDecimal expected = rate("USD").multiply(new BigDecimal("12345.5")).setScale(2, RoundingMode.HALF_UP);
        assertEquals(0, expected.compareTo(new BigDecimal(b.replace(".", "").replace(",", "."))));
        assertEquals("CUSTOM", text(R.id.txtCountry));
        // Backspace removes only the last digit and leaves the decimal separator.
        press(R.id.bBackspace);
        assertEquals("12.345,", text(R.id.EditTextCurrencyA));
        press(R.id.b5);

        // The same symbol for both is not allowed: both fall back to the system symbols.
        prefs.edit().putString("PREFERENCE_CALC_DECIMAL_SYMBOL", ".").commit();
        // Resume reloads the symbol settings. With . for both, the dot key shows the system
        // decimal symbol and the group setting is rewritten to "1".
        controller.pause().resume();
        assertEquals(".", text(R.id.bDot));
        assertEquals("1", prefs.getString("PREFERENCE_CALC_GROUP_SYMBOL", ""));
    }
}
