/*
 * Shows pictures from a list of path strings in a RecyclerView and opens a preview when one is
 * tapped. Each bound picture is loaded through ImageLoader, and its click handler passes the whole
 * path list and the tapped index to a PhotoPicker that the constructor creates once.
 */
package com.example.mnurse.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import modulebase.image.ImageLoader;
import modulebase.picker.PhotoPicker;

import java.util.ArrayList;

public class CheckHistoryPicsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Resources resources;
    private Activity activity;
    public static class CheckPicViewHolder extends RecyclerView.ViewHolder {
        private ImageView picView;

        public CheckPicViewHolder(View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.iv_pic2);
        }
    }
    private ArrayList<String> picPaths = new ArrayList<>();
    private int selectedPosition = -1;
    private PhotoPicker previewHelper;

    /**
     * Holds the caller's path list by reference. The preview helper is built from the same
     * activity and reused for every click.
     */
    public CheckHistoryPicsAdapter(ArrayList<String> picPaths, Resources resources, Activity activity) {
        this.picPaths = picPaths;
        this.activity = activity;
        this.resources = resources;
        previewHelper = new PhotoPicker(activity);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case 111:
                return new CheckPicViewHolder(View.inflate(activity, R.layout.item_check_history_pics,null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof CheckPicViewHolder){
            String picPath = picPaths.get(position);
            // The launcher drawable is the placeholder shown until the picture at this path is
            // loaded.
            ImageLoader.loadNoCheck(activity,picPath, R.drawable.ic_launcher,((CheckPicViewHolder)viewHolder).picView);
            ((CheckPicViewHolder)viewHolder).picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview opens at the index captured at bind time and receives every path
                    // in the list.
                    previewHelper.previewImages(picPaths,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return picPaths.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses the one view type that onCreateViewHolder handles.
        return 111;
    }


}
