/*
 * List adapter for meeting participants. Each row shows the name, an audio button, a video button,
 * a screen-share marker and an audio level icon. bindButton stores the user id and a status code
 * in each button's tags, and the shared click listener reads them back to report the action,
 * status and user id to OnUserActionListener. setUsers and setAudioLevels replace the backing data
 * and redraw.
 */
package mvideo.ui.meeting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tee3.avd.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mvideo.R;

public class UserAdapter extends BaseAdapter {

    Context context;
    List<User> users;
    /**
     * Maps a user id to a volume level; a user shows a level icon only when audio is on and the
     * user has an entry here.
     */
    Map<String, Integer> audioLevels = new HashMap<String, Integer>();
    OnUserActionListener listener;
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The action is "audio" or "video" depending on the button id, and null for any other
            // view. bindButton sets the status tag before any click, so the unboxing cast reads a
            // value.
            String action = null;
            if (R.id.id_user_audio == v.getId()) {
                action = "audio";
            } else if (R.id.id_user_video == v.getId()) {
                action = "video";
            }
            String userId = (String) v.getTag(R.id.tag_userId);
            int status = (Integer) v.getTag(R.id.tag_status);
            if (listener != null) {
                listener.onUserAction(action, status, userId);
            }
        }
    };

    public UserAdapter(Context context, List<User> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        User user = users.get(position);
        // Each call inflates a new row and attaches the click listener to both buttons again.
        convertView = LayoutInflater.from(context).inflate(R.layout.list_item_user, null);
        UserViewHolder viewHolder;
        if (convertView.getTag() == null) {
            viewHolder = new UserViewHolder();
            viewHolder.nameView = convertView.findViewById(R.id.id_user_name);
            viewHolder.levelView = convertView.findViewById(R.id.id_user_audio_level);
            viewHolder.audioButton = convertView.findViewById(R.id.id_user_audio);
            viewHolder.videoButton = convertView.findViewById(R.id.id_user_video);
            viewHolder.screenView = convertView.findViewById(R.id.id_user_screen);

            viewHolder.audioButton.setOnClickListener(clickListener);
            viewHolder.videoButton.setOnClickListener(clickListener);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UserViewHolder) convertView.getTag();
        }

        if (viewHolder != null) {
            viewHolder.nameView.setText(user.getUserName());

            bindButton(viewHolder.audioButton,
                    user.getStatus().isAudioOn(), R.drawable.icon_audio_status,
                    user.getStatus().hasMicrophone(), R.drawable.icon_audio_status_close,
                    user.getUserId());
            bindButton(viewHolder.videoButton,
                    user.getStatus().isVideoOn(), R.drawable.icon_video_status,
                    user.getStatus().hasCamera(), R.drawable.icon_video_status_close,
                    user.getUserId());

            // The screen marker uses INVISIBLE rather than GONE, so the row layout keeps the same
            // spacing.
            viewHolder.screenView.setVisibility(user.getStatus().isScreenOn() ? View.VISIBLE : View.INVISIBLE);

            // Both conditions are needed: the level icon shows only for users with audio on who
            // also have an entry in audioLevels.
            if (user.getStatus().isAudioOn() && audioLevels.containsKey(user.getUserId())) {
                viewHolder.levelView.setBackgroundResource(levelIcon(audioLevels.get(user.getUserId())));
                viewHolder.levelView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.levelView.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }


    /**
     * Stores a status code on the button. It is 2 when the on flag is true, using the first icon,
     * and 1 when the flag is off but the device exists, using the second icon. When neither holds,
     * the code is 0 and the button is hidden. For example, a camera that is present with video off
     * gives status 1 and icon_video_status_close.
     */
    private void bindButton(ImageButton button,
                            boolean mute, int unmuteIconId,
                            boolean has, int muteIconId, String userId) {
        button.setTag(R.id.tag_userId, userId);
        int iconId = 0;
        if (mute) {
            button.setTag(R.id.tag_status, 2);
            iconId = unmuteIconId;
        } else {
            if (has) {
                iconId = muteIconId;
                button.setTag(R.id.tag_status, 1);
            }
        }
        // iconId stays 0 only in the case where the flag is off and no device exists.
        if (iconId == 0) {
            button.setVisibility(View.INVISIBLE);
            button.setTag(R.id.tag_status, 0);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setBackgroundResource(iconId);
        }
    }

    public void setUsers(List<User> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    public void setAudioLevels(Map<String, Integer> levels) {
        // With more than 20 users the update is dropped and the earlier levels stay in place.
        if (getCount() > 20) {
            return;
        }
        audioLevels = levels;
        notifyDataSetChanged();
    }

    /**
     * 根据音量, 转换返回对应的图片Id
     */
    private int levelIcon(int level) {
        // Levels below 4 map to the first icon, 4 to 6 to the second, and 7 and above to the
        // third. For example, a level of 5 gives icon_audio_level_2.
        int resId;
        if (level < 4) {
            resId = R.drawable.icon_audio_level_1;
        } else if (level < 7) {
            resId = R.drawable.icon_audio_level_2;
        } else {
            resId = R.drawable.icon_audio_level_3;
        }
        return resId;
    }


    public void setListener(OnUserActionListener listener) {
        this.listener = listener;
    }

    class UserViewHolder {
        TextView nameView;
        ImageView levelView;
        ImageButton audioButton;
        ImageButton videoButton;
        ImageView screenView;
    }

    public interface OnUserActionListener {
        public void onUserAction(String action, int status, String userId);
    }
}
