/*
 * Lists the consumable items of one classification. The title comes from the "arg0" extra when it
 * is not empty, and the "arg1" extra is sent as the classification detail id. The adapter is
 * attached up front over detailList. A successful response appends the returned items to that list
 * and notifies the adapter. A failure or a non-zero code leaves the list empty without any
 * message, and the confirm button closes the screen.
 */
package com.example.mnurse.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.net.api.ConsumablesDetailListRequest;
import com.example.mnurse.net.res.nurse.ToolDetailsRes;
import com.example.mnurse.ui.adapter.ToolDetailsAdapter;

import java.util.ArrayList;

import modulebase.ui.activity.BaseActivity;

public class ToolDetailsActivity extends BaseActivity {

    private ConsumablesDetailListRequest toolDetailsRequest;
    private RecyclerView recyclerView;
    private ToolDetailsAdapter adapter;
    /**
     * The adapter is built over this list, and new items reach the screen by adding to it and then
     * calling notifyDataSetChanged.
     */
    private ArrayList<ToolDetailsRes.Details> detailList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_details);

        String classificationName = getStringExtra("arg0");
        // A null or empty name keeps the bar's existing title.
        if (!TextUtils.isEmpty(classificationName)) {
            setBarTvText(1, classificationName);
        }
        String classificationDetailId = getStringExtra("arg1");

        setBarColor();
        setBarBack();
        setBarTvText(2, "");

        initViews();

        if (toolDetailsRequest == null)
            toolDetailsRequest = new ConsumablesDetailListRequest(this);
        toolDetailsRequest.getRequest().setClassificationDetailId(classificationDetailId);
        toolDetailsRequest.setListener(new ConsumablesDetailListRequest.ResultListener() {
            @Override
            public void onSuccess(Object obj) {
                dialogDismiss();
                ToolDetailsRes response = (ToolDetailsRes) obj;
                // A null response or any code other than 0 is dropped silently, with no toast.
                if (response == null || response.getCode() != 0)
                    return;
                ArrayList<ToolDetailsRes.Details> detailsList = response.getList();
                if (detailsList == null || detailsList.size() <= 0)
                    return;
                // Items are appended, not replaced, so a second response would add to the rows
                // already shown.
                detailList.addAll(detailsList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                // A failure only closes the progress dialog; no message is shown.
                dialogDismiss();
            }
        });
        toolDetailsRequest.doRequest();
        dialogShow();
    }

    private void initViews() {
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        recyclerView = findViewById(R.id.rc_details);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ToolDetailsAdapter(detailList, getResources(), this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; only the confirm button then closes the screen.
        super.onClick(v);
        if (v.getId() == R.id.tv_confirm)
            finish();
    }
}
