package com.tordaro.SmartAllCurrencyConverter.fragments;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import com.tordaro.SmartAllCurrencyConverter.AppResources;
import com.tordaro.SmartAllCurrencyConverter.utils.CustomNumberFormatter;
import com.tordaro.SmartAllCurrencyConverter.utils.CustomProgressDialog;
import com.tordaro.SmartAllCurrencyConverter.utils.FontFitEditText;
import com.tordaro.SmartAllCurrencyConverter.utils.FontFitTextView;
import com.tordaro.SmartAllCurrencyConverter.utils.Logger;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Stack;
import java.util.StringTokenizer;

public class Multi8ConverterFragment extends Fragment implements View.OnClickListener, SensorEventListener, View.OnTouchListener, AdapterView.OnItemClickListener {

    private long getDiffTime(long start) {
        return System.currentTimeMillis() - start;
    }

    // Converts display text into a plain number string with '.' as the decimal point
    private String getRealNumber(String _txt) {
        // Example with group "." and decimal ",": "1.234,5" becomes "1.234$5", then "1234$5", then
        // "1234.5". Swapping the decimal separator for the placeholder first keeps it from being
        // removed when the group separator is stripped. This relies on the placeholder differing
        // from both separators.
        Logger.d("Multi8ConverterFragment", "ACC", "getRealNumber() _txt :" + _txt);
        String temp1, temp2, temp3;
        temp1 = _txt.replace(mDecimalSeperator, mDecimalSeperatorTemp);
        temp2 = temp1.replace(mGroupSeperator, "");
        temp3 = temp2.replace(mDecimalSeperatorTemp, mDecimalSeperatorFix);
        Logger.d("Multi8ConverterFragment", "ACC", "getRealNumber() temp1 :" + temp1);
        Logger.d("Multi8ConverterFragment", "ACC", "getRealNumber() temp2 :" + temp2);
        Logger.d("Multi8ConverterFragment", "ACC", "getRealNumber() temp3 :" + temp3);
        return temp3;
    }

    private String getGroupingNumber(String _txt) {
        Logger.d("Multi8ConverterFragment", "ACC", "getGroupingNumber() _txt :" + _txt);
        String real = _txt;
        String temp, temp2;
        String signal = "";
        temp = "";
        temp2 = "";
        String[] num_part = {"", ""};

        String character;
        // Scientific notation is returned as it is, with no grouping.
        if (_txt.contains("E")) return _txt;

        int length = _txt.length();
        // Expects a non-empty string. The sign is removed before grouping so it is never counted
        // as a digit.
        if (_txt.charAt(0) == '-') {
            real = _txt.subSequence(1, length).toString();
            signal = "-";
        }
        Logger.d("Multi8ConverterFragment", "ACC", "getGroupingNumber() real :" + real);
        Logger.d("Multi8ConverterFragment", "ACC", "getGroupingNumber() signal :" + signal);
        Logger.d("Multi8ConverterFragment", "ACC", "getGroupingNumber() mDecimalSeperator :" + mDecimalSeperator);

        StringTokenizer st = new StringTokenizer(real, mDecimalSeperator);
        int i = 0;
        while (st.hasMoreElements()) {
            num_part[i] = st.nextToken();
            i++;
        }

        if (_txt.contains(mDecimalSeperator) || st.countTokens() > 1) {
            // Existing group separators are stripped, then the integer part is reversed so that
            // groups are counted from the right.
            temp = reverseString(getRealNumber(num_part[0]));
            temp2 = mDecimalSeperator + num_part[1];
        } else {
            temp = reverseString(getRealNumber(real));
        }

        Logger.d("Multi8ConverterFragment", "ACC", "getGroupingNumber() temp :" + temp);
        Logger.d("Multi8ConverterFragment", "ACC", "getGroupingNumber() temp2 :" + temp2);

        length = temp.length();

        StringBuilder outPut = new StringBuilder();
        // Example with size 3: "1234567" reversed is "7654321", which is cut into "765,432,1" and
        // reversed back to "1,234,567". A size of 1000 leaves shorter integers ungrouped.
        for (i = 0; i < length; i += mGroupingSize) {
            if ((i + mGroupingSize) < length) {
                character = temp.substring(i, i + mGroupingSize);
                outPut.append(character);
                outPut.append(mGroupSeperator);
            } else {
                character = temp.substring(i);
                outPut.append(character);
            }
        }

        character = outPut.toString();
        character = signal + reverseString(character) + temp2;
        Logger.d("Multi8ConverterFragment", "ACC", "getGroupingNumber() ========================" + character);
        return character;
    }

