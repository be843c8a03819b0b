/*
 * Shows platform notices in a recycler list built on DataAdapter. Each notice gets a title line
 * and an info line with its read count, date and source. Tapping a row opens the notice detail
 * screen with that notice.
 */
package dranodor.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.recycler.BaseViewHolder;
import com.list.library.recycler.DataAdapter;

import com.library.baseui.util.date.DateFormatUtil;

import modulebase.util.ActivityNavigator;

import dranodor.R;
import dranodor.net.res.InformationNews;
import dranodor.ui.activity.notice.MDocPlatformNoticeDetailActivity;

public class NoticeAdapter extends DataAdapter {
    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createNoticeHolder(parent, viewType);
    }

    @Override
    protected void onBindItem(BaseViewHolder viewHolder, int realPosition) {
        bindNotice((NoticeHolder) viewHolder, realPosition);
    }

    /**
     * Inflating with the parent and attachToRoot false lets the row take its layout params from
     * the list without being added to it.
     */
    protected NoticeHolder createNoticeHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_platform_notice, parent, false);
        return new NoticeHolder(view);
    }

    protected void bindNotice(NoticeHolder viewHolder, int position) {
        // The cast needs every entry in items to be an InformationNews.
        InformationNews news=(InformationNews) items.get(position);
        viewHolder.titleTv.setText(news.title);
        // The read count, the date in NOTICE_TIME_FORMAT and the source name are joined with fixed
        // spacing and a bar.
        viewHolder.infoTv.setText(news.viewCount + "阅读     " + DateFormatUtil.format(news.createTime,DateFormatUtil.NOTICE_TIME_FORMAT)+"     |     " + news.sourceName);
    }

    @Override
    public void dispatchItemClick(View view, int position) {
        // The tapped notice itself is passed to the detail activity.
        ActivityNavigator.startActivity(MDocPlatformNoticeDetailActivity.class, (InformationNews) items.get(position));
    }

    /**
     * Keeps the title and info text views of a notice row.
     */
    class NoticeHolder  extends  BaseViewHolder{

        private TextView titleTv;
        private TextView infoTv;

        public  NoticeHolder(View itemView){
            super(itemView);
            titleTv = itemView.findViewById(R.id.notice_title_tv);
            infoTv = itemView.findViewById(R.id.notice_information_tv);
        }
    }
}
