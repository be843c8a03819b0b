/*
 * Feeds a RecyclerView with daily records, each shown with its content, a status label and a
 * tappable area, plus a footer row while the loading or noMore flag is set. Rows below
 * records.size() use type 111 and the extra row uses 112, and onCreateViewHolder maps those codes
 * to DailyRecordViewHolder and LoadMoreHolder. Taps on a record's picture area reach the
 * DailyRecordListener with the position of that binding.
 */
package dranodor.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.to_duty.GetRecordDeRes;
import modulebase.util.CommonUtil;

public class DailyRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor swaps in the caller's list; both refer to the same ArrayList.
     */
    private ArrayList<GetRecordDeRes.DailyRecordObj> records = new ArrayList<>();
    private int pageNumber = 0;
    /**
     * Either flag adds one footer row in getItemCount and picks the footer's content during
     * binding.
     */
    private boolean loading = false;
    private boolean noMore = false;

    /**
     * The footer views of this adapter; the most recent LoadMoreHolder overwrites them.
     */
    private TextView loadingText;
    private Context context;
    Resources resources;
    private View loadingView;
    private DailyRecordListener listener;

    public DailyRecordAdapter(ArrayList<GetRecordDeRes.DailyRecordObj> records, Resources resources, Context context) {
        this.records = records;
        this.context = context;
        this.resources = resources;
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
            View v = LayoutInflater.from(context).inflate(R.layout.item_duty_daily_add, parent, false);
            return new DailyRecordViewHolder(v);
        } else if (viewType == 112) {
            return new LoadMoreHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DailyRecordViewHolder) {
            GetRecordDeRes.DailyRecordObj item = records.get(position);
            ((DailyRecordViewHolder)holder).contentText.setText(item.content);
            ((DailyRecordViewHolder)holder).statusText.setText(item.statusStr);
            // dailyStatus "1" gets the gray background and #5A5F5E text; any other value, null
            // included, gets the yellow background and #E56533 text. Both branches set both
            // properties, so recycled rows do not keep the other style.
            if (TextUtils.equals("1",item.dailyStatus)) {
                ((DailyRecordViewHolder)holder).statusText.setBackgroundResource(R.drawable.shape_coner_5_gray_f0);
                ((DailyRecordViewHolder)holder).statusText.setTextColor(Color.parseColor("#5A5F5E"));
            }else {
                ((DailyRecordViewHolder)holder).statusText.setBackgroundResource(R.drawable.shape_coner_5_yellow_fb);
                ((DailyRecordViewHolder)holder).statusText.setTextColor(Color.parseColor("#E56533"));
            }

            ((DailyRecordViewHolder)holder).picLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is fixed at bind time; taps are dropped while no listener is set.
                    if (null!=listener) {
                        listener.onItemClick(position);
                    }
                }
            });


        }else if (holder instanceof LoadMoreHolder) {
            // Uses the adapter's footer fields: loading shows and animates the spinner, while
            // noMore alone stops and hides it and shows the end-of-list text.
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
        // The footer row is counted only when a flag is set.
        if (!loading && !noMore) {
            return records.size();
        }
        return records.size() + 1;
    }

    public void setOnItemClickListener(DailyRecordListener listener) {
        this.listener = listener;
    }

    public interface DailyRecordListener {
        void onItemClick(int position);
    }

    
    /**
     * Static holder; picLayout is looked up by rc_pic and assigned as a RelativeLayout, so that
     * view in item_duty_daily_add must be one or the assignment throws a ClassCastException.
     */
    public static class DailyRecordViewHolder extends RecyclerView.ViewHolder {
        private final TextView contentText;
        private final TextView statusText;
        private final RelativeLayout picLayout;


        public DailyRecordViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_content);
            statusText = itemView.findViewById(R.id.tv_status);
            picLayout = itemView.findViewById(R.id.rc_pic);
        }
    }

    /**
     * Non-static so it can set the adapter's loadingText and loadingView.
     */
    public class LoadMoreHolder extends RecyclerView.ViewHolder {

        public LoadMoreHolder(View itemView) {
            super(itemView);
            loadingText = itemView.findViewById(R.id.tv_bottom);
            loadingView = itemView.findViewById(R.id.iv_loading);
        }
    }
}
