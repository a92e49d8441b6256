/*
 * Shows one forecast row per day in a RecyclerView, where each day key maps to that day's list of
 * Weather entries. onBindViewHolder reduces a day's list to its lowest minimum, highest maximum
 * and the icon of the entry nearest noon. Tapping the day button opens WeatherDetailActivity with
 * the city and that full list. The keys list sets the row order, while the map supplies the data.
 */
package com.callevio.deutsh_weather_forecasts_widgets_radar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Stream;
import com.callevio.deutsh_weather_forecasts_widgets_radar.R;
import com.callevio.deutsh_weather_forecasts_widgets_radar.activity.WeatherDetailActivity;
import com.callevio.deutsh_weather_forecasts_widgets_radar.model.City;
import com.callevio.deutsh_weather_forecasts_widgets_radar.model.Weather;

import java.util.List;
import java.util.Map;

public class WeeklyWeatherAdapter extends RecyclerView.Adapter<WeeklyWeatherAdapter.ViewHolder> {
    private Context context;
    private City city;
    private List<String> keys;
    private Map<String, List<Weather>> weathers;
    public WeeklyWeatherAdapter(Context context, City city, List<String> keys, Map<String, List<Weather>> weathers) {
        this.context = context;
        this.city = city;
        this.keys = keys;
        this.weathers = weathers;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.item_weather_weekly, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String key = keys.get(position);
        // The key must be present in the map with a non-empty list, because each get() below needs
        // at least one element.
        List<Weather> ws = weathers.get(key);
        // The comparators subtract ints, so the row shows the smallest getMin and the largest
        // getMax across all of the day's entries, not the values of one entry.
        int min = Stream.of(ws).min((w1, w2) -> w1.getMin() - w2.getMin()).get().getMin();
        int max = Stream.of(ws).max((w1, w2) -> w1.getMax() - w2.getMax()).get().getMax();
        // getHour is the distance from 12:00, so the minimum picks the entry closest to noon: for
        // entries at 09:00, 12:00 and 15:00 the distances are 3, 0 and 3, so the 12:00 icon is
        // shown.
        Weather closestToNoon = Stream.of(ws).min((w1, w2) -> w1.getHour() - w2.getHour()).get();
        holder.imgWeather.setImageResource(closestToNoon.getIcon());
        holder.textMin.setText(min + "º");
        holder.textMax.setText(max + "º");
        holder.btnWeek.setText(key);
        // The lambda captures this day's ws list, so each button opens the details for its own
        // day.
        holder.btnWeek.setOnClickListener(v -> WeatherDetailActivity.startActivity(context, city, ws));
    }

    @Override
    public int getItemCount() {
        return weathers.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btnWeek)
        Button btnWeek;
        @BindView(R.id.imgWeather)
        ImageView imgWeather;
        @BindView(R.id.textMin)
        TextView textMin;
        @BindView(R.id.textMax)
        TextView textMax;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
