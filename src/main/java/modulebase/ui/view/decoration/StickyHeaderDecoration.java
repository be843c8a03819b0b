/*
 * Groups RecyclerView items into titled sections and draws both a header for each section and one
 * pinned at the top. A section starts where TitleProvider returns a non-empty title that differs
 * from the previous position's. getItemOffsets reserves a header-high gap above each section's
 * first item, and onDraw paints that section's header into the gap. onDrawOver then paints the
 * pinned header for the first visible child's title over everything, pushing it up as the next
 * section's header arrives.
 */
package modulebase.ui.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import res.R;
import modulebase.util.DensityUtil;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private Context context;
    private Rect textBounds = new Rect();
    private Paint backgroundPaint;
    private int headerHeight, screenWidth;
    private float textLeft, textBaseline;
    private TextPaint textPaint;
    private Paint.FontMetrics fontMetrics;

    /**
     * Called for many positions on every layout and draw pass; it must return non-null for each
     * position, because titles are compared with equals and measured by length.
     */
    private TitleProvider titleProvider;

    public StickyHeaderDecoration(Context context, TitleProvider titleProvider) {
        this.context = context;
        this.titleProvider = titleProvider;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        backgroundPaint.setColor(context.getResources().getColor(R.color.colorf5));
        //顶部标题高度
        headerHeight = (int) DensityUtil.getInstance().toPixels(45);
        textLeft = (int) DensityUtil.getInstance().toPixels(15);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setColor(context.getResources().getColor(R.color.color99));
        textPaint.setTextAlign(Paint.Align.LEFT);
        // The text size also sets the baseline below as (headerHeight + textSize) / 2; for
        // example, a 90 px header with 32 px text puts the baseline at 61 px, so the glyphs sit
        // roughly centered.
        textPaint.setTextSize((int) DensityUtil.getInstance().toPixels(16));
        fontMetrics = new Paint.FontMetrics();
        textPaint.getFontMetrics(fontMetrics);
        //居中效果
        textBaseline = (headerHeight + textPaint.getTextSize()) / 2;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int count = parent.getChildCount();

        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            //每组开头第一个
            if (isSectionStart(position)) {
                // The header fills exactly the gap that getItemOffsets reserved directly above the
                // section's first child.
                int top = child.getTop() - headerHeight;
                int bottom = top + headerHeight;
                String title = titleProvider.getTitle(position);
                textPaint.getTextBounds(title, 0, title.length(), textBounds);
                c.drawRect(0, top, screenWidth, bottom, backgroundPaint);
                c.drawText(title, textLeft, top + textBaseline, textPaint);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        View child = parent.getChildAt(0);
        if (child == null) return;
        //显示文字的区域
        int top = child.getBottom() - headerHeight;
        //底部标题的y轴
        int bottom = child.getBottom();
        //标题
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) return;
        String title = titleProvider.getTitle(position);

        // When the first visible child's bottom has risen to within one header height and the next
        // item opens a new section, the pinned header is drawn ending at that bottom, so it slides
        // up; with a 90 px header and the bottom at 60, it spans -30 to 60.
        if (child.getBottom() <= headerHeight && isSectionStart(position + 1)) {
            c.drawRect(0, top, screenWidth, bottom, backgroundPaint);
            c.drawText(title, textLeft, top + textBaseline, textPaint);
        } else {
            // Otherwise the header is pinned flush to the top edge of the list.
            c.drawRect(0, 0, screenWidth, headerHeight, backgroundPaint);
            c.drawText(title, textLeft, textBaseline, textPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (isSectionStart(position)) {
            outRect.top = headerHeight;
        } else {
            // Items inside a section are separated by a fixed 10 dp gap instead of a full header.
            outRect.top = (int) DensityUtil.getInstance().toPixels(10);
        }
    }

    private boolean isSectionStart(int position) {
        if (position == 0) {
            return true;
        } else {
            // Position 0 always starts a section; a later item starts one only when its title
            // differs from the previous one and is not empty, so items with empty titles join the
            // section before them.
            return !titleProvider.getTitle(position - 1).equals(titleProvider.getTitle(position)) && (!TextUtils.isEmpty(titleProvider.getTitle(position)));
        }
    }

    public interface TitleProvider {
        String getTitle(int position);
    }

}
