/*
 * Web page activity that, once banner params are bound, titles the bar, points a HelpDetailsLoader
 * at the usage guide and fires it. OnBack then shows the returned content either as a page address
 * or as inline HTML.
 */
package maccount.ui.activity.help;

import android.os.Bundle;

import maccount.net.account.help.HelpDetailsLoader;
import com.example.mnurse.net.res.nurse.HelpDetailsRes;

import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.BannerParams;

/**
 * Description ：使用说明
 */
public class HelpUseInformActivity extends MBaseWebFlyActivity {

    private HelpDetailsLoader helpRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void bindBean(BannerParams bp) {
        setBarTvText(1,"使用说明");

        // The loader is created here, so doRequest must not run before bindBean or helpRequest is
        // still null; bp itself is not read.
        helpRequest =  new HelpDetailsLoader(this);
        helpRequest.loadUsageGuide();//使用说明
        doRequest();
    }

    @Override
    protected void doRequest() {
        helpRequest.doRequest();
    }

    @Override
    public void OnBack(int what, Object result, String msg, String message) {
        if (what != 800) {
            loadingFailed();
        } else {
            HelpDetailsRes res = (HelpDetailsRes) result;
            // Only a newsType of exactly "URL" loads content as an address; any other value, null
            // included, renders it as HTML.
            if("URL".equals(res.newsType)){
                loadUrl(res.content);
            }else{
                loadHtml(res.content);
            }
            loadingSucceed();
        }
        super.OnBack(what, result, msg, message);
    }
}
