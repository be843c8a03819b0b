/*
 * Loads one physical-examination record from the server by record id and the logged-in doctor's
 * id. From the response it fills the header, the abnormal-items list, the all-items list, the
 * hospital title and the two interpretation blocks. Before the abnormal list is shown, each
 * abnormal entry gets the unit and reference range of the matching detail in the all-items groups.
 * Tapping a row opens PhysicalSingleAbnormalActivity or PhysicalAllDetailsActivity with the whole
 * details object and the row position, and the summary and advice rows open
 * PhysicalAdviceActivity. The end button asks for confirmation, then posts an end-service request
 * with the "arg1" id, and an AccountRefreshEvent closes the screen.
 */
package com.example.mnurse.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.net.api.PhysicalEndRequest;
import com.example.mnurse.net.api.PhysicalExaminationDetail;
import com.example.mnurse.net.req.nurse.PhysicalExaminationReq;
import com.example.mnurse.net.res.nurse.PhysicalEndRes;
import com.example.mnurse.net.res.nurse.PhysicalExaminationRes;
import com.example.mnurse.net.res.nurse.PhysicalExaminationRes.AbnormalIndexsDetails;
import com.example.mnurse.net.res.nurse.PhysicalExaminationRes.AllIndexsContent;
import com.example.mnurse.net.res.nurse.PhysicalExaminationRes.AllIndexsContentDetails;
import com.example.mnurse.net.res.nurse.PhysicalExaminationRes.AllRecommendDetails;
import com.example.mnurse.net.res.nurse.PhysicalExaminationRes.HosInfos;
import com.example.mnurse.ui.adapter.PhysicalAbnormalAdapter;
import com.example.mnurse.ui.adapter.PhysicalAbnormalAdapter2;

import java.util.ArrayList;

