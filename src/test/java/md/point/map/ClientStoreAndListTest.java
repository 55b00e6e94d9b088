package md.point.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmelin.map.md.network.query.QueryCategory;
import com.dalmelin.map.md.network.query.QueryDrive;
import com.dalmelin.map.md.network.query.QueryRoutesById;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.utils.PolylineUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import md.point.map.adapter.category.CategoryList;
import md.point.map.db.helper.Database;
import md.point.map.db.query.CategoryQuery;
import md.point.map.listener.DownloadService;
import md.point.map.repo.APIMap;
import md.point.map.server.StubServer;
import md.point.map.utils.LocaleHelper;
import md.point.map.utils.StringUtils;
import md.point.map.view.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import md.point.map.view.expandablerecyclerview.listeners.GroupExpandCollapseListener;
import md.point.map.view.expandablerecyclerview.models.ExpandableGroup;
import md.point.map.view.expandablerecyclerview.viewholders.ChildViewHolder;
import md.point.map.view.expandablerecyclerview.viewholders.GroupViewHolder;
import retrofit2.HttpException;

/** The server client, the settings store, the offline database and the expandable list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClientStoreAndListTest {

    private StubServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start(0);
        System.setProperty(StringUtils.SERVER_PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty(StringUtils.SERVER_PROPERTY);
        server.stop();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void queriesGoToTheServerOfThePropertyAndAnswerOnTheMainThread() throws Exception {
        // The version is plain text, not JSON: the scalars converter reads it.
        server.version = "2024.03 full";
        APIMap api = StringUtils.retofitApiDalmelin("https://point.md").create(APIMap.class);
        assertEquals("2024.03 full", api.getVersion().execute().body());

        List<Object> answers = new ArrayList<>();
        new QueryCategory(new QueryCategory.OnCallbackResult() {
            @Override
            public void onSuccess(JsonArray body, int code) {
                assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
                answers.add(code);
                answers.add(body.get(0).getAsJsonObject().getAsJsonObject("titles").get("en").getAsString());
            }

            @Override
            public void onFailure(Throwable t) {
                answers.add(t);
            }
        }).getAllCategory();
        idleUntil(() -> answers.size() == 2);
        assertEquals(Arrays.asList(200, "Health"), answers);

        // An HTTP error has no body: it goes to onFailure, where the screens fall back to the database.
        answers.clear();
        new QueryRoutesById(new QueryRoutesById.OnCallbackRouteGeoResult() {
            @Override
            public void onSuccess(JsonObject body, int code) {
                answers.add(body);
            }

            @Override
            public void onFailure(Throwable t) {
                answers.add(t);
            }
        }).getRoute("999999");
        idleUntil(() -> answers.size() == 1);
        assertEquals(404, ((HttpException) answers.get(0)).code());
    }

    @Test
    public void driveAsksForTheFullPolyline6LineWithAlternativesAndSteps() throws Exception {
        List<JsonObject> answers = new ArrayList<>();
        new QueryDrive(new QueryDrive.OnCallbackDriveResult() {
            @Override
            public void onSuccess(JsonObject body, int code) {
                answers.add(body);
            }

            @Override
            public void onFailure(Throwable t) {
                throw new AssertionError(t);
            }
        }).getDrive("driving", "28.8323,47.0245;28.86,46.99");
        idleUntil(() -> answers.size() == 1);

        String request = server.requests.get(server.requests.size() - 1);
        assertTrue(request, request.startsWith("ru/map/osrm/route/v1/driving/28.8323,47.0245;28.86,46.99?"));
        for (String option : new String[]{"overview=full", "geometries=polyline6", "alternatives=true", "steps=true"}) {
            assertTrue(request, request.contains(option));
        }
        DirectionsResponse response = DirectionsResponse.fromJson(answers.get(0).toString());
        List<Point> line = PolylineUtils.decode(response.routes().get(0).geometry(), 6);
        assertEquals(47.0245, line.get(0).latitude(), 1e-6);
        assertEquals(46.99, line.get(line.size() - 1).latitude(), 1e-6);
    }

    @Test
    public void distanceAndTimeGiveTheNumberForTheUnitTheCallersAdd() {
        // Callers add km above 1000 m, else m.
        assertEquals("1.5", StringUtils.convertDistance(1500.0));
        assertEquals("1000", StringUtils.convertDistance(Double.valueOf(1000)));
        assertEquals("851", StringUtils.convertDistance(850.6f));
        // Callers add h from 3600 s, min from 60 s, else sec.
        assertEquals("01:02", StringUtils.convertTime(3725));
        assertEquals("02", StringUtils.convertTime(125));
        assertEquals("30", StringUtils.convertTime(30));
    }

    @Test
    public void languageChosenInTheSettingsIsAppliedOnAttach() {
        assertEquals("ru", LocaleHelper.getLanguage(app));
        assertEquals("ru", LocaleHelper.onAttach(app, "ru").getResources().getConfiguration().getLocales().get(0).getLanguage());

        // As FragmentSettingApp stores it.
        StringUtils.saveSharePreference("language_", "ro", app);
        assertEquals("ro", LocaleHelper.getLanguage(app));
        assertEquals("ro", LocaleHelper.onAttach(app, "ru").getResources().getConfiguration().getLocales().get(0).getLanguage());
        Locale.setDefault(Locale.US);
    }

    @Test
    public void shippedDatabaseIsCopiedOnceAndAnUpdateStartsTheDownload() throws Exception {
        File file = new File(Database.getDatabaseFolder(app) + Database.DB_NAME);
        assertEquals(app.getDatabasePath(Database.DB_NAME), file);
        assertFalse(file.exists());

        new Database(app).createDataBase();
        ArrayList<CategoryList> categories = new CategoryQuery().getCategories(app, "en");
        assertEquals("Health", categories.get(0).getTitle());
        assertFalse(categories.get(0).getItems().isEmpty());

        // A database already in place (e.g. a downloaded one) is kept.
        Database database = new Database(app);
        database.getWritableDatabase().execSQL("delete from categories");
        database.close();
        new Database(app).createDataBase();
        assertTrue(new CategoryQuery().getCategories(app, "en").isEmpty());

        new Database(app).services(app, "3");
        assertEquals("3", Database.versionDb);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
    }

    private static class Row extends ChildViewHolder {
        Row(View view) {
            super(view);
        }
    }

    private static class Header extends GroupViewHolder {
        Header(View view) {
            super(view);
        }
    }

    private static class Adapter extends ExpandableRecyclerViewAdapter<Header, Row> {
        Adapter(List<? extends ExpandableGroup> groups) {
            super(groups);
        }

        @Override
        public Header onCreateGroupViewHolder(ViewGroup parent, int viewType) {
            return new Header(new TextView(parent.getContext()));
        }

        @Override
        public Row onCreateChildViewHolder(ViewGroup parent, int viewType) {
            return new Row(new TextView(parent.getContext()));
        }

        @Override
        public void onBindChildViewHolder(Row holder, int flatPosition, ExpandableGroup group, int childIndex) {
            ((TextView) holder.itemView).setText((String) group.getItems().get(childIndex));
        }

        @Override
        public void onBindGroupViewHolder(Header holder, int flatPosition, ExpandableGroup group) {
            ((TextView) holder.itemView).setText(group.getTitle());
        }
    }

    private static String rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.append(((TextView) list.findViewHolderForAdapterPosition(i).itemView).getText()).append(' ');
        }
        return rows.toString().trim();
    }

    @Test
    public void tappingAGroupExpandsAndCollapsesItsChildren() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        List<ExpandableGroup<String>> groups = Arrays.asList(
                new ExpandableGroup<>("A", 1, Arrays.asList("a1", "a2")),
                new ExpandableGroup<>("B", 2, Arrays.asList("b1")));
        Adapter adapter = new Adapter(groups);
        List<String> events = new ArrayList<>();
        adapter.setOnGroupExpandCollapseListener(new GroupExpandCollapseListener() {
            @Override
            public void onGroupExpanded(ExpandableGroup group, int position) {
                events.add("expanded " + group.getTitle() + " at " + position);
            }

            @Override
            public void onGroupCollapsed(ExpandableGroup group) {
                events.add("collapsed " + group.getTitle());
            }
        });
        list.setAdapter(adapter);
        assertEquals("A B", rows(list));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("A B b1", rows(list));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("A a1 a2 B b1", rows(list));
        assertEquals(Arrays.asList("expanded B at 1", "expanded A at 0"), events);

        // The expanded groups survive a rebuild of the screen.
        Bundle state = new Bundle();
        adapter.onSaveInstanceState(state);
        Adapter restored = new Adapter(groups);
        restored.onRestoreInstanceState(null);
        restored.onRestoreInstanceState(state);
        list.setAdapter(restored);
        assertEquals("A a1 a2 B b1", rows(list));

        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("A a1 a2 B", rows(list));
        assertNotNull(list.findViewHolderForAdapterPosition(0));
        assertNull(list.findViewHolderForAdapterPosition(4));
    }
}
