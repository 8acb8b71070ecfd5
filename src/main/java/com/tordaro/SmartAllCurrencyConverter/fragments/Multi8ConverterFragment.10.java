package com.tordaro.SmartAllCurrencyConverter.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import com.tordaro.SmartAllCurrencyConverter.AppResources;
import com.tordaro.SmartAllCurrencyConverter.adapters.CustomAlertAdapter;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyConverterDB;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyRate;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyRateParser;
import com.tordaro.SmartAllCurrencyConverter.utils.CommonUtils;
import com.tordaro.SmartAllCurrencyConverter.utils.FontFitTextView;
import com.tordaro.SmartAllCurrencyConverter.utils.Logger;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Converter screen with eight fixed currency slots, indexed 0 to 7, where slot 0 is the source
 * that every other slot is shown against.
 */
public class Multi8ConverterFragment extends Fragment implements View.OnClickListener, SensorEventListener, View.OnTouchListener, AdapterView.OnItemClickListener {

    /**
     * These arrays are static, so every instance of this fragment shares the same eight views and
     * selected codes. The array lengths fix the slot count at eight.
     */
    private static final FontFitTextView[] mTextView = {null, null, null, null, null, null, null, null}; //금액표시
    private static final String[] mSelectedCurrency = {" ", " ", " ", " ", " ", " ", " ", " "};
    @SuppressLint("StaticFieldLeak")
    private static CurrencyConverterDB m_DB;
    private final Spinner[] mSpinner = {null, null, null, null, null, null, null, null};
    private CurrencyRateParser cc_parser_ECB;
    String mDecimalSeperator;
    String mDecimalSeperatorFix, mGroupSeperatorFix;
    EditText voiceSupportedEditText;
    String preferenceDigits;
    String preferenceBackgroundTheme;
    long preferenceLastupdatetime;
    char mCh;
    private SharedPreferences prefsDefault;
    private AlertDialog myalertDialog = null;

    /**
     * Stores parsed rates only when they are positive. A zero or negative rate leaves the value
     * already in the database for that currency unchanged.
     */
    void savaDataToDatabase() {
        List<CurrencyRate> onlinedata = this.cc_parser_ECB.getRates();
        for (int i = 0; i < onlinedata.size(); i++) {
            Logger.d("Multi8ConverterFragment", "ACC", "환율데이터서비스 savaDataToDatabase(" + i + ") onlinedata m_name:" + ((CurrencyRate) onlinedata.get(i)).m_name + " - m_rate:" + ((CurrencyRate) onlinedata.get(i)).m_rate);
            double m_rate = ((CurrencyRate) onlinedata.get(i)).m_rate;
            if (m_rate > 0.0d) {
                m_DB.SetRates(((CurrencyRate) onlinedata.get(i)).m_name, m_rate);
            }
        }
        // This runs after the loop, so EUR always ends at 1.0, even if the parser returned another
        // EUR value.
        m_DB.SetRates("EUR", 1.0d);
    }

