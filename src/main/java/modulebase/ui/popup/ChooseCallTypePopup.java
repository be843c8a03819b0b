/*
 * Shows a popup asking for a call type, where only the second radio is visible at first, and
 * reports the choice when confirmed. Radio clicks keep callType in step with the checked button.
 * Confirm passes callType as both the code and the value of the popup callback, while cancel only
 * closes the popup.
 */
package modulebase.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import modulebase.R;

/**
 * 弹出选择接听类型
 */
public class ChooseCallTypePopup extends BasePopupWindow implements View.OnClickListener{
    private RadioButton hideRadio, selfRadio;
    private TextView titleView,tipsView;
    /**
     * Starts at 1, matching the radio that is visible by default; 0 stands for the self option.
     */
    private int callType=1;
    private Context context;
    public ChooseCallTypePopup(Activity context) {
        super(context);
        this.context=context;
    }

    /**
     * Uses tipsView, so it works only after onCreate has found the views.
     */
    public void setTipsText(String s){
        tipsView.setText(s);
    }
    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_choose_call_type);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
        selfRadio=(RadioButton) findViewById(R.id.rb_self);
        // The self option starts hidden; showSelfOption or showSelfOnlyOption reveals it.
        selfRadio.setVisibility(View.GONE);
        hideRadio=(RadioButton) findViewById(R.id.rb_hide);
        titleView=(TextView) findViewById(R.id.tv_title);
        tipsView=(TextView) findViewById(R.id.tv_tips);

        selfRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check leaves callType unchanged if a click does not leave this radio
                // checked.
                if (selfRadio.isChecked()){
                    callType=0;
                }
            }
        });
        hideRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hideRadio.isChecked()){
                    callType=1;
                }
            }
        });

    }
    public void showSelfOption(){
        selfRadio.setVisibility(View.VISIBLE);
    }
    /**
     * Only the self radio remains visible, and it is selected so callType reports the self
     * type.
     */
    public void showSelfOnlyOption(){
        selfRadio.setVisibility(View.VISIBLE);
        hideRadio.setVisibility(View.GONE);
        selfRadio.setChecked(true);
        callType=0;
    }

    @Override
    public void onClick(View v) {
        // Either button closes the popup; only confirm reports, and the listener must be set
        // beforehand because it is not checked for null.
        dismiss();
        if(v.getId() == R.id.bt_confirm) {
            onPopupBackListener.onPopupBack(callType,callType,null);
        }

    }
}
