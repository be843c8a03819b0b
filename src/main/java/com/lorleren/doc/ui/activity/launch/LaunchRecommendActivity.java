/*
 * Routes the same way as the default launch screen, but shows the recommend layout during the
 * one-second delay.
 */
package com.lorleren.doc.ui.activity.launch;

import android.os.Bundle;

import com.lorleren.doc.R;

/**
 *  启动引导页
 *
 */
public class LaunchRecommendActivity extends LaunchBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_recommen);
        routeToNextPage();
    }
}
