/*
 * Runs the app end to end under Robolectric with no assertions and writes results to stdout and to
 * PNG files. It first polls until the app has stored a DB version and shown its "applied" toast,
 * then prints the title, the tab labels and the visible texts of the window and of any open
 * dialog. Each later screen is reached through the Intent its predecessor started, taken with
 * getNextStartedActivity and handed to AppTestSupport.open. The code waits for each screen's list
 * to fill before it prints and draws, since rows arrive only after the app's loading.
 */
package com.SyvaLio.IncheonBus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.SyvaLio.IncheonBus.Arrival.ArrivalActivity;
import com.SyvaLio.IncheonBus.Stop.StopActivity;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: opens MainActivity under Robolectric against the local server
 * stand-in (stubs/server.py, on the port in -Dstart.port), lets the DB download finish, prints the
 * texts the screen shows and writes target/screenshot.png; then, as a user would, searches a
 * station (-Dstart.station), opens its arrivals and the first route, printing each screen and
 * writing target/screenshot-arrival.png and target/screenshot-route.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Falls back to port 8765 when -Dstart.port is not set; a non-numeric value makes parseInt
        // throw before anything opens.
        AppTestSupport.useServer(Integer.parseInt(System.getProperty("start.port", "8765")));
        MainActivity activity = AppTestSupport.open(MainActivity.class, null);
        Context context = activity.getApplicationContext();

        // The stored DBVersion keeps its default 0 until a download has been written, so this wait
        // comes before the toast check.
        AppTestSupport.waitFor(() -> context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt("DBVersion", 0) > 0);
        // The constant goes on the left because there is no latest toast yet at first, and equals
        // then just returns false.
        AppTestSupport.waitFor(() -> "DB가 적용되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("stored DB version: " + context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt("DBVersion", 0));

        System.out.println("title: " + activity.getSupportActionBar().getTitle());
        TabLayout tabLayout = activity.findViewById(R.id.tabLayout);
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // A separator goes in only once something has been appended, so three tabs print as
            // "A, B, C".
            tabs.append(tabs.length() > 0 ? ", " : "").append(tabLayout.getTabAt(i).getText());
        }
        System.out.println("tabs: " + tabs);
        System.out.println("screen texts:");
        printTexts(activity.getWindow().getDecorView());
        // The shadow lists dialogs that have been shown, including any since dismissed, so
        // isShowing keeps only those still open.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("dialog texts:");
                printTexts(dialog.getWindow().getDecorView());
            }
        }

        screenshot(activity, "screenshot.png");

        // A user's way on: search a station, open its arrivals, then a route through it.
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Running the main looper's pending tasks lets the page switch finish, so the search
        // page's views exist before findViewById.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.editText)).setText(System.getProperty("start.station", "예술회관"));
        ListView stations = activity.findViewById(R.id.listView);
        shadowOf(stations).performItemClick(0);
        Activity arrival = AppTestSupport.open(ArrivalActivity.class, shadowOf(activity).getNextStartedActivity());
        ListView arrivals = arrival.findViewById(R.id.listView);
        // The list fills some time after the activity opens, so the dump waits for at least one
        // row.
        AppTestSupport.waitFor(() -> arrivals.getAdapter().getCount() > 0);
        System.out.println("arrival screen texts:");
        printTexts(arrival.getWindow().getDecorView());
        screenshot(arrival, "screenshot-arrival.png");

        shadowOf(arrivals).performItemClick(0);
        Activity stop = AppTestSupport.open(StopActivity.class, shadowOf(arrival).getNextStartedActivity());
        ListView stops = stop.findViewById(R.id.listView);
        AppTestSupport.waitFor(() -> stops.getAdapter().getCount() > 0);
        System.out.println("route screen texts:");
        printTexts(stop.getWindow().getDecorView());
        screenshot(stop, "screenshot-route.png");
    }

    /**
     * Idles the looper first so pending layout is done. createBitmap throws on a zero width or
     * height, so the decor view must already be measured. The class uses NATIVE graphics mode so
     * that draw produces real pixels. FileOutputStream fails if the target directory is missing.
     * PNG is lossless, so the quality argument of 100 has no effect.
     */
    private static void screenshot(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View decorView = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
        decorView.draw(new Canvas(bitmap));
        File file = new File("target/" + name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first in child order. A view that is INVISIBLE or GONE is skipped
     * together with all of its children, and only non-empty texts print. Buttons and edit fields
     * are TextViews, so their texts print too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
