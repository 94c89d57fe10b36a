/*
 * Drives the launcher's CategoryActivity under Robolectric through its rating dialog, back-key
 * exit dialog, left drawer menu and daily reminder switch. It checks the intents, dialogs, alarms,
 * notifications and preferences each action leaves behind. Every test builds a fresh activity with
 * start() and acts through click() or pressBack(), which both idle the main looper so posted work
 * and dialog callbacks have run before any assertion. Launches are read one at a time from the
 * shadow's queue of started activities through nextStarted(). The rated flag is read straight from
 * the RATING preferences, so a second activity in the same test sees what an earlier click stored.
 */
package dm.ringtone.bestringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import dm.ringtone.bestringtone.categories.CategoryActivity;
import dm.ringtone.bestringtone.main.DailyNotificationReceiver;
import dm.ringtone.bestringtone.main.dialog.DoneDialog;
import dm.ringtone.bestringtone.request_ringtone.RequestRingtoneActivity;
import dm.ringtone.bestringtone.ringtone.RingtoneFragment.LoadMode;
import dm.ringtone.bestringtone.ringtone.ui.RingtoneActivity;
import dm.ringtone.bestringtone.search.SearchActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherMenuTest extends AppTest {
    /**
     * Package id expected at the end of the store and share links that the rating and share
     * actions build.
     */
    private static final String PACKAGE = "dm.ringtone.bestringtone";

    /**
     * setup() takes the activity through create, start, resume and visible, so its views and click
     * listeners exist before the first click.
     */
    private static CategoryActivity start() {
        return Robolectric.buildActivity(CategoryActivity.class).setup().get();
    }

    /** Clicks a view and runs the main looper, which also lets the next debounced click through. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The id is looked up in this activity only; a null result makes performClick throw a
     * NullPointerException inside click().
     */
    private static void click(CategoryActivity activity, int id) {
        click(activity.findViewById(id));
    }

    /**
     * Pops one Intent from the queue of started activities and returns null when none is left, so
     * two calls in a row see two different launches or a launch and then null.
     */
    private static Intent nextStarted(CategoryActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * False when the key was never written, which is the state at the start of each test.
     */
    private static boolean rated(Context context) {
        return context.getSharedPreferences("RATING", Context.MODE_PRIVATE).getBoolean("rated", false);
    }

    @Test
    public void ratingLaterOnlyClosesAndRateNowOpensTheStoreAndIsRemembered() {
        CategoryActivity activity = start();
        click(activity, R.id.rating);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel must close the dialog without launching anything and without setting the rated
        // flag.
        click(dialog.findViewById(R.id.btn_cancle));
        assertFalse(dialog.isShowing());
        assertNull(nextStarted(activity));
        assertFalse(rated(activity));

        // A second click on the rating button opens a new dialog, so the latest dialog is fetched
        // again instead of reusing the closed one.
        click(activity, R.id.rating);
        dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.btn_ok));
        assertFalse(dialog.isShowing());
        Intent store = nextStarted(activity);
        // Rate now opens the market: scheme for this package and sets the rated flag in the same
        // click.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + PACKAGE), store.getData());
        assertTrue(rated(activity));
        // DoneDialog then no longer offers to rate.
        assertEquals(View.GONE, new DoneDialog(activity, null).findViewById(R.id.btn_rate).getVisibility());
    }

    @Test
    public void backOffersToExitOrStay() {
        CategoryActivity activity = start();
        // The first back press must show an exit dialog instead of finishing, and its cancel
        // button leaves the activity running.
        pressBack(activity);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle));
        assertFalse(activity.isFinishing());

        // A second back press shows a new dialog whose OK button finishes the activity.
        pressBack(activity);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertTrue(activity.isFinishing());
    }

    private static void pressBack(CategoryActivity activity) {
        // Both the down and the up event are sent because back acts on a complete key press;
        // idling afterwards lets the dialog the press opens appear before the caller fetches it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuOpensEachOfItsPagesAndScreens() {
        CategoryActivity activity = start();
        click(activity, R.id.left_menu);
        // The host draws no frames by itself: draw them so that the drawer slides open.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // Twenty steps of 50 ms give one second of clock time plus a drawn frame per step for the
        // slide; with too few steps the drawer stays part open and isDrawerOpen returns false.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        // The drawer's version label must read exactly v1.2.4, so this check fails whenever that
        // text changes.
        assertEquals("v1.2.4", ((TextView) activity.findViewById(R.id.version)).getText().toString());

        // Share wraps an ACTION_SEND intent in a chooser, so the inner intent is read from
        // EXTRA_INTENT; only the end of its text is checked, which leaves the wording before the
        // link free.
        click(activity, R.id.share);
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + PACKAGE));

        // Each pair maps a menu item id to the string resource holding the link it must open, so
        // all four links are checked the same way and the test follows any change to those
        // strings.
        int[][] pages = {{R.id.fanpage, R.string.fanpage_link}, {R.id.house_ad_1, R.string.house_ad_1_link},
                {R.id.house_ad_2, R.string.house_ad_2_link}, {R.id.install_ref, R.string.install_ref_link}};
        for (int[] page : pages) {
            click(activity, page[0]);
            Intent view = nextStarted(activity);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.parse(activity.getString(page[1])), view.getData());
        }

        // Downloaded opens RingtoneActivity in LOCAL mode, passed as LoadMode's int value under
        // the loadmode extra; the default of -1 makes a missing extra fail the check.
        click(activity, R.id.downloaded);
        Intent local = nextStarted(activity);
        assertEquals(RingtoneActivity.class.getName(), local.getComponent().getClassName());
        assertEquals(LoadMode.LOCAL.getValue(), local.getIntExtra("loadmode", -1));
        // For the fab and request_ringtone only the started activity's class is checked, no
        // extras.
        click(activity, R.id.fab);
        assertEquals(SearchActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        click(activity, R.id.request_ringtone);
        assertEquals(RequestRingtoneActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void dailySwitchSchedulesAReminderThatOpensTheAppAndIsRemembered() {
        CategoryActivity activity = start();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // One click on the switch both asks for the notification permission and schedules the
        // reminder alarm.
        click(activity, R.id.scNotiDaily);
        // Android 13+ shows no notification unless the user grants this.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.POST_NOTIFICATIONS));

        // The alarm must repeat daily and target DailyNotificationReceiver; the test delivers the
        // saved intent to a new receiver itself, so the notification is checked without waiting
        // for the alarm time.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(DailyNotificationReceiver.class.getName(), fired.getComponent().getClassName());
        new DailyNotificationReceiver().onReceive(activity.getApplicationContext(), fired);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) expects the receiver to have posted at least one notification, and tapping it
        // must open CategoryActivity.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(CategoryActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // A newly started activity must show the switch still on, so the state is stored beyond
        // the view; turning it off cancels every scheduled alarm, and a third activity then shows
        // it off.
        SwitchCompat again = start().findViewById(R.id.scNotiDaily);
        assertTrue(again.isChecked());
        click(again);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertFalse(((SwitchCompat) start().findViewById(R.id.scNotiDaily)).isChecked());
    }

    @Test
    public void rateNowFallsBackToTheWebStorePageWithoutAStoreApp() {
        CategoryActivity activity = start();
        // Only this web intent gets a resolving activity, registered as a browser, so the market:
        // intent that rate now tries first finds no handler.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + PACKAGE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checkActivities on, startActivity throws ActivityNotFoundException for an intent
        // that no activity resolves, as on a device without a store app.
        shadowOf(activity.getApplication()).checkActivities(true);

        click(activity, R.id.rating);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        // Exactly one launch is recorded, the web store page, and the rated flag is set even on
        // this fallback path.
        assertEquals(web.getData(), nextStarted(activity).getData());
        assertNull(nextStarted(activity));
        assertTrue(rated(activity));
    }
}
