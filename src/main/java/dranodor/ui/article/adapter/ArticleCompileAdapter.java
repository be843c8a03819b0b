/*
 * Drives an article editor whose items are TEXT, IMAGE, AUDIO and VIDEO blocks held in one list,
 * with text edited in place and a drag handle and delete button on every row. Text edits are
 * written straight into each item by CompileTextListener, while the add methods and removeItem
 * change the list itself. Audio goes through the shared MediaPlayerManager singleton: its
 * callbacks update playingPosition, isPlaying and playProgress and then refresh rows, so each
 * rebind redraws the seek bar and play button from that state. Video rows report playback through
 * VideoPlayListener, and scrolling, starting audio or deleting can release the tracked video
 * player. isTouchEnabled lets a drag start only when the AppBar state allows it, and first pushes
 * the AppBar up by moving its behavior offset.
 */
package dranodor.ui.article.adapter;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import com.library.baseui.util.date.DateFormatUtil;
import com.library.baseui.utils.media.MediaPlayerManager;
import com.library.baseui.util.number.IntParser;
import com.list.library.recycler.BaseRecyclerAdapter;
import com.list.library.recycler.BaseViewHolder;
import com.list.library.recycler.EditTextAdapter;

import java.util.ArrayList;
import java.util.List;

import modulebase.image.ImageLoader;
import modulebase.picker.PhotoPicker;
import modulebase.net.res.loading.AttaRes;
import modulebase.ui.view.bar.AppBarLayoutCustom;

import dranodor.R;
import dranodor.net.res.article.DocArticleContentApp;
import dranodor.ui.activity.article.MDocArtCompileActivity;
import dranodor.ui.view.media.PlayVideo;
import dranodor.ui.view.media.RecordSeekBar;
import dranodor.ui.view.plus.CompileView;

/**
 * 文章编辑适配器
 */
public class ArticleCompileAdapter extends EditTextAdapter<DocArticleContentApp, ArticleCompileAdapter.CompileHolder> {

    private Context context;
    /**
     * List index of the audio item being played, or -1 when none; onBindItem compares it to each
     * row and removeItem shifts it.
     */
    private int playingPosition = -1;
    /**
     * Set only by the audio player callbacks and by removal or error; a row shows the playing
     * state only if this is true and its index matches playingPosition.
     */
    private boolean isPlaying;
    /**
     * Playback position in whole seconds, the same unit as the seek bar max and seekTo(progress *
     * 1000).
     */
    private int playProgress;
    /**
     * Player last reported by the started or resumed callbacks; releasePlayer stops it and clears
     * it.
     */
    private PlayVideo videoView;
    private View headerView;
    private boolean isVideoPlaying;
    /**
     * Parsed as an int from the string onUrlClicked receives; -1 means no video is tracked.
     */
    private int videoPosition = -1;
    private AppBarLayoutCustom appBarLayout;
    /**
     * Created on the first image tap and reused for later previews.
     */
    private PhotoPicker imageViewer;

    public ArticleCompileAdapter(Context context, RecyclerView listView) {
        super(listView);
        this.context = context;

        // Scrolling is watched so a tracked video that is not playing can be released.
        listView.addOnScrollListener(new ListScrollListener());

        initItemTouchHelper();

        //添加外部播放监听
        MediaPlayerManager.getInstance().setListener(new AudioPlayerListener());
    }

    /**
     * 配合AppBar
     */
    public void bindAppBarLayout(AppBarLayoutCustom appBarLayout) {
        // The listener copies each reported AppBar state into verticalOffset, which canCollapse
        // reads.
        this.appBarLayout = appBarLayout;
        this.appBarLayout.setAppBarChangeListener(new AppBarOffsetListener());
    }

    /**
     * header缓存
     */
    public void setHeaderView(View headerView) {
        // Its height limits how far collapseAppBar moves the AppBar, so it must be set before any
        // drag starts.
        this.headerView = headerView;
    }

