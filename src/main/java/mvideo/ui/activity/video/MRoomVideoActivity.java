package mvideo.ui.activity.video;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import modulebase.ui.activity.BaseActivity;
import mvideo.R;
import mvideo.ui.t3video.manager.VideoConfig;
import mvideo.ui.t3video.manager.VideoManager;

/**
 * 视频会议: enter a meeting number and a name and join that room; the last room and name are
 * offered again. The room screen opens once the join succeeds (VideoManager).
 */
public class MRoomVideoActivity extends BaseActivity {
    private EditText roomEt, nameEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mroom_video);
        setBarColor();
        setBarBack();
        setBarTvText(1, "视频会议");
        // Starts the engine and reads the video settings before they are shown.
        VideoManager.getInstance(this);
        roomEt = findViewById(R.id.room_number_et);
        nameEt = findViewById(R.id.room_user_name_et);
        roomEt.setText(VideoConfig.getInstance().getRoomId());
        nameEt.setText(VideoConfig.getInstance().getUserName());
        findViewById(R.id.room_join_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.room_join_tv) {
            VideoManager.getInstance(this).joinRoomWithUser(this, roomEt.getText().toString().trim(),
                    nameEt.getText().toString().trim(), "");
        } else {
            super.onClick(v);
        }
    }
}
