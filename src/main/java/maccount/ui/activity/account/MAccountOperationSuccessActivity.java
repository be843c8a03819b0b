/*
 * Shows the result screen after a password reset or a phone-number change, chosen by the "arg0"
 * extra. onCreate reads that type once, and the title and body text come from it. The login button
 * and the back key use the same type to decide where to go next. "reset_psw" and "modify_phone"
 * restart at the MainActivity class that the application resolves, while "out_reset_psw" opens
 * MAccountLoginActivity.
 */
package maccount.ui.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import modulebase.ui.activity.BaseActivity;
import modulebase.util.ActivityNavigator;

public class MAccountOperationSuccessActivity extends BaseActivity {

    TextView typeTv;

    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(maccount.R.layout.activity_maccount_operation_success);

        typeTv = findViewById(maccount.R.id.type_tv);
        findViewById(maccount.R.id.login_tv).setOnClickListener(this);

        type = getStringExtra("arg0");
        setBarTvText(1, getSuccessTip(type));
        typeTv.setText(getSuccessText(type));
    }

    /**
     * Bar title text: both password-reset types share one message, phone change has its own, and
     * any other type yields an empty string.
     */
    public String getSuccessTip(String type) {
        switch (type) {
            case "out_reset_psw":
            case "reset_psw":
                return "修改成功";
            case "modify_phone":
                return "成功修改绑定手机号";
            default:
                return "";
        }
    }


    /**
     * Body text under the title; all three known types map to the same message, and any other type
     * gets an empty string.
     */
    public String getSuccessText(String type) {
        switch (type) {
            case "reset_psw":
            case "out_reset_psw":
            case "modify_phone":
                return "修改成功";
            default:
                return "";
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // For a type outside the three cases nothing is started, but the screen is still finished
        // below.
        if (v.getId() == maccount.R.id.login_tv) {
            switch (type) {
                case "reset_psw":
                    ActivityNavigator.startRootActivity(application.getActivityClass("MainActivity"));
                    break;
                case "modify_phone":
                    ActivityNavigator.startRootActivity(application.getActivityClass("MainActivity"));
                    break;
                case "out_reset_psw":
                    ActivityNavigator.startActivity(MAccountLoginActivity.class);
                    break;
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        switch (type) {
            case "reset_psw":
                ActivityNavigator.startRootActivity(application.getActivityClass("MainActivity"));
                break;
            case "modify_phone":
                ActivityNavigator.startRootActivity(application.getActivityClass("MainActivity"));
                break;
            case "out_reset_psw":
                ActivityNavigator.startActivity(MAccountLoginActivity.class);
                break;
        }
        // The next screen is started first, and then the default back handling closes this one.
        super.onBackPressed();
    }

}
