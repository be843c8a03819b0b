/*
 * Lists a patient's past check records as cards, each showing visit time, service name, order
 * number, service content, author with department, and an optional four-column grid of attachment
 * images; a footer row can follow the records. The row type depends on the loading and endReached
 * flags: when either is true, getItemCount reports one extra position and getItemViewType maps
 * that last position to the footer type 112, which onCreateViewHolder turns into a
 * LoadMoreViewHolder. Each LoadMoreViewHolder construction stores its views in the adapter's
 * loadMoreView and loadMoreText fields, and the footer branch of onBindViewHolder writes through
 * those fields. Visit times arrive as epoch-millisecond strings and are rendered by formatTime.
 */
package com.example.mnurse.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.mnurse.R;
import com.example.mnurse.net.res.nurse.CheckPatientHistoryRes;
import com.example.mnurse.net.res.nurse.GetOrderDetailsRes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CheckHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Resources resources;
    private Activity activity;
    /**
     * Holds the caller's list itself, not a copy; the constructor replaces the empty initial list,
     * and rows read from it by position.
     */
    private ArrayList<CheckPatientHistoryRes.CheckPatientHistoryDetail> items = new ArrayList<>();
    /**
     * The footer views of this adapter; they belong to the last created LoadMoreViewHolder.
     */
    private View loadMoreView;
    private TextView loadMoreText;
    private int pageIndex = 0;
    /**
     * Either flag being true adds one footer position after the last record; with both false the
     * list has only record rows.
     */
    private boolean loading = false;
    private boolean endReached = false;
    private int pageSize = 0;

    public CheckHistoryAdapter(ArrayList<CheckPatientHistoryRes.CheckPatientHistoryDetail> items,Resources resources,Activity activity) {
        this.items = items;
        this.activity = activity;
        this.resources = resources;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below items.size() are records, and the one extra position counted by
        // getItemCount is the footer. Example: 10 records while loading gives a count of 11,
        // positions 0 to 9 map to 111 and position 10 maps to 112.
        if (loading) {
            if (position < items.size()) {
                return 111;
            } else {
                return 112;
            }
        } else if (endReached) {
            if (position < items.size()) {
                return 111;
            } else {
                return 112;
            }
        } else {
            return 111;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent ignores the root layout parameters declared in the item
        // layouts. Any view type other than 111 or 112 yields null, and getItemViewType produces
        // only those two.
        if (viewType == 111) {
            return new CheckHistoryAdapter.CheckHistoryViewHolder(View.inflate(activity, R.layout.item_check_history, null));
        } else if (viewType == 112) {
            return new CheckHistoryAdapter.LoadMoreViewHolder(View.inflate(activity, R.layout.item_load_more_bottom, null));
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CheckHistoryAdapter.CheckHistoryViewHolder) {
            CheckPatientHistoryRes.CheckPatientHistoryDetail res = items.get(position);

            GetOrderDetailsRes.GetOrderDetails homeOrderDetailVo = res.getHomeOrderDetailVo();
            // doorDate must be a decimal epoch-millisecond string, since Long.parseLong throws
            // NumberFormatException on anything else; an empty or null value leaves tvDate with
            // whatever text it already had.
            String doorDate = homeOrderDetailVo.getDoorDate();
            if (!TextUtils.isEmpty(doorDate)) {
                String doorTime = formatTime(Long.parseLong(doorDate));
                ((CheckHistoryAdapter.CheckHistoryViewHolder) holder).tvDate.setText("上门时间：" + doorTime);
            }

            // Appending an empty string turns a null serviceName into the text null instead of
            // passing null to setText; the content line below behaves the same way.
            String serviceName = homeOrderDetailVo.getServiceName();
            ((CheckHistoryAdapter.CheckHistoryViewHolder) holder).tvName.setText(serviceName + "");

            String orderNumber = homeOrderDetailVo.getOrderNumber();
            ((CheckHistoryAdapter.CheckHistoryViewHolder) holder).tvOrderNumber.setText("订单号：" + orderNumber);

            String nurseServiceContent = homeOrderDetailVo.getNurseServiceContent();
            ((CheckHistoryAdapter.CheckHistoryViewHolder) holder).tvContent.setText(nurseServiceContent + "");

            String deptName = homeOrderDetailVo.getDeptName();
            // Name and department are joined with three spaces, and a null part shows as the text
            // null.
            String name = homeOrderDetailVo.getName();
            ((CheckHistoryAdapter.CheckHistoryViewHolder) holder).tvAuthorInfo.setText(name + "   " + deptName);


            ArrayList<GetOrderDetailsRes.GetOrderDetails.ImageDetails> sysAttachmentList = res.getSysAttachmentList();
            // A null or empty attachment list hides the grid with GONE, so a recycled card does
            // not keep the previous record's images.
            if (sysAttachmentList != null && sysAttachmentList.size()>0) {

                // Only the URLs are passed on, in attachment order; null URLs are kept as entries.
                ArrayList<String> strings = new ArrayList<>();
                for (GetOrderDetailsRes.GetOrderDetails.ImageDetails imageDetails : sysAttachmentList) {
                    String attaFileUrl = imageDetails.getAttaFileUrl();
                    strings.add(attaFileUrl);
                }

                ((CheckHistoryAdapter.CheckHistoryViewHolder) holder).picList.setVisibility(View.VISIBLE);
                // A new four-column layout manager and a new pictures adapter are attached on
                // every bind. Both scroll directions are disabled so the grid does not scroll
                // inside the card.
                StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                };
                ((CheckHistoryAdapter.CheckHistoryViewHolder) holder).picList.setLayoutManager(gridLayoutManager);
                CheckHistoryPicsAdapter picsAdapter = new CheckHistoryPicsAdapter(strings,resources,activity);
                ((CheckHistoryAdapter.CheckHistoryViewHolder) holder).picList.setAdapter(picsAdapter);
            } else {
                ((CheckHistoryAdapter.CheckHistoryViewHolder) holder).picList.setVisibility(View.GONE);
            }
        } else if (holder instanceof CheckHistoryAdapter.LoadMoreViewHolder) {
            // The footer always writes to the adapter's views. If neither flag is set, it keeps its
            // previous state.
            if (loading) {
                loadMoreText.setText("正在加载...");
                loadMoreView.setVisibility(View.VISIBLE);
                modulebase.util.CommonUtil.showLoading(loadMoreView);
            } else if (endReached) {
                loadMoreView.clearAnimation();
                loadMoreView.setVisibility(View.GONE);
                loadMoreText.setText("没有更多了");
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the footer as one extra row whenever either flag is set.
        if (loading || endReached) {
            return items.size() + 1;
        } else {
            return items.size();
        }
    }

    /**
     * Looks up the record card's views once per holder so binding only sets their content.
     */
    public static class CheckHistoryViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvContent;
        private final TextView tvDate;
        private final TextView tvName;
        private final TextView tvOrderNumber;
        private final TextView tvAuthorInfo;
        private final RecyclerView picList;

        public CheckHistoryViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvName = itemView.findViewById(R.id.tv_name);
            tvOrderNumber = itemView.findViewById(R.id.tv_order_number);
            tvAuthorInfo = itemView.findViewById(R.id.tv_author_info);
            picList = itemView.findViewById(R.id.rc_pic);
        }
    }

    /**
     * An inner, non-static class, so its constructor can assign the adapter's footer fields.
     */
    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            // The footer views are written to the adapter's fields on every construction, so the newest
            // footer holder wins.
            loadMoreText = itemView.findViewById(R.id.tv_bottom);
            loadMoreView = itemView.findViewById(R.id.iv_loading);
        }
    }


    /**
     * Formats epoch milliseconds as year-month-day hour:minute in the default time zone, with a
     * new formatter on each call. SimpleDateFormat.format(Object) accepts a Long and treats it as
     * milliseconds, so the returned text equals the formatted date.
     */
    public String formatTime(long time) {
        Date date  = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String format = simpleDateFormat.format(date);//格式化
        return simpleDateFormat.format(time);//时间戳转时间
    }
}
