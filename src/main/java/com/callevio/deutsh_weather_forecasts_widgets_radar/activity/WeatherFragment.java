/*
 * Shows current conditions, a horizontal hourly strip and a per-day list for one city without
 * fetching anything itself. When it needs data (first view creation, a swipe refresh, or an
 * OnUnitChangeEvent from EventBus), it calls the host's OnWeatherFragmentListener.onLoadWeather.
 * Results come back through the public handleWeatherData and handleHourlyData. The inflated view
 * is cached in rootView, so later onCreateView calls reuse it without asking for another load.
 * EventBus registration and the listener follow onAttach and onDetach.
 */
package com.callevio.deutsh_weather_forecasts_widgets_radar.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Stream;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.callevio.deutsh_weather_forecasts_widgets_radar.Events;
import com.callevio.deutsh_weather_forecasts_widgets_radar.Helper;
import com.callevio.deutsh_weather_forecasts_widgets_radar.R;
import com.callevio.deutsh_weather_forecasts_widgets_radar.adapter.HourlyWeatherAdapter;
import com.callevio.deutsh_weather_forecasts_widgets_radar.adapter.WeeklyWeatherAdapter;
import com.callevio.deutsh_weather_forecasts_widgets_radar.model.City;
import com.callevio.deutsh_weather_forecasts_widgets_radar.model.Weather;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeatherFragment extends Fragment {

    private static final String ARG_CITY = "city";

    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.imgWeather)
    ImageView imgWeather;
    @BindView(R.id.imgWeatherL)
    ImageView imgWeatherL;
    @BindView(R.id.textDate)
    TextView textDate;
    @BindView(R.id.textTime)
    TextView textTime;
    @BindView(R.id.textWeather)
    TextView textWeather;
    @BindView(R.id.textTemperature)
    TextView textTemperature;
    @BindView(R.id.textUnit)
    TextView textUnit;
    @BindView(R.id.listHourly)
    RecyclerView listHourly;
    @BindView(R.id.textMinMax)
    TextView textMinMax;
    @BindView(R.id.textWind)
    TextView textWind;
    @BindView(R.id.textHumidity)
    TextView textHumidity;
    @BindView(R.id.textPrecipitation)
    TextView textPrecipitation;
    @BindView(R.id.textCloudCover)
    TextView textCloudCover;
    @BindView(R.id.textSunrise)
    TextView textSunrise;
    @BindView(R.id.textSunset)
    TextView textSunset;
    @BindView(R.id.textWindChill)
    TextView textWindChill;
    @BindView(R.id.textPressure)
    TextView textPressure;
    @BindView(R.id.textDewPoint)
    TextView textDewPoint;
    @BindView(R.id.textUltravioletIndex)
    TextView textUltravioletIndex;
    @BindView(R.id.textRainProbability)
    TextView textRainProbability;
    @BindView(R.id.listWeekly)
    RecyclerView listWeekly;

    /**
     * Set from the arguments and replaceable by updateCity; every load request sends the current
     * value.
     */
    private City city;

    /**
     * Set only if the host context implements the interface. onCreateView and the swipe listener
     * call it without a null check, so the host must implement it.
     */
    private OnWeatherFragmentListener listener;

    /**
     * Cached root view; it makes binding and the first load request happen once per fragment
     * instance.
     */
    private View rootView;

    public WeatherFragment() {
        // Required empty public constructor
    }

    /**
     * The city goes into the arguments, which Fragment restores when it is recreated, so onCreate
     * can read it back.
     */
    public static WeatherFragment newInstance(City city) {
        WeatherFragment fragment = new WeatherFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CITY, city);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A unit change reloads without the progress indicator; MAIN mode delivers the event on the UI
     * thread. The null check covers events after onDetach cleared the listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnitChanged(Events.OnUnitChangeEvent event) {
        if (listener != null) {
            listener.onLoadWeather(this, city, false);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            city = getArguments().getParcelable(ARG_CITY);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the cached view together with its existing bindings and adapters.
        if (rootView != null) {
            return rootView;
        }

        View view = inflater.inflate(R.layout.fragment_weather, container, false);
        ButterKnife.bind(this, view);

        listHourly.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        listWeekly.setLayoutManager(new LinearLayoutManager(getContext()));
        // This is the private DividerItemDecoration defined below, not the support-library class
        // of the same name.
        listWeekly.addItemDecoration(new DividerItemDecoration(Helper.drawable(getContext(), R.drawable.item_decoration)));
        listWeekly.setNestedScrollingEnabled(false);

        swipeRefresh.setOnRefreshListener(() -> listener.onLoadWeather(this, city, false));

        // The first load shows progress; swipe reloads pass false because the swipe spinner
        // already shows.
        listener.onLoadWeather(this, city, true);

        rootView = view;
        return rootView;
    }

    @OnClick(R.id.btnMoreHourly)
    void onMoreHourlyAction() {
        WeatherDetailActivity.startActivity(getContext(), city);
    }

    @OnClick(R.id.btnMoreWeekly)
    void onMoreWeeklyAction() {
        WeatherDetailActivity.startActivity(getContext(), city);
    }

    /**
     * Only stores the city; no reload is triggered, and the next load request uses it.
     */
    public void updateCity(City city) {
        this.city = city;
    }

    public void handleWeatherData(JsonObject json) {
        // Stopped before the context check, so the spinner ends even when the fragment is
        // detached.
        swipeRefresh.setRefreshing(false);

        // A detached fragment has no context, and the Helper and Weather calls below need one.
        if (getContext() == null) {
            return;
        }

        Weather weather = new Weather(json);

        textDate.setText(Helper.dateString(weather.getDate(), "EEE MMM d, yyyy"));
        textTime.setText(Helper.dateString(weather.getDate(), "HH:mm"));

        textTemperature.setText(weather.getTemperature());
        textUnit.setText(Helper.unit(getContext()));

        // Icon and description are set only for a positive condition id; otherwise the previous
        // image and text stay.
        if (weather.getId() > 0) {
            imgWeather.setImageResource(weather.getIcon());
            imgWeatherL.setImageResource(weather.getIcon());
            textWeather.setText(weather.getDescription());
        }

        textMinMax.setText(Helper.string(Objects.requireNonNull(getContext()), R.string.info_min_max_with, weather.getMin(), weather.getMax()));
        textWind.setText(Helper.string(getContext(), R.string.info_wind_with, weather.getWind(getContext())));

        textHumidity.setText(weather.getHumidity());
        textPrecipitation.setText(weather.getPrecipitation());
        textCloudCover.setText(weather.getCloudsCover());
        textPressure.setText(weather.getPressure());

        textSunrise.setText(weather.getSunrise());
        textSunset.setText(weather.getSunset());
    }

    public void handleHourlyData(JsonArray array) {
        if (getContext() == null) {
            return;
        }

        List<Weather> weathers = Stream.of(array).map(item -> new Weather(item.getAsJsonObject())).toList();

        // The hourly strip shows at most the first 24 entries.
        listHourly.setAdapter(new HourlyWeatherAdapter(Stream.of(weathers).limit(24).toList()));

        // Days are keyed by full weekday name ("EEEE"). Entries on today's weekday are skipped, so
        // the weekly list starts with tomorrow: if today is Monday, a Monday 21:00 entry is
        // dropped and a Tuesday 00:00 entry goes under "Tuesday".
        String currentDay = Helper.dateString(Calendar.getInstance().getTimeInMillis(), "EEEE");
        final List<String> days = new ArrayList<>();
        final Map<String, List<Weather>> weatherMap = new HashMap<>();
        Stream.of(weathers).forEach(weather -> {
            String day = Helper.dateString(weather.getDate(), "EEEE");
            if (currentDay.equals(day)) {
                return;
            }

            // Groups entries by day name in a HashMap, which has no order; days keeps the display
            // order separately.
            List<Weather> weatherList = weatherMap.get(day);
            if (weatherList == null) {
                weatherList = new ArrayList<>();
            }

            weatherList.add(weather);
            weatherMap.put(day, weatherList);

            // Adds the day only when absent, so days holds each name once, in order of first
            // appearance, and findSingle never sees more than one match.
            Stream.of(days).filter(day::equals).findSingle().executeIfAbsent(() -> days.add(day));
        });

        listWeekly.setAdapter(new WeeklyWeatherAdapter(getContext(), city, days, weatherMap));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // onAttach can run again after a re-attach, and EventBus throws when an object registers
        // twice, so the registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (context instanceof OnWeatherFragmentListener) {
            listener = (OnWeatherFragmentListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Cleared so the detached fragment holds no reference to the host; onUnitChanged checks
        // for null.
        listener = null;
    }

    public interface OnWeatherFragmentListener {
        void onLoadWeather(WeatherFragment fragment, City city, boolean withProgress);
    }

    /**
     * Draws the given drawable in the gap between consecutive items.
     */
    private class DividerItemDecoration extends RecyclerView.ItemDecoration {

        private Drawable divider;

        DividerItemDecoration(Drawable divider) {
            this.divider = divider;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // The first item gets no top offset; every other item is pushed down by the drawable's
            // height, which leaves room for the divider above it.
            if (parent.getChildAdapterPosition(view) == 0) {
                return;
            }

            outRect.top = divider.getIntrinsicHeight();
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            // Draws a divider under each visible child except the last, into the gap reserved by
            // the next child's top offset; three visible children give two dividers.
            for (int i = 0; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The divider starts at the child's bottom edge plus its bottom margin and is as
                // tall as the drawable's intrinsic height.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
