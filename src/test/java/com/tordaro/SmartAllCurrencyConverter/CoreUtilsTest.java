/*
 * Checks the shared number and date helpers directly, without a screen.
 * ConverterUtils.setDecimalDigits is checked for rounding and plain output, CustomNumberFormatter
 * on an EditText fed one key at a time under a chosen default locale, and DateUtils for day
 * offsets and locale date formats.
 */
package com.tordaro.SmartAllCurrencyConverter;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.tordaro.SmartAllCurrencyConverter.utils.ConverterUtils;
import com.tordaro.SmartAllCurrencyConverter.utils.CustomNumberFormatter;
import com.tordaro.SmartAllCurrencyConverter.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** The number and date rules in utils that the converter screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoreUtilsTest {

    /**
     * Wraps setDecimalDigits so each case is written as a text value and a digit count.
     */
    private static String digits(String value, int digits) {
        return ConverterUtils.setDecimalDigits(new BigDecimal(value), digits);
    }

    @Test
    public void setDecimalDigitsTrimsZerosAndRoundsHalfUp() {
        // Rounds half up to the given digits, then drops trailing zeros: 1.235 to 2 digits is
        // 1.24, 2.5 to 0 digits is 3, and 12.000 loses its point entirely. No grouping is added.
        assertEquals("12.34", digits("12.3400", 4));
        assertEquals("12", digits("12.000", 2));
        assertEquals("1.05", digits("1.0500", 2));
        assertEquals("1.5", digits("1.5", 4));
        assertEquals("1.24", digits("1.235", 2));
        assertEquals("1234567.89", digits("1234567.891", 2));
        assertEquals("3", digits("2.5", 0));
    }

    @Test
    public void setDecimalDigitsEdgeCases() {
        // null and a zero with scale 15 both come out as "0", not as 0E-15.
        assertEquals("0", ConverterUtils.setDecimalDigits(null, 2));
        assertEquals("0", ConverterUtils.setDecimalDigits(BigDecimal.ZERO.setScale(15), 2)); // 0E-15
        // HALF_UP rounds away from zero, so -0.555 becomes -0.56. Exponent forms come out as plain
        // digits: 1.5E+3 as 1500 and 1.2E-7 as 0.00000012.
        assertEquals("-0.56", digits("-0.555", 2));
        assertEquals("-3.1", digits("-3.10", 2));
        assertEquals("1500", digits("1.5E+3", 2));
        assertEquals("0.00000012", digits("1.2E-7", 8));
    }

    private static EditText typed(Locale locale, String keys) {
        // The default locale is set before setup and restored in finally, so the symbols follow
        // the given locale and later tests still see the old default.
        Locale saved = Locale.getDefault();
        Locale.setDefault(locale);
        try {
            EditText editText = new EditText(RuntimeEnvironment.getApplication());
            CustomNumberFormatter.setupNumberFormatter(editText);
            // Appending one character at a time regroups after each key, as typing does.
            for (char key : keys.toCharArray()) {
                editText.append(String.valueOf(key));
            }
            return editText;
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void numberFormatterGroupsWhileTyping() {
        // US groups with , and marks decimals with .; Germany does the reverse. Letters are
        // dropped, leaving an empty field.
        assertEquals("1,234,567", typed(Locale.US, "1234567").getText().toString());
        assertEquals("1,234.05", typed(Locale.US, "1234.05").getText().toString());
        assertEquals("0.5", typed(Locale.US, "0.5").getText().toString());
        assertEquals("1.234,5", typed(Locale.GERMANY, "1234,5").getText().toString());
        assertEquals("", typed(Locale.US, "ab").getText().toString());

        EditText pasted = typed(Locale.US, "");
        // A whole value set at once is grouped just like typed keys.
        pasted.setText("1234567.25");
        assertEquals("1,234,567.25", pasted.getText().toString());
    }

    @Test
    public void datesAsTheScreensAskForThem() throws Exception {
        // getYYYYMMDDDate(n) is the day n days from today as yyyyMMdd, so -1 is yesterday.
        DateTimeFormatter yyyyMMdd = DateTimeFormatter.BASIC_ISO_DATE;
        assertEquals(LocalDate.now().minusDays(1).format(yyyyMMdd), DateUtils.getYYYYMMDDDate(-1));
        assertEquals(LocalDate.now().minusDays(40).format(yyyyMMdd), DateUtils.getYYYYMMDDDate(-40));

        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A fixed UTC instant, so the formatted text does not depend on the machine's time zone.
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date when = utc.parse("2026-03-07 15:04:05");
        // The locale orders the fields; AM/PM comes from the default locale (en-US here).
        Locale[] locales = {Locale.US, Locale.KOREA};
        String[] texts = {"03/07/2026, 3:04:05 PM", "2026. 03. 07. PM 3:04:05"};
        for (int i = 0; i < locales.length; i++) {
            SimpleDateFormat format = DateUtils.getBestDateFormat(locales[i]);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            assertEquals(texts[i], format.format(when));
        }
    }
}
