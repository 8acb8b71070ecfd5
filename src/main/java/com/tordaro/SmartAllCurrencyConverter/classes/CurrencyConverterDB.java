/*
 * Keeps the app's currency tables and a one-table SQLite store of rates keyed by code. The
 * constructor takes the shared static helper from getHelper, so instances created by different
 * screens read and write the same database file. Writers call SetRates once per code; readers call
 * GetRates for one code or GetAllData for an array aligned with currency_code. Both readers give 0
 * for a code without a row and log rather than throw on database errors, so a failure and a
 * missing rate look alike to callers. The table is created the first time the database is opened
 * and holds nothing until rates are written.
 */
package com.tordaro.SmartAllCurrencyConverter.classes;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tordaro.SmartAllCurrencyConverter.R;
import com.tordaro.SmartAllCurrencyConverter.utils.Logger;

import java.util.Arrays;
import java.util.List;

/**
 * Currency tables and the stored exchange rates. The three static arrays are parallel: index i of
 * currency_code, currency_name and currency_icon describes one currency, in the alphabetical order
 * of the codes (R.array.expand_currency_name follows the same order). Rates are kept in SQLite as
 * units of each currency per 1 EUR, so a conversion A -> B is amount * GetRates(B) / GetRates(A).
 */
public class CurrencyConverterDB {
    private static final String LOG_TAG1 = "CurrencyConverterDB";
    private static final String LOG_TAG2 = "ACC";

    /**
     * File name under the app's databases directory; the helper opens this file.
     */
    private static final String DB_NAME = "currency_rates.db";
    /**
     * Raising this version runs the empty onUpgrade below, which leaves the existing table and its
     * rows as they are.
     */
    private static final int DB_VERSION = 1;

    /**
     * The index order is what ties the tables together: GetCurrencyPosition returns an index into
     * this array and GetAllData places each stored row at its code's index, so inserting or moving
     * a code here must be mirrored at the same index in currency_name and currency_icon.
     */
    public static String[] currency_code = {
            "AED", "AFN", "ALL", "AMD", "ANG", "AOA", "ARS", "AUD", "AWG", "AZN",
            "BAM", "BBD", "BDT", "BGN", "BHD", "BIF", "BMD", "BND", "BOB", "BRL",
            "BSD", "BTC", "BTN", "BWP", "BYN", "BYR", "BZD", "CAD", "CDF", "CHF",
            "CLF", "CLP", "CNY", "COP", "CRC", "CUC", "CUP", "CVE", "CZK", "DJF",
            "DKK", "DOP", "DZD", "EGP", "ERN", "ETB", "EUR", "FJD", "FKP", "GBP",
            "GEL", "GGP", "GHS", "GIP", "GMD", "GNF", "GTQ", "GYD", "HKD", "HNL",
            "HRK", "HTG", "HUF", "IDR", "ILS", "IMP", "INR", "IQD", "IRR", "ISK",
            "JEP", "JMD", "JOD", "JPY", "KES", "KGS", "KHR", "KMF", "KPW", "KRW",
            "KWD", "KYD", "KZT", "LAK", "LBP", "LKR", "LRD", "LSL", "LTL", "LVL",
            "LYD", "MAD", "MDL", "MGA", "MKD", "MMK", "MNT", "MOP", "MRO", "MUR",
            "MVR", "MWK", "MXN", "MYR", "MZN", "NAD", "NGN", "NIO", "NOK", "NPR",
            "NZD", "OMR", "PAB", "PEN", "PGK", "PHP", "PKR", "PLN", "PYG", "QAR",
            "RON", "RSD", "RUB", "RWF", "SAR", "SBD", "SCR", "SDG", "SEK", "SGD",
            "SHP", "SLE", "SLL", "SOS", "SRD", "STD", "SVC", "SYP", "SZL", "THB",
            "TJS", "TMT", "TND", "TOP", "TRY", "TTD", "TWD", "TZS", "UAH", "UGX",
            "USD", "UYU", "UZS", "VEF", "VES", "VND", "VUV", "WST", "YER", "ZAR",
            "ZMK", "ZMW", "ZWL",
    };

