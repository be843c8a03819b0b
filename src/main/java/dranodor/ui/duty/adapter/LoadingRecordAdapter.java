/*
 * Adapter for a list of recorded voice attachments, with inline playback through the shared
 * MediaPlayerManager. Three fields hold the playback state: playingPosition, playing and
 * progressSec. Player events from PlaybackListener and user seeks from ProgressListener update
 * them, and each update calls notifyDataSetChanged so getItemView redraws every row from that
 * state. Row taps reach onChildClick: the play icon toggles playback, while rename, delete and
 * send hand the position to the hosting activity. The paused flag stops playback, greys the action
 * texts and makes onChildClick ignore every tap.
 */
package dranodor.ui.duty.adapter;

import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.library.baseui.utils.media.MediaPlayerManager;
import com.library.baseui.util.date.DateFormatUtil;
import com.list.library.adapter.list.ListBaseAdapter;

import modulebase.db.entity.AttachmentItem;
import modulebase.util.LogUtil;

import dranodor.R;
import dranodor.ui.activity.on_duty.loading.LoadingVoiceActivityDuty;
import dranodor.ui.view.media.RecordSeekBar;

public class LoadingRecordAdapter extends ListBaseAdapter<AttachmentItem> {

    /**
     * When true, the action texts are grey and onChildClick returns before handling anything.
     */
    private boolean paused;
    /**
     * "1" labels the send button for uploading to an article and "2" for publishing; other values
     * keep the layout's text.
     */
    private String voiceType;

    private LoadingVoiceActivityDuty activity;
    private ListView listView;

    // 当前正在播放的条目下标
    private int playingPosition = -1;
    // 当前是否是播放状态,
    private boolean playing;
    // 当前播放进度（s秒）
    private int progressSec;

    public LoadingRecordAdapter(LoadingVoiceActivityDuty activity, ListView listView, String voiceType) {
        this.activity = activity;
        this.listView = listView;
        this.voiceType = voiceType;
        LogUtil.log("LoadingRecordAdapter", voiceType + "");
        // Player events from the shared instance are routed into this adapter's playback fields.
        MediaPlayerManager.getInstance().setListener(new PlaybackListener());
    }

    public void setPaused(boolean paused) {
        // Setting the same value again is a no-op, so it neither stops playback nor refreshes the
        // list.
        if (this.paused == paused) {
            return;
        }
        if (paused) {
            // Pausing stops the player; unpausing does not resume it.
            MediaPlayerManager.getInstance().stop();
        }
        this.paused = paused;
        notifyDataSetChanged();
    }

