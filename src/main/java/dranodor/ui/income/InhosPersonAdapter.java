/*
 * Lists inpatient head counts by department, one row each, with three count columns and a column
 * that shows the sum of bzNum and bwNum. showDetails decides whether the inNum column, its header
 * and the sum column are visible, and setShowDetails applies a new value to every row by
 * rebinding. Each header view sorts the whole item list in place, three by a count in descending
 * order and one by department name, then rebinds so every row shows the new order.
 */
package dranodor.ui.income;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import dranodor.R;
import dranodor.net.res.aiyuhua.GetInhosPersonRes;

/**
 * 住院人数，按科室显示
 */
public class InhosPersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<GetInhosPersonRes.GetInhosPersonDes> items = new ArrayList<>();
    private int selectedPosition = -1;
    /**
     * Public, so it can also be set directly, but only setShowDetails triggers a redraw.
     */
    public boolean showDetails = false;

    private Activity activity;
    Resources resources;

    public InhosPersonAdapter(ArrayList<GetInhosPersonRes.GetInhosPersonDes> items, Resources resources, Activity activity) {
        super();
        this.items = items;
        this.activity = activity;
        this.resources = resources;
    }

    public void setShowDetails(boolean showDetails)
    {
        this.showDetails = showDetails;
        // Needed because visibility is applied only in onBindViewHolder.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 111) {
            // getItemViewType returns 111 for every position, so a holder is always created here.
            viewHolder = new InhosPersonAdapter.InhosPersonViewHolder(View.inflate(activity, R.layout.item_aiyuhua_inhos_person,null));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof InhosPersonViewHolder) {
            final GetInhosPersonRes.GetInhosPersonDes item = items.get(position);
            InhosPersonViewHolder holder = (InhosPersonViewHolder) viewHolder;

            holder.titleLayout.setVisibility(View.GONE);
            holder.deptView.setText(item.deptName + "");

            // Counts are appended to "" and shown as received, while the comparators below parse
            // the same fields as numbers.
            holder.countView.setText(""+item.inHosNum);
            holder.moneyView.setText(""+ item.outHosNum);
            holder.inhosView.setText(""+ item.inNum);
            // The column shows the sum of the two fields, e.g. bzNum 2 and bwNum 1 display 3.
            int num = item.bzNum + item.bwNum;
            holder.bwView.setText(""+ (item.bzNum + item.bwNum));
            // A positive sum switches the text to the highlight color, and zero or less resets it
            // to the normal color, which a reused row needs because it may still carry the
            // highlight.
            if(num > 0)
                holder.bwView.setTextColor(Color.parseColor("#EF2727"));
            else
                holder.bwView.setTextColor(Color.parseColor("#333333"));

            // Both branches set all three views, so a reused row never keeps the other mode's
            // visibility; GONE also removes the views from the layout.
            if(showDetails) {
                holder.inhosView.setVisibility(View.VISIBLE);
                holder.inhosTitleView.setVisibility(View.VISIBLE);
                holder.bwView.setVisibility(View.VISIBLE);
            }else {
                holder.inhosView.setVisibility(View.GONE);
                holder.inhosTitleView.setVisibility(View.GONE);
                holder.bwView.setVisibility(View.GONE);
            }

            holder.title1View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    items.sort(new Comparator(){
                        @Override
                        public int compare(Object o1, Object o2) {
                            GetInhosPersonRes.GetInhosPersonDes info1 = (GetInhosPersonRes.GetInhosPersonDes) o1;
                            GetInhosPersonRes.GetInhosPersonDes info2 = (GetInhosPersonRes.GetInhosPersonDes) o2;
                            // Descending by in-hospital count: for inHosNum "30" against "8",
                            // info2 - info1 = 8 - 30 = -22, so the row with 30 comes first; the
                            // caller's list is sorted too, because it is the same object.
                            return (int) (Double.parseDouble(info2.inHosNum)-Double.parseDouble(info1.inHosNum));
                        }
                    });
                    notifyDataSetChanged();
                }
            });
            holder.title2View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    items.sort(new Comparator(){
                        @Override
                        public int compare(Object o1, Object o2) {
                            GetInhosPersonRes.GetInhosPersonDes info1 = (GetInhosPersonRes.GetInhosPersonDes) o1;
                            GetInhosPersonRes.GetInhosPersonDes info2 = (GetInhosPersonRes.GetInhosPersonDes) o2;
                            // Same descending order, applied to outHosNum.
                            return (int) (Double.parseDouble(info2.outHosNum)-Double.parseDouble(info1.outHosNum));
                        }
                    });
                    notifyDataSetChanged();
                }
            });
            holder.inhosTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    items.sort(new Comparator(){
                        @Override
                        public int compare(Object o1, Object o2) {
                            GetInhosPersonRes.GetInhosPersonDes info1 = (GetInhosPersonRes.GetInhosPersonDes) o1;
                            GetInhosPersonRes.GetInhosPersonDes info2 = (GetInhosPersonRes.GetInhosPersonDes) o2;
                            // Same descending order on inNum; this header is visible only when
                            // showDetails is true.
                            return (int) (Double.parseDouble(info2.inNum)-Double.parseDouble(info1.inNum));
                        }
                    });
                    notifyDataSetChanged();
                }
            });
            holder.deptTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Department names are ordered with a Collator for Locale.CHINA, which uses
                    // locale rules rather than character codes.
                    Comparator<Object> cmp = Collator.getInstance(Locale.CHINA); //CHINA中国
                    Collections.sort(items, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            GetInhosPersonRes.GetInhosPersonDes info1 = (GetInhosPersonRes.GetInhosPersonDes) o1;
                            GetInhosPersonRes.GetInhosPersonDes info2 = (GetInhosPersonRes.GetInhosPersonDes) o2;
                            return cmp.compare(info1.deptName, info2.deptName);
                        }
                    });
                    notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    public static class InhosPersonViewHolder extends RecyclerView.ViewHolder {
        private TextView deptView;
        private TextView countView;
        private TextView moneyView;
        private TextView inhosView;
        private final TextView bwView;

        private final TextView title1View;
        private final TextView title2View;
        private final TextView inhosTitleView;
        private final TextView deptTitleView;

        private final View titleLayout;

        public InhosPersonViewHolder(View view) {
            super(view);

            // IDs are looked up once per holder; tv_title1 and tv_title2 are the headers that sort
            // by inHosNum and outHosNum.
            deptTitleView = view.findViewById(R.id.tv_dep_title);
            inhosTitleView = view.findViewById(R.id.tv_inhos_title);
            title1View = view.findViewById(R.id.tv_title1);
            title2View = view.findViewById(R.id.tv_title2);

            deptView = view.findViewById(R.id.tv_dep);
            countView = view.findViewById(R.id.tv_count);
            moneyView = view.findViewById(R.id.tv_money);
            inhosView = view.findViewById(R.id.tv_inhos);
            bwView = view.findViewById(R.id.tv_bw);

            titleLayout = view.findViewById(R.id.ll_title);

        }
    }

}
