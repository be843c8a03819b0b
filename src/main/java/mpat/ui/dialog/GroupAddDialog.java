/*
 * Shows a dialog that collects a group name. Callers set the title, confirm label and an optional
 * starting name before show(), and show() copies them into the views found in onCreate. Confirm
 * trims the input, refuses blank text with a toast and keeps the dialog open, and otherwise hands
 * the name to the listener from BaseDialog and closes. Cancel only closes.
 */
package mpat.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import modulebase.ui.dialog.BaseDialog;
import modulebase.utils.common.ToastUtil2;

import mpat.R;

/**
 * 新建分组对话框
 */
public class GroupAddDialog extends BaseDialog implements View.OnClickListener {

    private TextView titleView;
    private EditText nameInput;

    private TextView cancelView;

    private TextView confirmView;

    private String titleText;
    private String confirmText;
    private String initialName;

    public GroupAddDialog(Context context) {
        super(context, R.style.WaitingDialog);
    }

    // 视图创建完成
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_group_add);
        titleView = findViewById(R.id.dialog_title_tv);
        nameInput = findViewById(R.id.displayName_ed);
        //创建按钮
        cancelView = findViewById(R.id.dialog_cancel_tv);
        confirmView = findViewById(R.id.dialog_povitive_tv);
        //添加监听
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        nameInput.setFocusable(true);
        nameInput.setFocusableInTouchMode(true);
        nameInput.requestFocus();
    }

    //开始显示
    @Override
    public void show() {
        super.show();
        // This runs after super.show() because the first show triggers onCreate, so the views
        // exist only from then on. Values set after showing appear only on the next show.
        fillViews();
    }

    //填充数据到界面中
    private void fillViews() {
        titleView.setText(titleText);
        confirmView.setText(confirmText);
        // With no starting name the field keeps whatever text it already holds. Otherwise the name
        // replaces it and the cursor moves to its end, so "Ward" puts the cursor at 4.
        if (TextUtils.isEmpty(initialName)) {
            return;
        }
        nameInput.setText(initialName);
        nameInput.setSelection(initialName.length());
    }

    //设置提示
    public void setTitles(String title, String confirm) {
        this.titleText = title;
        this.confirmText = confirm;
    }

    //设置分组名
    public void setTitlesAndName(String title, String confirm, String displayName) {
        setTitles(title, confirm);
        this.initialName = displayName;
    }

    //响应界面的按钮
    @Override
    public void onClick(View v) {
        int id = v.getId();
        //判断是不是取消按钮
        if (id == R.id.dialog_cancel_tv) {
            //判断检是不是确定按钮
        } else if (id == R.id.dialog_povitive_tv) {
            // Surrounding spaces are dropped, so input of only spaces counts as empty. It returns
            // before dismiss() and leaves the dialog open.
            String name = nameInput.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil2.showToast("请输入内容");
                return;
            }
            listener.onDialogBack(0, 2, name);
            // The field is cleared after the callback so that the next show starts empty when no
            // starting name is set.
            nameInput.setText("");
        }
        dismiss();
    }

    //关闭
    @Override
    public void dismiss() {
        super.dismiss();
    }
}
