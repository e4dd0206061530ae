/*
 * Checks that WebViewActivity sets its title and loads its URL with JavaScript on, and that
 * MainActivity's fourth and fifth pages load the BIS page and show the stored DB version.
 * Preferences are seeded before any activity opens.
 */
package com.SyvaLio.IncheonBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.SyvaLio.IncheonBus.Common.ApiService;
import com.SyvaLio.IncheonBus.Common.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebAndTabsTest {
    private AppTestSupport.Server server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // Mode 0 is MODE_PRIVATE, and commit writes at once, so MainActivity reads these values on
        // open. DB version 7 is what the fifth page is expected to show.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences", 0).edit()
                .putBoolean("isLocationPermissionDialog", true).putInt("DBVersion", 7).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void webViewActivityLoadsItsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "운행정보").putExtra("url", "http://bus-info.example/IncheonBus2/api/route_info.php?route_id=R27");
        WebViewActivity activity = AppTestSupport.open(WebViewActivity.class, intent);

        assertEquals("운행정보", activity.getSupportActionBar().getTitle());
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("http://bus-info.example/IncheonBus2/api/route_info.php?route_id=R27", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void transferAndEtcTabs() {
        MainActivity activity = AppTestSupport.open(MainActivity.class, null);
        ViewPager viewPager = activity.findViewById(R.id.viewPager);

        // Index 3 is the fourth page; idling lets the page and its WebView be created before the
        // lookup.
        viewPager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ApiService.BIS_URL, shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());

        viewPager.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7", ((TextView) activity.findViewById(R.id.dbVersionTextView)).getText().toString());
        // Tapping the reference row opens the same BIS URL in WebViewActivity.
        activity.findViewById(R.id.refLayout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ApiService.BIS_URL, intent.getStringExtra("url"));
    }
}
