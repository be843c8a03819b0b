/*
 * Shows a list of doctors in a RecyclerView, each as an avatar only, with an optional footer row
 * after the last doctor. The loading and noMore flags decide whether the footer exists.
 * getItemCount adds one slot for it, getItemViewType gives that slot type 112, and
 * onCreateViewHolder inflates the matching layout. Binding the footer shows either a loading
 * message with a rotating icon or a "no more" message with the icon hidden. Tapping an avatar
 * reports its bound position to the click listener.
 */
package modulebase.ui.doctor;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.R;
import modulebase.image.ImageLoader;
import modulebase.util.CommonUtil;
import modulebase.net.res.searchDoc.DocRes;

public class ChosenDocAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this list with the caller's own list, so the adapter reads whatever
     * the caller later puts in it.
     */
    private ArrayList<DocRes> docs = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private Context context;
    Resources resources;
    private int pageSize = 0;
    /**
     * Setting either flag adds one footer row after the doctors; with both false, every row is a
     * doctor.
     */
    private boolean loading = false, noMore = false;
    /**
     * Footer views of this adapter, taken from the footer holder it binds.
     */
    private View loadMoreView;
    private int retryCount = 0;
    private TextView loadMoreText;

    public ChosenDocAdapter(ArrayList<DocRes> docs, Resources resources, Context context) {
        this.docs = docs;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public int getItemViewType(int position) {
        // 111: doctor item, 112: load-more footer after the last doctor
        if (loading) {
            if (position < docs.size()) {
                return 111;
            } else {
                return 112;
            }
        } else if (noMore) {
            if (position < docs.size()) {
                return 111;
            } else {
                return 112;
            }
        } else {
            return 111;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 111) {
            return new ChosenDocHolder(View.inflate(context, R.layout.item_doc_chose, null));
        } else if (viewType == 112) {
            return new LoadMoreHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
        }
        return null;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ChosenDocHolder) {
            DocRes doc = docs.get(position);
            ChosenDocHolder docHolder = (ChosenDocHolder) holder;
            ImageLoader.loadNoCheck(context, doc.docAvatar, R.drawable.default_doc_head, docHolder.avatar);
            // The listener keeps the position from bind time, and only the avatar reacts to taps,
            // not the whole row.
            docHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        } else if (holder instanceof LoadMoreHolder) {
            // The fields are overwritten on every footer bind, so they point at the most recently
            // bound footer.
            loadMoreText = ((LoadMoreHolder) holder).loadMoreText;
            loadMoreView = ((LoadMoreHolder) holder).loadMoreView;
            // If both flags are set, the loading state is shown.
            if (loading) {
                loadMoreText.setText("正在加载...");
                loadMoreView.setVisibility(View.VISIBLE);
                CommonUtil.startRotate(loadMoreView);
            } else if (noMore) {
                // The rotation is cleared before the icon is hidden so that no animation is left
                // running on it.
                loadMoreView.clearAnimation();
                loadMoreView.setVisibility(View.GONE);
                loadMoreText.setText("没有更多了");
            }
        }
    }

    @Override
    public int getItemCount() {
        // This count has to match getItemViewType, which expects the footer at index docs.size()
        // exactly when a flag is set.
        if (loading || noMore) {
            return docs.size() + 1;
        } else {
            return docs.size();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class ChosenDocHolder extends RecyclerView.ViewHolder {
        private final ImageView avatar;

        public ChosenDocHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_head);
        }
    }

    public static class LoadMoreHolder extends RecyclerView.ViewHolder {
        private final TextView loadMoreText;
        private final View loadMoreView;
        public LoadMoreHolder(View view) {
            super(view);
            loadMoreText = view.findViewById(R.id.tv_bottom);
            loadMoreView = view.findViewById(R.id.iv_loading);
        }
    }
}