    private void clearStacks() {
        Logger.d("Multi8ConverterFragment", "ACC", "clearStacks()");
        mInputStack.clear();
        mOperationStack.clear();
        txtStack.setText("");
    }

    private void commandBackspace() {
        Logger.d("Multi8ConverterFragment", "ACC", "commandBackspace()");
        String textRAW = mTextView[0].getText().toString();
        String textRAW2 = mTextView[0].getText().toString().replace(mGroupSeperator, "");
        int Len = textRAW.length();
        int LenRaw2 = textRAW2.length();
        int dot_position;

        // While a result is shown (resetInput), backspace does nothing.
        if (this.resetInput)
            return;

        // With one character or none left, the display falls back to "0".
        if (Len - 1 < 1)
            DisplayText("0");
        else if (textRAW.contains(mDecimalSeperator)) {
            dot_position = textRAW.indexOf(mDecimalSeperator);
            // When the only fraction digit is removed, the text is handed on without group
            // separators so that it can be grouped again.
            if (dot_position == Len - 2)
                txtCalcSetText(textRAW2.subSequence(0, LenRaw2 - 1).toString());
            else DisplayText(textRAW.subSequence(0, Len - 1).toString());
        } else {
            // Separators are removed before the last digit is cut. For example, "1,234" becomes
            // "1234" and then "123".
            txtCalcSetText(textRAW2.subSequence(0, LenRaw2 - 1).toString());
        }
    }

    String mGroupSeperator;
    String mGroupSeperatorFix;

    int mGroupingSize;
    String preferenceCalcGroupSymbol;
    String preferenceCalcDecimalSymbol;
    String preferenceCalcGroupingSize;
    boolean preferenceCalcUseCustom;
    String preferenceDigits;

    String mDecimalSeperator;
    String mDecimalSeperatorFix;
    String mDecimalSeperatorTemp;

