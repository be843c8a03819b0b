/*
 * Shows a list of pneumonia questions, passed in the intent extra "bean", in a RecyclerView whose
 * adapter is switched to its disabled mode. The adapter is attached first over an empty list. The
 * extra's items are then copied into that list and the adapter is notified.
 */
package com.example.mnurse.ui.activity.disease;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.ui.adapter.question.PneumoniaQuestionAdapter;

import java.util.ArrayList;

import modulebase.net.res.PneumoniaRes;
import modulebase.ui.activity.BaseActivity;

public class DiseaseQuestionShowActivity extends BaseActivity {
    /**
     * The adapter holds this list object, so items are added into it rather than replacing it.
     */
    ArrayList<PneumoniaRes.PneumoniaQuestion> questionList = new ArrayList<PneumoniaRes.PneumoniaQuestion>();
    private PneumoniaQuestionAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_question_show);
        setBarTvText(1, "");
        setBarBack();
        setBarColor();
        // The cast is unchecked; a missing, null or empty extra leaves the list empty.
        ArrayList<PneumoniaRes.PneumoniaQuestion> bean = (ArrayList<PneumoniaRes.PneumoniaQuestion>) getIntent().getSerializableExtra("bean");

        recyclerView = findViewById(R.id.rc_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PneumoniaQuestionAdapter(questionList, getResources(), DiseaseQuestionShowActivity.this);
        // The disabled flag is set before the adapter is attached, so the first bind already uses
        // it.
        adapter.setDisabled(true);
        recyclerView.setAdapter(adapter);

        if (null != bean && bean.size() > 0) {
            questionList.addAll(bean);
            // The notify is needed because the list changed after the adapter was attached.
            adapter.notifyDataSetChanged();
        }
    }
}
