/*
 * Stands in for the app's servers: the small data set that StubServer answers from (two cities
 * and a village, streets with buildings, categories with places, bus, minibus and trolleybus
 * routes), and the SQLite database built from it, which the server sends as data.sqlite and which
 * ships as the asset src/main/assets/data.sqlite; likewise the older screen's database, the asset
 * src/main/assets/data_full.sqlite. Coordinates are {lat, lon}.
 */
package md.point.map.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

final class StubData {

    /** Data version the server answers; the app's stored default is "1.0". */
    static final String VERSION = "2";

    record City(int id, String name, String isIn, double lat, double lon) {}

    record Street(int id, int cityId, String name, double[][] line) {}

    record Building(int id, int streetId, String number, double lat, double lon) {}

    record Category(int id, Integer parentId, String ru, String ro, String en) {}

    record Company(int id, int categoryId, String brand, String website) {}

    record Branch(int id, int companyId, int buildingId, List<String> phones) {}

    /** type: 1 bus, 2 minibus, 3 trolleybus (as RouteQuery reads it). */
    record Route(int id, int type, int cityId, String number, String name, double[][] line) {}

    static final int CHISINAU = 129991407, BALTI = 129991512, STAUCENI = 129991620;

    static final List<City> CITIES = List.of(
            new City(CHISINAU, "Chișinău", "Moldova", 47.0245, 28.8323),
            new City(BALTI, "Bălți", "Moldova", 47.7617, 27.9289),
            new City(STAUCENI, "Stăuceni", "Chișinău", 47.0920, 28.8700));

    static final List<Street> STREETS = List.of(
            new Street(501, CHISINAU, "bulevardul Ștefan cel Mare și Sfînt",
                    new double[][]{{47.0330, 28.8150}, {47.0245, 28.8323}, {47.0160, 28.8490}}),
            new Street(502, CHISINAU, "strada Alexandru Pușkin",
                    new double[][]{{47.0210, 28.8270}, {47.0320, 28.8400}}),
            new Street(503, CHISINAU, "strada Mihai Eminescu",
                    new double[][]{{47.0360, 28.8180}, {47.0275, 28.8353}, {47.0190, 28.8520}}),
            new Street(601, BALTI, "strada Independenței",
                    new double[][]{{47.7600, 27.9200}, {47.7650, 27.9350}}));

    static final List<Building> BUILDINGS = List.of(
            new Building(5011, 501, "1", 47.0162, 28.8486),
            new Building(5012, 501, "73", 47.0247, 28.8319),
            new Building(5013, 501, "134", 47.0318, 28.8175),
            new Building(5021, 502, "22", 47.0287, 28.8361),
            new Building(5031, 503, "50", 47.0318, 28.8267),
            new Building(6011, 601, "10", 47.7618, 27.9254));

    static final List<Category> CATEGORIES = List.of(
            new Category(1, null, "Здоровье", "Sănătate", "Health"),
            new Category(11, 1, "Аптеки", "Farmacii", "Pharmacies"),
            new Category(12, 1, "Больницы", "Spitale", "Hospitals"),
            new Category(2, null, "Еда", "Alimentație", "Food"),
            new Category(21, 2, "Рестораны", "Restaurante", "Restaurants"),
            new Category(22, 2, "Кафе", "Cafenele", "Cafes"),
            new Category(3, null, "Транспорт", "Transport", "Transport"),
            new Category(31, 3, "АЗС", "Benzinării", "Petrol stations"));

    static final List<Company> COMPANIES = List.of(
            new Company(7001, 11, "Farmacia Familiei", "farmaciafamiliei.example"),
            new Company(7002, 12, "Spitalul Clinic Republican", "scr.example"),
            new Company(7003, 21, "La Plăcinte", "laplacinte.example"),
            new Company(7004, 22, "Tucano Coffee", "tucano.example"),
            new Company(7005, 31, "Petrom", "petrom.example"));

    static final List<Branch> BRANCHES = List.of(
            new Branch(80001, 7001, 5011, List.of("+373 22 123456")),
            new Branch(80002, 7001, 6011, List.of("+373 231 54321")),
            new Branch(80003, 7002, 5031, List.of("+373 22 403000", "+373 22 403001")),
            new Branch(80004, 7003, 5012, List.of("+373 22 222333")),
            new Branch(80005, 7003, 5021, List.of("+373 22 222444")),
            new Branch(80006, 7004, 5013, List.of("+373 69 123456")),
            new Branch(80007, 7005, 6011, List.of("+373 231 11111")));

