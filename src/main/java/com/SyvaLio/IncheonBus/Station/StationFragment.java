/*
 * Lists stations from either a text search or a nearby search, and opens ArrivalActivity with the
 * tapped Station. Both searches replace the list field and then notify the adapter, which reads
 * that field for counts and rows. The nearby search takes one GPS fix and computes the distance to
 * every station in the database. It keeps those within 1000 and sorts them nearest first. Those
 * stations get a "distance" property, which the adapter appends to the subtitle.
 */
package com.SyvaLio.IncheonBus.Station;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.SyvaLio.IncheonBus.Arrival.ArrivalActivity;
import com.SyvaLio.IncheonBus.Common.Common;
import com.SyvaLio.IncheonBus.Common.DBManager;
import com.SyvaLio.IncheonBus.Common.GPSTracker;
import com.SyvaLio.IncheonBus.Common.UseLogManager;
import com.SyvaLio.IncheonBus.R;
import com.SyvaLio.IncheonBus.databinding.CellSearchBinding;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 정류소 탭: 정류소명/번호 검색과 주변 정류소(1km 이내, 가까운 순).
 */
public class StationFragment extends Fragment {

    /**
     * Row positions index directly into this list, so clicks match the rows as long as the list is
     * swapped before notifying.
     */
    private ArrayList<Station> list = new ArrayList<>();
    private StationAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_station, container, false);

        adapter = new StationAdapter();
        ListView listView = rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getActivity(), ArrivalActivity.class);
            intent.putExtra("station", list.get(position));
            startActivity(intent);
        });

        EditText editText = rootView.findViewById(R.id.editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString().trim();
                // Empty or whitespace-only text clears the results without touching the database.
                list = keyword.length() == 0 ? new ArrayList<>() : DBManager.getStationList(keyword);
                adapter.notifyDataSetChanged();
            }
        });

        rootView.findViewById(R.id.arroundButton).setOnClickListener(v -> searchArround());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows so bookmark marks changed on other screens are shown.
        adapter.notifyDataSetChanged();
    }

    /** 현재 위치에서 1km 이내의 정류소를 가까운 순으로 보여준다. */
    private void searchArround() {
        GPSTracker gpsTracker = new GPSTracker(getContext());
        Location location = gpsTracker.startGPS();
        // The coordinates used below are read from the tracker after stopGPS, not from the
        // returned location.
        gpsTracker.stopGPS();
        // With no fix, a toast is shown and the current list stays as it is.
        if (location == null) {
            Toast.makeText(getContext(), "현재 위치를 가져올 수 없습니다.", Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<Station> arroundList = new ArrayList<>();
        // Scans every station in the database, and each one's latitude and longitude text must
        // parse as numbers.
        for (Station station : DBManager.getAllStationList()) {
            double distance = Common.calculateDistance(gpsTracker.getLatitude(), gpsTracker.getLongitude(),
                    Double.parseDouble(station.getProperty("latitude")), Double.parseDouble(station.getProperty("longitude")));
            if (distance <= 1000) {
                // Rounded to a whole number and stored as text on the station, shown later with an
                // "m" suffix. For example, 352.6 becomes "353".
                station.setProperty("distance", String.valueOf(Math.round(distance)));
                arroundList.add(station);
            }
        }
        // Ascending by the stored integer distance. The subtraction cannot overflow, since every
        // kept value is between 0 and 1000.
        Collections.sort(arroundList, (s1, s2) -> Integer.parseInt(s1.getProperty("distance")) - Integer.parseInt(s2.getProperty("distance")));

        list = arroundList;
        adapter.notifyDataSetChanged();
    }

    private class StationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row by binding it, and inflates only when none is given.
            CellSearchBinding binding = convertView == null
                    ? CellSearchBinding.inflate(getLayoutInflater(), parent, false) : CellSearchBinding.bind(convertView);
            Station station = list.get(position);

            binding.titleTextView.setText(station.getStationName());
            String subTitle = station.getProperty("station_number") + " | " + station.getProperty("next_station_name");
            // The distance part is added only when that property is non-empty. For example, a
            // nearby row reads "number | next stop | 353m".
            if (station.getProperty("distance").length() > 0) {
                subTitle += " | " + station.getProperty("distance") + "m";
            }
            binding.subTitleTextView.setText(subTitle);
            binding.bookmarkImageView.setVisibility(UseLogManager.isBookmarkStation(getContext(), station) ? View.VISIBLE : View.GONE);

            return binding.getRoot();
        }
    }
}
