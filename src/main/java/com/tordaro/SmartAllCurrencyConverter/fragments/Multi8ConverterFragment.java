/*
 * Shows eight currency rows and converts the amount in row A into the seven other selected
 * currencies, using rates from a local rate database that a background download keeps up to date.
 * Amount input from the base-amount dialog, backspace, clear and shake ends in DisplayText, which
 * writes row A and recalculates rows B to H through updateCurrencyDisplay. Currency changes from
 * the spinners, search popups, row swaps and favourites pass through SelectedListener_Currency,
 * which recalculates the same rows. Display text uses locale or custom group and decimal symbols
 * set by computeCustomCalc, and getRealNumber and getGroupingNumber convert between shown text and
 * plain numbers, so computeCustomCalc must run before either is used. A refresh runs
 * updateCurrencyInBackground on an I/O thread, then onCurrencyUpdateFinished stamps the time on
 * the main thread and posts to objHandler, which redraws the rows and updates widgets and the
 * status notification.
 */
package com.tordaro.SmartAllCurrencyConverter.fragments;

import io.reactivex.rxjava3.schedulers.Schedulers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.preference.PreferenceManager;

import com.tordaro.SmartAllCurrencyConverter.MainActivity;
import com.tordaro.SmartAllCurrencyConverter.AppResources;
import com.tordaro.SmartAllCurrencyConverter.R;
import com.tordaro.SmartAllCurrencyConverter.activities.CurrencySupportInfoActivity;
import com.tordaro.SmartAllCurrencyConverter.activities.InAppPurchaseActivity;
import com.tordaro.SmartAllCurrencyConverter.adapters.CustomAlertAdapter;
import com.tordaro.SmartAllCurrencyConverter.adapters.SpinnerListAdapter;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyConverterDB;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyRate;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyRateParser;
import com.tordaro.SmartAllCurrencyConverter.classes.CustomImageView;
import com.tordaro.SmartAllCurrencyConverter.utils.AdmobBannerManager;
import com.tordaro.SmartAllCurrencyConverter.utils.CommonUtils;
import com.tordaro.SmartAllCurrencyConverter.utils.ConnectivityHelper;
import com.tordaro.SmartAllCurrencyConverter.utils.ConverterUtils;
import com.tordaro.SmartAllCurrencyConverter.utils.CustomNumberFormatter;
import com.tordaro.SmartAllCurrencyConverter.utils.CustomProgressDialog;
import com.tordaro.SmartAllCurrencyConverter.utils.DelayedProgressHelper;
import com.tordaro.SmartAllCurrencyConverter.utils.FirebaseAnalyticsManager;
import com.tordaro.SmartAllCurrencyConverter.utils.FontFitEditText;
import com.tordaro.SmartAllCurrencyConverter.utils.FontFitTextView;
import com.tordaro.SmartAllCurrencyConverter.utils.GoogleMobileAdsConsentManager;
import com.tordaro.SmartAllCurrencyConverter.utils.Logger;
import com.tordaro.SmartAllCurrencyConverter.utils.SmartAppsUtils;
import com.tordaro.SmartAllCurrencyConverter.utils.TordaRoNotificationManager;
import com.tordaro.SmartAllCurrencyConverter.widgets.WidgetProvider4C3BY2SF;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.Stack;
import java.util.StringTokenizer;

import io.reactivex.rxjava3.disposables.Disposable;

@SuppressWarnings("ConstantConditions")
public class Multi8ConverterFragment extends Fragment implements View.OnClickListener, SensorEventListener, View.OnTouchListener, AdapterView.OnItemClickListener {

    /**
     * Row indexes A to H as chars 0 to 7. They index mTextView, mSpinner and mSelectedCurrency,
     * and updateCurrencyDisplay compares its char argument against the plain ints 0 to 7, so both
     * numberings must stay equal.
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

    /**
     * The message code objHandler reacts to. onCurrencyUpdateFinished sends the literal 256, so
     * changing this value alone would stop the redraw that follows a refresh.
     */
    private static final int GUI_UPDATE_LISTVIEW     = 256;

    /**
     * Options menu item ids. setupMenu adds items with them and onMenuItemSelected dispatches on
     * them, so each value must stay unique within this group.
     */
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

    /**
     * Static, so every instance reads whichever database object was created last. onViewCreated
     * replaces it with a new CurrencyConverterDB bound to the current activity each time a view is
     * built, and all rate and position lookups go through it.
     */
    @SuppressLint("StaticFieldLeak")
    private static CurrencyConverterDB m_DB;

    boolean preferenceVibrate;
    boolean preferenceShake;
    /**
     * The view arrays are held per instance; each onViewCreated fills them with the current view's
     * widgets. The selected codes below are static, so every instance shares them.
     */
    private final FontFitTextView[] mTextView = { null, null, null, null, null, null, null, null};
    private final Spinner[] mSpinner = { null, null, null, null, null, null, null, null};
    private final CustomImageView[] mImageView = { null, null, null, null, null, null, null, null};
    private final CustomImageView[] mImageViewSearch = { null, null, null, null, null, null, null, null};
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
    /**
     * Time and axis values of the last accelerometer sample that onSensorChanged accepted. The
     * shake speed is measured against these, and because lastTime starts at 0 the first sample is
     * always accepted.
     */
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
    /**
     * Subscription of the running rate refresh. BackgroundTaskUpdateCurrency starts no second
     * refresh while this is not disposed, and onCurrencyUpdateFinished and onDestroy dispose it.
     */
    Disposable backgroundTaskUpdateCurrency;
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
    /**
     * Row index, 0 to 7, of the search popup opened last. onCountryItemClicked and onItemClick
     * read it to know which spinner to move.
     */
    char mCh;
    /**
     * Display symbols chosen by computeCustomCalc. The Fix variants are the plain ',' and '.' used
     * inside number strings, and the Temp value is a placeholder that getRealNumber uses while
     * swapping symbols.
     */
    String mDecimalSeperator;
    String mDecimalSeperatorFix;
    String mDecimalSeperatorTemp;
    String mGroupSeperator;
    String mGroupSeperatorFix;
    int mGroupingSize;
    /**
     * Cleared together with txtStack by clearStacks.
     */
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
    /**
     * Epoch milliseconds of the last finished refresh, mirrored in PREFERENCE_LASTUPDATETIME. It
     * feeds the action bar subtitle and the 60-second and 120-second refresh checks.
     */
    long preferenceLastupdatetime;
    /**
     * Threshold that the shake speed from onSensorChanged must exceed. It is stored as a string
     * preference and parsed, with a default of 1500.
     */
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

    /**
     * Input state read by inputNumber and commandBackspace. While resetInput is true, backspace
     * does nothing and the next digit replaces the shown amount instead of being appended.
     */
    boolean resetInput = false;
    boolean hasFinalResult = false;
    Context mContext = null;
    /**
     * Plain-number text of row A restored from the saved bundle in onViewCreated. It stays empty
     * when there is no bundle.
     */
    String savedInstanceStateValueA = "";
    /**
     * Message of an exception thrown during a background refresh. It is cleared when a run starts
     * and shown as a toast when the run finishes.
     */
    String error01 = null;
    long mStart01 = 0L;
    long mEnd01 = 0L;
    /**
     * Server choice from the last getCurrencyXmlUrl call. getOtherCurrencyXmlUrl receives this
     * value to pick the alternate server, so getCurrencyXmlUrl must run before the fallback is
     * tried.
     */
    String choice = "1";
    /**
     * Search dialog shown last by showSearchPopup. An item click dismisses it before moving the
     * spinner.
     */
    private AlertDialog myalertDialog = null;

    /**
     * Static bridge used as the subscriber of the refresh Single. It passes the helper and the
     * result to onCurrencyUpdateFinished, which runs on the main thread because of observeOn.
     */
    public static void handleUpdateResult(Multi8ConverterFragment fragment, DelayedProgressHelper helper, Boolean result) {
        fragment.onCurrencyUpdateFinished(helper, result);
    }

