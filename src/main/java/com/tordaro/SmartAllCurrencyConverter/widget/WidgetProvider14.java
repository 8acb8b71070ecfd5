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
import android.text.format.DateUtils;
import android.widget.RemoteViews;

import androidx.preference.PreferenceManager;

import com.tordaro.SmartAllCurrencyConverter.CurrencyConverter;
import com.tordaro.SmartAllCurrencyConverter.R;

import currency.CurrencyRates;

import common.DecimalFormatter;
import common.Logger;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.StringTokenizer;

public class WidgetProvider14 extends AppWidgetProvider {

	static SharedPreferences prefs;
	
	private static CurrencyRates rates;
	static long lastUpdateTime;
	private static String[] selectedCurrencies = {" ", " "};
	
	static boolean useCustomFormat;
	static String groupingSizeSetting;
	static String groupSymbolSetting;
	static String decimalSymbolSetting;
	static String digitsSetting;
	
	static String groupSeparator;
	static String decimalSeparator;
	static String dot;
	static String dollarPlaceholder;
	static String comma;
	
	static int groupSize;
	
	static Context ctx;
	
	private int itemIndex = 0;

	public static int indexOfCurrency(Context context, String target) {
		String[] convertCurrencies = CurrencyRates.currencyCodes;
		
		for (int j = 0; j < convertCurrencies.length; j++) {
			if (target.compareToIgnoreCase(convertCurrencies[j]) == 0) {
				return j;
			}
		}
		return 0;
	}
	
	private static void loadSettings() {
		prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		useCustomFormat = prefs.getBoolean("PREFERENCE_CALC_USE_CUSTOM", false);
		groupingSizeSetting = prefs.getString("PREFERENCE_CALC_GROUPING_SIZE", "1");
		groupSymbolSetting = prefs.getString("PREFERENCE_CALC_GROUP_SYMBOL", "1");
		decimalSymbolSetting = prefs.getString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1");
		digitsSetting = prefs.getString("PREFERENCE_DIGITS", "5");

		int defaultGroupSize = 3;
		char defaultGroupSymbol = ",".charAt(0);
		char defaultDecimalSymbol = ".".charAt(0);
		try {
			DecimalFormat loc = (DecimalFormat) NumberFormat.getInstance();
			defaultGroupSymbol = loc.getDecimalFormatSymbols().getGroupingSeparator();
			defaultDecimalSymbol = loc.getDecimalFormatSymbols().getDecimalSeparator();
			defaultGroupSize = loc.getGroupingSize();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!useCustomFormat) {
			groupSize = defaultGroupSize;
			groupSeparator = Character.toString(defaultGroupSymbol);
			decimalSeparator = Character.toString(defaultDecimalSymbol);
		} else {
			if (groupingSizeSetting.equals("0"))
				groupSize = 1000;
			else if (groupingSizeSetting.equals("1"))
				groupSize = defaultGroupSize;
			else groupSize = Integer.parseInt(groupingSizeSetting);
			
			if (groupSymbolSetting.equals("0"))
				groupSeparator = "";
			else if (groupSymbolSetting.equals("1"))
				groupSeparator = Character.toString(defaultGroupSymbol);
			else groupSeparator = groupSymbolSetting;
			
			if (decimalSymbolSetting.equals("1"))
				decimalSeparator = Character.toString(defaultDecimalSymbol);
			else decimalSeparator = decimalSymbolSetting;
		}
		
		// Group and decimal symbols must not be the same.
		if (groupSeparator.equals(decimalSeparator)) {
			groupSeparator = Character.toString(defaultGroupSymbol);
			decimalSeparator = Character.toString(defaultDecimalSymbol);
			
			SharedPreferences.Editor ed = prefs.edit();
			ed.putString("PREFERENCE_CALC_GROUP_SYMBOL", "1");
			ed.putString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1");
			ed.commit();
		}
		
		// Resolve the dot and comma placeholders
		comma = ",";
		dot = ".";
		dollarPlaceholder = "$";
	}
	
