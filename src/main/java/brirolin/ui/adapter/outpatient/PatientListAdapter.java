/*
 * Binds each GetPatientListRes.PatientObj to a row of three text lines and four buttons. One click
 * listener per row routes by view id to the OnPatientActionListener and passes it the bound
 * position, so the owner decides what each action does. With no listener set, clicks do nothing
 * and a long click is still consumed.
 */
package brirolin.ui.adapter.outpatient;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.res.drug_video.GetPatientListRes;

/**
 * 门诊患者列表：one row per booked patient with its call, video, detail and more buttons.
 */
public class PatientListAdapter extends RecyclerView.Adapter<PatientListAdapter.PatientHolder> {
    private ArrayList<GetPatientListRes.PatientObj> patients;
    private Context context;
    private OnPatientActionListener listener;

    public PatientListAdapter(ArrayList<GetPatientListRes.PatientObj> patients, Resources resources, Context context) {
        this.patients = patients;
        this.context = context;
    }

    public void setOnPatientActionListener(OnPatientActionListener listener) {
        this.listener = listener;
    }

    @Override
    public PatientHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PatientHolder(View.inflate(context, R.layout.brirolin_item_outpatient, null));
    }

    @Override
    public void onBindViewHolder(PatientHolder holder, final int position) {
        GetPatientListRes.PatientObj patient = patients.get(position);
        // xb and age become empty strings when null, but hzxm is appended as is; for hzxm "A", xb
        // null and age "30" the text is "A    30".
        holder.nameText.setText(patient.hzxm + "  " + (patient.xb == null ? "" : patient.xb) + "  " + (patient.age == null ? "" : patient.age));
        // numno gets the 号 suffix only when present; for ksmc null and numno "12" the text is "
        // 12号".
        holder.deptText.setText((patient.ksmc == null ? "" : patient.ksmc) + "  " + (patient.numno == null ? "" : patient.numno + "号"));
        // The date and time are joined by one space, and each is empty when null.
        holder.timeText.setText((patient.ghrq == null ? "" : patient.ghrq) + " " + (patient.numtime == null ? "" : patient.numtime));
        // One listener serves the whole row and its four buttons; the view id picks the action,
        // and any other id, meaning the row itself, counts as an item click.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives the
                // clicks.
                if (listener == null) return;
                int id = v.getId();
                if (id == R.id.tv_call) {
                    listener.onCallClick(position);
                } else if (id == R.id.tv_video) {
                    listener.onVideoClick(position);
                } else if (id == R.id.tv_detail) {
                    listener.onDetailClick(position);
                } else if (id == R.id.tv_more) {
                    listener.onMoreClick(position);
                } else {
                    listener.onItemClick(position);
                }
            }
        };
        holder.itemView.setOnClickListener(click);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) listener.onItemLongClick(position);
                // Returning true consumes the long click even when no listener is set, so it does
                // not also fire as a click.
                return true;
            }
        });
        holder.callText.setOnClickListener(click);
        holder.videoText.setOnClickListener(click);
        holder.detailText.setOnClickListener(click);
        holder.moreText.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return patients.size();
    }

    static class PatientHolder extends RecyclerView.ViewHolder {
        TextView nameText, deptText, timeText, callText, videoText, detailText, moreText;

        PatientHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            deptText = itemView.findViewById(R.id.tv_dept);
            timeText = itemView.findViewById(R.id.tv_time);
            callText = itemView.findViewById(R.id.tv_call);
            videoText = itemView.findViewById(R.id.tv_video);
            detailText = itemView.findViewById(R.id.tv_detail);
            moreText = itemView.findViewById(R.id.tv_more);
        }
    }

    /**
     * Each method receives the adapter position of the row, which is an index into the list given
     * to the constructor.
     */
    public interface OnPatientActionListener {
        void onItemClick(int position);

        void onItemLongClick(int position);

        void onCallClick(int position);

        void onVideoClick(int position);

        void onDetailClick(int position);

        void onMoreClick(int position);
    }
}
