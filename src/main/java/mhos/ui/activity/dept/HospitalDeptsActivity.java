/*
 * Shows a two-column department picker for one hospital: the left list holds department groups and
 * the right list holds the sub-departments of the chosen group. onCreate reads the entry type,
 * hospital code, hospital name and a service code from the intent, configures one
 * HospitalDeptRequest and sends it. OnBack fills the left list and puts the first group's items on
 * the right. Taps on the left swap the right-hand data; a tap on the right either sends the
 * department back through EventBus (entry type "1") or opens today's doctors for it (entry type
 * "2").
 */
package mhos.ui.activity.dept;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import mhos.R;
import mhos.net.dept.HospitalDeptRequest;
import mhos.net.res.dept.DeptRes;
import mhos.net.res.dept.DeptsMinorRes;
import mhos.ui.activity.doc.HospitalDocsDayActivity;
import mhos.ui.dept.adapter.DeptLeftAdapter;
import mhos.ui.dept.adapter.DeptRightAdapter;

import modulebase.ui.activity.BaseActivity;
import modulebase.ui.event.DeptDocEvent;
import modulebase.util.ActivityNavigator;

/**
 * 科室选择
 */
public class HospitalDeptsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Left list of groups; onItemClick recognises it by the id R.id.group_lv.
     */
    ListView groupListView;
    ListView itemListView;

    private DeptLeftAdapter groupAdapter;
    private DeptRightAdapter itemAdapter;
    /**
     * entryType decides what a right-hand tap does: "1" returns the department, "2" opens
     * HospitalDocsDayActivity, and any other value only changes the selection.
     */
    private String entryType,hosCode,deptCode;
    private HospitalDeptRequest deptRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_depts,true);
        setBarColor();
        setBarBack();
        groupListView= findViewById(R.id.group_lv);
        itemListView= findViewById(R.id.items_lv);
        // Extras arrive by position as arg0..arg3: entry type, hospital code, hospital name (used
        // only as the title) and the code set as the request's service.
        entryType=getStringExtra("arg0");
        hosCode=getStringExtra("arg1");
        String hosName=getStringExtra("arg2");
        deptCode=getStringExtra("arg3");
        setBarTvText(1,hosName);
        itemAdapter=new DeptRightAdapter(this,entryType);
        groupAdapter=new DeptLeftAdapter(this);

        groupListView.setAdapter(groupAdapter);
        itemListView.setAdapter(itemAdapter);

        // Both lists share this activity as their listener, so onItemClick must tell them apart by
        // the parent's view id.
        groupListView.setOnItemClickListener(this);
        itemListView.setOnItemClickListener(this);

        deptRequest=new HospitalDeptRequest(this);
        deptRequest.setHosId(hosCode);
        deptRequest.setService(deptCode);
        // Only entry type "2" calls resetSfSsPb, and it runs before doRequest so the first request
        // already carries it.
        if("2".equals(entryType)){
            deptRequest.resetSfSsPb();
        }
        doRequest();
    }
    
    @Override
    protected void doRequest() {
        deptRequest.doRequest();
    }

    @Override
    public void OnBack(int what, Object obj, String msg, String resultDesc) {
        // Only code 303 counts as success here; any other code shows the failure state.
        if(what!= 303){
            loadingFailed();
        }else{
            // The cast assumes the request hands back a List<DeptRes> together with code 303.
            List<DeptRes> ds= (List<DeptRes>) obj;
            groupAdapter.setData(ds);
            // With a null or empty result the right list keeps whatever it held; otherwise group
            // 0's sub-departments are shown.
            if(ds!=null&&ds.size()>0){
                List<DeptsMinorRes> items=ds.get(0).getItem();
                itemAdapter.setData(items);
            }
            loadingSucceed();
        }
        // The base handler runs after the lists are filled, on both success and failure.
        super.OnBack(what, obj, msg, resultDesc);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int vid=parent.getId();
        if(vid==R.id.group_lv){
            // Selecting a group replaces the right list with that group's items.
            DeptRes res=groupAdapter.getItem(position);
            groupAdapter.setSelectedPosition(position);
            itemAdapter.setData(res.getItem());
        }else if(vid==R.id.items_lv){
            itemAdapter.setSelectedPosition(position);
            DeptsMinorRes res=itemAdapter.getItem(position);
            //把选中的科室回传给ReferralApplyActivity
            if("1".equals(entryType)){
                // The event carries type 2, the target class name, the department's ksid as deptId
                // and hisksid as hisDeptId.
                DeptDocEvent event=new DeptDocEvent();
                event.deptId = res.ksid;
                event.hisDeptId = res.hisksid;
                event.deptName = res.deptName;
                event.type = 2;
                event.setClsName("ReferralApplyActivity");
                EventBus.getDefault().post(event);
                // After posting, control goes back to ReferralApplyActivity and this picker is
                // finished.
                ActivityNavigator.returnToActivity(application.getActivityClass("ReferralApplyActivity"));
                finish();
            //查看该科室当天的医生
            }else if("2".equals(entryType)){
                // Extras are ordered ksid, deptName, hosCode, which HospitalDocsDayActivity reads
                // as arg0, arg1 and arg2.
                ActivityNavigator.startActivity(HospitalDocsDayActivity.class,new String[]{res.ksid,res.deptName,hosCode});
            }

        }
    }
}
