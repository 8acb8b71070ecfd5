package com.tordaro.SmartAllCurrencyConverter.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.tordaro.SmartAllCurrencyConverter.AppResources;
import com.tordaro.SmartAllCurrencyConverter.MainActivity;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyConverterDB;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.StringTokenizer;

public class TordaRoNotificationManager {

    private static final String LOG_TAG1 = "TordaRoNotificationManager";
    private static final String LOG_TAG2 = "ACC";
    private static final String MESSAGE_GROUP = "ACC_MSG_GROUP_";
    private static final String strChannelMsgACCID01 = "strChannelMsgACCID0001";
    private static final String strChannelMsgACCID02 = "strChannelMsgACCID0002";
    private static final int SHORTCUT_NOTIFICATION_01 = 1;
    private static final int SHORTCUT_NOTIFICATION_02 = 2;

    @SuppressLint("StaticFieldLeak")
    static Context mContext;
    private static final char ITEM_A = '\u0000';
    private static final char ITEM_B = '\u0001';
    private static final char ITEM_C = '\u0002';
    private static final char ITEM_D = '\u0003';

    private static final String[] mSelectedCurrency = new String[]{" "," "," "," "};

    static String mGroupSeperator;
    static String mDecimalSeperator;
    static String preferenceDigits;
    static boolean preferenceCalcUseCustom;
    static String preferenceCalcGroupingSize;
    static String preferenceCalcGroupSymbol;
    static String preferenceCalcDecimalSymbol;
    static int mGroupingSize;

    static String mDecimalSeperatorFix;
    static String mDecimalSeperatorTemp;

    @SuppressLint("StaticFieldLeak")
    private static CurrencyConverterDB m_DB;

