/*
 * Checks rules of Route, UseLogManager and Common without a server. It covers colour parsing with
 * a gray fallback, type-prefixed display names, station and route bookmarks matched by id alone,
 * and distance in metres. Robolectric supplies the context that UseLogManager is called with.
 */
package com.SyvaLio.IncheonBus.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import com.SyvaLio.IncheonBus.Route.Route;
import com.SyvaLio.IncheonBus.Station.Station;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static Route route(String id, String type, String number, String color) {
        Route route = new Route();
        route.setProperty("route_id", id);
        route.setProperty("route_type", type);
        route.setProperty("route_number", number);
        route.setProperty("route_color", color);
        return route;
    }

    @Test
    public void routeColourFallsBackToGrayAndNameToTheNumber() {
        assertEquals(Color.parseColor("#015fc1"), route("1", "간선", "27", "#015fc1").getRouteColor());
        // An empty colour and an unparseable one both fall back to #D5D5D5.
        assertEquals(Color.parseColor("#D5D5D5"), route("1", "간선", "27", "").getRouteColor());
        assertEquals(Color.parseColor("#D5D5D5"), route("1", "간선", "27", "blue-ish").getRouteColor());
        assertEquals("간선 27", route("1", "간선", "27", "").getRouteTypeName());
        // With no type, the name is the number alone, with no leading space.
        assertEquals("27", route("1", "", "27", "").getRouteTypeName());
    }

    @Test
    public void bookmarksAreTheSameByIdAlone() {
        Station station = new Station();
        station.setProperty("station_id", "1");
        station.setProperty("memo", "집");
        UseLogManager.addBookmarkStation(context, station);
        Station same = new Station();
        same.setProperty("station_id", "1");
        // A second add with the same id and no memo leaves one entry, and the first memo 집 is
        // kept.
        UseLogManager.addBookmarkStation(context, same);
        assertEquals(1, UseLogManager.getBookmarkStationList(context).size());
        assertEquals("집", UseLogManager.getBookmarkStationList(context).get(0).getProperty("memo"));
        // Deleting through a different object with the same id removes the stored station.
        UseLogManager.deleteBookmarkStation(context, same);
        assertFalse(UseLogManager.isBookmarkStation(context, station));

        // Two directions of one number are two routes.
        UseLogManager.addBookmarkRoute(context, route("R1", "간선", "27", ""));
        UseLogManager.addBookmarkRoute(context, route("R2", "간선", "27", ""));
        assertEquals(2, UseLogManager.getBookmarkRouteList(context).size());
        // Deleting and checking match by route_id only: R1 with every other field empty still
        // removes the stored R1.
        UseLogManager.deleteBookmarkRoute(context, route("R1", "", "", ""));
        assertTrue(UseLogManager.isBookmarkRoute(context, route("R2", "", "", "")));
        assertFalse(UseLogManager.isBookmarkRoute(context, route("R1", "간선", "27", "")));
    }

    @Test
    public void distanceInMetres() {
        // 인천시청 to 송도국제도시: about 9.2 km.
        assertEquals(9200, Common.calculateDistance(37.4563, 126.7052, 37.3922, 126.6393), 50);
        assertEquals(0, Common.calculateDistance(37.4563, 126.7052, 37.4563, 126.7052), 1);
    }
}
