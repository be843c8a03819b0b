/*
 * Queries the device's external image store through LoaderManager callbacks and hands the
 * resulting images to a registered callback. onCreateLoader builds a CursorLoader over a fixed
 * column list sorted newest first, and onLoadFinished walks the returned cursor row by row through
 * readImage into a list of ImageItem. The callback has to be set with setCallback before loading
 * finishes, because onLoadFinished calls it without a check.
 */
package dranodor.media;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.util.ArrayList;
import java.util.List;

import modulebase.db.entity.ImageItem;

/**
 * The gallery image loader.
 */
public class MediaImageLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    public Context context;

    /**
     * Columns requested from the media store; index 0 is the file path read by readImage and index
     * 2 is the date-added column used for sorting, so reordering the array changes both.
     */
    private final String[] projection = new String[]{
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.LONGITUDE,
    };

    public MediaImageLoader(Context context){
        this.context=context;
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // No selection or arguments are given, so every external image row is returned, ordered by
        // date added descending so the newest image comes first.
        return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                projection[2]+ " DESC");
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor imageCursor) {
        // A null cursor is reported as a failure with a null list, while a closed cursor returns
        // without calling the callback at all.
        if (imageCursor == null) {
            callback.onImagesLoaded(false, null);
            return;
        } else {
            if (imageCursor.isClosed())
                return;
        }
        ArrayList<ImageItem> itemList = new ArrayList<>();
        // position before the first row so the loop also reads it
        imageCursor.moveToPosition(-1);
       while (imageCursor.moveToNext()){
            ImageItem cursorItem=readImage(imageCursor);
            itemList.add(cursorItem);
        }
        // Success is reported even when the cursor had no rows, in which case the list is empty.
        callback.onImagesLoaded(true, itemList);
    }

    /**
     * Builds one ImageItem from the cursor's current row and fills only its path;
     * getColumnIndexOrThrow throws IllegalArgumentException if the data column is absent.
     */
    private ImageItem readImage(Cursor imageCursor){
        ImageItem cursorItem=new ImageItem();
        cursorItem.path = imageCursor.getString(imageCursor.getColumnIndexOrThrow(projection[0]));
        return cursorItem;
    }


    /**
     * The cursor is never stored, so there is nothing to release when the loader resets.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Receives the load outcome: ok true with the list, possibly empty, or false with null when
     * the loader produced no cursor.
     */
    public interface ImageLoadCallback {
        void onImagesLoaded(boolean ok, List<ImageItem> imageList);
    }

    private ImageLoadCallback callback;

    public void setCallback(ImageLoadCallback callback) {
        this.callback = callback;
    }

}
