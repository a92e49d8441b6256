package com.callevio.deutsh_weather_forecasts_widgets_radar;

import com.callevio.deutsh_weather_forecasts_widgets_radar.model.City;

/**
 * EventBus events between the screens.
 */
public class Events {

    /**
     * The temperature unit changed; every page reloads.
     */
    public static class OnUnitChangeEvent {
    }

    /**
     * A null city means that the list of cities changed; otherwise the pager moves to the city.
     */
    public static class OnUpdateCityEvent {
        public City city;

        /**
         * Post with null after saving, removing or toggling the device-location page, as
         * LocationsActivity does.
         */
        public OnUpdateCityEvent(City city) {
            this.city = city;
        }
    }

    /**
     * A city picked in the search, to be saved.
     */
    public static class OnAddCityEvent {
        public City city;

        /**
         * LocationsActivity appends this city to its list and stores the whole list.
         */
        public OnAddCityEvent(City city) {
            this.city = city;
        }
    }
}
