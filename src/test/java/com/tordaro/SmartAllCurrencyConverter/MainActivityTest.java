/*
 * Starts MainActivity and checks that it opens on the currency converter. Each drawer item must
 * put its screen into frame_container and resume it. The drawer header's info and settings icons
 * and its remove-ads link must reach their targets.
 */
package com.tordaro.SmartAllCurrencyConverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.tordaro.SmartAllCurrencyConverter.activities.InAppPurchaseActivity;
import com.tordaro.SmartAllCurrencyConverter.fragments.AppInfoFragment;
import com.tordaro.SmartAllCurrencyConverter.fragments.AppSettingsFragment;
import com.tordaro.SmartAllCurrencyConverter.fragments.CurrencyConverterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Fragment shown(MainActivity activity) {
        // Idles the main looper first, so the fragment transaction started by the last selection
        // has been carried out before frame_container is read.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void startShowsConverterAndDrawerOpensEveryScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(activity) instanceof CurrencyConverterFragment);
        assertEquals("CURRENCY CONVERTER", String.valueOf(activity.getSupportActionBar().getTitle()));

        NavigationView nav = activity.findViewById(R.id.nav_view);
        // screens and items are matched by index. The last entry returns to the converter, so
        // coming back to it is checked too.
        String[] screens = {"CurrencyTrendChartFragment", "MultiConverterFragment", "Multi8ConverterFragment",
                "CurrencyListFragment", "CurrencySimulatorFragment", "ExchangeAdjustmentFragment", "WorldClockFragment",
                "TipCalculatorFragment", "CurrencyProfileFragment", "SettingsFragment", "CurrencyConverterFragment"};
        int[] items = {R.id.left_main_menu_02, R.id.left_main_menu_07, R.id.left_main_menu_13, R.id.left_main_menu_03,
                R.id.left_main_menu_11, R.id.left_main_menu_12, R.id.left_main_menu_10, R.id.left_main_menu_04,
                R.id.left_main_menu_09, R.id.left_main_menu_21, R.id.left_main_menu_01};
        for (int i = 0; i < items.length; i++) {
            MenuItem item = nav.getMenu().findItem(items[i]);
            activity.onNavigationItemSelected(item);
            Fragment fragment = shown(activity);
            assertEquals(screens[i], fragment.getClass().getSimpleName());
            // Each screen must get all the way to resumed, not only be attached.
            assertTrue(screens[i], fragment.isResumed());
        }

        nav.getHeaderView(0).findViewById(R.id.imageInfo).performClick();
        assertTrue(shown(activity) instanceof AppInfoFragment);
        nav.getHeaderView(0).findViewById(R.id.imageSetting).performClick();
        assertTrue(shown(activity) instanceof AppSettingsFragment);
        nav.getHeaderView(0).findViewById(R.id.linearRemoveAds).performClick();
        // The remove-ads link starts an activity instead of swapping a fragment, so the intent is
        // read from the activity's shadow.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(InAppPurchaseActivity.class.getName(), started.getComponent().getClassName());
        // Building the purchase screen from that very intent checks that it can start with what
        // the drawer passes.
        Robolectric.buildActivity(InAppPurchaseActivity.class, started).setup();
    }
}
