/*
 * Shows application records as rows inflated from item_my_application2, and serves as the nested
 * list inside each PatientListAdapter row. Binding writes the status text and the type name with
 * the formatted apply time. It makes the check button visible for status codes "5" and "1". Check
 * and disassociate taps go, with the bind-time position and the record, to the
 * OnApplyRecordActionListener given through setListener. The caller's list is kept as is, so it is
 * the list the adapter reads later.
 */
package com.elvitec.pat.mhealthcare.ui.authorize.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.elvitec.pat.mhealthcare.R;
import modulebase.util.CommonUtil;
import modulebase.net.res.authorize.SearchAllDataRes;

public class ApplyRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    Resources resources;
    private boolean limited;
    private List<SearchAllDataRes.AllDataRes> items = new ArrayList<>();
    private int selectedIndex = -1; // 默认不选择
    /**
     * Stays null until setListener; every tap handler checks it first.
     */
    private OnApplyRecordActionListener listener;

    public ApplyRecordAdapter(List<SearchAllDataRes.AllDataRes> items, Resources resources, Context context) {
        this.limited = false;
        this.items = items;
        this.context = context;
        this.resources = resources;
    }

    /**
     * Positions 0 to 5 are type 111 under limited and later ones type 112; without limited every
     * position is 111.
     */
    @Override
    public int getItemViewType(int position) {
        if (limited) {
            if (position <= 5) {
                return 111;
            } else {
                return 112;
            }
        } else {
            return 111;
        }

    }

    /**
     * A holder is made only for type 111; any other type returns the initial null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 111) {
            View view = View.inflate(context, R.layout.item_my_application2, null);
            holder = new ApplyRecordViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ApplyRecordViewHolder) {
            SearchAllDataRes.AllDataRes res = items.get(position);
            String status = res.status;
            // Status "5" or "1" makes checkView visible. Any other status, null included since
            // TextUtils.equals treats null as unequal, leaves its visibility as the layout or an
            // earlier bind set it.
            if (TextUtils.equals("5", status)) {
                ((ApplyRecordViewHolder) holder).checkView.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals("1", status)) {
                ((ApplyRecordViewHolder) holder).checkView.setVisibility(View.VISIBLE);
            }

            ApplyRecordViewHolder viewHolder = (ApplyRecordViewHolder) holder;

            // Top text is statusStr; the second line joins typeName, two spaces and the formatted
            // applyTime.
            viewHolder.typeView.setText(res.statusStr);
            viewHolder.timeView.setText(res.typeName + "  " + CommonUtil.formatTime(res.applyTime));
            // The position here is fixed at bind time, while the record is fetched from items at
            // the moment of the tap.
            viewHolder.disassociateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDisassociate(position, items.get(position));
                    }
                }
            });
            viewHolder.checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCheck(position, items.get(position));
                    }
                }
            });
        }

    }


    /**
     * When limited, six or more items report 7 and fewer report their size, for example 3 items
     * give 3; otherwise the full size.
     */
    @Override
    public int getItemCount() {
        if (limited) {
            int length = items.size();
            if (length >= 6) {
                return 7;
            } else {
                return length;
            }
        } else {
            return items.size();
        }

    }

    /**
     * Caches the row's views by id so each bind reuses them.
     */
    public static class ApplyRecordViewHolder extends RecyclerView.ViewHolder {
        private final View container;
        private final TextView disassociateView;
        private final TextView checkView;
        private TextView timeView;
        private TextView typeView;

        public ApplyRecordViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            container = itemView.findViewById(R.id.rv_view);
            typeView = itemView.findViewById(R.id.tv_type);
            disassociateView = itemView.findViewById(R.id.tv_disassociate);
            checkView = itemView.findViewById(R.id.tv_check);
        }


    }

    /**
     * Tells the caller which row's check or disassociate button was tapped, with its record.
     */
    public interface OnApplyRecordActionListener {
        void onCheck(int position, SearchAllDataRes.AllDataRes res);

        void onDisassociate(int position, SearchAllDataRes.AllDataRes res);

    }

    /**
     * Read by the handlers at tap time, so it can be set after the adapter is attached.
     */
    public void setListener(OnApplyRecordActionListener listener) {
        this.listener = listener;
    }

}
