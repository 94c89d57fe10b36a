/*
 * Renders the launcher with native graphics so the saved PNG files hold real pixels, waits for the
 * category list and a fixed settle time, and dumps the visible texts by walking the view tree. The
 * same decor view is saved twice, before and after the drawer is opened without animation, so the
 * second image shows the menu over the list.
 */
package dm.ringtone.bestringtone;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import dm.ringtone.bestringtone.categories.CategoryActivity;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): opens the launcher in Robolectric, prints the texts it shows
 * and saves target/launcher.png, then opens the left menu into target/launcher-menu.png.
 * With -Dservers=off the stand-in servers stay down.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherScreen extends AppTest {
    @Test
    public void start() throws IOException {
        // Stopping must happen before the activity is built, since the list starts loading while
        // the activity is set up.
        if ("off".equals(System.getProperty("servers"))) stopServers();
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        ImageView bg = activity.findViewById(R.id.bg);
        // Waits for at least one category row, then settles 3000 ms more so work that starts after
        // the list arrives, such as the background image, can finish before the check and the
        // capture.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        settle(3000);
        System.out.println("Background photo: " + (bg.getDrawable() != null ? "shown" : "none"));
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        save(root, "target/launcher.png");

        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        settle(500);
        System.out.println("Left menu:");
        // Only the version label's parent is walked, which limits this dump to that part of the
        // drawer instead of the whole screen.
        printTexts((View) activity.findViewById(R.id.version).getParent());
        save(root, "target/launcher-menu.png");
    }

    /**
     * Depth-first in child order: a view that isn't shown is skipped with all its children, a
     * TextView with text is printed and not descended into, and an empty TextView prints nothing.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * Measures and lays the root out again at its current size with exact specs before drawing, so
     * a pending layout such as the opened drawer is applied; a width or height of 0 would make
     * createBitmap throw.
     */
    private static void save(View root, String path) throws IOException {
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The quality of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + path);
    }
}
