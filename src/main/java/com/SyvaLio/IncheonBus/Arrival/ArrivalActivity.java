/*
 * Shows the buses due at one station and lets the user bookmark the station, open its map, pick a
 * sort order and refresh. Every load goes through refresh, which sets isLoading, shows the spinner
 * and, one second later, calls requestArrivalList1. That call parses the first source into Arrival
 * rows, sorts them by the saved arrivalSort preference and hands them to the adapter. If it fails
 * or yields no rows, requestArrivalList2 asks a second source and shows what it returns. Both
 * paths fill one shared list, which the adapter and row clicks read, and each completion clears
 * isLoading on the UI thread.
 */
package com.SyvaLio.IncheonBus.Arrival;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.SyvaLio.IncheonBus.Common.AD;
import com.SyvaLio.IncheonBus.Common.ApiService;
import com.SyvaLio.IncheonBus.Common.DBManager;
import com.SyvaLio.IncheonBus.Common.InsetsUtil;
import com.SyvaLio.IncheonBus.Common.UseLogManager;
import com.SyvaLio.IncheonBus.MainActivity;
import com.SyvaLio.IncheonBus.Map.StationMapActivity;
import com.SyvaLio.IncheonBus.R;
import com.SyvaLio.IncheonBus.Route.Route;
import com.SyvaLio.IncheonBus.Station.Station;
import com.SyvaLio.IncheonBus.Stop.StopActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ArrivalActivity extends AppCompatActivity {

    /**
     * Station whose arrivals are shown; its station_id property keys both requests, and the same
     * object is passed to the stop, map and bookmark actions.
     */
    private Station station;
    /**
     * The same object is given to the adapter through setList, so clearing or sorting it here
     * changes what the ListView shows once the adapter is notified.
     */
    private ArrayList<Arrival> list;
    private ArrivalAdapter adapter;
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView homeButton, bookmarkButton, mapButton, sortButton;
    private ImageView refreshButton;
    /**
     * Bookmark dialog currently open, kept so the dialog's own cancel and OK buttons can dismiss
     * it; it is assigned from alert.show() before either button can be pressed.
     */
    private DialogInterface dialogInterface;

    /**
     * True from the start of refresh until a request path finishes on the UI thread; while it is
     * set, further refresh calls from swipe, button or sort change return at once.
     */
    private boolean isLoading = false;
    /**
     * Set in onDestroy and checked by the timer task and by every network callback, so no request
     * starts and no list update runs after the activity is gone.
     */
    private boolean isDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrival);

        // Assumes the launching intent carries a Station under "station"; the title, bookmark
        // state and both requests all read from it.
        station = (Station) getIntent().getSerializableExtra("station");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(station.getStationName());
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        InsetsUtil.applySystemBarInsets(findViewById(R.id.rootLayout));

        list = new ArrayList<Arrival>();
        adapter = new ArrivalAdapter(this);
        listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        // Opens the stop screen for the tapped row's route, reading the row from list by position
        // because the adapter's getItem returns nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Route route = list.get(position).getRoute();
                Intent intent = new Intent(ArrivalActivity.this, StopActivity.class);
                intent.putExtra("route", route);
                intent.putExtra("station", station);
                startActivity(intent);
            }
        });

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        homeButton = findViewById(R.id.homeButton);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ArrivalActivity.this, MainActivity.class);
                // CLEAR_TOP returns to an existing main screen in this task and removes the
                // screens above it, rather than stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        bookmarkButton = findViewById(R.id.bookmarkButton);
        bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the bookmark: a station that is already bookmarked is removed at once,
                // otherwise a dialog asks for a memo before saving.
                if(UseLogManager.isBookmarkStation(getApplicationContext(), station) == true){
                    bookmarkButton.setText("관심등록");
                    UseLogManager.deleteBookmarkStation(getApplicationContext(), station);
                    Toast toast = Toast.makeText(getApplicationContext(), "관심이 해제되었습니다.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }else{
                    LinearLayout dialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_bookmark, null);
                    EditText memoEditText = dialogLayout.findViewById(R.id.memoEditText);
                    TextView cancelButton = dialogLayout.findViewById(R.id.cancelButton);
                    cancelButton.setText("취소");
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogInterface.dismiss();
                        }
                    });
                    TextView okButton = dialogLayout.findViewById(R.id.okButton);
                    okButton.setText("확인");
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String memo = memoEditText.getText().toString();
                            // An empty memo falls back to the station name, so bookmarks saved
                            // here never have an empty memo.
                            if(memo.length() == 0){
                                memo = station.getStationName();
                            }
                            // The memo is stored on the shared station object itself, so intents
                            // built from station later in this screen carry it too.
                            station.setProperty("memo", memo);

                            UseLogManager.addBookmarkStation(getApplicationContext(), station);
                            bookmarkButton.setText("관심해제");
                            Toast toast = Toast.makeText(getApplicationContext(), "관심에 등록되었습니다.", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            dialogInterface.dismiss();
                        }
                    });
                    AlertDialog.Builder alert = new AlertDialog.Builder(ArrivalActivity.this);
                    // Not cancelable, so the dialog closes only through the cancel or OK button,
                    // and both of them dismiss dialogInterface.
                    alert.setCancelable(false);
                    alert.setView(dialogLayout);
                    dialogInterface = alert.show();
                }
            }
        });
        // Sets the starting label for a station that is already bookmarked; otherwise the label
        // from the layout stays.
        if(UseLogManager.isBookmarkStation(getApplicationContext(), station) == true){
            bookmarkButton.setText("관심해제");
        }

        mapButton = findViewById(R.id.mapButton);
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ArrivalActivity.this, StationMapActivity.class);
                intent.putExtra("station", station);
                startActivity(intent);
            }
        });

        sortButton = findViewById(R.id.sortButton);
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs = getApplicationContext().getSharedPreferences("preferences", MODE_PRIVATE);
                // Index 0 is arrival-time order and index 1 is route-number order, matching items;
                // any stored value other than "route" selects index 0.
                int checkedItem = 0;
                if(prefs.getString("arrivalSort", "time").equals("route") == true){
                    checkedItem = 1;
                }
                CharSequence[] items = {"도착시간순", "노선번호순"};
                AlertDialog.Builder alert = new AlertDialog.Builder(ArrivalActivity.this);
                alert.setTitle("정렬");
                alert.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String sort = "time";
                        if(which == 1){
                            sort = "route";
                        }
                        // commit stores the choice before refresh runs. The first source's
                        // response reads arrivalSort again to pick its comparator, and the second
                        // source sends it with the request. If a load is already running, refresh
                        // returns at once and the new order applies on the next load.
                        SharedPreferences.Editor ed = prefs.edit();
                        ed.putString("arrivalSort", sort);
                        ed.commit();
                        Toast toast = Toast.makeText(getApplicationContext(), "설정되었습니다.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        refresh();
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = alert.create();
                dialog.show();
            }
        });

        refreshButton = findViewById(R.id.refreshButton);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

        LinearLayout adLayout = findViewById(R.id.adLayout);
        AD.getInstance().setAD1(this, adLayout);

        // Starts the first load as soon as the screen is built, so the list fills without any user
        // action.
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation finishes this screen; every item, handled or not, reports true.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return true;
    }

    /**
     * Single entry point for every load; isLoading keeps two request chains from filling the
     * shared list at the same time.
     */
    private void refresh(){
        if(isLoading == true){
            return;
        }

        isLoading = true;
        // Posted to the layout's message queue, so the spinner is switched on after onCreate has
        // returned and the view is attached.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                // A one-shot Timer delays the request by 1000 ms; cancelling it inside its own
                // task ends the timer's background thread once the task has fired.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        // If the activity was destroyed during the delay, no request is made.
                        if(isDestroyed == true){
                            return;
                        }
                        requestArrivalList1();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Queries the first source with 5-second timeouts and turns each object in its resultList into
     * an Arrival; an empty result or a failure hands the load over to requestArrivalList2.
     */
    private void requestArrivalList1(){
        System.out.println("requestArrivalList1()");
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiService.BIS_URL)
                .client(okHttpClient)
                .build();
        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> call = apiService.getArrivalList1(station.getProperty("station_id"));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(isDestroyed == true){
                    return;
                }
                // Cleared before parsing, so a body that cannot be read or parsed from its first
                // element leaves the list empty, and that sends the load to the second source.
                list.clear();
                if(response.body() != null){
                    try {
                        String result = response.body().string();

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray jsonArray = jsonObject.getJSONArray("resultList");

                            int count = jsonArray.length();
                            for(int i = 0 ; i < count ; i++){
                                JSONObject obj = jsonArray.getJSONObject(i);
                                String route_id = obj.getString("routeid");
                                String route_number = obj.getString("routeno");
                                String destination = obj.getString("dircd");
                                // A real direction gets a suffix appended; an empty value or "-"
                                // is kept unchanged.
                                if(destination.equals("") == false && destination.equals("-") == false){
                                    destination += " 방면";
                                }
                                String current_location = obj.getString("bstopnm");
                                // Minutes and stop counts get unit suffixes: a raw "3" becomes
                                // "3분", and the time comparator later strips the suffix back to 3.
                                String remain_time = obj.getString("arrplantm")+"분";
                                String remain_station_count = obj.getString("rest_bstopcnt")+"번째전";
                                String is_arrival = null;
                                String route_type = "-";
                                String route_color = "#D5D5D5";
                                // Maps the route type code to a label and a color; a code not
                                // listed here keeps the "-" label and grey #D5D5D5.
                                String route_type_key = obj.getString("routetpcd");
                                if(route_type_key.equals("1") == true || route_type_key.equals("9") == true){
                                    route_type = "지선";
                                    route_color = "#36820d";
                                }else if(route_type_key.equals("2") == true){
                                    route_type = "간선";
                                    route_color = "#015fc1";
                                }else if(route_type_key.equals("3") == true){
                                    route_type = "좌석";
                                    route_color = "#cb860f";
                                }else if(route_type_key.equals("4") == true){
                                    route_type = "광역";
                                    route_color = "#c11801";
                                }else if(route_type_key.equals("6") == true){
                                    route_type = "마을";
                                    route_color = "#36820d";
                                }else if(route_type_key.equals("8") == true){
                                    route_type = "급행";
                                    route_color = "#36820d";
                                }

                                // Looks up the stored route only to copy its route_direction; an
                                // unknown route id leaves the direction empty.
                                Route route = DBManager.getRoute(route_id);

                                String route_direction = "";
                                if(route != null){
                                    route_direction = route.getProperty("route_direction");
                                }

                                // no arrival time: sort last and show no destination
                                if(obj.getString("arrplantm").equals("") == true){
                                    remain_time = "9999";
                                    is_arrival = "0";
                                    destination = "";
                                }else{
                                    is_arrival = "1";
                                }

                                Arrival arrival = new Arrival();
                                arrival.setProperty("route_id", route_id);
                                arrival.setProperty("route_type", route_type);
                                arrival.setProperty("route_color", route_color);
                                arrival.setProperty("route_number", route_number);
                                arrival.setProperty("route_direction", route_direction);
                                arrival.setProperty("destination", destination);
                                arrival.setProperty("is_arrival", is_arrival);
                                arrival.setProperty("current_location", current_location);
                                arrival.setProperty("remain_station_count", remain_station_count);
                                arrival.setProperty("remain_time", remain_time);
                                list.add(arrival);
                            }
                        }catch (JSONException e) {
                        }
                    }catch (IOException e) {
                    }
                }

                // Only a non-empty list is sorted and shown here; a stored value of "time" picks
                // arrival order, and any other value picks route order.
                if(list.size() > 0){
                    SharedPreferences prefs = getApplicationContext().getSharedPreferences("preferences", MODE_PRIVATE);
                    if(prefs.getString("arrivalSort", "time").equals("time") == true){
                        Collections.sort(list, new AscendingTime()); //도착시간순
                    }else{
                        Collections.sort(list, new AscendingRoute()); //노선번호순
                    }

                    // The adapter update and the isLoading reset run on the UI thread, and they
                    // end this load.
                    runOnUiThread(() -> {
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                    });
                }else{
                    // fall back to the second source when the first returns nothing
                    requestArrivalList2();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network error or timeout also falls through to the second source, and
                // isLoading stays set until that source finishes.
                if(isDestroyed == true){
                    return;
                }
                requestArrivalList2();
            }
        });
    }

    /**
     * Queries the second source with 10-second timeouts, sending the station id and the saved sort
     * key, and builds each Arrival straight from an array element. Unlike the first source, it
     * applies no local sort and shows its result even when that result is empty.
     */
    private void requestArrivalList2(){
        System.out.println("requestArrivalList2()");
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.example/IncheonBus2/")
                .client(okHttpClient)
                .build();
        ApiService apiService = retrofit.create(ApiService.class);
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("preferences", MODE_PRIVATE);
        String sort = prefs.getString("arrivalSort", "time");
        Call<ResponseBody> call = apiService.getArrivalList2(station.getProperty("station_id"), sort);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(isDestroyed == true){
                    return;
                }
                // Cleared first, so a missing or unreadable body ends with an empty list on
                // screen.
                list.clear();
                if(response.body() != null){
                    try {
                        String result = response.body().string();
                        try {
                            // Expects a top-level JSON array; a parse error partway through keeps
                            // the rows that were added before it.
                            JSONArray jsonArray = new JSONArray(result);
                            int count = jsonArray.length();
                            for(int i = 0 ; i < count ; i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Arrival arrival = new Arrival(jsonObject);
                                list.add(arrival);
                            }
                        }catch (JSONException e) {
                        }
                    }catch (IOException e) {
                    }
                }
                // Runs on every response from this source, so after the fallback the spinner
                // always stops and refresh is allowed again.
                runOnUiThread(() -> {
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                });
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if(isDestroyed == true){
                    return;
                }
                // The first source may have cleared the shared list, so the adapter is notified
                // too. The loading state is reset, so a later refresh can run.
                runOnUiThread(() -> {
                    adapter.notifyDataSetChanged();
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                });
            }
        });
    }

    /**
     * Orders arrivals by the digits in remain_time, soonest first. Text without digits counts as
     * 9999, the same value given to buses with no arrival time, so both sort last. For "3분"
     * against "9999" the result is 3 - 9999, which is negative, so the three-minute bus comes
     * first.
     */
    class AscendingTime implements Comparator<Arrival>{
        @Override
        public int compare(Arrival r1, Arrival r2) {
            int t1 = 9999;
            int t2 = 9999;

            String s1 = r1.getProperty("remain_time").replaceAll("[^0-9]", "");
            try {
                t1 = Integer.parseInt(s1);
            }catch (NumberFormatException e){

            }

            String s2 = r2.getProperty("remain_time").replaceAll("[^0-9]", "");
            try {
                t2 = Integer.parseInt(s2);
            }catch (NumberFormatException e){

            }

            return t1 - t2;
        }
    }

    /**
     * Orders arrivals by the digits of route_number before any dash, so "780-1" gives 780 and
     * "M6405" gives 6405. A number with no digits in that part counts as 9999 and sorts after
     * ordinary routes. Equal values, such as 780 and 780-1, compare as equal, and because
     * Collections.sort is stable they keep the order the source gave them.
     */
    class AscendingRoute implements Comparator<Arrival>{
        @Override
        public int compare(Arrival r1, Arrival r2) {
            int t1 = 9999;
            int t2 = 9999;

            String s1 = r1.getProperty("route_number");
            if(s1.contains("-") == true) {
                String[] array = s1.split("-");
                s1 = array[0];
            }
            s1 = s1.replaceAll("[^0-9]", "");
            try {
                t1 = Integer.parseInt(s1);
            }catch (NumberFormatException e){

            }

            String s2 = r2.getProperty("route_number");
            if(s2.contains("-") == true) {
                String[] array = s2.split("-");
                s2 = array[0];
            }
            s2 = s2.replaceAll("[^0-9]", "");
            try {
                t2 = Integer.parseInt(s2);
            }catch (NumberFormatException e){

            }

            return t1 - t2;
        }
    }

}
