/*
 * Shows one kind of medical record, chosen by the numeric "arg0" extra, as EmrContentPage pages in
 * a ViewPager. onCreate sets the title, installs a single blank placeholder page (records is still
 * null), and starts an EmrRequest. OnBack with funCode 85765 replaces the adapter with one page
 * per returned record; any other code calls loadingFailed. currentIndex counts from 1 while pager
 * positions count from 0. The last/next buttons and onPageSelected keep the two in step and
 * refresh the title through buildTitle, which also toggles the buttons and the empty view.
 */
package mdistance.ui.activity.emr;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import mdistance.R;
import mdistance.net.emr.inpatient.EmrRequest;
import mdistance.net.res.examine.emr.Emr3VGpBrryjl;
import mdistance.ui.emr.EmrContentPage;

import modulebase.ui.activity.BaseActivity;
import modulebase.ui.base2.BasePage;
import modulebase.ui.doctor.PagerViewsAdapter;

/**
 * 患者病例记录界面
 */

public class MDistanceRecordActivityActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private TextView contentTv, lastTv, nextTv;
    private ViewPager pager;
    private TextView emptyTv;
    private PagerViewsAdapter pagerAdapter;
    private EmrRequest request;
    int recordType;//1:入院记录 2:病程记录 4:手术记录 5:出院记录
    /**
     * Both are set in OnBack: currentIndex is the 1-based position of the shown record,
     * recordCount the size of records.
     */
    int currentIndex, recordCount;
    List<Emr3VGpBrryjl> records;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdistance_record_activity);
        setBarBack();
        setBarColor();
        contentTv = findViewById(R.id.bar_content_tv);
        lastTv = findViewById(R.id.bar_last_tv);
        nextTv = findViewById(R.id.bar_next_tv);
        pager = findViewById(R.id.view_pager);
        emptyTv = findViewById(R.id.empty_tv);
        lastTv.setOnClickListener(this);
        nextTv.setOnClickListener(this);

        // A missing or non-numeric extra makes parseInt throw NumberFormatException.
        recordType = Integer.parseInt(this.getStringExtra("arg0"));
        setBarTvText(1, "王芳");
        // Until data arrives, last/next show only for type 4. A type outside the switch leaves the
        // title blank and the button visibility unchanged.
        showRecordTitle(recordType);
        // records is null at this point, so this builds one page from a blank Emr3VGpBrryjl.
        pagerAdapter = new PagerViewsAdapter(buildPages(records));
        pager.setAdapter(pagerAdapter);
        doRequest();
    }

    public void showRecordTitle(int type) {
        String title = "";
        switch (type) {
            case 1: // 入院记录
                lastTv.setVisibility(View.GONE);
                nextTv.setVisibility(View.GONE);
                title = "入院记录";
                break;
            case 2: //病程记录
                lastTv.setVisibility(View.GONE);
                nextTv.setVisibility(View.GONE);
                title = "病程记录";
                break;
            case 4: //手术记录
                lastTv.setVisibility(View.VISIBLE);
                nextTv.setVisibility(View.VISIBLE);
                title = "手术记录";
                break;
            case 5: // 出院记录
                lastTv.setVisibility(View.GONE);
                nextTv.setVisibility(View.GONE);
                title = "出院记录";
                break;
        }
        contentTv.setText(title);
    }

    @Override
    protected void doRequest() {
        // The request is created once and reused on later calls. The query sends recordType with
        // two empty strings.
        if (request == null)
            request = new EmrRequest(this);
        request.setQuery(recordType, "", "");
        request.doRequest();
    }


    /**
     * null yields one blank page, while an empty list yields no pages at all.
     */
    private ArrayList<BasePage> buildPages(List<Emr3VGpBrryjl> datas) {
        ArrayList<BasePage> pagers = new ArrayList<>();
        if (datas == null) {
            EmrContentPage content = new EmrContentPage(this, new Emr3VGpBrryjl(), recordType);
            pagers.add(content);
            return pagers;
        }
        for (int i = 0; i < datas.size(); i++) {
            EmrContentPage content = new EmrContentPage(this, datas.get(i), recordType);
            pagers.add(content);
        }
        return pagers;
    }

    private String buildTitle(List<Emr3VGpBrryjl> datas) {
        String title = "";
        switch (recordType) {
            case 1: // 入院记录
                title = "入院记录";
                break;
            case 2: //病程记录
                title = "病程记录";
                break;
            case 4: //手术记录
                title = "手术记录";
                break;
            case 5: // 出院记录
                title = "出院记录";
                break;
        }
        // A counter is added only when there is more than one record. For example, type 4 on the
        // second of three records gives 手术记录(2/3).
        if (datas != null && datas.size() > 1) {
            title = title + String.format("(%d/%d)", currentIndex, recordCount);
            lastTv.setVisibility(View.VISIBLE);
            nextTv.setVisibility(View.VISIBLE);
        } else {
            lastTv.setVisibility(View.GONE);
            nextTv.setVisibility(View.GONE);
        }

        // With no records the empty text replaces the pager.
        if (datas == null || datas.size() == 0) {
            emptyTv.setVisibility(View.VISIBLE);
            pager.setVisibility(View.GONE);
        } else {
            emptyTv.setVisibility(View.GONE);
            pager.setVisibility(View.VISIBLE);
        }
        return title;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.bar_last_tv) {
            // Navigation is bounded to 1 through recordCount, and the pager gets currentIndex - 1.
            // For example, at 2, last moves to 1 and selects item 0. The resulting onPageSelected
            // sets the same index again and rebuilds the title.
            if (currentIndex <= 1) return;
            currentIndex = currentIndex - 1;
            pager.setCurrentItem(currentIndex - 1);
            contentTv.setText(buildTitle(records));
        } else if (id == R.id.bar_next_tv) {
            if (currentIndex >= recordCount) return;
            currentIndex = currentIndex + 1;
            pager.setCurrentItem(currentIndex - 1);
            contentTv.setText(buildTitle(records));
        }
    }

    @Override
    public void OnBack(int funCode, Object result, String error, String code) {
        // Any funCode other than 85765 is treated as a failed load.
        if (funCode != 85765) {
            loadingFailed();
        } else {
            // A reply without a list hands over its whole body, not null; it counts as none.
            records = result instanceof List ? (List<Emr3VGpBrryjl>) result : null;
            // Normalising to an empty list makes recordCount 0, so buildTitle shows the empty view
            // and hides the buttons.
            if (records == null) records = new ArrayList<>();
            currentIndex = 1;
            recordCount = records.size();
            contentTv.setText(buildTitle(records));
            pagerAdapter = new PagerViewsAdapter(buildPages(records));
            pager.setAdapter(pagerAdapter);
            // The listener is registered only once data exists, so page changes update the counter
            // only after records are loaded.
            pager.addOnPageChangeListener(this);
            loadingSucceed();
        }
        // The base class handles the reply after this screen in both branches.
        super.OnBack(funCode, result, error, code);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pager position 0 maps to record 1, so moving to position 2 shows (3/n).
        currentIndex = position + 1;
        contentTv.setText(buildTitle(records));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
