/*
 * Sends the APPWIDGET_UPDATE broadcast to each widget provider with a city stored, then checks
 * that the widget shows the location, unit and a whole-number temperature and has click handlers.
 * HostShadow fills in the host behaviour the providers depend on. Both tests share
 * assertFilledAfterBroadcast and differ only in provider class and layout.
 */
package com.callevio.deutsh_weather_forecasts_widgets_radar.activity;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.callevio.deutsh_weather_forecasts_widgets_radar.Helper;
import com.callevio.deutsh_weather_forecasts_widgets_radar.R;
import com.callevio.deutsh_weather_forecasts_widgets_radar.model.City;
import com.callevio.deutsh_weather_forecasts_widgets_radar.provider.OpaqueWidgetProvider;
import com.callevio.deutsh_weather_forecasts_widgets_radar.provider.TranslucentWidgetProvider;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home-screen widgets, updated by the APPWIDGET_UPDATE broadcast.
 */
@Config(shadows = WidgetTest.HostShadow.class)
public class WidgetTest extends AppHost {

    /**
     * The launcher's part that Robolectric leaves out: an update by provider reaches its widgets,
     * and a partial update changes the widget's views without replacing them.
     */
    @Implements(AppWidgetManager.class)
    public static class HostShadow extends ShadowAppWidgetManager {
        /**
         * An update addressed to a provider goes to every widget id that provider owns, through
         * the per-id update of the base shadow.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }

        /**
         * A partial update replays the RemoteViews actions onto each widget's existing view
         * instead of inflating new ones, so values set earlier stay.
         */
        @Implementation
        protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
            for (int id : appWidgetIds) {
                views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
            }
        }
    }

    private void assertFilledAfterBroadcast(Class<? extends AppWidgetProvider> provider, int layout) {
        // This stored city is what the expected location "Berlin, DE" comes from.
        Helper.city(app, new City(2950159, "Berlin", "DE", 52.52, 13.405));
        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
        // Like a launcher, a full update rebuilds the widget from the new views alone.
        host.setAlwaysRecreateViewsDuringUpdate(true);
        int id = host.createWidget(provider, layout);

        // The one created id is passed as EXTRA_APPWIDGET_IDS, as the platform does for a real
        // update.
        app.sendBroadcast(new Intent(app, provider).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));

        // The temperature is filled after the broadcast returns, so the test waits for it before
        // checking the other views.
        await(() -> text(id, R.id.textTemperature).length() > 0);
        assertEquals("Berlin, DE", text(id, R.id.textLocation));
        // °C is the default metric unit, since nothing here changes the unit setting.
        assertEquals("°C", text(id, R.id.textUnit));
        // This throws and fails the test unless the temperature is a whole number.
        Integer.parseInt(text(id, R.id.textTemperature));
        // Click intents set through RemoteViews become click listeners once applied, both on the
        // whole widget and on the refresh button.
        assertTrue(host.getViewFor(id).findViewById(R.id.root).hasOnClickListeners());
        assertTrue(host.getViewFor(id).findViewById(R.id.btnRefresh).hasOnClickListeners());
    }

    private String text(int id, int view) {
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        return ((TextView) widget.findViewById(view)).getText().toString();
    }

    @Test
    public void opaqueWidgetShowsTheWeather() {
        assertFilledAfterBroadcast(OpaqueWidgetProvider.class, R.layout.widget_opaque);
    }

    @Test
    public void translucentWidgetShowsTheWeather() {
        assertFilledAfterBroadcast(TranslucentWidgetProvider.class, R.layout.widget_translucent);
    }
}
