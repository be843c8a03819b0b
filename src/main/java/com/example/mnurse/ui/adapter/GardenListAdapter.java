/*
 * Shows entries from NurseGetAllGardensRes and picks each row's icon and unread badge from its
 * type string. Types 4 to 8 use bundled drawables. Types 5, 6 and 7 show the text, video and phone
 * counts that updateCounts stores before redrawing every row. Any other type loads its icon from
 * the entry's URL. Row taps go to an optional GardenClickListener with both the position and the
 * entry.
 */
package com.example.mnurse.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.net.res.nurse.NurseGetAllGardensRes;
import modulebase.image.ImageLoader;

import java.util.ArrayList;

public class GardenListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Resources resources;

    /**
     * Holds the icon, the title, the badge count text and the clickable row container.
     */
    public static class GardenViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private final TextView badgeView;
        private final View contentView;
        public GardenViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv1);
            titleView = itemView.findViewById(R.id.tv1);
            badgeView = itemView.findViewById(R.id.unread_image_tv);
            contentView = itemView.findViewById(R.id.rl);
        }
    }

    private ArrayList<NurseGetAllGardensRes.GardenDetails> gardens = new ArrayList<>();
    private Activity activity;

    private GardenClickListener itemClickListener;

    /**
     * Badge count for type "5" rows. Public, and also changed through updateCounts.
     */
    public int textConsultCount;

    /**
     * Badge count for type "7" rows.
     */
    public int phoneConsultCount;

    /**
     * Badge count for type "6" rows.
     */
    public int videoConsultCount;

    public GardenListAdapter(ArrayList<NurseGetAllGardensRes.GardenDetails> gardens, Resources resources, Activity activity) {
        this.gardens = gardens;
        this.activity = activity;
        this.resources = resources;
    }

    /**
     * Arguments arrive in the order text, video, phone, which is not the order of the assignments.
     * notifyDataSetChanged rebinds every row so the badges pick up the new numbers.
     */
    public void updateCounts(int textCount,int videoCount,int phoneCount){
        this.textConsultCount = textCount;
        this.phoneConsultCount = phoneCount;
        this.videoConsultCount = videoCount;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case 111:
                return new GardenViewHolder(View.inflate(activity, R.layout.item_garden_list,null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof GardenViewHolder){
            NurseGetAllGardensRes.GardenDetails garden = gardens.get(position);
            String type= garden.getType();

            // TextUtils.equals accepts a null type; such entries fall through to the URL branch at
            // the end.
            if(TextUtils.equals("4",type)){
                String gardenTitle = garden.getTitle();
                ((GardenViewHolder) viewHolder).titleView.setText(""+gardenTitle);
                ((GardenViewHolder) viewHolder).iconView.setImageResource(R.drawable.icon_healthy_data2);
                ((GardenViewHolder)viewHolder).badgeView.setVisibility(View.GONE);
            }else if(TextUtils.equals("5",type)){
                String gardenTitle = garden.getTitle();
                ((GardenViewHolder) viewHolder).titleView.setText(""+gardenTitle);
                ((GardenViewHolder)viewHolder).iconView.setImageResource(R.drawable.home_function_image_text2);
                ((GardenViewHolder)viewHolder).badgeView.setVisibility(View.VISIBLE);
                // The count is prefixed with "" so setText receives a String, because an int would
                // be read as a string resource id. A count of 0 or less hides the badge.
                if(textConsultCount > 0){
                    ((GardenViewHolder)viewHolder).badgeView.setText(""+textConsultCount);
                }else{
                    ((GardenViewHolder)viewHolder).badgeView.setVisibility(View.GONE);
                }
            }else if(TextUtils.equals("6",type)){
                String gardenTitle = garden.getTitle();
                ((GardenViewHolder) viewHolder).titleView.setText(""+gardenTitle);
                ((GardenViewHolder)viewHolder).badgeView.setVisibility(View.VISIBLE);
                ((GardenViewHolder)viewHolder).iconView.setImageResource(R.drawable.home_function_image_video_text2);
                // Same badge rule as type "5", using the video count.
                if(videoConsultCount > 0){
                    ((GardenViewHolder)viewHolder).badgeView.setText(""+videoConsultCount);
                }else{
                    ((GardenViewHolder)viewHolder).badgeView.setVisibility(View.GONE);
                }
            }else if(TextUtils.equals("7",type)){
                String gardenTitle = garden.getTitle();
                ((GardenViewHolder) viewHolder).titleView.setText(""+gardenTitle);
                ((GardenViewHolder)viewHolder).iconView.setImageResource(R.drawable.icon_call_phone_consult33);
                ((GardenViewHolder)viewHolder).badgeView.setVisibility(View.VISIBLE);
                // Same badge rule, using the phone count.
                if(phoneConsultCount > 0){
                    ((GardenViewHolder)viewHolder).badgeView.setText(""+phoneConsultCount);
                }else{
                    ((GardenViewHolder)viewHolder).badgeView.setVisibility(View.GONE);
                }
            }else if(TextUtils.equals("8",type)){
                // Type "8" rows end with the badge hidden, because the second visibility call
                // overrides the first.
                String gardenTitle = garden.getTitle();
                ((GardenViewHolder) viewHolder).titleView.setText(""+gardenTitle);
                ((GardenViewHolder)viewHolder).iconView.setImageResource(R.drawable.home_me_article333);
                ((GardenViewHolder)viewHolder).badgeView.setVisibility(View.VISIBLE);
                ((GardenViewHolder)viewHolder).badgeView.setVisibility(View.GONE);
            }else{
                ((GardenViewHolder)viewHolder).badgeView.setVisibility(View.GONE);
                // Any other type, including null, gets its icon from the entry's URL, with the
                // launcher icon as placeholder.
                String iconUrl = garden.getIconUrl();
                String gardenTitle = garden.getTitle();
                ((GardenViewHolder) viewHolder).titleView.setText(""+gardenTitle);
                ImageLoader.loadNoCheck(activity,iconUrl, R.drawable.ic_launcher,((GardenViewHolder) viewHolder).iconView);
            }

            ((GardenViewHolder)viewHolder).contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener != null){
                        // Looks the entry up again at click time from the shared list, using the
                        // position captured at bind.
                        itemClickListener.onGardenClick(position,gardens.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return gardens.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Every row uses the single view type handled in onCreateViewHolder.
        return 111;
    }

    public void setOnGardenClickListener(GardenClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 回调事件接口
     */
    public interface GardenClickListener {

        /**
         * Receives the tapped row's position and its entry.
         */
        void onGardenClick(int position, NurseGetAllGardensRes.GardenDetails garden);
    }

}
