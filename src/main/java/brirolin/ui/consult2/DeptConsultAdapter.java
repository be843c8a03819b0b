package brirolin.ui.consult2;

import android.content.Context;
import android.view.View;

import brirolin.ui.activity.MDocConsultDetailsActivity;
import brirolin.ui.activity.nurse.MNurseConsultPagerActivtity;
import brirolin.ui.adapter.consult.ConsultListAdapter;

import modulebase.util.ActivityNavigator;

/**
 * The picture-and-text consult list of the doctor's pager: a row opens the doctor's consult
 * details; in the nurse's pager it opens the nurse's, as ConsultListAdapter does.
 */
public class DeptConsultAdapter extends ConsultListAdapter {
    private Context context;

    public DeptConsultAdapter(Context context, int type) {
        super(context, type);
        this.context = context;
    }

    @Override
    public void dispatchItemClick(View v, int position) {
        if (context instanceof MNurseConsultPagerActivtity) {
            super.dispatchItemClick(v, position);
            return;
        }
        ActivityNavigator.startActivity(MDocConsultDetailsActivity.class, new String[]{items.get(position).getConsultId()});
    }
}
