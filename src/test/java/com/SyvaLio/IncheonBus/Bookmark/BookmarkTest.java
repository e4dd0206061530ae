/*
 * Exercises station and route bookmarks end to end, with UseLogManager as the store that every
 * screen reads. Bookmarks are added from ArrivalActivity and StopActivity, then listed on
 * MainActivity and edited, reordered and deleted there. Tests seed or read that store directly
 * through UseLogManager, then open a new MainActivity to see what was kept. @Config fixes the
 * screen at 360 by 800 dp, so the lists lay out real children, which rows() reads and the drag
 * gesture targets.
 */
package com.SyvaLio.IncheonBus.Bookmark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.SyvaLio.IncheonBus.AppTestSupport;
import com.SyvaLio.IncheonBus.Arrival.ArrivalActivity;
import com.SyvaLio.IncheonBus.Common.UseLogManager;
import com.SyvaLio.IncheonBus.MainActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class BookmarkTest {
    private AppTestSupport.Server server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // Marks the location permission notice as already shown, so no such dialog covers the memo
        // dialogs that ShadowDialog.getLatestDialog returns.
        context.getSharedPreferences("preferences", 0).edit().putBoolean("isLocationPermissionDialog", true).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Only id and name are set; bookmark identity and the listed title need nothing more.
     */
    private static Station station(String id, String name) {
        Station station = new Station();
        station.setProperty("station_id", id);
        station.setProperty("station_name", name);
        return station;
    }

    /** Presses the bookmark button and answers the memo dialog with the memo. */
    private static void bookmark(AppCompatActivity activity, String memo) {
        activity.findViewById(R.id.bookmarkButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.memoEditText)).setText(memo);
        dialog.findViewById(R.id.okButton).performClick();
        // Each bookmark is confirmed by the toast and by the button switching to 관심해제.
        assertEquals("관심에 등록되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("관심해제", ((TextView) activity.findViewById(R.id.bookmarkButton)).getText().toString());
    }

    private static ArrivalActivity arrival(Station station) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArrivalActivity.class).putExtra("station", station);
        return AppTestSupport.open(ArrivalActivity.class, intent);
    }

    /** Each row as "memo|title". */
    private static List<String> rows(ListView listView) {
        // Runs pending main-looper work so the ListView has laid out its current children; unlike
        // the adapter-based rows in other tests, this reads only the rows actually shown.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < listView.getChildCount(); i++) {
            View row = listView.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.memoTextView)).getText() + "|" + ((TextView) row.findViewById(R.id.titleTextView)).getText());
        }
        return rows;
    }

    private static List<String> memos(ArrayList<Station> list) {
        List<String> memos = new ArrayList<>();
        for (Station station : list) {
            memos.add(station.getProperty("memo"));
        }
        return memos;
    }

    @Test
    public void bookmarksFromTheirScreensAreListed() {
        bookmark(arrival(station("A", "예술회관역")), "집 앞");
        // An empty memo, whose listed memo text falls back to the station name.
        bookmark(arrival(station("B", "인천시청")), "");
        Route route = new Route();
        route.setProperty("route_id", "R27");
        route.setProperty("route_type", "간선");
        route.setProperty("route_number", "27");
        // StopActivity is opened with just the route extra; its bookmark goes to the route list.
        bookmark(AppTestSupport.open(StopActivity.class, new Intent(context, StopActivity.class).putExtra("route", route)), "");

        MainActivity activity = AppTestSupport.open(MainActivity.class, null);
        // The named memo shows above the name, while the empty one shows the name 인천시청 in both
        // places.
        assertEquals(List.of("집 앞|예술회관역", "인천시청|인천시청"), rows(activity.findViewById(R.id.listView1)));
        // The route button hides the station list and shows the route list.
        activity.findViewById(R.id.routeButton).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.listView1).getVisibility());
        // For a route, the memo line reads the type name 간선 27 and the title is the bare number.
        assertEquals(List.of("간선 27|27"), rows(activity.findViewById(R.id.listView2)));

        // 관심해제 on the station's screen removes it.
        ArrivalActivity again = arrival(station("A", "예술회관역"));
        again.findViewById(R.id.bookmarkButton).performClick();
        assertEquals("관심등록", ((TextView) again.findViewById(R.id.bookmarkButton)).getText().toString());
        // Only B is left, and its stored memo is 인천시청, so an empty memo is stored as the name and
        // not merely shown as it.
        assertEquals(List.of("인천시청"), memos(UseLogManager.getBookmarkStationList(context)));
    }

    @Test
    public void editModeReordersEditsAndDeletes() {
        ArrayList<Station> list = new ArrayList<>();
        for (String name : new String[]{"가", "나", "다"}) {
            Station station = station(name, name + "역");
            station.setProperty("memo", name);
            list.add(station);
        }
        // Seeds three bookmarks whose ids and memos are 가, 나 and 다, in that order.
        UseLogManager.updateBookmarkStationList(context, list);
        MainActivity activity = AppTestSupport.open(MainActivity.class, null);
        ListView listView = activity.findViewById(R.id.listView1);
        TextView editButton = activity.findViewById(R.id.editButton);
        assertEquals(List.of("가|가역", "나|나역", "다|다역"), rows(listView));

        editButton.performClick();
        assertEquals("완료", editButton.getText().toString());
        // Lets the rows redraw so the per-row buttons of edit mode are visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, listView.getChildAt(0).findViewById(R.id.buttonLayout).getVisibility());

        // Drag the last row onto the first.
        float x = listView.getWidth() / 4f;
        long time = SystemClock.uptimeMillis();
        View first = listView.getChildAt(0);
        View last = listView.getChildAt(2);
        // Press on the middle of row 2 (다) and release on the middle of row 0, with no MOVE events
        // between; 다 moves to the top and 가, 나 shift down.
        listView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, (last.getTop() + last.getBottom()) / 2f, 0));
        listView.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, (first.getTop() + first.getBottom()) / 2f, 0));
        assertEquals(List.of("다|다역", "가|가역", "나|나역"), rows(listView));

        // A new memo, then an empty one, which falls back to the name.
        listView.getChildAt(0).findViewById(R.id.memoButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.memoEditText)).setText("출근");
        dialog.findViewById(R.id.okButton).performClick();
        listView.getChildAt(1).findViewById(R.id.memoButton).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.memoEditText)).setText("");
        dialog.findViewById(R.id.okButton).performClick();

        // Row 2 is 나, so deleting it leaves two rows.
        listView.getChildAt(2).findViewById(R.id.deleteButton).performClick();
        assertEquals(List.of("출근|다역", "가역|가역"), rows(listView));

        editButton.performClick();
        assertEquals("편집", editButton.getText().toString());
        // Out of edit mode a click opens the station again; position 1 is 가, whose id is "가".
        shadowOf(listView).performItemClick(1);
        assertEquals("가", ((Station) shadowOf(activity).getNextStartedActivity().getSerializableExtra("station")).getProperty("station_id"));

        // Stored: a restart shows the same.
        MainActivity restarted = AppTestSupport.open(MainActivity.class, null);
        assertEquals(List.of("출근|다역", "가역|가역"), rows(restarted.findViewById(R.id.listView1)));
    }
}
