/*
 * Login screen for two identities, doctor or nurse, picked with two radio buttons that set
 * loginType. Password login checks the agreement box, the phone and the password length, then
 * sends a doctor request through LoginRequest, answered in OnBack, or a nurse request through
 * NurseLogin, whose listener hands the reply to onLoginResult. Face login first asks whether face
 * login is open for the phone, then opens a capture screen. The capture result comes back as an
 * ActivityJumpEvent on the EventBus, registered in onCreate and unregistered in onDestroy, and
 * starts the matching doctor or nurse face request. A successful login stores the user in the
 * application, opens the main screen and finishes this one.
 */
package maccount.ui.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.library.baseui.activity.BaseCompatActivity;
import com.library.baseui.util.check.CheckUtil;

import maccount.R;
import maccount.net.account.face.FaceLogin;
import maccount.net.account.face.NoLoginFaceStatus;
import maccount.net.account.face.NurseFaceLogin;
import maccount.net.account.nurse.NurseLogin;
import maccount.net.account.LoginRequest;
import maccount.net.req.face.FaceReq;
import maccount.net.req.nurse.NurseLoginReq;
import com.example.mnurse.net.res.nurse.HelpDetailsRes;
import maccount.net.res.user.SimpleUserInfo;
import maccount.net.res.user.UserInfo;
import maccount.ui.activity.pwd.MAccountPwdForgetActivity;
import maccount.ui.dialog.FaceErrorDialog;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.UrlHelper;
import modulebase.net.res.nurse.NurseLoginRes;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.bean.BannerParams;
import modulebase.ui.event.ActivityJumpEvent;
import modulebase.ui.util.KeyboardUtils;
import modulebase.ui.view.errorlayout.AccountEditLayout;
import modulebase.ui.dialog.BaseDialog;
import modulebase.util.ActivityNavigator;
import modulebase.util.AppConfig;
import modulebase.util.DensityUtil;
import modulebase.util.PasswordUtil;
import modulebase.utils.common.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MAccountLoginActivity extends BaseActivity {

    ScrollView scrollView;
    AccountEditLayout phoneView, pwdView;
    TextView loginBtn;
    private TextView faceLoginTv, pwdLoginTv;
    private LinearLayout pwdLoginLayout, faceLoginLayout;
    private ImageView faceLoginImage;

    private LinearLayout changeLayout;
    /**
     * Created in initViews and rebuilt in onClick if missing; one instance serves every doctor
     * password attempt.
     */
    private LoginRequest doctorLoginReq;


    private RadioButton doctorRadio, nurseRadio;

    /**
     * These request helpers are created on first use and reused for later attempts, so their
     * request objects keep fields from earlier attempts until overwritten.
     */
    private NurseLogin nurseLoginTask;
    private FaceLogin doctorLoginTask;
    private NoLoginFaceStatus faceStatusReq;
    private NurseFaceLogin faceLoginReq;
    private BaseCompatActivity.TextWatcherAdapter textWatcher = new BaseCompatActivity.TextWatcherAdapter();
    private CheckBox agreementCheck;
    private TextView protocolTv;
    /**
     * Set from the reply with what 800 to fill the help page.
     */
    private HelpDetailsRes helpDetails;
    //登录身份  -1 没有选择     1 医生      2 护士
    private int loginType = -1;
    /**
     * Built on the first capture failure and reused afterwards.
     */
    private FaceErrorDialog faceDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setNetworkCheck(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maccount_login);
        setBarColor();
        setBarTvText(1, "登录");
        initViews();

        // Registration lets onBack receive face capture results; it is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        scrollView = findViewById(R.id.sv);
        phoneView = findViewById(R.id.login_phone_view);
        pwdView = findViewById(R.id.login_pwd_view);
        loginBtn = findViewById(R.id.login_tv);
        pwdLoginLayout = findViewById(R.id.login_pwd_ll);
        faceLoginLayout = findViewById(R.id.login_face_ll);
        faceLoginImage = findViewById(R.id.login_face_iv);
        changeLayout = findViewById(R.id.login_change_ll);
        faceLoginTv = findViewById(R.id.login_face_tv);
        pwdLoginTv = findViewById(R.id.login_pwd_tv);
        findViewById(R.id.login_forget_pwd_tv).setOnClickListener(this);
        faceLoginLayout.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        faceLoginTv.setOnClickListener(this);
        pwdLoginTv.setOnClickListener(this);

        protocolTv = findViewById(R.id.protocol_tv);
        agreementCheck = findViewById(R.id.checkBox);
        protocolTv.setOnClickListener(this);


        findViewById(R.id.rv).setOnClickListener(this);
        findViewById(R.id.rv2).setOnClickListener(this);
        doctorRadio = findViewById(R.id.rb_doctor);
        nurseRadio = findViewById(R.id.rb_nurse);

        // The two radio listeners are the only places loginType changes; unchecking does nothing,
        // so the value stays on the last checked identity.
        doctorRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loginType = 1;
                }
            }
        });

        nurseRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loginType = 2;
                }
            }
        });

        // Selects the doctor identity by default; the change listener above records it in
        // loginType.
        selectIdentity(1);

        phoneView.setTypeInput(1);
        pwdView.setTypeInput(2);
        // The phone saved after the last successful doctor login in OnBack pre-fills the phone
        // field.
        String phone = AppConfig.getString(AppConfig.KEY_PHONE);

        phoneView.setEditText(phone);
        phoneView.setOnTextChangeListener(textWatcher);
        AppConfig.getString(AppConfig.KEY_PASSWORD);

        pwdView.setOnTextChangeListener(textWatcher);
        // Runs the validity check once so the login button starts in the right state for a
        // pre-filled phone and an empty password, which means not selected.
        onTextChanged("", 0, 0, 0);
        KeyboardUtils keyboardUtils = new KeyboardUtils();
        keyboardUtils.init(this);
        // Keyboard changes pad and scroll the form so the fields stay reachable; see
        // KeyboardListener.
        keyboardUtils.setOnKeyboardChangeListener(new KeyboardListener());

        // Face login starts hidden; toggleFaceLogin shows it once the face status check returns
        // true.
        faceLoginLayout.setVisibility(View.GONE);
        changeLayout.setVisibility(View.VISIBLE);


        doctorLoginReq = new LoginRequest(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.protocol_tv) {
            BannerParams banner = new BannerParams();
            banner.type = 1;
            banner.title = "用户协议";
            // The agreement page is loaded by URL from the configured server root, as web type 1.
            banner.url = ApiConfig.serverUrl + "user_agreement.shtml";
            ActivityNavigator.startActivity(MBaseWebFlyActivity.class, banner);

        } else if (v.getId() == R.id.login_face_tv) {
            // Face login needs a valid phone first, because the status check is made for that
            // number.
            if (isPhoneValid()) {
                if (faceStatusReq == null) {
                    faceStatusReq = new NoLoginFaceStatus(this);
                }
                // For nurses the status request is switched to the nurse status service and given
                // the phone directly.
                if (loginType == 2) {
                    FaceReq req = faceStatusReq.getReq();
                    req.service = "smarthos.home.nurse.face.status.nologin";
                    req.phone = phoneView.getEditText();
                }

                faceStatusReq.setDocMobile(phoneView.getEditText());
                // The reply is handled in OnBack, which also dismisses the progress dialog shown
                // next.
                faceStatusReq.doRequest();

                dialogShow();

            } else {
                ToastUtil2.show("使用人脸登录,请先输入正确的手机号码");
            }

        } else if (v.getId() == R.id.login_pwd_tv) {
            toggleFaceLogin(false);
        } else if (v.getId() == R.id.login_face_ll) {
            // Nurse capture is started with the argument "1", doctor capture with no argument;
            // with no identity chosen nothing opens.
            if (loginType == 2) {
                ActivityNavigator.startActivity(application.getActivityClass("FaceLoginActivity"), "1");
            } else if (loginType == 1) {
                ActivityNavigator.startActivity(application.getActivityClass("FaceLoginActivity"));
            }
        } else if (v.getId() == R.id.login_forget_pwd_tv) {
            // With no identity chosen the reset is refused; 1 opens the doctor reset screen and
            // any other value the nurse one.
            if (loginType == -1) {
                ToastUtil2.show("请选择身份");
                return;
            }
            if (loginType == 1) {
                ActivityNavigator.startActivity(MAccountPwdForgetActivity.class, "1");
            } else {
                ActivityNavigator.startActivity(application.getActivityClass("NurseEditPasswordActivity"), "1");
            }
        }

        // Tapping either identity row checks its radio, and the radio listener then updates
        // loginType.
        if (v.getId() == R.id.rv) {
            selectIdentity(1);
        }

        if (v.getId() == R.id.rv2) {
            selectIdentity(2);
        }
        if (v.getId() == R.id.login_tv) {
            // Checks run in order: agreement, identity, then phone and password together so both
            // fields can show their errors at once.
            if (!agreementCheck.isChecked()) {
                ToastUtil2.show("请查看并同意星河医疗服务协议和隐私政策");
                return;
            }
            if (loginType == -1) {
                ToastUtil2.show("请选择登录身份");
                return;
            }
            String phone = phoneView.getEditText();
            String pass = pwdView.getEditText();
            boolean isPass = true;

            if (!CheckUtil.isPhone(phone)) {
                isPass = false;
                phoneView.setErrorMsg(1);
            }
            // Passwords shorter than 6 characters fail; for example, a 5-character password marks
            // the field with error 2 and stops the login.
            if (TextUtils.isEmpty(pass) || pass.length() < 6) {
                isPass = false;
                pwdView.setErrorMsg(2);
            }

            if (!isPass) return;
            if (loginType == 1) {
                //医生登录
                if (doctorLoginReq == null) {
                    doctorLoginReq = new LoginRequest(this);
                }
                // The push SDK client id is sent as the device id along with the encrypted
                // password.
                String deviceId = PushManager.getInstance().getClientid(this);


                doctorLoginReq.setLoginInfo(phone, PasswordUtil.encrypt(pass), deviceId);

                doctorLoginReq.doRequest(phone + "-" + pass + "-" + deviceId);

                // The dialog is dismissed when the reply reaches OnBack.
                dialogShow();
            } else {
                //护士登录
                loginWithPassword(phone, pass);

            }
        }
    }

    //切换人脸登录 / 密码登录
    private void toggleFaceLogin(boolean isSuccess) {
        // True shows the face panel and opens capture right away, using the same identity switch
        // as the face panel click; false returns to the password panel.
        if (isSuccess) {
            faceLoginLayout.setVisibility(View.VISIBLE);
            pwdLoginLayout.setVisibility(View.GONE);
            if (loginType == 2) {
                ActivityNavigator.startActivity(application.getActivityClass("FaceLoginActivity"), "1");
            } else if (loginType == 1) {
                ActivityNavigator.startActivity(application.getActivityClass("FaceLoginActivity"));
            }
        } else {
            faceLoginLayout.setVisibility(View.GONE);
            pwdLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    private boolean isPhoneValid() {
        String phone = phoneView.getEditText();
        // The phone must be non-empty and pass CheckUtil.isPhone.
        if (!TextUtils.isEmpty(phone) && CheckUtil.isPhone(phone)) {
            return true;
        }
        return false;
    }

    /**
     * 选择登录身份
     */
    private void selectIdentity(int type) {

        // Both radios are set explicitly so only one is checked; a type other than 1 or 2 changes
        // nothing.
        switch (type) {
            case 1:

                doctorRadio.setChecked(true);
                nurseRadio.setChecked(false);
                break;
            case 2:

                doctorRadio.setChecked(false);
                nurseRadio.setChecked(true);
                break;
        }
    }

    private void loginWithPassword(String phone, String loginpass) {

        if (nurseLoginTask == null)
            nurseLoginTask = new NurseLogin(this);
        NurseLoginReq req = nurseLoginTask.getReq();

        // The password is encrypted before it goes into the request, as on the doctor path.
        req.setNursePassword(PasswordUtil.encrypt(loginpass));
        req.setPhone(phone);

        String deviceId = PushManager.getInstance().getClientid(this);

        // An empty push client id is replaced by a fixed device id, so the field is never blank.
        if (TextUtils.isEmpty(deviceId)){
            req.setDeviceId("123456");
        }else {
            req.setDeviceId(deviceId);
        }

        // The listener is replaced on each attempt; success goes to onLoginResult, and failure
        // only closes the dialog.
        nurseLoginTask.setListener(new NurseLogin.NurseLoginListener() {
            @Override
            public void onSuccess(Object obj) {
                onLoginResult(obj);
            }

            @Override
            public void onFailure(String msg) {
                dialogDismiss();
            }
        });
        nurseLoginTask.doRequest();
        dialogShow();
    }

    private void onLoginResult(Object obj) {
        // The dialog is closed first so it goes away on both outcomes.
        dialogDismiss();
        NurseLoginRes ret = (NurseLoginRes) obj;
        // Code 0 means success; any other code shows the server's message as a toast.
        if (ret.getCode() == 0) {

            NurseLoginRes.LoginUserInfo info = ret.getObj();
            info.setToken(ret.getToken());
            // The token is kept both on the nurse info and in UrlHelper.
            UrlHelper.setToken(ret.getToken());

            if (info != null) {
                application.setNurse(info);
            }
            // After the nurse is stored, the application is told a login happened, the nurse main
            // screen opens with the info, and this screen closes.
            application.onLogin();
            ActivityNavigator.startActivity(application.getActivityClass("NurseMainActivity"), info);
            finish();

        } else {
            ToastUtil2.show(ret.getMsg());
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving the screen clears any stored doctor user.
        application.setUser((Doc) null);
        super.onBackPressed();
    }

    @Override
    public void OnBack(int what, Object result, String msg, String message) {
        dialogDismiss();
        // The what code picks the reply: 1024 or 90011 is a doctor login success, 1025 or 90012
        // shows a failure message, 90022 says face login is not open, 90021 carries the face
        // status, and 800 carries a help item.
        switch (what) {
            case 1024:
            case 90011:
                //医生登录
                UserInfo info = (UserInfo) result;
                Doc doc = info.doc;

                // The doctor is marked as logged in and given the phone and ID card from the
                // private part before being stored.
                doc.isLogin = true;


                info.setDocPrivate();

                // The phone is saved so initViews can pre-fill it next time.
                AppConfig.put(AppConfig.KEY_PHONE, phoneView.getEditText());

                application.setUser(doc);
                application.onLogin();
                ActivityNavigator.startActivity(application.getActivityClass("MainActivity"));
                finish();
                break;
            case 1025:
            case 90012:
                showToast(message, msg);
                break;
            case 90022:
                ToastUtil2.show(getResources().getString(R.string.face_login_noopen_hint));
                break;

            case 90021:
                //是否开启了医生人脸识别
                SimpleUserInfo res = (SimpleUserInfo) result;
                // A true status shows the face panel and opens capture at once; false keeps the
                // password panel and shows the reason.
                toggleFaceLogin(res.faceStatus);
                if (!res.faceStatus) {
                    ToastUtil2.show(getResources().getString(R.string.face_login_noopen_hint));
                }
                break;
            case 800:
                // The help item is shown in the web screen as inline title and content (type 2),
                // not by URL like the agreement page.
                helpDetails = (HelpDetailsRes) result;
                BannerParams banner = new BannerParams();
                banner.type = 2;
                banner.title = helpDetails.title;
                banner.content = helpDetails.content;
                ActivityNavigator.startActivity(MBaseWebFlyActivity.class, banner);
                break;
        }

        // Dismisses the dialog again for codes not listed above; the base class then sees every
        // code too.
        dialogDismiss();
        super.OnBack(what, result, msg, message);
    }

    @Override
    protected void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Recomputes validity on every edit: the button looks selected only with a valid phone and
        // a password of at least 6 characters. It only changes the look, and onClick repeats the
        // checks.
        String phone = phoneView.getEditText();
        String pass = pwdView.getEditText();
        boolean isPass = true;

        //密码
        if (TextUtils.isEmpty(pass) || pass.length() < 6) isPass = false;
        boolean success = CheckUtil.isPhone(phone);
        if (!isPass || !success) {
            loginBtn.setSelected(false);
        } else {
            loginBtn.setSelected(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActivityJumpEvent event) {
        // Only events tagged for this activity count. Result code 0 carries the captured face data and
        // result code 1 means capture failed.
        if (event != null && event.toCompareTag(this)) {
            if (event.resultCode == 0) {

                // Nurse face login reuses one request and sets a new listener each time; on
                // success it shares onLoginResult with password login.
                if (loginType == 2) {
                    //护士人脸登录
                    if (faceLoginReq == null) {
                        faceLoginReq = new NurseFaceLogin(this);
                    }
                    FaceReq req = faceLoginReq.getReq();
                    req.phone = phoneView.getEditText();
                    // The captured image path and the phone go into the request.
                    faceLoginReq.fillLoginInfo(event.imagePath, phoneView.getEditText());
                    Log.e("req ",req.toString());
                    faceLoginReq.setListener(new NurseFaceLogin.NurseFaceLoginListener() {
                        @Override
                        public void onSuccess(Object obj) {
                            onLoginResult(obj);
                        }

                        @Override
                        public void onFailure(String msg) {
                            dialogDismiss();
                            ToastUtil2.show(msg);
                        }
                    });
                    faceLoginReq.doRequest();

                } else {
                    //医生人脸登录
                    if (doctorLoginTask == null) {
                        doctorLoginTask = new FaceLogin(this);
                    }
                    String phone = phoneView.getEditText();

                    doctorLoginTask.fillLoginInfo(event.imagePath, phone);
                    doctorLoginTask.doRequest();
                }

                // One dialog covers both paths; it is closed by the nurse listener or by OnBack.
                dialogShow();
            } else if (event.resultCode == 1) {
                showFaceDialog();
            }
        }
    }

    //弹登录错误的dialog
    private void showFaceDialog() {
        // The dialog and its listener are created once and reused for later failures.
        if (faceDialog == null) {
            faceDialog = new FaceErrorDialog(this);
            faceDialog.setListener(new BaseDialog.DialogBackListener() {
                @Override
                public void onDialogBack(int id, int buttonId, String... msgs) {
                    // Button 1 opens face capture again without the nurse extra, so a retry
                    // always takes the doctor path.
                    if (buttonId == 1) {
                        ActivityNavigator.startActivity(application.getActivityClass("FaceLoginActivity"));
                    }
                }
            });
        }

        faceDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    class KeyboardListener implements KeyboardUtils.OnKeyboardChangeListener {
        @Override
        public void onKeyboardChanged(boolean keyboardVisible, int keyboardHeight) {
            // Bottom padding equal to the keyboard height lets the form scroll above the keyboard,
            // and the view jumps to 150 dp down; the padding is removed when the keyboard hides.
            if (keyboardVisible) {
                scrollView.setPadding(0, 0, 0, keyboardHeight);
                int pos = (int) DensityUtil.getInstance().dpToPx(150);
                scrollView.scrollTo(0, pos);
            } else {
                scrollView.setPadding(0, 0, 0, 0);
            }
        }
    }
}
