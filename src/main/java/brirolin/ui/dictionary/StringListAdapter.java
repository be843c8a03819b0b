/*
 * Shows a list of plain strings in a DataAdapter-backed list, one text row per item, and passes
 * row clicks out by position. createItemViewHolder and onBindItem route the library's creation and
 * binding hooks to the typed StringViewHolder methods. The library's dispatchItemClick is
 * forwarded to the OnItemClickListener set through setClickListener.
 */
package brirolin.ui.dictionary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.recycler.BaseViewHolder;
import com.list.library.recycler.DataAdapter;

import brirolin.R;

public class StringListAdapter extends DataAdapter {

    /**
     * Public field; setClickListener assigns the same value, so either route sets the receiver of
     * clicks.
     */
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createStringViewHolder(parent,viewType);
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, int position) {
        bindViewHolder((StringViewHolder) holder,position);
    }

    protected StringViewHolder createStringViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_rv_item, null);
        StringViewHolder holder = new StringViewHolder(view);
        return holder;
    }


    protected void bindViewHolder(StringViewHolder holder, int position) {
        // Each entry in the inherited items list must be a String, or this cast throws
        // ClassCastException.
        String label = (String) items.get(position);
        holder.label.setText(label);
    }

    @Override
    public void dispatchItemClick(View view,int position) {
        // With no listener set, clicks are dropped silently.
        if(listener!=null){
            listener.onItemClick(position);
        }
    }

    class StringViewHolder extends BaseViewHolder {
        TextView label;
        public StringViewHolder(View itemView) {
            super(itemView);
            label = (TextView)itemView.findViewById(R.id.item_tv);
        }
    }

    public void setClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
