/*
 * Shows a menu of health-measurement entries (blood pressure, heart rate, wristband) and opens the
 * matching screen, passing along the optional record received under "bean". The "arg0" mode picks
 * which entries are visible. When no record was passed, the right-hand bar text is set, and
 * option() opens MyDeviceActivity; with a record that text is cleared.
 */
package com.elvitec.pat.mhealthcare.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.elvitec.pat.mhealthcare.R;

import modulebase.net.res.authorize.SearchAllDataRes;
import modulebase.ui.activity.BaseActivity;
import modulebase.util.ActivityNavigator;

public class HealthcareActivity extends BaseActivity {

    private View bloodPressureView;

    private View heartRateView;
    private View handRingView;
    private SearchAllDataRes.AllDataRes allData;
    private String mode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthcare);
        setBarColor();
        setBarBack();
        setBarTvText(1, "健康监测");
        // The record is optional: null means the screen was opened without existing data, and
        // every click branch below checks it before forwarding it.
        allData=(SearchAllDataRes.AllDataRes) getIntent().getSerializableExtra("bean");
        mode=getStringExtra("arg0");
        if (allData==null){
            setBarTvText(2, "我的设备");
        }else{
            setBarTvText(2, "");
        }
        bloodPressureView = findViewById(R.id.tv_blood_pressure);
        bloodPressureView.setOnClickListener(this);

        heartRateView = findViewById(R.id.tv_heart_rate);
        heartRateView.setOnClickListener(this);

        handRingView = findViewById(R.id.tv_hand_ring);
        handRingView.setOnClickListener(this);

        // Mode "1" shows the blood-pressure and heart-rate entries, and mode "2" shows only the
        // wristband entry; any other mode, including null, keeps the visibility set in the layout.
        if (TextUtils.equals("1",mode)){
            bloodPressureView.setVisibility(View.VISIBLE);
            heartRateView.setVisibility(View.VISIBLE);
            handRingView.setVisibility(View.GONE);
        }else if(TextUtils.equals("2",mode)){
            bloodPressureView.setVisibility(View.GONE);
            heartRateView.setVisibility(View.GONE);
            handRingView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_blood_pressure) {
            //血压测试
           if (allData!=null){
               ActivityNavigator.startActivity(BloodPressureActivity.class,allData);

            }else{
               ActivityNavigator.startActivity(BloodPressureActivity.class);
           }

        } else if (id == R.id.tv_heart_rate) {
            //心率测试
           if (allData!=null){
               // Heart rate opens the same BloodPressureActivity as the blood-pressure branch; the
               // only difference is the extra string array {"2"}.
               ActivityNavigator.startActivity(BloodPressureActivity.class,allData,new String[]{"2"});
            }else{
               ActivityNavigator.startActivity(BloodPressureActivity.class,new String[]{"2"});
           }

        } else if (id == R.id.tv_hand_ring) {
            //手环测试

            Class targetClass = application.getActivityClass("HandRingActivity");
            // The target class comes from a lookup by name on the application object; the record
            // and the fixed string "222" are passed only when a record exists.
            if (allData!=null){
                ActivityNavigator.startActivity(targetClass,allData,"222");
            }else{
                ActivityNavigator.startActivity(targetClass);
            }

        } else {
            // Ids not handled here fall through to BaseActivity's onClick.
            super.onClick(v);
        }
    }

    /**
     * No arguments are passed, so MyDeviceActivity opens in its default, non-"1" mode.
     */
    @Override
    protected void option() {
        //我的设备
        ActivityNavigator.startActivity(MyDeviceActivity.class);
    }
}
