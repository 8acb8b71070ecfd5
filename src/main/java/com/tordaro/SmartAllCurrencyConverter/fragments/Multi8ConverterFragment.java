package com.tordaro.SmartAllCurrencyConverter.fragments;

import E0.a_2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.tordaro.SmartAllCurrencyConverter.MainActivity;
import com.tordaro.SmartAllCurrencyConverter.AppResources;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyConverterDB;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyRateParser;
import com.tordaro.SmartAllCurrencyConverter.classes.CustomImageView;
import com.tordaro.SmartAllCurrencyConverter.utils.AdmobBannerManager;
import com.tordaro.SmartAllCurrencyConverter.utils.CommonUtils;
import com.tordaro.SmartAllCurrencyConverter.utils.CustomProgressDialog;
import com.tordaro.SmartAllCurrencyConverter.utils.DelayedProgressHelper;
import com.tordaro.SmartAllCurrencyConverter.utils.FontFitTextView;
import com.tordaro.SmartAllCurrencyConverter.utils.GoogleMobileAdsConsentManager;
import com.tordaro.SmartAllCurrencyConverter.utils.Logger;
import com.tordaro.SmartAllCurrencyConverter.utils.TordaRoNotificationManager;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Stack;

import t0.b_2;

/**
 * Fragment that converts one amount across eight currency slots, A to H. Slot A shows the text
 * that DisplayText is given, and B to H are refreshed after it; the widget and notification
 * refresh is limited to once every 20 seconds.
 */
public class Multi8ConverterFragment extends Fragment implements View.OnClickListener, SensorEventListener, View.OnTouchListener, AdapterView.OnItemClickListener {

    /**
     * Slot indices 0 to 7 into the eight-element arrays below. They are chars so they can index
     * arrays and be passed wherever a slot number is expected.
     */
    private static final char ITEM_A = 0x00;
    private static final char ITEM_B = 0x01;
    private static final char ITEM_C = 0x02;
    private static final char ITEM_D = 0x03;
    private static final char ITEM_E = 0x04;
    private static final char ITEM_F = 0x05;
    private static final char ITEM_G = 0x06;
    private static final char ITEM_H = 0x07;

    private static final String LOG_TAG1 = "Multi8ConverterFragment";
    private static final String LOG_TAG2 = "ACC";

    private static final int GUI_UPDATE_LISTVIEW     = 256;

    private static final int MENU_WIDGET_ADD         = 11021;
    private static final int MENU_NEXT_FRAGMENT      = 11022;
    private static final int MENU_CURRENCY_SUPPORT_INFO = 1121;
    private static final int MENU_REMOVE_ADS         = 11002;
    private static final int MENU_FAVORITE_LIST      = 9;
    private static final int MENU_ADD_TO_FAVORITE    = 8;

    private static final int MENU_CALC_THEMA        = 11;
    private static final int MENU_DIGITS            = 10004;
    private static final int MENU_VIBRATE           = 10002;
    private static final int MENU_SOUND             = 10003;
    private static final int MENU_SET_SHAKE_CLEAR   = 1009;
    private static final int MENU_SET_VIEW_LANGUAGE_LOCALE = 1003;

    private static final int MENU_RECOMMEND = 1008;
    private static final int MENU_EXCHAGE_RATE_STATUS = 10011;

    @SuppressLint("StaticFieldLeak")
    private static CurrencyConverterDB m_DB;

    boolean preferenceVibrate;
    boolean preferenceShake;
    /**
     * These arrays are static, so every instance of this fragment shares the same views and
     * selected codes. The last instance to fill them owns them.
     */
    private static final FontFitTextView[] mTextView = { null, null, null, null, null, null, null, null};
    private final Spinner[] mSpinner = { null, null, null, null, null, null, null, null};
    private final static CustomImageView[] mImageView = { null, null, null, null, null, null, null, null};
    private final static CustomImageView[] mImageViewSearch = { null, null, null, null, null, null, null, null};
    /**
     * Each slot holds a single space until a spinner selection writes a currency code into it.
     */
    private static final String[] mSelectedCurrency = { " ", " ", " ", " ", " ", " ", " ", " "};

    private String[] TitleName;

    public String[] arrName01;
    public String[] arrName02;

    private SharedPreferences prefsDefault;

    private CurrencyRateParser cc_parser_ECB;
    private LinearLayout adWholeLayout;
    private FrameLayout adContainerView;
    private AdmobBannerManager bannerAdManager;
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

    private Sensor accelerormeterSensor;
    private SensorManager sensorManager;
    private long lastTime;
    private float lastX;
    private float lastY;
    private float lastZ;

    private ArrayList<String> array_sort;
    private ActivityResultLauncher<String> notificationPermissionLauncher;

