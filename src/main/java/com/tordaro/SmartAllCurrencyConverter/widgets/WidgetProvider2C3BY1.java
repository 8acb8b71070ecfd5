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
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Date;
import java.util.StringTokenizer;

public class WidgetProvider2C3BY1 extends AppWidgetProvider {

    private static final String LOG_TAG1 = "WidgetProvider2C2BY1";
    private static final String LOG_TAG2 = "ACC";

    @SuppressLint("StaticFieldLeak")
    static Context mContext;

    static SharedPreferences prefsDefault;

    // **************************************
    // Class variables
    // **************************************
    @SuppressLint("StaticFieldLeak")
    private static CurrencyConverterDB m_DB;
    private static final char ITEM_A = '\u0000';
    private static final char ITEM_B = '\u0001';

    private static final String[] mSelectedCurrency = {" ", " "};

    static long preferenceLastupdatetime;

    static boolean preferenceCalcUseCustom;

    static int mGroupingSize;
    static String preferenceCalcGroupingSize;
    static String preferenceCalcGroupSymbol;
    static String preferenceCalcDecimalSymbol;
    static String preferenceDigits;

    static String mGroupSeperator;
    static String mDecimalSeperator;
    static String mDecimalSeperatorFix;
    static String mDecimalSeperatorTemp;


    public static int GetCurrencyPosition(String aInput) {
        int retValue = 0;
        String[] currency_code = CurrencyConverterDB.currency_code;
        for (int i = 0; i < currency_code.length; i++) {
            if (aInput.compareToIgnoreCase(currency_code[i]) == 0) {
                retValue = i;
                break;
            }
        }
        return retValue;
    }