    /**
     * Starts one rate refresh. It records the start time, wraps a progress dialog in a
     * DelayedProgressHelper with 600L, and subscribes updateCurrencyInBackground on the I/O
     * scheduler with the result observed on the main thread. onResume calls it after its own time
     * checks, and updateCurrencyInBackground checks the elapsed time again.
     */
    private void BackgroundTaskUpdateCurrency() {
        try {
            // A refresh already in flight is left to finish on its own.
            if (backgroundTaskUpdateCurrency != null && !backgroundTaskUpdateCurrency.isDisposed()) return;
            mStart01 = System.currentTimeMillis();
            Logger.d(LOG_TAG1, LOG_TAG2, "환율데이터서비스 BackgroundTaskUpdateCurrency() onPreExecute");

            // The dialog is built here on the main thread before subscribing. The lambdas passed
            // to the helper only show or dismiss it.
            CustomProgressDialog progressDialog = (CustomProgressDialog) CommonUtils.CustomProgressDialog(requireActivity());
            DelayedProgressHelper progressHelper = new DelayedProgressHelper(
                    () -> showProgressDialog(progressDialog),
                    () -> {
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

            progressHelper.showDelayed();

            // Runs the update off the main thread and delivers the result back on it
            backgroundTaskUpdateCurrency = io.reactivex.rxjava3.core.Single.fromCallable(() -> updateCurrencyInBackground())
                    .subscribeOn(Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnDispose(() -> progressHelper.dismiss())
                    .subscribe(data -> handleUpdateResult(this, progressHelper, data));
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }

    /**
     * Writes text into row A, then recalculates rows B to H in order. Each recalculation reads row
     * A's new text, so setText has to come first. An exception is logged, and the rows after the
     * failing one keep their old values.
     */
    private void DisplayText(String text) {
        try {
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
     * Receives speech results started by onVoiceSearchClicked and inserts the first match into the
     * search box at the cursor. It is registered in a field initializer so that it exists before
     * the fragment is created, as the Activity Result API requires.
     */
    final ActivityResultLauncher<Intent> startActivityResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult o) {
                    // A cancelled or failed recognition ends here and leaves the search text
                    // unchanged.
                    if (o.getResultCode() == Activity.RESULT_OK) {
                        try {
                            Intent data = o.getData();
                            if (data == null) {
                                Logger.w(LOG_TAG1, LOG_TAG2, "ActivityResultLauncher intent is null!");
                                return;
                            }
                            final String OKStr = "result";
                            Logger.d(LOG_TAG1, LOG_TAG2, "ActivityResultLauncher " + data.getStringExtra(OKStr));

                            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                            // Only the first match is used. A null or empty list, or a null first
                            // entry, leaves the box as it is.
                            if (matches == null || matches.isEmpty() || matches.get(0) == null) {
                                Logger.w(LOG_TAG1, LOG_TAG2, "No valid voice input matches returned.");
                                return;
                            }

                            // 현재 커서 위치 가져오기
                            int cursorPosition = voiceSupportedEditText.getSelectionStart();

                            Logger.d(LOG_TAG1, LOG_TAG2, "onActivityResult() cursorPosition :" + cursorPosition);

                            // 현재 텍스트 가져오기
                            String currentText = voiceSupportedEditText.getText().toString();
                            int textLength = currentText.length();
                            Logger.d(LOG_TAG1, LOG_TAG2, "onActivityResult() text length :" + textLength);

                            // 커서 위치를 기준으로 문자열 분리
                            String str1 = currentText.substring(0, cursorPosition); // 앞쪽 부분
                            String str2 = currentText.substring(cursorPosition, textLength); // 뒷쪽 부분
                            Logger.d(LOG_TAG1, LOG_TAG2, "onActivityResult() str1 : " + str1 + " - str2 : " + str2);

                            // 음성 인식 결과 가져오기
                            String voiceInput = matches.get(0);
                            Logger.d(LOG_TAG1, LOG_TAG2, "onActivityResult() voiceInput :" + voiceInput);
                            // 음성 인식 결과 길이 가져오기
                            int nodeLegth = voiceInput.length();
                            Logger.d(LOG_TAG1, LOG_TAG2, "onActivityResult() voiceInput length :" + nodeLegth);
                            // Example: text "us" with the cursor at 2 and voice input "dollar"
                            // gives "usdollar", with the cursor moved to 8 right after the
                            // inserted words. A cursor of -1 makes substring throw, and the catch
                            // below logs it without changing the text.
                            int newCursorPosition = cursorPosition + nodeLegth;
                            Logger.d(LOG_TAG1, LOG_TAG2, "onActivityResult() newCursorPosition :" + newCursorPosition);
                            // 음성 인식 결과를 커서 위치에 삽입
                            String newText = str1 + voiceInput + str2;
                            // UI 업데이트
                            voiceSupportedEditText.setText(newText);
                            voiceSupportedEditText.setSelection(newCursorPosition);
                        } catch (Exception e) {
                            Logger.e(LOG_TAG1, LOG_TAG2, e);
                        }
                    } else {
                        return;
                    }
                }
            });

    /**
     * Main-looper handler that redraws the screen after a refresh. Message 256 updates the
     * subtitle with the stored time, saves that time, recalculates rows B to H and, at most once
     * per 20 seconds, refreshes the home widgets and the status notification.
     */
    private final Handler objHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == GUI_UPDATE_LISTVIEW) {
                try {
                    Logger.d(LOG_TAG1, LOG_TAG2, "환율데이터서비스 Broadcast_Receiver Handler objHandler ----- refresh listview -----");
                    // The time is formatted with a long date and a short time in the default
                    // locale, the same way onStart and onResume format it.
                    String updatedTime = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT)
                            .format(new Date(preferenceLastupdatetime));
                    ((MainActivity) requireActivity()).setActionBarSubTitle(getString(AppResources.string.text_updated) + " " + updatedTime);

                    SharedPreferences.Editor editor = prefsDefault.edit();
                    editor.putLong("PREFERENCE_LASTUPDATETIME", preferenceLastupdatetime);
                    editor.apply();

                    try {
                        // A failure in any row ends this loop and leaves the later rows unchanged.
                        // The widget step below still runs because it has its own try.
                        for (char item = ITEM_B; item <= ITEM_H; item++) updateCurrencyDisplay(item);
                    } catch (Exception e) {
                        Logger.e(LOG_TAG1, LOG_TAG2, e);
                    }

                    try {
                        long lastUpdateTime = prefsDefault.getLong("PREFERENCE_WIDGET_UPDATE_CHECK_DATE", 0);
                        // Throttle: PREFERENCE_WIDGET_UPDATE_CHECK_DATE is shared with the spinner
                        // listener, so both paths together refresh widgets at most once per 20 s.
                        // For example, a stored time of 5,000 ms lets the update run only after
                        // 25,000 ms.
                        if (System.currentTimeMillis() > (lastUpdateTime + 20 * 1000L)) {//20초
                            CommonUtils.updateWidget14(requireActivity());
                            CommonUtils.updateWidget15(requireActivity());
                            CommonUtils.updateWidget16(requireActivity());
                            CommonUtils.updateWidget17(requireActivity());

                            boolean showExchangeRateStatus = prefsDefault.getBoolean("PREFERENCE_SHOW_EXCHANGE_RATE_STATUS", true);
                            TordaRoNotificationManager.sendNotificationForACCPreview(requireActivity(), showExchangeRateStatus);

                            SharedPreferences.Editor editor2 = prefsDefault.edit();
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
            super.handleMessage(msg);
        }
    };

    /**
     * Shared by all eight spinners. It maps the spinner's view id to a row index, stores the code
     * at the chosen position in mSelectedCurrency, rebuilds the options menu and recalculates rows
     * B to H. Positions index CurrencyConverterDB.currency_code and currency_name, so the spinner
     * adapter must list currencies in that same order.
     */
    private final AdapterView.OnItemSelectedListener SelectedListener_Currency = new AdapterView.OnItemSelectedListener() {
        // Keeps the last matched spinner index between calls
        int nSelected = ITEM_A;

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // An id that matches no spinner leaves nSelected at its previous value, so that
            // earlier row's code would be the one overwritten.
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
            mSelectedCurrency[nSelected] = CurrencyConverterDB.currency_code[pos];
            // The favourite-add menu title shows all eight selected codes, so the menu is rebuilt
            // after each change.
            requireActivity().invalidateOptionsMenu();

            // Row A's amount stays as it is even when row A's own currency changed. Only the
            // converted rows are recalculated against the new code.
            updateCurrencyDisplay(ITEM_B);
            updateCurrencyDisplay(ITEM_C);
            updateCurrencyDisplay(ITEM_D);

            updateCurrencyDisplay(ITEM_E);
            updateCurrencyDisplay(ITEM_F);
            updateCurrencyDisplay(ITEM_G);
            updateCurrencyDisplay(ITEM_H);

            // Same 20-second widget and notification throttle as in objHandler, using the same
            // stored timestamp.
            try {
                long lastUpdateTime = prefsDefault.getLong("PREFERENCE_WIDGET_UPDATE_CHECK_DATE", 0);
                if (System.currentTimeMillis() > (lastUpdateTime + 20 * 1000L)) {//20초
                    CommonUtils.updateWidget14(requireActivity());
                    CommonUtils.updateWidget15(requireActivity());
                    CommonUtils.updateWidget16(requireActivity());
                    CommonUtils.updateWidget17(requireActivity());

                    boolean showExchangeRateStatus = prefsDefault.getBoolean("PREFERENCE_SHOW_EXCHANGE_RATE_STATUS", true);
                    TordaRoNotificationManager.sendNotificationForACCPreview(requireActivity(), showExchangeRateStatus);

                    SharedPreferences.Editor editor = prefsDefault.edit();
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

    private long getDiffTime(long start) {
        return System.currentTimeMillis() - start;
    }

    // Converts display text into a plain number string with '.' as the decimal point
    private String getRealNumber(String _txt) {
        Logger.d("Multi8ConverterFragment", "ACC", "getRealNumber() _txt :" + _txt);
        String temp1, temp2, temp3;
        // Example with ',' as decimal and '.' as group: "1.234,5" becomes "1.234$5", then
        // "1234$5", then "1234.5". Moving the decimal sign to the placeholder first keeps it from
        // being deleted when group symbols are removed or confused with them.
        temp1 = _txt.replace(mDecimalSeperator, mDecimalSeperatorTemp);
        temp2 = temp1.replace(mGroupSeperator, "");
        temp3 = temp2.replace(mDecimalSeperatorTemp, mDecimalSeperatorFix);
        Logger.d("Multi8ConverterFragment", "ACC", "getRealNumber() temp1 :" + temp1);
        Logger.d("Multi8ConverterFragment", "ACC", "getRealNumber() temp2 :" + temp2);
        Logger.d("Multi8ConverterFragment", "ACC", "getRealNumber() temp3 :" + temp3);
        return temp3;
    }

    /**
     * Adds group separators to the integer part of a number written with the display decimal
     * symbol, and returns the sign, the grouped integer and the decimal part. Text containing "E"
     * is returned unchanged. The text needs at least one character, because the first one is read
     * for the sign.
     */
    private String getGroupingNumber(String _txt) {
        Logger.d("Multi8ConverterFragment", "ACC", "getGroupingNumber() _txt :" + _txt);
        String real = _txt;
        String temp, temp2;
        String signal = "";
        temp = "";
        temp2 = "";
        String[] num_part = {"", ""};

        String character;
        if (_txt.contains("E")) return _txt;

        int length = _txt.length();
        // The sign is split off so it is not counted as a digit while grouping, and it is put back
        // in front at the end.
        if (_txt.charAt(0) == '-') {
            real = _txt.subSequence(1, length).toString();
            signal = "-";
        }
        Logger.d("Multi8ConverterFragment", "ACC", "getGroupingNumber() real :" + real);
        Logger.d("Multi8ConverterFragment", "ACC", "getGroupingNumber() signal :" + signal);
        Logger.d("Multi8ConverterFragment", "ACC", "getGroupingNumber() mDecimalSeperator :" + mDecimalSeperator);

        // StringTokenizer treats the decimal symbol as a set of delimiters and drops empty tokens,
        // so "12." yields only "12", num_part[1] stays "", and the result is "12." with the
        // trailing symbol kept. The text is expected to hold at most one decimal symbol, since
        // num_part has two slots.
        StringTokenizer st = new StringTokenizer(real, mDecimalSeperator);
        int i = 0;
        while (st.hasMoreElements()) {
            num_part[i] = st.nextToken();
            i++;
        }

        // The decimal part is kept as typed, symbol included. Only the integer part is cleaned by
        // getRealNumber and reversed, so that groups can be cut starting from the units end.
        if (_txt.contains(mDecimalSeperator) || st.countTokens() > 1) {
            temp = reverseString(getRealNumber(num_part[0]));
            temp2 = mDecimalSeperator + num_part[1];
        } else {
            temp = reverseString(getRealNumber(real));
        }

        Logger.d("Multi8ConverterFragment", "ACC", "getGroupingNumber() temp :" + temp);
        Logger.d("Multi8ConverterFragment", "ACC", "getGroupingNumber() temp2 :" + temp2);

        length = temp.length();

        StringBuilder outPut = new StringBuilder();
        // Example with size 3 and ',' for "1234567.89": the reversed integer "7654321" is cut into
        // "765," "432," and "1". The joined "765,432,1" is reversed to "1,234,567" and followed by
        // ".89". A size of 1000, which computeCustomCalc sets for the custom value "0", leaves
        // shorter integers ungrouped.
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

    /**
     * Empties both input stacks and the stack display. commandClear calls it after resetting row
     * A.
     */
    private void clearStacks() {
        Logger.d("Multi8ConverterFragment", "ACC", "clearStacks()");
        mInputStack.clear();
        mOperationStack.clear();
        txtStack.setText("");
    }

    /**
     * Removes the last character of row A and redraws it. Nothing happens while resetInput is set,
     * and a value of one character or less becomes "0".
     */
    private void commandBackspace() {
        Logger.d("Multi8ConverterFragment", "ACC", "commandBackspace()");
        String textRAW = mTextView[0].getText().toString();
        String textRAW2 = mTextView[0].getText().toString().replace(mGroupSeperator, "");
        int Len = textRAW.length();
        int LenRaw2 = textRAW2.length();
        int dot_position;

        if (this.resetInput)
            return;

        if (Len - 1 < 1)
            DisplayText("0");
        else if (textRAW.contains(mDecimalSeperator)) {
            dot_position = textRAW.indexOf(mDecimalSeperator);
            // When the decimal symbol is second to last, as in "12.5", the group-free text loses
            // its last digit and goes through txtCalcSetText, which gives "12." so the symbol
            // stays for further typing. Otherwise, as in "12.55", the raw text loses only its last
            // character and becomes "12.5".
            if (dot_position == Len - 2)
                txtCalcSetText(textRAW2.subSequence(0, LenRaw2 - 1).toString());
            else DisplayText(textRAW.subSequence(0, Len - 1).toString());
        } else {
            // Without a decimal symbol, as in "1,234", the group-free "1234" loses its last digit
            // and is regrouped to "123".
            txtCalcSetText(textRAW2.subSequence(0, LenRaw2 - 1).toString());
        }
    }

    /**
     * Loads the calculator preferences and sets the grouping size and the group and decimal
     * symbols that every display conversion uses. Locale defaults come from the default
     * NumberFormat, and custom values apply only when PREFERENCE_CALC_USE_CUSTOM is true. It must
     * run before getRealNumber or getGroupingNumber is used.
     */
    private void computeCustomCalc() {
        preferenceCalcUseCustom = prefsDefault.getBoolean("PREFERENCE_CALC_USE_CUSTOM", false);
        preferenceCalcGroupingSize = prefsDefault.getString("PREFERENCE_CALC_GROUPING_SIZE", "1");
        preferenceCalcGroupSymbol = prefsDefault.getString("PREFERENCE_CALC_GROUP_SYMBOL", "1");
        preferenceCalcDecimalSymbol = prefsDefault.getString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1");
        preferenceDigits = prefsDefault.getString("PREFERENCE_DIGITS", "5");

        int iGroupingSize = 3;
        char cGroupSeperator = ',';
        char cDecimalSeperator = '.';
        try {
            // The cast expects the locale's default NumberFormat to be a DecimalFormat. If it is
            // not, the catch keeps ',' as group, '.' as decimal and 3 as the grouping size.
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
            // For a custom grouping size, "0" means 1000, "1" means the locale size, and any other
            // value is parsed as a number. A value that is not a number throws from parseInt out
            // of this method.
            if (preferenceCalcGroupingSize.equals("0")) mGroupingSize = 1000;
            else if (preferenceCalcGroupingSize.equals("1"))
                mGroupingSize = iGroupingSize;
            else mGroupingSize = Integer.parseInt(preferenceCalcGroupingSize);

            // For the group symbol, "0" means no separator, "1" means the locale symbol, and any
            // other string is used literally. The decimal symbol below has only the "1" case and
            // the literal case.
            if (preferenceCalcGroupSymbol.equals("0")) mGroupSeperator = "";
            else if (preferenceCalcGroupSymbol.equals("1"))
                mGroupSeperator = Character.toString(cGroupSeperator);
            else mGroupSeperator = preferenceCalcGroupSymbol;

            if (preferenceCalcDecimalSymbol.equals("1"))
                mDecimalSeperator = Character.toString(cDecimalSeperator);
            else mDecimalSeperator = preferenceCalcDecimalSymbol;
        }

        // Equal group and decimal symbols cannot be told apart when parsing, so both fall back to
        // the locale symbols and the stored custom choices are reset to "1". An empty group symbol
        // passes this check as long as the decimal symbol is not empty.
        if (mGroupSeperator.equals(mDecimalSeperator)) {
            mGroupSeperator = Character.toString(cGroupSeperator);
            mDecimalSeperator = Character.toString(cDecimalSeperator);

            SharedPreferences.Editor edi = prefsDefault.edit();
            edi.putString("PREFERENCE_CALC_GROUP_SYMBOL", "1");
            edi.putString("PREFERENCE_CALC_DECIMAL_SYMBOL", "1");
            edi.apply();
        }

        // Fixed internal forms: ',' and '.' are the plain group and decimal signs inside number
        // strings, and "$" is the placeholder getRealNumber uses while swapping symbols.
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

    /**
     * Handles key text that starts with a digit and ignores any other text. On a fresh start ("0",
     * resetInput or hasFinalResult) the display is replaced, with "00" or "000" becoming "0" and a
     * lone "-" kept as a sign. Otherwise the digits are appended through txtCalcAppend.
     */
    private void inputNumber(String text) {
        Logger.d("Multi8ConverterFragment", "ACC", "inputNumber() text :" + text);

        String textRAW = mTextView[0].getText().toString();
        if (Character.isDigit(text.charAt(0))) {// first is numeric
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
                txtCalcAppend(text);
                resetInput = false;
            }
        }
    }

    /**
     * Opens the base-amount dialog prefilled with row A's text. The OK, Cancel and Done handlers
     * are attached after show(), because getButton returns null until the dialog is shown. A
     * listener set on the button this way replaces the default one that would close the dialog
     * before the input is read.
     */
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
        dialogInputBaseNumber.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Any error while reading row A is ignored, and the field then starts empty.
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
        // The cursor is placed at the end of the prefilled text, so typing extends it.
        if (len > 0) {
            input1.setSelection(len);
        } else {
            input1.setSelection(0);
        }

        dialogInputBaseNumber.show();

        dialogInputBaseNumber.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> onBaseNumberPositiveClicked(input1, v));
        dialogInputBaseNumber.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> onBaseNumberNegativeClicked(v));
        input1.setOnEditorActionListener((v, actionId, event) -> onBaseNumberEditorAction(v, actionId, event));
    }

    /**
     * Looks up the localized name at the spinner's position in expand_currency_name, so that array
     * must follow the spinner's currency order.
     */
    private String getSpinnerName(Spinner spinner) {
        String[] allExpandCurrencyName = getResources().getStringArray(AppResources.array.expand_currency_name);
        String spinnerName = allExpandCurrencyName[spinner.getSelectedItemPosition()];
        Logger.d("Multi8ConverterFragment", "ACC", "getSpinnerName : " + spinnerName);
        return spinnerName;
    }

    /**
     * Raw texts of rows A to H, with group and locale symbols included. updateCurrencyDisplay
     * passes them through getRealNumber before using them.
     */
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
        if (getActivity() != null && !getActivity().isFinishing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                Logger.e("Multi8ConverterFragment", "ACC", e);
            }
        }
    }

    /**
     * 마지막 업데이트 시각으로부터 1분 이상 지난 경우에만 온라인으로 환율 데이터를 갱신한다.
     */
    private Boolean updateCurrencyInBackground() {
        Logger.d("Multi8ConverterFragment","ACC","환율데이터서비스 BackgroundTaskUpdateCurrency() doInBackground");
        // Runs on the I/O thread. error01 is reset so that a message from an earlier run is not
        // shown again.
        error01 = null;
        try {
            Thread.sleep(0);
            // A new parser is created for each run. runCurrencyProcess and savaDataToDatabase read
            // it from the field afterwards.
            cc_parser_ECB = new CurrencyRateParser();
            // Preference 최근 업데이트 시각
            final String PREFERENCE_LASTUPDATETIME = "PREFERENCE_LASTUPDATETIME";
            final long PREFERENCE_LASTUPDATETIME_DEFAULT = 0; // 기본값
            preferenceLastupdatetime = prefsDefault.getLong(PREFERENCE_LASTUPDATETIME, PREFERENCE_LASTUPDATETIME_DEFAULT);
            long timediff = getDiffTime(preferenceLastupdatetime);
            Logger.d("Multi8ConverterFragment","ACC","환율데이터서비스 BackgroundTaskUpdateCurrency() - preferenceLastupdatetime:" + preferenceLastupdatetime);
            Logger.d("Multi8ConverterFragment","ACC","환율데이터서비스 BackgroundTaskUpdateCurrency() - timediff:" + timediff);
            // The download runs only when at least 60,000 ms have passed since the stored update
            // time. For example, a run 45 s after the last one skips straight to the end, and
            // onCurrencyUpdateFinished still stamps the current time.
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
                        // getCurrencyXmlUrl also sets the choice field, which the fallback below
                        // uses to pick the other server.
                        String strUrl = getCurrencyXmlUrl(preferenceCurrencyType);
                        // The address is used only if a connection opens within the timeout and
                        // the address is longer than ten characters. Otherwise the alternate
                        // server is tried once with the same checks.
                        if (isConnectedToServer(strUrl, preferenceTimeoutSetting) && strUrl.length() > 10) {
                            Logger.d("Multi8ConverterFragment","ACC","환율데이터서비스 BackgroundTaskUpdateCurrency() CASE1");
                            runCurrencyProcess(strUrl);
                        } else {
                            Logger.d("Multi8ConverterFragment","ACC","환율데이터서비스 BackgroundTaskUpdateCurrency() CASE2");
                            String strOtherUrl = getOtherCurrencyXmlUrl(choice);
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
            // Only failures outside the inner try reach this catch. The inner try logs network and
            // parsing errors without setting error01.
            error01 = e.getMessage();
        }
        // Every path returns false. onCurrencyUpdateFinished relies on error01 and its own
        // timestamp, not on this value.
        return false;
    }

    /**
     * 백그라운드 환율 업데이트가 끝난 뒤 진행 표시를 닫고 마지막 업데이트 시각을 저장한다.
     */
    private void onCurrencyUpdateFinished(DelayedProgressHelper progressHelper, Boolean result) {
        // Runs on the main thread. A message saved in error01 is shown as a toast first.
        try {
            if (error01 != null) Toast.makeText(requireActivity(), error01, Toast
                    .LENGTH_SHORT).show();
        } catch (Exception e) {
            Logger.e("Multi8ConverterFragment","ACC", e);
        }
        // The progress dialog is closed whether or not any rates were fetched.
        progressHelper.dismiss();
        try {
            // The update time is set to now on every completion, including runs that skipped the
            // download or had no network. The 60 s and 120 s checks measure from this time.
            preferenceLastupdatetime = System.currentTimeMillis();
            SharedPreferences.Editor prefsEditor03 = prefsDefault.edit();
            prefsEditor03.putLong("PREFERENCE_LASTUPDATETIME", preferenceLastupdatetime);
            prefsEditor03.apply();
            // 256 equals GUI_UPDATE_LISTVIEW. objHandler then redraws the rows and refreshes
            // widgets and the notification.
            objHandler.sendEmptyMessage(256);
        } catch(NullPointerException e01) {
            Logger.e("Multi8ConverterFragment","ACC", e01);
        } catch (Exception e02) {
        }
        mEnd01 = System.currentTimeMillis();
        Logger.d("Multi8ConverterFragment","ACC","환율데이터서비스 BackgroundTaskUpdateCurrency onPostExecute() mEnd01");
        String strTime04 = "환율데이터서비스 BackgroundTaskUpdateCurrency LOADING TIME : "+(mEnd01 - mStart01)/1000.0;
        Logger.d("Multi8ConverterFragment","ACC","환율데이터서비스 BackgroundTaskUpdateCurrency onPostExecute() " + strTime04);
        // Disposing marks the subscription as finished, so the guard at the start of
        // BackgroundTaskUpdateCurrency lets the next refresh begin.
        backgroundTaskUpdateCurrency.dispose();
    }

    /**
     * Applies a favourite string such as "USD>EUR>..." by moving each of the eight spinners to the
     * position of its code. The spinner listener then stores the codes and recalculates. An entry
     * with fewer than eight codes throws inside the try, and the spinners moved before the failure
     * stay changed.
     */
    private void applyFavoriteSelection(final String[] strFavoriteItems, DialogInterface
            dialog, int item) {
        Toast.makeText(requireActivity(), strFavoriteItems[item], Toast.LENGTH_SHORT).show();
        try {
            String str02 = strFavoriteItems[item];
            StringTokenizer stringToken02 = new StringTokenizer(str02, ">");
            int intCountToken02 = stringToken02.countTokens();
            String strBoxText[] = new String[intCountToken02];
            int i = 0;
            while (stringToken02.hasMoreElements()) {
                strBoxText[i] = stringToken02.nextToken();
                i++;
            }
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

    /**
     * Positive button of the favourite list, which opens the edit dialog.
     */
    private void onModifyFavoriteClicked(DialogInterface dialog, int item) {
        modifyFavoriteList();
    }

    /**
     * Neutral button of the favourite list, which clears every favourite. "3" is the only value
     * that clearAllFavoriteList acts on.
     */
    private void onClearFavoritesClicked(DialogInterface dialog, int item) {
        clearAllFavoriteList("3");
    }

    /**
     * Copies the dialog text into row A, using "0" when it is empty, and recalculates through
     * DisplayText. The text is taken as the field holds it. dismiss is called twice, and the
     * second call is wrapped so that closing an already closed dialog is only logged.
     */
    private void onBaseNumberPositiveClicked(FontFitEditText balanceInputEditText, View balanceInputView) {
        Logger.d("Multi8ConverterFragment","ACC", "BUTTON_POSITIVE : " + dialogInputBaseNumber
                .isShowing());
        String strBaseNumber = Objects.requireNonNull(balanceInputEditText.getText()).toString();
        if (strBaseNumber.isEmpty()) {
            strBaseNumber = "0";
        }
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

    /**
     * Closes the base-amount dialog without changing row A.
     */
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

    /**
     * The keyboard's Done action acts like OK. Other actions return false, so the field handles
     * them normally.
     */
    private boolean onBaseNumberEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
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
        // itemSelected holds the boxed indexes of the checked rows.
        if (isChecked) {
            itemSelected.add(item);
        } else if (itemSelected.contains(item)) {
            // Integer.valueOf makes remove drop the value, whereas remove(int) would drop by
            // position. Example: after checking rows 1 then 0, the list is [1, 0]. Unchecking row
            // 0 must remove the value 0, but removing by position 0 would drop the 1 instead.
            itemSelected.remove(Integer.valueOf(item));
        }
    }

    /**
     * Deletes each checked favourite by its text, then reopens the edit dialog so it shows the new
     * list. The indexes refer to the dialog's strKeyList, which was read before any deletion.
     */
    private void onDeleteFavoritesClicked(ArrayList itemSelected, String[] strFavoriteItems, DialogInterface dialog, int id) {
        for (int i = 0; i < itemSelected.size(); i++) {
            String strFavoriteListName = strFavoriteItems[(int) itemSelected.get(i)];
            deleteFavoriteList(strFavoriteListName);
        }
        modifyFavoriteList();
    }

    /**
     * The Close button of the edit dialog goes back to the favourite list.
     */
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
        // The status menu toggle asks for permission again only when the current time is past this
        // stored date. A denial therefore delays the next request by 604,800,000 ms.
        editor.putLong("PREFERENCE_NOTIFICATION_PERMISSION_CHECK_DATE", System.currentTimeMillis() + reaskDelay);
        editor.apply();
    }

    /**
     * Shows the banner area and requests a banner unless the ad-free purchase is recorded, in
     * which case both containers are hidden. The manager is created only when the field is null,
     * so calls for the same view reuse it.
     */
    private void setupBannerAd() {
        // The manager is created once per view and released in onDestroyView.
        if (bannerAdManager == null) {
            bannerAdManager = new AdmobBannerManager(this, adContainerView, "YOUR_ADMOB_BANNER_AD_UNIT_ID");
        }
        // The consent values read below are only logged here.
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
        // The chosen index selects the stored value from preference_digits_value, the same array
        // that setCalcDigits displays. MainActivity is then asked to refresh the screen so the new
        // digit count is used.
        final CharSequence[] strDigitValue = getResources().getStringArray(AppResources.array.preference_digits_value);
        preferenceDigits = (String) strDigitValue[item];
        
        SharedPreferences.Editor prefsEditor = prefsDefault.edit();
        prefsEditor.putString("PREFERENCE_DIGITS", preferenceDigits);
        prefsEditor.apply();
        
        dialog.dismiss();
        ((MainActivity) requireActivity()).refreshScreen();
    }

    // Preference: 테마 설정 Popup 선택 후 처리
    private void onThemeSelected(DialogInterface dialog, int item) {
        // Same pattern for the theme. The value from calculator_theme_value is stored, and
        // onResume applies "A" as the bg_01 set with white text and any other value as a white
        // background with black text.
        final CharSequence[] strThemeValue = getResources().getStringArray(AppResources.array.calculator_theme_value);
        preferenceBackgroundTheme = (String) strThemeValue[item];
        
        SharedPreferences.Editor prefsEditor = prefsDefault.edit();
        prefsEditor.putString("PREFERENCE_BACKGROUND_THEME", preferenceBackgroundTheme);
        prefsEditor.apply();
        
        dialog.dismiss();
        ((MainActivity) requireActivity()).refreshScreen();
    }

    /**
     * Called from the search list. The position indexes the filtered list the adapter shows, so
     * the right currency is picked after filtering. The row chosen in showSearchPopup (mCh) gets
     * the new spinner position, and the spinner listener does the rest.
     */
    private void onCountryItemClicked(ArrayList arryCurrencyCountriesValue,
                      AdapterView<?> adapterView,
                      View v, int arg2, long arg3) {
        try {
            if (myalertDialog != null) myalertDialog.dismiss();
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

    /**
     * Starts speech recognition in free-form English with up to 15 results. startActivityResult
     * inserts the first result into the search box.
     */
    private void onVoiceSearchClicked(View v) {
        Logger.d("Multi8ConverterFragment", "ACC", "VoiceRecognition.setOnClickListener()");
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 15);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(AppResources.string.text_search_voice));
            startActivityResult.launch(intent);
        } catch (Exception e) {
            Logger.e("Multi8ConverterFragment", "ACC", e);
        }
    }

    /**
     * Refills the filtered list in place with items whose "code - name" contains the query,
     * ignoring case, and an empty query keeps every item. The list is the same object the adapter
     * holds, so it is cleared and refilled rather than replaced.
     */
    private void onSearchButtonClicked(ArrayList tempArryCurrencyCountriesValue,
                       ArrayList arryCurrencyCountriesValue,
                       CustomAlertAdapter customalertAdapter,
                       View v) {
        Logger.d("Multi8ConverterFragment","ACC","buttonSearch.setOnClickListener()");
        try {
            String query = voiceSupportedEditText.getText().toString().trim(); // 검색어
            tempArryCurrencyCountriesValue.clear();
            for (Object obj : arryCurrencyCountriesValue) {
                CustomAlertAdapter.CountryItem item = (CustomAlertAdapter.CountryItem) obj;
                String joined = item.code + " - " + item.name;
                if (joined.toLowerCase().contains(query.toLowerCase())) { // 부분 일치, 대소문자 무시
                    tempArryCurrencyCountriesValue.add(item);
                }
            }
            customalertAdapter.setHighlightKeyword(query);

            // 검색 처리 후 키보드 내림
            InputMethodManager imm = (InputMethodManager)
                    requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(voiceSupportedEditText.getWindowToken(), 0);
        } catch (Exception e) {
            Logger.e("Multi8ConverterFragment", "ACC", e);
        }
    }

    /**
     * Clearing the box also fires the search box's text watcher, which refills the list with every
     * currency.
     */
    private void onSearchClearClicked(View v) {
        Logger.d("Multi8ConverterFragment","ACC","SearchClear.setOnClickListener()");
        try {
            // 검색 초기화
            voiceSupportedEditText.setText("");
        } catch (Exception e) {
            Logger.e("Multi8ConverterFragment", "ACC", e);
        }
    }

	/**
	 * 위젯추가 요청
	 * Android O 미만에서는 위젯 추가가 지원되지 않음
	 */
	private void requestAddWidgetToHomeScreen() {
		Logger.d("Multi8ConverterFragment", "ACC", "requestAddWidgetToHomeScreen() 호출");

		// Pinning needs API 26 or later and a launcher that supports pin requests. In every other
		// case only a toast is shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(requireContext());
			ComponentName widgetProvider = new ComponentName(requireContext(), WidgetProvider4C3BY2SF.class);

			// 시스템이 위젯 추가 요청을 지원하는지 확인합니다.

			if (appWidgetManager.isRequestPinAppWidgetSupported()) {

				// 위젯 추가 요청 시 사용할 MainActivity 인텐트를 생성합니다.
				Intent pinnedWidgetCallbackIntent = new Intent(requireContext(), MainActivity.class);

				// From API 31 a PendingIntent must state its mutability, so FLAG_MUTABLE is added
				// there. Older versions use FLAG_UPDATE_CURRENT alone.
				int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;

				PendingIntent successCallback = PendingIntent.getActivity(requireContext(), 0, pinnedWidgetCallbackIntent, flag);
				appWidgetManager.requestPinAppWidget(widgetProvider, null, successCallback);

				// The toast appears as soon as the request is sent, before the user confirms in
				// the launcher.
				Toast.makeText(requireContext(), getString(AppResources.string.text_widget_add_request_msg), Toast.LENGTH_SHORT).show();

				Logger.d("Multi8ConverterFragment", "ACC", "requestPinAppWidget() 호출 완료");


			} else {
				Toast.makeText(requireContext(), getString(AppResources.string.text_widget_add_not_supported), Toast.LENGTH_SHORT).show();

				// 이 런처는 위젯 추가 요청을 지원하지 않습니다.
				Logger.d("Multi8ConverterFragment", "ACC", "requestPinAppWidget() 미지원");
			}

		} else {

			Toast.makeText(requireContext(), getString(AppResources.string.text_widget_add_os_version_low), Toast.LENGTH_SHORT).show();

			Logger.d("Multi8ConverterFragment", "ACC", "requestPinAppWidget() 지원 안됨 (Android O 미만)");

		}
	}

	/**
	 * 문자열 뒤집기
	 * @param s 뒤집을 문자열
	 * @return 뒤집혀진 문자열
	 */
	private String reverseString(String s) {
		// getGroupingNumber uses this to cut groups starting from the units end.
		Logger.d("Multi8ConverterFragment", "ACC", "reverseString() s :" + s);
		return new StringBuffer(s).reverse().toString();
	}

	/**
	 * 진동 발생
	 */
	private void runVibrate() {
		try {
			// Vibrates for 20 ms when vibration is on. Any error, such as a missing vibrator
			// service, is ignored.
			if (preferenceVibrate) {
				vibe.vibrate(20);
			}
		} catch (Exception e) {
			//ignore exception
		}
	}

	/**
	 * Adds the options menu through a MenuProvider bound to the view lifecycle at RESUMED. The
	 * items show only while this view is resumed and are removed when the view is destroyed.
	 * Checkable items are ticked from the stored preferences each time the menu is built.
	 */
	private void setupMenu() {

		MenuProvider menuProvider = new MenuProvider() {
			@Override
			public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {

				// Clearing first makes each build start from an empty menu, which also removes
				// items added before this provider ran.
				menu.clear();

				try {
					Logger.d("Multi8ConverterFragment", "ACC", "onPrepareOptionsMenu()");

					// Reads mSelectedCurrency eight times and expects at least eight entries,
					// giving a list such as "USD>EUR>...". If an entry is missing or null, the
					// catch below leaves the menu with only the items added before the failure.
					String selectedCurrencyList = mSelectedCurrency[0].toUpperCase() + ">" +
							mSelectedCurrency[1].toUpperCase() + ">" +
							mSelectedCurrency[2].toUpperCase() + ">" +
							mSelectedCurrency[3].toUpperCase() + ">" +
							mSelectedCurrency[4].toUpperCase() + ">" +
							mSelectedCurrency[5].toUpperCase() + ">" +
							mSelectedCurrency[6].toUpperCase() + ">" +
							mSelectedCurrency[7].toUpperCase();


					// These ids must match the checks in onMenuItemSelected. MENU_CALC_THEMA and
					// MENU_WIDGET_ADD are handled there but not added here.
					menu.add(Menu.NONE, MENU_NEXT_FRAGMENT, 0, CommonUtils.stringFirstUpper(getString(AppResources.string.title_trend_chart))).setIcon(AppResources.drawable.ic_finance_32px).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

					menu.add(Menu.NONE, MENU_CURRENCY_SUPPORT_INFO, 0, CommonUtils.stringFirstUpper(getString(AppResources.string.title_exchange_list)));

					menu.add(Menu.NONE, MENU_ADD_TO_FAVORITE, 0, CommonUtils.stringFirstUpper(getString(AppResources.string.text_favorite_add)) + " [ " + selectedCurrencyList + " ]");
					menu.add(Menu.NONE, MENU_FAVORITE_LIST, 0, CommonUtils.stringFirstUpper(getString(AppResources.string.text_favorite_list)));

					menu.add(Menu.NONE, MENU_SET_VIEW_LANGUAGE_LOCALE, 0, CommonUtils.stringFirstUpper(getString(AppResources.string.text_view_language_locale))).setCheckable(true);
					menu.add(Menu.NONE, MENU_VIBRATE, 0, CommonUtils.stringFirstUpper(getString(AppResources.string.text_set_vibrate))).setCheckable(true);
					menu.add(Menu.NONE, MENU_SOUND, 0, CommonUtils.stringFirstUpper(getString(AppResources.string.text_set_typing_sound))).setCheckable(true);
					menu.add(Menu.NONE, MENU_SET_SHAKE_CLEAR, 0, CommonUtils.stringFirstUpper(getString(AppResources.string.text_set_shake))).setCheckable(true);

					menu.add(Menu.NONE, MENU_DIGITS, 0, CommonUtils.stringFirstUpper(getString(AppResources.string.text_set_digits)));

					menu.add(Menu.NONE, MENU_EXCHAGE_RATE_STATUS, 0, CommonUtils.stringFirstUpper(getString(AppResources.string.text_set_status_bar))).setCheckable(true);

					menu.add(Menu.NONE, MENU_RECOMMEND, 0, CommonUtils.stringFirstUpper(getString(AppResources.string.text_recommend)));

					String inAppAdsfreePurchaseState = prefsDefault.getString("IN_APP_ADSFREE_PURCHASE_STATE", "NULL");

					Logger.d("Multi8ConverterFragment", "ACC", "IN-APP-BILLING: - inAppAdsfreePurchaseState : " + inAppAdsfreePurchaseState);
					// The remove-ads item is added for every stored state except "0", including
					// the default "NULL".
					if (!inAppAdsfreePurchaseState.equals("0")) {
						menu.add(Menu.NONE, MENU_REMOVE_ADS, 0, CommonUtils.stringFirstUpper(getString(AppResources.string.text_menu_remove_ads)));
					}
				} catch (Exception e) {
					Logger.e("Multi8ConverterFragment", "ACC", e);
					return;
				}

				// Each checkbox sync has its own try, so one missing item does not stop the others
				// from being ticked.
				try {
					// 기본적으로 알림은 활성화 되어 있음
					boolean showExchageRateStatus = prefsDefault.getBoolean("PREFERENCE_SHOW_EXCHANGE_RATE_STATUS", true);


					menu.findItem(MENU_EXCHAGE_RATE_STATUS).setChecked(showExchageRateStatus);
				} catch (Exception ignore) {
				}

				try {
					//언어 로케일 표시 메뉴를 체크한다.
					boolean preferenceViewLanguageLocale = prefsDefault.getBoolean("PREFERENCE_VIEW_LANGUAGE_LOCALE", true);

					menu.findItem(MENU_SET_VIEW_LANGUAGE_LOCALE).setChecked(preferenceViewLanguageLocale);

				} catch (Exception ignore) {
				}


				try {
					boolean preferenceVibrate = prefsDefault.getBoolean("PREFERENCE_VIBRATE", true);

					menu.findItem(MENU_VIBRATE).setChecked(preferenceVibrate);
				} catch (Exception ignore) {
				}

				try {
					preferenceSound = prefsDefault.getBoolean("PREFERENCE_SOUND", false);

					menu.findItem(MENU_SOUND).setChecked(preferenceSound);
				} catch (Exception ignore) {
				}

				try {
					preferenceShake = prefsDefault.getBoolean("PREFERENCE_SHAKE", true);

					menu.findItem(MENU_SET_SHAKE_CLEAR).setChecked(preferenceShake);
				} catch (Exception ignore) {
				}
			}

			@Override
			public boolean onMenuItemSelected(@NonNull MenuItem item) {
				// Handle the menu item
				int itemId = item.getItemId();
				// Branches that return true consume the selection. The recommend, favourite, theme
				// and digit branches run their action and then fall through to return false.
				if (itemId == MENU_REMOVE_ADS) {
					Intent intent = new Intent(requireActivity(), InAppPurchaseActivity.class);

					startActivity(intent);
					return true;
				} else if (itemId == MENU_EXCHAGE_RATE_STATUS) {
					// 상태바에 환율 표시 메뉴
					try {
						item.setChecked(!item.isChecked());

						boolean showExchageRateStatus = item.isChecked();
						SharedPreferences.Editor editor = prefsDefault.edit();
						editor.putBoolean("PREFERENCE_SHOW_EXCHANGE_RATE_STATUS", showExchageRateStatus);

						if (showExchageRateStatus) {
							// Enabling the status-bar display resets the permission check date to
							// 0. Since apply() updates the in-memory preferences at once, the read
							// below sees 0 and the prompt fires right away.
							editor.putLong("PREFERENCE_NOTIFICATION_PERMISSION_CHECK_DATE", 0L);
						}

						editor.apply();

						// Android 13 이상: 알림 권한이 없으면 요청
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
							if (requireContext().checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {

								long notificationCheckDate = prefsDefault.getLong("PREFERENCE_NOTIFICATION_PERMISSION_CHECK_DATE", 0);

								if (System.currentTimeMillis() > notificationCheckDate) {
									notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
								}
							}
						}

						try {
							TordaRoNotificationManager.sendNotificationForACCPreview(requireActivity(), showExchageRateStatus);
						} catch (Exception e) {
							Logger.e("Multi8ConverterFragment", "ACC", e);
						}

						Logger.d("Multi8ConverterFragment", "ACC", "showExchageRateStatus : " + showExchageRateStatus);
					} catch (Exception ignore) {
					}
					return true;
				} else if (itemId == MENU_RECOMMEND) {

					SmartAppsUtils.linkAppShare(requireActivity());
				} else if (itemId == MENU_ADD_TO_FAVORITE) {
					addToFavoriteList();
				} else if (itemId == MENU_FAVORITE_LIST) {
					goToFavoriteList();
				} else if (itemId == MENU_CALC_THEMA) {
					setCalcThema();
				} else if (itemId == MENU_SET_VIEW_LANGUAGE_LOCALE) {
					// 언어 로케일(국가 코드) 표시 메뉴
					try {
						// Checkable option items do not toggle on their own, so the tick is
						// flipped here before it is stored and the locale label is shown or
						// hidden.
						item.setChecked(!item.isChecked());

						//언어 로케일 표시 On/Off
						preferenceViewLanguageLocale = item.isChecked();
						SharedPreferences.Editor editor = prefsDefault.edit();
						editor.putBoolean("PREFERENCE_VIEW_LANGUAGE_LOCALE", preferenceViewLanguageLocale);
						editor.apply();

						if (preferenceViewLanguageLocale) {
							Toast.makeText(requireActivity(), "On", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(requireActivity(), "Off", Toast.LENGTH_SHORT).show();
						}

						if (preferenceViewLanguageLocale) {
							txtCountry.setVisibility(View.VISIBLE);
							txtCountry.setText(countryCode.toUpperCase(Locale.US));
						} else {
							txtCountry.setVisibility(View.GONE);
							txtCountry.setText("");
						}
					} catch (Exception ignore) {
					}
					return true;
				} else if (itemId == MENU_VIBRATE) {
					// 진동 설정 메뉴
					try {
						item.setChecked(!item.isChecked());

						//진동 On/Off
						preferenceVibrate = item.isChecked();
						SharedPreferences.Editor editor = prefsDefault.edit();
						editor.putBoolean("PREFERENCE_VIBRATE", preferenceVibrate);
						editor.apply();

						if (preferenceVibrate) {
							Toast.makeText(requireActivity(), "On", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(requireActivity(), "Off", Toast.LENGTH_SHORT).show();
						}

						if (preferenceVibrate) {
							imgVibration.setVisibility(View.VISIBLE);
						} else {
							imgVibration.setVisibility(View.GONE);
						}
					} catch (Exception ignore) {
					}

					return true;
				} else if (itemId == MENU_SOUND) {
					// 타이핑 사운드 메뉴
					try {
						item.setChecked(!item.isChecked());

						//타이핑 사운드 On/Off
						preferenceSound = item.isChecked();

						SharedPreferences.Editor editor = prefsDefault.edit();
						editor.putBoolean("PREFERENCE_SOUND", preferenceSound);
						editor.apply();

						if (preferenceSound) {
							Toast.makeText(requireActivity(), "On", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(requireActivity(), "Off", Toast.LENGTH_SHORT).show();
						}

						if (preferenceSound) {
							imgSound.setVisibility(View.VISIBLE);
						} else {
							imgSound.setVisibility(View.GONE);
						}
					} catch (Exception ignore) {
					}
					return true;

				} else if (itemId == MENU_SET_SHAKE_CLEAR) {
					// 쉐이크 설정 메뉴
					try {
						item.setChecked(!item.isChecked());

						//쉐이크 On/Off
						preferenceShake = item.isChecked();
						SharedPreferences.Editor editor = prefsDefault.edit();
						editor.putBoolean("PREFERENCE_SHAKE", preferenceShake);
						editor.apply();

						if (preferenceShake) {
							Toast.makeText(requireActivity(), "On", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(requireActivity(), "Off", Toast.LENGTH_SHORT).show();
						}

						if (preferenceShake) {
							imgShake.setVisibility(View.VISIBLE);
						} else {
							imgShake.setVisibility(View.GONE);
						}
					} catch (Exception ignore) {
					}
					return true;
				} else if (itemId == MENU_DIGITS) {
					setCalcDigits();
				} else if (itemId == MENU_CURRENCY_SUPPORT_INFO) {
					Intent intent1 = new Intent(requireActivity(), CurrencySupportInfoActivity.class);
					startActivity(intent1);
					return true;
				} else if (itemId == MENU_WIDGET_ADD) {
					Logger.d("Multi8ConverterFragment", "ACC", "위젯 설치 아이콘 클릭됨");
					requestAddWidgetToHomeScreen();
					return true;
				} else if (itemId == MENU_NEXT_FRAGMENT) {
					FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
					// Replaces this fragment in frame_container and adds the transaction to the
					// back stack, so Back returns to this screen.
					transaction.replace(AppResources.id.frame_container, new CurrencyTrendChartFragment()).addToBackStack(null).commit();
					return true;
				}


				return false;
			}
		};
		// Because the provider is registered with the view lifecycle owner, each new view adds a
		// fresh provider and the old one goes away with the old view.
		requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);

	}

	/**
	 * 현재 입력버퍼에 매개변수 text를 입력한다.
	 * @param text 입력할 문자열
	 */
	private void txtCalcAppend(String text) {

		Logger.d("Multi8ConverterFragment", "ACC", "txtCalcAppend() text :" + text);

		String currentInput = mTextView[0].getText().toString();

		Logger.d("Multi8ConverterFragment", "ACC", "txtCalcAppend() currentInput :" + currentInput);


		// "-0" accepts no further digits.
		if (currentInput.equals("-0")) {
			return;

		}
		// concatenate the string
		String concatString = currentInput + text;

		Logger.d("Multi8ConverterFragment", "ACC", "txtCalcAppend() concatString :" + concatString);
		// Text without a decimal symbol is regrouped from scratch, so "123" plus "4" becomes
		// "1234" and then "1,234". Once a decimal symbol is present, the text is shown as typed.
		if (!concatString.contains(mDecimalSeperator)) {
			concatString = getGroupingNumber(concatString.replace(mGroupSeperator, ""));
		}

		DisplayText(concatString);
	}

    /**
     * Recalculates one row from the stored rates. Row A (0) is amount B × rateA / rateB, and rows
     * 1 to 7 are amount A × rateX / rateA. The quotient is taken to 15 decimals rounding up before
     * multiplying, then ConverterUtils.setDecimalDigits applies the digit preference and
     * getGroupingNumber formats the result. A zero divisor rate or an arithmetic error gives "0",
     * and all eight selected codes are saved on every call.
     */
    private void updateCurrencyDisplay(char toupdateitem) {
        Logger.d("Multi8ConverterFragment", "ACC", "===============================> updateCurrencyDisplay()  toupdateitem:"+ toupdateitem);

        // Each row's rate is looked up by its selected code. The divisor rate is checked against 0
        // below before any division.
        double dRateA = m_DB.GetRates(mSelectedCurrency[0]);
        double dRateB = m_DB.GetRates(mSelectedCurrency[1]);
        double dRateC = m_DB.GetRates(mSelectedCurrency[2]);
        double dRateD = m_DB.GetRates(mSelectedCurrency[3]);
        double dRateE = m_DB.GetRates(mSelectedCurrency[4]);
        double dRateF = m_DB.GetRates(mSelectedCurrency[5]);
        double dRateG = m_DB.GetRates(mSelectedCurrency[6]);
        double dRateH = m_DB.GetRates(mSelectedCurrency[7]);

        String str_result, str_CA, str_CB, str_CC, str_CD, str_CE, str_CF, str_CG, str_CH;

        // Each amount falls back to "0" when it is empty or unreadable, so one bad row does not
        // block the others.
        try {
            str_CA = getRealNumber(getPromptTextA());
            if( str_CA.isEmpty() ) {
                str_CA="0";
            }
        } catch (Exception e) {
            str_CA="0";
        }

        try {
            str_CB = getRealNumber(getPromptTextB());
            if( str_CB.isEmpty() ) {
                str_CB="0";
            }
        } catch (Exception e) {
            str_CB="0";
        }


        try {
            str_CC = getRealNumber(getPromptTextC());
            if( str_CC.isEmpty() ) {
                str_CC="0";
            }
        } catch (Exception e) {
            str_CC="0";
        }

        try {
            str_CD = getRealNumber(getPromptTextD());
            if( str_CD.isEmpty() ) {
                str_CD="0";
            }
        } catch (Exception e) {
            str_CD="0";
        }

        try {
            str_CE = getRealNumber(getPromptTextE());
            if( str_CE.isEmpty() ) {
                str_CE="0";
            }
        } catch (Exception e) {
            str_CE="0";
        }

        try {
            str_CF = getRealNumber(getPromptTextF());
            if( str_CF.isEmpty() ) {
                str_CF="0";
            }
        } catch (Exception e) {
            str_CF="0";
        }

        try {
            str_CG = getRealNumber(getPromptTextG());
            if( str_CG.isEmpty() ) {
                str_CG="0";
            }
        } catch (Exception e) {
            str_CG="0";
        }

        try {
            str_CH = getRealNumber(getPromptTextH());
            if( str_CH.isEmpty() ) {
                str_CH="0";
            }
        } catch (Exception e) {
            str_CH="0";
        }


        Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() str_CA:"+ str_CA);
        Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() str_CB:"+ str_CB);
        Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() str_CC:"+ str_CC);
        Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() str_CD:"+ str_CD);
        Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() str_CE:"+ str_CE);
        Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() str_CF:"+ str_CF);
        Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() str_CG:"+ str_CG);
        Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() str_CH:"+ str_CH);

        // preferenceDigits must hold an integer string. parseInt is outside the try below, so a
        // bad value throws to the caller.
        int intDecimalDigits = Integer.parseInt(preferenceDigits);
        Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() intDecimalDigits : " + intDecimalDigits);

        try {
            // Building the BigDecimal from Double.toString keeps the short decimal form of the
            // rate, so 1.1 stays 1.1 instead of its long binary expansion.
            BigDecimal bigDecimalRateA = new BigDecimal(Double.toString(dRateA));
            BigDecimal bigDecimalRateB = new BigDecimal(Double.toString(dRateB));
            BigDecimal bigDecimalRateC = new BigDecimal(Double.toString(dRateC));
            BigDecimal bigDecimalRateD = new BigDecimal(Double.toString(dRateD));
            BigDecimal bigDecimalRateE = new BigDecimal(Double.toString(dRateE));
            BigDecimal bigDecimalRateF = new BigDecimal(Double.toString(dRateF));
            BigDecimal bigDecimalRateG = new BigDecimal(Double.toString(dRateG));
            BigDecimal bigDecimalRateH = new BigDecimal(Double.toString(dRateH));

            BigDecimal bigDecimalStrA = new BigDecimal(str_CA);
            BigDecimal bigDecimalStrB = new BigDecimal(str_CB);
            BigDecimal bigDecimalStrC = new BigDecimal(str_CC);
            BigDecimal bigDecimalStrD = new BigDecimal(str_CD);
            BigDecimal bigDecimalStrE = new BigDecimal(str_CE);
            BigDecimal bigDecimalStrF = new BigDecimal(str_CF);
            BigDecimal bigDecimalStrG = new BigDecimal(str_CG);
            BigDecimal bigDecimalStrH = new BigDecimal(str_CH);

            Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() bigDecimalStrA|bigDecimalStrB:"+ bigDecimalStrA +"|"+ bigDecimalStrB);
            Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() bigDecimalStrC|bigDecimalStrD:"+ bigDecimalStrC +"|"+ bigDecimalStrD);
            Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() bigDecimalStrE|bigDecimalStrF:"+ bigDecimalStrE +"|"+ bigDecimalStrF);
            Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() bigDecimalStrG|bigDecimalStrH:"+ bigDecimalStrG +"|"+ bigDecimalStrH);

            BigDecimal bigDecimalRslt1;// will hold temp result
            BigDecimal bigDecimalRslt2;// will hold temp result

            // Worked example for a converted row: with rateA 2, rateC 5 and amount A "10", 5 / 2 =
            // 2.500000000000000, and times 10 that gives 25.000000000000000 before the digit
            // setting is applied.
            if( toupdateitem == 0 ) {
                if (dRateB != 0) {//divide by zero crash
                    try {
                        bigDecimalRslt1 = bigDecimalRateA.divide(bigDecimalRateB, 15, RoundingMode.UP);
                        Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() bigDecimalRslt1 1: " + bigDecimalRslt1);
                        bigDecimalRslt2 = bigDecimalRslt1.multiply(bigDecimalStrB);
                        Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() bigDecimalRslt2 2 : " + bigDecimalRslt2);

                        // A zero product keeps scale 15 and prints as "0E-15". For example, amount
                        // "0" × 2.500000000000000 does, and this check turns it into a plain "0".
                        if( bigDecimalRslt2.toString().contains("0E-") ) {//Problem when a number divided by a very large number
                            str_result = "0";
                        } else {
                            str_result = ConverterUtils.setDecimalDigits(bigDecimalRslt2, intDecimalDigits);
                            Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() str_result : " + str_result);
                        }
                    } catch (Exception e) {
                        Logger.e("Multi8ConverterFragment", "ACC", e);//arithmeticexception error
                        str_result = "0";
                    }
                } else {
                    str_result = "0";
                }
            } else {
                // Rows B to H share one formula and differ only in which rate is the numerator.
                if( toupdateitem == 1 ) {
                    if(dRateA == 0) {//divide by zero crash
                        str_result = "0";
                    } else {
                        try {
                            bigDecimalRslt1 = bigDecimalRateB.divide(bigDecimalRateA, 15, RoundingMode.UP);
                            Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() bigDecimalRslt1 3 : " + bigDecimalRslt1);
                            bigDecimalRslt2 = bigDecimalRslt1.multiply(bigDecimalStrA);
                            Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() bigDecimalRslt2 4 : " + bigDecimalRslt2);

                            if( bigDecimalRslt2.toString().contains("0E-") ) {//Problem when a number divided by a very large number
                                str_result = "0";
                            } else {
                                str_result = ConverterUtils.setDecimalDigits(bigDecimalRslt2, intDecimalDigits);
                                Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() str_result : " + str_result);
                            }
                        } catch (Exception e) {
                            Logger.e("Multi8ConverterFragment", "ACC", e);//arithmeticexception error
                            str_result = "0";
                        }
                    }
                } else if( toupdateitem == 2 ) {
                    if(dRateA == 0) {
                        str_result = "0";
                    } else {
                        try {
                            bigDecimalRslt1 = bigDecimalRateC.divide(bigDecimalRateA, 15, RoundingMode.UP);
                            Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() bigDecimalRslt1 3 : " + bigDecimalRslt1);
                            bigDecimalRslt2 = bigDecimalRslt1.multiply(bigDecimalStrA);
                            Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() bigDecimalRslt2 4 : " + bigDecimalRslt2);

                            if( bigDecimalRslt2.toString().contains("0E-") ) {//Problem when a number divided by a very large number
                                str_result = "0";
                            } else {
                                str_result = ConverterUtils.setDecimalDigits(bigDecimalRslt2, intDecimalDigits);
                                Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() str_result : " + str_result);
                            }
                        } catch (Exception e) {
                            Logger.e("Multi8ConverterFragment", "ACC", e);//arithmeticexception error
                            str_result = "0";
                        }
                    }
                } else if( toupdateitem == 3 )  {
                    if(dRateA == 0) {
                        str_result = "0";
                    } else {
                        try {
                            bigDecimalRslt1 = bigDecimalRateD.divide(bigDecimalRateA, 15, RoundingMode.UP);
                            Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() bigDecimalRslt1 3 : " + bigDecimalRslt1);
                            bigDecimalRslt2 = bigDecimalRslt1.multiply(bigDecimalStrA);
                            Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() bigDecimalRslt2 4 : " + bigDecimalRslt2);

                            if( bigDecimalRslt2.toString().contains("0E-") ) {//Problem when a number divided by a very large number
                                str_result = "0";
                            } else {
                                str_result = ConverterUtils.setDecimalDigits(bigDecimalRslt2, intDecimalDigits);
                                Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() str_result : " + str_result);
                            }
                        } catch (Exception e) {
                            Logger.e("Multi8ConverterFragment", "ACC", e);//arithmeticexception error
                            str_result = "0";
                        }
                    }
                } else if( toupdateitem == 4 )  {
                    if(dRateA == 0) {
                        str_result = "0";
                    } else {
                        try {
                            bigDecimalRslt1 = bigDecimalRateE.divide(bigDecimalRateA, 15, RoundingMode.UP);
                            Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() bigDecimalRslt1 3 : " + bigDecimalRslt1);
                            bigDecimalRslt2 = bigDecimalRslt1.multiply(bigDecimalStrA);
                            Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() bigDecimalRslt2 4 : " + bigDecimalRslt2);

                            if( bigDecimalRslt2.toString().contains("0E-") ) {//Problem when a number divided by a very large number
                                str_result = "0";
                            } else {
                                str_result = ConverterUtils.setDecimalDigits(bigDecimalRslt2, intDecimalDigits);
                                Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() str_result : " + str_result);
                            }
                        } catch (Exception e) {
                            Logger.e("Multi8ConverterFragment", "ACC", e);//arithmeticexception error
                            str_result = "0";
                        }
                    }
                } else if( toupdateitem == 5 )  {
                    if(dRateA == 0) {
                        str_result = "0";
                    } else {
                        try {
                            bigDecimalRslt1 = bigDecimalRateF.divide(bigDecimalRateA, 15, RoundingMode.UP);
                            Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() bigDecimalRslt1 3 : " + bigDecimalRslt1);
                            bigDecimalRslt2 = bigDecimalRslt1.multiply(bigDecimalStrA);
                            Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() bigDecimalRslt2 4 : " + bigDecimalRslt2);

                            if( bigDecimalRslt2.toString().contains("0E-") ) {//Problem when a number divided by a very large number
                                str_result = "0";
                            } else {
                                str_result = ConverterUtils.setDecimalDigits(bigDecimalRslt2, intDecimalDigits);
                                Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() str_result : " + str_result);
                            }
                        } catch (Exception e) {
                            Logger.e("Multi8ConverterFragment", "ACC", e);//arithmeticexception error
                            str_result = "0";
                        }
                    }
                } else if( toupdateitem == 6 )  {
                    if(dRateA == 0) {
                        str_result = "0";
                    } else {
                        try {
                            bigDecimalRslt1 = bigDecimalRateG.divide(bigDecimalRateA, 15, RoundingMode.UP);
                            Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() bigDecimalRslt1 3 : " + bigDecimalRslt1);
                            bigDecimalRslt2 = bigDecimalRslt1.multiply(bigDecimalStrA);
                            Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() bigDecimalRslt2 4 : " + bigDecimalRslt2);

                            if( bigDecimalRslt2.toString().contains("0E-") ) {//Problem when a number divided by a very large number
                                str_result = "0";
                            } else {
                                str_result = ConverterUtils.setDecimalDigits(bigDecimalRslt2, intDecimalDigits);
                                Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() str_result : " + str_result);
                            }
                        } catch (Exception e) {
                            Logger.e("Multi8ConverterFragment", "ACC", e);//arithmeticexception error
                            str_result = "0";
                        }
                    }
                } else if( toupdateitem == 7 )  {
                    if(dRateA == 0) {
                        str_result = "0";
                    } else {
                        try {
                            bigDecimalRslt1 = bigDecimalRateH.divide(bigDecimalRateA, 15, RoundingMode.UP);
                            Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() bigDecimalRslt1 3 : " + bigDecimalRslt1);
                            bigDecimalRslt2 = bigDecimalRslt1.multiply(bigDecimalStrA);
                            Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() bigDecimalRslt2 4 : " + bigDecimalRslt2);

                            if( bigDecimalRslt2.toString().contains("0E-") ) {//Problem when a number divided by a very large number
                                str_result = "0";
                            } else {
                                str_result = ConverterUtils.setDecimalDigits(bigDecimalRslt2, intDecimalDigits);
                                Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() str_result : " + str_result);
                            }
                        } catch (Exception e) {
                            Logger.e("Multi8ConverterFragment", "ACC", e);//arithmeticexception error
                            str_result = "0";
                        }
                    }
                } else {
                    str_result = "0";
                }
            }

            // The result uses '.' as its decimal point, so it is switched to the display symbol
            // before grouping.
            String strCurrency = str_result.replace(mDecimalSeperatorFix, mDecimalSeperator);
            strCurrency = getGroupingNumber(strCurrency);

            Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() 2 strCurrency : " + strCurrency);

            // Only rows 1 to 7 are written here, because row A's text is the input itself.
            if( toupdateitem == 1 ) {
                mTextView[1].setText(strCurrency);
            } else if( toupdateitem == 2 ) {
                mTextView[2].setText(strCurrency);
            } else if( toupdateitem == 3 ) {
                mTextView[3].setText(strCurrency);
            } else if( toupdateitem == 4 ) {
                mTextView[4].setText(strCurrency);
            } else if( toupdateitem == 5 ) {
                mTextView[5].setText(strCurrency);
            } else if( toupdateitem == 6 ) {
                mTextView[6].setText(strCurrency);
            } else if( toupdateitem == 7 ) {
                mTextView[7].setText(strCurrency);
            }
        } catch (Exception e) {
            Logger.e("Multi8ConverterFragment", "ACC", e);
        }

        // The selected codes are saved after every recalculation, so onViewCreated can restore
        // them the next time.
        SharedPreferences.Editor editor = prefsDefault.edit();
        editor.putString("PREFERENCE_SEL_CURRENCYA", mSelectedCurrency[0]);
        editor.putString("PREFERENCE_SEL_CURRENCYB", mSelectedCurrency[1]);
        editor.putString("PREFERENCE_SEL_CURRENCYC", mSelectedCurrency[2]);
        editor.putString("PREFERENCE_SEL_CURRENCYD", mSelectedCurrency[3]);
        editor.putString("PREFERENCE_SEL_CURRENCYE", mSelectedCurrency[4]);
        editor.putString("PREFERENCE_SEL_CURRENCYF", mSelectedCurrency[5]);
        editor.putString("PREFERENCE_SEL_CURRENCYG", mSelectedCurrency[6]);
        editor.putString("PREFERENCE_SEL_CURRENCYH", mSelectedCurrency[7]);
        editor.apply();

        Logger.d("Multi8ConverterFragment", "ACC", "<=============================== updateCurrencyDisplay() end");
    }

    //=============================================================================================
    @SuppressLint("CommitPrefEdits")
    public void addToFavoriteList() {
        // The favourite key is eight upper-case codes joined by '>', such as
        // "USD>EUR>NGN>INR>KRW>PHP>MYR>BTC". The stored list joins keys with '^'.
        String strKey = mSelectedCurrency[0].toUpperCase() + ">"
                + mSelectedCurrency[1].toUpperCase() + ">"
                + mSelectedCurrency[2].toUpperCase() + ">"
                + mSelectedCurrency[3].toUpperCase() + ">"
                + mSelectedCurrency[4].toUpperCase() + ">"
                + mSelectedCurrency[5].toUpperCase() + ">"
                + mSelectedCurrency[6].toUpperCase() + ">"
                + mSelectedCurrency[7].toUpperCase();

        // checkFavoriteList returns true when the key is not stored yet. The first key is saved
        // alone, and later keys are appended after '^'.
        if (checkFavoriteList(strKey)){
            preferenceCurrencyFavorite8ea = prefsDefault.getString("PREFERENCE_CURRENCY_FAVORITE_8EA", "");
            if( preferenceCurrencyFavorite8ea.isEmpty() ) {
                strKey = mSelectedCurrency[0].toUpperCase() + ">"
                        + mSelectedCurrency[1].toUpperCase() + ">"
                        + mSelectedCurrency[2].toUpperCase() + ">"
                        + mSelectedCurrency[3].toUpperCase() + ">"
                        + mSelectedCurrency[4].toUpperCase() + ">"
                        + mSelectedCurrency[5].toUpperCase() + ">"
                        + mSelectedCurrency[6].toUpperCase() + ">"
                        + mSelectedCurrency[7].toUpperCase();
            } else {
                strKey = preferenceCurrencyFavorite8ea + "^"
                        + mSelectedCurrency[0].toUpperCase() + ">"
                        + mSelectedCurrency[1].toUpperCase() + ">"
                        + mSelectedCurrency[2].toUpperCase() + ">"
                        + mSelectedCurrency[3].toUpperCase() + ">"
                        + mSelectedCurrency[4].toUpperCase() + ">"
                        + mSelectedCurrency[5].toUpperCase() + ">"
                        + mSelectedCurrency[6].toUpperCase() + ">"
                        + mSelectedCurrency[7].toUpperCase();
            }

            SharedPreferences.Editor prefsEditor = prefsDefault.edit();
            prefsEditor.putString("PREFERENCE_CURRENCY_FAVORITE_8EA", strKey);
            prefsEditor.apply();

            Toast.makeText(requireActivity(), R.string.text_added, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(requireActivity(), R.string.text_duplicated, Toast.LENGTH_SHORT).show();
        }

    }
    //=============================================================================================
    public boolean checkFavoriteList(String str) {
        preferenceCurrencyFavorite8ea = prefsDefault.getString("PREFERENCE_CURRENCY_FAVORITE_8EA", "");
        Logger.d("Multi8ConverterFragment", "ACC", "checkFavoriteList() - preferenceCurrencyFavorite8ea : " + preferenceCurrencyFavorite8ea );
        // An empty store holds no key, so any key counts as new. Matching is exact, including
        // case.
        if( preferenceCurrencyFavorite8ea.isEmpty() ) return true;
        StringTokenizer st = new StringTokenizer(preferenceCurrencyFavorite8ea, "^");
        while (st.hasMoreElements()) {
            if( st.nextToken().equals( str )  ) return false;
        }
        return true;
    }
    //=============================================================================================
    @SuppressLint("CommitPrefEdits")
    public void clearAllFavoriteList(String choice) {
        // Only "3" clears the list. Any other value just shows a "..." toast.
        if( choice.equals("3") ) {
            SharedPreferences.Editor prefsEditor = prefsDefault.edit();
            prefsEditor.putString("PREFERENCE_CURRENCY_FAVORITE_8EA", "");
            prefsEditor.apply();
            Toast.makeText(requireActivity(), R.string.text_cleared, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(requireActivity(), "...", Toast.LENGTH_SHORT).show();
        }
    }
    //=============================================================================================
    public void commandClear() {
        Logger.d("Multi8ConverterFragment", "ACC", "commandClear()");

        // Row A becomes "0" and the dependent rows are recalculated before the stacks are emptied.
        DisplayText("0");

        clearStacks();

    }
    //=============================================================================================
    public void deleteFavoriteList(String mDeleteKey) {
        StringBuilder sb = new StringBuilder();
        preferenceCurrencyFavorite8ea = prefsDefault.getString("PREFERENCE_CURRENCY_FAVORITE_8EA", "");
        Logger.d("Multi8ConverterFragment", "ACC", "deleteFavoriteList() - preferenceCurrencyFavorite8ea : " + preferenceCurrencyFavorite8ea );
        StringTokenizer st = new StringTokenizer(preferenceCurrencyFavorite8ea, "^");
        while (st.hasMoreElements()) {
            String token =  st.nextToken();
            // Each kept key is written with a leading '^', so deleting "B" from "A^B^C" stores
            // "^A^C". StringTokenizer skips the empty first token, so readers see the same keys,
            // and deleting every key stores "".
            if( ! token.equals( mDeleteKey )  ) {
                sb.append("^").append(token);
            }
        }
        SharedPreferences.Editor prefsEditor = prefsDefault.edit();
        prefsEditor.putString("PREFERENCE_CURRENCY_FAVORITE_8EA", sb.toString());
        prefsEditor.apply();
    }

    //=============================================================================================
    public String getCurrencyXmlUrl(String kind) {
        String xmlUrl = "";

        if( kind.equals("0") ) {
            String[] choice_server_values = this.mContext.getResources().getStringArray(R.array.currency_server_values_for_choice);
            Random randomGenerator = new Random();
            this.choice = choice_server_values[randomGenerator.nextInt(choice_server_values.length)];
        } else {
            this.choice = kind;
        }

        if( this.choice.equals("1") ) {
            xmlUrl = "http://www.currency-one.example/currency/xmlCurrency.xml";
        } else if( this.choice.equals("2") ) {
            xmlUrl = "http://www.currency-two.example/currency/xmlCurrency.xml";
        } else {
            xmlUrl = "http://www.currency-one.example/currency/xmlCurrency.xml";
        }

        Logger.d("Multi8ConverterFragment", "ACC", "환율데이터서비스 getCurrencyXmlUrl() : kind, choice, xmlUrl - " + kind + "," + this.choice + "," + xmlUrl);

        return xmlUrl;
    }
    //=============================================================================================
    public String [] getFavoriteList() {
        String[] strList = new String[]{""};
        int i = 0;
        preferenceCurrencyFavorite8ea = prefsDefault.getString("PREFERENCE_CURRENCY_FAVORITE_8EA", "");
        Logger.d("Multi8ConverterFragment", "ACC", "getFavoriteList() - preferenceCurrencyFavorite8ea : " + preferenceCurrencyFavorite8ea );
        // An empty store returns a single empty string, so the favourite dialog still shows one
        // blank row.
        if( preferenceCurrencyFavorite8ea.isEmpty() ) return strList;
        StringTokenizer st = new StringTokenizer(preferenceCurrencyFavorite8ea, "^");
        strList = new String[st.countTokens()];
        while (st.hasMoreElements()) {
            String token =  st.nextToken();
            strList[i] = token;
            i++;
        }
        return strList;
    }

    //=============================================================================================
    public String getOtherCurrencyXmlUrl(String kind) {
        Logger.d("Multi8ConverterFragment", "ACC", "환율데이터서비스 getOtherCurrencyXmlUrl() >>>>> choice : " + kind);

        // "1" and "2" swap, and any other value becomes "", which getCurrencyXmlUrl maps to the
        // first server. Example: a random pick of "2" that fails to connect makes the fallback use
        // "1".
        if( kind.equals("1") ) {
            kind = "2";
        } else if( kind.equals("2") ) {
            kind = "1";
        } else {
            kind = "";
        }

        return getCurrencyXmlUrl(kind) ;
    }
    //=============================================================================================
    public void getPreferences() {
        preferenceSound = prefsDefault.getBoolean("PREFERENCE_SOUND", false);
        preferenceVibrate = prefsDefault.getBoolean("PREFERENCE_VIBRATE", true);
        preferenceBackgroundTheme = prefsDefault.getString("PREFERENCE_BACKGROUND_THEME", "A");
        preferenceShake = prefsDefault.getBoolean("PREFERENCE_SHAKE", true);
        preferenceShakeClearValue = Integer.parseInt(prefsDefault.getString("PREFERENCE_SHAKECLEAR_VALUE", "1500"));
        preferenceDigits = prefsDefault.getString("PREFERENCE_DIGITS", "5");
        preferenceCalcRoundingMode = prefsDefault.getString("PREFERENCE_CALC_ROUNDING_MODE", "4");
        preferenceViewLanguageLocale = prefsDefault.getBoolean("PREFERENCE_VIEW_LANGUAGE_LOCALE", true);
        preferenceViewRoundingMode = prefsDefault.getBoolean("PREFERENCE_VIEW_ROUNDING_MODE", false);
        Logger.d("Multi8ConverterFragment", "ACC", "getPreferences() - preferenceBackgroundTheme :" + preferenceBackgroundTheme);
    }
    //=============================================================================================
    public String[] getUnionArray(String[] a1, String[] a2) {
        // The output length follows a1, so a2 must be at least as long. Example: "USD" and "US
        // Dollar" give "USD - US Dollar".
        String[] output = new String[a1.length];
        for (int c = 0; c < output.length; c++) {
            output[c] = a1[c] + " - " +  a2[c];
        }
        return output;
    }
    //=============================================================================================
    public void goToFavoriteList() {
        AlertDialog.Builder alert = new AlertDialog.Builder(requireActivity());
        final String[] strKeyList = getFavoriteList();

        alert.setTitle(R.string.text_favorite_list);
        alert.setIcon(R.drawable.ic_star_48px);

        // Tapping a row applies that favourite. The buttons open the edit dialog, clear
        // everything, or close the dialog.
        alert.setItems(strKeyList,
                (dialog, id) -> applyFavoriteSelection(strKeyList, dialog, id))
                .setPositiveButton(R.string.text_modify,
                        (dialog, which) -> onModifyFavoriteClicked(dialog, which))
                .setNeutralButton(R.string.text_clear_all,
                        (dialog, which) -> onClearFavoritesClicked(dialog, which))
                .setNegativeButton(R.string.text_close, (dialog, which) -> {
                });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * SERVER CONNECTION CHECK
     *
     * @param url : server url
     * @param timeoutMillis : stop connection after timeoutMillis
     * @return : true for success connected, else false
     */
    public boolean isConnectedToServer(String url, int timeoutMillis) {
        try{
            URL myUrl = new URL(url);
            URLConnection connection = myUrl.openConnection();
            // Only the connect timeout is set. connect() opens the connection without reading any
            // response, so a reachable server counts as success whatever it would return, and an
            // HTTP connection is then closed. It does network work on the calling thread, which is
            // why only the background refresh calls it.
            connection.setConnectTimeout(timeoutMillis);
            connection.connect();
            if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();
            Logger.d("Multi8ConverterFragment", "ACC", "환율데이터서비스 isConnectedToServer() kind 1 : url, timeout - " + url + "," + timeoutMillis);
            return true;
        } catch (Exception e) {
            Logger.d("Multi8ConverterFragment", "ACC", "환율데이터서비스 isConnectedToServer() kind 2 : url, timeout - " + url + "," + timeoutMillis);
            Logger.e("Multi8ConverterFragment", "ACC", e);
        }

        return false;
    }
    //=============================================================================================
    public void modifyFavoriteList() {
        AlertDialog.Builder alert = new AlertDialog.Builder(requireActivity());
        // Holds the checked indexes across clicks in this dialog. boolArray starts all false, so
        // nothing is pre-checked.
        ArrayList<String> delList = new ArrayList<>();
        final String[] strKeyList = getFavoriteList();
        boolean[] boolArray = new boolean[strKeyList.length];

        alert.setTitle(R.string.text_favorite_modify);
        alert.setIcon(R.drawable.ic_border_color_48px);

        alert.setMultiChoiceItems(strKeyList, boolArray,
                (dialog, keyIndex, isChecked) -> onFavoriteItemChecked(strKeyList, delList, dialog, keyIndex, isChecked)
        )
                .setPositiveButton(R.string.text_delete,
                        (dialog, which) -> onDeleteFavoritesClicked(delList, strKeyList, dialog, which));

        alert.setNegativeButton(R.string.text_close, (dialog, which) ->
                onModifyFavoriteBackClicked(dialog, which));

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Every click vibrates first, before the id is matched, including clicks on views that
        // match no branch.
        runVibrate();
        int id = v.getId();
        // A row and its search icon open the same popup. The row index is passed as a char holding
        // 0 to 7.
        if (id == R.id.linearSearchCurrencyA || id == R.id.SearchCurrencyA) {
            showSearchPopup((char)0);
        } else if (id == R.id.linearSearchCurrencyB || id == R.id.SearchCurrencyB) {
            showSearchPopup((char)1);
        } else if (id == R.id.linearSearchCurrencyC || id == R.id.SearchCurrencyC) {
            showSearchPopup((char)2);
        } else if (id == R.id.linearSearchCurrencyD || id == R.id.SearchCurrencyD) {
            showSearchPopup((char)3);
        } else if (id == R.id.linearSearchCurrencyE || id == R.id.SearchCurrencyE) {
            showSearchPopup((char)4);
        } else if (id == R.id.linearSearchCurrencyF || id == R.id.SearchCurrencyF) {
            showSearchPopup((char)5);
        } else if (id == R.id.linearSearchCurrencyG || id == R.id.SearchCurrencyG) {
            showSearchPopup((char)6);
        } else if (id == R.id.linearSearchCurrencyH || id == R.id.SearchCurrencyH) {
            showSearchPopup((char)7);
        } else if (id == R.id.bBackspace) {
            commandBackspace();
        } else if (id == R.id.bClear) {
            commandClear();
        } else if (id == R.id.bSend) {
            sendCalcResult();
        } else if (id == R.id.bInput) {
            inputBaseNumber();
        }
    }

    /**
     * Gets the preferences, registers the notification permission launcher during onCreate, and
     * reads the consent manager, whose values are only logged here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d("Multi8ConverterFragment", "ACC", "onCreate()");
        super.onCreate(savedInstanceState);


        // The activity is kept so that getCurrencyXmlUrl can look up resources from the background
        // thread.
        mContext = requireActivity();

        prefsDefault = PreferenceManager.getDefaultSharedPreferences(requireActivity());

        // Register the permissions callback, which handles the user's response to the
        // system permissions dialog.
        notificationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> onNotificationPermissionResult(isGranted));

        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(requireActivity());
        Logger.d("Multi8ConverterFragment", "ACC", "onCreate() ADS UMP SDK:isGDPR()->"+googleMobileAdsConsentManager.isGDPR(requireActivity()));
        Logger.d("Multi8ConverterFragment", "ACC", "onCreate() ADS UMP SDK:canRequestAds()->"+googleMobileAdsConsentManager.canRequestAds());
        Logger.d("Multi8ConverterFragment", "ACC", "onCreate() ADS UMP SDK:isPrivacyOptionsRequired()->"+googleMobileAdsConsentManager.isPrivacyOptionsRequired());
    }

    /**
     * Only inflates the layout. Widget lookup and wiring happen in onViewCreated.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.d("Multi8ConverterFragment", "ACC", "onCreateView()");

        // create SharedPreferences instance
        prefsDefault = PreferenceManager.getDefaultSharedPreferences(requireActivity());

        return inflater.inflate(R.layout.fragment_multi_8_converter, container, false);


    }

    @Override
    public void onDestroy() {
        Logger.d("Multi8ConverterFragment", "ACC", "onDestroy()");

        // Disposing stops delivery of a pending refresh result and, through doOnDispose, closes
        // its progress dialog.
        if (backgroundTaskUpdateCurrency != null) {
            backgroundTaskUpdateCurrency.dispose();
        }


        if (bannerAdManager != null) {
            bannerAdManager.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Logger.d("Multi8ConverterFragment", "ACC", "onDestroyView()");

        // The SoundPool is released with the view, and onViewCreated builds a new one for the next
        // view.
        if (mSoundPool != null) {
            mSoundPool.release();
        }

        // The manager is destroyed and set to null so that setupBannerAd creates a new one for the
        // next view. onDestroy checks for null before destroying again.
        if (bannerAdManager != null) {
            bannerAdManager.destroy();
            bannerAdManager = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Logger.d("Multi8ConverterFragment", "ACC", "onDetach()");


        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        try {
            myalertDialog.dismiss();
            Logger.d("Multi8ConverterFragment", "ACC", "onItemClick() " + position + "|" + (array_sort.toArray(new String[0]))[position]);
            // The first three characters of the array_sort entry at the clicked position are taken
            // as the currency code.
            String strCurrencyCode = (array_sort.toArray(new String[0]))[position].substring(0, 3);
            Logger.d("Multi8ConverterFragment", "ACC", "onItemClick() strCurrencyCode : " + strCurrencyCode);
            mSpinner[mCh].setSelection(m_DB.GetCurrencyPosition(strCurrencyCode));
        } catch (Exception e) {
            Logger.e("Multi8ConverterFragment", "ACC", e);
        }
    }

    /**
     * Pauses the banner, and onResume resumes it.
     */
    @Override
    public void onPause() {
        Logger.d("Multi8ConverterFragment", "ACC", "onPause()");


        if (bannerAdManager != null) {
            bannerAdManager.pause();
        }

        super.onPause();
    }


 /**
  * Restores the screen on each resume: subtitle, refresh check, preferences, shake sensor, spinner
  * adapters, theme, number symbols and indicator icons, then the banner. Most sections have their
  * own try, so one failure does not stop the rest.
  */
 @Override
 public void onResume() {
     Logger.d("Multi8ConverterFragment", "ACC", "onResume()");
     super.onResume();

     ((MainActivity) requireActivity()).setDrawerMenuChecked(R.id.left_main_menu_13);

      FirebaseAnalyticsManager.getInstance(requireContext()).logScreenView("ACC_Multi8ConverterFragment", "ACC_Multi8ConverterFragment");

     try {
         Logger.d("Multi8ConverterFragment", "ACC", "환율데이터서비스 onResume()");
         preferenceLastupdatetime = prefsDefault.getLong("PREFERENCE_LASTUPDATETIME", 0L);

         DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT);

         String date = df.format(new Date(preferenceLastupdatetime));

         ((MainActivity) requireActivity()).setActionBarSubTitle(getString(R.string.text_updated) + " " + date);

         // A stored time below 1 means no refresh has finished yet, so one starts now if a network
         // is available.
         if (preferenceLastupdatetime < 1) {
             Logger.d("Multi8ConverterFragment", "ACC", "환율데이터서비스 onResume() 최초 접속시 업데이트");
             if (ConnectivityHelper.isConnectedToNetwork(requireActivity())) {
                 Logger.d("Multi8ConverterFragment", "ACC", "환율데이터서비스 onResume() 네트워크 OK");
                 BackgroundTaskUpdateCurrency();
             } else {
                 Toast.makeText(requireActivity(), getString(R.string.text_data_message3), Toast.LENGTH_SHORT).show();
             }
         } else {
             Logger.d("Multi8ConverterFragment", "ACC", "환율데이터서비스 onResume() 1");
             // Otherwise the background refresh, which is on by default, runs only when at least
             // 120,000 ms have passed. For example, resuming 90 s after the last update starts
             // nothing.
             if (prefsDefault.getBoolean("PREFERENCE_BACKGROUND_UPDATE", true)) {
                 Logger.d("Multi8ConverterFragment", "ACC", "환율데이터서비스 onResume() 1-1");
                 // background update at most every 2 minutes
                 if (System.currentTimeMillis() >= (preferenceLastupdatetime + 120000L)) {
                     Logger.d("Multi8ConverterFragment", "ACC", "환율데이터서비스 onResume() 1-1-1");
                     BackgroundTaskUpdateCurrency();
                 } else {
                     Logger.d("Multi8ConverterFragment", "ACC", "환율데이터서비스 onResume() 1-1-2");
                 }
             } else {
                 Logger.d("Multi8ConverterFragment", "ACC", "환율데이터서비스 onResume() 1-2");
             }
         }
     } catch (Exception e) {
         Logger.e("Multi8ConverterFragment", "ACC", e);
     }

     // Title
     try {
         ((MainActivity) requireActivity()).setActionBarTitleNum(12);
     } catch (Exception e) {
         Logger.e("Multi8ConverterFragment", "ACC", e);
     }


     // Preferences are read again on each resume, so changes made on other screens take effect.
     getPreferences();

     try {
         // The listener registered here is removed again in onStop.
         if (accelerormeterSensor != null) sensorManager.registerListener(this, accelerormeterSensor, SensorManager.SENSOR_DELAY_NORMAL);
     } catch (Exception e) {
         Logger.e("Multi8ConverterFragment", "ACC", e);
     }

     //spinner
     try {
         // One adapter built from the parallel name, icon and code arrays feeds all eight
         // spinners. Each spinner is then moved to its stored code, and its change reaches
         // SelectedListener_Currency.
         SpinnerListAdapter adapter = new SpinnerListAdapter(requireActivity(), "DYNAMIC", CurrencyConverterDB.currency_name, CurrencyConverterDB.currency_icon, CurrencyConverterDB.currency_code);
         for (int i = 0; i < 8; i++) {
             mSpinner[i].setAdapter(adapter);
             mSpinner[i].setOnItemSelectedListener(SelectedListener_Currency);
         }
         mSpinner[0].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[0]));
         mSpinner[1].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[1]));
         mSpinner[2].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[2]));
         mSpinner[3].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[3]));
         mSpinner[4].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[4]));
         mSpinner[5].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[5]));
         mSpinner[6].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[6]));
         mSpinner[7].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[7]));
         Logger.d("Multi8ConverterFragment","ACC","m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_A]):"+m_DB.GetCurrencyPosition(mSelectedCurrency[0]));
         Logger.d("Multi8ConverterFragment","ACC","m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_B]):"+m_DB.GetCurrencyPosition(mSelectedCurrency[1]));
         Logger.d("Multi8ConverterFragment","ACC","m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_C]):"+m_DB.GetCurrencyPosition(mSelectedCurrency[2]));
         Logger.d("Multi8ConverterFragment","ACC","m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_D]):"+m_DB.GetCurrencyPosition(mSelectedCurrency[3]));
         Logger.d("Multi8ConverterFragment","ACC","m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_E]):"+m_DB.GetCurrencyPosition(mSelectedCurrency[4]));
         Logger.d("Multi8ConverterFragment","ACC","m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_F]):"+m_DB.GetCurrencyPosition(mSelectedCurrency[5]));
         Logger.d("Multi8ConverterFragment","ACC","m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_G]):"+m_DB.GetCurrencyPosition(mSelectedCurrency[6]));
         Logger.d("Multi8ConverterFragment","ACC","m_DB.GetCurrencyPosition(mSelectedCurrency[ITEM_H]):"+m_DB.GetCurrencyPosition(mSelectedCurrency[7]));

     } catch (Exception e) {
     }




     // 테마 적용
     try {
         // "A" applies the bg_01 background with white text and the 02 button style. Any other
         // value applies a white background, black text and the 13 button style.
         if (preferenceBackgroundTheme.equals("A")) {
             main_layout.setBackgroundResource(R.drawable.bg_01);
             calc_monitor.setBackgroundResource(R.drawable.monitor_bg_01);
             mTextView[0].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorWhite));
             mTextView[1].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorWhite));
             mTextView[2].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorWhite));
             mTextView[3].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorWhite));
             mTextView[4].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorWhite));
             mTextView[5].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorWhite));
             mTextView[6].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorWhite));
             mTextView[7].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorWhite));

             // 각각 스피너 적용하기
             try {
                 mSpinner[0].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_01));
                 mSpinner[1].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_01));
                 mSpinner[2].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_01));
                 mSpinner[3].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_01));
                 mSpinner[4].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_01));
                 mSpinner[5].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_01));
                 mSpinner[6].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_01));
                 mSpinner[7].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_01));
             } catch (Exception e) {
                 Logger.e("Multi8ConverterFragment", "ACC", e);
             }
             txtStack.setTextColor(0xff99ffff);
             txtCalcInfo.setTextColor(0xffc9c9c9);
             bBackspace.setBackgroundResource(R.drawable.button_bg_calc_selector_02);
             bClear.setBackgroundResource(R.drawable.button_bg_calc_selector_02);
             bInput.setBackgroundResource(R.drawable.button_bg_calc_selector_02);
             bSend.setBackgroundResource(R.drawable.button_bg_calc_selector_02);
         } else {
             main_layout.setBackgroundColor(0xffffffff);
             calc_monitor.setBackgroundResource(R.drawable.monitor_bg_11);
             mTextView[0].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorBlack));
             mTextView[1].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorBlack));
             mTextView[2].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorBlack));
             mTextView[3].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorBlack));
             mTextView[4].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorBlack));
             mTextView[5].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorBlack));
             mTextView[6].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorBlack));
             mTextView[7].setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorThemeTextColorBlack));

             // 각각 스피너 적용하기
             try {
                 mSpinner[0].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_02));
                 mSpinner[1].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_02));
                 mSpinner[2].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_02));
                 mSpinner[3].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_02));
                 mSpinner[4].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_02));
                 mSpinner[5].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_02));
                 mSpinner[6].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_02));
                 mSpinner[7].setPopupBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.spinner_popup_bg_02));
             } catch (Exception e) {
                 Logger.e("Multi8ConverterFragment", "ACC", e);
             }
             txtStack.setTextColor(0xff3f51b5);
             txtCalcInfo.setTextColor(0xffc5cae9);
             bBackspace.setBackgroundResource(R.drawable.button_bg_calc_selector_13);
             bClear.setBackgroundResource(R.drawable.button_bg_calc_selector_13);
             bInput.setBackgroundResource(R.drawable.button_bg_calc_selector_13);
             bSend.setBackgroundResource(R.drawable.button_bg_calc_selector_13);

         }
     } catch (Exception e) {
         Logger.e("Multi8ConverterFragment", "ACC", e);
     }


     // 사용자계산기
     try {
         // The symbols are recomputed on every resume so a locale or custom-setting change shows
         // up. The label then shows "CUSTOM" or the language code.
         computeCustomCalc();

         String language = CommonUtils.getCurrentLocale().getLanguage();

         if (preferenceCalcUseCustom) {
             countryCode = "CUSTOM";
         } else {
             countryCode = language;
         }

         if (preferenceViewLanguageLocale) {
             txtCountry.setVisibility(View.VISIBLE);
             txtCountry.setText(countryCode.toUpperCase(Locale.US));
         } else {
             txtCountry.setVisibility(View.GONE);
             txtCountry.setText("");
         }

         if (preferenceVibrate) {
             imgVibration.setVisibility(View.VISIBLE);
         } else {
             imgVibration.setVisibility(View.GONE);
         }
         if (preferenceSound) {
             imgSound.setVisibility(View.VISIBLE);
         } else {
             imgSound.setVisibility(View.GONE);
         }
         if (preferenceShake) {
             imgShake.setVisibility(View.VISIBLE);
         } else {
             imgShake.setVisibility(View.GONE);
         }

         if (preferenceViewRoundingMode) {
             txtCalcInfo.setText(CommonUtils.getRoundMode(preferenceCalcRoundingMode, preferenceDigits));
         } else {
             txtCalcInfo.setText("");
         }
     } catch (Exception e) {
         Logger.e("Multi8ConverterFragment", "ACC", e);
     }

     // AdMob 배너 리줌
     if (bannerAdManager != null) bannerAdManager.resume();

     
 }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Logger.d("Multi8ConverterFragment", "ACC", "savedBundle onSaveInstanceState()");

        try {
            String value;

            // The amount is saved as a plain number with '.' as decimal point, so it survives a
            // change of symbols or locale. onViewCreated turns it back into display form.
            value = getRealNumber(mTextView[0].getText().toString());

            Logger.d("Multi8ConverterFragment", "ACC", "savedBundle onSaveInstanceState() txt_CA : " + value);

            outState.putString("SAVED_INSTANCE_STATEVALUE_A", value);

        } catch (Exception e) {
            Logger.e("Multi8ConverterFragment", "ACC", e);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Clears the amount when the phone is shaken hard enough, judging by the change in the summed
     * axis values between samples.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            if ( event.sensor.getType() == Sensor.TYPE_ACCELEROMETER ) {
                long curTime;

                curTime = System.currentTimeMillis();

                // Samples are taken at most once every 100 ms, and the ones in between are
                // ignored.
                if ( (curTime - lastTime) > 100 ) {
                    long diffTime;
                    float SPEED;

                    diffTime = (curTime - lastTime);

                    lastTime = curTime;

                    // Example: an axis sum of 9.8 before and 40.8 now, with 200 ms between
                    // samples, gives |31| / 200 × 10000 = 1550. That exceeds the default 1500 and
                    // clears. A change of 30 gives exactly 1500, which does not clear.
                    SPEED = Math.abs(event.values[0] + event.values[1] + event.values[2] - lastX - lastY - lastZ) / diffTime * 10000;

                    // Clearing happens only with the shake setting on, but the sample is recorded
                    // either way.
                    if ( SPEED > preferenceShakeClearValue && preferenceShake) {

                        commandClear();

                        Toast.makeText(requireActivity(), "Cleared !!!", Toast.LENGTH_SHORT).show();
                    }

                    lastX = event.values[0];
                    lastY = event.values[1];
                    lastZ = event.values[2];

                }

            }

        } catch (Exception e) {
            Logger.e("Multi8ConverterFragment", "ACC", e);
        }
    }

    /**
     * Sets the action bar subtitle to the stored update time. A stored 0 formats as the start of
     * the epoch in the local time zone.
     */
    @Override
    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    public void onStart() {
        Logger.d("Multi8ConverterFragment", "ACC", "onStart()");

        super.onStart();

        try {
            String dateText;
            int formatDateStyle = DateFormat.LONG;
            int formatTimeStyle = DateFormat.SHORT;

            preferenceLastupdatetime = prefsDefault.getLong("PREFERENCE_LASTUPDATETIME", 0);

            dateText =  ( DateFormat.getDateTimeInstance(formatDateStyle, formatTimeStyle).format(new Date(preferenceLastupdatetime))
            );
            ((MainActivity)requireActivity()).setActionBarSubTitle(getString(AppResources.string.text_updated) + " " + dateText);
        } catch (Exception e) {
            Logger.e("Multi8ConverterFragment", "ACC", e);
        }
    }

    /**
     * Stops shake detection while the fragment is not visible.
     */
    @Override
    public void onStop() {
        Logger.d("Multi8ConverterFragment", "ACC", "onStop()");

        if ( sensorManager != null ) {
            sensorManager.unregisterListener(this);
        }

        super.onStop();
    }

    // Touching the base row opens the amount dialog; touching another row swaps it with the base row.
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int id = view.getId();

        if ( id == AppResources.id.SignalCurrencyA || id == AppResources.id.EditTextCurrencyA ) {
            try {
                // Only ACTION_DOWN opens the dialog. Any earlier
                // dialog is dismissed first, so at most one stays open.
                if (event.getAction() != MotionEvent.ACTION_DOWN) return true;
                if (dialogInputBaseNumber != null) {
                    dialogInputBaseNumber.dismiss();
                    dialogInputBaseNumber = null;
                }

                inputBaseNumber();
            } catch (Exception e) {
                Logger.e("Multi8ConverterFragment", "ACC", e);
            }
        } else  if ( id == AppResources.id.SignalCurrencyB || id == AppResources.id.EditTextCurrencyB ) {
            // Touching another row copies its text into row A and swaps the two spinners'
            // currencies, so row A takes that currency and amount. ACTION_UP performs a click so
            // accessibility services see the touch.
            if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
                mTextView[0].setText(mTextView[1].getText().toString());
                mSpinner[0].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[1]));
                mSpinner[1].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[0]));
            } else if ( event.getAction() == MotionEvent.ACTION_UP ) {
                view.performClick();
            }
        } else if ( id == AppResources.id.SignalCurrencyC || id == AppResources.id.EditTextCurrencyC ) {
            if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
                mTextView[0].setText(mTextView[2].getText().toString());
                mSpinner[0].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[2]));
                mSpinner[2].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[0]));
            } else if ( event.getAction() == MotionEvent.ACTION_UP ) {
                view.performClick();
            }
        } else if ( id == AppResources.id.SignalCurrencyD || id == AppResources.id.EditTextCurrencyD ){
            if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
                mTextView[0].setText(mTextView[3].getText().toString());
                mSpinner[0].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[3]));
                mSpinner[3].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[0]));
            } else if ( event.getAction() == MotionEvent.ACTION_UP ) {
                view.performClick();
            }
        } else if ( id == AppResources.id.SignalCurrencyE || id == AppResources.id.EditTextCurrencyE ) {
            if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
                mTextView[0].setText(mTextView[4].getText().toString());
                mSpinner[0].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[4]));
                mSpinner[4].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[0]));
            } else if ( event.getAction() == MotionEvent.ACTION_UP ) {
                view.performClick();
            }
        } else if ( id == AppResources.id.SignalCurrencyF || id == AppResources.id.EditTextCurrencyF ) {
            if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
                mTextView[0].setText(mTextView[5].getText().toString());
                mSpinner[0].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[5]));
                mSpinner[5].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[0]));
            } else if ( event.getAction() == MotionEvent.ACTION_UP ) {
                view.performClick();
            }
        } else if ( id == AppResources.id.SignalCurrencyG || id == AppResources.id.EditTextCurrencyG ) {
            if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
                mTextView[0].setText(mTextView[6].getText().toString());
                mSpinner[0].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[6]));
                mSpinner[6].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[0]));
            } else if ( event.getAction() == MotionEvent.ACTION_UP ) {
                view.performClick();
            }
        } else if ( id == AppResources.id.SignalCurrencyH || id == AppResources.id.EditTextCurrencyH ) {
            if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
                mTextView[0].setText(mTextView[7].getText().toString());
                mSpinner[0].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[7]));
                mSpinner[7].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[0]));
            } else if ( event.getAction() == MotionEvent.ACTION_UP ) {
                view.performClick();
            }
        }

        // Every touch is consumed, so these views get no default touch handling.
        return true;
    }

    /**
     * Builds the view state: reads a saved amount, adds the menu, looks up the widgets, wires
     * click and touch listeners, prepares the click sound and loads the selected codes. Spinner
     * adapters and the theme are applied later in onResume.
     */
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

        try {

            // Most of the setup runs in one try, so an exception stops the rest of it, including
            // the loading of the selected codes below.
            mInputStack = new Stack<>();
            mOperationStack = new Stack<>();

            txtCountry = (TextView) requireView().findViewById(AppResources.id.txtCountry);

            // 편집된 계산식
            txtCalcInfo = (TextView) requireView().findViewById(AppResources.id.txtCalcInfo);
            txtCalcInfo.setText("");

            // imageView initialization
            imgVibration = (ImageView) requireView().findViewById(AppResources.id.imgVibration);
            imgSound = (ImageView) requireView().findViewById(AppResources.id.imgSound);
            imgShake = (ImageView) requireView().findViewById(AppResources.id.imgShake);
            // TextView initialization
            txtStack = (FontFitTextView) requireView().findViewById(AppResources.id.txtStack);
            linearLayoutPopupHistory = (LinearLayout) requireView().findViewById(AppResources.id.linearLayoutPopupHistory);
            linearLayoutPopupHistory.setOnClickListener(this);

            // A new database object is created for each new view and stored in the static m_DB.
            prefsDefault = PreferenceManager.getDefaultSharedPreferences(requireActivity());

            // (sqlite3) 데이터베이스 핸들러를 초기화
            m_DB = new CurrencyConverterDB(requireActivity());

            vibe =
                    (Vibrator) requireActivity().getSystemService(Context.VIBRATOR_SERVICE);

            sensorManager =
                    (SensorManager) requireActivity().getSystemService(Context.SENSOR_SERVICE);
            // This is null on devices without an accelerometer, and onResume checks for that
            // before registering.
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

            // 첫째 변환컬럼 "0"으로 초기화 (a saved amount is restored when there is one)
            if (savedInstanceState != null && !savedInstanceStateValueA.isEmpty()) {
                // computeCustomCalc runs first because getGroupingNumber needs the display
                // symbols. For example, a saved "1234.5" with ',' as decimal and '.' as group
                // shows as "1.234,5".
                computeCustomCalc();
                mTextView[0].setText(getGroupingNumber(savedInstanceStateValueA.replace(mDecimalSeperatorFix, mDecimalSeperator)));
            } else {
                mTextView[0].setText("0");
            }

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
            preferenceShakeClearValue =
                    Integer.parseInt(
                            prefsDefault.getString("PREFERENCE_SHAKECLEAR_VALUE", "1500"));

            preferenceDigits =
                    prefsDefault.getString("PREFERENCE_DIGITS", "5");

            // 금액이 바뀌면 설정에 따라 클릭음을 낸다.
            mTextView[0].addTextChangedListener(
                    new TextWatcher() {
                        // Playback volume used for both channels.
                        final float volume = 0.2f;

                        @Override
                        public void onTextChanged(
                                CharSequence s, int start, int before, int count) {

                            // Plays on every change of row A, including changes made by code such
                            // as DisplayText. The initial setText above runs before this watcher
                            // is attached, so it makes no sound.
                            if (preferenceSound) {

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
            // load works asynchronously, so a play requested right after it may be silent.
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

            // Reading index 132 requires the code table to hold at least 133 entries. Otherwise
            // the catch below skips loading the selected codes.
            Logger.d(
                    "Multi8ConverterFragment", "ACC", "CurrencyConverterDB.currency_code[132]:" + CurrencyConverterDB.currency_code[132]);

            // 마지막으로 선택된 통화를 읽어온다.
            mSelectedCurrency[0] =
                    prefsDefault.getString("PREFERENCE_SEL_CURRENCYA", "USD");
            // The stored codes, or the listed defaults, fill the static selection shared by all
            // instances. onResume moves the spinners to them.
            mSelectedCurrency[1] =
                    prefsDefault.getString("PREFERENCE_SEL_CURRENCYB", "EUR");
            mSelectedCurrency[2] =
                    prefsDefault.getString("PREFERENCE_SEL_CURRENCYC", "NGN");
            mSelectedCurrency[3] =
                    prefsDefault.getString("PREFERENCE_SEL_CURRENCYD", "INR");
            mSelectedCurrency[4] =
                    prefsDefault.getString("PREFERENCE_SEL_CURRENCYE", "KRW");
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

            preferenceLastupdatetime = prefsDefault.getLong("PREFERENCE_LASTUPDATETIME", 0);

        } catch (Exception e) {
            Logger.e("Multi8ConverterFragment", "ACC", e);
        }

        // Codes are joined with localized names, so both arrays must have the same order and
        // length.
        arrName01 = CurrencyConverterDB.currency_code;
        arrName02 = getResources().getStringArray(AppResources.array.expand_currency_name);
        TitleName = getUnionArray(arrName01, arrName02); // 통화코드와 현재 언어의 통화명을 합치기

        // Load ads during onViewCreated().
        adWholeLayout = (LinearLayout) requireView().findViewById(AppResources.id.adWholeLayout);
        adContainerView = requireView().findViewById(AppResources.id.ad_view_container);

        // 광고 영역이 배치된 뒤에 처리한다.
        adContainerView.post(() -> setupBannerAd());
    }

    /**
     * Parses the given address and writes the rates only when StartParser reports success, so a
     * failure leaves the stored rates unchanged.
     */
    public void runCurrencyProcess(String strXmlURL) {

        if (cc_parser_ECB.StartParser(strXmlURL)) {

            Logger.d("Multi8ConverterFragment", "ACC",
                    "환율데이터서비스 runCurrencyProcess() >>>>> xmlUrl : " + strXmlURL);

            savaDataToDatabase();
        }
    }

    void savaDataToDatabase() {
        List<CurrencyRate> onlinedata = this.cc_parser_ECB.getRates();
        for (int i = 0; i < onlinedata.size(); i++) {
            Logger.d("Multi8ConverterFragment", "ACC", "환율데이터서비스 savaDataToDatabase(" + i + ") onlinedata m_name:" + ((CurrencyRate) onlinedata.get(i)).m_name + " - m_rate:" + ((CurrencyRate) onlinedata.get(i)).m_rate);
            double m_rate = ((CurrencyRate) onlinedata.get(i)).m_rate;
            // Zero or negative rates are skipped, and that currency keeps its stored value.
            if (m_rate > 0.0d) {
                m_DB.SetRates(((CurrencyRate) onlinedata.get(i)).m_name, m_rate);
            }
        }
        // EUR is written as 1.0 after the loop, replacing any parsed EUR value. Rates are used
        // only as ratios of each other, such as rateX / rateA in updateCurrencyDisplay.
        m_DB.SetRates("EUR", 1.0d);
    }

    /**
     * Shares a text summary through the system chooser. It starts with the last update time,
     * followed by one line per row B to H that pairs row A's amount, code and name with that
     * row's.
     */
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

            preferenceLastupdatetime = prefsDefault.getLong("PREFERENCE_LASTUPDATETIME", 0);
            java.text.DateFormat formatter = DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM, java.text.DateFormat.SHORT);
            // Example line: "◇ 10 USD (name)  ▶  25 EUR (name)", where each name comes from
            // getSpinnerName.
            String subj = formatter.format(new Date(preferenceLastupdatetime)) + "\n";
            subj = subj + "\n" + "◇ " + dataFrom0 + " " + dataFrom08 + " (" + mSpinnerCurrencyName1 + ")  ▶  " + dataFrom1 + " " + dataFrom09 + " (" + mSpinnerCurrencyName2 + ") ";
            subj = subj + "\n" + "◇ " + dataFrom0 + " " + dataFrom08 + " (" + mSpinnerCurrencyName1 + ")  ▶  " + dataFrom2 + " " + dataFrom010 + " (" + mSpinnerCurrencyName3 + ") ";
            subj = subj + "\n" + "◇ " + dataFrom0 + " " + dataFrom08 + " (" + mSpinnerCurrencyName1 + ")  ▶  " + dataFrom3 + " " + dataFrom011 + " (" + mSpinnerCurrencyName4 + ") ";
            subj = subj + "\n" + "◇ " + dataFrom0 + " " + dataFrom08 + " (" + mSpinnerCurrencyName1 + ")  ▶  " + dataFrom4 + " " + dataFrom012 + " (" + mSpinnerCurrencyName5 + ") ";
            subj = subj + "\n" + "◇ " + dataFrom0 + " " + dataFrom08 + " (" + mSpinnerCurrencyName1 + ")  ▶  " + dataFrom5 + " " + dataFrom013 + " (" + mSpinnerCurrencyName6 + ") ";
            subj = subj + "\n" + "◇ " + dataFrom0 + " " + dataFrom08 + " (" + mSpinnerCurrencyName1 + ")  ▶  " + dataFrom6 + " " + dataFrom014 + " (" + mSpinnerCurrencyName7 + ") ";
            subj = subj + "\n" + "◇ " + dataFrom0 + " " + dataFrom08 + " (" + mSpinnerCurrencyName1 + ")  ▶  " + dataFrom7 + " " + dataFrom015 + " (" + mSpinnerCurrencyName8 + ") ";

            Intent sendIntent = new Intent("android.intent.action.SEND");
            sendIntent.addCategory("android.intent.category.DEFAULT");
            sendIntent.putExtra("android.intent.extra.SUBJECT", subj);
            sendIntent.putExtra("android.intent.extra.TITLE", subj);
            sendIntent.putExtra("android.intent.extra.TEXT", subj);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getString(AppResources.string.text_send)));//사용자에게 선택할 기회를 줌
        } catch (Exception localException) {
            Logger.e("Multi8ConverterFragment", "ACC", localException);
        }
    }

    /**
     * Opens a single-choice list of digit settings with the current one checked. The switch maps
     * the stored value to its position in preference_digits_value (1–5 to 1–5, 8 to 6, 10 to 7, 20
     * to 8, anything else to 0), so it must follow that array's order. onDigitsSelected stores a
     * choice at once, and OK and Cancel only close the dialog.
     */
    public void setCalcDigits() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(requireActivity());
        int i = 0;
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
        builder.setSingleChoiceItems(AppResources.array.preference_digits_value, i, (dialog, which) -> onDigitsSelected(dialog, which))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                });
        builder.show();
    }

    public void setCalcThema() {
        int index = 0;
        // "B" checks the second entry, and any other stored value checks the first.
        if (preferenceBackgroundTheme.equals("B")) index = 1;

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(requireActivity());
        builder.setTitle(AppResources.string.text_calc_theme_title);
        builder.setSingleChoiceItems(AppResources.array.calculator_theme_view, index, (dialog, which) -> onThemeSelected(dialog, which))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                });

        builder.show();
    }


    /**
     * Opens the currency search dialog for row ch, tinted with that row's colour. It lists every
     * currency from the parallel code, name and icon arrays and filters them as the user types or
     * taps search. A picked item moves that row's spinner through onCountryItemClicked.
     */
    public void showSearchPopup(char ch) {
        mCh = ch;
        Logger.d("Multi8ConverterFragment", "ACC", "showSearchPopup() mCh :" + mCh);

        // Create an AlertDialog Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        // 색상 배열 정의
        int[] colors = {AppResources.color.spinnerColor01, AppResources.color.spinnerColor02, AppResources.color.spinnerColor03, AppResources.color.spinnerColor04, AppResources.color.spinnerColor05, AppResources.color.spinnerColor06, AppResources.color.spinnerColor07, AppResources.color.spinnerColor08};

        // 인덱스 계산 (mCh는 '0' ~ '7' 사이의 문자여야 함)
        int index = -1;
        // Accepts either the characters '0' to '7' or the raw values 0 to 7, which onClick passes.
        // Any other value falls back to row 0's colour.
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
        // SRC_IN paints the icon in the row colour while keeping its shape.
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

        // The adapter shows filteredItems, and both the text watcher and the search button refill
        // that same list in place.
        ArrayList<CustomAlertAdapter.CountryItem> filteredItems = new ArrayList<>(allItems);
        CustomAlertAdapter adapter = new CustomAlertAdapter(requireActivity(), filteredItems);
        listViewResult.setAdapter(adapter);

        // Clicks index filteredItems, so positions match what is shown after filtering.
        listViewResult.setOnItemClickListener((parent, view, position, id) -> onCountryItemClicked(filteredItems, parent, view, position, id));


        // Set button actions
        buttonVoice.setOnClickListener(v -> onVoiceSearchClicked(v));
        buttonSearch.setOnClickListener(v -> onSearchButtonClicked(filteredItems, allItems, adapter, v));
        buttonClear.setOnClickListener(v -> onSearchClearClicked(v));


        // Set dynamic text change listener
        voiceSupportedEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke filters again from the full list, and an empty query matches
                // every item.
                String query = s.toString().trim();
                filteredItems.clear();

                for (CustomAlertAdapter.CountryItem item : allItems) {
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

        // show() returns the dialog, which is kept so that picking an item can close it.
        myalertDialog = builder.show();

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Shows a plain-number string in row A in display form. Every ',' is removed, '.' becomes the
     * display decimal symbol, and then groups are added. A lone "-" shows "0".
     */
    public void txtCalcSetText(String _txt) {
        Logger.d("Multi8ConverterFragment", "ACC", "txtCalcSetText() _txt :" + _txt);

        try {
            if (_txt.equals("-")) {
                DisplayText("0");
                return;
            }

            // Example with ',' as group and '.' as decimal: "1234" becomes "1,234", and "12."
            // stays "12.".
            DisplayText(getGroupingNumber(_txt.replace(mGroupSeperatorFix, "").replace(mDecimalSeperatorFix, mDecimalSeperator)));
        } catch (Exception localException) {
            Logger.e("Multi8ConverterFragment", "ACC", localException);
        }
    }
}
