package com.tordaro.SmartAllCurrencyConverter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The start: runs MainActivity in Robolectric (Android's host here), opens the drawer item or header view named by
 * -Dscreen (an id name such as left_main_menu_02 or imageInfo; none: the start screen), prints what the screen
 * shows and saves it as target/screen.png. README: "Start".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class StartExample {

    @Test
    public void start() throws Exception {
        // TextClock reads the host's wall clock, which Robolectric starts at the epoch: set it to the real time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String screen = System.getProperty("screen", "");
        if (!screen.isEmpty()) {
            int id = activity.getResources().getIdentifier(screen, "id", activity.getPackageName());
            NavigationView nav = activity.findViewById(R.id.nav_view);
            if (nav.getMenu().findItem(id) != null) {
                activity.onNavigationItemSelected(nav.getMenu().findItem(id));
            } else {
                nav.getHeaderView(0).findViewById(id).performClick();
            }
        }
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        System.out.println("title:    " + activity.getSupportActionBar().getTitle());
        System.out.println("subtitle: " + activity.getSupportActionBar().getSubtitle());
        print(activity.findViewById(R.id.frame_container));

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
