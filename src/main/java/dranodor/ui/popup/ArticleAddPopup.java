/*
 * Menu popup for adding an article. Any tap closes it first; the write option then reports (100,
 * 1) and the link option (100, 2) to the popup listener, while cancel reports nothing.
 */
package dranodor.ui.popup;

import android.app.Activity;
import android.view.View;

import modulebase.ui.popup.BasePopupWindow;
import dranodor.R;

public class ArticleAddPopup extends BasePopupWindow {

    public ArticleAddPopup(Activity context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.pupop_art_add);
        findViewById(R.id.art_write_tv).setOnClickListener(this);
        findViewById(R.id.art_url_tv).setOnClickListener(this);
        findViewById(R.id.art_cancel_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        dismiss();
        if (id== R.id.art_write_tv){
            onPopupBackListener.onPopupBack(100, 1,"");
        }else if (id==R.id.art_url_tv){
            onPopupBackListener.onPopupBack(100, 2,"");
        }
    }
}
