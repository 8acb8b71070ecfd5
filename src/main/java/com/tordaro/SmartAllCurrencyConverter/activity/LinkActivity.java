/*
 * Handles an incoming deep link: reads the "val" query parameter from the launching URI, starts
 * CurrencyConverter with it as the "INTENT_VAL" extra, then finishes at once.
 */
package com.tordaro.SmartAllCurrencyConverter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tordaro.SmartAllCurrencyConverter.CurrencyConverter;

import util.Logger;

public class LinkActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 딥링크 파라미터 확인
        Intent intent = getIntent();
        // getQueryParameter returns null when the URI has no "val", and that null is passed on as
        // the extra.
        String val = intent.getData().getQueryParameter("val");
        Logger.log("LinkActivity","ACC", "onCreate() - val : " + val);

        // 대표 액티비티 실행(MainActivity)
        Intent intent01 = new Intent(LinkActivity.this, CurrencyConverter.class);
        // MainActivity가 여러개 생기는 걸 방지
        intent01.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // 딥링크 정보 전달
        intent01.putExtra("INTENT_VAL", val);
        startActivity(intent01);

        finish(); // 자신 종료
    }
}