    /**
     * 所有非空的item
     */
    public List<DocArticleContentApp> getNonEmptyItems() {
        // Drops only TEXT items whose content is null or empty; image, audio and video items are
        // kept as they are.
        List<DocArticleContentApp> result = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            DocArticleContentApp article = items.get(i);
            String content = article.content;
            if ("TEXT".equals(article.contentType) && TextUtils.isEmpty(content)) {

            } else {
                result.add(article);
            }
        }
        return result;
    }

    @Override
    protected boolean isTouchEnabled(int position) {
        // A drag is allowed only after the AppBar has been moved for this position.
        if (canCollapse(position)) {
            collapseAppBar(position);
            return true;
        }
        return false;
    }

    /**
     * 根据需要拖动的item计算需不需要折叠
     */
    private boolean canCollapse(int position) {
        // verticalOffset holds the AppBar state code, not pixels; states 1 and 3 allow a drag for
        // any row below the first, and state 2, any other state and position 0 never do.
        switch (verticalOffset) {
            case 1:
                if (position > 0) {
                    return true;
                }
                break;
            case 2:
                break;
            case 3:
                if (position > 0) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * verticalOffset starts at 0 and so blocks drags until the AppBar listener reports a state.
     */
    private int verticalOffset;
    private AppBarLayout.Behavior appBarBehavior;

    /**
     * 折叠
     */
    private void collapseAppBar(int position) {
        // 折叠
        int maxOffset = headerView.getHeight();
        // The behavior is looked up once and cached; the cast requires the AppBar to sit in a
        // CoordinatorLayout with an AppBarLayout.Behavior.
        if (appBarBehavior == null) {
            appBarBehavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        }
        int offset = appBarBehavior.getTopAndBottomOffset();
        // The AppBar moves up one pixel per position index, e.g. offset -50 and position 3 give
        // -53; with a 200 px header, offset -199 and position 5 give -204, which is clamped to
        // -200 and sets state 2, blocking drags until the listener reports another state.
        int res = offset - position;

        if (res < -maxOffset) {
            // 已经划出去的情况
            verticalOffset = 2;
            res = -maxOffset;
        }

        appBarBehavior.setTopAndBottomOffset(res);
    }

    class AppBarOffsetListener implements AppBarLayoutCustom.StateListener {

        @Override
        public void onStateChanged(AppBarLayout appBarLayout, int state, int verticalOffset, int range) {
            // Stores the state argument, not the pixel offset that shares the field's name.
            ArticleCompileAdapter.this.verticalOffset = state;
        }

    }

    class ListScrollListener extends RecyclerView.OnScrollListener {
        LinearLayoutManager layoutManager;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // The layout manager is fetched on the first scroll and cached; the cast assumes a
            // LinearLayoutManager.
            if (layoutManager == null) {
                layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            }

            //没有播放视频
            if (videoPosition == -1) {
                return;
            }
            //正在播放视频
            if (isVideoPlaying) {
                return;
            }

            // With playingPosition at -1 (no audio), any list with visible rows fails the range
            // check below, so the tracked video is released.
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();//可见的第一个item位置
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();// 可见的最后一个item位置

            //滑出去则删除视频
            if (playingPosition >= firstVisibleItemPosition && playingPosition <= lastVisibleItemPosition) {
            } else {
                releasePlayer();
            }
        }
    }

    /**
     * 添加文本item
     */
    public void addTextItem(String content) {
        // Text items have no local copy, so localUrl is empty.
        addItem("TEXT", content, "");
    }

    /**
     * 添加图片
     */
    public void addImageItems(List<AttaRes> images) {
        for (AttaRes attr : images) {
            // content keeps the remote URL and localUrl the on-device path, one item per picked
            // image in the given order.
            addItem("IMAGE", attr.getUrl(), attr.localUrl);
        }
    }

    private void addItem(String type, String content, String localUrl) {
        DocArticleContentApp articleContent = new DocArticleContentApp();
        articleContent.contentType = type;
        // The tag comes from the clock, so items added in the same millisecond, as can happen in
        // the addImageItems loop, share a tag.
        articleContent.tag = "" + System.currentTimeMillis();//时间表记作文本id
        articleContent.content = content;
        articleContent.localUrl = localUrl;
        addItem(articleContent);
    }

    /**
     * 添加音频文件
     */
    public void addAudioItem(String title, String localUrl, String content, int voiceLength) {
        DocArticleContentApp article = new DocArticleContentApp();
        article.contentType = "AUDIO";
        article.content = content;
        article.tag = "" + System.currentTimeMillis();
        article.localUrl = localUrl;
        // The length is read as seconds: onBindItem uses it as the seek bar max, and seeking
        // multiplies the bar progress by 1000.
        article.voiceLength = voiceLength;
        article.title = title;
        addItem(article);
    }

    /**
     * 添加视频文件
     */
    public void addVideoItem(String localUrl, String content, int voiceLength) {
        DocArticleContentApp article = new DocArticleContentApp();
        article.contentType = "VIDEO";
        article.content = content;
        article.tag = "" + System.currentTimeMillis();
        article.localUrl = localUrl;
        // Video items keep their length in the same voiceLength field as audio.
        article.voiceLength = voiceLength;
        addItem(article);
    }

    @Override
    protected CompileHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_art_complie, null);
        return new CompileHolder(itemView);
    }

    @Override
    protected void onBindItem(CompileHolder holder, int position) {
        DocArticleContentApp article = items.get(position);

        ImageView imageView = holder.imageView;
        CompileView textView = holder.compileView;
        PlayVideo videoView = holder.videoView;
        RelativeLayout voiceLayout = holder.voiceLayout;
        String type = article.contentType;

        // 文本
        if ("TEXT".equals(type)) {
            // 显示文本
            imageView.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);

            // Text blocks accept up to 10000 characters at size 14.
            textView.setTextSizeAndColor(14, 0xff333333);
            textView.setHintSize(14);
            textView.setMaxCount(10000);
            textView.setHintText("请输入文章内容...");
            // 内容修改监听
            CompileTextListener listener = new CompileTextListener(position, article);
            // A new listener is bound on every bind and captures the item itself, so edits land in
            // that object whatever its position later becomes.
            textView.setListener(listener);
            textView.setText(article.content);
        }

        // 图片
        if ("IMAGE".equals(type)) {
            //显示图片
            voiceLayout.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);

            // The tap reaches onItemClick through the base adapter, with this position as its id.
            imageView.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener(position));

            String imageUrl = article.getImage();
            // Shows default_image as a placeholder.
            ImageLoader.loadNoCheck(context, imageUrl, R.drawable.default_image, imageView);
        }

        // 音频
        if ("AUDIO".equals(type)) {
            //显示音频
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.VISIBLE);

            holder.voiceTitle.setText(article.title);
            RecordSeekBar arrSeekBar = holder.voiceSeekBar;
            int totalTime = article.voiceLength;
            // Max is the length in seconds, so progress and playProgress share that unit.
            arrSeekBar.setMax(totalTime);
            arrSeekBar.setOnSeekBarChangeListener(new SeekListener());
            TextView current = holder.voiceProgressText;
            holder.voiceTimeText.setText(DateFormatUtil.formatDuration(totalTime));

            ImageView playView = holder.voiceButton;
            playView.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener(position));

            // Every notify rebinds audio rows, so only the tracked, playing row shows progress and
            // all others are reset to zero.
            if (playingPosition == position && isPlaying) {//如果是当前播放的item
                showPlaying(current, playView, arrSeekBar);
            } else {
                showStopped(current, playView, arrSeekBar);
            }

            // Set on every bind of an audio row.
            arrSeekBar.setPadding(10, 0, 10, 0);
        }

        // 视频
        if ("VIDEO".equals(type)) {
            //加载图片,显示视频按钮
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);

            //加载视频布局
            String path = article.localUrl;
            // Prefers the local file; the remote content URL is used only when localUrl is null or
            // empty.
            videoView.setUrl(TextUtils.isEmpty(path) ? article.content : path);
            // The row position is stored on the view as a string.
            videoView.setTag(String.valueOf(position));
            videoView.setOnPlayVideo(new VideoPlayListener());
        }

        // Every item type gets the drag handle and the delete button.
        attachLongPressDrag(holder.dragText, holder);
        holder.deleteText.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener(position));
    }

    class VideoPlayListener implements PlayVideo.OnPlayVideoListener {

        @Override
        public void onUrlClicked(String url) {
            // Tapping a video pauses any audio and clears playingPosition, so the audio row
            // rebinds as stopped, and then stops any previously tracked video player.
            MediaPlayerManager.getInstance().pause();
            playingPosition = -1;
            videoPosition = IntParser.parse(url);

            releasePlayer();
        }

        @Override
        public void onPlaybackStarted(PlayVideo videoManager) {
            // Started and resumed both record the player and mark video as playing, which makes
            // the scroll listener leave it alone.
            videoView = videoManager;
            isVideoPlaying = true;
        }

        @Override
        public void onPlaybackResumed(PlayVideo videoManager) {
            videoView = videoManager;
            isVideoPlaying = true;
        }

        @Override
        public void onStopped() {
            isVideoPlaying = false;
            videoView = null;
        }
    }

    class CompileTextListener implements CompileView.OnTextChangedListener {

        int position;
        DocArticleContentApp articleContent;

        public CompileTextListener(int position, DocArticleContentApp articleContent) {
            this.position = position;
            this.articleContent = articleContent;
        }

        @Override
        public void onTextChanged(String s) {
            // Writes into the item directly without notifying, so getNonEmptyItems sees the latest
            // text.
            articleContent.content = s;
        }
    }

    /**
     * 当前正在播放，显示暂停状态
     */
    private void showPlaying(TextView schedule, ImageView playBtn, RecordSeekBar seekBar) {
        // While playing, the bar can't be dragged and shows the playProgress seconds.
        seekBar.setDrag(false);
        playBtn.setImageResource(R.drawable.voice_start);
        seekBar.setProgress(playProgress);
        schedule.setText(String.valueOf(DateFormatUtil.formatDuration(playProgress)));
    }

    /**
     * 当前暂停，显示播放状态
     */
    private void showStopped(TextView schedule, ImageView playBtn, RecordSeekBar seekBar) {
        // When stopped, the bar can be dragged and always shows zero.
        seekBar.setDrag(true);
        playBtn.setImageResource(R.drawable.voice_stop);
        seekBar.setProgress(0);
        schedule.setText("00:00");
    }

    @Override
    public void onItemClick(View v, int id, int position) {
        // id is the list index given to ItemClickListener at bind time.
        int viewId = v.getId();
        DocArticleContentApp article = items.get(id);
        if (viewId == R.id.article_voice_iv) {//播放

            MediaPlayerManager.getInstance().setListener(new AudioPlayerListener());
            // Tapping the playing row's button stops it; tapping another releases any video, marks
            // that row, and plays its remote content with its local path.
            if (id == playingPosition) {
                MediaPlayerManager.getInstance().stop();
                playingPosition = -1;
            } else {
                releasePlayer();
                playingPosition = id;
                MediaPlayerManager.getInstance().play(article.content, article.localUrl);
            }
        } else if (viewId == R.id.article_image_iv) {//看大图
            if (imageViewer == null) {
                // The cast requires the adapter's context to be an Activity.
                imageViewer = new PhotoPicker((Activity) context);
            }
            ArrayList<String> images = new ArrayList<>();
            images.add(article.getImage());
            imageViewer.previewImages(images, 0);
        } else if (viewId == R.id.article_detele_tv) {//删除
            // The context must be MDocArtCompileActivity; removeItem does the adapter side of the
            // deletion.
            MDocArtCompileActivity activity = (MDocArtCompileActivity) context;
            activity.showDeleteDialog(id);
        }
    }

    class AudioPlayerListener implements MediaPlayerManager.VoicePlayerListener {

        @Override
        public void onStateChanged(MediaPlayer player, int state, String url) {
            // Cases 101 to 104 return early when no row is tracked; 100 sets isPlaying and rebinds
            // all rows, 101 clears it for the tracked row, 102 also resets progress and then stops
            // tracking, 103 resets progress but keeps the row, and 104 stores the position in
            // whole seconds, e.g. 12500 ms becomes 12.
            switch (state) {
                case 100:
                    isPlaying = true;
                    notifyDataSetChanged();
                    break;
                case 101:
                    isPlaying = false;
                    if (playingPosition == -1) {
                        return;
                    }
                    notifyItemChanged(playingPosition);
                    break;
                case 102:
                    playProgress = 0;
                    isPlaying = false;
                    if (playingPosition == -1) {
                        return;
                    }
                    notifyItemChanged(playingPosition);
                    // The row is notified before the index is cleared; by the time it rebinds
                    // playingPosition is -1, so it shows the stopped state.
                    playingPosition = -1;
                    break;
                case 103:
                    playProgress = 0;
                    isPlaying = false;
                    if (playingPosition == -1) {
                        return;
                    }
                    notifyItemChanged(playingPosition);
                    break;
                case 104:
                    if (playingPosition == -1) {
                        return;
                    }
                    playProgress = player.getCurrentPosition() / 1000;
                    notifyItemChanged(playingPosition);
                    break;
            }
        }

        @Override
        public void onPrepared(MediaPlayer player, int duration) {

        }

        @Override
        public void onInfo(MediaPlayer player, int what, int extra) {

        }

        @Override
        public void onError(MediaPlayer player, int what, int extra) {
            // An error clears the flag and rebinds every row, so all audio rows show stopped.
            isPlaying = false;
            notifyDataSetChanged();
        }

    }

    class SeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek; the setProgress calls made while binding are ignored, so
            // binding never seeks the player.
            if (!fromUser) {
                return;
            }
            // Progress is in seconds, e.g. 30 seeks to 30000 ms.
            MediaPlayerManager.getInstance().seekTo(progress * 1000);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

    }


    /**
     * 获取在xml文件中编写的editText
     */
    @Override
    protected View findEditView(CompileHolder holder, int position) {
        // Gives the base adapter the EditText inside the row's CompileView.
        return holder.compileView.getEditText();
    }

    /**
     * 删除item
     */
    public void removeItem(int position) {
        DocArticleContentApp article = items.get(position);
        String type = article.contentType;
        // Removing an audio item stops playback and clears its tracking before the list changes.
        if ("AUDIO".equals(type)) {//音频
            isPlaying = false;
            playingPosition = -1;

            MediaPlayerManager.getInstance().stop();
        }

        if ("VIDEO".equals(type)) {//视频
            isVideoPlaying = false;
            videoPosition = -1;

            releasePlayer();
        }

        items.remove(position);
        // For other item types a tracked audio row after the removed one moves up, e.g. playing
        // row 5 with row 2 removed becomes 4.
        if (playingPosition > position) {
            playingPosition--;
        }
        // A full refresh rebinds every row with its new position, because click listeners capture
        // positions at bind time.
        notifyDataSetChanged();
    }

    /**
     * 删除音频
     */
    public void stopMedia() {
        // Stops audio when it is flagged as playing or a row is still tracked, as after a pause.
        if (isPlaying || playingPosition >= 0) {//语音正在播放
            MediaPlayerManager.getInstance().stop();
            playingPosition = -1;
        }
        if (isVideoPlaying) {//视频正在播放
            isVideoPlaying = false;
            videoPosition = -1;
            releasePlayer();
        }
    }

    /**
     * 释放视频相关变量
     */
    private void releasePlayer() {
        // The flags are reset even when no player is tracked, so callers can call this at any
        // time.
        isVideoPlaying = false;
        videoPosition = -1;
        if (videoView == null) {
            return;
        }
        videoView.stopPlayback();
        videoView = null;
    }

    class CompileHolder extends BaseViewHolder {
        CompileView compileView;
        ImageView imageView;
        RelativeLayout voiceLayout;
        ImageView voiceButton;
        TextView voiceTitle;
        RecordSeekBar voiceSeekBar;
        TextView voiceProgressText;
        TextView voiceTimeText;
        PlayVideo videoView;
        TextView deleteText;
        TextView dragText;

        CompileHolder(View item) {
            super(item);
            compileView = item.findViewById(R.id.article_text_civ);
            imageView = item.findViewById(R.id.article_image_iv);
            voiceLayout = item.findViewById(R.id.article_voice_rl);
            voiceButton = item.findViewById(R.id.article_voice_iv);
            voiceTitle = item.findViewById(R.id.article_voice_tv);
            voiceSeekBar = item.findViewById(R.id.article_voice_sb);
            voiceProgressText = item.findViewById(R.id.article_voice_schedule_tv);
            voiceTimeText = item.findViewById(R.id.article_voice_time_tv);
            videoView = item.findViewById(R.id.play_video);
            deleteText = item.findViewById(R.id.article_detele_tv);
            dragText = item.findViewById(R.id.article_drag_tv);
        }
    }
}
