/*
 * Binds evaluation rows into recycled list rows, reading the score, service text, content and time
 * from each row's nested comment. Pages are appended through addData.
 */
package dranodor.ui.list.evaluate;

import java.util.List;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.library.baseui.util.date.DateFormatUtil;
import com.library.baseui.util.number.IntParser;
import com.list.library.adapter.list.BaseListAdapter;

import dranodor.R;
import dranodor.net.res.evaluate.EvaluateRes;
import dranodor.net.res.evaluate.SysComment;

/**
 * The doctor's evaluations: patient, score, service, text and time.
 */
public class DocEvaluateAdapter extends BaseListAdapter<EvaluateRes> {

    /**
     * Appends a further page of rows.
     */
    public void addData(List<EvaluateRes> data) {
        // A null page is skipped, but the list still redraws.
        if (data != null) list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is offered.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_evaluate, null);
        }
        EvaluateRes res = list.get(position);
        // An empty SysComment is used when none came, so its fields read as defaults; the score is
        // parsed to a float with 0 as the given default, e.g. "4.5" gives 4.5 stars.
        SysComment comment = res.sysComment == null ? new SysComment() : res.sysComment;
        ((TextView) convertView.findViewById(R.id.pat_name_tv)).setText(res.patName);
        ((RatingBar) convertView.findViewById(R.id.grade_rb)).setRating(IntParser.toFloat(comment.score, 0.0F));
        ((TextView) convertView.findViewById(R.id.module_tv)).setText(comment.getModuleDiyStr());
        ((TextView) convertView.findViewById(R.id.content_tv)).setText(comment.content);
        ((TextView) convertView.findViewById(R.id.time_tv)).setText(DateFormatUtil.format(comment.createTime, DateFormatUtil.RECORD_TIME_FORMAT));
        return convertView;
    }
}
