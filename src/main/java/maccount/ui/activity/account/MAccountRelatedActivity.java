/*
 * Account-settings menu that routes to face-login management, real-name verification, phone change
 * and password change, and asks for confirmation before logout. The verification row's state comes
 * from the application's Doc.isAuth: "1" shows it as verified and gives it no click listener. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy. So a RealNameEvent
 * that arrives while it exists marks the user verified, both in the stored Doc and on screen.
 */
package maccount.ui.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import maccount.ui.activity.face.MAccountFaceManageActivity;
import maccount.ui.activity.phone.MAccountPhoneBindingOldActivity;
import maccount.ui.activity.pwd.MAccountPwdForgetActivity;

import modulebase.net.res.user.Doc;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.event.RealNameEvent;
import modulebase.ui.dialog.HintDialog;
import modulebase.util.ActivityNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账户相关设置
 */

public class MAccountRelatedActivity extends BaseActivity {

    TextView accountPhoneTv;
    TextView accountPasswordTv;
    CardView outLoginCard;
    private TextView faceTv;
    /**
     * Created on the first logout click and reused after that; this activity is its listener, so
     * the button choice arrives in onDialogBack.
     */
    private HintDialog dialog;

    private TextView certificationTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(maccount.R.layout.maccount_activity_related);

        setBarBack();
        setBarColor();
        setBarTvText(1, "账户相关");

        accountPhoneTv = findViewById(maccount.R.id.account_phone_tv);
        accountPasswordTv = findViewById(maccount.R.id.account_password_tv);
        outLoginCard = findViewById(maccount.R.id.user_out_login_cv);
        faceTv = findViewById(maccount.R.id.account_face_tv);
        certificationTv = findViewById(maccount.R.id.account_certification_tv);

        accountPhoneTv.setOnClickListener(this);
        accountPasswordTv.setOnClickListener(this);
        outLoginCard.setOnClickListener(this);
        faceTv.setOnClickListener(this);
        EventBus.getDefault().register(this);
        // Only an unverified user gets a click handler on this row, so for a verified user tapping
        // it opens nothing.
        if (TextUtils.equals("1", application.getDoc().isAuth)) {
            certificationTv.setText("实名认证管理（已认证）");
        } else {
            certificationTv.setOnClickListener(this);
            certificationTv.setText("实名认证管理（未认证）");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == maccount.R.id.account_face_tv) {
            ActivityNavigator.startActivity(MAccountFaceManageActivity.class);
        } else if (id == maccount.R.id.account_certification_tv) {
            // Opens the verification screen, resolved by name through the application, with "2" as
            // its single argument.
            ActivityNavigator.startActivity(application.getActivityClass("NurseVarifyCertificationActivity"), new String[]{"2"});
        } else if (id == maccount.R.id.account_phone_tv) { //修改手机号
            ActivityNavigator.startActivity(MAccountPhoneBindingOldActivity.class);
        } else if (id == maccount.R.id.account_password_tv) { //修改密码
            // The forgot-password screen is reused for changing the password, with "2" as its
            // argument.
            ActivityNavigator.startActivity(MAccountPwdForgetActivity.class, new String[]{"2"});
        } else if (id == maccount.R.id.user_out_login_cv) {
            if (dialog == null) {
                dialog = new HintDialog(this);
            }
            // Texts, gravity and listener are set again on every click, so the reused dialog
            // always shows the logout prompt.
            dialog.setLeftRightText("取消", "退出");
            dialog.setMsg("确定退出登录");
            dialog.setMsgGravity(Gravity.CENTER);
            dialog.setButtonColors(0xff999999, 0xffff4859);
            dialog.setListener(this);
            dialog.show();
        }
    }

    @Override
    public void onDialogBack(int requestCode, int leftOrRight, String... msg) {
        // 1 is the left (cancel) button, which only closes the dialog.
        if (leftOrRight == 1) {    //左侧
            dialog.dismiss();
        }
        if (leftOrRight == 2) {    //右侧
            // The right button confirms logout: it opens the main activity with argument "1" and
            // finishes this screen.
            ActivityNavigator.startActivity(application.getActivityClass("MainActivity"), new String[]{"1"});
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RealNameEvent event) {
        // isAuth is written back through setDoc so that later reads of the Doc see the verified
        // state. The row is then made non-clickable, since a listener may have been attached while
        // it was unverified.
        Doc doc = application.getDoc();
        doc.isAuth = "1";
        application.setDoc(doc);
        certificationTv.setText("实名认证管理（已认证）");
        certificationTv.setClickable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
