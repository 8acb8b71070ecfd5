/*
 * Fills a home-screen app widget with four currencies chosen in the default preferences. The first
 * row shows an amount of 1, and each other row shows its stored rate divided by the first
 * currency's rate. onReceive creates the database handle and passes any intent that carries widget
 * ids to onUpdate, which redraws every instance of this provider through widgetDisplay.
 * widgetDisplay must run computeCustomCalc before any number is formatted, because
 * getGroupingNumber and updateCurrencyDisplay read the separator fields it sets. All state lives
 * in static fields shared by every instance and call, so the helpers depend on those fields being
 * filled in that order.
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
import android.os.Bundle;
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

public class WidgetProvider4C3BY2BF extends AppWidgetProvider {

    private static final String LOG_TAG1 = "WidgetProvider4C2BY2BF";
    private static final String LOG_TAG2 = "ACC";
    /**
     * Currency codes of the four rows, indexed by ITEM_A to ITEM_D. widgetDisplay overwrites all
     * four from preferences before updateCurrencyDisplay reads them.
     */
    private static final String[] mSelectedCurrency = {" ", " ", " ", " "};
    /**
     * Char constants used both as array indexes 0 to 3 and as the row selector passed to
     * updateCurrencyDisplay.
     */
    private static final char ITEM_A = 0, ITEM_B = 1, ITEM_C = 2, ITEM_D = 3;
    @SuppressLint("StaticFieldLeak")
    private static CurrencyConverterDB m_DB;
    @SuppressLint("StaticFieldLeak")
    static Context mContext;
    static SharedPreferences prefsDefault;
    static String preferenceCalcDecimalSymbol;
    static String preferenceCalcGroupSymbol;
    static String preferenceCalcGroupingSize;
    static String preferenceDigits;
    static boolean preferenceCalcUseCustom;
    /**
     * Filled by computeCustomCalc. mDecimalSeperatorFix is the separator BigDecimal text uses, and
     * mDecimalSeperatorTemp is a placeholder used by getRealNumber while it swaps separators.
     */
    static int mGroupingSize;
    static String mGroupSeperator;
    static String mDecimalSeperator;
    static String mDecimalSeperatorFix;
    static String mDecimalSeperatorTemp;
    static long preferenceLastupdatetime;

    /**
     * Linear, case-insensitive search of the code table, so "usd" matches "USD". An unknown code
     * returns 0, so its row shows the icon and name of the table's first entry.
     */
    public static int GetCurrencyPosition(String currency_code) {

        String[] currency_code_src = CurrencyConverterDB.currency_code;

        for (int i = 0; i < currency_code_src.length; i++) {
            if (currency_code.compareToIgnoreCase(currency_code_src[i]) == 0) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Resolves the grouping size and separators from the PREFERENCE_CALC_* settings, falling back
     * to the default locale's DecimalFormat symbols. In each setting, "1" means "use the locale
     * value".
     */
    private static void computeCustomCalc() {

        prefsDefault = PreferenceManager.getDefaultSharedPreferences(mContext);

        preferenceCalcUseCustom = prefsDefault.getBoolean("PREFERENCE_CALC_USE_CUSTOM", false);
        preferenceCalcGroupingSize = prefsDefault.getString("PREFERENCE_CALC_GROUPING_SIZE", "1");
        preferenceCalcGroupSymbol = prefsDefault.getString("PREFERENCE_CALC_GROUP_SYMBOL", "1");
        preferenceCalcDecimalSymbol = prefsDefault.getString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1");

        preferenceDigits = prefsDefault.getString("PREFERENCE_DIGITS", "5");

        char comma = ',';
        char dot = '.';
        int groupingSize = 3;

        // If the cast to DecimalFormat fails, the literal defaults ',', '.' and 3 stay in effect.
        try {
            DecimalFormat decimalFormat;
            decimalFormat = (DecimalFormat) NumberFormat.getInstance();
            comma = decimalFormat.getDecimalFormatSymbols().getGroupingSeparator();
            dot = decimalFormat.getDecimalFormatSymbols().getDecimalSeparator();
            groupingSize = decimalFormat.getGroupingSize();
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

        if (preferenceCalcUseCustom == false) {
            mGroupingSize = groupingSize;
            mGroupSeperator = Character.toString(comma);
            mDecimalSeperator = Character.toString(dot);

        } else {
            // "0" sets a group size of 1000, so a separator would appear only after 1000 integer
            // digits. Any other non-"1" value is parsed; a non-numeric value throws into
            // widgetDisplay's catch.
            if (preferenceCalcGroupingSize.equals("0")) mGroupingSize = 1000;
            else if (preferenceCalcGroupingSize.equals("1")) mGroupingSize = groupingSize;
            else mGroupingSize = Integer.parseInt(preferenceCalcGroupingSize);

            // "0" means no group separator at all; any value other than "0" or "1" is used
            // literally as the separator text.
            if (preferenceCalcGroupSymbol.equals("0")) mGroupSeperator = "";
            else if (preferenceCalcGroupSymbol.equals("1"))
                mGroupSeperator = Character.toString(comma);
            else mGroupSeperator = preferenceCalcGroupSymbol;

            if (preferenceCalcDecimalSymbol.equals("1"))
                mDecimalSeperator = Character.toString(dot);
            else mDecimalSeperator = preferenceCalcDecimalSymbol;
        }

        // Equal separators would make getGroupingNumber split at group marks. Both therefore
        // revert to the locale pair, and the stored choices are reset to "1". For example, a
        // custom "." for both ends up as the locale's ',' and '.'.
        if (mGroupSeperator.equals(mDecimalSeperator)) {

            mGroupSeperator = Character.toString(comma);
            mDecimalSeperator = Character.toString(dot);

            SharedPreferences.Editor editor = prefsDefault.edit();
            editor.putString("PREFERENCE_CALC_GROUP_SYMBOL", "1");
            editor.putString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1");
            editor.apply();
        }

        mDecimalSeperatorFix = "."; // for BigDecimal
        mDecimalSeperatorTemp = "$";
    }

    // Inserts group separators into the integer part of a number string.
    private static String getGroupingNumber(String _txt) {
        Logger.d(LOG_TAG1, LOG_TAG2, "getGroupingNumber() _txt :" + _txt);

        String val1 = "";
        String tmp = "";
        String[] val = new String[2];
        val[0] = "";
        val[1] = "";

        // Scientific notation such as "1.5E-7" is returned as it is, without grouping.
        if (_txt.contains("E")) return _txt;

        int strLen = _txt.length();
        String z = "";
        String number = _txt;

        // The sign is removed here and put back in front at the end, so it never lands inside a
        // digit group.
        if (_txt.charAt(0) == '-') {
            number = _txt.subSequence(1, strLen).toString();
            z = "-";
        }
        // StringTokenizer treats each character of the delimiter string as a separator. val holds
        // only two tokens, so the input must contain at most one decimal separator, or the third
        // token throws.
        StringTokenizer arg = new StringTokenizer(number, mDecimalSeperator);

        int k = 0;

        while (arg.hasMoreElements()) {
            val[k] = arg.nextToken();
            k++;
        }

        // When a separator is present, only the integer token is grouped, and the fraction is
        // reattached unchanged through tmp.
        if (_txt.contains(mDecimalSeperator) || arg.countTokens() > 1) {
            val1 = reverseString(getRealNumber(val[0]));
            tmp = mDecimalSeperator + val[1];
        } else {
            val1 = reverseString(getRealNumber(number));
        }

        StringBuilder tot_tmp = new StringBuilder();

        // Reversing lets groups be cut from the least significant digit. For "1234567" with size 3
        // and ",", the reversed "7654321" becomes "765,432,1", and reversing back gives
        // "1,234,567". With ".89" attached, the result is "1,234,567.89".
        for (int i1 = 0; i1 < val1.length(); i1 += mGroupingSize) {
            if (i1 + mGroupingSize < val1.length()) {
                tot_tmp.append(val1.substring(i1, i1 + mGroupingSize));
                tot_tmp.append(mGroupSeperator);
            } else {
                tot_tmp.append(val1.substring(i1));
            }
        }

        return (z + reverseString(tot_tmp.toString()) + tmp);
    }

    /**
     * The "$" placeholder keeps the decimal mark from being deleted along with the group marks.
     * With decimal "," and group ".", the input "1.234,5" becomes "1.234$5", then "1234$5", then
     * "1234.5". Replacing "," with "." directly would let the "." removal erase it.
     */
    private static String getRealNumber(String val) {
        return val.replace(mDecimalSeperator, mDecimalSeperatorTemp).replace(mGroupSeperator, "").replace(mDecimalSeperatorTemp, mDecimalSeperatorFix);
    }

    private static String reverseString(String value) {
        StringBuffer sb = new StringBuffer(value);
        return sb.reverse().toString();
    }

    /**
     * Converts one of the rows B to D into the amount matching 1 unit of the first row. Results
     * are formatted with the display separators and grouping.
     */
    private static String updateCurrencyDisplay(char selected) {
        double A = m_DB.GetRates(mSelectedCurrency[ITEM_A]);
        double B = m_DB.GetRates(mSelectedCurrency[ITEM_B]);
        double C = m_DB.GetRates(mSelectedCurrency[ITEM_C]);
        double D = m_DB.GetRates(mSelectedCurrency[ITEM_D]);

        String rtntxt = "";
        // Caps the preferred digit count at three: the default "5" gives 3, and "2" gives 2.
        int iDecimals = Math.min(Integer.parseInt(preferenceDigits), 3);

        try {
            // Going through Double.toString keeps short decimal text such as "0.92" rather than
            // the full binary expansion. A NaN or infinite rate fails here, and the outer catch
            // returns "".
            BigDecimal bdA = new BigDecimal(Double.toString(A));
            BigDecimal bdB = new BigDecimal(Double.toString(B));
            BigDecimal bdC = new BigDecimal(Double.toString(C));
            BigDecimal bdD = new BigDecimal(Double.toString(D));
            BigDecimal bdOneUsd_1 = new BigDecimal("1");
            BigDecimal bdOneUsd_2 = new BigDecimal("0");
            BigDecimal bdOneUsd_Temp = new BigDecimal("0");

            // a failed conversion shows "0"
            try {
                if (selected == ITEM_A && B != 0) {

                    bdOneUsd_2 = bdA.divide(bdB, 15, RoundingMode.UP);
                    bdOneUsd_2 = bdOneUsd_2.multiply(bdOneUsd_Temp);

                    if (bdOneUsd_2.toString().contains("0E-") == false) {

                        bdOneUsd_1 = bdOneUsd_2;
                        rtntxt = ConverterUtils.setDecimalDigits(bdOneUsd_1, iDecimals);
                    } else rtntxt = "0";

                } else if (selected == ITEM_B && A != 0) {

                    // The selected rate is divided by the first row's rate to 15 decimal places,
                    // rounded up, then multiplied by 1. With A = 1.0 and B = 0.92, this gives
                    // 0.920000000000000 before setDecimalDigits applies iDecimals.
                    bdOneUsd_2 = bdB.divide(bdA, 15, RoundingMode.UP);
                    bdOneUsd_2 = bdOneUsd_2.multiply(bdOneUsd_1);

                    // A zero quotient keeps scale 15 and prints as "0E-15", so this test turns
                    // zero results into "0".
                    if (bdOneUsd_2.toString().contains("0E-") == false) {

                        bdOneUsd_1 = bdOneUsd_2;
                        rtntxt = ConverterUtils.setDecimalDigits(bdOneUsd_1, iDecimals);

                    } else rtntxt = "0";

                } else if (selected == ITEM_C && A != 0) {

                    bdOneUsd_2 = bdC.divide(bdA, 15, RoundingMode.UP);
                    bdOneUsd_2 = bdOneUsd_2.multiply(bdOneUsd_1);

                    if (bdOneUsd_2.toString().contains("0E-") == false) {

                        bdOneUsd_1 = bdOneUsd_2;
                        rtntxt = ConverterUtils.setDecimalDigits(bdOneUsd_1, iDecimals);

                    } else rtntxt = "0";

                } else if (selected == ITEM_D && A != 0) {

                    bdOneUsd_2 = bdD.divide(bdA, 15, RoundingMode.UP);
                    bdOneUsd_2 = bdOneUsd_2.multiply(bdOneUsd_1);

                    if (bdOneUsd_2.toString().contains("0E-") == false) {

                        bdOneUsd_1 = bdOneUsd_2;
                        rtntxt = ConverterUtils.setDecimalDigits(bdOneUsd_1, iDecimals);

                    } else rtntxt = "0";

                } else
                    rtntxt = "0";
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
                rtntxt = "0";
            }

            // Swapping "." for the display separator must happen before getGroupingNumber, which
            // splits on mDecimalSeperator.
            rtntxt = rtntxt.replace(mDecimalSeperatorFix, mDecimalSeperator);
            rtntxt = getGroupingNumber(rtntxt);

        } catch (Exception e) {
            // Any failure in separator handling or grouping leaves this field empty rather than
            // aborting widgetDisplay.
            Logger.e(LOG_TAG1, LOG_TAG2, e);
            rtntxt = "";
        }

        return rtntxt;
    }

    /**
     * Builds the views for one widget instance. Tapping the layout opens MainActivity with
     * INTENT_KIND "HOME_WIDGET_17", and each row shows a code, icon, amount and full name. Any
     * exception is logged, and that instance keeps its previous views.
     */
    public static void widgetDisplay(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        Logger.d(LOG_TAG1, LOG_TAG2, "widgetDisplay() - appWidgetId : " + appWidgetId);

        try {

            mContext = context;

            // Must come before every getGroupingNumber and updateCurrencyDisplay call below, since
            // those read the separators it sets.
            computeCustomCalc();

            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("INTENT_KIND", "HOME_WIDGET_17");

            // From API level S on, a PendingIntent needs an explicit mutability flag. Earlier
            // levels use FLAG_UPDATE_CURRENT, so the new extras replace those of an existing
            // intent with request code 1017.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1017, intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

            RemoteViews rViews = new RemoteViews(context.getPackageName(), AppResources.layout.widget_layout_4c_3by2_bf);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            // The defaults apply to rows never chosen. These values must be stored before
            // updateCurrencyDisplay reads mSelectedCurrency.
            mSelectedCurrency[ITEM_A] = prefs.getString("PREFERENCE_SEL_CURRENCYA", "USD");
            mSelectedCurrency[ITEM_B] = prefs.getString("PREFERENCE_SEL_CURRENCYB", "EUR");
            mSelectedCurrency[ITEM_C] = prefs.getString("PREFERENCE_SEL_CURRENCYC", "NGN");
            mSelectedCurrency[ITEM_D] = prefs.getString("PREFERENCE_SEL_CURRENCYD", "INR");

            Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_A] oncreate():" + mSelectedCurrency[ITEM_A]);
            Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_B] oncreate():" + mSelectedCurrency[ITEM_B]);
            Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_C] oncreate():" + mSelectedCurrency[ITEM_C]);
            Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_D] oncreate():" + mSelectedCurrency[ITEM_D]);


            rViews.setOnClickPendingIntent(AppResources.id.LinearLayout01, pendingIntent);

            // A missing timestamp defaults to 0, which formats as the start of the epoch in the
            // device's time zone.
            preferenceLastupdatetime = prefs.getLong("PREFERENCE_LASTUPDATETIME", 0);

            String textDate = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(preferenceLastupdatetime));

            rViews.setTextViewText(AppResources.id.widget_textview_04, textDate);
            rViews.setTextViewText(AppResources.id.widget_text_01_01, mSelectedCurrency[ITEM_A]);
            rViews.setTextViewText(AppResources.id.widget_text_02_01, mSelectedCurrency[ITEM_B]);
            rViews.setTextViewText(AppResources.id.widget_text_03_01, mSelectedCurrency[ITEM_C]);
            rViews.setTextViewText(AppResources.id.widget_text_04_01, mSelectedCurrency[ITEM_D]);

            Integer[] currency_icon = CurrencyConverterDB.currency_icon;
            // One position per row drives both the icon lookup and the name lookup, so an unknown
            // code shows entry 0 for both.
            int icon_1_position = GetCurrencyPosition(mSelectedCurrency[ITEM_A]);
            int icon_2_position = GetCurrencyPosition(mSelectedCurrency[ITEM_B]);
            int icon_3_position = GetCurrencyPosition(mSelectedCurrency[ITEM_C]);
            int icon_4_position = GetCurrencyPosition(mSelectedCurrency[ITEM_D]);

            rViews.setImageViewResource(AppResources.id.widget_icon_01, currency_icon[icon_1_position]);
            rViews.setImageViewResource(AppResources.id.widget_icon_02, currency_icon[icon_2_position]);
            rViews.setImageViewResource(AppResources.id.widget_icon_03, currency_icon[icon_3_position]);
            rViews.setImageViewResource(AppResources.id.widget_icon_04, currency_icon[icon_4_position]);

            // The first row is the base amount, so it shows "1"; grouping leaves a single digit
            // unchanged.
            rViews.setTextViewText(AppResources.id.widget_text_01_02, getGroupingNumber("1"));
            rViews.setTextViewText(AppResources.id.widget_text_02_02, updateCurrencyDisplay(ITEM_B));
            rViews.setTextViewText(AppResources.id.widget_text_03_02, updateCurrencyDisplay(ITEM_C));
            rViews.setTextViewText(AppResources.id.widget_text_04_02, updateCurrencyDisplay(ITEM_D));

            String[] currency_name = CurrencyConverterDB.currency_name;
            
            rViews.setTextViewText(AppResources.id.widget_text_01_03, currency_name[icon_1_position]);
            rViews.setTextViewText(AppResources.id.widget_text_02_03, currency_name[icon_2_position]);
            rViews.setTextViewText(AppResources.id.widget_text_03_03, currency_name[icon_3_position]);
            rViews.setTextViewText(AppResources.id.widget_text_04_03, currency_name[icon_4_position]);
            
            // requesting for an update
            
            appWidgetManager.updateAppWidget(appWidgetId, rViews);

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

    /**
     * super.onReceive is not called here. Each received intent only refreshes the database handle,
     * preferences and context. When its extras hold a non-empty EXTRA_APPWIDGET_IDS array, it then
     * calls onUpdate.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            int[] appWidgetIds;

            m_DB = new CurrencyConverterDB(context);

            prefsDefault = PreferenceManager.getDefaultSharedPreferences(context);

            mContext = context;

            String action = intent.getAction();

            Logger.d(LOG_TAG1, LOG_TAG2, "onReceive() - action : " + action);

            Bundle bundle = intent.getExtras();

            Logger.d(LOG_TAG1, LOG_TAG2, "onReceive() - extras : " + bundle);

            if (bundle != null) {

                appWidgetIds = bundle.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);

                if (appWidgetIds != null && appWidgetIds.length > 0) {

                    onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
                }
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onUpdate()");

        super.onUpdate(context, appWidgetManager, appWidgetIds);
        try {

            mContext = context;

            try {
                // The ids passed in are not used. Every instance registered for this provider
                // class is looked up and redrawn, so a broadcast naming one id refreshes all of
                // them.
                ComponentName thisWidget = new ComponentName(context, getClass());
                int[] appWidgetIds2 = appWidgetManager.getAppWidgetIds(thisWidget);
                for (int widgetId : appWidgetIds2) {

                    widgetDisplay(context, appWidgetManager, widgetId);
                }
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }

            // Reads prefsDefault as set by onReceive or computeCustomCalc. With no stored date
            // (0), the first update writes the current time. After that, a new time is stored only
            // once more than 86,400,000 ms (24 hours) have passed since the last one.
            long preferenceWidget17StatSendDate = prefsDefault.getLong("PREFERENCE_WIDGET17_STAT_SEND_DATE", 0); // send date
            long currentTime = System.currentTimeMillis();

            Logger.d(LOG_TAG1, LOG_TAG2, "onUpdate() - preferenceWidget17StatSendDate : " + preferenceWidget17StatSendDate);

            // at most once a day
            if (currentTime > (preferenceWidget17StatSendDate + 86400000L)) {

                try {

                    Logger.d(LOG_TAG1, LOG_TAG2, "onUpdate() - currentTime : " + currentTime);

                    SharedPreferences.Editor editor = prefsDefault.edit();
                    editor.putLong("PREFERENCE_WIDGET17_STAT_SEND_DATE", currentTime);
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
