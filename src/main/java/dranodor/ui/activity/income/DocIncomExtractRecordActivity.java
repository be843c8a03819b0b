/*
 * Shows the user's cash-out records in a paged list, with a header holding a coloured hint and a
 * second nested list. onCreate builds both lists, creates the task and sends the first request,
 * and results arrive in OnBack under code 300. A first-page batch is split with isApplyRecord:
 * matching records go to the header list and the rest to the main list. Later pages are appended
 * to the main list only. When the loading listener reports a refresh, the task's page is reset
 * before the next request.
 */
package dranodor.ui.activity.income;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.activity.BaseActivity;
import modulebase.ui.layout.MyRefreshList;

import dranodor.R;
import dranodor.net.api.income.CashoutListTask;
import dranodor.net.res.income.IncomeExtractRes;
import dranodor.ui.list.ExtractAdapter;

import com.library.baseui.util.text.ColorTextUtil;
import com.list.library.listener.LoadingListener;

/**
 * 描述:提现记录
 */

public class DocIncomExtractRecordActivity extends BaseActivity {

    private MyRefreshList refreshList;
    private ExtractAdapter adapter;
    /**
     * Feeds the list nested in the header. It is filled only from first-page batches, with the
     * records whose isApplyRecord is true, and later pages never touch it.
     */
    private ExtractAdapter applyAdapter;
    private CashoutListTask request;
    private MyRefreshList applyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_more, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "提现记录");

        initList();

        // Must be assigned before doRequest below, because doRequest calls straight into this
        // task.
        request = new CashoutListTask(this);

        doRequest();
    }

    private void initList() {
        refreshList = findViewById(R.id.lv);
        refreshList.setBackgroundColor(0xfff5f5f5);

        adapter = new ExtractAdapter();
        refreshList.setAdapter(adapter);

        refreshList.setOnLoadingListener(new LoadMoreListener());

        addHeader();
    }

    private void addHeader() {
        View view = LayoutInflater.from(this).inflate(R.layout.mdoc_income_extract_head, null);

        TextView tv = view.findViewById(R.id.extract_hint_tv);
        // Colours and texts are paired by index, four of each. The third text starts with a line
        // break, so the hint shows on two lines.
        CharSequence text = ColorTextUtil.getColorHtml(new String[]{"#999999", "#0B93FF", "#999999", "#0B93FF"},
                new String[]{"该处显示的是扣除平台或医院管理费用后的税前收入；实际到账金额还要",
                        "个人所得税。", "<br/>由于银行系统延迟，实际到账时间可能", "略晚于提现时间"});
        tv.setText(text);

        applyList = view.findViewById(R.id.apply_lv);
        applyAdapter = new ExtractAdapter();
        applyList.setAdapter(applyAdapter);

        refreshList.addHeaderView(view);
    }


    @Override
    protected void doRequest() {
        request.doRequest();
    }

    @Override
    public void OnBack(int what, Object result, String msg, String tag) {
        switch (what) {
            case 300:
                List<IncomeExtractRes> data = (List<IncomeExtractRes>) result;
                // Example: a first page of 5 records, 2 of them apply records, puts 2 in the
                // header list and 3 in the main list, replacing whatever both held before.
                if (request.isFirstPage()) {
                    List<IncomeExtractRes>[] temp = splitRecords(data);
                    applyAdapter.setData(temp[0]);
                    adapter.setData(temp[1]);
                } else {
                    // Appended records are not split, so an apply record on a later page lands in
                    // the main list.
                    adapter.addData(data);
                }

                refreshList.setLoadMore(request.hasMorePages());
                loadingSucceed();
                break;
            default:
                loadingFailed();
                break;
        }
        // Runs on both the success and failure branches, so the list's load-more indicator is
        // always closed.
        refreshList.finishLoadMore();
        super.OnBack(what, result, msg, tag);
    }

    /**
     * 分成申请中的记录和其他记录
     */
    private List<IncomeExtractRes>[] splitRecords(List<IncomeExtractRes> data) {
        List<IncomeExtractRes> apply = new ArrayList<>();
        List<IncomeExtractRes> extract = new ArrayList<>();

        // A null or empty batch yields two empty lists rather than null, so the callers' setData
        // calls still receive lists.
        if (data == null || data.size() == 0) {
        } else {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isApplyRecord()) {
                    apply.add(data.get(i));
                } else {
                    extract.add(data.get(i));
                }
            }
        }

        // Index 0 holds the apply records and index 1 holds the others, each in input order.
        // OnBack depends on this order.
        return new List[]{apply, extract};
    }


    class LoadMoreListener implements LoadingListener {

        @Override
        public void onLoading(boolean isRefresh) {
            // When isRefresh is true, the task is reset to the first page so that
            // OnBack replaces the data instead of appending to it.
            if (isRefresh) {
                request.resetPage();
            }

            doRequest();
        }
    }

}
