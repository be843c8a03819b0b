/*
 * Shows one followed patient's details and lets the doctor change the VIP flag, edit the remark,
 * call, open records, start a chat or change groups. onCreate wires the views, keys a details
 * request on the follow record id from "arg1", and sends it. OnBack routes each result by code:
 * 300 stores the PatDetails and fills the views, 500 applies a confirmed VIP change to the local
 * stores and the switch, and 501 puts the switch back. The vip field holds the last confirmed
 * status, and VipSwitchListener compares against it so that setChecked calls made by the code send
 * nothing. A CodeEvent with code 1 rebuilds the details from the local store.
 */
package mpat.ui.activity.pats.details;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import modulebase.db.entity.GroupEntity;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.view.switchs.SwitchCheckView;
import modulebase.image.ImageLoader;
import modulebase.util.ActivityNavigator;
import modulebase.utils.other.GenderUtil;
import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;

import mpat.R;
import mpat.db.ChatLastManager;
import mpat.db.PatDetailsManager;
import mpat.group.convert.FollowConverter;
import mpat.net.patient.PatDetailsRequest;
import mpat.net.patient.PatUpdateRequest;
import mpat.net.res.pat.Pat;
import mpat.net.res.pat.details.PatDetails;
import mpat.net.res.pat.FollowDocpat;
import mpat.ui.activity.chat.ChatActivity;
import mpat.ui.activity.pats.record.RecordsActivity;
import mpat.ui.event.CodeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.retrofits.utils.JsonUtils;

public class PatDetailsActivity extends BaseActivity {

    TextView nameTv, msgTv, remarkTv, groupTv, displayNameTv, phoneTv;
    ImageView avatarIv;
    SwitchCheckView vipSwitch;