    static final List<Route> ROUTES = List.of(
            new Route(1001, 1, CHISINAU, "3", "Buiucani – Centru – Botanica", new double[][]{
                    {47.0380, 28.8050}, {47.0330, 28.8150}, {47.0245, 28.8323}, {47.0160, 28.8490}, {47.0100, 28.8600}}),
            new Route(1002, 1, CHISINAU, "30", "Centru – Aeroport", new double[][]{
                    {47.0360, 28.8180}, {47.0275, 28.8353}, {46.9900, 28.8800}, {46.9350, 28.9300}}),
            new Route(2001, 2, CHISINAU, "117", "Centru – Botanica", new double[][]{
                    {47.0320, 28.8400}, {47.0210, 28.8270}, {46.9950, 28.8550}, {46.9850, 28.8620}}),
            new Route(2002, 2, CHISINAU, "125", "Ciocana – Centru", new double[][]{
                    {47.0450, 28.8900}, {47.0300, 28.8600}, {47.0245, 28.8323}, {47.0300, 28.8100}}),
            new Route(3001, 3, CHISINAU, "1", "Gara – Botanica", new double[][]{
                    {47.0330, 28.8150}, {47.0245, 28.8323}, {47.0160, 28.8490}, {47.0050, 28.8700}}),
            new Route(3002, 3, CHISINAU, "22", "Centru – Rîșcani", new double[][]{
                    {47.0210, 28.8270}, {47.0320, 28.8400}, {47.0500, 28.8600}}),
            new Route(1101, 1, BALTI, "5", "Gara – Centru", new double[][]{
                    {47.7550, 27.9100}, {47.7600, 27.9200}, {47.7650, 27.9350}, {47.7700, 27.9450}}),
            new Route(3101, 3, BALTI, "2", "Centru – Dacia", new double[][]{
                    {47.7580, 27.9300}, {47.7618, 27.9254}, {47.7680, 27.9180}}));

    private StubData() {
    }

    static <T> T find(List<T> list, java.util.function.Predicate<T> test) {
        return list.stream().filter(test).findFirst().orElse(null);
    }

    static City city(int id) {
        return find(CITIES, c -> c.id() == id);
    }

    static Street street(int id) {
        return find(STREETS, s -> s.id() == id);
    }

    static Building building(int id) {
        return find(BUILDINGS, b -> b.id() == id);
    }

    static Category category(int id) {
        return find(CATEGORIES, c -> c.id() == id);
    }

    static Company company(int id) {
        return find(COMPANIES, c -> c.id() == id);
    }

    /** "bulevardul Ștefan cel Mare și Sfînt 73, Chișinău" */
    static String address(Building b) {
        Street s = street(b.streetId());
        return s.name() + " " + b.number() + ", " + city(s.cityId()).name();
    }

