/*
 * Shows news items as pages of two titles with dates inside a ViewFlipper that slides from page to
 * page on a timer. setData groups the items into pairs, inflates one layout per page and passes
 * the pages to setViews. setViews replaces every child and then starts or stops flipping depending
 * on how many pages there are. The flip interval and the animations are fixed in init during
 * construction, and init also stores the context that setData later uses for inflation.
 */
package dranodor.ui.view.MarqueeView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.library.baseui.util.date.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;

import dranodor.R;
import dranodor.net.res.InformationNews;

/**
 * 资讯公告滚动栏
 */
public class UPMarqueeView extends ViewFlipper {

    /**
     * While this is false, the durations from the anim resources are kept. The field is read only
     * in init, so changing it after construction has no effect.
     */
    private boolean useCustomDuration = false;//是否使用自定义的持续时间
    /**
     * Pages change every 2000 ms. The 800 ms animation duration applies only when
     * useCustomDuration is true.
     */
    private int flipInterval = 2000, animDuration = 800;

    private Context context;
    private OnItemClickListener itemClickListener;
    /**
     * These fields are reassigned for each page that is inflated, so after setData they point at
     * the views of the last page.
     */
    private TextView firstTitleView, secondTitleView, firstDateView, secondDateView;

    public UPMarqueeView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }


    /**
     * Sets up the page interval and the in and out slide animations. Both constructors call this,
     * and setData() uses the context stored here.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        setFlipInterval(flipInterval);
        Animation animIn = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_in);
        if (useCustomDuration) animIn.setDuration(animDuration);
        setInAnimation(animIn);
        Animation animOut = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_out);
        if (useCustomDuration) animOut.setDuration(animDuration);
        setOutAnimation(animOut);
    }

    // 每页显示两条资讯，条数为奇数时最后一页只显示一条
    public void setData(List<InformationNews> messages) {
        // A null list leaves the current pages in place. An empty list reaches setViews with no
        // pages, which clears the flipper and stops it.
        if (messages == null) return;
        List<View> views = new ArrayList<View>();
        LinearLayout layout;
        // The index steps by two per page. For example, 5 messages give i = 0, 2, 4, so there are
        // three pages and the last one holds a single item.
        for (int i = 0; i < messages.size(); i += 2) {
            // The layout is inflated with no parent; setViews attaches it to the flipper later.
            layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_hos_notice, null);
            firstTitleView = layout.findViewById(R.id.content_date_tv);
            secondTitleView = layout.findViewById(R.id.content_2_date_tv);
            firstDateView = layout.findViewById(R.id.date_tv);
            secondDateView = layout.findViewById(R.id.date_2_tv);
            // This branch matches only the last index of an odd-sized list, for example i = 4 when
            // the size is 5. For even sizes, i + 1 always exists in the else branch.
            if (messages.size() % 2 != 0 && i == messages.size() - 1) {
                InformationNews it = messages.get(i);
                firstTitleView.setText(it.title);
                // When createTime is null, the date view keeps whatever text the inflated layout
                // gives it.
                if (it.createTime != null)
                    firstDateView.setText(DateFormatUtil.formatDate(it.createTime, DateFormatUtil.DATE_FORMAT));
                // INVISIBLE, unlike GONE, keeps the layout space of the unused second row.
                secondTitleView.setVisibility(INVISIBLE);
                secondDateView.setVisibility(INVISIBLE);
            } else {
                InformationNews it = messages.get(i);
                firstTitleView.setText(it.title);
                if (it.createTime != null)
                    firstDateView.setText(DateFormatUtil.formatDate(it.createTime, DateFormatUtil.DATE_FORMAT));
                it = messages.get(i + 1);
                secondTitleView.setText(it.title);
                if (it.createTime != null)
                    secondDateView.setText(DateFormatUtil.formatDate(it.createTime, DateFormatUtil.DATE_FORMAT));
            }
            views.add(layout);
        }
        setViews(views);
    }

    public void setViews(List<View> views) {
        // Clearing first makes repeated setData calls replace the pages instead of appending to
        // them.
        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            ViewGroup viewGroup = ((ViewGroup) views.get(i).getParent());
            // A view that already has a parent cannot be added again. This detaches it by clearing
            // that whole parent, which also removes the parent's other children.
            if (viewGroup != null) viewGroup.removeAllViews();
            addView(views.get(i));
        }
        // Flipping starts only with two or more pages. With a single page, that page stays
        // shown.
        if (views.size() > 1) {
            startFlipping();
        } else {
            stopFlipping();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
    }
}
