/*
 * Drives the ringtone list screen through its three load modes and checks how many rows each page
 * adds and which toast follows. Each test starts RingtoneActivity with the mode under the
 * "loadmode" extra and its source under "category_type" or "link". It waits for the first load to
 * end, then asks for more pages by scrolling to the last row. The API category pages in twenties,
 * while the site category and the rank list page in tens. A failed page or a missing network ends
 * in a toast, and an empty page ends paging quietly.
 */
package dm.ringtone.bestringtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import dm.ringtone.bestringtone.ringtone.RingtoneFragment.LoadMode;
import dm.ringtone.bestringtone.ringtone.ui.RingtoneActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RingtoneListTest extends AppTest {
    /**
     * Set by open, so each later openAndLoad replaces it, and getString and findViewById calls
     * read the screen opened last.
     */
    private RingtoneActivity activity;

    private RecyclerView open(Intent intent) {
        // setClass aims the caller's intent at RingtoneActivity in the test application, and setup
        // drives the activity through its start-up calls until it is resumed and visible.
        activity = Robolectric.buildActivity(RingtoneActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), RingtoneActivity.class)).setup().get();
        return activity.findViewById(R.id.list);
    }

    private RecyclerView openAndLoad(LoadMode mode, String extra, String value) {
        RecyclerView list = open(new Intent().putExtra("loadmode", mode.getValue()).putExtra(extra, value));
        // The spinner going away marks the end of the first load; the offline test shows this also
        // happens when the load fails and no rows arrive.
        waitFor(() -> activity.findViewById(R.id.spin_kit).getVisibility() == View.GONE);
        return list;
    }

    /** Scrolls to the last row, which asks for the next page, and waits for the answer. */
    private void loadMore(RecyclerView list) {
        int before = list.getAdapter().getItemCount();
        // Toasts are cleared first, so a toast read after this call comes only from this page's
        // load.
        ShadowToast.reset();
        // before - 1 is the last row's index, 19 on a first API page of twenty; scrollToPosition
        // acts only on the next layout pass, hence the layOut call before settle waits out the
        // request.
        list.scrollToPosition(before - 1);
        layOut(list, 800);
        settle(800);
    }

    @Test
    public void apiCategoryLoadsPagesOfTwentyUntilAnEmptyPage() {
        RecyclerView list = openAndLoad(LoadMode.FROM_API, "category_type", "c1");
        List<String> rows = rowTexts(list);
        assertEquals(20, rows.size());
        // An array, because the anonymous observer cannot assign a captured local; it keeps the
        // start and count of the last insertion.
        int[] told = new int[2];
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                told[0] = start;
                told[1] = count;
            }
        });
        // The second page holds five rows, so the list grows from 20 to 25 and the observer sees
        // an insertion starting at 20 with a count of 5.
        loadMore(list);
        assertEquals(25, list.getAdapter().getItemCount());
        assertArrayEquals("the list is told of the page's rows", new int[] {20, 5}, told);
        // A third request gets an empty page: the count stays at 25 and no toast appears, so an
        // empty page is not treated as an error.
        loadMore(list);
        assertEquals(25, list.getAdapter().getItemCount());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void siteCategoryIsScrapedPageByPage() {
        RecyclerView list = openAndLoad(LoadMode.FROM_CRAWLER, "link", "https://nhacchuonghay.mobi/nhac-chuong-hot-nhat/");
        // Ten rows come on the first page and two on the second, and a third request adds none.
        assertEquals(10, list.getAdapter().getItemCount());
        loadMore(list);
        assertEquals(12, list.getAdapter().getItemCount());
        loadMore(list);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void rankListsTheRankPageMostDownloadedFirst() {
        RecyclerView list = openAndLoad(LoadMode.FROM_RANK, "link", RuntimeEnvironment.getApplication().getString(R.string.rank_link));
        List<String> rows = rowTexts(list);
        // The first row is the most downloaded ringtone, and a second page takes the list from 10
        // to 17 rows.
        assertEquals(10, rows.size());
        assertEquals("Giọt Mưa Đêm Qua", rows.get(0));
        loadMore(list);
        assertEquals(17, list.getAdapter().getItemCount());
    }

    @Test
    public void aSitePageThatFailsShowsTheLoadErrorAndStopsLoadMore() {
        RecyclerView list = openAndLoad(LoadMode.FROM_CRAWLER, "link", "https://nhacchuonghay.mobi/nhac-chuong-hot-nhat/");
        // With the servers stopped, the next page fails and must raise the load-error toast.
        stopServers();
        loadMore(list);
        assertEquals(activity.getString(R.string.error_load_data), ShadowToast.getTextOfLatestToast());
        // The servers are back, yet the count stays at 10, because a failed page turns load-more
        // off.
        standin.servers.StandInServers.start();
        loadMore(list);
        assertEquals("load-more stays off after an error", 10, list.getAdapter().getItemCount());

        // A category path the site does not know fails on the first load and gives the same toast.
        openAndLoad(LoadMode.FROM_CRAWLER, "link", "https://nhacchuonghay.mobi/khong-co/");
        assertEquals(activity.getString(R.string.error_load_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineRefreshShowsNoInternet() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection; the servers are stopped as well,
        // and the list stays empty with the no-internet toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        stopServers();
        RecyclerView list = openAndLoad(LoadMode.FROM_CRAWLER, "link", "https://nhacchuonghay.mobi/nhac-chuong-hot-nhat/");
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }
}
