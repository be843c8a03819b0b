/*
 * A RecyclerView adapter that shows each option string as one radio button row. Checked state is
 * not kept per row. Each bind checks the rows whose text equals selectedAnswer. setDisabled and
 * setSelectedAnswer both rebind every row. Clicks go to the listener with the row position, the
 * option text and the button's checked state.
 */
package com.example.mnurse.ui.adapter.question;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;

import java.util.ArrayList;

public class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced by the caller's list in the constructor; the same list object is kept, not a copy.
     */
    private ArrayList<String> options=new ArrayList<>();
    private Context context;
    private int selectedIndex=-1;
    private boolean disabled=false;
    private String selectedAnswer;
    private OnOptionSelectedListener listener;
    Resources resources;
    public OptionAdapter(ArrayList<String> data, Resources res, Context context) {
        options=data;
        this.context=context;
        resources=res;
    }

    //设置是否可以选中
    public void setDisabled(boolean disable){
        disabled=disable;
        notifyDataSetChanged();
    }

    //设置已选答案
    public void setSelectedAnswer(String answer){
        // Matching is by text, so two rows with the same string are both checked. A null answer
        // leaves every non-null option unchecked.
        selectedAnswer=answer;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder=null;
        switch (viewType){
            // getItemViewType always returns 111, so this case always runs; any other type would
            // return a null holder.
            case 111:
                viewHolder=new OptionViewHolder( View.inflate(context, R.layout.item_pneumonia2,null));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof OptionViewHolder){
            final String option=options.get(position);
            ((OptionViewHolder) holder).radioButton.setText(option);
            // Both branches set the state, because a recycled row would otherwise keep the check
            // from the option it showed before.
            if(TextUtils.equals(option,selectedAnswer)){
                ((OptionViewHolder) holder).radioButton.setChecked(true);
            }else {
                ((OptionViewHolder) holder).radioButton.setChecked(false);
            }
            // A disabled row is made both non-clickable and greyed out, and re-enabling restores
            // both.
            if(disabled){
                ((OptionViewHolder) holder).radioButton.setClickable(false);
                ((OptionViewHolder) holder).radioButton.setEnabled(false);
            }else {
                ((OptionViewHolder) holder).radioButton.setClickable(true);
                ((OptionViewHolder) holder).radioButton.setEnabled(true);
            }
            ((OptionViewHolder) holder).radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click does not change selectedAnswer. For the choice to survive a rebind,
                    // the caller must pass it back through setSelectedAnswer.
                    if(listener!=null){
                        // The flag passed is isChecked as read when the click handler runs.
                        listener.onOptionSelected(position,options.get(position),
                                ((OptionViewHolder)holder).radioButton.isChecked()
                        );
                    }
                }
            });
        }
    }



    @Override
    public int getItemCount() {
        return options.size();
    }

    public void setListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same type, matching the single case in onCreateViewHolder.
        int viewType=111;
        return viewType;
    }

    public static class OptionViewHolder extends RecyclerView.ViewHolder{
        private final RadioButton radioButton;
        public OptionViewHolder(View itemView) {
            super(itemView);
            radioButton=itemView.findViewById(R.id.rb_transport_need);
        }

    }

    public interface OnOptionSelectedListener{
        void onOptionSelected(int index, String option,boolean checked);
    }
}
