// Stand-in for the Google Maps SDK's map fragment (the served SDK needs Google Play services, which
// no machine here has): a plain view, and getMapAsync calls back at once with a GoogleMap that keeps
// its markers and camera.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final GoogleMap googleMap = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(Color.parseColor("#E8F0E0"));
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(googleMap);
    }
}
