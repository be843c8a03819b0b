/*
 * Sets 5px left and bottom offsets on every item and a right offset only at positions 3, 7, 11 and
 * so on.
 */
package dranodor.ui.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position=parent.getChildLayoutPosition(view);	
		int spacing=5;
		outRect.left=spacing;
		outRect.bottom=spacing;
		if((position+1)%4==0){
			outRect.right=spacing;	
		}
	}
}
