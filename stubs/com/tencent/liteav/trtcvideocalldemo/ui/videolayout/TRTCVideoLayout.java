package com.tencent.liteav.trtcvideocalldemo.ui.videolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.rtmp.ui.TXCloudVideoView;

/** Stand-in for the TRTC call kit's TRTCVideoLayout: one member's tile, their video view and name. */
public class TRTCVideoLayout extends RelativeLayout {
    private final TXCloudVideoView videoView;
    private final TextView nameView;

    public TRTCVideoLayout(Context context) {
        this(context, null);
    }

    public TRTCVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new TXCloudVideoView(context);
        nameView = new TextView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(nameView);
    }

    public TXCloudVideoView getVideoView() {
        return videoView;
    }

    public void setUserName(String name) {
        nameView.setText(name);
    }
}
