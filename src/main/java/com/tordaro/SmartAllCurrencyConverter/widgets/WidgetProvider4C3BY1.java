/*
 * Renders a home-screen widget with four currency rows: each row gets a code, an icon, a name and
 * an amount relative to the first currency, plus the last-update time from preferences. onReceive
 * opens the database, stores it and the context in static fields, and forwards any widget-id
 * broadcast to onUpdate, which redraws every instance through widgetDisplay. widgetDisplay first
 * loads the number-format settings with computeCustomCalc and the four selected codes into
 * mSelectedCurrency. Only then does it call updateCurrencyDisplay, which divides rates with
 * BigDecimal and groups digits with getGroupingNumber. All state lives in static fields shared by
 * these calls, so the order matters.
 */
package com.tordaro.SmartAllCurrencyConverter.widgets;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.preference.PreferenceManager;

import com.tordaro.SmartAllCurrencyConverter.AppResources;
import com.tordaro.SmartAllCurrencyConverter.MainActivity;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyConverterDB;
import com.tordaro.SmartAllCurrencyConverter.utils.ConverterUtils;
import com.tordaro.SmartAllCurrencyConverter.utils.Logger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.StringTokenizer;

public class WidgetProvider4C3BY1 extends AppWidgetProvider {
    private final static String LOG_TAG1 = "WidgetProvider4C3BY1";
    private static final String LOG_TAG2 = "ACC";

    /**
     * Set on every onReceive; updateCurrencyDisplay reads it with no null check, so rendering
     * fails until onReceive has run at least once.
     */
    private static CurrencyConverterDB m_DB;
    /**
     * Currency codes for rows A to D, indexed by the ITEM_ constants; widgetDisplay fills it from
     * preferences before any updateCurrencyDisplay call reads it.
     */
    private static final String[] mSelectedCurrency = {" ", " ", " ", " "};

    /**
     * Row indices, typed char so they can be passed as the argument of updateCurrencyDisplay and
     * used in its switch.
     */
    private static final char ITEM_A = 0;
    private static final char ITEM_B = 1;
    private static final char ITEM_C = 2;
    private static final char ITEM_D = 3;

    @SuppressLint("StaticFieldLeak")
    static Context mContext;
    static SharedPreferences prefsDefault;

    static long preferenceLastupdatetime;
    static boolean preferenceCalcUseCustom;
    static String preferenceCalcGroupingSize;
    static String preferenceCalcGroupSymbol;
    static String preferenceCalcDecimalSymbol;
    /**
     * Format settings filled by computeCustomCalc and read by getGroupingNumber, getRealNumber and
     * updateCurrencyDisplay; they are only valid after computeCustomCalc has run.
     */
    static int mGroupingSize;
    static String mGroupSeperator;
    static String mDecimalSeperator;
    /**
     * mDecimalSeperatorTemp is a placeholder used while swapping separators, and
     * mDecimalSeperatorFix is the "." that BigDecimal strings use; both are set at the end of
     * computeCustomCalc.
     */
    static String mDecimalSeperatorTemp;
    static String mDecimalSeperatorFix;
    static String preferenceDigits;

    /**
     * Linear, case-insensitive search of currency_code; an unknown code falls back to index 0, so
     * that row shows the first entry's icon and name instead of failing.
     */
    public static int GetCurrencyPosition(String code) {
        String[] coin = CurrencyConverterDB.currency_code;
        for (int i = 0; i < coin.length; i++)
            if (code.compareToIgnoreCase(coin[i]) == 0) return i;

        return 0;
    }

