/*
 * Binds consult entries to card rows and passes praise taps to a listener. Each row's praise text
 * gets an ItemClickListener for its position, which calls back into onItemClick. A tap reaches
 * askConsult only if the entry is not already praised and updatePraise has not recorded its id.
 * After a successful praise the caller calls updatePraise, which records the id and raises the
 * shown count by one, so a repeated tap is ignored before fresh data arrives.
 */
package dranodor.ui.adapter.card;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.recycler.BaseRecyclerAdapter;
import com.list.library.recycler.BaseViewHolder;
import com.list.library.recycler.DataAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import brirolin.net.res.consult1.ConsultInfo;
import brirolin.net.res.consult1.ConsultsRes;

import dranodor.R;

/**
 * The selected consults on the doctor's card: the illness, the question, the advice and the
 * counts; the praise button hands the consult to the listener once.
 */
public class ConsultCardAdapter extends DataAdapter<ConsultsRes, ConsultCardAdapter.ConsultHolder> {

    public interface ConsultListener {
        void askConsult(ConsultsRes data);
    }

    private Context context;
    private ConsultListener listener;
    /**
     * Ids praised while this adapter lives; they survive setData, so a reloaded list still blocks
     * a second praise of the same consult.
     */
    private final Set<String> praisedIds = new HashSet<>();

    public ConsultCardAdapter(Context context) {
        this.context = context;
    }

    public void setActivity(Activity activity, int type) {
        this.context = activity;
    }

    public void setCardMode(boolean cardMode) {
        // Card mode switches load-more off; list mode switches it on.
        setLoadMoreEnabled(!cardMode);
    }

    public void setOnConsultListener(ConsultListener listener) {
        this.listener = listener;
    }

    public void setData(List<ConsultsRes> list) {
        // A null list is swapped for an empty one, so setItems always gets a list.
        setItems(list == null ? new ArrayList<ConsultsRes>() : list);
    }

    /**
     * The praise of this consult went through: one more praise.
     */
    public void updatePraise(String consultId) {
        praisedIds.add(consultId);
        // Every entry with that id is raised, not only the first. The count is held as text, so
        // "4" becomes "5".
        for (ConsultsRes res : items) {
            if (res.getConsultId().equals(consultId)) {
                ConsultInfo info = res.consultInfo;
                info.praiseCount = String.valueOf(Integer.parseInt(info.getPraiseCount()) + 1);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected ConsultHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ConsultHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_card_consult, parent, false));
    }

    @Override
    protected void onBindItem(ConsultHolder holder, int pos) {
        ConsultInfo info = items.get(pos).consultInfo;
        holder.illnessTv.setText(info.getIllnessName());
        holder.contentTv.setText(info.consultContent);
        holder.adviceTv.setText(info.consultAdvice);
        holder.countTv.setText(info.getReadCount() + "阅读    " + info.getReplyCount() + "回复");
        holder.praiseTv.setText(info.getPraiseCount() + "赞");
        // A new listener on every bind carries the current position, so a recycled holder reports
        // the row it now shows.
        holder.praiseTv.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener(pos));
    }

    @Override
    public void onItemClick(View view, int pos, int index) {
        ConsultsRes res = items.get(pos);
        // isZan covers praise the entry already carries; praisedIds covers praise done through
        // updatePraise since this adapter was created.
        if (!res.isZan() && !praisedIds.contains(res.getConsultId()) && listener != null) {
            listener.askConsult(res);
        }
    }

    class ConsultHolder extends BaseViewHolder {
        TextView illnessTv, contentTv, adviceTv, countTv, praiseTv;

        ConsultHolder(View itemView) {
            super(itemView);
            illnessTv = itemView.findViewById(R.id.consult_illness_tv);
            contentTv = itemView.findViewById(R.id.consult_content_tv);
            adviceTv = itemView.findViewById(R.id.consult_advice_tv);
            countTv = itemView.findViewById(R.id.consult_count_tv);
            praiseTv = itemView.findViewById(R.id.consult_praise_tv);
        }
    }
}
