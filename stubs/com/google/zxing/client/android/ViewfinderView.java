package com.google.zxing.client.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.camera.CameraManager;

/** Stand-in for the QR scanner's camera capture (the zxing-android capture classes): ViewfinderView, the view drawn over the preview (the app's scan-frame view extends it). */
public abstract class ViewfinderView extends View {
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void setCameraManager(CameraManager cameraManager);

    public abstract void drawViewfinder();

    public abstract void addPossibleResultPoint(ResultPoint point);
}
