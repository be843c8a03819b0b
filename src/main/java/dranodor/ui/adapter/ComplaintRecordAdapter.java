/*
 * Shows complaint records in a RecyclerView, each row with the complaint text, a patient or
 * complainant line, and a colored status label. A footer row is appended when loading or
 * noMoreData is set. getItemCount and getItemViewType agree on that extra slot, with 111 for item
 * positions and 112 for the footer. onCreateViewHolder and onBindViewHolder use that type to pick
 * the layout and the binding. Tapping a row's picture area reports the position to the
 * OnItemClickListener.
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

import modulebase.util.CommonUtil;
import dranodor.R;
import dranodor.net.res.to_duty.GetRecordDeRes;

/*
 * 投诉记录 Adapter
 */

public class ComplaintRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    Resources resources;
    /**
     * The constructor replaces this list with the caller's own list, which the adapter then reads
     * directly.
     */
    private ArrayList<GetRecordDeRes.ComplaintRecordObj> items=new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private int selectedPosition = 0;
    private boolean loading = false;
    private boolean noMoreData = false;
    /**
     * These belong to this adapter. They point at the footer holder created last.
     */
    private TextView loadingText;
    private View loadingView;
    public ComplaintRecordAdapter(ArrayList<GetRecordDeRes.ComplaintRecordObj> items, Resources resources,
                              Context context) {
        super();
        this.items = items;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public int getItemViewType(int position) {

        // With 2 records and loading true, position 2 returns 112 (footer) and positions 0 and 1
        // return 111. With both flags false, every position returns 111.
        if (loading) {
            if (position < items.size()) {
                return 111;
            } else {
                return 112;
            }
        } else if (noMoreData) {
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType==111) {
            // The row is inflated against the RecyclerView without attaching it, so its layout
            // params come from the list.
            View view = LayoutInflater.from(context).inflate(R.layout.item_duty_complain_add, parent,false);
            holder = new ComplaintRecordViewHolder(view);
        } else if (viewType == 112) {
            holder = new LoadMoreViewHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof ComplaintRecordViewHolder){
            // Type 111 is given only to positions below items.size(), so this index is in range.
            final GetRecordDeRes.ComplaintRecordObj item = items.get(position);
            ComplaintRecordViewHolder viewHolder = (ComplaintRecordViewHolder) holder;
            viewHolder.contentText.setText(""+item.complaintContent);
            // The patient name takes priority. If it is empty, the complainant name is shown, or a
            // fixed "none" text when that is also empty. For example, an empty patientName and
            // complaintName "Li" gives the complainant label followed by "Li".
            if(!TextUtils.isEmpty(item.patientName)){
                viewHolder.patientText.setText("患者："+item.patientName);
            }else if (TextUtils.isEmpty(item.complaintName)) {
                viewHolder.patientText.setText("投诉人：无");
            }else{
                viewHolder.patientText.setText("投诉人："+item.complaintName);
            }
            // The status text comes from statusStr, while the styling below is chosen from the
            // separate status code.
            viewHolder.statusText.setText(item.statusStr);
            // Status "1" gets the gray style, and every other value gets the yellow style.
            // TextUtils.equals returns false for a null status, so null also falls to yellow. Both
            // branches set a background and a text color, so a recycled row is fully restyled.
            if(TextUtils.equals("1",item.status)){
                viewHolder.statusText.setBackgroundResource(R.drawable.shape_coner_5_gray_f0);
                viewHolder.statusText.setTextColor(Color.parseColor("#5A5F5E"));
            }else{
                viewHolder.statusText.setBackgroundResource(R.drawable.shape_coner_5_yellow_fb);
                viewHolder.statusText.setTextColor(Color.parseColor("#E56533"));
            }
            // Only the picture area is clickable; it reports the position captured at bind time.
            viewHolder.picLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener!=null){
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }else if (holder instanceof LoadMoreViewHolder){
            // This updates the adapter's footer views. If neither flag is set, nothing
            // changes.
            if(loading){
                loadingText.setText("正在加载...");
                loadingView.setVisibility(View.VISIBLE);
                CommonUtil.startLoadingAnimation(loadingView);
            }else if(noMoreData) {
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                loadingText.setText("没有更多了");
            }
        }
    }

    @Override
    public int getItemCount() {
        // The footer slot exists under the same condition getItemViewType checks.
        if(loading||noMoreData){
            return items.size() + 1;
        }else{
            return items.size();
        }
    }
    /*----------------------- OnItemClickListener -----------------------*/
    public void setOnItemClickListener(OnItemClickListener listener){
        itemClickListener=listener;
    }
    /*----------------------- 接口 -----------------------*/
    public static interface OnItemClickListener{
        void onItemClick(int position);
    }

    /*----------------------- 投诉记录 -----------------------*/
    public static class ComplaintRecordViewHolder extends RecyclerView.ViewHolder {

        private final TextView patientText;
        private final TextView statusText;
        private final TextView contentText;
        private final RelativeLayout picLayout;

        public ComplaintRecordViewHolder(View view) {
            super(view);
            // The patient or complainant line goes into tv_content, and the complaint text itself
            // goes into tv_des.
            patientText=view.findViewById(R.id.tv_content);
            statusText=view.findViewById(R.id.tv_status);
            contentText=view.findViewById(R.id.tv_des);
            picLayout = view.findViewById(R.id.rc_pic);
        }
    }
    /*----------------------- 显示 正在加载... -----------------------*/
    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public LoadMoreViewHolder(View view) {
            super(view);
            // Each new footer holder overwrites the adapter's footer views.
            loadingText = view.findViewById(R.id.tv_bottom);
            loadingView = view.findViewById(R.id.iv_loading);
        }
    }
}