    /**
     * Positions index the current items list, so callers must pass positions that match it.
     */
    public void setItemName(int position, String name) {
        items.get(position).name = name;
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View itemView, ViewGroup parent) {
        ViewHolder holder;
        if (itemView == null) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading_record_duty, null);
            holder = new ViewHolder(itemView);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }
        // The label is set only for types 1 and 2, so recycled rows keep whatever text they
        // already had.
        if("1".equals(voiceType)){
            // 上传到文章
            holder.sendTv.setText("上传到文章");
        }
        if("2".equals(voiceType)){
            //  发布
            holder.sendTv.setText("发布");
        }

        AttachmentItem voice = items.get(position);
        holder.nameTv.setText(voice.name);

        holder.progressBar.setPadding(10, 0, 10, 0);
        int duration = voice.duration;
        // Duration is in seconds, matching progressSec and the seek below, which multiplies by
        // 1000.
        holder.progressBar.setMax(voice.duration);
        // A new listener is attached on each bind, replacing the one from the row's previous
        // position.
        holder.progressBar.setOnSeekBarChangeListener(new ProgressListener());
        holder.durationTv.setText(DateFormatUtil.formatSeconds(duration));// 显示总时长
        // 显示当前播放的进度
        if (playingPosition == position && playing) {
            showIdle(holder.scheduleTv, holder.playIv, holder.progressBar);
        } else {
            showStopped(holder.scheduleTv, holder.playIv, holder.progressBar);
        }

        holder.playIv.setOnClickListener(new ItemClickListener(position));

        // 最后一个Item有分割区域
        holder.spacingView.setVisibility(position + 1 == items.size() ? View.VISIBLE : View.GONE);
        // Colors are ARGB. While paused, all three actions turn the same grey.
        holder.deleteTv.setTextColor(paused ? 0xFF999999 : 0xFFE94746);
        holder.renameTv.setTextColor(paused ? 0xFF999999 : 0xFF333333);
        holder.sendTv.setTextColor(paused ? 0xFF999999 : 0xFF333333);
        holder.renameTv.setOnClickListener(new ItemClickListener(position));
        holder.deleteTv.setOnClickListener(new ItemClickListener(position));
        holder.sendTv.setOnClickListener(new ItemClickListener(position));
        return itemView;
    }

    @Override
    protected void onChildClick(int position, int childId) {
        if (paused) {
            return;
        }
        if (childId == R.id.article_voice_iv) {
            // Tapping the current row stops playback and clears the position. The playing flag is
            // cleared later, by the player's own events.
            if (position == playingPosition) {
                // 是当前正在播放的
                MediaPlayerManager.getInstance().stop();
                playingPosition = -1;
                return;
            }
            AttachmentItem voice = items.get(position);
            playingPosition = position;
            // The position is recorded before play starts, so the first player event already finds
            // the right row.
            MediaPlayerManager.getInstance().play(voice.url, voice.path);
        } else if (childId == R.id.voice_name_rest_tv) {
            // 重命名
            activity.showRenameDialog(position);
        } else if (childId == R.id.voice_delete_tv) {
            // 删除
            activity.confirmDelete(position);
        } else if (childId == R.id.voice_send_tv) {
            // 上传
            activity.uploadVoice(position);
        }
    }

    class ViewHolder {
        RelativeLayout rootLayout;
        ImageView playIv;
        TextView nameTv;
        RecordSeekBar progressBar;
        TextView scheduleTv;
        TextView durationTv;
        TextView deleteTv;
        TextView renameTv;
        TextView sendTv;
        View spacingView;

        ViewHolder(View itemView) {
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.article_voice_rl);
            playIv = (ImageView) itemView.findViewById(R.id.article_voice_iv);
            nameTv = (TextView) itemView.findViewById(R.id.article_voice_tv);
            progressBar = (RecordSeekBar) itemView.findViewById(R.id.article_voice_sb);
            scheduleTv = (TextView) itemView.findViewById(R.id.article_voice_schedule_tv);
            durationTv = (TextView) itemView.findViewById(R.id.article_voice_time_tv);
            deleteTv = (TextView) itemView.findViewById(R.id.voice_delete_tv);
            renameTv = (TextView) itemView.findViewById(R.id.voice_name_rest_tv);
            sendTv = (TextView) itemView.findViewById(R.id.voice_send_tv);
            spacingView = itemView.findViewById(R.id.spacing_view);
        }
    }

    /**
     * Resets a row to its start: progress 0, text 00:00, dragging allowed.
     */
    private void showStopped(TextView scheduleTv, ImageView playIv, RecordSeekBar progressBar) {
        progressBar.setDrag(true);
        playIv.setImageResource(R.drawable.voice_stop);
        progressBar.setProgress(0);
        scheduleTv.setText("00:00");
    }

    /**
     * Shows the live position from progressSec and blocks dragging on the playing row.
     */
    private void showIdle(TextView scheduleTv, ImageView playIv, RecordSeekBar progressBar) {
        progressBar.setDrag(false);
        playIv.setImageResource(R.drawable.voice_start);
        progressBar.setProgress(progressSec);
        scheduleTv.setText(String.valueOf(DateFormatUtil.formatSeconds(progressSec)));
    }

    // 播放状态的监听
    class PlaybackListener implements MediaPlayerManager.VoicePlayerListener {

        @Override
        public void onStateChanged(MediaPlayer mediaPlayer, int eventCode, String eventMsg) {
            // Code 100 sets playing and code 101 only clears it. Code 102 clears playing, progress
            // and position. Code 103 resets progress and playing but keeps the position. Code 104
            // refreshes progress. Other codes are ignored.
            switch (eventCode) {
                case 100:
                    playing = true;
                    notifyDataSetChanged();
                    break;
                case 101:
                    playing = false;
                    notifyDataSetChanged();
                    break;
                case 102:
                    playing = false;
                    progressSec = 0;
                    playingPosition = -1;
                    notifyDataSetChanged();
                    break;
                case 103:
                    progressSec = 0;
                    playing = false;
                    notifyDataSetChanged();
                    break;
                case 104:
                    // Milliseconds become whole seconds by integer division, so 2500 gives 2.
                    progressSec = mediaPlayer.getCurrentPosition() / 1000;
                    notifyDataSetChanged();
                    break;
            }
        }

        @Override
        public void onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        }

        @Override
        public void onError(MediaPlayer mediaPlayer, int what, int extra) {
            // Only playing is cleared; playingPosition stays, so the next tap on that row takes
            // the stop branch.
            playing = false;
            notifyDataSetChanged();
        }
    }

    // 进度的改变
    class ProgressListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int statusIndex, boolean fromUser) {
            // setProgress during binding also triggers this callback, with fromUser false;
            // ignoring that case keeps rebinding from seeking the player.
            if (!fromUser) {
                return;
            }
            progressSec = statusIndex;
            // 跳转到指定位置
            MediaPlayerManager.getInstance().seekTo(statusIndex * 1000);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
