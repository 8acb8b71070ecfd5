/*
 * Same title-less progress Dialog as ProgressCustomDialog, differing only in inflating
 * progress_custom_dialog_v2. The no-title request must stay in the constructor, ahead of
 * setContentView in onCreate, since window features cannot be changed once content exists.
 */
package com.tordaro.SmartAllCurrencyConverter.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;

import com.tordaro.SmartAllCurrencyConverter.R;

public class ProgressCustomDialogV2 extends Dialog {
    private static final String LOG_TAG1 = "ProgressCustomDialogV2";
    private static final String LOG_TAG2 = "ACC";


    public ProgressCustomDialogV2(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Logger.d(LOG_TAG1,LOG_TAG2,"ProgressDialog()");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d(LOG_TAG1,LOG_TAG2,"onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_custom_dialog_v2);
    }

}
