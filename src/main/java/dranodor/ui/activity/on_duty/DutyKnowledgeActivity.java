/*
 * Lists knowledge base entries one page at a time, searched by a question keyword. loadKnowledge
 * sends only pageNo and the keyword; page 1 replaces the list and later pages append to it. A
 * search can start from the Enter key in the text box, from the search button, or by scrolling
 * near the bottom for the next page. The date views can be picked or reset, but no request reads
 * them. The title bar option opens the address book add screen.
 */
package dranodor.ui.activity.on_duty;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.ui.activity.BaseActivity;
import modulebase.util.ActivityNavigator;
import modulebase.util.CommonUtil;
import modulebase.utils.common.ToastUtil2;

import dranodor.R;
import dranodor.net.duty.DutyKnowledgeApi;
import dranodor.net.req.to_duty.GetDutyKnowledgeReq;
import dranodor.net.res.to_duty.GetDutyKnowledgeRes;
import dranodor.ui.adapter.DutyKnowledgeAdapter;

//知识库查询 这个界面
public class DutyKnowledgeActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private TextView startDateView;//开始时间
    private TextView endDateView;//结束时间
    private EditText searchEdit;
    private DutyKnowledgeAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Page numbers start at 1 and are shared by the key listener, the scroll listener and the
     * search button.
     */
    public int pageNo = 1;
    public boolean noMore;//没有更多
    /**
     * The adapter shares this list instance, so changing it and calling notifyDataSetChanged
     * updates the view.
     */
    ArrayList<GetDutyKnowledgeRes.DutyKnowledgeObj> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_duty_knowledge);

        setBarBack();
        setBarColor();
        setBarTvText(1, "知识库查询");

        recyclerView = findViewById(R.id.rc_data);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);


        // The keyword box is the view with id tv_select_person.
        searchEdit = findViewById(R.id.tv_select_person);
        //设置ime_action属性
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        searchEdit.setSingleLine(false);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // On Enter key down, the listener hides the keyboard if the input method is active and
        // reloads page 1. It returns false, so the key event still reaches default handling.
        searchEdit.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(searchEdit.getApplicationWindowToken(), 0);
                }
                pageNo = 1;
                loadKnowledge();
            }
            return false;
        });

        startDateView = findViewById(R.id.tv_start);
        endDateView = findViewById(R.id.tv_end);
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        findViewById(R.id.tv_reset).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);


        adapter = new DutyKnowledgeAdapter(items, getResources(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // With 10 items the threshold is 8; an idle scroll with item 8 or 9 fully visible
                // requests the next page.
                int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                //接近底部时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPosition >= items.size() - 2) {
                    if (!noMore) {
                        adapter.setLoading(true);
                        // onError steps pageNo back if this page fails.
                        pageNo++;
                        loadKnowledge();
                    } else {
                        adapter.setLoading(false);
                    }
                }
            }
        });

        loadKnowledge();

    }

    @Override
    protected void option() {
        ActivityNavigator.startActivity(AddAddressBookActivity.class);
    }

    private void loadKnowledge() {
        // The keyword is read on every call, so later pages use the current box text.
        String question = searchEdit.getText().toString().trim();//关键字

        DutyKnowledgeApi api = new DutyKnowledgeApi(this);
        GetDutyKnowledgeReq req = api.getRequest();
        req.pageNo = pageNo + "";//第几页
        if (!TextUtils.isEmpty(question)) {
            req.question = question;
        }
        api.setListener(new DutyKnowledgeApi.DutyKnowledgeListener() {
            @Override
            public void onResult(Object result) {
                dialogDismiss();
                GetDutyKnowledgeRes res = (GetDutyKnowledgeRes) result;
                if (res.success) {
                    GetDutyKnowledgeRes.GetDutyKnowledgeObj dailyRecordObj = res.result;
                    if (dailyRecordObj != null) {

                        // The emptiness check below overwrites this value in both of its branches,
                        // so only an empty or null page leaves noMore true.
                        if (pageNo == dailyRecordObj.total) {
                            noMore = true;
                        } else {
                            noMore = false;
                        }
                        // A null records list is treated as an empty page.
                        if (dailyRecordObj.records == null || dailyRecordObj.records.size() == 0) {
                            noMore = true;
                            adapter.setLoading(false);
                        } else {
                            noMore = false;
                        }
                        ArrayList<GetDutyKnowledgeRes.DutyKnowledgeObj> temps = dailyRecordObj.records;
                        // A page-1 response clears the old entries; later pages add to them.
                        if (pageNo == 1) {
                            items.clear();
                        }
                        if (temps != null) {
                            items.addAll(temps);
                        }

                        adapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onError(String error) {
                dialogDismiss();
                // Rolling back lets the next scroll retry the same page. The loading footer is
                // hidden even when page 1 fails.
                if (pageNo > 1) {
                    pageNo--;
                }
                adapter.setLoading(false);
                ToastUtil2.show(error);
            }

        });
        api.doRequest();
        dialogShow();
    }

    /**
     * Set in onCreate before the key listener is attached, so the listener never sees it null.
     */
    private InputMethodManager inputMethodManager;

    @Override
    protected void onClick(int viewId) {
        if (viewId == R.id.tv_start) {
            CommonUtil.getDatePicker(this, startDateView).show(CommonUtil.getCurrentDate() + "00:00");
        } else if (viewId == R.id.tv_end) {
            CommonUtil.getDatePicker(this, endDateView).show(CommonUtil.getCurrentDate() + "00:00");
        } else if (viewId == R.id.tv_reset) {
            // Reset clears only the dates; the keyword stays and nothing is reloaded.
            startDateView.setText("");
            endDateView.setText("");

        } else if (viewId == R.id.tv_search) {
            // The search button restarts at page 1 using the current keyword.
            pageNo = 1;
            loadKnowledge();
        }

    }
}