    /**
     * Needs mContext set beforehand, because it reads the default preferences through it.
     */
    private static void computeCustomCalc() {
        prefsDefault = PreferenceManager.getDefaultSharedPreferences(mContext);
        preferenceCalcUseCustom = prefsDefault.getBoolean("PREFERENCE_CALC_USE_CUSTOM", false);
        preferenceCalcGroupingSize = prefsDefault.getString("PREFERENCE_CALC_GROUPING_SIZE", "1");
        preferenceCalcGroupSymbol = prefsDefault.getString("PREFERENCE_CALC_GROUP_SYMBOL", "1");
        preferenceCalcDecimalSymbol = prefsDefault.getString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1");
        preferenceDigits = prefsDefault.getString("PREFERENCE_DIGITS", "5");


        // Fallbacks kept if the locale's NumberFormat is not a DecimalFormat and the cast below
        // throws.
        int groupingSize = 3;
        char groupingSeperator = ',';
        char decimalSeperator = '.';

        try {
            DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
            groupingSeperator = df.getDecimalFormatSymbols().getGroupingSeparator();
            decimalSeperator = df.getDecimalFormatSymbols().getDecimalSeparator();
            groupingSize = df.getGroupingSize();
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }


        if (!preferenceCalcUseCustom) {
            mGroupingSize = groupingSize;
            mGroupSeperator = Character.toString(groupingSeperator);
            mDecimalSeperator = Character.toString(decimalSeperator);
        } else {
            // "0" gives groups of 1000 digits, which in practice means no separators, "1" keeps
            // the locale size, and any other value is parsed as a size; a non-numeric value throws
            // NumberFormatException out to widgetDisplay's catch.
            if (preferenceCalcGroupingSize.equals("0"))
                mGroupingSize = 1000;
            else if (preferenceCalcGroupingSize.equals("1"))
                mGroupingSize = groupingSize;
            else
                mGroupingSize = Integer.parseInt(preferenceCalcGroupingSize);

            // "0" removes grouping, "1" keeps the locale symbol, and any other string is used
            // literally as the separator.
            if (preferenceCalcGroupSymbol.equals("0"))
                mGroupSeperator = "";
            else if (preferenceCalcGroupSymbol.equals("1"))
                mGroupSeperator = Character.toString(groupingSeperator);
            else
                mGroupSeperator = preferenceCalcGroupSymbol;

            if (preferenceCalcDecimalSymbol.equals("1"))
                mDecimalSeperator = Character.toString(decimalSeperator);
            else
                mDecimalSeperator = preferenceCalcDecimalSymbol;
        }

        // Equal symbols would make the text impossible to parse back, so both revert to the locale
        // symbols and the stored choices are reset to "1" so the conflict does not come back.
        if (mGroupSeperator.equals(mDecimalSeperator)) {
            mGroupSeperator = Character.toString(groupingSeperator);
            mDecimalSeperator = Character.toString(decimalSeperator);

            SharedPreferences.Editor editor = prefsDefault.edit();
            editor.putString("PREFERENCE_CALC_GROUP_SYMBOL", "1");
            editor.putString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1");
            editor.apply();
        }

        mDecimalSeperatorFix = ".";
        mDecimalSeperatorTemp = "$";
    }

    /**
     * Inserts group separators into the integer part of a formatted number. Example with ".", ","
     * and size 3: "-1234567.89" loses its sign, splits into "1234567" and "89", reverses to
     * "7654321", is chunked to "765,432,1", reverses to "1,234,567", and is returned as
     * "-1,234,567.89".
     */
    private static String getGroupingNumber(String _txt) {
        Logger.d(LOG_TAG1, LOG_TAG2, "getGroupingNumber() _txt :" + _txt);
        String newTxt = "";
        String newDecimal = "";
        String str = "";
        String[] stra = {"", ""};
        String strSign = "";

        // Scientific-notation text is returned unchanged, because grouping would split the
        // exponent.
        if (_txt.contains("E")) return _txt;

        final int len = _txt.length();

        if (_txt.charAt(0) == '-') {
            strSign = "-";
            _txt = _txt.subSequence(1, len).toString();
        }


        // Each character of mDecimalSeperator is a delimiter, so stra receives the integer part
        // and, if present, the fractional part.
        StringTokenizer tokenizerNumber = new StringTokenizer(_txt, mDecimalSeperator);

        int i = 0;
        while (tokenizerNumber.hasMoreElements()) {

            stra[i] = tokenizerNumber.nextToken();
            i++;
        }


        // The separator check is made on the text including its sign
        if ((strSign + _txt).contains(mDecimalSeperator) || tokenizerNumber.countTokens() > 1) {

            newTxt = stra[0];
            newTxt = getRealNumber(newTxt);
            // Reversing lets the loop below count groups from the right-hand end, so the shorter
            // group lands on the leftmost digits.
            newTxt = reverseString(newTxt);
            newDecimal = mDecimalSeperator + stra[1];
        } else {
            newTxt = getRealNumber(_txt);
            newTxt = reverseString(newTxt);
        }

        StringBuilder tmp = new StringBuilder();

        // Each pass copies mGroupingSize characters and appends a separator only if more
        // characters follow, so no trailing separator is added.
        for (int index = 0; index < newTxt.length(); index += mGroupingSize) {
            if ((mGroupingSize + index) < newTxt.length()) {
                tmp.append(newTxt.substring(index, mGroupingSize + index)).append(mGroupSeperator);
            } else
                tmp.append(newTxt.substring(index));
        }

        str = tmp.toString();
        str = reverseString(str);

        str = strSign + str + newDecimal;


        return str;
    }

