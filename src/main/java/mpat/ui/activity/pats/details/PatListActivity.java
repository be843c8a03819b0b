/*
 * Hosts a PatientListFragment as the whole screen, using its view as content, then adds a back
 * button, bar color and the "患者列表" title.
 */
package mpat.ui.activity.pats.details;

import android.os.Bundle;

import modulebase.ui.activity.BaseActivity;

import mpat.ui.patient.tab.page.PatientListFragment;

public class PatListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PatientListFragment fragment = new PatientListFragment(this);
        setContentView(fragment.getView());

        setBarBack();
        setBarColor();
        setBarTvText(1, "患者列表");
    }
}
