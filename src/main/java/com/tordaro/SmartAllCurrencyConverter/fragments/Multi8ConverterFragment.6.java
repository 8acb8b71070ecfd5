package com.tordaro.SmartAllCurrencyConverter.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import com.tordaro.SmartAllCurrencyConverter.R;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyConverterDB;
import com.tordaro.SmartAllCurrencyConverter.utils.AdmobBannerManager;
import com.tordaro.SmartAllCurrencyConverter.utils.GoogleMobileAdsConsentManager;
import com.tordaro.SmartAllCurrencyConverter.utils.Logger;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Random;
import java.util.StringTokenizer;

/**
 * Converter screen with eight currency slots, indexed 0 to 7 across mSelectedCurrency, mSpinner
 * and mCh. Favorite slot combinations are saved as one string in default SharedPreferences.
 */
@SuppressWarnings("ConstantConditions")
public class Multi8ConverterFragment extends Fragment implements View.OnClickListener, SensorEventListener, View.OnTouchListener, AdapterView.OnItemClickListener {

    /**
     * Static, so every instance of this fragment shares the same eight selected codes.
     */
    private final static String[] mSelectedCurrency = {" ", " ", " ", " ", " ", " ", " ", " "};

    private final Spinner[] mSpinner = new Spinner[]{null, null, null, null, null, null, null, null};

    Context mContext = null;
    /**
     * Server id used by getCurrencyXmlUrl; "2" selects the second feed and any other value selects
     * the first.
     */
    String choice="1";
    @SuppressLint("StaticFieldLeak")
    private static CurrencyConverterDB m_DB;

    private ArrayList<String> array_sort = null;
    private AlertDialog myalertDialog = null;

    private AdmobBannerManager bannerAdManager;
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

    private ActivityResultLauncher<String> notificationPermissionLauncher;

    /**
     * Slot index, not a character; onItemClick uses it to index mSpinner, so it must stay within 0
     * to 7.
     */
    char mCh;

    private SharedPreferences prefsDefault;

    String preferenceCurrencyFavorite8ea;
    boolean preferenceSound;
    boolean preferenceVibrate;
    String preferenceBackgroundTheme;
    boolean preferenceShake;
    int preferenceShakeClearValue;
    String preferenceDigits;
    String preferenceCalcRoundingMode;
    boolean preferenceViewLanguageLocale;
    boolean preferenceViewRoundingMode;

