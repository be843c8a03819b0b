/*
 * Turns a text view into a press-and-hold voice recorder. A touch down starts a MediaRecorder that
 * writes AMR narrowband audio to a new file, and the matching up or cancel event stops it.
 * startRecord and stopRecord share recorder, filePath and startTime; recorder stays null when
 * starting failed, which tells stopRecord there is nothing to finish. Lifting outside the view, a
 * cancel event, a failed stop or a take under one second deletes the file; otherwise the listener
 * gets the path and the length in seconds, while the optional recordParent is shown for the length
 * of the take.
 */
package modulebase.ui.view;

import android.app.Activity;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.io.File;
import java.io.IOException;

import modulebase.common.util.FileUtil;
import modulebase.util.PasswordUtil;
import modulebase.utils.common.ToastUtil2;

/**
 * 按住说话：按下开始录音，松开结束并回调录音文件与时长（秒）；手指移出后松开则取消
 */
public class RecordTextView extends AppCompatTextView {

    /**
     * Receives the kept file's path and its length in seconds as a fraction, taken from
     * elapsedRealtime at start and stop, e.g. 2.35.
     */
    public interface OnCompleteSoundListener {
        void onCompleteSound(String filePath, double duration);
    }

    private OnCompleteSoundListener listener;
    /**
     * Non-null only between a successful startRecord and the next stopRecord.
     */
    private MediaRecorder recorder;
    private String filePath;
    /**
     * Taken from elapsedRealtime, which is monotonic, so wall-clock changes during a take do not
     * distort the length.
     */
    private long startTime;
    /**
     * 录音时在其上显示提示
     */
    private View recordParent;

    public RecordTextView(Context context) {
        super(context);
        setText("按住 说话");
    }

    public RecordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住 说话");
    }

    /**
     * @param recordParent 录音时显示的提示（如 "正在录音"），平时隐藏
     */
    public void bind(View recordParent, Activity activity) {
        this.recordParent = recordParent;
    }

    public void setOnCompleteSoundListener(OnCompleteSoundListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                // Returning true for the down event makes the view receive the later up or cancel
                // event of the same gesture.
                return true;
            case MotionEvent.ACTION_UP:
                // The release counts as inside only when the point lies within 0..width and
                // 0..height in view coordinates; dragging above the button and releasing at y =
                // -20 discards the take.
                boolean inside = event.getX() >= 0 && event.getX() <= getWidth()
                        && event.getY() >= 0 && event.getY() <= getHeight();
                stopRecord(!inside);
                return true;
            case MotionEvent.ACTION_CANCEL:
                stopRecord(true);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void startRecord() {
        // The name is the MD5 hex of the current millisecond time, passed through
        // FileUtil.toFileName, with ".amr" appended.
        filePath = FileUtil.toFileName(PasswordUtil.md5("" + System.currentTimeMillis())) + ".amr";
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, output format, encoder, output file, prepare,
        // start; calling them out of order throws IllegalStateException.
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // On any failure the recorder is released and left null, so the following stopRecord
            // only resets the text and hint.
            recorder.release();
            recorder = null;
            ToastUtil2.showToast("无法录音，请检查录音权限");
            return;
        }
        // Set only after start() succeeded, so the length never counts a failed setup.
        startTime = SystemClock.elapsedRealtime();
        setText("松开 结束");
        if (recordParent != null) recordParent.setVisibility(View.VISIBLE);
    }

    /**
     * @param cancel true 丢弃录音
     */
    private void stopRecord(boolean cancel) {
        // The idle text and hidden hint are restored before the null check, so the UI resets even
        // when no take is running.
        setText("按住 说话");
        if (recordParent != null) recordParent.setVisibility(View.GONE);
        if (recorder == null) return;
        // Measured before stop() so the time it spends is not counted; 2350 ms gives 2.35.
        double duration = (SystemClock.elapsedRealtime() - startTime) / 1000d;
        try {
            // stop() throws a RuntimeException when no valid audio was captured, for example when
            // stopped right after start; the take is then discarded.
            recorder.stop();
        } catch (RuntimeException e) {
            cancel = true;
        }
        recorder.release();
        recorder = null;
        // Only a take not already discarded warns; 0.8 s shows the toast and is deleted, while 1.0
        // s is kept.
        if (!cancel && duration < 1) {
            ToastUtil2.showToast("说话时间太短");
            cancel = true;
        }
        if (cancel) {
            // Every discarded take has its file removed and the listener is not called.
            new File(filePath).delete();
            return;
        }
        if (listener != null) listener.onCompleteSound(filePath, duration);
    }
}
