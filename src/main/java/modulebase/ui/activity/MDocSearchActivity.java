/*
 * Lets the user search doctors by keyword and optional hospital, toggle them into a selection, and
 * invite the selection into a group chat whose id arrives as the "arg0" extra. Search pages come
 * back through OnBack and either replace or extend searchResults, and scrolling near the end asks
 * SearchDocRequest for the next page. The hospital list loads once in onCreate and feeds a picker
 * popup; choosing a hospital restarts the search from the first page. Confirming first invites the
 * selected ids through the Tencent IM group manager and, only after that succeeds, sends
 * InviteDocRequest to the server; a zero response code closes the screen.
 */
package modulebase.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import modulebase.util.AppConfig;
import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.net.searchdoc.AllHosRequest;
import modulebase.net.searchdoc.InviteDocRequest;
import modulebase.net.searchdoc.SearchDocRequest;
import modulebase.net.req.searchDoc.InviteDocReq;
import modulebase.net.res.income.NurseTotalNumberRes;
import modulebase.net.res.searchDoc.AllHosRes;
import modulebase.net.res.searchDoc.DocRes;
import modulebase.ui.base.BaseBarActivity;
import modulebase.ui.doctor.ChosenDocAdapter;
import modulebase.ui.doctor.DocSearchAdapter;
import modulebase.ui.popup.DeleteDocPopup;
import modulebase.ui.popup.HospitalPickerPopup;
import modulebase.R;

/**
 * 搜索人员，群聊添加人员
 */
