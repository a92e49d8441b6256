/*
 * Binds a HourlyWeatherAdapter.ViewHolder to its time label, weather icon and temperature label,
 * and clears those three fields in unbind.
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

public class HourlyWeatherAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HourlyWeatherAdapter.ViewHolder target;

  @UiThread
  public HourlyWeatherAdapter$ViewHolder_ViewBinding(HourlyWeatherAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the hourly row layout lacks the id or
    // the view has another class.
    target.textTime = Utils.findRequiredViewAsType(source, R.id.textTime, "field 'textTime'", TextView.class);
    target.imgWeather = Utils.findRequiredViewAsType(source, R.id.imgWeather, "field 'imgWeather'", ImageView.class);
    target.textTemperature = Utils.findRequiredViewAsType(source, R.id.textTemperature, "field 'textTemperature'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws because target is set to null before the fields are cleared.
    HourlyWeatherAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTime = null;
    target.imgWeather = null;
    target.textTemperature = null;
  }
}
