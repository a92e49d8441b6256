/*
 * Checks the rules behind the screens and widgets. It covers how Weather reads
 * OpenWeatherMap-style JSON, how Helper falls back on missing JSON values and settings, how
 * WeatherFragment groups a forecast by day, and what a failed request leaves on screen. The
 * Weather cases build an object from inline JSON through weather(). The screen cases start
 * MainActivity through AppHost and read views of its first page.
 */
package com.callevio.deutsh_weather_forecasts_widgets_radar.activity;

import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.callevio.deutsh_weather_forecasts_widgets_radar.Helper;
import com.callevio.deutsh_weather_forecasts_widgets_radar.R;
import com.callevio.deutsh_weather_forecasts_widgets_radar.model.City;
import com.callevio.deutsh_weather_forecasts_widgets_radar.model.Weather;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules that the screens and widgets rest on.
 */
public class RulesTest extends AppHost {

    private static Weather weather(String json) {
        return new Weather(new JsonParser().parse(json).getAsJsonObject());
    }

    @Test
    public void weatherFallsBackOnMissingPartsAndPrefersRain() {
        // With no keys at all every getter falls back to a default: id 0, empty description, the
        // none icon, temperature "0" and "0.0mm" of precipitation.
        Weather empty = weather("{}");
        assertEquals(0, empty.getId());
        assertEquals("", empty.getDescription());
        assertEquals(R.drawable.none, empty.getIcon());
        assertEquals("0", empty.getTemperature());
        assertEquals("0.0mm", empty.getPrecipitation());

        // dt is in seconds and getDate gives milliseconds (1000 becomes 1000000). A null temp
        // reads as "0". A temp_max of 7.9 gives 7, so the value is cut rather than rounded. Rain
        // 1.5 is chosen over snow 3 when both are present.
        Weather partial = weather("{\"dt\":1000,\"main\":{\"temp\":null,\"temp_max\":7.9},\"weather\":[],"
                + "\"rain\":{\"3h\":1.5},\"snow\":{\"3h\":3}}");
        assertEquals(1000000, partial.getDate());
        assertEquals("0", partial.getTemperature());
        assertEquals(7, partial.getMax());
        assertEquals("1.5mm", partial.getPrecipitation());
        // Snow counts only when no rain is given, and the whole number 3 is printed with one
        // decimal.
        assertEquals("3.0mm", weather("{\"snow\":{\"3h\":3}}").getPrecipitation());
    }

    @Test
    public void windSpeedIsConvertedOnlyForMetric() {
        // With the default metric unit, 5.0 m/s times 3.6 gives 18.00 km/h. getWind puts the
        // direction (100° is E) and a tab before the speed.
        Weather weather = weather("{\"wind\":{\"speed\":5.0,\"deg\":100}}");
        assertEquals("18.00km/h", weather.getWindSpeed(app));
        assertEquals("E\t18.00km/h", weather.getWind(app));
        // This stores the imperial unit in the settings. The speed is then passed through without
        // conversion as mph, and the unit symbol becomes °F.
        Helper.string(app, "unit", "imperial");
        assertEquals("5.00mph", weather.getWindSpeed(app));
        assertEquals("°F", Helper.unit(app));
    }

    @Test
    public void iconsShareDayAndNightWhereWidgetBackgroundsDiffer() {
        // Codes 03/04 and 09/10 share one icon, but each has its own widget background. 01 and 02
        // differ by day and night in both. The unknown "xx" gets none and the default background.
        String[] codes = {"01d", "01n", "02d", "02n", "03d", "04n", "09d", "10n", "11d", "13n", "50d", "xx"};
        int[] icons = {R.drawable.ic_w01d, R.drawable.ic_w01n, R.drawable.ic_w02d, R.drawable.ic_w02n,
                R.drawable.ic_w03_04, R.drawable.ic_w03_04, R.drawable.ic_w09_10, R.drawable.ic_w09_10,
                R.drawable.ic_w11, R.drawable.ic_w13, R.drawable.ic_w50, R.drawable.none};
        int[] backgrounds = {R.drawable.widget_bg_01d, R.drawable.widget_bg_01n, R.drawable.widget_bg_02d,
                R.drawable.widget_bg_02n, R.drawable.widget_bg_03, R.drawable.widget_bg_04, R.drawable.widget_bg_09,
                R.drawable.widget_bg_10, R.drawable.widget_bg_11, R.drawable.widget_bg_13, R.drawable.widget_bg_50,
                R.drawable.widget_bg_default};
        for (int i = 0; i < codes.length; i++) {
            Weather weather = weather("{\"weather\":[{\"icon\":\"" + codes[i] + "\"}]}");
            // The code is the assertion message, so a failure names the icon code that broke.
            assertEquals(codes[i], icons[i], weather.getIcon());
            assertEquals(codes[i], backgrounds[i], weather.getWidgetBg());
        }
    }

