/*
 * Gives each test class one HTTP weather server on a free loopback port and points Helper.api at
 * it through the weather.api property before any test runs. Tests start activities through start
 * or startNext, which remember each controller so that destroyActivities can tear down whatever is
 * still alive after the test. launch combines permissions, a Berlin location and the first load of
 * MainActivity, and await pumps the main looper until the background requests have delivered.
 */
package com.callevio.deutsh_weather_forecasts_widgets_radar.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.openweathermap.api.WeatherServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the stand-in weather server on a loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    /**
     * Static because the class-level hooks start and stop it; every test in the class shares it.
     */
    private static HttpServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    protected final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = WeatherServer.start(0);
        // Helper.api reads the property on every call, so requests made after this line go to the
        // local server; the port is read back from the bound address.
        System.setProperty("weather.api", "http://127.0.0.1:" + server.getAddress().getPort() + "/data/2.5");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : controllers) {
            // Activities that a test already destroyed are skipped.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup moves the activity through create, start and resume and makes it visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Starts the activity that the given one asked for last.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when nothing was started or when the newest intent targets another class.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("not started: " + type.getSimpleName());
        }
        return start(type, intent);
    }

    protected static Location location(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    protected ShadowLocationManager locationManager() {
        return shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    protected void locate(double lat, double lon) {
        locationManager().setLastKnownLocation(LocationManager.GPS_PROVIDER, location(lat, lon));
    }

    /**
     * MainActivity as the launcher starts it, with the location permission granted and the device
     * in Berlin, after its first replies.
     */
    protected MainActivity launch() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        locate(52.52, 13.405);
        MainActivity activity = start(MainActivity.class, null);
        WeatherFragment page = page(activity, 0);
        // Waiting on both the weekly list's adapter and the temperature text ensures the page is
        // filled before the test looks at it.
        await(() -> page.listWeekly.getAdapter() != null && page.textTemperature.length() > 0);
        return activity;
    }

    protected static WeatherFragment page(MainActivity activity, int position) {
        Fragment fragment = (Fragment) activity.viewPager.getAdapter().instantiateItem(activity.viewPager, position);
        return (WeatherFragment) fragment;
    }

    /**
     * Runs the main looper until the condition holds, while replies come in on other threads.
     */
    protected static void await(BooleanSupplier condition) {
        // Ten seconds in total, checked after each idle pass.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs the main thread's queued work, which is where replies posted from
            // background threads are delivered.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // A short sleep gives the background threads time between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
