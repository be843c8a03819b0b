/*
 * Scanner screen that hides its title bar and, once a code is decoded, posts a type 3 MessageEvent
 * carrying the scanned text and PatSearchReferralActivity as target over EventBus, then closes
 * itself.
 */
package mpat.ui.activity.scan;

import org.greenrobot.eventbus.EventBus;

import modulebase.ui.event.MessageEvent;
import modulebase.zxing.capture.CaptureActivity;

import mpat.ui.activity.pats.details.PatSearchReferralActivity;

/**
 * 扫码页面
 */
public class BoundMedicaScanActivity extends CaptureActivity {

    @Override
    protected void onInit() {
        barViewGone();
    }

    @Override
    protected void onResultParsed(String result, String formatString, String formattedTime) {
        //通过事件通知跳转到转诊页面
        MessageEvent event = new MessageEvent();
        event.type = 3;
        event.cls = PatSearchReferralActivity.class;
        event.text = result;
        EventBus.getDefault().post(event);
        finish();
    }


}
