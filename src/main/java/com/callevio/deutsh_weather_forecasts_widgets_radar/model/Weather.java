/*
 * Holds one forecast or current-weather entry parsed from a JSON object and passes it between
 * components as a Parcelable. The JSON constructor fills each group of fields from its own
 * section, and any missing section leaves zeros or empty strings. Getters turn the stored values
 * into display forms: drawable ids chosen by the icon code, strings with units, times formatted as
 * HH:mm, and a wind direction label taken from a string array.
 */
package com.callevio.deutsh_weather_forecasts_widgets_radar.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.callevio.deutsh_weather_forecasts_widgets_radar.Helper;
import com.callevio.deutsh_weather_forecasts_widgets_radar.R;

import java.util.Locale;

public class Weather implements Parcelable {
    private int id;
    private String description;
    private String icon;
    private int temperature;
    private int min;
    private int max;
    private int humidity;
    private int cloudsCover;
    private double windDirection;
    private long sunrise;
    private long sunset;
    private long date;
    private double precipitation;
    private double pressure;
    private double windSpeed;

    public Weather(JsonObject json) {
        // If the array is absent this is null, but json.has is tested first in the condition
        // below, so the null is never used.
        JsonArray weather = json.getAsJsonArray("weather");
        if (json.has("weather") && weather.isJsonArray() && weather.size() > 0) {
            JsonObject w = weather.get(0).getAsJsonObject();
            setId(Helper.Int(w, "id"));
            setDescription(Helper.string(w, "description", ""));
            setIcon(Helper.string(w, "icon", ""));
        } else {
            setId(0);
            setDescription("");
            setIcon("");
        }
        if (json.has("main")) {
            JsonObject main = json.getAsJsonObject("main");
            // The int casts truncate toward zero, so 21.7 becomes 21 and -3.6 becomes -3.
            setTemperature((int) Helper.Double(main, "temp"));
            setMin((int) Helper.Double(main, "temp_min"));
            setMax((int) Helper.Double(main, "temp_max"));
            setPressure(Helper.Double(main, "pressure"));
            setHumidity((int) Helper.Double(main, "humidity"));
        } else {
            setTemperature(0);
            setMin(0);
            setMax(0);
            setPressure(0);
            setHumidity(0);
        }
        if (json.has("clouds")) {
            setCloudsCover((int) Helper.Double(json.getAsJsonObject("clouds"), "all"));
        } else {
            setCloudsCover(0);
        }
        if (json.has("wind")) {
            JsonObject wind = json.getAsJsonObject("wind");
            setWindSpeed(Helper.Double(wind, "speed"));
            setWindDirection(Helper.Double(wind, "deg"));
        } else {
            setWindSpeed(0);
            setWindDirection(0);
        }
        // Rain wins over snow when both are present, and only the 3h amount is read.
        if (json.has("rain")) {
            setPrecipitation(Helper.Double(json.getAsJsonObject("rain"), "3h"));
        } else if (json.has("snow")) {
            setPrecipitation(Helper.Double(json.getAsJsonObject("snow"), "3h"));
        } else {
            setPrecipitation(0);
        }
        // The seconds are multiplied by 1000 to get milliseconds, so 1500000000 becomes
        // 1500000000000; sunrise and sunset are scaled the same way.
        setDate(Helper.Long(json, "dt") * 1000);
        if (json.has("sys")) {
            JsonObject sys = json.getAsJsonObject("sys");
            setSunrise(Helper.Long(sys, "sunrise") * 1000);
            setSunset(Helper.Long(sys, "sunset") * 1000);
        } else {
            setSunrise(0);
            setSunset(0);
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Only codes 01 and 02 keep a separate day and night image, and the other codes are matched by
     * prefix in pairs or alone. An empty icon, which is what a missing weather array leaves,
     * matches no prefix and falls to none.
     */
    public int getIcon() {
        if ("01d".equals(icon)) {
            return R.drawable.ic_w01d;
        } else if ("01n".equals(icon)) {
            return R.drawable.ic_w01n;
        } else if ("02d".equals(icon)) {
            return R.drawable.ic_w02d;
        } else if ("02n".equals(icon)) {
            return R.drawable.ic_w02n;
        } else if (icon.startsWith("03") || icon.startsWith("04")) {
            return R.drawable.ic_w03_04;
        } else if (icon.startsWith("09") || icon.startsWith("10")) {
            return R.drawable.ic_w09_10;
        } else if (icon.startsWith("11")) {
            return R.drawable.ic_w11;
        } else if (icon.startsWith("13")) {
            return R.drawable.ic_w13;
        } else if (icon.startsWith("50")) {
            return R.drawable.ic_w50;
        } else {
            return R.drawable.none;
        }
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * This splits the codes more finely than getIcon: 03 and 04, and 09 and 10, each get their own
     * background.
     */
    public int getWidgetBg() {
        if ("01d".equals(icon)) {
            return R.drawable.widget_bg_01d;
        } else if ("01n".equals(icon)) {
            return R.drawable.widget_bg_01n;
        } else if ("02d".equals(icon)) {
            return R.drawable.widget_bg_02d;
        } else if ("02n".equals(icon)) {
            return R.drawable.widget_bg_02n;
        } else if (icon.startsWith("03")) {
            return R.drawable.widget_bg_03;
        } else if (icon.startsWith("04")) {
            return R.drawable.widget_bg_04;
        } else if (icon.startsWith("09")) {
            return R.drawable.widget_bg_09;
        } else if (icon.startsWith("10")) {
            return R.drawable.widget_bg_10;
        } else if (icon.startsWith("11")) {
            return R.drawable.widget_bg_11;
        } else if (icon.startsWith("13")) {
            return R.drawable.widget_bg_13;
        } else if (icon.startsWith("50")) {
            return R.drawable.widget_bg_50;
        } else {
            return R.drawable.widget_bg_default;
        }
    }

    public String getTemperature() {
        return String.valueOf(temperature);
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public String getHumidity() {
        return humidity + "%";
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public String getCloudsCover() {
        return cloudsCover + "%";
    }

    public void setCloudsCover(int cloudsCover) {
        this.cloudsCover = cloudsCover;
    }

    public String getWindDirection(Context context) {
        String[] windDirection = Helper.stringArray(context, R.array.info_wind_direction);
        // This branch covers the wrap-around sector, including negative values and values of 360
        // or more.
        if (this.windDirection >= 337.5 || this.windDirection < 22.5) {
            return windDirection[0];
        }
        // Every other angle falls in a 45-degree sector starting at 22.5: 100 degrees gives
        // floor(77.5 / 45) + 1 = 2, and 337.4 gives 7, so the array needs at least eight entries.
        int i = (int) Math.floor((this.windDirection - 22.5) / 45.0) + 1;
        return windDirection[i];
    }

    public void setWindDirection(double windDirection) {
        this.windDirection = windDirection;
    }

    public String getSunrise() {
        return Helper.dateString(sunrise, "HH:mm");
    }

    public void setSunrise(long sunrise) {
        this.sunrise = sunrise;
    }

    public String getSunset() {
        return Helper.dateString(sunset, "HH:mm");
    }

    public void setSunset(long sunset) {
        this.sunset = sunset;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    // Distance in hours from noon
    public int getHour() {
        try {
            // The hour comes from the formatted date as two digits: 15:00 gives 3, 00:00 gives 12,
            // and 23:00 gives 11.
            return Math.abs(12 - Integer.parseInt(Helper.dateString(date, "HH")));
        } catch (Exception e) {
            // 12 is the largest possible distance, so an entry whose hour cannot be read loses
            // whenever the nearest-to-noon entry is chosen.
            return 12;
        }
    }

    public String getPrecipitation() {
        return precipitation + "mm";
    }

    public void setPrecipitation(double precipitation) {
        this.precipitation = precipitation;
    }

    public String getPressure() {
        return pressure + "hPa";
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    /**
     * With the Fahrenheit setting the stored speed is shown unchanged as mph. Otherwise it is
     * multiplied by 3600/1000, so 5.0 becomes 18.00km/h. The decimal separator follows the default
     * locale.
     */
    public String getWindSpeed(Context context) {
        if (Helper.isFahrenheit(context)) {
            return String.format(Locale.getDefault(), "%.2fmph", windSpeed);
        } else {
            return String.format(Locale.getDefault(), "%.2fkm/h", windSpeed * 3600 / 1000);
        }
    }

    public void setWindSpeed(double windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getWind(Context context) {
        // The direction label is looked up twice, once for this check and once for formatting, and
        // each lookup reloads the string array.
        if (TextUtils.isEmpty(getWindDirection(context))) {
            return "";
        } else {
            if (Helper.isFahrenheit(context)) {
                return String.format(Locale.getDefault(), "%s\t%.2fmph", getWindDirection(context), windSpeed);
            } else {
                return String.format(Locale.getDefault(), "%s\t%.2fkm/h", getWindDirection(context), windSpeed * 3600 / 1000);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.description);
        dest.writeString(this.icon);
        dest.writeInt(this.temperature);
        dest.writeInt(this.min);
        dest.writeInt(this.max);
        dest.writeInt(this.humidity);
        dest.writeInt(this.cloudsCover);
        dest.writeLong(this.sunrise);
        dest.writeLong(this.sunset);
        dest.writeLong(this.date);
        dest.writeDouble(this.windDirection);
        dest.writeDouble(this.precipitation);
        dest.writeDouble(this.pressure);
        dest.writeDouble(this.windSpeed);
    }

    private Weather(Parcel in) {
        this.id = in.readInt();
        this.description = in.readString();
        this.icon = in.readString();
        this.temperature = in.readInt();
        this.min = in.readInt();
        this.max = in.readInt();
        this.humidity = in.readInt();
        this.cloudsCover = in.readInt();
        this.sunrise = in.readLong();
        this.sunset = in.readLong();
        this.date = in.readLong();
        this.windDirection = in.readDouble();
        this.precipitation = in.readDouble();
        this.pressure = in.readDouble();
        this.windSpeed = in.readDouble();
    }

    public static final Creator<Weather> CREATOR = new Creator<Weather>() {
        @Override
        public Weather createFromParcel(Parcel source) {
            return new Weather(source);
        }

        @Override
        public Weather[] newArray(int size) {
            return new Weather[size];
        }
    };
}
