/*
 * Shows the logged-in nurse's skill permissions in a four-column grid, with links to editing
 * skills and to application records. onCreate requests the skills for the user id through
 * NurseOrderListApi right away. A zero code with a non-empty list installs a new SkillAdapter. A
 * null or empty list leaves the grid blank, and other codes show the server message. The tv_skill
 * button opens EditSkillsActivity, and option opens SkillRecordsActivity.
 */
package com.example.mnurse.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.mnurse.R;
import com.example.mnurse.net.api.NurseOrderListApi;
import com.example.mnurse.net.res.nurse.GetSkillRes;
import com.example.mnurse.ui.adapter.SkillAdapter;

import java.util.ArrayList;

import modulebase.ui.activity.BaseActivity;
import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;

/**
 * 我的技能权限
 */
public class MySkillActivity extends BaseActivity {

    private RecyclerView skillList;
    private NurseOrderListApi skillApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_skill);
        setBarColor();
        setBarBack();
        setBarTvText(1, "我的技能权限");
        setBarTvText(2, "申请记录");

        initViews();
        // The list is fetched only here in onCreate; nothing in this class reloads it after the
        // edit screen closes.
        if (skillApi == null) {
            skillApi = new NurseOrderListApi(this);

        }
        skillApi.getRequest().setNurseId(application.getLoginUserInfo().getId());
        skillApi.setListener(new NurseOrderListApi.NurseOrderListListener() {
            @Override
            public void onSuccess(Object stateObject) {
                dialogDismiss();
                GetSkillRes res = (GetSkillRes) stateObject;
                if (res.getCode() == 0) {
                    ArrayList<GetSkillRes.SkillDetails> datas = res.getObj();
                    // A null or empty list sets no adapter and shows no toast, so the grid simply
                    // stays empty.
                    if (datas != null && datas.size() > 0) {
                        SkillAdapter adapter = new SkillAdapter(datas, getResources(), MySkillActivity.this);
                        skillList.setAdapter(adapter);
                    }
                } else {
                    ToastUtil2.showToast(res.getMsg());
                }
            }

            @Override
            public void onFailure(String error) {
                dialogDismiss();
                ToastUtil2.showToast(error);
            }
        });
        skillApi.doRequest();
        dialogShow();
    }

    private void initViews() {
        findViewById(R.id.tv_skill).setOnClickListener(this);

        skillList = findViewById(R.id.rc_skill);
        // Four columns, laid out vertically. Scrolling is turned off in both directions, so the
        // grid itself never scrolls.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        skillList.setLayoutManager(manager);
    }

    /**
     * Overrides the View-based onClick; ids other than tv_skill go to the base handler.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_skill) {
            ActivityNavigator.startActivity(EditSkillsActivity.class);
        } else {
            super.onClick(v);
        }
    }

    /**
     * Opens the application-records screen, the entry labelled 申请记录 in the bar.
     */
    @Override
    protected void option() {
        ActivityNavigator.startActivity(SkillRecordsActivity.class);
    }
}
