/*
 * Lists outpatient prescriptions for pharmacist review, filtered by a status tab, and sends
 * approve or refuse decisions for single rows. Each tab click stores a status code, recolors the
 * five tabs and calls loadList, which asks for one page of 200 rows. OnBack then refills list in
 * place and toggles the empty view. Approving passes through a confirm dialog to auditOrder.
 * Refusing opens AcceptOrRefusePopup, whose reason comes back through onPopupBack to refuseOrder,
 * with selectedPosition carrying the row between them. onResume checks whether the doctor has a
 * signature, and a RefreshCheckListEvent reloads the current tab while the activity is registered.
 */
package brirolin.ui.activity.pre_clinic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.preclinic.AuditHisInfoRequest;
import brirolin.net.preclinic.AuditHisRecordRequest;
import brirolin.net.preclinic.DocAuditDrugListRequest;
import brirolin.net.preclinic.DocPharmacySignInfoRequest;
import brirolin.net.req.pre_clinic.GetPreListClinic;
import brirolin.net.res.pre_clinic.DocPharIsSign;
import brirolin.net.res.pre_clinic.PreListClinic;
import brirolin.ui.drug.PreListAdapter2;
import brirolin.ui.event.RefreshCheckListEvent;
import brirolin.ui.view.popup.AcceptOrRefusePopup;

