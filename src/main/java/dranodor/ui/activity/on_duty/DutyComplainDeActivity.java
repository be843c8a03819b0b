/*
 * Shows one complaint passed as "bean". When editFlag is set, its result can be edited and saved
 * through ComplaintRecordRequest. When delFlag is set, it can be deleted through
 * ComplaintDeleteManager. Both actions go through onDone, which on success posts the same record
 * object over EventBus and finishes.
 */
package dranodor.ui.activity.on_duty;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import modulebase.ui.activity.BaseActivity;
import modulebase.utils.common.ToastUtil2;

import dranodor.R;
import dranodor.net.duty.ComplaintDeleteManager;
import dranodor.net.duty.ComplaintRecordRequest;
import dranodor.net.res.to_duty.BaseNormalRes;
import dranodor.net.res.to_duty.GetRecordDeRes;

import org.greenrobot.eventbus.EventBus;

/**
 * 投诉详情: one complaint ("bean"); its result can be edited (editFlag) and the complaint deleted
 * (delFlag). The changed or deleted record goes back to the list over EventBus.
 */
public class DutyComplainDeActivity extends BaseActivity {

    private GetRecordDeRes.ComplaintRecordObj record;
    private EditText resultEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_duty_complain_de);
        setBarBack();
        setBarColor();
        setBarTvText(1, "投诉详情");

        // onCreate reads the record's fields right away, so callers must always pass it.
        record = (GetRecordDeRes.ComplaintRecordObj) getIntent().getSerializableExtra("bean");
        // ids and values are paired by index, so the two arrays must keep the same order and
        // length. For example, entry 2 puts complaintMobile into tv_complaint_mobile.
        int[] ids = {R.id.tv_patient_name, R.id.tv_complaint_name, R.id.tv_complaint_mobile, R.id.tv_happen_time,
                R.id.tv_complained_depts, R.id.tv_complained_names, R.id.tv_complaint_content, R.id.tv_complaint_ask,
                R.id.tv_status, R.id.tv_deal_by};
        String[] values = {record.patientName, record.complaintName, record.complaintMobile, record.happenTime,
                record.complainedDepts, record.complainedNames, record.complaintContent, record.complaintAsk,
                record.statusStr, record.dealByName};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) findViewById(ids[i])).setText(values[i]);
        }
        resultEt = findViewById(R.id.et_result);
        resultEt.setText(record.resultContent);
        // Without editFlag the result field is read-only and the save button is hidden; delFlag
        // controls the delete button on its own.
        resultEt.setEnabled(record.editFlag);
        findViewById(R.id.tv_save).setVisibility(record.editFlag ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_delete).setVisibility(record.delFlag ? View.VISIBLE : View.GONE);
        // Listeners are attached even to hidden buttons; a hidden view cannot be clicked.
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.tv_save) {
            // The new result is written into the record before sending. A failed save leaves it
            // changed on this screen but does not post it.
            record.resultContent = resultEt.getText().toString().trim();
            ComplaintRecordRequest request = new ComplaintRecordRequest(this);
            request.setRecord(record);
            request.setListener(new ComplaintRecordRequest.ComplaintRecordListener() {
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
            ComplaintDeleteManager manager = new ComplaintDeleteManager(this);
            // Deleting sends only the record's id.
            manager.getSaveDutyReq().id = record.id;
            manager.setListener(new ComplaintDeleteManager.ComplaintDeleteListener() {
                @Override
                public void onSuccess(Object responseData) {
                    // deletedFlag follows the reply, so the posted record tells the list it was
                    // removed rather than edited.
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
     * Shared end of save and delete: it shows the server's message on failure, and otherwise hands
     * the record back and closes.
     */
    private void onDone(BaseNormalRes res) {
        dialogDismiss();
        if (!res.success) {
            ToastUtil2.showToast(res.message);
            return;
        }
        // The posted object is the record itself, with the new result or deletedFlag already set.
        EventBus.getDefault().post(record);
        finish();
    }
}
