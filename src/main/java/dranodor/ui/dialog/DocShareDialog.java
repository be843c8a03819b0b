/*
 * Builds the share card view once in the constructor and fills it in setDoc. setDoc must be called
 * before any click, because onClick reads the stored doc. The two share buttons pass ShareManager
 * the doctor's name as the title, a greeting built from the doc, the app download link and the
 * avatar with its gender default.
 */
package dranodor.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import modulebase.image.ImageLoader;
import modulebase.net.api.UrlHelper;
import modulebase.net.res.user.Doc;
import modulebase.ui.dialog.BaseDialog;
import modulebase.utils.other.GenderUtil;
import modulebase.utils.other.ShareManager;

import dranodor.R;

/**
 * The doctor's card with its QR code, shared to a WeChat friend or the moments like the QR code
 * screen does.
 */
public class DocShareDialog extends BaseDialog {

    private Activity context;
    private Doc doc;
    private ImageView avatarIv, qrcodeIv;
    private TextView nameTv, deptTv;

    public DocShareDialog(Activity context) {
        super(context, R.style.WaitingDialog);
        this.context = context;
        View view = View.inflate(context, R.layout.mdoc_dialog_doc_share, null);
        getWindow().setContentView(view);
        avatarIv = view.findViewById(R.id.doc_iv);
        qrcodeIv = view.findViewById(R.id.doc_qrcode_iv);
        nameTv = view.findViewById(R.id.doc_name_tv);
        deptTv = view.findViewById(R.id.doc_dept_tv);
        view.findViewById(R.id.share_wx_friend_tv).setOnClickListener(this);
        view.findViewById(R.id.share_wx_friend_circle_tv).setOnClickListener(this);
        view.findViewById(R.id.share_cancel_tv).setOnClickListener(this);
    }

    public void setDoc(Doc doc) {
        this.doc = doc;
        // The avatar falls back to a gender-based default; the QR code uses the shared default
        // image.
        ImageLoader.load(context, doc.docAvatar, GenderUtil.getDefaultAvatar(doc.docGender), avatarIv);
        ImageLoader.loadNoCheck(context, doc.docQrcode, R.drawable.default_image, qrcodeIv);
        nameTv.setText(doc.docName);
        deptTv.setText(doc.docTitle + "    " + doc.deptName + "\n" + doc.hosName);
    }

    @Override
    public void onClick(View v) {
        // Dismiss comes first, so every button closes the dialog, including cancel, which has no
        // branch of its own.
        dismiss();
        String describe = "您好！我是" + doc.hosName + "医院" + doc.deptName + doc.docTitle + "。这是我的名片，欢迎查看！";
        if (v.getId() == R.id.share_wx_friend_tv) {
            // Both targets get the same arguments; only the ShareManager method differs.
            ShareManager.getInstance().shareWxFriend(context, doc.docName, describe, UrlHelper.getAppDownloadUrl(), doc.docAvatar, GenderUtil.getDefaultAvatar(doc.docGender));
        } else if (v.getId() == R.id.share_wx_friend_circle_tv) {
            ShareManager.getInstance().shareWxCircle(context, doc.docName, describe, UrlHelper.getAppDownloadUrl(), doc.docAvatar, GenderUtil.getDefaultAvatar(doc.docGender));
        }
    }
}