    /**
     * Strips group separators while keeping the decimal point. The decimal symbol is first parked
     * as "$" so that removing the group symbol cannot touch it, and is then turned into "."; for
     * example "1,234.5" with "," grouping becomes "1234.5".
     */
    private static String getRealNumber(String txt) {

        txt = txt.replace(mDecimalSeperator, mDecimalSeperatorTemp);
        txt = txt.replace(mGroupSeperator, "");
        txt = txt.replace(mDecimalSeperatorTemp, mDecimalSeperatorFix);

        return txt;
    }

    private static String reverseString(String str) {
        StringBuffer txt = new StringBuffer(str);
        txt = txt.reverse();

        return txt.toString();
    }

    /**
     * Returns the grouped amount for row i relative to row A: the rate of that row divided by the
     * rate of A, to 15 places with RoundingMode.UP. For example, rates 1.0 for A and 0.92 for B
     * give 0.920000000000000 for ITEM_B. A zero divisor or any arithmetic failure gives "0", and a
     * failure elsewhere gives "".
     */
    private static String updateCurrencyDisplay(char i) {

        int digits;
        final String[] s = mSelectedCurrency;
        double a = m_DB.GetRates(s[ITEM_A]);
        double b = m_DB.GetRates(s[ITEM_B]);
        double c = m_DB.GetRates(s[ITEM_C]);
        double d = m_DB.GetRates(s[ITEM_D]);

        digits = Integer.parseInt(preferenceDigits);
        // The preferred digit count is capped at 3 for the widget; the default "5" gives 3.
        int maxDigits = Math.min(digits, 3);


        try {

            // Going through Double.toString keeps the short decimal form of each rate, e.g. 0.92,
            // instead of the binary expansion that new BigDecimal(0.92) would give.
            BigDecimal ba = new BigDecimal(Double.toString(a));
            BigDecimal bb = new BigDecimal(Double.toString(b));
            BigDecimal bc = new BigDecimal(Double.toString(c));
            BigDecimal bd = new BigDecimal(Double.toString(d));
            BigDecimal bresult;
            BigDecimal result = new BigDecimal("1");
            BigDecimal zero = new BigDecimal("0");
            StringBuilder dispResult = new StringBuilder();

            if (i == ITEM_A) {
                if (b == 0) {
                    dispResult = new StringBuilder("0");
                } else {
                    try {
                        bresult = ba.divide(bb, 15, RoundingMode.UP);
                        result = bresult.multiply(zero);
                        if (result.toString().contains("0E-")) {
                            dispResult = new StringBuilder("0");
                        } else {
                            dispResult.append(ConverterUtils.setDecimalDigits(result, maxDigits));
                        }
                    } catch (Exception e) {
                        Logger.e(LOG_TAG1, LOG_TAG2, e);
                        dispResult = new StringBuilder("0");
                    }

                }
            } else {
                if (a == 0) {
                    dispResult = new StringBuilder("0");
                } else {
                    try {

                        switch (i) {
                            case ITEM_B:
                                bresult = bb.divide(ba, 15, RoundingMode.UP);
                                break;
                            case ITEM_C:
                                bresult = bc.divide(ba, 15, RoundingMode.UP);
                                break;
                            case ITEM_D:
                                bresult = bd.divide(ba, 15, RoundingMode.UP);
                                break;
                            default:
                                bresult = zero;
                                break;
                        }


                        result = bresult.multiply(result);


                        // A zero quotient prints as "0E-15" at this scale, so it is shown as "0";
                        // the test also matches any scientific-notation string that has a zero
                        // just before the E.
                        if (result.toString().contains("0E-")) {
                            dispResult = new StringBuilder("0");
                        } else {
                            dispResult.append(ConverterUtils.setDecimalDigits(result, maxDigits));
                        }
                    } catch (Exception e) {
                        Logger.e(LOG_TAG1, LOG_TAG2, e);
                        dispResult = new StringBuilder("0");
                    }
                }
            }


            String strResult = dispResult.toString();
            // BigDecimal output always uses ".", so it is switched to the user's decimal symbol
            // before grouping, because getGroupingNumber splits on mDecimalSeperator.
            strResult = strResult.replace(mDecimalSeperatorFix, mDecimalSeperator);
            strResult = getGroupingNumber(strResult);


            return strResult;
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }


        return "";
    }


