/*
 * Hands a route off to one of three external map apps chosen from the popup. The caller stores the
 * destination text with setDestination and the origin with setOrigin before the user taps. onClick
 * then checks that the matching app package is installed, builds that app's URI scheme from the
 * stored fields, starts it through an implicit Intent and dismisses. If the app is missing, a
 * toast is shown and the popup stays open.
 */
package com.example.mnurse.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Gravity;

import java.util.List;

import com.example.mnurse.R;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.popup.BasePopupWindow;

public class MapNavigationPopup extends BasePopupWindow implements View.OnClickListener {
    public static int requestCode = 2224;

    private String destination;
    private String originName;
    private String originLongitude;
    private String originLatitude;

    public MapNavigationPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.pop_nurse_guidance);
        findViewById(R.id.tv_qq).setOnClickListener(this);
        findViewById(R.id.tv_baidu).setOnClickListener(this);
        findViewById(R.id.tv_gaode).setOnClickListener(this);
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    /**
     * Expects location as "latitude|longitude": for example, "31.2|121.4" gives originLatitude
     * "31.2" and originLongitude "121.4". An empty value, or one without a pipe, leaves both
     * coordinates as they were, while the name is always replaced.
     */
    public void setOrigin(String name, String location) {
        if (!TextUtils.isEmpty(location)) {
            // The pipe is escaped because split takes a regular expression, where a bare pipe
            // would match the empty string.
            String[] split = location.split("\\|");
            if (split.length > 1) {
                originLatitude = split[0];
                originLongitude = split[1];
            }
        }
        this.originName = name;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.tv_qq) {
            if (!isAppInstalled("com.tencent.map")) {
                ToastUtil2.showToast("请先安装腾讯地图客户端", Gravity.CENTER);
                return;
            }
            Intent intent = new Intent();
            // Only the tv_qq route uses the origin name and coordinates; the other two branches
            // pass just the destination.
            String url = "qqmap://map/routeplan?type=drive&from=" + originName + "&fromcoord=" + originLatitude + "," + originLongitude + "&to=" + destination + "&tocoord=0,0&referer=YOUR_TENCENT_MAP_KEY";
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
            dismiss();
        } else if (id == R.id.tv_baidu) {
            if (!isAppInstalled("com.baidu.BaiduMap")) {
                ToastUtil2.showToast("请先安装百度地图客户端", Gravity.CENTER);
                return;
            }
            Intent intent = new Intent();
            String url = "baidumap://map/geocoder?src=andr.baidu.openAPIdemo&address=" + destination;
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
            dismiss();
        } else if (id == R.id.tv_gaode) {
            if (!isAppInstalled("com.autonavi.minimap")) {
                ToastUtil2.showToast("请先安装高德地图客户端", Gravity.CENTER);
                return;
            }
            Intent intent = new Intent();
            String url = "androidamap://keywordNavi?sourceApplication=" + "示例诊所" + "&keyword=" + destination + "&style=" + 2;
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
            dismiss();
        }
    }

    /**
     * Scans every installed package for an exact package-name match and returns false when the
     * list is null or holds no match.
     */
    private boolean isAppInstalled(String packageName) {
        List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                if (packageInfo.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

}
