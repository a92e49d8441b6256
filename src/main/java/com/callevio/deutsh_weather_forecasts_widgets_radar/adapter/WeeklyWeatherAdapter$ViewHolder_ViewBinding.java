/*
 * Binds the four widgets of a weekly forecast row to the fields of
 * WeeklyWeatherAdapter.ViewHolder, and clears them again. The constructor looks up each view by id
 * inside the row view and stores it in the holder. unbind nulls those same fields and drops the
 * holder reference, so each binding can be unbound only once.
 */
package com.callevio.deutsh_weather_forecasts_widgets_radar.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevio.deutsh_weather_forecasts_widgets_radar.R;

public class WeeklyWeatherAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WeeklyWeatherAdapter.ViewHolder target;

  @UiThread
  public WeeklyWeatherAdapter$ViewHolder_ViewBinding(WeeklyWeatherAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so a row layout that lacks one of these ids makes the constructor
    // fail instead of leaving a field null.
    target.btnWeek = Utils.findRequiredViewAsType(source, R.id.btnWeek, "field 'btnWeek'", Button.class);
    target.imgWeather = Utils.findRequiredViewAsType(source, R.id.imgWeather, "field 'imgWeather'", ImageView.class);
    target.textMin = Utils.findRequiredViewAsType(source, R.id.textMin, "field 'textMin'", TextView.class);
    target.textMax = Utils.findRequiredViewAsType(source, R.id.textMax, "field 'textMax'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeeklyWeatherAdapter.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnWeek = null;
    target.imgWeather = null;
    target.textMin = null;
    target.textMax = null;
  }
}
