/*
 * List adapter for chat messages that shows the local user's messages and other people's messages
 * in different row layouts. The list passed to the constructor or to setMessages is reversed in
 * place, so the caller's own list changes order too. Rows then read that list by position.
 */
package mvideo.ui.meeting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tee3.avd.MChat;

import java.util.Collections;
import java.util.List;

import mvideo.R;

/**
 * desc   :聊天
 */

public class ChatAdapter extends BaseAdapter {

    Context context;
    List<MChat.Message> messages;
    String selfId;

    public ChatAdapter(Context context, String selfId, List<MChat.Message> messages) {
        this.context = context;
        this.selfId = selfId;
        this.messages = messages;
        Collections.reverse(this.messages);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    /**
     * Returns type 1 when the sender id matches selfId ignoring case, and 2 otherwise; selfId must
     * be non-null.
     */
    public int getItemType(int pos) {
        MChat.Message message = messages.get(pos);
        boolean self = selfId.equalsIgnoreCase(message.getFromId());
        return self ? 1 : 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemType(position);
        MChat.Message message = messages.get(position);
        // The local user's messages use the left layout. A new row is inflated on every call, so
        // its tag is always empty and a fresh holder is built each time.
        if (type == 1) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_chat_left, null);
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_chat_right, null);
        }
        ChatViewHolder viewHolder;
        if (convertView.getTag() == null) {
            viewHolder = new ChatViewHolder();
            viewHolder.nameView = convertView.findViewById(R.id.tvUserName);
            viewHolder.messageView = convertView.findViewById(R.id.tvMessage);
            viewHolder.headView = convertView.findViewById(R.id.ivHead);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChatViewHolder) convertView.getTag();
        }

        if (viewHolder != null) {
            viewHolder.nameView.setText(message.getFromName());

            viewHolder.messageView.setText(message.getMessage());
        }

        return convertView;
    }

    /**
     * Reverses the new list in place before redrawing, the same way the constructor does.
     */
    public void setMessages(List<MChat.Message> messages) {
        this.messages = messages;
        Collections.reverse(this.messages);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ChatViewHolder {
        TextView nameView;
        ImageView headView;
        TextView messageView;
    }
}
