/*
 * Text view whose background is built once in the constructor from styled attributes. On API
 * levels above Lollipop with ripple enabled, that background is a ripple over the default fill,
 * masked to the same rounded shape. Otherwise it is a state list of pressed, focused and default
 * gradient shapes. The pressed and focused fills come from either an explicit color or the default
 * color, lightened or darkened per RGB channel by a fraction.
 */
package modulebase.ui.view.button;

import res.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class CommonButton extends AppCompatTextView {
    private Context context;
    /**
     * Radii are in pixels; a non-zero cornerRadius overrides the four per-corner values in both
     * the fill and the ripple mask.
     */
    private float topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius, cornerRadius;
    /**
     * Color.TRANSPARENT (0) acts as "not set" for every color here, so a fully transparent color
     * cannot be chosen explicitly.
     */
    private int strokeWidth, strokeColor, selectStrokeColor, pressedColor, defaultColor;
    private boolean isRipple;
    /**
     * Shift fraction for the non-ripple pressed state (default 0.2); focus uses twice this value.
     */
    private float alphaFactor;

    public CommonButton(Context context) {
        this(context, null);
    }

    public CommonButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * readAttributes must run before getColorDrawable, because the drawable is built from the
     * fields it fills. Changing those fields later does not rebuild the background.
     */
    public CommonButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setGravity(Gravity.CENTER);
        readAttributes(attrs);
        Drawable drawable = getColorDrawable();
        if (drawable != null) {
            this.setBackgroundDrawable(drawable);
        }
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonButton);
        strokeWidth = mTypedArray.getDimensionPixelOffset(R.styleable.CommonButton_strokeWidth, 0);
        strokeColor = mTypedArray.getColor(R.styleable.CommonButton_strokeColor, Color.TRANSPARENT);
        selectStrokeColor = mTypedArray.getColor(R.styleable.CommonButton_selectStrokeColor, Color.TRANSPARENT);
        pressedColor = mTypedArray.getColor(R.styleable.CommonButton_pressedColor, Color.TRANSPARENT);
        defaultColor = mTypedArray.getColor(R.styleable.CommonButton_defaultColor, Color.TRANSPARENT);
        isRipple = mTypedArray.getBoolean(R.styleable.CommonButton_isRipple, true);
        alphaFactor = mTypedArray.getFloat(R.styleable.CommonButton_parameter, 0.2f);
        cornerRadius = mTypedArray.getDimensionPixelOffset(R.styleable.CommonButton_raoundRadius, 0);
        topLeftRadius = mTypedArray.getDimensionPixelOffset(R.styleable.CommonButton_topLeftRadius, 0);
        topRightRadius = mTypedArray.getDimensionPixelOffset(R.styleable.CommonButton_topRightRadius, 0);
        bottomLeftRadius = mTypedArray.getDimensionPixelOffset(R.styleable.CommonButton_bottomLeftRadius, 0);
        bottomRightRadius = mTypedArray.getDimensionPixelOffset(R.styleable.CommonButton_bottomRightRadius, 0);
        mTypedArray.recycle();
    }

    private Drawable getColorDrawable() {
        // The comparison is strictly greater, so API 21 itself takes the state-list branch.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && isRipple) {
            // If no pressed color is given, it is derived from the default color and stored back
            // into the field. For example, a channel of 128 with 0.2 becomes 128 * 1.2 = 153.6,
            // truncated to 153.
            if (pressedColor == Color.TRANSPARENT) {
                pressedColor = this.shiftColor(defaultColor, 0.2);
            }
            ColorStateList stateList = ColorStateList.valueOf(pressedColor);
            // The content uses factor 0, so it is drawn in the default style (default stroke and
            // fill). The mask keeps the ripple inside the rounded outline.
            return new RippleDrawable(stateList, createBackground(Color.TRANSPARENT, 0d), getShape());
        } else {
            StateListDrawable states = new StateListDrawable();
            // A state list uses the first matching entry, so the empty catch-all state must stay
            // last. Pressed takes priority over focused.
            states.addState(new int[]{android.R.attr.state_pressed}, createBackground(pressedColor, alphaFactor));
            states.addState(new int[]{android.R.attr.state_focused}, createBackground(pressedColor, alphaFactor * 2));
            states.addState(new int[]{}, createBackground(Color.TRANSPARENT, 0d));
            return states;
        }
    }

    /**
     * A factor of 0 draws the default look: strokeColor for the stroke and defaultColor for the
     * fill if set, and the color argument is ignored. Any other factor draws a highlighted look:
     * selectStrokeColor wins over strokeColor for the stroke, and the fill is the given color, or
     * defaultColor shifted by the factor when that color is transparent.
     */
    private Drawable createBackground(int color, double alphaFactor) {
        GradientDrawable gdDefault = new GradientDrawable();
        if (alphaFactor == 0) {
            if (strokeWidth != 0)
                gdDefault.setStroke(strokeWidth, strokeColor == Color.TRANSPARENT ? Color.TRANSPARENT : strokeColor);
            if (defaultColor != Color.TRANSPARENT)
                gdDefault.setColor(defaultColor);
        } else {
            if (strokeWidth != 0)
                gdDefault.setStroke(strokeWidth, selectStrokeColor == Color.TRANSPARENT ? (strokeColor == Color.TRANSPARENT ? Color.TRANSPARENT : strokeColor) : selectStrokeColor);
            // Example: a defaultColor channel of 128 with factor 0.4 gives 179.2, which truncates
            // to 179.
            if (color == Color.TRANSPARENT)
                gdDefault.setColor(shiftColor(defaultColor, alphaFactor));
            else gdDefault.setColor(color);
        }
        if (cornerRadius != 0) {
            gdDefault.setCornerRadius(cornerRadius);
        } else if (topLeftRadius != 0 || topRightRadius != 0 || bottomRightRadius != 0 || bottomLeftRadius != 0) {
            // The eight values are x/y radius pairs in the order top-left, top-right,
            // bottom-right, bottom-left.
            float[] radius = new float[8];
            radius[0] = radius[1] = topLeftRadius;
            radius[2] = radius[3] = topRightRadius;
            radius[4] = radius[5] = bottomRightRadius;
            radius[6] = radius[7] = bottomLeftRadius;
            gdDefault.setCornerRadii(radius);
        }
        return gdDefault;
    }

    /**
     * The ripple mask is drawn at the view's current width and height at draw time, using the same
     * corner precedence as createBackground.
     */
    private Drawable getShape() {
        return new ShapeDrawable(new RectShape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                float w = getWidth();
                float h = getHeight();
                RectF rect = new RectF(0f, 0f, w, h);
                if (cornerRadius != 0) {
                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
                } else if (topLeftRadius != 0 || topRightRadius != 0 || bottomRightRadius != 0 || bottomLeftRadius != 0) {
                    Path pathForBorder = new Path();
                    pathForBorder.addRoundRect(rect, new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius}, Path.Direction.CW);
                    canvas.drawPath(pathForBorder, paint);
                } else {
                    canvas.drawRect(rect, paint);
                }
            }
        });
    }

    private int darken(int color, double fraction) {
        // Works on a single 0–255 channel. For example, 200 with 0.2 gives 160; because the
        // fraction is clamped to at most 1, the result cannot go below 0.
        return (int) Math.max(color - (color * fraction), 0);
    }

    private int darkenColor(int color, double fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        red = this.darken(red, fraction);
        green = this.darken(green, fraction);
        blue = this.darken(blue, fraction);
        int alpha = Color.alpha(color);
        return Color.argb(alpha, red, green, blue);
    }

    private int lighten(int color, double fraction) {
        // Caps the channel at 255. For example, 100 with 0.2 gives 120.
        return (int) Math.min(color + (color * fraction), 255);
    }

    private int lightenColor(int color, double fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        red = this.lighten(red, fraction);
        green = this.lighten(green, fraction);
        blue = this.lighten(blue, fraction);
        int alpha = Color.alpha(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Returns false when any one channel would reach 255; the whole color is then darkened
     * instead. For example, a channel of 220 with 0.2 would reach 264, so that channel becomes
     * 176.
     */
    private boolean canLighten(int color, double fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        return !(red + (red * fraction) >= 255 || green + (green * fraction) >= 255 || blue + (blue * fraction) >= 255);
    }

    private int shiftColor(int color, double factor) {
        // The factor is clamped to [0, 1] before choosing between lightening and darkening. Alpha
        // is kept unchanged in both cases.
        if (factor < 0) factor = 0;
        else if (factor > 1) factor = 1;
        return this.canLighten(color, factor) ? this.lightenColor(color, factor) : this.darkenColor(color, factor);
    }
}
