/*
 * Stands in for the app's servers (the endpoints of repo/APIMap.java, relative to the base URL
 * that the system property md.point.map.server gives): a small HTTP server on the JDK's
 * com.sun.net.httpserver that computes every answer from the request and the data set in
 * StubData. It is no part of the app: it builds beside the tests, and runs on its own through
 * main (a port, or --write-db <path> to write the database file). It also answers the older screen
 * md.point.map.MainActivity, which calls plain-HTTP hosts on port 80 (see startWithPort80).
 */
package md.point.map.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.utils.PolylineUtils;
import com.mapbox.turf.TurfConstants;
import com.mapbox.turf.TurfMeasurement;
import com.mapbox.turf.TurfMisc;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;
import java.util.stream.Collectors;

import md.point.map.server.StubData.Branch;
import md.point.map.server.StubData.Building;
import md.point.map.server.StubData.Category;
import md.point.map.server.StubData.City;
import md.point.map.server.StubData.Company;
import md.point.map.server.StubData.Route;
import md.point.map.server.StubData.Street;

public final class StubServer {

    /** An answer: status, content type, body, and the ETag header when not null. */
    record Answer(int code, String type, byte[] body, String etag) {
        Answer(int code, String type, byte[] body) {
            this(code, type, body, null);
        }

        /** The same answer with an ETag computed from its body. */
        Answer tagged() {
            return new Answer(code, type, body, "\"" + Integer.toHexString(Arrays.hashCode(body)) + "\"");
        }

