package com.tordaro.SmartAllCurrencyConverter.util;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class FontFitTextView extends AppCompatTextView {

    private float defaultTextSize;

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The XML size is kept as the upper bound for every later fit.
        saveDefaultTextSize();
    }

    private void saveDefaultTextSize() {
        // 기본 글꼴 크기를 멤버변수에 백업
        defaultTextSize = getTextSize();
    }

    private void fitTextToWidth(String text, int width) {
        if (width <= 0) {
            return; // 정상적인 폭이 아니면 처리하지 않음
        }
        // 특정 문자열을 목표 폭으로 채우기 위한 정확한 글꼴 크기를 측정
        TextPaint textPaint = new TextPaint();
        textPaint.set(getPaint());

        // 문자열의 길이를 구할 때 왼쪽 오른쪽 padding을 제외한 길이를 구해야 합다.
        int widthWithoutPadding = width - getPaddingLeft() - getPaddingRight();

        // 원하는 글꼴 크기를 초기화
        float trySize = defaultTextSize;
        // Each pass lowers the size by 1 px. For example, 40 px text measuring 250 px in 200 px of
        // content width shrinks until it fits.
        textPaint.setTextSize(trySize);

        // trySize를 줄여가면서 실제 문자열의 길이가 목표 길이보다 작아질 때까지 반복
        while (textPaint.measureText(text) > widthWithoutPadding) {
            trySize -= 1;
            textPaint.setTextSize(trySize);
        }
        // 변환된 크기로 텍스트의 크기를 지정
        setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(w != oldw) {
            fitTextToWidth( getText().toString(), w);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // This skips fitting until layout gives a width. onSizeChanged then fits the current text.
        fitTextToWidth(text.toString(), getWidth());
    }
}
