/*
 * Shows a filter popup with three grids of choices: departments, areas and patient types. onCreate
 * inflates the layout, sets up each grid as a non-scrolling staggered grid and starts each adapter
 * on an empty list. Callers then pass data through setDepartments, setAreas and setPatientTypes,
 * which add a 全部 entry at the top and show or hide sections. On confirm, the selected codes from
 * all three adapters are packed into one ReportInfo and sent to the popup listener under request
 * code 1345 before the popup closes.
 */
package dranodor.ui.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;

import java.util.ArrayList;

import modulebase.ui.popup.BasePopupWindow;
import modulebase.util.LogUtil;
import dranodor.R;
import dranodor.net.res.aiyuhua.GetAreaRes;
import dranodor.net.res.aiyuhua.GetDepRes;
import dranodor.net.res.aiyuhua.GetPatTypeRes;
import dranodor.ui.dept.ReportInfo;
import dranodor.ui.list.income.AreaFilterAdapter;
import dranodor.ui.list.income.DepFilterAdapter;
import dranodor.ui.list.income.PatTypeFilterAdapter;

public class AiyuhuaFilterPopup extends BasePopupWindow implements View.OnClickListener {

    private RecyclerView departmentList;
    private  RecyclerView areaList;
    public ArrayList<GetDepRes.DepObjDe>   departments;
    public ArrayList<GetAreaRes.GetAreaObj> areas;
    public ArrayList<GetPatTypeRes.GetPatTypeDe> patientTypes;

    private RecyclerView patientTypeList;
    private DepFilterAdapter departmentAdapter;
    private AreaFilterAdapter areaAdapter;
    private PatTypeFilterAdapter patientTypeAdapter;

    private TextView departmentText;
    private View areaLayout,departmentLayout;

    private int selectedIndex =-1;

    public AiyuhuaFilterPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.pop_switch_p);

        // departmentLayout and departmentList both point at R.id.rc_dep, so hiding the department
        // section hides the grid itself. The area section is hidden through its wrapper ll_source
        // instead of its grid.
        areaLayout =findViewById(R.id.ll_source);
        departmentLayout = findViewById(R.id.rc_dep);
        departmentList = (RecyclerView) findViewById(R.id.rc_dep);
        areaList= (RecyclerView) findViewById(R.id.rc_source);
        patientTypeList = (RecyclerView) findViewById(R.id.rc_type);
        departmentText = (TextView) findViewById(R.id.tv_dep);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        //设置布局样式
        StaggeredGridLayoutManager departmentLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        departmentList.setLayoutManager(departmentLayoutManager);

        // Areas and patient types use the same non-scrolling setup, but with four columns.
        StaggeredGridLayoutManager areaLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        areaList.setLayoutManager(areaLayoutManager);

        StaggeredGridLayoutManager patientTypeLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        patientTypeList.setLayoutManager(patientTypeLayoutManager);


        // Each adapter starts on an empty list held in a public field, so the grids can be built
        // before any data arrives.
        departments=new ArrayList<>();
        departmentAdapter=new DepFilterAdapter(departments,activity.getResources(),activity,departmentList);
        departmentList.setAdapter(departmentAdapter);

        areas=new ArrayList<>();
        areaAdapter=new AreaFilterAdapter(areas,activity.getResources(),activity,areaList);
        areaList.setAdapter(areaAdapter);


        patientTypes=new ArrayList<>();
        patientTypeAdapter=new PatTypeFilterAdapter(patientTypes,activity.getResources(),activity,patientTypeList);
        patientTypeList.setAdapter(patientTypeAdapter);
    }

    /**
     * Adds an entry named 全部 at index 0 of the caller's own list unless the first item already has
     * that name, so passing the same list again adds no second copy; for example, [A, B] becomes
     * [全部, A, B]. A null or empty list hides both the department label and the grid.
     */
    public void setDepartments(ArrayList<GetDepRes.DepObjDe> list){
        if (list!=null&&list.size()>0){
            if (!TextUtils.equals(list.get(0).deptName,"全部")){
                GetDepRes.DepObjDe de=new GetDepRes.DepObjDe();
                de.deptName="全部";
                list.add(0,de);
            }
            departmentLayout.setVisibility(View.VISIBLE);
            departmentAdapter.setItems(list);
        }else{
            departmentText.setVisibility(View.GONE);
            departmentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same top-entry rule, checked on areaName. A null or empty list hides the whole area section,
     * and only a non-empty list makes it visible again.
     */
    public void setAreas(ArrayList<GetAreaRes.GetAreaObj> list){
        if (list!=null&&list.size()>0){
            if (!TextUtils.equals(list.get(0).areaName,"全部")){
                GetAreaRes.GetAreaObj obj=new GetAreaRes.GetAreaObj();
                obj.areaName="全部";
                list.add(0,obj);
            }
            areaLayout.setVisibility(View.VISIBLE);
            areaAdapter.setItems(list);
        }else{
            areaLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same top-entry rule, checked on label, but a null or empty list does nothing: the patient
     * type grid keeps its previous items and visibility.
     */
    public void setPatientTypes(ArrayList<GetPatTypeRes.GetPatTypeDe> list){
        if (list!=null&&list.size()>0){
            if (!TextUtils.equals(list.get(0).label,"全部")){
                GetPatTypeRes.GetPatTypeDe de=new GetPatTypeRes.GetPatTypeDe();
                de.label="全部";
                list.add(0,de);
            }
            patientTypeAdapter.setItems(list);
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // ReportInfo's fields are reused here: value carries the area codes, title the patient
        // type codes and hint the department codes. The receiver of request 1345 with argument 1
        // must read them in that mapping.
        if (id==R.id.tv_confirm){
            ReportInfo info=new ReportInfo();
            info.value= areaAdapter.getSelectedCodes();
            info.title=patientTypeAdapter.getSelectedCodes();
            info.hint=departmentAdapter.getSelectedCodes();
            LogUtil.log("AiyuhuaSelectBean "+new Gson().toJson(info));
            onPopupBackListener.onPopupBack(1345, 1, info);
            dismiss();
        }else if (id==R.id.tv_cancel) {
            dismiss();
        }else {
            dismiss();
        }
    }
}
