/*
 * Static helpers used across the app: factories for cancelable progress dialogs with a transparent
 * window background, parsing of compact yyyyMMdd strings, medium-style date formatting, a
 * rounding-mode label, word capitalizing, and four methods that refresh every placed instance of
 * one home-screen widget provider. Only constants are held, so the methods share no state and need
 * no call order.
 */
package com.tordaro.SmartAllCurrencyConverter.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateFormat;

import com.tordaro.SmartAllCurrencyConverter.widgets.WidgetProvider2C3BY1;
import com.tordaro.SmartAllCurrencyConverter.widgets.WidgetProvider4C3BY1;
import com.tordaro.SmartAllCurrencyConverter.widgets.WidgetProvider4C3BY2BF;
import com.tordaro.SmartAllCurrencyConverter.widgets.WidgetProvider4C3BY2SF;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class CommonUtils {
    private static final String LOG_TAG1 = "CommonUtils";
    private static final String LOG_TAG2 = "ACC";
    /**
     * Builds the CustomProgressDialog class, and the back key can cancel it. If getWindow()
     * returns null, requireNonNull throws, the catch logs it, and the dialog is still returned
     * with its default background.
     */
    public static Dialog CustomProgressDialog(Context context) {
        Dialog progressDialog = new CustomProgressDialog(context);
        progressDialog.setCancelable(true);

        try {
            Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 배경 투명 설정
        } catch (Exception e) {
            Logger.e(LOG_TAG1, "createTransparentProgressDialog", e);
        }
        return progressDialog;
    }
    /**
     * Same steps as above, building a ProgressCustomDialog instead.
     */
    public static Dialog createTransparentProgressDialog(Context context) {
        Dialog progressDialog = new ProgressCustomDialog(context);
        progressDialog.setCancelable(true);

        try {
            Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 배경 투명 설정
        } catch (Exception e) {
            Logger.e(LOG_TAG1,LOG_TAG2, e);
        }
        return progressDialog;
    }

    public static Dialog createTransparentProgressDialogV2(Context context) {
        Dialog progressDialog = new ProgressCustomDialogV2(context);
        progressDialog.setCancelable(true);

        try {
            Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 배경 투명 설정
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
        return progressDialog;
    }

	/**
	 * Reads the first eight characters as four year digits, two month digits and two day digits.
	 * Shorter input throws StringIndexOutOfBoundsException and non-digits throw
	 * NumberFormatException, and neither is caught here.
	 */
	public static Date getConvertDate(String stringValue) {
        String year = stringValue.substring(0, 4);
        String month = stringValue.substring(4, 6);
        String day = stringValue.substring(6, 8);
    	
            Calendar calendar = Calendar.getInstance();
            // Calendar months start at zero, so a month field of "03" becomes index 2. Only year,
            // month and day are set, so the time of day at the moment of the call is kept. The
            // default lenient calendar rolls out-of-range values over, so month "13" becomes
            // January of the next year.
            calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        return new Date(calendar.getTimeInMillis());
    }
    
    /**
     * Reads the system-wide configuration rather than the app's own resources, and takes the first
     * locale in the user's preference list.
     */
    public static Locale getCurrentLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    /**
     * The medium style and field order follow the locale and settings that the context resolves.
     */
    public static String getFormatedDate(Context context, Date date) {
    	return DateFormat.getMediumDateFormat(context).format(date);
    }
    
    /**
     * 반올림, 올림 구분을 String 형태로 return
     * */
    @SuppressLint("SuspiciousIndentation")
	public static String getRoundMode(String mode, String deciaml) {
    	// Mode "4" with deciaml "2" gives "2 DECIMAL POINT, HALF UP". Any other code, such as "2",
    	// leaves the label empty, so the result ends with "2 DECIMAL POINT, ". A null mode throws
    	// NullPointerException in the string switch.
    	String rtnStr = "";
    	
    	switch (mode) {
        case "0":
        	rtnStr = "ROUND UP";
            break;
        case "1":
            rtnStr = "ROUND DOWN";
            break;
        case "4":
            rtnStr = "HALF UP";
            break;
        case "5":
            rtnStr = "HALF DOWN";
            break;
        default:
        	rtnStr = "";
            break;		
    	  }
    	rtnStr = deciaml + " DECIMAL POINT, " +rtnStr;
    	return rtnStr;
    }

    /**
     * Lowercases the whole string with the default locale and then uppercases only its first
     * character, so "hELLO wORLD" becomes "Hello world".
     */
    public static String stringFirstUpper(String inputString) {
        try {
            String lowerCaseInput = inputString.toLowerCase();
            String firstChar = lowerCaseInput.substring(0, 1).toUpperCase();
            String remainingChars = lowerCaseInput.substring(1);
            inputString = firstChar + remainingChars;
        } catch (Exception e) {
            // null 또는 빈 문자열이면 입력값 그대로 반환
        }
        return inputString;
    }

    // WidgetProvider2C3BY1 위젯 갱신
    public static void updateWidget14(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), WidgetProvider2C3BY1.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        ComponentName cn = new ComponentName(context, WidgetProvider2C3BY1.class);

        // Ids of every placed instance of this provider. With none placed this is an empty array,
        // and the broadcast is still sent.
        int[] ids = mgr.getAppWidgetIds(cn);
        // Tells collection views with the id android.R.id.list in those widgets to reload their
        // data, separately from the update broadcast below.
        mgr.notifyAppWidgetViewDataChanged(ids, android.R.id.list);

        // The same ids go in the extra so that the provider's update handler knows which instances
        // to redraw.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);

        context.sendBroadcast(intent);
    }
    // WidgetProvider4C3BY1 위젯 갱신
    public static void updateWidget15(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), WidgetProvider4C3BY1.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        ComponentName cn = new ComponentName(context, WidgetProvider4C3BY1.class);

        int[] ids = mgr.getAppWidgetIds(cn);
        mgr.notifyAppWidgetViewDataChanged(ids, android.R.id.list);

        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);

        context.sendBroadcast(intent);
    }
    // WidgetProvider4C3BY2SF 위젯 갱신
    public static void updateWidget16(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), WidgetProvider4C3BY2SF.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        ComponentName cn = new ComponentName(context, WidgetProvider4C3BY2SF.class);

        int[] ids = mgr.getAppWidgetIds(cn);
        mgr.notifyAppWidgetViewDataChanged(ids, android.R.id.list);

        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);

        context.sendBroadcast(intent);
    }
    // WidgetProvider4C3BY2BF 위젯 갱신
    public static void updateWidget17(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), WidgetProvider4C3BY2BF.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        ComponentName cn = new ComponentName(context, WidgetProvider4C3BY2BF.class);

        int[] ids = mgr.getAppWidgetIds(cn);
        mgr.notifyAppWidgetViewDataChanged(ids, android.R.id.list);

        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);

        context.sendBroadcast(intent);
    }
}
