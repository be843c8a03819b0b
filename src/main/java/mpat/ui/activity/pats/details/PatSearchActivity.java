/*
 * Searches patients by name as the user types and opens the details of a tapped result. Each text
 * change either clears the list, when the text is empty, or sends a SearchPatRequest with the
 * text. The 33001 response fills the adapter and shows the hint only when nothing matched. A tap
 * opens PatDetailsActivity with source "3" and the result's follow record id.
 */
package mpat.ui.activity.pats.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.library.baseui.activity.BaseCompatActivity;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.base.ClickBaseActivity;
import modulebase.ui.util.KeyboardUtils;
import modulebase.util.ActivityNavigator;

import mpat.R;
import mpat.net.patient.SearchPatRequest;
import mpat.ui.group.option.PatSimpleAdapter;

public class PatSearchActivity extends ClickBaseActivity implements AdapterView.OnItemClickListener {

    ListView resultList;
    TextView hintTv;

    SearchPatRequest searchRequest;
    PatSimpleAdapter resultAdapter;
    private EditText searchEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pat_search);

        resultList = findViewById(R.id.lv);
        hintTv = findViewById(R.id.serach_hint_tv);

        searchEt = findViewById(R.id.pat_search_et);

        resultList = findViewById(R.id.lv);
        hintTv = findViewById(R.id.serach_hint_tv);

        findViewById(R.id.bar_cancle_tv).setOnClickListener(this);
        findViewById(R.id.bar_back_tv).setOnClickListener(this);

        setupViews();
    }

    private void setupViews() {
        // The hint stays hidden until a response comes back empty.
        hintTv.setVisibility(View.GONE);
        searchEt.addTextChangedListener(new TextWatcherAdapter());
        resultAdapter = new PatSimpleAdapter();
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(this);

        KeyboardUtils.showKeyboard(this, searchEt);
    }

    public void search(String name) {
        // One request is created on first use and reused; each search only resets the name before
        // sending.
        if (searchRequest == null) {
            searchRequest = new SearchPatRequest(this);
        }
        searchRequest.searchByName(name);
        searchRequest.doRequest();
    }

    @Override
    protected void onViewClicked(int viewId) {
        if (viewId == R.id.bar_cancle_tv) {
            // Clearing the text fires onTextChanged with an empty string, which empties the list
            // without a request.
            searchEt.setText("");
        }

        if (viewId == R.id.bar_back_tv) {
            onBackPressed();
        }
    }

    @Override
    public void OnBack(int what, Object obj, String hint, String tag) {
        if (what == 33001) {
            List list = (List) obj;
            resultAdapter.setData(list);
            // An empty result shows the hint; any match hides it.
            hintTv.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        }
        super.OnBack(what, obj, hint, tag);
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        String name = s.toString();
        if (TextUtils.isEmpty(name)) {
            // An empty query clears results locally and leaves the hint as it was.
            resultAdapter.setData(new ArrayList());
        } else {
            search(name);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // "3" becomes the details screen's source, and the follow record id becomes the key of its
        // details request.
        ActivityNavigator.startActivity(PatDetailsActivity.class, new String[]{"3", resultAdapter.getItem(position).getFollowDocpat().id});
    }
}
