/*
 * Binds patient evaluations to rating cards that show the text, star rating, time, service name, a
 * masked patient name and an avatar. Every position uses the single view type 111, so each row
 * comes from nurse_item_evaluation and getItemCount is simply the list size. Missing values are
 * replaced on each bind: empty content becomes an empty string, an empty star value a zero rating,
 * an empty name the anonymous label, and an empty avatar URL the default head image.
 */
package com.example.mnurse.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.mnurse.R;
import com.example.mnurse.net.res.nurse.GetEvaluationListRes;
import modulebase.image.ImageLoader;

import java.util.ArrayList;

/**
 * 评价适配器
 */
public class EvaluationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Resources resources;
    /**
     * Holds the caller's list itself, not a copy; the constructor replaces the empty initial list.
     */
    private ArrayList<GetEvaluationListRes.EvaluationItem.DetaItem> evaluations = new ArrayList<>();
    private Context context;
    private int selectedIndex = -1;


    public EvaluationAdapter(ArrayList<GetEvaluationListRes.EvaluationItem.DetaItem> items, Resources resources, Context context) {
        this.evaluations = items;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any view type other than 111 yields null, but getItemViewType never returns another
        // value.
        if (viewType == 111) {
            return new EvaluationViewHolder(View.inflate(context, R.layout.nurse_item_evaluation, null));
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EvaluationViewHolder) {
            GetEvaluationListRes.EvaluationItem.DetaItem detaItem = evaluations.get(position);
            String content = detaItem.getContent();
            // TextUtils.isEmpty covers both null and the empty string, so the text view always
            // gets a non-null string.
            if (TextUtils.isEmpty(content)) {
                content = "";
            }
            ((EvaluationViewHolder) holder).contentText.setText(content);

            String star = detaItem.getStar();
            // star must parse as a float, for example "4.5" for four and a half stars; a
            // non-numeric value throws NumberFormatException, and an empty one resets the bar to 0
            // so a recycled row does not keep the old rating.
            if (!TextUtils.isEmpty(star)) {
                ((EvaluationViewHolder) holder).ratingBar.setRating(Float.parseFloat(star));
            } else {
                ((EvaluationViewHolder) holder).ratingBar.setRating(0);
            }

            String evaluateTimeStr = detaItem.getEvaluateTimeStr();
            ((EvaluationViewHolder) holder).timeText.setText(evaluateTimeStr);
            ((EvaluationViewHolder) holder).sourceText.setText(detaItem.getServiceName());
            String patientName = detaItem.getPatientName();
            if (!TextUtils.isEmpty(patientName)) {
                // Keeps only the first character and masks the rest with two asterisks whatever
                // the name's length, so a three-character name and a one-character name both show
                // as their first character plus "**".
                patientName = patientName.substring(0, 1) + "**";
                ((EvaluationViewHolder) holder).patientNameText.setText(patientName);
            } else {
                ((EvaluationViewHolder) holder).patientNameText.setText("匿名");
            }

            String patAvatar = detaItem.getPatAvatar();
            // When there is no avatar, a pending load is cleared and the default head is shown, so
            // a recycled holder does not show the previous row's image.
            if (!TextUtils.isEmpty(patAvatar)) {
                ImageLoader.loadPlain(context, detaItem.getPatAvatar(),((EvaluationViewHolder) holder).avatarView);
            } else {
                Glide.with(context).clear(((EvaluationViewHolder) holder).avatarView);
                ((EvaluationViewHolder) holder).avatarView.setImageResource(R.drawable.default_head_pat);
            }
        }
    }

    @Override
    public int getItemCount() {
        return evaluations.size();
    }


    /**
     * Caches the card's views once per holder so binding only writes content.
     */
    public static class EvaluationViewHolder extends RecyclerView.ViewHolder {
        private final RatingBar ratingBar;
        private final TextView contentText;
        private final TextView timeText;
        private final TextView patientNameText;
        private final ImageView avatarView;
        private final TextView sourceText;

        public EvaluationViewHolder(View itemView) {
            super(itemView);
            ratingBar = itemView.findViewById(R.id.grade_rb);
            contentText = itemView.findViewById(R.id.grade_context_tv);
            timeText = itemView.findViewById(R.id.grade_time_tv);
            patientNameText = itemView.findViewById(R.id.pat_name_tv);
            sourceText = itemView.findViewById(R.id.grade_source_tv);
            avatarView = itemView.findViewById(R.id.pat_head_iv);
        }
    }
}
