/*
 * Binds a CitiesAdapter.ViewHolder to the name text and remove button of its row, and clears both
 * fields again in unbind, which throws if called twice.
 */
package com.callevio.deutsh_weather_forecasts_widgets_radar.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevio.deutsh_weather_forecasts_widgets_radar.R;

public class CitiesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CitiesAdapter.ViewHolder target;

  @UiThread
  public CitiesAdapter$ViewHolder_ViewBinding(CitiesAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws an exception naming the field if the row layout lacks this id or the view has another
    // class.
    target.textName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'textName'", TextView.class);
    target.btnRemove = Utils.findRequiredViewAsType(source, R.id.btnRemove, "field 'btnRemove'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CitiesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textName = null;
    target.btnRemove = null;
  }
}