    /**
     * Display text only; nothing in this class looks a currency up by its name.
     */
    public static String[] currency_name = {
            "UAE Dirham",
            "Afghan Afghani",
            "Albanian Lek",
            "Armenian Dram",
            "Netherlands Antillean Guilder",
            "Angolan Kwanza",
            "Argentine Peso",
            "Australian Dollar",
            "Aruban Florin",
            "Azerbaijani Manat",
            "Bosnia and Herzegovina Convertible Mark",
            "Barbadian Dollar",
            "Bangladeshi Taka",
            "Bulgarian Lev",
            "Bahraini Dinar",
            "Burundian Franc",
            "Bermudian Dollar",
            "Brunei Dollar",
            "Bolivian Boliviano",
            "Brazilian Real",
            "Bahamian Dollar",
            "Bitcoin",
            "Bhutanese Ngultrum",
            "Botswana Pula",
            "Belarusian Ruble",
            "Belarusian Ruble (old)",
            "Belize Dollar",
            "Canadian Dollar",
            "Congolese Franc",
            "Swiss Franc",
            "Chilean Unit of Account (UF)",
            "Chilean Peso",
            "Chinese Yuan",
            "Colombian Peso",
            "Costa Rican Colon",
            "Cuban Convertible Peso",
            "Cuban Peso",
            "Cape Verdean Escudo",
            "Czech Koruna",
            "Djiboutian Franc",
            "Danish Krone",
            "Dominican Peso",
            "Algerian Dinar",
            "Egyptian Pound",
            "Eritrean Nakfa",
            "Ethiopian Birr",
            "Euro",
            "Fijian Dollar",
            "Falkland Islands Pound",
            "British Pound",
            "Georgian Lari",
            "Guernsey Pound",
            "Ghanaian Cedi",
            "Gibraltar Pound",
            "Gambian Dalasi",
            "Guinean Franc",
            "Guatemalan Quetzal",
            "Guyanese Dollar",
            "Hong Kong Dollar",
            "Honduran Lempira",
            "Croatian Kuna",
            "Haitian Gourde",
            "Hungarian Forint",
            "Indonesian Rupiah",
            "Israeli New Shekel",
            "Manx Pound",
            "Indian Rupee",
            "Iraqi Dinar",
            "Iranian Rial",
            "Icelandic Krona",
            "Jersey Pound",
            "Jamaican Dollar",
            "Jordanian Dinar",
            "Japanese Yen",
            "Kenyan Shilling",
            "Kyrgyzstani Som",
            "Cambodian Riel",
            "Comorian Franc",
            "North Korean Won",
            "South Korean Won",
            "Kuwaiti Dinar",
            "Cayman Islands Dollar",
            "Kazakhstani Tenge",
            "Lao Kip",
            "Lebanese Pound",
            "Sri Lankan Rupee",
            "Liberian Dollar",
            "Lesotho Loti",
            "Lithuanian Litas",
            "Latvian Lats",
            "Libyan Dinar",
            "Moroccan Dirham",
            "Moldovan Leu",
            "Malagasy Ariary",
            "Macedonian Denar",
            "Myanmar Kyat",
            "Mongolian Tugrik",
            "Macanese Pataca",
            "Mauritanian Ouguiya (old)",
            "Mauritian Rupee",
            "Maldivian Rufiyaa",
            "Malawian Kwacha",
            "Mexican Peso",
            "Malaysian Ringgit",
            "Mozambican Metical",
            "Namibian Dollar",
            "Nigerian Naira",
            "Nicaraguan Cordoba",
            "Norwegian Krone",
            "Nepalese Rupee",
            "New Zealand Dollar",
            "Omani Rial",
            "Panamanian Balboa",
            "Peruvian Sol",
            "Papua New Guinean Kina",
            "Philippine Peso",
            "Pakistani Rupee",
            "Polish Zloty",
            "Paraguayan Guarani",
            "Qatari Riyal",
            "Romanian Leu",
            "Serbian Dinar",
            "Russian Ruble",
            "Rwandan Franc",
            "Saudi Riyal",
            "Solomon Islands Dollar",
            "Seychellois Rupee",
            "Sudanese Pound",
            "Swedish Krona",
            "Singapore Dollar",
            "Saint Helena Pound",
            "Sierra Leonean Leone",
            "Sierra Leonean Leone (old)",
            "Somali Shilling",
            "Surinamese Dollar",
            "Sao Tome and Principe Dobra (old)",
            "Salvadoran Colon",
            "Syrian Pound",
            "Swazi Lilangeni",
            "Thai Baht",
            "Tajikistani Somoni",
            "Turkmenistani Manat",
            "Tunisian Dinar",
            "Tongan Paanga",
            "Turkish Lira",
            "Trinidad and Tobago Dollar",
            "New Taiwan Dollar",
            "Tanzanian Shilling",
            "Ukrainian Hryvnia",
            "Ugandan Shilling",
            "US Dollar",
            "Uruguayan Peso",
            "Uzbekistani Som",
            "Venezuelan Bolivar Fuerte (old)",
            "Venezuelan Bolivar Soberano",
            "Vietnamese Dong",
            "Vanuatu Vatu",
            "Samoan Tala",
            "Yemeni Rial",
            "South African Rand",
            "Zambian Kwacha (old)",
            "Zambian Kwacha",
            "Zimbabwean Dollar",
    };

