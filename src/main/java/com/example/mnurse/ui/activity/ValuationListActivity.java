/*
 * Loads a survey form for one order detail from the server and restores any earlier answers into
 * the option objects by marking options checked and filling their extra values. It then shows the
 * questions through ValuationResultAdapter. The title-bar option action saves a draft (isSubmit
 * "0") and the bottom view submits (isSubmit "1"). Both run submit, which walks the same question
 * list handed to the adapter, so whatever values those objects hold at that moment are what gets
 * sent. A successful save posts AccountRefreshEvent; this activity subscribes to that event too,
 * so it then finishes itself. The submit path also opens VarifyFileDetailsActivity.
 */
package com.example.mnurse.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.net.api.ValuationFormworkDataTypeRequest;
import com.example.mnurse.net.api.ToolsDetailsRequest;
import com.example.mnurse.net.req.nurse.NurseValuationListReq;
import com.example.mnurse.net.req.nurse.ToolsDetailsReq;
import com.example.mnurse.net.res.nurse.NurseValuationListRes;
import com.example.mnurse.net.res.nurse.ToolDetailsRes;
import com.example.mnurse.ui.adapter.ValuationResultAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;

import modulebase.util.ActivityNavigator;
import modulebase.util.LogUtil;
import modulebase.utils.toast.ToastUtil;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.event.AccountRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ValuationListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Created on first use in onCreate and reused; its inner request object is filled in place
     * before doRequest.
     */
    private ValuationFormworkDataTypeRequest valuationListRequest;
    /**
     * From extra "arg0"; sent as the load request's type and forwarded as arg1 (signType) to
     * VarifyFileDetailsActivity.
     */
    private String type;
    private String orderDetailId;
    private View bottomView;
    /**
     * Not used on this screen; it is only forwarded to VarifyFileDetailsActivity as arg2.
     */
    private String realNameAuth;
    /**
     * Set on both requests only when non-empty, and forwarded as arg3.
     */
    private String userId;
    /**
     * Set only by a successful load whose response carries a title; submit reads its id for the
     * answer JSON.
     */
    private NurseValuationListRes.HomeSurveyTitleVo surveyTitle;
    private ToolsDetailsRequest submitRequest;
    /**
     * Null until a successful load; option and onClick return early while it is null, so submit
     * never runs before data arrives.
     */
    private ArrayList<NurseValuationListRes.QuestionResultList> questionResultList;
    /**
     * Forwarded as arg4, which VarifyFileDetailsActivity reads as surveyId to fetch its form list.
     */
    private String surveyTitleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valuation_list);
        setBarColor();
        setBarBack();
        setBarTvText(1, "");
        setBarTvText(2, "");
        type = getStringExtra("arg0");
        orderDetailId = getStringExtra("arg1");
        realNameAuth = getStringExtra("arg2");
        userId = getStringExtra("arg3");
        bottomView = findViewById(R.id.rv_bottom);
        // Clicks arrive in onClick below, which submits for this view id.
        bottomView.setOnClickListener(this);
        recyclerView = findViewById(R.id.rc_data);
        // Registered so that AccountRefreshEvent finishes this screen, including the event this
        // screen posts after its own successful save.
        EventBus.getDefault().register(this);

        recyclerView.setLayoutManager(new
                LinearLayoutManager(this));
        if (valuationListRequest == null) {
            valuationListRequest = new ValuationFormworkDataTypeRequest(this);
        }
        NurseValuationListReq request = valuationListRequest.getRequest();
        request.setType(type);
        request.setOrderDetailId(orderDetailId);
        if (!TextUtils.isEmpty(userId)) {
            valuationListRequest.setUserId(userId);
        }
        valuationListRequest.setListener(new ValuationFormworkDataTypeRequest.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                dialogDismiss();
                NurseValuationListRes res = (NurseValuationListRes) result;
                // Code 0 is the success case; any other code only shows the server message.
                if (res.getCode() == 0) {
                    NurseValuationListRes.ResultListObj listObj = res.getObj();
                    surveyTitle = listObj.getHomeSurveyTitleVo();
                    if (surveyTitle != null) {
                        setBarTvText(1, surveyTitle.getTitle());
                        surveyTitleId = surveyTitle.getId();
                    }
                    questionResultList = listObj.getResult();
                    // Rebuilds selection state from each question's saved questionValue string
                    // before the adapter is created, so the list first renders with the earlier
                    // answers.
                    if (questionResultList != null && questionResultList.size() > 0) {
                        for (int i = 0; i < questionResultList.size(); i++) {
                            NurseValuationListRes.QuestionResultList questionResult = questionResultList.get(i);
                            ArrayList<NurseValuationListRes.QuestionNumberOptionEntityList> listList = questionResult.getQuestionNumberOptionEntityList();
                            if (listList != null) {
                                for (int j = 0; j < listList.size(); j++) {
                                    NurseValuationListRes.QuestionNumberOptionEntityList optionEntityList = listList.get(j);
                                    NurseValuationListRes.HomeSurveyQuestionVo homeSurveyQuestionVo = optionEntityList.getHomeSurveyQuestionVo();
                                    String answerType = homeSurveyQuestionVo.getAnswerType();
                                    String answer = homeSurveyQuestionVo.getQuestionValue();
                                    if (!TextUtils.isEmpty(answer)) {
                                        // For "single" the value reads as
                                        // "optionId,value1,value2", so "12,abc" checks option 12
                                        // and sets its value1 to "abc". For "multiple" each
                                        // comma-separated entry is an option id or "id&value".
                                        String[] answerArr = answer.split(",");
                                        ArrayList<NurseValuationListRes.QuestionOptionList> questionOptionList = homeSurveyQuestionVo.getQuestionOptionList();
                                        // Only answerArr[0] is compared with option ids, and every
                                        // option with that id is checked.
                                        if (TextUtils.equals(answerType, "single")) {
                                            for (int k = 0; k < questionOptionList.size(); k++) {
                                                NurseValuationListRes.QuestionOptionList optionList = questionOptionList.get(k);
                                                if (TextUtils.equals(optionList.getId(), answerArr[0])) {
                                                    optionList.setChecked(true);
                                                    if (answerArr.length >= 2) {
                                                        optionList.setValue1(answerArr[1]);
                                                    }
                                                    if (answerArr.length >= 3) {
                                                        optionList.setValue2(answerArr[2]);
                                                    }
                                                }
                                            }
                                        } else if (TextUtils.equals("multiple", answerType)) {//多选
                                            // With "3,5&x", option 3 is checked, and option 5 is
                                            // checked with value1 "x".
                                            for (int k = 0; k < answerArr.length; k++) {
                                                for (int m = 0; m < questionOptionList.size(); m++) {
                                                    NurseValuationListRes.QuestionOptionList optionList = questionOptionList.get(m);
                                                    String id = optionList.getId();
                                                    if (answerArr[k].contains("&")) {
                                                        String[] vals = answerArr[k].split("&");
                                                        // An entry splitting into anything but two parts is
                                                        // ignored. For example, "5&" splits to just ["5"]
                                                        // because Java drops trailing empty strings, so it
                                                        // checks nothing.
                                                        if (vals != null && vals.length == 2) {
                                                            if (TextUtils.equals(id, vals[0])) {
                                                                optionList.setChecked(true);
                                                                optionList.setValue1(vals[1]);
                                                            }
                                                        }
                                                    } else {
                                                        if (TextUtils.equals(id, answerArr[k])) {
                                                            optionList.setChecked(true);
                                                        }
                                                    }
                                                }
                                            }

                                        }

                                    }
                                }
                            }
                        }
                        // The adapter is only created when the list is non-empty; an empty or
                        // missing list leaves the RecyclerView without an adapter.
                        ValuationResultAdapter adapter = new ValuationResultAdapter(questionResultList, getResources(), ValuationListActivity.this);
                        recyclerView.setAdapter(adapter);
                        if (questionResultList != null) {
                            for (int i = 0; i < questionResultList.size(); i++) {
                                NurseValuationListRes.QuestionResultList questionResult = questionResultList.get(i);
                                ArrayList<NurseValuationListRes.QuestionNumberOptionEntityList> entityLists = questionResult.getQuestionNumberOptionEntityList();
                                // Logs each question and each of its entries as JSON, prefixed by
                                // its index.
                                LogUtil.log("" + i + new Gson().toJson(questionResultList.get(i)));
                                if (entityLists == null) {
                                    continue;
                                }
                                for (int j = 0; j < entityLists.size(); j++) {
                                    LogUtil.log("" + j + new Gson().toJson(entityLists.get(j)));
                                }
                            }
                        }
                    }

                } else {
                    // Shows the server message for a non-zero code.
                    ToastUtil.showToast(res.getMsg());
                }
            }

            @Override
            public void onFailure(String error) {
                dialogDismiss();
                ToastUtil.showToast(error);
            }
        });
        // Both listener callbacks dismiss the dialog shown here.
        valuationListRequest.doRequest();
        dialogShow();

    }

    @Override
    protected void option() {
        if (questionResultList == null) return;
        boolean reb = submit("0");
        if (reb) return;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.rv_bottom) {
            if (questionResultList == null) return;
            boolean reb = submit("1");
            if (reb) return;
        }
    }

    /**
     * Returns true after toasting the question name when a final submit ("1") meets a required
     * question left unanswered; nothing is sent then. Otherwise it builds the answer list, sends
     * it and returns false. Answers keep the order of questions and of their entries.
     */
    private boolean submit(String isSubmit) {
        if (submitRequest == null) {
            submitRequest = new ToolsDetailsRequest(this);
        }
        ToolsDetailsReq request = submitRequest.getRequest();
        // The request object is reused across calls, so each call overwrites isSubmit and the
        // answer JSON.
        request.setIsSubmit(isSubmit);
        ToolsDetailsReq.ValuationAnswer answer = new ToolsDetailsReq.ValuationAnswer();
        answer.setOrderDetailId(orderDetailId);
        answer.setSurveyTitleId(surveyTitle.getId());
        if (!TextUtils.isEmpty(userId)) {
            submitRequest.setUserId(userId);
        }
        ArrayList<ToolsDetailsReq.ValuationAnswerDetail> list = new ArrayList<>();
        for (int i = 0; i < questionResultList.size(); i++) {
            NurseValuationListRes.QuestionResultList questionResult = questionResultList.get(i);
            ArrayList<NurseValuationListRes.QuestionNumberOptionEntityList> listList = questionResult.getQuestionNumberOptionEntityList();
            if (listList != null) {
                for (int j = 0; j < listList.size(); j++) {
                    NurseValuationListRes.QuestionNumberOptionEntityList entityList = listList.get(j);
                    NurseValuationListRes.HomeSurveyQuestionVo questionVo = entityList.getHomeSurveyQuestionVo();
                    String answerType = questionVo.getAnswerType();
                    String questionValue = questionVo.getQuestionValue();
                    String isMust = questionVo.getIsMust();
                    // Free-value types: a required one with no value blocks a final submit and is
                    // skipped in a draft, and a non-empty value is always added. Answer types
                    // other than these and "single" are never sent.
                    if (TextUtils.equals(answerType, "txt") ||
                            TextUtils.equals(answerType, "multiple") || TextUtils.equals(answerType, "date")
                            || TextUtils.equals(answerType, "datetime") || TextUtils.equals(answerType, "txt_int")) {
                        if (TextUtils.equals("1", isMust)) {
                            if (TextUtils.isEmpty(questionValue)) {
                                if (TextUtils.equals("1", isSubmit)) {
                                    ToastUtil.showToast("" + questionVo.getQuestionName());
                                    return true;
                                }
                            } else {
                                addAnswerDetail(list, questionVo, questionValue);
                            }
                        } else {
                            if (!TextUtils.isEmpty(questionValue)) {
                                addAnswerDetail(list, questionVo, questionValue);
                            }
                        }
                    } else if (TextUtils.equals(answerType, "single")) {
                        // A required single choice needs a non-empty value, and the first checked
                        // option is then checked for its fill-in fields. If no option is checked,
                        // nothing is added for the question.
                        if (TextUtils.equals("1", isMust)) {
                            if (!TextUtils.isEmpty(questionValue)) {
                                ArrayList<NurseValuationListRes.QuestionOptionList> optionLists = questionVo.getQuestionOptionList();
                                for (int k = 0; k < optionLists.size(); k++) {
                                    NurseValuationListRes.QuestionOptionList optionList = optionLists.get(k);
                                    if (optionList.isChecked()) {
                                        // An option with singleAnswerType set expects value1. When
                                        // value1 is empty and singleContentFill is "1", a final
                                        // submit blocks; a draft adds nothing for this question.
                                        if (!TextUtils.isEmpty(optionList.getSingleAnswerType())) {
                                            if (TextUtils.isEmpty(optionList.getValue1())) {
                                                if (TextUtils.equals("1", optionList.getSingleContentFill())) {
                                                    if (TextUtils.equals("1", isSubmit)) {
                                                        ToastUtil.showToast("" + questionVo.getQuestionName());
                                                        return true;
                                                    }
                                                } else {
                                                    // The second fill-in field is checked the same way,
                                                    // using sencodAnswerType, value2 and
                                                    // sencodContentFill.
                                                    if (!TextUtils.isEmpty(optionList.getSencodAnswerType()) && TextUtils.isEmpty(optionList.getValue2())) {
                                                        if (TextUtils.equals("1", optionList.getSencodContentFill())) {
                                                            if (TextUtils.equals("1", isSubmit)) {
                                                                ToastUtil.showToast("" + questionVo.getQuestionName());
                                                                return true;
                                                            }
                                                        } else {
                                                            addAnswerDetail(list, questionVo, questionValue);
                                                        }
                                                    } else {
                                                        addAnswerDetail(list, questionVo, questionValue);
                                                    }
                                                }
                                            } else {
                                                if (!TextUtils.isEmpty(optionList.getSencodAnswerType()) && TextUtils.isEmpty(optionList.getValue2())) {
                                                    if (TextUtils.equals("1", optionList.getSencodContentFill())) {
                                                        if (TextUtils.equals("1", isSubmit)) {
                                                            ToastUtil.showToast("" + questionVo.getQuestionName());
                                                            return true;
                                                        }
                                                    } else {
                                                        addAnswerDetail(list, questionVo, questionValue);
                                                    }
                                                } else {
                                                    addAnswerDetail(list, questionVo, questionValue);
                                                }
                                            }

                                        } else {
                                            addAnswerDetail(list, questionVo, questionValue);
                                        }
                                        // Only the first checked option is considered.
                                        break;
                                    }
                                }
                                ToolsDetailsReq.ValuationAnswerDetail answerDetail = new ToolsDetailsReq.ValuationAnswerDetail();
                                answerDetail.setQuestionValue(questionValue);
                                answerDetail.setQuestionId(questionVo.getId());
                            } else {
                                if (TextUtils.equals("1", isSubmit)) {
                                    ToastUtil.showToast("" + questionVo.getQuestionName());
                                    return true;
                                }
                            }
                        } else {
                            // An optional single choice is added whenever it has a value, with no
                            // option checks.
                            if (!TextUtils.isEmpty(questionValue)) {
                                addAnswerDetail(list, questionVo, questionValue);
                            }
                        }
                    }

                }
            }
        }
        // The whole answer, including order detail id, survey title id and the list, goes to the
        // server as one JSON string.
        answer.setAnswerList(list);
        Gson gson = new Gson();
        request.setAnswerJsonStr(gson.toJson(answer));
        Log.e("req ", request.toString());
        // Set on every call because the callback captures this call's isSubmit.
        submitRequest.setListener(new ToolsDetailsRequest.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                dialogDismiss();
                ToolDetailsRes res = (ToolDetailsRes) result;
                if (res.getCode() == 0) {
                    // Finishes every registered screen, this one included, through onBack.
                    EventBus.getDefault().post(new AccountRefreshEvent());
                    // A draft just closes. A final submit opens the file screen with
                    // orderDetailId, type, realNameAuth, userId and surveyTitleId as arg0 to arg4,
                    // matching the order that screen reads them in.
                    if (TextUtils.equals("0", isSubmit)) {
                        finish();
                    } else {
                        ActivityNavigator.startActivity(VarifyFileDetailsActivity.class, orderDetailId + "", type, realNameAuth, userId, surveyTitleId);
                    }
                } else {
                    ToastUtil.showToast(res.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                dialogDismiss();
                ToastUtil.showToast(error);
            }
        });
        submitRequest.doRequest();
        dialogShow();
        return false;
    }

    /**
     * Pairs the question id with its raw value and appends it.
     */
    private void addAnswerDetail(ArrayList<ToolsDetailsReq.ValuationAnswerDetail> list, NurseValuationListRes.HomeSurveyQuestionVo questionVo, String questionValue) {
        ToolsDetailsReq.ValuationAnswerDetail answerDetail = new ToolsDetailsReq.ValuationAnswerDetail();
        answerDetail.setQuestionValue(questionValue);
        answerDetail.setQuestionId(questionVo.getId());
        list.add(answerDetail);
    }

    /**
     * Delivered on the main thread, so finish is called on the UI thread.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onBack(AccountRefreshEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so the bus no longer holds this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