    private static void computeCustomCalc() {
        DecimalFormatSymbols decimalFormatSymbols;

        prefsDefault = PreferenceManager.getDefaultSharedPreferences(mContext);


        preferenceCalcUseCustom = prefsDefault.getBoolean("PREFERENCE_CALC_USE_CUSTOM", false);
        preferenceCalcGroupingSize = prefsDefault.getString("PREFERENCE_CALC_GROUPING_SIZE", "1");
        preferenceCalcGroupSymbol = prefsDefault.getString("PREFERENCE_CALC_GROUP_SYMBOL", "1");
        preferenceCalcDecimalSymbol = prefsDefault.getString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1");
        preferenceDigits = prefsDefault.getString("PREFERENCE_DIGITS", "5");

        char def_grouping_symbol = ',';
        char def_decimal_symbol = '.';
        int def_grouping_size = 3;

        try {
            DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
            decimalFormatSymbols = df.getDecimalFormatSymbols();
            def_grouping_symbol = decimalFormatSymbols.getGroupingSeparator();
            def_decimal_symbol = decimalFormatSymbols.getDecimalSeparator();
            def_grouping_size = df.getGroupingSize();
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

        if (!preferenceCalcUseCustom) {
            mGroupingSize = def_grouping_size;
            mGroupSeperator = Character.toString(def_grouping_symbol);
            mDecimalSeperator = Character.toString(def_decimal_symbol);
        } else {
            if (preferenceCalcGroupingSize.equals("0"))
                mGroupingSize = 1000;
            else if (preferenceCalcGroupingSize.equals("1"))
                mGroupingSize = def_grouping_size;
            else
                mGroupingSize = Integer.parseInt(preferenceCalcGroupingSize);

            if (preferenceCalcGroupSymbol.equals("0")) {
                mGroupSeperator = "";
            } else if (preferenceCalcGroupSymbol.equals("1")) {
                mGroupSeperator = Character.toString(def_grouping_symbol);
            } else
                mGroupSeperator = preferenceCalcGroupSymbol;

            if (preferenceCalcDecimalSymbol.equals("1")) {
                mDecimalSeperator = Character.toString(def_decimal_symbol);
            } else {
                mDecimalSeperator = preferenceCalcDecimalSymbol;
            }
        }

        if (mGroupSeperator.equals(mDecimalSeperator)) {
            mGroupSeperator = Character.toString(def_grouping_symbol);
            mDecimalSeperator = Character.toString(def_decimal_symbol);

            SharedPreferences.Editor prefsEditor = prefsDefault.edit();
            prefsEditor.putString("PREFERENCE_CALC_GROUP_SYMBOL", "1");
            prefsEditor.putString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1");

            prefsEditor.apply();
        }

        mDecimalSeperatorFix = ".";
        mDecimalSeperatorTemp = "$";
    }


    private static String getGroupingNumber(String aInput) {
        String head = "", sign = "";
        String rslt;
        String tail = "";
        String[] tmp = {"", ""};

        if (aInput.contains("E"))
            return aInput;

        int len = aInput.length();
        if (aInput.charAt(0) == '-') {
            head = aInput.subSequence(1, len).toString();
            sign = "-";
        } else
            head = aInput;

        StringTokenizer st = new StringTokenizer(head, mDecimalSeperator);

        int tkcount = 0;
        while (st.hasMoreElements()) {
            tmp[tkcount++] = st.nextToken();
        }

        if (aInput.contains(mDecimalSeperator) || st.countTokens() > 1) {
            rslt = tmp[0];
            rslt = getRealNumber(rslt);
            rslt = reverseString(rslt);
            tail = mDecimalSeperator + tmp[1];
        } else {
            rslt = head;
            rslt = getRealNumber(rslt);
            rslt = reverseString(rslt);
        }

        StringBuilder accum = new StringBuilder();
        for (int i = 0; i < rslt.length(); i = i + mGroupingSize) {
            // Add a group separator unless this is the last group
            if (i + mGroupingSize < rslt.length()) {
                accum.append(rslt.substring(i, i + mGroupingSize)).append(mGroupSeperator);
            } else
                accum.append(rslt.substring(i));
        }
        rslt = accum.toString();
        rslt = sign + reverseString(rslt) + tail;

        return rslt;
    }


    private static String getRealNumber(String aInput) {
        String temp1, temp2, temp3;

        temp1 = aInput.replace(mDecimalSeperator, mDecimalSeperatorTemp);
        temp2 = temp1.replace(mGroupSeperator, "");
        temp3 = temp2.replace(mDecimalSeperatorTemp, mDecimalSeperatorFix);

        Logger.d(LOG_TAG1, LOG_TAG2, "getRealNumber() temp1 :" + temp1);
        Logger.d(LOG_TAG1, LOG_TAG2, "getRealNumber() temp2 :" + temp2);
        Logger.d(LOG_TAG1, LOG_TAG2, "getRealNumber() temp3 :" + temp3);

        return temp3; // 123456789.10
    }


    private static String reverseString(String inputString) {
        StringBuffer reverseString = new StringBuffer(inputString);
        reverseString = reverseString.reverse();
        return reverseString.toString();
    }


    private static String updateCurrencyDisplay(char whichCurr) {
        String calcResult = "0";
        double a = m_DB.GetRates(mSelectedCurrency[ITEM_A]);
        double b = m_DB.GetRates(mSelectedCurrency[ITEM_B]);
        int fixDigit = Integer.parseInt(preferenceDigits);

        try {
            BigDecimal bigDecimalRateA = new BigDecimal(Double.toString(a));
            BigDecimal bigDecimalRateB = new BigDecimal(Double.toString(b));
            BigDecimal bigDecimalOne = new BigDecimal("1");
            BigDecimal bigDecimalZero = new BigDecimal("0");
            BigDecimal bigDecimalRslt;

            if (whichCurr == ITEM_A) {
                if (b != 0) {
                    try {
                        bigDecimalRslt = bigDecimalRateA.divide(bigDecimalRateB, 15, RoundingMode.UP);
                        Logger.d(LOG_TAG1, LOG_TAG2, "tester updateCurrencyDisplay bigDecimalRslt1:" + bigDecimalRslt);
                        bigDecimalRslt = bigDecimalRslt.multiply(bigDecimalZero);
                        Logger.d(LOG_TAG1, LOG_TAG2, "tester updateCurrencyDisplay bigDecimalRslt2:" + bigDecimalRslt);

                        if (!bigDecimalRslt.toString().contains("0E-"))
                            calcResult = ConverterUtils.setDecimalDigits(bigDecimalRslt, fixDigit);
                    } catch (Exception e) {
                        Logger.e(LOG_TAG1, LOG_TAG2, e);
                    }
                }
            } else {
                if (a != 0) {
                    try {
                        bigDecimalRslt = bigDecimalRateB.divide(bigDecimalRateA, 15, RoundingMode.UP).multiply(bigDecimalOne);

                        if (!bigDecimalRslt.toString().contains("0E-"))
                            calcResult = ConverterUtils.setDecimalDigits(bigDecimalRslt, fixDigit);
                    } catch (Exception e) {
                        Logger.e(LOG_TAG1, LOG_TAG2, e);
                    }
                }
            }

            calcResult = calcResult.replace(mDecimalSeperatorFix, mDecimalSeperator);
            calcResult = getGroupingNumber(calcResult);
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
            return "";
        }

        return calcResult;
    }


    public static void widgetDisplay(final Context context, final AppWidgetManager _appWidgetManager, final int aThisAppWidgetId) {
        final String LOG_HEAD = "widgetDisplay()";

        Logger.d(LOG_TAG1, LOG_TAG2, LOG_HEAD + " - appWidgetId : " + aThisAppWidgetId);

        try {
            mContext = context;
            computeCustomCalc();

            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra("INTENT_KIND", "HOME_WIDGET_14");

            PendingIntent pendingIntent;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(context, 1014, intent, PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context, 1014, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            RemoteViews views = new RemoteViews(context.getPackageName(), AppResources.layout.widget_layout_2c_3by1);
            SharedPreferences prefsDefault = PreferenceManager.getDefaultSharedPreferences(context);

            mSelectedCurrency[ITEM_A] = prefsDefault.getString("PREFERENCE_SEL_CURRENCYA", "USD");
            mSelectedCurrency[ITEM_B] = prefsDefault.getString("PREFERENCE_SEL_CURRENCYB", "EUR");

            Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_A] oncreate():" + mSelectedCurrency[ITEM_A]);
            Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_B] oncreate():" + mSelectedCurrency[ITEM_B]);

            // LinearLayout 설정
            views.setOnClickPendingIntent(AppResources.id.LinearLayout01, pendingIntent);

            preferenceLastupdatetime = prefsDefault.getLong("PREFERENCE_LASTUPDATETIME", 0);
            String lastUpdateDate = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(preferenceLastupdatetime));

            views.setTextViewText(AppResources.id.widget_textview_04, lastUpdateDate);
            views.setTextViewText(AppResources.id.widget_text_01_01, mSelectedCurrency[ITEM_A]);
            views.setTextViewText(AppResources.id.widget_text_02_01, mSelectedCurrency[ITEM_B]);

            Integer[] currency_icon = CurrencyConverterDB.currency_icon;
            int A = GetCurrencyPosition(mSelectedCurrency[ITEM_A]);
            int B = GetCurrencyPosition(mSelectedCurrency[ITEM_B]);

            views.setImageViewResource(AppResources.id.widget_icon_01, currency_icon[A]);
            views.setImageViewResource(AppResources.id.widget_icon_02, currency_icon[B]);

            views.setTextViewText(AppResources.id.widget_text_01_02, getGroupingNumber("1"));
            views.setTextViewText(AppResources.id.widget_text_02_02, updateCurrencyDisplay(ITEM_B));

            _appWidgetManager.updateAppWidget(aThisAppWidgetId, views);
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }


