package com.library.baseui.utils.media;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;

/**
 * Records a voice into a file with MediaRecorder, with pause and resume, for at most
 * {@link #MAX_SECONDS} seconds. The callback gets the state (1 started, 2 paused, 3 resumed, -1
 * failed), the recorded seconds every second, the stop at the limit, and (when enabled) a tick to
 * read the volume five times a second.
 */
public class VoiceRecorder {

    /**
     * Ten minutes. secondTask stops the recording once this many seconds are counted.
     */
    public static final int MAX_SECONDS = 600;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private RecordCallback callback;
    private boolean volumeEnabled;
    private String filePath;
    private boolean recording;
    /** Milliseconds recorded before the current run, and when the current run started. */
    private long recordedMillis;
    /**
     * Uses elapsedRealtime, so changes to the wall clock do not change the counted time.
     */
    private long runStart;

    private final Runnable secondTask = new Runnable() {
        @Override
        public void run() {
            // A pause clears recording, which ends this loop. Resume posts it again.
            if (!recording) return;
            long seconds = getSeconds();
            if (callback != null) callback.onRecordProgress(MAX_SECONDS, seconds);
            // Checked after the progress call, so the callback sees the final count before the
            // stop.
            if (seconds >= MAX_SECONDS) {
                // stop() removes both tasks, and the return keeps this one from posting itself
                // again.
                stop();
                if (callback != null) callback.onRecordStopped(MAX_SECONDS, seconds);
                return;
            }
            // The seconds come from the clock, not from counting ticks, so a late tick does not
            // skew the count.
            handler.postDelayed(this, 1000);
        }
    };

    private final Runnable volumeTask = new Runnable() {
        @Override
        public void run() {
            // Runs every 200 ms, five times a second. The callback reads the level with getVolume.
            if (!recording || !volumeEnabled) return;
            if (callback != null) callback.onVolumeChanged();
            handler.postDelayed(this, 200);
        }
    };

    public void setCallback(RecordCallback callback) {
        this.callback = callback;
    }

    /**
     * Whether the callback gets the volume ticks.
     */
    public void setEnabled(boolean volumeEnabled) {
        this.volumeEnabled = volumeEnabled;
    }

    /**
     * @param filePath     file to write
     * @param outputFormat a MediaRecorder.OutputFormat (3: AMR_NB)
     * @param audioEncoder a MediaRecorder.AudioEncoder (1: AMR_NB)
     */
    public void prepare(String filePath, int outputFormat, int audioEncoder) {
        // Ends any earlier recording first.
        release();
        this.filePath = filePath;
        recordedMillis = 0;
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, format, encoder, file, then prepare. A different
        // order throws.
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(outputFormat);
            recorder.setAudioEncoder(audioEncoder);
            recorder.setOutputFile(filePath);
            recorder.prepare();
        } catch (IOException | RuntimeException e) {
            // A failed prepare leaves recorder null, so start, pause and resume then do nothing.
            fail();
        }
    }

    public void start() {
        if (recorder == null) return;
        try {
            recorder.start();
        } catch (RuntimeException e) {
            fail();
            return;
        }
        // Reports state 1 with 0 seconds, since prepare reset recordedMillis.
        run(1);
    }

    public void pause() {
        if (recorder == null || !recording) return;
        recorder.pause();
        // Adds this run's time before recording is cleared, so getSeconds then counts only the
        // stored time.
        recordedMillis += SystemClock.elapsedRealtime() - runStart;
        recording = false;
        if (callback != null) callback.onRecordState(2, getSeconds());
    }

    public void resume() {
        // Acts only while paused. A resume during recording is ignored.
        if (recorder == null || recording) return;
        recorder.resume();
        run(3);
    }

    private void run(int state) {
        recording = true;
        runStart = SystemClock.elapsedRealtime();
        if (callback != null) callback.onRecordState(state, getSeconds());
        // The first tick comes after a second. The state callback already carried the count.
        handler.postDelayed(secondTask, 1000);
        // Volume ticks start only if enabled at this moment. A later setEnabled(true) takes effect
        // at the next start or resume.
        if (volumeEnabled) handler.post(volumeTask);
    }

    private void fail() {
        recording = false;
        // The recorder is freed, so prepare must run again before a new start.
        if (recorder != null) recorder.release();
        recorder = null;
        // A failure reports 0 seconds, whatever was recorded.
        if (callback != null) callback.onRecordState(-1, 0);
    }

    /**
     * Ends the recording; the file is then complete.
     */
    public void stop() {
        // Tasks are removed before the null check, so a stop after a failure still ends any ticks.
        handler.removeCallbacks(secondTask);
        handler.removeCallbacks(volumeTask);
        if (recorder == null) return;
        // A paused recording already has its time stored. Only a running one adds the current run.
        if (recording) recordedMillis += SystemClock.elapsedRealtime() - runStart;
        recording = false;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any sound was written: the file is unusable
        }
        // Released whether or not stop threw.
        recorder.release();
        recorder = null;
    }

    public void release() {
        stop();
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * The current loudness in levels steps, from 0 to levels - 1.
     */
    public int getVolume(int levels) {
        if (recorder == null || !recording) return 0;
        int amplitude = recorder.getMaxAmplitude();
        // 32768 spans the 16-bit amplitude, e.g. levels 7 and amplitude 16384 give 16384 * 7 /
        // 32768 = 3. min keeps the result at most levels - 1.
        return Math.min(levels - 1, amplitude * levels / 32768);
    }

    private long getSeconds() {
        long millis = recordedMillis;
        if (recording) millis += SystemClock.elapsedRealtime() - runStart;
        // Whole seconds, rounded down, so 1999 ms counts as 1.
        return millis / 1000;
    }

    public interface RecordCallback {
        /**
         * @param state 1 started, 2 paused, 3 resumed, -1 failed
         */
        void onRecordState(int state, long seconds);

        void onRecordProgress(long total, long seconds);

        /**
         * The recording reached total seconds and was stopped.
         */
        void onRecordStopped(long total, long seconds);

        void onVolumeChanged();
    }
}
