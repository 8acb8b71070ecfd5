package com.tordaro.SmartAllCurrencyConverter.fragments;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.tordaro.SmartAllCurrencyConverter.AppResources;
import com.tordaro.SmartAllCurrencyConverter.MainActivity;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyConverterDB;
import com.tordaro.SmartAllCurrencyConverter.utils.FontFitTextView;
import com.tordaro.SmartAllCurrencyConverter.utils.Logger;
import java.text.DateFormat;
import java.util.Date;

public class Multi8ConverterFragment extends Fragment implements View.OnClickListener,
        SensorEventListener, View.OnTouchListener, AdapterView.OnItemClickListener {

    AlertDialog dialogInputBaseNumber;

    /**
     * Static, so every instance of this fragment shares these rows. Index 0 is the base row and
     * indices 1 to 7 map to rows B to H in onTouch.
     */
    private static final FontFitTextView[] mTextView = {null, null, null, null, null, null, null, null} ;
    /**
     * Holds the currency code shown in each row, using the same indices as mTextView. onTouch
     * reads these to swap rows.
     */
    private static final String[] mSelectedCurrency = {" ", " ", " ", " ", " ", " ", " ", " "};
    private final Spinner[] mSpinner = {null, null, null, null, null, null, null, null};

    private SharedPreferences prefsDefault;
    private SensorManager sensorManager;

    private long lastTime;
    private float lastX;
    private float lastY;
    private float lastZ;

    @SuppressLint("StaticFieldLeak")
    private static CurrencyConverterDB m_DB;
    boolean preferenceShake;
    int preferenceShakeClearValue;
    long preferenceLastupdatetime;

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Logger.d("Multi8ConverterFragment", "ACC", "savedBundle onSaveInstanceState()");

        try {
            String value;

            // Strips the thousands separators so the saved value is a plain number string. If any
            // step throws, the catch skips only this key and the superclass state is still saved.
            value = mTextView[0].getText().toString().replace(",", "");

            Logger.d("Multi8ConverterFragment", "ACC", "savedBundle onSaveInstanceState() txt_CA : " + value);

            outState.putString("SAVED_INSTANCE_STATEVALUE_A", value);

        } catch (Exception e) {
            Logger.e("Multi8ConverterFragment", "ACC", e);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            if ( event.sensor.getType() == Sensor.TYPE_ACCELEROMETER ) {
                long curTime;

                curTime = System.currentTimeMillis();

                // Samples closer together than 100 ms are ignored, and the last axis values are
                // left unchanged until the next sample is accepted.
                if ( (curTime - lastTime) > 100 ) {
                    long diffTime;
                    float SPEED;

                    diffTime = (curTime - lastTime);

                    lastTime = curTime;

                    // Compares the sum of the three axes against the previous sum, scaled per
                    // millisecond. For example, sums differing by 2.0 over 200 ms give 2 / 200 *
                    // 10000 = 100. Because only the sum is used, opposite changes on different
                    // axes cancel out. On the first sample lastTime is 0, so diffTime is huge and
                    // SPEED is near zero.
                    SPEED = Math.abs(event.values[0] + event.values[1] + event.values[2] - lastX - lastY - lastZ) / diffTime * 10000;

                    // Clears only when the shake preference is on and the speed exceeds the
                    // configured threshold.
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

    @Override
    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    public void onStart() {
        Logger.d("Multi8ConverterFragment", "ACC", "onStart()");

        super.onStart();

        try {
            String dateText;
            int formatDateStyle = DateFormat.LONG;
            int formatTimeStyle = DateFormat.SHORT;

            // A timestamp that was never stored defaults to 0, which formats as the epoch date.
            preferenceLastupdatetime = prefsDefault.getLong("PREFERENCE_LASTUPDATETIME", 0);

            dateText =  ( DateFormat.getDateTimeInstance(formatDateStyle, formatTimeStyle).format(new Date(preferenceLastupdatetime))
            );
            ((MainActivity)requireActivity()).setActionBarSubTitle(getString(AppResources.string.text_updated) + " " + dateText);
        } catch (Exception e) {
            Logger.e("Multi8ConverterFragment", "ACC", e);
        }
    }

    @Override
    public void onStop() {
        Logger.d("Multi8ConverterFragment", "ACC", "onStop()");

        // The manager may never have been obtained, so unregistering is skipped in that case.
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
                // This branch runs for every touch action, not only ACTION_DOWN. Any earlier
                // dialog is dismissed first, so at most one stays open.
                if (dialogInputBaseNumber != null) {
                    dialogInputBaseNumber.dismiss();
                    dialogInputBaseNumber = null;
                }

                inputBaseNumber();
            } catch (Exception e) {
                Logger.e("Multi8ConverterFragment", "ACC", e);
            }
        } else  if ( id == AppResources.id.SignalCurrencyB || id == AppResources.id.EditTextCurrencyB ) {
            if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
                // Copies the row's displayed amount into the base row before the two spinners
                // exchange their currencies.
                mTextView[0].setText(mTextView[1].getText().toString());
                mSpinner[0].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[1]));
                mSpinner[1].setSelection(m_DB.GetCurrencyPosition(mSelectedCurrency[0]));
            } else if ( event.getAction() == MotionEvent.ACTION_UP ) {
                // Called on release so the accessibility click still happens while this listener
                // consumes the events.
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

        // Every event is consumed, so the touched view's own onTouchEvent handling never runs for
        // these rows.
        return true;
    }
}
