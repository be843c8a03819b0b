package brirolin.ui.view.popup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import brirolin.R;

import java.util.ArrayList;

import modulebase.utils.common.ToastUtil2;
import modulebase.ui.event.PopupEvent;
import modulebase.ui.popup.BasePopupWindow;

import com.retrofits.net.common.RetrofitConfig;

/**
 * Popup that asks for a refusal reason, with a choice between a full and a partial refund. Confirm
 * sends the text to the owner with request code 1322.
 */
public class AcceptOrRefusePopup extends BasePopupWindow implements View.OnClickListener ,RetrofitConfig {
    private EditText changeEdit;
    private EditText contentEdit;
    private RadioButton allRadio;
    private RadioButton partRadio;
    private View refundRow;
    private String reasonCode;
    private Context context;
    private ArrayList<String> selectedItems = new ArrayList<>();

    public AcceptOrRefusePopup(Activity activity) {
        super(activity);
        this.context = activity;
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_accept_or_refuse);

        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
        allRadio = (RadioButton) findViewById(R.id.rb_all);
        partRadio = (RadioButton) findViewById(R.id.rb_part);
        refundRow = findViewById(R.id.rl_refund);
        changeEdit = (EditText) findViewById(R.id.et_change);
        contentEdit = (EditText) findViewById(R.id.et_content);

        //全退
        allRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking isChecked() on the field means the row changes only when this radio
                // becomes selected, not when it is cleared.
                if (allRadio.isChecked()) {
                    refundRow.setVisibility(View.GONE);
                }
            }
        });
        //部分退
        partRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (partRadio.isChecked()) {
                    refundRow.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Any click other than confirm dismisses the popup.
        if (v.getId() == R.id.bt_confirm) {
            String trim = contentEdit.getText().toString().trim();
            // Confirm is blocked while the reason is empty or only whitespace.
            if (TextUtils.isEmpty(trim)) {
                ToastUtil2.show("请输入拒绝原因");
                return;
            }
            PopupEvent popupEvent = new PopupEvent();
            popupEvent.content = trim;
            // reasonCode is never assigned in this class, so it is sent as null.
            popupEvent.reasonCode = reasonCode;
            // Confirm does not dismiss the popup. The owner's listener has to close it.
            onPopupBackListener.onPopupBack(1322, 0, popupEvent);
        } else {
            dismiss();
        }
    }

    @Override
    public void OnBack(int type, Object result, String msg, String tag) {
    }
}
