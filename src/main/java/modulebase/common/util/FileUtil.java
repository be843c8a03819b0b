/*
 * Keeps the app's files in three folders, image, voice and file, under the external app-files
 * folder, or under internal storage when that is unavailable. Each public method finds its folder
 * through getDir, which creates it on demand, so every method works even if init was never called.
 * The methods save bitmaps and view snapshots, prepare download targets, copy files, list file
 * trees and empty the cache and image folders. I/O failures are logged through LogUtil and
 * reported as "" or false instead of being thrown.
 */
package modulebase.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import modulebase.ui.activity.MainApplication2;
import modulebase.util.LogUtil;

/**
 * 应用文件目录：image（图片）、voice（录音）、file（下载的文件），缓存在 cache 中
 */
public class FileUtil {

    /**
     * getExternalFilesDir returns null when shared storage is not mounted, so the internal files
     * folder is used instead.
     */
    private static File getRoot() {
        Context context = MainApplication2.appContext;
        File root = context.getExternalFilesDir(null);
        return root != null ? root : context.getFilesDir();
    }

    private static File getDir(String name) {
        File dir = new File(getRoot(), name);
        if (!dir.exists()) {
            // The mkdirs result is ignored; if it fails, callers still get this path, and their
            // later writes fail with a logged IOException.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 创建应用目录
     */
    public static void init() {
        getDir("image");
        getDir("voice");
        getDir("file");
    }

    /**
     * 录音文件路径（不含后缀）
     */
    public static String toFileName(String name) {
        // Only builds the path: no file is created and no extension is added. For example, "rec1"
        // becomes <root>/voice/rec1, and the caller appends the suffix.
        return new File(getDir("voice"), name).getAbsolutePath();
    }

    public static String fileName(String name) {
        return toFileName(name);
    }

    /**
     * 下载文件：在 file 目录中建一个空文件，已有的同名文件先删掉
     */
    public static File prepareFile(String name) {
        File file = new File(getDir("file"), name);
        // Deleting first means the returned file always starts empty. If createNewFile fails, the
        // error is logged and the File is still returned for the same path.
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            LogUtil.log("FileUtil", e.getMessage());
        }
        return file;
    }

    /**
     * 保存图片到 image 目录
     *
     * @param isPng true 保存为 png（无损），false 压缩为 jpg
     * @return 文件路径，失败返回 ""
     */
    public static String saveBitmap(Bitmap bitmap, String name, boolean isPng) {
        // For example, name "a" with isPng false gives <root>/image/a.jpg. FileOutputStream
        // truncates, so an existing file of the same name is overwritten.
        File file = new File(getDir("image"), name + (isPng ? ".png" : ".jpg"));
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (isPng) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                // PNG ignores the quality argument. JPEG uses quality 80, trading some detail for
                // a smaller file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            // The stream is flushed before the path is returned, so a returned path points to
            // written data; close in finally runs on both outcomes.
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.log("FileUtil", e.getMessage());
            return "";
        } finally {
            close(out);
        }
    }

    /**
     * 把 View 画成图片保存
     */
    public static String saveViewToImage(View view, String name) {
        // A view that has not been laid out has zero size, and createBitmap would throw for it, so
        // it returns "" as a failed save does.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return "";
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String path = saveBitmap(bitmap, name, false);
        // Recycling is safe here because saveBitmap has already finished writing; it frees the
        // pixel memory at once.
        bitmap.recycle();
        return path;
    }

    /**
     * Creates any missing parent folders and then overwrites target in 8 KB chunks. It returns
     * false on any IOException, and a partly written target may then remain.
     */
    public static boolean copyFile(File source, File target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of stream, and only len bytes of each chunk are valid.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            LogUtil.log("FileUtil", e.getMessage());
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * 所有目录下的文件路径（含子目录）
     */
    public static List<String> scanPaths(File... roots) {
        // Paths come in argument order, depth-first within each root. Only files are listed, not
        // folders. Null or missing roots add nothing.
        List<String> paths = new ArrayList<>();
        for (File root : roots) {
            addPaths(root, paths);
        }
        return paths;
    }

    public static List<String> listFiles(File... roots) {
        return scanPaths(roots);
    }

    private static void addPaths(File file, List<String> paths) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isFile()) {
            paths.add(file.getAbsolutePath());
            return;
        }
        // listFiles returns null for an unreadable folder or on an I/O error; such a folder is
        // skipped silently.
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        for (File child : files) {
            addPaths(child, paths);
        }
    }

    /**
     * 清理缓存：应用的 cache 目录和保存的图片
     */
    public static void clearCache() {
        // Only the contents are removed; the cache and image folders themselves stay in place.
        deleteChildren(MainApplication2.appContext.getCacheDir());
        deleteChildren(getDir("image"));
    }

    private static void deleteChildren(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // A folder is emptied before delete is called on it, because File.delete fails on a
            // non-empty folder.
            if (file.isDirectory()) {
                deleteChildren(file);
            }
            file.delete();
        }
    }

    /**
     * Shared by the stream methods; a failure on close is logged and not thrown, so it cannot hide
     * the method's result.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            LogUtil.log("FileUtil", e.getMessage());
        }
    }
}
