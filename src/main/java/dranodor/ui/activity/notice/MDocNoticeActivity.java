/*
 * Shows two cards that both open the notice-writing screen. The stop-service card passes "1" and
 * the common-notice card passes "2" as the single navigation argument.
 */
package dranodor.ui.activity.notice;

import android.os.Bundle;
import android.view.View;

import modulebase.ui.activity.BaseActivity;
import modulebase.util.ActivityNavigator;
import dranodor.R;

public class MDocNoticeActivity extends BaseActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_notice);
        setBarColor();
        setBarBack();
        setBarTvText(1, "停诊公告");
        findViewById(R.id.doc_stop_notice_cv).setOnClickListener(this);
        findViewById(R.id.doc_common_notice_cv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The string in the array is the mode the publish screen checks: "1" gives the
        // stop-service form, "2" the common-notice form. Any other click falls through to the base
        // handler.
        if (v.getId() == R.id.doc_stop_notice_cv) {
            ActivityNavigator.startActivity(MDocNoticePublishActivity.class, new String[]{"1"});
        } else if (v.getId() == R.id.doc_common_notice_cv) {
            ActivityNavigator.startActivity(MDocNoticePublishActivity.class, new String[]{"2"});
        } else {
            super.onClick(v);
        }
    }
}
