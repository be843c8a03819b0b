/*
 * Builds a page's content view once and can wrap it in a full-size RelativeLayout with a state
 * view layered over it for loading, error and empty states. Subclasses supply content in
 * onCreateContent through inflateLayout or setRootView, and getView builds on first call. The
 * setState, setStateOrHide and hideStateView calls then drive the overlay, and its reset action
 * comes back through OnResetListener as onRetry or onRetryWithCode.
 */
package com.library.baseui.content;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.library.baseui.view.state.DefaultStateView;
import com.library.baseui.view.state.StateView;

public abstract class LoadingPage {

    protected StateView stateView;
    protected Context context;
    protected View rootView;
    /**
     * When false, no state view is created, and every state call that needs one returns without
     * effect.
     */
    private boolean needWrapper;

    public LoadingPage(Context context) {
        this.context = context;
    }

    public LoadingPage(Context context, boolean needWrapper) {
        this.context = context;
        this.needWrapper = needWrapper;
    }

    protected void inflateLayout(int layoutId) {
        // Inflating with a null parent means the layout's root layout params are not applied until
        // it is added to a parent.
        this.rootView = LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * 如果是使用{@link #inflateLayout(int)}的话则无需调用此方法,如不是使用此方法自己添加布局则需调用此方法
     *
     * @param rootView 自己添加的布局view
     */
    protected void setRootView(View rootView) {
        this.rootView = rootView;
    }

    protected View findView(int id) {
        return rootView.findViewById(id);
    }

    protected abstract void onCreateContent();

    public View getView() {
        // A null rootView is what triggers building, so onCreateContent and onInitView run only on
        // the first call that finds it null.
        if (rootView == null) {
            buildView();
            onInitView();
        }
        return rootView;
    }

    private void buildView() {
        // onCreateContent must leave rootView set, because the wrapping steps below use it
        // directly.
        onCreateContent();
        if (!needWrapper) {
            return;
        }
        RelativeLayout rawView = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(params);
        rawView.addView(rootView);
        // The state view is added after the content, so it draws on top of it.
        addStateView(rawView);
        // From here on rootView is the wrapper, and findView still reaches the content's children
        // through it.
        rootView = rawView;
    }

    protected void addStateView(RelativeLayout rawView) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        int[] layoutIds = getStateResIds();
        DefaultStateView sv = new DefaultStateView(context);
        // The first three returned ids are passed to init in order.
        sv.init(context, layoutIds[0], layoutIds[1], layoutIds[2]);
        stateView = sv;
        stateView.setLayoutParams(params);
        rawView.addView(stateView);
        stateView.setOnResetLoading(new OnResetListener());
        stateView.startLoading();
    }

    public void setTips(String... tips) {

    }

    public void stopLoading() {
        if (stateView == null) return;
        stateView.stopLoading();
    }

    public void hideStateView() {
        if (stateView == null) {
            // With no state view yet, clearing the flag makes a later first getView skip the
            // wrapper.
            needWrapper = false;
            return;
        }
        stateView.reset();
        stateView.setVisibility(View.GONE);
    }

    protected void setState(boolean isLoaded, int stateCode, String errmsg, boolean hasData) {
        // hasData becomes 1 or 0 and is passed as the visibility argument to showState.
        setStateOrHide(isLoaded, stateCode, errmsg, hasData ? 1 : 0);
    }

    protected void setStateOrHide(boolean isLoaded, int stateCode, String errmsg, int visibility) {
        // isLoaded false hides the overlay and ignores the code and message.
        if (!isLoaded) {
            hideStateView();
            return;
        }
        showStateView(stateCode, errmsg, visibility);
    }

    protected void showStateView(int stateCode, String errmsg, int visibility) {
        if (stateView == null) return;
        stateView.showState(stateCode, errmsg, visibility);
        stateView.setVisibility(View.VISIBLE);
    }

    public void onInitView() {

    }

    public void onStateChanged(int state) {

    }

    public void onRetry() {

    }

    protected void onRetryWithCode(int state) {

    }

    protected int[] getStateResIds() {
        return null;
    }

    public void onDetach() {

    }

    public class OnResetListener implements StateView.StateListener {

        @Override
        public void onReset(int actionCode) {
            // action code 1 means a plain reload
            if (actionCode == 1) {
                onRetry();
            } else {
                // Any other code, for example 2, is passed unchanged to onRetryWithCode.
                onRetryWithCode(actionCode);
            }
        }
    }
}