    @Override
    public void onDisabled(Context context) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onDisabled()");
    }


    @Override
    public void onEnabled(Context context) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onEnabled()");
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            m_DB = new CurrencyConverterDB(context);

            mContext = context;
            Logger.d(LOG_TAG1, LOG_TAG2, "onReceive() - action : " + intent.getAction());

            BaseBundle extras = intent.getExtras();
            Logger.d(LOG_TAG1, LOG_TAG2, "onReceive() - extras : " + extras);

            int[] appWidgetIds;
            if (extras != null) {
                appWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);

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

            if (null == prefsDefault)
                prefsDefault = PreferenceManager.getDefaultSharedPreferences(context);

            // Perform this loop procedure for each App Widget that belongs to this provider
            try {
                int[] allWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, this.getClass()));

                for (int appWidgetId : allWidgetIds) {
                    widgetDisplay(context, appWidgetManager, appWidgetId);
                }
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }

            long preferenceWidget14StatSendDate = prefsDefault.getLong("PREFERENCE_WIDGET14_STAT_SEND_DATE", 0);
            long currentTime = System.currentTimeMillis();

            Logger.d(LOG_TAG1, LOG_TAG2, "onUpdate() - preferenceWidget14StatSendDate : " + preferenceWidget14StatSendDate);
            if (currentTime > (preferenceWidget14StatSendDate + 86400000L)) {
                try {
                    Logger.d(LOG_TAG1, LOG_TAG2, "onUpdate() - currentTime : " + currentTime);

                    SharedPreferences.Editor prefsEditor = prefsDefault.edit();
                    prefsEditor.putLong("PREFERENCE_WIDGET14_STAT_SEND_DATE", currentTime);
                    prefsEditor.apply();
                } catch (Exception e) {
                    Logger.e(LOG_TAG1, LOG_TAG2, e);
                }
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }
}
