/*
 * Entry activity that picks the first screen from the stored token. If the token is missing or
 * empty, it opens Pop222Activity; otherwise it opens LaunchRecommendActivity. Both branches finish
 * this activity so that Back does not return to it.
 */
package com.lorleren.doc.ui.activity.launch;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.lorleren.doc.ui.activity.Pop222Activity;

import modulebase.util.ActivityNavigator;
import modulebase.util.AppConfig;

/**
 *  启动引导页
 *
 */
public class LaunchActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TextUtils.isEmpty(AppConfig.getString(AppConfig.TOKEN_KEY))) {
            ActivityNavigator.start(Pop222Activity.class);
            finish();
        } else {
            //推荐页
            ActivityNavigator.start(LaunchRecommendActivity.class);
            finish();
        }
    }
}
