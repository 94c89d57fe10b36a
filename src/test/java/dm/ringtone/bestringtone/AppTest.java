/*
 * Every test class extends this base. Before each test, Retrofit is made to pick the Android
 * platform and StandInServers starts; after each test the servers stop, and a test may also stop
 * them early so its requests fail. The static helpers drive Robolectric's paused main looper while
 * network threads work, and read a RecyclerView's rows without a screen.
 */
package dm.ringtone.bestringtone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

import retrofit2.Retrofit;
import standin.servers.StandInServers;

/**
 * Base of the app's tests: the stand-in servers run during each test, and Retrofit delivers its
 * callbacks on the main looper as it does on a device.
 */
public abstract class AppTest {
    @Before
    public void startServers() {
        // Retrofit picks its platform once, from the VM's name: present the device's.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        // Constructing a builder is what makes Retrofit choose, and the choice is kept, so putting
        // the real name back right after does not undo it.
        new Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
        StandInServers.start();
    }

    @After
    public void stopServers() {
        StandInServers.stop();
    }

    /** Runs the main looper until done holds, while other threads do the app's work. */
    public static void waitFor(BooleanSupplier done) {
        // Each round runs 20 ms of looper time, checks the condition, then sleeps 20 ms so other
        // threads progress; after 15 seconds the assertion fails.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper for a while, for a check that nothing more arrives. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The condition is only time, so the looper keeps running for the whole span; millis must
        // stay below the 15 second limit or this fails.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Texts of the list's rows, each bound from the adapter apart from the list's own layout. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<String> rowTexts(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for each position, so rows are read even before
            // any layout and whether or not they are on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.add(firstText(holder.itemView));
        }
        return texts;
    }

    /** Lays the list out at 480 pixels wide and height high, as a layout pass on screen would. */
    public static void layOut(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // Only rows that fit in the height get holders, so findViewHolderForAdapterPosition
        // returns null for rows beyond it.
        list.layout(0, 0, 480, height);
    }

    private static String firstText(View view) {
        // The search is depth first: the first TextView found wins, even with empty text, and a
        // row with none gives null.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }
}
