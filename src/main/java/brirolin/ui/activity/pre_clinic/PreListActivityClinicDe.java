/*
 * Shows one prescription in detail. It reads the order id, doctor id and status from the arg0 to
 * arg2 extras, labels the status right away from the passed value, then requests the full record
 * with `PreClinicDetailRequest`. `OnBack` fills the patient, type, doctor, diagnosis, allergy and
 * time texts and a two-column drug grid from the reply.
 */
package brirolin.ui.activity.pre_clinic;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.preclinic.PreClinicDetailRequest;
import brirolin.net.req.pre_clinic.GetPreListClinic;
import brirolin.net.res.pre_clinic.PreDeClinic;
import brirolin.ui.drug.DrugAdapter;

import modulebase.util.CommonUtil;
import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;

public class PreListActivityClinicDe extends BaseActivity {

	private TextView tvName,tvDoc,tvType,tvDiagnose,tvAllergic,tvTime,tvStatus;
	private String status,docId,orderId;
	private RecyclerView recyclerView;

	private DrugAdapter adapter;
	ArrayList<PreDeClinic.DrugInfo> drugList= new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pre_list_clinic_de);
		setBarColor();
		setBarBack();
		// Must run before `initViews`, which chooses the status label from `status`.
		orderId=getStringExtra("arg0");
		docId=getStringExtra("arg1");
		status=getStringExtra("arg2");
		setBarTvText(1,"门诊处方详情");

		initViews();
		loadDetail();
	}

	private void  loadDetail(){
		PreClinicDetailRequest request = new PreClinicDetailRequest(this);
		GetPreListClinic getPreList = request.getReq();
		// `orderId` and `docId` come from the list screen's row; the page fields are fixed at one
		// page of 200.
		getPreList.orderId=orderId;
		getPreList.docId=docId;
		getPreList.pageNum="1";
		getPreList.pages="1";
		getPreList.pageSize="200";
		request.doRequest();
		dialogShow();
	}

	@Override
	protected void onClick(int id)
	{
		if(id== R.id.tv_all){

		}else if(id== R.id.tv_send){

		}else if(id== R.id.tv_check){

		}else if(id== R.id.tv_checked){

		}else if(id== R.id.tv_refuse){

		}else
			super.onClick(id);
	}

	private void initViews(){
		recyclerView=findViewById(R.id.rc_data);
		// Drug cards are laid out two per row.
		GridLayoutManager manager=new GridLayoutManager(this,2);
		recyclerView.setLayoutManager(manager);
		tvName=findViewById(R.id.tv_name);
		tvType=findViewById(R.id.tv_type);
		tvDoc=findViewById(R.id.tv_doc);
		tvDiagnose=findViewById(R.id.tv_diagnose);
		tvTime=findViewById(R.id.tv_time);
		tvAllergic=findViewById(R.id.tv_allergic);

		adapter=new DrugAdapter(drugList,getResources(),this);
		recyclerView.setAdapter(adapter);
		tvStatus=findViewById(R.id.tv_status);
		// Maps the passed status to a label and colour. REFUSE is handled here even though the
		// list tabs never filter by it; an unknown or missing status leaves the layout's own text.
		if (TextUtils.equals("REBACK",status)){
			tvStatus.setText("待发布");
            tvStatus.setTextColor(getResources().getColor(R.color.black33));
		}else if (TextUtils.equals("ISSUE",status)){
			tvStatus.setText("待审核");
			tvStatus.setTextColor(getResources().getColor(R.color.read_dot_bg));
		}else if (TextUtils.equals("AUDIT",status)){
			tvStatus.setText("审核通过");
			tvStatus.setTextColor(getResources().getColor(R.color.green_00));
		}else if (TextUtils.equals("CANCEL",status)){
			tvStatus.setText("已废弃");
            tvStatus.setTextColor(getResources().getColor(R.color.black33));
		}else if (TextUtils.equals("REFUSE",status)){
			tvStatus.setText("审核拒绝");
            tvStatus.setTextColor(getResources().getColor(R.color.black33));
		}
	}

	@Override
	public void OnBack(int what, final Object obj, String resultMess, String tag) {
		switch (what){
			case 5032:
				ToastUtil2.show(""+resultMess);
				break;
			case 5021:
				// The reply is cast to a `PreDeClinic`; a null reply skips every field and only
				// dismisses the dialog.
				PreDeClinic preExamClinic = (PreDeClinic) obj;
				if(preExamClinic!=null){
					PreDeClinic.DocInfo info=preExamClinic.openRecipeDocInfo;
					ArrayList<PreDeClinic.DrugInfo> temp = preExamClinic.recipeOrderInfoList;
					// The drug grid is replaced only when the reply has a drug list; a null list
					// keeps what is shown.
					if (temp!=null){
						drugList.clear();
						drugList.addAll(temp);
						adapter.notifyDataSetChanged();
					}
					PreDeClinic.RecipeOrder order=preExamClinic.recipeOrder;
					if(order!=null){
						// Gender defaults to the female label and only "M" switches it; likewise
						// every order type except WESTERN_RECIPE is labelled as a Chinese-medicine
						// prescription.
						String sex="女";
						if (TextUtils.equals("M",order.compatGender)){
							sex="男";
						}
						tvName.setText(order.compatName+" "+sex+" "+order.compatAge+"岁");
						String type="中药方 ";
						if (TextUtils.equals("WESTERN_RECIPE",order.orderType)){
							type="西药方 ";
						}
						tvType.setText("处方类型："+type+" "+order.orderNo);

						// The doctor's name is shown only when both info and info.doc are present;
						// otherwise `tvDoc` keeps its layout text.
						if(info!=null){
							PreDeClinic.DocInfoDe doc=info.doc;
							if (doc!=null){
								tvDoc.setText("开方医生："+doc.docName);
							}
						}
						tvDiagnose.setText("诊断："+order.diagnosis);
						tvAllergic.setText("过敏史："+order.allergyHistory);
						tvTime.setText("开方时间："+ CommonUtil.formatTime(order.createTime));
						// When drugs exist, the time and type texts set above are overwritten to
						// add the first drug's usage and dose count. For example, plasters 3 makes
						// the type line end in "3剂".
						if (drugList.size()>0){
							PreDeClinic.DrugInfo drug=drugList.get(0);
							tvTime.setText("开方时间："+CommonUtil.formatTime(order.createTime)+"\n用法用量："+drug.admission+"  "+drug.frequencyName);
							tvType.setText("处方类型："+type+" "+order.orderNo+ " "+drug.plasters+"剂");
						}
					}
					if (info!=null){
						LogUtil.print("openRecipeDocInfo "+new Gson().toJson(info));
					}
				}
				break;
		}
		dialogDismiss();
		super.OnBack(what, obj, resultMess, tag);
	}
}
