/*
 * Displays one examination advice passed as a Serializable in the "bean" intent extra. Its title
 * becomes the bar title, its tooltip fills tipsView, and its advice contents are listed through
 * PhysicalAdviceAdapter in a vertical RecyclerView. The empty view is shown when the extra is
 * missing or the contents list is null or empty.
 */
package com.example.mnurse.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.net.res.nurse.PhysicalExaminationRes;
import com.example.mnurse.ui.adapter.PhysicalAdviceAdapter;

import java.util.ArrayList;

import modulebase.ui.activity.BaseActivity;

/*体检建议*/
public class PhysicalAdviceActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private PhysicalExaminationRes.ExminationAdvice advice;
    private TextView tipsView;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_advice);
        setBarColor();
        setBarBack();
        // A missing extra yields null, which leaves the bar title unset and is handled again in
        // initViews.
        advice = (PhysicalExaminationRes.ExminationAdvice) getIntent().getSerializableExtra("bean");
        if(advice!=null){
            setBarTvText(1, advice.getTitle());
        }
        initViews();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.rc_data);
        tipsView = findViewById(R.id.tv_tips);
        emptyView = findViewById(R.id.rv_nurse_none);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (advice != null) {
            tipsView.setText(advice.getToolTip());
            ArrayList<PhysicalExaminationRes.ExminationAdviceDetails> list = advice.getAdviceContents();
            // The null test comes before size(), so an absent list is treated like an empty one
            // and an adapter is created only for at least one item.
            if (list != null && list.size() > 0) {
                emptyView.setVisibility(View.GONE);
                PhysicalAdviceAdapter adapter = new PhysicalAdviceAdapter(list, getResources(), this);
                recyclerView.setAdapter(adapter);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            // With no advice at all, tipsView keeps its layout text and only the empty view is
            // shown.
            emptyView.setVisibility(View.VISIBLE);
        }
    }

}
