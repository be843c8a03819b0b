/*
 * Gives each grid item 5px left and bottom offsets, adding a right offset only where position+1
 * divides by four, e.g. positions 3 and 7.
 */
package dranodor.ui.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridEdgeSpacingDecoration extends RecyclerView.ItemDecoration {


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
