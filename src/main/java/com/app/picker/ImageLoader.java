package com.app.picker;

import android.content.Context;
import android.widget.ImageView;

import modulebase.db.entity.ImageItem;

/**
 * How the selector's screens show an image (the app passes its Glide loader).
 */
public interface ImageLoader {

    void displayImage(Context context, String path, ImageView imageView);

    void loadImage(Context context, ImageItem path);
}
