package com.list.library.listener;

import android.view.View;

/**
 * Item click of a BaseRecyclerAdapter; position counts data items, without the headers.
 */
public interface OnItemClickListener {
    /**
     * position already leaves out the headers, so it indexes the data directly.
     */
    void onItemClick(View view, int position);
}