    /**
     * Drawable resource ids, boxed as Integer so the array can be passed where adapters take an
     * Integer[].
     */
    public static Integer[] currency_icon = {
            R.drawable.flag2_aed, R.drawable.flag2_afn, R.drawable.flag2_all, R.drawable.flag2_amd, R.drawable.flag2_ang,
            R.drawable.flag2_aoa, R.drawable.flag2_ars, R.drawable.flag2_aud, R.drawable.flag2_awg, R.drawable.flag2_azn,
            R.drawable.flag2_bam, R.drawable.flag2_bbd, R.drawable.flag2_bdt, R.drawable.flag2_bgn, R.drawable.flag2_bhd,
            R.drawable.flag2_bif, R.drawable.flag2_bmd, R.drawable.flag2_bnd, R.drawable.flag2_bob, R.drawable.flag2_brl,
            R.drawable.flag2_bsd, R.drawable.flag2_btc, R.drawable.flag2_btn, R.drawable.flag2_bwp, R.drawable.flag2_byn,
            R.drawable.flag2_byr, R.drawable.flag2_bzd, R.drawable.flag2_cad, R.drawable.flag2_cdf, R.drawable.flag2_chf,
            R.drawable.flag2_clf, R.drawable.flag2_clp, R.drawable.flag2_cny, R.drawable.flag2_cop, R.drawable.flag2_crc,
            R.drawable.flag2_cuc, R.drawable.flag2_cup, R.drawable.flag2_cve, R.drawable.flag2_czk, R.drawable.flag2_djf,
            R.drawable.flag2_dkk, R.drawable.flag2_dop, R.drawable.flag2_dzd, R.drawable.flag2_egp, R.drawable.flag2_ern,
            R.drawable.flag2_etb, R.drawable.flag2_eur, R.drawable.flag2_fjd, R.drawable.flag2_fkp, R.drawable.flag2_gbp,
            R.drawable.flag2_gel, R.drawable.flag2_ggp, R.drawable.flag2_ghs, R.drawable.flag2_gip, R.drawable.flag2_gmd,
            R.drawable.flag2_gnf, R.drawable.flag2_gtq, R.drawable.flag2_gyd, R.drawable.flag2_hkd, R.drawable.flag2_hnl,
            R.drawable.flag2_hrk, R.drawable.flag2_htg, R.drawable.flag2_huf, R.drawable.flag2_idr, R.drawable.flag2_ils,
            R.drawable.flag2_imp, R.drawable.flag2_inr, R.drawable.flag2_iqd, R.drawable.flag2_irr, R.drawable.flag2_isk,
            R.drawable.flag2_jep, R.drawable.flag2_jmd, R.drawable.flag2_jod, R.drawable.flag2_jpy, R.drawable.flag2_kes,
            R.drawable.flag2_kgs, R.drawable.flag2_khr, R.drawable.flag2_kmf, R.drawable.flag2_kpw, R.drawable.flag2_krw,
            R.drawable.flag2_kwd, R.drawable.flag2_kyd, R.drawable.flag2_kzt, R.drawable.flag2_lak, R.drawable.flag2_lbp,
            R.drawable.flag2_lkr, R.drawable.flag2_lrd, R.drawable.flag2_lsl, R.drawable.flag2_ltl, R.drawable.flag2_lvl,
            R.drawable.flag2_lyd, R.drawable.flag2_mad, R.drawable.flag2_mdl, R.drawable.flag2_mga, R.drawable.flag2_mkd,
            R.drawable.flag2_mmk, R.drawable.flag2_mnt, R.drawable.flag2_mop, R.drawable.flag2_mro, R.drawable.flag2_mur,
            R.drawable.flag2_mvr, R.drawable.flag2_mwk, R.drawable.flag2_mxn, R.drawable.flag2_myr, R.drawable.flag2_mzn,
            R.drawable.flag2_nad, R.drawable.flag2_ngn, R.drawable.flag2_nio, R.drawable.flag2_nok, R.drawable.flag2_npr,
            R.drawable.flag2_nzd, R.drawable.flag2_omr, R.drawable.flag2_pab, R.drawable.flag2_pen, R.drawable.flag2_pgk,
            R.drawable.flag2_php, R.drawable.flag2_pkr, R.drawable.flag2_pln, R.drawable.flag2_pyg, R.drawable.flag2_qar,
            R.drawable.flag2_ron, R.drawable.flag2_rsd, R.drawable.flag2_rub, R.drawable.flag2_rwf, R.drawable.flag2_sar,
            R.drawable.flag2_sbd, R.drawable.flag2_scr, R.drawable.flag2_sdg, R.drawable.flag2_sek, R.drawable.flag2_sgd,
            R.drawable.flag2_shp, R.drawable.flag2_sle, R.drawable.flag2_sll, R.drawable.flag2_sos, R.drawable.flag2_srd,
            R.drawable.flag2_std, R.drawable.flag2_svc, R.drawable.flag2_syp, R.drawable.flag2_szl, R.drawable.flag2_thb,
            R.drawable.flag2_tjs, R.drawable.flag2_tmt, R.drawable.flag2_tnd, R.drawable.flag2_top, R.drawable.flag2_try,
            R.drawable.flag2_ttd, R.drawable.flag2_twd, R.drawable.flag2_tzs, R.drawable.flag2_uah, R.drawable.flag2_ugx,
            R.drawable.flag2_usd, R.drawable.flag2_uyu, R.drawable.flag2_uzs, R.drawable.flag2_vef, R.drawable.flag2_ves,
            R.drawable.flag2_vnd, R.drawable.flag2_vuv, R.drawable.flag2_wst, R.drawable.flag2_yer, R.drawable.flag2_zar,
            R.drawable.flag2_zmk, R.drawable.flag2_zmw, R.drawable.flag2_zwl,
    };

