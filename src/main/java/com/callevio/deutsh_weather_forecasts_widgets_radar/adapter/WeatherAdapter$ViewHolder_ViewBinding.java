/*
 * Binds a WeatherAdapter.ViewHolder to the ten text views and one image view of a detailed weather
 * row, and clears them again in unbind. The lookups happen once per holder at construction. Later
 * row binding only sets values on these stored fields.
 */
package com.callevio.deutsh_weather_forecasts_widgets_radar.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevio.deutsh_weather_forecasts_widgets_radar.R;

public class WeatherAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WeatherAdapter.ViewHolder target;

  @UiThread
  public WeatherAdapter$ViewHolder_ViewBinding(WeatherAdapter.ViewHolder target, View source) {
    this.target = target;

    // Lookups run in order. The first id that is missing from the row layout, or is of the wrong
    // class, throws an exception naming that field and leaves the later fields unset.
    target.textDateTimeL = Utils.findRequiredViewAsType(source, R.id.textDateTimeL, "field 'textDateTimeL'", TextView.class);
    target.textDateTimeS = Utils.findRequiredViewAsType(source, R.id.textDateTimeS, "field 'textDateTimeS'", TextView.class);
    target.textTemperature = Utils.findRequiredViewAsType(source, R.id.textTemperature, "field 'textTemperature'", TextView.class);
    target.textUnit = Utils.findRequiredViewAsType(source, R.id.textUnit, "field 'textUnit'", TextView.class);
    target.imgWeather = Utils.findRequiredViewAsType(source, R.id.imgWeather, "field 'imgWeather'", ImageView.class);
    target.textHumidity = Utils.findRequiredViewAsType(source, R.id.textHumidity, "field 'textHumidity'", TextView.class);
    target.textPrecipitation = Utils.findRequiredViewAsType(source, R.id.textPrecipitation, "field 'textPrecipitation'", TextView.class);
    target.textCloudCover = Utils.findRequiredViewAsType(source, R.id.textCloudCover, "field 'textCloudCover'", TextView.class);
    target.textPressure = Utils.findRequiredViewAsType(source, R.id.textPressure, "field 'textPressure'", TextView.class);
    target.textWindSpeed = Utils.findRequiredViewAsType(source, R.id.textWindSpeed, "field 'textWindSpeed'", TextView.class);
    target.textWindDirection = Utils.findRequiredViewAsType(source, R.id.textWindDirection, "field 'textWindDirection'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be nulled first, so a repeated unbind fails with "Bindings
    // already cleared." and touches no fields.
    WeatherAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textDateTimeL = null;
    target.textDateTimeS = null;
    target.textTemperature = null;
    target.textUnit = null;
    target.imgWeather = null;
    target.textHumidity = null;
    target.textPrecipitation = null;
    target.textCloudCover = null;
    target.textPressure = null;
    target.textWindSpeed = null;
    target.textWindDirection = null;
  }
}
