/*
 * Adds spacing around each item of a RecyclerView. With space 8, each item gets 8 pixels left,
 * right and below, and the first item also gets 8 above, so two neighbours are 8 apart rather than
 * 16.
 */
package dm.ringtone.bestringtone.wallpaper.fragment;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves space pixels around every item; the first item also gets it above.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
