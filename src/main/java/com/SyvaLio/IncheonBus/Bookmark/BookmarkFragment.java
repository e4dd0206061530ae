/*
 * Shows the user's bookmarked stations and routes in two drag-sortable lists, only one of them
 * visible at a time. The visible list is chosen by the "bookmarkType" key in the "preferences"
 * SharedPreferences, which defaults to station. onResume reads that key and calls loadStationList
 * or loadRouteList, which reload the bookmarks from UseLogManager and pass them to the matching
 * adapter. The fragment's stationList and routeList are the same ArrayList objects the adapters
 * hold, so reordering here and deleting in the adapters act on one list, and each change is
 * written back through UseLogManager. Each new view also fetches a notice in the background and
 * shows it in a banner if it parses.
 */
package com.SyvaLio.IncheonBus.Bookmark;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.SyvaLio.IncheonBus.Arrival.ArrivalActivity;
import com.SyvaLio.IncheonBus.Common.ApiService;
import com.SyvaLio.IncheonBus.Common.Obj;
import com.SyvaLio.IncheonBus.Common.UseLogManager;
import com.SyvaLio.IncheonBus.R;
import com.SyvaLio.IncheonBus.Route.Route;
import com.SyvaLio.IncheonBus.Station.Station;
import com.SyvaLio.IncheonBus.Stop.StopActivity;
import com.olekdia.dslv.DragSortListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class BookmarkFragment extends Fragment {

    RelativeLayout stationButton, routeButton;
    TextView editButton;
    DragSortListView listView1, listView2;
    BookmarkStationAdapter stationAdapter;
    BookmarkRouteAdapter routeAdapter;

    /**
     * Tracks edit mode. It starts false to match the drag-disabled lists and hidden row buttons
     * set up in onCreateView, and only the edit button flips it.
     */
    boolean isEditing = false;

    /**
     * These stay null until a load method runs. Once loaded, each is the same object its adapter
     * renders, so a position in a list view is an index into it.
     */
    ArrayList<Station> stationList;
    ArrayList<Route> routeList;

    RelativeLayout noticeLayout;
    TextView noticeContentTextView;
    ImageView noticeArrowImageView;
    /**
     * Set only when a notice response parses as JSON. Both the banner and the banner click handler
     * read it.
     */
    Obj notice;

    /**
     * Set in onDestroy so that a notice callback arriving after the fragment is gone returns
     * before touching any views.
     */
    boolean isDestroyed = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_bookmark, container, false);

        listView1 = rootView.findViewById(R.id.listView1);
        // Dragging stays off until the edit button turns edit mode on.
        listView1.setDragEnabled(false);
        stationAdapter = new BookmarkStationAdapter(getActivity());
        listView1.setAdapter(stationAdapter);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter draws stationList in order, so the clicked row's position indexes it
                // directly.
                Station station = stationList.get(position);
                Intent i = new Intent(getActivity(), ArrivalActivity.class);
                i.putExtra("station", station);
                startActivity(i);
            }
        });
        listView1.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to, View view) {

                // The moved item is removed first and then inserted at the target index. For
                // example, dropping [A,B,C] from 0 to 2 removes A to give [B,C], then adds it at 2
                // to give [B,C,A]. The new order is saved so it survives a reload.
                Station station = stationList.get(from);
                stationList.remove(station);
                stationList.add(to, station);

                // The adapter already holds this same list, so setList changes nothing here.
                // notifyDataSetChanged is what redraws the rows in their new order.
                stationAdapter.setList(stationList);
                stationAdapter.notifyDataSetChanged();

                UseLogManager.updateBookmarkStationList(getContext(), stationList);
            }
        });

        listView2 = rootView.findViewById(R.id.listView2);
        listView2.setDragEnabled(false);
        routeAdapter = new BookmarkRouteAdapter(getActivity());
        listView2.setAdapter(routeAdapter);
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Route route = routeList.get(position);
                Intent i = new Intent(getActivity(), StopActivity.class);
                i.putExtra("route", route);
                startActivity(i);
            }
        });
        listView2.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to, View view) {

                Route route = routeList.get(from);
                routeList.remove(route);
                routeList.add(to, route);

                routeAdapter.setList(routeList);
                routeAdapter.notifyDataSetChanged();

                UseLogManager.updateBookmarkRouteList(getContext(), routeList);
            }
        });

        stationButton = rootView.findViewById(R.id.stationButton);
        stationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // commit writes the choice synchronously, so the next onResume reopens the same
                // tab.
                SharedPreferences pref = getContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("bookmarkType", "station");
                editor.commit();

                // Reloads from storage, which also replaces stationList with a new list shared
                // with the adapter.
                loadStationList();
            }
        });

        routeButton = rootView.findViewById(R.id.routeButton);
        routeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences pref = getContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("bookmarkType", "route");
                editor.commit();

                loadRouteList();
            }
        });

        editButton = rootView.findViewById(R.id.editButton);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both lists are switched together, not just the visible one, so changing tabs in
                // the middle of an edit keeps the mode consistent.
                if (isEditing) {
                    editButton.setText("편집");
                    editButton.setTextColor(Color.parseColor("#777777"));
                    listView1.setDragEnabled(false);
                    listView2.setDragEnabled(false);

                    stationAdapter.setIsEditing(false);
                    stationAdapter.notifyDataSetChanged();

                    routeAdapter.setIsEditing(false);
                    routeAdapter.notifyDataSetChanged();
                } else {
                    editButton.setText("완료");
                    editButton.setTextColor(Color.parseColor("#ff4848"));
                    listView1.setDragEnabled(true);
                    listView2.setDragEnabled(true);

                    stationAdapter.setIsEditing(true);
                    stationAdapter.notifyDataSetChanged();

                    routeAdapter.setIsEditing(true);
                    routeAdapter.notifyDataSetChanged();
                }

                // The flag is flipped only after the views are updated, because the branch above
                // reads the old value.
                isEditing = !isEditing;
            }
        });

        noticeLayout = rootView.findViewById(R.id.noticeLayout);
        noticeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap does nothing until a notice has loaded, or when the notice has no URL.
                // This is the same condition that decides whether the arrow is shown.
                if (notice != null) {
                    if (!TextUtils.isEmpty(notice.getProperty("n_url"))) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(notice.getProperty("n_url")));
                        startActivity(intent);
                    }
                }
            }
        });
        noticeContentTextView = rootView.findViewById(R.id.noticeContentTextView);
        noticeArrowImageView = rootView.findViewById(R.id.noticeArrowImageView);

        // Runs each time the view is created, so recreating the view sends a new request.
        requestNotice();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // If the key was never written, "station" is used. Any stored value other than "station"
        // shows the route list.
        SharedPreferences pref = getContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        String value = pref.getString("bookmarkType", "station");
        if (value.equals("station")) {
            loadStationList();
        } else {
            loadRouteList();
        }
    }

    /**
     * Shows the station list, highlights its button, and replaces stationList with a fresh copy
     * from UseLogManager. Later clicks and drops then index the list that is on screen.
     */
    void loadStationList() {

        listView1.setVisibility(View.VISIBLE);
        listView2.setVisibility(View.GONE);

        stationButton.setBackgroundResource(R.drawable.blue_border_2_active);
        routeButton.setBackgroundResource(R.drawable.blue_border_2);

        stationList = UseLogManager.getBookmarkStationList(getContext());
        stationAdapter.setList(stationList);
        stationAdapter.notifyDataSetChanged();
    }

    /**
     * This mirrors loadStationList for routes. Only the list that is shown is reloaded, so
     * routeList can stay null until the route tab is first opened.
     */
    void loadRouteList() {

        listView1.setVisibility(View.GONE);
        listView2.setVisibility(View.VISIBLE);

        stationButton.setBackgroundResource(R.drawable.blue_border_2);
        routeButton.setBackgroundResource(R.drawable.blue_border_2_active);

        routeList = UseLogManager.getBookmarkRouteList(getContext());
        routeAdapter.setList(routeList);
        routeAdapter.notifyDataSetChanged();
    }

    void requestNotice() {

        // A connection may take 15 seconds and a read or write 10 seconds before the call fails
        // into onFailure.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(15, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        OkHttpClient client = clientBuilder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://notice.example/IncheonBus2/")
                .client(client)
                .build();
        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> call = apiService.getNotice();
        // On Android, Retrofit delivers enqueue callbacks on the main thread, which is why
        // onResponse can update views directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // The fragment may have been destroyed while the request was in flight. Its views
                // must not be touched then.
                if (isDestroyed) return;

                // Retrofit returns a null body for unsuccessful HTTP responses, so those skip
                // parsing.
                if (response.body() != null) {
                    // A notice that cannot be read or parsed is simply not shown
                    try {
                        String json = response.body().string();
                        try {
                            JSONObject object = new JSONObject(json);
                            notice = new Obj(object);
                        } catch (JSONException e) {
                        }
                    } catch (IOException e) {
                    }
                }

                // notice lives on the fragment instance. A notice parsed by an earlier request on
                // the same instance is still shown when this response fails to parse.
                if (notice != null) {
                    noticeLayout.setVisibility(View.VISIBLE);
                    noticeContentTextView.setText(notice.getProperty("n_content"));
                    // The arrow is only made visible, never hidden again, and only when the notice
                    // has a non-empty URL to open.
                    if (!TextUtils.isEmpty(notice.getProperty("n_url"))) {
                        noticeArrowImageView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // On a network failure the banner is not shown or changed. The guard only skips
                // work once the fragment is destroyed.
                if (isDestroyed) return;
            }
        });
    }
}