    public static int GetCurrencyPosition(String currency_code) {
        try {
            String[] currencyArray = CurrencyConverterDB.currency_code;
            for (int i = 0; i < currencyArray.length; i++) {
                if (currency_code.compareToIgnoreCase(currencyArray[i]) == 0) {
                    return i;
                }
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
        return 0;
    }

    private static void computeCustomCalc() {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);

            preferenceCalcUseCustom = prefs.getBoolean("PREFERENCE_CALC_USE_CUSTOM", false);
            preferenceCalcGroupingSize = prefs.getString("PREFERENCE_CALC_GROUPING_SIZE", "1");
            preferenceCalcGroupSymbol = prefs.getString("PREFERENCE_CALC_GROUP_SYMBOL", "1");
            preferenceCalcDecimalSymbol = prefs.getString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1");

            preferenceDigits = prefs.getString("PREFERENCE_DIGITS", "5");
            char groupSeparator = ',';  // Default grouping separator
            char decimalSeparator = '.';  // Default decimal separator
            int groupingSize = 3;  // Default grouping size

            try {
                DecimalFormat nf = (DecimalFormat) NumberFormat.getInstance();
                groupSeparator = nf.getDecimalFormatSymbols().getGroupingSeparator();
                decimalSeparator = nf.getDecimalFormatSymbols().getDecimalSeparator();
                groupingSize = nf.getGroupingSize();
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }

            if (!preferenceCalcUseCustom) {
                // Use default system settings if custom settings are off
                mGroupingSize = groupingSize;
                mGroupSeperator = Character.toString(groupSeparator);
                mDecimalSeperator = Character.toString(decimalSeparator);
            } else {
                // Set grouping size based on preference value
                if (preferenceCalcGroupingSize.equals("0")) {
                    mGroupingSize = 1000;
                } else if (preferenceCalcGroupingSize.equals("1")) {
                    mGroupingSize = groupingSize;
                } else {
                    mGroupingSize = Integer.parseInt(preferenceCalcGroupingSize);
                }

                // Set group and decimal separators based on preference value
                if (preferenceCalcGroupSymbol.equals("0")) {
                    mGroupSeperator = "";
                } else if (preferenceCalcGroupSymbol.equals("1")) {
                    mGroupSeperator = Character.toString(groupSeparator);
                } else {
                    mGroupSeperator = preferenceCalcGroupSymbol;
                }

                if (preferenceCalcDecimalSymbol.equals("1")) {
                    mDecimalSeperator = Character.toString(decimalSeparator);
                } else {
                    mDecimalSeperator = preferenceCalcDecimalSymbol;
                }
            }

            // Ensure group and decimal separators are not the same
            if (mGroupSeperator.equals(mDecimalSeperator)) {
                mGroupSeperator = Character.toString(groupSeparator);
                mDecimalSeperator = Character.toString(decimalSeparator);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("PREFERENCE_CALC_GROUP_SYMBOL", "1");
                editor.putString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1");
                editor.apply();
            }

            // Internal decimal separator and the placeholder used while converting
            mDecimalSeperatorFix = ".";
            mDecimalSeperatorTemp = "$";

        } catch (NumberFormatException e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }

    public static void createChannel(Context context) {
        Logger.d(LOG_TAG1, LOG_TAG2, "createChannel()");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationSupportHelper.initNotificationSupport();
                NotificationChannelGroup notificationChannelGroup = NotificationChannelGroupFactory.createChannelGroup(MESSAGE_GROUP, MESSAGE_GROUP);
                getManager(context).createNotificationChannelGroup(notificationChannelGroup);
                NotificationSupportHelper.initNotificationSupport();
                NotificationChannel notificationChannel = new NotificationChannel(strChannelMsgACCID01, context.getString(AppResources.string.app_name), NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setDescription(context.getString(AppResources.string.text_notification_message));
                notificationChannel.setGroup(MESSAGE_GROUP);
                notificationChannel.setLightColor(Color.GREEN);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                notificationChannel.setShowBadge(false);
                getManager(context).createNotificationChannel(notificationChannel);

                NotificationSupportHelper.initNotificationSupport();
                NotificationChannel notificationChannel2 = new NotificationChannel(strChannelMsgACCID02, context.getString(AppResources.string.app_name), NotificationManager.IMPORTANCE_LOW);
                notificationChannel2.setDescription(context.getString(AppResources.string.text_notification_message_for_alert));
                notificationChannel2.setGroup(MESSAGE_GROUP);
                notificationChannel2.setLightColor(Color.GREEN);
                notificationChannel2.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                notificationChannel2.setShowBadge(false);
                getManager(context).createNotificationChannel(notificationChannel2);
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
        }
    }

    private static String getGroupingNumber(String aVSAmt) {
        try {
            Logger.d(LOG_TAG1, LOG_TAG2, "getGroupingNumber() _txt :" + aVSAmt);
            String[] avarTokens = new String[2];
            avarTokens[0] = "";
            avarTokens[1] = "";
            if (aVSAmt.contains("E")) {
                return aVSAmt;
            }
            int lvnMaxLength = aVSAmt.length();
            String lvstrTempCurrency = aVSAmt;
            String lvstrSign = "";
            if (aVSAmt.charAt(0) == '-') {
                lvstrTempCurrency = aVSAmt.subSequence(1, lvnMaxLength).toString();
                lvstrSign = "-";
            }

            int i = 0;
            StringTokenizer lvststTokenizer1 = new StringTokenizer(lvstrTempCurrency, mDecimalSeperator);
            while (lvststTokenizer1.hasMoreElements()) {
                avarTokens[i] = lvststTokenizer1.nextToken();
                ++i;
            }
            // Integer part is reversed so that grouping starts from the lowest digit
            String lvstrInteger;
            String lvstrDecimal;
            if (!aVSAmt.contains(mDecimalSeperator) && lvststTokenizer1.countTokens() <= 1) {
                lvstrInteger = reverseString(getRealNumber(lvstrTempCurrency));
                lvstrDecimal = "";
            } else {
                lvstrInteger = reverseString(getRealNumber(avarTokens[0]));
                lvstrDecimal = mDecimalSeperator + avarTokens[1];
            }

            StringBuilder formattedAmt = new StringBuilder();
            for (int lvnIndex1 = 0; lvnIndex1 < lvstrInteger.length(); lvnIndex1 += mGroupingSize) {
                if (mGroupingSize + lvnIndex1 < lvstrInteger.length()) {
                    formattedAmt.append(lvstrInteger.substring(lvnIndex1, mGroupingSize + lvnIndex1));
                    formattedAmt.append(mGroupSeperator);
                } else {
                    formattedAmt.append(lvstrInteger.substring(lvnIndex1));
                }
            }
            return lvstrSign + reverseString(formattedAmt.toString()) + lvstrDecimal;
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
            return "";
        }
    }

    private static NotificationManager getManager(Context context) {
        Logger.d(LOG_TAG1, LOG_TAG2, "getManager()");
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String getRealNumber(String aVstrAmt) {
        try {
            return aVstrAmt.replace(mDecimalSeperator, mDecimalSeperatorTemp)
                    .replace(mGroupSeperator, "")
                    .replace(mDecimalSeperatorTemp, mDecimalSeperatorFix);
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
            return null;
        }
    }

    private static String reverseString(String s) {
        return new StringBuffer(s).reverse().toString();
    }

    public static void sendNotificationForACCPreview(final Context context, final boolean aivbIsAppearance) {
        Logger.d(LOG_TAG1, LOG_TAG2, "sendNotificationForACCPreview() - appearance : " + aivbIsAppearance);
        createChannel(context);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            mContext = context;
            m_DB = new CurrencyConverterDB(context);

            long mnPreferenceStatusbarStatSendDate = prefs.getLong("PREFERENCE_STATUSBAR_STAT_SEND_DATE", 0);
            long mnCurrentTime = System.currentTimeMillis();
            Logger.d(LOG_TAG1, LOG_TAG2, "onReceive() - preferenceStatusbarStatSendDate : " + mnPreferenceStatusbarStatSendDate);
            if (mnCurrentTime > (mnPreferenceStatusbarStatSendDate + (86400 * 1000))) {
                try {
                    Logger.d(LOG_TAG1, LOG_TAG2, "onReceive() - currentTime : " + mnCurrentTime);
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putLong("PREFERENCE_STATUSBAR_STAT_SEND_DATE", mnCurrentTime);
                    edit.apply();
                } catch (Exception ex) {
                    Logger.e(LOG_TAG1, LOG_TAG2, ex);
                }
            }
        } catch (Exception ev) {
            Logger.e(LOG_TAG1, LOG_TAG2, ev);
        }
        try {
            computeCustomCalc();
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), AppResources.layout.exchage_rate_status_layout);
            mSelectedCurrency[ITEM_A] = prefs.getString("PREFERENCE_SEL_CURRENCYA", "USD");
            mSelectedCurrency[ITEM_B] = prefs.getString("PREFERENCE_SEL_CURRENCYB", "EUR");
            mSelectedCurrency[ITEM_C] = prefs.getString("PREFERENCE_SEL_CURRENCYC", "NGN");
            mSelectedCurrency[ITEM_D] = prefs.getString("PREFERENCE_SEL_CURRENCYD", "INR");

            Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_A] sendNotification():" + mSelectedCurrency[ITEM_A]);
            Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_B] sendNotification():" + mSelectedCurrency[ITEM_B]);
            Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_C] sendNotification():" + mSelectedCurrency[ITEM_C]);
            Logger.d(LOG_TAG1, LOG_TAG2, "mSelectedCurrency[ITEM_D] sendNotification():" + mSelectedCurrency[ITEM_D]);

            // Currency codes
            remoteViews.setTextViewText(AppResources.id.text21, mSelectedCurrency[ITEM_A]);
            remoteViews.setTextViewText(AppResources.id.text22, mSelectedCurrency[ITEM_B]);
            remoteViews.setTextViewText(AppResources.id.text23, mSelectedCurrency[ITEM_C]);
            remoteViews.setTextViewText(AppResources.id.text24, mSelectedCurrency[ITEM_D]);

            // Currency icons
            Integer[] mCurrency_icon = CurrencyConverterDB.currency_icon;
            final int pos1 = GetCurrencyPosition(mSelectedCurrency[ITEM_A]);
            final int pos2 = GetCurrencyPosition(mSelectedCurrency[ITEM_B]);
            final int pos3 = GetCurrencyPosition(mSelectedCurrency[ITEM_C]);
            final int pos4 = GetCurrencyPosition(mSelectedCurrency[ITEM_D]);
            remoteViews.setImageViewResource(AppResources.id.image01, mCurrency_icon[pos1]);
            remoteViews.setImageViewResource(AppResources.id.image02, mCurrency_icon[pos2]);
            remoteViews.setImageViewResource(AppResources.id.image03, mCurrency_icon[pos3]);
            remoteViews.setImageViewResource(AppResources.id.image04, mCurrency_icon[pos4]);

            remoteViews.setTextViewText(AppResources.id.text11, getGroupingNumber("1"));
            remoteViews.setTextViewText(AppResources.id.text12, updateCurrencyDisplay(ITEM_B));
            remoteViews.setTextViewText(AppResources.id.text13, updateCurrencyDisplay(ITEM_C));
            remoteViews.setTextViewText(AppResources.id.text14, updateCurrencyDisplay(ITEM_D));

            //set Notification
            try {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, strChannelMsgACCID02);
                Intent Intent = new Intent(context, MainActivity.class);
                Intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingIntent = null;
                if (Build.VERSION.SDK_INT >= 31) { // required for api level 31 and above
                    pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), Intent, PendingIntent.FLAG_MUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), Intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                builder.setContentTitle(context.getString(AppResources.string.app_name))
                        .setContentText(context.getString(AppResources.string.app_name))
                        .setDefaults(34)
                        .setAutoCancel(false)
                        .setSmallIcon(AppResources.drawable.link_icon_currency72)
                        .setOngoing(true)
                        .setWhen(0)
                        .setOnlyAlertOnce(true)
                        .setContent(remoteViews)
                        .setContentIntent(pendingIntent);
                if (!aivbIsAppearance) {
                    getManager(context).cancel(SHORTCUT_NOTIFICATION_02);
                } else {
                    getManager(context).notify(SHORTCUT_NOTIFICATION_02, builder.build());
                }
            } catch (Exception ex) {
                Logger.e(LOG_TAG1, LOG_TAG2, ex);
            }
        } catch (Exception ev) {
            Logger.e(LOG_TAG1, LOG_TAG2, ev);
        }
    }

    /**
     * Shows or removes the shortcut notification that opens the app.
     */
    public static void sendNotificationForNotiLink(final Context context, final int aiStatus) {
        Logger.d(LOG_TAG1, LOG_TAG2, "sendNotificationForNotiLink() - status :" + aiStatus);
        createChannel(context);
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, strChannelMsgACCID01);
            Intent Intent = new Intent(context, MainActivity.class);
            Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = null;
            if (Build.VERSION.SDK_INT >= 31) { // required for api level 31 and above
                pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), Intent, PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), Intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            builder.setContentTitle(context.getString(AppResources.string.app_name))
                    .setContentText(context.getString(AppResources.string.text_notification_message))
                    .setDefaults(34)
                    .setAutoCancel(false)
                    .setSmallIcon(AppResources.drawable.link_icon_currency72)
                    .setOngoing(true)
                    .setWhen(0)
                    .setOnlyAlertOnce(true)
                    .setContentIntent(pendingIntent);
            if (aiStatus == 0) { // remove
                getManager(context).cancel(SHORTCUT_NOTIFICATION_01);
            } else { // add
                getManager(context).notify(SHORTCUT_NOTIFICATION_01, builder.build());
            }
        } catch (Exception ex) {
            Logger.e(LOG_TAG1, LOG_TAG2, ex);
        }
    }

    private static String updateCurrencyDisplay(final char aiPos) {
        double nAntsFrom;
        double nAntsTo;
        double nAntsTo1;
        double nAntsTo2;
        int towDecimal;
        try {
            nAntsFrom = m_DB.GetRates(mSelectedCurrency[ITEM_A]);
            nAntsTo = m_DB.GetRates(mSelectedCurrency[ITEM_B]);
            nAntsTo1 = m_DB.GetRates(mSelectedCurrency[ITEM_C]);
            nAntsTo2 = m_DB.GetRates(mSelectedCurrency[ITEM_D]);
            towDecimal = Integer.parseInt(preferenceDigits);
            towDecimal = Math.min(towDecimal, 3);
        } catch (NumberFormatException ex) {
            Logger.e(LOG_TAG1, LOG_TAG2, ex);
            return "";
        }
        try {
            String nStr = "0";
            BigDecimal value = new BigDecimal(Double.toString(nAntsFrom));
            BigDecimal value1 = new BigDecimal(Double.toString(nAntsTo));
            BigDecimal value2 = new BigDecimal(Double.toString(nAntsTo1));
            BigDecimal value3 = new BigDecimal(Double.toString(nAntsTo2));
            BigDecimal value4 = new BigDecimal("1");
            BigDecimal value5 = new BigDecimal("0");
            BigDecimal value6 = new BigDecimal("0");
            if (aiPos == ITEM_A) {
                if (nAntsTo != 0) {
                    try {
                        BigDecimal result = value.divide(value1, 15, RoundingMode.UP).multiply(value5);
                        if (!result.toString().contains("0E-")) {
                            nStr = ConverterUtils.setDecimalDigits(result, towDecimal);
                        }
                    } catch (Exception ex) {
                        Logger.e(LOG_TAG1, LOG_TAG2, ex);
                    }
                }
            } else if (nAntsFrom != 0) {
                // Rate of the selected currency against the first currency
                try {
                    if (aiPos == ITEM_B) {
                        value6 = value1.divide(value, 15, RoundingMode.UP);
                    } else if (aiPos == ITEM_C) {
                        value6 = value2.divide(value, 15, RoundingMode.UP);
                    } else if (aiPos == ITEM_D) {
                        value6 = value3.divide(value, 15, RoundingMode.UP);
                    }
                    BigDecimal result = value6.multiply(value4);
                    if (!result.toString().contains("0E-")) {
                        nStr = ConverterUtils.setDecimalDigits(result, towDecimal);
                    }
                } catch (Exception ex) {
                    Logger.e(LOG_TAG1, LOG_TAG2, ex);
                }
            }
            return getGroupingNumber(nStr.replace(mDecimalSeperatorFix, mDecimalSeperator));
        } catch (Exception ex) {
            Logger.e(LOG_TAG1, LOG_TAG2, ex);
            return "";
        }
    }
}
