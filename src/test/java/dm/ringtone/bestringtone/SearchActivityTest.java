/*
 * Runs a search from start to end on SearchActivity. Before any query, the list is empty and the
 * spinner is hidden. The editor's search action with "mưa" fills the list with four matching
 * titles from the site and the API, and the clear icon then empties the box. The titles are
 * compared after sorting, so the test does not rely on the order in which results arrive.
 */
package dm.ringtone.bestringtone;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import dm.ringtone.bestringtone.search.SearchActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends AppTest {
    @Test
    public void aQueryListsSiteAndApiResultsWithoutDraftsAndClearEmptiesTheBox() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        EditText edtSearch = activity.findViewById(R.id.edtSearch);
        assertEquals("nothing is listed before a query", 0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.spin_kit).getVisibility());

        edtSearch.setText("mưa");
        // Calling onEditorAction with IME_ACTION_SEARCH plays the keyboard's search key.
        edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Waiting past the fourth row lets any late result land, so the exact-size check below
        // would catch an extra row.
        settle(500);
        List<String> rows = rowTexts(list);
        assertEquals(4, rows.size());
        assertEquals(List.of("Cơn Mưa Chiều Hạ", "Giọt Mưa Đêm Qua", "Mưa Rơi Bên Hiên", "Mưa Trên Phố Nhỏ"),
                rows.stream().sorted().collect(java.util.stream.Collectors.toList()));

        activity.findViewById(R.id.ivClear).performClick();
        assertEquals("", edtSearch.getText().toString());
    }
}