    /**
     * Builds and pushes the RemoteViews for one widget instance. mContext must be assigned before
     * computeCustomCalc, and m_DB must already be set by onReceive. Any exception is logged and
     * that instance is left without an update.
     */
    public static void widgetDisplay(Context context,
                                     AppWidgetManager appWidgetManager, int appWidgetId) {
        Logger.d(LOG_TAG1, LOG_TAG2, "widgetDisplay() - appWidgetId : " + appWidgetId);
        try {
            mContext = context;

            computeCustomCalc();

            Intent intentLaunch = new Intent(context, MainActivity.class);
            intentLaunch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentLaunch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // MainActivity can read this extra to tell a launch from this widget apart from other
            // launches.
            intentLaunch.putExtra("INTENT_KIND", "HOME_WIDGET_15");

            PendingIntent pendingIntent;
            int PIFLAG = 0;
            // From API 31 a PendingIntent must declare its mutability explicitly. The fixed
            // request code means every instance shares one PendingIntent.
            if (android.os.Build.VERSION.SDK_INT >= 31) {
                PIFLAG = PendingIntent.FLAG_MUTABLE;
                pendingIntent = PendingIntent.getActivity(context, 1015, intentLaunch, PIFLAG);
            } else {
                PIFLAG = PendingIntent.FLAG_UPDATE_CURRENT;
                pendingIntent = PendingIntent.getActivity(context, 1015, intentLaunch, PIFLAG);
            }

            RemoteViews updateViews = new RemoteViews(context.getPackageName(), AppResources.layout.widget_layout_4c_3by1);

            SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(context);

            final String[] s = mSelectedCurrency;
            s[ITEM_A] = mPref.getString("PREFERENCE_SEL_CURRENCYA", "USD");
            s[ITEM_B] = mPref.getString("PREFERENCE_SEL_CURRENCYB", "EUR");
            s[ITEM_C] = mPref.getString("PREFERENCE_SEL_CURRENCYC", "NGN");
            s[ITEM_D] = mPref.getString("PREFERENCE_SEL_CURRENCYD", "INR");

            Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_A] oncreate():" + s[ITEM_A]);
            Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_B] oncreate():" + s[ITEM_B]);
            Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_C] oncreate():" + s[ITEM_C]);
            Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_D] oncreate():" + s[ITEM_D]);

            updateViews.setOnClickPendingIntent(AppResources.id.LinearLayout01, pendingIntent);

            // With no stored time the default 0 makes the widget show the epoch date.
            preferenceLastupdatetime = mPref.getLong("PREFERENCE_LASTUPDATETIME", 0);
            Date cur = new Date(preferenceLastupdatetime);
            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
            String dateStr = df.format(cur);
            updateViews.setTextViewText(AppResources.id.widget_textview_04, dateStr);

            // All 4 currency names
            updateViews.setTextViewText(AppResources.id.widget_text_01_01, s[ITEM_A]);
            updateViews.setTextViewText(AppResources.id.widget_text_02_01, s[ITEM_B]);
            updateViews.setTextViewText(AppResources.id.widget_text_03_01, s[ITEM_C]);
            updateViews.setTextViewText(AppResources.id.widget_text_04_01, s[ITEM_D]);
            // All 4 Currency icons
            Integer[] icon = CurrencyConverterDB.currency_icon;
            int currencyCurrIndexA = GetCurrencyPosition(s[ITEM_A]);
            int currencyCurrIndexB = GetCurrencyPosition(s[ITEM_B]);
            int currencyCurrIndexC = GetCurrencyPosition(s[ITEM_C]);
            int currencyCurrIndexD = GetCurrencyPosition(s[ITEM_D]);

            updateViews.setImageViewResource(AppResources.id.widget_icon_01, icon[currencyCurrIndexA]);
            updateViews.setImageViewResource(AppResources.id.widget_icon_02, icon[currencyCurrIndexB]);
            updateViews.setImageViewResource(AppResources.id.widget_icon_03, icon[currencyCurrIndexC]);
            updateViews.setImageViewResource(AppResources.id.widget_icon_04, icon[currencyCurrIndexD]);

            // All 4 converted amount
            updateViews.setTextViewText(AppResources.id.widget_text_01_02, getGroupingNumber("1"));
            updateViews.setTextViewText(AppResources.id.widget_text_02_02, updateCurrencyDisplay(ITEM_B));
            updateViews.setTextViewText(AppResources.id.widget_text_03_02, updateCurrencyDisplay(ITEM_C));
            updateViews.setTextViewText(AppResources.id.widget_text_04_02, updateCurrencyDisplay(ITEM_D));

            // All 4 currency Name
            String[] currencyName = CurrencyConverterDB.currency_name;
            updateViews.setTextViewText(AppResources.id.widget_text_01_03, currencyName[currencyCurrIndexA]);
            updateViews.setTextViewText(AppResources.id.widget_text_02_03, currencyName[currencyCurrIndexB]);
            updateViews.setTextViewText(AppResources.id.widget_text_03_03, currencyName[currencyCurrIndexC]);
            updateViews.setTextViewText(AppResources.id.widget_text_04_03, currencyName[currencyCurrIndexD]);


            appWidgetManager.updateAppWidget(appWidgetId, updateViews);
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }


    @Override
    public void onDisabled(Context context) {
        Logger.d(LOG_TAG1, LOG_TAG2, "AppWidgetProvider onDisabled()");
    }

    @Override
    public void onEnabled(Context context) {
        Logger.d(LOG_TAG1, LOG_TAG2, "AppWidgetProvider onEnabled()");
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            // A new database object and the preferences are stored statically on each broadcast,
            // so the later rendering calls see current data.
            m_DB = new CurrencyConverterDB(context);
            prefsDefault = PreferenceManager.getDefaultSharedPreferences(context);
            mContext = context;


            Logger.d(LOG_TAG1, LOG_TAG2, "onReceive() - action : " + intent.getAction());
            BaseBundle bundle = intent.getExtras();
            Logger.d(LOG_TAG1, LOG_TAG2, "onReceive() - extras : " + bundle);


            if (bundle != null) {
                int appWidgetIds[] = bundle.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);

                if (appWidgetIds != null && appWidgetIds.length > 0) {
                    onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
                }
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onUpdate()");
        // The ids passed in are not used for drawing; every instance of this provider is looked up
        // and redrawn below.
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        try {
            mContext = context;
            try {
                // Get all ids
                ComponentName thisWidget = new ComponentName(context,
                        getClass());
                int[] allWidgetIds = appWidgetManager
                        .getAppWidgetIds(thisWidget);
                for (int widgetId : allWidgetIds) {
                    widgetDisplay(context, appWidgetManager, widgetId);
                }


            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }

            // Keeps a once-a-day timestamp: the stored time is replaced by the current time once
            // more than 24 hours have passed since it was last written. The default 0 makes the
            // first run always qualify.
            long preferenceWidget15StatSendDate = prefsDefault.getLong("PREFERENCE_WIDGET15_STAT_SEND_DATE", 0);

            long currentTime = System.currentTimeMillis();

            Logger.d(LOG_TAG1, LOG_TAG2, "onUpdate() - preferenceWidget15StatSendDate : " + preferenceWidget15StatSendDate);
            // 1000*60*60*24 = 86,400,000 ms, which still fits in the int multiplication before it
            // is widened to long.
            long oneDay = 1000 * 60 * 60 * 24;
            long checkTime = preferenceWidget15StatSendDate + oneDay;
            boolean overOneDay = currentTime > checkTime;
            if (overOneDay) {


                try {


                    Logger.d(LOG_TAG1, LOG_TAG2, "onUpdate() - currentTime : " + currentTime);


                    SharedPreferences.Editor editor = prefsDefault.edit();
                    editor.putLong("PREFERENCE_WIDGET15_STAT_SEND_DATE", currentTime);
                    editor.apply();
                } catch (Exception e) {
                    Logger.e(LOG_TAG1, LOG_TAG2, e);
                }
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }


}
