/*
 * Builds the nurse's profile tab. It fetches the current nurse's information from the server and
 * shows the avatar, name, title, department, hospital and invitation code, and it opens a screen
 * for each tapped settings row. onCreateContent inflates the layout, wires every clickable row to
 * this page's onClick, starts the profile request through buildView, fills in the app version and
 * shows or hides the income rows from a config flag. The call-service and logout rows open
 * HintDialogs with this page as listener, and onDialogBack handles their buttons. The shared
 * dialogType field records which of the two dialogs was shown last.
 */
package com.example.mnurse.ui.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.Gravity;

import androidx.cardview.widget.CardView;

import com.example.mnurse.R;
import com.example.mnurse.net.api.NurseInformationRequest;
import com.example.mnurse.net.api.PhysicalExitRequest;
import com.example.mnurse.net.res.nurse.PhysicalEndRes;
import com.example.mnurse.ui.activity.ArrangeSelfActivity;
import com.example.mnurse.ui.activity.MySkillActivity;
import com.example.mnurse.ui.activity.NurseEditPasswordActivity;
import com.example.mnurse.ui.activity.NurseEvaluationActivity;
import com.example.mnurse.ui.activity.NurseIncomeActivity;
import com.example.mnurse.ui.activity.NursePrivateInfoActivity;

import modulebase.util.ActivityNavigator;
import modulebase.util.AppConfig;
import modulebase.utils.common.ToastUtil2;
import modulebase.image.ImageLoader;
import modulebase.net.api.UrlHelper;
import modulebase.net.res.nurse.NurseLoginRes;
import modulebase.net.service.app.AppUpdateManager;
import modulebase.ui.base2.BasePage;
import modulebase.ui.dialog.HintDialog;

