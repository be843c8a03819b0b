/*
 * Shows the doctor's album as rows of four cells in a paged refresh list, with an add cell (isAdd)
 * placed at index 0 of photoList when the first page arrives. AlbumListRequest results return in
 * OnBack case 300: the first page replaces photoList, later pages append, and groupIntoRows
 * rebuilds the rows each time. The bar button steps manageState through updateManageButton and,
 * after a HintDialog confirmation, deletes the selected ids through AlbumUpdateRequest. Changes
 * made in MDocPhotoUpdateActivity arrive as PhotoItem events: type 1 inserts uploads after the add
 * cell, type 2 removes ids, and type 3 updates one item.
 */
package dranodor.ui.activity.photos;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.activity.BaseActivity;
import modulebase.ui.layout.MyRefreshList;
import modulebase.util.ActivityNavigator;

import dranodor.R;
import dranodor.net.photo.AlbumListRequest;
import dranodor.net.photo.AlbumUpdateRequest;
import dranodor.net.res.photos.MDocPhotosRes;
import dranodor.ui.dept.PhotoList;
import dranodor.ui.event.PhotoItem;
import dranodor.ui.adapter.photos.PhotoListAdapter;
import modulebase.ui.dialog.HintDialog;

import com.list.library.listener.LoadingListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description ：相册
 */
public class MDocPhotosActivity extends BaseActivity {

    private PhotoListAdapter adapter;
    private AlbumListRequest presenter;
    private TextView moreTv;

