/*
 * Loads the skill list for the logged-in nurse, shows it as a four-column checkbox grid and saves
 * the chosen skills. The load callback stores the list in skillDetails and builds the adapter, and
 * each check sets the item's isChose flag to "1" or "0". Tapping tv_skill gathers the ids of items
 * marked "1" into a comma-separated string and sends the save request, closing the screen on
 * success.
 */
package com.example.mnurse.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.mnurse.R;
import com.example.mnurse.net.api.NurseSkillClassSaveRequest;
import com.example.mnurse.net.api.NurseSkillApplyListRequest2;
import com.example.mnurse.net.req.nurse.NurseSaveSkillsReq;
import com.example.mnurse.net.res.nurse.GetAllSkillRes;
import com.example.mnurse.ui.adapter.SkillSelectAdapter;

import java.util.ArrayList;

import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;

public class EditSkillsActivity extends BaseActivity {
    private NurseSkillApplyListRequest2 skillsRequest;  //获取技能列表(2)
    private SkillSelectAdapter skillsAdapter;   //技能列表
    /**
     * Shared by the load callback, the check listener and the save click. It stays null until a
     * successful load, so a save tap before then does nothing.
     */
    private ArrayList<GetAllSkillRes.AllSkillDetails> skillDetails;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit_skills);
        setBarColor();
        setBarBack();
        setBarTvText(1, "编辑技能权限");
        initViews();

        if (skillsRequest == null) {
            skillsRequest = new NurseSkillApplyListRequest2(this);
        }
        skillsRequest.getRequest().setNurseId(application.getLoginUserInfo().getId());
        skillsRequest.setListener(new NurseSkillApplyListRequest2.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                dialogDismiss();
                GetAllSkillRes res = (GetAllSkillRes) result;
                if (res.getCode() == 0) {
                    skillDetails = res.getObj();
                    // A null or empty list leaves the grid without an adapter and shows no
                    // message.
                    if (skillDetails != null && skillDetails.size() > 0) {
                        skillsAdapter = new SkillSelectAdapter(skillDetails, getResources(), EditSkillsActivity.this, recyclerView);
                        recyclerView.setAdapter(skillsAdapter);
                        skillsAdapter.setOnItemCheckedListener(new SkillSelectAdapter.OnItemCheckedListener() {
                            @Override
                            public void onItemChecked(int position, boolean isChecked) {
                                // position indexes skillDetails directly, the same list handed to
                                // the adapter, so the flag change is what the adapter redraws.
                                GetAllSkillRes.AllSkillDetails details = skillDetails.get(position);
                                if (isChecked) {
                                    details.setIsChose("1");
                                } else {
                                    details.setIsChose("0");
                                }
                                skillsAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                } else {
                    // Only a non-zero code shows the server message; a successful load is silent.
                    ToastUtil2.show(res.getMsg());
                }
            }

            @Override
            public void onError(String message) {
                dialogDismiss();
                ToastUtil2.show(message);

            }
        });
        skillsRequest.doRequest();
        dialogShow();
    }

    private void initViews() {
        findViewById(R.id.tv_skill).setOnClickListener(this);
        recyclerView = findViewById(R.id.rc_skill);
        // Four columns laid out vertically; both scroll directions are switched off, so the grid
        // itself never scrolls.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL) {
            //禁止滑动
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }

        };
        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_skill) {
            if (skillDetails == null)
                return;
            // Ids are joined in list order, the first without a leading comma: chosen items with
            // ids "3" and "7" give "3,7".
            String ids = "";
            for (GetAllSkillRes.AllSkillDetails details : skillDetails) {
                if (TextUtils.equals("1", details.getIsChose())) {
                    if (TextUtils.isEmpty(ids))
                        ids = details.getId();
                    else
                        ids += "," + details.getId();
                }
            }
            // At least one skill must be chosen before saving.
            if (TextUtils.isEmpty(ids)) {
                ToastUtil2.show("请选择服务技能");
                return;
            }
            if (saveSkillsRequest == null) {
                saveSkillsRequest = new NurseSkillClassSaveRequest(EditSkillsActivity.this);
            }
            NurseSaveSkillsReq request = saveSkillsRequest.getRequest();
            request.setNurseId(application.getLoginUserInfo().getId());
            request.setDetailId(ids);
            saveSkillsRequest.setListener(new NurseSkillClassSaveRequest.ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    dialogDismiss();
                    // The save response is read as GetAllSkillRes, and only its code and message
                    // are used.
                    GetAllSkillRes res = (GetAllSkillRes) result;
                    ToastUtil2.show(res.getMsg());
                    if (res.getCode() == 0) {
                        finish();
                    }
                }

                @Override
                public void onFailure(String message) {
                    dialogDismiss();
                    ToastUtil2.show(message);

                }
            });
            saveSkillsRequest.doRequest();
            dialogShow();
            return;
        }
        super.onClick(v);
    }

    private NurseSkillClassSaveRequest saveSkillsRequest; //保存技能列表
}
