/*
 * Save menu for an article, whose buttons depend on whether the article is already published.
 * setPublishedState uses the views found in onCreate. onClick closes the popup and reports the
 * chosen action under request code 100.
 */
package dranodor.ui.popup;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import modulebase.ui.popup.BasePopupWindow;
import dranodor.R;

public class ArticleSavePopup extends BasePopupWindow {

    private TextView exitText,issueText;
    private View firstGroup,secondGroup;

    public ArticleSavePopup(Activity context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.pupop_art_save);

        issueText=(TextView) findViewById(R.id.art_issue_tv);
        exitText=(TextView) findViewById(R.id.art_exit_tv);

        firstGroup=findViewById(R.id.lin1_view);
        secondGroup=findViewById(R.id.lin2_view);
        issueText.setOnClickListener(this);
        exitText.setOnClickListener(this);
        findViewById(R.id.art_draft_tv).setOnClickListener(this);
        findViewById(R.id.art_cancel_tv).setOnClickListener(this);
    }

    /**
     * 设置可以显示的按钮
     * @param published
     */
    public  void setPublishedState(boolean published){
        // When published, shows the second group and the exit button and hides the first group and
        // the issue button. Unpublished is the exact mirror, so only one of issue and exit is
        // visible at a time.
        if (published){
            firstGroup.setVisibility(View.GONE);
            secondGroup.setVisibility(View.VISIBLE);
            exitText.setVisibility(View.VISIBLE);
            issueText.setVisibility(View.GONE);
        }else {
            firstGroup.setVisibility(View.VISIBLE);
            secondGroup.setVisibility(View.GONE);
            exitText.setVisibility(View.GONE);
            issueText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // The popup closes before any callback. Issue then sends 1, draft 2 and exit 3, while
        // cancel sends nothing.
        dismiss();
        if (id==R.id.art_issue_tv){
            onPopupBackListener.onPopupBack(100, 1,"");
        }else if (id==R.id.art_draft_tv){
            onPopupBackListener.onPopupBack(100, 2,"");
        }else if (id==R.id.art_exit_tv){
            onPopupBackListener.onPopupBack(100, 3,"");
        }
    }
}
