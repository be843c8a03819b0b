/*
 * Lists the items in a tool package as one tappable line each, with name, count and price followed
 * by a "查看" (view) link in a second color. A tap anywhere on the line goes by row position to one
 * ToolInDetailsClickListener. The list is shared with the caller by reference, and every row uses
 * view type 111.
 */
package com.example.mnurse.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.net.res.nurse.ToolDetailsRes;
import com.library.baseui.utils.text.ColorSpanUtil;

import java.util.ArrayList;

public class ToolInDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ToolDetailsRes.Details> details = new ArrayList<>();
    private int selectedPosition = -1; // 默认未选中任何项
    private Activity activity;
    Resources resources;



    /**
     * Keeps the caller's list rather than a copy; it must not be null since getItemCount reads its
     * size.
     */
    public ToolInDetailsAdapter(ArrayList<ToolDetailsRes.Details> details, Resources resources, Activity activity) {
        this.details = details;
        this.activity = activity;
        this.resources = resources;

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 111:
                return new ToolInDetailsViewHolder(View.inflate(activity,R.layout.item_nurse_tools_in_details,null));
        }

        return null;
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ToolInDetailsViewHolder) {

            ToolDetailsRes.Details item = details.get(position);
            String name = item.getName();
            int amount = item.getAmount();
            double money = item.getMoney();
            // For name "Gauze", amount 3 and money 12.5 the first part reads "Gauze×3 (￥12.5元)"; a
            // whole price of 12 prints as "12.0" because money is a double.
            String[] strings = {
                    "" + name + "×" + amount + " (￥"+money+"元)",
                    "   查看"
            };
            // Kept in step with strings, two entries each in the same order, and passed together
            // to ColorSpanUtil.getColoredText, whose result becomes the row text.
            String[] colors = {
                    "#888888",
                    "#1CC5A2",
            };
            Spanned sp = ColorSpanUtil.getColoredText(colors, strings);

            ((ToolInDetailsViewHolder) holder).detailsText.setText(sp);
            ((ToolInDetailsViewHolder) holder).detailsText.setOnClickListener(new View.OnClickListener() {
                // The whole text view is the click target, not only the link part, and the
                // position sent is the one captured at bind time.
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDetailsClick(position);
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return details.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    public static class ToolInDetailsViewHolder extends RecyclerView.ViewHolder {
        private TextView detailsText;

        public ToolInDetailsViewHolder(@NonNull View itemView) {
            super(itemView);
            detailsText = itemView.findViewById(R.id.tv_tools_details);

        }
    }

    /**
     * The handler reads this field when clicked, so it may be set after binding; null silences
     * taps.
     */
    public void setListener(ToolInDetailsClickListener listener) {
        this.listener = listener;
    }
    private ToolInDetailsClickListener listener;

    public interface ToolInDetailsClickListener{
        void onDetailsClick(int position);

    }
}
