/*
 * Supplies spinner rows that each show an icon, a currency code and a name from parallel arrays.
 * The constructor decodes every icon into a Bitmap up front and copies the name and code arrays.
 * getView then fills recycled rows by position. For the "DYNAMIC" kind it also colours the code
 * text according to a background-theme preference, which is read once at construction.
 */
package com.tordaro.SmartAllCurrencyConverter.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.tordaro.SmartAllCurrencyConverter.AppResources;
import com.tordaro.SmartAllCurrencyConverter.utils.Logger;

public class SpinnerListAdapter extends BaseAdapter {
    private final Bitmap[] mIcon;
    private final String[] mCode;
    private final String[] mName;
    private final LayoutInflater mInflater;
    private static final String LOG_TAG1 = "SpinnerListAdapter";
    private static final String LOG_TAG2 = "ACC";
    private final Activity mContext;
    private final String mKind;

    final SharedPreferences prefsDefault;
    /**
     * Read only in the constructor, so a theme change takes effect only in a newly created
     * adapter.
     */
    final String preferenceBackgroundTheme;

    private static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView code;
    }

    public SpinnerListAdapter(Context context, String kind, String[] name, Integer[] icon, String[] code) {
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        mContext = (Activity)context;
        this.mKind = kind;
        mInflater = LayoutInflater.from(context);

        // All icons are decoded eagerly, so memory use grows with the array length, not with the
        // number of rows shown.
        mIcon = new Bitmap[icon.length];
        for(int i=0; i<icon.length;i++) {
            mIcon[i] = BitmapFactory.decodeResource(context.getResources(),icon[i]);
        }
        mName = name.clone();
        mCode = code.clone();
        prefsDefault = PreferenceManager.getDefaultSharedPreferences(mContext);
        preferenceBackgroundTheme = prefsDefault.getString("PREFERENCE_BACKGROUND_THEME","A");

    }
    @Override
    public int getCount() {
        // The row count comes from the name array, so the icon and code arrays need at least that
        // many entries.
        return mName.length;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than row data, so callers get back only an index.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertVIew, ViewGroup parent){

        // Any failure while binding is caught and logged, and whatever view exists is returned; if
        // inflation fails, that view can be null.
        try{
            ViewHolder holder;
            if(convertVIew == null){
                convertVIew = mInflater.inflate(AppResources.layout.currency_spinner_item,null);
                holder = new ViewHolder();
                holder.icon = convertVIew.findViewById(AppResources.id.list_icon);
                holder.code = convertVIew.findViewById(AppResources.id.textCode);
                holder.name = convertVIew.findViewById(AppResources.id.textName);
                convertVIew.setTag(holder);
            }else{
                holder = (ViewHolder) convertVIew.getTag();
            }
            holder.icon.setImageBitmap(mIcon[position]);
            holder.code.setText(mCode[position]);
            holder.name.setText(mName[position]);
            // DYNAMIC lists color the code text by the background theme
            if(mKind.equals("DYNAMIC")){
                // Theme "A", which is also the default when the preference is unset, gives white
                // code text; any other value gives black.
                if(preferenceBackgroundTheme.equals("A"))
                    holder.code.setTextColor(ContextCompat.getColor(mContext,AppResources.color.colorThemeTextColorWhite));
                else
                    holder.code.setTextColor(ContextCompat.getColor(mContext,AppResources.color.colorThemeTextColorBlack));
            }
        }catch (Exception e){
            Logger.e(LOG_TAG1, LOG_TAG2, "getView:" + e.getMessage());
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
        return convertVIew;
    }
}
