package com.tordaro.SmartAllCurrencyConverter.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.tordaro.SmartAllCurrencyConverter.AppResources;
import com.tordaro.SmartAllCurrencyConverter.MainActivity;
import com.tordaro.SmartAllCurrencyConverter.adapters.CustomAlertAdapter;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyConverterDB;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyRateParser;
import com.tordaro.SmartAllCurrencyConverter.utils.AdmobBannerManager;
import com.tordaro.SmartAllCurrencyConverter.utils.ConnectivityHelper;
import com.tordaro.SmartAllCurrencyConverter.utils.DelayedProgressHelper;
import com.tordaro.SmartAllCurrencyConverter.utils.FontFitEditText;
import com.tordaro.SmartAllCurrencyConverter.utils.FontFitTextView;
import com.tordaro.SmartAllCurrencyConverter.utils.GoogleMobileAdsConsentManager;
import com.tordaro.SmartAllCurrencyConverter.utils.Logger;
import java.util.ArrayList;
import java.util.Objects;
import java.util.StringTokenizer;

import t0.b_2;

public class Multi8ConverterFragment extends Fragment implements View.OnClickListener, SensorEventListener, View.OnTouchListener, AdapterView.OnItemClickListener {
    private AdmobBannerManager bannerAdManager;
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

    private static final FontFitTextView[] mTextView = {null, null, null, null, null, null, null, null};
    private final Spinner[] mSpinner = {null, null, null, null, null, null, null, null};

    String error01 = null;
    long mStart01 = 0;
    long mEnd01 = 0;

    // GUI
    private SharedPreferences prefsDefault;
    private LinearLayout adWholeLayout;
    private FrameLayout adContainerView;
    private AlertDialog myalertDialog = null;

    String preferenceDigits;
    String preferenceBackgroundTheme;

    // 마지막 업데이트 시각 추가
    long preferenceLastupdatetime;

    @SuppressLint("StaticFieldLeak")
    private static CurrencyConverterDB m_DB;

    // CURRENCY DATA SOURCE 추가
    private CurrencyRateParser cc_parser_ECB;

    b_2 backgroundTaskUpdateCurrency;

