package com.list.library.listener;

/**
 * Paging callback of the lists and recycler adapters: true when the user pulled to refresh (first
 * page again), false when the end of the list asks for the next page.
 */
public interface LoadingListener {
    /**
     * Called for both the first page and later pages; isRefresh tells them apart.
     */
    void onLoading(boolean isRefresh);
}
