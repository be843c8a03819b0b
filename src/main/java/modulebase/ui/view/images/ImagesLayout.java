/*
 * Builds a grid of square image views: horizontal rows of up to columns images are stacked
 * vertically, with each square sized so the columns and their gaps fill the screen width. Every
 * call clears the layout and rebuilds it from the list; images load through
 * ImageLoader.loadNoCheck with a default placeholder. With preview on, tapping an image opens
 * PhotoPicker on the whole list at that image's index.
 */
package modulebase.ui.view.images;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import modulebase.R;
import modulebase.image.ImageLoader;
import modulebase.picker.PhotoPicker;
import modulebase.util.DensityUtil;

/**
 * 图片网格：每行 columns 张，点击可预览
 */
public class ImagesLayout extends LinearLayout {

    private static final int MARGIN_DP = 8;

    public ImagesLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ImagesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setImages(Activity activity, ArrayList<String> urls, boolean preview) {
        setImages(activity, urls, 3, preview);
    }

    /**
     * @param preview true 点击图片预览
     */
    public void setImages(final Activity activity, final ArrayList<String> urls, int columns, boolean preview) {
        removeAllViews();
        // A null list leaves the grid empty.
        if (urls == null) return;
        int margin = (int) DensityUtil.getInstance().toPixels(MARGIN_DP);
        // Side of each square: screen width minus columns + 1 gaps, divided by columns; columns
        // must be positive. At 1080 px, 3 columns and a 24 px gap: (1080 - 96) / 3 = 328 px.
        int size = ((int) DensityUtil.getInstance().getScreenWidth() - margin * (columns + 1)) / columns;
        LinearLayout row = null;
        for (int i = 0; i < urls.size(); i++) {
            // A new row starts at indices 0, columns, 2 × columns and so on; 7 images in 3 columns
            // give rows of 3, 3 and 1. Index 0 always creates a row, so row is set before the
            // first addView.
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row);
            }
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(size, size);
            // Each square carries a left and top gap; the right-hand gap is the width left over by
            // the sizing.
            params.leftMargin = margin;
            params.topMargin = margin;
            row.addView(imageView, params);
            ImageLoader.loadNoCheck(activity, urls.get(i), R.drawable.default_image, imageView);
            if (!preview) continue;
            // Each listener captures its own index rather than the loop variable.
            final int index = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new PhotoPicker(activity).previewImages(urls, index);
                }
            });
        }
    }

    public void setImageUrls(Activity activity, ArrayList<String> urls, int columns, boolean preview) {
        // Same as setImages with explicit columns.
        setImages(activity, urls, columns, preview);
    }
}
