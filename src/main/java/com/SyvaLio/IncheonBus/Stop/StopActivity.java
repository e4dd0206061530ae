/*
 * Shows the stops of one bus route with the live bus positions and lets the user open arrivals for
 * a stop, bookmark the route, view the route on a map or open its timetable page. onCreate wires
 * the views and calls refresh(), which marks the screen as loading and waits one second before
 * calling requestStopList1(). That method parses stops and bus positions from the primary service
 * and hands off to requestStopList2() when it gets no stops or the request fails. Both paths
 * rebuild the shared list, push it to the adapter, clear the loading flag and call
 * scrollToBeforeStation(). The callbacks check isDestroyed, so a late response never touches a
 * closed screen.
 */
package com.SyvaLio.IncheonBus.Stop;

import android.content.DialogInterface;
import android.content.Intent;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.SyvaLio.IncheonBus.Arrival.ArrivalActivity;
import com.SyvaLio.IncheonBus.Common.AD;
import com.SyvaLio.IncheonBus.Common.ApiService;
import com.SyvaLio.IncheonBus.Common.InsetsUtil;
import com.SyvaLio.IncheonBus.Common.Obj;
import com.SyvaLio.IncheonBus.Common.UseLogManager;
import com.SyvaLio.IncheonBus.Common.WebViewActivity;
import com.SyvaLio.IncheonBus.MainActivity;
import com.SyvaLio.IncheonBus.Map.StopMapActivity;
import com.SyvaLio.IncheonBus.R;
import com.SyvaLio.IncheonBus.Route.Route;
import com.SyvaLio.IncheonBus.Station.Station;

import java.io.IOException;
import java.util.ArrayList;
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

/**
 * 노선 운행정보 화면 (정류소 목록 + 버스 위치)
 *
 *  - 1차 API 조회 결과가 없거나 실패하면 2차 API로 다시 조회한다.
 */
public class StopActivity extends AppCompatActivity {

    /**
     * Stops from the latest load, cleared and refilled in place by both request methods; its
     * indexes match ListView positions, which the item-click and map handlers rely on.
     */
    private ArrayList<Stop> list;
    private StopAdapter adapter;
    private ListView listView;
    private Route route;
    /**
     * Stop the user came from, read from the intent; it may be null, in which case no initial
     * scroll happens.
     */
    private Station beforeStation;
    private TextView bookmarkButton, homeButton;
    /**
     * Holds the open bookmark dialog so that the dialog's own cancel and OK buttons can dismiss
     * it.
     */
    private DialogInterface dialogInterface;
    private TextView mapButton, routeTimeButton;
    private TextView routeDirectionTextView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView refreshButton;

