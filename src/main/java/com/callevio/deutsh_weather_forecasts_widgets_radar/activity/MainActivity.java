/*
 * Shows a swipeable pager of weather pages, one per entry in cities plus a trailing add-location
 * page, inside a drawer layout with a temperature-unit toggle, banner ad and ad-consent form.
 * refreshCities rebuilds that list, optionally putting the current-location city at index 0, then
 * resets the pager and broadcasts updates to both widget providers. Each WeatherFragment calls
 * back through onLoadWeather; a null city is first resolved from the device location, and
 * handleOnLoadWeatherRequest then fetches current weather and forecast, filling in the location
 * city's id, name and country from the first reply. EventBus events reload the list or jump to a
 * city while the activity is registered between onCreate and onDestroy. Location updates are
 * dropped in onStop.
 */
package com.callevio.deutsh_weather_forecasts_widgets_radar.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Stream;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;
import com.callevio.deutsh_weather_forecasts_widgets_radar.Events;
import com.callevio.deutsh_weather_forecasts_widgets_radar.Helper;
import com.callevio.deutsh_weather_forecasts_widgets_radar.R;
import com.callevio.deutsh_weather_forecasts_widgets_radar.model.City;
import com.callevio.deutsh_weather_forecasts_widgets_radar.provider.OpaqueWidgetProvider;
import com.callevio.deutsh_weather_forecasts_widgets_radar.provider.TranslucentWidgetProvider;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.alhazmy13.gota.Gota;

import org.apache.commons.io.FileUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.aprilapps.easyphotopicker.EasyImage;

import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl;

/**
 * Pages call back into this activity for data, and cities is the shared model that the pager,
 * title and adapter all index by position.
 */
public class MainActivity extends BaseActivity implements WeatherFragment.OnWeatherFragmentListener {

    //region views
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;

    @BindView(R.id.btnTemperature)
    SegmentedControl<String> btnTemperature;

    @BindView(R.id.btnGift)
    ImageButton btnGift;

