/*
 * Exercises MainActivity end to end on top of AppHost: launch provides a Berlin location and waits
 * for the first load, and the helpers read the action-bar title and force a layout so RecyclerView
 * rows exist. Each test clicks real views or menu items and then waits on the main looper for the
 * replies. Screens opened by MainActivity are followed with startNext, and stored settings are
 * checked through Helper on the same application context the activity uses.
 */
package com.callevio.deutsh_weather_forecasts_widgets_radar.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.callevio.deutsh_weather_forecasts_widgets_radar.Events;
import com.callevio.deutsh_weather_forecasts_widgets_radar.Helper;
import com.callevio.deutsh_weather_forecasts_widgets_radar.R;
import com.callevio.deutsh_weather_forecasts_widgets_radar.model.City;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the user does from MainActivity.
 */
public class MainActivityTest extends AppHost {

    /**
     * The title lives in a TextView set as the action bar's custom view, not in the bar's own
     * title.
     */
    static String title(MainActivity activity) {
        return ((TextView) activity.getSupportActionBar().getCustomView()).getText().toString();
    }

    /**
     * Measures and lays out the decor view at 480 by 3000 pixels so lists create child views for
     * getChildAt; without it the lists have no children.
     */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 3000);
    }

    @Test
    public void locationPageShowsTheWeatherOfTheDevicesCity() {
        MainActivity activity = launch();
        WeatherFragment page = page(activity, 0);

        assertEquals("Berlin, DE", title(activity));
        assertEquals("Berlin", Helper.city(app).getName());
        // parseInt throws, failing the test, unless the temperature is a whole number.
        Integer.parseInt(page.textTemperature.getText().toString());
        assertEquals("°C", page.textUnit.getText().toString());
        assertFalse(page.textWeather.getText().toString().isEmpty());
    }

    @Test
    public void withoutALastFixTheFirstLocationUpdateLoadsTheWeather() {
        // No locate call here, so there is no last known location and the activity must wait for
        // an update.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = start(MainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        int listeners = locationManager().getLocationUpdateListeners().size();
        // A second load before the first fix replaces the request instead of adding one.
        EventBus.getDefault().post(new Events.OnUnitChangeEvent());
        shadowOf(Looper.getMainLooper()).idle();
        // The listener count is unchanged after the reload, so the second request replaced the
        // first.
        assertEquals(listeners, locationManager().getLocationUpdateListeners().size());

        // Hamburg's coordinates; the title switching to Hamburg shows that the update drove the
        // load.
        locationManager().simulateLocation(location(53.55, 10.0));

        await(() -> "Hamburg, DE".equals(title(activity)));
    }

    @Test
    public void forecastFillsTheHourlyRowAndTheWeekWithoutToday() {
        MainActivity activity = launch();
        WeatherFragment page = page(activity, 0);
        layout(activity);

        // Twenty-four hourly entries are expected in the horizontal row.
        assertEquals(24, page.listHourly.getAdapter().getItemCount());
        int days = page.listWeekly.getAdapter().getItemCount();
        // The week holds four or five days; the loop below checks that none of them is today.
        assertTrue(days >= 4 && days <= 5);
        // EEEE gives today's full weekday name in the default locale.
        String today = Helper.dateString(System.currentTimeMillis(), "EEEE");
        for (int i = 0; i < page.listWeekly.getChildCount(); i++) {
            TextView day = page.listWeekly.getChildAt(i).findViewById(R.id.btnWeek);
            assertNotEquals(today, day.getText().toString());
        }
    }

    @Test
    public void eachSavedCityGetsAPageWithItsTitleAndDot() {
        Helper.arrayCity(app, Arrays.asList(new City(2911298, "Hamburg", "DE", 53.55, 10.0),
                new City(2867714, "Munich", "DE", 48.14, 11.58)));
        MainActivity activity = launch();

        // Four pages: location, Hamburg, Munich and add, with one dot per page.
        assertEquals(4, activity.viewPager.getAdapter().getCount());
        assertEquals(4, activity.dotsIndicator.getChildCount());
        activity.viewPager.setCurrentItem(2);
        assertEquals("Munich, DE", title(activity));
        WeatherFragment munich = page(activity, 2);
        await(() -> munich.textTemperature.length() > 0);
        activity.viewPager.setCurrentItem(3);
        assertEquals("Add location", title(activity));
        Fragment addLocation = (Fragment) activity.viewPager.getAdapter().instantiateItem(activity.viewPager, 3);
        addLocation.getView().findViewById(R.id.btnLocations).performClick();
        startNext(activity, LocationsActivity.class);
    }

    @Test
    public void pullToRefreshLoadsAgain() throws Exception {
        MainActivity activity = launch();
        WeatherFragment page = page(activity, 0);
        page.textTemperature.setText("");
        page.swipeRefresh.setRefreshing(true);

        // Setting refreshing in code does not call the listener, so the test takes it from the
        // private mListener field and calls onRefresh directly.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.swipeRefresh)).onRefresh();

        // The reload must refill the temperature and end the refreshing state.
        await(() -> page.textTemperature.length() > 0 && !page.swipeRefresh.isRefreshing());
    }

    @Test
    public void fahrenheitSegmentReloadsInImperialUnits() {
        MainActivity activity = launch();
        WeatherFragment page = page(activity, 0);
        int celsius = Integer.parseInt(page.textTemperature.getText().toString());

        // Child 1 of the temperature segment is the Fahrenheit choice.
        activity.btnTemperature.getChildAt(1).performClick();

        assertTrue(Helper.isFahrenheit(app));
        // Wind in mph shows that the imperial reply has been applied.
        await(() -> page.textWind.getText().toString().contains("mph"));
        assertEquals("°F", page.textUnit.getText().toString());
        int fahrenheit = Integer.parseInt(page.textTemperature.getText().toString());
        // F = C × 1.8 + 32, e.g. 10 °C gives 50 °F; the slack of 3 allows for both readings being
        // shown rounded to whole degrees.
        assertTrue(Math.abs(fahrenheit - (celsius * 1.8 + 32)) < 3);
    }

    @Test
    public void moreHourlyOpensTheDetailScreenWith24Entries() {
        MainActivity activity = launch();
        page(activity, 0).getView().findViewById(R.id.btnMoreHourly).performClick();

        WeatherDetailActivity detail = startNext(activity, WeatherDetailActivity.class);
        // The wait for 24 entries allows for the detail screen filling its list after a reply.
        await(() -> detail.listWeathers.getAdapter().getItemCount() == 24);
    }

    @Test
    public void weekdayButtonOpensThatDaysEntriesWithoutAFetch() {
        MainActivity activity = launch();
        WeatherFragment page = page(activity, 0);
        layout(activity);
        page.listWeekly.getChildAt(0).findViewById(R.id.btnWeek).performClick();

        WeatherDetailActivity detail = startNext(activity, WeatherDetailActivity.class);
        int entries = detail.listWeathers.getAdapter().getItemCount();
        // Read at once, with no wait for a reply, since the entries must already be there when the
        // screen starts.
        assertTrue(entries >= 1 && entries <= 8);
    }

    @Test
    public void locateMeFindsTheNewDeviceLocation() {
        MainActivity activity = launch();
        // Moves the last fix to Munich after launch, before the locate-me action is chosen.
        locate(48.1374, 11.5755);

        shadowOf(activity).clickMenuItem(R.id.action_location);

        await(() -> "Munich, DE".equals(title(activity)));
        assertEquals("Munich", Helper.city(app).getName());
    }

    @Test
    public void chosenPictureBecomesTheBackground() throws Exception {
        MainActivity activity = launch();
        // Grants the permissions the picture flow may ask for, so no request dialog interrupts it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.drawer.openDrawer(Gravity.START);
        activity.findViewById(R.id.btnBackground).performClick();

        // The background button starts a chooser for a result rather than a picker directly.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a 4 by 4 PNG that the result below points to.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the chooser's result with that file's URI, as a picker would.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        await(() -> !activity.drawer.isDrawerOpen(Gravity.START));

        assertTrue(new File(app.getFilesDir(), "background.png").exists());
        // The copy in files/background.png and a bitmap window background show that background ran
        // again after the pick.
        assertTrue(activity.getWindow().getDecorView().getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void homeItemToastsAndClosesTheDrawer() {
        MainActivity activity = start(MainActivity.class, null);
        activity.drawer.openDrawer(Gravity.START);
        activity.findViewById(R.id.btnHome).performClick();

        await(() -> !activity.drawer.isDrawerOpen(Gravity.START));
        assertEquals("Home", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateMeFiveStarsOpensTheStoreAndRemembers() {
        MainActivity activity = start(MainActivity.class, null);
        // Back on an unrated app opens the rate dialog instead of leaving.
        activity.onBackPressed();

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(activity::isFinishing);

        // The positive button sends the user to this store URI for the app's own package.
        assertEquals("market://details?id=com.callevio.deutsh_weather_forecasts_widgets_radar",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(Helper.Bool(app, "rated"));
    }

    @Test
    public void rateMeNoThanksLeavesUnratedAndRatedLeavesAtOnce() {
        MainActivity activity = start(MainActivity.class, null);
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(activity::isFinishing);
        assertFalse(Helper.Bool(app, "rated"));

        // Once rated is stored, back finishes at once and no new dialog appears, so the latest
        // dialog is still the earlier one.
        Helper.Bool(app, "rated", true);
        MainActivity rated = start(MainActivity.class, null);
        Object dialog = ShadowDialog.getLatestDialog();
        rated.onBackPressed();
        assertTrue(rated.isFinishing());
        assertTrue(dialog == ShadowDialog.getLatestDialog());
    }

    @Test
    public void consentFormIsShownUntilTheUserAnswersIt() {
        start(MainActivity.class, null);
        // The consent form is a framework AlertDialog, unlike the support-library rate dialog.
        android.app.AlertDialog form = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        form.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        start(MainActivity.class, null);
        // After an answer, a new start shows no form, so the latest dialog is still the answered
        // one.
        assertTrue(form == ShadowDialog.getLatestDialog());
    }

    @Test
    public void bannerAdIsLoadedAtStart() {
        MainActivity activity = start(MainActivity.class, null);
        // The ad view shows the text Ad right after start.
        assertEquals("Ad", activity.adView.getText().toString());
    }
}
