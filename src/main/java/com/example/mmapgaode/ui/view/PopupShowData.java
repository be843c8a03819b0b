/*
 * Shows a bracelet reading in a popup: onCreate inflates the layout, caches the section containers
 * and text views, and wires the cancel icon to dismiss. setData then fills the patient name,
 * phone, device, time and address lines. It shows or hides each of the four measurement sections
 * according to its flag, and turns a value red when it falls outside the thresholds carried with
 * the reading. setData uses the fields that onCreate assigns, so it can only run once the popup
 * has been created.
 */
package com.example.mmapgaode.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.mmapgaode.R;
import com.example.mmapgaode.net.res.HandRingDataRes;

import modulebase.util.CommonUtil;
import modulebase.ui.popup.BasePopupWindow;

//手环数据信息弹窗
public class PopupShowData extends BasePopupWindow implements View.OnClickListener {
    /**
     * Containers for the four measurement sections; setData switches each between VISIBLE and GONE
     * from its flag.
     */
    private View mRlHeart, mRlPressure, mRlStep, mRlSleep;
    private TextView mTvHeartTime, mTvPressureTime, mTvHeartNumber;
    private TextView mTvPressureHigh, mTvPressureLow, mTvStepNumber, mTvSleepDes;
    private TextView mTvPhone, mTvDevice, mTvAddress, mTvTime, mTvName;

    /**
     * Last reading passed to setData; only read within that call.
     */
    private HandRingDataRes.HandRingData mData;

    public PopupShowData(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_show_datas);

        mRlHeart = findViewById(R.id.rl_heart);
        mRlPressure = findViewById(R.id.rl_pressure);
        mRlStep = findViewById(R.id.rl_step_numbers);
        mRlSleep = findViewById(R.id.rl_sleepss);

        mTvHeartTime = (TextView) findViewById(R.id.tv_heart_time);
        mTvPressureTime = (TextView) findViewById(R.id.tv_pressure_time);
        mTvHeartNumber = (TextView) findViewById(R.id.tv_heart_rate);

        mTvPressureHigh = (TextView) findViewById(R.id.tv_pressure_highs);
        mTvPressureLow = (TextView) findViewById(R.id.tv_pressure_lows);
        mTvStepNumber = (TextView) findViewById(R.id.tv_step_number);
        mTvSleepDes = (TextView) findViewById(R.id.tv_sleep_des);

        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvDevice = (TextView) findViewById(R.id.tv_device);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvName = (TextView) findViewById(R.id.tv_name);

        // Only the cancel icon gets this listener here; any other click reaching onClick falls
        // through to the base class.
        findViewById(R.id.im_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.im_cancel) {//取消
            dismiss();
        } else {
            super.onClick(v);
        }
    }

    /**
     * A null argument changes nothing, so the views keep whatever the previous call wrote. For a
     * non-null one, userInfo and location are read without checks and must be present, while each
     * measurement object is read only when its flag is true.
     */
    public void setData(HandRingDataRes.HandRingData data) {
        mData = data;

        if (mData != null) {
            mTvPhone.setText("手机号码：" + mData.userInfo.patMobile);
            mTvName.setText(mData.userInfo.patName);
            mTvDevice.setText("设备编号：" + mData.location.imei);
            mTvTime.setText("时间：" + CommonUtil.formatDate(mData.location.timeBegin));
            mTvAddress.setText("地址：" + mData.location.address);

            if (mData.bloodpressureFlag) {//血压
                mRlPressure.setVisibility(View.VISIBLE);
                HandRingDataRes.HandBloodPressure pressure = mData.bloodpressure;

                // Only the diastolic value is compared, and only to its lower bound: dbp 55 with
                // dbpL 60 turns red, while dbp 60 stays black.
                if (pressure.dbp < pressure.dbpL) {//过低
                    mTvPressureLow.setTextColor(ContextCompat.getColor(activity, R.color.colorRed_c8));
                } else {
                    mTvPressureLow.setTextColor(ContextCompat.getColor(activity, R.color.black33));
                }
                // Appending "" turns the number into a String; passing the int directly would pick
                // the setText overload that takes a resource id.
                mTvPressureLow.setText(pressure.dbp + "");

                // The systolic value is checked only against its upper bound, strictly: sbp 150
                // over sbpH 140 is red, 140 is not.
                if (pressure.sbp > pressure.sbpH) {//过高
                    mTvPressureHigh.setTextColor(ContextCompat.getColor(activity, R.color.colorRed_c8));
                } else {
                    mTvPressureHigh.setTextColor(ContextCompat.getColor(activity, R.color.black33));
                }
                mTvPressureHigh.setText(pressure.sbp + "");
                mTvPressureTime.setText(CommonUtil.formatDate(pressure.timeBegin));
            } else {
                mRlPressure.setVisibility(View.GONE);
            }

            // The sleep result text is shown as received, with no colouring.
            if (mData.sleepFlag) {//睡眠
                mRlSleep.setVisibility(View.VISIBLE);
                mTvSleepDes.setText(mData.sleep.sleepResult);
            } else {
                mRlSleep.setVisibility(View.GONE);
            }

            if (mData.heartrateFlag) {//心跳
                mRlHeart.setVisibility(View.VISIBLE);
                HandRingDataRes.HandHeartrate heartrate = mData.heartrate;

                // The bounds themselves count as normal: with L 60 and H 100, 59 and 101 turn red
                // while 60 and 100 stay black.
                if (heartrate.heartrate > heartrate.thesholdHeartrateH ||
                        heartrate.heartrate < heartrate.thesholdHeartrateL) {//异常
                    mTvHeartNumber.setTextColor(ContextCompat.getColor(activity, R.color.colorRed_c8));
                } else {
                    mTvHeartNumber.setTextColor(ContextCompat.getColor(activity, R.color.black33));
                }

                mTvHeartNumber.setText(heartrate.heartrate + "");
                mTvHeartTime.setText(CommonUtil.formatDate(heartrate.timeBegin));
            } else {
                mRlHeart.setVisibility(View.GONE);
            }

            if (mData.paceFlag) {//步数
                mRlStep.setVisibility(View.VISIBLE);
                mTvStepNumber.setText(mData.pace.value + "");
            } else {
                mRlStep.setVisibility(View.GONE);
            }
        }
    }
}
