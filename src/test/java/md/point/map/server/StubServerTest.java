package md.point.map.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.api.directions.v5.models.LegStep;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.utils.PolylineUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The stub server computes its answers from the request. */
public class StubServerTest {

    private static StubServer server;

    @BeforeClass
    public static void start() throws IOException {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static String get(String path) throws IOException {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void searchFiltersByTheQuery() throws IOException {
        JsonObject found = JsonParser.parseString(
                get("ru/map/webmap/group/search?q=" + URLEncoder.encode("PUȘK", StandardCharsets.UTF_8))).getAsJsonObject();
        assertEquals(1, found.getAsJsonArray("streets").size());
        assertEquals("strada Alexandru Pușkin", found.getAsJsonArray("streets").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(0, found.getAsJsonArray("companies").size());

        found = JsonParser.parseString(get("ru/map/webmap/group/search?q=placinte")).getAsJsonObject();
        JsonObject company = found.getAsJsonArray("companies").get(0).getAsJsonObject();
        assertEquals("La Plăcinte", company.get("brand").getAsString());
        assertEquals(2, company.get("count").getAsInt());
        assertEquals(0, found.getAsJsonArray("streets").size());
    }

    @Test
    public void nearFindsTheNearestBuildingPlaceAndRoutes() throws IOException {
        // About 20 m from bulevardul Ștefan cel Mare și Sfînt 73, where La Plăcinte is.
        JsonObject near = JsonParser.parseString(get("ru/map/webmap/near?lat=47.02485&lon=28.8320")).getAsJsonObject();
        assertEquals("73", near.getAsJsonObject("building").get("number").getAsString());
        assertEquals("La Plăcinte", near.getAsJsonObject("points").get("brand").getAsString());
        assertEquals("buses", near.getAsJsonArray("routes").get(0).getAsJsonObject()
                .getAsJsonObject("titles").get("url").getAsString());

        // On the boulevard, far from its buildings: the street; far from every street: the city.
        near = JsonParser.parseString(get("ru/map/webmap/near?lat=47.0203&lon=28.8406")).getAsJsonObject();
        assertEquals("bulevardul Ștefan cel Mare și Sfînt", near.getAsJsonObject("street").get("name").getAsString());
        assertTrue(!near.has("building"));
        near = JsonParser.parseString(get("ru/map/webmap/near?lat=47.0500&lon=28.8000")).getAsJsonObject();
        assertTrue(!near.has("street"));
        assertEquals("Chișinău", near.getAsJsonObject("city").get("name").getAsString());
    }

    @Test
    public void drivingRoutesRunFromAToB() throws IOException {
        Point a = Point.fromLngLat(28.8323, 47.0245);
        Point b = Point.fromLngLat(28.8600, 46.9900);
        DirectionsResponse response = DirectionsResponse.fromJson(get("ru/map/osrm/route/v1/driving/"
                + a.longitude() + "," + a.latitude() + ";" + b.longitude() + "," + b.latitude()
                + "?overview=full&geometries=polyline6&alternatives=true&steps=true"));
        assertEquals("Ok", response.code());
        assertEquals(3, response.routes().size());
        for (DirectionsRoute route : response.routes()) {
            List<Point> line = PolylineUtils.decode(route.geometry(), 6);
            assertEquals(a.latitude(), line.get(0).latitude(), 1e-6);
            assertEquals(a.longitude(), line.get(0).longitude(), 1e-6);
            assertEquals(b.latitude(), line.get(line.size() - 1).latitude(), 1e-6);
            assertEquals(b.longitude(), line.get(line.size() - 1).longitude(), 1e-6);
        }
        // The first alternative goes east along A's latitude, then south: a right turn.
        LegStep turn = response.routes().get(1).legs().get(0).steps().get(1);
        assertEquals("turn", turn.maneuver().type());
        assertEquals("right", turn.maneuver().modifier());
        assertTrue(response.routes().get(1).distance() > response.routes().get(0).distance());
    }
}
