/*
 * Edits the remark name a doctor keeps for one patient. The doctor id, patient id and current name
 * come in as extras arg0, arg1 and arg2, and the bar's finish button calls option, which sends a
 * PatUpdateRequest only when the text differs from the name passed in. On code 500 the name
 * returned by the server is written to both local caches and the screen closes.
 */
package mpat.ui.activity.pats.details;

import android.os.Bundle;
import android.widget.EditText;

import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;

import mpat.R;
import mpat.db.ChatLastManager;
import mpat.db.PatDetailsManager;
import mpat.net.patient.PatUpdateRequest;
import mpat.net.res.pat.FollowDocpat;

public class PatUpdateNicknameActivity extends BaseActivity {

    EditText nicknameEdit;

    private PatUpdateRequest updateRequest;
    private String docId;
    private String patId;
    private String originalNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pat_update_nickname);
        setBarColor();
        setBarBack();
        setBarTvText(1, "修改备注名");
        setBarTvText(2, "完成");
        nicknameEdit = findViewById(R.id.pat_nickname_et);
        docId = getStringExtra("arg0");
        patId = getStringExtra("arg1");
        String nickname = getStringExtra("arg2");
        originalNickname = nickname;
        nicknameEdit.setText(nickname);
    }

    @Override
    protected void option() {
        // Built once on first save and reused if the user saves again after a failure.
        if (null == updateRequest) {
            updateRequest = new PatUpdateRequest(this);
        }
        String nickname = nicknameEdit.getText().toString();
        // Compared with the name passed in, so unchanged text shows a toast and sends nothing.
        if (nickname.equals(originalNickname)) {
            ToastUtil2.showToast("请修改备注名");
            return;
        }
        updateRequest.updateName(docId, nickname);
        dialogShow();
        updateRequest.doRequest();
    }

    @Override
    public void OnBack(int what, Object object, String msg, String backMsg) {
        if (500 == what) {
            FollowDocpat res = (FollowDocpat) object;
            // The name returned by the server is stored, not the typed text, so the chat list and
            // the patient details cache hold what the server accepted.
            ChatLastManager.setAlias(patId, res.patDisplayname);
            PatDetailsManager.setRemark(patId, res.patDisplayname);
            finish();
        }
        // Runs for every code, so the progress dialog closes on failure as well as on success.
        dialogDismiss();
        super.OnBack(what, object, msg, backMsg);
    }
}
