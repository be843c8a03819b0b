/*
 * Shows one daily duty question passed as "bean". When editFlag is set, its result can be edited
 * and saved through DailyRecordRequest. When delFlag is set, it can be deleted through
 * DailyQuestionDeleteManager. Both replies go through onDone, which on success posts the record
 * object over EventBus and closes the screen.
 */
package dranodor.ui.activity.on_duty;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import modulebase.ui.activity.BaseActivity;
import modulebase.utils.common.ToastUtil2;

import dranodor.R;
import dranodor.net.duty.DailyQuestionDeleteManager;
import dranodor.net.duty.DailyRecordRequest;
import dranodor.net.res.to_duty.BaseNormalRes;
import dranodor.net.res.to_duty.GetRecordDeRes;

import org.greenrobot.eventbus.EventBus;

/**
 * 值班日记详情: one daily question ("bean"); its result can be edited (editFlag) and the question
 * deleted (delFlag). The changed or deleted record goes back to the list over EventBus.
 */
public class DutyDailyDeActivity extends BaseActivity {

    private GetRecordDeRes.DailyRecordObj record;
    private EditText resultEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_duty_daily_de);
        setBarBack();
        setBarColor();
        setBarTvText(1, "值班日记详情");

        // The record is read without a null check, so the caller must always pass it.
        record = (GetRecordDeRes.DailyRecordObj) getIntent().getSerializableExtra("bean");
        // ids and values are paired by position, so both arrays need the same order and length.
        // For example, entry 2 shows content in tv_content.
        int[] ids = {R.id.tv_duty_name, R.id.tv_business_time, R.id.tv_content, R.id.tv_status, R.id.tv_deal_by};
        String[] values = {record.dutyName, record.businessTime, record.content, record.statusStr, record.dealByName};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) findViewById(ids[i])).setText(values[i]);
        }
        resultEt = findViewById(R.id.et_result);
        resultEt.setText(record.result);
        // Without editFlag the result stays read-only and save is hidden; delete depends only on
        // delFlag.
        resultEt.setEnabled(record.editFlag);
        findViewById(R.id.tv_save).setVisibility(record.editFlag ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_delete).setVisibility(record.delFlag ? View.VISIBLE : View.GONE);
        // Listeners go on both buttons even when hidden; hidden views receive no clicks.
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.tv_save) {
            // The result is stored into the record before sending. A failed save leaves the edit
            // locally but posts nothing.
            record.result = resultEt.getText().toString().trim();
            DailyRecordRequest request = new DailyRecordRequest(this);
            request.setRecord(record);
            request.setListener(new DailyRecordRequest.DailyRecordListener() {
                @Override
                public void onSuccess(Object bean) {
                    onDone((BaseNormalRes) bean);
                }

                @Override
                public void onError(String msg) {
                    dialogDismiss();
                    ToastUtil2.showToast(msg);
                }
            });
            request.doRequest();
            dialogShow();
        } else if (id == R.id.tv_delete) {
            DailyQuestionDeleteManager manager = new DailyQuestionDeleteManager(this);
            // Only the id is filled into the delete request.
            manager.getSaveDutyReq().id = record.id;
            manager.setListener(new DailyQuestionDeleteManager.DailyQuestionDeleteListener() {
                @Override
                public void onSuccess(Object responseData) {
                    // deletedFlag copies the reply's success flag, so receivers can tell a removal
                    // from an edit.
                    record.deletedFlag = ((BaseNormalRes) responseData).success;
                    onDone((BaseNormalRes) responseData);
                }

                @Override
                public void onError(String msg) {
                    dialogDismiss();
                    ToastUtil2.showToast(msg);
                }
            });
            manager.doRequest();
            dialogShow();
        }
    }

    /**
     * Common end for save and delete: a failure shows the server's message and keeps the screen
     * open.
     */
    private void onDone(BaseNormalRes res) {
        dialogDismiss();
        if (!res.success) {
            ToastUtil2.showToast(res.message);
            return;
        }
        // The same record object goes back, carrying the new result or deletedFlag.
        EventBus.getDefault().post(record);
        finish();
    }
}
