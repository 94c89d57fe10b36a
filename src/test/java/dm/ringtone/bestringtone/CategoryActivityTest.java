/*
 * Launcher tests against the servers from AppTest. Each test opens CategoryActivity, waits for the
 * category list to fill, then checks the rows, taps, refresh, offline handling or background
 * photo. The 32 local site categories appear in every mode except forceNewData, and the API adds 3
 * shown categories in front, giving 35.
 */
package dm.ringtone.bestringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dm.ringtone.bestringtone.categories.CategoryActivity;
import dm.ringtone.bestringtone.ringtone.RingtoneFragment.LoadMode;
import dm.ringtone.bestringtone.ringtone.ui.RingtoneActivity;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest extends AppTest {
    private CategoryActivity activity;

    @After
    public void clearRemoteConfig() {
        // Resetting the defaults after each test keeps forceNewData from leaking into the next
        // one.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.emptyMap());
    }

    private List<String> openLauncher() {
        // setup drives the activity through create, start and resume, which starts the category
        // request.
        activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return rowTexts(list);
    }

    @Test
    public void launcherOpensAndListsLocalCategoriesWhenTheApiIsDown() {
        // Stopped before launch, so the category and photo requests both fail and only local rows
        // can appear.
        stopServers();
        List<String> rows = openLauncher();
        assertEquals(32, rows.size());
        assertEquals("Nhạc chuông mới nhất", rows.get(0));
        assertEquals("nhạc động vật", rows.get(31));
        // Gives the failed photo request time to come back, so a null drawable shows that nothing
        // was loaded rather than that nothing had arrived yet.
        settle(300);
        assertNull("no photo without the photo server", ((ImageView) activity.findViewById(R.id.bg)).getDrawable());
    }

    @Test
    public void shownApiCategoriesComeBeforeTheLocalOnesAndOpenTheirLists() {
        List<String> rows = openLauncher();
        // 35 is the 3 shown API rows first plus the 32 local rows; the fourth API category is left
        // out.
        assertEquals(35, rows.size());
        assertEquals(List.of("Nhạc Chuông Hay", "Nhạc Chuông Vui", "Nhạc Chuông Mới", "Nhạc chuông mới nhất"), rows.subList(0, 4));
        assertFalse(rows.contains("Nhạc Chuông Ẩn"));

        RecyclerView list = activity.findViewById(R.id.list);
        // Clicks need real row views, which exist only after a layout pass; 800 pixels is tall
        // enough for position 4.
        layOut(list, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent api = shadowOf(activity).getNextStartedActivity();
        assertEquals(RingtoneActivity.class.getName(), api.getComponent().getClassName());
        assertEquals(LoadMode.FROM_API.getValue(), api.getIntExtra("loadmode", 0));
        assertEquals("c1", api.getStringExtra("category_type"));

        // Position 4 is the first local row, which carries a link and so opens in crawler mode.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadMode.FROM_CRAWLER.getValue(), site.getIntExtra("loadmode", 0));
        assertEquals("https://nhacchuonghay.mobi/nhac-chuong-hot-nhat/", site.getStringExtra("link"));
    }

    @Test
    public void pullToRefreshLoadsAgain() {
        assertEquals(35, openLauncher().size());
        // With the servers down, a reload drops to the 32 local rows, so reaching 32 proves the
        // pull reloaded.
        stopServers();
        RecyclerView list = activity.findViewById(R.id.list);
        long t = SystemClock.uptimeMillis();
        // A downward drag of 290 pixels from near the top, then release, is the pull that triggers
        // the list's refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 300, 0));
        waitFor(() -> list.getAdapter().getItemCount() == 32);
    }

    @Test
    public void forceNewDataListsTheOtherEndpointUnfilteredWithoutLocalOnes() {
        // With the flag set, the other endpoint's four categories come back, the hidden one
        // included, and no local rows follow.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("forceNewData", true));
        assertEquals(List.of("Nhạc Chuông Hay", "Nhạc Chuông Vui", "Nhạc Chuông Mới", "Nhạc Chuông Ẩn"), openLauncher());
    }

    @Test
    public void offlineShowsNoInternetAndTheLocalCategories() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline; the local rows still appear, and
        // the latest toast is the no_internet text.
        shadowOf(cm).setActiveNetworkInfo(null);
        stopServers();
        assertEquals(32, openLauncher().size());
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backgroundShowsAPixabayPhoto() {
        openLauncher();
        ImageView bg = activity.findViewById(R.id.bg);
        waitFor(() -> bg.getDrawable() != null);
        assertNotNull(bg.getDrawable());
        // A positive intrinsic width shows that an actual image was decoded.
        assertTrue(bg.getDrawable().getIntrinsicWidth() > 0);
    }
}
