/*
 * Binds a list of country entries to rows showing a flag image and a "code - name" title for a
 * search popup. Rows are inflated once and then recycled through a ViewHolder stored in each
 * view's tag. The adapter shares one keyword across all rows. Calling setHighlightKeyword stores
 * it and triggers a redraw, so every visible row re-runs getView and marks the first match in
 * yellow.
 */
package com.tordaro.SmartAllCurrencyConverter.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.SmartAllCurrencyConverter.AppResources;

import java.util.ArrayList;

public class CustomAlertAdapter extends BaseAdapter {

    private final ArrayList<CountryItem> list;
    private final LayoutInflater inflater;
    /**
     * Starts empty so no highlighting happens until a keyword is set; the setter keeps it non-null
     * and trimmed.
     */
    private String highlightKeyword = "";

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * on the next refresh.
     */
    public CustomAlertAdapter(Activity context, ArrayList<CountryItem> list) {
        this.list = list;
        inflater = context.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View view2, ViewGroup parent) {
        View view = view2;
        ViewHolder holder;
        // A null view means nothing is available to recycle, so a row is inflated and its child
        // views are cached in the tag; otherwise the cached holder is reused.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(AppResources.layout.dialog_search_popup_item, null);
            holder.flag = view.findViewById(AppResources.id.imageView_flag);
            holder.titlename = view.findViewById(AppResources.id.textView_titllename);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        CountryItem item = list.get(position);
        holder.flag.setImageResource(item.iconResId);

        // Shown as "code - name"
        String fullText = item.code + " - " + item.name;

        // Highlight the first case-insensitive match of the search keyword
        if (highlightKeyword != null && !highlightKeyword.isEmpty()) {
            // Both strings are lowercased so the search ignores case. For "USD - US Dollar" and
            // keyword "dol", indexOf returns 9, and the span covers 9 to 12, which is "Dol".
            String lowerText = fullText.toLowerCase();
            String lowerKeyword = highlightKeyword.toLowerCase();
            int start = lowerText.indexOf(lowerKeyword);

            // With no match the plain text is set, which also clears a highlight left over from a
            // recycled row.
            if (start >= 0) {
                android.text.SpannableString spannable = new android.text.SpannableString(fullText);
                spannable.setSpan(
                        new android.text.style.BackgroundColorSpan(Color.YELLOW),
                        start,
                        start + highlightKeyword.length(),
                        android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                holder.titlename.setText(spannable);
            } else {
                holder.titlename.setText(fullText);
            }
        } else {
            holder.titlename.setText(fullText);
        }

        return view;
    }

    /**
     * Trimming means a keyword of only spaces becomes empty and disables highlighting;
     * notifyDataSetChanged makes the change visible on rows already shown.
     */
    public void setHighlightKeyword(String keyword) {
        this.highlightKeyword = keyword != null ? keyword.trim() : "";
        notifyDataSetChanged();
    }

    /**
     * Immutable row data; iconResId must be a drawable resource id, because it is passed to
     * setImageResource.
     */
    public static class CountryItem {
        public final String name;
        public final String code;
        public final int iconResId;

        public CountryItem(String name, String code, int iconResId) {
            this.name = name;
            this.code = code;
            this.iconResId = iconResId;
        }
    }

    static class ViewHolder {
        ImageView flag;
        TextView titlename;
    }
}