    public void sendCalcResult() {
        try {
            String dataFrom0 = mTextView[0].getText().toString();
            String dataFrom1 = mTextView[1].getText().toString();
            String dataFrom2 = mTextView[2].getText().toString();
            String dataFrom3 = mTextView[3].getText().toString();
            String dataFrom4 = mTextView[4].getText().toString();
            String dataFrom5 = mTextView[5].getText().toString();
            String dataFrom6 = mTextView[6].getText().toString();
            String dataFrom7 = mTextView[7].getText().toString();
            String dataFrom08 = mSelectedCurrency[0];
            String dataFrom09 = mSelectedCurrency[1];
            String dataFrom010 = mSelectedCurrency[2];
            String dataFrom011 = mSelectedCurrency[3];
            String dataFrom012 = mSelectedCurrency[4];
            String dataFrom013 = mSelectedCurrency[5];
            String dataFrom014 = mSelectedCurrency[6];
            String dataFrom015 = mSelectedCurrency[7];

            String mSpinnerCurrencyName1 = getSpinnerName(mSpinner[0]);
            String mSpinnerCurrencyName2 = getSpinnerName(mSpinner[1]);
            String mSpinnerCurrencyName3 = getSpinnerName(mSpinner[2]);
            String mSpinnerCurrencyName4 = getSpinnerName(mSpinner[3]);
            String mSpinnerCurrencyName5 = getSpinnerName(mSpinner[4]);
            String mSpinnerCurrencyName6 = getSpinnerName(mSpinner[5]);
            String mSpinnerCurrencyName7 = getSpinnerName(mSpinner[6]);
            String mSpinnerCurrencyName8 = getSpinnerName(mSpinner[7]);

            // If no update time was ever stored, 0 is used and the date formatted is the epoch.
            preferenceLastupdatetime = prefsDefault.getLong("PREFERENCE_LASTUPDATETIME", 0);
            java.text.DateFormat formatter = DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM, java.text.DateFormat.SHORT);
            String subj = formatter.format(new Date(preferenceLastupdatetime)) + "\n";
            // Each line pairs slot 0 with one of slots 1 to 7, so the shared text reads as seven
            // conversions from the first currency.
            subj = subj + "\n" + "◇ " + dataFrom0 + " " + dataFrom08 + " (" + mSpinnerCurrencyName1 + ")  ▶  " + dataFrom1 + " " + dataFrom09 + " (" + mSpinnerCurrencyName2 + ") ";
            subj = subj + "\n" + "◇ " + dataFrom0 + " " + dataFrom08 + " (" + mSpinnerCurrencyName1 + ")  ▶  " + dataFrom2 + " " + dataFrom010 + " (" + mSpinnerCurrencyName3 + ") ";
            subj = subj + "\n" + "◇ " + dataFrom0 + " " + dataFrom08 + " (" + mSpinnerCurrencyName1 + ")  ▶  " + dataFrom3 + " " + dataFrom011 + " (" + mSpinnerCurrencyName4 + ") ";
            subj = subj + "\n" + "◇ " + dataFrom0 + " " + dataFrom08 + " (" + mSpinnerCurrencyName1 + ")  ▶  " + dataFrom4 + " " + dataFrom012 + " (" + mSpinnerCurrencyName5 + ") ";
            subj = subj + "\n" + "◇ " + dataFrom0 + " " + dataFrom08 + " (" + mSpinnerCurrencyName1 + ")  ▶  " + dataFrom5 + " " + dataFrom013 + " (" + mSpinnerCurrencyName6 + ") ";
            subj = subj + "\n" + "◇ " + dataFrom0 + " " + dataFrom08 + " (" + mSpinnerCurrencyName1 + ")  ▶  " + dataFrom6 + " " + dataFrom014 + " (" + mSpinnerCurrencyName7 + ") ";
            subj = subj + "\n" + "◇ " + dataFrom0 + " " + dataFrom08 + " (" + mSpinnerCurrencyName1 + ")  ▶  " + dataFrom7 + " " + dataFrom015 + " (" + mSpinnerCurrencyName8 + ") ";

            Intent sendIntent = new Intent("android.intent.action.SEND");
            sendIntent.addCategory("android.intent.category.DEFAULT");
            // The same text fills the subject, title and body extras.
            sendIntent.putExtra("android.intent.extra.SUBJECT", subj);
            sendIntent.putExtra("android.intent.extra.TITLE", subj);
            sendIntent.putExtra("android.intent.extra.TEXT", subj);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getString(AppResources.string.text_send)));//사용자에게 선택할 기회를 줌
        } catch (Exception localException) {
            // Any failure while building or sending is only logged, and nothing is shared.
            Logger.e("Multi8ConverterFragment", "ACC", localException);
        }
    }

    public void setCalcDigits() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(requireActivity());
        int i = 0;
        // Maps the stored digits value to its position in the choice list, and the mapping is not
        // linear. For example, "8" is position 6, "10" is 7 and "20" is 8, while an unknown value
        // selects position 0. A null value makes the string switch throw NullPointerException.
        switch (preferenceDigits) {
            case "10":
                i = 7;
                break;
            case "1":
                i = 1;
                break;
            case "2":
                i = 2;
                break;
            case "3":
                i = 3;
                break;
            case "4":
                i = 4;
                break;
            case "5":
                i = 5;
                break;
            case "8":
                i = 6;
                break;
            case "20":
                i = 8;
                break;
            default:
                i = 0;
        }

        builder.setTitle(CommonUtils.stringFirstUpper(getString(AppResources.string.text_set_digits)));
        // The OK and Cancel buttons have no action of their own. Only the item callback reacts to
        // a choice.
        builder.setSingleChoiceItems(AppResources.array.preference_digits_value, i, (dialog, which) -> _lambda$setCalcDigits$11(dialog, which))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                });
        builder.show();
    }

    public void setCalcThema() {
        int index = 0;
        // Any value other than "B" selects the first theme.
        if (preferenceBackgroundTheme.equals("B")) index = 1;

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(requireActivity());
        builder.setTitle(AppResources.string.text_calc_theme_title);
        builder.setSingleChoiceItems(AppResources.array.calculator_theme_view, index, (dialog, which) -> _lambda$setCalcThema$14(dialog, which))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                });

        builder.show();
    }


    public void showSearchPopup(char ch) {
        mCh = ch;
        Logger.d("Multi8ConverterFragment", "ACC", "showSearchPopup() mCh :" + mCh);

        // Create an AlertDialog Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        // 색상 배열 정의
        int[] colors = {AppResources.color.spinnerColor01, AppResources.color.spinnerColor02, AppResources.color.spinnerColor03, AppResources.color.spinnerColor04, AppResources.color.spinnerColor05, AppResources.color.spinnerColor06, AppResources.color.spinnerColor07, AppResources.color.spinnerColor08};

        // 인덱스 계산 (mCh는 '0' ~ '7' 사이의 문자여야 함)
        int index = -1;
        // The ranges '0' to '7' (48 to 55) and 0 to 7 do not overlap, so both forms are accepted
        // without ambiguity.
        if (mCh >= '0' && mCh <= '7') {
            index = mCh - '0'; // 문자 '0'을 빼서 인덱스를 계산
        } else if (mCh >= 0 && mCh <= 7) {
            index = mCh; // 이미 숫자 인덱스가 들어온 경우 그대로 사용
        }
        if (index < 0 || index >= colors.length) {
            index = 0; // 잘못된 mCh 값일 경우 기본값 처리
        }
        // 선택된 스피너 색상 가져오기
        int NameColor = ContextCompat.getColor(requireActivity(), colors[index]);
        // 힌트 색상: 흰색과 혼합
        int transparentBackgroundColor = ColorUtils.blendARGB(NameColor, Color.WHITE, 0.3f); // 0.3f는 흰색 혼합 비율


        // Custom Title Layout
        View titleView = LayoutInflater.from(requireActivity()).inflate(AppResources.layout.dialog_title_with_icon, null);
        TextView dialogTitle = titleView.findViewById(AppResources.id.dialogTitleText);
        ImageView dialogIcon = titleView.findViewById(AppResources.id.dialogTitleIcon);

        // Set Title Text
        dialogTitle.setText(AppResources.string.text_currency_search); // Set the desired title text

        dialogTitle.setTextColor(NameColor); // Change text color
        dialogIcon.setImageResource(AppResources.drawable.ic_search_48px);  // Set icon
        dialogIcon.setColorFilter(NameColor, PorterDuff.Mode.SRC_IN);

        // Set the custom title to the AlertDialog
        builder.setCustomTitle(titleView);


        // Inflate custom layout
        View customView = LayoutInflater.from(requireActivity()).inflate(AppResources.layout.dialog_search_popup, null);
        builder.setView(customView);
        voiceSupportedEditText = customView.findViewById(AppResources.id.editTextSearch);
        voiceSupportedEditText.setHintTextColor(transparentBackgroundColor);

        ListView listViewResult = customView.findViewById(AppResources.id.listViewResult);
        ImageButton buttonVoice = customView.findViewById(AppResources.id.buttonVoice);
        ImageButton buttonClear = customView.findViewById(AppResources.id.buttonClear);
        ImageButton buttonSearch = customView.findViewById(AppResources.id.buttonSearch);

        buttonVoice.setBackgroundColor(NameColor);
        buttonClear.setBackgroundColor(NameColor);
        buttonSearch.setBackgroundColor(NameColor);


        ArrayList<CustomAlertAdapter.CountryItem> allItems = new ArrayList<>();
        for (int i = 0; i < CurrencyConverterDB.currency_code.length; i++) {
            String displayText = CurrencyConverterDB.currency_name[i];
            String code = CurrencyConverterDB.currency_code[i];
            int flagResId = CurrencyConverterDB.currency_icon[i];
            allItems.add(new CustomAlertAdapter.CountryItem(displayText, code, flagResId));
        }

        // The adapter is given this copy, and the watcher clears and refills it in place. The
        // click and search handlers get the same list, so a clicked position refers to the
        // filtered row that is on screen.
        ArrayList<CustomAlertAdapter.CountryItem> filteredItems = new ArrayList<>(allItems);
        CustomAlertAdapter adapter = new CustomAlertAdapter(requireActivity(), filteredItems);
        listViewResult.setAdapter(adapter);

        listViewResult.setOnItemClickListener((parent, view, position, id) -> _lambda$showSearchPopup$6(filteredItems, parent, view, position, id));


        // Set button actions
        buttonVoice.setOnClickListener(v -> _lambda$showSearchPopup$7(v));
        buttonSearch.setOnClickListener(v -> _lambda$showSearchPopup$8(filteredItems, allItems, adapter, v));
        buttonClear.setOnClickListener(v -> _lambda$showSearchPopup$9(v));


        // Set dynamic text change listener
        voiceSupportedEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A query that is empty after trimming matches every item, because contains("") is
                // true, so clearing the field restores the full list.
                String query = s.toString().trim();
                filteredItems.clear();

                for (CustomAlertAdapter.CountryItem item : allItems) {
                    // Matching runs on the lowercased "code - name" string, so a query can hit the
                    // code, the name, or text that spans both, such as "usd - u".
                    if ((item.code + " - " + item.name).toLowerCase().contains(query.toLowerCase())) {
                        filteredItems.add(item);
                    }
                }

                // 현재 검색어를 설정
                adapter.setHighlightKeyword(query);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Set dialog buttons
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
        });

        // Keeps the shown dialog so other handlers can reach it after this method returns.
        myalertDialog = builder.show();

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void txtCalcSetText(String _txt) {
        Logger.d("Multi8ConverterFragment", "ACC", "txtCalcSetText() _txt :" + _txt);

        try {
            // A lone minus sign is shown as 0, not passed on for grouping.
            if (_txt.equals("-")) {
                DisplayText("0");
                return;
            }

            // The group separator must be removed before the decimal separator is swapped. For
            // example, with "," as group, "." as decimal and "," as the local decimal, "1,234.5"
            // becomes "1234.5" and then "1234,5". Done the other way round, it would become
            // "1,234,5" and then "12345".
            DisplayText(getGroupingNumber(_txt.replace(mGroupSeperatorFix, "").replace(mDecimalSeperatorFix, mDecimalSeperator)));
        } catch (Exception localException) {
            Logger.e("Multi8ConverterFragment", "ACC", localException);
        }
    }
}
