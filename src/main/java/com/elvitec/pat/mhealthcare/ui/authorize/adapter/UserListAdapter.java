/*
 * Lists related users with item_my_application1, choosing the label from userType. "PAT" shows the
 * patient name and mobile. "DOC" shows the doctor name with "医生", the hospital and the department.
 * Any other value shows the same pattern for the nurse. Under each label a fresh ApplyListAdapter
 * lists that user's records. Its check and disassociate taps reach the OnUserItemClickListener
 * with only the record.
 */
package com.elvitec.pat.mhealthcare.ui.authorize.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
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

public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    Resources resources;
    private boolean limited;
    private List<SearchAllDataRes.AllDataRes2> items = new ArrayList<>();
    private int selectedIndex = -1; // 默认不选择
    private OnUserItemClickListener listener;

    public UserListAdapter(List<SearchAllDataRes.AllDataRes2> items, Resources resources, Context context) {
        this.limited = false;
        this.items = items;
        this.context = context;
        this.resources = resources;
    }

    /**
     * Positions 0 to 5 are type 111 under limited and later ones 112; otherwise every position is
     * 111.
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
     * Only type 111 produces a UserViewHolder; other types return the initial null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 111) {
            View view = View.inflate(context, R.layout.item_my_application1, null);
            holder = new UserViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UserViewHolder) {
            SearchAllDataRes.AllDataRes2 res = items.get(position);
            String timeStr = "";
            String userType = res.userType;
            // Only "PAT" and "DOC" are matched, so a null or unknown userType falls into the nurse
            // branch, which then needs nurseInfo to be present.
            if (TextUtils.equals("PAT", userType)) {
                SearchPersonRes.PersonRes userInfo = res.userInfo;
                timeStr = userInfo.patName + "  " + userInfo.patMobile;
                ((UserViewHolder) holder).timeView.setText(timeStr);
            } else if (TextUtils.equals("DOC", userType)) {
                SearchPersonRes.PersonRes docInfo = res.docInfo;
                // For example a DOC entry reads docName then "医生", two spaces, hosName, two
                // spaces, deptName.
                timeStr = docInfo.docName + "医生" + "  " + docInfo.hosName + "  " + docInfo.deptName;
                ((UserViewHolder) holder).timeView.setText(timeStr);
            } else {
                SearchPersonRes.PersonRes nurseInfo = res.nurseInfo;
                timeStr = nurseInfo.nurseName + "护士" + "  " + nurseInfo.hosName + "  " + nurseInfo.deptName;
                ((UserViewHolder) holder).timeView.setText(timeStr);
            }

            UserViewHolder viewHolder = (UserViewHolder) holder;
            // New layout manager and inner adapter on every bind, so a reused row shows this
            // user's own records.
            viewHolder.recycler.setLayoutManager(new LinearLayoutManager(context));
            ApplyListAdapter adapter = new ApplyListAdapter(res.list, resources, context);
            viewHolder.recycler.setAdapter(adapter);

            // ApplyListAdapter reads this listener only when a tap arrives, so setting it after
            // setAdapter still catches every tap.
            adapter.setListener(new ApplyListAdapter.OnApplyActionListener() {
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
     * When limited, six or more items report 7 and fewer report their size; otherwise the full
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
     * Holds the label and nested records list found by id when the row is created.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder {
        private final View container;
        private TextView timeView;
        private TextView typeView;
        private final RecyclerView recycler;

        public UserViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            container = itemView.findViewById(R.id.rv_view);
            typeView = itemView.findViewById(R.id.tv_type);
            recycler = itemView.findViewById(R.id.rc_data);
        }


    }

    /**
     * Gets only the tapped record, with no position.
     */
    public interface OnUserItemClickListener {
        void onCheck(SearchAllDataRes.AllDataRes res);

        void onDisassociate(SearchAllDataRes.AllDataRes res);

    }

    /**
     * Handlers check this field at tap time, so clicks before it is set are ignored.
     */
    public void setListener(OnUserItemClickListener listener) {
        this.listener = listener;
    }

}
