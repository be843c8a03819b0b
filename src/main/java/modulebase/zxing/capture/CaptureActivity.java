/*
 * Hosts a barcode scanning screen, where a CaptureManager runs decoding over the surface view and
 * draws into the RQCodeView overlay. When a code is decoded, DecodeCallback stops decoding and
 * draws result points on the frame bitmap. showResult then builds a log line with format, time and
 * text and passes those pieces to onResultParsed, an empty hook for subclasses, as is onInit. The
 * overlay reports where its frame ends through ScanHintHandler, which adds a hint label into
 * textLayout, and the activity's resume, pause and destroy are forwarded to the manager.
 */
package modulebase.zxing.capture;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureManager;

import java.text.DateFormat;

import modulebase.R;
import modulebase.util.DensityUtil;
import modulebase.util.LogUtil;
import modulebase.ui.activity.BaseActivity;
import modulebase.zxing.view.RQCodeView;

public class CaptureActivity extends BaseActivity {
    private CaptureManager captureManager;
    private RQCodeView qrCodeView;
    private SurfaceView surfaceView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_capture);
        qrCodeView = findViewById(R.id.qrcode_view);
        surfaceView = findViewById(R.id.surface_view);
        // textLayout is assigned here, before any hint message can arrive, since ScanHintHandler
        // adds its label to it.
        textLayout = findViewById(R.id.text_layout);
        qrCodeView.setHintLayoutHandler(new ScanHintHandler());
        captureManager = new CaptureManager(this, surfaceView, qrCodeView);
        captureManager.setDecodeListener(new DecodeCallback());
        // The frame side is 200 dp converted to pixels, for example 600 px at density 3, which
        // gives a square framing area.
        int size=(int)DensityUtil.getInstance().dpToPx(200);
        captureManager.setFramingSize(size, size);
        // onInit runs only after the views and the manager are wired, so subclasses can use them
        // there.
        onInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureManager.onResume();
        checkOrientation();
    }

    /**
     * 检查屏幕旋转
     */
    private void checkOrientation() {
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {//只处理屏幕朝向为竖屏的情况，如果为横屏就不处理
            captureManager.setLandscape(false);
        }
    }

    @Override
    protected void onPause() {
        // The manager is paused before the base class runs its own pause handling, and onDestroy
        // uses the same order.
        captureManager.onPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 解码结果回调
     */
    class DecodeCallback implements CaptureManager.DecodeListener {
        /**
         * Decode failures are ignored here.
         */
        @Override
        public void onDecodeFailed(String msg) {

        }

        @Override
        public void onDecoded(Result result, Bitmap bitmap, float scaleFactor) {
            // Decoding is stopped first so no further results arrive while this one is handled,
            // and nothing in this class restarts it.
            captureManager.stopDecode();
            if (null != bitmap) {
                // Result points are drawn only when the manager supplies a frame bitmap.
                captureManager.drawResultPoints(bitmap, scaleFactor, result);
            }
            LogUtil.log("====","结果:"+result.getText());
            showResult(result, bitmap);
        }
    }

    private LinearLayout textLayout;

    /**
     * 记录并回调解码结果
     */
    private void showResult(Result result, Bitmap bitmap) {
        StringBuilder sb = new StringBuilder();
        String formatString = result.getBarcodeFormat().toString();
        String hintString = "格式：" + formatString;
        sb.append(hintString);

        // The timestamp is formatted in the default locale's short date and time style.
        DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        String formattedTime = formatter.format(result.getTimestamp());
        String timeString = "\n" + "时间：" + formattedTime;

        sb.append(timeString);

        //打印结果到系统日志
        String content = result.getText();
        sb.append("\n内容：" + content);
        LogUtil.log("扫码结果",sb.toString());
        // Subclasses receive the raw text, the format name such as QR_CODE and the formatted time;
        // the assembled log string is not passed on.
        onResultParsed(content,formatString,formattedTime);
    }

    protected void onInit(){

    }

    protected void onResultParsed(String content,String formatString,String formattedTime){

    }

    @Override
    protected void onDestroy() {
        captureManager.onDestroy();
        super.onDestroy();
    }

    /**
     * 扫描提示信息
     */
    class ScanHintHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //在取景框下方显示文字
            int textTop = msg.arg1;
            // Each message adds a new label; RQCodeView puts the frame bottom plus 30 pixels in
            // arg1.
            TextView tv = new TextView(CaptureActivity.this);
            tv.setTextColor(Color.WHITE);
            tv.setText("扫描");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The arg1 value becomes the label's top margin inside textLayout.
            params.setMargins(0, textTop, 0, 0);
            tv.setLayoutParams(params);
            textLayout.addView(tv);
        }
    }
}
