/*
 * Public, list-backed adapter type that adds nothing to ListDataAdapter.
 */
package com.list.library.recycler;

public abstract class DataAdapter<T, VH extends BaseViewHolder> extends ListDataAdapter<T, VH> {
}
