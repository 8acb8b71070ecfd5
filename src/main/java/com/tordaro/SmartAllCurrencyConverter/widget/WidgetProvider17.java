package com.tordaro.SmartAllCurrencyConverter.widget;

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

import com.tordaro.SmartAllCurrencyConverter.CurrencyConverter;
import com.tordaro.SmartAllCurrencyConverter.R;

import currency.CurrencyRates;

import util.DecimalFormatter;
import util.Logger;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.StringTokenizer;

public class WidgetProvider17 extends AppWidgetProvider
{
    private int n_temp_i = 0;

    private static String [] selectedCurrency = {" ", " ", " ", " "};
    private static CurrencyRates m_cFCalculation;
    static Context context_main;
    static SharedPreferences prefs;
    static boolean useCustomFormat;
    static String groupingSizeSetting;
    static String groupSymbolSetting;
    static String decimalSymbolSetting;
    static String digitsSetting;
    static String groupSeparator;
    static String decimalSeparator;
    static String decimalPoint;
    static String dollarPlaceholder;
    static String standardGroupSeparator;
    static int groupingSize;
    static long lastUpdateTime;

    private static void loadPreferences() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context_main);
        useCustomFormat = prefs.getBoolean("PREFERENCE_CALC_USE_CUSTOM", false);
        groupingSizeSetting = prefs.getString("PREFERENCE_CALC_GROUPING_SIZE", "1");
        groupSymbolSetting = prefs.getString("PREFERENCE_CALC_GROUP_SYMBOL", "1");
        decimalSymbolSetting = prefs.getString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1");
        digitsSetting = prefs.getString("PREFERENCE_DIGITS","5");

        char systemGroupSeparator = Character.valueOf(',');
        char systemDecimalSeparator = Character.valueOf('.');
        int systemGroupingSize = 3;

        try {
            DecimalFormat format = (DecimalFormat) NumberFormat.getInstance();
            systemGroupSeparator = format.getDecimalFormatSymbols().getGroupingSeparator();
            systemDecimalSeparator = format.getDecimalFormatSymbols().getDecimalSeparator();
            systemGroupingSize = format.getGroupingSize();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (!useCustomFormat) {
            groupingSize = systemGroupingSize;
            groupSeparator = Character.toString(systemGroupSeparator);
            decimalSeparator = Character.toString(systemDecimalSeparator);
        } else {
            // grouping size
            if (groupingSizeSetting.equals("0")) {
                groupingSize = 1000;
            } else if (groupingSizeSetting.equals("1")) {
                groupingSize = systemGroupingSize;
            } else {
                groupingSize = Integer.parseInt(groupingSizeSetting);
            }

            // group separator
            if (groupSymbolSetting.equals("0")) {
                groupSeparator = "";
            } else if (groupSymbolSetting.equals("1")) {
                groupSeparator = Character.toString(systemGroupSeparator);
            } else {
                groupSeparator = groupSymbolSetting;
            }

            // decimal separator
            if (decimalSymbolSetting.equals("1")) {
                decimalSeparator = Character.toString(systemDecimalSeparator);
            } else {
                decimalSeparator = decimalSymbolSetting;
            }
        }

        // verify separators
        if (groupSeparator.equals(decimalSeparator)) {
            // reset both
            groupSeparator = Character.toString(systemGroupSeparator);
            decimalSeparator = Character.toString(systemDecimalSeparator);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("PREFERENCE_CALC_GROUP_SYMBOL", "1");
            editor.putString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1");
            editor.commit();
        }

        standardGroupSeparator = ",";
        decimalPoint = ".";
        dollarPlaceholder = "$";
    }


    private static String formatWithGrouping(String _txt) {

        Logger.debug("WidgetProvider17", "ACC", "getGroupingNumber() _txt :" + _txt);
        String formatted = "", tmp = "", txtNomal = "";
        String[] tokens = { "", "" };

        if (_txt.contains("E")) return _txt;

        int length = _txt.length();

        if (_txt.charAt(0) == '-') {
            txtNomal = _txt.subSequence(1, length).toString();
            tmp = "-";
        } else {
            txtNomal = _txt;
            tmp = "";
        }

        StringTokenizer tokenizer = new StringTokenizer(txtNomal, decimalSeparator);
        int count = 0;
        while (tokenizer.hasMoreElements()) {
            tokens[count] = tokenizer.nextToken();
            count++;
        }

        String number = "";
        String restOfOriginal = "";

        if (_txt.indexOf(decimalSeparator) > -1 || tokenizer.countTokens() > 1) {
            // number contains a decimal separator
            number = reverseString(normalizeNumber(tokens[0]));
            restOfOriginal = decimalSeparator + tokens[1];
        } else {
            number = reverseString(normalizeNumber(txtNomal));
        }

        // format the string into groups
        for (int n = 0; n < number.length(); n += groupingSize) {
            if ((n + groupingSize) < number.length()) {
                formatted = formatted + number.substring(n, n + groupingSize) + groupSeparator;
            } else {
                // do not add the group separator if there are fewer than the required group size characters
                formatted = formatted + number.substring(n);
            }
        }

        return tmp + reverseString(formatted) + restOfOriginal;

    }

    private static String normalizeNumber(String number) {
        String normalized = number
                .replace(decimalSeparator, dollarPlaceholder)
                .replace(groupSeparator, "")
                .replace(dollarPlaceholder, decimalPoint);

        return normalized;
    }

    private static String reverseString(String string) {
        StringBuffer reversed = new StringBuffer(string);
        return reversed.reverse().toString();
    }

    public static int findCurrencyIndex(Context mContext, final String keySearch)
    {
        String[] m_currencySymbol = CurrencyRates.currencySymbols;

        for (int i = 0; i < m_currencySymbol.length; i++) {
            if (keySearch.compareToIgnoreCase(m_currencySymbol[i]) == 0) {
                return i;
            }
        }
        return 0;
    }

    // rate of the selected currency (option 1..3) against the first one, formatted for display
    private static String calculateRate(char option) {
        String strDstValue = "0";

        double dblN0 = m_cFCalculation.getRate(selectedCurrency[0]);
        double dblN1 = m_cFCalculation.getRate(selectedCurrency[1]);
        double dblN2 = m_cFCalculation.getRate(selectedCurrency[2]);
        double dblN3 = m_cFCalculation.getRate(selectedCurrency[3]);

        int this_digit;
        if (Integer.parseInt(digitsSetting) < 3) {
            this_digit = Integer.parseInt(digitsSetting);
        } else {
            this_digit = 3;
        }


        try {
            BigDecimal boN0 = new BigDecimal(Double.toString(dblN0));
            BigDecimal boN1 = new BigDecimal(Double.toString(dblN1));
            BigDecimal boN2 = new BigDecimal(Double.toString(dblN2));
            BigDecimal boN3 = new BigDecimal(Double.toString(dblN3));

            BigDecimal boSrcValue1 = new BigDecimal("1");
            BigDecimal boDstValue1 = new BigDecimal("0");

            BigDecimal boN0Value = new BigDecimal("0");
            BigDecimal boN1Value = new BigDecimal("0");
            BigDecimal boRate = new BigDecimal("0");
            BigDecimal boN2Value = new BigDecimal("0");
            BigDecimal boN3Value = new BigDecimal("0");

            BigDecimal boDstScale = new BigDecimal("0");

            if (option == 0) {
                if (dblN1 != 0) {
                    try {
                        BigDecimal boResult = boN0.divide(boN1, 15, BigDecimal.ROUND_UP).multiply(boDstValue1);
                        if (!boResult.toString().contains("0E-")) {
                            strDstValue = DecimalFormatter.format(boResult, this_digit);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (dblN0 != 0) {
                try {
                    if (option == 1) {
                        boRate = boN1.divide(boN0, 15, BigDecimal.ROUND_UP);
                    } else if (option == 2) {
                        boRate = boN2.divide(boN0, 15, BigDecimal.ROUND_UP);
                    } else if (option == 3) {
                        boRate = boN3.divide(boN0, 15, BigDecimal.ROUND_UP);
                    }

                    BigDecimal boResult = boRate.multiply(boSrcValue1);
                    if (!boResult.toString().contains("0E-")) {
                        strDstValue = DecimalFormatter.format(boResult, this_digit);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return formatWithGrouping(strDstValue.replace(decimalPoint, decimalSeparator));

        } catch (Exception e) {
            return "";
        }
    }  //calculateRate

	@Override
	public void onDisabled(Context context) {
		Logger.debug("WidgetProvider17", "ACC", "AppWidgetProvider onDisabled()");
	}

	@Override
	public void onEnabled(Context context) {
		Logger.debug("WidgetProvider17", "ACC", "AppWidgetProvider onEnabled()");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
        try {
            m_cFCalculation = new CurrencyRates(context);
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            context_main = context;

            Logger.info("WidgetProvider17", "ACC", "onReceive() - action : " + intent.getAction());

            BaseBundle extras = intent.getExtras();
            Logger.info("WidgetProvider17", "ACC", "onReceive() - extras : " + extras);
            if (extras != null) {
                int[] ids = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                if (ids != null && ids.length > 0) {
                    onUpdate(context, AppWidgetManager.getInstance(context), ids);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Logger.debug("WidgetProvider17", "ACC", "onUpdate()");
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
		try {
			context_main = context;

			try {
				int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass()));
				for (int i = 0; i < ids.length; i++) {
					int appWidgetId = ids[i];
					updateWidget(context, appWidgetManager, appWidgetId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			long preferenceWidget17StatSendDate = prefs.getLong("PREFERENCE_WIDGET17_STAT_SEND_DATE", 0);
			long currentTime = System.currentTimeMillis();
			Logger.debug("WidgetProvider17", "ACC", "onUpdate() - preferenceWidget17StatSendDate : " + preferenceWidget17StatSendDate);
			if (currentTime > preferenceWidget17StatSendDate + 24 * 60 * 60 * 1000) {
				// more than 24 hours since the stored time: store the current time
				try {
					Logger.debug("WidgetProvider17", "ACC", "onUpdate() - currentTime : " + currentTime);
					SharedPreferences.Editor prefEditor = prefs.edit();
					prefEditor.putLong("PREFERENCE_WIDGET17_STAT_SEND_DATE", currentTime);
					prefEditor.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        Logger.debug("WidgetProvider17", "ACC", "widgetDisplay() - appWidgetId : " + appWidgetId);

        try {
            context_main = context;
            loadPreferences();

            Intent templateIntent1 = new Intent(context, CurrencyConverter.class);
            templateIntent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            templateIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            templateIntent1.putExtra("INTENT_KIND", "HOME_WIDGET_17");
            PendingIntent piLaunch1 = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            {
                piLaunch1 = PendingIntent.getActivity(context, 1017, templateIntent1, PendingIntent.FLAG_MUTABLE);
            }
            else
            {
                piLaunch1 = PendingIntent.getActivity(context, 1017, templateIntent1, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            RemoteViews rvToUpdate1 = new RemoteViews(context.getPackageName(), R.layout.widget_layout17);

            prefs = PreferenceManager.getDefaultSharedPreferences(context);

            selectedCurrency[0] = prefs.getString("PREFERENCE_SEL_CURRENCYA", "USD");
            selectedCurrency[1] = prefs.getString("PREFERENCE_SEL_CURRENCYB", "EUR");
            selectedCurrency[2] = prefs.getString("PREFERENCE_SEL_CURRENCYC", "NGN");
            selectedCurrency[3] = prefs.getString("PREFERENCE_SEL_CURRENCYD", "INR");

            Logger.debug("WidgetProvider17", "ACC", "mSelectedCurrency[ITEM_A] oncreate():" + selectedCurrency[0]);
            Logger.debug("WidgetProvider17", "ACC", "mSelectedCurrency[ITEM_B] oncreate():" + selectedCurrency[1]);
            Logger.debug("WidgetProvider17", "ACC", "mSelectedCurrency[ITEM_C] oncreate():" + selectedCurrency[2]);
            Logger.debug("WidgetProvider17", "ACC", "mSelectedCurrency[ITEM_D] oncreate():" + selectedCurrency[3]);

            rvToUpdate1.setOnClickPendingIntent(R.id.LinearLayout01, piLaunch1);

            //Update Time//
            lastUpdateTime = prefs.getLong("PREFERENCE_LASTUPDATETIME", 0);
            rvToUpdate1.setTextViewText(R.id.widget_textview_04, "" + DateFormat.getDateTimeInstance(DateFormat.SHORT,
                    DateFormat.SHORT).format(new Date(lastUpdateTime)));

            rvToUpdate1.setTextViewText(R.id.widget_text_01_01, "" + selectedCurrency[0]);
            rvToUpdate1.setTextViewText(R.id.widget_text_02_01, "" + selectedCurrency[1]);
            rvToUpdate1.setTextViewText(R.id.widget_text_03_01, "" + selectedCurrency[2]);
            rvToUpdate1.setTextViewText(R.id.widget_text_04_01, "" + selectedCurrency[3]);

            Integer[] m_currencyIcons = CurrencyRates.currencyIcons;

            int iconIndex1 = findCurrencyIndex(context, selectedCurrency[0]);
            int iconIndex2 = findCurrencyIndex(context, selectedCurrency[1]);
            int iconIndex3 = findCurrencyIndex(context, selectedCurrency[2]);
            int iconIndex4 = findCurrencyIndex(context, selectedCurrency[3]);

            rvToUpdate1.setImageViewResource(R.id.widget_icon_01, m_currencyIcons[iconIndex1]);
            rvToUpdate1.setImageViewResource(R.id.widget_icon_02, m_currencyIcons[iconIndex2]);
            rvToUpdate1.setImageViewResource(R.id.widget_icon_03, m_currencyIcons[iconIndex3]);
            rvToUpdate1.setImageViewResource(R.id.widget_icon_04, m_currencyIcons[iconIndex4]);

            String strOptionMoney = formatWithGrouping("1");

            rvToUpdate1.setTextViewText(R.id.widget_text_01_02, "" + strOptionMoney);
            rvToUpdate1.setTextViewText(R.id.widget_text_02_02, "" + calculateRate('\u0001'));
            rvToUpdate1.setTextViewText(R.id.widget_text_03_02, "" + calculateRate('\u0002'));
            rvToUpdate1.setTextViewText(R.id.widget_text_04_02, "" + calculateRate('\u0003'));

            String[] m_currencyCountries = CurrencyRates.currencyCountries;

            rvToUpdate1.setTextViewText(R.id.widget_text_01_03, m_currencyCountries[iconIndex1]);
            rvToUpdate1.setTextViewText(R.id.widget_text_02_03, m_currencyCountries[iconIndex2]);
            rvToUpdate1.setTextViewText(R.id.widget_text_03_03, m_currencyCountries[iconIndex3]);
            rvToUpdate1.setTextViewText(R.id.widget_text_04_03, m_currencyCountries[iconIndex4]);

            // Instruct the widget manager to update the widget//
            appWidgetManager.updateAppWidget(appWidgetId, rvToUpdate1);

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
