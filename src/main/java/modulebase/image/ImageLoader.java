/*
 * Static entry points that load an image url into an ImageView with Glide, differing in
 * placeholder, transformation and how an empty url is handled. Every Glide request is preceded by
 * isContextAlive, which skips the load when the context is an Activity that is finishing or
 * destroyed. The variants apply CircleTransform, RadiusTransform, an avatar url suffix, or a
 * bubble drawn by BubbleDrawer. The methods at the end are further names that forward to these.
 */
package modulebase.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageLoader {

    /**
     * Circular load. An empty url sets res directly, before the liveness check, so this happens
     * even for a finishing Activity.
     */
    public static void load(Context context, String url, int res, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(res);
            return;
        }
        if (!isContextAlive(context)) return;
        Glide.with(context).load(url)
                .placeholder(res)
                .transform(new CircleTransform(context)).into(imageView);

    }

    /**
     * 加载图片,不带占位图
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadPlain(Context context, String url, ImageView imageView) {
        if (!isContextAlive(context)) return;
        // There is no empty-url branch and no placeholder; the url is passed to Glide as given.
        Glide.with(context).load(url).transform(new CircleTransform(context)).into(imageView);
    }

    /**
     * 加载占位图圆角
     */
    public static void loadRounded(Context context, String url, int res, ImageView imageView) {
        // Passes a fixed radius of 10 on to RadiusTransform.
        loadWithRadius(context, url, res, 10, imageView);
    }

    public static void loadWithRadius(Context context, String url, int res, int radius, ImageView imageView) {
        if (!isContextAlive(context)) return;
        Glide.with(context).load(url)
                .placeholder(res)
                .transform(new RadiusTransform(context, radius)).into(imageView);
    }

    /**
     * 带占位图的加载
     */
    public static void loadWithPlaceholder(Context context, String url, int placeholderRes, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholderRes);
            return;
        }
        if (!isContextAlive(context)) return;

        Glide.with(context).load(url)
                .placeholder(placeholderRes)
                .into(imageView);
    }

    /**
     * 普通的加载,不带占位图
     */
    public static void loadDirect(Context context, String url, ImageView imageView) {
        // No empty-url check; the url goes straight to the request.
        if (!isContextAlive(context)) return;
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadWithDefault(Context context, String url, int res, ImageView imageView) {
        // requestAvatar is false, so the url is loaded unchanged.
        loadOptionalAvatar(context, url, res, imageView, false);
    }

    public static void loadOptionalAvatar(Context context, String url, int res, ImageView imageView, boolean requestAvatar) {
        // Unlike load, the liveness check comes first here, so an empty url on a dead Activity
        // leaves the view untouched.
        if (!isContextAlive(context)) return;
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(res);
            return;
        }
        String requestUrl = requestAvatar ? appendAvatarSuffix(url) : url;
        Glide.with(context)
                .load(requestUrl)
                .placeholder(res)
                .dontAnimate().into(imageView);
    }

    public static void loadNoCheck(Context context, String url, int res, ImageView imageView) {
        if (!isContextAlive(context)) return;
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(res);
            return;
        }
        Glide.with(context).load(url).placeholder(res).into(imageView);
    }

    // 加载气泡样式的图片
    public static void loadBubbleImage(final Context context, final String defaultUrl,
                                       final int errorResId, final ImageView imageView, final int direction) {
        // errorResId is shown right away, even if the Activity is gone, and stays until the bitmap
        // arrives.
        imageView.setImageResource(errorResId);
        if (!isContextAlive(context)) return;

        RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                .asBitmap()
                .load(defaultUrl).placeholder(errorResId);
        requestBuilder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                BubbleDrawer drawer = new BubbleDrawer(direction);
                // Scales the downloaded bitmap to 200 pixels wide before wrapping it in the
                // bubble, so the arrow size is the same relative to every image.
                Bitmap bitmap = drawer.drawScaled(resource, 200);

                imageView.setImageBitmap(bitmap);
            }
        });
    }

    private static String appendAvatarSuffix(String url) {
        // Only urls beginning with http get the suffix, so a source ending in a.png becomes
        // a.png!avatar; local paths pass through unchanged.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            return url + "!avatar";
        }
        return url;
    }

    private static boolean isContextAlive(Context context) {
        // Non-Activity contexts, such as the application context, always count as alive.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return false;
            }
            // isDestroyed exists only from API 17, so older devices are checked with isFinishing
            // alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    // The screens call the loads above under these names as well.

    public static void loadImage(Context context, String url, int res, ImageView imageView) {
        // Same as loadNoCheck: liveness check first, then an empty url shows res, otherwise a
        // plain load with res as the placeholder.
        loadNoCheck(context, url, res, imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        loadDirect(context, url, imageView);
    }

    public static void loadAvatar(Context context, String url, int res, ImageView imageView) {
        // Avatar loads use the circular load.
        load(context, url, res, imageView);
    }

    public static void loadVideoFrame(Context context, String url, int res, ImageView imageView) {
        loadNoCheck(context, url, res, imageView);
    }
}
