/*
 * A video player view that stacks a TextureView, a cover image, a loading spinner and a play
 * button. Tapping the play button creates a MediaPlayer that renders to the texture's surface, is
 * prepared asynchronously and starts once ready. While a player exists, later taps resume it
 * instead, and tapping the view itself pauses. ProgressHandler polls the position every second to
 * toggle the spinner and to hide the cover once playback moves. Completion, a destroyed surface or
 * an outside call to stopPlayback releases the player and restores the cover and play button, so
 * the next tap builds a new player. The scale mode chosen by setUrl or setUrlCenter decides the
 * texture transform applied when the video size becomes known.
 */
package dranodor.ui.view.media;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.IOException;

import dranodor.R;
import modulebase.util.LogUtil;

/**
 * 视频播放控件
 */
public class PlayVideo extends RelativeLayout {

    private MediaPlayer mediaPlayer;
    private String videoUrl;
    private OnPlayVideoListener listener;
    /**
     * These hold the video's pixel size. They are set in onVideoSizeChanged and read by scaleCrop
     * and scaleFit.
     */
    private int videoWidth, videoHeight;
    private TextureView textureView;
    private ImageView coverImage;
    private ImageView playButton;
    private ProgressBar progressBar;
    /**
     * A new handler is created for each fresh start and is set to null in stopPlayback.
     */
    private ProgressHandler progressHandler;
    private String logTag = "PlayVideo";
    /**
     * This value is passed to onUrlClicked when play is tapped.
     */
    private String tag;
    private int scaleMode = SCALE_MODE_FILL;
    private final static int SCALE_MODE_CENTER = 1;//居中视频
    private final static int SCALE_MODE_FILL = 2;//填满控件

    public PlayVideo(Context context) {
        super(context);
        initViews(context);
    }


    public PlayVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PlayVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * 初始化控件
     *
     * @param context context
     */
    public void initViews(Context context) {

        textureView = new TextureView(context);
        LayoutParams textLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textureView.setLayoutParams(textLayout);
        // Only the destroyed callback does any work; it stops playback.
        textureView.setSurfaceTextureListener(new SurfaceCallback());

        LayoutParams coverimageLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        coverimageLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);

        coverImage.setLayoutParams(coverimageLayout);
        coverImage.setImageResource(R.drawable.video_back);

        LayoutParams loadingLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loadingLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar = new ProgressBar(context);
        progressBar.setLayoutParams(loadingLayout);
        progressBar.setVisibility(View.GONE);

