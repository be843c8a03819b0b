/*
 * Lists a doctor's outpatient patients under four tabs: department (a separate list request
 * bounded to today), today, the next seven days, and the past year. History is selected when the
 * screen opens. Each tab switch restyles the tab strip, resets pageIndex to 1 and sends a request.
 * The request's callback refills patientList in place, so the adapter built over that list
 * redraws. If no doctor is logged in, the user is sent to MainActivity and this screen closes. A
 * VideoRoomEvent with a non-zero room number triggers a video mix request for selectedPatient.
 */
package brirolin.ui.activity.drug_video;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tencent.msg_listener.VideoRoomEvent;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.api.VideoMixRequest;
import brirolin.net.outpatient.AuditWaitReceiveListRequest;
import brirolin.net.outpatient.PackListRequest;
import brirolin.net.req.ImVideoMixReq;
import brirolin.net.req.drug_video.GetPatientListReq;
import brirolin.net.res.drug_video.GetPatientListRes;
import brirolin.ui.adapter.outpatient.PatientListAdapter;

import modulebase.util.ActivityNavigator;
import modulebase.util.CommonUtil;
import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.net.api.UrlHelper;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MDocDrugVideoHisActivity extends BaseActivity {

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private View emptyView, departmentLayout,todayLayout, sevenDaysLayout, historyLayout;
    private View departmentLine, todayLine, sevenDaysLine, historyLine;
    private TextView departmentText,historyText, todayText, sevenDaysText;
    /**
     * Page number sent with each request; every tab switch sets it to 1, and a reply for page 1
     * clears patientList before appending.
     */
    public int pageIndex=1;
    /**
     * Set from page.total of the last successful reply: true when the server reports zero records,
     * false otherwise.
     */
    public boolean isEmpty=false;

    protected PatientListAdapter patientAdapter;
    /**
     * The adapter holds this same list object, so it is only changed with clear and addAll and
     * never reassigned; replacing it would leave the adapter showing the old list.
     */
    public ArrayList<GetPatientListRes.PatientObj> patientList=new ArrayList<>();
    /**
     * The department tab's value is set in onClick, while the history tab's value is set inside
     * selectHistoryTab.
     */
    public int tabType=1;//1 门诊 2当天 3七天后 4历史
    public int selectedIndex=-1;
    /**
     * Read by requestVideoRoom; while it is null, room events send nothing.
     */
    protected GetPatientListRes.PatientObj selectedPatient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_video_his,true);
        setBarBack();
        setBarTvText(1, "历史门诊");
        setBarColor();

        recyclerView=findViewById(R.id.rc_data);
        emptyView=findViewById(R.id.rl_none);

        departmentLine=findViewById(R.id.view_department);
        departmentLayout=findViewById(R.id.rl_department);
        todayLayout=findViewById(R.id.rl_today);
        todayLine=findViewById(R.id.view_today);
        sevenDaysLayout=findViewById(R.id.rl_seven_after);
        sevenDaysLine=findViewById(R.id.view_seven);
        historyLayout=findViewById(R.id.rl_history);
        historyLine=findViewById(R.id.view_history);

        departmentLayout.setOnClickListener(this);
        todayLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        sevenDaysLayout.setOnClickListener(this);

        departmentText=findViewById(R.id.tv_department);
        sevenDaysText=findViewById(R.id.tv_seven);
        todayText=findViewById(R.id.tv_today);
        historyText=findViewById(R.id.tv_history);

        layoutManager=new  LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is built over patientList, so notifyDataSetChanged after changing the list
        // is enough to redraw.
        patientAdapter=new PatientListAdapter(patientList,getResources(),this);
        recyclerView.setAdapter(patientAdapter);
        patientAdapter.setOnPatientActionListener(new PatientListAdapter.OnPatientActionListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onItemLongClick(int position) {

            }

            @Override
            public void onCallClick(int position) {

            }

            @Override
            public void onVideoClick(int position) {

            }

            @Override
            public void onDetailClick(int position) {

            }

            @Override
            public void onMoreClick(int position) {

            }
        });

        // History is the first tab shown, so the first load covers the past year up to yesterday.
        selectHistoryTab();//默认选中历史

        // Lets VideoRoomEvent reach onBack; the registration is removed in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Loads patients between bdate and edate through PackListRequest for the current pageIndex.
     * For example, the seven-day tab passes offsets 1 and 7, and the history tab passes -365 and
     * -1.
     */
    private void requestPatientsByDate(String bdate, String edate) {
        PackListRequest packListRequest = new PackListRequest(this);
        GetPatientListReq req = packListRequest.getRequest();
        req.page = pageIndex;
        req.edate = edate;               //结束查询时间
        req.bdate = bdate;

        Doc doc = application.getDoc();
        // Without a logged-in doctor there is no docId to query, so the user is sent to
        // MainActivity with argument "1" and this screen closes before the request is sent.
        if(doc == null){
            ToastUtil2.show("请重新登录");
            ActivityNavigator.startActivity(application.getActivityClass("MainActivity"), new String[]{"1"});
            finish();
            return;
        }
        req.docId = doc.id;
        packListRequest.setListener(new PackListRequest.ResultListener() {
            @Override
            public void onData(Object object) {
                // Loading state and the progress dialog are cleared before the body is examined,
                // so both end even when obj is null.
                loadingSucceed();
                dialogDismiss();
                GetPatientListRes res=(GetPatientListRes)object;
                GetPatientListRes.GetPatientListObj data=res.obj;
                if(data!=null){
                    GetPatientListRes.GetPatientListPage page=data.page;
                    LogUtil.log("page "+(new Gson()).toJson(page));
                    // Tracks only what the server reports for this query, not how many rows are on
                    // screen.
                    if(page.total==0){
                        isEmpty=true;
                    } else {
                        isEmpty=false;
                    }
                    ArrayList<GetPatientListRes.PatientObj> list=data.list;
                    if(list!=null){
                        // Page 1 marks a fresh query after a tab switch, so old rows are dropped
                        // before the new ones are added. A null list leaves the existing rows
                        // untouched.
                        if(pageIndex==1){
                            patientList.clear();
                        }
                        patientList.addAll(list);
                        patientAdapter.notifyDataSetChanged();
                    }

                    // Visibility follows the list size after merging: zero rows hides the recycler
                    // and shows rl_none, and one or more rows does the reverse.
                    if (patientList.size()>0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onError(String error) {
                // A failure keeps whatever rows were loaded before and shows the empty view only
                // when none exist, along with the error text as a toast.
                loadingFailed();
                dialogDismiss();
                ToastUtil2.show(error);

                if (patientList.size()>0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
        // The progress dialog is shown after the request starts and is dismissed in either
        // callback.
        packListRequest.doRequest();
        dialogShow();
    }

    /**
     * Department tab: the same flow as requestPatientsByDate, but through
     * AuditWaitReceiveListRequest. The doctor check comes before the request is built, and both
     * dates are today's date, trimmed.
     */
    private void requestDepartmentPatients() {
        Doc doc = application.getDoc();
        if(doc == null){
            ToastUtil2.show("请重新登录");
            ActivityNavigator.startActivity(application.getActivityClass("MainActivity"), new String[]{"1"});
            finish();
            return;
        }
        AuditWaitReceiveListRequest auditRequest = new AuditWaitReceiveListRequest(this);
        GetPatientListReq req = auditRequest.getRequest();
        req.docId = doc.id;
        req.page = pageIndex;
        req.bdate = CommonUtil.getCurrentDate().trim();
        req.edate = CommonUtil.getCurrentDate().trim();

        auditRequest.setListener(new AuditWaitReceiveListRequest.ResultListener() {
            @Override
            public void onData(Object object) {
                loadingSucceed();
                dialogDismiss();
                // Reply handling mirrors requestPatientsByDate: isEmpty follows page.total, page 1
                // replaces the rows, and visibility follows the list size.
                GetPatientListRes res = (GetPatientListRes) object;
                GetPatientListRes.GetPatientListObj data = res.obj;
                if(data!=null){
                    GetPatientListRes.GetPatientListPage page=data.page;
                    LogUtil.log("page "+(new Gson()).toJson(page));
                    if(page.total==0){
                        isEmpty=true;
                    } else {
                        isEmpty=false;
                    }
                    ArrayList<GetPatientListRes.PatientObj> list=data.list;
                    if(list!=null){
                        if(pageIndex==1){
                            patientList.clear();
                        }
                        patientList.addAll(list);
                        patientAdapter.notifyDataSetChanged();
                    }

                    if (patientList.size()>0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(String error) {
                // As with the date-range request, earlier rows survive a failure and the empty
                // view appears only if there are none.
                dialogDismiss();
                ToastUtil2.show(error);
                loadingFailed();

                if (patientList.size()>0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
        auditRequest.doRequest();
        dialogShow();

    }

    @Override
    public void OnBack(int what, Object object, String msg, String tag) {
        // Codes 2223 and 2224 end the loading state as succeeded or failed for requests that
        // report through this callback; every code still reaches the base class.
        switch (what){
            case 2223:
                loadingSucceed();
                break;
            case 2224:
                loadingFailed();
                break;
        }
        super.OnBack(what, object, msg, tag);
    }

    @Override
    protected void onClick(int id) {
        // Each branch sets tabType, highlights its own tab line and text in green_00, greys the
        // others with black33, and reloads from page 1.
        if (id == R.id.rl_department) {
            tabType=1;
            selectDepartmentTab();
        } else if (id==R.id.rl_today){
            tabType=2;
            departmentLine.setVisibility(View.INVISIBLE);
            historyLine.setVisibility(View.INVISIBLE);
            sevenDaysLine.setVisibility(View.INVISIBLE);
            todayLine.setVisibility(View.VISIBLE);

            departmentText.setTextColor(getResources().getColor(R.color.black33));
            historyText.setTextColor(getResources().getColor(R.color.black33));
            todayText.setTextColor(getResources().getColor(R.color.green_00));
            sevenDaysText.setTextColor(getResources().getColor(R.color.black33));

            pageIndex = 1;
            // Today: both ends of the range are the current date, trimmed.
            requestPatientsByDate(CommonUtil.getCurrentDate().trim(), CommonUtil.getCurrentDate().trim());
        } else if (id==R.id.rl_seven_after){
            tabType=3;
            departmentLine.setVisibility(View.INVISIBLE);
            historyLine.setVisibility(View.INVISIBLE);
            sevenDaysLine.setVisibility(View.VISIBLE);
            todayLine.setVisibility(View.INVISIBLE);

            departmentText.setTextColor(getResources().getColor(R.color.black33));
            historyText.setTextColor(getResources().getColor(R.color.black33));
            todayText.setTextColor(getResources().getColor(R.color.black33));
            sevenDaysText.setTextColor(getResources().getColor(R.color.green_00));

            pageIndex = 1;
            // Seven days after: from offset 1, tomorrow, through offset 7.
            requestPatientsByDate(CommonUtil.getOffsetDate(1), CommonUtil.getOffsetDate(7));
        } else if (id==R.id.rl_history){
            selectHistoryTab();
        }
    }

    private void selectHistoryTab() {
        tabType=4;
        departmentLine.setVisibility(View.INVISIBLE);
        historyLine.setVisibility(View.VISIBLE);
        sevenDaysLine.setVisibility(View.INVISIBLE);
        todayLine.setVisibility(View.INVISIBLE);

        departmentText.setTextColor(getResources().getColor(R.color.black33));
        historyText.setTextColor(getResources().getColor(R.color.green_00));
        todayText.setTextColor(getResources().getColor(R.color.black33));
        sevenDaysText.setTextColor(getResources().getColor(R.color.black33));

        pageIndex = 1;
        // History: from 365 days back to yesterday, so today's patients fall only under the today
        // and department tabs.
        requestPatientsByDate(CommonUtil.getOffsetDate(-365), CommonUtil.getOffsetDate(-1));
    }

    private void selectDepartmentTab() {
        departmentLine.setVisibility(View.VISIBLE);
        historyLine.setVisibility(View.INVISIBLE);
        sevenDaysLine.setVisibility(View.INVISIBLE);
        todayLine.setVisibility(View.INVISIBLE);

        departmentText.setTextColor(getResources().getColor(R.color.green_00));
        historyText.setTextColor(getResources().getColor(R.color.black33));
        todayText.setTextColor(getResources().getColor(R.color.black33));
        sevenDaysText.setTextColor(getResources().getColor(R.color.black33));

        pageIndex=1;
        requestDepartmentPatients();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(VideoRoomEvent videoRoomEvent) {
        // Null events and room number 0 are ignored; any other number starts the video mix
        // request.
        if (videoRoomEvent!=null&&videoRoomEvent.roomNum != 0) {
            LogUtil.log("videoRoomEvent ", videoRoomEvent.roomNum + "");
            requestVideoRoom(videoRoomEvent.roomNum);
        }
    }


    public void requestVideoRoom(int roomId){
        // Without a selected patient there is no stream or user id to send, so nothing happens.
        if (selectedPatient == null) {
            return;
        }
        Doc doc = application.getDoc();
        if(doc == null){
            ToastUtil2.show("请重新登录");
            ActivityNavigator.startActivity(application.getActivityClass("MainActivity"), new String[]{"1"});
            finish();
            return;
        }

        VideoMixRequest videoMixRequest = new VideoMixRequest(this);
        ImVideoMixReq req = videoMixRequest.getVideoMixReq();
        req.businessType = "ONLINE_OUTPATIENT";
        // Only environments 1 and 0 get an sdkAppId; any other environment value leaves it unset.
        if(UrlHelper.getEnvironment() == 1){
            req.sdkAppId ="YOUR_SDK_APP_ID_1";
        }else if(UrlHelper.getEnvironment() == 0){
            req.sdkAppId ="YOUR_SDK_APP_ID_0";
        }
        // The stream is keyed by the patient's ddid. tencentDocId gets the logged-in doctor's id
        // and tencentUserId gets the patient's hzid.
        req.streamId = selectedPatient.ddid;
        req.tencentDocId = doc.id;
        req.tencentUserId = selectedPatient.hzid;
        // The room number is sent as text.
        req.roomId = roomId+"";
        videoMixRequest.doRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate so events stop reaching this destroyed
        // activity.
        EventBus.getDefault().unregister(this); //解绑
    }
}