        static Answer text(String text) {
            return new Answer(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Answer json(Object value) {
            return new Answer(200, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        static Answer status(int code, String text) {
            return new Answer(code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One path: rest is what follows a prefix path, query the decoded query parameters. */
    interface Endpoint {
        Answer answer(String rest, Map<String, String> query) throws Exception;
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Distances in metres within which a tap finds a building, a place, a street, a city, a route. */
    static final double NEAR_BUILDING = 60, NEAR_STREET = 150, NEAR_CITY = 10_000, NEAR_ROUTE = 300;

    /** Driving speed of the computed car routes, in metres per second (40 km/h). */
    static final double SPEED = 40 / 3.6;

    private static final String[][] ROUTE_TYPES = {
            {"buses", "Buses", "Autobuze", "Автобусы"},
            {"minibuses", "Minibuses", "Microbuze", "Маршрутки"},
            {"trolleybuses", "Trolleybuses", "Troleibuze", "Троллейбусы"}};

    private final HttpServer http;

    /** The listener on 127.0.0.1:80 for the older screen's hosts, or null. */
    private HttpServer http80;

    /** Paths without the leading "/"; a key ending in "/" takes every path that starts with it. */
    private final Map<String, Endpoint> paths = new LinkedHashMap<>();

    /** Every request received, as path?query, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    /** Milliseconds each answer waits, so that a test can act while a client is busy. */
    public volatile int delay;

    /** Whether answers carry their ETag header; a server (or a proxy on the way) may send none. */
    public volatile boolean etags = true;

    /** The data version that rest/map/version answers. */
    public volatile String version = StubData.VERSION;

    private StubServer(HttpServer http) {
        this.http = http;
        paths.put("rest/map/version", (r, q) -> new Answer(200, "text/plain; charset=utf-8",
                version.getBytes(StandardCharsets.UTF_8)));
        paths.put("ru/map/webmap/data.sqlite", (r, q) -> new Answer(200, "application/octet-stream", database()));
        paths.put("ru/map/webmap/categories", (r, q) -> Answer.json(categories()));
        paths.put("ru/map/webmap/get_branches", (r, q) -> branches(Integer.parseInt(q.get("parent_id"))));
        paths.put("ru/map/webmap/group/search", (r, q) -> Answer.json(search(q.getOrDefault("q", ""))));
        paths.put("ru/map/webmap/city", (r, q) -> cityPoint(Integer.parseInt(q.get("id"))));
        paths.put("ru/map/webmap/get_object", (r, q) -> companyPoint(Integer.parseInt(q.get("id"))));
        paths.put("ru/map/webmap/get_street", (r, q) -> streetPoint(
                Integer.parseInt(q.containsKey("street_id") ? q.get("street_id") : q.get("id")), q.get("number")));
        paths.put("ru/map/webmap/routes", (r, q) -> Answer.json(routes(q.get("city_id"))));
        paths.put("ru/map/webmap/near", (r, q) -> Answer.json(near(point(q.get("lat"), q.get("lon")))));
        paths.put("ru/map/webmap/near_routes", (r, q) -> Answer.json(nearRoutes(point(q.get("x")), point(q.get("y")))));
        paths.put("ru/map/webmap/route", (r, q) -> route(Integer.parseInt(q.get("rid"))));
        // The path copies OSRM's route service (route/v1/driving/{coordinates}), but driving
        // receives only the coordinate text. Query options such as steps, alternatives, overview
        // or geometries change nothing here. OSRM honours them.
        paths.put("ru/map/osrm/route/v1/driving/", (r, q) -> Answer.json(driving(r)));
        // The older screen: its data version (the size of an update), search, buildings, the
        // update's categories, objects, routes and route lines, reverse geocoding, and map tiles.
        paths.put("ru/map/webmap/get_bytes", (r, q) -> Answer.text(String.valueOf(OldScreen.updateBytes())));
        paths.put("ru/map/webmap/map_search_mobile_new", (r, q) -> Answer.json(OldScreen.search(q.getOrDefault("q", ""))));
        paths.put("webmap/map_get_buildings_mobile", (r, q) -> OldScreen.buildings(Integer.parseInt(q.get("street_id"))));
        paths.put("webmap/get_categories", (r, q) -> Answer.json(OldScreen.categories()));
        paths.put("webmap/get_objects_l", (r, q) -> OldScreen.objects(Integer.parseInt(q.get("cid"))));
        paths.put("webmap/get_routes", (r, q) -> Answer.json(OldScreen.routes()));
        paths.put("webmap/get_route_l", (r, q) -> OldScreen.routeLine(Integer.parseInt(q.get("rid"))));
        paths.put("maps/api/geocode/json", (r, q) -> Answer.json(OldScreen.geocode(point(q.get("latlng")))));
        paths.put("map/1/", (r, q) -> OldScreen.tile(0xEEE8DA));
        paths.put("kh/", (r, q) -> OldScreen.tile(0x3C5A3C));
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 at the given port, or at a free one when port is 0. */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer server = new StubServer(http);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return server;
    }

    /** The base URL, e.g. "http://127.0.0.1:8080/", for the system property md.point.map.server. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /**
     * Starts a server at a free port that also listens on 127.0.0.1:80, where the test hosts file
     * sends the older screen's host names (binding port 80 needs root).
     */
    public static StubServer startWithPort80() throws IOException {
        StubServer server = start(0);
        server.http80 = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.http80.setExecutor(server.http.getExecutor());
        server.http80.createContext("/", server::handle);
        server.http80.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        if (http80 != null) {
            http80.stop(0);
        }
    }

    /** {@code [port]} runs the server (8080 by default); {@code --write-db <path>} writes the database,
     * {@code --write-old-db <path>} the older screen's. */
    public static void main(String[] args) throws Exception {
        if (args.length == 2 && args[0].equals("--write-db")) {
            StubData.writeDatabase(Paths.get(args[1]));
            System.out.println("wrote " + args[1]);
            return;
        }
        if (args.length == 2 && args[0].equals("--write-old-db")) {
            StubData.writeOldDatabase(Paths.get(args[1]));
            System.out.println("wrote " + args[1]);
            return;
        }
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server at " + server.url() + " (run the app with -Dmd.point.map.server=" + server.url() + ")");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath().substring(1);
        String rawQuery = exchange.getRequestURI().getRawQuery();
        requests.add(path + (rawQuery != null ? "?" + rawQuery : ""));
        Answer answer;
        try {
            Thread.sleep(delay);
            Endpoint endpoint = paths.get(path);
            String rest = "";
            for (Map.Entry<String, Endpoint> e : paths.entrySet()) {
                if (endpoint == null && e.getKey().endsWith("/") && path.startsWith(e.getKey())) {
                    endpoint = e.getValue();
                    rest = decode(path.substring(e.getKey().length()));
                }
            }
            answer = endpoint == null ? Answer.status(404, "no such path")
                    : endpoint.answer(rest, query(rawQuery));
        } catch (NumberFormatException | NullPointerException | ArrayIndexOutOfBoundsException e) {
            answer = Answer.status(400, "bad request: " + e);
        } catch (Exception e) {
            answer = Answer.status(500, e.toString());
        }
        exchange.getResponseHeaders().set("Content-Type", answer.type());
        if (answer.etag() != null && etags) {
            exchange.getResponseHeaders().set("ETag", answer.etag());
        }
        exchange.sendResponseHeaders(answer.code(), answer.body().length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body());
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return query;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // ---- JSON building ----

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> latLon(double lat, double lon) {
        return obj("lat", lat, "lon", lon);
    }

    private static Map<String, Object> titles(Category c) {
        return obj("en", c.en(), "ro", c.ro(), "ru", c.ru());
    }

    private static Map<String, Object> cityJson(City c) {
        return obj("centroid", latLon(c.lat(), c.lon()), "id", String.valueOf(c.id()), "is_in", c.isIn(),
                "name", c.name(), "type", "city");
    }

    /** A place as the app's Points: a branch of a company, with its category, phones and website. */
    private static Map<String, Object> placeJson(Branch br) {
        Company co = StubData.company(br.companyId());
        Category cat = StubData.category(co.categoryId());
        Building b = StubData.building(br.buildingId());
        return obj("category_id", cat.id(), "srl", co.brand() + " SRL", "category_titles", titles(cat),
                "point", latLon(b.lat(), b.lon()), "id", br.id(), "phones", br.phones(), "website", co.website(),
                "address_text", StubData.address(b), "brand", co.brand(), "type", "company");
    }

    private static Map<String, Object> routeItem(Route r) {
        return obj("name", r.name(), "number", r.number(), "city_id", r.cityId(), "type", r.type(), "id", r.id(),
                "visible", true, "numeric", Integer.parseInt(r.number().replaceAll("\\D", "")));
    }

    /** Routes grouped as the app's RoutesMap list, by type 1..3; empty groups only when keepEmpty. */
    private static List<Object> routeGroups(List<Route> routes, boolean keepEmpty) {
        List<Object> groups = new ArrayList<>();
        for (int type = 1; type <= 3; type++) {
            final int t = type;
            List<Object> items = routes.stream().filter(r -> r.type() == t)
                    .sorted(Comparator.comparingInt(r -> Integer.parseInt(r.number().replaceAll("\\D", ""))))
                    .map(StubServer::routeItem).collect(Collectors.toList());
            String[] names = ROUTE_TYPES[type - 1];
            if (keepEmpty || !items.isEmpty()) {
                groups.add(obj("titles", obj("url", names[0], "en", names[1], "ro", names[2], "ru", names[3]),
                        "items", items, "type", type));
            }
        }
        return groups;
    }

    private static List<Object> citiesWithRoutes() {
        return StubData.CITIES.stream().filter(c -> StubData.ROUTES.stream().anyMatch(r -> r.cityId() == c.id()))
                .sorted(Comparator.comparing(City::name)).map(StubServer::cityJson).collect(Collectors.toList());
    }

    // ---- geometry ----

    private static Point point(String lat, String lon) {
        return Point.fromLngLat(Double.parseDouble(lon), Double.parseDouble(lat));
    }

    /** "lat,lon" */
    private static Point point(String latLon) {
        String[] parts = latLon.split(",");
        return point(parts[0].trim(), parts[1].trim());
    }

    private static List<Point> line(double[][] latLons) {
        return Arrays.stream(latLons).map(p -> Point.fromLngLat(p[1], p[0])).collect(Collectors.toList());
    }

    static double metres(Point a, Point b) {
        return TurfMeasurement.distance(a, b, TurfConstants.UNIT_METRES);
    }

    private static double metresToLine(Point p, double[][] latLons) {
        return TurfMisc.nearestPointOnLine(p, line(latLons), TurfConstants.UNIT_METRES)
                .getNumberProperty("dist").doubleValue();
    }

    /** The item of the list nearest to p within max metres, or null. */
    static <T> T nearest(List<T> items, ToDoubleFunction<T> metres, double max) {
        T best = null;
        double bestDistance = max;
        for (T item : items) {
            double d = metres.applyAsDouble(item);
            if (d <= bestDistance) {
                best = item;
                bestDistance = d;
            }
        }
        return best;
    }

    static Street streetAt(Point p) {
        return nearest(StubData.STREETS, s -> metresToLine(p, s.line()), NEAR_STREET);
    }

    private static List<Route> routesNear(Point p) {
        return StubData.ROUTES.stream().filter(r -> metresToLine(p, r.line()) <= NEAR_ROUTE).collect(Collectors.toList());
    }

    /** Middle of a street's points. */
    static Map<String, Object> centroid(Street s) {
        return latLon(Math.round(Arrays.stream(s.line()).mapToDouble(p -> p[0]).average().orElse(0) * 1e6) / 1e6,
                Math.round(Arrays.stream(s.line()).mapToDouble(p -> p[1]).average().orElse(0) * 1e6) / 1e6);
    }

    // ---- endpoints ----

    private static byte[] database() throws Exception {
        Path file = Files.createTempFile("stub-data", ".sqlite");
        try {
            StubData.writeDatabase(file);
            return Files.readAllBytes(file);
        } finally {
            Files.deleteIfExists(file);
        }
    }

    private static List<Object> categories() {
        return StubData.CATEGORIES.stream().filter(c -> c.parentId() == null).map(c -> obj("id", c.id(), "titles", titles(c),
                "items", StubData.CATEGORIES.stream().filter(s -> Integer.valueOf(c.id()).equals(s.parentId()))
                        .map(s -> obj("id", s.id(), "parent_id", c.id(), "titles", titles(s))).collect(Collectors.toList())))
                .collect(Collectors.toList());
    }

    /** The places of a subcategory, or of every subcategory of a top category. */
    private static Answer branches(int categoryId) {
        Category cat = StubData.category(categoryId);
        if (cat == null) {
            return Answer.status(404, "no category " + categoryId);
        }
        List<Object> points = StubData.BRANCHES.stream().filter(br -> {
            Category c = StubData.category(StubData.company(br.companyId()).categoryId());
            return c.id() == categoryId || Integer.valueOf(categoryId).equals(c.parentId());
        }).map(StubServer::placeJson).collect(Collectors.toList());
        return Answer.json(obj("id", cat.id(), "titles", titles(cat), "points", points));
    }

    /** Lower case without diacritics, so "stefan" finds "Ștefan". */
    static String fold(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private static Map<String, Object> search(String q) {
        String word = fold(q.trim());
        Predicate<String> matches = s -> fold(s).contains(word);
        List<Object> streets = StubData.STREETS.stream().filter(s -> matches.test(s.name())).map(s -> {
            City c = StubData.city(s.cityId());
            return obj("type", "street", "id", String.valueOf(s.id()), "name", s.name(), "parent_name", c.name(),
                    "is_in", c.name(), "count", StubData.BUILDINGS.stream().filter(b -> b.streetId() == s.id()).count());
        }).collect(Collectors.toList());
        List<Object> companies = StubData.COMPANIES.stream().filter(co -> {
            Category cat = StubData.category(co.categoryId());
            return matches.test(co.brand()) || matches.test(cat.ru()) || matches.test(cat.ro()) || matches.test(cat.en());
        }).map(co -> obj("type", "object", "id", String.valueOf(co.id()), "company_id", co.id(), "name", co.brand(),
                "brand", co.brand(), "category_titles", titles(StubData.category(co.categoryId())),
                "count", StubData.BRANCHES.stream().filter(br -> br.companyId() == co.id()).count()))
                .collect(Collectors.toList());
        List<Object> cities = StubData.CITIES.stream().filter(c -> matches.test(c.name())).map(c -> obj("type", "city",
                "id", String.valueOf(c.id()), "name", c.name(), "is_in", c.isIn(), "parent_name", c.isIn()))
                .collect(Collectors.toList());
        return obj("streets", streets, "companies", companies, "cities", cities);
    }

    private static Answer cityPoint(int id) {
        City c = StubData.city(id);
        return c == null ? Answer.status(404, "no city " + id) : Answer.json(obj("type", "city",
                "centroid", latLon(c.lat(), c.lon()), "name", c.name(), "is_in", c.isIn()));
    }

    private static Answer companyPoint(int id) {
        Company co = StubData.company(id);
        if (co == null) {
            return Answer.status(404, "no company " + id);
        }
        List<Object> points = new ArrayList<>();
        List<String> phones = new ArrayList<>();
        for (Branch br : StubData.BRANCHES) {
            if (br.companyId() == id) {
                Building b = StubData.building(br.buildingId());
                points.add(obj("address_text", StubData.address(b), "brand", co.brand(), "point", latLon(b.lat(), b.lon()),
                        "phones", br.phones(), "website", co.website()));
                phones.addAll(br.phones());
            }
        }
        return Answer.json(obj("type", "company", "name", co.brand(), "points", points, "phones", phones,
                "website", co.website()));
    }

    /** A building of a street by its number, or the street itself when no number is given. */
    private static Answer streetPoint(int streetId, String number) {
        Street s = StubData.street(streetId);
        if (s == null) {
            return Answer.status(404, "no street " + streetId);
        }
        City c = StubData.city(s.cityId());
        if (number == null || number.isEmpty()) {
            // The street with its buildings, which the app lists to choose a number from.
            List<Object> buildings = StubData.BUILDINGS.stream().filter(x -> x.streetId() == streetId)
                    .map(x -> obj("type", "building", "street_id", String.valueOf(streetId), "number", x.number(),
                            "street_name", s.name(), "location", c.name(), "centroid", latLon(x.lat(), x.lon())))
                    .collect(Collectors.toList());
            return Answer.json(obj("type", "street", "centroid", centroid(s), "street_name", s.name(),
                    "location", c.name(), "is_in", c.name(), "buildings", buildings));
        }
        Building b = StubData.find(StubData.BUILDINGS, x -> x.streetId() == streetId && x.number().equalsIgnoreCase(number));
        return b == null ? Answer.status(404, "no building " + number) : Answer.json(obj("type", "building",
                "centroid", latLon(b.lat(), b.lon()), "street_name", s.name(), "number", b.number(),
                "location", c.name(), "is_in", c.name()));
    }

    /** The routes of a city (all when cityId is null) with the cities that have routes. */
    private static Map<String, Object> routes(String cityId) {
        List<Route> routes = StubData.ROUTES.stream()
                .filter(r -> cityId == null || String.valueOf(r.cityId()).equals(cityId)).collect(Collectors.toList());
        return obj("routes", routeGroups(routes, true), "cities", citiesWithRoutes());
    }

    /**
     * What lies at p: the nearest building (with the place in it, as "points"), else the nearest
     * street, and the city; and the routes that pass near p.
     */
    private static Map<String, Object> near(Point p) {
        Map<String, Object> answer = obj("lat", p.latitude(), "lon", p.longitude());
        Building b = nearest(StubData.BUILDINGS, x -> metres(p, Point.fromLngLat(x.lon(), x.lat())), NEAR_BUILDING);
        Street s = b != null ? StubData.street(b.streetId()) : streetAt(p);
        City c = s != null ? StubData.city(s.cityId())
                : nearest(StubData.CITIES, x -> metres(p, Point.fromLngLat(x.lon(), x.lat())), NEAR_CITY);
        if (b != null) {
            answer.put("building", obj("location", c.name(), "street_id", String.valueOf(s.id()),
                    "centroid", latLon(b.lat(), b.lon()), "pg_id", b.id(), "type", "building",
                    "location_order", StubData.BUILDINGS.indexOf(b), "number", b.number(), "street_name", s.name()));
        }
        if (s != null) {
            answer.put("street", obj("centroid", centroid(s), "name", s.name()));
        }
        if (c != null) {
            answer.put("city", cityJson(c));
        }
        Branch place = nearest(StubData.BRANCHES, br -> {
            Building at = StubData.building(br.buildingId());
            return metres(p, Point.fromLngLat(at.lon(), at.lat()));
        }, NEAR_BUILDING);
        if (place != null) {
            answer.put("points", placeJson(place));
        }
        answer.put("routes", routeGroups(routesNear(p), false));
        answer.put("cities", citiesWithRoutes());
        return answer;
    }

    private static List<Object> nearRoutes(Point x, Point y) {
        List<Route> nearY = routesNear(y);
        return routeGroups(routesNear(x).stream().filter(nearY::contains).collect(Collectors.toList()), false);
    }

    private static Answer route(int id) {
        Route r = StubData.find(StubData.ROUTES, x -> x.id() == id);
        return r == null ? Answer.status(404, "no route " + id) : Answer.json(obj("id", r.id(), "number", r.number(),
                "type", r.type(), "city_id", r.cityId(), "is_visible", true,
                "geom", Arrays.stream(r.line()).map(p -> latLon(p[0], p[1])).collect(Collectors.toList())));
    }

    // ---- driving (OSRM / Directions shape) ----

    /**
     * Routes from the first to the last of "lonA,latA;lonB,latB": the straight line, then the two
     * L-shaped paths through the corners (latA, lonB) and (latB, lonA) when they differ from it.
     */
    private static Map<String, Object> driving(String coordinates) {
        // Only the first and last coordinates count. OSRM routes through every coordinate in
        // order, and it also accepts the polyline(...) form, which this split on ";" and "," does
        // not parse. For example, "28.83,47.02;28.84,47.03;28.85,47.04" gives routes from the
        // first point to the third, and the second point is ignored.
        String[] pair = coordinates.split(";");
        String[] from = pair[0].split(","), to = pair[pair.length - 1].split(",");
        Point a = point(from[1], from[0]), b = point(to[1], to[0]);
        // OSRM follows the road network and returns alternatives only when asked. Here the routes
        // are purely geometric: the straight line, plus up to two L-shaped paths that are always
        // offered as alternatives.
        List<List<Point>> paths = new ArrayList<>();
        paths.add(List.of(a, b));
        for (Point corner : List.of(Point.fromLngLat(b.longitude(), a.latitude()), Point.fromLngLat(a.longitude(), b.latitude()))) {
            // A corner within 1 metre of either end would make the L-path repeat the straight
            // line, so that path is skipped. This happens when a and b share a longitude or a
            // latitude. For example, if a and b lie on one meridian, corner (b.lon, a.lat) equals
            // a and corner (a.lon, b.lat) equals b, so only the straight route remains.
            if (metres(a, corner) > 1 && metres(corner, b) > 1) {
                paths.add(List.of(a, corner, b));
            }
        }
        // The code is always "Ok". OSRM answers "NoRoute" or another error code when it cannot
        // route, which never happens here.
        return obj("code", "Ok", "routes", paths.stream().map(StubServer::drivingRoute).collect(Collectors.toList()),
                "waypoints", List.of(waypoint(a), waypoint(b)));
    }

    private static Map<String, Object> waypoint(Point p) {
        // OSRM snaps each input coordinate to the nearest road, and it returns the snapped
        // location, its distance from the input and a hint. Here the location is the input point
        // itself, the distance is always 0 and the hint is empty. The name comes from the street
        // within NEAR_STREET, or is "" when there is none.
        return obj("hint", "", "name", streetName(p), "location", List.of(p.longitude(), p.latitude()), "distance", 0);
    }

    private static String streetName(Point p) {
        Street s = streetAt(p);
        return s != null ? s.name() : "";
    }

    private static Map<String, Object> drivingRoute(List<Point> path) {
        List<Object> steps = new ArrayList<>();
        double distance = 0;
        int bearingIn = 0;
        for (int i = 0; i < path.size() - 1; i++) {
            Point p = path.get(i), next = path.get(i + 1);
            double d = metres(p, next);
            int bearingOut = bearing(p, next);
            Map<String, Object> maneuver = obj("location", List.of(p.longitude(), p.latitude()),
                    "bearing_before", bearingIn, "bearing_after", bearingOut, "type", i == 0 ? "depart" : "turn");
            if (i > 0) {
                maneuver.put("modifier", modifier(bearingIn, bearingOut));
            }
            // A step's name is the street nearest the midpoint of its segment, or "" beyond
            // NEAR_STREET, so it need not be the road the segment runs along.
            steps.add(step(maneuver, List.of(p, next), streetName(TurfMeasurement.midpoint(p, next)), d));
            distance += d;
            bearingIn = bearingOut;
        }
        Point end = path.get(path.size() - 1);
        steps.add(step(obj("location", List.of(end.longitude(), end.latitude()), "bearing_before", bearingIn,
                "bearing_after", 0, "type", "arrive"), List.of(end, end), streetName(end), 0));
        // The duration is the distance divided by the fixed SPEED of about 11.1 m/s. OSRM derives
        // durations from per-road speeds in its profile. For example, 1000 m gives 90 s here.
        double duration = distance / SPEED;
        // The geometry is always encoded as a polyline with precision 6. OSRM returns that
        // precision only when geometries=polyline6 is requested, and its default is precision 5.
        // The summary is also always empty.
        return obj("geometry", PolylineUtils.encode(path, 6),
                "legs", List.of(obj("steps", steps, "summary", "", "distance", distance, "duration", duration,
                        "weight", duration)),
                "distance", distance, "duration", duration, "weight_name", "routability", "weight", duration);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> step(Map<String, Object> maneuver, List<Point> geometry, String name, double distance) {
        List<Double> location = (List<Double>) maneuver.get("location");
        boolean arrive = maneuver.get("type").equals("arrive");
        // OSRM lists every intersection passed during a step. Here each step has exactly one, at
        // the maneuver location, with a single bearing and a single entry.
        Map<String, Object> intersection = obj("location", location,
                "bearings", List.of(maneuver.get(arrive ? "bearing_before" : "bearing_after")), "entry", List.of(true));
        intersection.put(arrive ? "in" : "out", 0);
        return obj("distance", distance, "duration", distance / SPEED, "weight", distance / SPEED, "name", name,
                "geometry", PolylineUtils.encode(geometry, 6), "mode", "driving", "driving_side", "right",
                "maneuver", maneuver, "intersections", List.of(intersection));
    }

    private static int bearing(Point from, Point to) {
        return (int) ((Math.round(TurfMeasurement.bearing(from, to)) % 360 + 360) % 360);
    }

    /** The OSRM modifier of a turn from bearing in to bearing out. */
    static String modifier(int in, int out) {
        int turn = ((out - in) % 360 + 540) % 360 - 180;
        int angle = Math.abs(turn);
        String side = turn > 0 ? "right" : "left";
        if (angle < 10) {
            return "straight";
        } else if (angle < 45) {
            return "slight " + side;
        } else if (angle < 135) {
            return side;
        } else if (angle < 170) {
            return "sharp " + side;
        }
        return "uturn";
    }
}
