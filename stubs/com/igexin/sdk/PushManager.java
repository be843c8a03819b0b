package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Process;

import java.util.UUID;

/**
 * Stand-in for Getui's PushManager. initialize gives the device a client id (made once, kept in
 * the app's preferences) and tells the app's GTIntentService(s) named in its manifest of it;
 * getClientid answers the id once initialized.
 */
public class PushManager {
    private static final String PREFS = "getui_stand_in";
    private static final String KEY_CLIENT_ID = "clientid";
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        Context app = context.getApplicationContext();
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String clientId = prefs.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            // A random UUID made on the device serves as the id, so it exists as soon as
            // initialize returns. Getui's SDK receives the client id from its servers after
            // connecting.
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services == null) {
                return;
            }
            for (ServiceInfo service : info.services) {
                Class<?> cls;
                try {
                    cls = Class.forName(service.name);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                if (GTIntentService.class.isAssignableFrom(cls)) {
                    // The service class is built by reflection and called on this thread. It is
                    // not started as an Android service, as Getui's SDK does.
                    GTIntentService intentService = (GTIntentService) cls.getDeclaredConstructor().newInstance();
                    intentService.onReceiveServicePid(app, Process.myPid());
                    intentService.onReceiveClientId(app, clientId);
                }
            }
        } catch (Exception e) {
            android.util.Log.e("PushManager", "client id not delivered", e);
        }
    }

    /** The client id, or null before initialize. */
    public String getClientid(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_CLIENT_ID, null);
    }
}
