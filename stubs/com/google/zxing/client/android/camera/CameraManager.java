package com.google.zxing.client.android.camera;

import android.graphics.Rect;

/** Stand-in for the QR scanner's camera capture (the zxing-android capture classes): CameraManager, which holds the scan frame (the part of the preview that is decoded). */
public class CameraManager {
    private int framingWidth;
    private int framingHeight;
    private int previewWidth;
    private int previewHeight;

    public void setManualFramingRect(int width, int height) {
        framingWidth = width;
        framingHeight = height;
    }

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    /** The scan frame centred in the preview, or null until its size is known. */
    public Rect getFramingRect() {
        if (framingWidth <= 0 || framingHeight <= 0) {
            return null;
        }
        int left = Math.max(0, (previewWidth - framingWidth) / 2);
        int top = Math.max(0, (previewHeight - framingHeight) / 2);
        // Unlike ZXing, a frame larger than the preview is not trimmed to fit it.
        return new Rect(left, top, left + framingWidth, top + framingHeight);
    }
}
