/*
 * Shows the doctor's case histories as a paged list in which each row can be opened, deleted or
 * published. loadPage asks for page pageNum with 20 rows. OnBack code 5021 records lastPage, then
 * clears the list for page 1 or appends to it for later pages. When scrolling stops near the end,
 * the scroll listener bumps pageNum and calls loadPage. Delete and publish each pass through a
 * confirm dialog, and OnBack codes 5061 and 5081 restart from page 1. Unsigned rows open
 * EditDiseaseActivityClinic, and a DiseaseListObj posted on the EventBus replaces the row at
 * selectedPosition.
 */
package brirolin.ui.activity.pre_clinic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.preclinic.CaseHistoryDeleteRequest;
import brirolin.net.preclinic.CaseHistoryDocSignRequest;
import brirolin.net.preclinic.CaseHistoryListRequest;
import brirolin.net.req.pre_clinic.GetPreListClinic;
import brirolin.net.res.pre_clinic.DiseaseListRes;
import brirolin.ui.drug.DiseaseListAdapter;

import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;
import modulebase.net.res.user.Doc;
import modulebase.picker.PhotoPicker;
import modulebase.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiseaseListActivityClinic extends BaseActivity {
    private RecyclerView listView;
    private View emptyView;
    private DiseaseListAdapter adapter;
    private PhotoPicker signDialog;
    /**
     * Page requested most recently, starting at 1. The scroll listener increments it, delete and
     * publish reset it, and OnBack reads it to choose between clearing and appending.
     */
    private int pageNum = 1;
    public ArrayList<DiseaseListRes.DiseaseListObj> diseases = new ArrayList<>();
    /**
     * Copied from each list response; while it is true the scroll listener requests no further
     * pages.
     */
    private boolean lastPage;
    private LinearLayoutManager layoutManager;
    /**
     * Row opened for editing, or -1. The EventBus handler writes the edited row back to this
     * index.
     */
    public int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_list);
        setBarColor();
        setBarBack();
        setBarTvText(1, "病历列表");
        initViews();
        loadPage();
        // Registration lets the edit screen's posted DiseaseListObj reach onBack; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    private void loadPage() {
        CaseHistoryListRequest request = new CaseHistoryListRequest(this);
        GetPreListClinic req = request.getReq();
        Doc doc = application.getUserDoc();
        // With no logged-in doctor, nothing is sent and no dialog is shown.
        if(doc==null){
            return;
        }
        req.docId = doc.id;
        req.pageNum = "" + pageNum;
        // pages receives the same string as pageNum; for page 3, both are "3".
        req.pages = req.pageNum;
        req.pageSize = "20";
        request.doRequest();
        dialogShow();
    }

    private void initViews() {
        emptyView = findViewById(R.id.tv_none);
        listView = findViewById(R.id.rc_data);
        layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        adapter = new DiseaseListAdapter(diseases, getResources(), this);
        adapter.setItemClickListener(new DiseaseListAdapter.OnDiseaseActionListener() {
            @Override
            public void onDetailsClick(int position) {
                DiseaseListRes.DiseaseListObj disease = diseases.get(position);
                // Signed rows ("1") preview docSignPdfJpgUrl as a single image starting at index
                // 0. Other rows open the editor, and their position is kept for the returning
                // event.
                if (TextUtils.equals("1", disease.isSign)) {
                    // 已发布
                    signDialog = new PhotoPicker(DiseaseListActivityClinic.this);
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(disease.docSignPdfJpgUrl);
                    signDialog.previewImages(urls, 0);
                } else {
                    selectedPosition = position;
                    ActivityNavigator.open(EditDiseaseActivityClinic.class, disease);
                }
            }

            @Override
            public void onDeleteClick(int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DiseaseListActivityClinic.this);
                builder.setMessage("您确定要删除此病历吗？");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The row is looked up only when the user confirms, using the position
                        // from the tap.
                        deleteDisease(diseases.get(position));
                    }
                });
                builder.setNegativeButton("否", null);
                builder.show();
            }

            @Override
            public void onSignClick(int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DiseaseListActivityClinic.this);
                builder.setMessage("您确定要发布此病历吗？");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        publishDisease(diseases.get(position));
                    }
                });
                builder.setNegativeButton("否", null);
                builder.show();
            }
        });
        listView.setAdapter(adapter);

        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//0
                    // Example: with 20 rows loaded, stopping with index 18 fully visible satisfies
                    // 18 >= 20 - 2 and requests the next page.
                    int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (lastItemPosition >= diseases.size() - 2 && !DiseaseListActivityClinic.this.lastPage) {
                        // The adapter's loading flag is set before the request goes out.
                        adapter.setLoading(true);
                        // pageNum is incremented before loadPage, so OnBack sees a value above 1
                        // and appends instead of clearing.
                        DiseaseListActivityClinic.this.pageNum += 1;
                        loadPage();
                    }
                }
            }
        });
    }

    /**
     * 删除
     */
    private void deleteDisease(DiseaseListRes.DiseaseListObj disease) {
        CaseHistoryDeleteRequest request = new CaseHistoryDeleteRequest(this);
        // The row's id is the only field this request needs.
        request.getReq().userBookCaseHistoryId = disease.id;
        request.doRequest();
        dialogShow();
    }

    /**
     * 发布
     */
    private void publishDisease(DiseaseListRes.DiseaseListObj disease) {
        CaseHistoryDocSignRequest request = new CaseHistoryDocSignRequest(this);
        // Publishing sends only the row's id, the same way deleting does.
        request.getReq().userBookCaseHistoryId = disease.id;
        request.doRequest();
        dialogShow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(DiseaseListRes.DiseaseListObj disease) {
        // selectedPosition is not reset afterwards, so a later event replaces the same index
        // again; -1 means no row was opened and the event is ignored.
        if (selectedPosition != -1) {
            diseases.set(selectedPosition, disease);
            adapter.notifyItemChanged(selectedPosition);
        }
    }

    @Override
    public void OnBack(int what, Object data, String error, String tag) {
        switch (what) {
            case 5021:
                DiseaseListRes res = (DiseaseListRes) data;
                // A null payload dismisses the dialog and returns early, so super.OnBack is
                // skipped for it.
                if(res==null){
                    dialogDismiss();
                    return;
                }
                // lastPage is updated even when the row list below is null.
                lastPage = res.lastPage;
                ArrayList<DiseaseListRes.DiseaseListObj> list = res.userBookCaseHistoryList;
                if (list != null) {
                    // Page 1 replaces the rows; page 2 and later add to the end, so the list grows
                    // 20, 40, and so on.
                    if (pageNum == 1) {
                        diseases.clear();
                    }
                    diseases.addAll(list);
                    if (diseases.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                    }else{
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // The adapter is notified even when no rows came back, which keeps the loading
                // state redrawn.
                adapter.notifyDataSetChanged();
                break;
            case 5032:
                ToastUtil2.show(error);
                break;
            case 5061:
            // After a delete or publish the list is requested again from page 1, which replaces
            // the rows already shown.
            case 5081:
                dialogDismiss();
                pageNum = 1;
                loadPage();
                break;
            case 5062:
            case 5082:
                // Codes 5062 and 5082 show the error text and leave the list unchanged.
                ToastUtil2.show(error);
                dialogDismiss();
                break;
            default: break;
        }
        // This final dismiss also covers the 5021 and 5032 cases, which do not dismiss on their
        // own.
        dialogDismiss();
        super.OnBack(what, data, error, tag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops edit events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
