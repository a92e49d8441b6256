/*
 * Lets the user pick a city to add by typing into a search box. The full city catalogue is parsed
 * from a raw JSON resource on a background task. After that, each non-empty query filters the
 * catalogue by case-insensitive name substring and leaves out any city whose id matches one in the
 * list from Helper.arrayCity. Results live in one list shared with the adapter, so search refills
 * it in place. Tapping a result posts an OnAddCityEvent on the default EventBus and closes the
 * screen.
 */
package com.callevio.deutsh_weather_forecasts_widgets_radar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.callevio.deutsh_weather_forecasts_widgets_radar.Events;
import com.callevio.deutsh_weather_forecasts_widgets_radar.Helper;
import com.callevio.deutsh_weather_forecasts_widgets_radar.R;
import com.callevio.deutsh_weather_forecasts_widgets_radar.adapter.CitiesAdapter;
import com.callevio.deutsh_weather_forecasts_widgets_radar.model.City;

import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.listCities)
    RecyclerView listCities;

    /**
     * Cities from Helper.arrayCity; any catalogue city with the same id as one of these is left
     * out of the results.
     */
    private List<City> cities;
    /**
     * Full catalogue; it stays null until LoadCitiesTask finishes, and search treats null as "not
     * ready yet".
     */
    private List<City> all;
    /**
     * The same list instance is handed to the adapter, so it is only cleared and refilled, never
     * reassigned; a new list would leave the adapter showing stale data.
     */
    private List<City> filter = new ArrayList<>();

    private CitiesAdapter adapter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        // Expands the search view so its text field is shown at once.
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty query does not call search, so the previous results stay on screen.
                if (!TextUtils.isEmpty(query)) {
                    search(query.toLowerCase());
                    return true;
                }

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (!TextUtils.isEmpty(newText)) {
                    search(newText.toLowerCase());
                    return true;
                }

                return false;
            }
        });

        // The click handler reads filter at click time, so the position indexes the results
        // currently shown.
        adapter = new CitiesAdapter(filter, position -> {
            EventBus.getDefault().post(new Events.OnAddCityEvent(filter.get(position)));
            finish();
        }, true);

        listCities.setLayoutManager(new LinearLayoutManager(this));
        listCities.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        listCities.setAdapter(adapter);

        // The indicator stays up until onPostExecute hides it, even if loading fails.
        showActivityIndicator();

        // Read before the task starts, so the exclusion list is in place by the time all arrives.
        cities = Helper.arrayCity(this);
        new LoadCitiesTask(this).execute();
    }

    /**
     * Expects text already lowercased, as both callers do; the city name is lowercased here too,
     * so "ber" matches "Berlin". Each candidate is checked against every entry of cities by id.
     */
    private void search(String text) {
        if (all == null) {
            return;
        }

        filter.clear();
        filter.addAll(Stream.of(all)
                .filter(city -> !Stream.of(cities).anyMatch(item -> city.getId() == item.getId()) &&
                        city.getName().toLowerCase().contains(text))
                .toList());
        adapter.notifyDataSetChanged();
    }

    /**
     * Static, with only a weak reference to the activity, so a running load does not keep a
     * finished activity alive.
     */
    private static class LoadCitiesTask extends AsyncTask<String, Void, List<City>> {

        private WeakReference<SearchActivity> activityRef;

        LoadCitiesTask(SearchActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected List<City> doInBackground(String... strings) {
            Gson gson = new Gson();
            // try-with-resources closes the reader; any exception while reading or parsing falls
            // through to an empty list, so onPostExecute still runs and hides the indicator.
            try (JsonReader reader = new JsonReader(new InputStreamReader(activityRef.get().getResources().openRawResource(R.raw.city_list)))) {
                return gson.fromJson(reader,
                        new TypeToken<List<City>>() {
                        }.getType());
            } catch (Exception ignored) {
            }

            return new ArrayList<>();
        }

        @Override
        protected void onPostExecute(List<City> cities) {
            // The activity may have been collected while loading; then the result is dropped.
            SearchActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            activity.all = cities;
            activity.hideActivityIndicator();
            // A query typed while the list was loading is searched now.
            if (!TextUtils.isEmpty(activity.searchView.getQuery()))
                activity.search(activity.searchView.getQuery().toString().toLowerCase());
        }
    }
}
