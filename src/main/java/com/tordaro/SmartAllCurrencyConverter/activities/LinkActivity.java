/*
 * Receives a link intent, reads the "val" query parameter from its URI and forwards it to
 * MainActivity as the INTENT_VAL extra, then closes itself without showing a layout. If the intent
 * has no URI, it logs an error and finishes without starting MainActivity.
 */
package com.tordaro.SmartAllCurrencyConverter.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tordaro.SmartAllCurrencyConverter.MainActivity;
import com.tordaro.SmartAllCurrencyConverter.utils.Logger;

public class LinkActivity extends Activity {
    private static final String LOG_TAG1 = "LinkActivity";
    private static final String LOG_TAG2 = "ACC";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // 앱 실행의 이유가 되는 Intent가 함께 소유하고 있는 데이터 가져오기
            Intent intent = getIntent();
            Uri uriData = intent.getData();

            if (uriData == null) {
                Logger.e(LOG_TAG1, LOG_TAG2, "onCreate() - uriData is null!");
                finish();
            } else {
                // 쿼리 파라미터 받기
                String AppInventorVal = uriData.getQueryParameter("val");

                Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() - val : " + AppInventorVal);

                // Get Main Screen start
                Intent intentMain = new Intent(this, MainActivity.class);
                // With CLEAR_TOP, any activities above an existing MainActivity are cleared, and
                // SINGLE_TOP makes that instance receive the intent in onNewIntent instead of
                // being recreated. NEW_TASK lets the start work from a task opened by the link.
                intentMain.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // getQueryParameter returns null when the URI has no "val" parameter, and that
                // null is forwarded unchanged as the extra.
                intentMain.putExtra("INTENT_VAL", AppInventorVal);
                startActivity(intentMain);
                finish();
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }
}
