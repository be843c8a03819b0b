package com.library.baseui.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.view.loading.BaseLoadingView;
import com.library.baseui.view.state.DefaultStateView;
import com.list.library.R;

/**
 * Activity with a title bar above its content and, when asked for, a loading view over the
 * content. setContentView builds: bar (a bar layout, by default baseui_activity_bar with left,
 * title and right texts), content below it, loading view; then {@link #contentView} sets the whole
 * and {@link #initView} lets the subclass find its views. The bar's left text goes back
 * ({@link #onBackBar}), its right text calls {@link #option}; a tap on a failed loading view calls
 * {@link #doRequest}.
 */
public class BaseUiActivity extends BaseCompatActivity {

    protected View barView;
    protected View compileView;
    protected BaseLoadingView loadingView;
    private TextView barLeftTv, barTitleTv, barRightTv, barCloseTv, barSecondTv;
    /**
     * The bar's right text, for screens that anchor a menu under it or give it an icon.
     */
    protected TextView rightTv;
    private View barLineView;

    @Override
    public void setContentView(int layoutResID) {
        setContentView(layoutResID, false);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, false);
    }

    /**
     * @param isLoading true: the content starts under a loading view, until loadingSucceed/Failed
     */
    public void setContentView(int layoutResID, boolean isLoading) {
        setContentView(layoutResID, R.layout.baseui_activity_bar, isLoading);
    }

    public void setContentView(View view, boolean isLoading) {
        setContentView(view, R.layout.baseui_activity_bar, isLoading);
    }

    public void setContentView(int layoutResID, int barResID, boolean isLoading) {
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        setContentView(view, barResID, isLoading);
    }

    public void setContentView(View view, int barResID, boolean isLoading) {
        RelativeLayout mainLayout = new RelativeLayout(this);
        barView = LayoutInflater.from(this).inflate(barResID, mainLayout, false);
        barView.setId(R.id.baseui_bar_view);
        mainLayout.addView(barView);

        compileView = view;
        if (compileView.getId() == View.NO_ID) compileView.setId(R.id.baseui_compile_view);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, barView.getId());
        compileView.setLayoutParams(params);
        mainLayout.addView(compileView);

        if (isLoading) loadingInit(mainLayout);
        contentView(mainLayout);
        barInit();
        initView();
    }

    /**
     * Sets the built layout (bar, content, loading view) as the window's content.
     */
    protected void contentView(RelativeLayout mainLayout) {
        super.setContentView(mainLayout);
    }

    /**
     * Called when the layout is set: subclasses find their views (and their own bar's views) here.
     */
    protected void initView() {
    }

    private void barInit() {
        barLeftTv = barView.findViewById(R.id.bar_left_tv);
        barTitleTv = barView.findViewById(R.id.bar_title_tv);
        barRightTv = barView.findViewById(R.id.bar_right_tv);
        rightTv = barRightTv;
        barSecondTv = barView.findViewById(R.id.bar_second_tv);
        barCloseTv = barView.findViewById(R.id.bar_close_tv);
        barLineView = barView.findViewById(R.id.bar_line_view);
        BarClickListener listener = new BarClickListener();
        if (barLeftTv != null) barLeftTv.setOnClickListener(listener);
        if (barRightTv != null) barRightTv.setOnClickListener(listener);
        if (barSecondTv != null) barSecondTv.setOnClickListener(listener);
        if (barCloseTv != null) barCloseTv.setOnClickListener(listener);
    }

    /**
     * Loading view over the content, below the bar, showing loading at once.
     */
    protected void loadingInit(RelativeLayout mainLayout) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, barView.getId());
        int[] images = getLoadingImg();
        DefaultStateView stateView = new DefaultStateView(this);
        stateView.init(this, images[0], images[1], images[2]);
        loadingView = stateView;
        loadingView.setLayoutParams(params);
        mainLayout.addView(loadingView);
        loadingView.setOnResetLoading(new LoadingResetListener());
        loadingView.startLoading();
    }

    /**
     * Images of the loading view: fixed and turning image while loading, failure image.
     */
    protected int[] getLoadingImg() {
        return new int[]{R.drawable.loading_fixation, R.drawable.loading_tailor, R.drawable.loading_failure};
    }

    /**
     * Data arrived and is shown: the loading view goes away.
     */
    protected void loadingSucceed() {
        loadingSucceed(false, 0, null, false);
    }

    /**
     * @param isEmpty  true: nothing to show, the loading view stays with the image and message
     * @param imageRes image above the message
     * @param msg      message for the empty state
     * @param reload   true: a tap on the message requests again
     */
    protected void loadingSucceed(boolean isEmpty, int imageRes, String msg, boolean reload) {
        if (loadingView == null) return;
        loadingView.setLoadingSucceed();
        if (!isEmpty) {
            loadingView.setVisibility(View.GONE);
            return;
        }
        loadingView.setLoadingMessage(imageRes, msg, reload ? 1 : 0);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * The request failed: the loading view shows the failure image, a tap requests again.
     */
    protected void loadingFailed() {
        if (loadingView == null) return;
        loadingView.setLoadingEmpty(1);
        loadingView.setLoadingFailed();
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Back to loading, e.g. before requesting again for a new intent.
     */
    protected void loadingRest() {
        if (loadingView == null) return;
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
    }

    /**
     * Requests the screen's data; called again on a tap on the failed loading view.
     */
    protected void doRequest() {
    }

    /**
     * Tap on the loading view that reports another type than 1.
     */
    protected void onLoadingClick(int type) {
    }

    /**
     * Right text of the bar tapped.
     */
    protected void option() {
    }

    /**
     * Second right text of the bar (position 3) tapped.
     */
    protected void optionSecondary() {
    }

    /**
     * Left text (back) of the bar tapped.
     */
    protected void onBackBar() {
        onBackPressed();
    }

    protected void setBarColor() {
        if (barView == null) return;
        barView.setBackgroundColor(getResources().getColor(R.color.baseui_bar_bg));
        if (barTitleTv != null) barTitleTv.setTextColor(getResources().getColor(R.color.baseui_bar_title));
    }

    /**
     * The bar of the income screens: the base bar colour with white texts.
     */
    protected void setIncomeBarColor() {
        setBarColor();
        if (barTitleTv != null) barTitleTv.setTextColor(Color.WHITE);
        if (barRightTv != null) barRightTv.setTextColor(Color.WHITE);
    }

    protected void barViewGone() {
        if (barView != null) barView.setVisibility(View.GONE);
    }

    protected void barViewShow() {
        if (barView != null) barView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows or hides the line under the bar.
     */
    protected void setBarLineShow(boolean show) {
        if (barLineView != null) barLineView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void setBarBack() {
        setBarTvText(0, R.drawable.back);
    }

    /**
     * No back on the left: the left text is empty until set again.
     */
    protected void setNoBarBack() {
        if (barLeftTv == null) return;
        barLeftTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        barLeftTv.setText("");
        barLeftTv.setVisibility(View.GONE);
    }

    /**
     * Back and a close text on the left: close finishes the screen.
     */
    protected void setBarBackClose() {
        setBarBack();
        if (barCloseTv == null) return;
        barCloseTv.setVisibility(View.VISIBLE);
    }

    /**
     * @param position 0 left, 1 title, 2 right, 3 second right
     */
    protected void setBarTvText(int position, String text) {
        TextView tv = getBarTv(position);
        if (tv == null) return;
        tv.setText(text);
        // A side text without text and without icon would be an empty tap target.
        if (position != 1 && TextUtils.isEmpty(text) && tv.getCompoundDrawables()[0] == null) {
            tv.setVisibility(View.GONE);
            return;
        }
        tv.setVisibility(View.VISIBLE);
    }

    protected void setBarTvText(int position, int color, String text) {
        TextView tv = getBarTv(position);
        if (tv == null) return;
        tv.setTextColor(color);
        setBarTvText(position, text);
    }

    /**
     * Icon in the bar text at the position (0 left, 1 title, 2 right).
     */
    protected void setBarTvText(int position, int iconRes) {
        TextView tv = getBarTv(position);
        if (tv == null) return;
        tv.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        tv.setVisibility(View.VISIBLE);
    }

    private TextView getBarTv(int position) {
        switch (position) {
            case 0:
                return barLeftTv;
            case 1:
                return barTitleTv;
            case 3:
                return barSecondTv;
            default:
                return barRightTv;
        }
    }

    class BarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v == barLeftTv) {
                onBackBar();
            } else if (v == barCloseTv) {
                finish();
            } else if (v == barRightTv) {
                option();
            } else if (v == barSecondTv) {
                optionSecondary();
            }
        }
    }

    class LoadingResetListener implements BaseLoadingView.StateListener {
        @Override
        public void onReset(int which) {
            if (which == 1) {
                doRequest();
            } else {
                onLoadingClick(which);
            }
        }
    }
}
