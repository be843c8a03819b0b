/*
 * Shows one row per examination index group, with its name and a count line, and reports row taps
 * to a listener by adapter position. The list passed to the constructor is held directly and read
 * on each bind, and getItemCount follows its size. Every position reports view type 111, which
 * onCreateViewHolder turns into an AbnormalViewHolder inflated from the abnormal-item layout. When
 * a group has abnormal entries, binding builds a combined count text and highlightCount colors
 * only the abnormal number.
 */
package com.example.mnurse.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.net.res.nurse.PhysicalExaminationRes;

import java.util.ArrayList;

public class PhysicalAbnormalAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<PhysicalExaminationRes.AllIndexsContent> items = new ArrayList<>();

    private int selectedPosition = -1;
    private OnItemClickListener listener;
    private Context context;
    Resources resources;

    public PhysicalAbnormalAdapter2(ArrayList<PhysicalExaminationRes.AllIndexsContent> items,
                                    Resources resources, Context context) {
        this.items = items;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            return new AbnormalViewHolder(
                    View.inflate(context, R.layout.item_physical_abnormal, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Marking the holder non-recyclable keeps RecyclerView from reusing it for another
        // position, so the position captured by the click listener below stays tied to the row it
        // was bound for.
        holder.setIsRecyclable(false);
        if (holder instanceof AbnormalViewHolder) {

            PhysicalExaminationRes.AllIndexsContent content = items.get(position);
            String indexName = content.getIndexName();
            ((AbnormalViewHolder) holder).nameView.setText(indexName);
            int abnormalCount = content.getAbnormalCount();
            // The total text ends in two spaces so an abnormal count can follow it; with zero
            // abnormal entries only this text is shown, for example "12项  ".
            String totalText = content.getTotalCount() + "项  ";
            if (abnormalCount == 0) {
                ((AbnormalViewHolder) holder).countView.setText(totalText);
            } else {
                // The prefix length marks where the abnormal number starts in the full text: with
                // a total of 10 and 3 abnormal, the prefix "10项  " has length 5, so the span runs
                // from index 5 to 6 and covers just the "3".
                highlightCount(totalText, totalText + abnormalCount + "项异常", abnormalCount + "",
                        ((AbnormalViewHolder) holder).countView);
            }
            ((AbnormalViewHolder) holder).abnormalLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onItemClick(position);
                            }
                        }
                    });
        }
    }

    /**
     * Colors the characters that start at the end of prefixText and run for the length of
     * CountText, so totalText must begin with prefixText for the span to land on the count.
     */
    private void highlightCount(String prefixText, String totalText, String CountText,
                                TextView countView) {
        SpannableString s = new SpannableString(totalText);
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4081")), prefixText.length(),
                prefixText.length() + CountText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        countView.setText(s);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }


    /**
     * Receives the adapter position the tapped row was bound at.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    /**
     * Looks up the name, count and tappable container views once, when the row is created, so
     * binding only sets their content.
     */
    public static class AbnormalViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView countView;
        private final View abnormalLayout;

        public AbnormalViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            countView = itemView.findViewById(R.id.tv_number);
            abnormalLayout = itemView.findViewById(R.id.rl_abnormal);
        }
    }
}
