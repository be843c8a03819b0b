/*
 * Shows two clickable text entries that open the examination list screen. The page itself is its
 * own click listener. Each entry passes a different two-string argument array to
 * MDistanceExaminesActivity through ActivityNavigator.
 */
package mdistance.ui.emr;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import mdistance.R;
import mdistance.ui.activity.examine.MDistanceExaminesActivity;

import modulebase.ui.base2.BasePage;
import modulebase.util.ActivityNavigator;

public class ExamineEntryPage extends BasePage implements View.OnClickListener {
    private TextView testView, checkView;
    private int type;

    public ExamineEntryPage(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected void onCreateContent() {
        inflateLayout(R.layout.pat_case_pager);
        testView = (TextView) findView(R.id.test_tv);
        checkView = (TextView) findView(R.id.check_tv);

        testView.setOnClickListener(this);
        checkView.setOnClickListener(this);
        // Every branch is empty, so the stored type has no effect on the page.
        switch (type) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.test_tv) {
            String[] strings = {"2", "000000190001010001"};
            ActivityNavigator.startActivity(MDistanceExaminesActivity.class, strings);
        } else if (id == R.id.check_tv) {
            String strings[] = {"1", "000000190001010002"};
            ActivityNavigator.startActivity(MDistanceExaminesActivity.class, strings);
        }
    }
}
