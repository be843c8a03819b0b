/*
 * Lists plate names and keeps at most one picked through selectedIndex: setData restores the pick
 * by name, a row tap moves it, and getSelectedPlate returns the picked plate or null.
 */
package dranodor.ui.adapter.know;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.recycler.BaseViewHolder;
import com.list.library.recycler.DataAdapter;

import java.util.List;

import dranodor.R;
import dranodor.net.res.know.DocKnowPlateRes;

/**
 * The plates a knowledge clip can be filed under; one of them is picked at a time.
 */
public class KnowPlateAdapter extends DataAdapter<DocKnowPlateRes, KnowPlateAdapter.PlateHolder> {

    /**
     * -1 means nothing is picked; it indexes items, so it is reset whenever the list is replaced.
     */
    private int selectedIndex = -1;

    /**
     * Shows the plates with the one named selectedName picked.
     */
    public void setData(List<DocKnowPlateRes> list, String selectedName) {
        selectedIndex = -1;
        for (int i = 0; list != null && i < list.size(); i++) {
            // Matching is by name and a later duplicate wins, e.g. two plates with the same name
            // leave the second picked; a null list leaves nothing picked.
            if (list.get(i).moduleName != null && list.get(i).moduleName.equals(selectedName)) selectedIndex = i;
        }
        setItems(list);
    }

    public DocKnowPlateRes getSelectedPlate() {
        return selectedIndex < 0 ? null : items.get(selectedIndex);
    }

    @Override
    protected PlateHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new PlateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_know_plate, parent, false));
    }

    @Override
    protected void onBindItem(PlateHolder holder, int pos) {
        holder.nameTv.setText(items.get(pos).moduleName);
        holder.nameTv.setSelected(pos == selectedIndex);
    }

    @Override
    public void dispatchItemClick(View itemView, int pos) {
        // A tap always picks and never toggles off, so tapping the picked plate again keeps it.
        selectedIndex = pos;
        notifyDataSetChanged();
    }

    class PlateHolder extends BaseViewHolder {
        TextView nameTv;

        PlateHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.plate_name_tv);
        }
    }
}
