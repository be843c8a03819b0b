/*
 * Feeds a RecyclerView with attachment thumbnails that can optionally show a delete control, plus
 * a footer row when the loading or noMore flag is set. getItemViewType and getItemCount agree that
 * item rows come first and a single footer follows, and onCreateViewHolder maps the 111 and 112
 * codes to PicViewHolder and LoadMoreHolder. showDelete is read during binding, so setShowDelete
 * rebinds every row to apply it. Thumbnail, video-icon and delete taps go to the PicActionListener
 * with the bound position.
 */
package dranodor.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import modulebase.db.entity.AttachmentItem;
import modulebase.image.ImageLoader;
import modulebase.util.CommonUtil;

public class DailyPicVideoShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this default with the caller's list, so items the caller adds there
     * appear after a notify call.
     */
    private ArrayList<AttachmentItem> items = new ArrayList<>();
    private int pageNumber = 0;
    private boolean loading = false;
    private boolean noMore = false;
    /**
     * Read in onBindViewHolder for each thumbnail row; it is public, but writing it directly skips
     * the rebind that setShowDelete performs.
     */
    public boolean showDelete = false;

    /**
     * The most recently created footer views of this adapter.
     */
    private TextView loadingText;
    private Context context;
    Resources resources;
    private View loadingView;
    private PicActionListener listener;

    public DailyPicVideoShowAdapter(ArrayList<AttachmentItem> items, Resources resources, Context context) {
        this.items = items;
        this.context = context;
        this.resources = resources;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
        // Every bound row must be redrawn because the flag changes the delete view on all of them.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (loading) {
            if (position < items.size()) {
                return 111;
            } else {
                return 112;
            }
        } else {
            if (noMore) {
                if (position < items.size()) {
                    return 111;
                } else {
                    return 112;
                }
            } else {
                return 111;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with a null root, so the rows do not get the layout's root parameters; only 111
        // and 112 are produced by getItemViewType.
        if (viewType == 111) {
            return new PicViewHolder(View.inflate(context, R.layout.item_duty_daily_pic_videos_show, null));
        } else if (viewType == 112) {
            return new LoadMoreHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PicViewHolder) {
            AttachmentItem item = items.get(position);
            // Type 3 hides the video icon and loads mediaPath, type 2 loads mediaPath without
            // touching the icon, and type 1 shows the fixed audio picture; default_image is passed
            // as the placeholder for the loads.
            if(item.mediaType==3){
                PicViewHolder mHolder= ((PicViewHolder)holder);
                mHolder.videoIcon.setVisibility(View.GONE);
                ImageLoader.loadNoCheck(context,item.mediaPath,R.mipmap.default_image,mHolder.image);
            }
            else if(item.mediaType==2){
                ImageLoader.loadNoCheck(context,item.mediaPath,R.mipmap.default_image,((PicViewHolder)holder).image);
            }
            else if (item.mediaType==1){//audio
                PicViewHolder  mHolder= ((PicViewHolder)holder);
                mHolder.videoIcon.setVisibility(View.GONE);
                mHolder.image.setImageResource(R.mipmap.img_audio_duty);
            }


            // Set in both branches so a recycled row always matches the current flag.
            if (showDelete) {
                ((PicViewHolder)holder).deleteView.setVisibility(View.VISIBLE);
            }else {
                ((PicViewHolder)holder).deleteView.setVisibility(View.GONE);
            }
            // The handlers capture the position of this binding; the full rebind in setShowDelete
            // refreshes them.
            PicViewHolder  mHolder= ((PicViewHolder)holder);
            mHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener!=null) {
                        listener.onPicClick(position);
                    }
                }
            });

            mHolder.videoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener!=null) {
                        listener.onPicClick(position);
                    }
                }
            });

            mHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener!=null) {
                        listener.onPicDelete(position);
                    }
                }
            });
        }else if (holder instanceof LoadMoreHolder) {
            // Footer state comes from the flags: loading starts the spinner animation, while
            // noMore alone stops and hides it and shows the end-of-list text.
            if (loading) {
                //正在加载中...
                loadingText.setText("正在加载...");
                loadingView.setVisibility(View.VISIBLE);
                CommonUtil.startLoadingAnimation(loadingView);
            }else {
                if (noMore) {
                    //没有更多
                    loadingView.clearAnimation();
                    loadingView.setVisibility(View.GONE);
                    loadingText.setText("没有更多了");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds the footer row only when loading or noMore is true.
        if (!loading && !noMore) {
            return items.size();
        }
        return items.size() + 1;
    }

    /**
     * Handlers check the listener at tap time, so setting it after binding works.
     */
    public void setOnPicClickListener(PicActionListener listener) {
        this.listener = listener;
    }

    public interface PicActionListener {
        void onPicClick(int position);
        void onPicDelete(int position);
    }

    /**
     * Non-static so its constructor can fill the adapter's loadingText and loadingView.
     */
    public class LoadMoreHolder extends RecyclerView.ViewHolder {

        public LoadMoreHolder(View itemView) {
            super(itemView);
            loadingText = itemView.findViewById(R.id.tv_bottom);
            loadingView = itemView.findViewById(R.id.iv_loading);
        }
    }

    public static class PicViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final ImageView deleteView;
        private final ImageView videoIcon;

        public PicViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv);
            deleteView = itemView.findViewById(R.id.iv_delete);
            videoIcon=itemView.findViewById(R.id.iv_video);
        }
    }
}
