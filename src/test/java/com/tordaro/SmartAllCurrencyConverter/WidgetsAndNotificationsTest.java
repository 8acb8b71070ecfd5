/*
 * Robolectric tests of what the app shows outside its own screens: the four home-screen widgets,
 * the ongoing notifications with ids 1 and 2, and how both come back after a device boot. Tests
 * write known rates with storeRates, act as the launcher, settings screen or system would, then
 * idle the main looper so queued work runs before they read widget views or posted notifications.
 * The fields share one application, its default SharedPreferences and its NotificationManager
 * across helpers and tests. Downloads started by MainActivity run in the background, so tests poll
 * a preference through await before relying on their result.
 */
package com.tordaro.SmartAllCurrencyConverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.google.android.material.navigation.NavigationView;
import com.tordaro.SmartAllCurrencyConverter.classes.CurrencyConverterDB;
import com.tordaro.SmartAllCurrencyConverter.fragments.AppSettingsFragment;
import com.tordaro.SmartAllCurrencyConverter.fragments.CurrencyConverterFragment;
import com.tordaro.SmartAllCurrencyConverter.fragments.MultiConverterFragment;
import com.tordaro.SmartAllCurrencyConverter.services.DeviceBootReceiverJobIntentService;
import com.tordaro.SmartAllCurrencyConverter.services.DeviceBootReceiverServiceNew;
import com.tordaro.SmartAllCurrencyConverter.widgets.WidgetProvider2C3BY1;
import com.tordaro.SmartAllCurrencyConverter.widgets.WidgetProvider4C3BY1;
import com.tordaro.SmartAllCurrencyConverter.widgets.WidgetProvider4C3BY2BF;
import com.tordaro.SmartAllCurrencyConverter.widgets.WidgetProvider4C3BY2SF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WidgetsAndNotificationsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    /**
     * Casts the found view to TextView, so a missing id or a non-text view fails the test with an
     * exception; String.valueOf turns the CharSequence into a comparable String.
     */
    private static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /** Idles the main looper until the background work shows its result (at most 10 s). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s limit; sleeping lets background threads progress and
        // idling then runs what they posted to the main thread.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Checks the condition once more, so a timeout fails here rather than in a later
        // assertion.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Every value the tests expect is a stored rate divided by USD's rate of 2: USD 2/2 = 1, EUR
     * 1/2 = 0.5, NGN 1000/2 = 500, INR 100/2 = 50.
     */
    private void storeRates() {
        CurrencyConverterDB db = new CurrencyConverterDB(app);
        db.SetRates("USD", 2);
        db.SetRates("EUR", 1);
        db.SetRates("NGN", 1000);
        db.SetRates("INR", 100);
    }

    /** The notification with this id as posted, after checking that its channel exists. */
    private Notification posted(int id) {
        // The shadow returns null when nothing with this id is posted, which lets tests assert a
        // notification was removed.
        Notification notification = shadowOf(notifications).getNotification(id);
        if (notification != null) {
            // The channel id doubles as the assertion message, so a failure names the channel that
            // was never created.
            assertNotNull(notification.getChannelId(), notifications.getNotificationChannel(notification.getChannelId()));
        }
        return notification;
    }

    @Test
    public void widgetsShowStoredRatesRefreshAfterDownloadAndTapOpensTheirScreen() throws Exception {
        storeRates();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        PackageManager pm = app.getPackageManager();
        // The two arrays are paired by index, and index i is bound as widget id i + 1 and expects
        // INTENT_KIND HOME_WIDGET_(14 + i).
        Class<?>[] providers = {WidgetProvider2C3BY1.class, WidgetProvider4C3BY1.class, WidgetProvider4C3BY2SF.class, WidgetProvider4C3BY2BF.class};
        String[] layouts = {"widget_layout_2c_3by1", "widget_layout_4c_3by1", "widget_layout_4c_3by2_sf", "widget_layout_4c_3by2_bf"};
        // The tap intents are kept so the second loop can start MainActivity exactly as each
        // widget would.
        Intent[] taps = new Intent[4];
        for (int i = 0; i < 4; i++) {
            // The launcher reads the provider from the manifest, binds an id and asks the provider to draw it.
            ComponentName provider = new ComponentName(app, providers[i]);
            XmlResourceParser xml = pm.getReceiverInfo(provider, PackageManager.GET_META_DATA)
                    .loadXmlMetaData(pm, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
            // Skips to the first start tag, which is the root element holding the provider's
            // attributes.
            while (xml.next() != XmlPullParser.START_TAG) { }
            int initialLayout = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
            assertEquals(layouts[i], app.getResources().getResourceEntryName(initialLayout));
            // Ids start at 1 because 0 is AppWidgetManager.INVALID_APPWIDGET_ID.
            shadowOf(widgets).bindAppWidgetId(i + 1, provider);
            app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{i + 1}));
            // The broadcast is only queued; idling delivers it so the provider has drawn the
            // widget before getViewFor.
            ShadowLooper.idleMainLooper();

            View widget = shadowOf(widgets).getViewFor(i + 1);
            assertEquals("USD", text(widget, R.id.widget_text_01_01));
            assertEquals("1", text(widget, R.id.widget_text_01_02));
            assertEquals("EUR", text(widget, R.id.widget_text_02_01));
            assertEquals("0.5", text(widget, R.id.widget_text_02_02));
            // Only the providers after the first are checked for the third and fourth rows; row
            // three also shows the full name of NGN.
            if (i > 0) {
                assertEquals("Nigerian Naira", text(widget, R.id.widget_text_03_03));
                assertEquals("500", text(widget, R.id.widget_text_03_02));
                assertEquals("INR", text(widget, R.id.widget_text_04_01));
                assertEquals("50", text(widget, R.id.widget_text_04_02));
            }
            widget.findViewById(R.id.LinearLayout01).performClick();
            taps[i] = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), taps[i].getComponent().getClassName());
            // For example, i = 2 (WidgetProvider4C3BY2SF) must send HOME_WIDGET_16.
            assertEquals("HOME_WIDGET_" + (14 + i), taps[i].getStringExtra("INTENT_KIND"));
        }

        for (int i = 0; i < 4; i++) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, taps[i]).setup().get();
            ShadowLooper.idleMainLooper();
            Object shown = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
            // The first widget opens the single converter, the other three the multi converter;
            // the fragment is printed on failure.
            assertTrue(String.valueOf(shown), (i == 0 ? CurrencyConverterFragment.class : MultiConverterFragment.class).isInstance(shown));
            if (i == 0) {
                // The first start downloads the rates; the app then redraws every placed widget.
                await(() -> prefs.getLong("PREFERENCE_WIDGET_UPDATE_CHECK_DATE", 0) != 0);
                // The expected label is the last update time formatted with the default locale's
                // short date and time style, as every placed widget must now show.
                String updated = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
                        .format(new Date(prefs.getLong("PREFERENCE_LASTUPDATETIME", 0)));
                for (int id = 1; id <= 4; id++) {
                    assertEquals(updated, text(shadowOf(widgets).getViewFor(id), R.id.widget_textview_04));
                }
            }
        }
    }

    @Test
    public void ratesNotificationShowsCurrenciesAToDAndGoesWhenTurnedOff() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // First run of a fresh install: the rates notification is posted at once, on an existing channel.
        assertNotNull(posted(2));
        // Storing after the download has finished makes the rates written by storeRates the ones
        // the notification reads below.
        await(() -> prefs.getLong("PREFERENCE_WIDGET_UPDATE_CHECK_DATE", 0) != 0);
        storeRates();

        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The settings icon in the drawer header opens AppSettingsFragment in the frame container.
        nav.getHeaderView(0).findViewById(R.id.imageSetting).performClick();
        ShadowLooper.idleMainLooper();
        AppSettingsFragment settings = (AppSettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        SwitchPreferenceCompat showRates = settings.findPreference("PREFERENCE_SHOW_EXCHANGE_RATE_STATUS");
        // The first click turns the switch off, since a fresh install starts with the rates
        // notification shown; the second click turns it on again.
        showRates.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(posted(2));

        showRates.performClick();
        ShadowLooper.idleMainLooper();
        Notification rates = posted(2);
        assertTrue((rates.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Inflating the RemoteViews gives real views whose texts can be read: text21 to text24
        // hold the codes and text11 to text14 the values, in the same order.
        View content = rates.contentView.apply(app, null);
        assertEquals("USD EUR NGN INR", text(content, R.id.text21) + " " + text(content, R.id.text22) + " "
                + text(content, R.id.text23) + " " + text(content, R.id.text24));
        assertEquals("1 0.5 500 50", text(content, R.id.text11) + " " + text(content, R.id.text12) + " "
                + text(content, R.id.text13) + " " + text(content, R.id.text14));
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(rates.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void shortcutNotificationFollowsStatusBarIntegration() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fresh install posts no shortcut notification.
        assertNull(posted(1));
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getHeaderView(0).findViewById(R.id.imageSetting).performClick();
        ShadowLooper.idleMainLooper();
        AppSettingsFragment settings = (AppSettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        ListPreference shortcut = settings.findPreference("PREFERENCE_STATUSBAR_INTEGRATION");

        // Value "1" must post the ongoing shortcut notification and "0" must remove it, as
        // asserted after each idle.
        shortcut.setValue("1");
        ShadowLooper.idleMainLooper();
        Notification link = posted(1);
        assertTrue((link.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(MainActivity.class.getName(), shadowOf(link.contentIntent).getSavedIntent().getComponent().getClassName());

        shortcut.setValue("0");
        ShadowLooper.idleMainLooper();
        assertNull(posted(1));
    }

    @Test
    public void bootBringsBothNotificationsBack() throws Exception {
        storeRates();
        // commit writes synchronously, so the receivers read the setting at once.
        prefs.edit().putString("PREFERENCE_STATUSBAR_INTEGRATION", "1").commit();

        // The system delivers BOOT_COMPLETED to every receiver the manifest registers for it.
        boolean[] startedAsForeground = {false};
        // Wrapping the application records whether a receiver starts its service in the
        // foreground, while still delegating the start so the shadow sees it.
        ContextWrapper host = new ContextWrapper(app) {
            @Override
            public ComponentName startForegroundService(Intent service) {
                startedAsForeground[0] = true;
                return super.startForegroundService(service);
            }
        };
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(boot);
        // Exactly two receivers may handle the boot broadcast; each is called directly with the
        // wrapper as context.
        assertEquals(2, receivers.size());
        for (BroadcastReceiver receiver : receivers) {
            receiver.onReceive(host, boot);
        }

        // DeviceBootReceiver enqueued its job; the job scheduler runs the job service's work.
        JobInfo job = app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        assertEquals(DeviceBootReceiverJobIntentService.class.getName(), job.getService().getClassName());
        ServiceController<DeviceBootReceiverJobIntentService> jobService = Robolectric.buildService(DeviceBootReceiverJobIntentService.class).create();
        // Reflection is used because onHandleWork is not public; an empty intent is enough to run
        // the work.
        Method onHandleWork = DeviceBootReceiverJobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        onHandleWork.invoke(jobService.get(), new Intent());
        jobService.destroy();
        assertNotNull(posted(1));
        // text12 is the second value, EUR at 1/2 = 0.5, showing the rates notification was rebuilt
        // from stored rates.
        assertEquals("0.5", text(posted(2).contentView.apply(app, null), R.id.text12));

        // DeviceBootReceiverNew started its service; the system runs it.
        notifications.cancelAll();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DeviceBootReceiverServiceNew.class.getName(), started.getComponent().getClassName());
        // Runs onStartCommand with flags 0 and start id 1, as the system would for the first
        // start.
        ServiceController<DeviceBootReceiverServiceNew> service = Robolectric.buildService(DeviceBootReceiverServiceNew.class, started).create().startCommand(0, 1);
        // A service started with startForegroundService must call startForeground, or the system kills the app.
        assertFalse(startedAsForeground[0] && shadowOf(service.get()).getLastForegroundNotification() == null);
        assertNotNull(posted(1));
        assertEquals("0.5", text(posted(2).contentView.apply(app, null), R.id.text12));
    }
}
