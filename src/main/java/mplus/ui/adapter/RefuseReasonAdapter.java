/*
 * Lists refusal reasons as checkboxes that behave as a single choice. Tapping a row's checkbox
 * calls setCheckedPosition, which clears every other item's ischecked and redraws, and
 * getCheckedDicValue then reads back the dicValue of the checked item.
 */
package mplus.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.list.library.recycler.BaseViewHolder;
import com.list.library.recycler.DataAdapter;

import mplus.R;
import mplus.net.res.plus.PlusRefuseReason;

public class RefuseReasonAdapter extends DataAdapter<PlusRefuseReason, BaseViewHolder> {

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createCheckBoxHolder(parent, viewType);
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, int position) {
        this.bindHolder((CheckBoxViewHolder) holder, position);
    }


    /**
     * 获得拒绝理由  选择的 dicValue
     */
    public String getCheckedDicValue() {
        // Returns the first checked reason's dicValue, or an empty string when nothing is checked
        // or the list is empty.
        String dicValue = "";
        for (PlusRefuseReason reason : items) {
            if (reason.ischecked) {
                dicValue = reason.dicValue;
                break;
            }
        }
        return dicValue;
    }

    private void setCheckedPosition(int position) {
        // Example: with three reasons and position 1 tapped, the flags become false, true, false,
        // so exactly one item stays checked.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).ischecked = position == i;
        }
        this.notifyDataSetChanged();
    }

    protected CheckBoxViewHolder createCheckBoxHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.plus_refuse_item_layout, null);
        return new CheckBoxViewHolder(itemView);
    }

    protected void bindHolder(CheckBoxViewHolder holder, final int position) {
        PlusRefuseReason item = items.get(position);
        CheckBox checkBox = holder.checkBox;
        // The checked state comes from the item, not the view, so a reused row shows the right
        // state.
        checkBox.setChecked(item.ischecked);
        checkBox.setText(item.dicValue);

        // The listener is replaced on each bind so it refers to this row's position.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckedPosition(position);
            }
        });
    }

    class CheckBoxViewHolder extends BaseViewHolder {

        private CheckBox checkBox;

        public CheckBoxViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.rb);
        }
    }
}
