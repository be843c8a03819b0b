/*
 * Renders a list of income extract records, appending each page of rows to the list held by
 * BaseListAdapter. getItemView reuses recycled row views through a tag-held holder, shows either
 * the creation time with an icon or the out time depending on isApplyRecord, and displays the fee
 * converted from cents.
 */
package dranodor.ui.list;

import java.util.List;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.util.date.DateFormatUtil;
import com.library.baseui.util.number.IntParser;
import com.library.baseui.utils.number.NumberFormatUtil;
import com.library.baseui.view.text.TextEllipsizer;
import com.list.library.adapter.list.BaseListAdapter;

import modulebase.util.DensityUtil;

import dranodor.R;
import dranodor.net.res.income.IncomeExtractRes;

public class ExtractAdapter extends BaseListAdapter<IncomeExtractRes> {

    /**
     * Appends a further page of rows.
     */
    public void addData(List<IncomeExtractRes> data) {
        // A null page adds nothing, but the list is still refreshed.
        if (data != null) list.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // A new view gets a fresh holder stored as its tag; a recycled view hands back the holder
        // made when it was first inflated.
        ExtractHolder extractHolder=null;
        if (convertView==null) {
            convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_income_extract,null);
            extractHolder=new ExtractHolder(convertView);
            convertView.setTag(extractHolder);
        }else{
            extractHolder= (ExtractHolder) convertView.getTag();
        }
        IncomeExtractRes incomeExtractRes=list.get(position);
        // Apply records show createTime next to an icon; the other branch shows outTime.
        if (incomeExtractRes.isApplyRecord()){
            TextEllipsizer.setDrawableText(parent.getContext(),extractHolder.timeTv, R.drawable.income_money_icon, DateFormatUtil.format(incomeExtractRes.createTime,DateFormatUtil.RECORD_TIME_FORMAT),0);
            extractHolder.timeTv.setCompoundDrawablePadding((int) DensityUtil.getInstance().dpToPx(5));
        }else {
            // A recycled view may still carry the icon from an apply-record row, so it is cleared
            // here.
            extractHolder.timeTv.setCompoundDrawables(null, null, null, null);
            extractHolder.timeTv.setText(DateFormatUtil.format(incomeExtractRes.outTime,DateFormatUtil.RECORD_TIME_FORMAT));
        }
        // fee is stored in cents
        float money= IntParser.parseFloat("" + incomeExtractRes.makeFee, 0f)/100f;
        // makeFee is turned into text and parsed, and a value that cannot be parsed becomes 0;
        // 12345 becomes 123.45 before NumberFormatUtil formats it.
        extractHolder.moneyTv.setText(NumberFormatUtil.format(money));
        // The first row hides its divider, so lines only appear between rows.
        int visibility=position==0?View.GONE:View.VISIBLE;
        extractHolder.lineView.setVisibility(visibility);
        return convertView;
    }
    /**
     * Caches the time, amount and divider views so findViewById runs once per inflated view.
     */
    class  ExtractHolder{

        private TextView timeTv;
        private TextView moneyTv;
        private View lineView;
        ExtractHolder(View  convertView){
            timeTv=convertView.findViewById(R.id.money_time_tv);
            moneyTv=convertView.findViewById(R.id.money_tv);
            lineView=convertView.findViewById(R.id.line_view);
        }

    }
}
