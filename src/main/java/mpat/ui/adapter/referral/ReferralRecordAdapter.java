/*
 * Binds each referral record to a list row showing the patient, the booked hospital and
 * department, the formatted application time and a status label. Tapping a row opens the referral
 * detail screen with that record. The label comes from getStatusText, which looks up one-digit
 * codes from 0 to 7 by position in the STATUS table and shows any other code as it is.
 */
package mpat.ui.adapter.referral;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.util.date.DateFormatUtil;
import com.list.library.recycler.BaseViewHolder;
import com.list.library.recycler.DataAdapter;

import modulebase.util.ActivityNavigator;

import mpat.R;
import mpat.net.res.referral.ReferralRecord;
import mpat.ui.activity.referral.ReferralDetailActivity;

/**
 * 转诊记录：患者、预约机构和科室、申请时间、状态；点击看转诊单详情
 */
public class ReferralRecordAdapter extends DataAdapter<ReferralRecord, ReferralRecordAdapter.RecordHolder> {

    /**
     * Indexed by the status digit: "0" gives the first entry and "7" the last. The table must keep
     * eight entries to match the '0' to '7' check in getStatusText.
     */
    private static final String[] STATUS = {"再处理", "申请中", "申请失败", "诊断中", "待回复", "治疗中", "治疗结束", "治疗结束（待回复）"};

    private Activity activity;

    public ReferralRecordAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected RecordHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mpat_item_referral_record, parent, false);
        return new RecordHolder(view);
    }

    @Override
    protected void onBindItem(RecordHolder holder, int position) {
        // Declared final so the click listener can capture it. Each bind sets a new listener, so a
        // recycled row always opens the record it currently shows.
        final ReferralRecord record = items.get(position);
        holder.nameView.setText(record.patName);
        // Two spaces separate the hospital name from the department name.
        holder.hosView.setText(record.appointHisHosName + "  " + record.appointHisDeptName);
        holder.timeView.setText(DateFormatUtil.formatDate(record.createTime, DateFormatUtil.DATE_PATTERN));
        holder.statusView.setText(getStatusText(record));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(ReferralDetailActivity.class, record);
            }
        });
    }

    /**
     * hisStatus wins over status when present; a status outside 0-7 is shown as it is.
     */
    static String getStatusText(ReferralRecord record) {
        // An empty or null hisStatus falls back to status. For example, hisStatus "" with status
        // "3" gives "3", while hisStatus "5" with status "3" gives "5".
        String status = TextUtils.isEmpty(record.hisStatus) ? record.status : record.hisStatus;
        // Only a single character from '0' to '7' is looked up: "3" gives the fourth entry. "8"
        // and "10" fall through unchanged, and null becomes an empty string.
        if (status != null && status.length() == 1 && status.charAt(0) >= '0' && status.charAt(0) <= '7') {
            return STATUS[status.charAt(0) - '0'];
        }
        return status == null ? "" : status;
    }

    /**
     * Looks up the four text views once for each inflated row, so binding only sets their text.
     */
    static class RecordHolder extends BaseViewHolder {
        TextView nameView, hosView, timeView, statusView;

        RecordHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.referral_pat_name_tv);
            hosView = view.findViewById(R.id.referral_hos_tv);
            timeView = view.findViewById(R.id.referral_time_tv);
            statusView = view.findViewById(R.id.referral_status_tv);
        }
    }
}
