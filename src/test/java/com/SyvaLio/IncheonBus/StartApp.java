package com.SyvaLio.IncheonBus;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
 * texts the screen shows and writes target/screenshot.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.useServer(Integer.parseInt(System.getProperty("start.port", "8765")));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Context context = activity.getApplicationContext();

        AppTestSupport.waitFor(() -> context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt("DBVersion", 0) > 0);
        AppTestSupport.waitFor(() -> "DB가 적용되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("stored DB version: " + context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt("DBVersion", 0));

        System.out.println("title: " + activity.getSupportActionBar().getTitle());
        TabLayout tabLayout = activity.findViewById(R.id.tabLayout);
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabs.append(tabs.length() > 0 ? ", " : "").append(tabLayout.getTabAt(i).getText());
        }
        System.out.println("tabs: " + tabs);
        System.out.println("screen texts:");
        printTexts(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("dialog texts:");
                printTexts(dialog.getWindow().getDecorView());
            }
        }

        View decorView = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
        decorView.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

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
