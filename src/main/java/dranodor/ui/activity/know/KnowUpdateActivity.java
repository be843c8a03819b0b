/*
 * Edits or publishes an audio item's title, description and tag. Extra "arg0" picks mode "1"
 * (edit, with delete) or "2" (publish), and "bean" supplies the DocKnowDateRes that fills the
 * fields. The tag is chosen in KnowTagSelectActivity and comes back as a type 6 KnowItem that sets
 * tagId. submit checks the input and calls KnowEditRequest; code 9028 with extra "1", "2" or "3"
 * leads to the publish dialog, an edit event or a delete event. dialogType tells onDialogBack
 * which dialog answered.
 */
package dranodor.ui.activity.know;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import modulebase.ui.activity.BaseActivity;
import modulebase.ui.dialog.HintDialog;
import modulebase.ui.view.edit.MaxEditextLayout;
import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;

import dranodor.R;
import dranodor.net.api.knowledge.KnowEditRequest;
import dranodor.net.res.know.DocKnowDateRes;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.event.KnowItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KnowUpdateActivity extends BaseActivity {

    MaxEditextLayout titleLayout;
    MaxEditextLayout contentLayout;
    TextView confirmTv;
    TextView selectTagTv;
    private String title;
    private String content;
    private KnowEditRequest updateRequest;
    private String type;

    private HintDialog dialog;
    private DocKnowDateRes knowBean;
    /**
     * 3 while the delete confirmation is shown, 4 after publishing, -1 before either.
     */
    public int dialogType = -1;
    /**
     * Empty until a tag event arrives. Publishing requires it; editing sends it as is, even when
     * empty.
     */
    public String tagId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_know_update);
        setBarBack();
        setBarColor();
        confirmTv = findViewById(R.id.confirm_tv);
        selectTagTv = findViewById(R.id.select_tag_tv);
        titleLayout = findViewById(R.id.edit_title_layout);
        contentLayout = findViewById(R.id.edit_content_layout);

        findViewById(R.id.confirm_tv).setOnClickListener(this);
        findViewById(R.id.select_tag_tv).setOnClickListener(this);

        type = getStringExtra("arg0");
        // knowBean must not be null, because initViews reads it straight away.
        knowBean = (DocKnowDateRes) getObjectExtra("bean");
        if ("1".equals(type)) {
            setBarTvText(1, "编辑音频");
            setBarTvText(2, "删除");
            confirmTv.setText("保存并发布");
        }
        if ("2".equals(type)) {
            setBarTvText(1, "发布音频");
            confirmTv.setText("确定发布");
        }
        initViews();
        EventBus.getDefault().register(this);
    }



    private void initViews() {
        // Title is capped at 50 characters and content at 1000, with fixed heights of 4 and 7
        // lines.
        titleLayout.setMaxLength(50);
        titleLayout.setLineRange(4, 4);
        titleLayout.setHintText("请输入内容...");
        titleLayout.setEditTextSize(15);
        titleLayout.bindScrollParent();

        contentLayout.setMaxLength(1000);
        contentLayout.setLineRange(7, 7);
        contentLayout.setHintText("关于这条音频的详细说明…");
        contentLayout.setEditTextSize(15);
        contentLayout.bindScrollParent();

        updateRequest = new KnowEditRequest(this);

        selectTagTv.setText(knowBean.moduleName);
        titleLayout.setText(knowBean.knowTitle);
        contentLayout.setText(knowBean.description);

        dialog = new HintDialog(this);
        dialog.setMsgGravity(Gravity.CENTER);
        dialog.setListener(this);
    }

    @Override
    public void onBackPressed() {
        // In publish mode, back returns to KnowsActivity instead of the previous screen.
        if ("2".equals(type)) {
            ActivityNavigator.backToActivity(KnowsActivity.class);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void option() {
        // Marks the dialog as the delete confirmation so onDialogBack acts on the right answer.
        dialogType = 3;
        dialog.setTexts("", "删除后无法找回", "确认删除", "取消");
        dialog.setListener(this);
        dialog.setButtonColors(0xffff0101, 0xff333333);
        dialog.show();
    }

    @Override
    public void onDialogBack(int id, int status, String... msgs) {
        // Type 3 with status 1 sends the delete. Type 4 with status 2 opens the detail for the new
        // id and closes; type 4 with status 1 just closes.
        dialog.dismiss();
        if (status == 1 && dialogType == 3) {
            dialogShow();
            updateRequest.deleteKnow(knowBean.id);
        }
        if (status == 2 && dialogType == 4) {
            ActivityNavigator.startActivity(KnowDetailActivity.class, new String[]{knowBean.id, "1"});
            finish();
        }
        if (status == 1 && dialogType == 4) {
            finish();
        }
    }

    @Override
    protected void onClick(int vId) {
        if (vId == R.id.confirm_tv) {
            submit();
        } else if (vId == R.id.select_tag_tv) {
            // Passes the current tag name so the selector can show it as preselected.
            ActivityNavigator.startActivity(KnowTagSelectActivity.class, new String[]{knowBean.moduleName});
        }
    }


    private void submit() {
        title = titleLayout.getText().toString();
        content = contentLayout.getText().toString();
        // A title is required in both modes but a tag only when publishing. insertKnow uploads the
        // bean's knowUrl, while modifyKnow uses its id.
        if (TextUtils.isEmpty(title)) {
            ToastUtil2.showToast("请填写标题");
            return;
        }
        // 编辑:1   发布：2
        if ("2".equals(type) && TextUtils.isEmpty(tagId)) {
            ToastUtil2.showToast("请选择标签");
            return;
        }
        dialogShow();
        if ("1".equals(type)) {
            updateRequest.modifyKnow(knowBean.id, tagId, title, content);
        }
        if ("2".equals(type)) {
            updateRequest.insertKnow(knowBean.knowUrl, tagId, title, content);
        }
    }

    @Override
    public void OnBack(int type, Object result, String msg, String extra) {
        // The loading dialog is dismissed on every response, success or not.
        dialogDismiss();
        switch (type) {
            case 9028:
                KnowItem knowItem = new KnowItem();
                // The event is addressed to the detail, list and card screens.
                knowItem.setClsName(KnowDetailActivity.class, KnowsActivity.class, MDocCardActivity.class);
                //发布成功
                if ("1".equals(extra)) {
                    // The dialog can't be dismissed with back, so the user must pick a button. The
                    // new id from the result and the typed text are written into knowBean, which
                    // is posted as type 5.
                    dialogType = 4;
                    dialog.setTexts("发布成功", "您可以查看音频或者继续上传", "继续上传", "查看");
                    dialog.setButtonColors(0xff333333, 0xff333333);
                    dialog.setBackEnabled(false);
                    dialog.show();

                    knowItem.type = 5;
                    DocKnowDateRes knowDate = (DocKnowDateRes) result;
                    knowBean.id = knowDate.id;
                    knowBean.knowTitle = title;
                    knowBean.description = content;
                    knowItem.knowDate = knowBean;
                    EventBus.getDefault().post(knowItem);

                }
                //修改成功
                if ("2".equals(extra)) {
                    // Type 3 carries the updated bean; KnowDetailActivity redraws from it.
                    knowItem.type = 3;
                    knowBean.knowTitle = title;
                    knowBean.description = content;
                    knowItem.knowDate = knowBean;
                    EventBus.getDefault().post(knowItem);
                    finish();
                }
                //删除更新成功
                if ("3".equals(extra)) {
                    // Type 4 with the id makes KnowDetailActivity close itself.
                    knowItem.type = 4;
                    knowItem.knowId = knowBean.id;
                    EventBus.getDefault().post(knowItem);
                    finish();
                }
                // Any 9028 response replaces msg before it is forwarded to the base class.
                msg = "操作成功";
                break;
            default:
                break;
        }
        super.OnBack(type, result, msg, "");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(KnowItem t) {
        if (!t.toCompareTag(this)) {
            return;
        }
        // Only type 6 events from the tag selector count; title carries the tag id and remark the
        // tag name.
        if (6 ==t.type) {
            knowBean.moduleName = t.remark;
            selectTagTv.setText(t.remark);
            tagId = t.title;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
