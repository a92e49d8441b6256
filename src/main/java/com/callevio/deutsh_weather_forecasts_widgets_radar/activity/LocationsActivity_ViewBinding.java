/*
 * Looks up the views by id in the given root and writes them into the activity's package-private
 * fields, then sends clicks on the add button to onAddAction.
 */
package com.callevio.deutsh_weather_forecasts_widgets_radar.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callevio.deutsh_weather_forecasts_widgets_radar.R;

/**
 * Binds LocationsActivity's views and its add button; unbind undoes every field and listener.
 */
public class LocationsActivity_ViewBinding implements Unbinder {
  private LocationsActivity target;

  private View viewAdd;

  @UiThread
  public LocationsActivity_ViewBinding(LocationsActivity target) {
    // With no root given, the lookup starts from the window's decor view, which covers the whole
    // content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationsActivity_ViewBinding(final LocationsActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws at once, naming the field in the message.
    target.switchAutomatic = Utils.findRequiredViewAsType(source, R.id.switchAutomatic, "field 'switchAutomatic'", SwitchCompat.class);
    target.listCities = Utils.findRequiredViewAsType(source, R.id.listCities, "field 'listCities'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnAdd, "method 'onAddAction'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationsActivity target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchAutomatic = null;
    target.listCities = null;

    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