public class MinePage extends BasePage implements View.OnClickListener {
    private CardView cardLogout;
    private TextView nameText,deptText,invitationText,versionText;
    private ImageView headImage;
    private NurseInformationRequest userInfoApi;
    private NurseLoginRes.LoginUserInfo userInfo;
    private String versionName;
    private HintDialog callDialog;
    private HintDialog logoutDialog;
    /**
     * Set to 1 by callService and to 2 by the logout branch of onClick just before that dialog is
     * shown; onDialogBack branches on this field, not on its type argument.
     */
    private int dialogType;
    /**
     * Number shown in the call dialog and handed to ActivityNavigator.start when the call is
     * confirmed.
     */
    private String  servicePhone = "010-12345678";
    /**
     * Created on the first confirmed logout and reused after that, so its token is filled in only
     * once.
     */
    private PhysicalExitRequest logoutApi;
    private View moneyRow;
    private View incomeView;
    private  View shareRow;
    public MinePage(Context context) {
        super(context);
    }
    @Override
    protected void onCreateContent() {
        inflateLayout(R.layout.page_nurse_third);
        cardLogout = (CardView) findView(R.id.user_out_login_cv);
        findView(R.id.user_info_rl).setOnClickListener(this);
        findView(R.id.user_evaluate_rl).setOnClickListener(this);
        findView(R.id.user_arrange_self).setOnClickListener(this);
        findView(R.id.rl_skills).setOnClickListener(this);
        moneyRow=findView(R.id.user_money_rl);
        incomeView=findView(R.id.view_income);
        moneyRow.setOnClickListener(this);
        findView(R.id.rl_call).setOnClickListener(this);
        findView(R.id.rl_change_password).setOnClickListener(this);
        headImage = (ImageView) findView(R.id.user_head_iv);
        nameText = (TextView) findView(R.id.user_name_tv);
        deptText = (TextView) findView(R.id.user_dept_tv);
        invitationText = (TextView) findView(R.id.tv_invitation_code);
        versionText = (TextView) findView(R.id.app_version_tv);
        cardLogout.setOnClickListener(this);
        findView(R.id.user_version_rl).setOnClickListener(this);
        findView(R.id.rl_face).setOnClickListener(this);

        shareRow=findView(R.id.rl_share);
        shareRow.setOnClickListener(this);
        // buildView only sends the profile request; the views are filled later, in its success
        // callback.
        buildView();
        PackageManager packageManager = this.context.getPackageManager();
        try {
            // Flag 0 asks for no extra package data; only versionName is read.
            PackageInfo packInfo = packageManager.getPackageInfo(this.context.getPackageName(), 0);
            this.versionName = packInfo.versionName;
            // With a missing or empty versionName the text keeps its layout value instead of
            // showing a bare "V ".
            if (!TextUtils.isEmpty(this.versionName)) {
                this.versionText.setText("V " + this.versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version text is left as in the layout and setup
            // continues.
            e.printStackTrace();
        }
        // The income rows show only when the config value is exactly "1"; TextUtils.equals treats
        // a null value as unequal, so a missing flag hides both the row and incomeView.
        String incomeEnabled=AppConfig.getValue(AppConfig.INCOME_ENABLED);
        if (TextUtils.equals(incomeEnabled,"1")){
            moneyRow.setVisibility(View.VISIBLE);
            incomeView.setVisibility(View.VISIBLE);
        }else {
            moneyRow.setVisibility(View.GONE);
            incomeView.setVisibility(View.GONE);
        }

    }

    /**
     * Reuses one NurseInformationRequest, sets the nurse id from the app's stored login info and
     * replaces the listener on each call. On code 0 the returned info replaces the copy stored in
     * app and fills the views. Any other code, or a request error, only shows a toast. Both
     * outcomes hide the loading indicator that is shown right after the request is sent.
     */
    public void buildView() {
        if (userInfoApi == null) {
            userInfoApi = new NurseInformationRequest(this);
        }
        userInfoApi.getRequest().setNurseId(app.getUserInfo().getId());
        userInfoApi.setListener(new NurseInformationRequest.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                NurseLoginRes res = (NurseLoginRes) result;
                if (res.getCode() == 0) {
                    userInfo = res.getObj();
                    app.saveUserInfo(userInfo);
                    showUserInfo();
                } else {
                    ToastUtil2.show(res.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                hideLoading();
                ToastUtil2.show(error);
            }
        });
        userInfoApi.doRequest();
        showLoading();
    }

    /**
     * Reads the userInfo field, so it runs only after a successful response has set it.
     */
    private void showUserInfo() {
        ImageLoader.load(context,userInfo.getHeadPortrait(),R.drawable.default_doc_head,headImage);
        nameText.setText(userInfo.getName());
        // Title and department share the first line, separated by two spaces, and the hospital
        // name goes on a second line.
        deptText.setText(userInfo.getTitle() + "  " + userInfo.getDeptName() + "\n" + userInfo.getHosName());
        // The suffix tells the user to long-press to copy.
        invitationText.setText(userInfo.getInvitationCode() + "   (长按复制)");
        invitationText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Copies the code held in userInfo when the press happens, not the displayed text
                // with its suffix; returning true consumes the long press.
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService("clipboard");
                clipboardManager.setText(userInfo.getInvitationCode());
                ToastUtil2.show("复制成功");
                return true;
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Each branch handles one row id and returns; an id not matched here does nothing.
        int id = view.getId();
        if (id == R.id.rl_change_password) {
            ActivityNavigator.start(NurseEditPasswordActivity.class);
            return;
        }
        if (id == R.id.user_out_login_cv) {
            if (logoutDialog == null) {
                logoutDialog = new HintDialog(context);
            }
            // Marks the logout dialog as the active one before showing it, because onDialogBack
            // branches on this field.
            dialogType = 2;
            logoutDialog.setLeftRightText("取消", "退出");
            logoutDialog.setMsg("确定退出登录");
            logoutDialog.setMsgGravity(Gravity.CENTER);
            logoutDialog.setButtonColors(-6710887, -47015);
            logoutDialog.setListener(this);
            logoutDialog.show();
            return;
        }
        if (id == R.id.user_info_rl) {
            // userInfo stays null until the first successful profile response, and the current
            // value is what gets passed.
            ActivityNavigator.start(NursePrivateInfoActivity.class, userInfo);
            return;
        }
        if (id == R.id.user_evaluate_rl) {

            ActivityNavigator.start(NurseEvaluationActivity.class);
            return;
        }
        if (id == R.id.user_arrange_self) {
            ActivityNavigator.start(ArrangeSelfActivity.class);
            return;
        }
        if (id == R.id.rl_skills) {
            ActivityNavigator.start(MySkillActivity.class);
            return;
        }
        if (id == R.id.user_money_rl) {
            ActivityNavigator.start(NurseIncomeActivity.class);
            return;
        }
        if (id == R.id.rl_call) {

            callService();
            return;
        }
        if (id == R.id.user_version_rl) {


            // The cast requires this page's context to be an Activity.
            AppUpdateManager.getInstance().attachActivity((Activity) context)
                    .setType(2)
                    .doRequest();
            return;
        }
        if (id == R.id.rl_face) {

            // The face-management and sharing screens are looked up by class name through
            // app.findClass, each with a one-string argument array.
            ActivityNavigator.start(this.app.findClass("MAccountFaceManageActivity"),  new String[]{"1"});
            return;
        }
        if (id == R.id.rl_share) {
            ActivityNavigator.start(this.app.findClass("ShareAppActivity"), new String[]{"111"});
        }
    }
    /**
     * Reuses one HintDialog, marks it as dialog 1 and sets its texts every time before showing it.
     */
    private void callService() {
        if (callDialog == null) {
            callDialog = new HintDialog(context);
        }
        dialogType = 1;
        // Both dialogs are centered.
        callDialog.setMsg("拨打客服电话\n" + "\n" + servicePhone);
        callDialog.setLeftRightText("取消", "拨打");
        callDialog.setMsgGravity(Gravity.CENTER);
        callDialog.setListener(this);
        callDialog.show();
    }

    // dialogType 1: call service dialog, 2: logout dialog
    @Override
    public void onDialogBack(int type, int actionId, String... extras) {
        // In both dialogs actionId 2 leads to the action and actionId 1 to a dismiss; confirming
        // the call hands servicePhone to ActivityNavigator.start.
        if (dialogType == 1 && actionId == 2) {
            ActivityNavigator.start(servicePhone);
        }
        if (dialogType == 1 && actionId == 1) {
            callDialog.dismiss();
        }
        if (dialogType == 2 && actionId == 1) {
            logoutDialog.dismiss();
        }
        if (dialogType == 2 && actionId == 2) {
            // A confirmed logout first opens NurseMainActivity with argument "1" and then sends
            // the exit request; this branch does not dismiss the dialog.
            ActivityNavigator.start(app.findClass("NurseMainActivity"), new String[]{"1"});

            if (this.logoutApi == null) {
                this.logoutApi = new PhysicalExitRequest(this);
            }
            // Takes the current token from UrlHelper only while the request's token is empty; once
            // it is set, later logouts keep that first token.
            if (TextUtils.isEmpty(this.logoutApi.getRequest().token)) {
                this.logoutApi.getRequest().token = UrlHelper.getToken();
            }
            this.logoutApi.setListener(new PhysicalExitRequest.ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    hideLoading();
                    PhysicalEndRes res = (PhysicalEndRes) result;
                    // Code 0 needs no further handling here; other codes show the server message.
                    if (res.getCode() != 0) {
                        ToastUtil2.show(res.getMsg());
                    }
                }

                @Override
                public void onError(String error) {
                    hideLoading();
                    ToastUtil2.show(error);
                }
            });
            this.logoutApi.doRequest();
            showLoading();
        }
    }

    @Override
    public void onDetach() {

    }
}
