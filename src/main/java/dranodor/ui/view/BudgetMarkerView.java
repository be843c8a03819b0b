/*
 * Shows a popup for the tapped point of a budget line chart, with that month's budget and, when
 * present, its actual amount, both divided by ten thousand before formatting. The chart calls
 * refreshContent with the selected entry, whose x value picks a record from the view's own copy of
 * the list. budgetType decides which pair of amount fields is read, and highlightIndex adds the
 * estimated figure at one position. The chart then calls draw with the point's position; the popup
 * sits beside the point at a quarter of the chart height and flips to its left when it would pass
 * the chart's right edge.
 */
package dranodor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;

import modulebase.util.CommonUtil;
import dranodor.R;
import dranodor.net.res.aiyuhua.GetBudgetRes;

/**
 * 图表的标线显示
 * 自定义点击线上的点，线的周围出现弹框
 */
public class BudgetMarkerView extends MarkerView {

    public Context context;
    /**
     * Filled by the constructor with a copy of the caller's list, so clearing or changing the
     * caller's list later does not change what the popup shows; position i must hold the record
     * for the chart entry whose x is i.
     */
    public ArrayList<GetBudgetRes.MonthBudgetObj> budgets = new ArrayList<>();

    public int highlightIndex = 0;//此下标处额外显示预估值
    public int budgetType = 1;//1-总预算  2-医保预算  3-自费预算  4-VIP预算

    private final TextView amountText;
    private final TextView incomeText;

    public boolean enabled;

