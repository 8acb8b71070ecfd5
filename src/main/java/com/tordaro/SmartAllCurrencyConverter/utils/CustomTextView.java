/*
 * Text view that behaves like the AppCompat text view; its constructor only calls an empty init
 * method.
 */
package com.tordaro.SmartAllCurrencyConverter.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);    
        init();
    }
    private void init() {
    }
}
