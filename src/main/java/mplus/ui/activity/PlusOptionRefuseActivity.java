/*
 * Lets the user refuse an add-on request by choosing one reason from a server-loaded list.
 * onCreate closes at once when no appointment bean was passed; otherwise it sets up the list and
 * requests the reasons. The first reason is pre-checked. Submitting sends the checked value with
 * the appointment id. On success it posts an AppointmentItem with position 2 to the manager and
 * detail screens, which makes the detail screen reload, and then finishes.
 */
package mplus.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;

import mplus.R;
import mplus.net.api.AppointmentRefuseRequest;
import mplus.net.api.RefuseReasonRequest;
import mplus.net.res.plus.AppointmentOutpatientDTO;
import mplus.net.res.plus.PlusRefuseReason;
import mplus.ui.adapter.RefuseReasonAdapter;
import mplus.ui.model.AppointmentItem;

import org.greenrobot.eventbus.EventBus;

public class PlusOptionRefuseActivity extends BaseActivity {
    RecyclerView reasonList;
    TextView submitBtn;
    private RefuseReasonRequest reasonRequest;
    private RefuseReasonAdapter reasonAdapter;
    private AppointmentRefuseRequest refuseRequest;
    private AppointmentOutpatientDTO appointment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plus_refuse, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "拒绝加号");
        reasonList = findViewById(R.id.refuse_rv);
        submitBtn = findViewById(R.id.bottom_blue_bt);
        submitBtn.setOnClickListener(this);
        appointment = (AppointmentOutpatientDTO) getObjectExtra("bean");
        // With no appointment there is no id to refuse, so the screen closes before building the
        // list or requesting reasons.
        if (null == appointment) {
            finish();
            return;
        }
        setupList();
        doRequest();
    }
    private void setupList() {
        reasonList.setLayoutManager(new LinearLayoutManager(this));
        reasonAdapter = new RefuseReasonAdapter();
        reasonList.setAdapter(reasonAdapter);
        refuseRequest = new AppointmentRefuseRequest(this);
    }

    @Override
    protected void doRequest() {
        if (null == reasonRequest)
            reasonRequest = new RefuseReasonRequest(this);
        reasonRequest.doRequest();
    }

    @Override
    protected void onClick(int vId) {
        if (vId == R.id.bottom_blue_bt) {
            //拒绝理由
            String refuseReason = reasonAdapter.getCheckedDicValue();
            // The adapter returns the value of the checked reason; an empty value blocks
            // submission with a toast.
            if (TextUtils.isEmpty(refuseReason)) {
                ToastUtil2.show("请选择拒绝理由");
                return;
            }
            refuseRequest.setRefuseParams(appointment.id, refuseReason);
            refuseRequest.doRequest();
            dialogShow();
        }
    }

    @Override
    public void OnBack(int type, Object data, String message, String error) {
        switch (type) {
            // 54543 is handled as the reason list. Checking the first item gives a default choice;
            // with an empty list nothing is checked and submit only shows the toast.
            case 54543:
                loadingSucceed();
                List<PlusRefuseReason> reasons = (List<PlusRefuseReason>) data;
                if (reasons.size() > 0) {
                    reasons.get(0).ischecked = true;
                }
                reasonAdapter.setItems(reasons);
                break;
            // 47871 is handled as refuse success. Position 2 is the value the detail screen's
            // subscriber uses to trigger a full reload.
            case 47871:
                AppointmentItem item = new AppointmentItem();
                item.appointment = (AppointmentOutpatientDTO) data;
                item.status = appointment.id;
                item.position = 2;
                item.setClsName(PlusManagerActivity.class, PlusDetailActivity.class);
                EventBus.getDefault().post(item);
                finish();
                message = "已拒绝";
                error = "";
                break;
            // Any other response type, including failures of either request, marks loading as
            // failed.
            default:
                loadingFailed();
                break;
        }
        dialogDismiss();
        super.OnBack(type, data, message, error);
    }
}
