package com.tordaro.SmartAllCurrencyConverter.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import com.tordaro.SmartAllCurrencyConverter.AppResources;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyConverterDB;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyRateParser;
import com.tordaro.SmartAllCurrencyConverter.classes.CustomImageView;
import com.tordaro.SmartAllCurrencyConverter.utils.FontFitTextView;
import com.tordaro.SmartAllCurrencyConverter.utils.Logger;
import java.util.Stack;

/**
 * Shows eight currency slots, each with a spinner, an amount text, a flag image and a search
 * image, plus a keypad. Touch, click, item-click and sensor events are handled by this fragment.
 */
public class Multi8ConverterFragment extends Fragment
        implements View.OnClickListener,
        SensorEventListener, View.OnTouchListener, AdapterView.OnItemClickListener {

    /**
     * m_DB and the view arrays are static, so every instance shares them and the latest
     * onViewCreated replaces the views in all eight slots. The suppression covers the static
     * database handle, which is built from the activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static CurrencyConverterDB m_DB;

    // 8개의 통화 영역
    private static final FontFitTextView[] mTextView = {null, null, null, null, null, null, null, null};
    /**
     * Index i of every eight-slot array matches the id suffix and preference key letter A+i, so 0
     * is A and 7 is H.
     */
    private static final CustomImageView[] mImageView = {null, null, null, null, null, null, null, null};
    private static final CustomImageView[] mImageViewSearch = {null, null, null, null, null, null, null, null};
    // 8개의 선택된 통화
    private static final String[] mSelectedCurrency = {" ", " ", " ", " ", " ", " ", " ", " "};

    public String[] arrName01, arrName02;
    private String[] TitleName;

    // 키패드
    Button bBackspace, bClear, bInput, bSend;
    LinearLayout main_layout;
    FontFitTextView txtStack;
    // 국가정보
    TextView txtCountry;

    LinearLayout calc_monitor;

    // 편집된 계산식
    TextView txtCalcInfo;
    Stack<String> mInputStack;

    Stack<String> mOperationStack;

    // 최신 환율날짜/시각
    long preferenceLastupdatetime;

    private CurrencyRateParser cc_parser_ECB;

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

    int mSoundId;
    SoundPool mSoundPool;

    String preferenceBackgroundTheme;
    String preferenceDigits;
    boolean preferenceShake;
    int preferenceShakeClearValue;
    boolean preferenceSound;
    boolean preferenceVibrate;
    private SharedPreferences prefsDefault;

    private final Spinner[] mSpinner = {null, null, null, null, null, null, null, null};
    /**
     * Stays empty when there is no saved bundle, and becomes "0" when a restored bundle lacks the
     * key.
     */
    String savedInstanceStateValueA = "";

    // Declare the adContainerView and adWholeLayout.
    private FrameLayout adContainerView;
    private LinearLayout adWholeLayout;

    Vibrator vibe;
    private SensorManager sensorManager;
    private Sensor accelerormeterSensor;

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {

        Logger.d("Multi8ConverterFragment", "ACC", "onViewCreated()");

        super.onViewCreated(view, savedInstanceState);

        // If savedBundle is not null, then it is the case to restore the app to the previous state
        if (savedInstanceState != null) {

            // Restore value from savedInstanceState.
            savedInstanceStateValueA =
                    savedInstanceState.getString("SAVED_INSTANCE_STATEVALUE_A", "0");
            Logger.d("Multi8ConverterFragment", "ACC",
                    "savedBundle onViewCreated() savedInstanceStateValueA : " + savedInstanceStateValueA);
        }

        setupMenu();

        getPreferences();

        // Any exception in this block is only logged and the remaining steps are skipped. Fields
        // assigned later keep their previous or default values.
        try {

            // New stacks are made each time the view is created, so pending input and operators
            // from an earlier view are dropped.
            mInputStack = new Stack<>();
            mOperationStack = new Stack<>();

            txtCountry = (TextView) requireView().findViewById(AppResources.id.txtCountry);

            // 편집된 계산식
            txtCalcInfo = (TextView) requireView().findViewById(AppResources.id.txtCalcInfo);
            // Cleared so the edited expression always starts empty on a new view.
            txtCalcInfo.setText("");

            // imageView initialization
            imgVibration = (ImageView) requireView().findViewById(AppResources.id.imgVibration);
            imgSound = (ImageView) requireView().findViewById(AppResources.id.imgSound);
            imgShake = (ImageView) requireView().findViewById(AppResources.id.imgShake);
            // TextView initialization
            txtStack = (FontFitTextView) requireView().findViewById(AppResources.id.txtStack);
            linearLayoutPopupHistory = (LinearLayout) requireView().findViewById(AppResources.id.linearLayoutPopupHistory);
            linearLayoutPopupHistory.setOnClickListener(this);

            prefsDefault = PreferenceManager.getDefaultSharedPreferences(requireActivity());

            // (sqlite3) 데이터베이스 핸들러를 초기화
            m_DB = new CurrencyConverterDB(requireActivity());

            vibe =
                    (Vibrator) requireActivity().getSystemService(Context.VIBRATOR_SERVICE);

            sensorManager =
                    (SensorManager) requireActivity().getSystemService(Context.SENSOR_SERVICE);
            // getDefaultSensor returns null on devices without an accelerometer, so this field may
            // be null.
            accelerormeterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

            main_layout = (LinearLayout) requireView().findViewById(AppResources.id.main_layout);
            calc_monitor = (LinearLayout) requireView().findViewById(AppResources.id.calc_monitor);

            linearSearchCurrencyA = (LinearLayout) requireView().findViewById(AppResources.id.linearSearchCurrencyA);
            linearSearchCurrencyB = (LinearLayout) requireView().findViewById(AppResources.id.linearSearchCurrencyB);
            linearSearchCurrencyC = (LinearLayout) requireView().findViewById(AppResources.id.linearSearchCurrencyC);
            linearSearchCurrencyD = (LinearLayout) requireView().findViewById(AppResources.id.linearSearchCurrencyD);
            linearSearchCurrencyE = (LinearLayout) requireView().findViewById(AppResources.id.linearSearchCurrencyE);
            linearSearchCurrencyF = (LinearLayout) requireView().findViewById(AppResources.id.linearSearchCurrencyF);
            linearSearchCurrencyG = (LinearLayout) requireView().findViewById(AppResources.id.linearSearchCurrencyG);
            linearSearchCurrencyH = (LinearLayout) requireView().findViewById(AppResources.id.linearSearchCurrencyH);

            linearSearchCurrencyA.setOnClickListener(this);
            linearSearchCurrencyB.setOnClickListener(this);
            linearSearchCurrencyC.setOnClickListener(this);
            linearSearchCurrencyD.setOnClickListener(this);
            linearSearchCurrencyE.setOnClickListener(this);
            linearSearchCurrencyF.setOnClickListener(this);
            linearSearchCurrencyG.setOnClickListener(this);
            linearSearchCurrencyH.setOnClickListener(this);

            // 통화Spinner
            mSpinner[0] = (Spinner) requireView().findViewById(AppResources.id.SpinnerCurrencyA);
            // The order SpinnerCurrencyA to H must match the index order used by the other slot
            // arrays.
            mSpinner[1] = (Spinner) requireView().findViewById(AppResources.id.SpinnerCurrencyB);
            mSpinner[2] = (Spinner) requireView().findViewById(AppResources.id.SpinnerCurrencyC);
            mSpinner[3] = (Spinner) requireView().findViewById(AppResources.id.SpinnerCurrencyD);
            mSpinner[4] = (Spinner) requireView().findViewById(AppResources.id.SpinnerCurrencyE);
            mSpinner[5] = (Spinner) requireView().findViewById(AppResources.id.SpinnerCurrencyF);
            mSpinner[6] = (Spinner) requireView().findViewById(AppResources.id.SpinnerCurrencyG);
            mSpinner[7] = (Spinner) requireView().findViewById(AppResources.id.SpinnerCurrencyH);

            // 금액FontFitTextView
            mTextView[0] =
                    (FontFitTextView) requireView().findViewById(AppResources.id.EditTextCurrencyA);
            mTextView[1] =
                    (FontFitTextView) requireView().findViewById(AppResources.id.EditTextCurrencyB);
            mTextView[2] =
                    (FontFitTextView) requireView().findViewById(AppResources.id.EditTextCurrencyC);
            mTextView[3] =
                    (FontFitTextView) requireView().findViewById(AppResources.id.EditTextCurrencyD);
            mTextView[4] =
                    (FontFitTextView) requireView().findViewById(AppResources.id.EditTextCurrencyE);
            mTextView[5] =
                    (FontFitTextView) requireView().findViewById(AppResources.id.EditTextCurrencyF);
            mTextView[6] =
                    (FontFitTextView) requireView().findViewById(AppResources.id.EditTextCurrencyG);
            mTextView[7] =
                    (FontFitTextView) requireView().findViewById(AppResources.id.EditTextCurrencyH);

            // 국기CustomImageView
            mImageView[0] =
                    (CustomImageView) requireView().findViewById(AppResources.id.SignalCurrencyA);
            mImageView[1] =
                    (CustomImageView) requireView().findViewById(AppResources.id.SignalCurrencyB);
            mImageView[2] =
                    (CustomImageView) requireView().findViewById(AppResources.id.SignalCurrencyC);
            mImageView[3] =
                    (CustomImageView) requireView().findViewById(AppResources.id.SignalCurrencyD);
            mImageView[4] =
                    (CustomImageView) requireView().findViewById(AppResources.id.SignalCurrencyE);
            mImageView[5] =
                    (CustomImageView) requireView().findViewById(AppResources.id.SignalCurrencyF);
            mImageView[6] =
                    (CustomImageView) requireView().findViewById(AppResources.id.SignalCurrencyG);
            mImageView[7] =
                    (CustomImageView) requireView().findViewById(AppResources.id.SignalCurrencyH);

            // 통화검색CustomImageView
            mImageViewSearch[0] =
                    (CustomImageView) requireView().findViewById(AppResources.id.SearchCurrencyA);
            mImageViewSearch[1] =
                    (CustomImageView) requireView().findViewById(AppResources.id.SearchCurrencyB);
            mImageViewSearch[2] =
                    (CustomImageView) requireView().findViewById(AppResources.id.SearchCurrencyC);
            mImageViewSearch[3] =
                    (CustomImageView) requireView().findViewById(AppResources.id.SearchCurrencyD);
            mImageViewSearch[4] =
                    (CustomImageView) requireView().findViewById(AppResources.id.SearchCurrencyE);
            mImageViewSearch[5] =
                    (CustomImageView) requireView().findViewById(AppResources.id.SearchCurrencyF);
            mImageViewSearch[6] =
                    (CustomImageView) requireView().findViewById(AppResources.id.SearchCurrencyG);
            mImageViewSearch[7] =
                    (CustomImageView) requireView().findViewById(AppResources.id.SearchCurrencyH);

            // 첫째 변환컬럼 "0"으로 초기화
            mTextView[0].setText("0");

            bBackspace = (Button) requireView().findViewById(AppResources.id.bBackspace);
            bClear = (Button) requireView().findViewById(AppResources.id.bClear);
            bInput = (Button) requireView().findViewById(AppResources.id.bInput);
            bSend = (Button) requireView().findViewById(AppResources.id.bSend);

            bBackspace.setOnClickListener(this);
            bClear.setOnClickListener(this);
            bInput.setOnClickListener(this);
            bSend.setOnClickListener(this);

            // 통화검색
            mImageViewSearch[0].setOnClickListener(this);
            mImageViewSearch[1].setOnClickListener(this);
            mImageViewSearch[2].setOnClickListener(this);
            mImageViewSearch[3].setOnClickListener(this);
            mImageViewSearch[4].setOnClickListener(this);
            mImageViewSearch[5].setOnClickListener(this);
            mImageViewSearch[6].setOnClickListener(this);
            mImageViewSearch[7].setOnClickListener(this);

            preferenceSound =
                    prefsDefault.getBoolean("PREFERENCE_SOUND", false);
            preferenceVibrate =
                    prefsDefault.getBoolean("PREFERENCE_VIBRATE", true);
            preferenceBackgroundTheme =
                    prefsDefault.getString("PREFERENCE_BACKGROUND_THEME", "A");
            preferenceShake = prefsDefault.getBoolean("PREFERENCE_SHAKE", true);
            // A stored value that is not an integer throws NumberFormatException here. The catch
            // then skips the rest of the block, so the sound watcher, the touch listeners and the
            // saved currencies are never set up.
            preferenceShakeClearValue =
                    Integer.parseInt(
                            prefsDefault.getString("PREFERENCE_SHAKECLEAR_VALUE", "1500"));

            preferenceDigits =
                    prefsDefault.getString("PREFERENCE_DIGITS", "5");

            // 금액이 바뀌면 설정에 따라 클릭음을 낸다.
            mTextView[0].addTextChangedListener(
                    new TextWatcher() {
                        // One volume is used for both channels, on SoundPool's 0.0 to 1.0 scale.
                        final float volume = 0.2f;

                        @Override
                        public void onTextChanged(
                                CharSequence s, int start, int before, int count) {

                            if (preferenceSound) {

                                // Plays at 0.2 on the left and right channels with priority 0, no
                                // loop (0) and normal rate (1). mSoundPool is created further
                                // down, and the watcher only fires on text changes made after
                                // that.
                                mSoundPool.play(mSoundId, volume, volume, 0, 0, 1);
                            }
                        }

                        @Override
                        public void beforeTextChanged(
                                CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });

            // 사용자가 눌렀을 때, 반응음을 발생시켜주기 위해서 음원을 준비한다.
            mSoundPool = new SoundPool.Builder().setMaxStreams(10).build();
            // SoundPool.load is asynchronous, so a play before loading finishes makes no sound.
            // mSoundId is valid only for this pool.
            mSoundId = mSoundPool.load(requireContext(), AppResources.raw.click, 1);

            // 8개의 화폐영역에 터치 이벤트를 걸어준다.
            mTextView[0].setOnTouchListener(this);
            mTextView[1].setOnTouchListener(this);
            mTextView[2].setOnTouchListener(this);
            mTextView[3].setOnTouchListener(this);
            mTextView[4].setOnTouchListener(this);
            mTextView[5].setOnTouchListener(this);
            mTextView[6].setOnTouchListener(this);
            mTextView[7].setOnTouchListener(this);

            // 8개의 이미지영역에 터치 이벤트를 걸어준다.
            mImageView[0].setOnTouchListener(this);
            mImageView[1].setOnTouchListener(this);
            mImageView[2].setOnTouchListener(this);
            mImageView[3].setOnTouchListener(this);
            mImageView[4].setOnTouchListener(this);
            mImageView[5].setOnTouchListener(this);
            mImageView[6].setOnTouchListener(this);
            mImageView[7].setOnTouchListener(this);

            // This reads index 132 of currency_code. With fewer than 133 codes it throws into the
            // catch, and the saved currencies below are never loaded.
            Logger.d(
                    "Multi8ConverterFragment", "ACC", "CurrencyConverterDB.currency_code[132]:" + CurrencyConverterDB.currency_code[132]);

            // 마지막으로 선택된 통화를 읽어온다.
            mSelectedCurrency[0] =
                    prefsDefault.getString("PREFERENCE_SEL_CURRENCYA", "USD");
            mSelectedCurrency[1] =
                    prefsDefault.getString("PREFERENCE_SEL_CURRENCYB", "EUR");
            mSelectedCurrency[2] =
                    prefsDefault.getString("PREFERENCE_SEL_CURRENCYC", "NGN");
            mSelectedCurrency[3] =
                    prefsDefault.getString("PREFERENCE_SEL_CURRENCYD", "INR");
            mSelectedCurrency[4] =
                    prefsDefault.getString("PREFERENCE_SEL_CURRENCYE", "KOR");
            mSelectedCurrency[5] =
                    prefsDefault.getString("PREFERENCE_SEL_CURRENCYF", "PHP");
            mSelectedCurrency[6] =
                    prefsDefault.getString("PREFERENCE_SEL_CURRENCYG", "MYR");
            mSelectedCurrency[7] =
                    prefsDefault.getString("PREFERENCE_SEL_CURRENCYH", "BTC");

            Logger.d(
                    "Multi8ConverterFragment", "ACC", (Object) ("mSelectedCurrency[ITEM_A]:" + mSelectedCurrency[0]));
            Logger.d(
                    "Multi8ConverterFragment", "ACC", (Object) ("mSelectedCurrency[ITEM_B]:" + mSelectedCurrency[1]));
            Logger.d(
                    "Multi8ConverterFragment", "ACC", (Object) ("mSelectedCurrency[ITEM_C]:" + mSelectedCurrency[2]));
            Logger.d(
                    "Multi8ConverterFragment", "ACC", (Object) ("mSelectedCurrency[ITEM_D]:" + mSelectedCurrency[3]));
            Logger.d(
                    "Multi8ConverterFragment", "ACC", (Object) ("mSelectedCurrency[ITEM_E]:" + mSelectedCurrency[4]));
            Logger.d(
                    "Multi8ConverterFragment", "ACC", (Object) ("mSelectedCurrency[ITEM_F]:" + mSelectedCurrency[5]));
            Logger.d(
                    "Multi8ConverterFragment", "ACC", (Object) ("mSelectedCurrency[ITEM_G]:" + mSelectedCurrency[6]));
            Logger.d(
                    "Multi8ConverterFragment", "ACC", (Object) ("mSelectedCurrency[ITEM_H]:" + mSelectedCurrency[7]));

        } catch (Exception e) {
            Logger.e("Multi8ConverterFragment", "ACC", e);
        }

        try {

            // This has its own try so it still runs after a failure above. If prefsDefault was
            // never assigned, the NullPointerException is logged and the time keeps its old value,
            // 0 on first creation.
            preferenceLastupdatetime = prefsDefault.getLong("PREFERENCE_LASTUPDATETIME", 0);

        } catch (Exception e) {
            Logger.e("Multi8ConverterFragment", "ACC", e);
        }

        // This runs outside both try blocks, so the code and name lists are built even when view
        // setup failed.
        arrName01 = CurrencyConverterDB.currency_code;
        arrName02 = getResources().getStringArray(AppResources.array.expand_currency_name);
        TitleName = getUnionArray(arrName01, arrName02); // 통화코드와 현재 언어의 통화명을 합치기

        // Load ads during onViewCreated().
        adWholeLayout = (LinearLayout) requireView().findViewById(AppResources.id.adWholeLayout);
        adContainerView = requireView().findViewById(AppResources.id.ad_view_container);

        // 광고 영역이 배치된 뒤에 처리한다.
        adContainerView.post(() -> onAdContainerPosted());
    }

    public void runCurrencyProcess(String strXmlURL) {

        // savaDataToDatabase runs only when StartParser returns true. On false this method writes
        // nothing.
        if (cc_parser_ECB.StartParser(strXmlURL)) {

            Logger.d("Multi8ConverterFragment", "ACC",
                    "환율데이터서비스 runCurrencyProcess() >>>>> xmlUrl : " + strXmlURL);

            savaDataToDatabase();
        }
    }
}