public class MDocSearchActivity extends BaseBarActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private EditText searchInput;
    private RecyclerView doctorListView;
    private TextView emptyTipView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private View historyFooter;
    private SearchDocRequest searchDocRequest;
    private List<String> searchHistory;
    private DocSearchAdapter docAdapter;//搜索结果列表
    List<DocRes> docs = new ArrayList<>();
    /**
     * Page last requested by scrolling; it is incremented before each next-page request and pushed
     * into searchDocRequest.
     */
    public int page = 1;
    /**
     * Backing list of docAdapter, changed in place so the adapter sees each update after
     * notifyDataSetChanged.
     */
    ArrayList<DocRes> searchResults = new ArrayList<>();
    /**
     * The same list instance is shared with choseAdapter and is also handed to DeleteDocPopup and
     * docAdapter.setDocs.
     */
    ArrayList<DocRes> selectedDocs = new ArrayList<>();
    /**
     * Filled by AllHosRequest, with an extra "全部" entry appended last; positions from the picker
     * index into it.
     */
    ArrayList<AllHosRes.AllHosResObj> hosList = new ArrayList<>();
    private RecyclerView choseList;
    private ChosenDocAdapter choseAdapter;
    private TextView hosNameView;
    private View divider;
    private View choseLayout;
    /**
     * Hospital id last picked; choosing the "全部" entry sets it to a single space.
     */
    public String hosId = "";
    private String groupId;

    /**
     * Cleared in OnBack on every result; onEditorAction also treats a true value as a search
     * trigger.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_search);
        setBarBack();
        setBarColor();
        setBarTvText(1, "邀请医生");

        // Group id from the launching intent, used both as the IM group id and as consultId in the
        // server invite.
        groupId = getStringExtra("arg0");
        LogUtil.log("mGroupID id s ", groupId);

        doctorListView = findViewById(R.id.doc_list_rv);
        choseList = findViewById(R.id.rc_chose);
        choseList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        emptyTipView = findViewById(R.id.doc_search_empty_tv);
        findViewById(R.id.bar_right_tv).setOnClickListener(this);
        findViewById(R.id.rl_hos).setOnClickListener(this);
        findViewById(R.id.del_history_iv).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        searchInput = findViewById(R.id.compile_et);
        hosNameView = findViewById(R.id.tv_hos);
        divider = findViewById(R.id.line);
        choseLayout = findViewById(R.id.rl_chose);
        choseLayout.setOnClickListener(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh is disabled, so OnBack only ever stops a spinner that was started
        // elsewhere.
        refreshLayout.setEnabled(false);
        layoutManager = new LinearLayoutManager(this);
        doctorListView.setLayoutManager(layoutManager);
        docAdapter = new DocSearchAdapter(searchResults, getResources(), this);
        doctorListView.setAdapter(docAdapter);
        docAdapter.setOnDocActionListener(new DocSearchAdapter.OnDocActionListener() {
            @Override
            public void onDocAction(int position, DocRes docRes) {
                // Toggles docRes in the selection by id: with [A, B] selected, tapping B removes
                // it and tapping C appends C. The break right after remove ends the loop, since
                // advancing the iterator after List.remove could throw
                // ConcurrentModificationException.
                if (selectedDocs.size() != 0) {
                    boolean found = false;
                    Iterator<DocRes> iter = selectedDocs.iterator();
                    while (iter.hasNext()) {
                        DocRes selected = iter.next();
                        if (selected.id.equals(docRes.id)) {
                            found = true;
                            selectedDocs.remove(selected);
                            break;
                        }
                    }
                    if (!found) selectedDocs.add(docRes);
                } else {
                    selectedDocs.add(docRes);
                }
                choseAdapter.notifyDataSetChanged();

                // The chosen strip hides once the selection becomes empty.
                if (selectedDocs.size() == 0) {
                    choseLayout.setVisibility(View.GONE);
                } else {
                    choseLayout.setVisibility(View.VISIBLE);
                }

                // Gives the results adapter the current selection so it can reflect which rows are
                // chosen.
                docAdapter.setDocs(selectedDocs);
            }
        });
        /**
         * 加载 "无历史"的 底部
         */
        historyFooter = LayoutInflater.from(this).inflate(R.layout.mdoc_foot_doc_history, null);
        // The footer's button clears the saved history through the doc_history_empty branch of
        // onClick.
        historyFooter.findViewById(R.id.doc_history_empty).setOnClickListener(this);

        searchDocRequest = new SearchDocRequest(this);
        // May hold no list when nothing was saved; saveHistory creates one in that case.
        searchHistory = (List<String>) AppConfig.loadObject(AppConfig.searchHistoryKey);

        searchInput.addTextChangedListener(new com.library.baseui.activity.BaseCompatActivity.TextWatcherAdapter());
        searchInput.setOnEditorActionListener(this);
        emptyTipView.setVisibility(View.GONE);

        //显示软键盘
        new InputShowHandler().sendEmptyMessageDelayed(1, 300);

        doctorListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checks only when scrolling stops. With 20 results, the next page is requested
                // when item 18 or 19 is fully visible and searchDocRequest still reports more
                // pages.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (lastCompletelyVisibleItemPosition >= searchResults.size() - 2) { //滚到倒数第二条时
                        if (searchDocRequest.hasMorePages()) {
                            page = page + 1;
                            searchDocRequest.setPage(page);
                            doRequest();
                        }
                    }
                }
            }
        });

        choseAdapter = new ChosenDocAdapter(selectedDocs, getResources(), this);
        choseList.setAdapter(choseAdapter);


        AllHosRequest allHosRequest = new AllHosRequest(this);
        allHosRequest.setListener(new AllHosRequest.AllHosListener() {
            @Override
            public void onSuccess(Object e) {
                AllHosRes allHosRes = (AllHosRes) e;
                // Only a zero code with a non-empty list replaces hosList; an empty list keeps the
                // old entries, and a nonzero code shows the server message.
                if (allHosRes.code == 0) {
                    ArrayList<AllHosRes.AllHosResObj> list = allHosRes.list;
                    if (list != null && list.size() > 0) {
                        hosList.clear();
                        hosList.addAll(list);
                        AllHosRes.AllHosResObj allHosResObj = new AllHosRes.AllHosResObj();
                        allHosResObj.hosShortname = "全部";
                        // The single-space id is passed unchanged to setPlatHosId when "全部" is
                        // chosen.
                        allHosResObj.id = " ";
                        hosList.add(allHosResObj);
                    }
                } else {
                    ToastUtil2.showToast(allHosRes.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil2.showToast(msg);
            }
        });
        allHosRequest.doRequest();
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString().trim();
        if (TextUtils.isEmpty(text) == false) {
            int length = text.length();
        }
    }

    @Override
    protected void doRequest() {
        // Reissues searchDocRequest without a new keyword; used for next pages, hospital changes,
        // loading retry and refresh.
        searchDocRequest.doRequest();
    }

    @Override
    public void OnBack(int what, Object object, String error, String tag) {
        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);

        isLoading = false;
        // Code 54647 carries a page of search results; other codes go straight to the base
        // handler.
        if (what == 54647) {
            List<DocRes> docRes = (List<DocRes>) object;
            // An empty later page shows the no-results tip but leaves existing results in place, so
            // reaching the end of paging does not clear the list. An empty first page clears them.
            if (docRes == null || docRes.size() == 0) {
                if (searchDocRequest.isFirstPage()) {
                    searchResults.clear();
                    docAdapter.notifyDataSetChanged();
                }
                emptyTipView.setText("暂未搜索到相关结果");
                emptyTipView.setVisibility(View.VISIBLE);
            } else {
                // The first page replaces the list and later pages append to it: 20 results
                // followed by a second page of 20 gives 40.
                if (searchDocRequest.isFirstPage()) {
                    searchResults.clear();
                    searchResults.addAll(docRes);
                    docAdapter.notifyDataSetChanged();
                } else {
                    searchResults.addAll(docRes);
                    docAdapter.notifyDataSetChanged();
                }
                emptyTipView.setVisibility(View.GONE);
                doctorListView.setVisibility(View.VISIBLE);
            }
        }

        // The empty error and tag strings mean the base class shows no toast here, though it still
        // checks for code -1302.
        super.OnBack(what, object, "", "");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bar_right_tv) {
            finish();
        } else if (v.getId() == R.id.rl_hos) {
            // HospitalPickerPopup reports the chosen position back through onPopupBack with code
            // 1112.
            HospitalPickerPopup hosPopup = new HospitalPickerPopup(this);
            hosPopup.setOnPopupBackListener(this);
            hosPopup.setHospitals(hosList);
            hosPopup.showLocation(Gravity.BOTTOM);
        } else if (v.getId() == R.id.rl_chose) {
            if (selectedDocs.size() == 0) {
                ToastUtil2.showToast("请选择邀请医生");
                return;
            }
            // DeleteDocPopup returns the edited selection through onPopupBack with code 1118.
            DeleteDocPopup deletePopup = new DeleteDocPopup(this);
            deletePopup.setOnPopupBackListener(this);
            deletePopup.setDocs(selectedDocs);
            deletePopup.showLocation(Gravity.BOTTOM);
        } else if (v.getId() == R.id.del_history_iv) {
            // Clears only the input text; the search results stay as they are.
            searchInput.setText("");
        } else if (v.getId() == R.id.doc_history_empty) {
            // Empties the history and saves the empty list so it stays empty after a restart.
            searchHistory.clear();
            AppConfig.saveStringList(searchHistory, AppConfig.searchHistoryKey);

        } else if (v.getId() == R.id.tv_confirm) {
            if (selectedDocs.size() == 0) {
                ToastUtil2.showToast("请选择邀请人员");
                return;
            }

            //腾讯云im - 邀请人员进群
            ArrayList<String> userList = new ArrayList<>();
            for (DocRes selected : selectedDocs) {
                userList.add(selected.id);
            }
            LogUtil.log("mchoo ", new Gson().toJson(selectedDocs));
            LogUtil.log("mGroupID " + groupId);
            // Invites the selected ids into the IM group. inviteDoctors is called only from the
            // success callback, so an IM failure sends nothing to the server and shows only the
            // error code and text.
            V2TIMManager.getGroupManager().inviteUserToGroup(groupId, userList, new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
                @Override
                public void onSuccess(List<V2TIMGroupMemberOperationResult> v2TIMGroupMemberOperationResults) {
                    // 邀请成功
                    LogUtil.log("邀请进群成功");
                    inviteDoctors();
                }

                @Override
                public void onError(int code, String desc) {
                    // 邀请失败
                    LogUtil.log("邀请失败: " + code + desc);
                    ToastUtil2.showToast("邀请失败: " + code + desc);
                }
            });
            // Returns so the confirm click does not reach super.onClick; the other branches fall
            // through to it.
            return;
        }

        super.onClick(v);
    }

    public void inviteDoctors() {
        InviteDocRequest inviteRequest = new InviteDocRequest(this);
        InviteDocReq req = inviteRequest.getReq();
        req.consultId = groupId;
        req.inviteDocId = application.getUserDoc().id;
        // beInviteDocId carries only the first selected doctor, while beInviteDocList carries all
        // of them; the selection is non-empty because the confirm branch checked it.
        req.beInviteDocId = selectedDocs.get(0).id;

        ArrayList<String> ids = new ArrayList<>();
        for (DocRes selected : selectedDocs) {
            ids.add(selected.id);
        }
        req.beInviteDocList = ids;

        inviteRequest.setListener(new InviteDocRequest.InviteDocListener() {
            @Override
            public void onSuccess(Object o) {
                dialogDismiss();
                NurseTotalNumberRes baseResponse = (NurseTotalNumberRes) o;
                if (baseResponse.getCode() == 0) {
                    // The success toast names only the first selected doctor; a zero code closes
                    // the screen.
                    ToastUtil2.showToast("邀请" + selectedDocs.get(0).docName + "医生进群成功");
                    finish();
                } else {
                    ToastUtil2.showToast("" + baseResponse.getMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                dialogDismiss();
                ToastUtil2.showToast("" + msg);
            }
        });
        // The waiting dialog is shown before the request and dismissed in both callbacks.
        dialogShow();
        inviteRequest.doRequest();
    }

    @SuppressLint("HandlerLeak")
    class InputShowHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Shows the soft keyboard for the search box when the message that onCreate posts with
            // a 300 ms delay arrives.
            setInputMethod(true, searchInput);
        }
    }

    /**
     * 保存记录
     */
    private void saveHistory() {
        String key = searchInput.getText().toString().trim();
        if (searchHistory == null) {
            searchHistory = new ArrayList<>();
        }

        // A keyword already in the list stops the save, so each keyword is stored once, in the
        // order it was first searched.
        for (String s : searchHistory) {
            if (key.equals(s)) return;
        }

        searchHistory.add(key);
        AppConfig.saveStringList(searchHistory, AppConfig.searchHistoryKey);
    }

    /**
     * 搜索
     *
     * @param key
     */
    private void search(String key) {
        // Sets the keyword on searchDocRequest, then sends it; later scroll and hospital requests
        // reuse the same object.
        searchDocRequest.search(key);
        searchDocRequest.doRequest(key);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The trimmed key must be non-empty, so "  " shows the prompt instead of searching.
        // Returning true consumes the action in both cases.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || isLoading) {
            String key = searchInput.getText().toString().trim();
            if (TextUtils.isEmpty(key) || key.length() == 0) {
                ToastUtil2.showToast("请输入您想要搜索的内容");
                return true;
            }
            search(key);

            // History is saved and the keyboard hidden only after the request has been sent.
            saveHistory();
            setInputMethod(false, searchInput);
            return true;
        }
        return false;
    }

    @Override
    public void onPopupBack(int what, int position, Object object) {
        // Code 1112: position indexes hosList. The request's page is reset so the new hospital's
        // results start from the first page.
        if (what == 1112) {
            hosNameView.setText("" + hosList.get(position).hosShortname);

            hosId = hosList.get(position).id;
            searchDocRequest.setPlatHosId(hosId);
            searchDocRequest.resetPage();
            doRequest();
        } else if (what == 1118) {
            // Code 1118: the popup's list replaces selectedDocs in place, so choseAdapter keeps
            // the same list; a null list leaves the selection unchanged.
            ArrayList<DocRes> resArrayList = (ArrayList<DocRes>) object;
            if (resArrayList != null) {
                selectedDocs.clear();
                selectedDocs.addAll(resArrayList);
                choseAdapter.notifyDataSetChanged();
            }
        }

        super.onPopupBack(what, position, object);
    }
}