    /**
     * Looks up both text views in the inflated layout before anything else, because refreshContent
     * writes to them. The list is copied rather than kept, and highlightIndex and budgetType fix
     * the popup's behaviour for the life of this view.
     */
    public BudgetMarkerView(Context context, int layoutResource, boolean enabled, ArrayList<GetBudgetRes.MonthBudgetObj> budgets, int highlightIndex, int budgetType) {
        super(context, layoutResource);
        amountText = findViewById(R.id.tv_des);
        incomeText = findViewById(R.id.tv_des2);

        this.context = context;
        this.enabled = enabled;
        this.budgets.clear();
        this.budgets.addAll(budgets);
        this.highlightIndex = highlightIndex;
        this.budgetType = budgetType;
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        try {
            // The entry's x value is used as a list position, so the chart's entries must have x
            // values 0, 1, 2 and so on in list order; a fractional x such as 2.7 is cut down to 2.
            int index = (int) e.getX();
            GetBudgetRes.MonthBudgetObj model = budgets.get(index);
            // Each of the four branches reads a different pair of fields but formats them the same
            // way. Any other budgetType matches no branch, so neither text view is written and the
            // popup keeps the text from the previous tap.
            if (budgetType == 1) {
                //1-总预算
                String amount = model.totalAmount;
                String income = model.incomeAmount;
                // The amount string must be a parseable number. For example "125000" becomes
                // 125000 / 10000 = 12.5 before CommonUtil.format. A null or non-numeric value
                // throws, and control goes to the catch block.
                String amountStr = CommonUtil.format(Double.parseDouble(amount) / 10000);
                // Only the position equal to highlightIndex gets the estimated value appended, and
                // only when an actual amount exists. If the actual amount is empty, the estimate
                // is not shown even there.
                if (index == highlightIndex) {
                    // When there is no actual amount, the second line is cleared explicitly so
                    // that text left over from a previously tapped point does not remain.
                    if (TextUtils.isEmpty(income)) {
                        amountText.setText("预算:" + amountStr);
                        incomeText.setText("");
                    } else {
                        String incomeStr = CommonUtil.format(Double.parseDouble(income) / 10000);
                        amountText.setText("预算:" + amountStr);
                        // The newline puts the estimate on its own line inside the same text view.
                        // guessData is shown as stored, without the division by ten thousand.
                        incomeText.setText("实际:" + incomeStr + "\n预估:" + model.guessData);
                    }
                } else {
                    if (TextUtils.isEmpty(income)) {
                        amountText.setText("预算:" + amountStr);
                        incomeText.setText("");
                    } else {
                        String incomeStr = CommonUtil.format(Double.parseDouble(income) / 10000);
                        amountText.setText("预算:" + amountStr);
                        incomeText.setText("实际:" + incomeStr);
                    }
                }
            } else if (budgetType == 2) {
                //2-医保预算
                String amount = model.yibaoAmount;
                String income = model.yibaoIncomeAmount;
                String amountStr = CommonUtil.format(Double.parseDouble(amount) / 10000);
                if (index == highlightIndex) {
                    if (TextUtils.isEmpty(income)) {
                        amountText.setText("预算:" + amountStr);
                        incomeText.setText("");
                    } else {
                        String incomeStr = CommonUtil.format(Double.parseDouble(income) / 10000);
                        amountText.setText("预算:" + amountStr);
                        incomeText.setText("实际:" + incomeStr + "\n预估:" + model.guessData);
                    }
                } else {
                    if (TextUtils.isEmpty(income)) {
                        amountText.setText("预算:" + amountStr);
                        incomeText.setText("");
                    } else {
                        String incomeStr = CommonUtil.format(Double.parseDouble(income) / 10000);
                        amountText.setText("预算:" + amountStr);
                        incomeText.setText("实际:" + incomeStr);
                    }
                }
            } else if (budgetType == 3) {
                //3-自费预算
                String amount = model.selfAmount;
                String income = model.selfIncomeAmount;
                String amountStr = CommonUtil.format(Double.parseDouble(amount) / 10000);
                if (index == highlightIndex) {
                    if (TextUtils.isEmpty(income)) {
                        amountText.setText("预算:" + amountStr);
                        incomeText.setText("");
                    } else {
                        String incomeStr = CommonUtil.format(Double.parseDouble(income) / 10000);
                        amountText.setText("预算:" + amountStr);
                        incomeText.setText("实际:" + incomeStr + "\n预估:" + model.guessData);
                    }
                } else {
                    if (TextUtils.isEmpty(income)) {
                        amountText.setText("预算:" + amountStr);
                        incomeText.setText("");
                    } else {
                        String incomeStr = CommonUtil.format(Double.parseDouble(income) / 10000);
                        amountText.setText("预算:" + amountStr);
                        incomeText.setText("实际:" + incomeStr);
                    }
                }
            } else if (budgetType == 4) {
                //4-VIP预算
                String amount = model.vipAmount;
                String income = model.vipIncomeAmount;
                String amountStr = CommonUtil.format(Double.parseDouble(amount) / 10000);
                if (index == highlightIndex) {
                    if (TextUtils.isEmpty(income)) {
                        amountText.setText("预算:" + amountStr);
                        incomeText.setText("");
                    } else {
                        String incomeStr = CommonUtil.format(Double.parseDouble(income) / 10000);
                        amountText.setText("预算:" + amountStr);
                        incomeText.setText("实际:" + incomeStr + "\n预估:" + model.guessData);
                    }
                } else {
                    if (TextUtils.isEmpty(income)) {
                        amountText.setText("预算:" + amountStr);
                        incomeText.setText("");
                    } else {
                        String incomeStr = CommonUtil.format(Double.parseDouble(income) / 10000);
                        amountText.setText("预算:" + amountStr);
                        incomeText.setText("实际:" + incomeStr);
                    }
                }
            }

        } catch (Exception e1) {
            // Reached when the index is outside the list or an amount cannot be parsed. Only the
            // first text view gets the prompt; the second keeps whatever it showed before.
            amountText.setText("请点线上的点");
            Log.e("e", e.toString());
        }
        // The superclass call comes after the texts are set, because it measures and lays out the
        // marker; getWidth in draw then reflects the new text.
        super.refreshContent(e, highlight);
    }


    /**
     * Replaces the library's default placement. For example, with a chart 1000 px wide, a popup
     * 200 px wide and a point at x 900, 900 + 200 exceeds 1000, so the popup's right edge is drawn
     * near the point instead of its left edge.
     */
    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = new MPPointF();
        Chart chart = getChartView();
        float width = this.getWidth();
        float phoneWidth = chart.getWidth();
        float phoneHeight = chart.getHeight();

        if ((phoneWidth) < (posX + width)) {
            offset.x = CommonUtil.dpToPx(R.dimen.padding_5) - this.getWidth();
            offset.y = -this.getHeight() + CommonUtil.dpToPx(R.dimen.padding_5);
        } else {
            // With room on the right, the popup starts a small padding to the left of the point
            // and extends to the right.
            offset.x = -CommonUtil.dpToPx(R.dimen.padding_5);
            offset.y = -this.getHeight() + CommonUtil.dpToPx(R.dimen.padding_5);
        }

        // Saving and restoring the canvas keeps the translation from shifting anything the chart
        // draws after the marker.
        int saveId = canvas.save();
        // The vertical position ignores posY and offset.y and is always a quarter of the chart's
        // height, so the popup stays at one height whichever point is tapped.
        canvas.translate(posX + offset.x, phoneHeight / 4);//水平，垂直
        draw(canvas);
        canvas.restoreToCount(saveId);
    }


}
