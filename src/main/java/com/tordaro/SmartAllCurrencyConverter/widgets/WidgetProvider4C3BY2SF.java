/*
 * Draws a home-screen widget with four currency rows. The first row shows an amount of 1, and the
 * other three show the ratio of their stored rate to the first row's rate. A broadcast reaches
 * onReceive, which opens the rates database and, when the extras hold widget ids, calls onUpdate;
 * onUpdate redraws each widget of this provider through widgetDisplay. widgetDisplay first runs
 * computeCustomCalc, which fills the static separator and digit fields that getRealNumber,
 * getGroupingNumber and updateCurrencyDisplay read, so it must come before any formatting. All
 * state is static, so every instance of the widget shows the same currencies chosen in
 * preferences.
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
import java.util.concurrent.TimeUnit;

public class WidgetProvider4C3BY2SF extends AppWidgetProvider {

	private static final String LOG_TAG1 = "WidgetProvider4C2BY2SF";
	private static final String LOG_TAG2 = "ACC";
	
	/**
	 * Row indexes into mSelectedCurrency, held as char and widened to int when used as array
	 * subscripts; updateCurrencyDisplay also takes them to choose the row.
	 */
	private final static char ITEM_A = 0;
	private final static char ITEM_B = 1;
	private final static char ITEM_C = 2;
	private final static char ITEM_D = 3;

	/**
	 * Currency codes of the four rows, indexed by ITEM_A to ITEM_D and overwritten from
	 * preferences on each widgetDisplay call before any rate lookup reads them.
	 */
	private static final String mSelectedCurrency[] = {" ", " ", " ", " "};
	
	/**
	 * Rates source, created anew on every onReceive and assigned nowhere else here, so
	 * updateCurrencyDisplay depends on onReceive having run in this process.
	 */
	@SuppressLint("StaticFieldLeak")
	private static CurrencyConverterDB m_DB;

	static SharedPreferences prefsDefault;
	static long preferenceLastupdatetime = 0;

	/**
	 * Kept for computeCustomCalc, which takes no parameter; widgetDisplay, onReceive and onUpdate
	 * each set it.
	 */
	@SuppressLint("StaticFieldLeak")
	static Context mContext;
	
	static int mGroupingSize;
	static String mGroupSeperator;
	static String mDecimalSeperator;
	
	/**
	 * Fix is the plain '.' point used in computed number text; Temp is a placeholder getRealNumber
	 * parks the decimal separator on while swapping separators.
	 */
	static String mDecimalSeperatorFix;
	static String mDecimalSeperatorTemp;

	static String preferenceDigits;
	
	static boolean preferenceCalcUseCustom;
	static String preferenceCalcGroupingSize;
	static String preferenceCalcGroupSymbol;
	static String preferenceCalcDecimalSymbol;

	/**
	 * Linear, case-insensitive search of the code table; an unknown code yields 0, so the first
	 * table entry's icon and name are shown instead of failing.
	 */
	public static int GetCurrencyPosition(String paraCurrency) {
		String [] currency_code = CurrencyConverterDB.currency_code;
		for (int i=0; i<currency_code.length; i++) {
			if(paraCurrency.compareToIgnoreCase(currency_code[i]) == 0) {
				return i ;
			}
		}
		return 0;
	}

	/**
	 * Sets the grouping size, group separator and decimal separator used for display. Locale
	 * defaults come from the default NumberFormat, falling back to ',', '.' and 3 if that cast or
	 * lookup throws. Without the custom option, the locale values are used as they are.
	 */
	private static void computeCustomCalc()
	{
		prefsDefault	= PreferenceManager.getDefaultSharedPreferences(mContext);
		preferenceCalcUseCustom	= prefsDefault.getBoolean("PREFERENCE_CALC_USE_CUSTOM", false);
		
		preferenceCalcGroupingSize = prefsDefault.getString("PREFERENCE_CALC_GROUPING_SIZE", "1");
		preferenceCalcGroupSymbol = prefsDefault.getString("PREFERENCE_CALC_GROUP_SYMBOL", "1");
		preferenceCalcDecimalSymbol = prefsDefault.getString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1");

		preferenceDigits = prefsDefault.getString("PREFERENCE_DIGITS", "5");

		char groupSeparator = ',';
		char decimalSeparator = '.';
		int groupingSize = 3;
		
		try {
			DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
			groupSeparator = formatter.getDecimalFormatSymbols().getGroupingSeparator();
			decimalSeparator = formatter.getDecimalFormatSymbols().getDecimalSeparator();
			groupingSize = formatter.getGroupingSize();
		}
		catch (Exception ex) {
			Logger.e(LOG_TAG1, LOG_TAG2, ex);
		}		

		if(preferenceCalcUseCustom == false) {
			mGroupingSize = groupingSize;
			mGroupSeperator = Character.toString(groupSeparator);
			mDecimalSeperator = Character.toString(decimalSeparator);
		}
		else {
			// '0' gives a size of 1000, so numbers of ordinary length get no separator; '1' keeps
			// the locale size; any other string is parsed as the size, and a non-numeric one
			// throws to widgetDisplay's catch.
			if(preferenceCalcGroupingSize.equals("0"))
				mGroupingSize = 1000;
			else if(preferenceCalcGroupingSize.equals("1"))
				mGroupingSize = groupingSize;
			else
				mGroupingSize = Integer.parseInt(preferenceCalcGroupingSize);
			
			// '0' drops grouping symbols, '1' keeps the locale symbol, and anything else is used
			// literally.
			if(preferenceCalcGroupSymbol.equals("0"))
				mGroupSeperator = "";
			else if(preferenceCalcGroupSymbol.equals("1"))
				mGroupSeperator = Character.toString(groupSeparator);
			else
				mGroupSeperator = preferenceCalcGroupSymbol;
			
			// Only '1' maps to the locale symbol; every other value, '0' included, is used
			// literally.
			if(preferenceCalcDecimalSymbol.equals("1"))
				mDecimalSeperator = Character.toString(decimalSeparator);
			else
				mDecimalSeperator = preferenceCalcDecimalSymbol;
		}
		
		// Conflicting custom symbols fall back to the locale defaults
		if(mGroupSeperator.equals(mDecimalSeperator) == true) {
			mGroupSeperator = Character.toString(groupSeparator);
			mDecimalSeperator = Character.toString(decimalSeparator);
			// Writing '1' back to both keys makes the stored choice match what is now shown, so
			// later calls take the locale path directly.
			SharedPreferences.Editor editor;
			editor = prefsDefault.edit();
			editor.putString("PREFERENCE_CALC_GROUP_SYMBOL", "1");
			editor.putString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1");
			editor.apply();
		}
		
		mDecimalSeperatorFix = ".";
		mDecimalSeperatorTemp = "$";
	}
	
	/**
	 * Turns display text into plain digits with a '.' point. The decimal separator is parked on
	 * '$' first, because swapping it straight to '.' would let the group-removal step delete it
	 * when the group separator is '.'; e.g. '1.234,5' becomes '1.234$5', then '1234$5', then
	 * '1234.5'.
	 */
	private static String getRealNumber(String number) {
		number = number.replace(mDecimalSeperator, mDecimalSeperatorTemp);
		number = number.replace(mGroupSeperator, "");
		number = number.replace(mDecimalSeperatorTemp, mDecimalSeperatorFix);
		return number;
	}

	private static String reverseString(String string) {
		return new StringBuffer(string).reverse().toString();
	}

	/**
	 * Inserts group separators into the integer part of a number written with the display decimal
	 * separator, keeping the sign and fraction unchanged.
	 */
	private static String getGroupingNumber(String _txt) {
		int max = 0;
		Logger.d(LOG_TAG1, LOG_TAG2,"getGroupingNumber() _txt :" + _txt);
		
		String[] partial = {"", ""};
		// Scientific notation is returned unchanged
		if(_txt.contains("E")) return _txt;

		String intTrg = "";
		String trgRev = "";
		String sign = "";
		
		int distance = _txt.length();
		String instr = _txt;
		
		// A leading minus is split off so it is not grouped as a digit, and it is put back in
		// front at the end.
		if(_txt.charAt(0) == '-') {
			instr = _txt.subSequence(1, distance).toString();
			sign = "-";
		}
		
		// Splits the unsigned text at the decimal separator into integer and fraction parts;
		// partial has room for two pieces.
		StringTokenizer st = new StringTokenizer(instr, mDecimalSeperator);
		while (st.hasMoreElements()) {
			partial[max++] = st.nextToken();
		}

		// With no separator, the whole text is the integer part and the fraction stays empty;
		// otherwise the fraction keeps its separator in front, so '12,' still ends in ','.
		if(_txt.contains(mDecimalSeperator) == false && (st.countTokens() <= 1)) {
			trgRev = reverseString(getRealNumber(instr));
		}
		else {
			intTrg = partial[1];
			trgRev = reverseString(getRealNumber(partial[0]));
			intTrg = mDecimalSeperator + intTrg;
		}
		
		StringBuilder sb = new StringBuilder();
		
		// Digits are reversed so groups are cut from the units end. With size 3, group '.' and
		// decimal ',', '-1234567,89' reverses to '7654321', is cut into '765.432.1', reverses back
		// to '1.234.567' and returns '-1.234.567,89'. No separator follows the last chunk.
		for(int i = 0; i < trgRev.length(); i += mGroupingSize) {
			
			if( (i + mGroupingSize) < trgRev.length()) {
				sb.append(trgRev.substring(i, i + mGroupingSize));				
				sb.append(mGroupSeperator);				
			}
			else
				sb.append(trgRev.substring(i));
		}
		return sign + reverseString(sb.toString()) + intTrg;
	}

	private static String updateCurrencyDisplay(char itemIndex) {
		String result;
		
		double trgA = m_DB.GetRates(mSelectedCurrency[ITEM_A]);
		double trgB = m_DB.GetRates(mSelectedCurrency[ITEM_B]);
		double trgC = m_DB.GetRates(mSelectedCurrency[ITEM_C]);
		double trgD = m_DB.GetRates(mSelectedCurrency[ITEM_D]);

		// At most three decimal places are shown even if the preference asks for more; a
		// non-numeric preference throws to widgetDisplay's catch.
		int decimalPlaces = Math.min(Integer.parseInt(preferenceDigits), 3);
		
		try {
			// Going through Double.toString gives each rate's short decimal form, e.g. 0.1 rather
			// than the long binary expansion. NaN or infinite rates make the constructor throw,
			// which ends in the outer catch with an empty string.
			BigDecimal bigRatesA = new BigDecimal(Double.toString(trgA));
			BigDecimal bigRatesB = new BigDecimal(Double.toString(trgB));
			BigDecimal bigRatesC = new BigDecimal(Double.toString(trgC));
			BigDecimal bigRatesD = new BigDecimal(Double.toString(trgD));

			BigDecimal floatA = new BigDecimal("1");
			BigDecimal floatB = new BigDecimal("0");
			BigDecimal floatC = new BigDecimal("0");

			try {
				if (itemIndex == ITEM_A) {
					if (trgB == 0)
						result = "0";
					else {
						BigDecimal bd = bigRatesA.divide(bigRatesB, 15, RoundingMode.UP);
						BigDecimal result2 = bd.multiply(floatB);
						if(result2.toString().contains("0E-") == true) {
							result = "0";
						}
						else {
							result = ConverterUtils.setDecimalDigits(result2, decimalPlaces);
						}
					}
				} else {
					// Rows B to D divide by row A's rate, so a zero A rate returns '0' instead of
					// reaching a BigDecimal division by zero.
					if (trgA == 0)
						result = "0";
					else {
						BigDecimal bigResult = new BigDecimal("0");
						if (itemIndex == ITEM_B) {
							// The ratio is kept to 15 places, rounding away from zero; e.g. rate
							// 1.08 for B over 1.0 for A gives 1.080000000000000 before trimming.
							bigResult = bigRatesB.divide(bigRatesA, 15, RoundingMode.UP);
						} 
						else if (itemIndex == ITEM_C) {
							bigResult = bigRatesC.divide(bigRatesA, 15, RoundingMode.UP);
						} 
						else if (itemIndex == ITEM_D) {
							bigResult = bigRatesD.divide(bigRatesA, 15, RoundingMode.UP);
						}

						BigDecimal result3 = bigResult.multiply(floatA);
						// A zero quotient at scale 15 prints as '0E-15', so that text is caught
						// here and shown as a plain '0'.
						if (result3.toString().contains("0E-") == true) {
							result = "0";
						} else {
							result = ConverterUtils.setDecimalDigits(result3, decimalPlaces);
						}
					}
				}
			} catch (Exception ex) {
				// A failure in the arithmetic or trimming still yields '0', which then gets the
				// normal separator handling below.
				Logger.e(LOG_TAG1, LOG_TAG2, ex);
				result = "0";
			}

			// The computed text uses '.', and it is switched to the display separator first
			// because getGroupingNumber splits on that separator.
			result = result.replace(mDecimalSeperatorFix, mDecimalSeperator);
			result = getGroupingNumber(result);
		}
		catch (Exception ex) {
			Logger.e(LOG_TAG1, LOG_TAG2, ex);
			result = "";		
		}

		return result;
	}

	/**
	 * Rebuilds and pushes the full view for one widget id. computeCustomCalc runs first because
	 * the amount formatting below reads the separators it sets. Any exception is logged, and the
	 * widget then keeps its previous view.
	 */
	public static void widgetDisplay(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		Logger.d(LOG_TAG1, LOG_TAG2,"widgetDisplay() - appWidgetId : " + appWidgetId);
		
		try {
			mContext = context;

			computeCustomCalc();
			
			// Create an Intent to launch MainActivity
			Intent intent1 = new Intent(context, MainActivity.class);
			intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent1.putExtra("INTENT_KIND", "HOME_WIDGET_16");

			PendingIntent pendingIntent;
			// From API 31 a PendingIntent must state its mutability, so FLAG_MUTABLE is given
			// there; older versions use FLAG_UPDATE_CURRENT, which refreshes the extras of an
			// existing matching intent.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
				pendingIntent = PendingIntent.getActivity(context, 1016, intent1, PendingIntent.FLAG_MUTABLE);
			else
				pendingIntent = PendingIntent.getActivity(context, 1016, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

			final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), AppResources.layout.widget_layout_4c_3by2_sf);


			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			// These are global preference keys, so every widget of this provider shows the same
			// four codes, with the defaults applying when none were chosen.
			mSelectedCurrency[ITEM_A] = pref.getString("PREFERENCE_SEL_CURRENCYA", "USD");
			mSelectedCurrency[ITEM_B] = pref.getString("PREFERENCE_SEL_CURRENCYB", "EUR");
			mSelectedCurrency[ITEM_C] = pref.getString("PREFERENCE_SEL_CURRENCYC", "NGN");
			mSelectedCurrency[ITEM_D] = pref.getString("PREFERENCE_SEL_CURRENCYD", "INR");

			Logger.d(LOG_TAG1, LOG_TAG2,"mSelectedCurrency[ITEM_A] oncreate():" + mSelectedCurrency[ITEM_A]);
			Logger.d(LOG_TAG1, LOG_TAG2,"mSelectedCurrency[ITEM_B] oncreate():" + mSelectedCurrency[ITEM_B]);
			Logger.d(LOG_TAG1, LOG_TAG2,"mSelectedCurrency[ITEM_C] oncreate():" + mSelectedCurrency[ITEM_C]);
			Logger.d(LOG_TAG1, LOG_TAG2,"mSelectedCurrency[ITEM_D] oncreate():" + mSelectedCurrency[ITEM_D]);

			// Register an onClickListener
			remoteViews.setOnClickPendingIntent(AppResources.id.LinearLayout01, pendingIntent);

			// Get Last UpdatedTime
			preferenceLastupdatetime = pref.getLong("PREFERENCE_LASTUPDATETIME", 0);
			// A missing timestamp reads as 0 and is shown as the epoch in the device time zone.
			String lastupdatetime = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(preferenceLastupdatetime));
			remoteViews.setTextViewText(AppResources.id.widget_textview_04, lastupdatetime);
			
			remoteViews.setTextViewText(AppResources.id.widget_text_01_01, mSelectedCurrency[ITEM_A]);
			remoteViews.setTextViewText(AppResources.id.widget_text_02_01, mSelectedCurrency[ITEM_B]);
			remoteViews.setTextViewText(AppResources.id.widget_text_03_01, mSelectedCurrency[ITEM_C]);
			remoteViews.setTextViewText(AppResources.id.widget_text_04_01, mSelectedCurrency[ITEM_D]);

			Integer[] arrImage = CurrencyConverterDB.currency_icon;
			// Each position indexes both currency_icon and currency_name below.
			int trg_a = GetCurrencyPosition(mSelectedCurrency[ITEM_A]);
			int trg_b = GetCurrencyPosition(mSelectedCurrency[ITEM_B]);
			int trg_c = GetCurrencyPosition(mSelectedCurrency[ITEM_C]);
			int trg_d = GetCurrencyPosition(mSelectedCurrency[ITEM_D]);

			remoteViews.setImageViewResource(AppResources.id.widget_icon_01, arrImage[trg_a]);
			remoteViews.setImageViewResource(AppResources.id.widget_icon_02, arrImage[trg_b]);
			remoteViews.setImageViewResource(AppResources.id.widget_icon_03, arrImage[trg_c]);
			remoteViews.setImageViewResource(AppResources.id.widget_icon_04, arrImage[trg_d]);

			// Row A is fixed at an amount of 1 and formatted through the same grouping path as
			// rows B to D.
			remoteViews.setTextViewText(AppResources.id.widget_text_01_02, getGroupingNumber("1"));
			remoteViews.setTextViewText(AppResources.id.widget_text_02_02, updateCurrencyDisplay(ITEM_B));
			remoteViews.setTextViewText(AppResources.id.widget_text_03_02, updateCurrencyDisplay(ITEM_C));
			remoteViews.setTextViewText(AppResources.id.widget_text_04_02, updateCurrencyDisplay(ITEM_D));

			String[] arrCurrency = CurrencyConverterDB.currency_name;
			remoteViews.setTextViewText(AppResources.id.widget_text_01_03, arrCurrency[trg_a]);
			remoteViews.setTextViewText(AppResources.id.widget_text_02_03, arrCurrency[trg_b]);
			remoteViews.setTextViewText(AppResources.id.widget_text_03_03, arrCurrency[trg_c]);
			remoteViews.setTextViewText(AppResources.id.widget_text_04_03, arrCurrency[trg_d]);

			appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
		}
		catch (Exception ex) {
			Logger.e(LOG_TAG1, LOG_TAG2, ex);
		}
	}

	/**
	 * Enabling and disabling only log; no state is set up or released.
	 */
	@Override
	public void onDisabled(Context context) {
		Logger.d(LOG_TAG1, LOG_TAG2,"AppWidgetProvider onDisabled()");
	}

	@Override
	public void onEnabled(Context context) {
		Logger.d(LOG_TAG1, LOG_TAG2,"AppWidgetProvider onEnabled()");
	}

	/**
	 * Handles every broadcast itself without calling the base class. The database helper and
	 * preferences are set up first, because widgetDisplay and onUpdate read them from static
	 * fields. Any broadcast whose extras carry a non-empty widget id array, whatever its action,
	 * leads to onUpdate.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			m_DB = new CurrencyConverterDB(context);
			prefsDefault	= PreferenceManager.getDefaultSharedPreferences(context);

			mContext = context;

			Logger.d(LOG_TAG1, LOG_TAG2,"onReceive() - action : " + intent.getAction());
			Logger.d(LOG_TAG1, LOG_TAG2,"onReceive() - extras : " + intent.getExtras());

			BaseBundle extras = intent.getExtras();
			if (extras != null) {
				int[] appWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
				if (appWidgetIds != null && appWidgetIds.length > 0) {
					this.onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
				}
			}
		}
		catch (Exception ex) {
			Logger.e(LOG_TAG1, LOG_TAG2, ex);
		}
	}
	
	/**
	 * Redraws every widget bound to this provider class, not only the ids passed in, then
	 * refreshes a once-a-day timestamp in preferences.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Logger.d(LOG_TAG1, LOG_TAG2,"onUpdate()");

		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
		try {
			mContext = context;
			
			// Perform this loop procedure for each Widget that belongs to this provider
			try {
				// widgetDisplay catches its own errors, so one failing widget does not stop the
				// loop.
				int[] appWidgetIds1 = appWidgetManager.getAppWidgetIds(new ComponentName(context, this.getClass()));

				for (int appWidgetId1 : appWidgetIds1) {
					widgetDisplay(context, appWidgetManager, appWidgetId1);
				}
			}
			catch (Exception ex) {
				Logger.e(LOG_TAG1, LOG_TAG2, ex);
			}
			
			long preferenceWidget16StatSendDate;
			// prefsDefault is assigned in onReceive and in computeCustomCalc, so this read depends
			// on one of them having run.
			preferenceWidget16StatSendDate = prefsDefault.getLong("PREFERENCE_WIDGET16_STAT_SEND_DATE", 0);
			long currentTime = System.currentTimeMillis();
			Logger.d(LOG_TAG1, LOG_TAG2,"onUpdate() - preferenceWidget16StatSendDate : " + preferenceWidget16StatSendDate);

			// The stored time is replaced only after more than 24 hours have passed; a stored 0
			// passes on the first run, and a value set at noon is next replaced by a call after
			// noon the following day.
			if (currentTime > (preferenceWidget16StatSendDate + TimeUnit.DAYS.toMillis(1))) {
				try {
					Logger.d(LOG_TAG1, LOG_TAG2,"onUpdate() - currentTime : " + currentTime);
					SharedPreferences.Editor editor = prefsDefault.edit();
					editor.putLong("PREFERENCE_WIDGET16_STAT_SEND_DATE", currentTime);
					editor.apply();
				}
				catch (Exception ex) {
					Logger.e(LOG_TAG1, LOG_TAG2, ex);
				}
			}
		}
		catch (Exception ex) {
			Logger.e(LOG_TAG1, LOG_TAG2, ex);
		}
	}
}
