/*
 * Inflates a page that holds a single button and, when it is tapped, opens the list of saved
 * cities through LocationsActivity.startActivity.
 */
package com.callevio.deutsh_weather_forecasts_widgets_radar.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callevio.deutsh_weather_forecasts_widgets_radar.R;

/**
 * The pager's last page: opens LocationsActivity to add a city.
 */
public class LocationFragment extends Fragment {

    public static LocationFragment newInstance() {
        return new LocationFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location, container, false);
        // Binding runs LocationFragment_ViewBinding, which attaches the click listener to
        // btnLocations.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.btnLocations)
    void onLocationsAction() {
        LocationsActivity.startActivity(getContext());
    }
}
