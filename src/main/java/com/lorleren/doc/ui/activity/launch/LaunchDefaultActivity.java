/*
 * Launch screen with no layout of its own that starts routing as soon as it is created.
 */
package com.lorleren.doc.ui.activity.launch;

import android.os.Bundle;

/**
 *  启动页
 *
 */
public class LaunchDefaultActivity extends LaunchBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        routeToNextPage();
    }
}
