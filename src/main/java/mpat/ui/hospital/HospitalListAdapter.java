/*
 * RecyclerView adapter that lists hospitals, one text line each: the short name, or the full name
 * when the short name is empty, followed by the phone number. getItemViewType returns 111 for
 * every position and onCreateViewHolder maps that type to HospitalViewHolder. A tap on a row's
 * root view reports the bound position to the listener set through setListener.
 */
package mpat.ui.hospital;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mpat.R;
import mpat.net.res.hos.GetHosListRes;

public class HospitalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list by reference, so the caller's later
     * changes appear after a notify.
     */
    private ArrayList<GetHosListRes.HosDetails> hospitals = new ArrayList<>();
    private Activity activity;
    Resources resources;
    
    private OnItemClickListener listener;
    
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public HospitalListAdapter(ArrayList<GetHosListRes.HosDetails> data, Resources resources, Activity activity) {
        // The list is stored as passed and not copied; getItemCount and onBindViewHolder read it
        // directly.
        this.hospitals = data;
        this.activity = activity;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 111 is inflated. Because getItemViewType returns 111 for every position, the
        // null return is never reached.
        if (viewType == 111) {
            return new HospitalViewHolder(View.inflate(activity, R.layout.item_hos_list, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder instanceof HospitalViewHolder) {
            GetHosListRes.HosDetails entity = hospitals.get(position);
            String shortName = entity.getHosShortname();
            String tel = entity.getHosPhone();
            // An empty short name falls back to the full hospital name, so the line always begins
            // with some name.
            if (TextUtils.isEmpty(shortName)) {
                shortName = entity.getHosName();
            }

            HospitalViewHolder hospitalViewHolder = (HospitalViewHolder) viewHolder;
            hospitalViewHolder.nameText.setText(shortName + "   联系电话:" + tel);
            hospitalViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Reports the position captured when the row was bound; nothing happens if
                        // no listener has been set.
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return hospitals.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Every row shares this single view type, which is the value onCreateViewHolder checks
        // for.
        return 111;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class HospitalViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private final View rootView;

        public HospitalViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.tv_name);
            // The click handler goes on the child with id rv, not on itemView, so only taps on
            // that child reach the listener.
            rootView = itemView.findViewById(R.id.rv);
        }
    }
}
