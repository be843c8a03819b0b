package mpat.ui.group.option;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.util.number.IntParser;
import com.library.baseui.util.date.DateFormatUtil;

import modulebase.utils.other.GenderUtil;
import modulebase.image.ImageLoader;

import mpat.R;
import mpat.net.res.chat.FollowMessage;
import mpat.net.res.chat.FollowMessageVo;

import com.list.library.adapter.list.BaseListAdapter;

public class LatelyChatAdapter extends BaseListAdapter<FollowMessageVo> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        LatelyChatViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lately_chat_pat, null);
            holder = new LatelyChatViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LatelyChatViewHolder) convertView.getTag();
        }

        FollowMessageVo item = list.get(position);
        // With no userPat, the avatar and name are left unset, so a reused row keeps its previous
        // values.
        if (item.userPat != null) {
            ImageLoader.load(parent.getContext(), item.userPat.patAvatar,
                    GenderUtil.getGenderAvatar(item.userPat.patGender),
                    holder.headIcon);
            holder.nameText.setText(item.getName());
        }

        FollowMessage f = item.getFollowMessage();
        holder.messageText.setText(f.getLastChatContent());

        String timeValue = "";
        // A null createTime shows an empty time instead of text left over from a reused row.
        if (f.createTime!=null){
            timeValue = DateFormatUtil.format(f.createTime);
        }

        holder.timeText.setText(timeValue);

        boolean isVip = item.isVip();
        // INVISIBLE keeps the row layout the same whether or not the VIP mark shows.
        holder.vipText.setVisibility(isVip ? View.VISIBLE : View.INVISIBLE);

        // An unreadCount that doesn't parse counts as 0 and hides the badge.
        int unReadValue = IntParser.parseOrDefault(item.unReadCount, 0);
        if (unReadValue == 0) {
            holder.unreadText.setVisibility(View.GONE);
        } else {
            // 未读消息数
            if (unReadValue > 99) {
                unReadValue = 99;
            }
            holder.unreadText.setText(String.valueOf(unReadValue));
            holder.unreadText.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class LatelyChatViewHolder {

        ImageView headIcon;
        TextView unreadText;

        TextView nameText;
        TextView vipText;
        TextView timeText;
        TextView messageText;

        LatelyChatViewHolder(View view) {
            headIcon = view.findViewById(R.id.pat_iv);

            unreadText = view.findViewById(R.id.chat_msg_unread_tv);
            nameText = view.findViewById(R.id.pat_name_tv);
            vipText = view.findViewById(R.id.pat_vip_tv);
            timeText = view.findViewById(R.id.chat_time_tv);
            messageText = view.findViewById(R.id.chat_msg_tv);
        }
    }
}
