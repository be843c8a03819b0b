/*
 * Shows the logged-in nurse's average star rating and a list of evaluations, loaded by one
 * NurseEvaluationListRequest started in onCreate. A reply with code 0 is stored and drawn by
 * showEvaluation, which fills a RatingBar and a RecyclerView or switches to the empty view. A
 * non-zero code shows the message and the empty view instead.
 */
package com.example.mnurse.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.net.api.NurseEvaluationListRequest;
import com.example.mnurse.net.res.nurse.GetEvaluationListRes;
import com.example.mnurse.ui.adapter.EvaluationAdapter;

import java.util.ArrayList;

import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;

public class NurseEvaluationActivity   extends BaseActivity {

    private NurseEvaluationListRequest request;
    private View emptyView;
    private RecyclerView recyclerView;
    private RatingBar ratingBar;
    /**
     * Holds the last successful reply. It is null until then, and showEvaluation does nothing
     * while it is null.
     */
    private GetEvaluationListRes.EvaluationItem evaluationItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_evaluation);
        setBarColor();
        setBarBack();
        setBarTvText(1,"我的评价");
        initViews();
        loadEvaluation();
    }

    private void initViews(){
        recyclerView = findViewById(R.id.rc_data);
        ratingBar = findViewById(R.id.doc_grade_rb);
        emptyView = findViewById(R.id.rv_nurse_none);
    }

    private void loadEvaluation(){
        if(request==null){
            request = new NurseEvaluationListRequest(this);
        }
        // Assumes a logged-in user; getLoginUserInfo() is dereferenced without a null check.
        request.getRequest().setNurseId(application.getLoginUserInfo().getId());
        request.setListener(new NurseEvaluationListRequest.ResultListener() {
            @Override
            public void onSuccess(Object res) {
                dialogDismiss();
                GetEvaluationListRes result = (GetEvaluationListRes) res;
                // A non-zero code hides the list and shows the empty view. onError below only
                // shows a toast and leaves the views as the layout set them.
                if(result.getCode()==0){
                    evaluationItem = result.getObj();
                    showEvaluation();
                }else{
                    ToastUtil2.showToast(result.getMsg());
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String msg) {
                dialogDismiss();
                ToastUtil2.showToast(msg);
            }
        });
        request.doRequest();
        dialogShow();
    }

    private void showEvaluation(){
        if(evaluationItem==null)return;
        String avgStar = evaluationItem.getAvgStar();
        // A missing or empty average becomes "0", so the bar shows no stars, and a value like
        // "4.5" sets 4.5 stars. A non-numeric string makes Float.parseFloat throw
        // NumberFormatException.
        if(TextUtils.isEmpty(avgStar)){
            avgStar = 0 + "";
        }
        ratingBar.setRating(Float.parseFloat(avgStar));
        ArrayList<GetEvaluationListRes.EvaluationItem.DetaItem> nurseEvaluationList = evaluationItem.getNurseEvaluationList();
        // A null or empty list shows the empty view. Otherwise a new LinearLayoutManager and
        // EvaluationAdapter are installed on each call.
        if(nurseEvaluationList!=null&&nurseEvaluationList.size()>0){
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            EvaluationAdapter adapter = new EvaluationAdapter(nurseEvaluationList,getResources(),this);
            recyclerView.setAdapter(adapter);
        }else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
