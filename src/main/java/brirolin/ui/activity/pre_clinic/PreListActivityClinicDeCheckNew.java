/*
 * Shows an outpatient prescription passed in as a serialized PreListClinic under the "bean" extra,
 * and lets a reviewer approve or refuse it. Every value displayed comes from that object, and no
 * detail request is sent. initViews sets the status label and the action bar from its verify
 * field, then bindData fills the patient header and a two-column drug grid. Approving goes through
 * a yes/no dialog, while refusing opens an AcceptOrRefusePopup whose callback in onPopupBack
 * supplies the reason. Both actions send an audit request carrying ids from the bean, and OnBack
 * closes the screen on codes 5081 and 5061.
 */
package brirolin.ui.activity.pre_clinic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.preclinic.AuditHisInfoRequest;
import brirolin.net.preclinic.AuditHisRecordRequest;
import brirolin.net.req.pre_clinic.GetPreListClinic;
import brirolin.net.res.pre_clinic.PreListClinic;
import brirolin.ui.drug.MyDrugAdapter;
import brirolin.ui.event.RefreshCheckListEvent;
import brirolin.ui.view.popup.AcceptOrRefusePopup;

import modulebase.utils.common.ToastUtil2;
import modulebase.util.CommonUtil;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.event.PopupEvent;

//门诊处方详情
public class PreListActivityClinicDeCheckNew extends BaseActivity {
    //处方单ID
    private String orderId;
    private String docId;
    private  String status;
    private RecyclerView recyclerView;
    private TextView nameText;
    private TextView typeText;
    private TextView docText;
    private TextView diagnoseText;
    private TextView timeText;
    private TextView allergyText;
    private TextView statusText;
    private MyDrugAdapter adapter;
    /**
     * Backing list shared with the adapter; bindData refills this same object in place.
     */
    ArrayList<PreListClinic.MyDrugObj> drugList=new ArrayList<>();