	private static String formatGrouped(String prevNum) {
		String nrmlPrevNum = "";
		
		String prnterNumber = prevNum;
		String[] prevNumArr = {"",""};
		
		if(prnterNumber.contains("E")) {
			return prnterNumber;
		}
		String isMinus = "";
		int prevTextLength = prevNum.length();
		
		if(prnterNumber.charAt(0) == '-') {
			isMinus = "-";
			prnterNumber = prnterNumber.subSequence(1, prevTextLength).toString();
		}
		StringTokenizer decimalPointTokens = new StringTokenizer(prnterNumber, decimalSeparator);
		int tokenIndex = 0;
		while (decimalPointTokens.hasMoreElements()) {
			String unNormDecimalise = decimalPointTokens.nextToken();
			prevNumArr[tokenIndex++] = unNormDecimalise;
		}
		String decimalCut = "";
		String strCalenumber = "";
		if (prevNum.indexOf(decimalSeparator) <= -1 && decimalPointTokens.countTokens() <= 1) {
			strCalenumber = reverse2(normalizeNumber(prnterNumber));
		} else {
			strCalenumber = reverse2(normalizeNumber(prevNumArr[0]));
			decimalCut = decimalSeparator + prevNumArr[1];
		}
		// Insert group separators into the reversed integer part
		for (int i = 0;i < strCalenumber.length(); i += groupSize) {
			if ((i + groupSize) < strCalenumber.length()) {
				nrmlPrevNum += strCalenumber.substring(i, i + groupSize) + groupSeparator;
			} else {
				nrmlPrevNum += strCalenumber.substring(i);
			}
		}
		nrmlPrevNum = reverse2(nrmlPrevNum);
		nrmlPrevNum = isMinus + nrmlPrevNum + decimalCut;
		return nrmlPrevNum;
	}
	
	private static String normalizeNumber(String temp0) {
		// Remove any digit grouping symbols.
		String temp1 = temp0.replace(decimalSeparator, dollarPlaceholder);
		String temp2 = temp1.replace(groupSeparator, "");
		String temp3 = temp2.replace(dollarPlaceholder, dot);
		
		Logger.debug("WidgetProvider14","ACC","getRealNumber() temp1 :" + temp1);
		Logger.debug("WidgetProvider14","ACC","getRealNumber() temp2 :" + temp2);
		Logger.debug("WidgetProvider14","ACC","getRealNumber() temp3 :" + temp3);
		
		return temp3;
	}
	
	private static String reverse2(String calenum) {
		calenum = new StringBuffer(calenum).reverse().toString();
		return calenum;
	}
	
