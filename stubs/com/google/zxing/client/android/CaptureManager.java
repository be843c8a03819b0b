package com.google.zxing.client.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;

/**
 * Stand-in for the QR scanner's camera capture (the zxing-android capture classes): CaptureManager, which runs the camera and decodes its frames with ZXing core. The JVM has
 * no camera: the frame it "captures" is the bitmap last handed to setNextFrame (none means the
 * scanner just waits). Each frame is decoded for real and the result (or the failure) is handed to
 * the DecodeListener on the main thread; found points go to the viewfinder.
 */
public class CaptureManager {
    public interface DecodeListener {
        void onDecodeFailed(String msg);

        void onDecoded(Result result, Bitmap barcode, float scaleFactor);
    }

    private static Bitmap nextFrame;

    private final Activity activity;
    private final SurfaceView surfaceView;
    private final ViewfinderView viewfinderView;
    private final CameraManager cameraManager = new CameraManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DecodeListener decodeListener;
    private boolean landscape = true;
    private boolean previewing;
    private boolean decoding;

    public CaptureManager(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.viewfinderView = viewfinderView;
        viewfinderView.setCameraManager(cameraManager);
    }

    /** The frame the camera will deliver next (the camera of the JVM). */
    public static synchronized void setNextFrame(Bitmap frame) {
        nextFrame = frame;
    }

    public void setDecodeListener(DecodeListener listener) {
        decodeListener = listener;
    }

    public void setFramingSize(int width, int height) {
        cameraManager.setManualFramingRect(width, height);
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /** Opens the camera, starts the preview and decodes the frame it delivers. */
    public void onResume() {
        cameraManager.setPreviewSize(surfaceView.getWidth(), surfaceView.getHeight());
        previewing = true;
        decoding = true;
        viewfinderView.drawViewfinder();
        Bitmap frame;
        synchronized (CaptureManager.class) {
            frame = nextFrame;
            nextFrame = null;
        }
        // Decodes once, here on the calling thread; ZXing's capture decodes on its own thread and
        // keeps taking new preview frames after a failure.
        if (frame != null) {
            decode(frame);
        }
    }

    private void decode(final Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            final Result result = new MultiFormatReader().decode(bitmap);
            if (result.getResultPoints() != null) {
                for (ResultPoint point : result.getResultPoints()) {
                    viewfinderView.addPossibleResultPoint(point);
                }
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The scale factor is always 1 here, as the whole frame is handed back; ZXing
                    // hands back a scaled thumbnail and its factor.
                    if (decoding && decodeListener != null) decodeListener.onDecoded(result, frame, 1f);
                }
            });
        } catch (final NotFoundException e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (decoding && decodeListener != null) decodeListener.onDecodeFailed("no barcode found");
                }
            });
        }
    }

    /** Stops the preview and closes the camera. */
    public void onPause() {
        previewing = false;
        decoding = false;
    }

    public void stopDecode() {
        decoding = false;
    }

    /** Marks the found points on the barcode image. */
    public void drawResultPoints(Bitmap barcode, float scaleFactor, Result result) {
        ResultPoint[] points = result.getResultPoints();
        if (points == null || points.length == 0 || !barcode.isMutable()) {
            return;
        }
        Canvas canvas = new Canvas(barcode);
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(4f);
        for (ResultPoint point : points) {
            canvas.drawPoint(scaleFactor * point.getX(), scaleFactor * point.getY(), paint);
        }
    }

    public void onDestroy() {
        onPause();
        decodeListener = null;
    }
}
