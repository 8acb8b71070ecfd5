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

import data.CurrencyRates;

import util.DecimalFormatter;

import util.Logger;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.StringTokenizer;

public class WidgetProvider15 extends AppWidgetProvider {
	private int index = 0; 
	private static CurrencyRates converter;

	private static String[] mSelectedCurrency = { " ", " ", " ", " " };
	static long lastUpdateTime;
	static Context appContext;
	static SharedPreferences preferences;

	static boolean useCustomFormat;
	static String groupingSizeSetting;
	static String groupSymbolSetting;
	static String decimalSymbolSetting;
	static String digitsSetting;

	static String groupSeparator;
	static String decimalSeparator;
	static String dotSymbol;
	static String commaSymbol;
	static String dollarPlaceholder;

	static int groupSize;

	public static int getCurrencyIndex(Context context, String currency2) {
		int currencyIndex = 0;

		for (int i = 0; i < CurrencyRates.currencyCodes.length; i++) {
            if (currency2.compareToIgnoreCase(CurrencyRates.currencyCodes[i]) == 0) {
				currencyIndex = i;
				break;
			}
		}
		return currencyIndex;
	}

	/**
	 * Reads preference settings from SharedPreferences instance to determine number formatting
	 * parameters. User can choose whether to use default (locale defined) formatting, or custom.
	 * In case user selected custom settings, the internal variables that determine the number
	 * grouping rules, symbols and number of digits shown are assigned according to user selection.
	 * If user selected default, the variables are assigned according to default for current locale.
	 * 
	 */
	private static void loadSettings() {
		preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
		useCustomFormat = preferences.getBoolean("PREFERENCE_CALC_USE_CUSTOM", false);
		groupingSizeSetting = preferences.getString("PREFERENCE_CALC_GROUPING_SIZE", "1");
		groupSymbolSetting = preferences.getString("PREFERENCE_CALC_GROUP_SYMBOL", "1");
		decimalSymbolSetting = preferences.getString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1");
		digitsSetting = preferences.getString("PREFERENCE_DIGITS", "5");

		// Determine locale defaults
		char currentGroupSymbol = ",".charAt(0);
		char currentDecimalSymbol = ".".charAt(0);
		int currentGroupingSize = 3;
        try {
            DecimalFormat format = (DecimalFormat) NumberFormat.getInstance();
            currentGroupSymbol = format.getDecimalFormatSymbols().getGroupingSeparator();
            currentDecimalSymbol = format.getDecimalFormatSymbols().getDecimalSeparator();
            currentGroupingSize = format.getGroupingSize();
        } catch (Exception e) {
            e.printStackTrace();
        }

		if (!useCustomFormat){
			//setup according to current locale defaults
			groupSize = currentGroupingSize;
			groupSeparator = Character.toString(currentGroupSymbol);
			decimalSeparator = Character.toString(currentDecimalSymbol);
		} else {			
			// grouping size
			if (groupingSizeSetting.equals("0")) groupSize = 1000;
			else if (groupingSizeSetting.equals("1")) groupSize = currentGroupingSize;
			else groupSize = Integer.parseInt(groupingSizeSetting);

			// group symbol
			if (groupSymbolSetting.equals("0")) groupSeparator = "";
			else if (groupSymbolSetting.equals("1")) groupSeparator = Character.toString(currentGroupSymbol);
			else groupSeparator = groupSymbolSetting;

			// decimal symbol
			if (decimalSymbolSetting.equals("1")) decimalSeparator = Character.toString(currentDecimalSymbol);
			else decimalSeparator = decimalSymbolSetting;
		}
		
		if (groupSeparator.equals(decimalSeparator)) {
			//non-sense config, restore defaults
			groupSeparator = Character.toString(currentGroupSymbol);
			decimalSeparator = Character.toString(currentDecimalSymbol);
			//save to preferences, so the same is correctly displayed in dialog, next time user enters
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("PREFERENCE_CALC_GROUP_SYMBOL", "1");
			editor.putString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1");
			editor.commit();
			
		}

		commaSymbol = ",";
		dotSymbol = ".";
		dollarPlaceholder = "$";
	
	}

