/*
 * Shows a list of Weather entries as detailed rows, in one of two modes fixed at construction.
 * Hourly rows show one temperature with a separate unit label. The other mode shows a min-to-max
 * range with the unit inline and the unit label hidden. Every row also shows an icon and six
 * readings formatted from string resources with the held context. The list and context are held by
 * reference, and the context supplies the unit and text on each bind.
 */
package com.callevio.deutsh_weather_forecasts_widgets_radar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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

public class WeatherAdapter extends RecyclerView.Adapter<WeatherAdapter.ViewHolder> {
    private List<Weather> weathers;
    private Context context;

    /**
     * Defaults to hourly; the two-argument constructor keeps that default.
     */
    private boolean isHourly = true;

    public WeatherAdapter(Context context, List<Weather> weathers) {
        this(context, weathers, true);
    }

    public WeatherAdapter(Context context, List<Weather> weathers, boolean isHourly) {
        this.context = context;
        this.weathers = weathers;
        this.isHourly = isHourly;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_weather, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        Weather weather = weathers.get(position);
        // Read on every bind rather than stored in the adapter, and used by both modes.
        String unit = Helper.unit(context);
        // Both branches fill the two date labels the same way, with time in textDateTimeL and date
        // in textDateTimeS. They differ only in the temperature text and in whether textUnit is
        // visible.
        if (isHourly) {
            viewHolder.textDateTimeL.setText(Helper.dateString(weather.getDate(), "HH:mm"));
            viewHolder.textDateTimeS.setText(Helper.dateString(weather.getDate(), "MMM d, yyyy"));
            viewHolder.textUnit.setVisibility(View.VISIBLE);
            // The temperature is passed to setText as returned by getTemperature, and the unit
            // goes into the separate textUnit view made visible above.
            viewHolder.textTemperature.setText(weather.getTemperature());
            viewHolder.textUnit.setText(unit);
        } else {
            viewHolder.textDateTimeL.setText(Helper.dateString(weather.getDate(), "HH:mm"));
            viewHolder.textDateTimeS.setText(Helper.dateString(weather.getDate(), "MMM d, yyyy"));
            viewHolder.textUnit.setVisibility(View.GONE);
            // Example: min 12, max 19 and unit "°C" give "12°C ~ 19°C". textUnit is hidden because
            // the unit already appears twice in this text.
            viewHolder.textTemperature.setText(weather.getMin() + unit + " ~ " + weather.getMax() + unit);
        }

        viewHolder.imgWeather.setImageResource(weather.getIcon());

        // Each reading is passed as an argument to a format string resource, so the wording around
        // the value comes from resources, not from this code.
        viewHolder.textHumidity.setText(
                Helper.string(context, R.string.info_humidity_with, weather.getHumidity()));

        viewHolder.textPrecipitation.setText(
                Helper.string(context, R.string.info_precipitation_with, weather.getPrecipitation()));

        viewHolder.textCloudCover.setText(
                Helper.string(context, R.string.info_cloud_cover_with, weather.getCloudsCover()));

        viewHolder.textPressure.setText(
                Helper.string(context, R.string.info_pressure_with, weather.getPressure()));

        // Wind speed and direction are read through getters that take the context, unlike the
        // other four readings, so their text depends on it as well.
        viewHolder.textWindSpeed.setText(
                Helper.string(context, R.string.info_wind_speed_with, weather.getWindSpeed(context)));

        viewHolder.textWindDirection.setText(
                Helper.string(context, R.string.info_wind_direction_with, weather.getWindDirection(context)));
    }

    @Override
    public int getItemCount() {
        return weathers.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgWeather)
        ImageView imgWeather;
        @BindView(R.id.textDateTimeL)
        TextView textDateTimeL;
        @BindView(R.id.textDateTimeS)
        TextView textDateTimeS;
        @BindView(R.id.textTemperature)
        TextView textTemperature;
        @BindView(R.id.textUnit)
        TextView textUnit;
        @BindView(R.id.textHumidity)
        TextView textHumidity;
        @BindView(R.id.textPrecipitation)
        TextView textPrecipitation;
        @BindView(R.id.textCloudCover)
        TextView textCloudCover;
        @BindView(R.id.textPressure)
        TextView textPressure;
        @BindView(R.id.textWindSpeed)
        TextView textWindSpeed;
        @BindView(R.id.textWindDirection)
        TextView textWindDirection;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
