/*
 * Shows a list of CountryData rows in a RecyclerView. onCreateViewHolder inflates one item layout,
 * and ViewHolder looks up its five child views once. onBindViewHolder then fills the country,
 * capital, stored time and flag text for a position and attaches a map button listener. The
 * adapter keeps the caller's list reference rather than a copy. getItemCount and binding therefore
 * read whatever that list holds when they run.
 */
package com.tordaro.SmartAllCurrencyConverter.classes;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaro.SmartAllCurrencyConverter.R;

import java.util.List;

/**
 * Binding only reads the time string that CountryData stored when it last ran updateCurrentTime;
 * nothing here recomputes it.
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.ViewHolder> {
    /**
     * The same list object the caller passed in, so changes made by the caller show up here.
     */
    private List<CountryData> countryList;
    /**
     * Used only to start the maps activity from the click listener.
     */
    private Context context;

    public CountryAdapter(Context context, List<CountryData> countryList) {
        this.context = context;
        this.countryList = countryList;
    }

    @Override
    public int getItemCount() {
        return countryList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Get current item from countryList
        CountryData item = countryList.get(position);
        // Set the country, capital, time, and flag
        holder.countryText.setText(item.getCountry());
        holder.capitalText.setText(item.getCapital());
        holder.timeText.setText(item.getCurrentTime());
        holder.flagText.setText(item.getFlagUnicode());

        // Set up the map button click listener
        holder.mapButton.setOnClickListener(v -> {
            // Create an Intent to open Google Maps
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/search/?api=1&query=" + item.getCapital()));
            // The lambda captures this binding's item. Each bind of a recycled holder replaces the
            // previous listener, so a tap always searches the capital currently shown in that row.
            context.startActivity(mapIntent);
        });
    }

    // Create a new view holder for each item in the list
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView adds the row itself; parent is still passed so
    // the layout's params are resolved against it.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_world_capitals_info_item, parent, false);
    return new ViewHolder(view);
    }

    /**
     * Caches the row's views so binding does not call findViewById again for every position.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView countryText;
        TextView capitalText;
        TextView timeText;
        TextView flagText;
        ImageButton mapButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            countryText = itemView.findViewById(R.id.country);
            capitalText = itemView.findViewById(R.id.capital);
            timeText = itemView.findViewById(R.id.time);
            flagText = itemView.findViewById(R.id.flagTextView);
            mapButton = itemView.findViewById(R.id.mapButton);
        }
    }
}
