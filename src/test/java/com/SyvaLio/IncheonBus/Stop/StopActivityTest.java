/*
 * Tests StopActivity against the local server from AppTestSupport, which is started fresh before
 * each test and stopped after it. Each test registers answers for the two request paths before
 * opening the activity, then polls until the list holds the expected number of rows. The tests
 * show that FIRST is asked first and SECOND only when FIRST fails or yields no stops. Rows are
 * read through rows(), which renders each adapter position on its own.
 */
package com.SyvaLio.IncheonBus.Stop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.SyvaLio.IncheonBus.AppTestSupport;
import com.SyvaLio.IncheonBus.Common.WebViewActivity;
import com.SyvaLio.IncheonBus.Map.StopMapActivity;
import com.SyvaLio.IncheonBus.R;
import com.SyvaLio.IncheonBus.Route.Route;
import com.SyvaLio.IncheonBus.Station.Station;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StopActivityTest {
    /**
     * Path of the source whose JSON carries a viaStopList and a busLocList; SECOND is the
     * fallback, which answers with a plain array of stops.
     */
    private static final String FIRST = "/inq/selectRouteDetailInfo.do";
    private static final String SECOND = "/IncheonBus2/api/stop_list.php";

    private AppTestSupport.Server server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The id R27 appears in both request queries, and the type and number together make the title
     * "간선 27".
     */
    static Route route() {
        Route route = new Route();
        route.setProperty("route_id", "R27");
        route.setProperty("route_type", "간선");
        route.setProperty("route_number", "27");
        return route;
    }

    /** Twelve stops S0..S11 at pathseq 10, 20, …; S0..S5 run in direction 0, the rest in 1. */
    static String firstAnswer(String buses) {
        // For example, i = 6 gives dircd 1, pathseq 70, nodeid N6, short_bstopid 37006, name S6
        // and lat 37.46. The buses text is spliced in raw, so an empty string gives an empty
        // busLocList.
        StringBuilder stops = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            stops.append(i > 0 ? "," : "").append(String.format(
                    "{\"dircd\":\"%d\",\"pathseq\":\"%d\",\"nodeid\":\"N%d\",\"short_bstopid\":\"%d\",\"nodenm\":\"S%d\",\"lat\":\"37.4%d\",\"lng\":\"126.7\"}",
                    i < 6 ? 0 : 1, (i + 1) * 10, i, 37000 + i, i, i));
        }
        return "{\"viaStopList\":[" + stops + "],\"busLocList\":[" + buses + "]}";
    }

    /**
     * A null station is passed through unchanged; the tests use null when no stop needs scrolling
     * to.
     */
    private StopActivity open(Station station) {
        Intent intent = new Intent(context, StopActivity.class).putExtra("route", route()).putExtra("station", station);
        return AppTestSupport.open(StopActivity.class, intent);
    }

    /** Each row's station text, with "+car" where a bus is shown. */
    static List<String> rows(ListView listView) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            View row = listView.getAdapter().getView(i, null, listView);
            String text = ((TextView) row.findViewById(R.id.stationNameTextView)).getText().toString();
            if (row.findViewById(R.id.busLayout).getVisibility() == View.VISIBLE) {
                text += "+" + ((TextView) row.findViewById(R.id.carNumberTextView)).getText();
            }
            rows.add(text);
        }
        return rows;
    }

    @Test
    public void firstSourceListsStopsWithBusesAndScrollsToTheStation() throws Exception {
        // A at stop S1 with 12 seats, B between S3 and S4 with 255 (no count), C past the last stop.
        server.answer(FIRST, firstAnswer("{\"pathseq\":\"20\",\"carregno\":\"A\",\"remaind_seat\":\"12\"},"
                + "{\"pathseq\":\"45\",\"carregno\":\"B\",\"remaind_seat\":\"255\"},{\"pathseq\":\"125\",\"carregno\":\"C\",\"remaind_seat\":\"\"}"));
        Station station = new Station();
        station.setProperty("station_id", "N10");
        StopActivity activity = open(station);
        ListView listView = activity.findViewById(R.id.listView);
        // The stops come from the server after the activity opens, so the test polls for all 12
        // rows before reading any of them.
        AppTestSupport.waitFor(() -> listView.getAdapter().getCount() == 12);

        assertEquals("간선 27", activity.getSupportActionBar().getTitle());
        List<String> rows = rows(listView);
        // Pathseq 20 matches S1 exactly. B's 45 falls between S3 at 40 and S4 at 50 and shows on
        // S3 with no seat count. S5, the last stop running in direction 0, is marked [회차].
        assertEquals("S1 (37001)+A (좌석 12)", rows.get(1));
        assertEquals("S3 (37003)+B", rows.get(3));
        assertEquals("S5 (37005) [회차]", rows.get(5));
        // C's pathseq 125 is beyond S11's 120, so C gets no row and only two rows carry a bus.
        assertEquals(2, rows.stream().filter(r -> r.contains("+")).count());
        // The running count is 3 although only two buses are drawn, so C is still counted.
        assertEquals("S0 ~ S5 (운행 중 3)", ((TextView) activity.findViewById(R.id.routeDirectionTextView)).getText().toString());
        assertTrue(server.requests.contains(FIRST + "?routeid=R27&isPc=true"));

        // The opened-from stop, S10, is shown with seven stops above it.
        AppTestSupport.waitFor(() -> listView.getFirstVisiblePosition() == 3);
    }

    @Test
    public void secondSourceWhenFirstFails() throws Exception {
        // With FIRST failing, the rows below come only from SECOND's array.
        server.fail(FIRST);
        server.answer(SECOND, "[{\"station_id\":\"N0\",\"station_number\":\"37000\",\"station_name\":\"S0\",\"run_direction\":\"0\",\"is_exist_bus\":\"1\",\"car_number\":\"A\"},"
                + "{\"station_id\":\"N1\",\"station_number\":\"37001\",\"station_name\":\"S1\",\"run_direction\":\"2\",\"is_exist_bus\":\"0\"}]");
        StopActivity activity = open(null);
        ListView listView = activity.findViewById(R.id.listView);
        AppTestSupport.waitFor(() -> listView.getAdapter().getCount() == 2);

        // is_exist_bus "1" shows car A on S0, and run_direction "2" marks S1 with [회차].
        assertEquals(List.of("S0 (37000)+A", "S1 (37001) [회차]"), rows(listView));
        // No direction names are built from this source, so only the count of the one bus is left.
        assertEquals(" (운행 중 1)", ((TextView) activity.findViewById(R.id.routeDirectionTextView)).getText().toString());
        assertTrue(server.requests.contains(SECOND + "?route_id=R27"));
    }

    @Test
    public void refreshEndingInFailureLeavesAListTheViewCanLayOut() throws Exception {
        server.answer(FIRST, firstAnswer(""));
        StopActivity activity = open(null);
        ListView listView = activity.findViewById(R.id.listView);
        AppTestSupport.waitFor(() -> listView.getAdapter().getCount() == 12);
        assertTrue(AppTestSupport.shownRows(listView) > 0);

        // The first source now has no stops and the second can't be reached.
        server.answer(FIRST, "{\"viaStopList\":[],\"busLocList\":[]}").cut(SECOND, "");
        activity.findViewById(R.id.refreshButton).performClick();
        SwipeRefreshLayout swipeRefreshLayout = activity.findViewById(R.id.swipeRefreshLayout);
        // The test waits until SECOND has been tried and the spinner has stopped, so the assertion
        // sees the final state and not one in the middle of the refresh.
        AppTestSupport.waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith(SECOND)) && !swipeRefreshLayout.isRefreshing());
        assertEquals(0, AppTestSupport.shownRows(listView));
    }

    @Test
    public void mapAndTimetableButtons() throws Exception {
        server.answer(FIRST, firstAnswer(""));
        StopActivity activity = open(null);
        ListView listView = activity.findViewById(R.id.listView);
        activity.findViewById(R.id.mapButton).performClick();
        // The button is clicked before the test waits for the stops, while the list is still
        // expected to be empty.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        AppTestSupport.waitFor(() -> listView.getAdapter().getCount() == 12);

        activity.findViewById(R.id.mapButton).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StopMapActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(12, ((ArrayList<?>) intent.getSerializableExtra("stopList")).size());

        activity.findViewById(R.id.routeTimeButton).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("운행정보", intent.getStringExtra("title"));
        assertEquals("http://bus-info.example/IncheonBus2/api/route_info.php?route_id=R27", intent.getStringExtra("url"));
    }
}
