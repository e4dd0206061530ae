/*
 * Builds the main screen, with a toolbar, a pager of five tabbed fragments and an ad area, and
 * then starts two background requests. One loads ad settings and places an ad; the other compares
 * the server's DB version with the stored one and starts a download when the server is newer. On
 * launches without fine location permission, an explanation dialog appears until the user declines
 * or cancels once, which records a flag in the "preferences" store. Network callbacks and retry
 * timers check isDestroyed, and the single dialogInterface field lets button handlers dismiss
 * whichever dialog is showing.
 */
package com.SyvaLio.IncheonBus;

import android.Manifest;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.SyvaLio.IncheonBus.Bookmark.BookmarkFragment;
import com.SyvaLio.IncheonBus.Common.AD;
import com.SyvaLio.IncheonBus.Common.ApiService;
import com.SyvaLio.IncheonBus.Common.DBManager;
import com.SyvaLio.IncheonBus.Common.DBdownloader;
import com.SyvaLio.IncheonBus.Common.InsetsUtil;
import com.SyvaLio.IncheonBus.Etc.EtcFragment;
import com.SyvaLio.IncheonBus.Route.RouteFragment;
import com.SyvaLio.IncheonBus.Station.StationFragment;
import com.SyvaLio.IncheonBus.Transfer.TransferFragment;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MainActivity extends AppCompatActivity {

    /**
     * True only during the 3-second window after a first back press; a second press inside that
     * window exits. Both the timer and onResume clear it.
     */
    private boolean appFinishFlag = false;
    private LinearLayout adLayout;
    /**
     * Set in onDestroy. Retrofit callbacks can arrive after the activity is gone, so they check
     * this before touching views or scheduling another retry.
     */
    private boolean isDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("인천버스");

        /** 화면 리스트 추가 */
        TabLayoutAdapter adapter = new TabLayoutAdapter(getSupportFragmentManager());
        // Page position equals insertion order, so position 0 is this fragment and position 4 is
        // the last one added.
        adapter.addFragment(new BookmarkFragment(), "관심");
        adapter.addFragment(new StationFragment(), "정류소");
        adapter.addFragment(new RouteFragment(), "노선");
        adapter.addFragment(new TransferFragment(), "경로");
        adapter.addFragment(new EtcFragment(), "기타");

        //** edge to edge 로 변경할 경우 실제 영역을 변경해 준다. */
        InsetsUtil.applySystemBarInsets(findViewById(R.id.rootLayout));

        /** 화면 적재 */
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);

        /** 탭 등록 */
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // Tabs are built from the adapter's getPageTitle values, so the adapter must already be
        // set on the pager.
        tabLayout.setupWithViewPager(viewPager);

        /** 광고 초기화 */
        adLayout = findViewById(R.id.adLayout);
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
                .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED)
                .setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED)
                .build());
        // adLayout is assigned before requestADInfo starts, because its response callback passes
        // adLayout to setAD1.
        AD.getInstance().initMobileAds(getApplicationContext());
        requestADInfo();

        /** DB 초기화 */
        DBManager.setDBPath(getApplicationContext());
        // The check runs asynchronously; its callback may start a DBdownloader with the server's
        // version.
        requestDBVersionCheck();

        /** 앱 시작 => 현재 위치정보 권환이 없을 경우 */
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The dialog appears only while this flag is false. permissionReSetDialog sets it to
            // true, so after a decline or cancel, later launches skip it.
            if (getApplicationContext().getSharedPreferences("preferences", MODE_PRIVATE).getBoolean("isLocationPermissionDialog", false) == false) {
                LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_common, null);
                ((TextView)linearLayout.findViewById(R.id.messageTextView)).setText("# 필수적 접근 권한 안내\n\n# 위치권한 : 주변 정류소 검색을 위해 위치정보 권한이 필요합니다.\n\n# 취소 : 주변 정류소 검색 기능을 사용할 수 없습니다.");

                TextView textView = linearLayout.findViewById(R.id.cancelButton);
                textView.setText("취소");
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dialogInterface is assigned by builder.show() below, and clicks can only
                        // happen after the dialog is shown.
                        dialogInterface.dismiss();
                        permissionReSetDialog();
                    }
                });

                textView = linearLayout.findViewById(R.id.okButton);
                textView.setText("동의");
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogInterface.dismiss();
                        // Request code 99 must match the check in onRequestPermissionsResult, or
                        // the result is ignored.
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 99);
                    }
                });

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Dismissing with back or an outside tap is treated like the cancel button: the
                // flag is stored and the settings hint is shown.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        permissionReSetDialog();
                    }
                });
                builder.setView(linearLayout);
                dialogInterface = builder.show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the activity drops any pending first back press, so exiting needs two
        // fresh presses.
        appFinishFlag = false;
    }

    @Override
    public void onBackPressed() {
        if (appFinishFlag) {
            finish();
            // Ends the whole process after finishing the activity, not just this screen.
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            appFinishFlag = true;
            Timer timer = new Timer();
            // The task runs on the Timer's own thread after 3000 ms, clears the flag and cancels
            // the timer so that its thread ends.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    appFinishFlag = false;
                }
            }, 3000);
            Toast.makeText(getApplicationContext(), "'뒤로가기' 버튼을 한번 더 누르면 종료됩니다.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // From here on, pending callbacks return early and schedule no further retries.
        isDestroyed = true;
    }

    /** 퍼미션 요청 결과 처리 */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // 권한 요청이 필요할 경우
        if (requestCode == 99) {
            // An empty grantResults array counts as a denial and leads to permissionReSetDialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_common, null);
                ((TextView)linearLayout.findViewById(R.id.messageTextView)).setText("설정되었습니다.");
                // INVISIBLE rather than GONE keeps the button's space, so the confirm button keeps
                // its position in the shared layout.
                linearLayout.findViewById(R.id.cancelButton).setVisibility(View.INVISIBLE);

                TextView textView = linearLayout.findViewById(R.id.okButton);
                textView.setText("확인");
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogInterface.dismiss();
                    }
                });

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(linearLayout);
                dialogInterface = builder.show();
            } else {    // 필수적 권한 설정을 거부한 경우.
                permissionReSetDialog();
            }
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists indexed by page position; addFragment
     * appends to both, so index i in one list always matches index i in the other.
     */
    public class TabLayoutAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> fragmentTitles = new ArrayList<>();

        public TabLayoutAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            fragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance; FragmentPagerAdapter asks for it only when it holds
            // no fragment for that position.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitles.get(position);
        }
    }

    /**
     * Fetches ad settings and places an ad once any HTTP response arrives. On a network failure it
     * retries every 2 seconds with no limit, until a response arrives or the activity is
     * destroyed.
     */
    private void requestADInfo() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.example/IncheonBus2/")
                .build();
        ApiService apiService = retrofit.create(ApiService.class);
        apiService.getAD().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (isDestroyed) {
                    return;
                }

                // Error responses have no body; read and parse errors are swallowed, leaving AD's
                // settings unchanged.
                if (response.body() != null) {
                    try {
                        String responseBody = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody);
                            AD.getInstance().set(jsonObject);
                        } catch (JSONException e) {

                        }
                    } catch (IOException e) {

                    }
                }
                // Runs even when the body was missing or unparseable, so an ad is still placed
                // using whatever settings AD already holds.
                AD.getInstance().setAD1(MainActivity.this, adLayout);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (isDestroyed) {
                    return;
                }
                // A new Timer is made for each retry and cancels itself. The request is re-sent
                // through runOnUiThread, so each new call starts from the UI thread.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        runOnUiThread(() -> {
                            requestADInfo();
                        });
                    }
                }, 2000);
            }
        });
    }

    /**
     * Reads the server's DB version and starts a DBdownloader when it is newer than the
     * "DBVersion" stored in preferences. A failed call is retried every 2 seconds while the
     * activity lives; an error response or unreadable body gives up silently.
     */
    private void requestDBVersionCheck() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.example/IncheonBus2/")
                .build();
        ApiService apiService = retrofit.create(ApiService.class);
        apiService.getDBVersion().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (isDestroyed) {
                    return;
                }
                // 오류 응답에는 본문이 없다.
                if (response.body() == null) {
                    return;
                }

                // clientVersion is always overwritten from preferences before the comparison,
                // because the only path that skips that read returns early. serverVersion stays 0
                // if "version" is missing or not a number.
                int serverVersion = 0, clientVersion = -1;
                try {
                    String responseBody = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        try {
                            // A missing "version" key makes getString throw JSONException, caught
                            // below, so serverVersion stays 0.
                            serverVersion = Integer.parseInt(jsonObject.getString("version"));
                        } catch (NumberFormatException e) {
                        }
                    } catch (JSONException e) {

                    }
                    // A stored version that was never written reads as 0, so a server version of 0
                    // never triggers a download.
                    clientVersion = getApplicationContext().getSharedPreferences("preferences", MODE_PRIVATE).getInt("DBVersion", 0);
                } catch (IOException e) {
                    return; // 버전을 읽지 못하면 DB를 받지 않는다.
                }

                // Example: the server sends "version":"5" while 3 is stored, so 5 > 3 and a
                // download starts. If the server sends "abc", then 0 > 3 is false and nothing
                // happens.
                if (serverVersion > clientVersion) {
                    new DBdownloader(MainActivity.this, serverVersion).start();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (isDestroyed) {
                    return;
                }
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        runOnUiThread(() -> {
                            requestDBVersionCheck();
                        });
                    }
                }, 2000);
            }
        });
    }

    /**
     * Records that the permission dialog was declined, then shows where to re-enable location
     * permission in system settings. commit() writes synchronously, so the flag is saved before
     * the dialog appears.
     */
    private void permissionReSetDialog() {
        SharedPreferences appPreferences = getApplicationContext().getSharedPreferences("preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = appPreferences.edit();
        editor.putBoolean("isLocationPermissionDialog", true);
        editor.commit();

        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_common, null);
        ((TextView)linearLayout.findViewById(R.id.messageTextView)).setText("위치 권한은 [설정] > [애플리케이션] > [인천버스] > [권한] 에서 다시 설정할 수 있습니다.");
        // Only the confirm button is meant to show in this hint dialog.
        linearLayout.findViewById(R.id.cancelButton).setVisibility(View.INVISIBLE);

        TextView textView = linearLayout.findViewById(R.id.okButton);
        textView.setText("확인");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogInterface.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(linearLayout);
        dialogInterface = builder.show();
    }

    /**
     * Shared by every dialog in this activity. Each show() replaces the reference, so a button
     * handler dismisses the dialog shown most recently.
     */
    private DialogInterface dialogInterface;
}
