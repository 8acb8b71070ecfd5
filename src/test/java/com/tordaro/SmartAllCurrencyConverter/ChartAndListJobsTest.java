package com.tordaro.SmartAllCurrencyConverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyConverterDB;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")   // a phone-sized screen, so the chart has room for a tap
public class ChartAndListJobsTest {

    /** Idles the main looper until the condition holds (background work runs on real threads), at most 10 s. */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return condition.getAsBoolean();
    }

    private static void open(MainActivity activity, int drawerItem) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(drawerItem));
        ShadowLooper.idleMainLooper();
    }

    /** Presses an item of the action bar's menu, where the screen's MenuProvider put it. */
    private static void menu(MainActivity activity, int itemId) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.performIdentifierAction(itemId, 0));
        ShadowLooper.idleMainLooper();
    }

    private static Line line(LineChartView chart) {
        return chart.getLineChartData().getLines().get(0);
    }

    @Test
    public void trendChartShowsHistoryPeriodsTogglesSelectedValueAndFavourites() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        open(activity, R.id.left_main_menu_02);
        LineChartView chart = activity.findViewById(R.id.chart);
        LinearLayout table = activity.findViewById(R.id.linearTable);

        // 10 days of USD -> EUR: ten points and a table of index, date, rate and change rows.
        assertTrue(waitFor(() -> table.getChildCount() == 1));
        assertEquals(10, line(chart).getValues().size());
        assertEquals("1 USD in EUR", chart.getLineChartData().getAxisYLeft().getName());
        TableLayout rows = (TableLayout) table.getChildAt(0);
        assertEquals(4, rows.getChildCount());
        assertEquals(10, ((TableRow) rows.getChildAt(2)).getChildCount());

        // The period buttons ask for another series: 2Y has 12 points.
        activity.findViewById(R.id.buttonPeriod06).performClick();
        assertTrue(waitFor(() -> line(chart).getValues().size() == 12));
        assertTrue(chart.getLineChartData().getAxisXBottom().getName().endsWith("(2Y)"));
        assertEquals("2y", prefs.getString("PREFERENCE_CHART_PERIOD", ""));

        // Point, curve and fill toggles redraw the line and are kept.
        menu(activity, 12002);
        menu(activity, 12003);
        menu(activity, 12004);
        assertTrue(line(chart).hasPoints());
        assertTrue(!line(chart).isCubic() && !line(chart).isFilled());
        assertTrue(prefs.getBoolean("PREFERENCE_CHART_POINT", false));

        // Tapping a point shows its value.
        PointValue point = line(chart).getValues().get(5);
        float x = chart.getChartComputator().computeRawX(point.getX());
        float y = chart.getChartComputator().computeRawY(point.getY());
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("   -   1 USD = " + point.getY() + " EUR"));

        // Favourites: add the pair, switch to another, pick the pair back from the list.
        menu(activity, 8);
        assertEquals("USD>EUR", prefs.getString("PREFERENCE_CURRENCY_FAVORITE_2EA", ""));
        Spinner spinnerB = activity.findViewById(R.id.SpinnerCurrencyB);
        spinnerB.setSelection(new CurrencyConverterDB(activity).GetCurrencyPosition("JPY"));
        assertTrue(waitFor(() -> "1 USD in JPY".equals(chart.getLineChartData().getAxisYLeft().getName())));
        menu(activity, 9);
        AlertDialog favourites = (AlertDialog) ShadowDialog.getLatestDialog();
        favourites.getListView().performItemClick(null, 0, 0);
        assertTrue(waitFor(() -> "1 USD in EUR".equals(chart.getLineChartData().getAxisYLeft().getName())));
        assertEquals("EUR", prefs.getString("PREFERENCE_SEL_CURRENCYB", ""));

        // The trend chart opened again from the drawer while it shows fills its own table.
        open(activity, R.id.left_main_menu_02);
        View screen = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container).requireView();
        LinearLayout shownTable = screen.findViewById(R.id.linearTable);
        assertTrue(shownTable != table);
        assertTrue(waitFor(() -> shownTable.getChildCount() == 1));
    }

    private static double shown(ListView list, int position, int textId) {
        TextView text = list.getAdapter().getView(position, null, list).findViewById(textId);
        return Double.parseDouble(text.getText().toString().replace(",", ""));
    }

    /** Taps a row of the currency list: its rate dialog opens. */
    private static AlertDialog tapRow(ListView list, int position) {
        list.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types a rate into the dialog (or, for null, ticks "base currency") and presses OK. */
    private static void enter(AlertDialog dialog, String rate) {
        EditText input = dialog.findViewById(R.id.CurrencyEdit_Input);
        assertTrue("the rate field takes input", input.isEnabled());
        if (rate == null) {
            ((CheckBox) dialog.findViewById(R.id.CurrencyEdit_CheckBox)).performClick();
        } else {
            input.setText(rate);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void currencyListChangesBaseAndOverwritesARateThatTheConverterUses() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CurrencyConverterDB db = new CurrencyConverterDB(activity);
        assertTrue(waitFor(() -> db.GetRates("JPY") > 0));   // downloaded by the start screen
        open(activity, R.id.left_main_menu_03);
        ListView list = activity.findViewById(android.R.id.list);
        int usd = db.GetCurrencyPosition("USD"), jpy = db.GetCurrencyPosition("JPY");
        assertEquals(CurrencyConverterDB.currency_code.length, list.getAdapter().getCount());
        View screen = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container).requireView();
        assertEquals(Color.BLACK, ((ColorDrawable) screen.getBackground()).getColor());   // under the light texts
        assertEquals(db.GetRates("JPY") / db.GetRates("USD"), shown(list, jpy, R.id.ratelist_rate), 0.01);

        // Tap JPY, tick "base currency", OK: the list is shown per 1 JPY.
        enter(tapRow(list, jpy), null);
        assertEquals("JPY", ((TextView) activity.findViewById(R.id.textBaseCurrency)).getText().toString());
        assertEquals("1 JPY (Japanese Yen)", ((TextView) activity.findViewById(R.id.text_base)).getText().toString());
        assertEquals(db.GetRates("USD") / db.GetRates("JPY"), shown(list, usd, R.id.ratelist_rate), 1e-7);

        // Tap USD and type a new rate per 1 JPY.
        enter(tapRow(list, usd), "0.005");
        assertEquals(0.005, shown(list, usd, R.id.ratelist_rate), 0);
        assertEquals(0.005 * db.GetRates("JPY"), db.GetRates("USD"), 1e-9);

        // The converter (USD -> EUR) uses the new rate.
        open(activity, R.id.left_main_menu_01);
        activity.findViewById(R.id.b1).performClick();
        ShadowLooper.idleMainLooper();
        TextView result = activity.findViewById(R.id.EditTextCurrencyB);
        assertEquals(1 / (0.005 * db.GetRates("JPY")), Double.parseDouble(result.getText().toString().replace(",", "")), 1e-4);
    }

    @Test
    public void simulatorListsAnAmountOverThePeriodAndRefreshesOnSwipe() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        open(activity, R.id.left_main_menu_11);
        LineChartView chart = activity.findViewById(R.id.chart);
        ListView list = activity.findViewById(android.R.id.list);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10));

        // 250 units over one month: rows newest first with day, rate, change, value and difference.
        ((EditText) activity.findViewById(R.id.editText01)).setText("250");
        activity.findViewById(R.id.buttonPeriod02).performClick();
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 11));
        assertEquals(11, line(chart).getValues().size());
        float newest = line(chart).getValues().get(10).getY(), before = line(chart).getValues().get(9).getY();
        assertEquals(newest, shown(list, 0, R.id.text02), 1e-5);
        assertEquals(newest * 250, shown(list, 0, R.id.text04), 1e-3);
        assertEquals((newest - before) * 250, shown(list, 0, R.id.text05), 1e-3);
        assertEquals("250", PreferenceManager.getDefaultSharedPreferences(activity).getString("PREFERENCE_SIMULATOR_VALUE", ""));

        // Pulling the list down asks for the series again.
        Object adapter = list.getAdapter();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_layout);
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 5, 0));
        for (int y = 30; y <= 600; y += 30) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(swipe.isRefreshing());
        // Robolectric draws no frames, so the spinner's 200 ms animation is ended here; its end calls the listener.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(swipe.getChildAt(swipe.getChildAt(0) == list ? 1 : 0));   // the spinner's circle
        assertTrue(waitFor(() -> list.getAdapter() != adapter));
        assertTrue(!swipe.isRefreshing());
    }

    @Test
    public void feeCalculatorAddsTheFeeToAmountTimesRate() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CurrencyConverterDB db = new CurrencyConverterDB(activity);
        assertTrue(waitFor(() -> db.GetRates("EUR") > 0));
        open(activity, R.id.left_main_menu_12);
        LineChartView chart = activity.findViewById(R.id.chart);
        ListView list = activity.findViewById(android.R.id.list);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 19));
        assertEquals(10, line(chart).getValues().size());

        // 200 USD with a 2.5 % fee: 200 x rate x 1.025, and the table of fixed amounts.
        ((EditText) activity.findViewById(R.id.editText01)).setText("200");
        ((EditText) activity.findViewById(R.id.editText02)).setText("2.5");
        Object adapter = list.getAdapter();
        activity.findViewById(R.id.buttonAdjustment).performClick();
        assertTrue(waitFor(() -> list.getAdapter() != adapter));
        double rate = db.GetRates("EUR") / db.GetRates("USD");
        TextView result = activity.findViewById(R.id.textCurrencyExchange);
        assertEquals(200 * rate * 1.025, Double.parseDouble(result.getText().toString().replace(",", "")), 1e-4);
        assertEquals("2.5%", ((TextView) activity.findViewById(R.id.textAdjustValue)).getText().toString());
        assertEquals(100, shown(list, 6, R.id.text01), 0);
        assertEquals(100 * rate * 1.025, shown(list, 6, R.id.text02), 1e-4);

        // A second period tapped before the first has loaded: the chart shows the second (3 months, 14 points).
        List<Runnable> requests = new ArrayList<>();
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(requests::add));
        activity.findViewById(R.id.buttonPeriod01).performClick();
        activity.findViewById(R.id.buttonPeriod03).performClick();
        RxJavaPlugins.reset();
        for (Runnable request : requests) {
            request.run();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(14, line(chart).getValues().size());

        // The history server down: the chart fails, yet the result and table take the new fee from the stored rates.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "1");
        ((EditText) activity.findViewById(R.id.editText02)).setText("5");
        activity.findViewById(R.id.buttonAdjustment).performClick();
        TextView message = activity.findViewById(R.id.textMessage);
        assertTrue(waitFor(() -> message.getVisibility() == View.VISIBLE));
        assertEquals(200 * rate * 1.05, Double.parseDouble(result.getText().toString().replace(",", "")), 1e-4);
        assertEquals(100 * rate * 1.05, shown(list, 6, R.id.text02), 1e-4);
    }

    @After
    public void historyServerBack() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    @Test
    public void historyApiFailingShowsTheScreensFailMessages() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String failed = activity.getString(R.string.text_chart_fail_occured);
        // The history server cannot be reached: connections go to a port nothing listens on.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "1");
        for (int screen : new int[]{R.id.left_main_menu_11, R.id.left_main_menu_12, R.id.left_main_menu_02}) {
            open(activity, screen);
            TextView message = activity.findViewById(R.id.textMessage);
            assertTrue(waitFor(() -> message.getVisibility() == View.VISIBLE && failed.contentEquals(message.getText())));
        }

        // No network at all: the chart says so at once, then the failed request ends in the fail message.
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        TextView message = activity.findViewById(R.id.textMessage);
        activity.findViewById(R.id.buttonPeriod02).performClick();
        assertEquals(activity.getString(R.string.text_chart_fail_network), message.getText().toString());
        assertTrue(waitFor(() -> failed.contentEquals(message.getText())));

        // Network and server back: the next period draws this screen's chart and clears the message.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(network);
        historyServerBack();
        activity.findViewById(R.id.buttonPeriod03).performClick();
        LineChartView chart = activity.findViewById(R.id.chart);
        assertTrue(waitFor(() -> line(chart).getValues().size() == 14));
        assertEquals(View.GONE, message.getVisibility());

        // A failure after a success is told too, not drawn again as the last chart.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "1");
        activity.findViewById(R.id.buttonPeriod02).performClick();
        assertTrue(waitFor(() -> message.getVisibility() == View.VISIBLE && failed.contentEquals(message.getText())));

        // The fee calculator opened while the chart fails still lists its table from the stored rates.
        open(activity, R.id.left_main_menu_12);
        ListView table = activity.findViewById(android.R.id.list);
        assertTrue(waitFor(() -> failed.contentEquals(((TextView) activity.findViewById(R.id.textMessage)).getText())));
        assertEquals(19, table.getCount());
        historyServerBack();
    }

    @Test
    public void emptyOrNonNumericAmountAndFeeFallBack() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CurrencyConverterDB db = new CurrencyConverterDB(activity);
        assertTrue(waitFor(() -> db.GetRates("EUR") > 0));

        // Simulator: an empty amount is simulated as 1 unit.
        open(activity, R.id.left_main_menu_11);
        ListView list = activity.findViewById(android.R.id.list);
        assertTrue(waitFor(() -> list.getAdapter() != null));
        EditText amount = activity.findViewById(R.id.editText01);
        amount.setText("");
        Object before = list.getAdapter();
        activity.findViewById(R.id.buttonSimulation).performClick();
        assertTrue(waitFor(() -> list.getAdapter() != before));
        assertEquals("1", amount.getText().toString());
        assertEquals(shown(list, 0, R.id.text02), shown(list, 0, R.id.text04), 1e-5);

        // Fee calculator: a fee that is no number gives a result of 0 and no row results; so does an empty amount.
        open(activity, R.id.left_main_menu_12);
        ListView table = activity.findViewById(android.R.id.list);
        TextView result = activity.findViewById(R.id.textCurrencyExchange);
        assertTrue(waitFor(() -> table.getAdapter() != null));
        ((EditText) activity.findViewById(R.id.editText02)).setText(".");
        Object first = table.getAdapter();
        activity.findViewById(R.id.buttonAdjustment).performClick();
        assertTrue(waitFor(() -> table.getAdapter() != first));
        assertEquals("0", result.getText().toString());
        assertEquals("", ((TextView) table.getAdapter().getView(6, null, table).findViewById(R.id.text02)).getText().toString());

        ((EditText) activity.findViewById(R.id.editText02)).setText("1");
        ((EditText) activity.findViewById(R.id.editText01)).setText("");
        Object second = table.getAdapter();
        activity.findViewById(R.id.buttonSimulation).performClick();
        assertTrue(waitFor(() -> table.getAdapter() != second));
        assertEquals("0", result.getText().toString());
        assertEquals(100 * 1.01 * db.GetRates("EUR") / db.GetRates("USD"), shown(table, 6, R.id.text02), 1e-4);
    }

    @Test
    @Config(qualifiers = "+de-rDE")
    public void aFeeWithTheLocalesDecimalCommaIsKeptOnDone() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        open(activity, R.id.left_main_menu_12);
        ListView table = activity.findViewById(android.R.id.list);
        assertTrue(waitFor(() -> table.getAdapter() != null));
        EditText fee = activity.findViewById(R.id.editText02);
        fee.setText("2,5");
        Object before = table.getAdapter();
        fee.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(waitFor(() -> table.getAdapter() != before));
        assertEquals("2,5%", ((TextView) activity.findViewById(R.id.textAdjustValue)).getText().toString());
    }

    @Test
    public void listOverwritesFirstRowEurAndAZeroRate() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CurrencyConverterDB db = new CurrencyConverterDB(activity);
        assertTrue(waitFor(() -> db.GetRates("JPY") > 0));
        open(activity, R.id.left_main_menu_03);
        ListView list = activity.findViewById(android.R.id.list);
        int aed = db.GetCurrencyPosition("AED"), eur = db.GetCurrencyPosition("EUR"), usd = db.GetCurrencyPosition("USD");
        double usdRate = db.GetRates("USD");

        // The first row takes its typed rate (per 1 USD, the base) like any other row. The field
        // opens with the shown rate, and ticking and unticking "base currency" puts it back.
        AlertDialog dialog = tapRow(list, aed);
        EditText input = dialog.findViewById(R.id.CurrencyEdit_Input);
        assertEquals(shown(list, aed, R.id.ratelist_rate), Double.parseDouble(input.getText().toString()), 0);
        CheckBox base = dialog.findViewById(R.id.CurrencyEdit_CheckBox);
        base.performClick();
        base.performClick();
        assertEquals(shown(list, aed, R.id.ratelist_rate), Double.parseDouble(input.getText().toString()), 0);
        enter(dialog, "3.5");
        assertEquals(3.5, shown(list, aed, R.id.ratelist_rate), 0);
        assertEquals(usdRate, db.GetRates("USD"), 0);

        // EUR, the store's reference, stays at 1: the base's rate is set from the typed one instead.
        enter(tapRow(list, eur), "0.8");
        assertEquals(0.8, shown(list, eur, R.id.ratelist_rate), 0);
        assertEquals(1.0, db.GetRates("EUR"), 0);
        assertEquals(1.25, db.GetRates("USD"), 1e-12);

        // A rate overwritten with 0: the list shows 0, the converter and the fee calculator give 0 instead of dividing by it.
        enter(tapRow(list, usd), "0");
        assertEquals(0, db.GetRates("USD"), 0);
        assertEquals(0, shown(list, eur, R.id.ratelist_rate), 0);
        open(activity, R.id.left_main_menu_01);
        activity.findViewById(R.id.b5).performClick();
        assertEquals("0", ((TextView) activity.findViewById(R.id.EditTextCurrencyB)).getText().toString());
        open(activity, R.id.left_main_menu_12);
        ListView table = activity.findViewById(android.R.id.list);
        assertTrue(waitFor(() -> table.getAdapter() != null));
        assertEquals("0", ((TextView) activity.findViewById(R.id.textCurrencyExchange)).getText().toString());
    }
}
