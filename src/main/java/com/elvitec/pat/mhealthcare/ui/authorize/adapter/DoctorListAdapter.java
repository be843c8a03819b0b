/*
 * Lists search results with item_search_doc; each row holds a person label and a nested list of
 * device types. The role set in the constructor or by setRole decides the label: role 1 reads
 * nurseInfo, any other role reads docInfo. Each bind builds a fresh DeviceTypeAdapter over the
 * result's deviceTypes. Its device taps reach the OnDoctorSelectListener as this row's position
 * plus the device index.
 */
package com.elvitec.pat.mhealthcare.ui.authorize.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.elvitec.pat.mhealthcare.R;
import modulebase.net.res.authorize.SearchPersonRes;

public class DoctorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    Resources resources;
    private boolean limited;
    private List<SearchPersonRes.RequestDataRes> items = new ArrayList<>();
    private int selectedIndex = 0;
    private OnDoctorSelectListener listener;
    /**
     * Replaced by the constructor argument; 1 selects the nurse label and any other value the
     * doctor label.
     */
    private int role = -1;

    public DoctorListAdapter(List<SearchPersonRes.RequestDataRes> items, Resources resources, Activity activity, int role) {
        this.limited = false;
        this.items = items;
        this.activity = activity;
        this.resources = resources;
        this.role = role;
    }

    /**
     * The label is chosen only while binding, so notifyDataSetChanged is needed to rebind every
     * visible row with the new role.
     */
    public void setRole(int role) {
        this.role = role;
        notifyDataSetChanged();
    }

    /**
     * Positions 0 to 5 are type 111 under limited and later ones 112; without limited all are 111.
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
     * Only type 111 gets a DoctorViewHolder, inflated against parent without attaching; other
     * types return the initial null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 111) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_search_doc, parent, false);
            holder = new DoctorViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DoctorViewHolder) {

            SearchPersonRes.RequestDataRes res = items.get(position);

            // With role 1 the label is nurseName followed by "护士", then hosName and deptName, each
            // separated by two spaces. The fields are read directly, so the info object chosen for
            // the role must be present.
            if (role == 1) {
                SearchPersonRes.PersonRes nurseInfo = res.nurseInfo;
                String timeStr = nurseInfo.nurseName + "护士" + "  " + nurseInfo.hosName + "  " + nurseInfo.deptName;
                ((DoctorViewHolder) holder).nameView.setText(timeStr);
            } else {
                SearchPersonRes.PersonRes docInfo = res.docInfo;
                String timeStr = docInfo.docName + "医生" + "  " + docInfo.hosName + "  " + docInfo.deptName;
                ((DoctorViewHolder) holder).nameView.setText(timeStr);
            }

            DoctorViewHolder viewHolder = (DoctorViewHolder) holder;

            ArrayList<SearchPersonRes.DeviceRes> deviceTypes = res.deviceTypes;

            // A new layout manager and inner adapter are made on every bind, so a recycled inner
            // list shows only this result's devices and reports this row's position.
            viewHolder.recycler.setLayoutManager(new LinearLayoutManager(activity));
            DeviceTypeAdapter adapter = new DeviceTypeAdapter(deviceTypes, resources, activity);
            adapter.setListener(new DeviceTypeAdapter.OnDeviceClickListener() {
                @Override
                public void onDeviceClick(int index) {
                    if (listener != null) {
                        listener.onItemSelected(position,index);
                    }
                }
            });
            viewHolder.recycler.setAdapter(adapter);


        }
    }


    /**
     * When limited, six or more items report 7, for example 9 items give 7; otherwise the full
     * size.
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
     * Holds the label view and the nested device list found by id when the row is created.
     */
    public static class DoctorViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private final RecyclerView recycler;

        public DoctorViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            recycler = itemView.findViewById(R.id.rc_doc);

        }


    }

    /**
     * position indexes this adapter's items; deviceIndex indexes that item's deviceTypes.
     */
    public interface OnDoctorSelectListener {
         void onItemSelected(int position,int deviceIndex);
    }

    public void setListener(OnDoctorSelectListener listener) {
        this.listener = listener;
    }

}
