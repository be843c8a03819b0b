/*
 * A loading-state overlay with three centered children stacked in the same spot: a progress bar
 * with a loading tip, a failure image, and a message label with an optional top icon. initViews
 * must run first, because every state method uses the children it builds. Each state method
 * updates the loading flag and then has setLoadingState switch which child is visible. Clicking
 * the image or the message asks the inherited reload listener to retry, and reloadType decides
 * whether the spinner is shown first.
 */
package modulebase.ui.view.loading;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.view.state.StateView;

import res.R;

public class LoadingStateView extends StateView {
    private int backgroundColor = 0xfff1f1f1;
    private int imageRes;
    private ImageView emptyImage;
    private LinearLayout loadingLayout;
    private TextView messageView;

    /**
     * True from a loading request until a result arrives; while set, it blocks repeated
     * showLoading calls and all retry clicks.
     */
    private boolean loading;

    private final int defaultState = -1;

    public LoadingStateView(Context context) {
        super(context);
    }

    /**
     * imageRes is the drawable shown when loading fails.
     */
    public void initViews(Context context,int width, int height, int imageRes) {
        this.imageRes = imageRes;
        buildViews(context);
    }

    private void buildViews(Context context) {
        setBackgroundColor(backgroundColor);
        //进度条
        loadingLayout = new LinearLayout(getContext());
        loadingLayout.setOrientation(LinearLayout.VERTICAL);
        loadingLayout.setGravity(Gravity.CENTER);

        ProgressBar bar = new ProgressBar(getContext());
        bar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.base_loading_progress));
        loadingLayout.addView(bar);

        TextView tip = new TextView(getContext());
        tip.setText("正在加载...");
        tip.setTextSize(14);
        tip.setTextColor(0xff666666);
        // This padding is in pixels, so the gap under the spinner changes with screen density.
        tip.setPadding(0,40,0,0);

        loadingLayout.addView(tip);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(loadingLayout,layoutParams);

        emptyImage = new ImageView(context);
        emptyImage.setImageResource(imageRes);
        emptyImage.setBackgroundColor(backgroundColor);

        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(emptyImage,imageParams);
        // The failure image and the message label share the retry logic in RetryClickListener.
        emptyImage.setOnClickListener(new RetryClickListener());

        messageView = new TextView(context);
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(0xff999999);
        messageView.setTextSize(14);
        messageView.setCompoundDrawablePadding(10);
        messageView.setOnClickListener(new RetryClickListener());
        addView(messageView,tvParams);
    }

    /**
     * Unlike showLoading, this shows the spinner even when a load is already marked as in
     * progress.
     */
    @Override
    public void startLoading() {
        loading = true;
        setLoadingState(1);
    }

    @Override
    public void showLoading() {
        if (loading) {
            return;
        }
        loading = true;
        setLoadingState(1);
    }

    /**
     * Only clears the flag; no child visibility changes here.
     */
    @Override
    public void setLoadingSucceed() {
        loading = false;
    }

    @Override
    public void setLoadingFailed() {
        loading = false;
        // reloadType 1 makes a click on the failure image show the spinner again and pass 1 to the
        // reload listener.
        reloadType = 1;
        setLoadingState(2);
    }

    @Override
    public void setLoadingMessage(int type,String message,int backFace){
        super.setLoadingMessage(type,message,backFace);
        if(type!=0){
            Drawable errorImage = getContext().getResources().getDrawable(type);
            errorImage.setBounds(0,0,errorImage.getMinimumWidth(),errorImage.getMinimumHeight());//必须设置图片大小，否则不显示
            messageView.setCompoundDrawables(null,errorImage,null,null);//设置图片位置
        }
        messageView.setText(message);
        loading = false;
        setLoadingState(3);
    }

    @Override
    public void setLoadingEmpty(int tipType) {
        super.setLoadingEmpty(tipType);
        loading = false;
        // State 4 matches no case in setLoadingState, so the visible child stays as it was.
        setLoadingState(4);
    }

    /**
     * 1 shows the spinner, 2 the failure image and 3 the message; any other value leaves
     * visibility untouched.
     */
    private void setLoadingState(int state) {
        switch (state) {
            case 1:
                messageView.setVisibility(GONE);
                emptyImage.setVisibility(GONE);
                loadingLayout.setVisibility(VISIBLE);
                break;
            case 2:
                messageView.setVisibility(GONE);
                emptyImage.setVisibility(VISIBLE);
                loadingLayout.setVisibility(GONE);
                break;
            case 3:
                messageView.setVisibility(VISIBLE);
                emptyImage.setVisibility(GONE);
                loadingLayout.setVisibility(GONE);
                break;
        }
    }

    class RetryClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // A click on the message does nothing while reloadType is 0, and no click works during
            // loading.
            if (v == messageView && reloadType == 0) {
                return;
            }
            if (loading) {
                return;
            }
            // Types above 1 notify the listener straight away without switching to the spinner.
            if (reloadType > 1) {
                onReloadListener.onReset(reloadType);
            } else {
                // Type 0 or 1 first shows the spinner, which sets loading and so blocks further
                // clicks until a result arrives.
                showLoading();
                if (onReloadListener == null) {
                    return;
                }
                onReloadListener.onReset(reloadType);
            }
        }
    }
}
