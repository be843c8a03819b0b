/*
 * Turns a bitmap into a chat-bubble image: a rounded rectangle with a small triangular arrow, both
 * filled with the source pixels through a BitmapShader on a transparent canvas of the same size.
 * The direction fixed at construction picks the arrow side, 0 for left and 1 for right; any other
 * value yields a fully transparent bitmap. drawScaled first scales to a target width with
 * BitmapUtils.scaleToWidth, so the fixed arrow sizes apply to the final image.
 */
package modulebase.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

// 气泡图片绘制
public class BubbleDrawer {

    private int inset = 0;
    private int direction;
    /**
     * Arrow geometry in pixels: the arrow spans arrowWidth horizontally and arrowHeight
     * vertically, starting arrowOffsetY from the top edge.
     */
    private int arrowWidth = 15;
    private int arrowHeight = 30;
    private int arrowOffsetY = 20;

    public BubbleDrawer(int direction) {
        this.direction = direction;
    }

    public Bitmap drawScaled(Bitmap bitmap, int targetWidth) {
        return drawBubble(BitmapUtils.scaleToWidth(bitmap, targetWidth));
    }

    public Bitmap drawBubble(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        paint.setColor(Color.WHITE); // 默认颜色
        paint.setAntiAlias(true);
        paint.setStrokeWidth(inset);

        Bitmap originalBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
        // With a CLAMP shader, each shape drawn with this paint shows the source pixels at the
        // same coordinates, so the bubble outline acts as a mask over the image.
        BitmapShader bitmapShader = new BitmapShader(originalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(bitmapShader);
        if (0 == direction) {
            drawLeftArrow(canvas, paint, width, height);
        }
        if (1 == direction) {
            drawRightArrow(canvas, paint, width, height);
        }
        return output;
    }

    // 画左气泡
    private void drawLeftArrow(Canvas canvas, Paint paint, int width, int height) {
        Path path = new Path();
        int start = inset;
        int vertexX = start;
        // With the defaults the tip is at (0, 35) and the base runs down x 15 from y 20 to y 50.
        // The rectangle then starts at x 15, so the arrow sits outside it on the left.
        int vertexY = arrowOffsetY + arrowHeight / 2;
        path.moveTo(vertexX, vertexY);

        int leftControlX = start + arrowWidth;
        int leftControlY = arrowOffsetY + 0;
        int leftControlBottomX = start + arrowWidth;
        int leftControlBottomY = arrowOffsetY + arrowHeight;

        path.lineTo(leftControlX, leftControlY);
        path.lineTo(leftControlBottomX, leftControlBottomY);
        path.close();
        canvas.drawPath(path, paint);

        //按照原图的像素画圆角矩形
        RectF rectF = new RectF(leftControlX, inset, width - inset, height - inset);
        canvas.drawRoundRect(rectF, 10, 10, paint);
    }

    // 画右气泡
    private void drawRightArrow(Canvas canvas, Paint paint, int width, int height) {
        Path path = new Path();
        int arrowLength = arrowWidth;
        int arrowHeight = this.arrowHeight;
        int bubbleWidth = width - inset;

        //按照原图的像素画圆角矩形
        RectF rectF = new RectF(inset, inset, bubbleWidth - arrowLength, height - inset);
        canvas.drawRoundRect(rectF, 10, 10, paint);
        //三角形顶点
        int vertexX = bubbleWidth;
        int vertexY = arrowOffsetY + arrowHeight / 2;
        path.moveTo(vertexX, vertexY);

        int rightControlX = vertexX - arrowLength;
        int rightControlY = arrowOffsetY + 0;
        int rightControlBottomX = vertexX - arrowLength;
        int rightControlBottomY = arrowOffsetY + arrowHeight;

        path.lineTo(rightControlX, rightControlY);
        path.lineTo(rightControlBottomX, rightControlBottomY);
        path.close();
        canvas.drawPath(path, paint);

        //再画一次圆角矩形
        canvas.drawRoundRect(rectF, 10, 10, paint);
    }
}