        LayoutParams stopLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        stopLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        playButton = new ImageView(context);
        playButton.setLayoutParams(stopLayout);
        playButton.setImageResource(R.drawable.video_stop);
        // The play button and the view itself share the ClickHandler type, which tells them apart
        // by view class.
        playButton.setOnClickListener(new ClickHandler());
        // Views are added in stacking order, so the texture is at the bottom, the cover hides it,
        // and the spinner and play button sit on top.
        addView(textureView);
        addView(coverImage);
        addView(progressBar);
        addView(playButton);
        setOnClickListener(new ClickHandler());
    }

    /**
     * 设置视频路径
     */
    public void setUrl(String url) {
        // The mode is applied only when the player reports the video size. A new URL is not played
        // while a player exists, because startPlayback resumes the existing player first.
        scaleMode = SCALE_MODE_FILL;
        this.videoUrl = url;
    }
    /**
     * 设置视频路径
     */
    public void setUrlCenter(String url) {
        scaleMode = SCALE_MODE_CENTER;
        LogUtil.log("设置播放地址","url："+url);
        this.videoUrl = url;
    }

    /**
     * This String overload stores the tag field. getTag below overrides View's getTag and returns
     * only what this overload stored.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String getTag() {
        return tag;
    }

    private void startPlayback() {
        if (TextUtils.isEmpty(videoUrl)) {
            LogUtil.log("--------","无播放地址");
            return;
        }
        // A player that already exists is resumed, and no new one is built.
        boolean resume = resumePlayback();
        if (resume) return;
        try {
            // The handler is created before the listeners below, because onPrepared uses it.
            progressHandler = new ProgressHandler();

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    LogUtil.log(logTag, "onPrepared");
                    // Playback begins only here, after the asynchronous prepare finishes, and the
                    // one-second polling starts with it.
                    mp.start();
                    progressHandler.startProgressUpdates();
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogUtil.log(logTag, "onCompletion");
                    stopPlayback();
                }
            });

            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, final int width, int height) {
                    // The size is read back from the player rather than from the callback's
                    // arguments.
                    videoHeight = mp.getVideoHeight();
                    videoWidth = mp.getVideoWidth();
                    applyScaleMode(scaleMode);
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false makes MediaPlayer call the OnCompletionListener, so an error
                    // also ends in stopPlayback.
                    return false;
                }

            });
            mediaPlayer.setDataSource(videoUrl);
            progressBar.setVisibility(View.VISIBLE);
            // The texture's SurfaceTexture must already be available, meaning the view is attached
            // and laid out, when play is tapped.
            Surface s = new Surface(textureView.getSurfaceTexture());
            mediaPlayer.setSurface(s);
            // prepareAsync returns at once, and the play button is hidden while the player
            // prepares.
            mediaPlayer.prepareAsync();
            playButton.setVisibility(View.GONE);
            if (listener != null)
                listener.onPlaybackStarted(this);
            LogUtil.log(logTag, "path" + ":" + videoUrl);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.log(logTag, e.getMessage());
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void applyScaleMode(int scaleMode) {
        switch (scaleMode) {
            case SCALE_MODE_CENTER:
                scaleFit();
                break;
            case SCALE_MODE_FILL:
                scaleCrop();
                break;
            default:
                break;
        }
    }

    /**
     * The transform first undoes the texture's stretch to view size by scaling to the video's
     * native size. It then centres that frame and scales it by the larger ratio around the view
     * centre. For example, a 1000x500 view showing 640x480 video gives ratios 1.5625 and 1.0417,
     * so the frame grows to 1000x750 and 125 px is cropped at the top and at the bottom.
     */
    private void scaleCrop() {

        //Math.max 放大图片，填满模式
        float scaleX = ((float) getWidth()) / videoWidth;
        float scaleY = ((float) getHeight()) / videoHeight;

        Matrix matrix = new Matrix();

        float scale = Math.max(scaleX, scaleY);

        matrix.preTranslate((getWidth() - videoWidth) / 2, (getHeight() - videoHeight) / 2);
        matrix.preScale(((float) videoWidth) / getWidth(), ((float) videoHeight) / getHeight());
        matrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);

        textureView.setTransform(matrix);
        textureView.postInvalidate();

    }

    /**
     * This uses the same steps as scaleCrop, but with the smaller ratio. The same 1000x500 view
     * and 640x480 video give 1.0417, so the frame becomes about 667x500, centred with empty bands
     * at the left and right.
     */
    private void scaleFit() {

        // Math.min缩小图片，完整显示整个图片
        float scaleX = ((float) getWidth()) / videoWidth;
        float scaleY = ((float) getHeight()) / videoHeight;

        Matrix matrix = new Matrix();

        matrix.preTranslate((getWidth() - videoWidth) / 2, (getHeight() - videoHeight) / 2);
        matrix.preScale(((float) videoWidth) / getWidth(), ((float) videoHeight) / getHeight());

        // When scaleX is at least scaleY, the height limits the size, so scaleY is used for both
        // axes.
        if (scaleX >= scaleY) {
            matrix.postScale(scaleY, scaleY, getWidth() / 2, getHeight() / 2);
        } else {
            matrix.postScale(scaleX, scaleX, getWidth() / 2, getHeight() / 2);
        }

        textureView.setTransform(matrix);
        textureView.postInvalidate();

    }

    private void pausePlayback() {
        if (mediaPlayer == null) return;
        // Polling stops first, because a paused position never changes and the handler would read
        // that as buffering and show the spinner.
        progressHandler.stopProgressUpdates();
        mediaPlayer.pause();
        progressBar.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
    }

    private boolean resumePlayback() {
        // Returning true tells startPlayback that a player exists and was resumed.
        if (mediaPlayer == null) return false;
        mediaPlayer.start();
        playButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressHandler.startProgressUpdates();
        if (listener != null) listener.onPlaybackResumed(this);
        return true;
    }

    public void stopPlayback() {
        if (mediaPlayer == null) return;
        // Polling is removed before the player is nulled, because handleMessage reads mediaPlayer.
        if (progressHandler != null) {
            progressHandler.stopProgressUpdates();
            progressHandler = null;
        }
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
        if (listener != null) listener.onStopped();
        // Showing the cover and play button again returns the view to its idle look for the next
        // start.
        coverImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
    }


    /*设置视频播放的监听*/
    public void setOnPlayVideo(OnPlayVideoListener listener) {
        this.listener = listener;
    }

    public void setVideoImage(String imgUrl) {
    }


    public interface OnPlayVideoListener {
        void onPlaybackStarted(PlayVideo view);

        void onPlaybackResumed(PlayVideo view);

        void onStopped();

        void onUrlClicked(String url);
    }

    // 每秒检查播放进度，进度未变化时显示加载圈
    class ProgressHandler extends Handler {

        private int lastPosition;

        public void startProgressUpdates() {
            sendEmptyMessageDelayed(1, 1000);
        }

        public void stopProgressUpdates() {
            removeMessages(1);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mediaPlayer.isPlaying();
            mediaPlayer.getDuration();
            int currentPosition = mediaPlayer.getCurrentPosition();
            int visibility = View.GONE;
            // The spinner shows whenever the position did not move since the last tick. For
            // example, 3000 then 3000 shows it, and 3000 then 4000 hides it. lastPosition starts
            // at 0, so a first tick still at 0 shows it too.
            if (currentPosition == lastPosition) {
                visibility = View.VISIBLE;
            }
            progressBar.setVisibility(visibility);

            // The cover is hidden once playback has advanced and stays hidden until stopPlayback
            // shows it again.
            if (currentPosition > 0) coverImage.setVisibility(View.GONE);

            lastPosition = currentPosition;
            // Each tick schedules the next one, so polling continues until stopProgressUpdates
            // removes it.
            sendEmptyMessageDelayed(1, 1000);
        }
    }

    class ClickHandler implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (v instanceof ImageView) {
                // The listener receives the tag before playback starts or resumes.
                if (listener != null) listener.onUrlClicked(tag);
                startPlayback();
            }
            // The PlayVideo itself is a RelativeLayout, so taps on it pause. The play button is an
            // ImageView, so it takes the branch above.
            if (v instanceof RelativeLayout) pausePlayback();
        }
    }

    class SurfaceCallback implements TextureView.SurfaceTextureListener {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            stopPlayback();
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }

}
