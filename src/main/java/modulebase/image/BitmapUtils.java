/*
 * Static helpers that load, resize, clip and publish bitmaps. They decode from resources, files or
 * Base64, sample large files down toward a 1080 by 1920 bound, scale to a target width, clip to a
 * left-hand share of the width, and add an image to the gallery. decodeSampled relies on
 * calculateInSampleSize between its two decode passes, and BubbleDrawer calls scaleToWidth before
 * drawing. The decoding helpers return null rather than throwing when the file is missing, the
 * data is bad or memory runs out.
 */
package modulebase.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import modulebase.util.LogUtil;

public class BitmapUtils {

    /**
     * 保存图片到图库
     *
     * @param context  上下文
     * @param path     图片路径
     * @param fileName 文件名称
     */
    public static void saveImageToGallery(Context context, String path, String fileName) {
        //插入图库
        try {
            // Copies the image at path into the media store under fileName. A missing file is only
            // logged, and the media scan below still runs for the same path.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), path, fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LogUtil.log("插入失败", e.getMessage());
        }
        //通知图库更新
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }


    public static Bitmap decodeResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static Bitmap decodeFile(String pathName) {
        return decodeFileSafely(pathName, null);
    }

    /**
     * 从文件加载bitmap
     *
     * @param path 传入的位图路径
     */
    public static Bitmap decodeFileSafely(String path, BitmapFactory.Options options) {
        // Stays null when the file is missing, decoding runs out of memory or the stream is not an
        // image, so callers must check for null.
        Bitmap result = null;
        FileInputStream fis = null;
        try {
            File file = new File(path);
            fis = new FileInputStream(file);
            result = BitmapFactory.decodeStream(fis, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            try {
                // Any exception from closing is ignored, including the case where the stream was
                // never opened.
                fis.close();
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static Bitmap scaleToWidth(Bitmap bitmap, int targetWidth) {
        if (bitmap == null)
            return null;

        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();

        // Width and height use the same factor because the height term cancels, so the aspect
        // ratio is kept: a 400 by 300 bitmap scaled to width 200 gets factor 0.5 and becomes 200
        // by 150.
        float scaleWidth = ((float) targetWidth) / originalWidth;
        float scaleHeight = scaleWidth * originalHeight / originalHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
    }

    /**
     * Reads outWidth and outHeight, so options must come from a bounds-only decode. Returns 1 when
     * the image fits both limits; otherwise it returns the larger rounded ratio, raised to the
     * next even number when odd.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        //计算宽和高分别和目标值的比例
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // Example with limits 1080 by 1920: a 4000 by 3000 image gives width ratio
            // round(3.70)=4 and height ratio round(1.56)=2, so 4. A 1200 by 1000 image gives
            // ratios 1 and 1, and the odd 1 becomes 2.
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            //取较大的比例
            inSampleSize = heightRatio >= widthRatio ? heightRatio : widthRatio;
            //防止奇数
            inSampleSize = inSampleSize % 2 == 1 ? inSampleSize + 1 : inSampleSize;
        }
        return inSampleSize;
    }

    @SuppressLint("NewApi")
    public static Bitmap decodeSampled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        //1080*1920屏幕
        options.inSampleSize = calculateInSampleSize(options, 1080, 1920);
        //设置成false 真正去解码
        options.inJustDecodeBounds = false;
        // Returns null for a missing or undecodable file.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        //获取图片的占用内存大小
        float sizeRow = bitmap.getRowBytes() / 1024.0F;
        // The kilobyte figures are only logged; the bitmap is returned unchanged.
        float sizeCount = bitmap.getByteCount() / 1024;
        LogUtil.log("sizeRow:" + sizeRow, "sizeCount:" + sizeCount);
        return bitmap;
    }


    /**
     * 按百分比去裁剪图片
     *
     * @param src     bitmap图片
     * @param percent 保留左侧宽度的百分比,0-100
     */
    public static Bitmap clipByPercent(Bitmap src, float percent) {
        //创建同尺寸的位图
        Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        //根据位图填充画布
        Canvas canvas = new Canvas(bitmap);
        //填充透明色
        canvas.drawARGB(0, 0, 0, 0);
        //使用画笔将图绘制
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The kept strip runs from x 0 to percent of the width. For example, 25 on a 400 pixel
        // wide source keeps 100 pixels, and everything to the right stays transparent in the
        // same-size output.
        RectF rectF = new RectF(0, 0, percent * src.getWidth() / 100, src.getHeight());
        //限制绘制区域
        canvas.clipRect(rectF);
        //绘制位图
        canvas.drawBitmap(src, 0, 0, paint);

        return bitmap;
    }

    /*
        * 将Base64转换成bitmap图片
        * */
    public static Bitmap decodeBase64(String base64String) {
        Bitmap bitmap = null;
        try {
            // Malformed Base64, or bytes that are not an image, leave bitmap null; exceptions are
            // printed, not thrown.
            byte[] buffer = Base64.decode(base64String, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
