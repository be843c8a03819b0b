/*
 * Draws the scanner overlay: a dark mask outside the framing rectangle, a white frame border,
 * green corner brackets and dots for candidate result points. onDraw fetches the framing rectangle
 * from the CameraManager until it has sent the hint handler one message with the label position,
 * and after that it reuses the cached rectangle. Other threads add points through
 * addPossibleResultPoint while onDraw swaps the collection under the same lock, so each batch is
 * drawn once with large dots and on the next pass with small ones. The view keeps scheduling
 * redraws of its frame area every 10 ms.
 */
package modulebase.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.ViewfinderView;
import com.google.zxing.client.android.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

public final class RQCodeView extends ViewfinderView {
    /**
     * Shared by all instances and overwritten by each constructor; it is used only to scale the
     * corner length.
     */
    private static float density;
    private final int maskColor;
    private final int resultPointColor;
    private Collection<ResultPoint> possibleResultPoints;
    private Collection<ResultPoint> lastPossibleResultPoints;
    private Paint paint;
    private int cornerLength;
    private Rect framingRect;
    private CameraManager cameraManager;
    private Handler hintHandler;

    public RQCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // Each bracket arm is 20 dp long, for example 60 px at density 3.
        cornerLength=(int)(20*density);
        paint = new Paint();
        // ARGB values: the mask is black with alpha 0xb0, and the points are yellow with alpha
        // 0xc0.
        maskColor=0xb0000000;
        resultPointColor = 0xc0ffff00;
        possibleResultPoints = new HashSet<ResultPoint>(5);
    }

    @Override
    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    /**
     * drawn stays false until a message has been sent, so while no hint handler is set the
     * rectangle is fetched from the camera manager on every draw.
     */
    boolean drawn;
    private int frameTop;
    @Override
    public void onDraw(Canvas canvas) {
        if(!drawn) {
            framingRect =cameraManager.getFramingRect();
            // Without a frame rectangle nothing is drawn, which also keeps the code below from
            // reading a null rectangle.
            if (framingRect == null) {
                return;
            }

            if(hintHandler!=null) {
                // The label top sits 30 px below the frame, so a frame bottom of 700 gives 730 in
                // arg1.
                int textTop = framingRect.bottom+30;
                Message msg = hintHandler.obtainMessage();
                msg.arg1 = textTop;
                hintHandler.sendMessage(msg);
                drawn = true;
                frameTop = framingRect.top;
            }
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        paint.setColor(maskColor);
        paint.setStyle(Paint.Style.FILL);
        // Four rectangles cover the areas above, left of, right of and below the frame; with left
        // 100 and right 700 the side strips end at x 100 and start at x 701.
        canvas.drawRect(0, 0, width, framingRect.top, paint);
        canvas.drawRect(0, framingRect.top, framingRect.left, framingRect.bottom + 1, paint);
        canvas.drawRect(framingRect.right + 1, framingRect.top, width, framingRect.bottom + 1, paint);
        canvas.drawRect(0, framingRect.bottom + 1, width, height, paint);

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        canvas.drawRect(framingRect.left, framingRect.top, framingRect.right, framingRect.bottom, paint);

        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.FILL);
        // SRC mode makes the corners replace the pixels beneath instead of blending, and the mode
        // stays set on the paint for the point dots drawn afterwards.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // Each corner is two bars cWidth thick and cornerLength long, inset indent pixels from the
        // frame; for example the top-left horizontal bar runs from left+10 to
        // left+10+cornerLength.
        int indent=10;
        int cWidth=10;
        canvas.drawRect(framingRect.left+indent, framingRect.top+indent, framingRect.left+indent+cornerLength, framingRect.top+indent+cWidth, paint);
        canvas.drawRect(framingRect.left+indent, framingRect.top+indent, framingRect.left+indent+cWidth, framingRect.top+indent+cornerLength, paint);

        canvas.drawRect(framingRect.right-indent-cornerLength, framingRect.top+indent, framingRect.right-indent, framingRect.top+indent+cWidth, paint);
        canvas.drawRect(framingRect.right-indent-cWidth, framingRect.top+indent, framingRect.right-indent, framingRect.top+indent+cornerLength, paint);

        canvas.drawRect(framingRect.left+indent, framingRect.bottom-indent-cWidth, framingRect.left+indent+cornerLength, framingRect.bottom-indent, paint);
        canvas.drawRect(framingRect.left+indent, framingRect.bottom-indent-cornerLength, framingRect.left+indent+cWidth, framingRect.bottom-indent, paint);

        canvas.drawRect(framingRect.right-indent-cornerLength, framingRect.bottom-indent-cWidth, framingRect.right-indent, framingRect.bottom-indent, paint);
        canvas.drawRect(framingRect.right-indent-cWidth, framingRect.bottom-indent-cornerLength, framingRect.right-indent, framingRect.bottom-indent, paint);

        Collection<ResultPoint> currentLast;
        synchronized (this) {
            // Under the lock the pending set is swapped for a fresh one, so points added during
            // this draw go into the next batch, and the old batch becomes the last one.
            Collection<ResultPoint> currentPossible = possibleResultPoints;
            currentLast = lastPossibleResultPoints;
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                possibleResultPoints = new HashSet<ResultPoint>(5);
                lastPossibleResultPoints = currentPossible;
                paint.setAlpha(0xFF);
                paint.setColor(resultPointColor);
                for (ResultPoint point : currentPossible) {
                    // Point coordinates are offset by the frame's left and top; the current batch
                    // gets radius 6 and the previous batch radius 3 below.
                    canvas.drawCircle(framingRect.left + point.getX(), framingRect.top + point.getY(), 6.0f, paint);
                }
            }
        }
        if (currentLast != null) {
            paint.setAlpha(0x7F);
            paint.setColor(resultPointColor);
            for (ResultPoint point : currentLast) {
                canvas.drawCircle(framingRect.left + point.getX(), framingRect.top + point.getY(), 3.0f, paint);
            }
        }
        // Redraws only the frame area after 10 ms, so onDraw keeps running while the view is
        // shown.
        postInvalidateDelayed(10, framingRect.left, framingRect.top, framingRect.right, framingRect.bottom);
    }

    @Override
    public void drawViewfinder() {
        // Requests a full redraw, while the loop in onDraw invalidates only the frame area.
        invalidate();
    }

    @Override
    public void addPossibleResultPoint(ResultPoint point) {
        // Uses the same lock as the swap in onDraw, so no point is added to a set while it is
        // being swapped or drawn.
        synchronized (this) {
            possibleResultPoints.add(point);
        }
    }

    /**
     * The hint message goes out on the first draw at which both this handler and a frame rectangle
     * are available.
     */
    public void setHintLayoutHandler(Handler handler) {
        this.hintHandler = handler;
    }
}
