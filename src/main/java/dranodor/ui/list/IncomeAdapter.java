/*
 * Renders rows of income sources, each with the patient name, avatar, income project, signed
 * amount and date. New pages are appended to the base adapter's list. Row views are recycled
 * through a holder kept in the view's tag.
 */
package dranodor.ui.list;

import java.util.List;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.util.date.DateFormatUtil;
import com.library.baseui.util.number.IntParser;
import com.list.library.adapter.list.BaseListAdapter;

import modulebase.utils.other.GenderUtil;
import modulebase.image.ImageLoader;

import dranodor.R;
import dranodor.net.res.income.IncomeSourceRes;

public class IncomeAdapter  extends BaseListAdapter<IncomeSourceRes> {

    /**
     * Appends a further page of rows.
     */
    public void addData(List<IncomeSourceRes> data) {
        // A null page adds nothing, but the list is still refreshed.
        if (data != null) list.addAll(data);
        notifyDataSetChanged();
    }
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // A new view gets a fresh holder stored as its tag; a recycled view hands back the holder
        // made when it was first inflated.
        IncomeHolder incomeHolder=null;
        if (convertView==null)
        {
            convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_income,null);
            incomeHolder=new IncomeHolder(convertView);
            convertView.setTag(incomeHolder);
        }else {
            incomeHolder=(IncomeHolder) convertView.getTag();
        }
        IncomeSourceRes incomeSourceRes=list.get(position);
        incomeHolder.nameTv.setText(incomeSourceRes.patName);
        // The avatar GenderUtil gives for a null gender is passed as the default image argument.
        ImageLoader.load(parent.getContext(),incomeSourceRes.patAvatar,
                GenderUtil.getDefaultAvatar(null),incomeHolder.avatarIv);
        incomeHolder.contentTv.setText(incomeSourceRes.getIncomeProject());
        // amount is stored in cents
        float amount=IntParser.parseFloat(incomeSourceRes.amount, 0f)/100f;
        // The sign comes from the parsed amount: -250 cents gives -2.5 and "-"; 0 gives no sign at
        // all.
        String sign="";
        if (amount<0) {
            sign="-";
        } else if (amount>0) {
            sign="+";
        }
        // Math.abs drops the float's own minus, so the sign is not doubled; 1500 cents shows as
        // "+15.0".
        incomeHolder.moneyTv.setText(sign+String.valueOf(Math.abs(amount)));
        incomeHolder.dateTv.setText(DateFormatUtil.format(incomeSourceRes.incomeTime,DateFormatUtil.RECORD_TIME_FORMAT));
        // The first row hides its divider, so lines only appear between rows.
        int visibility=position==0?View.GONE:View.VISIBLE;
        incomeHolder.lineView.setVisibility(visibility);
        return convertView;
    }

    /**
     * Holds the six row views, looked up once when a row is inflated.
     */
    static class  IncomeHolder{
        ImageView avatarIv;
        TextView nameTv;
        TextView contentTv;
        TextView dateTv;
        TextView moneyTv;
        View lineView;
        IncomeHolder(View  convertView){
            avatarIv=convertView.findViewById(R.id.pat_iv);
            nameTv=convertView.findViewById(R.id.name_tv);
            contentTv=convertView.findViewById(R.id.content_tv);
            dateTv=convertView.findViewById(R.id.data_tv);
            moneyTv=convertView.findViewById(R.id.money_tv);
            lineView=convertView.findViewById(R.id.line_view);
        }
    }
}