    /** Writes the database that db/query/*.java read to the given file, replacing it. */
    static void writeDatabase(Path file) throws IOException, SQLException {
        Files.deleteIfExists(file);
        if (file.toAbsolutePath().getParent() != null) {
            Files.createDirectories(file.toAbsolutePath().getParent());
        }
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + file.toAbsolutePath())) {
            try (Statement st = db.createStatement()) {
                st.execute("CREATE TABLE locations (id INTEGER PRIMARY KEY, name TEXT)");
                st.execute("CREATE TABLE categories (id INTEGER PRIMARY KEY, title_ru TEXT, title_ro TEXT,"
                        + " title_en TEXT, parent_id INTEGER)");
                st.execute("CREATE TABLE branches (id INTEGER PRIMARY KEY, category_id INTEGER, address_text TEXT,"
                        + " phones TEXT, brand TEXT, website TEXT, description_ru TEXT, description_ro TEXT,"
                        + " description_en TEXT, lon REAL, lat REAL)");
                st.execute("CREATE TABLE routes (id INTEGER PRIMARY KEY, type INTEGER, city_id INTEGER, number TEXT)");
                st.execute("CREATE TABLE routes_geom (route_id INTEGER, idx INTEGER, lat REAL, lon REAL)");
            }
            db.setAutoCommit(false);
            for (City c : CITIES) {
                insert(db, "INSERT INTO locations VALUES (?, ?)", c.id(), c.name());
            }
            for (Category c : CATEGORIES) {
                insert(db, "INSERT INTO categories VALUES (?, ?, ?, ?, ?)", c.id(), c.ru(), c.ro(), c.en(), c.parentId());
            }
            Gson gson = new Gson();
            for (Branch br : BRANCHES) {
                Company co = company(br.companyId());
                Category cat = category(co.categoryId());
                Building b = building(br.buildingId());
                insert(db, "INSERT INTO branches VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", br.id(), cat.id(), address(b),
                        gson.toJson(br.phones()), co.brand(), co.website(), cat.ru(), cat.ro(), cat.en(), b.lon(), b.lat());
            }
            for (Route r : ROUTES) {
                insert(db, "INSERT INTO routes VALUES (?, ?, ?, ?)", r.id(), r.type(), r.cityId(), r.number());
                for (int i = 0; i < r.line().length; i++) {
                    insert(db, "INSERT INTO routes_geom VALUES (?, ?, ?, ?)", r.id(), i, r.line()[i][0], r.line()[i][1]);
                }
            }
            db.commit();
        }
    }

    /**
     * Writes the older screen's database (md.point.map.MainActivity reads it): settings, the
     * categories, a table of places per subcategory, the routes of each type with their points.
     * Its data version and the ETags of subcategories and routes are empty, as before a first
     * update, so the screen offers one.
     */
    static void writeOldDatabase(Path file) throws IOException, SQLException {
        Files.deleteIfExists(file);
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + file.toAbsolutePath())) {
            try (Statement st = db.createStatement()) {
                st.execute("CREATE TABLE other_info (database_version INTEGER NOT NULL, locale TEXT(2) NOT NULL,"
                        + " zoom_enabled INTEGER NOT NULL, autorotate_enabled INTEGER NOT NULL, orientation INTEGER NOT NULL,"
                        + " sputnik INTEGER NOT NULL, data_version INTEGER NOT NULL)");
                st.execute("INSERT INTO other_info VALUES (9, 'ru', 1, 0, 0, 0, 0)");
                st.execute("CREATE TABLE categories (_id INTEGER PRIMARY KEY NOT NULL, category_parent_id NUMERIC NOT NULL,"
                        + " name_ru TEXT(255), name_ro TEXT(255), name_en TEXT(255), etag TEXT(255))");
                for (Category c : CATEGORIES) {
                    if (c.parentId() != null) {
                        st.execute("CREATE TABLE objects_" + c.id() + " (_id INTEGER PRIMARY KEY NOT NULL,"
                                + " company_id NUMERIC NOT NULL, name TEXT(255), desc_ru TEXT(255), desc_ro TEXT(255),"
                                + " desc_en TEXT(255), emails TEXT(255), phone TEXT(255), address TEXT(255), srl TEXT(255),"
                                + " website TEXT(255), x_coord NUMERIC, y_coord NUMERIC)");
                    }
                }
                for (int type = 0; type < 3; type++) {
                    st.execute("CREATE TABLE routes_" + type + " (_id INTEGER PRIMARY KEY NOT NULL, number TEXT(255), etag TEXT(255))");
                }
                for (Route r : ROUTES) {
                    st.execute("CREATE TABLE routepoints_" + r.id() + " (_id INTEGER PRIMARY KEY NOT NULL,"
                            + " x_coord NUMERIC NOT NULL, y_coord NUMERIC NOT NULL)");
                }
            }
            db.setAutoCommit(false);
            for (Category c : CATEGORIES) {
                insert(db, "INSERT INTO categories VALUES (?, ?, ?, ?, ?, ?)", c.id(), c.parentId() == null ? 0 : c.parentId(),
                        c.ru(), c.ro(), c.en(), c.parentId() == null ? "nope" : "");
            }
            for (Branch br : BRANCHES) {
                Company co = company(br.companyId());
                Category cat = category(co.categoryId());
                Building b = building(br.buildingId());
                insert(db, "INSERT INTO objects_" + cat.id() + " VALUES (?, ?, ?, ?, ?, ?, '', ?, ?, ?, ?, ?, ?)", br.id(), co.id(),
                        co.brand(), cat.ru(), cat.ro(), cat.en(), br.phones().get(br.phones().size() - 1), address(b),
                        co.brand() + " SRL", co.website(), b.lat(), b.lon());
            }
            for (Route r : ROUTES) {
                insert(db, "INSERT INTO routes_" + (r.type() - 1) + " VALUES (?, ?, '')", r.id(), r.number());
                for (int i = 0; i < r.line().length; i++) {
                    insert(db, "INSERT INTO routepoints_" + r.id() + " VALUES (?, ?, ?)", i, r.line()[i][0], r.line()[i][1]);
                }
            }
            db.commit();
        }
    }

    private static void insert(Connection db, String sql, Object... values) throws SQLException {
        try (PreparedStatement st = db.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                st.setObject(i + 1, values[i]);
            }
            st.execute();
        }
    }
}
