/*
 * Dialog with a hint text and two buttons, "again" and cancel. onCreate binds the views, routes
 * both clicks to onClick and sets the hint from HTML. Any click dismisses the dialog, and only the
 * "again" button reports back through the listener.
 */
package maccount.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.util.text.HtmlUtil;

import maccount.R;

import modulebase.ui.dialog.BaseDialog;

/**
 * 1、再试一次
 */

public class FaceErrorDialog extends BaseDialog {
    private TextView hintText;
    private TextView againText;
    private TextView cancelText;

    public FaceErrorDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_dialog_face_error);
        hintText=findViewById(R.id.dialog_face_hint_tv);
        againText=findViewById(R.id.dialog_face_again_tv);
        cancelText=findViewById(R.id.dialog_face_cancel_tv);

        // Both buttons share onClick, which tells them apart by view id.
        againText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        Spanned spanned= HtmlUtil.buildHtml(new String[]{"未能识别面孔"},new String[]{"<br>再试一次"});
        hintText.setText(spanned);


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Dismissing before the listener check means a click closes the dialog even when no
        // listener is set, and the cancel button does nothing else.
        dismiss();
        if (listener==null) return;
        int id=v.getId();
        if (id==R.id.dialog_face_again_tv) {
            // Reports request code 0 and status 1; cancel sends no callback at all.
            listener.onDialogBack(0,1);
        }
    }
}
