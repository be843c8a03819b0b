/*
 * Shows one card per BookEmrPatient with its complaint and five tappable sections. bindHolder
 * gives each section its own EmrClickListener, and onClick picks the target from the tapped view's
 * id. Four sections open MDistanceRecordActivityActivity with a one-string extra. The check-report
 * section instead opens MDistanceExamineDetailsActivity with the JIANCHAXXX built by
 * sampleCheckReport and two string extras.
 */
package mdistance.ui.adapter.emr;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.list.library.recycler.BaseViewHolder;
import com.list.library.recycler.DataAdapter;

import mdistance.R;
import mdistance.net.res.examine.JIANCHAXXX;
import mdistance.net.res.examine.emr.BookEmrPatient;
import mdistance.ui.activity.emr.MDistanceRecordActivityActivity;
import mdistance.ui.activity.examine.MDistanceExamineDetailsActivity;
import modulebase.util.ActivityNavigator;

public class EmrRecordAdapter extends DataAdapter<BookEmrPatient, BaseViewHolder> {

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createEmrRecordHolder(parent, viewType);
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, int position) {
        bindHolder((EmrRecordHolder) holder, position);
    }

    protected EmrRecordHolder createEmrRecordHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inspection_item, parent, false);
        return new EmrRecordHolder(view);
    }

    protected void bindHolder(EmrRecordHolder holder, int position) {
        BookEmrPatient req = items.get(position);
        holder.tagTv.setText(req.complaint);

        // New listeners are created on every bind, so a recycled card always holds the patient it
        // now shows.
        holder.hosRl.setOnClickListener(new EmrClickListener(req));
        holder.diseaseRl.setOnClickListener(new EmrClickListener(req));
        holder.checkRl.setOnClickListener(new EmrClickListener(req));
        holder.optionRl.setOnClickListener(new EmrClickListener(req));
        holder.outHosRl.setOnClickListener(new EmrClickListener(req));

    }

    /**
     * One class serves all five sections; the tapped view's id, not the listener instance, decides
     * the destination.
     */
    public class EmrClickListener implements View.OnClickListener {

        private BookEmrPatient mEmrPatient;

        public EmrClickListener(BookEmrPatient emrPatient) {
            mEmrPatient = emrPatient;
        }

        @Override
        public void onClick(View v) {
            // A view whose id matches none of the five section ids falls through with no action.
            int viewID = v.getId();
            if (viewID == R.id.hos_rt) {
                //入院评估单
                String[] exs = new String[]{"1"};
                // Admission assessment passes "1"; each entry passes its own record type.
                ActivityNavigator.startActivity(MDistanceRecordActivityActivity.class, exs);
            } else if (viewID == R.id.disease_record_rt) {
                //病程记录单
                String[] exs = new String[]{"2"};
                ActivityNavigator.startActivity(MDistanceRecordActivityActivity.class, exs);
            } else if (viewID == R.id.check_report_rt) {
                //检查报告单
                JIANCHAXXX req = sampleCheckReport();
                // These two strings travel with the bean from sampleCheckReport through
                // startActivityWithBean.
                String[] exs = new String[]{"2","000000197001010000"};
                ActivityNavigator.startActivityWithBean(MDistanceExamineDetailsActivity.class, req,exs);
            } else if (viewID == R.id.option_rt) {
                //手术安排单
                String[] exs = new String[]{"4"};
                ActivityNavigator.startActivity(MDistanceRecordActivityActivity.class, exs);
            } else if (viewID == R.id.out_hos_rt) {
                //出院诊断证明单
                String[] exs = new String[]{"5"};
                ActivityNavigator.startActivity(MDistanceRecordActivityActivity.class, exs);
            }
        }
    }

    /**
     * Builds a fresh JIANCHAXXX on each call, with constant values in its age, date, item-name,
     * number, doctor, card-number, name and sex fields.
     */
    public JIANCHAXXX sampleCheckReport() {
        JIANCHAXXX req = new JIANCHAXXX();
        req.age = "45";
        req.assaydate = "2018-09-12";
        req.assayitemname = "生殖激素常规检查";
        req.assayno = "20180912FGB839";
        req.checkdate = "2018-09-12";
        req.checkdocname = "张三";
        req.medcardno = "000000199001010000";
        req.name = "李四";
        req.sex = "男";
        req.sjdocname = "王五";
        return req;
    }



    /**
     * Holds the complaint text view and the five section containers whose ids onClick compares
     * against.
     */
    class EmrRecordHolder extends BaseViewHolder {


        private TextView tagTv;
        private RelativeLayout hosRl, diseaseRl, checkRl, optionRl, outHosRl;

        public EmrRecordHolder(View itemView) {
            super(itemView);

            tagTv = itemView.findViewById(R.id.tag_tv);
            hosRl = itemView.findViewById(R.id.hos_rt);
            diseaseRl = itemView.findViewById(R.id.disease_record_rt);
            checkRl = itemView.findViewById(R.id.check_report_rt);
            optionRl = itemView.findViewById(R.id.option_rt);
            outHosRl = itemView.findViewById(R.id.out_hos_rt);

        }
    }
}
