/*
 * Edits a consult's disease tag or marks the consult as featured. The mode comes from editType in
 * extra "arg0"; "arg1" is the consult id and "arg2" prefills the text. option() checks the length
 * in type "1" and sends modifyIllness, while a tap on chosen_tv sends setIllness. When type 600
 * returns, a ConsultEvent aimed at the pager and details screens is posted, and this screen either
 * finishes or goes back to the pager.
 */
package brirolin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import brirolin.R;
import brirolin.net.api.ConsultActionRequest;
import brirolin.ui.event.ConsultEvent;

import modulebase.ui.activity.BaseActivity;
import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;

/**
 * 设置为精选 和 编辑疾病标签
 */
public class MDocConsultEditTagActivity extends BaseActivity {
    EditText tagEdit;
    private ConsultActionRequest tagRequest;
    private String editType;
    private String consultId;
    private String tagText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_consult_edit_tag_view);
        tagEdit=findViewById(R.id.tag_et);
        findViewById(R.id.chosen_tv).setOnClickListener(this);
        setBarBack();
        setBarColor();
        editType=getStringExtra("arg0");
        consultId=getStringExtra("arg1");
        tagText=getStringExtra("arg2");
        // Type "1" hides the featured hint and button and shows a "保存" action. Every other type
        // keeps chosen_tv visible.
        if ("1".equals(editType)){
            setBarTvText(1,"编辑疾病标签");
            setBarTvText(2,"保存");
            tagEdit.setHint("可编辑20字");
            findViewById(R.id.chosen_hint_tv).setVisibility(View.GONE);
            findViewById(R.id.chosen_tv).setVisibility(View.GONE);
        }else {
            setBarTvText(1,"设为精选");
        }
        if (!TextUtils.isEmpty(tagText)){
            tagEdit.setText(tagText);
            // Moves the caret to the end of the prefilled text.
            tagEdit.setSelection(tagText.length());
        }
        tagRequest=new ConsultActionRequest(this);
    }

    @Override
    protected void option() {
        tagText=tagEdit.getText().toString();
        // The length limit applies only to type "1". With 21 characters the toast shows and
        // nothing is sent; 20 passes. Empty text passes and is sent as is.
        if (editType.equals("1")&&!TextUtils.isEmpty(tagText)&&tagText.length()>20){
            ToastUtil2.showToast("编辑疾病名20字内");
            return;
        }
        tagRequest.modifyIllness(consultId,tagText);
        // tagText is handed to doRequest and comes back as the tag argument of OnBack.
        tagRequest.doRequest(tagText);
        dialogShow();
    }

    @Override
    protected void onClick(int viewId) {
        if (viewId==R.id.chosen_tv){
            tagText=tagEdit.getText().toString();
            tagRequest.setIllness(consultId,tagText);
            tagRequest.doRequest(tagText);
            dialogShow();
        }
    }

    @Override
    public void OnBack(int requestType, Object data, String error, String tag) {
        // Dismissed for every response type, before the type check.
        dialogDismiss();
        if (requestType == 600) {
            if ("1".equals(editType)){
                ConsultEvent event=new ConsultEvent();
                // toCompareTag in the pager's onBack uses these class names to decide whether to
                // act on the event.
                event.setClsName(MDocConsultDetailsActivity.class,MDocConsultPagerActivtity.class);
                // Type 1 makes the pager refresh every page with the consult id and the new
                // illness name.
                event.type= 1;
                // The tag text comes back in the request tag, which is why it is blanked before going on
                // to the base class.
                event.illnessName=tag;
                event.consultId=consultId;
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
                finish();
            }if ("2".equals(editType)){
                ConsultEvent event=new ConsultEvent();
                event.setClsName(MDocConsultPagerActivtity.class,MDocConsultDetailsActivity.class);
                event.type= 2;
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
                ActivityNavigator.backTo(MDocConsultPagerActivtity.class);
            }
            // Posts the same type-2 event as "2" but only finishes this screen.
            if ("3".equals(editType)){
                ConsultEvent event=new ConsultEvent();
                event.setClsName(MDocConsultPagerActivtity.class,MDocConsultDetailsActivity.class);
                event.type= 2;
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
                finish();
            }
        }
        super.OnBack(requestType, data, error, "");
    }
}
