package com.list.library.adapter.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of items: subclasses bind a row in getItemView; views of a row
 * that get a {@link ChildClickListener} report their clicks to onItemChildClick.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * Never null, because setData replaces null with an empty list.
     */
    protected List<T> list = new ArrayList<T>();

    /**
     * Shows these items instead of the ones before; null shows none.
     */
    public void setData(List<T> list) {
        // The given list is kept, not copied, so later changes to it show after the next
        // notifyDataSetChanged.
        this.list = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    /**
     * Click on a view of the row at position, by the view's id.
     */
    protected void onItemChildClick(int position, int id) {
    }

    public class ChildClickListener implements View.OnClickListener {
        /**
         * Fixed when the listener is made. A recycled row needs a new listener with its new
         * position.
         */
        private final int position;

        public ChildClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            onItemChildClick(position, v.getId());
        }
    }
}
