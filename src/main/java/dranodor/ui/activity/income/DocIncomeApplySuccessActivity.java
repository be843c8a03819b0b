/*
 * Confirms a submitted cash-out. Its single button opens the cash-out record list and closes this
 * screen.
 */
package dranodor.ui.activity.income;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import modulebase.util.ActivityNavigator;
import modulebase.ui.activity.BaseActivity;

import dranodor.R;

/**
 * 描述:申请提现成功
 */

public class DocIncomeApplySuccessActivity extends BaseActivity {

    private TextView applyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_income_success);
        setBarBack();
        setBarColor();
        setBarTvText(1, "提现记录");

        applyButton = findViewById(R.id.income_apply_tv);
        applyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // finish() removes this screen, so pressing back from the record list skips it.
        ActivityNavigator.startActivity(DocIncomExtractRecordActivity.class);
        finish();
    }

}
