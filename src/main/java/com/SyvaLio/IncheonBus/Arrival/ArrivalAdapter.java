/*
 * Turns the activity's list of Arrival objects into cell_arrival rows, reusing recycled views and
 * setting every changing part of a row each time it is drawn. The adapter keeps the very list
 * passed to setList and never changes it, so the owner must call notifyDataSetChanged after it
 * edits that list.
 */
package com.SyvaLio.IncheonBus.Arrival;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SyvaLio.IncheonBus.Common.UseLogManager;
import com.SyvaLio.IncheonBus.R;
import com.SyvaLio.IncheonBus.Route.Route;

import java.util.ArrayList;

public class ArrivalAdapter extends BaseAdapter {
    private ArrayList<Arrival> list;
    private Context context;
    private LayoutInflater inflater;

    public ArrivalAdapter(Context context){
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Stores the reference only; until this is called, getCount reports 0 rows.
     */
    public void setList(ArrayList<Arrival> list){
        this.list = list;
    }

    @Override
    public int getCount() {
        int count = 0;
        if(list != null){
            count = list.size();
        }
        return count;
    }

    /**
     * Returns no object; callers that need the Arrival for a position read it from their own list.
     */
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

        if(convertView == null){
            convertView = inflater.inflate(R.layout.cell_arrival, parent, false);
        }

        // A position past the end of the list gives an invisible row instead of an exception.
        if(list != null && position < list.size()){
            convertView.setVisibility(View.VISIBLE);
            Arrival arrival = list.get(position);
            Route route = arrival.getRoute();

            // Each visibility, text and color is set on both branches, because a recycled row
            // still holds the previous route's state.
            ImageView bookmarkImageView = convertView.findViewById(R.id.bookmarkImageView);
            if(UseLogManager.isBookmarkRoute(context, route) == true){
                bookmarkImageView.setVisibility(View.VISIBLE);
            }else{
                bookmarkImageView.setVisibility(View.GONE);
            }

            TextView routeTypeTextView = convertView.findViewById(R.id.routeTypeTextView);
            routeTypeTextView.setText(route.getProperty("route_type"));
            routeTypeTextView.setBackgroundResource(R.drawable.round_corner);
            // mutate gives this row its own copy of the background, so setting the color does not
            // recolor other rows that share the drawable.
            GradientDrawable gradientDrawable = (GradientDrawable) routeTypeTextView.getBackground().mutate();
            gradientDrawable.setColor(route.getRouteColor());
            // A type label that is not two characters long, including the "-" default, shows a
            // dash on grey instead of the route color.
            if(route.getProperty("route_type").length() != 2){
                routeTypeTextView.setText("-");
                gradientDrawable.setColor(Color.parseColor("#D5D5D5"));
            }

            TextView routeNumberTextView = convertView.findViewById(R.id.routeNumberTextView);
            routeNumberTextView.setText(route.getProperty("route_number"));

            TextView destinationTextView = convertView.findViewById(R.id.destinationTextView);
            destinationTextView.setText(arrival.getProperty("destination"));

            TextView remainTimeTextView = convertView.findViewById(R.id.remainTimeTextView);
            remainTimeTextView.setText(arrival.getProperty("remain_time"));
            // Red for one exact remain_time text, and blue for every other value, including minute
            // counts.
            if(arrival.getProperty("remain_time").equals("곧 도착") == true){
                remainTimeTextView.setTextColor(Color.parseColor("#ff4848"));
            }else{
                remainTimeTextView.setTextColor(Color.parseColor("#1266FF"));
            }

            TextView remainStationCountTextView = convertView.findViewById(R.id.remainStationCountTextView);
            remainStationCountTextView.setText(arrival.getProperty("remain_station_count"));

            TextView currentLocationTextView = convertView.findViewById(R.id.currentLocationTextView);
            currentLocationTextView.setText(arrival.getProperty("current_location"));

            LinearLayout arrivalLayout = convertView.findViewById(R.id.arrivalLayout);
            RelativeLayout noneLayout = convertView.findViewById(R.id.noneLayout);
            TextView startTimeTextView = convertView.findViewById(R.id.startTimeTextView);
            // An is_arrival value of "1" shows the live arrival block; any other value hides it
            // and shows the no-information panel with its text.
            if(arrival.getProperty("is_arrival").equals("1") == true){
                arrivalLayout.setVisibility(View.VISIBLE);
                noneLayout.setVisibility(View.GONE);
                startTimeTextView.setText("");
            }else{
                arrivalLayout.setVisibility(View.GONE);
                noneLayout.setVisibility(View.VISIBLE);
                startTimeTextView.setText("도착정보없음");
            }

        }else{
            convertView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
