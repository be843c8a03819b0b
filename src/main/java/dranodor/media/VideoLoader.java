/*
 * Reads video rows from the device media store and maps each one into a ReportForm. loadAll
 * queries every external video ordered by title, and loadByUri queries a single content URI and
 * keeps its first row. Both pass rows to readVideo for the column-to-field mapping. A lazily
 * created shared instance is exposed through getInstance, and the class holds no other state.
 */
package dranodor.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

import modulebase.util.LogUtil;

import dranodor.ui.dept.ReportForm;

public class VideoLoader {

    private static VideoLoader instance;

    /**
     * Creates the shared instance on the first call and returns that same instance on every later
     * call.
     */
    public static VideoLoader getInstance() {
        if (instance == null)
            instance = new VideoLoader();

        return instance;
    }


    public ArrayList<ReportForm> loadAll(Context context) {
        ArrayList<ReportForm> beans = new ArrayList<>();

        Uri audioUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        ContentResolver contentResolver = context.getContentResolver();
        // A null projection returns all columns, which lets readVideo probe for optional ones by
        // index; rows come back sorted by title.
        Cursor cursor = contentResolver.query(audioUri, null, null, null,
                MediaStore.Video.Media.TITLE);
        // A null cursor from the resolver gives an empty list rather than null.
        if (cursor == null) {
            return beans;
        }
        while (cursor.moveToNext()) {
            ReportForm video = readVideo(cursor);
            beans.add(video);
        }
        cursor.close();

        return beans;
    }

    public ReportForm loadByUri(Context context, Uri audioUri) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(audioUri, null, null, null,
                null);
        // A missing cursor is reported as null, the same as a query that matched no row.
        if (cursor == null) {
            return null;
        }
        // Reads the first row only; a query with no rows gives null.
        if (!cursor.moveToNext()) {
            cursor.close();
            return null;
        }
        ReportForm video = readVideo(cursor);
        cursor.close();
        return video;
    }

    private  ReportForm readVideo(Cursor cursor) {

        // The display name is read without an index check, while the other columns fall back to an
        // empty string when getColumnIndex returns -1.
        String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
        int videoPathIndex=cursor.getColumnIndex(MediaStore.Video.Media.DATA);
        String videoPath="";
        if(videoPathIndex!=-1){
            videoPath=cursor.getString(videoPathIndex);
        }

        LogUtil.log("-------",videoPath);
        // The data column is read a second time into data, so value and remark both carry the file
        // path, or both stay empty when the column is missing.
        int dataIndex=cursor.getColumnIndex(MediaStore.Video.Media.DATA);
        String data=videoPath;
        if(dataIndex!=-1){
            data=cursor.getString(dataIndex);
        }
        int titleIndex=cursor.getColumnIndex(MediaStore.Video.Media.TITLE);
        if(titleIndex!=-1){
            cursor.getString(titleIndex);
        }
        int sizeIndex=cursor.getColumnIndex(MediaStore.Video.Media.SIZE);
        String videoSize="";
        if(sizeIndex!=-1){
            videoSize=cursor.getString(sizeIndex);
        }
        int durationIndex=cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
        String videoDuration="";
        if(durationIndex!=-1){
            videoDuration=cursor.getString(durationIndex);
        }

        // name takes the display name, value and remark the path, extra the size and code the
        // duration; size and duration come through getString, so a size of 1048576 bytes arrives
        // as the text "1048576".
        ReportForm video =new ReportForm();
        video.name=displayName;
        video.value=data;
        video.remark=videoPath;
        video.extra=videoSize;
        video.code=videoDuration;
        return video;
    }

}
