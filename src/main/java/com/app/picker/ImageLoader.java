package com.app.picker;

import android.content.Context;
import android.widget.ImageView;

import com.app.picker.bean.ImageEntity;

/**
 * How the selector's screens show an image (the app passes its Glide loader).
 */
public interface ImageLoader {

    void displayImage(Context context, String path, ImageView imageView);

    void loadImage(Context context, ImageEntity path);
}
