/*
 * Loads one duty record, chosen by the id in the "arg0" extra, and shows its leader, person, date,
 * content and infection counts. It also fills four lists: registration counts, in-hospital counts,
 * daily checks and complaints. The two count lists start collapsed to their first two entries and
 * can be expanded. The DutyObj in the "bean" extra carries the del/edit/add flags: they decide
 * whether row actions show, and they are copied onto an item before its detail screen opens. A
 * row's action button stores its position and opens a status popup; the choice comes back through
 * onPopupBack and is submitted, and on success the row is changed in place. Detail screens post
 * edited or deleted items over EventBus to the onBack overloads, which act on the stored position,
 * so a row click must come first.
 */
package dranodor.ui.activity.on_duty;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.library.baseui.util.number.IntParser;

import java.util.ArrayList;

import modulebase.util.ActivityNavigator;
import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;

import dranodor.R;
import dranodor.net.duty.DealComplainManager;
import dranodor.net.duty.DealDailyManager;
import dranodor.net.duty.DutyContentApi;
import dranodor.net.duty.RecordDetailRequest;
import dranodor.net.req.to_duty.DealComplainReq;
import dranodor.net.req.to_duty.DealDailyReq;
import dranodor.net.res.to_duty.BaseNormalRes;
import dranodor.net.res.to_duty.GetAuthRes;
import dranodor.net.res.to_duty.GetDutyContentRes;
import dranodor.net.res.to_duty.GetRecordDeRes;
import dranodor.ui.adapter.ComplaintRecordAdapter2;
import dranodor.ui.adapter.DutyRecordAdapter;
import dranodor.ui.adapter.InNumRecordAdapter;
import dranodor.ui.adapter.RegRecordAdapter;
import dranodor.ui.duty.popup.ComplainDealPopup;
import dranodor.ui.event.ComplaintResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DutyRecordDeActivity extends BaseActivity {

    private RecyclerView regRecycler;
    private RecyclerView inhosRecycler;
    private RecyclerView dailyRecycler;
    private RecyclerView complainRecycler;
    private TextView regTotalView;
    private TextView inTotalView;
    private TextView bzTotalView;
    private String recordId;
    private TextView leaderView;
    private TextView personView;
    private TextView dateView;
    private TextView contentView;
    private TextView extendRegView;
    private TextView diseaseView;
    private TextView extendInhosView;
    private DutyRecordAdapter dailyAdapter;
    private ComplaintRecordAdapter2 complainAdapter;
    private GridLayoutManager regLayoutManager;
    private RegRecordAdapter regAdapter;
    private GridLayoutManager inhosLayoutManager;
    private InNumRecordAdapter inhosAdapter;
    private GetAuthRes.DutyObj duty;
    private ComplainDealPopup complainPopup;
    private ComplainDealPopup dailyPopup;
    /**
     * Status options for both popups. loadComplaintStatuses replaces the contents only when its
     * response has a non-null result list.
     */
    ArrayList<GetDutyContentRes.GetDutyContentObj> dutyContents = new ArrayList<>();
    /**
     * The registration adapter is built over regShown, so that list is cleared and refilled in
     * place, never reassigned. regAll keeps every entry from the last load and regCollapsed keeps
     * at most the first two.
     */
    ArrayList<GetRecordDeRes.RegRecordObj> regShown = new ArrayList<>();
    ArrayList<GetRecordDeRes.RegRecordObj> regAll = new ArrayList<>();
    ArrayList<GetRecordDeRes.RegRecordObj> regCollapsed = new ArrayList<>();
    /**
     * These follow the same shown/all/collapsed scheme as the registration lists, for the
     * in-hospital adapter.
     */
    ArrayList<GetRecordDeRes.InNumRecordObj> inhosShown = new ArrayList<>();
    ArrayList<GetRecordDeRes.InNumRecordObj> inhosAll = new ArrayList<>();
    ArrayList<GetRecordDeRes.InNumRecordObj> inhosCollapsed = new ArrayList<>();
    /**
     * These flags decide which list onClick copies into the shown list on the next tap: collapsed
     * when true, full when false.
     */
    public boolean regExpanded = false;
    public boolean inhosExpanded = false;
    ArrayList<GetRecordDeRes.DailyRecordObj> dailyRecords = new ArrayList<>();
    ArrayList<GetRecordDeRes.ComplaintRecordObj> complainRecords = new ArrayList<>();
    /**
     * Stays -1 until a complaint row is tapped. submitComplain and the complaint onBack use it as
     * an index into complainRecords, so it must point at a valid row when they run.
     */
    private int complainPosition = -1;
    /**
     * This is the same kind of stored index as complainPosition, but for dailyRecords. A daily
     * row's item click or action click sets it.
     */
    private int dailyPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_duty_record_de);
        setBarBack();

        // The value can be null when the extra is absent. Every later use of duty checks for null
        // first, and in that case the permission flags are simply not applied.
        duty = (GetAuthRes.DutyObj) getIntent().getSerializableExtra("bean");
        setBarColor();
        recordId = getStringExtra("arg0");
        setBarTvText(1, "值班记录详情");
        regTotalView = findViewById(R.id.tv_total_reg);
        inTotalView = findViewById(R.id.tv_total_in);
        bzTotalView = findViewById(R.id.tv_total_bz);
        regRecycler = findViewById(R.id.rc_reg);
        inhosRecycler = findViewById(R.id.rc_inhos);
        dailyRecycler = findViewById(R.id.rc_daily);
        complainRecycler = findViewById(R.id.rc_complain);
        // Vertical scrolling is turned off in each list's layout manager. Together with the
        // nested-scrolling calls further down, this means the four lists never scroll by
        // themselves.
        dailyRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        complainRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Both count lists use a two-column vertical grid, so the collapsed two entries fill one
        // row.
        regLayoutManager = new GridLayoutManager(this, 2, LinearLayout.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        regRecycler.setLayoutManager(regLayoutManager);
        inhosLayoutManager = new GridLayoutManager(this, 2, LinearLayout.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        inhosRecycler.setLayoutManager(inhosLayoutManager);
        leaderView = findViewById(R.id.tv_leader);
        personView = findViewById(R.id.tv_person);
        dateView = findViewById(R.id.tv_date);
        contentView = findViewById(R.id.tv_content);
        extendRegView = findViewById(R.id.tv_extend_reg);
        diseaseView = findViewById(R.id.tv_disease);
        extendInhosView = findViewById(R.id.tv_extend_inhos);
        // onClick(int) below branches on these two view ids to expand or collapse the matching
        // list.
        extendInhosView.setOnClickListener(this);
        extendRegView.setOnClickListener(this);
        regAdapter = new RegRecordAdapter(regShown, getResources(), this);
        regRecycler.setAdapter(regAdapter);
        inhosAdapter = new InNumRecordAdapter(inhosShown, getResources(), this);
        inhosRecycler.setAdapter(inhosAdapter);
        dailyAdapter = new DutyRecordAdapter(dailyRecords, getResources(), this);
        dailyAdapter.setItemClickListener(new DutyRecordAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is stored before the detail screen opens. When that screen posts a
                // DailyRecordObj back, onBack then knows which row to replace or remove.
                dailyPosition = position;
                GetRecordDeRes.DailyRecordObj bean = dailyRecords.get(position);
                // The permission flags are written onto the list item itself, so the object kept
                // in dailyRecords carries them too.
                if (duty != null) {
                    bean.delFlag = duty.delFlag;
                    bean.editFlag = duty.editFlag;
                    bean.addFlag = duty.addFlag;
                }
                ActivityNavigator.startActivity(DutyDailyDeActivity.class, bean);
            }

            @Override
            public void onActionClick(int position) {
                dailyPosition = position;
                showDailyPopup();
            }
        });
        dailyRecycler.setAdapter(dailyAdapter);
        if (duty != null) {
            dailyAdapter.setEditable(duty.editFlag);
        }
        complainAdapter = new ComplaintRecordAdapter2(complainRecords, getResources(), this);
        complainAdapter.setOnItemClickListener(new ComplaintRecordAdapter2.ComplaintListener() {
            @Override
            public void onItemClick(int position) {
                // This handler works like the daily one. It stores complainPosition and stamps the
                // flags on the item before opening DutyComplainDeActivity.
                complainPosition = position;
                GetRecordDeRes.ComplaintRecordObj bean = complainRecords.get(position);
                if (duty != null) {
                    bean.delFlag = duty.delFlag;
                    bean.editFlag = duty.editFlag;
                    bean.addFlag = duty.addFlag;
                }
                ActivityNavigator.startActivity(DutyComplainDeActivity.class, bean);
            }

            @Override
            public void onActionClick(int position) {
                // complainPosition has to be set before the popup opens, because submitComplain
                // reads it once the popup reports back.
                complainPosition = position;
                showComplainPopup();
            }
        });
        complainRecycler.setAdapter(complainAdapter);
        if (duty != null) {
            complainAdapter.setShowActions(duty.editFlag);
        }
        // The record request and the status request are started separately, and their responses
        // may arrive in either order.
        loadRecord(recordId);
        regRecycler.setNestedScrollingEnabled(false);
        inhosRecycler.setNestedScrollingEnabled(false);
        complainRecycler.setNestedScrollingEnabled(false);
        dailyRecycler.setNestedScrollingEnabled(false);
        loadComplaintStatuses();
        // The activity is registered last and unregistered in onDestroy. Between those two points,
        // both onBack overloads can receive posted items.
        EventBus.getDefault().register(this);
    }

    private void loadComplaintStatuses() {
        DutyContentApi contentAPI = new DutyContentApi(this);
        // This asks for the "complaint_status" dictionary. The same entries feed both the
        // complaint popup and the daily popup.
        contentAPI.getRequest().dictCode = "complaint_status";
        contentAPI.setListener(new DutyContentApi.DutyContentListener() {
            @Override
            public void onResult(Object obj) {
                GetDutyContentRes res = (GetDutyContentRes) obj;
                ArrayList<GetDutyContentRes.GetDutyContentObj> list = res.result;
                if (list != null) {
                    dutyContents.clear();
                    dutyContents.addAll(list);
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil2.showToast(error);
            }
        });
        contentAPI.doRequest();
    }

    private void showComplainPopup() {
        // The popup is built on first use and reused after that. setContentItems runs only at that
        // first build, using dutyContents as it stands then. Request code 1420 routes its result
        // to submitComplain.
        if (complainPopup == null) {
            complainPopup = new ComplainDealPopup(this);
            complainPopup.setOnPopupBackListener(this);
            complainPopup.setContentItems(dutyContents, 1420);
        }
        complainPopup.showLocation(Gravity.BOTTOM);
    }

    private void showDailyPopup() {
        // This is built once, like the complaint popup, but it is tagged 1419, so onPopupBack
        // sends its result to submitDaily.
        if (dailyPopup == null) {
            dailyPopup = new ComplainDealPopup(this);
            dailyPopup.setOnPopupBackListener(this);
            dailyPopup.setContentItems(dutyContents, 1419);
        }
        dailyPopup.showLocation(Gravity.BOTTOM);
    }

    /**
     * A loading dialog is shown right after the request starts, and both callbacks dismiss it
     * before doing anything else. If success is false, nothing is updated and no message is shown.
     */
    public void loadRecord(String args) {
        RecordDetailRequest recordRequest = new RecordDetailRequest(this);
        recordRequest.getBaseReq().id = args;
        recordRequest.setListener(new RecordDetailRequest.ResultListener() {
            @Override
            public void onSuccess(Object obj) {
                DutyRecordDeActivity.this.dialogDismiss();
                GetRecordDeRes recordRes = (GetRecordDeRes) obj;
                if (recordRes.success) {
                    GetRecordDeRes.GetRecordDeObj result = recordRes.result;
                    if (result != null) {
                        diseaseView.setText("儿科：" + result.infectChild + "人    成人：" + result.infectAdult + "人");
                        ArrayList<GetRecordDeRes.InNumRecordObj> inhos = result.inNumList;
                        ArrayList<GetRecordDeRes.RegRecordObj> reg = result.regNumList;
                        ArrayList<GetRecordDeRes.DailyRecordObj> dailyCheck = result.dailyList;
                        ArrayList<GetRecordDeRes.ComplaintRecordObj> complains = result.complaintList;
                        // Each list is replaced only when the server sends it. A null list leaves
                        // the rows from any earlier load unchanged.
                        if (complains != null) {
                            complainRecords.clear();
                            complainRecords.addAll(complains);
                            complainAdapter.notifyDataSetChanged();
                        }
                        if (dailyCheck != null) {
                            dailyRecords.clear();
                            dailyRecords.addAll(dailyCheck);
                            dailyAdapter.notifyDataSetChanged();
                        }
                        if (reg != null) {
                            // Collapsed view shows only the first two entries
                            if (reg.size() > 2) {
                                regAll.clear();
                                regAll.addAll(reg);
                                regCollapsed.clear();
                                regCollapsed.add(reg.get(0));
                                regCollapsed.add(reg.get(1));
                            } else {
                                regAll.clear();
                                regAll.addAll(reg);
                                regCollapsed.clear();
                                regCollapsed.addAll(reg);
                            }
                            // The view always starts collapsed after a load. For example, five
                            // entries give regAll 5 items and regShown the first 2, while two or
                            // fewer entries make both lists identical.
                            regShown.clear();
                            regShown.addAll(regCollapsed);
                            // The total sums every entry, not only the visible ones, and skips
                            // empty regNum strings. For example, "3", "" and "7" give "(10)". A
                            // total of 0 clears the label.
                            int total = 0;
                            for (int i = 0; i < regAll.size(); i++) {
                                GetRecordDeRes.RegRecordObj item = regAll.get(i);
                                if (!TextUtils.isEmpty(item.regNum)) {
                                    total = total + Integer.parseInt(item.regNum);
                                }
                            }
                            if (total > 0) {
                                regTotalView.setText("(" + total + ")");
                            } else {
                                regTotalView.setText("");
                            }
                        }
                        if (inhos != null) {
                            if (inhos.size() > 2) {
                                inhosAll.clear();
                                inhosAll.addAll(inhos);
                                inhosCollapsed.clear();
                                inhosCollapsed.add(inhos.get(0));
                                inhosCollapsed.add(inhos.get(1));
                            } else {
                                inhosAll.clear();
                                inhosAll.addAll(inhos);
                                inhosCollapsed.clear();
                                inhosCollapsed.addAll(inhos);
                            }
                            // The in-hospital list is reset to its collapsed form in the same way,
                            // so at most two entries show until expanded.
                            inhosShown.clear();
                            inhosShown.addAll(inhosCollapsed);
                            int total = 0;
                            // total counts inNum alone, while bzTotal adds bzNum and bwNum
                            // together. For example, an entry with in "4", bz "1" and bw "2" gives
                            // "(4)" and "(3)".
                            int bzTotal = 0;
                            for (int i = 0; i < inhosAll.size(); i++) {
                                GetRecordDeRes.InNumRecordObj item = inhosAll.get(i);
                                if (!TextUtils.isEmpty(item.inNum)) {
                                    total = total + Integer.parseInt(item.inNum);
                                }
                                if (!TextUtils.isEmpty(item.bzNum)) {
                                    bzTotal = bzTotal + IntParser.parseInt(item.bzNum);
                                }
                                if (!TextUtils.isEmpty(item.bwNum)) {
                                    bzTotal = bzTotal + IntParser.parseInt(item.bwNum);
                                }
                            }
                            if (total > 0) {
                                inTotalView.setText("(" + total + ")");
                            } else {
                                inTotalView.setText("");
                            }
                            if (bzTotal > 0) {
                                bzTotalView.setText("(" + bzTotal + ")");
                            } else {
                                bzTotalView.setText("");
                            }
                        }
                        LogUtil.log("inNumList " + new Gson().toJson(inhos));
                        contentView.setText(result.dutyContent);
                        dateView.setText(result.createTime);
                        leaderView.setText(result.dutyLeaderName);
                        personView.setText(result.dutyName);
                    }
                    // These notifications sit outside the null check on result, so both count
                    // adapters refresh whenever success is true.
                    regAdapter.notifyDataSetChanged();
                    inhosAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String error) {
                DutyRecordDeActivity.this.dialogDismiss();
                ToastUtil2.showToast(error);
            }
        });
        recordRequest.doRequest();
        dialogShow();
    }

    @Override
    protected void onClick(int i) {
        // Each tap flips one list between its collapsed and full form. It then sets the label text
        // and arrow icon: down when collapsed, up when expanded. With five entries the list shows
        // 2, then 5, then 2 again.
        if (i == R.id.tv_extend_reg) {
            if (regExpanded) {
                regExpanded = false;
                extendRegView.setText("展开");
                regShown.clear();
                regShown.addAll(regCollapsed);
                regAdapter.notifyDataSetChanged();
                Drawable drawable;
                drawable = ContextCompat.getDrawable(this, R.mipmap.icon_star_arrow_down);
                extendRegView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                regExpanded = true;
                extendRegView.setText("收回");
                regShown.clear();
                regShown.addAll(regAll);
                regAdapter.notifyDataSetChanged();
                Drawable drawable;
                drawable = ContextCompat.getDrawable(this, R.mipmap.icon_star_arrow_up);
                extendRegView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
        } else if (i == R.id.tv_extend_inhos) {
            // The in-hospital list toggles the same way as the registration branch, using
            // inhosCollapsed and inhosAll.
            if (inhosExpanded) {
                inhosExpanded = false;
                extendInhosView.setText("展开");
                inhosShown.clear();
                inhosShown.addAll(inhosCollapsed);
                inhosAdapter.notifyDataSetChanged();
                Drawable drawable;
                drawable = ContextCompat.getDrawable(this, R.mipmap.icon_star_arrow_down);
                extendInhosView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                inhosExpanded = true;
                extendInhosView.setText("收回");
                inhosShown.clear();
                inhosShown.addAll(inhosAll);
                inhosAdapter.notifyDataSetChanged();
                Drawable drawable;
                drawable = ContextCompat.getDrawable(this, R.mipmap.icon_star_arrow_up);
                extendInhosView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
        } else if (i == R.id.tv_end) {

        }
    }

    // 1419: daily record popup, 1420: complaint popup
    @Override
    public void onPopupBack(int requestCode, int resultCode, Object obj) {
        // A null result from either popup is ignored, so nothing is submitted.
        if (requestCode == 1419) {
            ComplaintResult complaintResult = (ComplaintResult) obj;
            if (complaintResult != null) {
                submitDaily(complaintResult);
            }
        } else if (requestCode == 1420) {
            ComplaintResult complaintResult = (ComplaintResult) obj;
            if (complaintResult != null) {
                submitComplain(complaintResult);
            }
        }
    }

    private void submitComplain(final ComplaintResult result) {
        DealComplainManager manager = new DealComplainManager(this);
        DealComplainReq request = manager.getDealComplainReq();
        // The complaint id comes from the row stored by onActionClick. The new status, label and
        // handling text come from the popup's result.
        request.id = complainRecords.get(complainPosition).id;
        request.status = result.status;
        request.statusStr = result.statusStr;
        request.resultContent = result.resultContent;
        manager.setListener(new DealComplainManager.DealComplainListener() {
            @Override
            public void onSuccess(Object obj) {
                DutyRecordDeActivity.this.dialogDismiss();
                BaseNormalRes res = (BaseNormalRes) obj;
                if (res.success) {
                    // On success, the row's status fields are overwritten with what was sent, and
                    // only that row is redrawn. The popup is dismissed only in this branch. When
                    // the success flag is false, the server message is shown as a toast instead.
                    GetRecordDeRes.ComplaintRecordObj complain = complainRecords.get(complainPosition);
                    complain.statusStr = result.statusStr;
                    complain.status = result.status;
                    complain.resultContent = result.resultContent;
                    complainRecords.set(complainPosition, complain);
                    complainAdapter.notifyItemChanged(complainPosition);
                    if (complainPopup != null) {
                        complainPopup.dismiss();
                    }
                } else {
                    ToastUtil2.showToast(res.message);
                }
            }

            @Override
            public void onError(String error) {
                // Network or request errors close the loading dialog and show the error text. The
                // row and the popup are left as they were.
                DutyRecordDeActivity.this.dialogDismiss();
                ToastUtil2.showToast(error);
            }
        });
        manager.doRequest();
        dialogShow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(GetRecordDeRes.ComplaintRecordObj bean) {
        if (bean != null) {
            if (bean.deletedFlag) {
                complainRecords.remove(complainPosition);
            } else {
                complainRecords.set(complainPosition, bean);
            }
            complainAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unregisters the activity, matching the register call at the end of onCreate, so no
        // more events reach it after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void submitDaily(final ComplaintResult result) {
        DealDailyManager dealManager = new DealDailyManager(this);
        DealDailyReq request = dealManager.getDealDailyReq();
        // The daily request uses different field names from the complaint request: the popup's
        // status goes into dailyStatus and its resultContent into result.
        request.id = dailyRecords.get(dailyPosition).id;
        request.dailyStatus = result.status;
        request.statusStr = result.statusStr;
        request.result = result.resultContent;
        dealManager.setListener(new DealDailyManager.DealDailyListener() {
            @Override
            public void onSuccess(Object obj) {
                DutyRecordDeActivity.this.dialogDismiss();
                BaseNormalRes res = (BaseNormalRes) obj;
                if (res.success) {
                    // On success, only the row at dailyPosition is updated and redrawn, and the
                    // daily popup is dismissed. When the success flag is false, a toast shows the
                    // server message.
                    GetRecordDeRes.DailyRecordObj complain = dailyRecords.get(dailyPosition);
                    complain.statusStr = result.statusStr;
                    complain.dailyStatus = result.status;
                    complain.result = result.resultContent;
                    dailyRecords.set(dailyPosition, complain);
                    dailyAdapter.notifyItemChanged(dailyPosition);
                    if (dailyPopup != null) {
                        dailyPopup.dismiss();
                    }
                } else {
                    ToastUtil2.showToast(res.message);
                }
            }

            @Override
            public void onError(String error) {
                DutyRecordDeActivity.this.dialogDismiss();
                ToastUtil2.showToast(error);
            }
        });
        dealManager.doRequest();
        dialogShow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(GetRecordDeRes.DailyRecordObj bean) {
        if (bean != null) {
            if (bean.deletedFlag) {
                dailyRecords.remove(dailyPosition);
            } else {
                dailyRecords.set(dailyPosition, bean);
            }
            dailyAdapter.notifyDataSetChanged();
        }
    }
}
