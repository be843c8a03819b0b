/*
 * Lists recorded audio attachments with play, rename, delete and send controls, and mirrors the
 * playback state of the shared MediaPlayerManager in its rows. A tap on a row's play icon starts
 * or stops playback. Rename, delete and send taps are handed to the RecordActions screen by
 * position. The manager's callbacks update the adapter-wide playing flag, playingPosition and
 * progress, then refresh the list, and getItemView reads those fields so that one row at most
 * shows progress. The paused flag greys the buttons and turns every row click into a no-op.
 */
package dranodor.ui.article.adapter;

import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.library.baseui.util.date.DateFormatUtil;
import com.library.baseui.utils.media.MediaPlayerManager;
import com.list.library.adapter.list.BaseListAdapter;
import modulebase.db.entity.AttachmentItem;
import modulebase.util.LogUtil;

import dranodor.R;
import dranodor.ui.view.media.RecordSeekBar;

public class LoadingRecordAdapter extends BaseListAdapter<AttachmentItem> {

    /**
     * "1" and "2" each pick a label for the send button in getItemView; any other value leaves the
     * text the layout or a recycled row already had.
     */
    private String mode;
    private ListView listView;
    private RecordActions activity;

    public LoadingRecordAdapter(RecordActions activity, ListView listView, String mode) {
        this.activity = activity;
        this.listView = listView;
        this.mode = mode;
        LogUtil.log("LoadingRecordAdapter", mode + "");
        // Registers this adapter's listener with the singleton manager, so the manager's playback
        // callbacks from then on drive refreshes of these rows.
        MediaPlayerManager.getInstance().setListener(new PlayerListener());
    }

    /**
     * What a row's buttons ask of the recording screen (the article's and the duty's).
     */
    public interface RecordActions {
        void showRenameDialog(int position);

        void confirmDelete(int position);

        void uploadRecord(int position);
    }

    class RecordHolder {
        RelativeLayout rootLayout;
        ImageView playIcon;
        TextView nameText;
        RecordSeekBar seekBar;
        TextView scheduleText;
        TextView timeText;
        TextView deleteText; // 删除
        TextView restText; // 重命名
        TextView sendText; //发送/发布
        View spacingView; //间隔view

        RecordHolder(View v) {
            rootLayout = v.findViewById(R.id.article_voice_rl);
            playIcon = v.findViewById(R.id.article_voice_iv);
            nameText = v.findViewById(R.id.article_voice_tv);
            seekBar = v.findViewById(R.id.article_voice_sb);
            scheduleText = v.findViewById(R.id.article_voice_schedule_tv);
            timeText = v.findViewById(R.id.article_voice_time_tv);
            deleteText = v.findViewById(R.id.voice_delete_tv); //删除
            restText = v.findViewById(R.id.voice_name_rest_tv); //重命名
            sendText = v.findViewById(R.id.voice_send_tv); //发送、发布
            spacingView = v.findViewById(R.id.spacing_view); //间隔view
        }
    }

    /**
     * Playback position in seconds, shared by all rows. Only the row at playingPosition shows it,
     * and only while playing is true.
     */
    private int progress;
    private boolean paused;  //录音上传中...
    private boolean playing;
    /**
     * Index of the row whose recording was last started, or -1 for none. It is set on click,
     * before the player reports any state.
     */
    private int playingPosition = -1;

    /**
     * Stops playback on entering the paused state, and returns early when the value is unchanged
     * so no refresh is triggered.
     */
    public void setPaused(boolean paused) {
        if (this.paused == paused) {
            return;
        }
        if (paused) {
            MediaPlayerManager.getInstance().stop();
        }
        this.paused = paused;
        notifyDataSetChanged();
    }

    /**
     * position must be a valid index into the list; the title is changed in place and every row is
     * redrawn.
     */
    public void renameItem(int position,String remain){ //更改position位置的名称
        list.get(position).mediaTitle = remain;
        notifyDataSetChanged();
    }

    public void addItem(int position, AttachmentItem item) {
        list.add(position, item);
        notifyDataSetChanged();
    }

