package mdistance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;
import android.widget.ListView;

import cn.tee3.avd.Room;

import mvideo.R;
import mvideo.ui.activity.video.MRoomVideo5Activity;
import mvideo.ui.activity.video.T3RoomPortraitActivity;
import mvideo.ui.t3video.VideoLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Video meeting: the launcher (as a consult's video button calls it) opens the meeting entry, which
 * asks for a meeting number and joins the room on the video engine, set up from the app's own
 * settings; the room screen lists its members and hanging up leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRoomTest {

    @Test
    public void joinsTheMeetingOfTheNumberEnteredAndLeavesIt() throws Exception {
        StandIn.start();
        // Granted up front, so joining does not stop at a runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);

        VideoLauncher.launch();
        MRoomVideo5Activity entry = Robolectric.buildActivity(MRoomVideo5Activity.class, StandIn.nextStarted()).setup().get();
        // An empty meeting number is rejected with a toast before any join.
        entry.findViewById(R.id.room_join_tv).performClick();
        assertEquals("请输入会议号", ShadowToast.getTextOfLatestToast());

        ((EditText) entry.findViewById(R.id.room_number_et)).setText("8001");
        ((EditText) entry.findViewById(R.id.room_user_name_et)).setText("张明");
        entry.findViewById(R.id.room_join_tv).performClick();
        // The controller is kept so the room can be destroyed after leaving.
        ActivityController<T3RoomPortraitActivity> room = Robolectric.buildActivity(T3RoomPortraitActivity.class, StandIn.nextStarted()).setup();
        ListView members = room.get().findViewById(R.id.room_user_lv);
        assertEquals(1, members.getAdapter().getCount());

        room.get().findViewById(R.id.room_leave_tv).performClick();
        assertTrue(room.get().isFinishing());
        // Participants are counted only after destroy, so the assertion covers the room's full
        // teardown, not just the leave click.
        room.destroy();
        assertEquals(0, Room.obtain("8001").getParticipants().size());
    }
}
