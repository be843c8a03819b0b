package brirolin.ui.activity.pre_clinic;

import android.os.Bundle;
import android.view.View;

import brirolin.R;

import modulebase.util.ActivityNavigator;

/**
 * 处方页面-西药: the clinic prescription screen without the Chinese medicine part; drugs are
 * added from the western drug centre.
 */
public class MPrescriptionActivityClinic extends MPrescriptionActivityClinicChinese {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTvText(1, "西药开处方");
        findViewById(R.id.rl_chinese).setVisibility(View.GONE);
        findViewById(R.id.rl_add_drug_c).setVisibility(View.GONE);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.rl_add_drug) {
            ActivityNavigator.startActivity(MDrugCenterActivityClinic.class, drugs, "WESTERNPRESCRIPT",
                    patInfo.ddxx.obj.yyid);
            return;
        }
        super.onClick(id);
    }
}
