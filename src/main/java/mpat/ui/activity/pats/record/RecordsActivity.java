/*
 * Shows a patient's health file: a header with patient details and four history texts, followed by
 * a paged list of medical records. Loading is chained: onCreate issues a RecordHistoryApi request,
 * and its 702 reply fills the header and creates the RecordListApi. After that, doRequest,
 * load-more and reloads all go to the paging request. Child screens report back through EventBus
 * RecordEvents, and clickedPos and historyIndex remember which row or history type was opened so
 * the event handler knows what to change. The registration made in onCreate is undone in
 * onDestroy.
 */
package mpat.ui.activity.pats.record;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.list.library.listener.LoadingListener;
import com.list.library.listener.OnItemClickListener;

import modulebase.util.ActivityNavigator;
import modulebase.utils.other.GenderUtil;
import modulebase.image.ImageLoader;
import modulebase.ui.activity.BaseActivity;

import mpat.R;
import mpat.net.api.record.RecordHistoryApi;
import mpat.net.api.record.RecordListApi;
import mpat.net.res.pat.Pat;
import mpat.net.res.record.RecordHistoryRes;
import mpat.net.res.record.RecordVoRes;
import mpat.ui.adapter.pats.record.RecordListAdapter;
import mpat.ui.event.RecordEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 健康档案：患者信息、病史及病历列表
 */
public class RecordsActivity extends BaseActivity {