    /**
     * 마지막 업데이트 시각으로부터 1분 이상 지난 경우에만 온라인으로 환율 데이터를 갱신한다.
     */
    private Boolean updateCurrencyInBackground() {
        Logger.d("Multi8ConverterFragment","ACC","환율데이터서비스 BackgroundTaskUpdateCurrency() doInBackground");
        try {
            Thread.sleep(0);
            cc_parser_ECB = new CurrencyRateParser();
            // Preference 최근 업데이트 시각
            final String PREFERENCE_LASTUPDATETIME = "PREFERENCE_LASTUPDATETIME";
            final long PREFERENCE_LASTUPDATETIME_DEFAULT = 0; // 기본값
            preferenceLastupdatetime = prefsDefault.getLong(PREFERENCE_LASTUPDATETIME, PREFERENCE_LASTUPDATETIME_DEFAULT);
            long timediff = getDiffTime(preferenceLastupdatetime);
            Logger.d("Multi8ConverterFragment","ACC","환율데이터서비스 BackgroundTaskUpdateCurrency() - preferenceLastupdatetime:" + preferenceLastupdatetime);
            Logger.d("Multi8ConverterFragment","ACC","환율데이터서비스 BackgroundTaskUpdateCurrency() - timediff:" + timediff);
            // An update runs only when timediff is at least 60000, one minute in milliseconds. The
            // stored time defaults to 0 when it has never been written.
            boolean blnDatabase = (timediff >= 60000);
            // 데이터베이스 업데이트 해야 하는 경우에 대한 처리
            if (blnDatabase) {
                try {
                    // 네트워크에 연결되어 있는 경우에만 처리한다.
                    final boolean networkConnected = ConnectivityHelper.isConnectedToNetwork(requireActivity());
                    if (networkConnected) {
                        String preferenceCurrencyType = prefsDefault.getString("PREFERENCE_CURRENCY_KIND", "0");
                        // 세팅해놓은 Timeout을 가져오는 부분에 해당
                        int preferenceTimeoutSetting = prefsDefault.getInt("PREFERENCE_CURRENCY_TIMEOUT", 5000);
                        String strUrl = getCurrencyXmlUrl(preferenceCurrencyType);
                        // The primary URL is tried first. The other URL is tried only when the
                        // primary server check fails or the primary URL is 10 characters or
                        // shorter. If both fail, nothing is updated.
                        if (isConnectedToServer(strUrl, preferenceTimeoutSetting) && strUrl.length() > 10) {
                            Logger.d("Multi8ConverterFragment","ACC","환율데이터서비스 BackgroundTaskUpdateCurrency() CASE1");
                            runCurrencyProcess(strUrl);
                        } else {
                            Logger.d("Multi8ConverterFragment","ACC","환율데이터서비스 BackgroundTaskUpdateCurrency() CASE2");
                            String strOtherUrl = getOtherCurrencyXmlUrl(preferenceCurrencyType);
                            if (isConnectedToServer(strOtherUrl, preferenceTimeoutSetting) && strOtherUrl.length() > 10) {
                                Logger.d("Multi8ConverterFragment","ACC","환율데이터서비스 BackgroundTaskUpdateCurrency() CASE3");
                                runCurrencyProcess(strOtherUrl);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.e("Multi8ConverterFragment","ACC", e);
                }
            } else {
                Logger.d("Multi8ConverterFragment","ACC","환율데이터서비스 BackgroundTaskUpdateCurrency() CASE4");
            }
        } catch (Exception e) {
            // Only exceptions from the outer block reach error01 and the toast. Failures inside
            // the network branch are logged by the inner catch and shown to no one.
            error01 = e.getMessage();
        }
        // This always returns false. Success or failure is never reported through the return
        // value. Only error01 carries a message back.
        return false;
    }

    /**
     * 백그라운드 환율 업데이트가 끝난 뒤 진행 표시를 닫고 마지막 업데이트 시각을 저장한다.
     */
    private void onCurrencyUpdateFinished(DelayedProgressHelper progressHelper, Boolean result) {
        try {
            if (error01 != null) Toast.makeText(requireActivity(), error01, Toast
                    .LENGTH_SHORT).show();
        } catch (Exception e) {
            Logger.e("Multi8ConverterFragment","ACC", e);
        }
        // Runs even if showing the toast failed, so the progress display is always closed.
        progressHelper.dismiss();
        try {
            // The time is stamped on every finish, even if no server was reachable or the download
            // failed. A failed attempt therefore also starts a new one-minute wait.
            preferenceLastupdatetime = System.currentTimeMillis();
            SharedPreferences.Editor prefsEditor03 = prefsDefault.edit();
            prefsEditor03.putLong("PREFERENCE_LASTUPDATETIME", preferenceLastupdatetime);
            prefsEditor03.apply();
            // Sent only after the new time is queued. A NullPointerException here is logged; any
            // other exception is dropped silently.
            objHandler.sendEmptyMessage(256);
        } catch(NullPointerException e01) {
            Logger.e("Multi8ConverterFragment","ACC", e01);
        } catch (Exception e02) {
        }
        mEnd01 = System.currentTimeMillis();
        Logger.d("Multi8ConverterFragment","ACC","환율데이터서비스 BackgroundTaskUpdateCurrency onPostExecute() mEnd01");
        // Milliseconds to seconds, e.g. a 2350 ms gap logs 2.35.
        String strTime04 = "환율데이터서비스 BackgroundTaskUpdateCurrency LOADING TIME : "+(mEnd01 - mStart01)/1000.0;
        Logger.d("Multi8ConverterFragment","ACC","환율데이터서비스 BackgroundTaskUpdateCurrency onPostExecute() " + strTime04);
        backgroundTaskUpdateCurrency.dispose();
    }

    AlertDialog dialogInputBaseNumber;

    private void applyFavoriteSelection(final String[] strFavoriteItems, DialogInterface
            dialog, int item) {
        Toast.makeText(requireActivity(), strFavoriteItems[item], Toast.LENGTH_SHORT).show();
        try {
            String str02 = strFavoriteItems[item];
            // A favorite holds eight currency codes joined by '>'. StringTokenizer skips empty
            // tokens, so "A>>B" yields two tokens.
            StringTokenizer stringToken02 = new StringTokenizer(str02, ">");
            int intCountToken02 = stringToken02.countTokens();
            String strBoxText[] = new String[intCountToken02];
            int i = 0;
            while (stringToken02.hasMoreElements()) {
                strBoxText[i] = stringToken02.nextToken();
                i++;
            }
            // Fewer than eight tokens throws partway through and is logged. Spinners set before
            // the failure keep their new selection. Tokens past the eighth are ignored.
            mSpinner[0].setSelection(m_DB.GetCurrencyPosition(strBoxText[0]));
            mSpinner[1].setSelection(m_DB.GetCurrencyPosition(strBoxText[1]));
            mSpinner[2].setSelection(m_DB.GetCurrencyPosition(strBoxText[2]));
            mSpinner[3].setSelection(m_DB.GetCurrencyPosition(strBoxText[3]));
            mSpinner[4].setSelection(m_DB.GetCurrencyPosition(strBoxText[4]));
            mSpinner[5].setSelection(m_DB.GetCurrencyPosition(strBoxText[5]));
            mSpinner[6].setSelection(m_DB.GetCurrencyPosition(strBoxText[6]));
            mSpinner[7].setSelection(m_DB.GetCurrencyPosition(strBoxText[7]));
        } catch (Exception ex) {
            Logger.e("Multi8ConverterFragment", "ACC", ex);
        }
    }

    private void onModifyFavoriteClicked(DialogInterface dialog, int item) {
        modifyFavoriteList();
    }

    private void onClearFavoritesClicked(DialogInterface dialog, int item) {
        clearAllFavoriteList("3");
    }

    private void onBaseNumberPositiveClicked(FontFitEditText balanceInputEditText, View balanceInputView) {
        Logger.d("Multi8ConverterFragment","ACC", "BUTTON_POSITIVE : " + dialogInputBaseNumber
                .isShowing());
        String strBaseNumber = Objects.requireNonNull(balanceInputEditText.getText()).toString();
        // An empty entry is treated as 0, so DisplayText never receives an empty string.
        if (strBaseNumber.isEmpty()) {
            strBaseNumber = "0";
        }
        // The first text view is updated before DisplayText runs.
        mTextView[0].setText(strBaseNumber);
        DisplayText(strBaseNumber);

        if (dialogInputBaseNumber.isShowing()) {
            Logger.d("Multi8ConverterFragment","ACC", "BUTTON_POSITIVE 1 : " +
                    dialogInputBaseNumber.isShowing());
            dialogInputBaseNumber.dismiss();
        } else {
            Logger.d("Multi8ConverterFragment","ACC", "BUTTON_POSITIVE 2 : " + dialogInputBaseNumber.isShowing());
        }
        try {
            dialogInputBaseNumber.dismiss();
        } catch (Exception e) {
            Logger.e("Multi8ConverterFragment", "ACC", e);
        }
    }

    private void onBaseNumberNegativeClicked(View balanceInputView) {
        Logger.d("Multi8ConverterFragment","ACC", "BUTTON_NEGATIVE : " + dialogInputBaseNumber
                .isShowing());
        if (dialogInputBaseNumber.isShowing()) {
            Logger.d("Multi8ConverterFragment","ACC", "BUTTON_NEGATIVE 1 : " +
                    dialogInputBaseNumber.isShowing());
            dialogInputBaseNumber.dismiss();
        } else {
            Logger.d("Multi8ConverterFragment","ACC", "BUTTON_NEGATIVE 2 : " + dialogInputBaseNumber.isShowing());
        }
        try {
            dialogInputBaseNumber.dismiss();
        } catch (Exception e) {
            Logger.e("Multi8ConverterFragment", "ACC", e);
        }
    }

    private boolean onBaseNumberEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Done on the keyboard goes through the positive button, so both paths share one
            // handler. Returning true consumes the action.
            dialogInputBaseNumber.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            return true;
        }
        return false;
    }

    // 다중삭제처리를 활용
    private void onFavoriteItemChecked(final String[] strFavoriteItems, final ArrayList itemSelected, DialogInterface dialog, int item, boolean isChecked) {
        Toast.makeText(requireActivity(), strFavoriteItems[item], Toast.LENGTH_SHORT).show();
        Logger.d("Multi8ConverterFragment","ACC", "modifyFavoriteList() - onClick() item, checked : " + item + "," +
                isChecked);
        if (isChecked) {
            // Indices are stored in the order they were checked. Unchecking removes only that
            // index.
            itemSelected.add(item);
        } else if (itemSelected.contains(item)) {
            // Integer.valueOf makes this remove by value. remove(int) would remove the element at
            // that position instead.
            itemSelected.remove(Integer.valueOf(item));
        }
    }

    private void onDeleteFavoritesClicked(ArrayList itemSelected, String[] strFavoriteItems, DialogInterface dialog, int id) {
        for (int i = 0; i < itemSelected.size(); i++) {
            // Names come from the array captured when the dialog opened. Deleting an earlier
            // favorite does not shift the later indices.
            String strFavoriteListName = strFavoriteItems[(int) itemSelected.get(i)];
            deleteFavoriteList(strFavoriteListName);
        }
        // The list dialog is rebuilt after all deletions, so it shows the remaining favorites.
        modifyFavoriteList();
    }

    private void onModifyFavoriteBackClicked(DialogInterface dialog, int item) {
        Logger.d("Multi8ConverterFragment","ACC", "modifyFavoriteList() - setPositiveButton() item : " + item);
        goToFavoriteList();
    }

    /**
     * 알림 권한 결과를 처리합니다.
     *
     * @param isGranted 알림 권한이 부여되었는지 여부
     */
    private void onNotificationPermissionResult(Boolean isGranted) {
        if (isGranted) {
            // 알림 권한이 허용되었습니다.
            return;
        }
        
        // 알림 권한이 거부되었습니다.
        Toast.makeText(requireContext(), getString(AppResources.string.text_permission_denied), Toast.LENGTH_SHORT).show();
        
        // 약 7일 동안 다시 요청하지 않도록 설정합니다
        SharedPreferences.Editor editor = prefsDefault.edit();
        // 7일(ms 단위)
        long reaskDelay = 7L * 24 * 60 * 60 * 1000;
        // Stores the earliest time to ask again, not the time of the denial.
        editor.putLong("PREFERENCE_NOTIFICATION_PERMISSION_CHECK_DATE", System.currentTimeMillis() + reaskDelay);
        editor.apply();
    }

    private void setupBannerAd() {
        // The manager is created once and reused on later calls.
        if (bannerAdManager == null) {
            bannerAdManager = new AdmobBannerManager(this, adContainerView, "YOUR_ADMOB_BANNER_AD_UNIT_ID");
        }
        if (!bannerAdManager.isAdFreePurchased()) {
            adWholeLayout.setVisibility(View.VISIBLE);
            adContainerView.setVisibility(View.VISIBLE);
            bannerAdManager.showBannerIfAllowed();
            
            // UMP SDK 상태 확인 로그
            try {
                Logger.d("Multi8ConverterFragment", "ACC",
                        "UMP SDK:isGDPR() -> " + googleMobileAdsConsentManager.isGDPR(requireContext()));
                Logger.d("Multi8ConverterFragment", "ACC",
                        "UMP SDK:canRequestAds() -> " + googleMobileAdsConsentManager.canRequestAds());
                Logger.d("Multi8ConverterFragment", "ACC",
                        "UMP SDK:isPrivacyOptionsRequired() -> " + googleMobileAdsConsentManager.isPrivacyOptionsRequired());
            } catch (Exception e) {
                Logger.e("Multi8ConverterFragment", "ACC", "UMP Consent 정보 확인 중 오류", e);
            }
        } else {
            adWholeLayout.setVisibility(View.GONE);
            adContainerView.setVisibility(View.GONE);
            Logger.d("Multi8ConverterFragment","ACC","IN-APP-BILLING: 광고 제거 인앱 결제 상태 - 광고 숨김 처리");
        }
    }

    // Preference: 소수점 자리수: Popup 선택 후 처리
    private void onDigitsSelected(DialogInterface dialog, int item) {
        // item indexes the value array directly. The dialog's labels must be listed in the same
        // order as preference_digits_value.
        final CharSequence[] strDigitValue = getResources().getStringArray(AppResources.array.preference_digits_value);
        preferenceDigits = (String) strDigitValue[item];
        
        SharedPreferences.Editor prefsEditor = prefsDefault.edit();
        prefsEditor.putString("PREFERENCE_DIGITS", preferenceDigits);
        // apply updates the in-memory preferences at once, so refreshScreen reads the new value
        // even before the disk write ends.
        prefsEditor.apply();
        
        dialog.dismiss();
        ((MainActivity) requireActivity()).refreshScreen();
    }

    // Preference: 테마 설정 Popup 선택 후 처리
    private void onThemeSelected(DialogInterface dialog, int item) {
        // item must line up with the order of calculator_theme_value.
        final CharSequence[] strThemeValue = getResources().getStringArray(AppResources.array.calculator_theme_value);
        preferenceBackgroundTheme = (String) strThemeValue[item];
        
        SharedPreferences.Editor prefsEditor = prefsDefault.edit();
        prefsEditor.putString("PREFERENCE_BACKGROUND_THEME", preferenceBackgroundTheme);
        prefsEditor.apply();
        
        dialog.dismiss();
        ((MainActivity) requireActivity()).refreshScreen();
    }

    // 검색 팝업에서 선택한 통화를 적용할 Spinner 인덱스
    char mCh;

    private void onCountryItemClicked(ArrayList arryCurrencyCountriesValue,
                      AdapterView<?> adapterView,
                      View v, int arg2, long arg3) {
        try {
            // The dialog is closed before the lookup. A failed lookup then leaves the spinner
            // unchanged, with the error logged.
            if (myalertDialog != null) myalertDialog.dismiss();
            // arg2 indexes arryCurrencyCountriesValue.
            CustomAlertAdapter.CountryItem countryItem = (CustomAlertAdapter.CountryItem) arryCurrencyCountriesValue.get(arg2);
            Logger.d("Multi8ConverterFragment", "ACC",
                    "onItemClick() " + arg2 + "|" + countryItem.code + " - " + countryItem.name);
            String strCurrencyCode = countryItem.code;
            Logger.d("Multi8ConverterFragment","ACC","onItemClick() strCurrencyCode : " + strCurrencyCode);
            int value = m_DB.GetCurrencyPosition(strCurrencyCode);
            mSpinner[mCh].setSelection(value);
        } catch (Exception e) {
            Logger.e("Multi8ConverterFragment", "ACC", e);
        }
    }

    private void onVoiceSearchClicked(View v) {
        Logger.d("Multi8ConverterFragment", "ACC", "VoiceRecognition.setOnClickListener()");
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "en-US");
            // At most 15 recognition results are requested.
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 15);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(AppResources.string.text_search_voice));
            startActivityResult.launch(intent);
        } catch (Exception e) {
            Logger.e("Multi8ConverterFragment", "ACC", e);
        }
    }

    private void onSearchButtonClicked(ArrayList tempArryCurrencyCountriesValue,
                       ArrayList arryCurrencyCountriesValue,
                       CustomAlertAdapter customalertAdapter,
                       View v) {
        Logger.d("Multi8ConverterFragment","ACC","buttonSearch.setOnClickListener()");
        try {
            String query = voiceSupportedEditText.getText().toString().trim(); // 검색어
            // The filtered list is emptied first, so repeated searches never pile up results.
            tempArryCurrencyCountriesValue.clear();
            for (Object obj : arryCurrencyCountriesValue) {
                CustomAlertAdapter.CountryItem item = (CustomAlertAdapter.CountryItem) obj;
                String joined = item.code + " - " + item.name;
                // An empty query matches every item, since every string contains "". Matching
                // covers both the code and the name.
                if (joined.toLowerCase().contains(query.toLowerCase())) { // 부분 일치, 대소문자 무시
                    tempArryCurrencyCountriesValue.add(item);
                }
            }
            // The highlight keyword is the trimmed query, the same text used for matching.
            customalertAdapter.setHighlightKeyword(query);

            // 검색 처리 후 키보드 내림
            InputMethodManager imm = (InputMethodManager)
                    requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard only after filtering, so the results appear at once.
            if (imm != null) imm.hideSoftInputFromWindow(voiceSupportedEditText.getWindowToken(), 0);
        } catch (Exception e) {
            Logger.e("Multi8ConverterFragment", "ACC", e);
        }
    }

    EditText voiceSupportedEditText;

    private void onSearchClearClicked(View v) {
        Logger.d("Multi8ConverterFragment","ACC","SearchClear.setOnClickListener()");
        try {
            // 검색 초기화
            voiceSupportedEditText.setText("");
        } catch (Exception e) {
            Logger.e("Multi8ConverterFragment", "ACC", e);
        }
    }
}
