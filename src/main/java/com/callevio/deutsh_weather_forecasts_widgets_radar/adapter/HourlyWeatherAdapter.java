/*
 * Shows a list of Weather entries as compact cells with time, temperature and icon. Rows are
 * inflated from item_weather_hourly, and their views are bound by ButterKnife in the holder's
 * constructor. The list is held by reference, so its size and contents at bind time decide what is
 * shown.
 */
package com.callevio.deutsh_weather_forecasts_widgets_radar.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevio.deutsh_weather_forecasts_widgets_radar.Helper;
import com.callevio.deutsh_weather_forecasts_widgets_radar.R;
import com.callevio.deutsh_weather_forecasts_widgets_radar.model.Weather;

import java.util.List;

public class HourlyWeatherAdapter extends RecyclerView.Adapter<HourlyWeatherAdapter.ViewHolder> {
    private List<Weather> weathers;

    public HourlyWeatherAdapter(List<Weather> weathers) {
        this.weathers = weathers;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_weather_hourly, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        Weather weather = weathers.get(position);
        // Passes the pattern HH:mm, so the cell shows only a time of day and no date.
        viewHolder.textTime.setText(Helper.dateString(weather.getDate(), "HH:mm"));
        // Appends the character U+00BA with no unit letter; for example, a temperature of 21 shows
        // as "21º".
        viewHolder.textTemperature.setText(weather.getTemperature() + "\u00ba");
        // getIcon is used directly as a drawable resource id.
        viewHolder.imgWeather.setImageResource(weather.getIcon());
    }

    @Override
    public int getItemCount() {
        return weathers.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textTime)
        TextView textTime;
        @BindView(R.id.imgWeather)
        ImageView imgWeather;
        @BindView(R.id.textTemperature)
        TextView textTemperature;

        /**
         * ButterKnife.bind fills the three annotated fields from view; they are null until it
         * runs.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