    RecyclerView recyclerView;
    View headerView;
    private RecordListAdapter recordAdapter;
    /**
     * Arrives as the "bean" extra; its id keys both requests and is passed to the child screens.
     */
    private Pat pat;
    /**
     * Null until the history reply arrives; doRequest uses whether it is set to choose which
     * request to run.
     */
    private RecordListApi pagingRequest;
    TextView nicknameTv;
    ImageView avatarIv;
    TextView nameTv;
    TextView sexAgeTv;
    TextView illTv;
    TextView pastTv;
    TextView familyTv;
    TextView allergyTv;
    private RecordHistoryApi listRequest;
    /**
     * Starts empty so the history screens can be opened before the reply comes in; the reply
     * replaces it and setHistoryText then updates it.
     */
    private RecordHistoryRes history;
    /**
     * Adapter position of the last tapped record, used by delete and modify events to find the
     * row.
     */
    private int clickedPos;
    //当前编辑的类型
    private int historyIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_records, true);
        setBarBack();
        setBarTvText(1, "健康档案");
        setBarColor();
        recyclerView = findViewById(R.id.rv);
        findViewById(R.id.record_add_btn).setOnClickListener(this);
        pat = (Pat) this.getObjectExtra("bean");
        history = new RecordHistoryRes();
        initHeader();
        recordAdapter = new RecordListAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter.addHeader(headerView);
        recyclerView.setAdapter(recordAdapter);
        recordAdapter.setLoadMoreListener(new LoadMoreListener());
        recordAdapter.setClickListener(new ItemClickListener());
        bindPatInfo();
        listRequest = new RecordHistoryApi(this);
        listRequest.setPatId(pat.id);
        // This first call goes to listRequest, since pagingRequest is still null.
        doRequest();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void doRequest() {
        if (pagingRequest != null) {
            pagingRequest.doRequest();
        } else {
            listRequest.doRequest();
        }
    }

    private void initHeader() {
        headerView = View.inflate(this, R.layout.item_record_head, null);
        nicknameTv = headerView.findViewById(R.id.pat_nickname_tv);
        avatarIv = headerView.findViewById(R.id.pat_pic_iv);
        nameTv = headerView.findViewById(R.id.pat_name_tv);
        sexAgeTv = headerView.findViewById(R.id.pat_sex_old_address_tv);

        headerView.findViewById(R.id.history_ill_ll).setOnClickListener(this);
        illTv = headerView.findViewById(R.id.history_ill_tv);

        headerView.findViewById(R.id.history_past_ll).setOnClickListener(this);
        pastTv = headerView.findViewById(R.id.history_past_tv);

        headerView.findViewById(R.id.history_family_ll).setOnClickListener(this);
        familyTv = headerView.findViewById(R.id.history_family_tv);

        headerView.findViewById(R.id.history_allergic_ll).setOnClickListener(this);
        allergyTv = headerView.findViewById(R.id.history_allergic_tv);
    }

    private void bindPatInfo() {
        ImageLoader.load(this, pat.patAvatar, GenderUtil.getDefaultAvatar(pat.patGender), avatarIv);
        nameTv.setText("姓名：" + pat.patName);
        // An empty nickname hides the nickname view instead of showing blank text.
        boolean nickNameTag = TextUtils.isEmpty(pat.patNickname);
        nicknameTv.setText(pat.patNickname);
        nicknameTv.setVisibility(nickNameTag ? View.GONE : View.VISIBLE);
        sexAgeTv.setText(pat.getSex() + "   " + pat.getPatAge() + "岁");
    }

    @Override
    protected void onClick(int vId) {
        if (vId == R.id.record_add_btn) {
            // Add mode gets only the patient id, with no bean, because there is no record yet.
            ActivityNavigator.startActivity(RecordDetailActivity.class,
                    "add",
                    pat.id);
        } else if (vId == R.id.history_ill_ll) {
            // historyIndex is stored before launching so the later type 4 event updates the
            // matching text; it is also sent as the numeric mode string.
            historyIndex = 0;
            ActivityNavigator.startActivityWithBean(RecordHistoryActivity.class,
                    history,
                    String.valueOf(historyIndex),
                    pat.id);
        } else if (vId == R.id.history_past_ll) {
            historyIndex = 1;
            ActivityNavigator.startActivityWithBean(RecordHistoryActivity.class,
                    history,
                    String.valueOf(historyIndex),
                    pat.id);
        } else if (vId == R.id.history_family_ll) {
            historyIndex = 2;
            ActivityNavigator.startActivityWithBean(RecordHistoryActivity.class,
                    history,
                    String.valueOf(historyIndex),
                    pat.id);
        } else if (vId == R.id.history_allergic_ll) {
            historyIndex = 3;
            ActivityNavigator.startActivityWithBean(RecordHistoryActivity.class,
                    history,
                    String.valueOf(historyIndex),
                    pat.id);
        }
    }

    @Override
    public void OnBack(int type, Object o, String error, String tag) {
        // Reply 300 is one page of records and 702 is the history reply; any other type counts as
        // a failed load.
        switch (type) {
            case 300:
                List<RecordVoRes> list = (List<RecordVoRes>) o;
                // The first page replaces the rows and later pages are appended; load-more stays
                // on only while more pages exist.
                if (pagingRequest.isFirstPage())
                    recordAdapter.setItems(list);
                else
                    recordAdapter.addAll(list);
                recordAdapter.setLoadMoreEnabled(pagingRequest.hasMorePages());
                loadingSucceed();
                break;
            case 702:
                history = (RecordHistoryRes) o;
                // A null history reply is replaced by an empty object so the header and later
                // edits have something to read.
                if (history == null)
                    history = new RecordHistoryRes();
                // Null fields are shown as empty text.
                illTv.setText(history.presentingComplaint == null ? "" : history.presentingComplaint);
                pastTv.setText(history.pastHistory == null ? "" : history.pastHistory);
                familyTv.setText(history.familyHistory == null ? "" : history.familyHistory);
                allergyTv.setText(history.allergyHistory == null ? "" : history.allergyHistory);
                // A new paging request is built on each history reply, so the doRequest below runs
                // its first page.
                pagingRequest = new RecordListApi(this);
                pagingRequest.setPatId(pat.id);
                doRequest();
                break;
            default:
                loadingFailed();
                break;
        }
        super.OnBack(type, o, error, tag);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RecordEvent event) {
        // Events whose tag does not match this class name are ignored.
        if (!event.toCompareTag(getClass().getName())) return;
        switch (event.type) {
            // Type 1 adds the returned record, 2 removes the tapped row, 3 replaces that row and 4
            // updates a history text.
            case 1:
                recordAdapter.addRecord(event.record);
                break;
            case 2:
                recordAdapter.removeRecord(clickedPos);
                // After a delete, if the count drops below 20 while more pages remain, paging
                // restarts and reloads; for example, a count of 19 with pages left triggers a
                // first-page reload through setItems.
                if (pagingRequest.hasMorePages() && recordAdapter.getItemCount() < 20) {
                    pagingRequest.resetPage();
                    doRequest();
                }
                break;
            case 3:
                recordAdapter.updateRecord(clickedPos, event.record);
                break;
            case 4:
                setHistoryText(event.message);
                break;
        }

    }

    public void setHistoryText(String msg) {
        // Uses the historyIndex saved when the history screen was opened; both the text view and
        // the cached history change, so reopening that screen shows the new text.
        switch (historyIndex) {
            case 0:
                illTv.setText(msg);
                history.presentingComplaint = msg;
                break;
            case 1:
                pastTv.setText(msg);
                history.pastHistory = msg;
                break;
            case 2:
                familyTv.setText(msg);
                history.familyHistory = msg;
                break;
            case 3:
                allergyTv.setText(msg);
                history.allergyHistory = msg;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    class LoadMoreListener implements LoadingListener {

        @Override
        public void onLoading(boolean refresh) {
            // Load-more goes through doRequest, so it hits the paging request once the history
            // reply has created it.
            doRequest();
        }
    }

    class ItemClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            RecordVoRes record = recordAdapter.getRecord(position);
            // The position is saved before the detail screen opens, so a later modify or delete
            // event targets this row.
            clickedPos = position;
            // canOper chooses between editable modify mode and read-only check mode.
            if (record.canOper)
                ActivityNavigator.startActivityWithBean(RecordDetailActivity.class, record, "modify");
            else
                ActivityNavigator.startActivityWithBean(RecordDetailActivity.class, record, "check");
        }
    }
}
