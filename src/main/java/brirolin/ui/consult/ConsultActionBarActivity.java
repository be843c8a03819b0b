/*
 * Puts the consult action bar layout mdoc_consult_action_bar222 into every setContentView overload
 * and offers helpers for its left, title and right text views, the more icon and the featured
 * block with view and like counts. initView hides left, title and right. Each becomes visible only
 * when setBarText or setBarIcon gives it text or an icon. Clicks pass through onBarClick to
 * onLeftClick (back), onMoreClick (right text or more icon) or onOtherClick, which subclasses
 * override.
 */
package brirolin.ui.consult;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.view.text.TextEllipsizer;

import brirolin.R;
import modulebase.ui.activity.BaseActivity;

/**
 * 改写父类
 */
public class ConsultActionBarActivity extends BaseActivity implements View.OnClickListener {
    private TextView leftText, titleText,rightText;
    public ImageView moreIcon;
    private View lineView;
    private LinearLayout selectedLayout;
    private TextView lookCountText,likeCountText;

    /**
     * The overloads without isPopTop pass false.
     */
    @Override
    public void setContentView(int layoutResourceID) {
        super.setContentView(layoutResourceID, R.layout.mdoc_consult_action_bar222,false);
    }
    @Override
    public void setContentView(View view) {
        super.setContentView(view, R.layout.mdoc_consult_action_bar222,false);
    }

    @Override
    public void setContentView(int layoutResourceID, boolean isPopTop) {
        super.setContentView(layoutResourceID, R.layout.mdoc_consult_action_bar222, isPopTop);
    }

    @Override
    public void setContentView(View view, boolean isPopTop) {
        super.setContentView(view, R.layout.mdoc_consult_action_bar222, isPopTop);
    }

    @Override
    protected void initView() {
        leftText = findViewById(R.id.bar_left_tv);
        titleText = findViewById(R.id.bar_title_tv);
        rightText = findViewById(R.id.bar_right_tv);
        moreIcon=findViewById(R.id.iv_more);
        lineView=findViewById(R.id.line_view);
        selectedLayout=findViewById(R.id.consult_selected_ll);
        lookCountText=findViewById(R.id.selected_look_tv);
        likeCountText=findViewById(R.id.selected_like_tv);


        leftText.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        titleText.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
    }

    /**
     * The right text and the more icon both lead to onMoreClick, so showing the icon hides the
     * text.
     */
    public void showMoreIcon(){
        moreIcon.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
    }

    /**
     * Title mode hides the featured counts block.
     */
    public void setTitle(String title){
        setBarBack();
        setBarText(1,title);
        selectedLayout.setVisibility(View.GONE);
    }
    /**
     * Featured mode: the empty text hides the title, the counts block shows, and the right slot
     * gets an icon with no text.
     */
    public void showRightIcon(){
        setBarBack();
        setBarText(1,"");
        selectedLayout.setVisibility(View.VISIBLE);
        setBarIcon(2,R.drawable.consult_right_icon, "",0);
    }

    public void setSelectedCounts(String lookCounts,String likeCounts){
        lookCountText.setText(lookCounts);
        likeCountText.setText(likeCounts);
    }


    protected void setBarBack() {
        setLeftIcon(R.drawable.back);
    }
    protected void setLeftIcon(int iconID) {
        setBarIcon(0, iconID, "",0);
    }


    protected void setBarText(int position, String text) {
        TextView textView = getBarView(position);
        textView.setText(text);
        // Empty text hides the view. For example, setBarText(1, "") in showRightIcon removes the
        // title.
        boolean visible = !TextUtils.isEmpty(text);
        textView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setBarIcon(int position, int iconID, String text,int textId) {
        TextView textView = getBarView(position);
        TextEllipsizer.setIcon(this, textView, iconID, text,textId);
        // The view stays visible when it has text or a non-zero icon. With "" and icon 0 it is
        // hidden.
        boolean visible = !TextUtils.isEmpty(text);
        if (!visible) {
            visible = iconID != 0;
        }
        textView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        onBarClick(view.getId());
    }

    private void onBarClick(int viewId) {
        if (viewId == R.id.bar_left_tv) {
            onLeftClick();
        } else if (viewId == R.id.bar_right_tv||viewId== R.id.iv_more) {
            onMoreClick();
        } else {
            onOtherClick(viewId);
        }
    }

    protected void onLeftClick() {
        onBackPressed();
    }

    protected void onOtherClick(int viewId) {
    }

    protected void onMoreClick() {
    }

    // 0: left, 1: title, 2: right
    private TextView getBarView(int bar) {
        TextView view = null;
        switch (bar) {
            case 0:
                view = leftText;
                break;
            case 1:
                view = titleText;
                break;
            case 2:
                view = rightText;
                break;
        }
        return view;
    }

    /**
     * WRAP_CONTENT gives an UNSPECIFIED spec; any other value gives EXACTLY with getSize of that
     * value. For example, 100 becomes EXACTLY 100.
     */
    public static int toMeasureSpec(int layoutSize) {
        int mode = (layoutSize == ViewGroup.LayoutParams.WRAP_CONTENT) ?
                View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(layoutSize), mode);
    }
}
