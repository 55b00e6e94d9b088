/*
 * Stands in for the servers of the older screen (md.point.map.MainActivity): the answers that
 * StubServer gives on its paths, computed from the data set in StubData. Coordinates go as
 * [lat, lon] pairs, as the screen reads them.
 */
package md.point.map.server;

import static md.point.map.server.StubServer.obj;

import com.mapbox.geojson.Point;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import md.point.map.server.StubData.Branch;
import md.point.map.server.StubData.Building;
import md.point.map.server.StubData.Category;
import md.point.map.server.StubData.City;
import md.point.map.server.StubData.Route;
import md.point.map.server.StubData.Street;

final class OldScreen {

    /** Distance in metres within which reverse geocoding names a building. */
    static final double NEAR_ADDRESS = 100;

    private OldScreen() {
    }

    private static List<Double> latLon(double lat, double lon) {
        return List.of(lat, lon);
    }

    /** Top categories with their subcategories, titles in three languages. */
    static List<Object> categories() {
        return StubData.CATEGORIES.stream().filter(c -> c.parentId() == null).map(c -> titled(c, "items",
                StubData.CATEGORIES.stream().filter(s -> Integer.valueOf(c.id()).equals(s.parentId()))
                        .map(s -> titled(s)).collect(Collectors.toList()))).collect(Collectors.toList());
    }

    private static Map<String, Object> titled(Category c, Object... more) {
        Map<String, Object> map = obj("id", c.id(), "title_ru", c.ru(), "title_ro", c.ro(), "title_en", c.en());
        map.putAll(obj(more));
        return map;
    }

    /** The places of a category, with an ETag of the answer; a top category has none of its own. */
    static StubServer.Answer objects(int categoryId) {
        if (StubData.category(categoryId) == null) {
            return StubServer.Answer.status(404, "no category " + categoryId);
        }
        return StubServer.Answer.json(StubData.BRANCHES.stream()
                .filter(br -> StubData.company(br.companyId()).categoryId() == categoryId)
                .map(OldScreen::object).collect(Collectors.toList())).tagged();
    }

    private static Map<String, Object> object(Branch br) {
        StubData.Company co = StubData.company(br.companyId());
        Category cat = StubData.category(co.categoryId());
        Building b = StubData.building(br.buildingId());
        List<Object> phones = br.phones().stream().map(p -> obj("prefix", p.substring(0, p.lastIndexOf(' ')),
                "phone", p.substring(p.lastIndexOf(' ') + 1))).collect(Collectors.toList());
        return obj("id", br.id(), "name", co.brand(), "brand", co.brand(), "desc_ru", cat.ru(), "desc_ro", cat.ro(),
                "desc_en", cat.en(), "website", co.website(), "phones", phones, "address", StubData.address(b),
                "company_id", co.id(), "srl", co.brand() + " SRL", "emails", List.of(), "point", latLon(b.lat(), b.lon()));
    }

    /** Routes by type, bus, minibus, trolleybus: the position in the array is the type. */
    static List<Object> routes() {
        List<Object> groups = new ArrayList<>();
        for (int type = 1; type <= 3; type++) {
            final int t = type;
            groups.add(obj("items", StubData.ROUTES.stream().filter(r -> r.type() == t)
                    .map(r -> obj("id", r.id(), "number", r.number())).collect(Collectors.toList())));
        }
        return groups;
    }

    /** The points of a route's line, with an ETag of the answer. */
    static StubServer.Answer routeLine(int id) {
        Route r = StubData.find(StubData.ROUTES, x -> x.id() == id);
        return r == null ? StubServer.Answer.status(404, "no route " + id) : StubServer.Answer.json(obj("geom",
                Arrays.stream(r.line()).map(p -> latLon(p[0], p[1])).collect(Collectors.toList()))).tagged();
    }

    /** The size in bytes of what an update downloads; the screen keeps it as its data version. */
    static int updateBytes() {
        int bytes = StubServer.Answer.json(categories()).body().length + StubServer.Answer.json(routes()).body().length;
        for (Category c : StubData.CATEGORIES) {
            bytes += objects(c.id()).body().length;
        }
        for (Route r : StubData.ROUTES) {
            bytes += routeLine(r.id()).body().length;
        }
        return bytes;
    }

