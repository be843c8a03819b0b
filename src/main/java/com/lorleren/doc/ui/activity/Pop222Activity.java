/*
 * Shows a privacy-consent screen with two panels: the agreement text and a disagreement notice. On
 * creation it sends UserAgreementRequest; a code-0 reply fills the privacy and user-agreement
 * links, turns parts of agreementText into clickable spans that open the URLs in
 * MBaseWebFlyActivity, and loads the notice text. Clicks reach onOtherClick, where agreeing stores
 * the consent and moves to LaunchRecommendActivity, cancelling swaps to the notice panel, and the
 * notice panel offers return or exit.
 */
package com.lorleren.doc.ui.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.lorleren.doc.R;
import com.lorleren.doc.ui.activity.home.HomeActivity;
import com.lorleren.doc.ui.activity.launch.LaunchRecommendActivity;

import modulebase.net.service.UserAgreementRequest;
import modulebase.net.res.CheckPrivateUrlRes;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.BannerParams;
import modulebase.ui.view.ColorClickableSpan;
import modulebase.util.ActivityNavigator;
import modulebase.util.AppConfig;
import modulebase.utils.common.PrivacyManager;
import modulebase.utils.common.ToastUtil2;

public class Pop222Activity extends HomeActivity {

    private TextView tvPrivate;

    /**
     * Both fields stay null until the request returns code 0; the agree button and span building
     * check them.
     */
    private CheckPrivateUrlRes.PriUrlObj privacyInfo;
    private CheckPrivateUrlRes.PriUrlObj userAgreementInfo;

    private TextView returnText;
    private TextView outText;
    private TextView tipsText;
    private View tipsLayout;
    private View agreementLayout;

    /**
     * The clickable ranges in buildAgreementText are fixed character offsets into this string, so
     * editing the text shifts which characters are clickable.
     */
    String agreementText = "感谢您使用示例城市云端健康服务站医护版App，当您使用本软件时，我们可能会对您的部分个人信息进行收集、使用，请您仔细阅读《用户隐私政策》 《用户协议》并确认我们对您个人信息的处理规则，主要包括：1、我们如何收集和使用个人信息2、我们对cookie和同类技术的使用。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop222);

        // Hides the base activity's title bar, so this screen has no back button from that bar.
        barViewGone();

        findViewById(R.id.tv_cancel22).setOnClickListener(this);
        findViewById(R.id.tv_agree).setOnClickListener(this);

        tvPrivate = findViewById(R.id.tv_private);
        tvPrivate.setOnClickListener(this);


        tipsLayout = findViewById(R.id.ll_tips);
        agreementLayout = findViewById(R.id.ll_agreement);
        tipsText = findViewById(R.id.tv_tips);
        returnText = findViewById(R.id.tv_return);
        outText = findViewById(R.id.tv_out);


        outText.setOnClickListener(this);
        returnText.setOnClickListener(this);


        UserAgreementRequest userAgreementRequest = new UserAgreementRequest(this);
        userAgreementRequest.setListener(new UserAgreementRequest.UserAgreementListener() {
            @Override
            public void onResult(Object object) {
                CheckPrivateUrlRes res = (CheckPrivateUrlRes) object;
                // Only code 0 is handled; any other code, and onFailure, leave both infos null, so
                // agreeing shows the busy toast instead of proceeding.
                if (res.code == 0) {
                    CheckPrivateUrlRes.CheckPriUrlObj obj = res.obj;
                    privacyInfo = obj.privacyAgreementInfo;
                    String name = privacyInfo != null ? privacyInfo.name : null;
                    String url = privacyInfo != null ? privacyInfo.url : null;

                    userAgreementInfo = obj.userAgreementInfo;
                    String msg = obj.disagreementNotice;

                    // Appending "" turns the value into a String for setText.
                    tipsText.setText(msg + "");

                    // Spans are built only when both infos exist, because their click handlers
                    // read url and name from both without null checks.
                    if (privacyInfo != null && userAgreementInfo != null) {
                        SpannableString ss = buildAgreementText();
                        tvPrivate.setText(ss);
                        // LinkMovementMethod is needed for the ClickableSpans to receive taps
                        // inside the TextView.
                        tvPrivate.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }

            }

            @Override
            public void onFailure(String msg) {

            }
        });
        userAgreementRequest.doRequest();
    }

    private SpannableString buildAgreementText() {
        SpannableString ss = new SpannableString(agreementText);
        // The privacy link spans offsets 60 (inclusive) to 68 (exclusive) of agreementText; type 1
        // is passed to the web activity in BannerParams.
        ss.setSpan(new ColorClickableSpan(Pop222Activity.this, 0xff1a9b89, false) {
            @Override
            public void onClick(View widget) {
                BannerParams banner = new BannerParams();
                banner.url = privacyInfo.url;
                banner.title = privacyInfo.name;
                banner.type = 1;
                ActivityNavigator.start(MBaseWebFlyActivity.class, banner);
            }
        }, 60, 68, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The user-agreement link spans offsets 69 to 75, leaving the character at 68 between the
        // two links unclickable.
        ss.setSpan(new ColorClickableSpan(Pop222Activity.this, 0xff1a9b89, false) {
            @Override
            public void onClick(View widget) {
                BannerParams banner = new BannerParams();
                banner.url = userAgreementInfo.url;
                banner.title = userAgreementInfo.name;
                banner.type = 1;
                ActivityNavigator.start(MBaseWebFlyActivity.class, banner);
            }
        }, 69, 75, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    protected void onOtherClick(int id) {
        if (id == R.id.tv_agree) {
            // The agreement is accepted only after the server has supplied both documents;
            // otherwise a busy toast is shown and the screen stays open.
            if(privacyInfo != null && userAgreementInfo != null) {
                // The stored "agree" value and PrivacyManager.agree() record consent before the
                // next screen opens, and finish removes this screen from the back stack.
                AppConfig.put(AppConfig.KEY_PRIVACY, "agree");
                PrivacyManager.agree();
                ActivityNavigator.start(LaunchRecommendActivity.class);
                finish();
            } else {
                ToastUtil2.show("服务器繁忙，请稍后再试");
            }
        } else if (id == R.id.tv_cancel22) {
            // Cancelling does not close the screen; it swaps to the disagreement notice, where
            // tv_return swaps back and tv_out finishes.
            agreementLayout.setVisibility(View.GONE);
            tipsLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_out) {
            // Finishes only this activity, with no consent recorded.
            finish();
        } else if (id == R.id.tv_return) {
            agreementLayout.setVisibility(View.VISIBLE);
            tipsLayout.setVisibility(View.GONE);
        } else super.onOtherClick(id);
    }
}
