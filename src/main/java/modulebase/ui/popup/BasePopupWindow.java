/*
 * Base for popups that fill the width, fit their content's height, take focus and close on an
 * outside touch. The constructor sets these, then calls onCreate, setLayoutParams and setAnimation
 * in that order. Subclasses therefore inflate their layout with setPopupWindowView during
 * construction and can change the size afterwards. Both show paths call onShow just before
 * showing. Results go back through OnPopupBackListener.
 */
package modulebase.ui.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹出框：子类在 onCreate 中设置布局（setPopupWindowView），结果经 OnPopupBackListener 回传
 */
public abstract class BasePopupWindow extends PopupWindow implements View.OnClickListener {

    public interface OnPopupBackListener {
        void onPopupBack(int what, int position, Object object);
    }

    protected Activity activity;
    /**
     * Stays null until setOnPopupBackListener is called, so subclasses that report a result must
     * check it.
     */
    protected OnPopupBackListener onPopupBackListener;
    private View popupView;

    /**
     * The hooks run inside this super constructor, so subclass field initializers have not run yet
     * when onCreate executes.
     */
    public BasePopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background drawable lets outside touches close the popup on older platform
        // versions.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        onCreate();
        setLayoutParams();
        setAnimation();
    }

    /**
     * Size of the popup; subclasses may change the width and height set above.
     */
    protected void setLayoutParams() {
    }

    /**
     * Animation of the popup; subclasses may set their own.
     */
    protected void setAnimation() {
    }

    /**
     * 设置布局、找到控件；在构造时调用
     */
    protected abstract void onCreate();

    protected void setPopupWindowView(int layoutId) {
        popupView = LayoutInflater.from(activity).inflate(layoutId, null);
        setContentView(popupView);
    }

    /**
     * Valid only after setPopupWindowView. Before that, popupView is null.
     */
    protected View findViewById(int id) {
        return popupView.findViewById(id);
    }

    public void setOnPopupBackListener(OnPopupBackListener onPopupBackListener) {
        this.onPopupBackListener = onPopupBackListener;
    }

    /**
     * 在页面中按 gravity 显示，如 Gravity.BOTTOM
     */
    public void showLocation(int gravity) {
        showLocation(activity.getWindow().getDecorView(), gravity);
    }

    public void showLocation(View parent, int gravity) {
        // A null parent falls back to the activity's decor view, the same anchor that the
        // one-argument overload uses.
        if (parent == null) {
            parent = activity.getWindow().getDecorView();
        }
        onShow();
        showAtLocation(parent, gravity, 0, 0);
    }

    /**
     * 在 anchor 下方显示
     */
    public void showDown(View anchor) {
        onShow();
        showAsDropDown(anchor);
    }

    /**
     * 子类处理其控件的点击
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * 显示之前调用
     */
    protected void onShow() {
    }
}
