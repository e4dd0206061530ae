/*
 * Opens both map screens with Robolectric and reads the GoogleMap they draw on, checking marker
 * titles, snippets and where the camera points. StationMapActivity receives a single Station taken
 * from a Stop built from JSON. StopMapActivity receives the whole ArrayList of stops as the
 * stopList extra.
 */
package com.SyvaLio.IncheonBus.Map;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.SyvaLio.IncheonBus.R;
import com.SyvaLio.IncheonBus.Stop.Stop;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * A one-element array lets the lambda store the map; map[0] is read right after getMapAsync,
     * so it is null unless the callback has already run.
     */
    private static GoogleMap map(AppCompatActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(googleMap -> map[0] = googleMap);
        return map[0];
    }

    @Test
    public void stationMapMarksTheStation() throws Exception {
        // The Station comes from the Stop's JSON, including the latitude and longitude the marker
        // uses.
        Stop stop = new Stop(new JSONObject("{\"station_id\":\"1\",\"station_name\":\"인천시청\",\"latitude\":\"37.4563\",\"longitude\":\"126.7052\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationMapActivity.class).putExtra("station", stop.getStation());
        StationMapActivity activity = Robolectric.buildActivity(StationMapActivity.class, intent).setup().get();

        assertEquals("인천시청", activity.getSupportActionBar().getTitle());
        GoogleMap map = map(activity);
        // One marker, at the station, and the camera centred on it.
        assertEquals(1, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        assertEquals("인천시청", marker.getTitle());
        assertEquals(37.4563, marker.getPosition().latitude, 1e-9);
        assertEquals(126.7052, map.getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void stopMapMarksEachStopAndTheBuses() throws Exception {
        ArrayList<Stop> stops = new ArrayList<>();
        // S0 has no bus; S1 has a bus and its car_number.
        stops.add(new Stop(new JSONObject("{\"station_name\":\"S0\",\"latitude\":\"37.40\",\"longitude\":\"126.70\",\"is_exist_bus\":\"0\"}")));
        stops.add(new Stop(new JSONObject("{\"station_name\":\"S1\",\"latitude\":\"37.41\",\"longitude\":\"126.71\",\"is_exist_bus\":\"1\",\"car_number\":\"인천70자1234\"}")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StopMapActivity.class).putExtra("stopList", stops);
        StopMapActivity activity = Robolectric.buildActivity(StopMapActivity.class, intent).setup().get();

        GoogleMap map = map(activity);
        assertEquals(2, map.getMarkers().size());
        // A stop without a bus gets its plain name and a null snippet; one with a bus gets "[버스] "
        // before the name and the car number as snippet.
        assertEquals("S0", map.getMarkers().get(0).getTitle());
        assertEquals(null, map.getMarkers().get(0).getSnippet());
        assertEquals("[버스] S1", map.getMarkers().get(1).getTitle());
        assertEquals("인천70자1234", map.getMarkers().get(1).getSnippet());
        // The camera targets the first stop's latitude.
        assertEquals(37.40, map.getCameraPosition().target.latitude, 1e-9);
    }
}