	/**
	 * groups number digits according to separator,
	 * grouping size and symbols, as defined in
	 * settings and returns number string, with
	 * separators inserted
	 * 
	 * @param _txt
	 * 
	 * @return String
	 */
	private static String groupDigits(String _txt) {
		Logger.debug("WidgetProvider15", "ACC", "getGroupingNumber() _txt :" + _txt);			

		String sign = "";
		String converted = "";
		String strtemp = "";
		String newWholePart = "";
		String wholePart = "";
		String decimalPart = "";
		
		int index = 0;
		int i = 0;
		
		//decNumber array
		String[] decNumber = new String[2];
		decNumber[0] = "";
		decNumber[1] = "";		
		
		//check if exponent, return unformated if yes
		if (_txt.contains("E")) return _txt; 
		
		//check if first char is minus sign
		if (_txt.charAt(0) ==   '-'){
			//extract wholePart without minus sign, set sign variable to be appended
			wholePart = _txt.subSequence(1, _txt.length()).toString();
			sign = "-";
		} else wholePart = _txt;
		
		StringTokenizer st = new StringTokenizer(wholePart, decimalSeparator);
		i=0;
		
		while (st.hasMoreElements()) {
			decNumber[i] = st.nextToken();
			i =i+1;
		}
		
		if (((_txt.indexOf(decimalSeparator)) > -1) || (st.countTokens() > 1)) {
			wholePart = decNumber[0];
			converted = stripSeparators(wholePart);
			converted = reverseString(converted);
			decimalPart = decimalSeparator + decNumber[1];
		} else {		
			converted = stripSeparators(wholePart);
			converted = reverseString(converted);
		}
				
		while (index < converted.length()) {
			if (index + groupSize < converted.length()) {
				strtemp = converted.substring(index, index + groupSize);
				strtemp = strtemp + groupSeparator;
				newWholePart = newWholePart + strtemp;
			} else {
				strtemp = converted.substring(index);
				newWholePart = newWholePart + strtemp;				
			}
			index = index + groupSize;
		}		
		
		newWholePart = reverseString(newWholePart);
		sign = sign + newWholePart + decimalPart;
		return sign;
		
	}

	private static String stripSeparators(String target) {
		target = target.replace(decimalSeparator, dollarPlaceholder);
		target = target.replace(groupSeparator, "");
		target = target.replace(dollarPlaceholder, dotSymbol);
		return target;
	}	
	
	/**
	 * handy method for reversing a String
	 * 
	 * @param toReverse
	 * @return String 
	 */
	private static String reverseString(String toReverse) {
		return new StringBuffer(toReverse).reverse().toString();
	}	
	
