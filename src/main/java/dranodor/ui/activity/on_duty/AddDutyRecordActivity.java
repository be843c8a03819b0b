/*
 * Adds or changes today's duty record. onCreate fills one SaveDutyReq, first from the logged-in
 * doctor and today's date, then from the passed record if there is one. The candidate directors
 * load asynchronously into leaders and feed the picker on the director field. option checks the
 * input and sends req as a new record (SaveDutyRequest) or as an update (SaveDutyAltRequest). Both
 * paths end in onSaved.
 */
package dranodor.ui.activity.on_duty;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import com.library.baseui.util.number.IntParser;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.BaseActivity;
import modulebase.util.CommonUtil;
import modulebase.utils.common.ToastUtil2;

import dranodor.R;
import dranodor.net.duty.DutyPersonApi;
import dranodor.net.duty.SaveDutyAltRequest;
import dranodor.net.duty.SaveDutyRequest;
import dranodor.net.req.to_duty.SaveDutyReq;
import dranodor.net.res.to_duty.BaseNormalRes;
import dranodor.net.res.to_duty.GetDutyPersonRes;
import dranodor.net.res.to_duty.GetRecordDeRes;
import dranodor.ui.event.EmptyItem;

import org.greenrobot.eventbus.EventBus;

/**
 * 今日值班: adds today's duty record of the user (director, content, infection counts), or shows
 * and changes the one already there ("bean"). The duty main screen reloads it after a save.
 */
public class AddDutyRecordActivity extends BaseActivity {

    /**
     * Null when adding; it then also selects SaveDutyRequest over SaveDutyAltRequest in option.
     */
    private GetRecordDeRes.GetRecordDeObj record;
    private TextView leaderTv;
    private EditText contentEt, adultEt, childEt;
    /**
     * One request object lives for the whole screen: the picker and option write into it, so a
     * failed save keeps the values for the next try.
     */
    private SaveDutyReq req = new SaveDutyReq();
    /**
     * Empty until loadLeaders gets a reply, and the director picker stays closed while it is
     * empty.
     */
    private ArrayList<GetDutyPersonRes.DutyPersonObj> leaders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_add_duty_record);
        setBarBack();
        setBarColor();
        setBarTvText(1, "今日值班");
        setBarTvText(2, "保存");
        leaderTv = findViewById(R.id.tv_leader);
        contentEt = findViewById(R.id.et_content);
        adultEt = findViewById(R.id.et_infect_adult);
        childEt = findViewById(R.id.et_infect_child);
        leaderTv.setOnClickListener(this);

        Doc doc = application.getUserDoc();
        record = (GetRecordDeRes.GetRecordDeObj) getIntent().getSerializableExtra("bean");
        // Defaults for a new record: the user's name, mobile and today's date. An existing record
        // overrides the name and date below.
        req.dutyName = doc.docName;
        req.mobile = doc.docMobile;
        req.businessTime = CommonUtil.getToday().trim();
        // For an existing record, its id and its four lists (registrations, admissions, daily
        // questions, complaints) are copied into req, so the update sends them back together with
        // the edited fields.
        if (record != null) {
            req.id = record.id;
            req.dutyCode = record.dutyCode;
            req.dutyName = record.dutyName;
            req.businessTime = record.businessTime;
            req.dutyLeader = record.dutyLeader;
            req.dutyLeaderName = record.dutyLeaderName;
            req.regNumList = record.regNumList;
            req.inNumList = record.inNumList;
            req.dailyList = record.dailyList;
            req.complaintList = record.complaintList;
            contentEt.setText(record.dutyContent);
            adultEt.setText(record.infectAdult);
            childEt.setText(record.infectChild);
        }
        ((TextView) findViewById(R.id.tv_duty_name)).setText(req.dutyName);
        ((TextView) findViewById(R.id.tv_business_time)).setText(req.businessTime);
        // For a new record no director is set yet, so the field is blank until one is picked.
        leaderTv.setText(req.dutyLeaderName);
        loadLeaders();
    }

    private void loadLeaders() {
        DutyPersonApi api = new DutyPersonApi(this);
        api.setListener(new DutyPersonApi.DutyPersonListener() {
            @Override
            public void onResult(Object object) {
                GetDutyPersonRes res = (GetDutyPersonRes) object;
                // A null result leaves the list unchanged; a failure only shows a toast.
                if (res != null && res.result != null) {
                    leaders.clear();
                    leaders.addAll(res.result);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil2.showToast(msg);
            }
        });
        api.doRequest();
    }

    @Override
    protected void onClick(int id) {
        if (id != R.id.tv_leader || leaders.size() == 0) return;
        String[] names = new String[leaders.size()];
        // Names are built in list order, so the tapped index maps back to the same person in
        // leaders.
        for (int i = 0; i < names.length; i++) names[i] = leaders.get(i).realname;
        new AlertDialog.Builder(this).setTitle("值班主任").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The username is stored as the director's code, and the real name is shown.
                req.dutyLeader = leaders.get(which).username;
                req.dutyLeaderName = leaders.get(which).realname;
                leaderTv.setText(req.dutyLeaderName);
            }
        }).show();
    }

    @Override
    protected void option() {
        req.dutyContent = contentEt.getText().toString().trim();
        // A director and content are required; the infection counts are not.
        if (TextUtils.isEmpty(req.dutyLeader) || TextUtils.isEmpty(req.dutyContent)) {
            ToastUtil2.showToast("请选择值班主任并填写值班内容");
            return;
        }
        // IntParser uses 0 as its fallback, so a blank count field is sent as 0.
        req.infectAdult = IntParser.parseInt(adultEt.getText().toString().trim(), 0);
        req.infectChild = IntParser.parseInt(childEt.getText().toString().trim(), 0);
        if (record == null) {
            SaveDutyRequest request = new SaveDutyRequest(this);
            request.setDutyReq(req);
            request.setListener(new SaveDutyRequest.SaveDutyListener() {
                @Override
                public void onSuccess(Object bean) {
                    GetRecordDeRes res = (GetRecordDeRes) bean;
                    // A create replies with GetRecordDeRes and an update with BaseNormalRes; both
                    // are reduced to a success flag and message.
                    onSaved(res.success, res.message);
                }

                @Override
                public void onError(String msg) {
                    onSaved(false, msg);
                }
            });
            request.doRequest();
        } else {
            SaveDutyAltRequest request = new SaveDutyAltRequest(this);
            request.setDutyReq(req);
            request.setListener(new SaveDutyAltRequest.SaveDutyAltListener() {
                @Override
                public void onSuccess(Object bean) {
                    BaseNormalRes res = (BaseNormalRes) bean;
                    onSaved(res.success, res.message);
                }

                @Override
                public void onError(String msg) {
                    onSaved(false, msg);
                }
            });
            request.doRequest();
        }
        // Shown after either request starts; onSaved dismisses it on every outcome.
        dialogShow();
    }

    /**
     * Every outcome of either request ends here, including transport errors, which arrive as
     * success false with the error text.
     */
    private void onSaved(boolean success, String msg) {
        dialogDismiss();
        if (!success) {
            ToastUtil2.showToast(msg);
            return;
        }
        ToastUtil2.showToast("保存成功");
        // The EmptyItem carries no data and only signals that a save happened.
        EventBus.getDefault().post(new EmptyItem());
        finish();
    }
}
