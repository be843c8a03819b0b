package com.tencent.liteav.trtcvideocalldemo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.liteav.login.UserModel;
import com.tencent.liteav.trtcvideocalldemo.ui.videolayout.TRTCVideoLayout;
import com.tencent.msg_listener.VideoGroupIdEvent;
import com.tencent.msg_listener.VideoRoomEndEvent;
import com.tencent.msg_listener.VideoRoomIdEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the TRTC call kit's TRTCVideoCallActivity: a group video call without media. It opens
 * a room, puts the caller and the invited people in it (one tile each), tells the app the call's IM
 * group (VideoGroupIdEvent) and room (VideoRoomIdEvent), and on hang-up leaves the room and posts
 * VideoRoomEndEvent.
 */
public class TRTCVideoCallActivity extends Activity {
    private static final String EXTRA_USERS = "trtc_users";
    private static final String EXTRA_GROUP = "trtc_group";
    private static final String EXTRA_BOOK = "trtc_book";
    private static final String EXTRA_SELF = "trtc_self";
    private static final String EXTRA_ROOM = "trtc_room";

    /** The open rooms and who is in each. */
    private static final Map<Integer, List<String>> rooms = new HashMap<>();
    private static int lastRoomId;

    private int roomId;

    public static void startCallSomePeopleMy(Context context, List<UserModel> models, String groupId,
                                             String bookId, String selfId) {
        Intent intent = new Intent(context, TRTCVideoCallActivity.class);
        intent.putExtra(EXTRA_USERS, new ArrayList<>(models));
        intent.putExtra(EXTRA_GROUP, groupId);
        intent.putExtra(EXTRA_BOOK, bookId);
        intent.putExtra(EXTRA_SELF, selfId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** A one-to-one call: the screen for the call room the chat opened, with the person called. */
    public static void startCallSomeone(Context context, List<UserModel> models, int roomId) {
        Intent intent = new Intent(context, TRTCVideoCallActivity.class);
        intent.putExtra(EXTRA_USERS, new ArrayList<>(models));
        intent.putExtra(EXTRA_ROOM, roomId);
        intent.putExtra(EXTRA_SELF, V2TIMManager.getInstance().getLoginUser());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Who is in a room; empty once it is closed. */
    public static synchronized List<String> getRoomMembers(int roomId) {
        List<String> members = rooms.get(roomId);
        return members == null ? new ArrayList<String>() : new ArrayList<>(members);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button hangUp = new Button(this);
        hangUp.setText("挂断");
        hangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hang-up here only closes the screen, and onDestroy then closes the room, whereas
                // the kit's call screen first hangs up the call through its TRTC call object.
                finish();
            }
        });
        root.addView(hangUp);
        setContentView(root);

        @SuppressWarnings("unchecked")
        List<UserModel> users = (List<UserModel>) getIntent().getSerializableExtra(EXTRA_USERS);
        String selfId = getIntent().getStringExtra(EXTRA_SELF);
        String groupId = getIntent().getStringExtra(EXTRA_GROUP);
        if (users == null) {
            return;
        }
        List<String> members = new ArrayList<>();
        if (selfId != null) {
            members.add(selfId);
        }
        for (UserModel user : users) {
            if (!members.contains(user.userId)) {
                members.add(user.userId);
            }
            TRTCVideoLayout tile = new TRTCVideoLayout(this);
            tile.setUserName(user.userName);
            root.addView(tile);
        }
        synchronized (TRTCVideoCallActivity.class) {
            roomId = getIntent().getIntExtra(EXTRA_ROOM, ++lastRoomId);
            rooms.put(roomId, members);
        }
        EventBus.getDefault().post(new VideoGroupIdEvent(groupId));
        EventBus.getDefault().post(new VideoRoomIdEvent(roomId));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (roomId == 0) {
            return;
        }
        synchronized (TRTCVideoCallActivity.class) {
            rooms.remove(roomId);
        }
        EventBus.getDefault().post(new VideoRoomEndEvent());
    }
}