    // One helper per application, shared by every instance, so that all readers and writers use
    // the same connection.
    private static Context sAppContext;
    /**
     * Rebuilt only when getHelper sees an application context other than the last one it stored.
     */
    private static SQLiteOpenHelper sHelper;

    /**
     * The helper this instance got at construction; it keeps using it even if sHelper is replaced
     * later.
     */
    private final SQLiteOpenHelper mHelper;

    public CurrencyConverterDB(Context context) {
        // Only the application context is kept, since a static field holding an Activity would
        // keep that Activity alive after it is destroyed.
        mHelper = getHelper(context.getApplicationContext());
    }

    /**
     * Synchronized so that two threads constructing instances at once cannot each build a helper;
     * the contexts are compared by identity, not equals.
     */
    private static synchronized SQLiteOpenHelper getHelper(Context appContext) {
        // The first call builds the helper; later calls return the same one as long as the
        // application context is the same object.
        if (sHelper == null || sAppContext != appContext) {
            sAppContext = appContext;
            // Creating the helper does not open the file; the database is created or opened on the
            // first getReadableDatabase or getWritableDatabase call.
            sHelper = new SQLiteOpenHelper(appContext, DB_NAME, null, DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Code as primary key allows one row per currency, which is what lets the
                    // INSERT OR REPLACE in SetRates overwrite a rate instead of adding a second
                    // row.
                    db.execSQL("CREATE TABLE rates (code TEXT PRIMARY KEY, rate REAL NOT NULL)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper;
    }

    /**
     * Index of the code in currency_code (case is ignored); 0 when the code is not in the table.
     */
    public int GetCurrencyPosition(String code) {
        // Linear scan in table order. Example: "usd" matches "USD" and returns its index, while an
        // unknown code returns 0, which is also the index of AED, the first entry.
        for (int i = 0; i < currency_code.length; i++) {
            if (currency_code[i].equalsIgnoreCase(code)) {
                return i;
            }
        }
        // Reached when nothing matched, including for a null code, since equalsIgnoreCase returns
        // false for null.
        return 0;
    }

    /**
     * Units of the currency per 1 EUR; 0 when no rate is stored for the code.
     */
    public double GetRates(String code) {
        double rate = 0;
        // The code is bound as a parameter, and try-with-resources closes the cursor on every
        // path, including the exception path.
        try (Cursor cursor = mHelper.getReadableDatabase().rawQuery("SELECT rate FROM rates WHERE code = ?", new String[]{code})) {
            // moveToFirst is false when there is no row, so rate keeps its initial 0; the primary
            // key means at most one row can match.
            if (cursor.moveToFirst()) {
                rate = cursor.getDouble(0);
            }
        } catch (Exception e) {
            // Any database error is logged and the method still returns 0, the same value as a
            // missing rate.
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
        return rate;
    }

    /**
     * Stores rate as units of the currency per 1 EUR under code, overwriting any earlier row for
     * it; a failure is only logged, so the caller is not told that nothing was written.
     */
    public void SetRates(String code, double rate) {
        try {
            // Example: SetRates("USD", 1.08) then SetRates("USD", 1.1) leaves one USD row with
            // rate 1.1.
            mHelper.getWritableDatabase().execSQL("INSERT OR REPLACE INTO rates (code, rate) VALUES (?, ?)", new Object[]{code, rate});
        } catch (Exception e) {
            // When the write fails, the row keeps its earlier value, or stays absent.
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }

    /**
     * All stored rates in the order of currency_code; 0 where no rate is stored.
     */
    public double[] GetAllData() {
        // Java zero-fills the array, which gives 0 to every code that has no row.
        double[] rates = new double[currency_code.length];
        // indexOf compares exactly, unlike the case-insensitive GetCurrencyPosition, so a row
        // stored as "usd" is not matched; rows whose code is not in currency_code get index -1 and
        // are skipped below.
        List<String> codes = Arrays.asList(currency_code);
        // A null selection-args array is fine because the query has no parameters; it reads the
        // whole table.
        try (Cursor cursor = mHelper.getReadableDatabase().rawQuery("SELECT code, rate FROM rates", null)) {
            // Each row costs a linear indexOf, so the loop does at most rows times codes
            // comparisons.
            while (cursor.moveToNext()) {
                int i = codes.indexOf(cursor.getString(0));
                if (i >= 0) {
                    // Code is the primary key, so no two rows share a code and each index is
                    // written at most once.
                    rates[i] = cursor.getDouble(1);
                }
            }
        } catch (Exception e) {
            // On an error the rows read before it stay in the array and the rest stay 0; the
            // partial array is still returned.
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
        return rates;
    }
}
