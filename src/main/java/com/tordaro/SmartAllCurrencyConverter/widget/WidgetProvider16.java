/*
 * Draws a home-screen widget with four currencies chosen in the preferences, each with its flag,
 * symbol and the value of one unit of the first currency in it, plus the time of the last rate
 * update. onReceive creates a new rate source and, when the broadcast carries widget ids, calls
 * onUpdate, which redraws every instance of this provider through updateWidget. updateWidget
 * stores the context in a static field and calls loadPreferences, which fills the static format
 * fields that formatGrouped, normalizeNumber and computeConversion then read. The rate source must
 * already be set by onReceive when computeConversion runs. Tapping the widget opens the main
 * converter activity.
 */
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

import f0.CurrencyRates;

import i0.DecimalFormatter;
import i0.Logger;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Keeps its working state in static fields, so every widget instance and every call shares the
 * same format settings, currencies and rate source.
 */
public class WidgetProvider16 extends AppWidgetProvider
{
   // Positions of the four selected currencies in the widget.
   private static final char ITEM_A = 0;
   private static final char ITEM_B = 1;
   private static final char ITEM_C = 2;
   private static final char ITEM_D = 3;

   private int counter = 0;
   
   /**
    * Replaced on each onReceive; computeConversion reads rates from it with getRate.
    */
   private static CurrencyRates converter;
   /**
    * Last context handed to onReceive or updateWidget; loadPreferences reads the default
    * preferences through it.
    */
   static Context context;
   static SharedPreferences preferences;    
   /**
    * Currency codes for the four slots, indexed by ITEM_A to ITEM_D; updateWidget fills them from
    * the preferences before computeConversion reads them.
    */
   private static String[] selectedCurrencies = {" "," "," "," "};
   
   /*
    * Widget에 표시할 currency 인덱스 가져오기.
    */
   public static int findCurrencyIndex(Context context, String downloadedCurrency) 
   {
      // Stays 0 when no code matches, so an unknown code shows the first entry's flag and symbol
      // instead of failing.
      int index = 0;

      String[] symbolArray = CurrencyRates.currencyCodes;

      for (int i = 0; i < symbolArray.length; i++) 
      {
         // The match ignores case, so "usd" finds "USD".
         if(downloadedCurrency.compareToIgnoreCase(symbolArray[i]) == 0)
         {
            index = i;
            break;
         }
      }
      return index;
   }

   //상태값 전역변수 선언.
   static long lastUpdateTime;
   static boolean useCustomFormat;
   /**
    * Raw preference strings, where "0" means none and "1" means system default; loadPreferences
    * turns them into the fields below.
    */
   static String groupingSizePref, groupSymbolPref, decimalSymbolPref, digitsPref;

   /**
    * Resolved settings used when numbers are formatted.
    */
   static int groupSize;
   static String groupSymbol, decimalSymbol, period, dollarSign, comma;

