/*
 * Shows the user's current position as a street address and offers two alarm actions that report
 * it. Each time the popup is shown, requestLocation either asks for location permission or
 * registers locationListener with the first enabled provider. Every fix stores the coordinates and
 * starts a background reverse-geocode, whose first address line is written to address and shown in
 * locationView on the UI thread. dismiss unregisters the listener, and the alarm buttons package
 * latitude, longitude and address into an AlarmEvent for onPopupBackListener.
 */
package com.example.mnurse.ui.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import com.example.mnurse.R;
import com.example.mnurse.event.AlarmEvent;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.popup.BasePopupWindow;

public class SafeCenterPopup extends BasePopupWindow implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
    public static int requestCode = 2224;
    private TextView locationView;

    /**
     * These stay 0.0 until the first fix arrives, so an alarm sent before then reports "0.0" for
     * both coordinates.
     */
    private double latitude;
    private double longitude;
    private String city;


    /**
     * Both permissions are requested together, and the check in requestLocation treats holding
     * either one as enough.
     */
    private String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    private String noteA = "";

    private String noteB = "";


    private LocationListener locationListener = new LocationListener() {
        // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        // Provider被enable时触发此函数，比如GPS被打开
        @Override
        public void onProviderEnabled(String provider) {

        }

        // Provider被disable时触发此函数，比如GPS被关闭
        @Override
        public void onProviderDisabled(String provider) {

        }

        // 当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
        @Override
        public void onLocationChanged(Location location) {
            // Stored at once on the callback thread, so onClick can use the coordinates even if
            // the geocode below fails or is still running.
            latitude = location.getLatitude();
            longitude = location.getLongitude();

            // Geocoder.getFromLocation blocks on a lookup, so it runs off the callback thread. A
            // new thread is started for each fix, and fixes can arrive as often as every 1000 ms.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    Geocoder gc;
                    gc = new Geocoder(activity, Locale.getDefault());
                    List<Address> locationList = null;
                    try {
                        locationList = gc.getFromLocation(latitude, longitude, 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A failed lookup (IOException) or an empty result leaves address and the
                    // shown text unchanged.
                    if (locationList != null && !locationList.isEmpty()) {
                        Address address = locationList.get(0);//得到Address实例
                        address.getCountryName();//得到国家名称，比如：中国
                        city = address.getLocality();//得到城市名称，比如：北京市
                        if (address.getAddressLine(0) != null) {
                            SafeCenterPopup.this.address = address.getAddressLine(0);

                            // TextViews must be updated on the UI thread, so the text is posted
                            // back to the activity.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (TextUtils.isEmpty(SafeCenterPopup.this.address))
                                        locationView.setText("无法获取您的位置,请检查是否打开定位权限。");
                                    else
                                        locationView.setText(SafeCenterPopup.this.address);
                                }
                            });
                        }
                    }
                }
            };
            thread.start();
        }
    };

    /**
     * Starts empty, so an alarm sent before any successful geocode reports an empty position.
     */
    private String address = "";

    public SafeCenterPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.pop_nurse_safe_center);
        findViewById(R.id.iv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_alarm_phone).setOnClickListener(this);
        findViewById(R.id.tv_alarm_msg).setOnClickListener(this);
        locationView = (TextView) findViewById(R.id.tv_location);
    }

    /**
     * Location is requested every time the popup is shown; the listener is removed when it is
     * dismissed.
     */
    @Override
    protected void onShow() {
        requestLocation();
        super.onShow();

    }

    @Override
    public void dismiss() {
        // Removing updates here covers every close path, since the cancel button and both alarm
        // buttons all go through dismiss.
        super.dismiss();
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Chooses only among enabled providers, preferring network, then GPS, then passive; for
     * example, with GPS and passive enabled it returns GPS. With none enabled it shows a toast and
     * returns null, and requestLocation then does nothing.
     */
    private String chooseProvider(LocationManager locationManager) {
        List<String> providerList = locationManager.getProviders(true);
        if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        } else if (providerList.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        } else if (providerList.contains(LocationManager.PASSIVE_PROVIDER)) {
            return LocationManager.PASSIVE_PROVIDER;
        } else {
            Toast.makeText(activity, "没有可用的位置提供器", Toast.LENGTH_SHORT).show();
            return null;
        }

    }

    private void requestLocation() {
        // 1、获取位置管理器
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The result arrives in onRequestPermissionsResult under the same 0x141 code.
            ActivityCompat.requestPermissions(activity, permissions, 0x141);
        } else {
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            // 2、获取位置提供器，GPS或是NetWork

            //获取可用位置提供器列表
            String provider = chooseProvider(locationManager);
            if (provider == null) {
                return;
            }
            // The provider came from the enabled list, so this is normally true. When it is false,
            // only a toast is shown and no listener is registered.
            boolean gpsIsOpen = locationManager.isProviderEnabled(provider);
            Log.e("provider ", "" + provider);
            if (TextUtils.equals(LocationManager.NETWORK_PROVIDER, provider)) {
                if (gpsIsOpen) {
                    // Asks for updates at most every 1000 ms with no minimum distance; the same
                    // settings are used in all three provider branches.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
                } else {
                    ToastUtil2.showToast("请打开定位权限");
                }
            } else if (TextUtils.equals(LocationManager.GPS_PROVIDER, provider)) {
                if (gpsIsOpen) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
                } else {
                    ToastUtil2.showToast("请打开定位权限");
                }
            } else if (TextUtils.equals(LocationManager.PASSIVE_PROVIDER, provider)) {
                if (gpsIsOpen) {
                    locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 1000, 0, locationListener);
                } else {
                    ToastUtil2.showToast("请打开定位权限");
                }
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Runs requestLocation again, which rechecks the permissions itself instead of reading
        // grantResults, so the listener is registered only if a permission was actually granted.
        if (requestCode == 0x141) {
            requestLocation();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_cancel) {
            dismiss();
        } else {
            // Built the same way for both alarm buttons; the coordinates become strings through
            // concatenation, so 39.9 becomes "39.9".
            AlarmEvent alarmEvent = new AlarmEvent();
            alarmEvent.setLatitude("" + latitude);
            alarmEvent.setLongitude("" + longitude);
            alarmEvent.setPosition(address);
            if (id == R.id.tv_alarm_phone) {
                // The codes 1211 and 1212 tell the listener which alarm button was pressed, and
                // the popup closes after reporting.
                onPopupBackListener.onPopupBack(1211, 1, alarmEvent);
                dismiss();
            } else if (id == R.id.tv_alarm_msg) {
                onPopupBackListener.onPopupBack(1212, 1, alarmEvent);
                dismiss();
            }
        }
    }
}
