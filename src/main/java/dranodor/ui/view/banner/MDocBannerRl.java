/*
 * A banner built on BaseBannerView and fed by a list of ad settings. setData keeps the list and
 * hands each ad's adUrl, in order, to setUrls, so banner position i matches ads index i.
 * onBannerClick branches on the ad's clickLayout: URL opens the web activity with clickVal as the
 * address and adName as the title. DOCARTICLE and DOCCARD look up an activity class by name
 * through the host given to setContent and pass clickVal as the only argument.
 */
package dranodor.ui.view.banner;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.app.SysAdSetting;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.activity.MainApplication2;
import modulebase.ui.bean.BannerParams;
import modulebase.ui.view.banner.BaseBannerView;
import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;

/**
 * 广告栏
 */

public class MDocBannerRl extends BaseBannerView {

    private MainApplication2 host;
    private List<SysAdSetting> ads;

    public MDocBannerRl(Context context) {
        super(context);
    }

    public MDocBannerRl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MDocBannerRl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(List<SysAdSetting> list) {
        // A null list is treated as empty, so ads is never null after setData and the banner
        // receives an empty URL list.
        if (list == null) list = new ArrayList<>();
        this.ads = list;
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            urls.add(list.get(i).adUrl);
        }
        setUrls(urls);
    }

    /**
     * The host must be set before a DOCARTICLE or DOCCARD ad is clicked, because those branches
     * call it.
     */
    public void setContent(MainApplication2 host) {
        this.host = host;
    }

    @Override
    public void onBannerClick(int position) {
        // The guard ignores clicks that arrive before setData or when there are no ads. The
        // position is taken as a valid index because the URL list and ads have the same size.
        if (ads != null&&ads.size()!=0) {
            SysAdSetting ad = ads.get(position);
            // The comparisons below call equals on the string constants, so a null clickLayout
            // matches no branch and the click does nothing.
            String clickLayout = ad.clickLayout;
            String clickType = ad.clickType;
            String clickVal = ad.clickVal;
            if ("NVL".equals(clickLayout)) return;//无导向
            if ("URL".equals(clickLayout)) {
                BannerParams bn = new BannerParams();
                bn.type = 1;
                bn.url = clickVal;
                bn.title = ad.adName;
                ActivityNavigator.startActivity(MBaseWebFlyActivity.class, bn);
            } else if ("NEWS".equals(clickLayout)) {
                ToastUtil2.showToast("医生端有资讯吗");
            } else if ("DOCARTICLE".equals(clickLayout)) {
                ActivityNavigator.startActivityWithArgs(host.getActivityClass("MDocArtDetailActivity"), new String[]{clickVal});
            } else if ("DOCCARD".equals(clickLayout)) {
                ActivityNavigator.startActivityWithArgs(host.getActivityClass("MDocCardActivity"), new String[]{clickVal});
            } else if ("KNOWLEDGE".equals(clickLayout)) {
            }
        }
    }
}
