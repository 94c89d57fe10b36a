package dm.ringtone.bestringtone;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import dm.ringtone.bestringtone.categories.CategoryActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest extends AppTest {
    @Test
    public void launcherOpensAndListsLocalCategoriesWhenTheApiIsDown() {
        stopServers();
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        List<String> rows = rowTexts(list);
        assertEquals(32, rows.size());
        assertEquals("Nhạc chuông mới nhất", rows.get(0));
        assertEquals("nhạc động vật", rows.get(31));
    }
}
