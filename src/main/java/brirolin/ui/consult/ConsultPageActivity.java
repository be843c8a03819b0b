/*
 * Adds a reason-picking flow on top of the consult action bar. showTextDialog (dialogType 0) or
 * showInputDialog (non-zero dialogType) stores the anchor and consult tag, builds a RefuseDialog
 * or a CancelDialog, and fetches dictionary entries. When type 89843 returns, OnBack fills and
 * shows a ListPopup or a ListOptionPopup. Choosing an entry or submitting typed text ends in
 * onValueSelected(value, consultTag), which subclasses override.
 */
package brirolin.ui.consult;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import java.util.List;

import brirolin.R;
import brirolin.net.api.DictionaryRequest;
import brirolin.net.res.SysDictionary;
import brirolin.ui.dialog.CancelDialog;
import brirolin.ui.dialog.RefuseDialog;
import brirolin.ui.popup.ListOptionPopup;
import brirolin.ui.popup.ListPopup;

public class ConsultPageActivity extends ConsultActionBarActivity
        implements CancelDialog.CancelCallback, RefuseDialog.RefuseCallback {

    /**
     * Stored here, though both popups are shown at the bottom through Gravity.BOTTOM.
     */
    protected View anchorView;
    private ListPopup docListDialog;
    private ListOptionPopup tagListDialog;
    /**
     * 0 pairs ListPopup with RefuseDialog; any other value pairs ListOptionPopup with
     * CancelDialog. OnBack and onCancelled both branch on it.
     */
    public int dialogType;
    private DictionaryRequest dataRequest;
    private RefuseDialog textDialog;
    private CancelDialog inputDialog;
    public String consultTag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataRequest = new DictionaryRequest(this);
    }

    protected void showTextDialog(View anchorView, String tag) {
        this.anchorView = anchorView;
        this.consultTag= tag;
        this.dialogType = 0;
        // A new dialog is built on every call, and the callbacks come back to this activity.
        textDialog = new RefuseDialog(this, R.style.TextDialog);
        textDialog.setCallback(this);
        requestData();
        dialogShow();
    }

    protected void showInputDialog(View anchorView, String tag, int selectType){
        this.anchorView = anchorView;
        this.consultTag= tag;
        this.dialogType = selectType;
        inputDialog = new CancelDialog(this, R.style.TextDialog);
        inputDialog.setCallback(this);
        requestData();
        dialogShow();
    }

    protected void requestData() {
        // Recreates the request if it is null, then sends it.
        if (dataRequest == null) {
            dataRequest = new DictionaryRequest(this);
        }
        dataRequest.doRequest();
    }

    @Override
    public void onReasonSubmitted(String reason){
        onValueSelected(reason,consultTag);
    }

    @Override
    public void onCancelled() {
        // Cancelling the typed-reason dialog reopens the list popup of the same kind. That popup
        // already exists, because the dialog can only be opened from it after OnBack created it.
        if (dialogType!=0){
            tagListDialog.showLocation(Gravity.BOTTOM);
        }else {
            docListDialog.showLocation(Gravity.BOTTOM);
        }
    }

    @Override
    public void OnBack(int requestType, Object data, String error, String tag) {
        dialogDismiss();
        if (requestType == 89843) {
            if (dialogType==0){
                // Each popup is created once and reused. setData replaces its entries on every
                // reply.
                if (docListDialog == null) {
                    docListDialog = new ListPopup(this);
                    docListDialog.setListener(new TagSelectListener());
                }
                docListDialog.setData((List<SysDictionary>) (data));
                docListDialog.showLocation(Gravity.BOTTOM);
            }else {
                if (tagListDialog == null) {
                    tagListDialog = new ListOptionPopup(this);
                    tagListDialog.setListener(new DocSelectListener());
                }
                tagListDialog.setData((List<SysDictionary>) (data));
                tagListDialog.showLocation(Gravity.BOTTOM);
            }
        }
        super.OnBack(requestType, data, error, tag);
    }

    class TagSelectListener implements
            ListPopup.OptionListener {

        @Override
        public void onOptionSelected(int position, SysDictionary dictionary) {
            // Position 4 sends the chosen entry's dicValue, 3 opens the typed-reason dialog, and 1
            // sends an empty string. Any other position does nothing.
            switch (position){
                case 4:
                    String value=dictionary.dicValue;
                    onValueSelected(value,consultTag);
                    break;
                case 3:
                    // The dialog's text comes back through onReasonSubmitted and reaches
                    // onValueSelected with the stored consultTag.
                    textDialog.show();
                    break;
                case 1:
                    onValueSelected("",consultTag);
                    break;
            }
        }
    }

    class DocSelectListener implements ListOptionPopup.OptionListener {
        @Override
        public void onOptionSelected(int position, SysDictionary dictionary) {
            switch (position){
                case 4:
                    String value=dictionary.dicValue;
                    onValueSelected(value,consultTag);
                    break;
                case 3:
                    inputDialog.show();
                    break;
                case 1:
                    onValueSelected("",consultTag);
                    break;
            }
        }
    }

    /**
     * Empty here; subclasses act on the picked value and its consult tag.
     */
    protected void onValueSelected(String value,String consultTag) {

    }
}
