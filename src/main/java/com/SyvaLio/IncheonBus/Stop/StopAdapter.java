/*
 * Draws one row for each Stop in a list handed in with setList, which the owner follows with
 * notifyDataSetChanged, and getCount reports 0 until a list is set. Each row shows the name and
 * number, a turnaround tag, and the car number when a bus is present. A row is highlighted when
 * its station_id matches the station given to setBeforeStation. Each row also shows the bookmark
 * icon from UseLogManager.
 */
package com.SyvaLio.IncheonBus.Stop;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.SyvaLio.IncheonBus.Common.UseLogManager;
import com.SyvaLio.IncheonBus.Station.Station;
import com.SyvaLio.IncheonBus.databinding.CellStopBinding;

import java.util.ArrayList;

/**
 * 노선의 정류소 목록. 버스가 있는 정류소는 차량번호를, 회차 정류소(run_direction "2")는 표시를,
 * 이전 화면의 정류소는 배경색을 다르게 보여준다.
 */
public class StopAdapter extends BaseAdapter {
    private ArrayList<Stop> list;
    private Station beforeStation;
    private Context context;
    private LayoutInflater inflater;

    /**
     * The inflater is taken from the context once and reused for every row.
     */
    public StopAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setBeforeStation(Station beforeStation) {
        this.beforeStation = beforeStation;
    }

    public void setList(ArrayList<Stop> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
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
        CellStopBinding binding = convertView == null
                ? CellStopBinding.inflate(inflater, parent, false) : CellStopBinding.bind(convertView);
        Stop stop = list.get(position);

        String name = stop.getProperty("station_name") + " (" + stop.getProperty("station_number") + ")";
        // run_direction "2" appends a turnaround tag. For example, "X (123) [회차]".
        if (stop.getProperty("run_direction").equals("2")) {
            name += " [회차]";
        }
        binding.stationNameTextView.setText(name);

        // Both branches set visibility, so a recycled row never keeps the previous row's bus
        // display.
        if (stop.getProperty("is_exist_bus").equals("1")) {
            binding.busLayout.setVisibility(View.VISIBLE);
            binding.carNumberTextView.setText(stop.getProperty("car_number"));
        } else {
            binding.busLayout.setVisibility(View.GONE);
        }

        // Matching is by station_id text, and with no before-station set every row is transparent.
        if (beforeStation != null && stop.getProperty("station_id").equals(beforeStation.getProperty("station_id"))) {
            binding.root.setBackgroundColor(Color.parseColor("#FFF4D6"));
        } else {
            binding.root.setBackgroundColor(Color.TRANSPARENT);
        }

        // The check goes through the stop's Station, so a stop is marked exactly when its
        // station_id is in the bookmarked stations.
        binding.bookmarkImageView.setVisibility(UseLogManager.isBookmarkStation(context, stop.getStation()) ? View.VISIBLE : View.GONE);

        return binding.getRoot();
    }
}
