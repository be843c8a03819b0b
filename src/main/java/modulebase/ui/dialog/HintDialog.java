/*
 * Confirmation dialog whose setters only store texts, colours and layout choices in fields. Those
 * values reach the views only in show, so setters may run before the dialog is created, and later
 * changes stay unseen until the next show. Either a left/right button pair or a single button is
 * shown. Clicks and cancels reach the DialogBackListener with message id 100 and button id 1 for
 * left, 2 for right, 3 for the single button and 4 for cancel.
 */
package modulebase.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import res.R;

/**
 * Comment:提示框
 */
public class HintDialog extends BaseDialog {

    TextView titleView, msgView, leftButton, rightButton;
    TextView allButton;
    View buttonContainer;
    private String title, msg, leftText, rightText, allText;
    /**
     * Colours are ARGB ints. allColor has no setter, so the single button always keeps its default
     * colour.
     */
    private int leftColor = 0xff999999;
    private int rightColor = 0xff1a9b89;
    private int allColor = 0xff1a9b89;
    private int msgColor = Color.BLACK;
    private int msgGravity = Gravity.CENTER;
    /**
     * Passed to TextView.setTextSize, which reads the value as scaled pixels.
     */
    private int msgTextSize = 15;
    private boolean singleButton = false;

    public HintDialog(Context context) {
        super(context, R.style.WaitingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_dialog_hint);

        titleView = findViewById(R.id.title_tv);
        msgView = findViewById(R.id.msg_tv);
        rightButton = findViewById(R.id.btn_right_tv);
        leftButton = findViewById(R.id.btn_left_tv);
        allButton = findViewById(R.id.btn_all_tv);
        buttonContainer = findViewById(R.id.btn_tvs_rl);

        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        allButton.setOnClickListener(this);

    }

    @Override
    public void setTitle(int res) {
        // Overrides Dialog.setTitle to store the string instead of setting the window title; show
        // later puts it into titleView.
        title = getContext().getString(res);
    }

    public void setTitleAndMsg(String title, String msg) {
        this.title = title;
        this.msg = msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgGravity(int gravity) {
        // Keeps the current colour and size and replaces only the gravity.
        setMsgStyle(msgColor, gravity, msgTextSize);
    }

    public void setMsgStyle(int color, int gravity, int textSize) {
        msgColor = color;
        msgGravity = gravity;
        msgTextSize = textSize;
    }

    public void setLeftRightText(String left, String right) {
        leftText = left;
        rightText = right;
    }

    public void setButtonColors(int left, int right) {
        leftColor = left;
        rightColor = right;
    }

    public void setAllText(String allText) {
        this.allText = allText;
    }

    public void setSingleButton(boolean single) {
        this.singleButton = single;
    }

    public void setTexts(String title, String msg, String left, String right) {
        this.title = title;
        this.msg = msg;
        this.leftText = left;
        this.rightText = right;
    }

    private void refreshViews() {
        titleView.setText(title);
        // A null or empty title hides the title row.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        msgView.setText(msg);
        msgView.setTextColor(msgColor);
        msgView.setTextSize(msgTextSize);
        msgView.setGravity(msgGravity);

        leftButton.setText(leftText);
        leftButton.setTextColor(leftColor);

        rightButton.setText(rightText);
        rightButton.setTextColor(rightColor);

        allButton.setText(allText);
        allButton.setTextColor(allColor);

        if (singleButton) {
            buttonContainer.setVisibility(View.GONE);
            allButton.setVisibility(View.VISIBLE);
        } else {
            allButton.setVisibility(View.GONE);
            buttonContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        // super.show runs first because the first show triggers onCreate, which binds the views;
        // refreshing earlier would reach null views.
        super.show();
        refreshViews();
    }

    @Override
    public void onClick(View v) {
        // With back disabled, a click still reports to the listener but leaves the dialog open.
        if (backEnabled) {
            dismiss();
        }

        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.btn_left_tv) {
            listener.onDialogBack(100, 1, "");
        } else if (v.getId() == R.id.btn_right_tv) {
            listener.onDialogBack(100, 2, "");
        } else if (v.getId() == R.id.btn_all_tv) {
            listener.onDialogBack(100, 3, "");
        }
    }

    @Override
    protected void onCancelled() {
        if (listener == null) {
            return;
        }
        // Reached through the BaseDialog cancel listener, so back or an outside touch reports
        // button 4. The dismiss inside onClick does not cancel and adds no extra report.
        listener.onDialogBack(100, 4, "");
    }

    public void setMsg(String title, String msg) {
        setTitleAndMsg(title, msg);
    }

    public void setMsgContent(String title, String msg, String left, String right) {
        setTexts(title, msg, left, right);
    }
}