    private void computeCustomCalc() {
        preferenceCalcUseCustom = prefsDefault.getBoolean("PREFERENCE_CALC_USE_CUSTOM", false);
        // The value "1" means "use the locale value" for size and both symbols. For grouping size,
        // "0" means 1000. For the group symbol, "0" means no separator.
        preferenceCalcGroupingSize = prefsDefault.getString("PREFERENCE_CALC_GROUPING_SIZE", "1");
        preferenceCalcGroupSymbol = prefsDefault.getString("PREFERENCE_CALC_GROUP_SYMBOL", "1");
        preferenceCalcDecimalSymbol = prefsDefault.getString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1");
        preferenceDigits = prefsDefault.getString("PREFERENCE_DIGITS", "5");

        // These defaults stay in force if the locale format is not a DecimalFormat and the cast
        // fails.
        int iGroupingSize = 3;
        char cGroupSeperator = ',';
        char cDecimalSeperator = '.';
        try {
            DecimalFormat I_formatter = (DecimalFormat) NumberFormat.getInstance();
            cGroupSeperator = I_formatter.getDecimalFormatSymbols().getGroupingSeparator();
            cDecimalSeperator = I_formatter.getDecimalFormatSymbols().getDecimalSeparator();
            iGroupingSize = I_formatter.getGroupingSize();
        } catch (Exception e) {
            Logger.e("Multi8ConverterFragment", "ACC", e);
        }

        if (!preferenceCalcUseCustom) {
            mGroupingSize = iGroupingSize;
            mGroupSeperator = Character.toString(cGroupSeperator);
            mDecimalSeperator = Character.toString(cDecimalSeperator);
        } else {
            if (preferenceCalcGroupingSize.equals("0")) mGroupingSize = 1000;
            else if (preferenceCalcGroupingSize.equals("1"))
                mGroupingSize = iGroupingSize;
            else mGroupingSize = Integer.parseInt(preferenceCalcGroupingSize);

            if (preferenceCalcGroupSymbol.equals("0")) mGroupSeperator = "";
            else if (preferenceCalcGroupSymbol.equals("1"))
                mGroupSeperator = Character.toString(cGroupSeperator);
            else mGroupSeperator = preferenceCalcGroupSymbol;

            if (preferenceCalcDecimalSymbol.equals("1"))
                mDecimalSeperator = Character.toString(cDecimalSeperator);
            else mDecimalSeperator = preferenceCalcDecimalSymbol;
        }

        // Identical separators would make parsing ambiguous. Both fall back to the locale, and the
        // stored choices are reset to "1" so that this does not happen again.
        if (mGroupSeperator.equals(mDecimalSeperator)) {
            mGroupSeperator = Character.toString(cGroupSeperator);
            mDecimalSeperator = Character.toString(cDecimalSeperator);

            SharedPreferences.Editor edi = prefsDefault.edit();
            edi.putString("PREFERENCE_CALC_GROUP_SYMBOL", "1");
            edi.putString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1");
            edi.apply();
        }

        // The canonical forms used by getRealNumber are "," and ".". "$" is only a transient
        // placeholder.
        mGroupSeperatorFix = ",";
        mDecimalSeperatorFix = ".";
        mDecimalSeperatorTemp = "$";
        Logger.d("Multi8ConverterFragment", "ACC", "mGroupSeperator : " + mGroupSeperator);
        Logger.d("Multi8ConverterFragment", "ACC", "mGroupSeperatorFix : " + mGroupSeperatorFix);
        Logger.d("Multi8ConverterFragment", "ACC", "mGroupingSize : " + mGroupingSize);
        Logger.d("Multi8ConverterFragment", "ACC", "mDecimalSeperator : " + mDecimalSeperator);
        Logger.d("Multi8ConverterFragment", "ACC", "mDecimalSeperatorFix : " + mDecimalSeperatorFix);
        Logger.d("Multi8ConverterFragment", "ACC", "mDecimalSeperatorTemp : " + mDecimalSeperatorTemp);
    }

    Stack<String> mInputStack;
    Stack<String> mOperationStack;
    FontFitTextView txtStack;

    boolean resetInput = false; // after calc
    boolean hasFinalResult = false; // after calc

    AlertDialog dialogInputBaseNumber;
    private SharedPreferences prefsDefault;

    private void inputNumber(String text) {
        Logger.d("Multi8ConverterFragment", "ACC", "inputNumber() text :" + text);

        String textRAW = mTextView[0].getText().toString();
        // Input that does not start with a digit is ignored.
        if (Character.isDigit(text.charAt(0))) {// first is numeric
            // After a result, or over a lone "0", a digit replaces the display instead of being
            // appended. "00" and "000" give a single "0" so that no leading zeros build up.
            if (textRAW.equals("0") || resetInput || hasFinalResult) {
                if (text.equals("00") || text.equals("000")) {
                    Logger.d("Multi8ConverterFragment", "ACC", "inputNumber() 1");
                    DisplayText("0");
                } else if (textRAW.equals("-")) {
                    Logger.d("Multi8ConverterFragment", "ACC", "inputNumber() here2-1");
                    DisplayText("-" + text);
                } else {
                    Logger.d("Multi8ConverterFragment", "ACC", "inputNumber() here2-2");
                    DisplayText(text);
                }
                resetInput = false;
                hasFinalResult = false;
            } else if (textRAW.equals("-") && (text.equals("00") || text.equals("000"))) {
                Logger.d("Multi8ConverterFragment", "ACC", "inputNumber() here3-1");
                DisplayText("-0");
            } else {
                Logger.d("Multi8ConverterFragment", "ACC", "inputNumber() here3-2");
                // hasFinalResult is left as it is here. Only resetInput is cleared.
                txtCalcAppend(text);
                resetInput = false;
            }
        }
    }

