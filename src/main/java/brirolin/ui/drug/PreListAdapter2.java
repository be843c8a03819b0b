package brirolin.ui.drug;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.res.pre_clinic.PreListClinic;

/**
 * The prescription list of the pharmacist's audit: a prescription waiting for audit (ISSUE) shows
 * pass and refuse buttons; a tap on the details opens it.
 */
public class PreListAdapter2 extends PreListAdapter {
    private ArrayList<PreListClinic> lists;

    public PreListAdapter2(ArrayList<PreListClinic> lists, Resources resources, Context context) {
        super(lists, resources, context);
        this.lists = lists;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        if (!(viewHolder instanceof PreListViewHolder)) return;
        int visibility = TextUtils.equals("ISSUE", lists.get(position).status) ? View.VISIBLE : View.GONE;
        TextView refuseView = viewHolder.itemView.findViewById(R.id.tv_delete);
        TextView passView = viewHolder.itemView.findViewById(R.id.tv_sign);
        refuseView.setText("拒绝");
        passView.setText("通过");
        refuseView.setVisibility(visibility);
        passView.setVisibility(visibility);
    }

    public void setItemListener(final PreListItemListener listener) {
        setClickListener(new PreListClickListener() {
            @Override
            public void onDetailsClick(int position) {
                listener.onItemClick(position);
            }

            @Override
            public void onDeleteClick(int position) {
                listener.onMoreClick(position);
            }

            @Override
            public void onSignClick(int position) {
                listener.onAcceptClick(position);
            }
        });
    }

    public interface PreListItemListener {
        void onItemClick(int position);

        void onMoreClick(int position);

        void onAcceptClick(int position);
    }
}
