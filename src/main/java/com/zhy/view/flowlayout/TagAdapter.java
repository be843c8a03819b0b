package com.zhy.view.flowlayout;

import android.util.Log;
import android.view.View;

import java.util.HashSet;
import java.util.List;

public abstract class TagAdapter<T> {
    private List<T> datas;

    @Deprecated
    private HashSet<Integer> selectedPositions = new HashSet<>();
    private Listener listener;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    interface Listener {
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }


    @Deprecated
    HashSet<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public int getCount() {
        // A null list counts as empty, so a layout built from it shows no tags.
        return datas == null ? 0 : datas.size();
    }

    public abstract View getView(TagFlowLayout parent, int position, T t);

    //当前item是否被选中
    public boolean isPreselected(int position, T t) {
        // By default no position starts selected.
        return false;
    }

    //回调接口
    public void onSelected(int position, View view) {
        Log.d("zhy", "onSelected " + position);
    }

    public void onUnselected(int position, View view) {
        Log.d("zhy", "unSelected " + position);
    }

    //外界获取指定位置的数据
    public T getItem(int position) {
        // Position must lie in 0..getCount()-1, and datas must be non-null here.
        return datas.get(position);
    }
}
