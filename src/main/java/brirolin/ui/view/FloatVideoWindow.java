/*
 * Moves the video view of a TRTCVideoLayout into a draggable overlay window and back. All state
 * sits in static fields, so only one overlay exists at a time. show inflates the overlay,
 * reparents the video view into it and adds it to the WindowManager. Dragging moves the window,
 * and a short tap calls the FloatClickListener. restoreVideoView removes the overlay and puts the
 * video view back into videoLayout, while hide only removes the overlay.
 */
package brirolin.ui.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.tencent.liteav.trtcvideocalldemo.ui.videolayout.TRTCVideoLayout;
import com.tencent.rtmp.ui.TXCloudVideoView;

import brirolin.R;

//用于创建和管理视频浮窗，需要SYSTEM_ALERT_WINDOW权限
public class FloatVideoWindow {
    private static Context appContext;
    public static TRTCVideoLayout videoLayout;
    private static View floatView;
    private static boolean showing;//浮窗是否显示中
    private static WindowManager windowManager;
    private static WindowManager.LayoutParams layoutParams;
    private static FloatClickListener clickListener;
    private static TXCloudVideoView videoView;

    /**
     * 对外部暴露的设置浮窗点击回调的接口
     *
     * @param listener 浮窗点击回调的listener
     */
    public static void setClickListener(FloatClickListener listener) {
        clickListener = listener;
    }

    public static void show(final Context context, int layoutId, TRTCVideoLayout videoLayout) {
        appContext = context;
        // The layout is stored even when an overlay is already showing, so a later
        // restoreVideoView targets the most recently passed layout.
        FloatVideoWindow.videoLayout = videoLayout;
        if (showing) {
            return;
        }
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();
        // Overlay windows need TYPE_APPLICATION_OVERLAY from API 26; older releases use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//26
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // The window never takes focus and lets touches outside it pass to the windows below, so
        // the app underneath stays usable.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutParams.gravity = Gravity.LEFT;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        floatView = LayoutInflater.from(context).inflate(layoutId, null);
        RelativeLayout vwParent = floatView.findViewById(R.id.float_videoview);
        videoView = videoLayout.getVideoView();
        // A view can have only one parent, so the video view is detached from its current
        // container before being added here; addView would throw otherwise.
        ViewGroup parent = (ViewGroup) videoView.getParent();
        if (parent != null) {
            parent.removeView(videoView);
        }
        vwParent.addView(videoView);
        windowManager.addView(floatView, layoutParams);
        floatView.setOnTouchListener(new View.OnTouchListener() {
            float lastX, lastY;
            int paramX, paramY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (!showing) {
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getX();
                        lastY = event.getY();
                        paramX = layoutParams.x;
                        paramY = layoutParams.y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Each move adds a third of the pointer's distance from the down point to
                        // the window position, so a 30 px drag to the right adds 10 to x. The
                        // float result is truncated back into the int field.
                        final float dx = event.getX() - lastX;
                        final float dy = event.getY() - lastY;
                        layoutParams.x += dx / 3;
                        layoutParams.y += dy / 3;
                        if (floatView != null) {
                            windowManager.updateViewLayout(floatView, layoutParams);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        int offsetX = layoutParams.x;
                        int offsetY = layoutParams.y;
                        // A release counts as a tap only when the window has moved at most 20 px
                        // on both axes since the down event.
                        if (Math.abs(offsetX - paramX) <= 20 && Math.abs(offsetY - paramY) <= 20) {
                            if (clickListener != null) {
                                clickListener.onFloatClick(floatView);
                            }
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        showing = true;
    }

    public static void restoreVideoView() {
        // Does nothing unless show has run and the overlay is still up.
        if (windowManager == null || !showing) {
            return;
        }
        windowManager.removeView(floatView);
        showing = false;
        if (videoView != null) {
            ViewGroup parent = (ViewGroup) videoView.getParent();
            if (parent != null) {
                parent.removeView(videoView);
            }
            // videoView goes back into the layout stored by the most recent show call.
            videoLayout.addView(videoView);
        }
    }

    /**
     * Removes the overlay without returning the video view, which stays in the detached overlay
     * until a later show moves it. restoreVideoView does nothing after hide, since showing is then
     * false.
     */
    public static void hide() {
        if (windowManager == null || !showing) {
            return;
        }
        windowManager.removeView(floatView);
        showing = false;
    }

    public interface FloatClickListener {
        void onFloatClick(View view);
    }
}
