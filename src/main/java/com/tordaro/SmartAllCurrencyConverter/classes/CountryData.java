package com.tordaro.SmartAllCurrencyConverter.classes;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One country row. currentTime is a formatted snapshot that changes only when updateCurrentTime
 * runs.
 */
public class CountryData {
    private String country;
    private String capital;
    private String timeZone;
    private String currentTime;
    private String flagUnicode;

    // Constructor to initialize the data
    public CountryData(String country, String capital, String timeZone, String flagUnicode) {
        this.country = country;
        this.capital = capital;
        this.timeZone = timeZone;
        this.flagUnicode = flagUnicode; // Initialize the flag
        updateCurrentTime();  // Set the current time on creation
    }

    // Getter methods
    public String getCapital() {
        return capital;
    }

    public String getCountry() {
        return country;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getFlagUnicode() {
        return flagUnicode;
    }

    public void updateCurrentTime() {
        // An unknown zone ID makes TimeZone.getTimeZone return GMT rather than fail, so a mistyped
        // ID silently shows GMT time.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        // Define the date format: Day of the week, month name, day, year, hour, minute, second
        DateFormat sdf = new SimpleDateFormat("EEEE, MMMM d, yyyy HH:mm:ss", Locale.getDefault());
        // Without this the formatter would print the instant in the device's zone, since the
        // calendar's zone does not carry over to getTime().
        sdf.setTimeZone(TimeZone.getTimeZone(timeZone)); // Set the correct time zone
        // Day and month names follow the device locale; HH is 24-hour, so 2 p.m. reads 14.
        currentTime = sdf.format(calendar.getTime());
    }
}
