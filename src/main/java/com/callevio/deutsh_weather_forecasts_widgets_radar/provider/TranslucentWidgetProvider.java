/*
 * Shows the current weather for one city in a home-screen widget drawn with the translucent
 * layout. onUpdate attaches the open-app tap and the refresh button to each widget. onReceive
 * handles every broadcast to this provider: it picks a city, builds the weather request URL, shows
 * the location and unit immediately, and launches FetchWeatherTask. That task performs the HTTP
 * request in the background. It then fills the weather fields into the shared RemoteViews and
 * partially updates every instance of this provider.
 */
package com.callevio.deutsh_weather_forecasts_widgets_radar.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.widget.RemoteViews;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.callevio.deutsh_weather_forecasts_widgets_radar.Helper;
import com.callevio.deutsh_weather_forecasts_widgets_radar.R;
import com.callevio.deutsh_weather_forecasts_widgets_radar.activity.MainActivity;
import com.callevio.deutsh_weather_forecasts_widgets_radar.model.City;
import com.callevio.deutsh_weather_forecasts_widgets_radar.model.Weather;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class TranslucentWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // A separate RemoteViews is built per id; updateAppWidget replaces the whole stored view
        // of that widget, including its click handlers.
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_translucent);

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
            views.setOnClickPendingIntent(R.id.root, pendingIntent);


            // This broadcast targets this provider with the standard update action, so a refresh
            // tap runs onUpdate through super.onReceive and then a new fetch for all instances.
            Intent intent = new Intent(context, TranslucentWidgetProvider.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Request code 0 and FLAG_UPDATE_CURRENT make every loop pass reuse one PendingIntent,
            // each time replacing its extras.
            views.setOnClickPendingIntent(R.id.btnRefresh, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

            views.setInt(R.id.btnRefresh, "setImageResource", R.drawable.ic_refresh);

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Allows network access on the current thread under StrictMode; the actual request runs on
        // the AsyncTask worker thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitNetwork().build());
        // Base-class dispatch, e.g. to onUpdate, happens before the refresh below; that refresh
        // runs whatever intent arrived.
        super.onReceive(context, intent);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_translucent);
        ComponentName widgetComponent = new ComponentName(context, TranslucentWidgetProvider.class);

        // When this is null, no request is made and the widget gets only the not-found location
        // text and the unit.
        City city = getCity(context);
        if (city != null) {
            // A null unit setting defaults to "metric". The lowercased country code is sent as
            // lang, e.g. country "DE" becomes lang=de.
            String url = Helper.api() + "/weather?APPID=" + Helper.API_KEY + "&units=" + (Helper.string(context, "unit") == null ? "metric" : Helper.string(context, "unit")) + "&lang=" + Locale.getDefault().getCountry().toLowerCase();
            // An id above zero queries by id, e.g. "&id=42"; any other id sends the city's
            // coordinates instead.
            url += city.getId() > 0 ? "&id=" + city.getId() : "&lat=" + city.getLat() + "&lon=" + city.getLon();
            // execute returns at once, so the location text is set and pushed first, and the task
            // later writes into this same views object.
            new FetchWeatherTask(appWidgetManager, widgetComponent, views).execute(url);
            views.setTextViewText(R.id.textLocation, city.getName() + ", " + city.getCountry());
        } else {
            views.setTextViewText(R.id.textLocation, Helper.string(context, R.string.location_not_found));
        }

        views.setTextViewText(R.id.textUnit, Helper.unit(context));

        // Updates every instance of this provider at once, not only the ids passed in the intent;
        // partial, so the click handlers set in onUpdate stay.
        appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(widgetComponent), views);
    }

    /**
     * Falls back from Helper.city to the first entry of Helper.arrayCity, and returns null when
     * that list is empty.
     */
    private City getCity(Context context) {
        return Helper.city(context) != null
                ? Helper.city(context)
                : Helper.arrayCity(context).isEmpty() ? null : Helper.arrayCity(context).get(0);
    }

    /**
     * Static, so it keeps no reference to the provider; its fields carry what onPostExecute needs
     * to update the widgets.
     */
    private static class FetchWeatherTask extends AsyncTask<String, Void, Weather> {

        AppWidgetManager appWidgetManager;
        ComponentName widgetComponent;
        RemoteViews views;

        FetchWeatherTask(AppWidgetManager appWidgetManager, ComponentName widgetComponent, RemoteViews views) {
            this.appWidgetManager = appWidgetManager;
            this.widgetComponent = widgetComponent;
            this.views = views;
        }

        @Override
        protected Weather doInBackground(String... params) {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(params[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                // Only a 200 response is parsed; any other status ends with a null result.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
                    BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(inputStream));
                    JsonObject result = new JsonParser().parse(responseStreamReader).getAsJsonObject();
                    return new Weather(result);
                }
            } catch (Exception e) {
                // any failure leaves the widget unchanged
            } finally {
                // Disconnects whether parsing succeeded, returned early or threw.
                if (urlConnection != null) urlConnection.disconnect();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Weather weather) {
            super.onPostExecute(weather);
            if (weather != null) {
                // Two formats of one timestamp: a weekday, month, day and year date here, and a
                // 24-hour time on the next line.
                views.setTextViewText(R.id.textDate, Helper.dateString(weather.getDate(), "EEE MMM d, yyyy"));
                views.setTextViewText(R.id.textTime, Helper.dateString(weather.getDate(), "HH:mm"));
                views.setTextViewText(R.id.textTemperature, weather.getTemperature());
                views.setImageViewResource(R.id.imgWeather, weather.getIcon());
                views.setTextViewText(R.id.textWeather, weather.getDescription());
                views.setImageViewResource(R.id.imgBg, weather.getWidgetBg());
                appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(widgetComponent), views);
            }
        }
    }
}