import modulebase.ui.activity.BaseActivity;
import modulebase.ui.event.AccountRefreshEvent;
import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhysicalExaminationDetailsActivity extends BaseActivity {

    /**
     * From "arg0"; sent as the record id of the detail request and forwarded to both detail
     * screens.
     */
    private String recordId;
    private PhysicalExaminationDetail request;
    private TextView tvTitle;
    private TextView tvName;
    private TextView tvNumber;
    private TextView tvAbnormal;
    private TextView tvAdvice;
    private TextView tvAll;
    private TextView tvRecommend;
    private View viewAbnormal;
    private View viewAdvice;
    private View viewAll;
    private View viewRecommend;
    private ImageView arrowIcon;
    private RecyclerView rvAbnormal;
    private RecyclerView rvAll;
    private PhysicalAbnormalAdapter abnormalAdapter;
    private PhysicalAbnormalAdapter2 allAdapter;
    /**
     * Toggle state of the two collapsible lists; both start true, so the first tap on rl1 or rl3
     * hides its list.
     */
    private boolean abnormalExpanded = true;
    private boolean allExpanded = true;
    /**
     * Latest successful response; click handlers read it at click time, and the summary and advice
     * rows do nothing while it is null.
     */
    private PhysicalExaminationRes examinationResult;
    private TextView tvNumber3;
    private TextView tvTitleAllAbnormal;
    private TextView tvTitleAllReport;
    private TextView tvSubtitleAllAbnormal;
    private TextView tvSubtitleAllReport;
    /**
     * From "arg1"; used only as the id of the end-service request.
     */
    private String endId;
    private PhysicalEndRequest endRequest;
    private TextView tvNumber1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_examination_details);
        barViewGone();
        recordId = getStringExtra("arg0");
        endId = getStringExtra("arg1");
        initViews();

        EventBus.getDefault().register(this);

        // Created lazily; id, doctor id and listener are all set before doRequest, and the loading
        // dialog shown after the call is dismissed in both callbacks.
        if (request == null)
            request = new PhysicalExaminationDetail(this);
        PhysicalExaminationReq req = request.getReq();
        req.setId(recordId);
        // Needs a logged-in user, since application.getDoc() is dereferenced here.
        req.setDocId(application.getDoc().id);
        Log.e("req ", req.toString());
        request.setListener(new PhysicalExaminationDetail.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                dialogDismiss();
                // A null result leaves every view unchanged apart from hiding the dialog.
                examinationResult = (PhysicalExaminationRes) result;
                if (examinationResult != null) {
                    Log.e("PhysicalExaminationRes ", examinationResult.toString());
                    PhysicalExaminationRes.PhysicalExaminationDetails obj = examinationResult.getObj();
                    if (obj != null) {
                        PhysicalExaminationRes.AbnormalIndexs abnormalIndexs = obj.getAbnormalIndexs();
                        if (abnormalIndexs != null) {
                            // The count comes from the server's abnormalCount field, not from the
                            // size of the list.
                            tvNumber.setText(abnormalIndexs.getAbnormalCount() + "项"); //异常项的总计
                            ArrayList<PhysicalExaminationRes.AbnormalIndexsDetails> abnormalIndexList = abnormalIndexs.getAbnormalIndexList();
                            Log.e("abnormalIndexList ", String.valueOf(abnormalIndexList));
                            if (abnormalIndexList != null) {
                                // 将单位和参考值从全部项中拿出来赋值给异常项
                                PhysicalExaminationRes.AllIndexs allIndexsForUnits = obj.getAllIndexs();
                                ArrayList<AllIndexsContent> allIndexList = allIndexsForUnits == null ? null : allIndexsForUnits.getAllIndexList();
                                // The null check sits in the loop condition, so without all-items
                                // data no units or ranges are copied and abnormal entries keep
                                // what the server sent.
                                for (int i = 0; allIndexList != null && i < abnormalIndexList.size(); i++) {
                                    AbnormalIndexsDetails abnormalIndexsDetails = abnormalIndexList.get(i);   //异常项内容
                                    String indexId = abnormalIndexsDetails.getIndexId();
                                    for (int j = 0; j < allIndexList.size(); j++) { //全部项内容
                                        AllIndexsContent allIndexsContent = allIndexList.get(j); //全部项内单个项
                                        ArrayList<AllIndexsContentDetails> indexDetail = allIndexsContent.getIndexDetail();
                                        for (int k = 0; k < indexDetail.size(); k++) { //全部项 单项的详细内容
                                            AllIndexsContentDetails allIndexsContentDetails = indexDetail.get(k);
                                            // TextUtils.equals treats two nulls as equal. The
                                            // break only leaves the k loop, so the remaining
                                            // groups are still searched and a later match
                                            // overwrites: if id "A" is in group 0 and group 2,
                                            // group 2's unit and range are kept.
                                            if (TextUtils.equals(indexId, allIndexsContentDetails.getIndexId())) { //说明找到了 同个编号
                                                abnormalIndexsDetails.setUnit(allIndexsContentDetails.getUnit());
                                                abnormalIndexsDetails.setReferenceRange(allIndexsContentDetails.getReferenceRange());
                                                break;
                                            }
                                        }
                                    }
                                }
                                Log.e("abnormalIndexList 22", abnormalIndexList.toString());
                                // The adapter and its click listener are built on the first
                                // response only; a later response with abnormal data neither
                                // rebuilds nor refreshes this list.
                                if (abnormalAdapter == null) {
                                    abnormalAdapter = new PhysicalAbnormalAdapter(abnormalIndexList, getResources(), PhysicalExaminationDetailsActivity.this);
                                    rvAbnormal.setAdapter(abnormalAdapter);
                                    abnormalAdapter.setListener(new PhysicalAbnormalAdapter.AbnormalClickListener() {
                                        @Override
                                        public void onAbnormalClick(int position) {
                                            PhysicalExaminationRes.PhysicalExaminationDetails details = examinationResult.getObj();
                                            // examinationResult is read when the row is tapped, so
                                            // the newest response is sent; the position goes as a
                                            // string, followed by recordId and an empty last
                                            // argument.
                                            ActivityNavigator.navigate(PhysicalSingleAbnormalActivity.class, details, "" + position, recordId, "");
                                        }
                                    });
                                }

                            }
                        } else if (abnormalAdapter != null) {
                            // Reached only when abnormalIndexs is absent; an existing adapter just
                            // redraws the rows it already has.
                            abnormalAdapter.notifyDataSetChanged();  //默认数据 没有异常项
                        }

                        PhysicalExaminationRes.UserInfo user = obj.getUser();
                        if (user != null) {
                            // Reads as the user's name followed by a sentence that the count in
                            // tvNumber completes.
                            tvName.setText(user.getName() + ",您本次体检共有异常");
                        }

                        PhysicalExaminationRes.AllIndexs allIndexs = obj.getAllIndexs();
                        if (allIndexs != null) {
                            tvNumber3.setText(allIndexs.getTotalCount() + "项");
                            ArrayList<AllIndexsContent> allIndexList = allIndexs.getAllIndexList();
                            if (allIndexList != null) {
                                // The first response builds the all-items adapter; later ones only
                                // call notifyDataSetChanged on the adapter built then, without
                                // passing the new list.
                                if (allAdapter == null) {
                                    allAdapter = new PhysicalAbnormalAdapter2(allIndexList, getResources(), PhysicalExaminationDetailsActivity.this);
                                    rvAll.setAdapter(allAdapter);
                                    allAdapter.setOnItemClickListener(new PhysicalAbnormalAdapter2.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(int position) {
                                            PhysicalExaminationRes.PhysicalExaminationDetails details = examinationResult.getObj();
                                            // The position indexes getAllIndexList and is parsed
                                            // back by PhysicalAllDetailsActivity into its starting
                                            // page.
                                            ActivityNavigator.navigate(PhysicalAllDetailsActivity.class, details, "" + position, recordId, "");

                                        }
                                    });
                                } else {
                                    allAdapter.notifyDataSetChanged();
                                }

                            }
                        }

                        HosInfos sysHos = obj.getSysHos();
                        if (sysHos != null) {
                            tvTitle.setText(sysHos.getHosName() + "体检中心");
                        }

                        PhysicalExaminationRes.AllRecommend recommend = obj.getRecommend();
                        // Each interpretation block is filled only if present; a missing one keeps
                        // whatever its views already show.
                        if (recommend != null) {
                            AllRecommendDetails allAbnormalInterpretation = recommend.getAllAbnormalInterpretation();
                            if (allAbnormalInterpretation != null) {
                                tvTitleAllAbnormal.setText(allAbnormalInterpretation.getTitle());
                                tvSubtitleAllAbnormal.setText(allAbnormalInterpretation.getSubTitle());
                            }
                            AllRecommendDetails allInterpretation = recommend.getAllInterpretation();
                            if (allInterpretation != null) {
                                tvTitleAllReport.setText(allInterpretation.getTitle());
                                tvSubtitleAllReport.setText(allInterpretation.getSubTitle());
                            }
                        }

                    }
                }
            }

            @Override
            public void onError(String errMsg) {
                dialogDismiss();
            }
        });
        request.doRequest();
        dialogShow();

    }

    private void initViews(){
        findViewById(R.id.iv_back).setOnClickListener(this);
        // tv_end opens the end-service confirmation; rl_abnormal, rl_advice, rl_all,
        // rl_abnormal_decode and rl_report_decode have no branch in onClick and reach
        // BaseActivity.onClick.
        findViewById(R.id.tv_end).setOnClickListener(this);
        findViewById(R.id.rl_abnormal).setOnClickListener(this);
        findViewById(R.id.rl_advice).setOnClickListener(this);
        findViewById(R.id.rl_all).setOnClickListener(this);
        findViewById(R.id.rl1).setOnClickListener(this);//异常项的条目
        findViewById(R.id.rl3).setOnClickListener(this);//全部项的条目
        findViewById(R.id.rl_summarize).setOnClickListener(this);//体检小结
        findViewById(R.id.rl_advice2).setOnClickListener(this);//体检建议
        findViewById(R.id.rl_abnormal_decode).setOnClickListener(this);
        findViewById(R.id.rl_report_decode).setOnClickListener(this);

        tvTitle = findViewById(R.id.tv_title);
        tvName = findViewById(R.id.tv_name);
        tvNumber = findViewById(R.id.tv_number);
        tvAbnormal = findViewById(R.id.tv_abnormal);
        tvAdvice = findViewById(R.id.tv_advice);
        tvAll = findViewById(R.id.tv_all);
        tvRecommend = findViewById(R.id.tv_recommend);
        tvNumber1 = findViewById(R.id.tv_number1);
        tvNumber3 = findViewById(R.id.tv_number3);

        tvTitleAllAbnormal = findViewById(R.id.tv_title_all_abnormal);
        tvTitleAllReport = findViewById(R.id.tv_title_all_report);
        tvSubtitleAllAbnormal = findViewById(R.id.tv_subtitle_all_abnormal);
        tvSubtitleAllReport = findViewById(R.id.tv_subtitle_all_report);


        viewAbnormal = findViewById(R.id.view_abnormal);
        viewAdvice = findViewById(R.id.view_advice);
        viewAll = findViewById(R.id.view_all);
        viewRecommend = findViewById(R.id.view_recommend);

        arrowIcon = findViewById(R.id.iv3);

        rvAbnormal = findViewById(R.id.rv_abnormal);
        rvAll = findViewById(R.id.rv_all);

        // Both lists have vertical scrolling switched off, so neither scrolls on its own.
        rvAbnormal.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        rvAll.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_end) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("是否确认结束服务？");
            // The end request is sent only from the positive button; the negative button just
            // closes the dialog.
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestEndService();
                }
            });
            builder.setNegativeButton("取消", null);
            builder.show();
        }
        else if (id == R.id.rl1) { // 异常指标
            // The abnormal list toggles without any arrow animation; arrowIcon is animated only
            // for the all-items row.
            if (abnormalExpanded) {
                abnormalExpanded = false;
                rvAbnormal.setVisibility(View.GONE);
            } else {
                abnormalExpanded = true;
                rvAbnormal.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.rl3) {//全部指数
            if (allExpanded) {
                allExpanded = false;
                rvAll.setVisibility(View.GONE);
                // rotateArrow runs after setVisibility, so it reads the new state: hiding plays
                // 180→0 and showing plays 0→180.
                rotateArrow(rvAll, arrowIcon);
            } else {
                allExpanded = true;
                rvAll.setVisibility(View.VISIBLE);
                rotateArrow(rvAll, arrowIcon);
            }
        } else if (id == R.id.rl_summarize) { //本次体检小结
            if (examinationResult != null && examinationResult.getObj() != null && examinationResult.getObj().getAdvices() != null) {
                PhysicalExaminationRes.PhysicalExaminationDetails obj = examinationResult.getObj();
                // Does nothing until a result with details and advices has arrived.
                PhysicalExaminationRes.ExminationAdvice exminationOverview = obj.getAdvices().getExminationOverview();
                // Summary and advice open the same PhysicalAdviceActivity and differ only in which
                // ExminationAdvice they pass.
                ActivityNavigator.navigate(PhysicalAdviceActivity.class, exminationOverview);
            }
        } else if (id == R.id.rl_advice2) { //体检建议
            if (examinationResult != null && examinationResult.getObj() != null && examinationResult.getObj().getAdvices() != null) {
                PhysicalExaminationRes.PhysicalExaminationDetails obj = examinationResult.getObj();
                PhysicalExaminationRes.ExminationAdvice exminationAdvice = obj.getAdvices().getExminationAdvice();
                ActivityNavigator.navigate(PhysicalAdviceActivity.class, exminationAdvice);
            }
        }

        else
            super.onClick(v);
    }
    /*
    * 结束服务
    * */
    private void requestEndService() {
        // endRequest is reused across confirmations, and its id and listener are set again on
        // every call.
        if (endRequest == null)
            endRequest = new PhysicalEndRequest(this);
        endRequest.getReq().setId(endId);
        endRequest.setListener(new PhysicalEndRequest.Listener() {
            @Override
            public void onSuccess(Object result) {
                dialogDismiss();
                PhysicalEndRes endRes = (PhysicalEndRes) result;
                // The server's message is shown on success and the screen stays open.
                ToastUtil2.show(endRes.getMsg());
            }

            @Override
            public void onError(String errMsg) {
                dialogDismiss();
                ToastUtil2.show(errMsg);
            }
        });
        endRequest.doRequest();
        dialogShow();
    }

    private void rotateArrow(View view, ImageView arrowIcon) {
        // The direction comes from the view's current visibility: VISIBLE rotates 0→180 over 200
        // ms, GONE rotates 180→0 over 300 ms, and INVISIBLE plays nothing.
        int visibility = view.getVisibility();
        if (visibility == View.VISIBLE) {//已经显示
            //箭头旋转180，一个具有旋转画面效果的Animation
            RotateAnimation ra = new RotateAnimation(0, 180,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    .5f);
            // Keeps the end angle after the animation; because each animation starts from a fixed
            // angle, the arrow's final pose follows the list's visibility.
            ra.setFillAfter(true);
            ra.setDuration(200);
            arrowIcon.startAnimation(ra);
        } else if (visibility == View.GONE) { //已经隐藏
            //箭头归位，一个具有旋转画面效果的Animation
            RotateAnimation ra = new RotateAnimation(180, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    .5f);
            ra.setFillAfter(true);
            ra.setDuration(300);
            arrowIcon.startAnimation(ra);
        }
    }


    /*
    * 收到事件后关闭页面
    * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AccountRefreshEvent event) {
        // Delivered on the main thread, so the screen closes there whichever thread posted the
        // event.
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering to this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

}
