/*
 * Help screen with thirteen heading views, each paired with an answer text view that a tap on the
 * heading shows or hides. On each showing or hiding tap, FaceSpanHelper applies a highlighted span
 * over the tail of the answer text, tied to an Intent for a target activity. Headings 2, 4 and 5
 * only show a toast. Heading 6 also flips an extra sub-line with its own flag. Clicks reach
 * onClick, which dispatches on the view id.
 */
package maccount.ui.activity.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import maccount.R;
import maccount.net.res.UseHelpContext;
import maccount.ui.activity.pwd.MAccountPwdVerificationActivity;
import maccount.ui.face.FaceSpanHelper;

import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;

public class MAccountUesHelpActivity extends BaseActivity {

    private Intent intent;
    private FaceSpanHelper linkHelper;
    private UseHelpContext helpContext;

    /**
     * Index i holds the answer for heading i+1; initViews fills all 13 slots, and initExpandStates
     * sizes the flag array from this length.
     */
    TextView helpTexts[] = new TextView[13];
    TextView subTextView;

    /**
     * A true flag means the next tap shows that answer; every flag starts true.
     */
    boolean helpExpanded[];
    /**
     * Same meaning for the extra line under heading 6, tracked apart from helpExpanded[5].
     */
    boolean subExpanded = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maccount_ues_help);
        setBarBack();
        setBarColor();
        setBarTvText(1,"使用帮助");

        // Views must be looked up before any click can reach onClick, which indexes helpTexts
        // directly.
        initViews();

        linkHelper = new FaceSpanHelper();
        helpContext = new UseHelpContext();

        initExpandStates();

    }

    private void initViews() {
        subTextView = findViewById(R.id.help_6_tv_ss);
        helpTexts[0] = findViewById(R.id.help_1_tv_s);
        helpTexts[1] = findViewById(R.id.help_2_tv_s);
        helpTexts[2] = findViewById(R.id.help_3_tv_s);
        helpTexts[3] = findViewById(R.id.help_4_tv_s);
        helpTexts[4] = findViewById(R.id.help_5_tv_s);
        helpTexts[5] = findViewById(R.id.help_6_tv_s);
        helpTexts[6] = findViewById(R.id.help_7_tv_s);
        helpTexts[7] = findViewById(R.id.help_8_tv_s);
        helpTexts[8] = findViewById(R.id.help_9_tv_s);
        helpTexts[9] = findViewById(R.id.help_10_tv_s);
        helpTexts[10] = findViewById(R.id.help_11_tv_s);
        helpTexts[11] = findViewById(R.id.help_12_tv_s);
        helpTexts[12] = findViewById(R.id.help_13_tv_s);

        findViewById(R.id.help_1_tv).setOnClickListener(this);
        findViewById(R.id.help_2_tv).setOnClickListener(this);
        findViewById(R.id.help_3_tv).setOnClickListener(this);
        findViewById(R.id.help_4_tv).setOnClickListener(this);
        findViewById(R.id.help_5_tv).setOnClickListener(this);
        findViewById(R.id.help_6_tv).setOnClickListener(this);
        findViewById(R.id.help_7_tv).setOnClickListener(this);
        findViewById(R.id.help_8_tv).setOnClickListener(this);
        findViewById(R.id.help_9_tv).setOnClickListener(this);
        findViewById(R.id.help_10_tv).setOnClickListener(this);
        findViewById(R.id.help_11_tv).setOnClickListener(this);
        findViewById(R.id.help_12_tv).setOnClickListener(this);
        findViewById(R.id.help_13_tv).setOnClickListener(this);
    }

    /**
     * Colour used for the linked span; it is looked up from resources on every tap.
     */
    public int getHighlightColor() {
        return getResources().getColor(R.color.mbaseHomophony1);
    }

    private void initExpandStates() {
        helpExpanded = new boolean[helpTexts.length];
        for (int i = 0; i < helpTexts.length; i++) {
            helpExpanded[i] = true;
        }
    }

    /**
     * Example: the first tap on index 0 finds true, shows the view and stores false; the second
     * finds false, hides it and stores true.
     */
    private void toggleHelp(int index) {
        if (helpExpanded[index]) {
            helpTexts[index].setVisibility(View.VISIBLE);
            helpExpanded[index] = false;
        } else {
            helpTexts[index].setVisibility(View.GONE);
            helpExpanded[index] = true;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.help_1_tv) {
            toggleHelp(0);
            // The target class is resolved by name through the application; the Intent is kept in
            // the shared field and handed to the span.
            intent = new Intent(this, application.getActivityClass("MDocSettingActivity"));
            // The span covers the last three characters: for a 20-character help_1 it runs from 17
            // to 20. It is reapplied on every tap, including the tap that hides the text.
            linkHelper.setFaceSpan(this,helpTexts[0] , helpContext.help_1, intent, helpContext.help_1.length()-3, helpContext.help_1.length(), getHighlightColor());
        } else if (id == R.id.help_2_tv) {
            // Headings 2, 4 and 5 never toggle, so their flags and text views stay untouched.
            ToastUtil2.show("功能暂未开放");
        } else if (id == R.id.help_3_tv) {
            toggleHelp(2);
            intent = new Intent(this, application.getActivityClass("MDocConsultPagerActivtity"));
            linkHelper.setFaceSpan(this, helpTexts[2], helpContext.help_3, intent, helpContext.help_3.length()-7, helpContext.help_3.length(), getHighlightColor());
        } else if (id == R.id.help_4_tv) {
            ToastUtil2.show("功能暂未开放");
        } else if (id == R.id.help_5_tv) {
            ToastUtil2.show("功能暂未开放");
        } else if (id == R.id.help_6_tv) {
            toggleHelp(5);
            intent = new Intent(this, application.getActivityClass("MDocCardActivity"));
            // Item 6 and its sub-line link their last eight characters; items 3 and 7 to 13 use
            // seven. Each offset is counted from the end of its own string.
            linkHelper.setFaceSpan(this, helpTexts[5],helpContext.help_6, intent, helpContext.help_6.length()-8, helpContext.help_6.length(), getHighlightColor());
            // the extra line under item 6 toggles on its own
            if (subExpanded) {
                subTextView.setVisibility(View.VISIBLE);

                intent = new Intent(this, application.getActivityClass("PatListActivity"));
                intent.putExtra("arg0", "0");
                // The field's Intent is replaced here, so the main answer's span keeps the Intent
                // it was given just above.
                linkHelper.setFaceSpan(this, subTextView, helpContext.help_6s, intent, helpContext.help_6s.length()-8, helpContext.help_6s.length(), getHighlightColor());
                subExpanded = false;
            } else {
                subTextView.setVisibility(View.GONE);
                subExpanded = true;
            }
        } else if (id == R.id.help_7_tv) {
            toggleHelp(6);
            intent = new Intent(this, application.getActivityClass("PatListActivity"));
            intent.putExtra("arg0", "0");
            linkHelper.setFaceSpan(this, helpTexts[6], helpContext.help_7, intent, helpContext.help_7.length()-7, helpContext.help_7.length(), getHighlightColor());
        } else if (id == R.id.help_8_tv) {
            toggleHelp(7);
            intent = new Intent(this, application.getActivityClass("PatListActivity"));
            intent.putExtra("arg0", "0");
            linkHelper.setFaceSpan(this, helpTexts[7], helpContext.help_8, intent, helpContext.help_8.length()-7, helpContext.help_8.length(), getHighlightColor());
        } else if (id == R.id.help_9_tv) {
            toggleHelp(8);
            // Item 9 names its target class directly; the other items resolve theirs by name
            // through the application.
            intent = new Intent(this, MAccountPwdVerificationActivity.class);
            linkHelper.setFaceSpan(this, helpTexts[8], helpContext.help_9, intent, helpContext.help_9.length()-7, helpContext.help_9.length(), getHighlightColor());
        } else if (id == R.id.help_10_tv) {
            toggleHelp(9);
            intent = new Intent(this, application.getActivityClass("MDocCardActivity"));
            linkHelper.setFaceSpan(this, helpTexts[9],helpContext.help_10, intent, helpContext.help_10.length()-7, helpContext.help_10.length(), getHighlightColor());
        } else if (id == R.id.help_11_tv) {
            toggleHelp(10);
            intent = new Intent(this, application.getActivityClass("MDocArticlesActivity"));
            intent.putExtra("arg0",  "0");
            linkHelper.setFaceSpan(this, helpTexts[10],helpContext.help_11 , intent, helpContext.help_11.length()-7, helpContext.help_11.length(), getHighlightColor());
        } else if (id == R.id.help_12_tv){
            toggleHelp(11);
            // Items 12 and 13 open the same activity, each linking the end of its own text.
            intent = new Intent(this, application.getActivityClass("MAccountRelatedActivity"));
            linkHelper.setFaceSpan(this, helpTexts[11],helpContext.help_12 , intent, helpContext.help_12.length()-7, helpContext.help_12.length(), getHighlightColor());
        }
        else if (id == R.id.help_13_tv){
            toggleHelp(12);
            intent = new Intent(this, application.getActivityClass("MAccountRelatedActivity"));
            linkHelper.setFaceSpan(this, helpTexts[12],helpContext.help_13 , intent, helpContext.help_13.length()-7, helpContext.help_13.length(), getHighlightColor());
        }
    }
}
