/*
 * Settings menu for an article with recommend, edit and delete entries. Each closes the popup and
 * reports 1, 2 or 3 under request code 100. updateRecommendText swaps the recommend entry's
 * caption and icon so the same entry can switch between recommending and cancelling.
 */
package dranodor.ui.popup;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.view.helper.BaseViewHelper;

import modulebase.ui.popup.BasePopupWindow;
import dranodor.R;

/**
 * 文章设置弹窗：推荐、编辑、删除
 */
public class ArticleSettingPopup extends BasePopupWindow {
    TextView recommendText;
    TextView compileText;
    TextView deleteText;

    public ArticleSettingPopup(Activity context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_art_setting);
        recommendText = (TextView) getContentView().findViewById(R.id.art_recommand_tv);
        compileText = (TextView) getContentView().findViewById(R.id.art_compile_tv);
        deleteText = (TextView) getContentView().findViewById(R.id.art_detele_tv);
        recommendText.setOnClickListener(this);
        compileText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
    }

    @Override
    protected void setAnimation() {
    }

    @Override
    public void onClick(View v) {
        dismiss();
        int id=v.getId();
        // These are three separate ifs, but the view ids differ, so a click reports at most one
        // action.
        if (id == R.id.art_recommand_tv) {
            onPopupBackListener.onPopupBack(100, 1,"");
        }
        if (id == R.id.art_compile_tv) {
            onPopupBackListener.onPopupBack(100, 2,"");
        }
        if (id == R.id.art_detele_tv) {
            onPopupBackListener.onPopupBack(100, 3,"");
        }
    }

    /**
     * true gives the caption 取消推荐 with the icon art_recomand_on; false gives 推荐文章 with
     * art_command_off. Both are applied together through BaseViewHelper.
     */
    public void updateRecommendText(boolean isCancelRecommend){
        String recommendStr = "";
        int recommendDrawableId = 0;
        //更改文字
        recommendStr = isCancelRecommend ? "取消推荐" : "推荐文章";
        //更改图片
        recommendDrawableId=isCancelRecommend ? R.drawable.art_recomand_on : R.drawable.art_command_off;
        BaseViewHelper.setDrawableText(activity, recommendText, recommendDrawableId, recommendStr, 0);
    }
}
