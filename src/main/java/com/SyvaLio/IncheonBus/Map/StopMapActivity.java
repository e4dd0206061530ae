/*
 * Places one marker for each stop in the serialized "stopList" extra once the map is ready. The
 * camera is centered on the first stop at zoom 14, a wider view than the single-station map. Stops
 * flagged as holding a bus get a "[버스]" title prefix and their car number as the marker snippet.
 */
package com.SyvaLio.IncheonBus.Map;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.SyvaLio.IncheonBus.Common.InsetsUtil;
import com.SyvaLio.IncheonBus.R;
import com.SyvaLio.IncheonBus.Stop.Stop;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * "stopList"로 받은 노선의 정류소와 버스 위치를 지도에 보여준다.
 */
public class StopMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    private ArrayList<Stop> stopList;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_map);

        // Unchecked cast, so the extra is expected to be an ArrayList of Stop. The field keeps it
        // for onMapReady.
        stopList = (ArrayList<Stop>) getIntent().getSerializableExtra("stopList");

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("전체지도");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        InsetsUtil.applySystemBarInsets(findViewById(R.id.rootLayout));

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        for (Stop stop : stopList) {
            LatLng latLng = new LatLng(Double.parseDouble(stop.getProperty("latitude")), Double.parseDouble(stop.getProperty("longitude")));
            MarkerOptions markerOptions = new MarkerOptions().position(latLng).title(stop.getProperty("station_name"));
            // 버스가 있는 정류소는 차량번호로 구분한다.
            if (stop.getProperty("is_exist_bus").equals("1")) {
                // Replaces the plain title set above. For example, a stop named X with
                // is_exist_bus "1" shows "[버스] X" with its car number beneath.
                markerOptions.title("[버스] " + stop.getProperty("station_name")).snippet(stop.getProperty("car_number"));
            }
            googleMap.addMarker(markerOptions);
        }

        // Needs at least one stop, because an empty list throws here after the loop adds no
        // markers.
        Stop firstStop = stopList.get(0);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(Double.parseDouble(firstStop.getProperty("latitude")), Double.parseDouble(firstStop.getProperty("longitude"))), 14));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled, and only the up arrow finishes.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
