package com.retrofits.net.manager;

import android.os.Handler;
import android.os.Looper;

import com.retrofits.net.common.RetrofitConfig;

/**
 * Holds the RetrofitConfig a result goes back to, and hands results to it on the main thread.
 */
public class BaseManager {

    protected RetrofitConfig config;

    public BaseManager(RetrofitConfig config) {
        this.config = config;
    }

    /**
     * @param now true calls OnBack at once on this thread, false posts it to the main thread
     */
    public void onBack(final int what, final Object obj, final String msg, final String tag, boolean now) {
        // With no config set, the result is dropped.
        if (config == null) {
            return;
        }
        if (now) {
            config.OnBack(what, obj, msg, tag);
            return;
        }
        // The result arrives after the main thread's current work. The final parameters are what
        // the Runnable reads.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                config.OnBack(what, obj, msg, tag);
            }
        });
    }
}
