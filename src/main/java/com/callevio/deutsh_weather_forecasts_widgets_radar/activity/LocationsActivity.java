/*
 * Shows the saved cities from Helper.arrayCity in a list whose adapter shares the activity's own
 * list, so each change is made on that list and then stored and announced through saveCities.
 * Changes go out as OnUpdateCityEvent with a null city, while a tap posts the tapped city and
 * closes the screen. Cities added in SearchActivity come back as OnAddCityEvent while this screen
 * is registered.
 */
package com.callevio.deutsh_weather_forecasts_widgets_radar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callevio.deutsh_weather_forecasts_widgets_radar.Events;
import com.callevio.deutsh_weather_forecasts_widgets_radar.Helper;
import com.callevio.deutsh_weather_forecasts_widgets_radar.R;
import com.callevio.deutsh_weather_forecasts_widgets_radar.adapter.CitiesAdapter;
import com.callevio.deutsh_weather_forecasts_widgets_radar.model.City;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the saved cities: tap one to page to it, remove one, add one through SearchActivity, and
 * choose whether the device-location page comes first.
 */
public class LocationsActivity extends BaseActivity {

    @BindView(R.id.switchAutomatic)
    SwitchCompat switchAutomatic;
    @BindView(R.id.listCities)
    RecyclerView listCities;

    private List<City> cities;
    private CitiesAdapter adapter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LocationsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_locations);
        ButterKnife.bind(this);

        // Fallback 1 keeps the location page on until the user switches it off.
        switchAutomatic.setChecked(Helper.Bool(this, "automatic", 1));
        switchAutomatic.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Helper.Bool(this, "automatic", isChecked);
            // The flag is stored before the event goes out, so a receiver rereading it sees the
            // new value.
            EventBus.getDefault().post(new Events.OnUpdateCityEvent(null));
        });

        cities = Helper.arrayCity(this);
        adapter = new CitiesAdapter(cities, new CitiesAdapter.OnCityAdapterListener() {
            @Override
            public void onSelectAt(int index) {
                // The index is the tapped row; it matches cities because the adapter shows that
                // same list.
                EventBus.getDefault().post(new Events.OnUpdateCityEvent(cities.get(index)));
                finish();
            }

            @Override
            public void onRemove(int index) {
                cities.remove(index);
                saveCities();
            }
        });

        listCities.setLayoutManager(new LinearLayoutManager(this));
        listCities.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        listCities.setAdapter(adapter);

        // Registered for the whole life of the screen, so a city picked in SearchActivity arrives
        // here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super keeps a destroyed screen from receiving events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.btnAdd)
    void onAddAction() {
        SearchActivity.startActivity(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCityEvent(Events.OnAddCityEvent event) {
        // The city is appended as received; no duplicate check is made here.
        cities.add(event.city);
        saveCities();
    }

    /**
     * Stores and shows the changed list, and tells MainActivity to rebuild its pages.
     */
    private void saveCities() {
        // Storing first lets any subscriber that rereads the list on this event see the change.
        Helper.arrayCity(this, cities);
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new Events.OnUpdateCityEvent(null));
    }
}
