/*
 * A text view that fits its font to its width the same way as the edit field. It also consumes
 * down and up touches itself, so a tap reaches performClick even when the view is not clickable.
 */
package com.tordaro.SmartAllCurrencyConverter.utils;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class FontFitTextView extends AppCompatTextView {

    private float maxTextSizePx;

    public FontFitTextView(Context context) {
        super(context);
        initialise();
    }

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialise();
    }

    public FontFitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialise();
    }

    private void initialise() {
        // Captured once, so any text size set later from outside is overwritten by the next refit.
        maxTextSizePx = getTextSize();
    }

    private void refitText(String text, int width) {
        if (width > 0) {
            TextPaint textPaint = new TextPaint();
            textPaint.set(getPaint());
            int availableWidth = width - getPaddingLeft() - getPaddingRight();
            float textSize = maxTextSizePx;
            textPaint.setTextSize(textSize);

            while (textPaint.measureText(text) > availableWidth) {
                textPaint.setTextSize(--textSize);
            }

            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            refitText(getText().toString(), w);
        }
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(s, start, lengthBefore, lengthAfter);
        refitText(s.toString(), getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event); // 기본 동작 유지 (롱클릭 메뉴 등 만족)
        // super runs first on every event, but its result is ignored. Down and up are always
        // consumed, and every other action reports false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Consuming the down makes this view the target for the rest of the gesture, so
                // the matching up arrives here.
                return true;
            case MotionEvent.ACTION_UP:
                // 클릭 동작 호출 (접근성 서비스 포함 유효)
                // A clickable view has already had its click performed by super on this UP.
                if (!isClickable()) {
                    performClick();
                }
                return true;
        }
        return false;
    }

    @Override
    public boolean performClick() {
        // 명시적 클릭 동작 호출 (접근성 서비스용)
        super.performClick(); // 기본 클릭 처리 (필요 시 자체 정의 가능)
        // Reports the click as handled whether or not a click listener was set.
        return true;
    }

}
