package md.point.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.dalmelin.map.md.network.query.QueryCategory;
import com.dalmelin.map.md.network.query.QueryRoutesById;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import md.point.map.repo.APIMap;
import md.point.map.utils.StringUtils;
import retrofit2.HttpException;

/** The server client that every job's request goes through, and the texts of distances and times. */
@RunWith(RobolectricTestRunner.class)
public class ServerClientTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void queriesGoToTheServerOfThePropertyAndAnswerOnTheMainThread() throws Exception {
        // The version is plain text, not JSON: the scalars converter reads it.
        rule.server.version = "2024.03 full";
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
        ServerRule.await(() -> answers.size() == 2);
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
        ServerRule.await(() -> answers.size() == 1);
        assertEquals(404, ((HttpException) answers.get(0)).code());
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
}
