/*
 * Feeds a RecyclerView with complaint records, drawing each record as a card and, when the loading
 * or noMore flag is set, one extra footer row at the end. getItemCount and getItemViewType agree
 * on the layout: rows 0 to size-1 are type 111 cards and the extra row is type 112, which
 * onCreateViewHolder turns into a LoadMoreHolder. The footer holder stores its views in the
 * adapter's own fields, and onBindViewHolder then updates those fields according to the two flags.
 * Taps on a card body or on its action text go to the ComplaintListener set through
 * setOnItemClickListener, which receives the position the card was bound at.
 */
package dranodor.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.to_duty.GetRecordDeRes;
import modulebase.util.CommonUtil;

public class ComplaintRecordAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list passed to the constructor replaces this empty default, so changes the caller makes
     * to that list appear here once a notify method is called.
     */
    private ArrayList<GetRecordDeRes.ComplaintRecordObj> records = new ArrayList<>();
    private int pageNumber = 0;
    /**
     * Set through setLoading; while true, getItemCount adds the footer row and the footer shows
     * the running spinner.
     */
    private boolean loading = false;
    /**
     * Adds the footer row just as loading does; when set without loading, the footer shows the
     * end-of-list text with the spinner hidden.
     */
    private boolean noMore = false;
    /**
     * Read at bind time to decide whether records not in status "1" show their action row;
     * setShowActions rebinds every row so a change shows at once.
     */
    public boolean showActions = false;

    /**
     * Overwritten by every LoadMoreHolder built, so this adapter holds the most recently created
     * footer views.
     */
    private TextView loadingText;
    private Context context;
    Resources resources;
    private View loadingView;
    private ComplaintListener listener;

    /**
     * Keeps the caller's list reference rather than copying it; context is used to inflate rows
     * and resources is only stored.
     */
    public ComplaintRecordAdapter2(ArrayList<GetRecordDeRes.ComplaintRecordObj> records, Resources resources, Context context) {
        this.records = records;
        this.context = context;
        this.resources = resources;
    }

    public void setShowActions(boolean show){
        this.showActions = show;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (loading) {
            if (position < records.size()) {
                return 111;
            } else {
                return 112;
            }
        } else {
            if (noMore) {
                if (position < records.size()) {
                    return 111;
                } else {
                    return 112;
                }
            } else {
                return 111;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_duty_complain_record, parent, false);
            return new ComplaintViewHolder(v);
        } else if (viewType == 112) {
            return new LoadMoreHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ComplaintViewHolder) {
            // position is below records.size() here because only card positions produce this
            // holder type.
            GetRecordDeRes.ComplaintRecordObj item = records.get(position);
            // Each text field is set in both branches, so a recycled holder does not keep the
            // previous record's text.
            if (TextUtils.isEmpty(item.complaintContent)) {
                ((ComplaintViewHolder)holder).questionText.setText("事件概述：");
            }else {
                ((ComplaintViewHolder)holder).questionText.setText("事件概述：" + item.complaintContent);
            }
            // An empty result hides the deal line instead of leaving a bare label, and the other
            // branch sets it back to visible for recycled rows.
            if (TextUtils.isEmpty(item.resultContent)) {
                ((ComplaintViewHolder)holder).dealText.setText("");
                ((ComplaintViewHolder)holder).dealText.setVisibility(View.GONE);
            }else {
                ((ComplaintViewHolder)holder).dealText.setVisibility(View.VISIBLE);
                ((ComplaintViewHolder)holder).dealText.setText("处理结果：" + item.resultContent);
            }
            ((ComplaintViewHolder)holder).statusText.setText(item.statusStr);

            // Status "1" gets the blue-green background and #0DB29B text; any other value, null
            // included, gets the red background and #DE654C text.
            if (TextUtils.equals("1",item.status)) {
                ((ComplaintViewHolder)holder).statusView.setBackgroundResource(R.drawable.shape_bg_blue0d_8);
                ((ComplaintViewHolder)holder).statusText.setTextColor(Color.parseColor("#0DB29B"));

            }else {
                ((ComplaintViewHolder)holder).statusView.setBackgroundResource(R.drawable.shape_bg_redff_4);
                ((ComplaintViewHolder)holder).statusText.setTextColor(Color.parseColor("#DE654C"));
            }
            if (TextUtils.isEmpty(item.businessTime)) {
                ((ComplaintViewHolder)holder).dateText.setText("");
            }else {
                ((ComplaintViewHolder)holder).dateText.setText("" + item.businessTime);
            }
            // The complainant line starts with the label; the name is appended only when present,
            // and the mobile only when both name and mobile are present, separated by two spaces.
            // Example: name "A" with no mobile gives the label followed by "A  ".
            if (TextUtils.isEmpty(item.complaintName)) {
                ((ComplaintViewHolder)holder).personText.setText("投诉人：");
            }else {
                if (TextUtils.isEmpty(item.complaintMobile)) {
                    ((ComplaintViewHolder)holder).personText.setText("投诉人：" + item.complaintName  + "  ");
                }else {
                    ((ComplaintViewHolder)holder).personText.setText("投诉人：" + item.complaintName  + "  " + item.complaintMobile);
                }
            }

            ((ComplaintViewHolder)holder).contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured at this bind; with no listener set the tap is
                    // ignored.
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });

            // The action row is visible only when showActions is on and the status is not "1";
            // every path sets visibility, so recycled cards do not keep an old state.
            if (showActions) {
                if (TextUtils.equals("1", item.status)) {
                    ((ComplaintViewHolder)holder).actionLayout.setVisibility(View.GONE);
                }else {
                    ((ComplaintViewHolder)holder).actionLayout.setVisibility(View.VISIBLE);
                }
            }else {
                ((ComplaintViewHolder)holder).actionLayout.setVisibility(View.GONE);
            }

            ((ComplaintViewHolder)holder).actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onActionClick(position);
                    }
                }
            });
        }else if (holder instanceof LoadMoreHolder) {
            // This branch writes to the adapter's loadingText and loadingView fields rather than
            // to this holder's views. With loading on it shows the spinner and starts its
            // animation; with noMore on it stops the animation and hides the spinner before
            // showing the end-of-list text. With neither flag the footer row is not counted, so
            // this branch does not run.
            if (loading) {
                //正在加载中...
                loadingText.setText("正在加载...");
                loadingView.setVisibility(View.VISIBLE);
                CommonUtil.startLoadingAnimation(loadingView);
            }else {
                if (noMore) {
                    //没有更多
                    loadingView.clearAnimation();
                    loadingView.setVisibility(View.GONE);
                    loadingText.setText("没有更多了");
                }
            }
        }
    }



    @Override
    public int getItemCount() {
        // One extra row is reserved for the footer whenever loading or noMore is true; an empty
        // list with loading on therefore has one row, the footer.
        if (!loading && !noMore) {
            return records.size();
        }
        return records.size() + 1;
    }

    /**
     * Replaces any earlier listener; the click handlers read the field at tap time, so a listener
     * set after binding still receives taps.
     */
    public void setOnItemClickListener(ComplaintListener listener) {
        this.listener = listener;
    }

    public interface ComplaintListener {
        void onItemClick(int position);
        void onActionClick(int position);
    }

    /**
     * Static, so it holds only the views looked up in the card layout; the adapter fills them in
     * onBindViewHolder.
     */
    public static class ComplaintViewHolder extends RecyclerView.ViewHolder {
        private final TextView dateText;
        private final TextView personText;
        private final TextView questionText;
        private final TextView dealText;
        private final TextView statusText;
        private final TextView actionText;
        private final View picLayout;
        private final View contentLayout;
        private final View statusView;
        private final View actionLayout;
        private final RecyclerView picList;

        public ComplaintViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tv_date);
            personText = itemView.findViewById(R.id.tv_person);
            questionText = itemView.findViewById(R.id.tv_question);
            dealText = itemView.findViewById(R.id.tv_deal);
            statusText = itemView.findViewById(R.id.tv_status);
            actionText = itemView.findViewById(R.id.tv_do);

            picLayout = itemView.findViewById(R.id.ll_pic);
            contentLayout = itemView.findViewById(R.id.ll_content);
            statusView = itemView.findViewById(R.id.view_status);
            actionLayout = itemView.findViewById(R.id.rl_do);
            picList = itemView.findViewById(R.id.rc_pic);
        }
    }

    /**
     * Non-static so its constructor can store the footer's views in the adapter's loadingText and
     * loadingView fields.
     */
    public class LoadMoreHolder extends RecyclerView.ViewHolder {

        public LoadMoreHolder(View itemView) {
            super(itemView);
            loadingText = itemView.findViewById(R.id.tv_bottom);
            loadingView = itemView.findViewById(R.id.iv_loading);
        }
    }

    /**
     * Stops the footer's spinner before rebinding so it does not keep running once loading ends; the
     * null check covers the case where no footer was ever created.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (!loading) {
            if (null!=loadingView) loadingView.clearAnimation();
        }
        // A full refresh is needed because getItemCount may change by one and the footer's content
        // depends on the flag.
        notifyDataSetChanged();
    }
}
