/*
 * Adds drag-to-reorder and swipe-to-remove to a list adapter through ItemTouchHelper.
 * initItemTouchHelper builds a TouchCallback that forwards each ItemTouchHelper callback to a
 * protected method here, so subclasses change behavior by overriding those methods. Adapter
 * positions from ItemTouchHelper include header rows, so moves and swipes subtract getHeaderCount
 * before touching items. When a drag ends, the whole list is refreshed so rows are rebound with
 * their new data indexes. recyclerView must be set before initItemTouchHelper, and
 * initItemTouchHelper must run before any long-press drag.
 */
package com.list.library.recycler;

import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

public abstract class DragAdapter<T, VH extends BaseViewHolder> extends ListDataAdapter<T, VH> {
    /**
     * Movement codes: 1 vertical drag, 2 horizontal swipe, 3 both, 11 drag up only, 12 drag down
     * only, 21 swipe left only, 22 swipe right only.
     */
    private int dragMode = 1;
    protected TouchCallback callback;
    protected ItemTouchHelper itemTouchHelper;
    /**
     * Last state passed to onActionStateChanged, compared with the next change to spot the end of
     * a drag.
     */
    private int actionState;

    private void log(String title,String message) {
        Log.e(title,message);
    }

    /**
     * A code not listed leaves both flag sets at 0, which lets the row neither move nor swipe.
     */
    protected int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;
        int swipeFlags = 0;

        switch (dragMode) {
            case 1:
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                break;
            case 2:
                swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                break;
            case 3:
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                break;
            case 11:
                dragFlags = ItemTouchHelper.UP;
                break;
            case 12:
                dragFlags = ItemTouchHelper.DOWN;
                break;
            case 21:
                swipeFlags = ItemTouchHelper.LEFT;
                break;
            case 22:
                swipeFlags = ItemTouchHelper.RIGHT;
                break;
        }

        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    /**
     * The default drawing moves the row's view by dX and dY while it is dragged or swiped.
     */
    protected void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(c, recyclerView, viewHolder.itemView, dX, dY, actionState, isCurrentlyActive);
    }

    /**
     * Starts a drag on long press of the given view, e.g. a handle, instead of the whole row.
     */
    protected void attachLongPressDrag(View view,RecyclerView.ViewHolder viewHolder) {
        view.setOnLongClickListener(new LongPressListener(viewHolder));
    }

    /**
     * 恢复初始状态
     */
    protected void clearDragState(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {}

    /**
     * Called by TouchCallback.onSelectedChanged whenever ItemTouchHelper picks up or releases a
     * row.
     */
    protected void onActionStateChanged(RecyclerView.ViewHolder viewHolder, int state) {
        String msg="actionState:"+state;
        log("--------", msg);

        // Checks the previous state, so the refresh runs when a drag ends (e.g. DRAG then IDLE)
        // and click listeners get the new data indexes.
        if(actionState==ItemTouchHelper.ACTION_STATE_DRAG) {
            // 数据排序完成,需要刷新
            notifyDataSetChanged();
        }
        actionState =state;
    }

    /**
     * By default a dragged row may be dropped over any other row.
     */
    protected boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return true;
    }

    protected void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        ItemTouchHelper.Callback.getDefaultUIUtil().onDrawOver(c, recyclerView, viewHolder.itemView, dX, dY, actionState, isCurrentlyActive);
    }

    /**
     * Removes the swiped item; its adapter position counts the header rows, so they are taken off
     * to index items.
     */
    protected void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // With one header, swiping adapter position 3 removes items index 2.
        int pos= viewHolder.getAdapterPosition();
        items.remove(pos-getHeaderCount());
        notifyItemRemoved(pos);
        notifyDataSetChanged();
    }

    /**
     * Long press on any row starts a drag unless a subclass returns false.
     */
    protected boolean isLongPressDragEnabled() {
        return true;
    }

    /**
     * Swiping is off by default, so onItemSwiped runs only when a subclass returns true.
     */
    protected boolean isSwipeEnabled() {
        return false;
    }

    protected boolean onItemMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        log("--------", "onMove:");

        // Rows of different view types, such as headers, the footer or other data layouts, never
        // swap.
        if(source.getItemViewType()!=target.getItemViewType()) {
            return false;
        }

        // Converts adapter positions to data indexes, e.g. with 2 headers moving position 4 to 3
        // swaps items 2 and 1.
        Collections.swap(items, source.getAdapterPosition()-getHeaderCount(), target.getAdapterPosition()-getHeaderCount());
        // A move notice, not a full refresh, keeps the drag animation running; the refresh comes
        // when the drag ends.
        notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    /**
     * Uses the stored recyclerView, so it must be set before this call.
     */
    public void initItemTouchHelper() {
        callback=new TouchCallback(this);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Forwards each ItemTouchHelper callback to the matching DragAdapter method.
     */
    class TouchCallback extends ItemTouchHelper.Callback {
        private DragAdapter dragAdapter;

        public TouchCallback(DragAdapter dragAdapter) {
            this.dragAdapter = dragAdapter;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return dragAdapter.isLongPressDragEnabled();
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return dragAdapter.isSwipeEnabled();
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return dragAdapter.getMovementFlags(recyclerView, viewHolder);
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            dragAdapter.onChildDraw( c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            dragAdapter.onChildDrawOver( c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int state) {
            dragAdapter.onActionStateChanged( viewHolder, state);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            return dragAdapter.onItemMove( recyclerView, source, target);
        }

        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            return dragAdapter.canDropOver( recyclerView, current, target);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            dragAdapter.onItemSwiped( viewHolder, direction);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // The default callback restores the row's view first, then the adapter hook runs.
            super.clearView(recyclerView, viewHolder);
            dragAdapter.clearDragState(recyclerView, viewHolder);
        }
    }

    class LongPressListener implements View.OnLongClickListener {
        private RecyclerView.ViewHolder viewHolder;

        public LongPressListener(RecyclerView.ViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long click unconsumed.
            itemTouchHelper.startDrag(viewHolder);
            return false;
        }
    }
}