    /**
     * Action bar holding the refuse and approve buttons; it is visible only when preList.verify is
     * "0".
     */
    private View bottomLayout;
    private TextView deleteButton;
    private TextView signButton;
    /**
     * Serialized "bean" extra; onCreate, initViews and both requests read it without a null check,
     * so the screen needs it to be present.
     */
    private PreListClinic preList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_list_clinic_de_check_new);
        setBarColor();
        setBarBack();
        orderId=getStringExtra("arg0");
        docId=getStringExtra("arg1");
        status=getStringExtra("arg2");
        setBarTvText(1,"门诊处方详情");
        preList= (PreListClinic) getIntent().getSerializableExtra("bean");
        // initViews must run before bindData because bindData fills the adapter and text views made
        // there.
        initViews();
        bindData();
    }

    /**
     * Copies the bean's drug rows into the adapter's list, then writes the header text. It relies
     * on initViews having created the views and the adapter.
     */
    public void bindData(){
        //患者用药
        ArrayList<PreListClinic.MyDrugObj> drugs=preList.drugsList;
        // A null drugsList leaves the grid empty.
        if (drugs!=null){
            drugList.clear();
            drugList.addAll(drugs);
            adapter.notifyDataSetChanged();
        }
        PreListClinic docDetail=preList;
        if (docDetail!=null){
            String sex= TextUtils.equals("M",docDetail.compatGender)?"男":"女";
            nameText.setText(preList.compatName+" "+sex+" "+ preList.compatAge+"岁");

            // drugstype "2" reads as 西药方 and "1" as 中药方; anything else, null included, reads as
            // 未知.
            String orderType="";
            if (TextUtils.equals("2",docDetail.drugstype)){
                orderType="西药方 ";
            }else if (TextUtils.equals("1",docDetail.drugstype)){
                orderType="中药方 ";
            }else {
                orderType="未知 ";
            }

            typeText.setText("处方类型："+orderType+" "+ preList.identificationnumber+"  ");
            docText.setText("开方医生："+ preList.docName);
            diagnoseText.setText("诊断："+preList.diagnosis);
            allergyText.setText("过敏史："+ preList.allergy);
            timeText.setText("开方时间："+ CommonUtil.formatTime(preList.createTime));
            // When at least one drug row exists, the first row's usage and dose count replace the
            // time and type lines set just above. For example, a first row with plasters "7" makes
            // the type line end in "7剂" and adds a "用法用量：" line under the time.
            if (drugList.size()>0){//取第一组用药的用法用量、贴数
                PreListClinic.MyDrugObj item=drugList.get(0);
                String usage=item.usage;//用法用量

                timeText.setText("开方时间："+ CommonUtil.formatTime(preList.createTime)+"\n用法用量："+ usage);
                typeText.setText("处方类型："+orderType+" "+ preList.identificationnumber+"  "+item.plasters+"剂");
            }
        }
    }

    //拒绝
    private void refuseList(String reasonStr){
        AuditHisRecordRequest getHttp=new AuditHisRecordRequest(this);
        GetPreListClinic getReq= getHttp.getReq();
        getReq.orderId=orderId;
        getReq.status="REFUSE";
        // orgid is filled from the request's own hosId field, so both carry the same value.
        getReq.orgid=getReq.hosId;
        // The HIS order id, prescription number and prescribing doctor's phone come from the bean,
        // not from the extras.
        getReq.hisOrderId=preList.orderid;
        getReq.identificationnumber=preList.identificationnumber;
        // The reason is the text entered in the refusal popup, passed in through onPopupBack.
        getReq.reason=reasonStr;
        getReq.openDocMobile=preList.openDocMobile;

        getHttp.doRequest();
        // Progress dialog closed in OnBack when the reply arrives.
        dialogShow();
    }
    //通过
    private void auditList(){
        AuditHisInfoRequest getHttp=new AuditHisInfoRequest(this);

        GetPreListClinic getReq= getHttp.getReq();
        getReq.orderId=orderId;
        getReq.status="AUDIT";
        // Carries the same body fields as refuseList, except for the status value and the reason.
        getReq.orgid=getReq.hosId;

        getReq.hisOrderId=preList.orderid;
        getReq.identificationnumber=preList.identificationnumber;
        getReq.openDocMobile=preList.openDocMobile;

        getHttp.doRequest();
        dialogShow();
    }

    @Override
    protected void onClick(int resId) {
        if (resId==R.id.tv_delete){
            //拒绝
            reasonPopup=new AcceptOrRefusePopup(this);
            reasonPopup.setOnPopupBackListener(this);
            reasonPopup.showLocation(Gravity.BOTTOM);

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
        // Two-column grid for the drug rows.
        GridLayoutManager manager=new GridLayoutManager(this,2);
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

        adapter=new MyDrugAdapter(drugList,getResources(),this);
        recyclerView.setAdapter(adapter);


        // The status shown here follows the bean's verify field rather than the "arg2" extra.
        String verify=preList.verify;//状态：0待审核，1通过，2拒绝

        if (TextUtils.equals("0",verify)){//待审核，才能操作
            bottomLayout.setVisibility(View.VISIBLE);
        }else {
            bottomLayout.setVisibility(View.GONE);
        }
        // "0", "1" and "2", plus the codes "REBACK" and "CANCEL", each set a label and a colour;
        // any other value leaves the layout's label.
        if (TextUtils.equals("REBACK",verify)){
            statusText.setText("待发布");
            statusText.setTextColor(getResources().getColor(R.color.black33));
        }else if (TextUtils.equals("0",verify)){
            statusText.setText("待审核");
            statusText.setTextColor(getResources().getColor(R.color.read_dot_bg));
        }else if (TextUtils.equals("1",verify)){
            statusText.setText("审核通过");
            statusText.setTextColor(getResources().getColor(R.color.green_00));
        }else if (TextUtils.equals("CANCEL",verify)){
            statusText.setText("已废弃");
            statusText.setTextColor(getResources().getColor(R.color.black33));
        }else if (TextUtils.equals("2",verify)){
            statusText.setText("审核拒绝");
            statusText.setTextColor(getResources().getColor(R.color.black33));
        }
    }


    /**
     * Stored so that OnBack can dismiss the popup after a 5061 reply.
     */
    private AcceptOrRefusePopup reasonPopup;

    @Override
    public void onPopupBack(int id, int position, Object data) {
       // Only callbacks with id 1322 start a refusal: the data is cast to PopupEvent and its
       // content becomes the reason. Every id is then passed on to the base class.
       if (id==1322){
           refuseList(((PopupEvent) data).content);
       }

        super.onPopupBack(id, position, data);
    }

    @Override
    public void OnBack(int requestCode, Object obj, String error, String message) {
        switch (requestCode){
            case 5081:
            case 5061:
                dialogDismiss();
                ToastUtil2.showToast(message);

                EventBus.getDefault().post(new RefreshCheckListEvent());
                // For 5061, the refusal popup is also dismissed before the screen finishes, if one
                // was opened.
                if (requestCode==5061 && reasonPopup!=null){
                    reasonPopup.dismiss();
                }
                finish();
                break;
            // Codes 5082 and 5062 only toast the message and keep the screen, so the action bar
            // remains usable.
            case 5082:
            case 5062:
                ToastUtil2.showToast(message);
                dialogDismiss();
                break;
        }
        // Runs after every case, so the progress dialog is closed even for codes the switch does
        // not list.
        dialogDismiss();
        super.OnBack(requestCode, obj, error, message);
    }
}
