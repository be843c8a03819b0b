/*
 * Gives each RecyclerView item a 3-pixel bottom offset, leaving a gap under every row and none on
 * the other sides.
 */
package mdistance.ui.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 3);
    }
}
