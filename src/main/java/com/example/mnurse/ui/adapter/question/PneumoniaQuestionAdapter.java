/*
 * A RecyclerView adapter that lists questions. Each row shows a title and, unless the answer type
 * is "text", a nested option list driven by a new OptionAdapter. A question's saved answer
 * preselects its matching option, and the disabled flag is passed to each nested adapter when the
 * row binds. An option click reaches this adapter's listener as question position, option index
 * and option text; OptionAdapter's checked flag is dropped.
 */
package com.example.mnurse.ui.adapter.question;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;

import java.util.ArrayList;

import modulebase.net.res.PneumoniaRes;

public class PneumoniaQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced by the caller's list in the constructor; the same list object is kept.
     */
    private ArrayList<PneumoniaRes.PneumoniaQuestion> questions=new ArrayList<>();
    private Context context;
    private OnAnswerChangedListener listener;
    private int selectedIndex=-1;
    private boolean disabled=false;
    Resources resources;
    public PneumoniaQuestionAdapter(ArrayList<PneumoniaRes.PneumoniaQuestion> data, Resources res, Context context) {
        questions=data;
        this.context=context;
        resources=res;
    }

    //设置是否可以选中
    public void setDisabled(boolean disable){
        // Rebinding every row is what passes the new flag to the nested OptionAdapters, which are
        // only configured during a bind.
        disabled=disable;
        notifyDataSetChanged();
    }

    public void setListener(OnAnswerChangedListener listener){
        this.listener=listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder=null;
        switch (viewType){
            case 111:
                viewHolder=new QuestionViewHolder( View.inflate(context, R.layout.item_pneumonia_father,null));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof QuestionViewHolder){
            final PneumoniaRes.PneumoniaQuestion question=questions.get(position);
            // Only the exact value "text" hides the option list. Any other value, null included,
            // is treated as single choice.
            String answerType=question.getAnswerType();
            ((QuestionViewHolder) holder).titleView.setText(question.getTitle());
            //判断答案类型
            if(TextUtils.equals("text",answerType)){
                //输入框答案
                ((QuestionViewHolder) holder).answerList.setVisibility(View.GONE);
            }else {
                //单选
                ((QuestionViewHolder) holder).answerList.setVisibility(View.VISIBLE);
                ((QuestionViewHolder) holder).answerList.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(context));
                // The question's answer list is handed over directly, so the options shown are
                // that list itself.
                final OptionAdapter optionAdapter=new OptionAdapter(question.getAnswerList(),resources,context);
                ((QuestionViewHolder) holder).answerList.setAdapter(optionAdapter);
                optionAdapter.setDisabled(disabled);
                String answer=question.getAnswer();
                // An empty answer leaves nothing checked, since a new OptionAdapter starts with no
                // selected answer.
                if(!TextUtils.isEmpty(answer)){
                    optionAdapter.setSelectedAnswer(answer);
                }
                optionAdapter.setListener(new OptionAdapter.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(int optionIndex, String optionAnswer, boolean checked) {
                        if(listener!=null){
                            // The question index is the position captured at bind time. Tapping
                            // the third option of the first question sends (0, 2, that option's
                            // text). The answer is not stored here, so the listener must save it
                            // for the check to return after a rebind.
                            listener.onAnswerChanged(position,optionIndex,optionAnswer);
                        }
                    }
                });
            }
        }
    }



    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType=111;
        return viewType;
    }

    public static class QuestionViewHolder extends RecyclerView.ViewHolder{
        private  TextView titleView;
        private  RecyclerView answerList;
        public QuestionViewHolder(View itemView) {
            super(itemView);
            // The title and nested list are found by these view ids in item_pneumonia_father.
            titleView= itemView.findViewById(R.id.tv_create_time);
            answerList= itemView.findViewById(R.id.rc_sun);
        }

    }

    public interface OnAnswerChangedListener{
        /**
         * questionIndex is the outer row position; answerIndex and answer are the tapped option's
         * position and text.
         */
        void onAnswerChanged(int questionIndex,int answerIndex,String answer);
    }

}
