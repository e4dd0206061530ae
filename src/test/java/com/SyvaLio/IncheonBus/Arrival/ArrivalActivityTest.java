/*
 * Drives ArrivalActivity under Robolectric against the local server from AppTestSupport. It checks
 * how arrivals become list rows, first from the path in FIRST and from SECOND only when FIRST
 * fails, how the sort setting reorders them, and where each button leads. Each test registers the
 * server's answers before open(), because opening alone triggers the arrival request. It then
 * waits for the adapter count before asserting. rows() flattens each adapter row into one string,
 * so a whole list compares in a single assertEquals.
 */
package com.SyvaLio.IncheonBus.Arrival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import com.SyvaLio.IncheonBus.AppTestSupport;
import com.SyvaLio.IncheonBus.MainActivity;
import com.SyvaLio.IncheonBus.Map.StationMapActivity;
import com.SyvaLio.IncheonBus.R;
import com.SyvaLio.IncheonBus.Route.Route;
import com.SyvaLio.IncheonBus.Station.Station;
import com.SyvaLio.IncheonBus.Stop.StopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArrivalActivityTest {
    /**
     * Request paths; tests match the server's recorded requests against them, either exactly with
     * a query string appended or by prefix.
     */
    private static final String FIRST = "/inq/selectArrivalInfoList.do";
    private static final String SECOND = "/IncheonBus2/api/arrival_list.php";

    private AppTestSupport.Server server;
    /**
     * Shared preferences written through this context are the ones the activity reads, as the
     * arrivalSort cases show.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, stopped in tearDown, so answers and recorded requests never
        // carry from one test to the next.
        server = AppTestSupport.startServer();
        // No station rows, and one route row giving R27 the direction "인천시청 ~ 구월동"; the click
        // check in firstSourceListsArrivalsByTime reads that direction back, since FIRST_ANSWER
        // carries none.
        AppTestSupport.writeDb(context, new String[0][], new String[][]{{"R27", "27", "인천시청 ~ 구월동", "간선", "#015fc1"}});
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Its id 89000002 is what the request queries carry, as bstopid for the first source and
     * station_id for the second.
     */
    static Station station() {
        Station station = new Station();
        station.setProperty("station_id", "89000002");
        station.setProperty("station_name", "예술회관역");
        station.setProperty("latitude", "37.4498");
        station.setProperty("longitude", "126.7015");
        return station;
    }

    /**
     * Builds one resultList item in the first source's JSON shape with every value as a string;
     * all-empty fields, as in the RX entry, model a route with no arrival data.
     */
    private static String entry(String id, String number, String type, String dir, String at, String time, String count) {
        return String.format("{\"routeid\":\"%s\",\"routeno\":\"%s\",\"routetpcd\":\"%s\",\"dircd\":\"%s\",\"bstopnm\":\"%s\",\"arrplantm\":\"%s\",\"rest_bstopcnt\":\"%s\"}",
                id, number, type, dir, at, time, count);
    }

    /**
     * Entries come in the order 3, 12, none, 30 and 7 minutes, so the expected order 3, 7, 12, 30
     * with RX last shows the activity sorts by time rather than keeping server order.
     */
    private static final String FIRST_ANSWER = "{\"resultList\":[" + String.join(",",
            entry("R6405", "M6405", "4", "-", "송도", "3", "1"),
            entry("R271", "27-1", "1", "구월동", "문화공원", "12", "5"),
            entry("RX", "가", "5", "", "", "", ""),
            entry("R8", "8", "6", "시청", "주안", "30", "9"),
            entry("R27", "27", "2", "시청", "인천시청", "7", "2")) + "]}";

    private ArrivalActivity open() {
        Intent intent = new Intent(context, ArrivalActivity.class).putExtra("station", station());
        return AppTestSupport.open(ArrivalActivity.class, intent);
    }

    /** Each row as "type number|destination|time|stops|location", or "number|도착정보없음". */
    static List<String> rows(ListView listView) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row for every position, so this
            // reads all items, not only those the ListView has laid out.
            android.view.View row = listView.getAdapter().getView(i, null, listView);
            String number = text(row, R.id.routeTypeTextView) + " " + text(row, R.id.routeNumberTextView);
            // A row with a hidden arrivalLayout is reported by its startTimeTextView instead,
            // which is where 도착정보없음 appears.
            if (row.findViewById(R.id.arrivalLayout).getVisibility() == android.view.View.VISIBLE) {
                rows.add(number + "|" + text(row, R.id.destinationTextView) + "|" + text(row, R.id.remainTimeTextView)
                        + "|" + text(row, R.id.remainStationCountTextView) + "|" + text(row, R.id.currentLocationTextView));
            } else {
                rows.add(number + "|" + text(row, R.id.startTimeTextView));
            }
        }
        return rows;
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void firstSourceListsArrivalsByTime() throws Exception {
        server.answer(FIRST, FIRST_ANSWER);
        ArrivalActivity activity = open();
        ListView listView = activity.findViewById(R.id.listView);
        // Loading ends after open returns, so the test polls until all five entries from
        // FIRST_ANSWER are in the adapter.
        AppTestSupport.waitFor(() -> listView.getAdapter().getCount() == 5);

        assertEquals("예술회관역", activity.getSupportActionBar().getTitle());
        List<String> expected = new ArrayList<>();
        // dircd "-" shows as given while a name such as 시청 becomes "시청 방면"; minutes gain 분 and
        // stop counts gain 번째전.
        expected.add("광역 M6405|-|3분|1번째전|송도");
        expected.add("간선 27|시청 방면|7분|2번째전|인천시청");
        expected.add("지선 27-1|구월동 방면|12분|5번째전|문화공원");
        expected.add("마을 8|시청 방면|30분|9번째전|주안");
        // RX, whose time is empty, lands after every timed row.
        expected.add("- 가|도착정보없음");
        assertEquals(expected, rows(listView));
        assertTrue(server.requests.contains(FIRST + "?bstopid=89000002"));
        // While the first source answers, the second is never asked.
        assertTrue(server.requests.stream().noneMatch(r -> r.startsWith(SECOND)));

        // A row opens the route with the direction the downloaded DB gives it.
        shadowOf(listView).performItemClick(1);
        // Position 1 after time sorting is route 27 at 7분.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StopActivity.class.getName(), intent.getComponent().getClassName());
        Route route = (Route) intent.getSerializableExtra("route");
        assertEquals("인천시청 ~ 구월동", route.getProperty("route_direction"));
        assertEquals("89000002", ((Station) intent.getSerializableExtra("station")).getProperty("station_id"));
    }

    @Test
    public void sortSettingOrdersByRouteNumber() throws Exception {
        server.answer(FIRST, FIRST_ANSWER);
        ArrivalActivity activity = open();
        ListView listView = activity.findViewById(R.id.listView);
        AppTestSupport.waitFor(() -> listView.getAdapter().getCount() == 5);

        activity.findViewById(R.id.sortButton).performClick();
        // Item 1 of the sort dialog stores "route" under arrivalSort and confirms with a toast.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(1);
        assertEquals("route", context.getSharedPreferences("preferences", 0).getString("arrivalSort", ""));
        assertEquals("설정되었습니다.", ShadowToast.getTextOfLatestToast());

        // "27-1" counts as 27 and keeps its place after the other 27; "M6405" as 6405; no digits last.
        AppTestSupport.waitFor(() -> rows(listView).get(0).startsWith("마을 8"));
        List<String> numbers = new ArrayList<>();
        for (String row : rows(listView)) {
            numbers.add(row.split("\\|")[0]);
        }
        // 27-1 and 27 tie at 27, and 27-1 is listed first, as it is in FIRST_ANSWER.
        assertEquals(List.of("마을 8", "지선 27-1", "간선 27", "광역 M6405", "- 가"), numbers);
    }

    @Test
    public void secondSourceWhenFirstFails() throws Exception {
        server.fail(FIRST);
        // Set before open, so the very first SECOND request already carries sort=route.
        context.getSharedPreferences("preferences", 0).edit().putString("arrivalSort", "route").commit();
        // The second source sends labels already formatted, such as 구월동 방면, 1번째전 and 곧 도착, which
        // reach the rows unchanged; is_arrival "0" yields the 도착정보없음 row.
        server.answer(SECOND, "[{\"route_id\":\"R27\",\"route_type\":\"간선\",\"route_color\":\"#015fc1\",\"route_number\":\"27\","
                + "\"destination\":\"구월동 방면\",\"is_arrival\":\"1\",\"current_location\":\"인천시청\",\"remain_station_count\":\"1번째전\",\"remain_time\":\"곧 도착\"},"
                + "{\"route_id\":\"R8\",\"route_type\":\"마을\",\"route_color\":\"#36820d\",\"route_number\":\"8\",\"is_arrival\":\"0\"}]");
        ArrivalActivity activity = open();
        ListView listView = activity.findViewById(R.id.listView);
        AppTestSupport.waitFor(() -> listView.getAdapter().getCount() == 2);

        assertEquals(List.of("간선 27|구월동 방면|곧 도착|1번째전|인천시청", "마을 8|도착정보없음"), rows(listView));
        assertTrue(server.requests.contains(SECOND + "?station_id=89000002&sort=route"));
    }

    @Test
    public void refreshEndingInFailureLeavesAListTheViewCanLayOut() throws Exception {
        server.answer(FIRST, FIRST_ANSWER);
        ArrivalActivity activity = open();
        ListView listView = activity.findViewById(R.id.listView);
        AppTestSupport.waitFor(() -> listView.getAdapter().getCount() == 5);
        assertTrue(AppTestSupport.shownRows(listView) > 0);

        // The first source now has nothing and the second can't be reached.
        server.answer(FIRST, "{\"resultList\":[]}").cut(SECOND, "");
        activity.findViewById(R.id.refreshButton).performClick();
        SwipeRefreshLayout swipeRefreshLayout = activity.findViewById(R.id.swipeRefreshLayout);
        // Waits for both the SECOND request and the refresh indicator to stop, so the assertion
        // runs only after the failing path has finished.
        AppTestSupport.waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith(SECOND)) && !swipeRefreshLayout.isRefreshing());
        // None of the five earlier rows stay shown after the failed refresh.
        assertEquals(0, AppTestSupport.shownRows(listView));
    }

    @Test
    public void buttonsOpenMapHomeAndRefresh() throws Exception {
        server.answer(FIRST, FIRST_ANSWER);
        ArrivalActivity activity = open();
        ListView listView = activity.findViewById(R.id.listView);
        AppTestSupport.waitFor(() -> listView.getAdapter().getCount() == 5);

        activity.findViewById(R.id.mapButton).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StationMapActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("예술회관역", ((Station) intent.getSerializableExtra("station")).getStationName());

        activity.findViewById(R.id.homeButton).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The flags must equal CLEAR_TOP exactly, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());

        activity.findViewById(R.id.refreshButton).performClick();
        // The open already made one FIRST request, so a count of two proves the refresh made
        // another.
        AppTestSupport.waitFor(() -> server.requests.stream().filter(r -> r.startsWith(FIRST)).count() == 2);
    }
}
