/*
 * Draws a vertically scrolling ticker of text items, each with an optional highlighted title
 * badge, in a view sized to show two lines. Scrolling is a loop between onDraw and TickHandler.
 * With more than two items, each draw sends message 1, which moves the rows up one pixel and
 * invalidates, causing the next draw. New data passes through setData into pendingData and is
 * swapped into items only by message 3 on the handler, so the list is never replaced in the middle
 * of a draw.
 */
package modulebase.ui.view.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import modulebase.util.DensityUtil;
import modulebase.util.LogUtil;
import modulebase.ui.bean.TextBannerItem;
import com.library.baseui.view.text.TextEllipsizer;

public class TextBannerView extends View {

    private int viewWidth;
    private int viewHeight;

    private int padding=16;
    private int textSize=30;
    private int lineHeight;
    private float baseline;
    private Paint textPaint;

    private Paint titlePaint;

    private Paint backgroundPaint;

    private TickHandler handler;
    private int itemIndex;

    private boolean dataChanged;

    private boolean paused;

    private List<TextBannerItem> pendingData;

    List<TextBannerItem> items = new ArrayList<>();

    public TextBannerView(Context context) {
        super(context);
        init();
    }

    public TextBannerView(Context context,AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public TextBannerView(Context context,AttributeSet attrs, int defStyleAttr){
        super(context, attrs,defStyleAttr);
        init();
    }

    private void init(){

        textSize=(int)DensityUtil.getInstance().dip2px(15);
        padding=(int)DensityUtil.getInstance().dip2px(8);
        int titleSize=(int)DensityUtil.getInstance().dip2px(11);

        LogUtil.log("-----TextBannerView----","textSize:"+textSize+" textSpace:"+padding);

        handler=new TickHandler();

        textPaint=new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(0xff333333);


        titlePaint=new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setTextAlign(Paint.Align.LEFT);
        titlePaint.setColor(0xfff96a0e);
        titlePaint.setTextSize(titleSize);

        backgroundPaint=new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(0xffffefe4);
        backgroundPaint.setStyle(Paint.Style.FILL);


        Paint.FontMetrics fontMetrics= textPaint.getFontMetrics();
        // baseline puts the top of the text padding pixels below the top of its row, and
        // lineHeight is the full font height plus that same padding, giving one row per item.
        baseline=-fontMetrics.top+padding;
        lineHeight=(int)(fontMetrics.bottom-fontMetrics.top)+padding;

        // Deferred with post so layout params set after construction can be read. The view is then
        // fixed at two rows plus padding, so lineHeight 40 and padding 10 give 90 pixels.
        post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams=getLayoutParams();
                if (layoutParams==null){
                    layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,lineHeight*2+padding);
                }else{
                    layoutParams.height=lineHeight*2+padding;
                }
                setLayoutParams(layoutParams);
            }
        });
    }



    public void setData(List<TextBannerItem> data){
        dataChanged=true;
        if (data==null)data=new ArrayList<>();
        pendingData=data;
        // With two or fewer current items onDraw never starts the tick loop, so the swap message
        // is scheduled here; otherwise the next message 1 sees dataChanged and sends message 3
        // itself.
        if (items.size()<=2)handler.sendEmptyMessageDelayed(3,500);

        if (data.size()==0){
            setVisibility(View.GONE);
        }else{
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pixels the rows are shifted upward, kept between 0 and lineHeight; reaching lineHeight means
     * one full row has scrolled past.
     */
    private int scrollOffset=0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewWidth==0||viewHeight==0){
            viewWidth=getWidth();
            viewHeight=getHeight();
        }
        if (viewHeight==0)return;
        if (items.size()==0) return;
        drawItems(canvas);

        // The view is two rows tall, so two or fewer items are shown still and no tick is
        // scheduled.
        if (items.size()<=2)return;
        handler.sendEmptyMessageDelayed(1,0);
    }


    private void drawItems(Canvas canvas){

        //绘制个数
        int index=itemIndex;
        // With lineHeight 40 and viewHeight 90, 90/40+1 gives 3, and 40%90 is 40, which is above
        // 20, so cellCount becomes 4; row slots wrap by this count.
        int cellCount=viewHeight/lineHeight+1;
        if (lineHeight % viewHeight>lineHeight/2){
            cellCount++;
        }

        // Rows are drawn while any part of the view remains below the last one. With viewHeight
        // 90, lineHeight 40 and scrollOffset 0, remainHeight goes 50, 50, 10, then -30, so rows
        // land at y 0, 40 and 80, with the third clipped.
        int remainHeight=viewHeight-(lineHeight-scrollOffset);
        int cycleCount=items.size();
        int cellIndex=0;

        while (remainHeight>0){
            // Indexes wrap, so itemIndex may grow past the list size and the rows repeat the list
            // cyclically.
            index%=cycleCount;
            int idx=cellIndex%cellCount;
            String title=items.get(index).title;
            int bgLeft=5;
            if (!TextUtils.isEmpty(title)){
                int textWidth= TextEllipsizer.getTextWidth(titlePaint,title);
                RectF titleRect=new RectF(bgLeft,idx*lineHeight-scrollOffset+padding+4,textWidth+10+6,(cellIndex+1)*lineHeight-scrollOffset-2);
                canvas.drawRoundRect(titleRect,3,3,backgroundPaint);
                canvas.drawText(title,10,idx * lineHeight + baseline-scrollOffset-5, titlePaint);
                bgLeft=(int)titleRect.right+12;
            }

            String textContent=items.get(index).content;
            if (TextUtils.isEmpty(textContent))textContent="";
            canvas.drawText(TextEllipsizer.ellipsize(viewWidth-85,1,textPaint,textContent),bgLeft,idx * lineHeight + baseline-scrollOffset, textPaint);
            cellIndex++;
            index++;
            remainHeight=viewHeight-(cellIndex*lineHeight-scrollOffset);
            // A single item is drawn once instead of being repeated down the view.
            if (cycleCount==1)break;
        }
    }

    @SuppressLint("HandlerLeak")
    class TickHandler extends Handler{
        private int cycleCount;
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // While paused, each message is dropped. Since each tick is triggered by the previous
            // one, scrolling stops until a later draw sends message 1 again.
            if (paused)return;
            switch (msg.what){
                case 1:
                    if (dataChanged){
                        sendEmptyMessage(3);
                        return;
                    }
                    if (scrollOffset==lineHeight){
                        //前行一个轨道
                        scrollOffset=0;
                        itemIndex++;
                        cycleCount++;
                    }

                    // cycleCount counts rows scrolled since the last swap. At the start, rows 0
                    // and 1 show for 3 seconds; one row then scrolls without stopping, and the
                    // wait comes again after the second, so each pause advances two items.
                    if (scrollOffset==0&&cycleCount%2==0){
                        //等待几秒
                        sendEmptyMessageDelayed(2,3000);
                        return;
                    }
                // Case 1 falls through here when no pause is due, and message 2 resumes scrolling
                // after the wait. The offset is clamped to lineHeight so case 1 can detect a full
                // row.
                case 2:
                    scrollOffset++;
                    if (scrollOffset>lineHeight){
                        scrollOffset=lineHeight;
                    }
                    invalidate();
                    break;
                case 3:
                    if (dataChanged){
                        dataChanged=false;
                        items =new ArrayList<>();
                        // Walking backward and inserting at the front keeps pendingData's order
                        // while removing each element, so the list passed to setData is emptied
                        // and must allow removal.
                        for (int i=pendingData.size()-1;i>=0;i--){
                            TextBannerItem moduleTextBannerItem=pendingData.get(i);
                            items.add(0,moduleTextBannerItem);
                            pendingData.remove(i);
                        }
                        // Scrolling restarts at offset 0 with the pause counter reset, but
                        // itemIndex is kept, so the top row is taken from the new list modulo its
                        // size.
                        scrollOffset=0;
                        cycleCount=0;
                        invalidate();
                    }
                    break;
            }
        }
    }


}
