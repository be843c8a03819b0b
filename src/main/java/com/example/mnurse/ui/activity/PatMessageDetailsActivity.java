/*
 * Shows one pushed message identified by the consultId and consultType extras, then marks it read.
 * loadDetails() fetches the title, content and creation time. Only when the answer has code 0 and
 * a body does it call markAsRead(), which sends the same id through a second PatientMessageDetail
 * whose service is switched to the update service. A successful update posts AccountRefreshEvent
 * on the default EventBus. Both requests pick the login id by consultType: "DOC" uses the doctor
 * record, and any other value uses the nurse login.
 */
package com.example.mnurse.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.example.mnurse.R;
import com.example.mnurse.net.api.PatientMessageDetail;
import com.example.mnurse.net.res.nurse.PatMessageDetailsRes;

import org.greenrobot.eventbus.EventBus;

import modulebase.net.req.message.PatMessageReq;
import modulebase.net.res.message.PatMessageRes;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.event.AccountRefreshEvent;
import modulebase.util.CommonUtil;
import modulebase.utils.common.ToastUtil2;

public class PatMessageDetailsActivity extends BaseActivity {

    private TextView contentView, timeView, titleView;
    private PatientMessageDetail detailRequest,updateRequest;//消息的详细内容
    /**
     * Both are read once in onCreate and reused unchanged by both requests.
     */
    private String consultId,consultType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pat_message_details);
        consultId = getStringExtra("consultId");
        consultType = getStringExtra("consultType");
        setBarBack();
        setBarColor();
        setBarTvText(1, "消息详情");
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        timeView = findViewById(R.id.tv_time);
        loadDetails();
    }

    private void loadDetails() {
        if (detailRequest == null) {
            detailRequest = new PatientMessageDetail(this);
        }
        PatMessageReq req = detailRequest.getReq();
        // consultType also goes out as userType, so the login id and the type sent always come
        // from the same branch.
        if(TextUtils.equals("DOC",consultType)){
            // Assumes the matching login record is present, because the getter result is
            // dereferenced directly.
            req.setLoginUserId(application.getDoc().id);
        }else {
            req.setLoginUserId(application.getLoginUserInfo().getId());
        }
        req.setUserType(consultType);
        req.setId(consultId);
        detailRequest.setListener(new PatientMessageDetail.ResultListener() {
            @Override
            public void onError(String exception) {
                dialogDismiss();
                ToastUtil2.showToast(exception);
            }

            @Override
            public void onSuccess(Object t) {
                dialogDismiss();
                PatMessageDetailsRes res = (PatMessageDetailsRes) t;
                if (res.getCode() == 0) {
                    PatMessageRes.PatMessageDetails bean = res.getObj();
                    // A null body leaves the views as laid out and the message is not marked read.
                    if (bean != null) {
                        contentView.setText(bean.getPushContent());
                        titleView.setText(bean.getTitle());
                        // createTime is shown to the second through CommonUtil.formatDate.
                        String time = CommonUtil.formatDate(bean.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
                        timeView.setText(time);
                        markAsRead();//详情数据获取成功就标记为已读
                    }
                }else{
                    ToastUtil2.showToast(res.getMsg());
                }
            }
        });
        detailRequest.doRequest();
        dialogShow();
    }

    //标记为已读
    private void markAsRead(){
        // This is its own instance, not detailRequest, and its request gets a different service
        // name below.
        if(updateRequest == null){
            updateRequest = new PatientMessageDetail(this);
        }
        PatMessageReq req = updateRequest.getReq();
        req.service="smarthos.home.nurse.push.update";
        if(TextUtils.equals("DOC",consultType)){
            req.setLoginUserId(application.getDoc().id);
        }else {
            req.setLoginUserId(application.getLoginUserInfo().getId());
        }
        req.setUserType(consultType);
        req.setId(consultId);
        updateRequest.setListener(new PatientMessageDetail.ResultListener() {
            @Override
            public void onError(String exception) {
                ToastUtil2.showToast(exception);
            }

            @Override
            public void onSuccess(Object t) {
                dialogDismiss();
                PatMessageDetailsRes res = (PatMessageDetailsRes) t;
                // Only a confirmed update posts the refresh event; other codes show the server
                // message.
                if(res.getCode() == 0) {
                    EventBus.getDefault().post(new AccountRefreshEvent());
                }else{
                    ToastUtil2.showToast(res.getMsg());
                }
            }
        });
        updateRequest.doRequest();
    }
}
