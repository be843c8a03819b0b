/*
 * Shows assessment question results, each with an optional heading and a nested list of its
 * options. The constructor's list is held directly and getItemCount follows its size.
 * getItemViewType reports 111 for every position, so onCreateViewHolder builds a ResultViewHolder
 * from the result layout. Each bind gives the row's nested RecyclerView a LinearLayoutManager and
 * a new ValuationAdapter over that question's option list, passing along the resources and context
 * held here.
 */
package com.example.mnurse.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.net.res.nurse.NurseValuationListRes;

import modulebase.util.CommonUtil;

import java.util.ArrayList;

public class ValuationResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<NurseValuationListRes.QuestionResultList> items = new ArrayList<>();
    private int lastPosition = 0;
    private boolean loadingMore = false;
    private boolean noMore = false;

    private int unusedCount = 0;
    private Context context;
    Resources resources;

    private View loadingView;
    private TextView footerText;

    public ValuationResultAdapter(ArrayList<NurseValuationListRes.QuestionResultList> items,
                                  Resources resources, Context context) {
        this.items = items;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            return new ResultViewHolder(
                    View.inflate(context, R.layout.item_valuation_result, null));
        } else if (viewType == 112) {
            return new FooterViewHolder(
                    View.inflate(context, R.layout.item_load_more_bottom, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ResultViewHolder) {
            NurseValuationListRes.QuestionResultList questionResultList =
                    items.get(position);
            String headTitle = questionResultList.getHeadTitle();
            // A null or empty heading hides the title; otherwise the text is set and the title is
            // made visible, so both cases set visibility explicitly for a reused holder.
            if (TextUtils.isEmpty(headTitle)) {
                ((ResultViewHolder) holder).titleView.setVisibility(View.GONE);
            } else {
                ((ResultViewHolder) holder).titleView.setText(headTitle);
                ((ResultViewHolder) holder).titleView.setVisibility(View.VISIBLE);
            }
            ((ResultViewHolder) holder).optionsList.setLayoutManager(new LinearLayoutManager(context));

            ArrayList<NurseValuationListRes.QuestionNumberOptionEntityList> questionNumberOptionEntityList =
                    questionResultList.getQuestionNumberOptionEntityList();
            // Null and empty option lists both hide the nested list; only a non-empty list gets an
            // adapter and is shown.
            if (questionNumberOptionEntityList != null && questionNumberOptionEntityList.size() > 0) {
                ((ResultViewHolder) holder).optionsList.setVisibility(View.VISIBLE);
                // The nested adapter is rebuilt from this question's own option list on each bind,
                // so a reused holder never shows another question's options.
                ValuationAdapter valuationAdapter =
                        new ValuationAdapter(questionNumberOptionEntityList, resources, context);
                ((ResultViewHolder) holder).optionsList.setAdapter(valuationAdapter);
            } else {
                ((ResultViewHolder) holder).optionsList.setVisibility(View.GONE);
            }
        } else if (holder instanceof FooterViewHolder) {
            footerText = ((FooterViewHolder) holder).footerText;
            loadingView = ((FooterViewHolder) holder).loadingView;
            if (loadingMore) {
                footerText.setText("正在加载...");
                loadingView.setVisibility(View.VISIBLE);
                CommonUtil.startLoadingAnimation(loadingView);
            } else if (noMore) {
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                footerText.setText("没有更多了");
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per question result; the count is the size of the list given to the constructor.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    /**
     * Holds the heading text and the nested RecyclerView that renders the question's options, both
     * looked up once at construction.
     */
    public static class ResultViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private final RecyclerView optionsList;

        public ResultViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_qs_title);
            optionsList = view.findViewById(R.id.rc_data);
        }
    }

    /**
     * Each footer keeps its own views; binding hands them to the adapter.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView footerText;
        private View loadingView;

        public FooterViewHolder(View view) {
            super(view);
            footerText = view.findViewById(R.id.tv_bottom);
            loadingView = view.findViewById(R.id.iv_loading);
        }
    }

}
