/*
 * Stand-in for the OpenWeatherMap API 2.5 server, for local runs and tests.
 * Answers GET /data/2.5/weather and /data/2.5/forecast for the cities of the app's city list with
 * values computed deterministically from the city, its coordinates and the time.
 * Run from the project root: java stubs/org/openweathermap/api/WeatherServer.java [port] [cityListPath]
 */
package org.openweathermap.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WeatherServer {
    public static final String DEFAULT_CITY_LIST = "src/main/res/raw/city_list.json";
    private static final Pattern OBJECT = Pattern.compile("\\{[^{}]*\\}");
    private static final long SLOT = 3 * 3600;

    // clear, few/scattered/broken clouds, rain, mist, thunderstorm; snow (index 7) replaces rain below 0 C
    private static final int[] COND_ID = {800, 801, 802, 803, 500, 701, 211, 600};
    private static final String[] COND_MAIN = {"Clear", "Clouds", "Clouds", "Clouds", "Rain", "Mist", "Thunderstorm", "Snow"};
    private static final String[] COND_DESC = {"clear sky", "few clouds", "scattered clouds", "broken clouds",
            "light rain", "mist", "thunderstorm", "light snow"};
    private static final String[] COND_ICON = {"01", "02", "03", "04", "10", "50", "11", "13"};
    private static final int[] CLOUDS_MIN = {0, 11, 25, 51, 75, 40, 75, 75};
    private static final int[] CLOUDS_SPAN = {10, 14, 25, 33, 25, 50, 25, 25};
    private static final double[] COND_CUMULATIVE = {0.25, 0.42, 0.56, 0.72, 0.90, 0.95, 1.0};

    static final class City {
        int id;
        String name, country;
        double lat, lon;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        HttpServer server = start(port, args.length > 1 ? args[1] : DEFAULT_CITY_LIST);
        System.out.println("OpenWeatherMap stand-in listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    public static HttpServer start(int port) throws IOException {
        return start(port, DEFAULT_CITY_LIST);
    }

    public static HttpServer start(int port, String cityListPath) throws IOException {
        List<City> cities = readCities(cityListPath);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", exchange -> handle(exchange, cities));
        server.start();
        return server;
    }

    static List<City> readCities(String path) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        List<City> cities = new ArrayList<>();
        for (Matcher m = OBJECT.matcher(text); m.find(); ) {
            City c = new City();
            c.id = Integer.parseInt(field(m.group(), "id"));
            c.name = field(m.group(), "name");
            c.country = field(m.group(), "country");
            c.lat = Double.parseDouble(field(m.group(), "lat"));
            c.lon = Double.parseDouble(field(m.group(), "lon"));
            cities.add(c);
        }
        if (cities.isEmpty()) {
            throw new IOException("no cities in " + path);
        }
        return cities;
    }

    private static String field(String object, String key) throws IOException {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(?:\"([^\"]*)\"|([-+0-9.eE]+))").matcher(object);
        if (!m.find()) {
            throw new IOException("missing \"" + key + "\" in " + object);
        }
        return m.group(1) != null ? m.group(1) : m.group(2);
    }

    private static void handle(HttpExchange exchange, List<City> cities) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean weather = path.equals("/data/2.5/weather");
        if (!"GET".equals(exchange.getRequestMethod()) || !(weather || path.equals("/data/2.5/forecast"))) {
            send(exchange, 404, "{\"cod\":\"404\",\"message\":\"Not found\"}");
            return;
        }
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8").toLowerCase(),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8").trim());
        }
        // Any non-empty appid is accepted here, while OpenWeatherMap answers 401 for a key it does
        // not recognise; only a missing or blank key reaches this 401.
        if (query.getOrDefault("appid", "").isEmpty()) {
            send(exchange, 401, "{\"cod\":401,\"message\":\"Invalid API key.\"}");
            return;
        }
        try {
            City city = null;
            // Only id and lat/lon look-ups are served here. A q or zip query, which OpenWeatherMap
            // accepts, ends in the city not found 404 below, as does an id that matches no listed
            // city.
            if (query.containsKey("id")) {
                for (City c : cities) {
                    city = query.get("id").equals(String.valueOf(c.id)) ? c : city;
                }
            } else if (query.containsKey("lat") && query.containsKey("lon")) {
                city = nearest(cities, Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")));
            }
            if (city == null) {
                send(exchange, 404, "{\"cod\":\"404\",\"message\":\"city not found\"}");
                return;
            }
            // Any units value other than imperial, including none or standard, gives Celsius and
            // metres per second here, whereas OpenWeatherMap returns Kelvin when units is missing
            // or set to standard.
            boolean imperial = "imperial".equals(query.get("units"));
            long now = System.currentTimeMillis() / 1000;
            long[] sun = sun(city, now);
            StringBuilder json = new StringBuilder();
            if (weather) {
                json.append("{\"coord\":{\"lon\":").append(city.lon).append(",\"lat\":").append(city.lat).append("},");
                conditions(json, city, now, imperial);
                // The current-weather body has no base, visibility or timezone members, which
                // OpenWeatherMap includes in its answer.
                json.append(",\"sys\":{\"country\":\"").append(city.country).append("\",\"sunrise\":").append(sun[0])
                        .append(",\"sunset\":").append(sun[1]).append("},\"id\":").append(city.id)
                        .append(",\"name\":\"").append(city.name).append("\",\"cod\":200}");
            } else {
                int cnt = query.containsKey("cnt") ? Math.max(1, Math.min(40, Integer.parseInt(query.get("cnt")))) : 40;
                long first = (Math.floorDiv(now, SLOT) + 1) * SLOT;
                json.append("{\"cod\":\"200\",\"cnt\":").append(cnt).append(",\"list\":[");
                for (int i = 0; i < cnt; i++) {
                    json.append(i == 0 ? "{" : ",{");
                    // Each forecast entry holds only the members that conditions writes, so fields
                    // OpenWeatherMap adds to every entry, such as dt_txt, are absent here.
                    conditions(json, city, first + i * SLOT, imperial);
                    json.append('}');
                }
                json.append("],\"city\":{\"id\":").append(city.id).append(",\"name\":\"").append(city.name)
                        .append("\",\"coord\":{\"lat\":").append(city.lat).append(",\"lon\":").append(city.lon)
                        .append("},\"country\":\"").append(city.country).append("\",\"sunrise\":").append(sun[0])
                        .append(",\"sunset\":").append(sun[1]).append("}}");
            }
            send(exchange, 200, json.toString());
        } catch (NumberFormatException e) {
            send(exchange, 400, "{\"cod\":\"400\",\"message\":\"wrong parameter\"}");
        }
    }

    private static City nearest(List<City> cities, double lat, double lon) {
        City best = null;
        double bestDistance = Double.MAX_VALUE;
        for (City c : cities) {
            double dx = (c.lon - lon) * Math.cos(Math.toRadians(lat)), dy = c.lat - lat;
            if (dx * dx + dy * dy < bestDistance) {
                best = c;
                bestDistance = dx * dx + dy * dy;
            }
        }
        return best;
    }

    /** Appends the "dt", "main", "weather", "clouds", "wind" and "rain"/"snow" members for time t. */
    private static void conditions(StringBuilder json, City c, long t, boolean imperial) {
        long slot = Math.floorDiv(t, SLOT);
        double celsius = temperature(c, t);
        int k = 0;
        while (random(c.id, slot, 0) >= COND_CUMULATIVE[k]) {
            k++;
        }
        k = k == 4 && celsius < 0 ? 7 : k;
        long[] sun = sun(c, t);
        String icon = COND_ICON[k] + (t >= sun[0] && t < sun[1] ? "d" : "n");
        int clouds = CLOUDS_MIN[k] + (int) (random(c.id, slot, 1) * (CLOUDS_SPAN[k] + 1));
        int humidity = (int) Math.min(100, Math.round(50 + clouds * 0.3 + random(c.id, slot, 2) * 20));
        int pressure = (int) Math.round(1013 - clouds / 10.0 + (random(c.id, slot, 3) - 0.5) * 20);
        double wind = 0.5 + random(c.id, slot, 4) * 7 + (k == 6 ? 5 : 0);
        json.append("\"dt\":").append(t)
                .append(",\"main\":{\"temp\":").append(temp(celsius, imperial))
                .append(",\"temp_min\":").append(temp(celsius - 1 - random(c.id, slot, 6), imperial))
                .append(",\"temp_max\":").append(temp(celsius + 1 + random(c.id, slot, 7), imperial))
                .append(",\"pressure\":").append(pressure).append(",\"humidity\":").append(humidity)
                .append("},\"weather\":[{\"id\":").append(COND_ID[k]).append(",\"main\":\"").append(COND_MAIN[k])
                .append("\",\"description\":\"").append(COND_DESC[k]).append("\",\"icon\":\"").append(icon)
                .append("\"}],\"clouds\":{\"all\":").append(clouds)
                .append("},\"wind\":{\"speed\":").append(round2(imperial ? wind * 2.23694 : wind))
                .append(",\"deg\":").append((int) (random(c.id, slot, 5) * 360)).append('}');
        if (k == 4 || k == 7) {
            double amount = 0.1 + random(c.id, slot, 8) * (k == 4 ? 2.9 : 1.4);
            json.append(k == 4 ? ",\"rain\":{\"3h\":" : ",\"snow\":{\"3h\":").append(round2(amount)).append('}');
        }
    }

    /** Celsius: base falling with latitude + seasonal swing + daily swing peaking at 15:00 solar time + city offset. */
    static double temperature(City c, long t) {
        int dayOfYear = LocalDate.ofEpochDay(Math.floorDiv(t, 86400)).getDayOfYear();
        double solarHour = Math.floorMod(t, 86400) / 3600.0 + c.lon / 15;
        double base = 9.5 - 0.6 * (c.lat - 51);
        double season = -9 * Math.cos(2 * Math.PI * (dayOfYear - 15) / 365.25);
        double daily = 4 * Math.cos(2 * Math.PI * (solarHour - 15) / 24);
        return base + season + daily + (c.id % 7 - 3) * 0.3;
    }

    /** Sunrise and sunset (unix seconds) of the UTC day containing t, from the solar declination. */
    static long[] sun(City c, long t) {
        long midnight = Math.floorDiv(t, 86400) * 86400;
        int dayOfYear = LocalDate.ofEpochDay(midnight / 86400).getDayOfYear();
        double declination = Math.toRadians(-23.44 * Math.cos(2 * Math.PI * (dayOfYear + 10) / 365.0));
        double lat = Math.toRadians(c.lat);
        double cosH = (Math.sin(Math.toRadians(-0.833)) - Math.sin(lat) * Math.sin(declination))
                / (Math.cos(lat) * Math.cos(declination));
        double halfDay = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosH)))) / 15;
        double noon = 12 - c.lon / 15;
        return new long[] {midnight + Math.round((noon - halfDay) * 3600), midnight + Math.round((noon + halfDay) * 3600)};
    }

    /** Deterministic value in [0, 1) from city id, 3-hour slot and a salt. */
    private static double random(int id, long slot, int salt) {
        long h = id * 0x9E3779B97F4A7C15L + slot * 0xC2B2AE3D27D4EB4FL + salt * 0x165667B19E3779F9L;
        h = (h ^ (h >>> 33)) * 0xFF51AFD7ED558CCDL;
        h = (h ^ (h >>> 33)) * 0xC4CEB9FE1A85EC53L;
        return ((h ^ (h >>> 33)) >>> 11) / (double) (1L << 53);
    }

    private static double temp(double celsius, boolean imperial) {
        return round2(imperial ? celsius * 9 / 5 + 32 : celsius);
    }

    private static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
