/*
 * Shows a list of City objects as rows, each with a one-line label and a remove button, and
 * reports taps back through OnCityAdapterListener by row index. The list is held by reference, so
 * a caller that changes it must notify the adapter itself. When textOnly is set, every row hides
 * its remove button.
 */
package com.callevio.deutsh_weather_forecasts_widgets_radar.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevio.deutsh_weather_forecasts_widgets_radar.R;
import com.callevio.deutsh_weather_forecasts_widgets_radar.model.City;

import java.util.List;

public class CitiesAdapter extends RecyclerView.Adapter<CitiesAdapter.ViewHolder> {
    private List<City> cities;
    private OnCityAdapterListener listener;
    /**
     * Fixed at construction; the two-argument constructor passes false.
     */
    private boolean textOnly = false;

    public CitiesAdapter(List<City> cities, OnCityAdapterListener listener, boolean textOnly) {
        this.cities = cities;
        this.listener = listener;
        this.textOnly = textOnly;
    }

    public CitiesAdapter(List<City> cities, OnCityAdapterListener listener) {
        this(cities, listener, false);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_city, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        City city = cities.get(position);
        // Example: name "Berlin", country "DE", lat 52.52, lon 13.4 gives "Berlin, DE  (52.52,
        // 13.4)", with two spaces before the parenthesis.
        viewHolder.textName.setText(
                city.getName() + ", " + city.getCountry() + "  (" + city.getLat() + ", " + city.getLon() + ")");
        // Set on every bind because holders are reused between rows.
        viewHolder.btnRemove.setVisibility(textOnly ? View.GONE : View.VISIBLE);
        // Both lambdas capture the position passed to this bind, and the listener receives that
        // index into cities.
        viewHolder.btnRemove.setOnClickListener(v -> listener.onRemove(position));
        viewHolder.view.setOnClickListener(v -> listener.onSelectAt(position));
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textName)
        TextView textName;
        @BindView(R.id.btnRemove)
        ImageButton btnRemove;
        View view;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            ButterKnife.bind(this, view);
        }
    }

    /**
     * onRemove has an empty default, so a listener that only handles selection needs to implement
     * just onSelectAt. Remove taps then do nothing.
     */
    public interface OnCityAdapterListener {
        void onSelectAt(int index);

        default void onRemove(int index) {
        }
    }
}
