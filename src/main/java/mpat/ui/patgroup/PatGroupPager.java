/*
 * Builds the grouped patient list from local storage. buildView loads the stored groups and
 * converts each to DocPatGroup. It then pulls the patients filed under that group's id and passes
 * the group-with-patients pairs to renderGroups, a hook that does nothing here and that subclasses
 * fill in. Pull-to-refresh and retry only start a network request; the screen is redrawn from
 * storage through buildView.
 */
package mpat.ui.patgroup;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import modulebase.db.entity.ImageItem;
import modulebase.ui.base2.BasePage;
import modulebase.util.LogUtil;

import mpat.R;
import mpat.db.PatDetailsManager;
import mpat.db.PatGroupManager;
import mpat.group.convert.FollowConverter;
import mpat.net.patgroup.PatGroupListApi;
import mpat.net.res.pat.group.DocPatGroup;
import mpat.net.res.pat.group.FollowDocpatVoResult;
import mpat.ui.bean.KeyListPair;

/**
 * 患者列表
 */
public class PatGroupPager extends BasePage implements SwipeRefreshLayout.OnRefreshListener {
    //显示列表
    protected RecyclerView recycler;
    protected SwipeRefreshLayout refreshLayout;
    protected LinearLayout editGroupLayout;

    public PatGroupPager(Context context) {
        super(context, true);
    }

    @Override
    protected void onCreateContent() {
        inflateLayout(R.layout.pat_group_pager);
        recycler = (RecyclerView) findView(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.RefreshLayout);
        editGroupLayout = (LinearLayout) findView(R.id.edit_group_ll);
        refreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recycler.setLayoutManager(layoutManager);
        // Tells RecyclerView that changes to the adapter's content do not change the list's own
        // size.
        recycler.setHasFixedSize(true);
        setupRefresh(refreshLayout);
    }

    @Override
    public void onRetry() {
        // Only fires the request on the PatGroupListApi instance; nothing here waits for the reply
        // or rebuilds the view.
        PatGroupListApi.getInstance().selectNonMembers().doRequest();
    }

    protected void buildView() {
        LogUtil.log("PatGroupPager", "去数据库获取");
        List<ImageItem> items = PatGroupManager.loadGroups();
        showGroups(items);
        hideStateView();
    }


    @Override
    public void onRefresh() {
        onRetry();
    }

    //按分组整理患者
    private void showGroups(List<ImageItem> items) {
        List<KeyListPair<DocPatGroup, FollowDocpatVoResult>> followDocpatGroup = new ArrayList<>();   // 创建分组后结果
        // A null result from storage is treated as no groups, so renderGroups still runs, with an
        // empty list.
        if (items == null) {
            items = new ArrayList<>();
        }
        for (int i = 0; i < items.size(); i++) {
            DocPatGroup docPatGroup = FollowConverter.toDocGroup(items.get(i));
            List<FollowDocpatVoResult> followDocpatResList = loadFollowDocpats(docPatGroup.id);
            followDocpatGroup.add(new KeyListPair<>(docPatGroup, followDocpatResList));
        }
        renderGroups(followDocpatGroup);
    }

    /**
     * 读取分组下获取Pat
     */
    private List<FollowDocpatVoResult> loadFollowDocpats(String groupId) {
        List<FollowDocpatVoResult> followDocpats = PatDetailsManager.searchPats(groupId);
        List<FollowDocpatVoResult> vipList = new ArrayList<>();
        List<FollowDocpatVoResult> list= new ArrayList<>();
        for (int i = 0; i < followDocpats.size(); i++) {
            FollowDocpatVoResult docpatVoResult=followDocpats.get(i);
            // Splits the patients into VIP and others, keeping each part in stored order, then
            // puts VIP first. Stored [A, B(vip), C, D(vip)] comes out as [B, D, A, C].
            if(docpatVoResult.followDocpat.vipStatus){
                vipList.add(docpatVoResult);
            }
            else {
                list.add(docpatVoResult);
            }
        }
        vipList.addAll(list);
        return vipList;
    }

    //显示分组到界面中
    protected void renderGroups(List<KeyListPair<DocPatGroup, FollowDocpatVoResult>> groups) {
    }
}
