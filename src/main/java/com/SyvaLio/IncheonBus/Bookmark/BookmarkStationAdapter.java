/*
 * Turns the list of bookmarked stations passed to setList into cell_bookmark rows showing the
 * memo, the station name and the next station's name. When editing is on, each row shows delete
 * and memo buttons. These change that shared list, save it with
 * UseLogManager.updateBookmarkStationList and redraw with notifyDataSetChanged. The memo dialog
 * cannot be cancelled and is closed through the stored dialogInterface.
 */
package com.SyvaLio.IncheonBus.Bookmark;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.SyvaLio.IncheonBus.Common.UseLogManager;
import com.SyvaLio.IncheonBus.R;
import com.SyvaLio.IncheonBus.Station.Station;

import java.util.ArrayList;

public class BookmarkStationAdapter extends BaseAdapter {

    /**
     * This is the same list object the fragment holds, so deletions and memo edits here are
     * visible there too. It is null until setList is called.
     */
    private ArrayList<Station> list;
    private boolean isEditing = false;

    private LayoutInflater inflater;
    private Context context;

    public BookmarkStationAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setList(ArrayList<Station> list) {
        this.list = list;
    }

    public void setIsEditing(boolean isEditing) {
        this.isEditing = isEditing;
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * Rows are looked up by position in the caller's own list, so getItem and getItemId return
     * fixed values.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // Row views are recycled, so each text, listener and visibility below is set again for the
        // station at this position.
        if(view == null){
            view = inflater.inflate(R.layout.cell_bookmark, viewGroup, false);
        }

        final Station station = list.get(position);

        TextView memoTextView = view.findViewById(R.id.memoTextView);
        memoTextView.setText(station.getProperty("memo"));

        TextView titleTextView = view.findViewById(R.id.titleTextView);
        titleTextView.setText(station.getStationName());

        TextView subTitleTextView = view.findViewById(R.id.subTitleTextView);
        subTitleTextView.setText(station.getProperty("next_station_name"));

        RelativeLayout deleteButton = view.findViewById(R.id.deleteButton);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Removes by the position captured at bind time. The following
                // notifyDataSetChanged rebinds the remaining rows so their positions match again.
                list.remove(position);
                UseLogManager.updateBookmarkStationList(context, list);
                notifyDataSetChanged();
            }
        });

        RelativeLayout memoButton = view.findViewById(R.id.memoButton);
        memoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Inflated without a parent because the dialog supplies its container.
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_bookmark, null);
                final EditText memoEditText = layout.findViewById(R.id.memoEditText);
                memoEditText.setText(station.getProperty("memo"));

                TextView cancelButton = layout.findViewById(R.id.cancelButton);
                cancelButton.setText("취소");
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialogInterface.dismiss();
                    }
                });

                TextView okButton = layout.findViewById(R.id.okButton);
                okButton.setText("확인");
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String temp = memoEditText.getText().toString();
                        // An empty memo falls back to the station name, so the saved memo is never
                        // empty.
                        if (temp.length() == 0) {
                            temp = station.getStationName();
                        }

                        // station is the object inside list, so the change is part of the list
                        // that is saved immediately after.
                        station.setProperty("memo", temp);
                        UseLogManager.updateBookmarkStationList(context, list);
                        notifyDataSetChanged();
                        dialogInterface.dismiss();
                    }
                });

                AlertDialog.Builder builder  = new AlertDialog.Builder(context);
                // With cancelling off, the dialog closes only through the cancel or OK button.
                builder.setCancelable(false);
                builder.setView(layout);

                // Kept in a field so the button handlers, created before the dialog exists, can
                // dismiss it.
                dialogInterface = builder.show();
            }
        });

        LinearLayout buttonLayout = view.findViewById(R.id.buttonLayout);
        // The button row follows the current editing flag on every bind.
        if (isEditing) {
            buttonLayout.setVisibility(View.VISIBLE);
        } else {
            buttonLayout.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Points to the last memo dialog shown from any row.
     */
    private DialogInterface dialogInterface;
}