    @Test
    public void windDirectionFallsInEightSectorsFromNorth() {
        // Each sector is 45° wide and centred on its compass point. N covers 337.5 up to 360 and 0
        // up to 22.5, so 22.4 is N, 22.5 is NE, 337.4 is NW and 337.5 is N again.
        double[] degrees = {0, 22.4, 22.5, 100, 180, 337.4, 337.5, 359.9};
        String[] names = {"N", "N", "NE", "E", "S", "NW", "N", "N"};
        for (int i = 0; i < degrees.length; i++) {
            assertEquals(names[i], weather("{\"wind\":{\"deg\":" + degrees[i] + "}}").getWindDirection(app));
        }
    }

    @Test
    public void helperJsonAndSettingsFallBack() {
        JsonObject json = new JsonParser().parse("{\"n\":null,\"i\":3}").getAsJsonObject();
        // A null object, a JSON null and a missing key all read as 0.
        assertEquals(0, Helper.Int(null, "i"));
        assertEquals(0, Helper.Int(json, "n"));
        assertEquals(0, Helper.Long(json, "x"));
        assertEquals(3, Helper.Int(json, "i"));
        assertEquals("-", Helper.string(json, "n", "-"));

        // "automatic" reads true while it is unset and "rated" reads false. Storing false then
        // changes the read of "automatic".
        assertTrue(Helper.Bool(app, "automatic", 1));
        assertFalse(Helper.Bool(app, "rated"));
        Helper.Bool(app, "automatic", false);
        assertFalse(Helper.Bool(app, "automatic", 1));

        // With no city stored, the single city is null and the list is empty. A stored city reads
        // back with its latitude as text, and storing null clears it.
        assertNull(Helper.city(app));
        assertTrue(Helper.arrayCity(app).isEmpty());
        Helper.city(app, new City(2950159, "Berlin", "DE", 52.52, 13.405));
        assertEquals("52.52", Helper.city(app).getLat());
        Helper.city(app, null);
        assertNull(Helper.city(app));
    }

    @Test
    public void forecastIsGroupedByWeekdayWithoutToday() {
        // One entry lies in the current moment (-20/30). The clock then goes to midnight and 24 h
        // ahead, then in 3 h steps. Entries 0–7 fall on tomorrow and entries 8–15 on the day
        // after.
        MainActivity activity = start(MainActivity.class, null);
        WeatherFragment page = page(activity, 0);
        Calendar day = Calendar.getInstance();
        JsonArray list = new JsonArray();
        list.add(entry(day, -20, 30));
        day.set(Calendar.HOUR_OF_DAY, 0);
        for (int i = 0; i < 16; i++) {
            day.add(Calendar.HOUR_OF_DAY, i == 0 ? 24 : 3);
            list.add(entry(day, i == 5 ? 1 : 4, i == 2 ? 12 : 8));
        }

        page.handleHourlyData(list);
        MainActivityTest.layout(activity);

        // 17 hourly rows are 1 for today plus 16 future ones. The 2 weekly rows are tomorrow and
        // the day after, so today is left out.
        assertEquals(17, page.listHourly.getAdapter().getItemCount());
        assertEquals(2, page.listWeekly.getAdapter().getItemCount());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(Helper.dateString(tomorrow.getTimeInMillis(), "EEEE"), text(page, R.id.btnWeek));
        // Tomorrow's lowest minimum is 1 (entry 5, the others 4) and its highest maximum is 12
        // (entry 2). Today's -20 and 30 do not count.
        assertEquals("1º", text(page, R.id.textMin));
        assertEquals("12º", text(page, R.id.textMax));
    }

    /**
     * dt is given in seconds. The weather id and icon are fixed, so only the temperatures vary
     * between entries.
     */
    private static JsonObject entry(Calendar time, int min, int max) {
        return new JsonParser().parse("{\"dt\":" + time.getTimeInMillis() / 1000 + ",\"main\":{\"temp_min\":" + min
                + ",\"temp_max\":" + max + "},\"weather\":[{\"id\":800,\"icon\":\"01d\"}]}").getAsJsonObject();
    }

    private static String text(WeatherFragment page, int id) {
        // Reads from the first weekly row, which the test expects to be tomorrow.
        return ((TextView) page.listWeekly.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void failedRequestShowsTheServersMessageAndSkipsTheCallback() {
        // Automatic location is off and the only stored city has id 1, so the activity fetches
        // that city.
        Helper.Bool(app, "automatic", false);
        Helper.arrayCity(app, Arrays.asList(new City(1, "Nowhere", "DE", 0, 0)));
        MainActivity activity = start(MainActivity.class, null);

        // The toast must carry the response's error text. The empty temperature shows that the
        // success path never filled the page.
        await(() -> "city not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", page(activity, 0).textTemperature.getText().toString());
    }
}
