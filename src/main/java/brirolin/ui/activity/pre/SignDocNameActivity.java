/*
 * Captures a handwritten signature on a GestureOverlayView, renders it as a 200 by 200 bitmap and
 * converts it to a string with CommonUtil.bitmapToString. It uploads that string with the doctor
 * id through SaveSignNameRequest. On response code 5021 with a non-empty URL, the stored Doc is
 * marked with signFlag "1" and the URL is saved. The prescription screen then opens for the
 * patient from the "bean" extra unless the "arg0" extra is "2", and this screen finishes.
 */
package brirolin.ui.activity.pre;

import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import brirolin.R;
import brirolin.net.prescription.SaveSignNameRequest;

import modulebase.util.ActivityNavigator;
import modulebase.util.CommonUtil;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.bean.PatientBean;

public class SignDocNameActivity extends BaseActivity {
    private ImageView signImage;
    private ImageView signImage2;
    private String sourceType;
    private GestureOverlayView gestureOverlayView;
    private SaveSignNameRequest uploadRequest;
    private PatientBean patient;
    private int sigin = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_doc_name);
        setBarColor();
        setBarBack();
        this.patient = (PatientBean) getIntent().getSerializableExtra("bean");
        setBarTvText(1, "签名");
        this.gestureOverlayView = findViewById(R.id.gov);
        // Draws strokes 16 units wide and keeps them visible for 10000 ms after drawing stops
        // before they start to fade.
        this.gestureOverlayView.setGestureStrokeWidth(16.0F);
        this.gestureOverlayView.setFadeOffset(10000L);
        this.signImage = findViewById(R.id.iv);
        this.signImage2 = findViewById(R.id.iv2);
        findViewById(R.id.tv_clear).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        // Source marker from the "arg0" extra; the value "2" stops OnBack from opening the
        // prescription screen.
        this.sourceType = getStringExtra("arg0");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save) {
            // Compares the storage state with the "mounted" state string; when storage is not
            // mounted, a toast is shown and finish is called.
            if (!Environment.getExternalStorageState().equals("mounted")) {
                Toast.makeText(this, "无SD卡，不能保存画好的图片", Toast.LENGTH_SHORT).show();
                finish();
            }
            // getGesture returns null when nothing has been drawn, which leads to the sign-here
            // toast below.
            Gesture gesture = this.gestureOverlayView.getGesture();
            if (gesture != null) {
                // Renders the gesture into a 200 by 200 bitmap with an inset of 1 and the given
                // colour before converting it to a string for upload.
                String binaryData = CommonUtil.bitmapToString(gesture.toBitmap(200, 200, 1, -16777216));
                this.uploadRequest = new SaveSignNameRequest(this);
                this.uploadRequest.setSignInfo(application.getUserDoc().id, binaryData);
                dialogShow();
                this.uploadRequest.doRequest();
                return;
            }
            Toast.makeText(this, "请签名", Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.tv_clear) {
            Log.e("ss", "cc");
            this.gestureOverlayView.getGesture();
            // Clears the drawn strokes from the overlay and cancels the clear animation.
            this.gestureOverlayView.clear(true);
            this.gestureOverlayView.cancelClearAnimation();
            this.gestureOverlayView.clear(true);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void OnBack(int cmdCode, Object object, String msg, String tag) {
        if (cmdCode == 5021) {
            String url = (String) object;
            if (!TextUtils.isEmpty(url)) {
                Doc doc = application.getUserDoc();
                doc.signFlag = "1";
                doc.signUrl = url;
                application.setUser(doc);
            }
            // With sourceType "2" the screen only finishes. With any other value, including null,
            // and a patient present, MPrescriptionActivity opens with that patient.
            if (!TextUtils.equals("2", this.sourceType) && this.patient != null) {
                ActivityNavigator.startActivityWithArgs(MPrescriptionActivity.class, this.patient);
            }
            finish();
        }
        // Runs for every response code, closing the progress dialog opened before the upload.
        dialogDismiss();
        super.OnBack(cmdCode, object, msg, tag);
    }
}
