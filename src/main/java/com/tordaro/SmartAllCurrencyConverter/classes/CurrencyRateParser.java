/*
 * Downloads one XML document and collects every element named Cube that carries both a currency
 * and a rate attribute. Results go into a local list that replaces m_rates only once the read has
 * ended, so callers run StartParser and then read getRates, which reflects the last call.
 */
package com.tordaro.SmartAllCurrencyConverter.classes;

import android.util.Xml;

import com.tordaro.SmartAllCurrencyConverter.utils.Logger;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the rates feed in the ECB layout: every <Cube currency="USD" rate="1.08"/> inside
 * <Cube time="yyyy-mm-dd"> gives one rate, in units of that currency per 1 EUR.
 */
public class CurrencyRateParser {
    private static final String LOG_TAG1 = "CurrencyRateParser";
    private static final String LOG_TAG2 = "ACC";

    /**
     * Used for both connect and read, so a stalled server fails the call after about 10 s per step
     * instead of blocking the calling thread.
     */
    private static final int TIMEOUT_MS = 10000;

    private List<CurrencyRate> m_rates = new ArrayList<>();

    public CurrencyRateParser() {
    }

    /**
     * Fetches and parses the feed. Returns true when at least one rate was read; on any failure it
     * returns false and getRates() is empty.
     */
    public boolean StartParser(String xmlUrl) {
        List<CurrencyRate> rates = new ArrayList<>();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(xmlUrl).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // Any status other than 200 becomes an IOException and takes the same failure path as
            // a network error.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }

            try (InputStream in = conn.getInputStream()) {
                XmlPullParser parser = Xml.newPullParser();
                // A null encoding lets the parser take it from the document itself.
                parser.setInput(in, null);
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && "Cube".equals(parser.getName())) {
                        String currency = parser.getAttributeValue(null, "currency");
                        String rate = parser.getAttributeValue(null, "rate");
                        // Elements missing either attribute, such as an enclosing Cube, are
                        // skipped.
                        if (currency != null && rate != null) {
                            CurrencyRate item = new CurrencyRate();
                            item.m_name = currency.trim();
                            // One unparsable rate throws and aborts the whole read: for rate="n/a"
                            // the catch below empties the list and the call returns false.
                            item.m_rate = Double.parseDouble(rate.trim());
                            rates.add(item);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
            rates.clear();
        } finally {
            if (conn != null) {
                // Runs on success and failure alike, releasing the connection.
                conn.disconnect();
            }
        }

        m_rates = rates;
        return !rates.isEmpty();
    }

    public List<CurrencyRate> getRates() {
        return m_rates;
    }
}
