/*
 * A lazily created singleton that reports the current connection type and passes connectivity
 * broadcasts on to registered BaseActivity instances. Activities are held through weak references,
 * so this list does not keep them alive. Dead or finishing entries are dropped both when an
 * activity is added and when a broadcast arrives. The broadcast receiver is registered once, on
 * the first addListener call, using the context held at that moment.
 */
package modulebase.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import modulebase.ui.activity.BaseActivity;
import modulebase.ui.activity.MainApplication2;

/**
 * 网络状态：-1 无网络，1 WIFI，2 移动网络
 * 网络变化时通知登记过的页面重新检查网络（BaseActivity.onNetworkCheck）
 */
public class NetworkUtil {

    private static NetworkUtil instance;
    private Context context;
    private final List<WeakReference<BaseActivity>> listeners = new ArrayList<>();
    private boolean registered;

    public static NetworkUtil getInstance() {
        if (instance == null) {
            instance = new NetworkUtil();
        }
        return instance;
    }

    private NetworkUtil() {
        // Starts from the application context kept by MainApplication2; setContext replaces it
        // with the application context of the given one.
        context = MainApplication2.appContext;
    }

    public NetworkUtil setContext(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    public NetworkUtil with(Context context) {
        return setContext(context);
    }

    /**
     * @return -1 无网络，1 WIFI（或有线），2 移动网络
     */
    public int getNetworkType() {
        // Returns -1 when there is no active network or it is not connected. Both Wi-Fi and
        // Ethernet give 1, and any other connected type gives 2.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
            return 1;
        }
        return 2;
    }

    public int getNetworkState() {
        return getNetworkType();
    }

    /**
     * 网络变化时调用 activity.onNetworkCheck()
     */
    public void addListener(BaseActivity activity) {
        // Walks backwards so that removing cleared references by index does not skip an entry.
        // Finding the same activity returns early, so it is never registered twice.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            BaseActivity item = listeners.get(i).get();
            if (item == null) {
                listeners.remove(i);
            } else if (item == activity) {
                return;
            }
        }
        listeners.add(new WeakReference<>(activity));
        if (registered) {
            return;
        }
        registered = true;
        // Guarded by registered so that only one receiver exists, however many activities are
        // added.
        context.registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Iterates over a copy so that entries can be removed inside the loop without a
            // ConcurrentModificationException.
            for (WeakReference<BaseActivity> reference : new ArrayList<>(listeners)) {
                BaseActivity activity = reference.get();
                if (activity == null || activity.isFinishing()) {
                    listeners.remove(reference);
                    continue;
                }
                activity.onNetworkCheck();
            }
        }
    }
}
