/*
 * Shows SysDictionary entries in a DataAdapter-backed list, one text row per entry showing its
 * dicValue, using the same row layout as the string list. The library calls createItemViewHolder
 * and onBindItem, which delegate to the typed DictionaryViewHolder methods; this class overrides
 * no click handling.
 */
package brirolin.ui.dictionary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.recycler.BaseViewHolder;
import com.list.library.recycler.DataAdapter;

import brirolin.R;
import brirolin.net.res.SysDictionary;

public class SysDictionaryAdapter extends DataAdapter {
    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createDictionaryViewHolder(parent,viewType);
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, int position) {
        // The holder always comes from createDictionaryViewHolder, so this cast matches.
        bindViewHolder((DictionaryViewHolder) holder,position);
    }

    protected DictionaryViewHolder createDictionaryViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_rv_item, null);
        DictionaryViewHolder holder = new DictionaryViewHolder(view);
        return holder;
    }


    protected void bindViewHolder(DictionaryViewHolder holder, int position) {
        // The inherited items list must hold only SysDictionary objects, or this cast throws
        // ClassCastException.
        SysDictionary sysDictionary = (SysDictionary) items.get(position);
        holder.label.setText(sysDictionary.dicValue);
    }

    class DictionaryViewHolder extends BaseViewHolder {
        TextView label;
        public DictionaryViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.item_tv);
        }
    }
}
