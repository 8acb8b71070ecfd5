/*
 * Static helpers that start outside activities: a plain-text share chooser recommending the app, a
 * view of the app's store page, and a shared wrapper that starts an intent. Any exception from
 * starting an activity is caught and passed to Logger's Exception overload, which discards it. So
 * a missing handler fails silently, with no message to the user.
 */
package com.tordaro.SmartAllCurrencyConverter.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tordaro.SmartAllCurrencyConverter.R;

public class SmartAppsUtils {

    private final static String LOG_TAG1 = "SmartAppsUtils";
    private final static String LOG_TAG2 = "ACC";



    public static void linkAppShare(Context context) {
        Logger.e(LOG_TAG1, LOG_TAG2, "linkAppShare() - Common.STORE_CODE:S");

        try {
            String part1 = "[ " + context.getString(R.string.app_name) + " ]";
            // The package name is appended directly to the recommend text, with no separator
            // between them.
            String part2 = context.getString(R.string.text_app_recommend_11) + context.getPackageName();
            String shareMsg = part1 + "\n\n" + part2;

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
            sendIntent.setType("text/plain");
            // createChooser shows a picker every time, titled with text_share, instead of reusing
            // a default share target.
            context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.text_share)));
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }


    public static void linkCheckForUpdates(Context context) {
        Logger.e(LOG_TAG1, LOG_TAG2, "linkCheckForUpdates() - Common.STORE_CODE:S");

        Intent actionIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://apps.samsung.com/appquery/appDetail.as?appId=com.tordaro.SmartAllCurrencyConverter"));
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the
        // application context, where Android otherwise throws.
        actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityUsingIntent(context, actionIntent);
    }


    /**
     * There is no fallback target, so when no app can handle the intent, nothing opens.
     */
    public static void startActivityUsingIntent(Context context, Intent actionIntent) {
        Logger.e(LOG_TAG1, LOG_TAG2, "CommonUtils > startActivityOrMarket()");
        try {
            context.startActivity(actionIntent);
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }
}
