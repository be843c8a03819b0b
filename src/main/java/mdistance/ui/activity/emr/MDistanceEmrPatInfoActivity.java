/*
 * Shows one patient's basic record as read-only text. onCreate binds eleven TextViews from the
 * layout, reads the object passed under the "bean" extra, and hands it to showPatient, which
 * writes to every one of those views. The views must be bound before showPatient runs.
 */
package mdistance.ui.activity.emr;

import android.os.Bundle;
import android.widget.TextView;

import mdistance.R;
import modulebase.ui.activity.BaseActivity;

import mdistance.net.res.examine.emr.BookEmrPatient;

/**
 * 病例患者信息
 */

public class MDistanceEmrPatInfoActivity extends BaseActivity {
    /**
     * Each view is bound once in onCreate and written only by showPatient.
     */
    private TextView nameView, genderView, ageView, phoneView, idCardView, illNumView, nationView, originView,
            marryView, occupationView, addressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would find nothing
        // to bind.
        setContentView(R.layout.activity_mdistance_emr_pat_info);
        setBarBack();
        setBarColor();
        setBarTvText(1, "基本信息");

        // 各字段UI
        nameView = findViewById(R.id.pat_name_tv);
        genderView = findViewById(R.id.pat_gender_tv);
        ageView = findViewById(R.id.pat_age_tv);
        phoneView = findViewById(R.id.pat_phone_tv);
        idCardView = findViewById(R.id.pat_IDCard_tv);
        illNumView = findViewById(R.id.pat_ill_num_tv);
        nationView = findViewById(R.id.pat_nation_tv);
        originView = findViewById(R.id.pat_origin_tv);
        marryView = findViewById(R.id.pat_marry_tv);
        occupationView = findViewById(R.id.pat_occupation_tv);
        addressView = findViewById(R.id.pat_address_tv);

        // The extra is read and passed to showPatient; when it is missing the fixed placeholder
        // values below are shown.
        BookEmrPatient data = (BookEmrPatient) getObjectExtra("bean");
        showPatient(data);
    }

    /**
     * With null data every view gets a fixed text. Otherwise each nullable String field is mapped
     * to "" so a missing value shows as blank.
     */
    private void showPatient(BookEmrPatient data) {
        String empty = "";
        if (data == null) {
            nameView.setText("");
            genderView.setText("男性");
            ageView.setText("34岁");
            phoneView.setText("18888888888");
            idCardView.setText("18888888888");
            illNumView.setText("18888888888");
            nationView.setText("18888888888");
            originView.setText("18888888888");
            marryView.setText("结婚");
            occupationView.setText("未知");
            addressView.setText("回家");
        } else {
            nameView.setText(data.name == null ? "" : data.name);
            genderView.setText(data.sex == null ? "" : data.sex);
            // Age is joined to the unit without a null check, so a value of 34 shows as 34岁.
            ageView.setText(data.age + "岁");
            // Phone, ID card and birthplace are read through the bean's getters, so no null guard
            // is applied to them here.
            phoneView.setText(data.getPhone());
            idCardView.setText(data.getIdCardNo());
            illNumView.setText(data.patCardNo == null ? "" : data.patCardNo);
            nationView.setText(data.folk == null ? "" : data.folk);
            originView.setText(data.getBirthPlace());
            marryView.setText(data.isMarry == null ? "" : data.isMarry);
            occupationView.setText(data.occupation == null ? "" : data.occupation);
            addressView.setText(data.address != null ? data.address : empty);
        }
    }
}
