/*
 * Shows the logged-in doctor's received evaluations as a paged list, under a header with the
 * doctor's name and star rating. onCreate wires the views, creates an EvaluateTask scoped to the
 * user doctor's id and sends the first request. Each response comes back through OnBack, which
 * either fills or extends the adapter, then updates load-more and the empty text.
 */
package dranodor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.library.baseui.util.number.IntParser;
import modulebase.ui.layout.MyRefreshList;

import java.util.List;

import modulebase.net.res.user.Doc;
import modulebase.ui.activity.BaseActivity;

import dranodor.R;
import dranodor.net.api.evaluate.EvaluateTask;
import dranodor.net.res.evaluate.EvaluateResultObject;
import dranodor.ui.list.evaluate.DocEvaluateAdapter;

/**
 * 功能:我的评价
 */
public class DocEvaluatesActivity extends BaseActivity {

    private RatingBar ratingBar;
    private TextView nameTv;
    private MyRefreshList refreshList;
    private DocEvaluateAdapter adapter;
    private EvaluateTask presenter;
    private TextView emptyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_evaluates, true);
        setBarBack();
        setBarColor();
        setBarTvText(1,"我的评价");
        nameTv = findViewById(R.id.doc_name_tv);
        ratingBar = findViewById(R.id.doc_grade_rb);
        refreshList = findViewById(R.id.lv);
        emptyTv = findViewById(R.id.empty_tv);
        adapter = new DocEvaluateAdapter();
        refreshList.setAdapter(adapter);
        presenter = new EvaluateTask(this);
        // The task must know whose evaluations to fetch before doRequest runs, so this id is set
        // first.
        presenter.setCommenteeId(application.getUserDoc().id);
        doRequest();
    }

    @Override
    protected void doRequest() {
        presenter.doRequest();
    }

    private void bindDoctor(Doc doctor){
        nameTv.setText(doctor.docName+"的评价");
        // The score string is parsed to a float with 0.0F passed as the fallback, so "4.5" gives
        // four and a half stars.
        float score = IntParser.toFloat(doctor.docScoure, 0.0F);
        ratingBar.setRating(score);
    }

    @Override
    public void OnBack(int what, Object data, String error, String tag) {
        // Any code other than 300 is treated as a failure.
        if(what != 300){
            loadingFailed();
        }else {
            EvaluateResultObject result = (EvaluateResultObject) data;
            List list = result.list;
            // The first page replaces the rows and also binds the doctor header; later pages are
            // appended.
            if(presenter.isFirstPage()){
                adapter.setData(list);
                bindDoctor(result.userDoc);
            }else {
                adapter.addData(list);
            }
            // Load-more stays enabled only while the task reports further pages.
            refreshList.setLoadMore(presenter.hasMorePages());
            emptyTv.setVisibility((list == null || list.size() == 0) ? View.VISIBLE : View.GONE);
            loadingSucceed();
        }
        // Always passed on to the base class, with the tag replaced by an empty string.
        super.OnBack(what, data, error, "");
    }
}