    public void removeItem(int position){ //删除该position位置的项目
        list.remove(position);
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        RecordHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading_record, null);
            holder = new RecordHolder(view);
            view.setTag(holder);
        } else {
            holder = (RecordHolder) view.getTag();
        }

        // mode never changes after construction, so every recycled row gets the same label.
        if ("1".equals(mode)){ //修改"发送"按钮的文字：上传到文章
            holder.sendText.setText("上传到文章");
        }
        if ("2".equals(mode)){ //修改"发送"按钮的文字：发布
            holder.sendText.setText("发布");
        }


        AttachmentItem item = list.get(position);
        holder.nameText.setText(item.mediaTitle);
        holder.seekBar.setPadding(10, 0, 10, 0);
        // mediaLength becomes the bar's maximum in the same unit as progress, which is seconds
        // because it is derived from milliseconds divided by 1000.
        int itemTime = item.mediaLength;
        holder.seekBar.setMax(item.mediaLength);
        // A new listener is attached on each bind. It only acts on user drags, so the setProgress
        // calls in showPlaying and showStopped never cause a seek.
        holder.seekBar.setOnSeekBarChangeListener(new SeekProgressListener());
        holder.timeText.setText(DateFormatUtil.formatTime(itemTime));

        // With playingPosition 2 and playing true, row 2 shows the shared progress while every
        // other row is reset to 00:00.
        if (playingPosition == position && playing) {
            showPlaying(holder.scheduleText,holder.playIcon, holder.seekBar);
        } else {
            showStopped(holder.scheduleText,holder.playIcon,holder.seekBar);
        }

        holder.playIcon.setOnClickListener(new ChildClickListener(position));

        //该item为最后一个的时候，处理底部的平铺间隙
        int lastPosition  = list.size()-1;
        // For 3 items lastPosition is 2. At position 2, currentPosition is 3, which equals
        // lastPosition + 1, so the spacing view shows only below the last row.
        int currentPosition = position+1;int IsLast;
        if(currentPosition!=lastPosition+1){IsLast = View.GONE;}
        else{IsLast = View.VISIBLE;}
        holder.spacingView.setVisibility(IsLast);

        //上传录音 更改按钮颜色
        int replaces_color = 0xFF999999; //上传中时这三个按钮被置灰
        int texts_color = 0xFF999999;
        // The colours are ARGB ints. While paused, all three buttons share one value; otherwise
        // delete gets a colour of its own, apart from rename and send.
        if(!paused){ //如果不在上传的情况下，那就恢复颜色
            replaces_color = 0xFFE94746;
            texts_color = 0xFF333333;
        }
        holder.deleteText.setTextColor(replaces_color);
        holder.restText.setTextColor(texts_color);
        holder.sendText.setTextColor(texts_color);

        //为上传录音的几个按钮加上点击事件
        holder.restText.setOnClickListener(new ChildClickListener(position));
        holder.deleteText.setOnClickListener(new ChildClickListener(position));
        holder.sendText.setOnClickListener(new ChildClickListener(position));

        return view;
    }

    @Override
    protected void onItemChildClick(int position, int viewId) {
        if (paused) {
            return;
        }
        if (viewId == R.id.article_voice_iv) {
            // Tapping the row already started stops it and clears playingPosition; the playing
            // flag is reset later by the manager's callback.
            if (position == playingPosition) {
                MediaPlayerManager.getInstance().stop();
                playingPosition = -1;
                return;
            }
            AttachmentItem item = list.get(position);
            // playingPosition is set before play so that when the manager reports playing, the
            // refresh lights up this row.
            playingPosition = position;
            MediaPlayerManager.getInstance().play(item.mediaUrl, item.mediaPath);
            return;
        }
        if (viewId == R.id.voice_name_rest_tv){ //点击重命名
            this.activity.showRenameDialog(position);
            return;
        }
        if (viewId == R.id.voice_delete_tv){ //点击删除
            this.activity.confirmDelete(position);
            return;
        }
        if (viewId == R.id.voice_send_tv){ //点击发送
            this.activity.uploadRecord(position);
        }

    }

    /**
     * Resets a row to its idle look: progress 0, "00:00" and dragging enabled.
     */
    private void showStopped(TextView schedule, ImageView playIcon, RecordSeekBar seekBar) {
        seekBar.setDrag(true);
        playIcon.setImageResource(R.drawable.voice_stop);
        seekBar.setProgress(0);
        schedule.setText("00:00");

    }

    /**
     * Shows the shared progress on the active row and turns dragging off while it plays.
     */
    private void showPlaying(TextView schedule ,ImageView playIcon, RecordSeekBar seekBar) {
        seekBar.setDrag(false);
        playIcon.setImageResource(R.drawable.voice_start);
        seekBar.setProgress(progress);
        schedule.setText(String.valueOf(DateFormatUtil.formatTime(progress)));
    }

    class PlayerListener implements MediaPlayerManager.VoicePlayerListener {

        @Override
        public void onStateChanged(MediaPlayer player, int type, String msg) {
            // Each code only changes the shared fields and refreshes. 102 also clears
            // playingPosition, while 103 keeps it, so a later tap on that row takes the stop
            // branch instead of restarting.
            switch (type) {
                case 100:
                    playing = true;
                    notifyDataSetChanged();
                    break;
                case 101:
                    playing = false;
                    notifyDataSetChanged();
                    break;
                case 102:
                    progress = 0;
                    playing = false;
                    playingPosition = -1;
                    notifyDataSetChanged();
                    break;
                case 103:
                    progress = 0;
                    playing = false;
                    notifyDataSetChanged();
                    break;
                case 104: //播放进度
                    // getCurrentPosition is in milliseconds, so 65400 becomes 65 seconds, matching
                    // the seek bar's range.
                    progress = player.getCurrentPosition() / 1000;
                    notifyDataSetChanged();
                    break;
            }
        }

        @Override
        public void onBufferingUpdate(MediaPlayer player, int percent) {
        }

        @Override
        public void onInfo(MediaPlayer player, int what, int extra) {
        }

        @Override
        public void onError(MediaPlayer player, int what, int extra) {
            // Only the playing flag is cleared here; playingPosition and progress are left as they
            // were.
            playing = false;
            notifyDataSetChanged();
        }

    }

    class SeekProgressListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int newProgress, boolean fromUser) {
            if (!fromUser) {
                return;
            }
            progress = newProgress;
            // The bar works in seconds and seekTo takes milliseconds, so dragging to 30 seeks to
            // 30000. The shared progress is updated too, so the next refresh keeps the dragged
            // value.
            MediaPlayerManager.getInstance().seekTo(newProgress * 1000);
        }
    }

}
