/*
 * Glide transformation that redraws a bitmap at its own size with rounded corners. The constructor
 * turns the radius from dp into pixels, and equals, hashCode and the disk cache key all use that
 * pixel value, so two instances match only when their pixel radii are equal.
 */
package modulebase.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide：圆角，radius 为 dp
 */
public class RadiusTransform extends BitmapTransformation {

    private static final String ID = "modulebase.image.RadiusTransform";
    private final float radius;

    public RadiusTransform(Context context, int radius) {
        // Multiplies the dp value by the screen density: 4 dp at density 2.0 gives 8.0 pixels.
        this.radius = radius * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output keeps the source's width and height; outWidth and outHeight are not read
        // here.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The float is appended as text, so a radius of 8.0 adds the bytes of
        // "modulebase.image.RadiusTransform8.0".
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RadiusTransform && ((RadiusTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return (ID + radius).hashCode();
    }
}
