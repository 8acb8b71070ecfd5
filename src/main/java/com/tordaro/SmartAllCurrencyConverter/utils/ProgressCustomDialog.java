/*
 * Title-less progress Dialog showing the progress_custom_dialog layout. The no-title feature is
 * requested in the constructor because window features must be set before content is added, which
 * happens in onCreate when the dialog is first shown.
 */
package com.tordaro.SmartAllCurrencyConverter.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;

import com.tordaro.SmartAllCurrencyConverter.R;

public class ProgressCustomDialog extends Dialog {
    private static final String LOG_TAG1 = "ProgressCustomDialog";
    private static final String LOG_TAG2 = "ACC";


    public ProgressCustomDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Logger.d(LOG_TAG1,LOG_TAG2,"ProgressDialog()");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d(LOG_TAG1,LOG_TAG2,"onCreate()");
        super.onCreate(savedInstanceState);
        // The layout resource is what distinguishes this dialog from ProgressCustomDialogV2.
        setContentView(R.layout.progress_custom_dialog);
    }

}
