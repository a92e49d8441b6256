/*
 * Wires the fragment's Locations button to onLocationsAction when constructed and detaches that
 * listener again on unbind.
 */
package com.callevio.deutsh_weather_forecasts_widgets_radar.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callevio.deutsh_weather_forecasts_widgets_radar.R;

/**
 * Binds LocationFragment's button; unbind clears its listener.
 */
public class LocationFragment_ViewBinding implements Unbinder {
  private LocationFragment target;

  private View viewLocations;

  @UiThread
  public LocationFragment_ViewBinding(final LocationFragment target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.btnLocations, "method 'onLocationsAction'");
    viewLocations = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationsAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind fails fast because target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewLocations.setOnClickListener(null);
    viewLocations = null;
  }
}
