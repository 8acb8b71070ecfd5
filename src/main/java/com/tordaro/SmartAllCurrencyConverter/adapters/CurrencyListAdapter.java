package com.tordaro.SmartAllCurrencyConverter.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.SmartAllCurrencyConverter.AppResources;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyConverterDB;
import com.tordaro.SmartAllCurrencyConverter.utils.Logger;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Rows of the currency list, backed by parallel arrays: index i of names, codes, rates and icons
 * describes one currency. The rates are the store's values (units per 1 EUR); a row shows its
 * currency against the base currency, rate(row) / rate(base), as units per 1 base.
 */
public class CurrencyListAdapter extends BaseAdapter {
    private final Integer[] mIcon;
    private final String[] mCode;
    private final String[] mName;
    private double[] mRate;
    private final LayoutInflater mInflater;
    private final CurrencyConverterDB m_DB;
    private int mBaseIndex = 0;
    private static final String LOG_TAG1 = "CurrencyListAdapter";
    private static final String LOG_TAG2 = "ACC";

    private static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView code;
        TextView rate;
    }

    public CurrencyListAdapter(Context context, String[] name, String[] code, double[] rate, Integer[] icon) {
        mInflater = LayoutInflater.from(context);
        m_DB = new CurrencyConverterDB(context);
        mName = name.clone();
        mCode = code.clone();
        mRate = rate.clone();
        mIcon = icon.clone();
    }

    /**
     * Position of the base currency; the rows are shown against it.
     */
    public void setBaseCurrencyIndex(int index) {
        mBaseIndex = index;
    }

    /**
     * Units of the currency at position per 1 base currency, as plain text that parseDouble
     * reads back; "0" when no rate is stored for the base.
     */
    public String getDisplayString(int position) {
        double value = mRate[position] / mRate[mBaseIndex];
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "0";
        }
        return BigDecimal.valueOf(value).round(new MathContext(6)).stripTrailingZeros().toPlainString();
    }

    /**
     * The stored rate of the currency at position (units per 1 EUR).
     */
    public double getCurrencyRate(int position) {
        return mRate[position];
    }

    /**
     * Reloads the rates from the store, after one of them was changed.
     */
    public void updateCurrencyRate() {
        mRate = m_DB.GetAllData();
    }

    @Override
    public int getCount() {
        return mName.length;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public Object getItem(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(AppResources.layout.fragment_currency_list_item, null);
                holder = new ViewHolder();
                holder.icon = convertView.findViewById(AppResources.id.ratelist_icon);
                holder.name = convertView.findViewById(AppResources.id.ratelist_name);
                holder.code = convertView.findViewById(AppResources.id.ratelist_code);
                holder.rate = convertView.findViewById(AppResources.id.ratelist_rate);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.icon.setImageResource(mIcon[position]);
            holder.name.setText(mName[position]);
            holder.code.setText(mCode[position]);
            holder.rate.setText(getDisplayString(position));
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, "getView:" + e.getMessage());
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
        return convertView;
    }
}
