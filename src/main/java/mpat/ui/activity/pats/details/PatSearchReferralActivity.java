/*
 * Searches patient referrals as the user types and hands the chosen one back to the caller. Each
 * non-empty edit sends a SearchPatReferralRequest, and OnBack with code 33001 fills the list or
 * shows the hint when nothing matches. Tapping a row posts a ReferralEvent and closes the screen.
 * The scan button opens the card scanner once camera permission is held, and a MessageEvent of
 * type 3 tagged for this class writes scanned text into the search box, which starts a search
 * through the text watcher. EventBus registration in onCreate is paired with unregister in
 * onDestroy.
 */
package mpat.ui.activity.pats.details;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.library.baseui.activity.BaseCompatActivity;

import java.util.ArrayList;
import java.util.List;

import modulebase.util.ActivityNavigator;
import modulebase.ui.base.ClickBaseActivity;
import modulebase.ui.event.MessageEvent;
import modulebase.ui.util.KeyboardUtils;

import mpat.R;
import mpat.net.patient.SearchPatReferralRequest;
import mpat.net.res.pat.details.PatReferral;
import mpat.ui.activity.referral.ReferralApplyActivity;
import mpat.ui.activity.scan.BoundMedicaScanActivity;
import mpat.ui.group.option.PatReferralAdapter;
import mpat.ui.event.ReferralEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PatSearchReferralActivity extends ClickBaseActivity implements AdapterView.OnItemClickListener {

    ListView listView;
    TextView hintView;
    PatReferralAdapter adapter;
    private EditText searchEdit;
    /**
     * Reused as the permission list for the camera request, so only CAMERA is asked for.
     */
    private String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};
    /**
     * Created on the first search and then reused; each keystroke overwrites its search key before
     * sending.
     */
    SearchPatReferralRequest searchRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pat_search);
        listView = findViewById(R.id.lv);
        hintView = findViewById(R.id.serach_hint_tv);
        searchEdit = findViewById(R.id.pat_search_et);
        listView= findViewById(R.id.lv);
        hintView = findViewById(R.id.serach_hint_tv);
        findViewById(R.id.bar_cancle_tv).setOnClickListener(this);
        findViewById(R.id.bar_back_tv).setOnClickListener(this);
        findViewById(R.id.card_scan_iv).setOnClickListener(this);
        initSearch();
        // Needed so onBack(MessageEvent) receives scanned text; must stay paired with the
        // unregister in onDestroy or the bus keeps a reference to a finished activity.
        EventBus.getDefault().register(this);
    }

    private void initSearch() {
        // The hint stays hidden until a result arrives, so an empty box shows no "no result"
        // message.
        hintView.setVisibility(View.GONE);
        // The base activity's watcher forwards text changes to onTextChanged below
        searchEdit.addTextChangedListener(new TextWatcherAdapter());
        adapter = new PatReferralAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        KeyboardUtils.showKeyboard(this, searchEdit);
    }

    public void search(String key) {
        if (searchRequest == null) {
            searchRequest = new SearchPatReferralRequest(this);
        }
        // The newest key replaces the previous one on the shared request, so typing "ab" sends "a"
        // and then "ab".
        searchRequest.setSearch(key);
        searchRequest.doRequest();
    }
    @Override
    protected void onViewClicked(int id) {
        if (id == R.id.bar_cancle_tv) {
            // Clearing the text fires onTextChanged with an empty key, which empties the list
            // without sending a request.
            searchEdit.setText("");
        }

        if (id == R.id.bar_back_tv) {
            onBackPressed();
        }

        if (id == R.id.card_scan_iv) {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                ActivityNavigator.startActivity(BoundMedicaScanActivity.class);
            } else {
                // Request code 321 must match the check in onRequestPermissionsResult, or a
                // granted permission would not open the scanner.
                ActivityCompat.requestPermissions(activity, cameraPermissions, 321);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The scanner opens only when the camera permission was granted.
        if (requestCode == 321 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ActivityNavigator.startActivity(BoundMedicaScanActivity.class);
        }
    }

    @Override
    public void OnBack(int what, Object object, String msg, String backMsg) {
        // 33001 marks a search result; other codes are only passed on to the base class.
        if(33001==what){
            List<PatReferral> res =(List<PatReferral>)object;
            adapter.setData(res);
            // The hint shows only for an empty result, so zero matches shows it and three matches
            // hides it.
            hintView.setVisibility(res.size()==0?View.VISIBLE:View.GONE);
        }
        super.OnBack(what, object, msg, backMsg);
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        String key = s.toString();
        if (TextUtils.isEmpty(key)) {
            // An empty key clears the list locally instead of asking the server for everything.
            adapter.setData(new ArrayList());
        } else {
            search(key);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PatReferral patDetails = adapter.getItem(position);
        ReferralEvent event = new ReferralEvent();
        // The event carries type 1, the tapped referral and ReferralApplyActivity as target class
        // for whichever subscriber handles it; the screen finishes right after posting.
        event.type = 1;
        event.referral=patDetails;
        event.cls= ReferralApplyActivity.class;
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(MessageEvent event) {
        // Events tagged for other classes are ignored, so only text addressed to this screen is
        // taken.
        if (!event.toCompareTag(getClass().getName()))
            return;
        if (event.type == 3) {
            if (!TextUtils.isEmpty(event.text)) {
                // Setting the text fires onTextChanged and so runs a search with the scanned
                // value; the cursor then moves to the end of the text.
                searchEdit.setText(event.text);
                searchEdit.setSelection(event.text.length());
            }
        }
    }
}