    @BindView(R.id.dotsIndicator)
    SpringDotsIndicator dotsIndicator;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.adView)
    AdView adView;
    //endregion

    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Non-null only while location updates are requested, and stopLocationUpdate resets it to
     * null.
     */
    private LocationCallback locationCallback;
    /**
     * The entry at index 0 can be null, so the title code checks for null before reading it.
     */
    private List<City> cities = new ArrayList<>();
    /**
     * Custom action-bar title, updated on page changes, on refresh and when a location city gets
     * its name.
     */
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Inflated without a parent because it is attached later as the action bar's custom view.
        titleView = (TextView) LayoutInflater.from(this).inflate(R.layout.title_view_main, null);
        titleView.setSingleLine();
        titleView.setMaxLines(1);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The built-in title is hidden so only titleView shows.
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setCustomView(titleView);
        }

        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(drawerToggle);
        // syncState aligns the toolbar's drawer icon with the drawer's current open or closed
        // state.
        drawerToggle.syncState();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onPageSelected(int position) {
                // A position equal to cities.size() is the trailing add-location page; with 2
                // cities, page 2 shows the add-location text.
                if (position >= cities.size()) {
                    titleView.setText(R.string.add_location);
                } else {
                    City city = cities.get(position);
                    // A null entry or a city with no name yet, such as a coordinates-only city,
                    // shows an empty title.
                    if (city == null || TextUtils.isEmpty(city.getName())) {
                        titleView.setText("");
                    } else {
                        titleView.setText(city.getName() + ", " + city.getCountry());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Segment 1 is chosen when Helper.isFahrenheit is true, otherwise segment 0.
        btnTemperature.setSelectedSegment(Helper.isFahrenheit(this) ? 1 : 0);
        btnTemperature.addOnSegmentSelectListener((holder, isSelected, isLongPress) -> {
            // Deselection and long presses are ignored, so one tap posts one event.
            if (isSelected && !isLongPress) {
                // Segment data "C" maps to "metric" and any other segment to "imperial", and the
                // new value is passed to Helper.string under the "unit" key.
                if ("C".equals(holder.getSegmentData())) {
                    Helper.string(MainActivity.this, "unit", "metric");
                } else {
                    Helper.string(MainActivity.this, "unit", "imperial");
                }
                // Subscribers receive OnUnitChangeEvent and can reload data in the new unit.
                EventBus.getDefault().post(new Events.OnUnitChangeEvent());
            }
        });

        //region dotsIndicator
        dotsIndicator.setViewPager(viewPager);
        //endregion

        //region fusedLocationClient
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        //endregion

        refreshCities();

        //Init mobile ad
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        //Load banner ad
        adView.loadAd(new AdRequest.Builder().build());

        // This runs after refreshCities, so OnUpdateCityEvent handling starts only once the pager
        // is built.
        EventBus.getDefault().register(this);


        // The status from this request is not used here, but onConsentFormLoaded reads the consent
        // status to decide whether to show the form.
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-XXXXXXXXXXXXXXXX"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus status) {
// User's consent status successfully updated.
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
// User's consent status failed to update.
            }
        });

        // If the URL fails to parse, privacyUrl stays null and null is passed to the form builder.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy-policy.example/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The form offers personalised, non-personalised and ad-free choices, and its listener
        // stores whatever status the user picks.
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
// Consent form loaded successfully; shown only until the user has answered it.
                        if (consentInformation.getConsentStatus() == ConsentStatus.UNKNOWN) showForm();
                    }

                    @Override
                    public void onConsentFormOpened() {
// Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
// Consent form was closed.
                        consentInformation.setConsentStatus(consentStatus);
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
// Consent form error.
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();
        // Loading is asynchronous, and the form is shown from onConsentFormLoaded only when the
        // status is still UNKNOWN.
        form.load();
    }

    /**
     * Assigned only in onCreate, so showForm works only after onCreate has built it.
     */
    private ConsentForm form;


    private void showForm() {
        form.show();
    }


    @Override
    protected void onStop() {
        // Removing updates here means no location callbacks arrive once the activity is stopped.
        stopLocationUpdate();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregister runs only for a registered subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EasyImage reports the picker or camera outcome through these callbacks.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new EasyImage.Callbacks() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                Log.d("$[com.example.weather]", e.getLocalizedMessage());
            }

            @Override
            public void onImagesPicked(@NonNull List<File> images, EasyImage.ImageSource source, int type) {
                // Only the first picked file is used, and it is copied to background.png in the
                // files directory, overwriting any earlier copy. If the copy throws, background()
                // is skipped but the drawer still closes.
                if (images.size() > 0) {
                    try {
                        FileUtils.copyFile(images.get(0), new File(getFilesDir(), "background.png"));
                        background();
                    } catch (Exception e) {
                        Log.d("$[com.example.weather]", e.getLocalizedMessage());
                    }
                    drawer.closeDrawer(Gravity.START);
                }
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                Log.d("$[com.example.weather]", "Cancel to pick image.");
                // A cancelled camera capture can leave a photo file behind, which is deleted here.
                if (source == EasyImage.ImageSource.CAMERA) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(MainActivity.this);
                    if (photoFile != null)
                        Log.d("$[com.example.weather]", "Deleted cancelled file: " + photoFile.delete());
                }
            }
        });

    }

    @Override
    public void onBackPressed() {

        // Back handling goes in order: close an open drawer first, leave directly once "rated" is
        // set, otherwise show the rate prompt.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else if (Helper.Bool(this, "rated")) {
            super.onBackPressed();
        } else {
            // The dialog can't be cancelled, so the user must pick a button, and both buttons end
            // with super.onBackPressed.
            final AlertDialog alertDialog = new AlertDialog.Builder(this).setView(R.layout.alert_rate_me).setCancelable(false)
                    .setPositiveButton(R.string.rate_me_five_stars, (dialogInterface, i) -> {
                        try {
                            // The market URI is tried first, and if starting it throws, the web
                            // store page is opened instead.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.callevio.deutsh_weather_forecasts_widgets_radar")));
                        } catch (Exception e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.callevio.deutsh_weather_forecasts_widgets_radar")));
                        }
                        // Setting "rated" means later back presses leave without the prompt.
                        Helper.Bool(this, "rated", true);
                        super.onBackPressed();
                    })
                    .setNegativeButton(R.string.no_thanks, (dialogInterface, i) -> super.onBackPressed())
                    .create();

            // Buttons are styled in the show listener because getButton returns the buttons only
            // once the dialog has been shown.
            alertDialog.setOnShowListener(dialogInterface -> {
                Button btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button btnNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btnPositive.setTextColor(Helper.color(this, R.color.colorPrimaryDark));
                btnNegative.setTextColor(Helper.color(this, R.color.colorPrimaryDark));
                btnPositive.setTextSize(12f);
                btnNegative.setTextSize(12f);
            });

            alertDialog.show();

        }
    }

    /**
     * Called only from the permission-granted branch of onLoadWeather, which is why the permission
     * lint is suppressed.
     */
    @SuppressLint("MissingPermission")
    private void createLocationRequest(final WeatherFragment fragment, boolean withProgress) {
        LocationRequest locationRequest = new LocationRequest();
        // Updates are asked for every 10 s and accepted as often as every 5 s.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Keep the callback so stopLocationUpdate can unregister it; an earlier one is dropped first
        stopLocationUpdate();
        // Each non-empty result uses the latest fix to load weather again for the same fragment,
        // for as long as updates run.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null || locationResult.getLocations().isEmpty()) return;
                Location location = locationResult.getLastLocation();
                handleOnLoadWeatherRequest(fragment, new City(location.getLatitude(), location.getLongitude()), withProgress);
            }
        };
        // A null Looper delivers callbacks on the calling thread's looper.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);


    }

    /**
     * Calling it again is harmless because the callback is nulled after removal.
     */
    private void stopLocationUpdate() {
        if (locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
            locationCallback = null;
        }
    }

    /**
     * Each drawer action closes the drawer after acting.
     */
    @OnClick(R.id.btnHome)
    void onHomeAction() {
        Toast.makeText(this, "Home", Toast.LENGTH_SHORT).show();
        drawer.closeDrawer(Gravity.START);
    }

    @OnClick(R.id.btnLocation)
    void onManageLocationAction() {
        LocationsActivity.startActivity(this);
        drawer.closeDrawer(Gravity.START);
    }

    @OnClick(R.id.btnBackground)
    void onBackgroundChangeAction() {
        // The image chooser opens only if camera and both storage permissions are all granted, and
        // the picked image returns through onActivityResult.
        new Gota.Builder(this)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setListener((requestCode, response) -> {
                    if (response.isAllGranted()) {
                        // Multi-pick is off because only one background image is kept.
                        EasyImage.configuration(MainActivity.this).setAllowMultiplePickInGallery(false);
                        EasyImage.openChooserWithGallery(MainActivity.this, "Choose Picture", 0);
                    }
                }).check();
    }


    @SuppressLint("SetTextI18n")
    private void refreshCities() {
        // The list is rebuilt from the saved cities each time, dropping any earlier location
        // entry.
        cities.clear();
        cities.addAll(Helper.arrayCity(this));

        // When the "automatic" flag is read as set or nothing is saved, the location city is put
        // at index 0 and the flag is written true. With no saved cities, the list becomes
        // [location city], and later calls keep putting it first.
        if (Helper.Bool(this, "automatic", 1) || cities.isEmpty()) {
            Helper.Bool(this, "automatic", true);
            City city = Helper.city(this);
            cities.add(0, city);
        }

        // A new adapter recreates every page so each fragment matches the rebuilt list.
        PageAdapter pageAdapter = new PageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);
        dotsIndicator.setViewPager(viewPager);
        // The menu is rebuilt because the location action depends on the "automatic" flag.
        invalidateOptionsMenu();

        // The title is set here directly, since it is otherwise updated only by onPageSelected.
        if (cities.get(0) != null && !TextUtils.isEmpty(cities.get(0).getName()))
            titleView.setText(cities.get(0).getName() + ", " + cities.get(0).getCountry());

        viewPager.setCurrentItem(0);

        // OpaqueWidget provider
        Intent updateWidget = new Intent(this, OpaqueWidgetProvider.class);
        // The update broadcast carries all current opaque widget ids so each one redraws.
        updateWidget.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(getApplication());
        ComponentName widgetComponent = new ComponentName(getApplication(), OpaqueWidgetProvider.class);
        int[] widgetIds = widgetManager.getAppWidgetIds(widgetComponent);
        updateWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
        sendBroadcast(updateWidget);

        // TranslucentWidget provider
        Intent translucentWidget = new Intent(this, TranslucentWidgetProvider.class);
        // The same update is sent to every translucent widget.
        translucentWidget.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        widgetManager = AppWidgetManager.getInstance(getApplication());
        widgetComponent = new ComponentName(getApplication(), TranslucentWidgetProvider.class);
        widgetIds = widgetManager.getAppWidgetIds(widgetComponent);
        translucentWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
        sendBroadcast(translucentWidget);
    }

    /**
     * Delivered on the main thread because the handler touches the pager and views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCitiesEvent(Events.OnUpdateCityEvent event) {
        // A null city means the list changed, so the pager is rebuilt; otherwise the page whose
        // city id matches is selected, and nothing happens when none matches.
        if (event.city == null) {
            refreshCities();
        } else {
            Stream.of(cities).filter(city -> city != null && city.getId() == event.city.getId()).findFirst().ifPresent(city -> viewPager.setCurrentItem(cities.indexOf(city)));
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onLoadWeather(final WeatherFragment fragment, City city, boolean withProgress) {

        // A null city means the device location is needed. Once both location permissions are
        // granted, the last known location is used, or updates are requested if there is none; if
        // permission is denied nothing is loaded.
        if (city == null) {
            new Gota.Builder(this).withPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).setListener((requestCode, response) -> {
                if (response.isAllGranted()) {
                    fusedLocationClient
                            .getLastLocation()
                            .addOnSuccessListener(MainActivity.this, location -> {
                                if (location != null) {
                                    handleOnLoadWeatherRequest(fragment, new City(location.getLatitude(), location.getLongitude()), withProgress);
                                } else {
                                    createLocationRequest(fragment, withProgress);
                                }
                            }).addOnFailureListener(MainActivity.this, e -> message("Failed to fetch the current loaction."));
                }
            }).check();
        } else {
            // A known city is loaded directly.
            handleOnLoadWeatherRequest(fragment, city, withProgress);
        }
    }

    @SuppressLint("SetTextI18n")
    private void handleOnLoadWeatherRequest(final WeatherFragment fragment, City city, boolean withProgress) {

        Map<String, String> params = new HashMap<>();
        // A positive id queries by id, otherwise by coordinates; a city built from a location fix
        // has id 0, so lat and lon are sent.
        if (city.getId() > 0) {
            params.put("id", String.valueOf(city.getId()));
        } else {
            params.put("lat", city.getLat());
            params.put("lon", city.getLon());
        }

        //Weather current condition
        get("/weather", params, withProgress, json -> {
            // The fragment gets the current-weather data before the city is filled in.
            fragment.handleWeatherData(json);
            // Only an unnamed city with id 0, i.e. the location city, takes its id, name and
            // country from the reply, with country read only when "sys" is present.
            if (city.getId() == 0 && TextUtils.isEmpty(city.getName())) {
                city.setId(Helper.Int(json, "id"));
                city.setName(Helper.string(json, "name", ""));

                if (json.has("sys"))
                    city.setCountry(Helper.string(json.getAsJsonObject("sys"), "country", ""));

                // The location city is assumed to be at index 0; it is stored there, passed to
                // Helper.city, given to the fragment and shown in the title.
                cities.set(0, city);
                Helper.city(MainActivity.this, city);
                fragment.updateCity(city);
                titleView.setText(city.getName() + ", " + city.getCountry());
            }
        });

        //Forecast
        get("/forecast", params, false, json -> {
            // The forecast request passes false for withProgress, and its data reaches the
            // fragment only when "list" is a JSON array.
            if (json.get("list").isJsonArray())
                fragment.handleHourlyData(json.getAsJsonArray("list"));
        });
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The location menu appears only in automatic mode, and clearing first stops items from
        // being added again on each prepare.
        if (Helper.Bool(this, "automatic", 1)) {
            menu.clear();
            getMenuInflater().inflate(R.menu.main, menu);
            return true;
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_location) {
            new Gota.Builder(this).withPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).setListener((requestCode, response) -> {
                if (response.isAllGranted()) {
                    // Once permission is granted, index 0 and the saved location city are cleared
                    // to null.
                    cities.set(0, null);
                    Helper.city(MainActivity.this, null);
                }

                // refreshCities runs whether or not permission was granted.
                refreshCities();
            }).check();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Page count is cities.size() + 1, and the extra last position becomes a LocationFragment.
     */
    private class PageAdapter extends FragmentStatePagerAdapter {
        PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position >= cities.size()) {
                return LocationFragment.newInstance();
            } else {
                // The city at this position, possibly null, is passed to the new page.
                return WeatherFragment.newInstance(cities.get(position));
            }
        }

        @Override
        public int getCount() {
            return cities.size() + 1;
        }
    }
}
