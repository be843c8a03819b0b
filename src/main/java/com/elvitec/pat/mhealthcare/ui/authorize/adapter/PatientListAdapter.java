/*
 * Lists patients with item_my_application1. Each row shows the patient's name and mobile number
 * above a nested ApplyRecordAdapter built from that patient's list of records. Check and
 * disassociate taps in the nested list reach the OnPatientActionListener with only the tapped
 * record; the inner index is dropped, so the listener works from the record object.
 */
package com.elvitec.pat.mhealthcare.ui.authorize.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.elvitec.pat.mhealthcare.R;
import modulebase.net.res.authorize.SearchAllDataRes;
import modulebase.net.res.authorize.SearchPersonRes;

public class PatientListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    Resources resources;
    private boolean limited;
    private List<SearchAllDataRes.AllDataRes2> items = new ArrayList<>();
    private int selectedIndex = -1; // 默认不选择
    private OnPatientActionListener listener;

    public PatientListAdapter(List<SearchAllDataRes.AllDataRes2> items, Resources resources, Context context) {
        this.limited = false;
        this.items = items;
        this.context = context;
        this.resources = resources;
    }

    /**
     * Without limited every position is type 111; with it, positions after 5 become 112.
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
     * A holder is built only for type 111; other types return the initial null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 111) {
            View view = View.inflate(context, R.layout.item_my_application1, null);
            holder = new PatientViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PatientViewHolder) {
            SearchAllDataRes.AllDataRes2 res = items.get(position);

            // userInfo is read without a check, so each patient entry needs one; the text is
            // patName, two spaces, patMobile.
            SearchPersonRes.PersonRes userInfo = res.userInfo;
            PatientViewHolder viewHolder = (PatientViewHolder) holder;
            viewHolder.timeView.setText(userInfo.patName + "  " + userInfo.patMobile);

            // A fresh inner adapter is built over res.list on each bind, so a recycled row never
            // shows another patient's records.
            viewHolder.recycler.setLayoutManager(new LinearLayoutManager(context));
            ApplyRecordAdapter adapter = new ApplyRecordAdapter(res.list,resources, context);
            viewHolder.recycler.setAdapter(adapter);

            // Attached just after setAdapter; ApplyRecordAdapter reads its listener only at tap
            // time, so this order still catches every tap.
            adapter.setListener(new ApplyRecordAdapter.OnApplyRecordActionListener() {
                @Override
                public void onCheck(int index, SearchAllDataRes.AllDataRes res) {
                    if (listener != null) {
                        listener.onCheck(res);
                    }
                }

                @Override
                public void onDisassociate(int index, SearchAllDataRes.AllDataRes res) {
                    if (listener != null) {
                        listener.onDisassociate(res);
                    }
                }
            });



        }
    }


    /**
     * When limited, lists of six or more report 7; otherwise the full size.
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
     * Caches the row's views, including the nested records list, once per holder.
     */
    public static class PatientViewHolder extends RecyclerView.ViewHolder {
        private final View container;
        private TextView timeView;
        private TextView typeView;
        private final RecyclerView recycler;

        public PatientViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            container = itemView.findViewById(R.id.rv_view);
            typeView = itemView.findViewById(R.id.tv_type);
            recycler = itemView.findViewById(R.id.rc_data);
        }


    }

    /**
     * Gets only the record, without the inner or outer position.
     */
    public interface OnPatientActionListener {
        void onCheck(SearchAllDataRes.AllDataRes res);

        void onDisassociate(SearchAllDataRes.AllDataRes res);

    }

    /**
     * Read at tap time by the handler built on each bind.
     */
    public void setListener(OnPatientActionListener listener) {
        this.listener = listener;
    }

}
