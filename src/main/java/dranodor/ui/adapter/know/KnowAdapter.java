/*
 * Holds knowledge clips and one playingIndex that marks the row whose clip the shared
 * MediaPlayerManager is playing. onItemClick toggles playback for a row and records a listen when
 * a clip starts, and dispatchItemClick stops playback and opens the clip's detail screen. The
 * listener from getMediaListener clears the mark on the player's own state changes, so it only has
 * an effect once the caller hands it to the player. The update methods find a clip by id through
 * indexOf and change it in place, and do nothing when the id is not listed.
 */
package dranodor.ui.adapter.know;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.utils.media.MediaPlayerManager;
import com.list.library.recycler.BaseRecyclerAdapter;
import com.list.library.recycler.BaseViewHolder;
import com.list.library.recycler.DataAdapter;

import java.util.ArrayList;
import java.util.List;

import modulebase.util.ActivityNavigator;

import dranodor.R;
import dranodor.net.api.knowledge.KnowledgeMarkManager;
import dranodor.net.res.know.DocKnowDateRes;
import dranodor.net.res.know.DocKnowRes;
import dranodor.ui.activity.know.KnowDetailActivity;

/**
 * 名医知道 clips: title, plate, length and counts; the play button plays one clip at a time (the
 * first play counts a listen), a tap on the row opens the clip. On the card it shows the clips
 * the card holds.
 */
public class KnowAdapter extends DataAdapter<DocKnowRes, KnowAdapter.KnowHolder> {

    private Activity activity;
    /**
     * A position in items, or -1 for none; because it is a position, setData and removeItem reset
     * it so the mark cannot land on a shifted row.
     */
    private int playingIndex = -1;

    public KnowAdapter(Activity activity) {
        this.activity = activity;
        setClickable(true);
    }

    public void setCardMode(boolean cardMode) {
        // Card mode shows a fixed set, so load-more paging is off in card mode and on otherwise.
        setLoadMoreEnabled(!cardMode);
    }

    public void setActivity(Activity activity, int type) {
        this.activity = activity;
    }

    public void setData(List<DocKnowRes> list) {
        // New rows make old positions stale, so the mark is dropped; a null list becomes an empty
        // one.
        playingIndex = -1;
        setItems(list == null ? new ArrayList<DocKnowRes>() : list);
    }

    /**
     * Linear search that returns the first row whose clip id equals knowId, or -1.
     */
    private int indexOf(String knowId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).snsKnowledge.id.equals(knowId)) return i;
        }
        return -1;
    }

    /**
     * A like of this clip was taken: one more like, liked by the user.
     */
    public void addCount(String knowId, int index) {
        int i = indexOf(knowId);
        if (i < 0) return;
        // The count is bumped locally without a refetch, e.g. 4 likes show as 5.
        items.get(i).snsKnowledge.likes++;
        items.get(i).islikes = true;
        notifyDataSetChanged();
    }

    /**
     * A listen of this clip was counted.
     */
    public void updateFriend(String knowId, int state) {
        int i = indexOf(knowId);
        if (i < 0) return;
        items.get(i).snsKnowledge.readNum++;
        notifyDataSetChanged();
    }

    /**
     * The clip's counts as its detail gave them.
     */
    public void updateLike(String knowId, int likes, int readNum) {
        int i = indexOf(knowId);
        if (i < 0) return;
        // Both counts are overwritten, which replaces any local increments made since.
        items.get(i).snsKnowledge.likes = likes;
        items.get(i).snsKnowledge.readNum = readNum;
        notifyDataSetChanged();
    }

    public void removeItem(String knowId) {
        int i = indexOf(knowId);
        if (i < 0) return;
        items.remove(i);
        playingIndex = -1;
        notifyDataSetChanged();
    }

    /**
     * The clip was edited: its title and text as changed.
     */
    public void removeByDate(DocKnowDateRes knowDate) {
        int i = indexOf(knowDate.id);
        if (i < 0) return;
        // Only the title and description are copied from the edited record; the counts stay as
        // they were.
        items.get(i).snsKnowledge.knowTitle = knowDate.knowTitle;
        items.get(i).snsKnowledge.description = knowDate.description;
        notifyDataSetChanged();
    }

    /**
     * The player's events for this list: a clip that ends or stops no longer shows as playing.
     */
    public MediaPlayerManager.VoicePlayerListener getMediaListener() {
        return new MediaPlayerManager.VoicePlayerListener() {
            @Override
            public void onStateChanged(MediaPlayer mp, int state, String source) {
                // Only these two state codes clear the mark; other state changes leave the icon as
                // it is.
                if (state == 102 || state == 103) {
                    playingIndex = -1;
                    notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    protected KnowHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new KnowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_know, parent, false));
    }

    @Override
    protected void onBindItem(KnowHolder holder, int pos) {
        DocKnowRes res = items.get(pos);
        DocKnowDateRes know = res.snsKnowledge;
        holder.titleTv.setText(know.knowTitle);
        holder.plateTv.setText(res.getModuleName());
        holder.lengthTv.setText(know.getDurationString());
        holder.countTv.setText(know.likes + "赞    " + know.readNum + "人听过");
        // The icon comes from playingIndex on every bind, so one full redraw moves the mark
        // between rows.
        holder.playIv.setImageResource(pos == playingIndex ? R.drawable.voice_start : R.drawable.voice_stop);
        // A fresh listener on each bind carries the row's current position, so a recycled holder
        // reports the row it now shows.
        holder.playIv.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener(pos));
    }

    @Override
    public void onItemClick(View view, int pos, int index) {
        // A tap on the playing row stops it; a tap on any other row starts that clip and records a
        // listen each time a clip is started.
        if (pos == playingIndex) {
            MediaPlayerManager.getInstance().stop();
            playingIndex = -1;
        } else {
            DocKnowDateRes know = items.get(pos).snsKnowledge;
            MediaPlayerManager.getInstance().play(know.knowUrl, "");
            playingIndex = pos;
            KnowledgeMarkManager.getInstance().markReadNum(know.id);
        }
        notifyDataSetChanged();
    }

    @Override
    public void dispatchItemClick(View itemView, int pos) {
        MediaPlayerManager.getInstance().stop();
        // The mark is cleared and playback stopped before the detail screen opens for the clip's
        // id.
        playingIndex = -1;
        ActivityNavigator.startActivityWithArgs(KnowDetailActivity.class, items.get(pos).snsKnowledge.id);
    }

    class KnowHolder extends BaseViewHolder {
        TextView titleTv, plateTv, lengthTv, countTv;
        ImageView playIv;

        KnowHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.know_title_tv);
            plateTv = itemView.findViewById(R.id.know_plate_tv);
            lengthTv = itemView.findViewById(R.id.know_length_tv);
            countTv = itemView.findViewById(R.id.know_count_tv);
            playIv = itemView.findViewById(R.id.know_play_iv);
        }
    }
}
