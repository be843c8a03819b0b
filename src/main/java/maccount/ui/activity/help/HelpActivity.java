/*
 * Shows a list screen that, when started with extra "arg0" equal to "1", fills itself with two
 * fixed entries (user agreement and privacy policy) and marks loading as done. Tapping the
 * agreement entry asks HelpDetailsLoader for content, and the reply arrives in OnBack, which opens
 * MBaseWebFlyActivity with HTML content. Tapping any other entry runs a UserAgreementRequest whose
 * listener opens the privacy URL instead. A progress dialog is shown on tap and dismissed on every
 * reply path.
 */
package maccount.ui.activity.help;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import maccount.R;
import maccount.net.account.help.HelpDetailsLoader;
import com.example.mnurse.net.res.nurse.HelpDetailsRes;
import maccount.net.res.help.HelpRes;
import maccount.ui.help.adapter.HelpListAdapter;

import modulebase.net.res.CheckPrivateUrlRes;
import modulebase.net.service.UserAgreementRequest;
import modulebase.util.ActivityNavigator;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.bean.BannerParams;

public class HelpActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private String type;
    private HelpListAdapter adapter;
    private HelpDetailsLoader helpRequest;

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list);
        setBarBack();
        setBarColor();

        listView = findViewById(R.id.lv);
        adapter = new HelpListAdapter();
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        helpRequest = new HelpDetailsLoader(this);

        // Only "1" fills the list here; any other value leaves the adapter without data, since
        // doRequest does nothing.
        type =getStringExtra("arg0");
        if("1".equals(type)){
            setBarTvText(1,"关于");
            loadAboutItems();
        }

        doRequest();
    }

    @Override
    protected void doRequest() {

    }

    /**
     * Only the titles are set, and onItemClick branches on this exact text, so renaming a title
     * changes which branch a tap takes.
     */
    private void loadAboutItems() {
        helpList = new ArrayList<>();
        HelpRes agreement = new HelpRes();
        agreement.title = "用户协议";
        helpList.add(agreement);
        HelpRes privacyPolicy = new HelpRes();
        privacyPolicy.title = "隐私政策";
        helpList.add(privacyPolicy);
        adapter.setData(helpList);
        loadingSucceed();
    }

    private HelpDetailsRes helpDetails;
    /**
     * Null until loadAboutItems runs; its order matches the adapter's rows, so position 0 is the
     * agreement and 1 the privacy policy.
     */
    private List<HelpRes> helpList;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialogShow();
        // An exact title match picks the agreement; every other entry, including the privacy one,
        // goes to showPrivacyPolicy.
        if (helpList.get(position).title.equals("用户协议")) {
            // The loader is configured before doRequest, and its reply comes back through OnBack
            // rather than a listener.
            helpRequest.loadNurseAgreement("1200000000");
            helpRequest.doRequest();
        } else {
            showPrivacyPolicy();
        }
    }

    public void showPrivacyPolicy(){
        UserAgreementRequest request = new UserAgreementRequest(this);
        request.setListener(new UserAgreementRequest.UserAgreementListener() {
            @Override
            public void onResult(Object replyObj) {
                // When code is nonzero or privacyAgreementInfo is null, nothing opens, but the
                // dialog is still dismissed above.
                CheckPrivateUrlRes res = (CheckPrivateUrlRes) replyObj;
                dialogDismiss();
                if(res.code==0){
                    CheckPrivateUrlRes.PriUrlObj info = res.obj.privacyAgreementInfo;
                    if(info!=null){
                        BannerParams params = new BannerParams();
                        params.type = 1;
                        params.title = info.name;
                        params.url = info.url;
                        ActivityNavigator.start(MBaseWebFlyActivity.class, params);
                    }
                }
            }

            @Override
            public void onFailure(String errorType) {
                dialogDismiss();
            }
        });
        request.doRequest();
        dialogShow();
    }

    @Override
    public void OnBack(int what, Object result, String msg, String message) {
        dialogDismiss();
        // 800 is treated as success; any other value marks loading as failed and opens nothing,
        // and super.OnBack still runs on both paths.
        if (what != 800) {
            loadingFailed();
        } else {
            helpDetails = (HelpDetailsRes) result;
            BannerParams params = new BannerParams();
            // Type 2 hands the web activity HTML content instead of a URL.
            params.type = 2;
            params.title = helpDetails.title;
            params.content = helpDetails.content;
            ActivityNavigator.start(MBaseWebFlyActivity.class, params);
        }
        super.OnBack(what, result, msg, message);
    }
}
