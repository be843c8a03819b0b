package dranodor.ui.dutydaily;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import com.library.baseui.view.text.TextEllipsizer;

import java.util.ArrayList;
import java.util.List;

import modulebase.util.ActivityNavigator;
import modulebase.util.AppConfig;
import modulebase.utils.other.GenderUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.db.entity.SettingsEntity;
import modulebase.db.newmsg.NewMsgManager;
import modulebase.image.ImageLoader;
import modulebase.net.message.sign.PatMessageRequest;
import modulebase.net.req.message.PatMessageReq;
import modulebase.net.res.ServiceCountRes;
import modulebase.net.res.message.PatMessageRes;
import modulebase.net.res.user.Doc;
import modulebase.net.res.user.DocAssObj;
import modulebase.net.res.user.DocAssSaveObj;
import modulebase.net.service.DocConsultIndexRequest;
import modulebase.push.PushDispatcher;
import modulebase.ui.base2.BasePage;
import modulebase.ui.event.AccountRefreshEvent;
import modulebase.ui.event.ActivityEvent;
import modulebase.ui.event.MultiActivityEvent;
import modulebase.ui.dialog.HintDialog;

import dranodor.R;
import dranodor.net.api.UserDocIndexRequest;
import dranodor.net.api.department.DepartmentManager;
import dranodor.net.consult.ConsultListRequest;
import dranodor.net.req.aiyuhua.GetDepReq;
import dranodor.net.res.UserDocIndexVO;
import dranodor.net.res.aiyuhua.GetDepRes;
import dranodor.ui.activity.DocEvaluatesActivity;
import dranodor.ui.activity.MDocQRcodeActivity;
import dranodor.ui.activity.MDocSettingActivity;
import dranodor.ui.activity.article.MDocArticlesActivity;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.know.KnowsActivity;
import dranodor.ui.activity.manager.ManagerMainActivityNew;
import dranodor.ui.activity.notice.MDocNoticeActivity;
import dranodor.ui.activity.notice.MDocPlatformNoticeActivity;
import dranodor.ui.activity.on_duty.MOnDutyMainActivity;
import dranodor.ui.activity.photos.MDocPhotosActivity;
import dranodor.ui.event.NoticeItem;
import dranodor.ui.view.MarqueeView.UPMarqueeView;
import dranodor.ui.view.banner.MDocBannerRl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DocHomePage extends BasePage implements View.OnClickListener {


    public static int PERMISSION_REQUEST_CODE = 123;
    TextView cardText;
    TextView qrCodeText;
    View articleLayout;
    View albumLayout;
    LinearLayout lectureLayout;
    LinearLayout audioLayout;
    SwipeRefreshLayout refreshLayout;
    MDocBannerRl bannerView;
    public Activity activity;
    private TextView onlineServiceText;
    private UserDocIndexRequest indexRequest;
    private Doc currentDoc;
    private HintDialog rightsDialog;
    private boolean hasImageTextRight;
    private boolean hasImageVideoRight;
    private boolean hasPlusRight;
    private PatMessageRequest messageRequest;
    private TextView unreadMessageText;
    private TextView physicalText;
    private TextView healthText;
    private View pharLayout;
    private ConsultListRequest sysAdRequest;
    private View serviceConsultLayout;
    private TextView unreadServiceText;
    private TextView unreadFarText;
    private TextView unreadPharText;
    private View dataLayout;

    private int unreadTotal;
    private TextView drugVideoText;
    private TextView clinicVideoText;
    private TextView hisVideoText;
    private TextView preCheckText;
    private RelativeLayout preCheckLayout;
    private TextView unreadPhoneText;
    private DocConsultIndexRequest doctorRequest;
    ImageView headImage;
    TextView nameText;
    TextView scoreText;
    ImageView helperIcon;
    ImageView settingIcon;
    TextView recoveryRateText;
    TextView recoveryTimeText;
    TextView followCountText;
    TextView audioCountText;
    TextView articleCountText;
    TextView likeCountText;
    RelativeLayout noticeLayout;
    UPMarqueeView hospitalNoticeView;
    TextView imageTextText;
    TextView unreadImageText;
    TextView imageVideoText;
    TextView unreadVideoImageText;
    TextView remoteConsultText;
    TextView remoteWorkText;
    TextView teamText;
    TextView unreadTeamText;
    TextView stopNoticeText;

    private TextView phoneConsultText;
    private TextView healthControlText;

    private int pendingDialogType = -1;
    private String[] permissions = {"", "",
            "", "",
            ""};

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public DocHomePage(Context context) {
        super(context);
    }

    @Override
    protected void onCreateContent() {
        inflateLayout(R.layout.mdoc_page_home_v1);
        //药+ 远

        pharLayout = findView(R.id.rl_phar);
        unreadPharText = (TextView) findView(R.id.unread_phar_tv);

        unreadFarText = (TextView) findView(R.id.unread_far_tv);
        pharLayout.setOnClickListener(this);
        headImage = (ImageView) findView(R.id.home_doc_head_iv);
        nameText = (TextView) findView(R.id.home_doc_name_tv);
        scoreText = (TextView) findView(R.id.home_doc_score_tv);
        helperIcon = (ImageView) findView(R.id.home_hos_helper_iv);
        settingIcon = (ImageView) findView(R.id.home_doc_setting_iv);
        recoveryRateText = (TextView) findView(R.id.home_doc_recovery_rate_tv);
        unreadMessageText = (TextView) findView(R.id.mdoc_home_coun_tv);
        recoveryTimeText = (TextView) findView(R.id.home_doc_recovery_time_tv);
        followCountText = (TextView) findView(R.id.home_doc_follow_number_tv);
        audioCountText = (TextView) findView(R.id.home_doc_audio_number_tv);
        articleCountText = (TextView) findView(R.id.home_doc_article_number_tv);
        likeCountText = (TextView) findView(R.id.home_doc_like_number_tv);
        noticeLayout = (RelativeLayout) findView(R.id.home_notice_rl);
        hospitalNoticeView = (UPMarqueeView) findView(R.id.home_hos_notice_uv);
        imageTextText = (TextView) findView(R.id.home_image_text_tv);
        unreadImageText = (TextView) findView(R.id.unread_image_tv);
        imageVideoText = (TextView) findView(R.id.home_image_video_tv);
        unreadVideoImageText = (TextView) findView(R.id.unread_video_image_tv);

        //电话咨询
        unreadPhoneText = (TextView) findView(R.id.unread_phone_tv);
        phoneConsultText = (TextView) findView(R.id.tv_phone_consult);
        phoneConsultText.setOnClickListener(this);
        physicalText = (TextView) findView(R.id.tv_physical);
        healthText = (TextView) findView(R.id.tv_health);
        healthControlText = (TextView) findView(R.id.tv_health_control);
        physicalText.setOnClickListener(this);
        healthText.setOnClickListener(this);
        healthControlText.setOnClickListener(this);
        findView(R.id.rl_far).setOnClickListener(this);
        findView(R.id.tv_on_duty).setOnClickListener(this);
//远程会诊
        remoteConsultText = (TextView) findView(R.id.home_remote_consultation_tv);
        //远程作业
        remoteWorkText = (TextView) findView(R.id.home_my_remote_work_tv);
        teamText = (TextView) findView(R.id.home_my_team_tv);
        unreadTeamText = (TextView) findView(R.id.unread_my_team_tv);
        stopNoticeText = (TextView) findView(R.id.home_stop_notice_tv);
        cardText = (TextView) findView(R.id.home_my_card_tv);
        qrCodeText = (TextView) findView(R.id.home_my_qrCode_tv);
        articleLayout = findView(R.id.home_me_article_ll);
        albumLayout = findView(R.id.home_me_album_ll);
        lectureLayout = (LinearLayout) findView(R.id.home_me_lecture_ll);
        audioLayout = (LinearLayout) findView(R.id.home_me_audio_ll);
        onlineServiceText = (TextView) findView(R.id.home_online_service_tv);
        findView(R.id.mdoc_home_msg_rl).setOnClickListener(this);

        //数据报送
        dataLayout = findView(R.id.rl_data);
        dataLayout.setOnClickListener(this);


        unreadServiceText = (TextView) findView(R.id.unread_service_tv);
        serviceConsultLayout = findView(R.id.rl_service_consult);


        drugVideoText = (TextView) findView(R.id.home_drug_video_tv);
        drugVideoText.setOnClickListener(this);
        clinicVideoText = (TextView) findView(R.id.home_clinic_video_tv);
        clinicVideoText.setOnClickListener(this);
        hisVideoText = (TextView) findView(R.id.home_his_video_tv);
        preCheckText = (TextView) findView(R.id.tv_check_pre);
        preCheckLayout = (RelativeLayout) findView(R.id.rl_pre_check);
        hisVideoText.setOnClickListener(this);
        preCheckText.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) this.findView(R.id.sr);
        refreshLayout.setColorSchemeColors(context.getResources().getColor(R.color.mbaseHomophony1));
        refreshLayout.setOnRefreshListener(new RefreshListener());
        bannerView = (MDocBannerRl) findView(R.id.home_banner);
        findView(R.id.home_doc_evaluate_rl).setOnClickListener(this);
        helperIcon.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        hospitalNoticeView.setOnClickListener(this);
        audioLayout.setOnClickListener(this);
        imageTextText.setOnClickListener(this);
        imageVideoText.setOnClickListener(this);
        remoteConsultText.setOnClickListener(this);
        remoteWorkText.setOnClickListener(this);
        teamText.setOnClickListener(this);
        stopNoticeText.setOnClickListener(this);
        cardText.setOnClickListener(this);
        qrCodeText.setOnClickListener(this);
        articleLayout.setOnClickListener(this);
        albumLayout.setOnClickListener(this);
        lectureLayout.setOnClickListener(this);
        imageTextText.setOnClickListener(this);
        onlineServiceText.setOnClickListener(this);
        indexRequest = new UserDocIndexRequest(this);

        rightsDialog = new HintDialog(context);
        findView(R.id.home_referral_tv).setOnClickListener(this);
        currentDoc = app.getUserDoc();


        currentDoc = app.getUserDoc();
        if (currentDoc != null) {
            if ("".equals(currentDoc.docType)) {
                serviceConsultLayout.setVisibility(View.VISIBLE);
            } else {
                serviceConsultLayout.setVisibility(View.VISIBLE);
            }
            if (TextUtils.equals("PHAR", currentDoc.docType)) {
                preCheckLayout.setVisibility(View.VISIBLE);
            } else {
                preCheckLayout.setVisibility(View.INVISIBLE);
            }
        }
        doctorRequest = new DocConsultIndexRequest(this);
    }

    /**
     * 查询部门是否有权限
     */
    private void checkDepartment() {
        DepartmentManager departmentManager = new DepartmentManager(this);
        GetDepReq getDepReq = departmentManager.getReq();
        getDepReq.docId = app.getUserDoc().id;
        getDepReq.type = 2;
        departmentManager.setListener(new DepartmentManager.DepartmentListener() {
            @Override
            public void onSuccess(Object data) {
                if (((GetDepRes) data).code == 0) {//有权限
                    dataLayout.setVisibility(View.VISIBLE);
                } else {
                    dataLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil2.showToast(error);
                dataLayout.setVisibility(View.INVISIBLE);
            }
        });
        departmentManager.doRequest();
    }

    @Override
    public void onInitView() {
        postRefreshEvent();
        bindHome(null);
        onRetry();
        EventBus.getDefault().register(this);
        loadMessageCount();
    }

    @Override
    public void onRetry() {
        indexRequest.doRequest();
        if (doctorRequest != null) {
            doctorRequest.doRequest();
        }
        checkDepartment();
    }

    public void buildView() {
        currentDoc = app.getUserDoc();
        if (currentDoc == null) return;
        int defholder = GenderUtil.getAvatarRes(currentDoc.docType, currentDoc.docGender);
        ImageLoader.load(context, currentDoc.docAvatar, defholder, headImage);
        nameText.setText(currentDoc.docName);
    }

    private void bindHome(UserDocIndexVO vo) {
        buildView();
        if (vo == null) vo = (UserDocIndexVO) AppConfig.readObject(AppConfig.DOC_INDEX);
        if (vo == null) return;
        hideStateView();
        scoreText.setText(vo.getDocScore());
        recoveryRateText.setText("48小时回复率：" + vo.getConsultResponseRate());
        recoveryTimeText.setText("平均响应时间：" + vo.getAverageReplyTime());
        followCountText.setText("" + vo.followCount);
        audioCountText.setText("" + vo.knowledgeReadCount);
        articleCountText.setText("" + vo.articleReadCount);
        likeCountText.setText("" + vo.likeCount);
        bannerView.setContent(app);
        bannerView.setData(vo.sysAdSettings);
        if (vo.informationNewsList == null || vo.informationNewsList.size() == 0) {
            noticeLayout.setVisibility(View.GONE);
        } else {
            noticeLayout.setVisibility(View.VISIBLE);
            hospitalNoticeView.setData(vo.informationNewsList);
        }


        sysAdRequest = new ConsultListRequest(this);
        sysAdRequest.setPicListService();

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_on_duty) {
            ActivityNavigator.startActivity(MOnDutyMainActivity.class);
        } else if (id == R.id.tv_check_pre) {
            ActivityNavigator.startActivity(app.getActivityClass("CheckPreListActivityClinic"));
        } else if (id == R.id.home_his_video_tv) {
            ActivityNavigator.startActivity(app.getActivityClass("DiseaseListActivityClinic"));
        } else if (id == R.id.home_clinic_video_tv) {
            ActivityNavigator.startActivity(app.getActivityClass("PreListActivityClinic"));

        } else if (id == R.id.home_drug_video_tv) {
            if (Build.VERSION.SDK_INT >= 23) {
                int storageState = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int cameraState = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
                int permissionRECORD_AUDIO = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
                if (storageState == PackageManager.PERMISSION_GRANTED && cameraState == PackageManager.PERMISSION_GRANTED && permissionRECORD_AUDIO == PackageManager.PERMISSION_GRANTED) {
                    ActivityNavigator.startActivity(app.getActivityClass("MDocDrugVideoActivity"));
                } else {
                    ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE);
                }
            } else {
                ActivityNavigator.startActivity(app.getActivityClass("MDocDrugVideoActivity"));
            }


        } else if (id == R.id.rl_data) {
            ActivityNavigator.startActivity(ManagerMainActivityNew.class);
        } else if (id == R.id.rl_far) {
            if (Build.VERSION.SDK_INT >= 23) {
                int storageState = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int cameraState = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
                int permissionRECORD_AUDIO = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
                if (storageState == PackageManager.PERMISSION_GRANTED && cameraState == PackageManager.PERMISSION_GRANTED && permissionRECORD_AUDIO == PackageManager.PERMISSION_GRANTED) {
                    ActivityNavigator.startActivity(app.getActivityClass("MDocConsultFarPagerActivity"));
                } else {
                    ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE);
                }
            } else {
                ActivityNavigator.startActivity(app.getActivityClass("MDocConsultFarPagerActivity"));
            }


        } else if (id == R.id.rl_phar) {
            ActivityNavigator.startActivity(app.getActivityClass("MDocConsultPharPagerActivity"));
        } else if (id == R.id.home_online_service_tv) {
            ActivityNavigator.startActivity(app.getActivityClass("BriroLinOnlineServiceActivity"));
        } else if (id == R.id.home_referral_tv) {
            ActivityNavigator.startActivity(app.getActivityClass("ReferralStartActivity"));
        } else if (id == R.id.home_hos_helper_iv) {
            ActivityNavigator.startActivity(app.getActivityClass("MMsgListActivity"), new String[]{"DOC"});
        } else if (id == R.id.home_doc_setting_iv) {
            ActivityNavigator.startActivity(MDocSettingActivity.class);
        } else if (id == R.id.home_doc_evaluate_rl) {
            ActivityNavigator.startActivity(DocEvaluatesActivity.class);
        } else if (id == R.id.home_hos_notice_uv) {
            ActivityNavigator.startActivity(MDocPlatformNoticeActivity.class);
/****图文咨询****/
        } else if (id == R.id.home_image_text_tv) {
            if (!NewMsgManager.getNewMsg().isEnabled()) {
                if (rightsDialog == null) rightsDialog = new HintDialog(context);
                pendingDialogType = 1;
                rightsDialog.setLeftRightText("", "");
                rightsDialog.setMsg("您当前没有开通图文咨询。\n是否前往开通？");
                rightsDialog.setMsgGravity(Gravity.CENTER);
                rightsDialog.setButtonColors(0xff999999, 0xff1A9B89);
                rightsDialog.setListener(this);
                rightsDialog.show();
            } else {
                ActivityNavigator.startActivity(app.getActivityClass("MDocConsultPagerActivtity"));
            }
/**音视频咨询***/
        } else if (id == R.id.home_image_video_tv) {
            if (!NewMsgManager.getNewMsg().isShowCamera()) {
                if (rightsDialog == null) rightsDialog = new HintDialog(context);
                pendingDialogType = 3;
                rightsDialog.setLeftRightText("", "");
                rightsDialog.setMsg("您当前没有开通音/视频咨询。\n是否前往开通？");
                rightsDialog.setMsgGravity(Gravity.CENTER);
                rightsDialog.setButtonColors(0xff999999, 0xff0893FF);
                rightsDialog.setListener(this);
                rightsDialog.show();
                return;
            }
            if (Build.VERSION.SDK_INT >= 23) {
                int storageState = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int cameraState = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
                int permissionRECORD_AUDIO = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
                if (storageState == PackageManager.PERMISSION_GRANTED && cameraState == PackageManager.PERMISSION_GRANTED && permissionRECORD_AUDIO == PackageManager.PERMISSION_GRANTED) {
                    ActivityNavigator.startActivity(app.getActivityClass("MDocConsultVideoPagerActivity"));
                } else {
                    ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE);
                }
            } else {
                ActivityNavigator.startActivity(app.getActivityClass("MDocConsultVideoPagerActivity"));
            }


        } else if (id == R.id.tv_phone_consult) {
            if (Build.VERSION.SDK_INT >= 23) {
                int storageState = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int cameraState = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
                int permissionRECORD_AUDIO = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
                if (storageState == PackageManager.PERMISSION_GRANTED && cameraState == PackageManager.PERMISSION_GRANTED && permissionRECORD_AUDIO == PackageManager.PERMISSION_GRANTED) {
                    ActivityNavigator.startActivity(app.getActivityClass("MDocConsultPhonePagerActivity"));
                } else {
                    ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE);
                }
            } else {
                ActivityNavigator.startActivity(app.getActivityClass("MDocConsultPhonePagerActivity"));
            }
            /***远程***/
        } else if (id == R.id.home_remote_consultation_tv) {
            ToastUtil2.showToast("");

        } else if (id == R.id.home_my_remote_work_tv) {
            ActivityNavigator.startActivity(app.getActivityClass("MDistanceWorkHomeActivity"));
        } else if (id == R.id.home_my_team_tv) {
            if (!hasPlusRight) {
                if (rightsDialog == null) rightsDialog = new HintDialog(context);
                pendingDialogType = 2;
                rightsDialog.setLeftRightText("", "");
                rightsDialog.setMsg("您当前没有开通加号管理。\n是否前往开通？");
                rightsDialog.setMsgGravity(Gravity.CENTER);
                rightsDialog.setButtonColors(0xff999999, 0xff0893FF);
                rightsDialog.setListener(this);
                rightsDialog.show();
                return;
            }
            ActivityNavigator.startActivity(app.getActivityClass("PlusManagerActivity"));
        } else if (id == R.id.home_stop_notice_tv) {
            ActivityNavigator.startActivity(MDocNoticeActivity.class);
        } else if (id == R.id.home_my_card_tv) {
            ActivityNavigator.startActivity(MDocCardActivity.class);
        } else if (id == R.id.home_my_qrCode_tv) {
            ActivityNavigator.startActivity(MDocQRcodeActivity.class);
        } else if (id == R.id.home_me_article_ll) {
            ActivityNavigator.startActivity(MDocArticlesActivity.class);
        } else if (id == R.id.home_me_album_ll) {
            ActivityNavigator.startActivity(MDocPhotosActivity.class);
        } else if (id == R.id.home_me_audio_ll) {
            /**知识库**/
            ActivityNavigator.startActivity(KnowsActivity.class);

        } else if (id == R.id.mdoc_home_msg_rl) {
            ActivityNavigator.startActivity(app.getActivityClass("MMsgListActivity"), new String[]{"DOC"});
        } else if (id == R.id.tv_physical) {
            ActivityNavigator.startActivity(app.getActivityClass("PhysicalListActivity"));
        } else if (id == R.id.tv_health) {
            ActivityNavigator.startActivity(app.getActivityClass("AllAuthorizedDataActivity"));
        } else if (id == R.id.tv_health_control) {
            ActivityNavigator.startActivity(app.getActivityClass("HealthControlActivity"));
        }

    }

    @Override
    public void OnBack(int what, Object data, String error, String tag) {
        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
        switch (what) {
            case 1025:
                stopLoading();
                break;
            case 300:
                List list = (List) data;
                break;
            case 8000:
                ServiceCountRes res = (ServiceCountRes) data;
                if (res != null) {
                    int serviceNum = res.endNoReadNum + res.haveNoReadNum + res.waitReplyNoReadNum;
                    if (serviceNum == 0) {
                        unreadServiceText.setVisibility(View.GONE);
                    } else {
                        unreadServiceText.setVisibility(View.VISIBLE);
                        unreadServiceText.setText("" + serviceNum);
                    }
                }

                break;
            case 1024:
                UserDocIndexVO vo = (UserDocIndexVO) data;
                AppConfig.saveData(vo, AppConfig.DOC_INDEX);
                NewMsgManager.saveNewMsg("" + vo.countPicConsultUnread, "" + vo.noReadOutpatientMessage,
                        "" + vo.countMessage, "" + vo.countVideoConsultUnread, vo.picConsultStatus,
                        vo.videoConsultStatus, vo.appointmentOutpatientStatus);
                bindHome(vo);
                postRefreshEvent();
                MultiActivityEvent event = new MultiActivityEvent();
                event.type = 1234;
                event.count = vo.countPicConsultUnread + vo.countVideoConsultUnread + vo.countPhoneConsultUnread
                        + vo.countMedicationConsultUnread + vo.countTelemedicineConsultUnread;
                unreadTotal = event.count;
                EventBus.getDefault().post(event);
                //电话
                unreadPhoneText.setText("" + vo.countPhoneConsultUnread);
                unreadPhoneText.setVisibility(vo.countPhoneConsultUnread == 0 ? View.INVISIBLE : View.VISIBLE);
                //诊疗
                unreadPharText.setText("" + vo.countMedicationConsultUnread);
                unreadPharText.setVisibility(vo.countMedicationConsultUnread == 0 ? View.INVISIBLE : View.VISIBLE);
                AppConfig.saveData(AppConfig.MEDICATION_CONSULT_STATUS, vo.medicationConsultStatus);
                //远程
                unreadFarText.setText("" + vo.countTelemedicineConsultUnread);
                unreadFarText.setVisibility(vo.countTelemedicineConsultUnread == 0 ? View.INVISIBLE : View.VISIBLE);
                AppConfig.saveData(AppConfig.TELEMEDICINE_CONSULT_STATUS, vo.telemedicineConsultStatus);
                PushDispatcher.dispatch(activity, unreadTotal);

                ArrayList<DocAssObj> docAssObjs = vo.docAssList;
                if (docAssObjs != null && docAssObjs.size() > 0) {
                    DocAssSaveObj saveObj = new DocAssSaveObj();
                    saveObj.list = docAssObjs;
                    Gson gson = new Gson();
                    String json = gson.toJson(saveObj);
                    AppConfig.saveData(AppConfig.DOC_ASS_LIST, (Object) json);
                }

                break;

        }
        super.OnBack(what, data, error, tag);
    }

    @Override
    public void onDialogBack(int msgId, int buttonId, String... msgs) {
        if (buttonId == 2) {
            ActivityNavigator.startActivity(dranodor.ui.activity.MDocSettingActivity.class);
        }
        if (pendingDialogType == 1 && buttonId == 1) {
            ActivityNavigator.startActivity(app.getActivityClass("MDocConsultPagerActivtity"));
        }
        if (pendingDialogType == 3 && buttonId == 1) {
            ActivityNavigator.startActivity(app.getActivityClass("MDocConsultVideoPagerActivity"));
        }

        if (pendingDialogType == 2 && buttonId == 1) {
            ActivityNavigator.startActivity(app.getActivityClass("PlusManagerActivity"));
        }
    }

    private void bindFunctions(SettingsEntity entity) {
        /**图文判断***/
        hasImageTextRight = entity.isEnabled();
        int imageTextIcon = hasImageTextRight ? R.drawable.home_function_image_text : R.drawable.home_function_image_text_false;
        TextEllipsizer.setDrawable(context, imageTextText, imageTextIcon, "", 1);
        /**视频音讯***/
        hasImageVideoRight = entity.isShowCamera();
        int imageVideoIcon = hasImageVideoRight ? R.drawable.home_function_image_video_text : R.drawable.home_function_image_text_false;
        TextEllipsizer.setDrawable(context, imageVideoText, imageVideoIcon, "", 1);
        /**加号权限**/
        hasPlusRight = entity.isAllowMultiple();
        int teamIcon = hasPlusRight ? R.drawable.home_function_me_team_ture : R.drawable.home_function_me_team_false;
        TextEllipsizer.setDrawable(context, teamText, teamIcon, "", 1);
    }


    private void postRefreshEvent() {
        MultiActivityEvent event = new MultiActivityEvent();
        event.type = 0;
        event.cls = DocHomePage.class;
        onBack(event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(MultiActivityEvent event) {
        if (!event.toCompareTag(this)) return;
        switch (event.type) {
            case 0:
                SettingsEntity entity = NewMsgManager.getNewMsg();
                unreadImageText.setText(entity.getSpacing() + "");
                unreadImageText.setVisibility(entity.getSpacing() == 0 ? View.INVISIBLE : View.VISIBLE);
                unreadTeamText.setText(entity.getColumns() + "");
                unreadTeamText.setVisibility(View.GONE);
                unreadVideoImageText.setText(entity.getSortOrder() + "");
                unreadVideoImageText.setVisibility(entity.getSortOrder() == 0 ? View.INVISIBLE : View.VISIBLE);
                bindFunctions(entity);
                break;
            case 1:
                bindFunctions(NewMsgManager.getNewMsg());
                break;
            case 2:
                buildView();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(NoticeItem event) {
        if (!event.toCompareTag(getClass().getName())) return;
        if (event.type == 1) buildView();
    }


    /**
     * @description 消息请求
     * @action 刷新个数
     */
    public void loadMessageCount() {
        if (messageRequest == null) {
            messageRequest = new PatMessageRequest(this);
        }
        PatMessageReq req = messageRequest.getReq();
        req.setLoginUserId(app.getUserDoc().id);
        req.setPageNum("1");
        req.setUserType("DOC");
        req.setMsgType("2");
        Log.e("req ", req.toString());
        messageRequest.setListener(new PatMessageRequest.PatMessageListener() {
            @Override
            public void onSuccess(Object obj) {
                PatMessageRes messageRes = (PatMessageRes) obj;
                if (messageRes.getCode() == 0) {
                    ArrayList datas = messageRes.getObj().getDatas();
                    if (datas != null) {
                        if (datas.size() > 0) {
                            unreadMessageText.setVisibility(View.VISIBLE);
                            unreadMessageText.setText("" + datas.size());
                        } else {
                            unreadMessageText.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ToastUtil2.showToast(messageRes.getMsg());
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil2.showToast(error);
            }
        });
        messageRequest.doRequest();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AccountRefreshEvent event) {
        loadMessageCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActivityEvent event) {
        if (event.type == 12345) onRetry();
    }

}