    Button bBackspace;
    Button bClear;
    Button bInput;
    Button bSend;
    b_2 backgroundTaskUpdateCurrency;
    LinearLayout calc_monitor;
    String countryCode;
    AlertDialog dialogInputBaseNumber;
    ImageView imgShake;
    ImageView imgSound;
    ImageView imgVibration;
    LinearLayout linearLayoutPopupHistory;
    LinearLayout linearSearchCurrencyA;
    LinearLayout linearSearchCurrencyB;
    LinearLayout linearSearchCurrencyC;
    LinearLayout linearSearchCurrencyD;
    LinearLayout linearSearchCurrencyE;
    LinearLayout linearSearchCurrencyF;
    LinearLayout linearSearchCurrencyG;
    LinearLayout linearSearchCurrencyH;
    char mCh;
    String mDecimalSeperator;
    String mDecimalSeperatorFix;
    String mDecimalSeperatorTemp;
    String mGroupSeperator;
    String mGroupSeperatorFix;
    int mGroupingSize;
    Stack<String> mInputStack;
    Stack<String> mOperationStack;
    int mSoundId;
    SoundPool mSoundPool;
    LinearLayout main_layout;
    TextView txtCalcInfo;
    TextView txtCountry;
    FontFitTextView txtStack;
    Vibrator vibe;

    String preferenceBackgroundTheme;
    String preferenceCurrencyFavorite8ea;
    String preferenceDigits;
    long preferenceLastupdatetime;
    int preferenceShakeClearValue;
    boolean preferenceSound;

    String preferenceCalcGroupingSize;
    String preferenceCalcGroupSymbol;
    String preferenceCalcDecimalSymbol;
    String preferenceCalcRoundingMode;
    boolean preferenceCalcUseCustom;
    boolean preferenceViewLanguageLocale;
    boolean preferenceViewRoundingMode;

    EditText voiceSupportedEditText;

    boolean resetInput = false;
    boolean hasFinalResult = false;
    Context mContext = null;
    String savedInstanceStateValueA = "";
    String error01 = null;
    long mStart01 = 0L;
    long mEnd01 = 0L;
    String choice = "1";
    private AlertDialog myalertDialog = null;

    /**
     * Static entry point that the update callback uses to hand the result back to the fragment
     * instance.
     */
    public static void handleUpdateResult(Multi8ConverterFragment fragment, DelayedProgressHelper helper, Boolean result) {
        fragment.onUpdateCurrencyFinished(helper, result);
    }

