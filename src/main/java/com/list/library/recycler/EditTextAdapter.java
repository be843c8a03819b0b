/*
 * Adds per-row EditText touch handling on top of DragAdapter. Each new holder gets an
 * EditTextTouchListener on the view returned by findEditView, and the listener asks isTouchEnabled
 * through EditTouchListener. Each time a row is attached to the window its edit view is disabled
 * and enabled again to reset it. Both hooks default to doing nothing, so subclasses override
 * findEditView to turn this on.
 */
package com.list.library.recycler;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.list.library.touch.EditTextTouchListener;

public abstract class EditTextAdapter<T, VH extends BaseViewHolder> extends DragAdapter<T, VH> {

    /**
     * Stores the RecyclerView directly, since EditTextTouchListener is built with it.
     */
    public EditTextAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public VH createHolder(ViewGroup parent, int viewType) {
        VH holder = super.createHolder(parent,viewType);
        // The touch listener is attached once, when the holder is created, not on every bind.
        attachTouchListener(holder, viewType);
        return holder;
    }

    public void attachHolder(VH holder) {
        super.onViewAttachedToWindow(holder);
        resetView(holder);
    }

    /**
     * Does nothing unless findEditView returns an EditText.
     */
    protected void attachTouchListener(VH holder, final int viewType) {
        View view= findEditView(holder, viewType);
        if(view==null) {
            return;
        }
        if(!(view instanceof EditText)) {
            return;
        }

        EditText editText= (EditText) view;
        EditTextTouchListener listener =new EditTextTouchListener(editText, recyclerView);
        listener.setTouchCallback(new EditTouchListener());
        editText.setOnTouchListener(listener);
    }

    protected boolean isTouchEnabled(int position) {
        return false;
    }

    protected View findEditView(VH holder,int viewType) {
        return null;
    }

    protected void resetView(VH holder) {
        // -1 is passed because the view type is not known here, so findEditView overrides must
        // handle -1.
        View view= findEditView(holder,-1);
        if(view == null) {
            return;
        }

        // 切换启用状态以重置视图
        view.setEnabled(false);
        view.setEnabled(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Routes attach events through attachHolder so every attached row is reset.
        attachHolder((VH) holder);
    }

    class EditTouchListener implements EditTextTouchListener.Callback {

        @Override
        public boolean isTouchEnabled(int position) {
            return EditTextAdapter.this.isTouchEnabled(position);
        }
    }
}
