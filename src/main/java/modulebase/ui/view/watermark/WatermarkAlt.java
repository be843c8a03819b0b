/*
 * Singleton that puts a match-parent frame on top of an activity's content view. The frame's
 * background is a custom drawable that repeats the text in staggered rows on a tilted canvas. Rows
 * step along the canvas diagonal so the rotated pattern also covers the corners.
 */
package modulebase.ui.view.watermark;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import modulebase.util.CommonUtil;

public class WatermarkAlt {

    /**
     * Built on the first getInstance call and returned afterwards; its activity field is used by
     * the drawable when converting the text size.
     */
    private static WatermarkAlt instance;
    private Activity activity;
    private String text = "";
    private int color = 0xaeaeaeae;
    private float textSize = 12f;
    //倾斜、右上角为0度，逆时针旋转角度为负数
    private float angle = -25f;

    private WatermarkAlt() {
    }

    public static WatermarkAlt getInstance() {
        if (instance == null) {
            synchronized (WatermarkAlt.class) {
                instance = new WatermarkAlt();
            }
        }
        return instance;
    }

    /**
     * Every call appends another overlay frame after the content view's current children, so it is
     * drawn above them. Frames from previous calls stay in place.
     */
    public void show(Activity activity, String text, int color) {
        this.color = color;
        this.activity = activity;

        WatermarkAltDrawable drawable = new WatermarkAltDrawable();
        drawable.text = text;
        drawable.color = this.color;
        drawable.textSize = textSize;
        drawable.angle = angle;

        ViewGroup decorViewGroup = activity.findViewById(android.R.id.content);
        FrameLayout frameLayout = new FrameLayout(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(layoutParams);
        //设置背景为自绘好的水印Drawable
        frameLayout.setBackground(drawable);
        decorViewGroup.addView(frameLayout);


    }

    private class WatermarkAltDrawable extends Drawable {
        private Paint paint = new Paint();
        private String text;
        private int color;
        private float textSize;
        private float angle;

        @Override
        public void draw(Canvas canvas) {

            // The right and bottom values serve as width and height, which holds when the bounds
            // begin at (0, 0), as a view background's bounds do.
            int width = getBounds().right;
            int height = getBounds().bottom;
            //对角线长
            int diagonalLength = (int) Math.sqrt(width * width + height * height);
            paint.setColor(color);
            // The text size is converted through CommonUtil.toPx with the stored activity each
            // time the drawable is drawn.
            paint.setTextSize(CommonUtil.toPx(activity, textSize));
            paint.setAntiAlias(true);
            //测量当前文字长度
            float width_text = paint.measureText(text);
            //文字宽度为0时无法推进绘制位置
            if (width_text <= 0) {
                return;
            }

            canvas.drawColor(Color.TRANSPARENT);
            //旋转画布
            canvas.rotate(angle);
            //以对角线长为辐射范围
            int distance = diagonalLength / 6;
            int startY = distance;
            //当前绘制行
            int currentLine = 0;
            while (startY <= diagonalLength) {
                float startX = 0;
                //从画布左侧之外开始绘制
                startX -= width;
                //交错偏移，奇数行偏移一个文字宽，以绘制交错形式
                startX += currentLine % 2 * width_text;
                // Each step is two text widths, which leaves a gap the size of the text between
                // copies until x reaches the width.
                while (startX < width) {
                    canvas.drawText(text, startX, startY, paint);
                    //文字之间留出一个文字宽的空白
                    startX += 2 * width_text;
                }
                startY += distance;
                currentLine++;
            }
            canvas.save();
            canvas.restore();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT; // 半透明
        }


        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }
    }

}