    /**
     * 0 means no real photo (grey button, option does nothing), 1 means management can start, 2
     * means selection is active and the button reads "完成".
     */
    private int manageState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_swipe, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "医生相册");

        moreTv = findViewById(R.id.photo_more_tv);

        listView = findViewById(R.id.lv);
        listView.setBackgroundColor(0xffffffff);
        listView.showFooter();
        listView.setOnLoadingListener(new LoadMoreListener());
        listView.setRefresh(false);
        setLayoutRefresh(listView.getSwipeLayout());

        adapter = new PhotoListAdapter(this);
        listView.setAdapter(adapter);

        presenter = new AlbumListRequest(this);
        deletePresenter = new AlbumUpdateRequest(this);

        // Loads the first page; later pages come from LoadMoreListener.
        doRequest();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void doRequest() {
        presenter.doRequest();
    }

    class LoadMoreListener implements LoadingListener {
        @Override
        public void onLoading(boolean isRefresh) {
            if (isRefresh) {
                // Resetting the page makes the next response count as the first page, so OnBack
                // replaces the list instead of appending.
                presenter.resetPage();
            }
            doRequest();
        }
    }


    @Override
    protected void option() {
        switch (manageState) {
            case 0:

                break;
            case 1:
                // Turns on selection, then updateManageButton moves the state from 1 to 2.
                adapter.setManage(true);
                updateManageButton();
                break;
            case 2:
                // With nothing selected, "完成" just leaves selection mode: state 2 goes back to 1
                // when more than one entry remains.
                if (adapter.getSelectIds().size() == 0) {
                    //直接取消
                    updateManageButton();
                    adapter.setManage(false);
                    return;
                }
                if (loadingHelper == null) {
                    loadingHelper = new HintDialog(this);
                    loadingHelper.setMsgGravity(Gravity.CENTER);
                    loadingHelper.setTexts("提示", "确定删除所选择的图片？", "取消", "确定");
                    loadingHelper.setListener(this);
                }
                loadingHelper.show();
                break;
        }
    }

    private HintDialog loadingHelper;
    private AlbumUpdateRequest deletePresenter;

    @Override
    public void onDialogBack(int type, int which, String... other) {
        // Only which 2 deletes; the result comes back in OnBack case 2.
        if (which == 2) {
            List<String> data = adapter.getSelectIds();
            deletePresenter.deletePhotos(data);
            dialogShow();
            deletePresenter.doRequest();
        }
    }

    private void updateManageButton() {
        // The count includes the add cell, so a count of 1 means no real photo.
        int count = photoList.size();
        if (count <= 1) {
            manageState = 0;
            setBarTvText(2, 0xff999999, "管理");
            return;
        }
        // For example, 5 entries in state 0 or 2 become state 1; in state 1 this test fails and
        // the next block moves to state 2.
        if (count > 1 && (manageState == 0 || manageState == 2)) {
            manageState = 1;
            setBarTvText(2, 0xff1a9b89, "管理");
            return;
        }
        if (manageState == 1) {
            manageState = 2;
            setBarTvText(2, 0xff1a9b89, "完成");
        }
    }

    private List<MDocPhotosRes> photoList = new ArrayList<>();
    private MyRefreshList listView;

    @Override
    public void OnBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case 300:
                List<MDocPhotosRes> items = (List<MDocPhotosRes>) obj;
                if (items == null) {
                    items = new ArrayList<>();
                }
                // On the first page the add cell goes in front of the server items so it fills the
                // first grid slot.
                if (presenter.isFirstPage()) {
                    MDocPhotosRes item = new MDocPhotosRes();
                    item.isAdd = true;
                    items.add(0, item);
                    // This call still sees the old photoList; the one after the assignment below
                    // uses the new count.
                    updateManageButton();
                }

                List<ArrayList<MDocPhotosRes>> newDatas = groupIntoRows(items);
                if (presenter.isFirstPage()) {
                    adapter.setData(newDatas);
                    photoList = items;
                    updateManageButton();
                } else {
                    // Later pages are appended, and the whole list is regrouped so the last
                    // partial row fills up correctly.
                    photoList.addAll(items);
                    adapter.setData(groupIntoRows(photoList));
                }
                boolean loadMore = presenter.hasMorePages();
                // The more hint and load-more both follow hasMorePages.
                moreTv.setVisibility(loadMore ? View.VISIBLE : View.GONE);
                listView.setLoadMore(loadMore);
                loadingSucceed();
                break;
            case 2:
                // Called before the removal, so the state uses the count including the deleted
                // photos.
                updateManageButton();
                msg = "删除成功";
                //列表需要立即更新
                removeDeleted(adapter.getSelectIds());
                List<ArrayList<MDocPhotosRes>> data = groupIntoRows(photoList);
                adapter.refreshData(data);
                break;
            default:
                // Any other code, including a failed list request, shows the failed state.
                loadingFailed();
                break;
        }
        // Each response closes the progress dialog and ends the load-more spinner, whatever the
        // outcome.
        dialogDismiss();
        listView.finishLoadMore();
        super.OnBack(what, obj, msg, other);
    }

    /**
     * Splits the flat list into rows of four: 10 items give rows of 4, 4 and 2, and an empty list
     * gives no rows.
     */
    private List<ArrayList<MDocPhotosRes>> groupIntoRows(List<MDocPhotosRes> items) {
        List<ArrayList<MDocPhotosRes>> data = new ArrayList<>();
        ArrayList<MDocPhotosRes> row = new ArrayList<>();

        for (int a = 0; a < items.size(); a++) {
            row.add(items.get(a));
            int placed = a + 1;
            if (placed % 4 != 0) continue;
            //换行了
            data.add(row);
            row = new ArrayList<>();
        }
        if (row.size() > 0) {
            data.add(row);
        }
        return data;
    }

    public void startUpdate(int index) {
        List<MDocPhotosRes> items = new ArrayList<>();
        // Starts at 1 to skip the add cell, so the tapped photoList index 3 becomes position 2 in
        // the copied list.
        for (int a = 1; a < photoList.size(); a++) {
            items.add(photoList.get(a));
        }
        PhotoList list = new PhotoList();
        list.position = index - 1;
        list.photos = items;
        // The "2" extra opens the update screen in its delete and edit mode.
        ActivityNavigator.startActivity(MDocPhotoUpdateActivity.class, list, "2");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(final PhotoItem p) {
        if (!p.toCompareTag(this)) {
            return;
        }
        switch (p.type) {
            case 1: //新增照片
                // Index 1 exists only after the first page has placed the add cell at 0.
                photoList.addAll(1, p.photos);
                List<ArrayList<MDocPhotosRes>> datas = groupIntoRows(photoList);
                adapter.setData(datas);
                updateManageButton();
                break;
            case 2: //删除照片
                // Here paths carries photo ids, as posted by the update screen's delete branch.
                removeDeleted(p.paths);
                List<ArrayList<MDocPhotosRes>> newDatas = groupIntoRows(photoList);
                adapter.setData(newDatas);
                updateManageButton();
                break;
            case 3:
                adapter.updateItem(p.cover);
                break;
        }
    }

    private void removeDeleted(List<String> ids) {
        // Walks backwards so removing an entry does not shift the entries still to be checked.
        for (int a = photoList.size() - 1; a >= 0; a--) {
            MDocPhotosRes res = photoList.get(a);
            String id = res.id;
            if (ids.contains(id)) {
                // Each id removes at most one photo, and the loop stops once every id is found.
                ids.remove(id);
                photoList.remove(a);
            }
            if (ids.size() == 0) {
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so events no longer reach this screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