	/**
	 * given an item index (0 to 3) returns the formatted rate string for that item
	 * 
	 * @return String
	 */		
	private static String computeRate(char item) {
		String ans = "0";
		double A = converter.getRate(mSelectedCurrency[0]);
		double B = converter.getRate(mSelectedCurrency[1]);
		double C = converter.getRate(mSelectedCurrency[2]);
		double D = converter.getRate(mSelectedCurrency[3]);
		int digitCount = 15;
		int maxDigits = Integer.parseInt(digitsSetting);

		// get max digits to display in Main Screen
		maxDigits = (Integer.parseInt(digitsSetting)) < 3 ? Integer.parseInt(digitsSetting) : 3;

        try {
			BigDecimal Ab = new BigDecimal(Double.toString(A));
			BigDecimal Bb = new BigDecimal(Double.toString(B));
			BigDecimal Cb = new BigDecimal(Double.toString(C));
			BigDecimal Db = new BigDecimal(Double.toString(D));

			final BigDecimal Conv_A_to_USD = new BigDecimal("1"); // always 1
			final BigDecimal Conv_B_to_USD = new BigDecimal("0");
			final BigDecimal Conv_C_to_USD = new BigDecimal("0");
			final BigDecimal Conv_D_to_USD = new BigDecimal("0");

			BigDecimal Conv_USD_to_A = new BigDecimal("0");
			final BigDecimal Conv_USD_to_B = new BigDecimal("0");
			final BigDecimal Conv_USD_to_C = new BigDecimal("0");
			final BigDecimal Conv_USD_to_D = new BigDecimal("0");

			if (item == 0) {
				if (B != 0) {
					try {
						BigDecimal Display_Conv_Rate_A_to_B = Ab.divide(Bb, digitCount, BigDecimal.ROUND_UP)
								.multiply(Conv_B_to_USD);
						if (!Display_Conv_Rate_A_to_B.toString().contains("0E-"))
							ans = DecimalFormatter.format(Display_Conv_Rate_A_to_B, maxDigits);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (A != 0) {
				try {
					// rate of the selected item relative to item 0
					if (item == 1) {
						Conv_USD_to_A = Bb.divide(Ab, digitCount, BigDecimal.ROUND_UP);
					} else if (item == 2) {
						Conv_USD_to_A = Cb.divide(Ab, digitCount, BigDecimal.ROUND_UP);
					} else if (item == 3) {
						Conv_USD_to_A = Db.divide(Ab, digitCount, BigDecimal.ROUND_UP);
					}
					BigDecimal Display_Conv_Rate = Conv_USD_to_A.multiply(Conv_A_to_USD);
					if (!Display_Conv_Rate.toString().contains("0E-")) {
						ans = DecimalFormatter.format(Display_Conv_Rate, maxDigits);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			return "";

        }

		try {
			ans = ans.replace(dotSymbol, decimalSeparator);
			ans = groupDigits(ans);
			
		} catch (Exception e) {
			return "";
		}

		return ans;
	}	
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Logger.debug("WidgetProvider15", "ACC", "onUpdate()");
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		try {
			appContext = context;		

			try {
				appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(
						context, this.getClass()));

				for (int i = 0; i < appWidgetIds.length; i++) {
					int appWidgetId = appWidgetIds[i];

					updateWidget(context, appWidgetManager, appWidgetId);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			
			long preferenceWidget15StatSendDate = preferences.getLong("PREFERENCE_WIDGET15_STAT_SEND_DATE", 0);
			long ONE_DAY_IN_MS = 86400000; // 86400000 = 1 day
			long currentTime = System.currentTimeMillis();
			Logger.debug("WidgetProvider15", "ACC", "onUpdate() - preferenceWidget15StatSendDate : " + preferenceWidget15StatSendDate);
			if (currentTime > preferenceWidget15StatSendDate + ONE_DAY_IN_MS) {
				// 1 day has passed
				try {
					Logger.debug("WidgetProvider15", "ACC", "onUpdate() - currentTime : " + currentTime);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putLong("PREFERENCE_WIDGET15_STAT_SEND_DATE", currentTime);
					editor.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			converter = new CurrencyRates(context);
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
			appContext = context;
			Logger.info("WidgetProvider15", "ACC", "onReceive() - action : " + intent.getAction());	
			BaseBundle extras = intent.getExtras();
			Logger.info("WidgetProvider15", "ACC", "onReceive() - extras : " + extras);	
			if (extras != null) {
				int[] appWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
				if ((appWidgetIds != null) && (appWidgetIds.length > 0)) {
					AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
					onUpdate(context, appWidgetManager, appWidgetIds);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onEnabled(Context context) {
		Logger.debug("WidgetProvider15", "ACC", "AppWidgetProvider onEnabled()");
	}

	@Override
	public void onDisabled(Context context) {
		Logger.debug("WidgetProvider15", "ACC", "AppWidgetProvider onDisabled()");
	}

	public static void updateWidget(Context context, AppWidgetManager appWidgetManager,
			int appWidgetId) {
		Logger.debug("WidgetProvider15", "ACC", "widgetDisplay() - appWidgetId : " + appWidgetId);
		Integer[] currencyFlag = CurrencyRates.currencyFlags;
		int currencyIndex = 0;
		try {
			
			appContext = context;		
			loadSettings();

			Intent appIntent = new Intent(context, CurrencyConverter.class);
			appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			appIntent.putExtra("INTENT_KIND", "HOME_WIDGET_15");

			PendingIntent appIntentFlag;
			if (Build.VERSION.SDK_INT >= 31)
				appIntentFlag = PendingIntent.getActivity(context,
						1015, appIntent, PendingIntent.FLAG_IMMUTABLE);
			else
				appIntentFlag = PendingIntent.getActivity(context,
						1015, appIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

			// Get the layout for the App Widget and attach an on-click listener
			// to the button
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout15);

			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

			mSelectedCurrency[0] = sp.getString("PREFERENCE_SEL_CURRENCYA",
					"USD");
			mSelectedCurrency[1] = sp.getString("PREFERENCE_SEL_CURRENCYB",
					"EUR");
			mSelectedCurrency[2] = sp.getString("PREFERENCE_SEL_CURRENCYC",
					"NGN");
			mSelectedCurrency[3] = sp.getString("PREFERENCE_SEL_CURRENCYD",
					"INR");
			Logger.debug("WidgetProvider15", "ACC", "mSelectedCurrency[ITEM_A] oncreate():"
					+ mSelectedCurrency[0]);
			Logger.debug("WidgetProvider15", "ACC", "mSelectedCurrency[ITEM_B] oncreate():"
					+ mSelectedCurrency[1]);
			Logger.debug("WidgetProvider15", "ACC", "mSelectedCurrency[ITEM_C] oncreate():"
					+ mSelectedCurrency[2]);
			Logger.debug("WidgetProvider15", "ACC", "mSelectedCurrency[ITEM_D] oncreate():"
					+ mSelectedCurrency[3]);
			views.setOnClickPendingIntent(R.id.LinearLayout01, appIntentFlag);

			lastUpdateTime = sp.getLong("PREFERENCE_LASTUPDATETIME", 0);
			views.setTextViewText(
					R.id.widget_textview_04,
					""
							+ DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
									.format(new Date(lastUpdateTime)));
			views.setTextViewText(R.id.widget_text_01_01, ""
					+ mSelectedCurrency[0]);
			views.setTextViewText(R.id.widget_text_02_01, ""
					+ mSelectedCurrency[1]);
			views.setTextViewText(R.id.widget_text_03_01, ""
					+ mSelectedCurrency[2]);
			views.setTextViewText(R.id.widget_text_04_01, ""
					+ mSelectedCurrency[3]);

			currencyIndex = getCurrencyIndex(context, mSelectedCurrency[0]);
			int currencyBIndex = getCurrencyIndex(context, mSelectedCurrency[1]);
			int currencyCIndex = getCurrencyIndex(context, mSelectedCurrency[2]);
			int currencyDIndex = getCurrencyIndex(context, mSelectedCurrency[3]);

			views.setImageViewResource(R.id.widget_icon_01, currencyFlag[currencyIndex]);
			views.setImageViewResource(R.id.widget_icon_02, currencyFlag[currencyBIndex]);
			views.setImageViewResource(R.id.widget_icon_03, currencyFlag[currencyCIndex]);
			views.setImageViewResource(R.id.widget_icon_04, currencyFlag[currencyDIndex]);

			views.setTextViewText(R.id.widget_text_01_02, ""	+ groupDigits("1"));

			views.setTextViewText(R.id.widget_text_02_02, computeRate('\u0001'));

			views.setTextViewText(R.id.widget_text_03_02, computeRate('\u0002'));

			views.setTextViewText(R.id.widget_text_04_02, computeRate('\u0003'));

			String[] currencyAbbreviation = CurrencyRates.currencyNames;

			views.setTextViewText(R.id.widget_text_01_03, currencyAbbreviation[currencyIndex]);
			views.setTextViewText(R.id.widget_text_02_03, currencyAbbreviation[currencyBIndex]);
			views.setTextViewText(R.id.widget_text_03_03, currencyAbbreviation[currencyCIndex]);
			views.setTextViewText(R.id.widget_text_04_03, currencyAbbreviation[currencyDIndex]);

			// Tell the AppWidgetManager to perform an update on the current app
			// widget
			appWidgetManager.updateAppWidget(appWidgetId, views);

		} catch (NullPointerException npe) {
			npe.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