	private static String convert(char clip) {
		String resultValue = "0";
		
		double expo1 = rates.getRate(selectedCurrencies[0]);
		double expo2 = rates.getRate(selectedCurrencies[1]);
		
		int digits = Integer.parseInt(digitsSetting);
		
		BigDecimal bigDecimalFrstNum;
		BigDecimal bigDecimalScndNum;
		BigDecimal bigDecimalRslt1;
		BigDecimal bigDecimalRslt2;
		BigDecimal bigDecimalTemp1;
		BigDecimal bigDecimalTemp2;
		try {
			bigDecimalFrstNum = new BigDecimal(Double.toString(expo1));
			bigDecimalScndNum = new BigDecimal(Double.toString(expo2));
			
			bigDecimalRslt1 = new BigDecimal("1");
			bigDecimalRslt2 = new BigDecimal("0");
			bigDecimalTemp1 = new BigDecimal("0");
			bigDecimalTemp2 = new BigDecimal("0");
		} catch (Exception e) {
			return "";
		}

		if (clip == '\0') {
			if (expo2 != 0) {
				try {
					bigDecimalRslt1 = bigDecimalFrstNum.divide(bigDecimalScndNum, 15, BigDecimal.ROUND_UP);
					Logger.debug("WidgetProvider14","ACC","hana updateCurrencyDisplay bigDecimalRslt1:" + bigDecimalRslt1);
					bigDecimalRslt2 = bigDecimalRslt1.multiply(bigDecimalTemp2);
					Logger.debug("WidgetProvider14","ACC","hana updateCurrencyDisplay bigDecimalRslt2:" + bigDecimalRslt2);
					
					if (!bigDecimalRslt2.toString().contains("0E-")) {
						resultValue = DecimalFormatter.format(bigDecimalRslt2, digits);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (expo1 != 0) {
				try {
					bigDecimalRslt2 = bigDecimalScndNum.divide(bigDecimalFrstNum, 15, BigDecimal.ROUND_UP).multiply(bigDecimalRslt1);
					
					if (!bigDecimalRslt2.toString().contains("0E-")) {
						resultValue = DecimalFormatter.format(bigDecimalRslt2, digits); 
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		try {
			resultValue = resultValue.replace(dot, decimalSeparator);
			return formatGrouped(resultValue);
		} catch(Exception e) {
			return "";
		}
	}
	
	public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		Logger.debug("WidgetProvider14", "ACC", "widgetDisplay() - appWidgetId : " + appWidgetId);
		
		try {
			ctx = context;

			loadSettings();

			Intent hBtnIntent = new Intent(context, CurrencyConverter.class);
			hBtnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			hBtnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			hBtnIntent.putExtra("INTENT_KIND", "HOME_WIDGET_14");

			int mPendingId = 1014;
			PendingIntent pHBtnIntent = null;
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
				pHBtnIntent = PendingIntent.getActivity(context, mPendingId, hBtnIntent, PendingIntent.FLAG_MUTABLE);           	   
			} else {
				pHBtnIntent = PendingIntent.getActivity(context, mPendingId, hBtnIntent, PendingIntent.FLAG_UPDATE_CURRENT);        
			}
			
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout14);

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

			selectedCurrencies[0] = prefs.getString("PREFERENCE_SEL_CURRENCYA", "USD");
			selectedCurrencies[1] = prefs.getString("PREFERENCE_SEL_CURRENCYB", "EUR");
			Logger.debug("WidgetProvider14", "ACC", "mSelectedCurrency[ITEM_A] oncreate():" + selectedCurrencies[0]);
			Logger.debug("WidgetProvider14", "ACC", "mSelectedCurrency[ITEM_B] oncreate():" + selectedCurrencies[1]);
			
			views.setOnClickPendingIntent(R.id.LinearLayout01, pHBtnIntent);
			lastUpdateTime = prefs.getLong("PREFERENCE_LASTUPDATETIME", 0);
			views.setTextViewText(R.id.widget_textview_04, "" + DateFormat.getDateTimeInstance(DateFormat.SHORT,
					DateFormat.SHORT).format(new Date(lastUpdateTime)));
			
			views.setTextViewText(R.id.widget_text_01_01, "" + selectedCurrencies[0]);
			views.setTextViewText(R.id.widget_text_02_01, "" + selectedCurrencies[1]);
				
			Integer[] flags = CurrencyRates.flagIcons;
			int flagIndex1 = indexOfCurrency(context, selectedCurrencies[0]);
			int flagIndex2 = indexOfCurrency(context, selectedCurrencies[1]);
			views.setImageViewResource(R.id.widget_icon_01, flags[flagIndex1]);
			views.setImageViewResource(R.id.widget_icon_02, flags[flagIndex2]);
			
			views.setTextViewText(R.id.widget_text_01_02, "" + formatGrouped("1"));
			views.setTextViewText(R.id.widget_text_02_02, convert('\u0001'));
			
			appWidgetManager.updateAppWidget(appWidgetId, views);
			
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDisabled(Context context) {
		Logger.debug("WidgetProvider14", "ACC", "onDisabled()");
	}

	@Override
	public void onEnabled(Context context) {
		Logger.debug("WidgetProvider14", "ACC", "onEnabled()");
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try { 
			rates = new CurrencyRates(context);
			ctx = context;
			Logger.info("WidgetProvider14", "ACC", "onReceive() - action : " + intent.getAction());
			final BaseBundle extras = intent.getExtras();
			Logger.info("WidgetProvider14", "ACC", "onReceive() - extras : " + extras);
			if (extras != null) {
				int[] appWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
				if (appWidgetIds != null && appWidgetIds.length > 0) {
					final AppWidgetManager manager = AppWidgetManager.getInstance(context);
					onUpdate(context, manager, appWidgetIds);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Logger.debug("WidgetProvider14", "ACC", "onUpdate()");
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		 
		try { 
			ctx = context;
			try {
				ComponentName thisWidget = new ComponentName(context, getClass());
				int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
				for (int appWidgetId : allWidgetIds) {
					updateWidget(context, appWidgetManager, appWidgetId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			long preferenceWidget14StatSendDate = prefs.getLong("PREFERENCE_WIDGET14_STAT_SEND_DATE", 0L);
			long currentTime = System.currentTimeMillis();
			Logger.debug("WidgetProvider14", "ACC", "onUpdate() - preferenceWidget14StatSendDate : " + preferenceWidget14StatSendDate);
			// 24시간이 지나면
			if (currentTime > preferenceWidget14StatSendDate + DateUtils.DAY_IN_MILLIS) {
				// 로그 남기기
				try {
					Logger.debug("WidgetProvider14", "ACC", "onUpdate() - currentTime : " + currentTime);

					SharedPreferences.Editor editor = prefs.edit();
					editor.putLong("PREFERENCE_WIDGET14_STAT_SEND_DATE", currentTime);
					editor.commit();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
} //클래스 WidgetProvider14