    //=============================================================================================
    @SuppressLint("CommitPrefEdits")
    public void addToFavoriteList() {
        // Favorite key is the eight codes, uppercased and joined by ">", e.g.
        // "USD>EUR>JPY>GBP>KRW>CNY>AUD>CAD".
        String strKey = mSelectedCurrency[0].toUpperCase() + ">"
                + mSelectedCurrency[1].toUpperCase() + ">"
                + mSelectedCurrency[2].toUpperCase() + ">"
                + mSelectedCurrency[3].toUpperCase() + ">"
                + mSelectedCurrency[4].toUpperCase() + ">"
                + mSelectedCurrency[5].toUpperCase() + ">"
                + mSelectedCurrency[6].toUpperCase() + ">"
                + mSelectedCurrency[7].toUpperCase();

        // checkFavoriteList returns true when the key is NOT stored yet, so true means it is safe
        // to add.
        if (checkFavoriteList(strKey)){
            preferenceCurrencyFavorite8ea = prefsDefault.getString("PREFERENCE_CURRENCY_FAVORITE_8EA", "");
            // The first entry is stored without a separator, so the list never starts with "^"
            // from adding.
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
                // Entries are joined by "^", e.g. "USD>...>CAD^EUR>...>JPY"; "^" and ">" must
                // never appear inside a code.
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
        // Matching is exact and case-sensitive, which is why callers pass uppercased keys. An
        // empty stored list counts as "not present".
        preferenceCurrencyFavorite8ea = prefsDefault.getString("PREFERENCE_CURRENCY_FAVORITE_8EA", "");
        Logger.d("Multi8ConverterFragment", "ACC", "checkFavoriteList() - preferenceCurrencyFavorite8ea : " + preferenceCurrencyFavorite8ea );
        if( preferenceCurrencyFavorite8ea.isEmpty() ) return true;
        // StringTokenizer skips empty tokens, so a leading "^" left by deleteFavoriteList does not
        // produce a blank entry.
        StringTokenizer st = new StringTokenizer(preferenceCurrencyFavorite8ea, "^");
        while (st.hasMoreElements()) {
            if( st.nextToken().equals( str )  ) return false;
        }
        return true;
    }
    //=============================================================================================
    @SuppressLint("CommitPrefEdits")
    public void clearAllFavoriteList(String choice) {
        // Only the value "3" erases the list; any other value just shows a placeholder toast.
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

        DisplayText("0");

        clearStacks();

    }
    //=============================================================================================
    public void deleteFavoriteList(String mDeleteKey) {
        // The rebuilt string starts with "^": removing "B" from "A^B^C" stores "^A^C". Readers
        // tolerate this because tokenizing drops empty tokens. Every copy of the key is removed,
        // and removing the last entry stores an empty string.
        StringBuilder sb = new StringBuilder();
        preferenceCurrencyFavorite8ea = prefsDefault.getString("PREFERENCE_CURRENCY_FAVORITE_8EA", "");
        Logger.d("Multi8ConverterFragment", "ACC", "deleteFavoriteList() - preferenceCurrencyFavorite8ea : " + preferenceCurrencyFavorite8ea );
        StringTokenizer st = new StringTokenizer(preferenceCurrencyFavorite8ea, "^");
        while (st.hasMoreElements()) {
            String token =  st.nextToken();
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

        // "0" means pick a server at random from the resource list. Any other value is used as the
        // server id directly.
        if( kind.equals("0") ) {
            String[] choice_server_values = this.mContext.getResources().getStringArray(R.array.currency_server_values_for_choice);
            Random randomGenerator = new Random();
            // The chosen id is kept in the field so getOtherCurrencyXmlUrl can switch to the other
            // server later.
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
        // With no favorites this returns one empty-string item, not an empty array, so the dialog
        // still shows one row.
        String[] strList = new String[]{""};
        int i = 0;
        preferenceCurrencyFavorite8ea = prefsDefault.getString("PREFERENCE_CURRENCY_FAVORITE_8EA", "");
        Logger.d("Multi8ConverterFragment", "ACC", "getFavoriteList() - preferenceCurrencyFavorite8ea : " + preferenceCurrencyFavorite8ea );
        if( preferenceCurrencyFavorite8ea.isEmpty() ) return strList;
        StringTokenizer st = new StringTokenizer(preferenceCurrencyFavorite8ea, "^");
        // countTokens counts only non-empty tokens, which matches the number of loop iterations
        // below.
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

        // Swaps server "1" and "2". Any other id becomes "", which is not "0", so it falls through
        // to the first server rather than a random one.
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
        // Throws NumberFormatException if the stored value is not an integer string.
        preferenceShakeClearValue = Integer.parseInt(prefsDefault.getString("PREFERENCE_SHAKECLEAR_VALUE", "1500"));
        preferenceDigits = prefsDefault.getString("PREFERENCE_DIGITS", "5");
        preferenceCalcRoundingMode = prefsDefault.getString("PREFERENCE_CALC_ROUNDING_MODE", "4");
        preferenceViewLanguageLocale = prefsDefault.getBoolean("PREFERENCE_VIEW_LANGUAGE_LOCALE", true);
        preferenceViewRoundingMode = prefsDefault.getBoolean("PREFERENCE_VIEW_ROUNDING_MODE", false);
        Logger.d("Multi8ConverterFragment", "ACC", "getPreferences() - preferenceBackgroundTheme :" + preferenceBackgroundTheme);
    }
    //=============================================================================================
    public String[] getUnionArray(String[] a1, String[] a2) {
        // Output length follows a1, so a2 must have at least as many elements or indexing fails.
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

        // Item, modify and clear-all handlers receive the same array snapshot taken when the
        // dialog was built.
        alert.setItems(strKeyList,
                (dialog, id) -> onFavoriteItemSelected(strKeyList, dialog, id))
                .setPositiveButton(R.string.text_modify,
                        (dialog, which) -> onModifyFavoriteClicked(dialog, which))
                .setNeutralButton(R.string.text_clear_all,
                        (dialog, which) -> onClearAllFavoriteClicked(dialog, which))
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
        // Opening a connection is blocking network I/O. On Android's main thread it throws, the
        // exception is caught here, and the method reports false. Only the connect timeout is set
        // and no response is read, so success means only that a connection opened.
        try{
            URL myUrl = new URL(url);
            URLConnection connection = myUrl.openConnection();
            connection.setConnectTimeout(timeoutMillis);
            connection.connect();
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
        ArrayList<String> delList = new ArrayList<>();
        final String[] strKeyList = getFavoriteList();
        // All entries start unchecked. delList collects the keys checked for deletion and is
        // shared by the check and delete handlers.
        boolean[] boolArray = new boolean[strKeyList.length];

        alert.setTitle(R.string.text_favorite_modify);
        alert.setIcon(R.drawable.ic_border_color_48px);

        alert.setMultiChoiceItems(strKeyList, boolArray,
                (dialog, keyIndex, isChecked) -> onModifyFavoriteChecked(strKeyList, delList, dialog, keyIndex, isChecked)
        )
                .setPositiveButton(R.string.text_delete,
                        (dialog, which) -> onDeleteFavoriteClicked(delList, strKeyList, dialog, which));

        alert.setNegativeButton(R.string.text_close, (dialog, which) ->
                onModifyCloseClicked(dialog, which));

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Feedback runs for every click, including ids not handled below.
        runVibrate();
        int id = v.getId();
        // Each search slot passes its index 0 to 7, matching the positions in mSelectedCurrency
        // and mSpinner.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d("Multi8ConverterFragment", "ACC", "onCreate()");
        super.onCreate(savedInstanceState);


        // getCurrencyXmlUrl reads resources through this context, so it must not be called before
        // onCreate.
        mContext = requireActivity();

        // Assigned here and again in onCreateView; the preference methods depend on it being set
        // before they run.
        prefsDefault = PreferenceManager.getDefaultSharedPreferences(requireActivity());

        // Register the permissions callback, which handles the user's response to the
        // system permissions dialog.
        notificationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> onNotificationPermissionResult(isGranted));

        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(requireActivity());
        Logger.d("Multi8ConverterFragment", "ACC", "onCreate() ADS UMP SDK:isGDPR()->"+googleMobileAdsConsentManager.isGDPR(requireActivity()));
        Logger.d("Multi8ConverterFragment", "ACC", "onCreate() ADS UMP SDK:canRequestAds()->"+googleMobileAdsConsentManager.canRequestAds());
        Logger.d("Multi8ConverterFragment", "ACC", "onCreate() ADS UMP SDK:isPrivacyOptionsRequired()->"+googleMobileAdsConsentManager.isPrivacyOptionsRequired());
    }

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


        // Only released if a banner manager was created.
        if (bannerAdManager != null) {
            bannerAdManager.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Logger.d("Multi8ConverterFragment", "ACC", "onDestroyView()");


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
            // The search popup is closed before the lookup, so it closes even if parsing below
            // fails.
            myalertDialog.dismiss();
            Logger.d("Multi8ConverterFragment", "ACC", "onItemClick() " + position + "|" + (array_sort.toArray(new String[0]))[position]);
            // Items in array_sort start with the 3-letter currency code. A shorter item throws,
            // the exception is caught below, and the spinner is left unchanged.
            String strCurrencyCode = (array_sort.toArray(new String[0]))[position].substring(0, 3);
            Logger.d("Multi8ConverterFragment", "ACC", "onItemClick() strCurrencyCode : " + strCurrencyCode);
            mSpinner[mCh].setSelection(m_DB.GetCurrencyPosition(strCurrencyCode));
        } catch (Exception e) {
            Logger.e("Multi8ConverterFragment", "ACC", e);
        }
    }

    @Override
    public void onPause() {
        Logger.d("Multi8ConverterFragment", "ACC", "onPause()");


        // Pauses the banner only when one exists, before the fragment itself pauses.
        if (bannerAdManager != null) {
            bannerAdManager.pause();
        }

        super.onPause();
    }

}
