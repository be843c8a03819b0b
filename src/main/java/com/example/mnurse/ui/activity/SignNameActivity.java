/*
 * Lets the user draw a signature on a gesture overlay. Clear wipes the drawing. Save renders the
 * gesture to a bitmap and posts it on the EventBus as a PicInfo tagged with the number from the
 * "arg0" extra, then closes the screen. With nothing drawn, save only shows a toast asking for a
 * signature.
 */
package com.example.mnurse.ui.activity;

import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.mnurse.R;
import com.example.mnurse.event.PicInfo;

import modulebase.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class SignNameActivity extends BaseActivity {

    private GestureOverlayView gestureOverlay;
    private ImageView ivSignature, ivSignaturePreview;

    private int signState = 0;
    private String signIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_name);
        setBarColor();
        setBarBack();
        setBarTvText(1, "签名");

        gestureOverlay = findViewById(R.id.gov);
        gestureOverlay.setGestureStrokeWidth(2);
        // Strokes stay on screen for 10000 ms after drawing stops, and a new stroke begun within
        // that time joins the same gesture, so a multi-stroke signature is kept as one.
        gestureOverlay.setFadeOffset(10000);

        ivSignature = findViewById(R.id.iv);
        ivSignaturePreview = findViewById(R.id.iv2);

        findViewById(R.id.tv_clear).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);

        signIndex = getStringExtra("arg0");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(this, "无SD卡，不能保存画好的图片", Toast.LENGTH_SHORT).show();
                finish();
            }
            // 把签名转成图片并通过事件发出
            Gesture gestures = gestureOverlay.getGesture();
            if (gestures != null) {
                // Renders a 200 by 200 pixel bitmap with an inset of 1 and opaque black strokes.
                final Bitmap bitmap = gestures.toBitmap(200, 200, 1, 0xff000000);
                // signIndex must parse as an integer; it travels with the bitmap so the receiver
                // can tell which signature this is.
                PicInfo picInfo = new PicInfo(bitmap,Integer.parseInt(signIndex));
                EventBus.getDefault().post(picInfo);
                finish();
            } else {
                Toast.makeText(this, "请签名", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.tv_clear) {
            // Passing true makes the cleared strokes fade out as an animation.
            gestureOverlay.clear(true);
        } else {
            super.onClick(v);
        }
    }
}