    /** Streets, cities and places whose names (places: also their category's) hold the text. */
    static List<Object> search(String q) {
        String word = StubServer.fold(q.trim());
        List<Object> streets = StubData.STREETS.stream().filter(s -> StubServer.fold(s.name()).contains(word)).map(s -> {
            Map<String, Object> c = StubServer.centroid(s);
            return obj("id", s.id(), "name", s.name(), "parentName", StubData.city(s.cityId()).name(),
                    "count", StubData.BUILDINGS.stream().filter(b -> b.streetId() == s.id()).count(),
                    "lat_lon", latLon((Double) c.get("lat"), (Double) c.get("lon")));
        }).collect(Collectors.toList());
        List<Object> cities = StubData.CITIES.stream().filter(c -> StubServer.fold(c.name()).contains(word))
                .map(c -> obj("name", c.name(), "parentName", c.isIn(), "lat_lon", latLon(c.lat(), c.lon())))
                .collect(Collectors.toList());
        List<Object> places = StubData.BRANCHES.stream().filter(br -> {
            StubData.Company co = StubData.company(br.companyId());
            Category cat = StubData.category(co.categoryId());
            return List.of(co.brand(), cat.ru(), cat.ro(), cat.en()).stream().anyMatch(n -> StubServer.fold(n).contains(word));
        }).map(br -> obj("id", br.id(), "category_id", StubData.company(br.companyId()).categoryId()))
                .collect(Collectors.toList());
        return List.of(group("Улицы", streets), group("Города", cities), group("Точки", places));
    }

    private static Map<String, Object> group(String name, List<Object> items) {
        return obj("name", name, "count", items.size(), "items", items);
    }

    /** The buildings of a street: number and point. */
    static StubServer.Answer buildings(int streetId) {
        return StubData.street(streetId) == null ? StubServer.Answer.status(404, "no street " + streetId)
                : StubServer.Answer.json(StubData.BUILDINGS.stream().filter(b -> b.streetId() == streetId)
                .map(b -> obj("name", b.number(), "lat_lon", latLon(b.lat(), b.lon()))).collect(Collectors.toList()));
    }

    /**
     * The address nearest to p, in the reverse geocoding shape: the building within NEAR_ADDRESS,
     * else the street, else the city, with the components the screen reads; no result elsewhere.
     */
    static Map<String, Object> geocode(Point p) {
        Building b = StubServer.nearest(StubData.BUILDINGS, x -> StubServer.metres(p, Point.fromLngLat(x.lon(), x.lat())), NEAR_ADDRESS);
        Street s = b != null ? StubData.street(b.streetId()) : StubServer.streetAt(p);
        City c = s != null ? StubData.city(s.cityId()) : StubServer.nearest(StubData.CITIES,
                x -> StubServer.metres(p, Point.fromLngLat(x.lon(), x.lat())), StubServer.NEAR_CITY);
        if (c == null) {
            return obj("results", List.of(), "status", "ZERO_RESULTS");
        }
        // A village names its town as the region; a town is its own region.
        City town = StubData.find(StubData.CITIES, x -> x.name().equals(c.isIn()));
        String region = town != null ? town.name() : c.name(), country = town != null ? town.isIn() : c.isIn();
        List<Object> parts = new ArrayList<>();
        if (b != null) {
            parts.add(component(b.number(), "street_number"));
        }
        if (s != null) {
            parts.add(component(s.name(), "route"));
        }
        parts.add(component(c.name(), "locality"));
        parts.add(component(region, "administrative_area_level_1"));
        parts.add(component(country, "country"));
        String address = (b != null ? StubData.address(b) : (s != null ? s.name() + ", " : "") + c.name()) + ", " + country;
        return obj("results", List.of(obj("formatted_address", address, "address_components", parts)), "status", "OK");
    }

    private static Map<String, Object> component(String name, String type) {
        return obj("long_name", name, "short_name", name, "types", List.of(type, "political"));
    }

    private static final Map<Integer, byte[]> TILES = new java.util.concurrent.ConcurrentHashMap<>();

    /** A map tile: a 256-pixel square of one colour (RGB). */
    static StubServer.Answer tile(int rgb) {
        return new StubServer.Answer(200, "image/png", TILES.computeIfAbsent(rgb, k -> {
            BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
            int[] pixels = new int[256 * 256];
            Arrays.fill(pixels, rgb);
            image.setRGB(0, 0, 256, 256, pixels, 0, 256);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        }));
    }
}