    /**
     * Set after the first scroll to the previous stop, so later refreshes leave the user's scroll
     * position alone.
     */
    private boolean isScrolled = false;
    /**
     * True from refresh() until a request path finishes; it blocks overlapping refreshes and the
     * map button.
     */
    private boolean isLoading = false;
    /**
     * Set in onDestroy and checked by the delayed timer task and every network callback before
     * they touch the views.
     */
    private boolean isDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop);

        // The route is required, since its properties are read right away below, while the station
        // extra may be absent.
        route = (Route) getIntent().getSerializableExtra("route");
        beforeStation = (Station) getIntent().getSerializableExtra("station");

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(route.getRouteTypeName());
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        InsetsUtil.applySystemBarInsets(findViewById(R.id.rootLayout));

        list = new ArrayList<>();

        adapter = new StopAdapter(getApplicationContext());
        adapter.setBeforeStation(beforeStation);

        listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);

        // A tapped row is turned into a Station via Stop.getStation() and opened on the arrival
        // screen.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Station selectedStation = list.get(position).getStation();

                Intent intent = new Intent(StopActivity.this, ArrivalActivity.class);
                intent.putExtra("station", selectedStation);
                startActivity(intent);
            }
        });

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // A pull-to-refresh goes through the same refresh() guard as the button, so a pull during
        // a load does nothing.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // 홈 버튼 클릭 이벤트
        homeButton = findViewById(R.id.homeButton);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StopActivity.this, MainActivity.class);
                // With CLEAR_TOP, a MainActivity already in the back stack is brought forward and
                // the screens above it are finished.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // 관심등록 버튼 클릭 이벤트
        bookmarkButton = findViewById(R.id.bookmarkButton);
        bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bookmark state is read from UseLogManager on each click, so the button
                // toggles between removing and adding, with the dialog used only for adding.
                if (UseLogManager.isBookmarkRoute(getApplicationContext(), route)) {
                    bookmarkButton.setText("관심등록");
                    UseLogManager.deleteBookmarkRoute(getApplicationContext(), route);

                    Toast toast = Toast.makeText(getApplicationContext(), "관심이 해제되었습니다.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // The dialog layout is inflated with no parent because AlertDialog attaches it
                    // through setView.
                    LinearLayout dialogView = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_bookmark, null);

                    final EditText memoEditText = dialogView.findViewById(R.id.memoEditText);

                    TextView cancelButton = dialogView.findViewById(R.id.cancelButton);
                    cancelButton.setText("취소");
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogInterface.dismiss();
                        }
                    });

                    TextView okButton = dialogView.findViewById(R.id.okButton);
                    okButton.setText("확인");
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String memo = memoEditText.getText().toString();

                            // 메모를 입력하지 않았을 경우 자동적으로 노선 명칭이 메모가 된다.
                            if (memo.length() == 0) {
                                memo = route.getRouteTypeName();
                            }

                            // The memo is written onto this screen's route object itself before it
                            // is stored, so the same object carries the memo afterwards.
                            route.setProperty("memo", memo);
                            UseLogManager.addBookmarkRoute(getApplicationContext(), route);

                            bookmarkButton.setText("관심해제");

                            Toast toast = Toast.makeText(getApplicationContext(), "관심에 등록되었습니다.", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            dialogInterface.dismiss();
                        }
                    });

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(StopActivity.this);

                    // A non-cancelable dialog can only be closed by its two buttons, which is why
                    // both dismiss through dialogInterface.
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setView(dialogView);

                    dialogInterface = alertDialogBuilder.show();
                }
            }
        });

        // Sets the initial label; otherwise the layout's default text stays, which the click
        // handler treats as the not-bookmarked label.
        if (UseLogManager.isBookmarkRoute(getApplicationContext(), route) == true) {
            bookmarkButton.setText("관심해제");
        }

        // 전체지도 버튼 클릭 이벤트
        mapButton = findViewById(R.id.mapButton);
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map needs a finished, non-empty stop list, so it is refused while loading or
                // when the last load produced no stops.
                if (isLoading) {
                    Toast toast = Toast.makeText(getApplicationContext(), "정보를 가져오는 중입니다.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    return;
                } else if (list.size() == 0) {
                    Toast toast = Toast.makeText(getApplicationContext(), "정보를 가져올 수 없습니다.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    return;
                }

                Intent intent = new Intent(StopActivity.this, StopMapActivity.class);
                // The whole stop list goes to the map screen as a serializable ArrayList extra,
                // including the bus flags and car numbers.
                intent.putExtra("stopList", list);
                startActivity(intent);
            }
        });

        // 운행시간표 버튼 클릭 이벤트
        routeTimeButton = findViewById(R.id.routeTimeButton);
        routeTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timetable is a web page keyed by this route's route_id and shown in
                // WebViewActivity instead of being parsed here.
                String url = "http://bus-info.example/IncheonBus2/api/route_info.php?route_id=" + route.getProperty("route_id");

                Intent intent = new Intent(StopActivity.this, WebViewActivity.class);
                intent.putExtra("title", "운행정보");
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });

        routeDirectionTextView = findViewById(R.id.routeDirectionTextView);
        // Shows the stored direction first; after each load the text is replaced with the
        // direction plus the running bus count.
        routeDirectionTextView.setText(route.getProperty("route_direction"));

        // 새로고침 버튼 클릭 이벤트
        refreshButton = findViewById(R.id.refreshButton);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

        LinearLayout adLayout = findViewById(R.id.adLayout);
        AD.getInstance().setAD1(this, adLayout);

        // The first load starts here, after every view used by the callbacks has been assigned.
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only flags the destruction; calls already queued still finish, but their callbacks
        // return early on this flag.
        isDestroyed = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        // Returns true for every item, so any menu item is consumed here whether or not it is the
        // home arrow.
        return true;
    }

    /**
     * 정류소 목록과 버스 위치를 새로고침합니다.
     */
    private void refresh() {
        // 로딩 중이면 return
        if (isLoading) {
            return;
        }

        // Set before any delay, so a second call during the one-second wait or the network round
        // trip returns at once.
        isLoading = true;

        // Posting to the layout runs setRefreshing on the UI thread after the layout is ready, so
        // the spinner shows even when called from onCreate.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);

                // SwipeRefreshLayout 인디케이터 표시 후 1초 후에 requestStopList1()을 호출한다.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Cancelling the timer inside its only task ends the timer's background
                        // thread after this single run.
                        timer.cancel();
                        if (isDestroyed) {
                            return;
                        }

                        requestStopList1();
                    }
                }, 1000);
            }
        });
    }

    /**
     * 1차 API를 통해 정류소 목록과 버스 위치를 조회합니다.
     * 정류소를 가져오지 못하면 requestStopList2()를 호출합니다.
     *
     * 응답 매핑:
     *  - viaStopList[].pathseq (정류소 순서) ↔ busLocList[].pathseq (버스 위치)
     */
    private void requestStopList1() {
        System.out.println("requestStopList1()");

        // The primary request gets 5-second timeouts, so a slow primary service falls through to
        // the secondary one quickly.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build();

        // No converter is added, so the call returns a raw ResponseBody that is parsed by hand
        // below.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiService.BIS_URL)
                .client(okHttpClient)
                .build();
        ApiService retrofitAPI = retrofit.create(ApiService.class);

        Call<ResponseBody> call = retrofitAPI.getStopList1(route.getProperty("route_id"), "true");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (isDestroyed) {
                    return;
                }

                // The list is cleared before parsing, so a parse error or empty body leaves it
                // empty and triggers the secondary request below.
                list.clear();

                int runningCount = 0;  // 운행 중인 버스 대수 카운트

                if (response.body() != null) {
                    try {
                        String json = response.body().string();

                        // 응답 구조:
                        // {
                        //   "viaStopList": [{dircd, pathseq, nodeid, short_bstopid, nodenm, lat, lng}, ...],  // 정류소
                        //   "busLocList":  [{pathseq, carregno, remaind_seat}, ...]                          // 버스
                        // }
                        try {
                            JSONObject result = new JSONObject(json);
                            // If "viaStopList" is missing, the JSONException skips all parsing,
                            // the list stays empty and the secondary API is used.
                            JSONArray stopList = result.getJSONArray("viaStopList");
                            int stopListSize = stopList.length();
                            String stopSeq;

                            String startStationName = "";
                            String lastStationName = "";

                            // These track run_direction: stopDirection is the value written for
                            // the current stop, and isChangedStopDirection records that the
                            // turning stop has been found.
                            String stopDirection = "0";
                            String currentStopDirection = "0";
                            String nextStopDirection = "0";
                            boolean isChangedStopDirection = false;

                            for (int i = 0; i < stopListSize; i++) {
                                JSONObject stopData = stopList.getJSONObject(i);

                                // stop_seq is the 1-based position in this response, independent
                                // of the service's pathseq, which can have gaps.
                                stopSeq = Integer.toString(i + 1);

                                String dirCode = stopData.getString("dircd");
                                String pathSeq = stopData.getString("pathseq");
                                String stationId = stopData.getString("nodeid");  // nodeid = 정류소 고유번호
                                String stationNumber = stopData.getString("short_bstopid");
                                String stationName = stopData.getString("nodenm");
                                String nextStationName = "-";
                                // The last stop has no next stop, so it keeps "-" and keeps the
                                // next direction from the previous pass, which equals its own
                                // dircd.
                                if (i < stopListSize - 1) {
                                    JSONObject nextStopData = stopList.getJSONObject(i + 1);
                                    nextStationName = nextStopData.getString("nodenm") + " 방향";
                                    nextStopDirection = nextStopData.getString("dircd");
                                }

                                String latitude = stopData.getString("lat");
                                String longitude = stopData.getString("lng");

                                // 방향이 바뀌는 정류소는 "2", 바뀌기 전에는 이전 정류소의 방향 값(첫 정류소는 "0")을 그대로 사용한다.
                                currentStopDirection = stopData.getString("dircd");
                                // After the turn, each stop takes its own dircd; before it, the
                                // value left from the previous stop is kept. For dircd 0,0,1,1
                                // this gives run_direction 0,2,1,1: the second stop is the last
                                // before the code changes and gets "2".
                                if (isChangedStopDirection == true) {
                                    stopDirection = currentStopDirection;
                                } else {
                                    if (currentStopDirection.equals(nextStopDirection) == false) {
                                        stopDirection = "2";
                                        isChangedStopDirection = true;
                                    }
                                }

                                Stop item = new Stop();
                                item.setProperty("stop_seq", stopSeq);
                                item.setProperty("dir_code", dirCode);
                                item.setProperty("path_seq", pathSeq);
                                item.setProperty("station_id", stationId);
                                item.setProperty("station_number", stationNumber);
                                item.setProperty("station_name", stationName);
                                item.setProperty("next_station_name", nextStationName);
                                item.setProperty("latitude", latitude);
                                item.setProperty("longitude", longitude);
                                item.setProperty("run_direction", stopDirection);
                                item.setProperty("is_exist_bus", "0");
                                item.setProperty("car_number", "");

                                // The first stop and the turning stop ("2") supply the two ends of
                                // the route_direction text built after parsing.
                                if (i == 0) {
                                    startStationName = stationName;
                                }

                                if (stopDirection == "2") {
                                    lastStationName = stationName;
                                }

                                list.add(item);

                                // Carries this stop's dircd into the next pass, which is why a
                                // stop before the turn shows the previous stop's code.
                                stopDirection = currentStopDirection;
                            }

                            // 버스 위치 파싱
                            ArrayList<Obj> busList = new ArrayList<>();

                            // Stops were already added, so if "busLocList" is missing the
                            // exception skips only bus matching and the stops still show with no
                            // buses and a count of 0.
                            JSONArray busLocList = result.getJSONArray("busLocList");
                            int busLocListSize = busLocList.length();
                            for (int i = 0; i < busLocListSize; i++) {
                                JSONObject busLoc = busLocList.getJSONObject(i);

                                String busPathSeq = busLoc.getString("pathseq");
                                String busCarNumber = busLoc.getString("carregno");

                                // 잔여좌석이 1~254일 때만 차량번호에 좌석 수를 표시한다.
                                int remaindSeat = 0;
                                // A missing or non-numeric seat value stays 0 and adds no seat
                                // text; a value of 20 appends " (좌석 20)" to the car number.
                                try { remaindSeat = Integer.parseInt(busLoc.getString("remaind_seat")); } catch (NumberFormatException e) {}
                                if (remaindSeat > 0 && remaindSeat < 255) {
                                    busCarNumber += " (좌석 " + remaindSeat + ")";
                                }

                                Obj busItem = new Obj();
                                busItem.setProperty("path_seq", busPathSeq);
                                busItem.setProperty("car_number", busCarNumber);
                                busList.add(busItem);

                                // The count covers every bus in the response, including ones that
                                // match no stop below.
                                runningCount++;
                            }

                            // 정류소 loop에서 버스 매칭 (pathseq 기반)
                            for (int i = 0; i < stopListSize; i++) {
                                // Each stop scans the buses in response order, and the first bus
                                // that matches wins, so a stop shows at most one car number even
                                // when several buses qualify.
                                Stop stopItem = list.get(i);
                                String stopPathSeq = stopItem.getProperty("path_seq");
                                int stopPathSeqInt = 0;
                                // A pathseq that is not a number is treated as 0 on both sides, so
                                // such entries can still match each other.
                                try { stopPathSeqInt = Integer.parseInt(stopPathSeq); } catch (NumberFormatException e) {}

                                String isExistBus = "0";
                                String carNumber = "";

                                // A bus matches a stop when its pathseq equals the stop's, or lies
                                // strictly between this stop's and the next stop's. With stops at
                                // pathseq 10 and 15, a bus at 12 is shown at stop 10 and a bus at
                                // 15 at stop 15.
                                for (Obj busItem : busList) {
                                    String busPathSeq = busItem.getProperty("path_seq");
                                    String busCarNumber = busItem.getProperty("car_number");

                                    int busPathSeqInt = 0;
                                    try { busPathSeqInt = Integer.parseInt(busPathSeq); } catch (NumberFormatException e) {}

                                    // 정류소와 pathseq가 정확히 일치하는 버스
                                    if (busPathSeqInt == stopPathSeqInt) {
                                        carNumber = busCarNumber;
                                        isExistBus = "1";
                                        break;
                                    }
                                    // 현재 정류소와 다음 정류소 사이 구간에 있는 버스
                                    else if (i < stopListSize - 1) {
                                        // The last stop has no following interval, so only exact
                                        // pathseq matches can place a bus there.
                                        Stop nextStop = list.get(i + 1);
                                        String nextStopPathSeq = nextStop.getProperty("path_seq");
                                        int nextStopPathSeqInt = 0;
                                        try { nextStopPathSeqInt = Integer.parseInt(nextStopPathSeq); } catch (NumberFormatException e) {}
                                        if (busPathSeqInt > stopPathSeqInt && busPathSeqInt < nextStopPathSeqInt) {
                                            carNumber = busCarNumber;
                                            isExistBus = "1";
                                            break;
                                        }
                                    }
                                }

                                stopItem.setProperty("is_exist_bus", isExistBus);
                                stopItem.setProperty("car_number", carNumber);
                            }

                            // The route's direction text is filled in only when it is empty and
                            // both a first stop and a turning stop were found; a route whose dircd
                            // never changes leaves it empty.
                            if (route.getProperty("route_direction").equals("") == true) {
                                if (startStationName.equals("") == false && lastStationName.equals("") == false) {
                                    route.setProperty("route_direction", startStationName + " ~ " + lastStationName);
                                }
                            }
                        } catch (JSONException e) {
                        }
                    } catch (IOException e) {
                    }
                }

                // Any stop at all counts as success; only an empty list falls through to the
                // secondary API.
                if (list.size() > 0) {
                    final int busCount = runningCount;

                    // The adapter, labels and loading flag are updated together on the UI thread,
                    // so isLoading is cleared only after the new list is shown.
                    runOnUiThread(() -> {
                        // 데이터셋이 변경되었음을 Adapter에 알려준다.
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();

                        // 운행 중인 버스 대수 표시
                        routeDirectionTextView.setText(route.getProperty("route_direction") + " (운행 중 " + busCount + ")");

                        // 이전 정류소를 ListView의 중앙에 표시한다.
                        scrollToBeforeStation();

                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                    });
                } else {
                    // The loading flag stays set here because requestStopList2 takes over and is
                    // the path that clears it.
                    requestStopList2();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (isDestroyed) {
                    return;
                }

                // A network failure or timeout on the primary service also falls through to the
                // secondary one without clearing isLoading.
                requestStopList2();
            }
        });
    }

    /**
     * 2차 API를 통해 정류소 목록과 버스 위치를 조회합니다.
     */
    private void requestStopList2() {
        System.out.println("requestStopList2()");

        // The secondary request allows 10-second timeouts, since no further fallback follows it.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        // This fallback uses its own fixed base address instead of ApiService.BIS_URL.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://bus-info.example/IncheonBus2/")
                .client(okHttpClient)
                .build();
        ApiService retrofitAPI = retrofit.create(ApiService.class);

        // Only the route_id is sent; the server returns stops already shaped as Stop properties,
        // so no matching is done here.
        Call<ResponseBody> call = retrofitAPI.getStopList2(route.getProperty("route_id"));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (isDestroyed) {
                    return;
                }

                // Cleared again, so the list holds only what this response yields; a parse error
                // leaves it empty.
                list.clear();

                int runningCount = 0;  // 운행 중인 버스 대수 카운트

                if (response.body() != null) {
                    try {
                        String json = response.body().string();

                        try {
                            // 응답: 정류소 객체의 JSONArray
                            JSONArray jsonArray = new JSONArray(json);

                            // Each element becomes a Stop directly, so its keys must match those
                            // read by the adapter and Stop.getStation().
                            int size = jsonArray.length();
                            for (int i = 0; i < size; i++) {
                                JSONObject data = jsonArray.getJSONObject(i);
                                Stop item = new Stop(data);
                                list.add(item);

                                // The running count here is the number of stops flagged with a
                                // bus, not a count of buses.
                                if (item.getProperty("is_exist_bus").equals("1")) {
                                    runningCount++;
                                }
                            }
                        } catch (JSONException e) {
                        }
                    } catch (IOException e) {
                    }
                }

                // 변수 값을 final로 설정
                final int busCount = runningCount;

                // Unlike the primary path, this one always updates the UI and clears the loading
                // flag, even when the list ended up empty.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 데이터셋이 변경되었음을 Adapter에 알려준다.
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();

                        // 운행 중인 버스 대수 표시
                        routeDirectionTextView.setText(route.getProperty("route_direction") + " (운행 중 " + busCount + ")");

                        // 이전 정류소를 ListView의 중앙에 표시한다.
                        scrollToBeforeStation();

                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (isDestroyed) {
                    return;
                }

                // On failure the adapter is only refreshed and the loading state reset; the
                // direction text keeps its previous value.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 1차 API가 비운 목록을 Adapter에 알려준다.
                        adapter.notifyDataSetChanged();
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        });
    }

    /**
     * 이전 정류소를 ListView의 중앙에 표시한다.
     */
    private void scrollToBeforeStation() {
        // Runs at most once per screen, and only when a previous stop was passed in.
        if (beforeStation != null && isScrolled == false) {
            isScrolled = true;

            // beforeStation과 같은 station_id를 가진 정류소가 2개 이상일 수 있음
            int viewPosition = 0;   // 두 번째 이후로 일치한 정류소 위치
            // A station id can appear twice, once in each direction; viewPosition keeps the last
            // match after the first, so with matches at 3 and 40 it holds 40.
            int firstPosition = 0;  // 처음 일치한 정류소 위치
            int count = 0;
            int size = list.size();
            // Matching is by station_id only, so the previous stop is found in whichever direction
            // it appears.
            for (int i = 0; i < size; i++) {
                Stop stop = list.get(i);
                if (stop.getProperty("station_id").equals(beforeStation.getProperty("station_id")) == true) {
                    if (count == 0) {
                        firstPosition = i;
                        count++;
                    } else {
                        viewPosition = i;
                    }
                }
            }

            // A second match can never be at index 0, because the first match comes before it, so
            // a value above 0 reliably means a duplicate was found.
            if (viewPosition > 0) {
                Toast toast = Toast.makeText(getApplicationContext(), "동일한 정류소가 1개 더 있습니다.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

            // Without a duplicate the first match is used, and with no match at all the position
            // stays 0. The value is then moved 7 rows back and clamped at 0, and that row is
            // placed at the top of the list: a match at 40 shows row 33 first, a match at 5 shows
            // row 0.
            if (viewPosition == 0) {
                viewPosition = firstPosition;
            }

            // 이전 정류소 위에 7개 정류소를 보여준다.
            viewPosition = (viewPosition < 7) ? 0 : viewPosition - 7;

            // 이전 정류소를 ListView의 중앙에 표시
            listView.setSelectionFromTop(viewPosition, 0);
        }
    }
}
