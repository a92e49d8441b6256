/*
 * Holds a city's id, name, country and coordinates, and can be passed between Android components
 * as a Parcelable. It can be built from explicit values, from coordinates alone, from a Parcel, or
 * from a JSON object that has nested sys and coord objects. writeToParcel and the Parcel
 * constructor must use the same field order, which is id, lon, lat, name, country.
 */
package com.callevio.deutsh_weather_forecasts_widgets_radar.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.callevio.deutsh_weather_forecasts_widgets_radar.Helper;

public class City implements Parcelable {
    private int id = 0;
    private double lon;
    private double lat;
    private String name = "";
    private String country = "";

    public City(int id, String name, String country, double lat, double lon) {
        setId(id);
        setName(name);
        setCountry(country);
        setLon(lon);
        setLat(lat);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so changing either method
     * alone would mix up lon and lat or misread the strings.
     */
    public City(Parcel parcel) {
        setId(parcel.readInt());
        setLon(parcel.readDouble());
        setLat(parcel.readDouble());
        setName(parcel.readString());
        setCountry(parcel.readString());
    }

    /**
     * Country comes from the nested sys object and the coordinates from coord, while id and name
     * sit at the top level; name and country fall back to an empty string.
     */
    public City(JsonObject json) {
        setId(Helper.Int(json, "id"));
        setName(Helper.string(json, "name", ""));
        setCountry(Helper.string(json.getAsJsonObject("sys"), "country", ""));
        setLon(Helper.Double(json.getAsJsonObject("coord"), "lon"));
        setLat(Helper.Double(json.getAsJsonObject("coord"), "lat"));
    }

    /**
     * Used when only a location is known: the id becomes 0 and the name and country become empty
     * strings.
     */
    public City(double lat, double lon) {
        this(0, "", "", lat, lon);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Both coordinate getters return text, for example 52.52 becomes "52.52", even though the
     * values are stored as doubles.
     */
    public String getLon() {
        return String.valueOf(lon);
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getLat() {
        return String.valueOf(lat);
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeDouble(this.lon);
        dest.writeDouble(this.lat);
        dest.writeString(this.name);
        dest.writeString(this.country);
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel source) {
            return new City(source);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
