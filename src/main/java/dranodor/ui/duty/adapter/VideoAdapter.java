/*
 * RecyclerView adapter that shows ReportForm items as video thumbnails with a duration label. It
 * reuses ReportForm fields: code carries the length in milliseconds, and remark is the thumbnail
 * source passed to ImageLoader. Tapping an item calls openVideo on the Context given at
 * construction, which must implement VideoOpener.
 */
package dranodor.ui.duty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.util.number.IntParser;
import com.library.baseui.util.date.DateFormatUtil;
import com.list.library.recycler.BaseViewHolder;
import com.list.library.recycler.DataAdapter;

import modulebase.image.ImageLoader;

import dranodor.R;
import dranodor.ui.dept.ReportForm;

public class VideoAdapter extends DataAdapter<ReportForm, BaseViewHolder> {

    /**
     * The screen that plays a tapped video (the article's and the duty's video lists).
     */
    public interface VideoOpener {
        void openVideo(int position);
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup viewGroup, int type) {
        return createVideoHolder(viewGroup, type);
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, int position) {
        bindVideoHolder((VideoHolder) holder, position);
    }

    private Context context;

    /**
     * The context loads thumbnails and also receives taps, so it must implement VideoOpener.
     */
    public VideoAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * A null or empty list yields a fresh empty ReportForm. Otherwise the position goes straight
     * to the list with no range check.
     */
    public ReportForm getVideo(int position)
    {
        if(items!=null && items.size()!=0)
        {
            return items.get(position);
        }
        else {
            return new ReportForm();
        }
    }

    protected VideoHolder createVideoHolder(ViewGroup viewGroup, int type) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_loading_video, null);
        return new VideoHolder(itemView);
    }

    class VideoHolder extends BaseViewHolder {

        ImageView thumbIv;
        TextView durationTv;

        public VideoHolder(View itemView) {
            super(itemView);
            thumbIv = itemView.findViewById(R.id.video_iv);
            durationTv = itemView.findViewById(R.id.video_time_tv);
        }
    }

    protected void bindVideoHolder(VideoHolder holder, int position) {
        ReportForm video = items.get(position);
        // code is parsed as milliseconds, falling back to 0, so "65000" becomes 65 seconds before
        // formatting.
        int time = IntParser.toInt(video.code,0);
        time=time/1000;
        holder.durationTv.setText(DateFormatUtil.formatSeconds(time));
        ImageLoader.loadDirect(context,video.remark,holder.thumbIv);
    }

    /**
     * The context is cast to VideoOpener on each tap; a context that doesn't implement it throws
     * ClassCastException here.
     */
    @Override
    public void dispatchItemClick(View itemView, int position) {
        ((VideoOpener) context).openVideo(position);
    }
}
