/*
 * Shows the members of the room named in VideoConfig, with that room id as the title. Room.obtain
 * looks the room up by the id, and its participant list feeds UserAdapter. The leave view only
 * finishes the activity; onDestroy then leaves the room for each participant whose id equals this
 * device's VideoConfig user id.
 */
package mvideo.ui.activity.video;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.tee3.avd.Room;
import cn.tee3.avd.User;
import modulebase.ui.activity.BaseActivity;
import mvideo.R;
import mvideo.ui.meeting.UserAdapter;
import mvideo.ui.t3video.manager.VideoConfig;

/**
 * The joined room (VideoConfig's room), upright: its members; hanging up or leaving the screen
 * leaves the room.
 */
public class T3RoomPortraitActivity extends BaseActivity {
    private Room room;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t3_room_portrait);
        setBarColor();
        setBarBack();
        setBarTvText(1, VideoConfig.getInstance().getRoomId());
        // Uses VideoConfig's room id, so the join must have stored that id before this screen
        // opens.
        room = Room.obtain(VideoConfig.getInstance().getRoomId());
        ListView userLv = findViewById(R.id.room_user_lv);
        userLv.setAdapter(new UserAdapter(this, room.getParticipants()));
        findViewById(R.id.room_leave_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.room_leave_tv) {
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving happens in onDestroy, so the room is left whenever the activity is destroyed,
        // whether through the leave view or any other way of finishing.
        for (User user : room.getParticipants()) {
            if (user.getUserId().equals(VideoConfig.getInstance().getUserId())) {
                room.leave(user);
            }
        }
        super.onDestroy();
    }
}
