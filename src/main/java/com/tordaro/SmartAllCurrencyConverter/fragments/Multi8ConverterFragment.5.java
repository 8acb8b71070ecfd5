package com.tordaro.SmartAllCurrencyConverter.fragments;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.view.View;
import android.widget.AdapterView;
import androidx.fragment.app.Fragment;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyConverterDB;
import com.tordaro.SmartAllCurrencyConverter.utils.ConverterUtils;
import com.tordaro.SmartAllCurrencyConverter.utils.FontFitTextView;
import com.tordaro.SmartAllCurrencyConverter.utils.Logger;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Converter screen with eight currency slots, indexed 0 to 7 and named A to H in locals and
 * preference keys.
 */
public class Multi8ConverterFragment extends Fragment implements View.OnClickListener, SensorEventListener, View.OnTouchListener, AdapterView.OnItemClickListener {

    private SharedPreferences prefsDefault;

    /**
     * preferenceDigits must parse as an int. mDecimalSeperatorFix is replaced by mDecimalSeperator
     * in every displayed result.
     */
    String preferenceDigits, mDecimalSeperator, mDecimalSeperatorFix;
    /**
     * Static, so every instance of this fragment shares these eight selections. Index 0 to 7
     * stands for slots A to H, matching the PREFERENCE_SEL_CURRENCYA to H keys.
     */
    private static final String[] mSelectedCurrency = {" ", " ", " ", " ", " ", " ", " ", " "};
    @SuppressLint("StaticFieldLeak")
    private static CurrencyConverterDB m_DB = null;
    /**
     * Static like the selections, so each index holds one view shared across instances. The writes
     * below have no null check, so an entry that is still null makes setText throw into the outer
     * catch.
     */
    private static final FontFitTextView[] mTextView = {null, null, null, null, null, null, null, null};

    /**
     * Recomputes one slot's amount from the others, writes it to that slot's view, then saves all
     * eight selections. toupdateitem is compared with the char codes 0 to 7, not the digits '0' to
     * '7'. A digit such as '1' (code 49) matches no branch, so the result is "0" and no view
     * changes. Slot 0 is derived from slot B's amount; slots 1 to 7 are derived from slot A's.
     */
    private void updateCurrencyDisplay(char toupdateitem) {
        Logger.d("Multi8ConverterFragment", "ACC", "===============================> updateCurrencyDisplay()  toupdateitem:"+ toupdateitem);

        double dRateA = m_DB.GetRates(mSelectedCurrency[0]);
        double dRateB = m_DB.GetRates(mSelectedCurrency[1]);
        double dRateC = m_DB.GetRates(mSelectedCurrency[2]);
        double dRateD = m_DB.GetRates(mSelectedCurrency[3]);
        double dRateE = m_DB.GetRates(mSelectedCurrency[4]);
        double dRateF = m_DB.GetRates(mSelectedCurrency[5]);
        double dRateG = m_DB.GetRates(mSelectedCurrency[6]);
        double dRateH = m_DB.GetRates(mSelectedCurrency[7]);

        String str_result, str_CA, str_CB, str_CC, str_CD, str_CE, str_CF, str_CG, str_CH;

        try {
            // An amount that is empty or cannot be read counts as 0, so a blank field converts to
            // zero instead of failing.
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

        // This parse sits outside any try. A setting that is not an integer throws out of the
        // method, so the selections below are not saved either.
        int intDecimalDigits = Integer.parseInt(preferenceDigits);
        Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() intDecimalDigits : " + intDecimalDigits);

        try {
            // Going through Double.toString keeps the short decimal form of the rate, so 0.1
            // becomes exactly 0.1 rather than its full binary expansion. A NaN or infinite rate
            // makes this constructor throw, which skips to the outer catch with no view updated.
            BigDecimal bigDecimalRateA = new BigDecimal(Double.toString(dRateA));
            BigDecimal bigDecimalRateB = new BigDecimal(Double.toString(dRateB));
            BigDecimal bigDecimalRateC = new BigDecimal(Double.toString(dRateC));
            BigDecimal bigDecimalRateD = new BigDecimal(Double.toString(dRateD));
            BigDecimal bigDecimalRateE = new BigDecimal(Double.toString(dRateE));
            BigDecimal bigDecimalRateF = new BigDecimal(Double.toString(dRateF));
            BigDecimal bigDecimalRateG = new BigDecimal(Double.toString(dRateG));
            BigDecimal bigDecimalRateH = new BigDecimal(Double.toString(dRateH));

            // All eight amounts are parsed even though only A and B feed a result. If any one is
            // not a plain decimal, the constructor throws into the outer catch and no view is
            // updated for this call.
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

            // Slot 0 converts slot B's amount as amount B × rate A ÷ rate B. With rate A 1, rate B
            // 3 and amount 3, the quotient rounds UP at 15 places to 0.333333333333334, and the
            // product is 1.000000000000002 before setDecimalDigits formats it.
            if( toupdateitem == 0 ) {
                // BigDecimal.divide throws ArithmeticException on a zero divisor, and this check
                // gives "0" without reaching it. The inner catch covers any other arithmetic
                // failure.
                if (dRateB != 0) {//divide by zero crash
                    try {
                        bigDecimalRslt1 = bigDecimalRateA.divide(bigDecimalRateB, 15, RoundingMode.UP);
                        Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() bigDecimalRslt1 1: " + bigDecimalRslt1);
                        bigDecimalRslt2 = bigDecimalRslt1.multiply(bigDecimalStrB);
                        Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() bigDecimalRslt2 2 : " + bigDecimalRslt2);

                        // The quotient always has scale 15, and multiplying adds the amount's
                        // scale. A zero amount therefore gives zero at scale 15 or more, which
                        // toString prints as "0E-15", and this check turns it into "0". Any
                        // nonzero product printed in exponent form whose digits before the E end
                        // in 0, such as "1.0E-19", also matches and is shown as "0".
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
                // Slots 1 to 7 all convert slot A's amount as amount A × own rate ÷ rate A. A zero
                // rate A therefore turns every one of them into "0".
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
                    // Any toupdateitem outside 0 to 7 ends here, and no view below matches it
                    // either.
                    str_result = "0";
                }
            }

            // String.replace matches mDecimalSeperatorFix literally, not as a regex, and replaces
            // every occurrence. Grouping is applied only after this swap.
            String strCurrency = str_result.replace(mDecimalSeperatorFix, mDecimalSeperator);
            strCurrency = getGroupingNumber(strCurrency);

            Logger.d("Multi8ConverterFragment", "ACC", "updateCurrencyDisplay() 2 strCurrency : " + strCurrency);

            // Only slots 1 to 7 are written here; a result computed for slot 0 ends in
            // strCurrency.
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

        // This runs after the outer catch, so the selections are saved even when the conversion
        // above failed. apply() writes the preferences asynchronously.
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

}
