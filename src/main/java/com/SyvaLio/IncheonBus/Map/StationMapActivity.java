/*
 * Reads a serialized Station from the "station" extra, titles the toolbar with its name, and
 * requests the map asynchronously. When onMapReady runs, the station's latitude and longitude text
 * become one marker, and the camera jumps there at zoom 17. The field is set in onCreate before
 * getMapAsync, which the callback relies on.
 */
package com.SyvaLio.IncheonBus.Map;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.SyvaLio.IncheonBus.Common.InsetsUtil;
import com.SyvaLio.IncheonBus.R;
import com.SyvaLio.IncheonBus.Station.Station;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * "station"으로 받은 정류소의 위치를 지도에 보여준다.
 */
public class StationMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    private Station station;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_map);

        // Stored in a field because onMapReady runs later and needs it. The extra must be present,
        // since the title line dereferences it at once.
        station = (Station) getIntent().getSerializableExtra("station");

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(station.getStationName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        InsetsUtil.applySystemBarInsets(findViewById(R.id.rootLayout));

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Both coordinates are stored as text, and Double.parseDouble throws if either is not a
        // number.
        LatLng latLng = new LatLng(Double.parseDouble(station.getProperty("latitude")), Double.parseDouble(station.getProperty("longitude")));
        googleMap.addMarker(new MarkerOptions().position(latLng).title(station.getStationName()));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item is treated as handled, and only the up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
