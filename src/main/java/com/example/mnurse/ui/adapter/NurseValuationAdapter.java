/*
 * Shows the options of one assessment question as a list and reports user input to a listener. The
 * adapter-wide answerType picks one row layout for every row: a check box option with up to two
 * optional input fields, or plain text. onBindViewHolder reads each option's checked state,
 * special flag, field types, units, titles and stored values to decide which parts are visible and
 * what they show. Check box clicks and field edits go to the ValuationListener. TextWatchers are
 * stored in a view tag so that each rebind can detach the watcher from the previous binding before
 * attaching a new one.
 */
package com.example.mnurse.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.net.res.nurse.NurseValuationListRes;

import java.util.ArrayList;

public class NurseValuationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list itself, because the constructor assigns the reference. Multi-choice
     * rows write typed values back into these option objects.
     */
    private ArrayList<NurseValuationListRes.QuestionOptionList> options = new ArrayList<>();
    private int lastPosition = 0;

    private boolean enabledFlag = false;
    private boolean visibleFlag = false;
    /**
     * Stays null until setListener is called. Every callback checks it and does nothing while it
     * is null.
     */
    private ValuationListener listener;
    Resources resources;
    private Context context;
    /**
     * Applies to every row at once: getItemViewType ignores the position and looks only at this
     * value.
     */
    private String answerType = "";

    /**
     * The position is the adapter position captured when the row was bound. For onValueChanged,
     * type is 1 for the first input field and 2 for the second.
     */
    public interface ValuationListener {
        void onCheckedChanged(int position, boolean isCheck);
        void onValueChanged(int position, String value, int type);
    }

    /**
     * answerType takes effect at the first layout pass. Later changes go through setAnswerType so
     * that the rows are rebuilt.
     */
    public NurseValuationAdapter(ArrayList<NurseValuationListRes.QuestionOptionList> options, Resources resources, Context context, String answerType) {
        this.options = options;
        this.context = context;
        this.resources = resources;
        this.answerType = answerType;
    }

    /**
     * Maps the answer type to a view type: "single" gives 111, "multiple" gives 110 and "txt_show"
     * gives 116. Any other value, including null or "", falls back to 111, so an unknown type is
     * drawn as a single-choice row.
     */
    @Override
    public int getItemViewType(int position) {
        if (TextUtils.equals("single", answerType)) {
            return 111;
        }
        else if (TextUtils.equals("multiple", answerType)) {
            return 110;
        }
        else if (TextUtils.equals("txt_show", answerType)) {
            return 116;
        }
        else {
            return 111;
        }
    }

    /**
     * notifyDataSetChanged makes RecyclerView ask for the view type again and rebind every row.
     * Without it, rows already on screen would keep their old layout.
     */
    public void setAnswerType(String answerType) {
        this.answerType = answerType;
        notifyDataSetChanged();
    }

    /**
     * The numbers must match getItemViewType. Unknown types get the single-choice layout, as they
     * do there. Rows are inflated without a parent view.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 111) {
            return new SingleOptionViewHolder(View.inflate(context, R.layout.item_valuation_single_item, null));
        } else if (viewType == 110) {
            return new MultiOptionViewHolder(View.inflate(context, R.layout.item_valuation_multy_item, null));
        } else if (viewType == 116) {
            return new TextOptionViewHolder(View.inflate(context, R.layout.item_valuation_show_item, null));
        } else {
            return new SingleOptionViewHolder(View.inflate(context, R.layout.item_valuation_single_item, null));
        }
    }

    /**
     * Chooses the branch by holder class, not by view type. Single and multi rows share the same
     * visibility rules but differ in how edits reach the model.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof SingleOptionViewHolder) {
            NurseValuationListRes.QuestionOptionList questionOptionList = options.get(position);
            // Detaches the watchers from this holder's previous binding first. Otherwise the
            // setText calls below would fire them, and later edits would be reported under the
            // position of the row the holder showed before.
            clearWatcher(((SingleOptionViewHolder)holder).edit1);
            clearWatcher(((SingleOptionViewHolder)holder).edit2);
            //最开始，先判断这个是否已经选中，没有选中的话，输入框不可编辑
            if (questionOptionList.isChecked()) {
                ((SingleOptionViewHolder)holder).checkBox.setChecked(true);
                //如果有特殊输入项，判断输入框类型
                if (TextUtils.equals("1", questionOptionList.getIsSpecial())) {
                    ((SingleOptionViewHolder)holder).layout1.setVisibility(View.VISIBLE);
                    ((SingleOptionViewHolder)holder).layout2.setVisibility(View.VISIBLE);
                    // An empty first answer type hides both input fields and their units and
                    // titles, even though the two containers were just made visible. In that case
                    // no stored value is restored.
                    if (TextUtils.isEmpty(questionOptionList.getSingleAnswerType())) {
                        ((SingleOptionViewHolder)holder).edit1.setVisibility(View.GONE);
                        ((SingleOptionViewHolder)holder).unit1.setVisibility(View.GONE);
                        ((SingleOptionViewHolder)holder).title1.setVisibility(View.GONE);
                        ((SingleOptionViewHolder)holder).edit2.setVisibility(View.GONE);
                        ((SingleOptionViewHolder)holder).unit2.setVisibility(View.GONE);
                        ((SingleOptionViewHolder)holder).title2.setVisibility(View.GONE);
                    } else {
                        Log.e("questionOptionList ", questionOptionList.toString());
                        //针对有输入框不为空的情况进行处理
                        ((SingleOptionViewHolder)holder).edit1.setVisibility(View.VISIBLE);
                        ((SingleOptionViewHolder)holder).unit1.setVisibility(View.VISIBLE);
                        // This watcher is attached before value1 is restored below. Restoring a
                        // non-empty value therefore calls onValueChanged(position, value1, 1)
                        // during the bind itself.
                        addWatcher(((SingleOptionViewHolder)holder).edit1, new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                // The text is trimmed, so input of only spaces counts as empty and
                                // is not reported. This branch only notifies the listener and
                                // leaves the option's stored value unchanged.
                                String value = ((SingleOptionViewHolder)holder).edit1.getText().toString().trim();
                                if (!TextUtils.isEmpty(value)) {
                                    if (listener != null) {
                                        listener.onValueChanged(position, value, 1);
                                    }
                                }
                            }
                        });
                        // The unit is shown only when isUnit is exactly "1". Any other value hides
                        // it, overriding the visibility set just above.
                        if (TextUtils.equals("1", questionOptionList.getIsUnit())) {
                            ((SingleOptionViewHolder)holder).unit1.setVisibility(View.VISIBLE);
                            ((SingleOptionViewHolder)holder).unit1.setText(questionOptionList.getSingleUnit());
                        } else {
                            ((SingleOptionViewHolder)holder).unit1.setVisibility(View.GONE);
                        }
                        // A missing or empty title hides the title view instead of showing blank
                        // text.
                        String title1 = questionOptionList.getSingleTitle();
                        if (TextUtils.isEmpty(title1)) {
                            ((SingleOptionViewHolder)holder).title1.setVisibility(View.GONE);
                        } else {
                            ((SingleOptionViewHolder)holder).title1.setVisibility(View.VISIBLE);
                            ((SingleOptionViewHolder)holder).title1.setText(title1);
                        }

                        // A field is filled with the stored value when it is non-empty. An empty
                        // value clears the field. setText here
                        // also fires any watchers already attached.
                        String value1 = questionOptionList.getValue1();
                        if (!TextUtils.isEmpty(value1)) {
                            ((SingleOptionViewHolder)holder).edit1.setText(value1);
                        } else {
                            ((SingleOptionViewHolder)holder).edit1.setText("");
                        }

                        // edit2 has no watcher at this point, because it was cleared at the start
                        // of the bind and is attached only further down. Restoring value2
                        // therefore triggers no callback.
                        String value2 = questionOptionList.getValue2();
                        if (!TextUtils.isEmpty(value2)) {
                            ((SingleOptionViewHolder)holder).edit2.setText(value2);
                        } else {
                            ((SingleOptionViewHolder)holder).edit2.setText("");
                        }
                        // The second field is independent of the first: an empty second answer
                        // type hides only edit2, its unit and its title.
                        if (TextUtils.isEmpty(questionOptionList.getSencodAnswerType())) {
                            ((SingleOptionViewHolder)holder).edit2.setVisibility(View.GONE);
                            ((SingleOptionViewHolder)holder).unit2.setVisibility(View.GONE);
                            ((SingleOptionViewHolder)holder).title2.setVisibility(View.GONE);
                        } else {
                            ((SingleOptionViewHolder)holder).edit2.setVisibility(View.VISIBLE);
                            addWatcher(((SingleOptionViewHolder)holder).edit2, new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void afterTextChanged(Editable editable) {
                                    // Mirrors the first field's watcher but reports type 2. As
                                    // there, empty or space-only text is not reported and nothing
                                    // is stored.
                                    String value = ((SingleOptionViewHolder)holder).edit2.getText().toString().trim();
                                    if (!TextUtils.isEmpty(value)) {
                                        if (listener != null) {
                                            listener.onValueChanged(position, value, 2);
                                        }
                                    }
                                }
                            });
                            ((SingleOptionViewHolder)holder).unit2.setVisibility(View.VISIBLE);
                            // The same "1" rule as for the first unit, driven by the second
                            // field's own flag and unit text.
                            if (TextUtils.equals("1", questionOptionList.getIsSencodUnit())) {
                                ((SingleOptionViewHolder)holder).unit2.setVisibility(View.VISIBLE);
                                ((SingleOptionViewHolder)holder).unit2.setText(questionOptionList.getSencodUnit());
                            } else {
                                ((SingleOptionViewHolder)holder).unit2.setVisibility(View.GONE);
                            }
                            String title2 = questionOptionList.getSecondTitle();
                            if (TextUtils.isEmpty(title2)) {
                                ((SingleOptionViewHolder)holder).title2.setVisibility(View.GONE);
                            } else {
                                ((SingleOptionViewHolder)holder).title2.setVisibility(View.VISIBLE);
                                ((SingleOptionViewHolder)holder).title2.setText(title2);
                            }
                        }
                    }
                } else {
                    ((SingleOptionViewHolder)holder).layout1.setVisibility(View.GONE);
                    ((SingleOptionViewHolder)holder).layout2.setVisibility(View.GONE);
                }
            } else {
                ((SingleOptionViewHolder)holder).checkBox.setChecked(false);
                ((SingleOptionViewHolder)holder).layout1.setVisibility(View.GONE);
                ((SingleOptionViewHolder)holder).layout2.setVisibility(View.GONE);
            }

            // The label and click handler are set in every state, so a recycled holder never keeps
            // the previous row's option name.
            String key = questionOptionList.getOptionName();
            ((SingleOptionViewHolder)holder).checkBox.setText(key);
            ((SingleOptionViewHolder)holder).checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // By the time onClick runs the box has already toggled, so this reads the new
                    // state. The adapter does not change the option's checked flag or the input
                    // areas; the listener must update the model and cause a rebind for them to
                    // appear or hide.
                    boolean isCheck = ((SingleOptionViewHolder)holder).checkBox.isChecked();
                    if (listener != null) {
                        listener.onCheckedChanged(position, isCheck);
                    }
                }
            });
        } else if(holder instanceof MultiOptionViewHolder) {
            // Multi-choice rows follow the same visibility rules as single-choice rows. Here,
            // however, the watchers also store the typed text into the option.
            NurseValuationListRes.QuestionOptionList questionOptionList = options.get(position);
            clearWatcher(((MultiOptionViewHolder)holder).edit1);
            clearWatcher(((MultiOptionViewHolder)holder).edit2);
            //最开始，先判断这个是否已经选中，没有选中的话，输入框不可编辑
            if (questionOptionList.isChecked()) {
                ((MultiOptionViewHolder)holder).checkBox.setChecked(true);

                // Stored values are restored before any watcher is attached, so restoring makes no
                // callback. They are restored even when the special input area ends up hidden.
                String value1 = questionOptionList.getValue1();
                if (!TextUtils.isEmpty(value1)) {
                    ((MultiOptionViewHolder)holder).edit1.setText(value1);
                } else {
                    ((MultiOptionViewHolder)holder).edit1.setText("");
                }
                String value2 = questionOptionList.getValue2();
                if (!TextUtils.isEmpty(value2)) {
                    ((MultiOptionViewHolder)holder).edit2.setText(value2);
                } else {
                    ((MultiOptionViewHolder)holder).edit2.setText("");
                }
                //如果有特殊输入项，判断输入框类型
                if (TextUtils.equals("1", questionOptionList.getIsSpecial())) {
                    ((MultiOptionViewHolder)holder).layout1.setVisibility(View.VISIBLE);
                    ((MultiOptionViewHolder)holder).layout2.setVisibility(View.VISIBLE);
                    String isUnit = questionOptionList.getIsUnit();
                    // An empty first answer type hides every field. This is the same rule as in
                    // the single-choice branch.
                    if (TextUtils.isEmpty(questionOptionList.getSingleAnswerType())) {
                        ((MultiOptionViewHolder)holder).edit1.setVisibility(View.GONE);
                        ((MultiOptionViewHolder)holder).unit1.setVisibility(View.GONE);
                        ((MultiOptionViewHolder)holder).title1.setVisibility(View.GONE);
                        ((MultiOptionViewHolder)holder).edit2.setVisibility(View.GONE);
                        ((MultiOptionViewHolder)holder).unit2.setVisibility(View.GONE);
                        ((MultiOptionViewHolder)holder).title2.setVisibility(View.GONE);
                    } else {
                        ((MultiOptionViewHolder)holder).edit1.setVisibility(View.VISIBLE);
                        ((MultiOptionViewHolder)holder).unit1.setVisibility(View.VISIBLE);
                        addWatcher(((MultiOptionViewHolder)holder).edit1, new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                // For example, typing "37.5 " stores "37.5" in value1 and reports
                                // (position, "37.5", 1). Clearing the field stores "" but sends no
                                // callback, so the model and the listener can differ on empty
                                // input.
                                String value = ((MultiOptionViewHolder)holder).edit1.getText().toString().trim();
                                questionOptionList.setValue1(value);
                                if (!TextUtils.isEmpty(value)) {
                                    if (listener != null) {
                                        listener.onValueChanged(position, value, 1);
                                    }
                                }
                            }
                        });
                        String title1 = questionOptionList.getSingleTitle();
                        if (TextUtils.isEmpty(title1)) {
                            ((MultiOptionViewHolder)holder).title1.setVisibility(View.GONE);
                        } else {
                            ((MultiOptionViewHolder)holder).title1.setVisibility(View.VISIBLE);
                            ((MultiOptionViewHolder)holder).title1.setText(title1);
                        }
                        if (TextUtils.equals("1", isUnit)) {
                            ((MultiOptionViewHolder)holder).unit1.setVisibility(View.VISIBLE);
                            ((MultiOptionViewHolder)holder).unit1.setText(questionOptionList.getSingleUnit());
                        } else {
                            ((MultiOptionViewHolder)holder).unit1.setVisibility(View.GONE);
                        }

                        // The second field is hidden on its own when its answer type is empty; the
                        // first field is unaffected.
                        if (TextUtils.isEmpty(questionOptionList.getSencodAnswerType())) {
                            ((MultiOptionViewHolder)holder).edit2.setVisibility(View.GONE);
                            ((MultiOptionViewHolder)holder).unit2.setVisibility(View.GONE);
                            ((MultiOptionViewHolder)holder).title2.setVisibility(View.GONE);
                        } else {
                            ((MultiOptionViewHolder)holder).edit2.setVisibility(View.VISIBLE);
                            ((MultiOptionViewHolder)holder).unit2.setVisibility(View.VISIBLE);
                            addWatcher(((MultiOptionViewHolder)holder).edit2, new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void afterTextChanged(Editable editable) {
                                    String value = ((MultiOptionViewHolder)holder).edit2.getText().toString().trim();
                                    // Stores the trimmed text, even when it is empty, into value2
                                    // before deciding whether to notify. A rebind then shows what
                                    // the user last typed.
                                    questionOptionList.setValue2(value);
                                    if (!TextUtils.isEmpty(value)) {
                                        if (listener != null) {
                                            listener.onValueChanged(position, value, 2);
                                        }
                                    }
                                }
                            });
                            if (TextUtils.equals("1", questionOptionList.getIsSencodUnit())) {
                                ((MultiOptionViewHolder)holder).unit2.setVisibility(View.VISIBLE);
                                ((MultiOptionViewHolder)holder).unit2.setText(questionOptionList.getSencodUnit());
                            } else {
                                ((MultiOptionViewHolder)holder).unit2.setVisibility(View.GONE);
                            }

                            String title2 = questionOptionList.getSecondTitle();
                            if (TextUtils.isEmpty(title2)) {
                                ((MultiOptionViewHolder)holder).title2.setVisibility(View.GONE);
                            } else {
                                ((MultiOptionViewHolder)holder).title2.setVisibility(View.VISIBLE);
                                ((MultiOptionViewHolder)holder).title2.setText(title2);
                            }
                        }
                    }
                } else {
                    ((MultiOptionViewHolder)holder).layout1.setVisibility(View.GONE);
                    ((MultiOptionViewHolder)holder).layout2.setVisibility(View.GONE);
                }
            } else {
                ((MultiOptionViewHolder)holder).checkBox.setChecked(false);
                ((MultiOptionViewHolder)holder).layout1.setVisibility(View.GONE);
                ((MultiOptionViewHolder)holder).layout2.setVisibility(View.GONE);
            }

            ((MultiOptionViewHolder)holder).checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the toggled state in the same way as the single-choice row. The
                    // option's checked flag is left for the listener to update.
                    boolean isCheck = ((MultiOptionViewHolder)holder).checkBox.isChecked();
                    if (listener != null) {
                        listener.onCheckedChanged(position, isCheck);
                    }
                }
            });
            // Sets the label after the click handler. The order has no effect, since both are set
            // on every bind.
            String key = questionOptionList.getOptionName();
            ((MultiOptionViewHolder)holder).checkBox.setText(key);

        } else if (holder instanceof TextOptionViewHolder) {
            ((TextOptionViewHolder)holder).optionText.setText(options.get(position).getOptionName());

        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return options != null? options.size() : 0;
    }

    /**
     * Looks up every view by id once, so binding does no searching. The multi-choice layout must
     * use the same ids as the single-choice layout.
     */
    public static class MultiOptionViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox checkBox;
        private final RelativeLayout layout1;
        private final RelativeLayout layout2;
        private final EditText edit1;
        private final EditText edit2;
        private final TextView unit1;
        private final TextView unit2;
        private final TextView title1;
        private final TextView title2;

        public MultiOptionViewHolder(View itemView) {
            super(itemView);
            this.checkBox = itemView.findViewById(R.id.cb_1);
            this.layout1 = itemView.findViewById(R.id.rl1);
            this.layout2 = itemView.findViewById(R.id.rl2);
            this.edit1 = itemView.findViewById(R.id.et1);
            this.edit2 = itemView.findViewById(R.id.et2);
            this.unit1 = itemView.findViewById(R.id.tv1);
            this.unit2 = itemView.findViewById(R.id.tv2);
            this.title1 = itemView.findViewById(R.id.tv_title1);
            this.title2 = itemView.findViewById(R.id.tv_title2);
        }
    }

    /**
     * Holds the same set of views as the multi-choice holder, looked up from the single-choice
     * layout.
     */
    public static class SingleOptionViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox checkBox;
        private final RelativeLayout layout1;
        private final RelativeLayout layout2;
        private final EditText edit1;
        private final EditText edit2;
        private final TextView unit1;
        private final TextView unit2;
        private final TextView title1;
        private final TextView title2;

        public SingleOptionViewHolder(View itemView) {
            super(itemView);
            this.checkBox = itemView.findViewById(R.id.cb_1);
            this.layout1 = itemView.findViewById(R.id.rl1);
            this.layout2 = itemView.findViewById(R.id.rl2);
            this.edit1 = itemView.findViewById(R.id.et1);
            this.edit2 = itemView.findViewById(R.id.et2);
            this.unit1 = itemView.findViewById(R.id.tv1);
            this.unit2 = itemView.findViewById(R.id.tv2);
            this.title1 = itemView.findViewById(R.id.tv_title1);
            this.title2 = itemView.findViewById(R.id.tv_title2);
        }
    }

    /**
     * Uses id tv1 in the text layout for the option name.
     */
    public static class TextOptionViewHolder extends RecyclerView.ViewHolder {
        private final TextView optionText;

        public TextOptionViewHolder(View itemView) {
            super(itemView);
            this.optionText = itemView.findViewById(R.id.tv1);
        }
    }
    /**
     * Callbacks read this field when they fire, not when the row was bound. Setting a new listener
     * therefore also applies to rows that are already bound.
     */
    public void  setListener(ValuationListener listener) {
        this.listener = listener;
    };

    /**
     * The view tag under key R.id.et1 holds at most one watcher per field. Only a watcher added
     * through addWatcher can be found and removed here.
     */
    private void clearWatcher(EditText edit) {
        Object old = edit.getTag(R.id.et1);
        if (old instanceof TextWatcher) {
            edit.removeTextChangedListener((TextWatcher) old);
        }
        edit.setTag(R.id.et1, null);
    }

    /**
     * Records the watcher in the tag before attaching it, so the next clearWatcher on this field
     * can detach it.
     */
    private void addWatcher(EditText edit, TextWatcher watcher) {
        edit.setTag(R.id.et1, watcher);
        edit.addTextChangedListener(watcher);
    }
}
