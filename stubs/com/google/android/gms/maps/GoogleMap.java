// Stand-in for the Google Maps SDK's map: it keeps the markers added and the camera; nothing is drawn.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.cameraPosition;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** Stand-in only: the markers on this map, in the order added. */
    public List<Marker> getMarkers() {
        return markers;
    }
}
