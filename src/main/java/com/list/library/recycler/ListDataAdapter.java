/*
 * Keeps data rows in a list and adds, replaces or sets them, refreshing the whole list after each
 * change. Null items and null lists are ignored. Indexes here are data indexes, without the header
 * offset.
 */
package com.list.library.recycler;

import java.util.ArrayList;
import java.util.List;

abstract class ListDataAdapter<T, VH extends BaseViewHolder> extends BaseRecyclerAdapter<VH> {
    /**
     * Data rows in display order; index 0 is shown right after the last header.
     */
    protected List<T> items =new ArrayList<>();

    @Override
    public int getDataCount() {
        return items.size();
    }

    /**
     * Takes a data index; an adapter position must have getHeaderCount subtracted first.
     */
    public T getItem(int pos) {
        return items.get(pos);
    }

    /**
     * pos must be between 0 and the current size, as List.add requires.
     */
    public void addItem(int pos,T item) {
        if(item==null) {
            return;
        }

        items.add(pos,item);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        if(item==null) {
            return;
        }

        items.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> collection) {
        if(collection==null) {
            return;
        }

        items.addAll(collection);
        notifyDataSetChanged();
    }

    public void setItem(int pos, T item) {
        if(item==null) {
            return;
        }

        items.set(pos,item);
        notifyDataSetChanged();
    }

    public void setItems(List<T> items) {
        if(items==null) {
            return;
        }

        // Keeps the given list itself, so later changes the caller makes to it show up after the
        // next refresh.
        this.items =items;
        notifyDataSetChanged();
    }

}
