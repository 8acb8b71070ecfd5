package com.tordaro.SmartAllCurrencyConverter.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class CustomNumberFormatter {
    private static final String LOG_TAG1 = "CustomNumberFormatter";
    private static final String LOG_TAG2 = "ACC";

    /**
     * Attaches a watcher that rewrites the field with the default locale's digit grouping after
     * every edit.
     */
    public static void setupNumberFormatter(EditText editText) {
        Locale userLocale = Locale.getDefault();

        editText.addTextChangedListener(new TextWatcher() {
            // Holds the last text this watcher wrote. The equality check below skips that echo, so
            // its own output is not reformatted again.
            private String current = "";

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Do nothing
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Get the text from the EditText
                String input = editable.toString();
                Logger.d(LOG_TAG1, LOG_TAG2, "setupNumberFormatter() afterTextChanged()  input:" + input);
                // If the input is the same as the current text, do nothing
                if (!input.equals(current)) {
                    // The listener is removed so that setText does not re-enter afterTextChanged
                    // recursively. It is re-added at the end on every path, including after a
                    // parse failure.
                    editText.removeTextChangedListener(this);

                    try {
                        // Remove any previous formatting
                        String cleanString = input.replaceAll("[^\\d,.]", "");
                        Logger.d(LOG_TAG1, LOG_TAG2, "setupNumberFormatter() afterTextChanged()  cleanInput:" + cleanString);
                        if (!cleanString.isEmpty()) {
                            NumberFormat formatter = NumberFormat.getInstance(userLocale);
                            formatter.setGroupingUsed(true);
                            // For example, in an English locale "1234.5" is reformatted as
                            // "1,234.5". A ParseException leaves the typed text in place and
                            // current unchanged. Only the whole part is reformatted; the decimal
                            // part is kept as typed, so a point or zero being typed stays.
                            int point = cleanString.indexOf(DecimalFormatSymbols.getInstance(userLocale).getDecimalSeparator());
                            Number number = formatter.parse(point < 0 ? cleanString : cleanString.substring(0, point));
                            current = formatter.format(number) + (point < 0 ? "" : cleanString.substring(point));
                            Logger.d(LOG_TAG1, LOG_TAG2, "setupNumberFormatter() afterTextChanged()  currentText:" + current);
                            editText.setText(current);
                            // Formatting changes the length, so the cursor is moved to the end.
                            editText.setSelection(current.length());
                        } else {
                            current = "";
                            editText.setText("");
                            editText.setSelection(current.length());
                        }
                    } catch (ParseException e) {
                        Logger.e(LOG_TAG1, LOG_TAG2, "Number parsing failed"+e);
                    }

                    editText.addTextChangedListener(this);
                }
            }
        });
    }
}
