/*
 * Lets the user pick one of three fixed limits, ask to add an item, or cancel, and reports the
 * outcome through LimitListener. Clicks on the option views go through selectLimit, which keeps
 * exactly one view selected and records the value. Confirm forwards that value only once one has
 * been picked. The listener must be set before any button is pressed or the dialog is cancelled,
 * because those callbacks are made without a null check.
 */
package dranodor.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import modulebase.utils.common.ToastUtil2;
import modulebase.ui.dialog.BaseDialog;

import dranodor.R;

/**
 * 限制条数 弹出框
 */
public class LimitDialog extends BaseDialog {

    TextView[] limitItems = new TextView[3];
    private TextView titleView;
    private TextView addItemView;
    private TextView cancelView;
    private TextView confirmView;
    private LimitListener listener;

    public LimitDialog(Context context) {
        super(context, R.style.WaitingDialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_limit_dialog);
        titleView = findViewById(R.id.dialog_title_tv);
        limitItems[0] = findViewById(R.id.limit_item_3_tv);
        limitItems[1] = findViewById(R.id.limit_item_5_tv);
        limitItems[2] = findViewById(R.id.limit_item_10_tv);
        addItemView = findViewById(R.id.add_limit_item_tv);

        cancelView = findViewById(R.id.dialog_cancel_tv);
        confirmView = findViewById(R.id.dialog_povitive_tv);

        limitItems[0].setOnClickListener(this);
        limitItems[1].setOnClickListener(this);
        limitItems[2].setOnClickListener(this);
        addItemView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    /**
     * Cancelling by back or outside touch reports onCancel too. listener must be set before the
     * dialog can be cancelled.
     */
    @Override
    protected void onCancelled() {
        listener.onCancel();
    }

    /**
     * Stays -1 until an option is chosen and is not reset on dismiss, so a reopened dialog keeps
     * the last pick.
     */
    int selectedLimit = -1;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.limit_item_3_tv) {
            // This view maps to the limit 15, and the next two map to 20 and 30.
            selectLimit(15);
        } else if (id == R.id.limit_item_5_tv) {
            selectLimit(20);
        } else if (id == R.id.limit_item_10_tv) {
            selectLimit(30);
        } else if (id == R.id.dialog_cancel_tv) {
            dismiss();
            listener.onCancel();
        } else if (id == R.id.dialog_povitive_tv) {
            // Every selectable limit is at least 15, so this rejects only the initial -1.
            if (selectedLimit < 10) {
                ToastUtil2.showToast("请选择条数");
            } else {
                listener.onLimitSelected(selectedLimit);
                dismiss();
            }
        } else if (id == R.id.add_limit_item_tv) {
            listener.onAddItem();
            dismiss();
        }
    }

    private void selectLimit(int i) {
        int index = 0;
        for (int k = 0; k < limitItems.length; k++) {
            limitItems[k].setSelected(false);
        }

        // Maps the limit to its view: 20 gives index 1, 30 gives 2, and 15 or any other value
        // keeps index 0.
        switch (i) {
            case 15:
                break;
            case 20:
                index = 1;
                break;
            case 30:
                index = 2;
                break;
        }
        limitItems[index].setSelected(true);
        selectedLimit = i;
    }


    public void setListener(LimitListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface LimitListener {
        void onLimitSelected(int limit);

        void onAddItem();

        void onCancel();
    }
}
