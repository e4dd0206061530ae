/*
 * Turns the shared list of bookmarked routes into cell_bookmark rows. Each row shows the memo, a
 * coloured route-type badge, the route number and the direction. Setting the editing flag makes
 * every row show a delete button and a memo button. Both buttons change the list passed to
 * setList, which is the fragment's own list, then save it with
 * UseLogManager.updateBookmarkRouteList and call notifyDataSetChanged to redraw. Memo editing uses
 * a dialog that cannot be cancelled, and its buttons close it through the dialogInterface field.
 */
package com.SyvaLio.IncheonBus.Bookmark;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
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
import com.SyvaLio.IncheonBus.Route.Route;

import java.util.ArrayList;

public class BookmarkRouteAdapter extends BaseAdapter {

    /**
     * This is the caller's list object, not a copy. It is null until setList is called, and
     * getCount then reports 0.
     */
    private ArrayList<Route> list;
    private boolean isEditing = false;

    private LayoutInflater inflater;
    private Context context;

    public BookmarkRouteAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setList(ArrayList<Route> list) {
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
     * Items are not exposed through the adapter. Callers look rows up by position in their own
     * list.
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

        // A recycled row view keeps its old text, colours and listeners. Everything below is set
        // again on every bind so that nothing from a previous route leaks into this row.
        if(view == null){
            view = inflater.inflate(R.layout.cell_bookmark, viewGroup, false);
        }

        final Route route = list.get(position);

        TextView memoTextView = view.findViewById(R.id.memoTextView);
        memoTextView.setText(route.getProperty("memo"));

        TextView routeTypeTextView = view.findViewById(R.id.routeTypeTextView);
        routeTypeTextView.setVisibility(View.VISIBLE);
        routeTypeTextView.setText(route.getProperty("route_type"));
        routeTypeTextView.setBackgroundResource(R.drawable.round_corner);
        // mutate() gives this row its own drawable state. Without it, setting the colour could
        // change the shared background of every badge that uses the same resource.
        GradientDrawable drawable = (GradientDrawable) routeTypeTextView.getBackground().mutate();
        drawable.setColor(route.getRouteColor());
        // A route type that is not exactly two characters long, for example an empty one, is shown
        // as "-" on grey instead of the route's colour.
        if (route.getProperty("route_type").length() != 2) {
            routeTypeTextView.setText("-");
            drawable.setColor(Color.parseColor("#D5D5D5"));
        }

        TextView titleTextView = view.findViewById(R.id.titleTextView);
        titleTextView.setText(route.getProperty("route_number"));
        titleTextView.setTypeface(null, Typeface.BOLD);

        TextView subTitleTextView = view.findViewById(R.id.subTitleTextView);
        subTitleTextView.setText(route.getProperty("route_direction"));

        RelativeLayout deleteButton = view.findViewById(R.id.deleteButton);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position was captured when the row was bound. notifyDataSetChanged rebinds
                // every row, so rows after the removed one get listeners with their shifted
                // positions.
                list.remove(position);
                UseLogManager.updateBookmarkRouteList(context, list);
                notifyDataSetChanged();
            }
        });

        RelativeLayout memoButton = view.findViewById(R.id.memoButton);
        memoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog provides its own container, so the layout is inflated without a
                // parent.
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_bookmark, null);
                final EditText memoEditText = layout.findViewById(R.id.memoEditText);
                memoEditText.setText(route.getProperty("memo"));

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
                        // An empty memo is replaced with the route type name, so an empty memo is
                        // never saved.
                        if (temp.length() == 0) {
                            temp = route.getRouteTypeName();
                        }

                        // route is the element held in list, so setting its property updates the
                        // list that is saved next.
                        route.setProperty("memo", temp);
                        UseLogManager.updateBookmarkRouteList(context, list);
                        notifyDataSetChanged();
                        dialogInterface.dismiss();
                    }
                });

                AlertDialog.Builder builder  = new AlertDialog.Builder(context);
                // The dialog cannot be cancelled, so only the two buttons close it.
                builder.setCancelable(false);
                builder.setView(layout);

                // The handle is stored before any button can be pressed, which the cancel and OK
                // handlers rely on to dismiss the dialog.
                dialogInterface = builder.show();
            }
        });

        LinearLayout buttonLayout = view.findViewById(R.id.buttonLayout);
        // Applied on every bind, so toggling edit mode and calling notifyDataSetChanged shows or
        // hides the buttons on every row.
        if (isEditing) {
            buttonLayout.setVisibility(View.VISIBLE);
        } else {
            buttonLayout.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Holds the most recently shown memo dialog from any row.
     */
    private DialogInterface dialogInterface;
}
