/*
 * Wires a WeatherFragment to the views of its layout and later releases them. The constructor
 * finds each required view in source by id, casts it and stores it in the fragment's fields. It
 * then attaches click listeners to the two "more" buttons, which call back into the fragment.
 * unbind clears every field the constructor set and detaches those listeners, and it may succeed
 * only once per binding.
 */
package com.callevio.deutsh_weather_forecasts_widgets_radar.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callevio.deutsh_weather_forecasts_widgets_radar.R;

public class WeatherFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled here. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private WeatherFragment target;

  /**
   * Kept so unbind can remove the listener set on the hourly button, since that listener holds a
   * reference to the fragment.
   */
  private View btnMoreHourlyView;
  private View btnMoreWeeklyView;

  /**
   * Each lookup throws an exception naming the quoted field or method if source has no view with
   * that id. Typed lookups also throw if the view is of another class. A layout missing any one of
   * these ids therefore cannot be bound at all.
   */
  @UiThread
  public WeatherFragment_ViewBinding(final WeatherFragment target, View source) {
    this.target = target;

    // Scratch holder reused for both buttons. Only the two button views are kept in fields of this
    // binding.
    View view;
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.textDate, "field 'textDate'", TextView.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.textTime, "field 'textTime'", TextView.class);
    target.textTemperature = Utils.findRequiredViewAsType(source, R.id.textTemperature, "field 'textTemperature'", TextView.class);
    target.textUnit = Utils.findRequiredViewAsType(source, R.id.textUnit, "field 'textUnit'", TextView.class);
    target.imgWeather = Utils.findRequiredViewAsType(source, R.id.imgWeather, "field 'imgWeather'", ImageView.class);
    target.textWeather = Utils.findRequiredViewAsType(source, R.id.textWeather, "field 'textWeather'", TextView.class);
    target.textMinMax = Utils.findRequiredViewAsType(source, R.id.textMinMax, "field 'textMinMax'", TextView.class);
    target.textWind = Utils.findRequiredViewAsType(source, R.id.textWind, "field 'textWind'", TextView.class);
    target.listHourly = Utils.findRequiredViewAsType(source, R.id.listHourly, "field 'listHourly'", RecyclerView.class);
    target.listWeekly = Utils.findRequiredViewAsType(source, R.id.listWeekly, "field 'listWeekly'", RecyclerView.class);
    target.imgWeatherL = Utils.findRequiredViewAsType(source, R.id.imgWeatherL, "field 'imgWeatherL'", ImageView.class);
    target.textHumidity = Utils.findRequiredViewAsType(source, R.id.textHumidity, "field 'textHumidity'", TextView.class);
    target.textPrecipitation = Utils.findRequiredViewAsType(source, R.id.textPrecipitation, "field 'textPrecipitation'", TextView.class);
    target.textRainProbability = Utils.findRequiredViewAsType(source, R.id.textRainProbability, "field 'textRainProbability'", TextView.class);
    target.textWindChill = Utils.findRequiredViewAsType(source, R.id.textWindChill, "field 'textWindChill'", TextView.class);
    target.textDewPoint = Utils.findRequiredViewAsType(source, R.id.textDewPoint, "field 'textDewPoint'", TextView.class);
    target.textCloudCover = Utils.findRequiredViewAsType(source, R.id.textCloudCover, "field 'textCloudCover'", TextView.class);
    target.textPressure = Utils.findRequiredViewAsType(source, R.id.textPressure, "field 'textPressure'", TextView.class);
    target.textUltravioletIndex = Utils.findRequiredViewAsType(source, R.id.textUltravioletIndex, "field 'textUltravioletIndex'", TextView.class);
    target.textSunrise = Utils.findRequiredViewAsType(source, R.id.textSunrise, "field 'textSunrise'", TextView.class);
    target.textSunset = Utils.findRequiredViewAsType(source, R.id.textSunset, "field 'textSunset'", TextView.class);
    // Only the plain View type is needed because the code only sets a listener on it. The
    // description names the fragment method the click reaches.
    view = Utils.findRequiredView(source, R.id.btnMoreHourly, "method 'onMoreHourlyAction'");
    btnMoreHourlyView = view;
    // DebouncingOnClickListener ignores further clicks, on this or any other debounced view, until
    // a runnable it posts to the view has run. A fast double tap therefore calls
    // onMoreHourlyAction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreHourlyAction();
      }
    });
    // Same pattern for the weekly button, so it is debounced together with the hourly one.
    view = Utils.findRequiredView(source, R.id.btnMoreWeekly, "method 'onMoreWeeklyAction'");
    btnMoreWeeklyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreWeeklyAction();
      }
    });
  }

  /**
   * After this call every view field of the fragment is null, so fragment code must not touch them
   * until a new binding exists. A second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the field can be cleared first while the rest of the method still
    // reaches the fragment.
    WeatherFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefresh = null;
    target.textDate = null;
    target.textTime = null;
    target.textTemperature = null;
    target.textUnit = null;
    target.imgWeather = null;
    target.textWeather = null;
    target.textMinMax = null;
    target.textWind = null;
    target.listHourly = null;
    target.listWeekly = null;
    target.imgWeatherL = null;
    target.textHumidity = null;
    target.textPrecipitation = null;
    target.textRainProbability = null;
    target.textWindChill = null;
    target.textDewPoint = null;
    target.textCloudCover = null;
    target.textPressure = null;
    target.textUltravioletIndex = null;
    target.textSunrise = null;
    target.textSunset = null;

    // Removing each listener drops the link from the button to the anonymous listener, and through
    // it to the fragment. The button fields are then cleared so this binding holds no views.
    btnMoreHourlyView.setOnClickListener(null);
    btnMoreHourlyView = null;
    btnMoreWeeklyView.setOnClickListener(null);
    btnMoreWeeklyView = null;
  }
}