import modulebase.util.ActivityNavigator;
import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.net.res.user.Doc;
import brirolin.ui.activity.pre.SignDocNameActivity;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.event.PopupEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheckPreListActivityClinic extends BaseActivity {
    private RecyclerView listView;
    private TextView checkTab;//待审核
    private TextView checkedTab;//已通过
    private TextView refuseTab;//已拒绝
    private TextView allTab;//全部
    private TextView sendTab;//已退回
    private TextView emptyView;
    private PreListAdapter2 adapter;
    /**
     * Filter sent as both status and verify: "0" for the pending tab (the default), "1" for
     * passed, "2" for refused, "REBACK" for returned, and "" for all.
     */
    public String status = "0";
    private AcceptOrRefusePopup popup;
    /**
     * Rows shown by the adapter. The same object is cleared and refilled on each list callback, so
     * adapter positions index straight into it.
     */
    ArrayList<PreListClinic> list = new ArrayList<>();
    /**
     * Row whose refuse popup is open, or -1 when none is. onMoreClick sets it, onPopupBack reads
     * it, and OnBack code 5061 resets it.
     */
    public int selectedPosition = -1;
    /**
     * Row tapped most recently; OnBack code 1020 reuses its identificationnumber when it opens a
     * PDF.
     */
    private PreListClinic selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_pre_list_clinic);
        setBarColor();
        setBarBack();
        setBarTvText(1, "门诊处方审核");
        initViews();
        loadList();
        // Registered here and unregistered in onDestroy, so RefreshCheckListEvent reaches this
        // screen only while it exists.
        EventBus.getDefault().register(this);
        // selectCheckTab sets status "0", colors the pending tab and reloads, so two list requests
        // with status "0" go out during creation.
        selectCheckTab();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取处方是否签名标识
        DocPharmacySignInfoRequest request = new DocPharmacySignInfoRequest(this);
        // The signature check is sent on every resume. When no doctor is logged in it returns
        // before sending anything.
        Doc doc =application.getUserDoc();
        if(doc==null){
            return;
        }
        request.getReq().docId = doc.id;
        request.doRequest();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshCheckListEvent event) {
        // Reloads with whatever tab status is current, so the user stays on the tab they chose.
        loadList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadList() {
        DocAuditDrugListRequest request = new DocAuditDrugListRequest(this);
        GetPreListClinic req = request.getReq();
        // verify and status get the same value; on the all tab both are the empty string.
        req.verify = req.status = status;
        // This screen asks for page 1 only, with a size of 200, and has no code that loads further
        // pages.
        req.pageNum = "1";
        req.pages = "1";
        req.pageSize = "200";
        // orgid copies the hosId that the request object already holds.
        req.orgid = req.hosId;
        Doc doc =application.getUserDoc();
        // With no logged-in doctor the method shows a toast and returns, so no request and no
        // progress dialog follow.
        if(doc==null) {
            ToastUtil2.show("请重新登录");
            return;
        }
        req.docId =doc.id;
        request.doRequest();
        dialogShow();
    }

    @Override
    protected void onClick(int v) {
        int id = v;
        // Each tab branch sets status, colors its own tab green_00 and the other four black33,
        // then reloads. For example, tapping tv_refuse sets status "2" and asks for the refused
        // list.
        if (id == R.id.tv_all) {
            status = "";
            allTab.setTextColor(getResources().getColor(R.color.green_00));
            checkTab.setTextColor(getResources().getColor(R.color.black33));
            checkedTab.setTextColor(getResources().getColor(R.color.black33));
            refuseTab.setTextColor(getResources().getColor(R.color.black33));
            sendTab.setTextColor(getResources().getColor(R.color.black33));

            loadList();
        } else if (id == R.id.tv_send) {
            status = "REBACK";
            allTab.setTextColor(getResources().getColor(R.color.black33));
            checkTab.setTextColor(getResources().getColor(R.color.black33));
            checkedTab.setTextColor(getResources().getColor(R.color.black33));
            refuseTab.setTextColor(getResources().getColor(R.color.black33));
            sendTab.setTextColor(getResources().getColor(R.color.green_00));

            loadList();
        } else if (id == R.id.tv_check) {
            // The pending tab shares selectCheckTab with onCreate, so its colors and status are
            // set in one place.
            selectCheckTab();
        } else if (id == R.id.tv_checked) {
            status = "1";
            allTab.setTextColor(getResources().getColor(R.color.black33));
            checkTab.setTextColor(getResources().getColor(R.color.black33));
            checkedTab.setTextColor(getResources().getColor(R.color.green_00));
            refuseTab.setTextColor(getResources().getColor(R.color.black33));
            sendTab.setTextColor(getResources().getColor(R.color.black33));

            loadList();
        } else if (id == R.id.tv_refuse) {
            status = "2";
            allTab.setTextColor(getResources().getColor(R.color.black33));
            checkTab.setTextColor(getResources().getColor(R.color.black33));
            checkedTab.setTextColor(getResources().getColor(R.color.black33));
            refuseTab.setTextColor(getResources().getColor(R.color.green_00));
            sendTab.setTextColor(getResources().getColor(R.color.black33));

            loadList();
        } else {
            super.onClick(v);
        }
    }

    private void selectCheckTab() {
        status = "0";
        allTab.setTextColor(getResources().getColor(R.color.black33));
        checkTab.setTextColor(getResources().getColor(R.color.green_00));
        checkedTab.setTextColor(getResources().getColor(R.color.black33));
        refuseTab.setTextColor(getResources().getColor(R.color.black33));
        sendTab.setTextColor(getResources().getColor(R.color.black33));

        loadList();
    }

    private void initViews() {
        listView = findViewById(R.id.rc_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);

        allTab = findViewById(R.id.tv_all);
        sendTab = findViewById(R.id.tv_send);
        checkTab = findViewById(R.id.tv_check);
        checkedTab = findViewById(R.id.tv_checked);
        refuseTab = findViewById(R.id.tv_refuse);
        emptyView = findViewById(R.id.tv_none);

        allTab.setOnClickListener(this);
        sendTab.setOnClickListener(this);
        checkTab.setOnClickListener(this);
        checkedTab.setOnClickListener(this);
        refuseTab.setOnClickListener(this);
        adapter = new PreListAdapter2(list, getResources(), this);
        listView.setAdapter(adapter);
        adapter.setItemListener(new PreListAdapter2.PreListItemListener() {
            @Override
            public void onItemClick(int position) {
                LogUtil.log("sss " + list.get(position).transType);
                selected = list.get(position);
                // Rows with verify "1" open the viewer registered under "PdfActivityShowSign",
                // passing pdfurl, a title and identificationnumber. Other rows open
                // PreListActivityClinicDeCheckNew with the row and its id. Joining with "" passes
                // a null pdfurl as the text "null".
                if (TextUtils.equals("1",selected.verify)) {
                    ActivityNavigator.open(application.getActivityClass("PdfActivityShowSign"),
                            new String[]{"" + selected.pdfurl, "处方", selected.identificationnumber});
                } else {
                    ActivityNavigator.open(PreListActivityClinicDeCheckNew.class, list.get(position), selected.id);
                }
            }

            @Override
            public void onMoreClick(int position) {
                // The position is stored before the popup opens, because the refusal reason
                // arrives later in onPopupBack with nothing to tell which row it belongs to.
                selectedPosition = position;
                popup = new AcceptOrRefusePopup(CheckPreListActivityClinic.this);
                // This activity is the popup's listener, so the reason it collects arrives in
                // onPopupBack.
                popup.setOnPopupBackListener(CheckPreListActivityClinic.this);
                popup.showLocation(Gravity.BOTTOM);
            }

            @Override
            public void onAcceptClick(int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CheckPreListActivityClinic.this);
                builder.setMessage("您确定要通过此处方吗？");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The position is the one captured when the accept button was tapped; list
                        // is read only when the user presses 是.
                        auditOrder(list.get(position));
                    }
                });
                builder.setNegativeButton("否", null);
                builder.show();
            }
        });
    }

    /**
     * Sends status "REFUSE" together with the row's id as orderId, its orderid as hisOrderId, the
     * reason from the popup, and the prescribing doctor's mobile and identification number.
     */
    private void refuseOrder(PreListClinic prescription, String reason) {
        AuditHisRecordRequest request = new AuditHisRecordRequest(this);
        GetPreListClinic req = request.getReq();
        req.orderId = prescription.id;
        req.status = "REFUSE";
        req.orgid = req.hosId;
        req.hisOrderId = prescription.orderid;
        req.reason = reason;
        req.openDocMobile = prescription.openDocMobile;
        req.identificationnumber = prescription.identificationnumber;
        request.doRequest();
        dialogShow();
    }

    /**
     * 审核处方
     */
    private void auditOrder(PreListClinic prescription) {
        // Fills the same fields as refuseOrder, but with status "AUDIT", no reason, and
        // AuditHisInfoRequest in place of AuditHisRecordRequest.
        AuditHisInfoRequest request = new AuditHisInfoRequest(this);
        GetPreListClinic req = request.getReq();
        req.orderId = prescription.id;
        req.status = "AUDIT";
        req.orgid = req.hosId;
        req.openDocMobile = prescription.openDocMobile;
        req.hisOrderId = prescription.orderid;
        req.identificationnumber = prescription.identificationnumber;
        request.doRequest();
        dialogShow();
    }

    @Override
    public void OnBack(int what, Object data, String error, String tag) {
        switch (what) {
            case 5021:
                dialogDismiss();
                ArrayList<PreListClinic> res = (ArrayList<PreListClinic>) data;
                // A null payload is treated as an empty list, so the empty view shows instead of
                // leaving old rows on screen.
                if (res == null){
                    res = new ArrayList<>();
                }
                // The list is cleared and refilled instead of being replaced, which keeps the same
                // object that was passed to the adapter.
                list.clear();
                list.addAll(res);
                adapter.notifyDataSetChanged();
                if(list.size()==0){
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }else{
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
                break;
            case 5081:
                dialogDismiss();
                // Reloads the current tab so the list reflects the decision.
                loadList();
                break;
            case 5061:
                dialogDismiss();
                // Removes the popup's row locally without a reload. Setting selectedPosition back
                // to -1 means a later code 5061 removes nothing more.
                if (selectedPosition != -1) {
                    list.remove(selectedPosition);
                    adapter.notifyDataSetChanged();
                    selectedPosition = -1;
                }
                if (popup != null) {
                    popup.dismiss();
                }
                ToastUtil2.show(error);
                break;
            case 5062:
                ToastUtil2.show(error);
                dialogDismiss();
                break;
            case 5082:
                dialogDismiss();
                ToastUtil2.show(error);
                break;
            case 5221:
                dialogDismiss();
                // 判断是否签名
                DocPharIsSign phrSign = (DocPharIsSign) data;
                // isSign "0" opens SignDocNameActivity with the single argument "2"; any other
                // value leaves the screen as it is.
                if(TextUtils.equals("0",phrSign.isSign)){
                    // 没有签名
                    String[] args = {"2"};
                    ActivityNavigator.open(SignDocNameActivity.class, args);
                }
                break;
            case 5232:
                dialogDismiss();
                ToastUtil2.show("" + error);
                break;
            case 5032:
                dialogDismiss();
                break;
            case 1020:
                // The payload is cast to a String URL and opened in the PDF viewer together with
                // the tapped row's identificationnumber.
                String url = (String) data;
                ActivityNavigator.open(application.getActivityClass("PdfActivityShowSign"),
                        new String[]{"" + url, "处方", selected.identificationnumber});
                dialogDismiss();
                ToastUtil2.show("" + error);
                break;
            case 1023:
                ToastUtil2.show("" + error);
                dialogDismiss();
                break;
            default: break;
        }
        // Every code reaches this call, so the dialog is also dismissed for codes that no case
        // handles; the calls inside the cases repeat it.
        dialogDismiss();
        super.OnBack(what, data, error, tag);
    }

    @Override
    public void onPopupBack(int id, int position, Object data) {
        // Code 1322 carries a PopupEvent whose content is the refusal reason, applied to the row
        // that onMoreClick stored.
        if (id == 1322) {
            PopupEvent event = (PopupEvent) data;
            refuseOrder(list.get(selectedPosition), event.content);
        }
        super.onPopupBack(id, position, data);
    }
}
