package com.callevio.deutsh_weather_forecasts_widgets_radar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.callevio.deutsh_weather_forecasts_widgets_radar.model.City;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers: JSON values with fallbacks, stored settings, resources, dates and the weather
 * service's address.
 */
public class Helper {

    /**
     * Sent as the APPID query parameter of every request that BaseActivity.get builds.
     */
    public static final String API_KEY = "YOUR_OPENWEATHERMAP_API_KEY";

    /**
     * Base URL of the weather service; the system property "weather.api" points it elsewhere,
     * e.g. at the stand-in server in stubs/.
     */
    public static String api() {
        // The property is read on every call, so setting it before a request is enough to redirect
        // that request.
        return System.getProperty("weather.api", "http://api.openweathermap.org/data/2.5");
    }

    //region JSON
    /**
     * The value under key, or null when json is null, the key is absent or its value is JSON null.
     */
    private static JsonElement element(JsonObject json, String key) {
        // has() alone would let an explicit JSON null through, and reading a number from JsonNull
        // throws.
        if (json == null || !json.has(key) || json.get(key).isJsonNull()) {
            return null;
        }
        return json.get(key);
    }

    /**
     * Returns 0 when the value is missing, so callers cannot tell a missing field from a real
     * zero. A value that is not a number still throws.
     */
    public static int Int(JsonObject json, String key) {
        JsonElement element = element(json, key);
        return element == null ? 0 : element.getAsInt();
    }

    public static long Long(JsonObject json, String key) {
        JsonElement element = element(json, key);
        return element == null ? 0 : element.getAsLong();
    }

    public static double Double(JsonObject json, String key) {
        JsonElement element = element(json, key);
        return element == null ? 0 : element.getAsDouble();
    }

    /**
     * The fallback only covers absence; a number or boolean that is present comes back as its
     * text.
     */
    public static String string(JsonObject json, String key, String fallback) {
        JsonElement element = element(json, key);
        return element == null ? fallback : element.getAsString();
    }
    //endregion

    //region settings
    private static SharedPreferences preferences(Context context) {
        // All settings share the private file "weather", under keys such as unit, city, cities,
        // automatic and rated.
        return context.getSharedPreferences("weather", Context.MODE_PRIVATE);
    }

    public static String string(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public static void string(Context context, String key, String value) {
        // apply() writes in the background; the next read in this process already sees the new
        // value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static boolean Bool(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static void Bool(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The stored flag, or fallback != 0 when none is stored.
     */
    public static boolean Bool(Context context, String key, int fallback) {
        // Lets the caller choose the default, e.g. 1 keeps "automatic" true until the user turns
        // it off.
        return preferences(context).getBoolean(key, fallback != 0);
    }

    public static boolean isFahrenheit(Context context) {
        // Any other stored value, or none at all, counts as Celsius.
        return "imperial".equals(string(context, "unit"));
    }

    public static String unit(Context context) {
        return isFahrenheit(context) ? "°F" : "°C";
    }

    /**
     * The device-location city, or null when none is stored; storing null forgets it.
     */
    public static City city(Context context) {
        // Gson returns null for a null string, so a missing entry reads as null.
        return new Gson().fromJson(string(context, "city"), City.class);
    }

    public static void city(Context context, City city) {
        // Storing a null string removes the key from the preferences.
        string(context, "city", city == null ? null : new Gson().toJson(city));
    }

    /**
     * The saved cities, an empty list when none.
     */
    public static List<City> arrayCity(Context context) {
        List<City> cities = new Gson().fromJson(string(context, "cities"), new TypeToken<List<City>>() {
        }.getType());
        // The empty fallback is a new ArrayList, so callers may add to it.
        return cities == null ? new ArrayList<>() : cities;
    }

    public static void arrayCity(Context context, List<City> cities) {
        // The whole list is rewritten on every change, in the order given.
        string(context, "cities", new Gson().toJson(cities));
    }
    //endregion

    //region resources
    public static String string(Context context, int resId) {
        return context.getString(resId);
    }

    public static String string(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }

    public static String[] stringArray(Context context, int resId) {
        return context.getResources().getStringArray(resId);
    }

    public static int color(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static Drawable drawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
    //endregion

    public static String dateString(long millis, String pattern) {
        // Pattern letters follow SimpleDateFormat and names use the device locale, so "EEEE"
        // yields the local weekday name.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
