/*
 * Extends a load-more list so it also drives an enclosing swipe-refresh container. showFooter must
 * be called once the list is attached, because it finds that container among the ancestors and
 * registers the list as its refresh listener. A pull is then reported to the inherited loading
 * listener, and each completion call also stops the pull spinner.
 */
package modulebase.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.list.library.view.LoadMoreListView;

/**
 * 支持下拉刷新的加载更多列表
 */

public class MyRefreshList extends LoadMoreListView implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Stays null until showFooter finds an ancestor container.
     */
    private SwipeRefreshLayout swipeLayout;

    public MyRefreshList(Context context) {
        super(context);
    }

    public MyRefreshList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRefreshList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 向上查找外层的刷新布局并绑定刷新监听
     */
    public void showFooter(){

        ViewParent v = getParent();
        // Walks up one parent per pass and ends at the first match or at the root. The custom
        // layout is tested first so it also receives this list for its scroll check. If a layout
        // is already bound, the loop does not run.
        while(swipeLayout == null) {
            if(v instanceof MyLayoutRefreshLayout) {
                MyLayoutRefreshLayout swipeLayout = (MyLayoutRefreshLayout) v;
                swipeLayout.setViewGroup(this);
                swipeLayout.setOnRefreshListener(this);
                this.swipeLayout=swipeLayout;
                break;
            }else if(v instanceof SwipeRefreshLayout) {
                SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) v;
                swipeLayout.setOnRefreshListener(this);
                this.swipeLayout=swipeLayout;
                break;
            }else{
                if(v != null)
                    v = v.getParent();
                if(v == null)
                    break;
            }
        }
    }

    public SwipeRefreshLayout getSwipeLayout() {
        return swipeLayout;
    }

    @Override
    public void onRefresh() {
        // With no listener set, the pull is ignored; otherwise it is reported with true.
        if (loadingListener==null){
            return;
        }
        loadingListener.onLoading(true);
    }

    private void stopRefreshIfActive(){
        if(swipeLayout!=null&&swipeLayout.isRefreshing()){
            swipeLayout.setRefreshing(false);
        }
    }

    public void setRefresh(boolean refresh){
        if (swipeLayout==null){
            return;
        }
        // Turns pull-to-refresh off or on; before showFooter has bound a layout, the call has no
        // effect.
        swipeLayout.setEnabled(refresh);
    }

    @Override
    public void finishLoadMore() {
        super.finishLoadMore();
        // Ends the pull spinner together with the load-more state, so one completion call covers
        // both kinds of load.
        stopRefreshIfActive();
    }

    // The screens call finishLoadMore under these names as well.

    public void loadingComplete() {
        finishLoadMore();
    }

    public void onLoadingComplete() {
        finishLoadMore();
    }

    public void finishRefresh() {
        finishLoadMore();
    }
}
