/*
 * Drives MainActivity to LocationsActivity and on to SearchActivity by clicking the real buttons
 * and starting each requested activity, then checks the pager of the still-running MainActivity.
 * Saved cities are written with Helper.arrayCity before launch, and the pager counts include the
 * device-location page first and the add-location page last.
 */
package com.callevio.deutsh_weather_forecasts_widgets_radar.activity;

import android.support.v7.widget.RecyclerView;

import com.callevio.deutsh_weather_forecasts_widgets_radar.Helper;
import com.callevio.deutsh_weather_forecasts_widgets_radar.R;
import com.callevio.deutsh_weather_forecasts_widgets_radar.model.City;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Managing the saved cities and adding one through the search, as started from MainActivity.
 */
public class LocationsActivityTest extends AppHost {

    private static final City HAMBURG = new City(2911298, "Hamburg", "DE", 53.55, 10.0);
    private static final City MUNICH = new City(2867714, "Munich", "DE", 48.14, 11.58);

    private LocationsActivity openLocations(MainActivity main) {
        main.findViewById(R.id.btnLocation).performClick();
        LocationsActivity locations = startNext(main, LocationsActivity.class);
        // Laying out the screen makes the list create its rows, which getChildAt needs.
        MainActivityTest.layout(locations);
        return locations;
    }

    private SearchActivity openSearch(LocationsActivity locations) {
        locations.findViewById(R.id.btnAdd).performClick();
        SearchActivity search = startNext(locations, SearchActivity.class);
        // Waits until the latest dialog has closed before the test types into the search.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return search;
    }

    @Test
    public void selectRemoveAndAutomaticChangeThePages() {
        Helper.arrayCity(app, new ArrayList<>(Arrays.asList(HAMBURG, MUNICH)));
        MainActivity main = launch();

        LocationsActivity locations = openLocations(main);
        assertEquals(2, locations.listCities.getAdapter().getItemCount());
        // Row 1 is Munich; with the location page at 0 and Hamburg at 1, Munich's page is 2.
        locations.listCities.getChildAt(1).performClick();
        await(() -> main.viewPager.getCurrentItem() == 2);
        // Selecting a city also finishes the list screen.
        assertTrue(locations.isFinishing());

        locations = openLocations(main);
        locations.listCities.getChildAt(0).findViewById(R.id.btnRemove).performClick();
        // Removing Hamburg leaves three pages: location, Munich and add.
        await(() -> main.viewPager.getAdapter().getCount() == 3);
        assertEquals("Munich", Helper.arrayCity(app).get(0).getName());

        locations.switchAutomatic.setChecked(false);
        // Switching automatic off drops the location page, leaving Munich and add, so Munich's
        // title shows.
        await(() -> main.viewPager.getAdapter().getCount() == 2);
        assertEquals("Munich, DE", MainActivityTest.title(main));
    }

    @Test
    public void selectingACityWorksWhileTheLocationPageIsEmpty() {
        Helper.arrayCity(app, new ArrayList<>(Arrays.asList(HAMBURG, MUNICH)));
        // Started without granted permission or a last fix, so page 0 has no weather yet.
        MainActivity main = start(MainActivity.class, null);
        MainActivityTest.layout(main);

        LocationsActivity locations = openLocations(main);
        locations.listCities.getChildAt(1).performClick();
        await(() -> main.viewPager.getCurrentItem() == 2);
    }

    @Test
    public void searchedCityIsAddedAndGetsAPage() {
        MainActivity main = launch();
        SearchActivity search = openSearch(openLocations(main));

        search.searchView.setQuery("ham", false);
        RecyclerView results = search.listCities;
        // Only one city in the results matches ham.
        assertEquals(1, results.getAdapter().getItemCount());
        MainActivityTest.layout(search);
        results.getChildAt(0).performClick();

        // Three pages: location, Hamburg and add; Hamburg is now the first saved city.
        await(() -> main.viewPager.getAdapter().getCount() == 3);
        assertEquals("Hamburg", Helper.arrayCity(app).get(0).getName());
        main.viewPager.setCurrentItem(1);
        WeatherFragment hamburg = page(main, 1);
        await(() -> hamburg.textTemperature.length() > 0);
        assertEquals("Hamburg, DE", MainActivityTest.title(main));
    }

    @Test
    public void searchLeavesSavedCitiesOutAndKeepsResultsOnEmptyQuery() {
        Helper.arrayCity(app, new ArrayList<>(Arrays.asList(MUNICH)));
        MainActivity main = launch();
        SearchActivity search = openSearch(openLocations(main));

        search.searchView.setQuery("MUNICH", false);
        // The saved Munich is left out even when the query differs only in case.
        assertEquals(0, search.listCities.getAdapter().getItemCount());
        search.searchView.setQuery("e", false);
        int withE = search.listCities.getAdapter().getItemCount();
        assertTrue(withE > 1);
        search.searchView.setQuery("", false);
        // An empty query keeps the previous results instead of clearing them.
        assertEquals(withE, search.listCities.getAdapter().getItemCount());
        search.searchView.setQuery("atlantis", false);
        // A query that matches nothing shows an empty list.
        assertEquals(0, search.listCities.getAdapter().getItemCount());
    }
}
