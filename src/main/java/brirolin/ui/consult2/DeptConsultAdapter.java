package brirolin.ui.consult2;

import android.content.Context;
import android.view.View;

import brirolin.ui.activity.MDocConsultDetailsActivity;
import brirolin.ui.adapter.consult.ConsultListAdapter;

import modulebase.util.ActivityNavigator;

/**
 * The picture-and-text consult list of the doctor's pager: a row opens the doctor's consult
 * details (ConsultListAdapter, the nurse's list, opens the nurse's).
 */
public class DeptConsultAdapter extends ConsultListAdapter {
    public DeptConsultAdapter(Context context, int type) {
        super(context, type);
    }

    @Override
    public void dispatchItemClick(View v, int position) {
        // The consult id is passed as a one-element String array.
        ActivityNavigator.startActivity(MDocConsultDetailsActivity.class, new String[]{items.get(position).getConsultId()});
    }
}
