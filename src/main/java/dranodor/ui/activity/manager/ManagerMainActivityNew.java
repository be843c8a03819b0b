/*
 * Adds one more dashboard entry, rl_main7, to ManagerMainActivity; it opens ManagerbudgetActivity.
 * All other clicks go to the parent's handler unchanged.
 */
package dranodor.ui.activity.manager;

import android.os.Bundle;

import modulebase.util.ActivityNavigator;

import dranodor.R;
import dranodor.net.res.aiyuhua.AllDepsObj;

/**
 * 运营数据 as opened from the home page: the dashboard of ManagerMainActivity with the budget report
 * as one more entry.
 */
public class ManagerMainActivityNew extends ManagerMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.rl_main7).setOnClickListener(this);
    }

    @Override
    protected void onClick(int v) {
        if (v != R.id.rl_main7) {
            super.onClick(v);
            return;
        }
        // Bundles the department lists, department codes and patient-type lists the parent holds
        // at the moment of the click. Data the parent has not loaded yet is passed as it stands.
        AllDepsObj allDepsObj = new AllDepsObj();
        allDepsObj.normalList = normalDepList;
        allDepsObj.regList = regDepList;
        allDepsObj.regDepCodes = regDeptCodes;
        allDepsObj.normalDepCodes = normalDeptCodes;
        allDepsObj.patTypeList = patTypeList;
        allDepsObj.patTypeList2 = patTypeList2;
        allDepsObj.regListTop = regDepListTop;
        allDepsObj.normalListTop = normalDepListTop;
        ActivityNavigator.navigate(ManagerbudgetActivity.class, allDepsObj);
    }
}
