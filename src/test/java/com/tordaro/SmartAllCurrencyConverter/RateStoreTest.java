/*
 * Checks the rate store and the feed parser together under Robolectric. download() runs the
 * screens' flow: parse a feed URL, store each positive rate, then fix EUR at 1.0. Expected values
 * are read with a regex from the same feed text, so they come from the server rather than from the
 * parser. The tests cover three cases: a download that persists across a new CurrencyConverterDB,
 * failing URLs that leave stored rates untouched, and lookups of unknown codes.
 */
package com.tordaro.SmartAllCurrencyConverter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyConverterDB;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyRate;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyRateParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The rate store filled by the feed parser from the stand-in rate server, as the converter screens do it. */
@RunWith(RobolectricTestRunner.class)
public class RateStoreTest {
    private static final String FEED = "http://www.currency-mirror-one.example/currency/xmlCurrency.xml";

    private final Context context = RuntimeEnvironment.getApplication();

    /** What the converter screens' runCurrencyProcess and savaDataToDatabase do. */
    private static boolean download(CurrencyConverterDB db, CurrencyRateParser parser, String url) {
        // A false result returns before any write, so a failed fetch or parse leaves the store as
        // it was; failingServerLeavesStoreAsItWas relies on this early exit.
        if (!parser.StartParser(url)) {
            return false;
        }
        for (CurrencyRate rate : parser.getRates()) {
            // Zero or negative rates are skipped, so such an entry can never overwrite a stored
            // rate.
            if (rate.m_rate > 0) {
                db.SetRates(rate.m_name, rate.m_rate);
            }
        }
        // Written after the loop, so EUR always ends at 1.0 even if the feed lists EUR with
        // another value.
        db.SetRates("EUR", 1.0);
        return true;
    }

    private static double feedRate(String feed, String code) {
        // Matches the currency and rate attributes in that order: currency="USD" rate="1.08" gives
        // 1.08. If the pair is absent, the assertion fails with the code as its message.
        Matcher m = Pattern.compile("currency=\"" + code + "\" rate=\"([^\"]+)\"").matcher(feed);
        assertTrue(code, m.find());
        return Double.parseDouble(m.group(1));
    }

    @Test
    public void downloadFillsStoreConvertsByRatioAndPersists() throws Exception {
        CurrencyConverterDB db = new CurrencyConverterDB(context);
        assertTrue(download(db, new CurrencyRateParser(), FEED));

        // The feed is fetched again here, so expected values come from the raw text and not from
        // the parser under test.
        String feed = new String(new URL(FEED).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(feedRate(feed, "USD"), db.GetRates("USD"), 0);
        assertEquals(1.0, db.GetRates("EUR"), 0);
        for (double rate : db.GetAllData()) {
            assertTrue("every currency of the table has a rate", rate > 0);
        }
        // 100 USD -> JPY = 100 x rate(JPY) / rate(USD)
        assertEquals(100 * feedRate(feed, "JPY") / feedRate(feed, "USD"),
                100 * db.GetRates("JPY") / db.GetRates("USD"), 1e-9);

        // A second CurrencyConverterDB on the same context must return the identical array, which
        // shows the rates outlived the first instance; a second feed URL over HTTPS must also
        // parse.
        assertArrayEquals(db.GetAllData(), new CurrencyConverterDB(context).GetAllData(), 0);
        assertTrue(new CurrencyRateParser().StartParser("https://rates-primary.example/currency/xmlCurrency.xml"));
    }

    @Test
    public void failingServerLeavesStoreAsItWas() {
        CurrencyConverterDB db = new CurrencyConverterDB(context);
        db.SetRates("USD", 1.25);
        db.SetRates("EUR", 1.0);
        double[] before = db.GetAllData();

        CurrencyRateParser parser = new CurrencyRateParser();
        // The parser is filled by a good fetch first, so the isEmpty checks below show that each
        // failed StartParser clears the earlier rates.
        assertTrue(parser.StartParser(FEED));
        String[] failing = {
                "http://www.currency-mirror-one.example:81/currency/xmlCurrency.xml", // nothing listens
                "http://www.currency-mirror-one.example/currency/missing.xml", // 404
                "https://www.currency-profile-a.example/currency/profile/usd.html", // 200, not a feed
        };
        // Three failure kinds: no listener on the port, an HTTP 404, and a 200 response that is
        // not a rate feed.
        for (String url : failing) {
            assertFalse(url, download(db, parser, url));
            assertTrue(url, parser.getRates().isEmpty());
        }
        assertArrayEquals(before, db.GetAllData(), 0);
    }

    @Test
    public void unknownCodeGivesPositionZeroAndNoRate() {
        CurrencyConverterDB db = new CurrencyConverterDB(context);
        // An unknown code maps to position 0 and rate 0.0; USD also reads 0.0 here because nothing
        // has written it yet.
        assertEquals(0, db.GetCurrencyPosition("XYZ"));
        assertEquals(0.0, db.GetRates("XYZ"), 0);
        assertEquals(0.0, db.GetRates("USD"), 0);

        // Lowercase "usd" still finds the USD position, and that one index lines up the code,
        // name, flag drawable and the expand_currency_name resource array.
        int usd = db.GetCurrencyPosition("usd");
        assertEquals("USD", CurrencyConverterDB.currency_code[usd]);
        assertEquals("US Dollar", CurrencyConverterDB.currency_name[usd]);
        assertEquals(R.drawable.flag2_usd, (int) CurrencyConverterDB.currency_icon[usd]);
        assertEquals("US Dollar", context.getResources().getStringArray(R.array.expand_currency_name)[usd]);
    }
}
