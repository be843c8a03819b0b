/*
 * Captures a handwritten signature on a GestureOverlayView and submits it. Saving renders the
 * gesture to a 200 by 200 bitmap, encodes it with CommonUtil.bitmapToString, and sends it with the
 * current user's id through SignNameRequest while a waiting dialog is shown. The result arrives in
 * OnBack, where code 5021 with a non-empty URL marks the stored user record as signed before the
 * screen closes.
 */
package modulebase.ui.activity;

import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import modulebase.util.CommonUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.net.message.sign.SignNameRequest;
import modulebase.net.res.user.Doc;
import modulebase.ui.base.BaseBarActivity;
import modulebase.R;

/**
 * 签名并提交
 */
public class SignDocNameActivity extends BaseBarActivity {

    private ImageView signImageView;
    private GestureOverlayView gestureView;
    private SignNameRequest signRequest;
    private ImageView signPreviewView;
    private String extraArg;
    private int signCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_doc_name);
        setBarColor();
        setBarBack();
        setBarTvText(1, "签名");

        gestureView = findViewById(R.id.gov);
        // Strokes are 16 px wide, and a fade offset of 10000 ms keeps them on screen for ten
        // seconds after drawing stops.
        gestureView.setGestureStrokeWidth(16);
        gestureView.setFadeOffset(10000);

        signImageView = findViewById(R.id.iv);
        signPreviewView = findViewById(R.id.iv2);

        findViewById(R.id.tv_clear).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        extraArg = getStringExtra("arg0");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save) {
            String status = Environment.getExternalStorageState();
            // When external storage is not mounted, a toast is shown and finish is called.
            if (!status.equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(this, "无SD卡，不能保存画好的图片", Toast.LENGTH_SHORT).show();
                finish();
            }
            Gesture gesture = gestureView.getGesture();
            // No gesture means nothing was drawn, so the user is prompted to sign.
            if (gesture != null) {
                int width = 200;
                int height = 200;
                // Renders the strokes in opaque black (Color.BLACK) with an inset of 1, then
                // encodes the bitmap to a string for the request.
                Bitmap bitmap = gesture.toBitmap(width, height, 1, Color.BLACK);
                String newImgBase = CommonUtil.bitmapToString(bitmap);
                // A new request object is built for each save.
                signRequest = new SignNameRequest(this);
                signRequest.setSignInfo(application.getUserDoc().id, newImgBase);
                dialogShow();
                signRequest.doRequest();
            } else {
                Toast.makeText(this, "请签名", Toast.LENGTH_SHORT).show();
            }
            return;
        } else if (v.getId() == R.id.tv_clear) {
            Log.e("ss", "cc");
            Gesture gesture = gestureView.getGesture();
            // Removes the drawn strokes so a fresh signature can be drawn.
            gestureView.clear(true);
            gestureView.cancelClearAnimation();
            gestureView.clear(true);

            return;
        }
        super.onClick(v);
    }

    @Override
    public void OnBack(int what, Object object, String error, String tag) {
        switch (what) {
            // Code 5021: a non-empty URL is written into the user record with signFlag "1" and
            // stored back; the screen closes even when the URL is empty.
            case 5021:
                String url = (String) object;
                if (!TextUtils.isEmpty(url)) {
                    Doc doc = application.getUserDoc();
                    doc.signFlag = "1";
                    doc.signUrl = url;
                    application.setUserDoc(doc);//存入
                }
                finish();
                break;
            case 5032:
                // Code 5032 shows the error text.
                ToastUtil2.showToast(error);
                break;
        }
        // Runs for every code, closing the dialog opened in onClick.
        dialogDismiss();
        super.OnBack(what, object, error, tag);
    }
}
