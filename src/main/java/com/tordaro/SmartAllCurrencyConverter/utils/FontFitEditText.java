/*
 * An edit field that shrinks its font until the text fits on one line within the view width minus
 * padding. Each fit starts from the size the field had at construction, so the text grows back
 * when it gets shorter. A refit runs on every text change and whenever the width changes.
 */
package com.tordaro.SmartAllCurrencyConverter.utils;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Objects;

public class FontFitEditText extends AppCompatEditText {

    private float maxTextSizePx;

    public FontFitEditText(Context context) {
        super(context);
        initialise();
    }

    public FontFitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialise();
    }

    public FontFitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialise();
    }

    private void initialise() {
        this.maxTextSizePx = getTextSize();
    }

    private void refitText(String text, int width)
    {
        if (width > 0)
        {
            // Use a TextPaint object to reduce the text size until it fits
            TextPaint textPaint = new TextPaint();
            textPaint.set(getPaint());
            int textWidth = width - getPaddingLeft() - getPaddingRight();
            float textSize = maxTextSizePx;
            textPaint.setTextSize(textSize);

            // Steps down one pixel per pass, so a 48 px start tries 47, then 46 and so on, until
            // the measured width fits.
            while (textPaint.measureText(text) > textWidth)
            {
                textPaint.setTextSize(--textSize);
            }

            // Set the final text size for this view
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw)
        {
            refitText(Objects.requireNonNull(getText()).toString(), w);
        }
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int lengthBefore, int lengthAfter)
    {
        super.onTextChanged(s, start, lengthBefore, lengthAfter);
        // Before layout, getWidth() is zero and refitText returns early; onSizeChanged covers the
        // first real width.
        refitText(s.toString(), getWidth());
    }
}
