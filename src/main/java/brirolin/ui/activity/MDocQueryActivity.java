/*
 * Lets the user choose a hospital and open its report or test listings for one patient. Card
 * number, patient name, visit type and admission number come from intent extras arg0 to arg3. A
 * HospitalizedReportRequest then loads the hospitals, and its result arrives in OnBack, where the
 * first entry becomes the selected hospital. Tapping the hospital row opens a picker whose choice
 * comes back as a HospitalizedEvent over EventBus. The two check buttons forward the selection and
 * the patient data to ChecksActivity.
 */
package brirolin.ui.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import brirolin.R;
import brirolin.net.api.HospitalizedReportRequest;
import brirolin.net.res.YyghYyxx;
import brirolin.ui.event.HospitalizedEvent;

import modulebase.util.ActivityNavigator;
import modulebase.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 查报告单
 */

public class MDocQueryActivity extends BaseActivity {
    TextView hospitalNameText, patientNameText, checkReportText, checkTestText;
    LinearLayout hospitalNameLayout;
    private String cardNo, visitType, admNo;
    private String patientName;
    /**
     * Stays null until the list request returns a non-empty list or a picker event arrives; the
     * check buttons do nothing while it is null.
     */
    YyghYyxx hospital;
    private HospitalizedReportRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mdoc_query, true);
        setBarBack();
        setBarTvText(1, "查报告单");
        setBarColor();

        cardNo = getStringExtra("arg0");
        patientName = getStringExtra("arg1");
        visitType = getStringExtra("arg2");
        admNo = getStringExtra("arg3");

        hospitalNameLayout = findViewById(R.id.hospital_name_ll);

        hospitalNameText = findViewById(R.id.hospital_name_tv);
        patientNameText = findViewById(R.id.pat_name_tv);
        checkTestText = findViewById(R.id.check_test_tv);
        checkReportText = findViewById(R.id.check_report_tv);
        hospitalNameLayout.setOnClickListener(this);
        checkTestText.setOnClickListener(this);
        checkReportText.setOnClickListener(this);

        request = new HospitalizedReportRequest(this);
        // The outcome comes back through OnBack with what set to 2223 on success or 2224 on
        // failure.
        request.doRequest();
        patientNameText.setText(patientName);

        EventBus.getDefault().register(this);
    }

    @Override
    public void OnBack(int what, Object object, String msg, String tag) {
        switch (what) {
            // A null list is treated as empty, so the name text and hospital stay unset, yet
            // loading still ends as succeeded.
            case 2223:
                List<YyghYyxx> hospitals = (List<YyghYyxx>) object;
                if (hospitals == null) {
                    hospitals = new ArrayList<>();
                }
                if (!hospitals.isEmpty()) {
                    hospital = hospitals.get(0);
                    hospitalNameText.setText(hospital.yymc);
                }
                loadingSucceed();
                break;
            case 2224:
                loadingFailed();
                break;
        }
        // The base class still receives every code, including those not handled here.
        super.OnBack(what, object, msg, tag);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.hospital_name_ll) {
            ActivityNavigator.startActivity(HospitaOptionlActivity.class);
        } else if (hospital == null) {
            // No hospital is chosen yet (an empty list came back), so there is nothing to query.
            return;
        } else if (id == R.id.check_report_tv) {
            // The first array element picks the listing: "1" here for reports, "2" below for
            // tests. The rest is hospital id, hospital name, visit type, card number and admission
            // number, in that order.
            ActivityNavigator.startActivity(application.getActivityClass("ChecksActivity"), new String[]{"1", hospital.yyid, hospital.yymc, visitType, cardNo, admNo});
        } else if (id == R.id.check_test_tv) {
            ActivityNavigator.startActivity(application.getActivityClass("ChecksActivity"), new String[]{"2", hospital.yyid, hospital.yymc, visitType, cardNo, admNo});
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(HospitalizedEvent event) {
        // Only events tagged with this class's name apply, so a selection made for another screen
        // is ignored.
        if (!event.toCompareTag(this.getClass().getName())) {
            return;
        }
        hospital = event.hospital;
        hospitalNameText.setText(hospital.yymc);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this); //解绑
    }
}