    private void BackgroundTaskUpdateCurrency() {
        try {
            mStart01 = System.currentTimeMillis();
            Logger.d(LOG_TAG1, LOG_TAG2, "환율데이터서비스 BackgroundTaskUpdateCurrency() onPreExecute");

            CustomProgressDialog progressDialog = (CustomProgressDialog) CommonUtils.CustomProgressDialog(requireActivity());
            DelayedProgressHelper progressHelper = new DelayedProgressHelper(
                    () -> showUpdateProgress(progressDialog),
                    () -> {
                        // The dialog may never have been shown, so it is dismissed only if it is
                        // on screen. A dismiss error is logged rather than propagated, so the
                        // update result is still handled.
                        if (progressDialog.isShowing()) {
                            try {
                                progressDialog.dismiss();
                            } catch (Exception e) {
                                Logger.e(LOG_TAG1, LOG_TAG2, e);
                            }
                        }
                    },
                    600L
            );

            // The 600 ms passed above is the delay given to the helper before it runs the show
            // action.
            progressHelper.showDelayed();

            // Runs the update off the main thread and delivers the result back on it
            backgroundTaskUpdateCurrency = s0.b_2.c(() -> runCurrencyUpdate())
                    .i(a_2.a())
                    .d(r0.b_2.d())
                    .f(data -> handleUpdateResult(this, progressHelper, data));
        } catch (Exception e) {
            // This also catches requireActivity() throwing IllegalStateException when the fragment
            // is detached. The error is logged, no update starts, and backgroundTaskUpdateCurrency
            // keeps its previous value.
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }

    private void DisplayText(String text) {
        try {
            // Slot A is written first, then B to H in order. An exception in one slot skips every
            // slot after it.
            mTextView[ITEM_A].setText(text);

            updateCurrencyDisplay(ITEM_B);
            updateCurrencyDisplay(ITEM_C);
            updateCurrencyDisplay(ITEM_D);

            updateCurrencyDisplay(ITEM_E);
            updateCurrencyDisplay(ITEM_F);
            updateCurrencyDisplay(ITEM_G);
            updateCurrencyDisplay(ITEM_H);

        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment reaches CREATED.
     */
    final ActivityResultLauncher<Intent> startActivityResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult o) {
                    // A cancelled or failed recognition leaves the field unchanged.
                    if (o.getResultCode() == Activity.RESULT_OK) {
                        try {
                            Intent data = o.getData();
                            if (data == null) {
                                Logger.w(LOG_TAG1, LOG_TAG2, "ActivityResultLauncher intent is null!");
                                return;
                            }
                            final String OKStr = "result";
                            // The "result" extra is only logged; the inserted text comes from
                            // EXTRA_RESULTS.
                            Logger.d(LOG_TAG1, LOG_TAG2, "ActivityResultLauncher " + data.getStringExtra(OKStr));

                            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                            // Only the first, highest-ranked match is used. A null or empty list,
                            // or a null first entry, changes nothing.
                            if (matches == null || matches.isEmpty() || matches.get(0) == null) {
                                Logger.w(LOG_TAG1, LOG_TAG2, "No valid voice input matches returned.");
                                return;
                            }

                            // 현재 커서 위치 가져오기
                            int cursorPosition = voiceSupportedEditText.getSelectionStart();

                            // getSelectionStart() returns -1 when the field has no cursor. The
                            // substring calls below then throw, and the insert is skipped through
                            // the catch.
                            Logger.d(LOG_TAG1, LOG_TAG2, "onActivityResult() cursorPosition :" + cursorPosition);

                            // 현재 텍스트 가져오기
                            String currentText = voiceSupportedEditText.getText().toString();
                            int textLength = currentText.length();
                            Logger.d(LOG_TAG1, LOG_TAG2, "onActivityResult() text length :" + textLength);

                            // 커서 위치를 기준으로 문자열 분리
                            String str1 = currentText.substring(0, cursorPosition); // 앞쪽 부분
                            // For example, text "1234" with the cursor at 3 splits into "123" and
                            // "4". A voice input of "56" then gives "123564".
                            String str2 = currentText.substring(cursorPosition, textLength); // 뒷쪽 부분
                            Logger.d(LOG_TAG1, LOG_TAG2, "onActivityResult() str1 : " + str1 + " - str2 : " + str2);

                            // 음성 인식 결과 가져오기
                            String voiceInput = matches.get(0);
                            Logger.d(LOG_TAG1, LOG_TAG2, "onActivityResult() voiceInput :" + voiceInput);
                            // 음성 인식 결과 길이 가져오기
                            int nodeLegth = voiceInput.length();
                            Logger.d(LOG_TAG1, LOG_TAG2, "onActivityResult() voiceInput length :" + nodeLegth);
                            int newCursorPosition = cursorPosition + nodeLegth;
                            Logger.d(LOG_TAG1, LOG_TAG2, "onActivityResult() newCursorPosition :" + newCursorPosition);
                            // 음성 인식 결과를 커서 위치에 삽입
                            String newText = str1 + voiceInput + str2;
                            // UI 업데이트
                            voiceSupportedEditText.setText(newText);
                        } catch (Exception e) {
                            Logger.e(LOG_TAG1, LOG_TAG2, e);
                        }
                    } else {
                        return;
                    }
                }
            });

