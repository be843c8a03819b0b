/*
 * Builds the doctor's "mine" page. onCreateContent inflates the layout, binds the rows and their
 * click listeners, fills the header from the logged-in Doc and registers the page on EventBus;
 * onDetach unregisters it. onClick sends each row's id to an activity, some named by class and
 * some looked up by name through app.getActivityClass. The clear-cache row opens a confirm dialog
 * whose result comes back through onDialogBack. Two subscribers reload the header when an event
 * tagged with this class's name arrives.
 */
package maccount.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import maccount.R;
import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.activity.account.MAccountRelatedActivity;
import maccount.ui.activity.help.HelpActivity;
import maccount.ui.activity.help.MAccountUesHelpActivity;
import maccount.ui.activity.profession.ProfessionListActivity;
import maccount.ui.activity.pwd.MAccountPwdVerificationActivity;
import maccount.ui.activity.user.MAccountDetailsActivity;
import maccount.ui.event.AccountEvent;

import modulebase.util.ActivityNavigator;
import modulebase.util.DensityUtil;
import modulebase.common.util.FileUtil;
import modulebase.utils.other.GenderUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.image.ImageLoader;
import modulebase.net.service.app.AppUpdateManager;
import modulebase.net.res.user.Doc;
import modulebase.ui.base2.BasePage;
import modulebase.ui.event.MultiActivityEvent;
import modulebase.ui.dialog.HintDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MinePage extends BasePage implements View.OnClickListener {
    /**
     * Set to 666 only by the clear-cache row; onDialogBack checks this field rather than its
     * requestCode argument. Nothing resets it after it is set.
     */
    private int dialogRequestCode;//对话框请求

    public MinePage(Context context) {
        super(context);
    }
    RelativeLayout userInfoLayout;//个人信息
    ImageView headImage;//头像
    TextView nameText;//姓名
    TextView deptText;//科室
    RelativeLayout cardLayout;//名片
    RelativeLayout articleLayout;//文章
    RelativeLayout evaluateLayout;//我的评价
    RelativeLayout incomeLayout;//其他收益
    RelativeLayout accountAboutLayout;
    RelativeLayout versionLayout;//检测版本更新
    RelativeLayout appAboutLayout;//关于app
    RelativeLayout appUserAboutLayout;//用户使用帮助
    private RelativeLayout clearLayout;//清理缓存
    TextView appVersionText;//版本号
    /*分享app*/
    private View shareLayout;
    private HintDialog cacheDialog;
    /**
     * Created on the first clear-cache click and then reused.
     */
    private HintDialog clearDialog;//清理缓存对话框

    private RelativeLayout professionLayout;//专业信息


    @Override
    protected void onCreateContent() {
        setRootView(LayoutInflater.from(context).inflate(R.layout.maccount_page_mine,null));
        // The views must be bound before loadDoctorInfo writes into nameText, deptText, headImage
        // and appVersionText.
        buildView();
        loadDoctorInfo();
        // Pairs with the unregister in onDetach.
        EventBus.getDefault().register(this);
    }

    private  View incomeView;
    private void buildView(){
        professionLayout= (RelativeLayout) findView(R.id.rl_profession_info);
        professionLayout.setOnClickListener(this);
        userInfoLayout= (RelativeLayout) findView(R.id.user_info_rl);
        headImage= (ImageView) findView(R.id.user_head_iv);

        nameText= (TextView) findView(R.id.user_name_tv);
        deptText= (TextView) findView(R.id.user_dept_tv);
        cardLayout= (RelativeLayout) findView(R.id.user_card_rl);
        articleLayout= (RelativeLayout) findView(R.id.user_article_rl);
        evaluateLayout= (RelativeLayout) findView(R.id.user_evaluate_rl);
        incomeLayout= (RelativeLayout) findView(R.id.user_income_rl);
        accountAboutLayout= (RelativeLayout) findView(R.id.user_account_about_rl);
        appAboutLayout= (RelativeLayout) findView(R.id.app_about_rl);
        versionLayout= (RelativeLayout) findView(R.id.user_version_rl);
        appUserAboutLayout= (RelativeLayout) findView(R.id.user_app_about_rl);
        clearLayout= (RelativeLayout) findView(R.id.rl_clear);
        clearLayout.setOnClickListener(this);

        appVersionText= (TextView) findView(R.id.app_version_tv);
        shareLayout=findView(R.id.rl_share);
        shareLayout.setOnClickListener(this);

        userInfoLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        articleLayout.setOnClickListener(this);
        evaluateLayout.setOnClickListener(this);
        incomeLayout.setOnClickListener(this);
        appAboutLayout.setOnClickListener(this);
        accountAboutLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        appUserAboutLayout.setOnClickListener(this);
        cacheDialog=new HintDialog(context);

        incomeView=findView(R.id.view_income);
    }

    private Doc doc;

    private void loadDoctorInfo(){
        // When no doctor is stored, the page shows a toast, opens the login screen and returns,
        // leaving the views with whatever they held before.
        doc=app.getUserDoc();
        if(doc ==null){
            ToastUtil2.showToast("请登录");
            ActivityNavigator.startActivity(MAccountLoginActivity.class);
            return;
        }
        // The default head passed to loadImage is chosen from docType and docGender.
        ImageLoader.loadImage(context,doc.docAvatar,GenderUtil.getDefaultHead(doc.docType,doc.docGender),headImage);
        nameText.setText(doc.docName);
        // Title, three spaces, department, a line break, then hospital. Java string concatenation
        // turns a null docTitle into the text "null".
        deptText.setText(doc.docTitle+"   "+doc.getDeptName()+"\n"+ doc.getHosName());
        appVersionText.setText("v " + DensityUtil.getInstance().getVersionName());
    }
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rl_share){//分享
            // The share, card, article and evaluate rows look up their activity class by name
            // through app.getActivityClass.
            ActivityNavigator.startActivity(app.getActivityClass("ShareAppActivity"));
        }
        else if(viewId == R.id.rl_profession_info){//个人专业信息
            ActivityNavigator.startActivity(ProfessionListActivity.class);
        }
        else if(viewId == R.id.user_info_rl){//个人信息
            ActivityNavigator.startActivity(MAccountDetailsActivity.class);
        }
        else if(viewId == R.id.user_card_rl){//名片
            ActivityNavigator.startActivity(app.getActivityClass("MDocCardActivity"));
        }
        else if(viewId == R.id.user_article_rl){//文章
            ActivityNavigator.startActivity(app.getActivityClass("MDocArticlesActivity"));
        }
        else if(viewId == R.id.user_evaluate_rl){//评价
            ActivityNavigator.startActivity(app.getActivityClass("DocEvaluatesActivity"));
        }
        else if(viewId == R.id.user_income_rl){//收益
            // The income row opens MAccountPwdVerificationActivity.
            ActivityNavigator.startActivity(MAccountPwdVerificationActivity.class);
        }
        else if(viewId == R.id.user_account_about_rl){//账号关系
            ActivityNavigator.startActivity(MAccountRelatedActivity.class);
        }
        else if(viewId == R.id.user_version_rl){//版本更新
            // The cast requires the page's context to be an Activity; any other context throws
            // ClassCastException here.
            AppUpdateManager.getInstance().attachActivity((Activity) context)
                    .setType(2)
                    .doRequest();
        }
        else if(viewId == R.id.app_about_rl){//关于app
            String []p={"1"};
            // HelpActivity is started with the one-element parameter array {"1"}.
            ActivityNavigator.startActivity(HelpActivity.class,p);
        }
        else if(viewId == R.id.user_app_about_rl){//app使用帮助
            ActivityNavigator.startActivity(MAccountUesHelpActivity.class);
        }
        else if(viewId == R.id.rl_clear){//清理缓存
            if(clearDialog ==null){
                clearDialog=new HintDialog(context);
            }
            // Must be set before the dialog is shown so that onDialogBack can recognise its
            // result.
            dialogRequestCode=666;
            clearDialog.setLeftRightText("取消","确定");
            clearDialog.setMsg("确定清理缓存？");
            clearDialog.setMsgGravity(Gravity.CENTER);
            // Left and right button colours, as opaque ARGB values.
            clearDialog.setButtonColors(0xff999999,0xffff4859);
            // Routes the dialog's result to this page's onDialogBack.
            clearDialog.setListener(this);
            clearDialog.show();
        }
    }

    /**对话框返回*/
    @Override
    public void onDialogBack(int requestCode, int dialogStatus, String... member) {
        // The cache is cleared only when the clear-cache request is the one recorded and the
        // status is 2; any other status does nothing.
        if(dialogRequestCode ==666 && dialogStatus==2){
            FileUtil.clearCache();
            ToastUtil2.showToast("清理完毕");
        }
    }
    /*重新加载信息*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AccountEvent event) {
        // Only events tagged with this class's name reload the header; all others are ignored.
        if (!event.toCompareTag(getClass().getName())) return;
        loadDoctorInfo();
    }
    /*
    更新资料返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(MultiActivityEvent event) {
        if (!event.toCompareTag(getClass().getName())) return;
        // Of the MultiActivityEvent types, only type 3 triggers a reload.
        if(event.type==3){
            loadDoctorInfo();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // EventBus keeps registered subscribers and throws if the same object registers twice, so
        // without this call the detached page would keep receiving events.
        EventBus.getDefault().unregister(this);
    }

}
