/*
 * A HintDialog set up with a single 我知道了 button. Each method fills in the title and message for
 * its case and shows the dialog at once, so one instance can serve any of the three tips.
 */
package brirolin.ui.dialog;

import android.app.Activity;

import modulebase.ui.dialog.HintDialog;

/**
 * 咨询提示：a one-button tip shown the first time a consult list opens.
 */
public class ConsultWarnDialog extends HintDialog {

    public ConsultWarnDialog(Activity activity) {
        super(activity);
        setSingleButton(true);
        setAllText("我知道了");
    }

    public void showConsultTip() {
        setTitleAndMsg("温馨提示", "患者发起图文咨询后，请及时回复；超过时限未接诊的咨询将自动退款。");
        show();
    }

    public void showVideoTip() {
        setTitleAndMsg("温馨提示", "患者发起视频咨询后，请先安排视频时间，并在约定时间内发起视频。");
        show();
    }

    public void setScheduleTip() {
        setTitleAndMsg("温馨提示", "接到远程会诊后，请先安排会诊时间，并在约定时间内发起会诊。");
        show();
    }
}
