/*
 * Shows video thumbnails with their durations in a recycler list. Each entry is read as a
 * ReportForm: its code, divided by 1000, is shown as the duration, and its remark is handed to the
 * image loader for the thumbnail. Taps are forwarded by position to the hosting VideosActivity.
 */
package dranodor.ui.article.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.util.date.DateFormatUtil;
import com.library.baseui.util.number.IntParser;
import com.list.library.recycler.BaseViewHolder;
import com.list.library.recycler.DataAdapter;
import modulebase.image.ImageLoader;

import dranodor.R;
import dranodor.ui.activity.loading.VideosActivity;
import dranodor.ui.dept.ReportForm;

public class VideoAdapter extends DataAdapter {
    private Context context;

    public VideoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns a new blank ReportForm when the list is null or empty; otherwise i must be a valid
     * index.
     */
    public ReportForm getItemOrEmpty(int i){
        if (this.items == null || this.items.size() == 0) {
            return new ReportForm();
        }
        return (ReportForm) items.get(i);
    }

    class VideoHolder extends BaseViewHolder {
        ImageView thumbView;
        TextView timeText;

        public VideoHolder(View view) {
            super(view);
            this.thumbView = (ImageView) view.findViewById(R.id.video_iv);
            this.timeText = (TextView) view.findViewById(R.id.video_time_tv);
        }
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    protected void onBindItem(BaseViewHolder viewHolder, int i) {
        bindItem((VideoHolder) viewHolder, i);
    }

    protected VideoHolder createHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_loading_video, null);
        return new VideoHolder(itemView);
    }

    protected void bindItem(VideoHolder holder, int position) {
        ReportForm reportForm = (ReportForm) this.items.get(position);
        // code is parsed as an int and divided by 1000 before formatting, so "125000" gives 125.
        int time = IntParser.parseInt(reportForm.code, 0) / 1000;
        holder.timeText.setText(DateFormatUtil.formatTime(time));
        // remark is passed to the image loader as the thumbnail source, together with the
        // adapter's context.
        ImageLoader.loadDirect(this.context, reportForm.remark, holder.thumbView);
    }

    @Override
    public void dispatchItemClick(View view, int position) {
        ((VideosActivity) this.context).openVideo(position);
    }
}
