/*
 * Shows the outpatient prescriptions for a status filter and lets the user publish, delete or open
 * each one. Each tab sets `status` and calls `loadList`, which sends one list request. The reply
 * comes back through `OnBack`, which refills the shared `clinicList` that the adapter displays.
 * Row taps from the adapter either confirm a publish or delete request or open details: audited
 * rows open a PDF viewer, fetching the URL first if needed, and the rest open
 * `PreListActivityClinicDe`. `selectedPosition` and `selectedClinic` carry the tapped row from the
 * click to the later `OnBack` branch that needs it.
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

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.preclinic.OpenDocListRequest;
import brirolin.net.preclinic.OrderDeleteRequest;
import brirolin.net.preclinic.OpenDocSignRequest;
import brirolin.net.preclinic.PrescriptionCancelRequest;
import brirolin.net.preclinic.PrescriptionPdfRequest;
import brirolin.net.req.pre_clinic.GetPreListClinic;
import brirolin.net.res.pre_clinic.PreListClinic;
import brirolin.ui.drug.PreListAdapter;

import modulebase.util.ActivityNavigator;
import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;

public class PreListActivityClinic extends BaseActivity {

	/**
	 * Status filter sent with every list request. The empty string is used for the all-items tab;
	 * the other tabs set REBACK, ISSUE, AUDIT or CANCEL.
	 */
	public String status= "";
	private TextView tvAll, tvSend, tvCheck, tvChecked, tvRefuse,tvNone;
	private RecyclerView recyclerView;

	private PreListAdapter adapter;
	/**
	 * The adapter receives this exact list instance, so it is changed in place (clear, addAll,
	 * remove) and never reassigned; otherwise the adapter would keep showing a stale list.
	 */
	ArrayList<PreListClinic> clinicList= new ArrayList<>();
	/**
	 * Row index remembered by the delete click so the 5001 and 5061 branches of `OnBack` know
	 * which row to act on; -1 means no row is pending and is restored after a removal.
	 */
	public int selectedPosition=-1;

	/**
	 * Row whose details were last opened; the 1020 branch reads its identificationNumber for the
	 * PDF viewer.
	 */
	private PreListClinic selectedClinic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pre_list_clinic);
		setBarColor();
		setBarBack();
		setBarTvText(1,"门诊处方");

		initViews();
		loadList();
	}

	private void  loadList(){
		// Asks for a single page of up to 200 rows, so a larger result is cut off at 200. The
		// reply is handled in `OnBack`, where the 5021 branch casts obj to a list of rows and
		// replaces `clinicList`.
		OpenDocListRequest request = new OpenDocListRequest(this);
		GetPreListClinic getPreList = request.getReq();
		getPreList.status=status;
		getPreList.pageNum="1";
		getPreList.pages="1";
		getPreList.pageSize="200";
		request.doRequest();
		// The progress dialog shown here is dismissed in `OnBack`, whose final `dialogDismiss`
		// runs for any code that reaches the end of the switch.
		dialogShow();
	}

	/**
	 * Each tab sets its filter, turns its own label green and the others grey, then reloads. Any
	 * other id, such as the bar's back button, falls through to the base class.
	 */
	@Override
	protected void onClick(int id)
	{
		if(id== R.id.tv_all){
			status="";
			tvAll.setTextColor(getResources().getColor(R.color.green_00));
			tvCheck.setTextColor(getResources().getColor(R.color.black33));
			tvChecked.setTextColor(getResources().getColor(R.color.black33));
			tvRefuse.setTextColor(getResources().getColor(R.color.black33));
			tvSend.setTextColor(getResources().getColor(R.color.black33));
			loadList();
		}else if(id== R.id.tv_send){
			status="REBACK";
			tvAll.setTextColor(getResources().getColor(R.color.black33));
			tvCheck.setTextColor(getResources().getColor(R.color.black33));
			tvChecked.setTextColor(getResources().getColor(R.color.black33));
			tvRefuse.setTextColor(getResources().getColor(R.color.black33));
			tvSend.setTextColor(getResources().getColor(R.color.green_00));
			loadList();
		}else if(id== R.id.tv_check){
			status="ISSUE";
            tvAll.setTextColor(getResources().getColor(R.color.black33));
			tvCheck.setTextColor(getResources().getColor(R.color.green_00));
			tvChecked.setTextColor(getResources().getColor(R.color.black33));
			tvRefuse.setTextColor(getResources().getColor(R.color.black33));
			tvSend.setTextColor(getResources().getColor(R.color.black33));
			loadList();
		}else if(id== R.id.tv_checked){
			status="AUDIT";
            tvAll.setTextColor(getResources().getColor(R.color.black33));
			tvCheck.setTextColor(getResources().getColor(R.color.black33));
			tvChecked.setTextColor(getResources().getColor(R.color.green_00));
			tvRefuse.setTextColor(getResources().getColor(R.color.black33));
			tvSend.setTextColor(getResources().getColor(R.color.black33));
			loadList();
		}else if(id== R.id.tv_refuse){
			status="CANCEL";
            tvAll.setTextColor(getResources().getColor(R.color.black33));
			tvCheck.setTextColor(getResources().getColor(R.color.black33));
			tvChecked.setTextColor(getResources().getColor(R.color.black33));
			tvRefuse.setTextColor(getResources().getColor(R.color.green_00));
			tvSend.setTextColor(getResources().getColor(R.color.black33));
			loadList();
		}else
			super.onClick(id);
	}

	private void initViews(){
		recyclerView=findViewById(R.id.rc_data);
		LinearLayoutManager manager=new LinearLayoutManager(this);
		recyclerView.setLayoutManager(manager);
		tvAll=findViewById(R.id.tv_all);
		tvSend=findViewById(R.id.tv_send);
		tvCheck=findViewById(R.id.tv_check);
		tvChecked=findViewById(R.id.tv_checked);
		tvRefuse=findViewById(R.id.tv_refuse);
		tvNone=findViewById(R.id.tv_none);

		// `tvNone` is only a placeholder and gets no listener, so only these five tabs reach
		// `onClick`.
		tvAll.setOnClickListener(this);
		tvSend.setOnClickListener(this);
		tvCheck.setOnClickListener(this);
		tvChecked.setOnClickListener(this);
		tvRefuse.setOnClickListener(this);

		adapter=new PreListAdapter(clinicList,getResources(),this);
		recyclerView.setAdapter(adapter);

		// Adapter callbacks pass row positions that index `clinicList`. The confirm handlers read
		// the list again when tapped, so they rely on the list not changing while the dialog is
		// open.
		adapter.setClickListener(new PreListAdapter.PreListClickListener() {
			@Override
			public void onSignClick(int position) {
				AlertDialog.Builder builder=new AlertDialog.Builder(PreListActivityClinic.this);
				builder.setMessage("您确定要发布此处方吗？");
				builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						publishPrescription(clinicList.get(position));
					}
				});
				builder.setNegativeButton("否",null);
				builder.show();
			}

			@Override
			public void onDeleteClick(int position) {
				// Stored so that the 5001 branch can drop this row locally without reloading the
				// list.
				selectedPosition=position;
				AlertDialog.Builder builder=new AlertDialog.Builder(PreListActivityClinic.this);
				builder.setMessage("您确定要删除此处方吗？");
				builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deletePrescription(clinicList.get(position));
					}
				});
				builder.setNegativeButton("否",null);
				builder.show();
			}

			@Override
			public void onDetailsClick(int position) {
				LogUtil.print("sss "+clinicList.get(position).transType);
				selectedClinic=clinicList.get(position);
				// Only AUDIT prescriptions open as a PDF. The rest open the detail screen with id,
				// docId and status as its arg0, arg1 and arg2 extras.
				if (TextUtils.equals("AUDIT",selectedClinic.status)){
					// With a URL already present the viewer opens at once with the URL, a title
					// and the identification number; otherwise a PDF request is sent and the 1020
					// branch of `OnBack` opens the viewer.
					if(!TextUtils.isEmpty(selectedClinic.recipePdfUrl)){
						ActivityNavigator.navigate(application.getActivityClass("PdfActivityShowSign"), new String[]{""+selectedClinic.recipePdfUrl, "处方", selectedClinic.identificationNumber}
						);

					}else {
						PrescriptionPdfRequest request=new PrescriptionPdfRequest(PreListActivityClinic.this);
						request.setInvoiceNumbers("",clinicList.get(position).identificationNumber);
						// The hosId "1100000001" is sent as "01001"; every other hosId is passed
						// through unchanged.
						if(TextUtils.equals("1100000001",selectedClinic.hosId)){
							request.setHosId("01001");
						}else {
							request.setHosId(selectedClinic.hosId);
						}
						request.doRequest();
						dialogShow();
					}
				}else {
					ActivityNavigator.navigate(PreListActivityClinicDe.class, new String[]{""+clinicList.get(position).id, clinicList.get(position).docId, clinicList.get(position).status});
				}
			}
		});
	}

	private void deletePrescription(PreListClinic clinic){
		OrderDeleteRequest request = new OrderDeleteRequest(this);
		request.getReq().orderId=clinic.id;
		request.doRequest();
		dialogShow();
	}

	private void publishPrescription(PreListClinic clinic){
		OpenDocSignRequest request = new OpenDocSignRequest(this);
		request.getReq().orderId=clinic.id;
		request.doRequest();
		dialogShow();
	}

	@Override
	public void OnBack(int what, final Object obj, String resultMess, String tag) {
		// Dispatches on the result code. Branches without their own `dialogDismiss` still get one
		// after the switch, and `super.OnBack` is always called last except on the null-list
		// return.
		switch (what){
			case 5021:
				dialogDismiss();
				ArrayList<PreListClinic> list= (ArrayList<PreListClinic>) obj;
				// A null list leaves the current rows untouched and returns before `super.OnBack`.
				if(list==null)
					return;
				clinicList.clear();
				clinicList.addAll(list);
				adapter.notifyDataSetChanged();
				// An empty result shows the `tvNone` placeholder instead of the list; any rows
				// reverse this.
				if(clinicList.size()==0){
					tvNone.setVisibility(View.VISIBLE);
					recyclerView.setVisibility(View.GONE);
				}else {
					tvNone.setVisibility(View.GONE);
					recyclerView.setVisibility(View.VISIBLE);
				}
				break;
			case 5032:
				dialogDismiss();
				break;
			case 1020:
				// Treats obj as a URL string and opens it in the same viewer, labelled with the
				// identification number of the row stored in `onDetailsClick`.
				String url= (String) obj;
				ActivityNavigator.navigate(application.getActivityClass("PdfActivityShowSign"), new String[]{""+url, "处方", selectedClinic.identificationNumber}
				);
				dialogDismiss();
				ToastUtil2.show(""+resultMess);
				break;
			case 5061:
				// Sends a follow-up cancel request for the row at `selectedPosition`, keyed by
				// that row's identificationNumber.
				PrescriptionCancelRequest cancelRequest = new PrescriptionCancelRequest(this);
				cancelRequest.getReq().identificationnumber=clinicList.get(selectedPosition).identificationNumber;
				cancelRequest.doRequest();
				dialogShow();
				break;
			case 5062:
				ToastUtil2.show(resultMess);
				dialogDismiss();
				break;
			case 1023:
				ToastUtil2.show(""+resultMess);
				dialogDismiss();
				break;
			case 5081:
				dialogDismiss();
				// Reloads the whole list with the current filter.
				loadList();
				break ;
			case 5082:
				dialogDismiss();
				ToastUtil2.show(resultMess);
				break;
			case 5001:
				dialogDismiss();
				// Removes the row recorded by `onDeleteClick` and resets the marker, so a repeated
				// 5001 cannot remove a second row.
				if (selectedPosition!=-1){
					clinicList.remove(selectedPosition);
					adapter.notifyDataSetChanged();
					selectedPosition=-1;
				}
				ToastUtil2.show(resultMess);
				break;
			case 5002:
				ToastUtil2.show(resultMess);
				dialogDismiss();
				break;
		}
		dialogDismiss();
		super.OnBack(what, obj, resultMess, tag);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads whenever the screen returns to the front, for example after the detail or PDF
		// screen. On first start both `onCreate` and `onResume` call `loadList`, so two list
		// requests go out.
		loadList();
	}
}
