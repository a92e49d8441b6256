/*
 * Binds MainActivity's view fields from the given root view and attaches click listeners on the
 * home, location and background buttons that call the matching activity methods. It keeps those
 * three views so unbind can detach their listeners and clear every field. Unbinding works once.
 */
package com.callevio.deutsh_weather_forecasts_widgets_radar.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;
import com.callevio.deutsh_weather_forecasts_widgets_radar.R;

import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewHome;
  private View viewLocation;
  private View viewBackground;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no root given, the window's decor view is the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // A required-view lookup fails at bind time if the id is missing or the view is the wrong
    // type.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.btnTemperature = Utils.findRequiredViewAsType(source, R.id.btnTemperature, "field 'btnTemperature'", SegmentedControl.class);
    target.btnGift = Utils.findRequiredViewAsType(source, R.id.btnGift, "field 'btnGift'", ImageButton.class);
    target.dotsIndicator = Utils.findRequiredViewAsType(source, R.id.dotsIndicator, "field 'dotsIndicator'", SpringDotsIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    view = Utils.findRequiredView(source, R.id.btnHome, "method 'onHomeAction'");
    viewHome = view;
    // The debouncing listener ignores rapid repeat clicks before calling onHomeAction.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLocation, "method 'onManageLocationAction'");
    viewLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManageLocationAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBackground, "method 'onBackgroundChangeAction'");
    viewBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackgroundChangeAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references.
    target.drawer = null;
    target.btnTemperature = null;
    target.btnGift = null;
    target.dotsIndicator = null;
    target.viewPager = null;
    target.adView = null;

    // Listeners are removed so the views no longer call into the activity.
    viewHome.setOnClickListener(null);
    viewHome = null;
    viewLocation.setOnClickListener(null);
    viewLocation = null;
    viewBackground.setOnClickListener(null);
    viewBackground = null;
  }
}
