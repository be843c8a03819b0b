/*
 * Lets the user pick doctor assistants and start a multi-person video call for the patient passed
 * in the intent extra "bean". onCreate binds docAssList to the adapter and requests the assistant
 * list. OnBack takes that list in under code 1024, caches it and refreshes the adapter. The
 * confirm button collects the items flagged mIsSelect and sends a VideoIntoRequest for
 * patient.ddid. On success it creates an IM meeting group with ID patient.ddid, or on error 10025
 * invites the assistants to that group ID, and either path launches TRTCVideoCallActivity with one
 * UserModel per participant.
 */
package brirolin.ui.activity.drug_video;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.liteav.login.UserModel;
import com.tencent.liteav.trtcvideocalldemo.ui.TRTCVideoCallActivity;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

import java.util.ArrayList;
import java.util.List;

import brirolin.R;
import brirolin.net.outpatient.UserDocIndexRequest;
import brirolin.net.outpatient.VideoIntoRequest;
import brirolin.net.res.drug_video.GetPatientListRes;
import brirolin.net.res.drug_video.UserDocAssVO;
import brirolin.ui.adapter.assistant.DocAssAdapter;
import brirolin.ui.event.ChangeConsultEvent;

import modulebase.util.AppConfig;
import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.net.res.user.DocAssObj;
import modulebase.net.res.user.DocAssSaveObj;
import modulebase.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class SelectDocAssActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private DocAssAdapter docAssAdapter;

    /**
     * The adapter is built with this same list object, and OnBack refills it in place with clear
     * and addAll before notifyDataSetChanged rather than reassigning it. Selection state is read
     * back from its items' mIsSelect flags on confirm.
     */
    ArrayList<DocAssObj> docAssList = new ArrayList<>();
    /**
     * Read from the "bean" intent extra; when it is null, submitDocAss and createConsultGroup
     * return without sending anything.
     */
    private GetPatientListRes.PatientObj patient;
    private EditText searchEdit;

    /**
     * Set only by the editor action listener, and only to non-blank trimmed input.
     */
    public String searchKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doc_select_ass_activity, true);

        setBarColor();
        setBarBack();
        setBarTvText(1, "医助列表");

        patient = (GetPatientListRes.PatientObj) getIntent().getSerializableExtra("bean");
        recyclerView = findViewById(R.id.rc_data);
        searchEdit = findViewById(R.id.et_search);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        docAssAdapter = new DocAssAdapter(docAssList, getResources(), this);
        docAssAdapter.setListener(new DocAssAdapter.DocAssAdapterListener() {
        });
        recyclerView.setAdapter(docAssAdapter);

        // Returns true for every editor action, so the action is always consumed. Blank or
        // whitespace-only input shows a toast and leaves searchKeyword unchanged.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String text = searchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtil2.show("请输入搜索内容");
                } else {
                    searchKeyword = text;
                }
                return true;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = searchEdit.getText().toString();
                TextUtils.isEmpty(text);
            }
        });

        // Called last, after the adapter exists, because the 1024 branch of OnBack calls
        // docAssAdapter.notifyDataSetChanged.
        loadDocAssList();
    }

    /**
     * Only sends the request; the list itself is taken in by the 1024 case of OnBack as a
     * UserDocAssVO.
     */
    private void loadDocAssList() {
        UserDocIndexRequest docIndexRequest = new UserDocIndexRequest(this);
        docIndexRequest.doRequest();
    }


    @Override
    public void OnBack(int what, Object object, String msg, String detail) {
        switch (what) {
            case 501:
                loadingFailed();
                dialogDismiss();
                break;
            case 500:
                dialogDismiss();
                loadingSucceed();
                break;
            case 5010:
                ToastUtil2.show("" + msg);
                loadingSucceed();
                dialogDismiss();
                break;
            case 1024:
                UserDocAssVO docAssVO = (UserDocAssVO) object;
                ArrayList<DocAssObj> list = docAssVO.docAssList;
                //有数据
                if (list != null && list.size() > 0) {
                    // Only a non-empty list replaces the cache and the shown items. For example, 3
                    // returned assistants are stored as JSON of a DocAssSaveObj under
                    // KEY_DOC_ASS_LIST, and docAssList then holds exactly those 3. A null or empty
                    // list keeps the previous items, though the adapter is still notified.
                    DocAssSaveObj assObj = new DocAssSaveObj();
                    assObj.list = list;
                    AppConfig.put(AppConfig.KEY_DOC_ASS_LIST, new Gson().toJson(assObj));
                    docAssList.clear();
                    docAssList.addAll(list);
                }
                docAssAdapter.notifyDataSetChanged();
                loadingSucceed();
                break;
            case 5000:
                ToastUtil2.show("" + msg);
                // The event is posted before finish so subscribers can react while this screen
                // closes.
                EventBus.getDefault().post(new ChangeConsultEvent());
                finish();
                dialogDismiss();
                break;
        }
        // Runs after every case, including codes not matched above, so the base class still sees
        // each callback.
        super.OnBack(what, object, msg, detail);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.tv_confirm) {
            ArrayList<DocAssObj> docList = new ArrayList<>();
            // Example: with 3 assistants where the second and third have mIsSelect set, docList
            // holds those 2 and is submitted. With none selected, a toast is shown and no request
            // is sent.
            for (int i = 0; i < docAssList.size(); i++) {
                DocAssObj item = docAssList.get(i);
                if (item.mIsSelect) {
                    docList.add(item);
                }
            }

            LogUtil.log("docList " + new Gson().toJson(docAssList));
            if (docList.size() == 0) {
                ToastUtil2.show("请选择医助");
                return;
            }
            submitDocAss(patient, docList);
            return;
        }
        super.onClick(id);
    }

    /**
     * The request id is patient.ddid. The loading dialog is shown after the request is sent and is
     * dismissed in both callbacks. Only a response whose succ is true moves on to group creation;
     * otherwise its msg is toasted.
     */
    private void submitDocAss(GetPatientListRes.PatientObj patient, ArrayList<DocAssObj> docAsss) {
        if (patient == null) {
            return;
        }
        VideoIntoRequest videoIntoRequest = new VideoIntoRequest(this);
        videoIntoRequest.getRequest().id = patient.ddid;
        videoIntoRequest.setListener(new VideoIntoRequest.ResultListener() {
            @Override
            public void onData(Object data) {
                dialogDismiss();
                GetPatientListRes entityRes = (GetPatientListRes) data;
                if (entityRes.succ) {
                    createConsultGroup(docAsss);
                } else {
                    ToastUtil2.show(entityRes.msg);
                }
            }

            @Override
            public void onError(String msg) {
                dialogDismiss();
                ToastUtil2.show(msg);
            }
        });
        videoIntoRequest.doRequest();
        dialogShow();
    }

    /**
     * The group ID is patient.ddid and its name is patient.ysmc, so the later call and invite use
     * the same ID. Members are the patient (hzid) first, then each selected assistant by assId,
     * all with role 300. For example, 2 assistants give 3 members.
     */
    private void createConsultGroup(ArrayList<DocAssObj> docAsss) {
        if (patient == null) {
            return;
        }
        V2TIMGroupInfo groupInfo = new V2TIMGroupInfo();
        groupInfo.setGroupID(patient.ddid);
        groupInfo.setGroupName(patient.ysmc);
        groupInfo.setGroupType(V2TIMManager.GROUP_TYPE_MEETING);

        LogUtil.log("consultInfo id ", patient.ddid);

        List<V2TIMCreateGroupMemberInfo> memberList = new ArrayList<>();
        V2TIMCreateGroupMemberInfo info = new V2TIMCreateGroupMemberInfo();
        info.setRole(300);
        info.setUserID(patient.hzid);
        memberList.add(info);
        for (int i = 0; i < docAsss.size(); i++) {
            DocAssObj memberDoc = docAsss.get(i);

            V2TIMCreateGroupMemberInfo memberInfo = new V2TIMCreateGroupMemberInfo();
            memberInfo.setRole(300);
            memberInfo.setUserID(memberDoc.assId);
            memberList.add(memberInfo);
        }

        V2TIMManager.getGroupManager().createGroup(groupInfo, memberList, new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String groupId) {
                createGroupSuccess(groupId);
            }

            // Builds the call's contact list in the same order as the members: the patient first,
            // then each assistant. Every entry gets the signature from the current TUIKitConfigs
            // general config. Only assistant entries get order_doc_id (the logged-in doctor's id)
            // and fh_follow_up_id (patient.ddid). The call is started with patient.ddid rather
            // than the returned groupId.
            public void createGroupSuccess(String groupId) {
                LogUtil.log("onSuccess = 群创建成功 " + groupId);

                List<UserModel> contactList = new ArrayList<>();
                UserModel userModel = new UserModel();
                userModel.userId = patient.hzid;
                userModel.userName = patient.hzxm;
                userModel.userSig = TUIKitConfigs.getConfigs().getGeneralConfig().getUserSig();
                contactList.add(userModel);
                for (int i = 0; i < docAsss.size(); i++) {
                    DocAssObj docAssObj = docAsss.get(i);
                    UserModel model = new UserModel();
                    model.userId = docAssObj.assId;
                    model.userName = docAssObj.assName;
                    model.order_doc_id = application.getUserDoc().id;
                    model.fh_follow_up_id = patient.ddid;
                    model.userSig = TUIKitConfigs.getConfigs().getGeneralConfig().getUserSig();
                    contactList.add(model);
                }

                // the contacts carry the user signature, so only their count is logged
                LogUtil.log("contactList " + contactList.size());
                TRTCVideoCallActivity.startCallSomePeopleMy(getApplicationContext(), contactList, patient.ddid, patient.ddid, application.getUserDoc().id);
            }

            @Override
            public void onError(int errorCode, String errorDesc) {
                // Error 10025 switches to inviting the assistants into the group with ID
                // patient.ddid. Error 6014 asks the user to log in again. Any other error is
                // logged and toasted with its code and description.
                if (errorCode == 10025) {
                    inviteMembersToGroup(docAsss);
                } else if (errorCode==6014){
                    ToastUtil2.show("腾讯IM断开连接，请重新登录！");
                }else {
                    LogUtil.log("onError = 群创建失败 " + errorCode + ":" + errorDesc);
                    ToastUtil2.show("群创建失败 " + errorCode + ":" + errorDesc);
                }
            }
        });
    }

    /**
     * Only assistant IDs are invited; the patient is not in this list.
     */
    private void inviteMembersToGroup(ArrayList<DocAssObj> docAsss) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < docAsss.size(); i++) {
            DocAssObj memberDoc = docAsss.get(i);
            list.add(memberDoc.assId);
        }
        V2TIMManager.getGroupManager().inviteUserToGroup(patient.ddid, list, new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberOperationResult> v2TIMGroupMemberOperationResults) {
                // The per-member operation results are not examined; any successful invite call
                // leads straight to starting the call.
                onMembersInvited(v2TIMGroupMemberOperationResults);
            }

            // Mirrors createGroupSuccess, except that here the patient entry also carries
            // order_doc_id and fh_follow_up_id.
            public void onMembersInvited(List<V2TIMGroupMemberOperationResult> result) {
                List<UserModel> contactList = new ArrayList<>();
                UserModel userModel = new UserModel();
                userModel.userId = patient.hzid;
                userModel.userName = patient.hzxm;
                userModel.order_doc_id = application.getUserDoc().id;
                userModel.fh_follow_up_id = patient.ddid;
                contactList.add(userModel);
                for (int i = 0; i < docAsss.size(); i++) {
                    DocAssObj docAssObj = docAsss.get(i);
                    UserModel model = new UserModel();
                    model.userId = docAssObj.assId;
                    model.userName = docAssObj.assName;
                    model.order_doc_id = application.getUserDoc().id;
                    model.fh_follow_up_id = patient.ddid;
                    contactList.add(model);
                }

                LogUtil.log("contactList " + new Gson().toJson(contactList));
                TRTCVideoCallActivity.startCallSomePeopleMy(getApplicationContext(), contactList, patient.ddid, patient.ddid, application.getUserDoc().id);
            }

            @Override
            public void onError(int errorCode, String errorDesc) {
                // The code and description are appended directly after the prefix with no
                // separator.
                ToastUtil2.show("邀请进群失败:"+errorCode+errorDesc);
            }
        });
    }
}