    /**
     * Bound to the main looper, so the UI updates below run on the main thread whichever thread
     * posts the message.
     */
    private final Handler objHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == GUI_UPDATE_LISTVIEW) {
                try {
                    Logger.d(LOG_TAG1, LOG_TAG2, "환율데이터서비스 Broadcast_Receiver Handler objHandler ----- refresh listview -----");
                    // The subtitle and the stored PREFERENCE_LASTUPDATETIME both come from the
                    // preferenceLastupdatetime field, so the two always agree.
                    String updatedTime = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT)
                            .format(new Date(preferenceLastupdatetime));
                    ((MainActivity) requireActivity()).setActionBarSubTitle(getString(AppResources.string.text_updated) + " " + updatedTime);

                    SharedPreferences.Editor editor = getPrefsDefault(Multi8ConverterFragment.this).edit();
                    editor.putLong("PREFERENCE_LASTUPDATETIME", preferenceLastupdatetime);
                    editor.apply();

                    // Each step has its own try, so a display refresh failure still lets the
                    // widget and notification refresh run.
                    try {
                        callUpdateCurrencyDisplay(Multi8ConverterFragment.this, ITEM_B);
                    } catch (Exception e) {
                        Logger.e(LOG_TAG1, LOG_TAG2, e);
                    }

                    try {
                        long lastUpdateTime = getPrefsDefault(Multi8ConverterFragment.this).getLong("PREFERENCE_WIDGET_UPDATE_CHECK_DATE", 0);
                        // Throttle shared with the spinner listener through the same preference
                        // key. With the default of 0, the first call always refreshes. The
                        // timestamp is written only after every refresh call returns, so a failure
                        // makes the next message retry.
                        if (System.currentTimeMillis() > (lastUpdateTime + 20 * 1000L)) {//20초
                            CommonUtils.updateWidget14(requireActivity());
                            CommonUtils.updateWidget15(requireActivity());
                            CommonUtils.updateWidget16(requireActivity());
                            CommonUtils.updateWidget17(requireActivity());

                            boolean showExchangeRateStatus = getPrefsDefault(Multi8ConverterFragment.this).getBoolean("PREFERENCE_SHOW_EXCHANGE_RATE_STATUS", true);
                            TordaRoNotificationManager.sendNotificationForACCPreview(requireActivity(), showExchangeRateStatus);

                            SharedPreferences.Editor editor2 = getPrefsDefault(Multi8ConverterFragment.this).edit();
                            editor2.putLong("PREFERENCE_WIDGET_UPDATE_CHECK_DATE", System.currentTimeMillis());
                            editor2.apply();
                        }
                    } catch (Exception e) {
                        Logger.e(LOG_TAG1, LOG_TAG2, e);
                    }
                } catch (Exception e) {
                    Logger.e(LOG_TAG1, LOG_TAG2, e);
                }
            }
            // Called for every message, including those whose what is not GUI_UPDATE_LISTVIEW.
            super.handleMessage(msg);
        }
    };

    private final AdapterView.OnItemSelectedListener SelectedListener_Currency = new AdapterView.OnItemSelectedListener() {
        // Keeps the last matched spinner index between calls
        int nSelected = ITEM_A;

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            if (parent.getId() == AppResources.id.SpinnerCurrencyA) {
                nSelected = ITEM_A;
            } else if (parent.getId() == AppResources.id.SpinnerCurrencyB) {
                nSelected = ITEM_B;
            } else if (parent.getId() == AppResources.id.SpinnerCurrencyC) {
                nSelected = ITEM_C;
            } else if (parent.getId() == AppResources.id.SpinnerCurrencyD) {
                nSelected = ITEM_D;
            } else if (parent.getId() == AppResources.id.SpinnerCurrencyE) {
                nSelected = ITEM_E;
            } else if (parent.getId() == AppResources.id.SpinnerCurrencyF) {
                nSelected = ITEM_F;
            } else if (parent.getId() == AppResources.id.SpinnerCurrencyG) {
                nSelected = ITEM_G;
            } else if (parent.getId() == AppResources.id.SpinnerCurrencyH) {
                nSelected = ITEM_H;
            }
            Logger.d(LOG_TAG1, LOG_TAG2, "bitna SelectedListener_Currency Current selected item for currency [" + nSelected + "] is " + CurrencyConverterDB.currency_name[pos]);
            // pos indexes currency_name and currency_code in parallel, so the spinner adapter must
            // list currencies in that same order.
            getSelectedCurrency()[nSelected] = CurrencyConverterDB.currency_code[pos];

            // Any selection, including one on spinner A, refreshes all of B to H. These calls have
            // no try, so an exception here skips the widget step below.
            callUpdateCurrencyDisplay(Multi8ConverterFragment.this, ITEM_B);
            callUpdateCurrencyDisplay(Multi8ConverterFragment.this, ITEM_C);
            callUpdateCurrencyDisplay(Multi8ConverterFragment.this, ITEM_D);

            callUpdateCurrencyDisplay(Multi8ConverterFragment.this, ITEM_E);
            callUpdateCurrencyDisplay(Multi8ConverterFragment.this, ITEM_F);
            callUpdateCurrencyDisplay(Multi8ConverterFragment.this, ITEM_G);
            callUpdateCurrencyDisplay(Multi8ConverterFragment.this, ITEM_H);

            try {
                long lastUpdateTime = getPrefsDefault(Multi8ConverterFragment.this).getLong("PREFERENCE_WIDGET_UPDATE_CHECK_DATE", 0);
                // Same 20-second window and key as the handler, so a refresh from either place
                // suppresses the other for 20 seconds.
                if (System.currentTimeMillis() > (lastUpdateTime + 20 * 1000L)) {//20초
                    CommonUtils.updateWidget14(requireActivity());
                    CommonUtils.updateWidget15(requireActivity());
                    CommonUtils.updateWidget16(requireActivity());
                    CommonUtils.updateWidget17(requireActivity());

                    boolean showExchangeRateStatus = getPrefsDefault(Multi8ConverterFragment.this).getBoolean("PREFERENCE_SHOW_EXCHANGE_RATE_STATUS", true);
                    TordaRoNotificationManager.sendNotificationForACCPreview(requireActivity(), showExchangeRateStatus);

                    SharedPreferences.Editor editor = getPrefsDefault(Multi8ConverterFragment.this).edit();
                    editor.putLong("PREFERENCE_WIDGET_UPDATE_CHECK_DATE", System.currentTimeMillis());
                    editor.apply();
                }
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // Do nothing
        }
    };
}
