/*
 * Runs RingtoneActivity in each LoadMode and exercises playback, download, delete and the set as
 * ringtone, alarm and notification actions from each row's sheet. Media is registered under
 * MediaStore.AUTHORITY before every test, so the app's inserts, updates and file writes land in
 * its rows list and cache files, which the tests compare with the bytes the servers serve. open()
 * builds the activity from intent extras and waits for rows, row() lays the list out so a holder
 * exists, and close() destroys the controller after each test so every test ends with its activity
 * gone.
 */
package dm.ringtone.bestringtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import dm.ringtone.bestringtone.main.dialog.DoneDialog;
import dm.ringtone.bestringtone.ringtone.RingtoneFragment;
import dm.ringtone.bestringtone.ringtone.RingtoneFragment.LoadMode;
import dm.ringtone.bestringtone.ringtone.ui.RingtoneActivity;
import dm.ringtone.bestringtone.wallpaper.view.ImageSliderFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RingtoneActionsTest extends AppTest {
    /**
     * Base URLs under which the tests register playable mp3 files; SITE also prefixes the crawled
     * category page.
     */
    private static final String SITE = "https://nhacchuonghay.mobi/", API_MP3 = "https://ringtones.example:3000/mp3/";
    private ActivityController<RingtoneActivity> controller;
    private RingtoneActivity activity;
    private RecyclerView list;
    /**
     * The provider instance set up in registerMedia; tests read its rows and files directly.
     */
    private Media media;

    /** The host's media store: one row of values and one file of bytes per inserted uri; a full one inserts nothing. */
    public static class Media extends ContentProvider {
        /**
         * One entry per successful insert, in order; the returned uri's id is the 1-based
         * position, so uri(1) always names rows.get(0).
         */
        final List<ContentValues> rows = new ArrayList<>();
        /**
         * When set, insert returns null and records nothing, while earlier rows stay.
         */
        boolean full;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (full) return null;
            // The ContentValues copy constructor is used, so later changes to the caller's values
            // don't alter the stored row.
            rows.add(new ContentValues(values));
            // Example: the first insert on a collection uri returns that uri with /1 appended, the
            // second with /2.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        ContentValues row(Uri uri) {
            // Turns the 1-based id back into a list index; an id outside 1 to rows.size() throws
            // IndexOutOfBoundsException.
            return rows.get((int) ContentUris.parseId(uri) - 1);
        }

        File file(Uri uri) {
            // One file per id in the cache dir, for example media1 for id 1; it is created when
            // the app opens it for writing, since parseMode turns w into create and truncate
            // flags.
            return new File(getContext().getCacheDir(), "media" + ContentUris.parseId(uri));
        }

        @Override
        public String getType(Uri uri) {
            // The MIME type comes from the row the app inserted, so the resolver reports what the
            // app itself declared.
            return row(uri).getAsString(MediaStore.MediaColumns.MIME_TYPE);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Merges the values into the existing row, so values written after the insert end up
            // in the row the tests read; it always reports one row changed.
            row(uri).putAll(values);
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is ever deleted and every query gets a null cursor.
            return 0;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return null;
        }
    }

    @Before
    public void registerMedia() {
        // Runs before each test, so each test gets an empty Media for the app's MediaStore uris.
        media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /** The WRITE_SETTINGS grant, as the system's settings screen leaves it. */
    private static void canWrite(boolean granted) {
        // Writes the app op for this package and uid, which lets a test flip the grant while the
        // app waits for the settings screen's result.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    @After
    public void close() {
        // controller is null when a test fails before open(); mid-test calls are followed by
        // open(), which replaces the controller, so this final call tears down only the last
        // activity.
        if (controller != null) controller.pause().stop().destroy();
    }

    private void open(LoadMode mode, String link, String type) {
        // loadmode carries LoadMode's int value, and link or category_type may each be null
        // depending on the mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingtoneActivity.class)
                .putExtra("loadmode", mode.getValue()).putExtra("link", link).putExtra("category_type", type);
        controller = Robolectric.buildActivity(RingtoneActivity.class, intent).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.list);
        // LOCAL mode doesn't wait for rows because it may show none, as the first LOCAL open in
        // the downloaded-files test does.
        waitFor(() -> mode == LoadMode.LOCAL || list.getAdapter().getItemCount() > 0);
    }

    private View row(int i) {
        // Lays the list out before looking up the holder, which is null for a position that hasn't
        // been laid out.
        layOut(list, 100000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private boolean playing(int i) {
        ImageView state = row(i).findViewById(R.id.play_state);
        // A row counts as playing when its play_state icon was created from ic_pause, so this
        // depends on the app setting that drawable by resource id.
        return shadowOf(state.getDrawable()).getCreatedFromResId() == R.drawable.ic_pause;
    }

    private static void playable(String url) {
        // MediaInfo(60000, 0) describes a 60 s track whose preparation takes 0 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** Opens row i's sheet and returns its item. */
    private View sheetItem(int i, int item) {
        // The more button opens a sheet dialog, and the item is looked up in the latest dialog, so
        // the caller gets it before any other dialog appears.
        row(i).findViewById(R.id.more).performClick();
        return ShadowDialog.getLatestDialog().findViewById(item);
    }

    private static Uri uri(long id) {
        // Expected uri of the n-th Media row when the app inserts into the primary external audio
        // collection.
        return ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), id);
    }

    /** A device's resolver throws on an update of no row, where the host's records it. */
    private void noUpdateWithoutARow() {
        // Every recorded update must name a uri; a null one would mean the app updated after an
        // insert that returned null.
        for (ShadowContentResolver.UpdateStatement update : shadowOf(activity.getContentResolver()).getUpdateStatements()) {
            assertNotNull(update.getUri());
        }
    }

    private static byte[] served(String url) throws Exception {
        // Reads the bytes the server actually returns for a url, so file contents are compared
        // with the real response.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void siteRowPlaysFromItsSongPageTogglesAndGivesWayToTheNext() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects each created player's shadow in order, to check later which one was released.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        playable(SITE + "mp3/s1.mp3");
        playable(SITE + "mp3/s2.mp3");
        // The mp3 urls registered for this page are under SITE/mp3/, and playing waits through
        // waitFor because the row's audio url is resolved before the player starts.
        open(LoadMode.FROM_CRAWLER, SITE + "nhac-chuong-hot-nhat/", null);
        row(0).performClick();
        waitFor(() -> playing(0));
        // A second click on the playing row toggles it off.
        row(0).performClick();
        waitFor(() -> !playing(0));
        row(1).performClick();
        waitFor(() -> playing(1));
        assertFalse(playing(0));
        // Exactly two players exist: stopping row 0 created none, and switching to row 1 ended the
        // first player (State.END) while the second one plays.
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
    }

    @Test
    public void apiRowsPlayAtOnceOneAfterAnotherAndRankRowsResolveTheirPage() {
        playable(API_MP3 + "r1.mp3");
        playable(API_MP3 + "r2.mp3");
        open(LoadMode.FROM_API, null, "c1");
        // API rows start playing by the next main-looper idle, with no waiting.
        row(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(playing(0));
        row(1).performClick();
        waitFor(() -> playing(1));
        assertFalse(playing(0));
        // Tears down the first activity by hand so the rank screen below runs alone.
        close();

        playable(SITE + "mp3/s2.mp3");
        // Rank rows come from the rank_link page, and the first row's text is fixed by the served
        // page; playing it waits for the s2.mp3 url under SITE.
        open(LoadMode.FROM_RANK, activity.getString(R.string.rank_link), null);
        assertEquals("Giọt Mưa Đêm Qua", rowTexts(list).get(0));
        row(0).performClick();
        waitFor(() -> playing(0));
    }

    @Test
    public void downloadSavesTheFileAndPublishesACopy() throws Exception {
        open(LoadMode.FROM_API, null, "c1");
        View download = sheetItem(0, R.id.item_download);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Clicking replaces the sheet with a progress dialog, which must be closed again by the
        // time the toast shows.
        download.performClick();
        waitFor(() -> ShadowToast.showedToast("Tải về thành công"));
        Dialog hud = ShadowDialog.getLatestDialog();
        assertNotSame(sheet, hud);
        assertFalse(hud.isShowing());
        byte[] mp3 = served(API_MP3 + "r1.mp3");
        // The private copy is named by the row's title with no extension, inside the folder built
        // from getRootPath plus FOLDER_NAME.
        File file = new File(ImageSliderFragment.getRootPath(activity) + RingtoneFragment.FOLDER_NAME + "Tiếng Sáo Quê Hương");
        assertArrayEquals(mp3, Files.readAllBytes(file.toPath()));
        // The published copy goes to Music/NhacChuongHayNhat, keeps the title as display name and
        // ends with IS_PENDING 0, which makes the entry visible to other apps.
        ContentValues copy = media.rows.get(0);
        assertEquals("Music/NhacChuongHayNhat", copy.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals("Tiếng Sáo Quê Hương", copy.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals(0, (int) copy.getAsInteger(MediaStore.MediaColumns.IS_PENDING));
        assertArrayEquals(mp3, Files.readAllBytes(media.file(uri(1)).toPath()));

        // With the store full the insert fails, yet the download still reports success, no row is
        // added and no update is sent to a null uri.
        media.full = true;
        ShadowToast.reset();
        sheetItem(1, R.id.item_download).performClick();
        waitFor(() -> ShadowToast.showedToast("Tải về thành công"));
        assertEquals(1, media.rows.size());
        noUpdateWithoutARow();
    }

    @Test
    public void setAsRingtoneAsksForTheGrantThenSetsTheDefault() throws Exception {
        canWrite(false);
        // Marks the app as rated so the DoneDialog below hides its rate button and message.
        RuntimeEnvironment.getApplication().getSharedPreferences("RATING", Context.MODE_PRIVATE).edit().putBoolean("rated", true).commit();
        open(LoadMode.FROM_API, null, "c1");
        // Without the grant, the ringtone action opens the write-settings screen for this package
        // and waits for its result.
        sheetItem(1, R.id.item_set_ringtone).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:dm.ringtone.bestringtone", settings.getDataString());
        assertEquals("a new task would answer at once", 0, settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        canWrite(true);
        // Granting and then returning RESULT_OK carries on the pending action: one row is inserted
        // flagged as ringtone and not alarm, and its uri becomes the default ringtone.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DoneDialog);
        ContentValues row = media.rows.get(0);
        assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        assertFalse(row.getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
        assertEquals(uri(1), RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, done.findViewById(R.id.btn_rate).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.tv_rate_msg).getVisibility());

        // The grant now holds, so no settings screen opens; the failing insert for the alarm shows
        // the error toast, no DoneDialog and no update to a null uri, and leaves the default alarm
        // unset.
        media.full = true;
        sheetItem(0, R.id.item_set_alarm).performClick();
        waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.error)));
        assertFalse(ShadowDialog.getLatestDialog() instanceof DoneDialog);
        noUpdateWithoutARow();
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM));
    }

    @Test
    public void downloadedFilesPlayAreDeletedAndSetAsAlarm() throws Exception {
        // A symbolic link to a missing sibling takes the place of the music folder, so the folder
        // can't be created and LOCAL mode lists nothing.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "NhacChuongHayNhat");
        Files.createSymbolicLink(folder.toPath(), folder.toPath().resolveSibling("gone"));
        open(LoadMode.LOCAL, null, null);
        assertEquals("the app's folder can't be made: nothing to list", 0, list.getAdapter().getItemCount());
        close();
        // Removes the link so the folder can be made for the files written below.
        assertTrue(folder.delete());
        File a = new File(RingtoneFragment.getAppPublicStorageDir(), "a.mp3");
        File b = new File(RingtoneFragment.getAppPublicStorageDir(), "b.mp3");
        Files.write(a.toPath(), served(API_MP3 + "r1.mp3"));
        Files.write(b.toPath(), served(API_MP3 + "r2.mp3"));
        // a.mp3 is made older than b.mp3, and the list must still show a first.
        a.setLastModified(1000);
        playable(a.getPath());
        open(LoadMode.LOCAL, null, null);
        assertEquals(List.of("a.mp3", "b.mp3"), rowTexts(list));
        // spin_kit must be gone once the LOCAL list has loaded.
        assertEquals(View.GONE, activity.findViewById(R.id.spin_kit).getVisibility());
        row(0).performClick();
        waitFor(() -> playing(0));

        View delete = sheetItem(0, R.id.item_delete);
        // A local row's sheet shows delete and hides download.
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.item_download).getVisibility());
        // Delete works at once: the file is gone and its row removed with no waiting.
        delete.performClick();
        assertFalse(a.exists());
        assertEquals(List.of("b.mp3"), rowTexts(list));

        // The former row 1 is now row 0, so the alarm is set for b.mp3, whose bytes must become
        // Media file 1.
        sheetItem(0, R.id.item_set_alarm).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DoneDialog);
        assertTrue(media.rows.get(0).getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
        assertArrayEquals(Files.readAllBytes(b.toPath()), Files.readAllBytes(media.file(uri(1)).toPath()));
        assertEquals(uri(1), RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM));
    }

    @Test
    public void failedDownloadsToastWhy() {
        open(LoadMode.FROM_API, null, "c1");
        // Servers are stopped only after the rows have loaded, so the list is there but fetching
        // the file fails.
        stopServers();
        View download = sheetItem(0, R.id.item_download);
        Dialog sheet = ShadowDialog.getLatestDialog();
        download.performClick();
        waitFor(() -> ShadowToast.showedToast("Lỗi tải bài hát, vui lòng thử lại!"));
        assertNotSame(sheet, ShadowDialog.getLatestDialog());
        assertFalse("the progress closes", ShadowDialog.getLatestDialog().isShowing());
        // With no active network the next download is refused with the connection toast instead.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        sheetItem(1, R.id.item_download).performClick();
        waitFor(() -> ShadowToast.showedToast("Vui lòng kiểm tra kết nối mạng!"));
    }

    @Test
    public void returningWithoutTheGrantAsksAgainAndSetsNothing() {
        canWrite(false);
        open(LoadMode.FROM_API, null, "c1");
        sheetItem(0, R.id.item_set_noti).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // Coming back cancelled without the grant opens the settings screen again.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Waits 300 ms so late work would have time to run; still no row is inserted and no
        // notification default is set.
        settle(300);
        assertTrue(media.rows.isEmpty());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION));
    }
}
