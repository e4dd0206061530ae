/*
 * Checks the station and route search tabs of MainActivity against a DB written in setUp. tab()
 * switches the ViewPager and returns the shown fragment's view by type. rows() flattens each
 * adapter row into "type title|subtitle|관심", leaving out the type when its view is hidden and the
 * mark when the item is not bookmarked. Assertions follow setText directly, so searches update the
 * list as the text changes. Clicks are checked through the next started activity and its extra.
 */
package com.SyvaLio.IncheonBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.SyvaLio.IncheonBus.Arrival.ArrivalActivity;
import com.SyvaLio.IncheonBus.Common.UseLogManager;
import com.SyvaLio.IncheonBus.Route.Route;
import com.SyvaLio.IncheonBus.Route.RouteFragment;
import com.SyvaLio.IncheonBus.Station.Station;
import com.SyvaLio.IncheonBus.Station.StationFragment;
import com.SyvaLio.IncheonBus.Stop.StopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private AppTestSupport.Server server;
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // Suppresses the location permission notice so it doesn't open over the tabs.
        context.getSharedPreferences("preferences", 0).edit().putBoolean("isLocationPermissionDialog", true).commit();
        // Station rows hold id, number, name, direction, latitude and longitude, not in id order;
        // route rows hold id, number, direction, type and colour, with R271 before R27.
        AppTestSupport.writeDb(context, new String[][]{
                {"2", "37002", "예술회관역", "문화공원 방향", "37.4498", "126.7015"},
                {"1", "37001", "인천시청", "예술회관역 방향", "37.4563", "126.7052"},
                {"4", "37003", "문화공원", "구월동 방향", "37.4462", "126.6968"},
                {"3", "39020", "송도국제도시", "", "37.3922", "126.6393"}}, new String[][]{
                {"R6405", "M6405", "송도 ~ 시청", "광역", "#c11801"},
                {"R271", "27-1", "주안역 ~ 인천시청", "지선", "#36820d"},
                {"R27", "27", "인천시청 ~ 구월동", "간선", "#015fc1"}});
        activity = AppTestSupport.open(MainActivity.class, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View tab(int position, Class<? extends Fragment> type) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(position);
        // Runs the page change so the fragment and its view exist; if no fragment of the type
        // turns up, the test fails with an AssertionError.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private static List<String> rows(ListView listView) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            View row = listView.getAdapter().getView(i, null, listView);
            TextView type = row.findViewById(R.id.routeTypeTextView);
            rows.add((type.getVisibility() == View.VISIBLE ? type.getText() + " " : "")
                    + ((TextView) row.findViewById(R.id.titleTextView)).getText() + "|" + ((TextView) row.findViewById(R.id.subTitleTextView)).getText()
                    + (row.findViewById(R.id.bookmarkImageView).getVisibility() == View.VISIBLE ? "|관심" : ""));
        }
        return rows;
    }

    @Test
    public void stationSearchByNameAndNumber() {
        Station bookmarked = new Station();
        bookmarked.setProperty("station_id", "2");
        // A bookmark with only id "2" is enough to mark 예술회관역 with 관심.
        UseLogManager.addBookmarkStation(context, bookmarked);
        View view = tab(1, StationFragment.class);
        EditText editText = view.findViewById(R.id.editText);
        ListView listView = view.findViewById(R.id.listView);

        editText.setText("예술");
        // The subtitle joins number and direction with " | ".
        assertEquals(List.of("예술회관역|37002 | 문화공원 방향|관심"), rows(listView));
        editText.setText("3700");
        // "3700" matches the three numbers 37001, 37002 and 37003, but not 39020.
        assertEquals(3, listView.getAdapter().getCount());
        editText.setText(" ");
        // Whitespace alone gives no results rather than every station.
        assertEquals(0, listView.getAdapter().getCount());

        editText.setText("인천시청");
        shadowOf(listView).performItemClick(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArrivalActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", ((Station) intent.getSerializableExtra("station")).getProperty("station_id"));
    }

    @Test
    public void nearbyStationsFromTheLocation() {
        View view = tab(1, StationFragment.class);
        ListView listView = view.findViewById(R.id.listView);

        view.findViewById(R.id.arroundButton).performClick();
        // Without permission or a location, the button only shows a toast.
        assertEquals("현재 위치를 가져올 수 없습니다.", ShadowToast.getTextOfLatestToast());

        // Grants fine location, enables GPS and sets a current last-known fix near 인천시청.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(37.4560);
        location.setLongitude(126.7050);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        // Within 1 km, nearest first: 문화공원 (about 1.2 km) and 송도 are left out.
        view.findViewById(R.id.arroundButton).performClick();
        // From that fix, 인천시청 is 38 m away and 예술회관역 755 m, both within 1 km, listed nearest first
        // with the distance appended to the subtitle.
        assertEquals(List.of("인천시청|37001 | 예술회관역 방향 | 38m", "예술회관역|37002 | 문화공원 방향 | 755m"), rows(listView));
    }

    @Test
    public void routeSearchByNumber() {
        View view = tab(2, RouteFragment.class);
        EditText editText = view.findViewById(R.id.editText);
        ListView listView = view.findViewById(R.id.listView);

        editText.setText("27");
        // "27" matches 27 and 27-1 but not M6405, and 27 is listed first although the DB stores
        // 27-1 before it.
        assertEquals(List.of("간선 27|인천시청 ~ 구월동", "지선 27-1|주안역 ~ 인천시청"), rows(listView));
        editText.setText("");
        // An empty query clears the list.
        assertEquals(0, listView.getAdapter().getCount());

        // "640" matches only M6405, at position 0; the route passed on shows as 광역 M6405.
        editText.setText("640");
        shadowOf(listView).performItemClick(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StopActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("광역 M6405", ((Route) intent.getSerializableExtra("route")).getRouteTypeName());
    }
}