    private PatUpdateRequest vipRequest;
    private PatDetailsRequest detailsRequest;
    /**
     * Set by the 300 response or rebuilt by the code 1 event, and read by every click handler and
     * by the 500 branch.
     */
    private PatDetails patDetails;
    private String patId, source;
    private boolean vip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pat_details, true);
        setBarColor();

        setBarBack();
        setBarTvText(1, "患者详情");
        avatarIv = findViewById(R.id.pat_iv);
        nameTv = findViewById(R.id.pat_name_tv);
        displayNameTv = findViewById(R.id.pat_display_name_tv);
        msgTv = findViewById(R.id.pat_msg_tv);
        groupTv = findViewById(R.id.set_pat_group_tv);

        remarkTv = findViewById(R.id.pat_remark_tv);
        vipSwitch = findViewById(R.id.check_switch_view);
        phoneTv = findViewById(R.id.pat_phone_tv);

        findViewById(R.id.pat_remark_ll).setOnClickListener(this);
        findViewById(R.id.phone_ll).setOnClickListener(this);
        findViewById(R.id.pat_record_tv).setOnClickListener(this);
        findViewById(R.id.msg_send_tv).setOnClickListener(this);
        findViewById(R.id.set_pat_group_tv).setOnClickListener(this);

        // When this is "1", the chat button only finishes this screen and opens no new chat;
        // search passes "3".
        source = getStringExtra("arg0");
        patId = getStringExtra("arg1");
        vipSwitch.setOnCheckedChangeListener(new VipSwitchListener());

        vipRequest = new PatUpdateRequest(this);
        detailsRequest = new PatDetailsRequest(this);
        // The request key is the follow record id, while the local stores below are keyed by
        // patDetails.getUserPat().id.
        detailsRequest.setFollowDocpatId(patId);

        doRequest();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void doRequest() {
        detailsRequest.doRequest();
    }

    private void showDetails() {
        Pat pat = patDetails.getUserPat();
        ImageLoader.load(this, pat.patAvatar, GenderUtil.getAvatarRes(pat.patGender), avatarIv);
        nameTv.setText(patDetails.getFollowDocpat().getPatDisplayname());
        displayNameTv.setText("姓名:" + pat.patName);
        msgTv.setText(pat.getSex() + "   " + patDetails.getAge() + "岁   " + patDetails.getPatAreaInfo());
        groupTv.setText(patDetails.getGroupNameValue());

        phoneTv.setText(patDetails.getPhone());

        // vip must be assigned before setChecked, so the listener sees isChecked equal to vip and
        // returns without sending a request.
        vip = patDetails.isVip();
        vipSwitch.setChecked(vip);
        remarkTv.setText(patDetails.getFollowDocpat().getPatDisplayname());
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.pat_remark_ll) {
            // Passes the follow record id, the user pat id and the remark currently shown.
            ActivityNavigator.startActivity(PatUpdateNicknameActivity.class,
                    new String[]{patId, patDetails.getUserPat().id, remarkTv.getText().toString()});
        } else if (id == R.id.phone_ll) {
            ActivityNavigator.callPhone(phoneTv.getText().toString());
        } else if (id == R.id.pat_record_tv) {
            Pat pat = patDetails.getUserPat();
            // Writes the remark and age onto the Pat held by patDetails before handing it to
            // RecordsActivity.
            pat.patNickname = remarkTv.getText().toString();
            pat.patAge = String.valueOf(patDetails.getAge());
            ActivityNavigator.startActivity(RecordsActivity.class, pat);
        } else if (id == R.id.msg_send_tv) {
            // The screen finishes in both cases.
            if (!"1".equals(source)) {
                ActivityNavigator.startActivity(ChatActivity.class, new String[]{patId});
            }
            finish();
        } else if (id == R.id.set_pat_group_tv) {
            ActivityNavigator.startActivity(PatGroupOptionActivity.class, new String[]{patDetails.getUserPat().id});
        }
    }

    @Override
    public void OnBack(int what, Object response, String hint, String tag) {
        switch (what) {
            case 300:
                patDetails = (PatDetails) response;
                // Logs the locally stored entity for this user pat id.
                LogUtil.log("读取--", JsonUtils.toJson(PatDetailsManager.findByPatId(patDetails.getUserPat().id)));
                showDetails();
                loadingSucceed();
                break;
            case 500:
                FollowDocpat res = (FollowDocpat) response;
                // The server's status becomes the confirmed one, and the chat pin and the local
                // followed flag are set from it, so all three agree.
                vip = res.getVipStatus();
                String id = patDetails.getUserPat().id;
                ChatLastManager.setTop(id, vip);
                PatDetailsManager.setFollowed(id, vip);
                vipSwitch.setChecked(vip);
                break;
            case 501:
                // Restores the last confirmed status; because it equals vip, the listener returns
                // without sending again.
                vipSwitch.setChecked(vip);
                break;
            case 301:
                ToastUtil2.showToast(hint);
                break;
            default:
                // Any code other than 300, 500, 501 and 301 marks the load as failed.
                loadingFailed();
                break;
        }
        // Dismissed for every code, including the load response where no dialog was shown.
        dialogDismiss();
        super.OnBack(what, response, hint, tag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CodeEvent event) {
        // Events tagged for other receivers are ignored.
        if (!event.toCompareTag(this)) return;

        if (event.code == 1) {
            GroupEntity entity = PatDetailsManager.findByPatId(patDetails.getUserPat().id);
            LogUtil.log("读取", JsonUtils.toJson(entity));
            // Area and phone are saved first and restored after conversion, so the rebuilt details
            // keep the values from the last load.
            String address = patDetails.patArea, phone = patDetails.getPhone();
            patDetails = FollowConverter.toPatDetails(entity);
            patDetails.patArea = address;
            patDetails.setPhone(phone);
            showDetails();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //切换VIP状态，状态未变化时不发请求
    class VipSwitchListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The two early returns skip a request when the switch already matches vip, in either
            // direction.
            if (isChecked && vip) return;
            if (!isChecked && !vip) return;
            // Sends the follow record id, the checked state as "true" or "false", and the current
            // remark; the switch stays changed until 500 or 501 arrives.
            vipRequest.updatePatInfo(patId, String.valueOf(isChecked), remarkTv.getText().toString());
            dialogShow();
            vipRequest.doRequest();
        }
    }
}
