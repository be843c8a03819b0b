/*
 * Shows one outpatient prescription and lets a reviewer approve or refuse it. onCreate reads the
 * order id, doctor id and status from the "arg0", "arg1" and "arg2" extras and builds the views.
 * It then sends a detail request, and the reply arrives in OnBack under code 5021 to fill the
 * patient header and the drug list. The approve and refuse buttons each open a yes/no dialog, and
 * a confirmed choice sends an audit request with status "AUDIT" or "REFUSE" and shows a progress
 * dialog. For codes 5081 and 5061, OnBack posts a RefreshCheckListEvent and closes the screen.
 */
package brirolin.ui.activity.pre_clinic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.preclinic.AuditHisInfoRequest;
import brirolin.net.preclinic.AuditHisRecordRequest;
import brirolin.net.preclinic.PreClinicDetailRequest;
import brirolin.net.req.pre_clinic.GetPreListClinic;
import brirolin.net.res.pre_clinic.PreDeClinic;
import brirolin.ui.drug.DrugAdapter;
import brirolin.ui.event.RefreshCheckListEvent;

import modulebase.util.CommonUtil;
import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;

//门诊处方详情
public class PreListActivityClinicDeCheck extends BaseActivity {
    //处方单ID
    private String orderId;
    /**
     * Doctor id, sent in the detail request alongside orderId.
     */
    private String docId;
    /**
     * Status code from the "arg2" extra; initViews reads it once to choose the action bar
     * visibility and the status label.
     */
    private  String status;
    private RecyclerView recyclerView;
    private TextView nameText;
    private TextView typeText;
    private TextView docText;
    private TextView diagnoseText;
    private TextView timeText;
    private TextView allergyText;
    private TextView statusText;
    private DrugAdapter adapter;
    /**
     * Backing list shared with the adapter; OnBack clears and refills this same object rather than
     * replacing it, because the adapter keeps this reference.
     */
    ArrayList<PreDeClinic.DrugInfo> drugList=new ArrayList<>();

