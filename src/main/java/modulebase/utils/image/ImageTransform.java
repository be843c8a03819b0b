/*
 * Circle-crop image transform that adds nothing to CircleTransform and only passes the context to
 * its constructor.
 */
package modulebase.utils.image;

import android.content.Context;

import modulebase.image.CircleTransform;

/**
 * Glide：裁成圆形，同 CircleTransform
 */
public class ImageTransform extends CircleTransform {

    public ImageTransform(Context context) {
        super(context);
    }
}
