/*
 * Shows upload progress as a bar and a percentage, then swaps to a success panel when told to.
 * show resets the bar to 0% and sets the stored message as the title. dismiss restores the
 * progress panel and zero progress, so the next show starts clean. The stop button only reports
 * back through the inherited listener and does not dismiss. The views exist only after the first
 * show, so the update and success methods need that to have happened.
 */
package dranodor.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DecimalFormat;

import com.library.baseui.util.number.IntParser;

import modulebase.util.LogUtil;
import modulebase.ui.dialog.BaseDialog;

import dranodor.R;

public class UploadProgressDialog extends BaseDialog {

    LinearLayout progressLayout, succeedLayout;
    TextView titleView, progressText;
    ProgressBar progressBar;
    TextView succeedTitleView, succeedTextView;
    private String message;

    public UploadProgressDialog(Context context) {
        super(context, R.style.WaitingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upload_progress);

        progressLayout = findViewById(R.id.progress_ll);
        titleView = findViewById(R.id.upload_title_tv);
        progressText = findViewById(R.id.upload_progress_tv);
        progressBar = findViewById(R.id.upload_pb);
        succeedLayout = findViewById(R.id.succeed_ll);
        succeedTitleView = findViewById(R.id.upload_succeed_title_tv);
        succeedTextView = findViewById(R.id.upload_succeed_tv);

        findViewById(R.id.upload_stop_tv).setOnClickListener(this);
        setCancelable(false);
        succeedLayout.setVisibility(View.GONE);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void showSucceedDefault() {
        showSucceed("您可以返回文章编辑页面查看或继续上传");
    }

    public void showSucceed(String text) {
        succeedTitleView.setText("上传成功");
        succeedTextView.setText(text);
        // INVISIBLE rather than GONE, so the progress panel still takes up its space while the
        // success panel shows.
        progressLayout.setVisibility(View.INVISIBLE);
        succeedLayout.setVisibility(View.VISIBLE);
    }

    public void updateProgress(int progress, int max) {
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        double p = progress;
        double m = max;
        // The percentage truncates: 3 of 8 gives 37.5, shown as 37%.
        int current = (int) (p / m * 100);
        progressText.setText(current + "%");
    }

    public void updateProgressPercent(double num) {

        // Expects a fraction: 0.456 is rounded to "0.46" and becomes 46%; if parsing fails, the
        // bar drops to 0.
        String number = new DecimalFormat("0.00").format(num);
        double progress = IntParser.parseOrDefault(number, 0d);

        int p = (int) (progress * 100);

        LogUtil.log("DialogUploadProgress", "上传进度：" + "progress：" + progress + " p:" + p+" number:"+number);

        progressBar.setMax(100);
        progressBar.setProgress(p);
        progressText.setText(p + "%");
    }

    private void resetViews() {
        updateProgressPercent(0);
        titleView.setText(message);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.upload_stop_tv) {
            listener.onDialogBack(200, 2, "");
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show so that the views created in onCreate exist.
        resetViews();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        progressLayout.setVisibility(View.VISIBLE);
        succeedLayout.setVisibility(View.GONE);
        updateProgressPercent(0.0);
    }
}
