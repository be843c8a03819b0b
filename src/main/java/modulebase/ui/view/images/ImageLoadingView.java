/*
 * Layers a center-cropped ImageView under a translucent overlay holding a centered ProgressBar.
 * The overlay starts hidden; startLoading and stopLoading switch its visibility, and isLoading
 * reads that visibility back, so the overlay is the only record of the loading state.
 */
package modulebase.ui.view.images;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * 图片上传时在图片上显示进度
 */
public class ImageLoadingView extends FrameLayout {

    private ImageView imageView;
    private View loadingLayout;

    public ImageLoadingView(Context context) {
        super(context);
        init(context);
    }

    public ImageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        FrameLayout loading = new FrameLayout(context);
        // ARGB colour: alpha 0x66 is 102 of 255, about 40 % opaque black.
        loading.setBackgroundColor(0x66000000);
        loading.addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loading.setVisibility(GONE);
        loadingLayout = loading;
        // Added after the image so it draws on top of it.
        addView(loadingLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * 上传中遮罩的背景
     */
    public void setLoadingBackgroundId(int resId) {
        // Replaces the translucent colour set in init.
        loadingLayout.setBackgroundResource(resId);
    }

    public void startLoading() {
        loadingLayout.setVisibility(VISIBLE);
    }

    public void stopLoading() {
        loadingLayout.setVisibility(GONE);
    }

    public boolean isLoading() {
        // INVISIBLE as well as GONE counts as not loading.
        return loadingLayout.getVisibility() == VISIBLE;
    }
}
