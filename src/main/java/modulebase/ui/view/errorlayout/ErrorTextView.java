/*
 * A text view that shows an error icon with a message and slides open or closed by animating its
 * height and top padding together. showError maps a nonzero code to the error drawable, and code 0
 * or an empty message collapses the view. setExpanded ignores requests for the current state, so
 * the animation runs only on a change. One lazily built animator is reused and cancelled before
 * each restart.
 */
package modulebase.ui.view.errorlayout;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.library.baseui.view.text.TextEllipsizer;
import modulebase.util.DensityUtil;

class ErrorTextView extends AppCompatTextView {
    private int errorHeight;
    private boolean expanded;
    private ValueAnimator animator;

    public ErrorTextView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Expanded height is 30dp plus 20 px, the extra matching the 20 px top padding set next.
        errorHeight = (int) DensityUtil.getInstance().dp2px(30) + 20;
        setPadding(0, 20, 0, 0);
    }

    public void showError(int errorCode, String textMessage) {
        if (errorCode != 0)
            applyError(res.R.drawable.error_layout_et_error, textMessage);
        else
            applyError(0, "");
    }

    private void applyError(int errorResource, String textMessage) {
        // Expansion needs both an icon and a non-empty message; otherwise the view collapses.
        if (errorResource == 0 || TextUtils.isEmpty(textMessage)) {
            setExpanded(false);
        } else {
            TextEllipsizer.applyText(getContext(), this, errorResource, textMessage, 0);
            setExpanded(true);
        }
    }

    private void setExpanded(boolean expanded) {
        if (this.expanded && expanded
                || !this.expanded && !expanded)
            return;
        this.expanded = expanded;
        animateExpand(expanded);
    }

    private void setViewHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Before the view has layout params, LinearLayout params are created with full width.
        if (params == null) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        setLayoutParams(params);
    }

    private void animateExpand(boolean expand) {
        if (animator == null) {
            // No values are given here because setFloatValues below supplies them; the update
            // listener's float cast relies on those float values.
            animator = ValueAnimator.ofInt();
            animator.setDuration(300);
            animator.addUpdateListener(new HeightAnimatorUpdater());
            animator.addListener(new EmptyAnimatorListener());
        }
        if (expand) {
            animator.setFloatValues(0, errorHeight);
        } else {
            animator.setFloatValues(errorHeight, 0);
        }
        // Cancelling first restarts from the new start value, 0 or errorHeight, rather than
        // continuing the previous run.
        animator.cancel();
        animator.start();
    }

    class HeightAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            // Padding moves from -errorHeight to 0 as height grows: halfway through, height is
            // errorHeight/2 and padding is -errorHeight/2, so the text slides in from above.
            setPadding(0, -errorHeight + (int) value, 0, 0);
            setViewHeight((int) value);
        }
    }

    class EmptyAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
