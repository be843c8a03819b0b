/*
 * Lists a patient's medical records, each showing its medical date, content text and a four-column
 * grid of attachment thumbnails. Records stay newest first by medicalHistory's medical time:
 * addRecord and updateRecord both insert before the first item with an older time. addRecord,
 * updateRecord and removeRecord each end with notifyDataSetChanged, so the whole list rebinds.
 * Each row holder builds its own ImageListAdapter on demand, and all of them share the one
 * PhotoPicker created from the activity.
 */
package mpat.ui.adapter.pats.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.List;

import com.library.baseui.util.date.DateFormatUtil;
import com.list.library.recycler.BaseViewHolder;
import com.list.library.recycler.DataAdapter;

import modulebase.net.res.loading.AttaRes;
import modulebase.picker.PhotoPicker;

import mpat.R;
import mpat.net.res.record.RecordDetailsRes;
import mpat.net.res.record.RecordVoRes;
import mpat.ui.activity.pats.record.RecordsActivity;
import mpat.ui.view.RecycleViewUntouch;

public class RecordListAdapter extends DataAdapter<RecordVoRes, BaseViewHolder> {
    PhotoPicker photoPicker;

    public RecordVoRes getRecord(int position) {
        return items.get(position);
    }

    @Override
    public RecordVoRes getItem(int position) {
        return getRecord(position);
    }

    public RecordListAdapter(RecordsActivity activity) {
        photoPicker = new PhotoPicker(activity);
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createRecordHolder(parent, viewType);
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, int position) {
        RecordViewHolder recordViewHolder = (RecordViewHolder) holder;
        bindRecord(recordViewHolder, position);

    }

    // keeps the list ordered by medical time, newest first
    public void addRecord(RecordVoRes recordVoRes) {
        long medicalTime = recordVoRes.medicalHistory.getMedicalTime().getTime();

        boolean addFinished = false;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            RecordVoRes res = items.get(i);
            long time = res.medicalHistory.getMedicalTime().getTime();

            // The strict comparison puts the new record after any existing records with the same
            // time; e.g. adding time 30 to times [50, 30, 10] inserts it at index 2, before 10. An
            // empty list, or a record older than all others, falls through to the append below.
            if (medicalTime > time) {
                items.add(i, recordVoRes);
                addFinished = true;
                break;
            }
        }
        if (!addFinished) {
            items.add(recordVoRes);
        }

        notifyDataSetChanged();
    }

    public void updateRecord(int position, RecordVoRes recordVoRes) {
        // Removing the record first lets the edited record, whose time may have changed, go back
        // in at its sorted place instead of staying at position; e.g. changing the record at index
        // 2 of [50, 30, 10] to time 60 gives [60, 50, 30].
        items.remove(position);
        long medicalTime = recordVoRes.medicalHistory.getMedicalTime().getTime();

        int size = items.size();
        boolean addFinished = false;
        for (int i = 0; i < size; i++) {
            RecordVoRes res = items.get(i);
            long time = res.medicalHistory.getMedicalTime().getTime();

            if (medicalTime > time) {
                items.add(i, recordVoRes);
                addFinished = true;
                break;
            }
        }
        if (!addFinished) {
            items.add(recordVoRes);
        }
        notifyDataSetChanged();
    }

    public void removeRecord(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    protected RecordViewHolder createRecordHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mpat_item_record, parent, false);
        return new RecordViewHolder(view);
    }

    protected void bindRecord(RecordViewHolder holder, int position) {

        RecordVoRes recordVoRes = items.get(position);
        RecordDetailsRes record = recordVoRes.medicalHistory;

        holder.dateView.setText(DateFormatUtil.format(record.medicalTime, DateFormatUtil.DEFAULT_PATTERN));
        holder.contentView.setText(record.medContent);
        holder.bindAttachments(recordVoRes.attaList);

    }

    /**
     * This is an inner class, not a static one, so row holders can reach the adapter's photoPicker
     * when they build their image grids.
     */
    class RecordViewHolder extends BaseViewHolder {
        private TextView dateView;
        private TextView contentView;
        private RecycleViewUntouch attachmentList;
        private ImageListAdapter imageAdapter;

        public void bindAttachments(List<AttaRes> attachments) {
            // Rows without attachments hide the grid entirely. Holders are recycled, so the
            // VISIBLE call below is needed to show the grid again when a later row has images.
            if (attachments == null || attachments.size() == 0) {
                attachmentList.setVisibility(View.GONE);
                return;
            }
            attachmentList.setVisibility(View.VISIBLE);
            getImageAdapter().setItems(attachments);
        }

        private ImageListAdapter getImageAdapter() {
            // The adapter is built once per holder and reused across rebinds, so a recycled row
            // only swaps items and does not re-create the adapter and layout manager.
            if (imageAdapter == null) {
                Context context = itemView.getContext();
                imageAdapter = new ImageListAdapter(context, photoPicker);
                attachmentList.setLayoutManager(new GridLayoutManager(context, 4) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                attachmentList.setAdapter(imageAdapter);
                imageAdapter.setClickable(true);
            }
            return imageAdapter;
        }

        public RecordViewHolder(View view) {
            super(view);
            dateView = view.findViewById(mpat.R.id.date_tv);
            contentView = view.findViewById(mpat.R.id.record_context_tv);
            attachmentList = view.findViewById(mpat.R.id.rv);
        }
    }

}
