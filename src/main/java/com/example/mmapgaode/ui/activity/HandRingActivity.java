/*
 * Loads the ring data once on create and shows the wearer's name and the ring's address in one
 * text view. The reply arrives through OnBack with code 300, which stores it, fills the text and
 * opens the popup. A tap on the text reopens the popup with the stored data; until a reply has
 * arrived, the tap goes to the base class instead.
 */
package com.example.mmapgaode.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.example.mmapgaode.R;
import com.example.mmapgaode.net.HandRingRequest;
import com.example.mmapgaode.net.res.HandRingDataRes;
import com.example.mmapgaode.ui.view.PopupShowData;

import modulebase.net.res.authorize.SearchAllDataRes;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.BaseActivity;

/**
 * 手环: the wearer and where the ring is; the readings show in PopupShowData, again on a tap.
 * With a "bean" extra (a grant record) the granted ring is shown, else the user's own.
 */
public class HandRingActivity extends BaseActivity {
    private TextView ringTv;
    private HandRingRequest request;
    private HandRingDataRes.HandRingData data;
    private PopupShowData popup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_ring, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "手环");
        ringTv = findViewById(R.id.hand_ring_tv);
        ringTv.setOnClickListener(this);

        Doc doc = application.getUserDoc();
        request = new HandRingRequest(this);
        // With no logged-in doc, the user id goes out as null; if the "bean" extra yields null,
        // setParams leaves the grant ids unset.
        request.setParams(doc == null ? null : doc.id, (SearchAllDataRes.AllDataRes) getObjectExtra("bean"));
        doRequest();
    }

    @Override
    protected void doRequest() {
        request.doRequest();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hand_ring_tv && data != null) {
            showData();
        } else {
            super.onClick(v);
        }
    }

    private void showData() {
        // The popup is built once and reused; setData runs on every show, so the popup carries the
        // latest reply.
        if (popup == null) {
            popup = new PopupShowData(this);
        }
        popup.setData(data);
        popup.showLocation(Gravity.CENTER);
    }

    @Override
    public void OnBack(int what, Object obj, String msg, String arg) {
        if (what == 300) {
            data = (HandRingDataRes.HandRingData) obj;
            ringTv.setText(data.userInfo.patName + "  " + data.location.address);
            loadingSucceed();
            showData();
        } else {
            loadingFailed();
        }
        super.OnBack(what, obj, msg, arg);
    }
}
