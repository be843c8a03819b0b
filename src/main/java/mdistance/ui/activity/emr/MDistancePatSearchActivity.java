/*
 * Patient search screen. Text typed into the search field reaches onTextChanged, the base-class
 * text hook overridden here. An empty key clears the PatHomeAdapter list; any other key goes to
 * search, which fills the list with generated demo strings whose count depends on the key length.
 * The cancel button clears the field, which also clears the list through the same hook, and back
 * closes the screen.
 */
package mdistance.ui.activity.emr;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.library.baseui.activity.BaseCompatActivity.TextWatcherAdapter;

import mdistance.R;
import mdistance.ui.adapter.PatHomeAdapter;
import mdistance.ui.decor.ItemSpaceDecoration;

import modulebase.ui.base.ClickBaseActivity;
import modulebase.ui.util.KeyboardUtils;

public class MDistancePatSearchActivity extends ClickBaseActivity {

    private TextView backTv;
    private TextView cancelTv;
    private EditText searchEt;//输入搜索
    private RecyclerView resultList;//搜索结果
    private TextView hintTv;
    private PatHomeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdistance_pat_search);
        backTv = findViewById(R.id.bar_back_tv);
        cancelTv = findViewById(R.id.bar_cancle_tv);
        searchEt = findViewById(R.id.pat_search_et);
        resultList = findViewById(R.id.rv);
        hintTv = findViewById(R.id.serach_hint_tv);

        // These ids come from mpat.R, while the fields use mdistance.R. onViewClicked matches
        // against the same mpat.R ids, so the two must stay in step.
        findViewById(mpat.R.id.bar_cancle_tv).setOnClickListener(this);
        findViewById(mpat.R.id.bar_back_tv).setOnClickListener(this);
        // The hint text starts hidden.
        hintTv.setVisibility(View.GONE);
        searchEt.addTextChangedListener(new TextWatcherAdapter());
        resultList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PatHomeAdapter();
        resultList.setAdapter(adapter);
        resultList.addItemDecoration(new ItemSpaceDecoration());
        adapter.setClickable(true);
        // The keyboard opens on entry so the user can type right away.
        KeyboardUtils.showKeyboard(this, searchEt);
    }

    public void search(String key) {
        // Only the key's length is used. For example, "ab" gives generatePhoneNumbers(2).
        adapter.setItems(generatePhoneNumbers(key.length()));
    }

    /**
     * 生成演示用的搜索结果
     */
    public List<String> generatePhoneNumbers(int count) {
        List<String> phoneNumbers = new ArrayList<>();
        // The bound is inclusive, so count + 6 entries are made. With count 2 there are eight
        // strings, ending in 6660 through 6667, because 666 and i are appended as text.
        for (int i = 0; i <= count + 5; i++) {
            String phone = "330681********" + 666 + i;
            phoneNumbers.add(phone);
        }
        return phoneNumbers;
    }

    @Override
    protected void onViewClicked(int vId) {
        // The two checks are independent, but each id matches at most one of them.
        if (vId == mpat.R.id.bar_cancle_tv)
            searchEt.setText("");
        if (vId == mpat.R.id.bar_back_tv)
            onBackPressed();
    }

    @Override
    public void OnBack(int funCode, Object result, String error, String code) {
        super.OnBack(funCode, result, error, code);

    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        String key = s.toString();
        // An empty key gets a new empty list instead of a search.
        if (TextUtils.isEmpty(key))
            adapter.setItems(new ArrayList<>());
        else
            search(key);
    }
}