    private void inputBaseNumber() {
        View textEntryView = getLayoutInflater().inflate(AppResources.layout.dialog_input_number, null);
        final FontFitEditText input1 = textEntryView.findViewById(AppResources.id.inputNumber);
        CustomNumberFormatter.setupNumberFormatter(input1);

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), AppResources.style.MyAlertDialogStyle);
        builder.setTitle(getString(AppResources.string.app_name));
        builder.setIcon(AppResources.drawable.link_icon_currency72);
        builder.setView(textEntryView);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> Logger.d("Multi8ConverterFragment", "ACC", "setPositiveButton : " + ((AlertDialog) dialog).isShowing()));
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> Logger.d("Multi8ConverterFragment", "ACC", "setNegativeButton : " + ((AlertDialog) dialog).isShowing()));
        dialogInputBaseNumber = builder.create();
        input1.requestFocus();
        input1.setSelection(0);
        if (dialogInputBaseNumber != null && dialogInputBaseNumber.getWindow() != null) {
            dialogInputBaseNumber.getWindow().clearFlags(131080);
        }
        // The keyboard opens together with the dialog.
        dialogInputBaseNumber.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // The dialog is prefilled with the first currency field. If the view is gone, it stays
        // empty.
        String temp = "";
        try {
            TextView textA = this.requireView().findViewById(AppResources.id.EditTextCurrencyA);
            if (textA != null && textA.getText() != null) {
                temp = textA.getText().toString();
            }
        } catch (Exception ignored) {
        }

        input1.setText(temp);
        int len = 0;
        if (input1.getText() != null) len = input1.getText().length();
        // The cursor is placed at the end of the prefilled text.
        if (len > 0) {
            input1.setSelection(len);
        } else {
            input1.setSelection(0);
        }

        dialogInputBaseNumber.show();

        // AlertDialog buttons exist only after show(). Replacing their click listeners stops the
        // automatic dismiss, so the handlers decide when the dialog closes. The builder listeners
        // above only log.
        dialogInputBaseNumber.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> onInputBaseNumberPositiveClick(input1, v));
        dialogInputBaseNumber.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> onInputBaseNumberNegativeClick(v));
        input1.setOnEditorActionListener((v, actionId, event) -> onInputBaseNumberEditorAction(v, actionId, event));
    }

    /**
     * The selected position indexes expand_currency_name directly, so the spinner entries must
     * follow that array's order.
     */
    private String getSpinnerName(Spinner spinner) {
        String[] allExpandCurrencyName = getResources().getStringArray(AppResources.array.expand_currency_name);
        String spinnerName = allExpandCurrencyName[spinner.getSelectedItemPosition()];
        Logger.d("Multi8ConverterFragment", "ACC", "getSpinnerName : " + spinnerName);
        return spinnerName;
    }

    private String getPromptTextA() {
        return mTextView[0].getText().toString();
    }

    private String getPromptTextB() {
        return mTextView[1].getText().toString();
    }

    private String getPromptTextC() {
        return mTextView[2].getText().toString();
    }

    private String getPromptTextD() {
        return mTextView[3].getText().toString();
    }

    private String getPromptTextE() {
        return mTextView[4].getText().toString();
    }

    private String getPromptTextF() {
        return mTextView[5].getText().toString();
    }

    private String getPromptTextG() {
        return mTextView[6].getText().toString();
    }

    private String getPromptTextH() {
        return mTextView[7].getText().toString();
    }

    // Shows the progress dialog only while the hosting activity is still alive
    private void showProgressDialog(CustomProgressDialog dialog) {
        // Showing a dialog for a finishing activity fails. Any remaining exception from show() is
        // logged and not thrown.
        if (getActivity() != null && !getActivity().isFinishing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                Logger.e("Multi8ConverterFragment", "ACC", e);
            }
        }
    }

    /**
     * These static arrays are shared by every instance of the fragment and outlive it. Slots 0 to
     * 7 back getPromptTextA through getPromptTextH.
     */
    private final static FontFitTextView[] mTextView = {null, null, null, null, null, null, null, null};

    private final static String[] mSelectedCurrency = {" ", " ", " ", " ", " ", " ", " ", " "};

    private ActivityResultLauncher<String> notificationPermissionLauncher;

}