    /**
     * Holds the refuse and approve buttons; it is visible only while the status is "ISSUE".
     */
    private View bottomLayout;
    private TextView deleteButton;
    private TextView signButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_list_clinic_de_check);
        setBarColor();
        setBarBack();
        orderId=getStringExtra("arg0");
        docId=getStringExtra("arg1");
        status=getStringExtra("arg2");
        setBarTvText(1,"门诊处方详情");
        initViews();
        // Runs after initViews because the response handler writes into the views and adapter
        // created there.
        loadPreList();
    }

    //获取详情
    private void loadPreList(){
        // The request body is filled in before doRequest; the reply is delivered to OnBack rather
        // than returned here.
        PreClinicDetailRequest getHttp=new PreClinicDetailRequest(this);
        GetPreListClinic getReq= getHttp.getReq();

        getReq.orderId=orderId;
        getReq.docId=docId;
        // Asks for page 1 with a page size of 200, with every value passed as a string.
        getReq.pageNum="1";
        getReq.pages="1";
        getReq.pageSize="200";

        getHttp.doRequest();
    }

    //拒绝
    private void refuseList(){
        AuditHisRecordRequest getHttp=new AuditHisRecordRequest(this);
        GetPreListClinic getReq= getHttp.getReq();

        getReq.orderId=orderId;
        // Only the order id and the "REFUSE" status are sent; this screen attaches no reason text.
        getReq.status="REFUSE";

        getHttp.doRequest();
        // The progress dialog shown here is closed by the dialogDismiss at the end of OnBack when
        // the reply arrives.
        dialogShow();
    }

    //通过
    private void auditList(){
        AuditHisInfoRequest getHttp=new AuditHisInfoRequest(this);
        GetPreListClinic getReq= getHttp.getReq();

        getReq.orderId=orderId;
        getReq.status="AUDIT";

        getHttp.doRequest();
        dialogShow();
    }

    @Override
    protected void onClick(int resId) {
        if (resId==R.id.tv_delete){
            //拒绝确认框
            AlertDialog.Builder dialog=new AlertDialog.Builder(this);
            dialog.setMessage("您确定要拒绝此处方吗？");
            dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    refuseList();
                }
            });
            // The null listener on "否" only closes the dialog and sends nothing.
            dialog.setNegativeButton("否",null);
            dialog.show();

        }else if (resId==R.id.tv_sign){
            //通过确认框
            AlertDialog.Builder dialog=new AlertDialog.Builder(this);
            dialog.setMessage("您确定要通过此处方吗？");
            dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    auditList();
                }
            });
            dialog.setNegativeButton("否",null);
            dialog.show();

        }else if (resId==R.id.tv_check){

        }else if (resId==R.id.tv_checked){

        }else if (resId==R.id.tv_refuse){

        }else {
            super.onClick(resId);
        }
    }


    private void initViews(){
        recyclerView=findViewById(R.id.rc_data);
        // Vertical scrolling is switched off in the list's own layout manager, so the RecyclerView
        // itself never scrolls.
        LinearLayoutManager manager=new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);

        nameText=findViewById(R.id.tv_name);
        typeText=findViewById(R.id.tv_type);
        docText=findViewById(R.id.tv_doc);
        diagnoseText=findViewById(R.id.tv_diagnose);
        timeText=findViewById(R.id.tv_time);
        allergyText=findViewById(R.id.tv_allergic);
        deleteButton=findViewById(R.id.tv_delete);
        signButton=findViewById(R.id.tv_sign);
        statusText=findViewById(R.id.tv_status);

        signButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);


        bottomLayout=findViewById(R.id.rl_bottom);

        adapter=new DrugAdapter(drugList,getResources(),this);
        recyclerView.setAdapter(adapter);

        // Only status "ISSUE" (pending review) shows the action bar; any other value, null
        // included, hides it. For example, "AUDIT" hides it.
        if (TextUtils.equals("ISSUE",status)){//待审核，才能操作
            bottomLayout.setVisibility(View.VISIBLE);
        }else {
            bottomLayout.setVisibility(View.GONE);
        }
        // Five status codes each set a label and a colour; an unrecognised or null status leaves
        // the label as the layout defines it.
        if (TextUtils.equals("REBACK",status)){
            statusText.setText("待发布");
            statusText.setTextColor(getResources().getColor(R.color.black33));
        }else if (TextUtils.equals("ISSUE",status)){
            statusText.setText("待审核");
            statusText.setTextColor(getResources().getColor(R.color.read_dot_bg));
        }else if (TextUtils.equals("AUDIT",status)){
            statusText.setText("审核通过");
            statusText.setTextColor(getResources().getColor(R.color.green_00));
        }else if (TextUtils.equals("CANCEL",status)){
            statusText.setText("已废弃");
            statusText.setTextColor(getResources().getColor(R.color.black33));
        }else if (TextUtils.equals("REFUSE",status)){
            statusText.setText("审核拒绝");
            statusText.setTextColor(getResources().getColor(R.color.black33));
        }
    }


    @Override
    public void OnBack(int requestCode, Object obj, String error, String message) {
        // Every case, including the early breaks, falls through to the closing dialogDismiss and
        // super.OnBack after the switch.
        switch (requestCode){
            case 5021://查询处方单详情
                PreDeClinic info= (PreDeClinic) obj;
                // A null reply leaves every view untouched.
                if (info==null){
                    break;
                }
                PreDeClinic.DocInfo docinfo=info.openRecipeDocInfo;
                ArrayList<PreDeClinic.DrugInfo> drugs=info.recipeOrderInfoList;
                // A null drug list keeps whatever rows were shown before.
                if (drugs!=null){
                    drugList.clear();
                    drugList.addAll(drugs);
                    adapter.notifyDataSetChanged();
                }

                PreDeClinic.RecipeOrder docDetail=info.recipeOrder;
                if (docDetail!=null){
                    // Any gender other than "M" shows as 女; for example, "F" and null both give 女.
                    String sex=TextUtils.equals("M",docDetail.compatGender)?"男":"女";
                    nameText.setText(docDetail.compatName+" "+sex+" "+docDetail.compatAge+"岁");
                    // Any order type other than "WESTERN_RECIPE" is labelled 中药方, null included.
                    String orderType=TextUtils.equals("WESTERN_RECIPE",docDetail.orderType)?"西药方 ":"中药方 ";
                    typeText.setText("处方类型："+orderType+" "+ docDetail.orderNo);
                    // The doctor line is set only when both openRecipeDocInfo and its doc are
                    // present; otherwise the layout text stays.
                    PreDeClinic.DocInfoDe mdoc=docinfo!=null?docinfo.doc:null;
                    if (mdoc!=null){
                        docText.setText("开方医生："+ mdoc.docName);
                    }
                    diagnoseText.setText("诊断："+docDetail.diagnosis);
                    allergyText.setText("过敏史："+ docDetail.allergyHistory);
                    timeText.setText("开方时间："+ CommonUtil.formatTime(docDetail.createTime));
                }
                if (docinfo!=null){
                    // Apart from the doctor name shown above, the doctor info is only written to
                    // the log as JSON.
                    LogUtil.log("openRecipeDocInfo "+(new Gson().toJson(docinfo)));
                }
                break;
            // Codes 5081 and 5061 close the progress dialog, toast the server message and post
            // RefreshCheckListEvent so that subscribers can reload, then close this screen.
            case 5081:
            case 5061:
                dialogDismiss();
                ToastUtil2.showToast(message);

                EventBus.getDefault().post(new RefreshCheckListEvent());

                finish();
                break;
            // Codes 5082 and 5062 only toast the message and keep the screen open, so the action
            // bar stays available.
            case 5082:
            case 5062:
                ToastUtil2.showToast(message);
                dialogDismiss();
                break;
        }
        dialogDismiss();
        super.OnBack(requestCode, obj, error, message);
    }
}
