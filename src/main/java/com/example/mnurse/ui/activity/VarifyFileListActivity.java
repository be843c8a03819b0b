/*
 * Fetches the files waiting for signature for one order and survey, then shows them in a list, or
 * an empty view when there are none. onCreate reads both ids from the intent and writes them into
 * the request body. It then registers a result listener, shows the loading dialog and sends the
 * request. The listener always dismisses that dialog. On success it swaps between the list and the
 * empty view. A tap on an entry opens the detail screen with the entry and the same two ids.
 */
package com.example.mnurse.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.net.api.ValuationPdfFileListRequest;
import com.example.mnurse.net.req.nurse.ValuationPdfListReq;
import com.example.mnurse.net.res.nurse.ValuationPdfListRes;
import com.example.mnurse.ui.adapter.ValuationPdfAdapter;

import java.io.Serializable;
import java.util.ArrayList;

import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;

public class VarifyFileListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private View emptyView;
    private ValuationPdfAdapter adapter;
    private ArrayList<ValuationPdfListRes.ValuationPdfList> fileList;
    private String orderDetailId;
    private String surveyId;
    private ValuationPdfFileListRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarColor();
        setBarBack();
        setBarTvText(1, "待签名文件列表");
        // Extras "arg0" and "arg1" are the order detail id and survey id; they feed the request
        // body here and are passed on again when an entry is opened.
        orderDetailId = getStringExtra("arg0");
        surveyId = getStringExtra("arg1");
        setContentView(R.layout.activity_varify_file_list);
        recyclerView = findViewById(R.id.rc_data);
        emptyView = findViewById(R.id.rv_nurse_none);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The request object is created once; its body and listener are set on this same instance
        // before doRequest is called.
        if (null == request)
            request = new ValuationPdfFileListRequest(this);
        ValuationPdfListReq req = request.getRequest();
        req.setOrderDetailId(orderDetailId);
        req.setSurveyId(surveyId);
        request.setListener(new ValuationPdfFileListRequest.ResultListener() {
            @Override
            public void onSuccess(Object tag) {
                dialogDismiss();
                ValuationPdfListRes res = (ValuationPdfListRes) tag;
                // Only code 0 counts as success; any other code just shows the server message and
                // leaves both views as they were.
                if (res.getCode() == 0) {
                    fileList = res.getList();
                    // A null or empty list shows the empty view instead, and no adapter is
                    // attached in that case.
                    if (null != fileList && fileList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        // A fresh adapter is built around fileList, the same list the click
                        // handler indexes into, so adapter positions match fileList positions.
                        adapter = new ValuationPdfAdapter(fileList, getResources(), VarifyFileListActivity.this);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(new ValuationPdfAdapter.ValuationItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                Serializable bean = fileList.get(position);
                                // orderDetailId + "" turns a null id into the text "null" rather
                                // than passing null; the entry itself goes first as the
                                // Serializable argument.
                                ActivityNavigator.startActivity(VarifyFileDetailsActivity.class, bean, orderDetailId + "", surveyId);
                            }
                        });
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil2.showToast(res.getMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                // The failure path also dismisses the dialog opened before the request, so it
                // never stays on screen.
                dialogDismiss();
                ToastUtil2.showToast(msg);
            }
        });
        // The dialog is shown before sending so that whichever callback fires can close it.
        dialogShow();
        request.doRequest();
    }
}
