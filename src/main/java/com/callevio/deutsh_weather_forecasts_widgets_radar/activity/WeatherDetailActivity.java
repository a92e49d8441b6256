/*
 * Shows a list of forecast entries for one city, with "name, country" in a custom action-bar
 * title. Callers either pass only the City, and the screen fetches the forecast through the
 * inherited get helper and reloads on swipe. Or they also pass a ready list of Weather objects,
 * sent as JSON in the intent, which is shown as-is. With a ready list, swipe-to-refresh only stops
 * the spinner. The weathers list is shared with the adapter and refilled in place, never replaced.
 */
package com.callevio.deutsh_weather_forecasts_widgets_radar.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callevio.deutsh_weather_forecasts_widgets_radar.R;
import com.callevio.deutsh_weather_forecasts_widgets_radar.adapter.WeatherAdapter;
import com.callevio.deutsh_weather_forecasts_widgets_radar.model.City;
import com.callevio.deutsh_weather_forecasts_widgets_radar.model.Weather;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherDetailActivity extends BaseActivity {

    /**
     * Intent extra keys; both starters and onCreate must use the same keys.
     */
    private static final String ARG_CITY = "city";
    private static final String ARG_WEATHERS = "weathers";

    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.listWeathers)
    RecyclerView listWeathers;

    private WeatherAdapter adapter;
    private List<Weather> weathers;

    public static void startActivity(Context context, City city) {
        Intent intent = new Intent(context, WeatherDetailActivity.class);
        intent.putExtra(ARG_CITY, city);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, City city, List<Weather> weathers) {
        Intent intent = new Intent(context, WeatherDetailActivity.class);
        intent.putExtra(ARG_CITY, city);

        // The list travels as a JSON string, which onCreate turns back into List<Weather> with a
        // TypeToken.
        Gson gson = new Gson();
        intent.putExtra(ARG_WEATHERS, gson.toJson(weathers));

        context.startActivity(intent);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_weather_hourly);
        ButterKnife.bind(this);

        // Both starters put the city, and onCreate dereferences it for the title and for loading,
        // so it is required.
        City city = getIntent().getParcelableExtra(ARG_CITY);

        Type weathersType = new TypeToken<List<Weather>>() {
        }.getType();
        Gson gson = new Gson();
        // Without the extra, getStringExtra gives null and Gson returns null for null input, which
        // leaves hasWeather false.
        weathers = gson.fromJson(getIntent().getStringExtra(ARG_WEATHERS), weathersType);
        boolean hasWeather = weathers != null;
        // Replaced by an empty list so the adapter always gets a non-null list it can share.
        if (weathers == null) {
            weathers = new ArrayList<>();
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            View view = LayoutInflater.from(this).inflate(R.layout.title_view_weather, null);

            TextView textName = view.findViewById(R.id.textName);
            textName.setSingleLine();
            textName.setMaxLines(1);
            textName.setText(city.getName() + ", " + city.getCountry());

            TextView textType = view.findViewById(R.id.textType);
            textType.setSingleLine();
            textType.setMaxLines(1);
            textType.setText(R.string.hourly_weather);

            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setCustomView(view);
        }

        adapter = new WeatherAdapter(this, weathers);

        listWeathers.setLayoutManager(new LinearLayoutManager(this));
        listWeathers.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        listWeathers.setAdapter(adapter);

        if (hasWeather) {
            // With a ready list there is nothing to fetch, so a swipe just stops the spinner.
            swipeRefresh.setOnRefreshListener(() -> swipeRefresh.setRefreshing(false));
        }
        else {
            swipeRefresh.setOnRefreshListener(() -> loadWeathers(city, false));
            // The first load shows the activity's progress indicator; swipe reloads pass false
            // because the swipe spinner is already visible.
            loadWeathers(city, true);
        }
    }

    /**
     * Requests "/forecast" with the city id and cnt "24". The callback replaces the list contents
     * only when "list" is a JSON array; otherwise the old entries stay. The spinner is stopped in
     * both cases.
     */
    private void loadWeathers(City city, boolean withProgress) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(city.getId()));
        params.put("cnt", "24");

        get("/forecast", params, withProgress, json -> {
            if (json.get("list").isJsonArray()) {
                weathers.clear();
                weathers.addAll(Stream.of(json.getAsJsonArray("list"))
                        .map(element -> new Weather(element.getAsJsonObject()))
                        .toList());
                adapter.notifyDataSetChanged();
            }

            swipeRefresh.setRefreshing(false);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home (up) button simply closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