   //상태값 로드.
   private static void loadPreferences() 
   {
      //preferences 상태값 로드.
      preferences = PreferenceManager.getDefaultSharedPreferences(context);
      
      // The custom grouping and symbol settings are honoured only when this is true; otherwise
      // they are read but ignored.
      useCustomFormat = preferences.getBoolean("PREFERENCE_CALC_USE_CUSTOM", false);
      
      groupingSizePref = preferences.getString("PREFERENCE_CALC_GROUPING_SIZE", "1");
      groupSymbolPref = preferences.getString("PREFERENCE_CALC_GROUP_SYMBOL", "1");
      decimalSymbolPref = preferences.getString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1");
      
      digitsPref = preferences.getString("PREFERENCE_DIGITS", "5");
      
      //시스템 포맷.
      int defaultGroupingSize = 3; 
      // Fallbacks kept if the locale's NumberFormat is not a DecimalFormat, since the cast below
      // then throws and is caught.
      char defaultGroupSymbol = ",".charAt(0);
      char defaultDecimalSymbol = ".".charAt(0);
      
      try
      {
         DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
         defaultGroupSymbol = df.getDecimalFormatSymbols().getGroupingSeparator();
         defaultDecimalSymbol = df.getDecimalFormatSymbols().getDecimalSeparator();
         defaultGroupingSize = df.getGroupingSize();
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
      
      if (!useCustomFormat) 
      {    
          groupSize = defaultGroupingSize;
          groupSymbol = Character.toString(defaultGroupSymbol);
          decimalSymbol = Character.toString(defaultDecimalSymbol);
      } 
      else 
      {
         // grouping size 
         if (groupingSizePref.equals("0")) //None
         { 
             // A width of 1000 means formatGrouped puts a separator only into integer parts longer
             // than 1000 digits, which in effect turns grouping off.
             groupSize = 1000;
         } 
         else if (groupingSizePref.equals("1")) //System default format 
         { 
             groupSize = defaultGroupingSize;
         } 
         else //Custom sized format 
         { 
             // A non-numeric value throws NumberFormatException, which is not caught here and ends
             // the update of that widget in updateWidget's catch.
             groupSize = Integer.parseInt(groupingSizePref);
         }
         
         // grouping symbol 
         if (groupSymbolPref.equals("0")) //None
         { 
             groupSymbol = "";
         } 
         else if (groupSymbolPref.equals("1")) //System default format 
         { 
             groupSymbol = Character.toString(defaultGroupSymbol);
         } 
         else //Custom format 
         { 
            // The stored text itself becomes the separator, so it may be longer than one
            // character.
            groupSymbol = groupSymbolPref;
         }
         
         // decimal 
         if (decimalSymbolPref.equals("1")) //System default format 
         { 
             decimalSymbol = Character.toString(defaultDecimalSymbol);
         } else //Custom format 
         { 
            decimalSymbol = decimalSymbolPref;
         }
      }
      
      // Avoid both symbols to be the same symbol 
      if (groupSymbol.equals(decimalSymbol)) 
      {
         groupSymbol = Character.toString(defaultGroupSymbol);
         decimalSymbol = Character.toString(defaultDecimalSymbol);
         
         // Resetting both preferences to "1" keeps the clash from coming back on the next load;
         // commit writes them at once.
         SharedPreferences.Editor editor = preferences.edit();
         editor.putString("PREFERENCE_CALC_GROUP_SYMBOL", "1");
         editor.putString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1");
         editor.commit();
      }
      
      // Fixed constants: normalizeNumber uses "$" as a placeholder and "." as the plain decimal
      // point.
      comma = ",";
      period= ".";
      dollarSign = "$";
   }

   
   //Grouped number 만들기.
   private static String formatGrouped(String txt) 
   {
      Logger.verbose("WidgetProvider16", "ACC", "getGroupingNumber() _txt :" + txt);
      
      String resultString = "";
      String tempString = "";
      String signString = "";
      String[] dividedNumber = {"",""};
      int i = 0;
      
      // Scientific notation is returned as it is, with no grouping.
      if(txt.contains("E"))
         return txt;
      
      int length = txt.length();
      // The sign is split off and added back after grouping, so "-" is never counted as a digit.
      if(txt.charAt(0) == '-')
      {
         tempString = txt.subSequence(1, length).toString();
         signString = "-";
      }
      else
      {
         tempString = txt;
      }
      
      // Splits at the user's decimal symbol into integer part and fraction.
      StringTokenizer st = new StringTokenizer(tempString, decimalSymbol);
      
      while(st.hasMoreElements())
      {
         dividedNumber[i++] = st.nextToken();
      }
      
      // With a fraction, only the integer part is grouped and the fraction is kept, with its
      // decimal symbol in front, as a suffix.
      if(txt.indexOf(decimalSymbol) > -1 || st.countTokens() > 1)
      {
         txt = dividedNumber[0]; 
         txt = normalizeNumber(txt);
         // Reversed so groups are counted from the least significant digit.
         txt = reverseString(txt);
         
         tempString = (decimalSymbol+dividedNumber[1]);
      }
      else
      {
         txt = normalizeNumber(tempString);
         txt = reverseString(txt);
         
         tempString = "";
      }
      
      // With groupSize 3 and ",": "1234567" reversed is "7654321", the loop builds "765,432,1",
      // and reversing gives "1,234,567".
      for( i = 0; i < txt.length(); i+= groupSize ) 
      {
         if( i+groupSize < txt.length() ) 
         {
            resultString += txt.substring(i, i+groupSize) + groupSymbol; 
         } 
         else 
         {
            resultString += txt.substring(i); 
         }      
      }
      
      resultString = reverseString(resultString);
      // For "-1234.5" with "." as decimal symbol: sign "-", parts "1234" and "5", grouped "1,234",
      // result "-1,234.5".
      resultString = (signString + resultString + tempString);
         
      return (resultString);
   }
   
   /**
    * Strips grouping symbols from a number, first parking the decimal symbol as "$" so the removal
    * can't touch it, then turning "$" into ".". With "," as decimal and "." as grouping, "1.234,5"
    * becomes "1234$5" and then "1234.5".
    */
   private static String normalizeNumber(String num)
   {
      if(decimalSymbol != dollarSign)
      {
         num = num.replace(decimalSymbol, dollarSign);
      }
      
      if(groupSymbol != "")
      {
         num = num.replace(groupSymbol, "");
      }
      
      if(dollarSign != period)
      {
         num = num.replace(dollarSign, period);
      }
      
      return num;
   }
   
   private static String reverseString(String s)
   {
      // StringBuffer.reverse flips the characters, so a string read right to left can be grouped
      // from its end.
      return new StringBuffer(s).reverse().toString();
   }
   
   //A 통화 1단위에 대한 환산값 만들기.
   private static String computeConversion(char _CurrencyIndex) 
   {
      // Stays "0" when a needed rate is zero or the quotient prints as zero.
      String result = "0";

      //변환 계산하기.
      double A1 = converter.getRate(selectedCurrencies[ITEM_A]);
      double B1 = converter.getRate(selectedCurrencies[ITEM_B]);
      double C1 = converter.getRate(selectedCurrencies[ITEM_C]);
      double D1 = converter.getRate(selectedCurrencies[ITEM_D]);
      
      // digitsPref가 3 보다 작으면 digitsPref 값 사용.
      int dispFractionDigits = (Integer.parseInt(digitsPref) < 3)?Integer.parseInt(digitsPref):3;
      
      BigDecimal big_A = null;
      BigDecimal big_B = null;
      BigDecimal big_C = null;
      BigDecimal big_D = null;
      BigDecimal input = null;
      BigDecimal output = null;

      try
      {
         // Going through Double.toString gives the short decimal form, so 0.1 becomes exactly 0.1
         // and not the long binary expansion new BigDecimal(double) would give.
         big_A = new BigDecimal(Double.toString(A1));
         big_B = new BigDecimal(Double.toString(B1));
         big_C = new BigDecimal(Double.toString(C1));
         big_D = new BigDecimal(Double.toString(D1));
         input = new BigDecimal("1");
         output = new BigDecimal("0");
      } 
      catch (Exception e)
      {
         return "";
      }

      if(_CurrencyIndex == ITEM_A)
      {
         if(B1 != 0.0)
         {
            try
            {
               output = (big_A.divide(big_B, 15, BigDecimal.ROUND_UP)).multiply(output);

               if(!output.toString().contains("0E-"))
               {
                  result = DecimalFormatter.format(output, dispFractionDigits);
               }
            }
            catch (Exception e)
            {
               e.printStackTrace();
            }
         }   
      }
      else if(A1 != 0.0)      
      {
         try
         {
            if(_CurrencyIndex == ITEM_B)
            {
               // 15 fraction digits rounded away from zero: 1 divided by 3 gives
               // 0.333333333333334.
               output = big_B.divide(big_A, 15, BigDecimal.ROUND_UP);
            }
            else if(_CurrencyIndex == ITEM_C)
            {
               output = big_C.divide(big_A, 15, BigDecimal.ROUND_UP);
            }
            else if(_CurrencyIndex == ITEM_D)
            {
               output = big_D.divide(big_A, 15, BigDecimal.ROUND_UP);
            }

            output = output.multiply(input);

            // A zero quotient with scale 15 prints as "0E-15"; such results keep "0".
            if(!output.toString().contains("0E-"))
            {
               result = DecimalFormatter.format(output, dispFractionDigits);
            }
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
      }

      try
      {
         // Any "." in the formatted value is swapped for the user's decimal symbol before
         // grouping, because formatGrouped splits on decimalSymbol.
         return formatGrouped(result.replace(period, decimalSymbol));
      }
      catch (Exception e)
      {
         return "";
      }
   }
   
   public WidgetProvider16() 
   {
   }

   @Override
   public void onEnabled(Context paramContext) 
   {
      Logger.verbose("WidgetProvider16", "ACC", "AppWidgetProvider onEnabled()");
   }

   @Override
   public void onDisabled(Context paramContext) 
   {
      Logger.verbose("WidgetProvider16", "ACC", "AppWidgetProvider onDisabled()");
   }

   /* Update image and text of one widget.
    Last update time : saved in the preferences.
    Currency         : currencies saved in the preferences.
    */
   public static void updateWidget(Context paramContext, AppWidgetManager paramAppWidgetManager, int paramInt) 
   {
      Logger.verbose("WidgetProvider16", "ACC", "widgetDisplay() - appWidgetId : " + paramInt);
      try
      {
         // Has to be set before loadPreferences, which reads the preferences through this field.
         context = paramContext;
         
         //상태값 로드하기.
         loadPreferences();

         Intent localIntentControlPanel = new Intent(paramContext, CurrencyConverter.class);
         localIntentControlPanel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         localIntentControlPanel.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         localIntentControlPanel.putExtra("INTENT_KIND", "HOME_WIDGET_16");
         PendingIntent localPendingIntentControlPanel;
         
         // From API 31 a PendingIntent must state its mutability; request code 1016 keeps it apart
         // from other PendingIntents of the app.
         if (Build.VERSION.SDK_INT >= 31) 
         {
            localPendingIntentControlPanel = PendingIntent.getActivity(paramContext, 1016, localIntentControlPanel, PendingIntent.FLAG_MUTABLE);
         } 
         else 
         {
            localPendingIntentControlPanel = PendingIntent.getActivity(paramContext, 1016, localIntentControlPanel, PendingIntent.FLAG_UPDATE_CURRENT);
         }

         final RemoteViews localRemoteViewsControlPanel = new RemoteViews(paramContext.getPackageName(), R.layout.widget_layout16);

         SharedPreferences localPrefs = PreferenceManager.getDefaultSharedPreferences(paramContext);
         // Defaults apply until the user picks currencies.
         selectedCurrencies[ITEM_A] = localPrefs.getString("PREFERENCE_SEL_CURRENCYA", "USD");
         selectedCurrencies[ITEM_B] = localPrefs.getString("PREFERENCE_SEL_CURRENCYB", "EUR");
         selectedCurrencies[ITEM_C] = localPrefs.getString("PREFERENCE_SEL_CURRENCYC", "NGN");
         selectedCurrencies[ITEM_D] = localPrefs.getString("PREFERENCE_SEL_CURRENCYD", "INR");

         Logger.verbose("WidgetProvider16", "ACC", "mSelectedCurrency[ITEM_A] oncreate():" + selectedCurrencies[ITEM_A]);
         Logger.verbose("WidgetProvider16", "ACC", "mSelectedCurrency[ITEM_B] oncreate():" + selectedCurrencies[ITEM_B]);
         Logger.verbose("WidgetProvider16", "ACC", "mSelectedCurrency[ITEM_C] oncreate():" + selectedCurrencies[ITEM_C]);
         Logger.verbose("WidgetProvider16", "ACC", "mSelectedCurrency[ITEM_D] oncreate():" + selectedCurrencies[ITEM_D]);

         localRemoteViewsControlPanel.setOnClickPendingIntent(R.id.LinearLayout01, localPendingIntentControlPanel);
         
         // 0 when no update time is stored, so the widget then shows the epoch date.
         lastUpdateTime = localPrefs.getLong("PREFERENCE_LASTUPDATETIME", 0);
         localRemoteViewsControlPanel.setTextViewText(R.id.widget_textview_04, "" + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(lastUpdateTime)));

         //Widget의 Product Currency 표시
         localRemoteViewsControlPanel.setTextViewText(R.id.widget_text_01_01, "" + selectedCurrencies[ITEM_A]);
         localRemoteViewsControlPanel.setTextViewText(R.id.widget_text_02_01, "" + selectedCurrencies[ITEM_B]);
         localRemoteViewsControlPanel.setTextViewText(R.id.widget_text_03_01, "" + selectedCurrencies[ITEM_C]);
         localRemoteViewsControlPanel.setTextViewText(R.id.widget_text_04_01, "" + selectedCurrencies[ITEM_D]);

         // widget icon set
         Integer[] arrayOfAddri = CurrencyRates.flagIcons;
         // The same index is used for flagIcons and currencySymbols, so both arrays have to follow
         // the order of currencyCodes.
         int a_Index = findCurrencyIndex(paramContext, selectedCurrencies[ITEM_A]);
         int b_Index = findCurrencyIndex(paramContext, selectedCurrencies[ITEM_B]);
         int c_Index = findCurrencyIndex(paramContext, selectedCurrencies[ITEM_C]);
         int d_Index = findCurrencyIndex(paramContext, selectedCurrencies[ITEM_D]);

         localRemoteViewsControlPanel.setImageViewResource(R.id.widget_icon_01, arrayOfAddri[a_Index]);
         localRemoteViewsControlPanel.setImageViewResource(R.id.widget_icon_02, arrayOfAddri[b_Index]);
         localRemoteViewsControlPanel.setImageViewResource(R.id.widget_icon_03, arrayOfAddri[c_Index]);
         localRemoteViewsControlPanel.setImageViewResource(R.id.widget_icon_04, arrayOfAddri[d_Index]);

         // The first slot always shows the base amount 1, formatted with the user's grouping.
         localRemoteViewsControlPanel.setTextViewText(R.id.widget_text_01_02, "" + formatGrouped("1"));
         localRemoteViewsControlPanel.setTextViewText(R.id.widget_text_02_02, computeConversion(ITEM_B));
         localRemoteViewsControlPanel.setTextViewText(R.id.widget_text_03_02, computeConversion(ITEM_C));
         localRemoteViewsControlPanel.setTextViewText(R.id.widget_text_04_02, computeConversion(ITEM_D));

         //Widget Currency Symbol
         String[] currencyArr = CurrencyRates.currencySymbols;
            
         localRemoteViewsControlPanel.setTextViewText(R.id.widget_text_01_03, currencyArr[a_Index]);
         localRemoteViewsControlPanel.setTextViewText(R.id.widget_text_02_03, currencyArr[b_Index]);
         localRemoteViewsControlPanel.setTextViewText(R.id.widget_text_03_03, currencyArr[c_Index]);
         localRemoteViewsControlPanel.setTextViewText(R.id.widget_text_04_03, currencyArr[d_Index]);

         // Nothing reaches the screen until the views are pushed here; an exception before this
         // line leaves the widget as it was.
         paramAppWidgetManager.updateAppWidget(paramInt, localRemoteViewsControlPanel);
      } catch (NullPointerException e)
      {
         e.printStackTrace();
      }
      catch (Exception e)
      {
         // 기타 Exception 은 이곳에서 처리 .
         e.printStackTrace();
      }
   }

   @Override
   public void onReceive(Context context, Intent intent) 
   {
      try
      {
         // A new rate source on each broadcast, so computeConversion reads the current rates.
         converter = new CurrencyRates(context);
         
         preferences = PreferenceManager.getDefaultSharedPreferences(context);
         WidgetProvider16.context = context;
         Logger.debug("WidgetProvider16", "ACC", "onReceive() - action : " + intent.getAction());

         BaseBundle localBundle = intent.getExtras();
         Logger.debug("WidgetProvider16", "ACC", "onReceive() - extras : " + localBundle);
         if (localBundle != null) 
         {
            // "appWidgetIds" is the key AppWidgetManager uses for its widget id extra; broadcasts
            // without ids cause no redraw.
            int[] appWidgetIds = localBundle.getIntArray("appWidgetIds");
            if ((appWidgetIds != null) && (appWidgetIds.length > 0))
            {
               this.onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
            }
         }
      } 
      catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public void onUpdate(Context paramContext, AppWidgetManager paramAppWidgetManager, int[] paramArrayOfInt) 
   {
      Logger.verbose("WidgetProvider16", "ACC", "onUpdate()");

      super.onUpdate(paramContext, paramAppWidgetManager, paramArrayOfInt);

      try 
      {
         context = paramContext;

         try 
         {
            ComponentName localComponentName = new ComponentName(paramContext, getClass());
            // Redraws every instance of this provider, not only the ids passed in.
            int[] arrayOfInt = paramAppWidgetManager.getAppWidgetIds(localComponentName);
            
            for (int i = 0; i < arrayOfInt.length; i++) 
            {
               updateWidget(paramContext, paramAppWidgetManager, arrayOfInt[i]);
            }
         } catch (Exception e) 
         {
            e.printStackTrace();
         }

         // Store the current time at most once a day.
         long preferenceWidget16StatSendDate = preferences.getLong("PREFERENCE_WIDGET16_STAT_SEND_DATE", 0);					
         long currentTime = System.currentTimeMillis();

         Logger.verbose("WidgetProvider16", "ACC", "onUpdate() - preferenceWidget16StatSendDate : "
               + preferenceWidget16StatSendDate);
         
         // 86400000 ms is 24 hours, so the time is stored at most once per day.
         if (currentTime > preferenceWidget16StatSendDate + 86400000) 
         {
            try 
            {
              
               Logger.verbose("WidgetProvider16", "ACC", "onUpdate() - currentTime : " + currentTime);
               
               SharedPreferences.Editor localEditor = preferences.edit();
               localEditor.putLong("PREFERENCE_WIDGET16_STAT_SEND_DATE", currentTime);
               localEditor.commit();
            } 
            catch (Exception e) 
            {
               e.printStackTrace();
            }
         }
         
      } 
      catch (Exception localException2) 
      {
         localException2.printStackTrace();
      }
   }

}
