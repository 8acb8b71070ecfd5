/*
 * Two date helpers. One asks the platform for the locale's preferred arrangement of a month, day,
 * year, 12-hour time and AM/PM skeleton. The other formats today, shifted by a day offset, as
 * yyyyMMdd.
 */
package com.tordaro.SmartAllCurrencyConverter.utils;

import android.annotation.SuppressLint;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtils {
    private static final String LOG_TAG1 = "DateUtils";
    private static final String LOG_TAG2 = "ACC";
    @SuppressLint("SimpleDateFormat")
    public static SimpleDateFormat getBestDateFormat(Locale locale) {
        String dateFormat = getDateFormat(locale);
        // Only the pattern follows the given locale; month names and digits come from the default
        // locale.
        return new SimpleDateFormat(dateFormat);
    }

    public static String getDateFormat(Locale locale) {
        return DateFormat.getBestDateTimePattern(locale, "MM/dd/yyyy hh:mm:ss aa");
    }

    public static String getYYYYMMDDDate(int iDay) {
        Logger.d(LOG_TAG1, LOG_TAG2, "getYYYYMMDDDate() - iDay : " + iDay);
        Date dt = null;
        String rtnDate = "";
        Calendar cal = new GregorianCalendar();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // Negative offsets go back, so -1 gives yesterday, and month and year boundaries roll
        // over.
        cal.add(Calendar.DAY_OF_MONTH, iDay);
        dt = cal.getTime();
        rtnDate = sdf.format(dt);
        Logger.d(LOG_TAG1, LOG_TAG2, "getYYYYMMDDDate() - rtnDate : " + rtnDate);
        return rtnDate;
    }
}
