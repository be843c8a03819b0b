/*
 * Lets a swipe-to-refresh container ask a ListView it was handed whether the list can still scroll
 * up, so a pull starts a refresh only at the very top of the list.
 */
package modulebase.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MyLayoutRefreshLayout extends SwipeRefreshLayout {

    private ListView listView;

    public MyLayoutRefreshLayout(Context context) {
        super(context);
    }

    public MyLayoutRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewGroup(ListView listView){
        this.listView=listView;
    }

    /**
     * 列表未滚动到顶部时不触发下拉刷新
     */
    @Override
    public boolean canChildScrollUp() {
        if (listView!=null&&listView instanceof AbsListView){
            // True while the list is scrolled: either a later row is the first one visible, or row
            // 0 sits above the top padding (e.g. a top of -12 against padding 0). With no rows it
            // is false.
            return listView.getChildCount() > 0
                    && (listView.getFirstVisiblePosition() > 0 || listView
                    .getChildAt(0).getTop() < listView.getPaddingTop());
        }else{
            return super.canChildScrollUp();
        }
    }

}
