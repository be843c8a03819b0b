/*
 * Combines a refreshable patient list, a LetterView index bar and a floating hint TextView from
 * the inflated layout. Touching a letter asks the adapter for that letter's position and scrolls
 * the list there, shifting by one when the tag header has been added. setSwipeRefreshLayout passes
 * the list's swipe layout on to the index bar.
 */
package mpat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import modulebase.ui.layout.MyRefreshList;

import mpat.R;
import mpat.ui.group.option.PatAdapter;

/**
 * Pat列表界面
 * <p>
 * 用法
 * 设置提示部分:@link #setTag
 */

public class PatsLayout extends RelativeLayout {

    //姓名列表
    private MyRefreshList listView;
    //字母列表
    private LetterView letterView;
    //字母提示
    private TextView tagView;

    private PatAdapter adapter;


    //字符监听器
    private LetterSelectListener letterListener = new LetterSelectListener();

    public PatsLayout(Context context) {
        super(context);
        initViews(context);
    }

    public PatsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PatsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_pats_layout, this);
        listView = findViewById(R.id.lv);
        letterView = findViewById(R.id.letter_view);
        //设置字符选中变换监听器
        letterView.setOnTouchingLetterChangedListener(letterListener);
        TextView dialog = findViewById(R.id.dialog_tv);
        // The index bar shows the touched entry in this TextView while a drag lasts.
        letterView.setTextView(dialog);
    }

    public MyRefreshList getListView() {
        return listView;
    }

    //设置适配器
    public void setAdapter(PatAdapter ad) {
        adapter = ad;
        listView.setAdapter(ad);
    }

    //设置显示tag
    public void setTag(String text) {
        // The header view is inflated and added only once; later calls just change its text. This
        // is an overload of View.setTag(Object), so only calls with a String argument reach it.
        if (tagView == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_pats_tag,
                    null);
            tagView = view.findViewById(R.id.pat_tag_tv);
            listView.addHeaderView(view);
        }
        tagView.setText(text);
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeLayout) {
        letterView.setSwipeRefreshLayout(swipeLayout);
    }

    //字符内容变化的监听器
    class LetterSelectListener implements LetterView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            // Without an adapter, or when the adapter returns -1 for the letter, the list stays
            // where it is.
            if (adapter == null)
                return;
            //对应数据循环的
            int position = adapter.getLetterPosition(s);
            if (position == -1)
                return;
            if (tagView != null) {
                // The tag header takes list position 0, so adapter position p becomes list
                // position p + 1.
                listView.setSelection(position + 1);
            } else {
                listView.setSelection(position);
            }
        }
    }
}
