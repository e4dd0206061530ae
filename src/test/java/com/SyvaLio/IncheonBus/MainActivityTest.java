/*
 * Runs MainActivity against the local server to check what it does at start-up and on user
 * actions. It covers the title and tabs, the location permission notice and both its answers, the
 * double back press, downloading a newer DB, retrying failed ads, and the notice banner. Each flow
 * is driven by which server paths are answered or cut. Results are read from dialogs, toasts, the
 * "preferences" shared preferences and the file at DBManager.DB_PATH. Work that ends after open
 * returns is polled with waitFor, and two tests also wait on the clock to give an unwanted request
 * time to appear.
 */
package com.SyvaLio.IncheonBus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.SyvaLio.IncheonBus.Common.DBManager;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private AppTestSupport.Server server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The app's own dialogs put their text in messageTextView, which this reads.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.messageTextView)).getText().toString();
    }

    @Test
    public void mainScreenShowsTitleTabsAndLocationNotice() throws Exception {
        MainActivity activity = AppTestSupport.open(MainActivity.class, null);

        assertEquals("인천버스", activity.getSupportActionBar().getTitle());
        TabLayout tabLayout = activity.findViewById(R.id.tabLayout);
        String[] tabs = new String[tabLayout.getTabCount()];
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = tabLayout.getTabAt(i).getText().toString();
        }
        assertArrayEquals(new String[]{"관심", "정류소", "노선", "경로", "기타"}, tabs);
        // The ad view is added after open returns, so this polls for it.
        AppTestSupport.waitFor(() -> ((android.view.ViewGroup) activity.findViewById(R.id.adLayout)).getChildCount() == 1);

        // Agree: the permission is asked for, and granting it is confirmed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(message(dialog).startsWith("# 필수적 접근 권한 안내"));
        dialog.findViewById(R.id.okButton).performClick();
        assertFalse(dialog.isShowing());
        // OK asks for fine location only, one permission.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The result is fed in by hand with request code 99 and a grant, which brings up the
        // 설정되었습니다 dialog.
        activity.onRequestPermissionsResult(99, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("설정되었습니다.", message(ShadowDialog.getLatestDialog()));

        // Cancel: where to set it later, and the notice is not shown again.
        MainActivity second = AppTestSupport.open(MainActivity.class, null);
        // Cancel on a fresh MainActivity's notice shows where to set the permission later and
        // records isLocationPermissionDialog as true.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelButton).performClick();
        assertTrue(message(ShadowDialog.getLatestDialog()).startsWith("위치 권한은 [설정]"));
        assertTrue(context.getSharedPreferences("preferences", 0).getBoolean("isLocationPermissionDialog", false));
        // Clears tracked dialogs, so a null latest dialog proves the third open showed no notice.
        ShadowDialog.reset();
        AppTestSupport.open(MainActivity.class, null);
        assertEquals(null, ShadowDialog.getLatestDialog());

        // Back twice leaves.
        second.onBackPressed();
        assertEquals("'뒤로가기' 버튼을 한번 더 누르면 종료됩니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());
        second.onBackPressed();
        assertTrue(second.isFinishing());
    }

    @Test
    public void newerServerVersionDownloadsTheDb() throws Exception {
        // No DBVersion is stored, and the server offers version 5, which triggers a download of
        // the sqlite path.
        server.answer("/IncheonBus2/api/db_version.php", "{\"version\":\"5\"}").answer("/IncheonBus2/IncheonBus.sqlite", "new database");
        AppTestSupport.open(MainActivity.class, null);
        AppTestSupport.waitFor(() -> "DB가 적용되었습니다.".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(5, context.getSharedPreferences("preferences", 0).getInt("DBVersion", 0));
        // The DB file holds exactly the bytes served, and DBVersion takes the server's value.
        assertEquals("new database", new String(Files.readAllBytes(Paths.get(DBManager.DB_PATH)), "UTF-8"));

        // The same version again downloads nothing.
        server.requests.clear();
        AppTestSupport.open(MainActivity.class, null);
        AppTestSupport.waitFor(() -> server.requests.contains("/IncheonBus2/api/db_version.php"));
        long end = System.currentTimeMillis() + 500;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > end);
        assertFalse(server.requests.contains("/IncheonBus2/IncheonBus.sqlite"));
    }

    @Test
    public void downloadCutOffKeepsTheDbAndItsVersion() throws Exception {
        // Sets DB_PATH first, so the old file is written where the activity will look.
        DBManager.setDBPath(context);
        Files.write(Paths.get(DBManager.DB_PATH), "old database".getBytes("UTF-8"));
        context.getSharedPreferences("preferences", 0).edit().putInt("DBVersion", 2).commit();
        // Version 5 is offered, but the download is cut; afterwards DBVersion is still 2 and the
        // file still holds the old bytes.
        server.answer("/IncheonBus2/api/db_version.php", "{\"version\":\"5\"}").cut("/IncheonBus2/IncheonBus.sqlite", "new data");
        AppTestSupport.open(MainActivity.class, null);
        AppTestSupport.waitFor(() -> "DB 업데이트에 실패했습니다.".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(2, context.getSharedPreferences("preferences", 0).getInt("DBVersion", 0));
        assertEquals("old database", new String(Files.readAllBytes(Paths.get(DBManager.DB_PATH)), "UTF-8"));
    }

    @Test
    public void failedAdIsRetriedUntilTheScreenCloses() throws Exception {
        server.answer("/IncheonBus2/api/ad.php", "{\"ad1\":\"admob\",\"ad2\":\"admob\"}");
        // A controller is kept so the lifecycle can be driven to destroy later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup adLayout = controller.get().findViewById(R.id.adLayout);
        AppTestSupport.waitFor(() -> adLayout.getChildAt(0) instanceof AdView);

        AdView first = (AdView) adLayout.getChildAt(0);
        // The failure callback is invoked by hand; a retry puts a different AdView in the layout.
        first.getAdListener().onAdFailedToLoad(null);
        AppTestSupport.waitFor(() -> adLayout.getChildAt(0) != first);

        // A failure on a closed screen loads no other ad.
        AdView second = (AdView) adLayout.getChildAt(0);
        second.getAdListener().onAdFailedToLoad(null);
        // Fails the second ad, then destroys the screen; after 1.5 s the same AdView is still
        // there, so no retry ran.
        controller.pause().stop().destroy();
        long end = System.currentTimeMillis() + 1500;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(second, adLayout.getChildAt(0));
    }

    @Test
    public void noticeBannerOpensItsLink() throws Exception {
        // With a link in n_url, the banner shows an arrow, and a click opens it as an ACTION_VIEW
        // intent.
        server.answer("/IncheonBus2/api/notice.php", "{\"n_content\":\"서버 점검 안내\",\"n_url\":\"http://notice.example/n.html\"}");
        MainActivity activity = AppTestSupport.open(MainActivity.class, null);
        View noticeLayout = activity.findViewById(R.id.noticeLayout);
        AppTestSupport.waitFor(() -> noticeLayout.getVisibility() == View.VISIBLE);

        assertEquals("서버 점검 안내", ((TextView) activity.findViewById(R.id.noticeContentTextView)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noticeArrowImageView).getVisibility());
        noticeLayout.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://notice.example/n.html", intent.getDataString());

        // A notice with no link shows no arrow.
        server.answer("/IncheonBus2/api/notice.php", "{\"n_content\":\"안내\",\"n_url\":\"\"}");
        MainActivity other = AppTestSupport.open(MainActivity.class, null);
        AppTestSupport.waitFor(() -> other.findViewById(R.id.noticeLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, other.findViewById(R.id.noticeArrowImageView).getVisibility());
    }
}
