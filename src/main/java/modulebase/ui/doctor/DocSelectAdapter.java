/*
 * Shows doctors as avatar rows in a RecyclerView, using the item_doc_chose_de layout, with an
 * optional footer row after the last doctor. The loading and noMore flags add that footer:
 * getItemCount counts one extra slot, getItemViewType marks it as type 112, and onBindViewHolder
 * sets its message and spinner. A tap on a row's content area sends the position captured at bind
 * time to the click listener.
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

public class DocSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this list with the caller's list, so later edits by the caller show
     * up here after the caller notifies the adapter.
     */
    private ArrayList<DocRes> docs = new ArrayList<>();
    private Context context;
    Resources resources;
    private int pageSize = 0;
    /**
     * Either flag adds a footer row at index docs.size(); when both are set, the loading state
     * wins in binding.
     */
    private boolean loading = false, noMore = false;
    /**
     * Footer views of this adapter, taken from the footer holder it binds.
     */
    private View loadMoreView;
    private int retryCount = 0;
    private TextView loadMoreText;
    private OnItemClickListener itemClickListener;

    public DocSelectAdapter(ArrayList<DocRes> docs, Resources resources, Context context) {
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
            return new DocSelectHolder(View.inflate(context, R.layout.item_doc_chose_de, null));
        } else if (viewType == 112) {
            return new LoadMoreHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
        }
        return null;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DocSelectHolder) {
            DocRes doc = docs.get(position);
            final DocSelectHolder docHolder = (DocSelectHolder) holder;
            ImageLoader.loadNoCheck(context, doc.docAvatar, R.drawable.default_doc_head, docHolder.avatar);
            // The whole content area takes the tap, and the position passed on is the one from
            // this bind.
            docHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        } else if (holder instanceof LoadMoreHolder) {
            // Stored so the fields follow the footer bound most recently.
            loadMoreText = ((LoadMoreHolder) holder).loadMoreText;
            loadMoreView = ((LoadMoreHolder) holder).loadMoreView;
            if (loading) {
                loadMoreText.setText("正在加载...");
                loadMoreView.setVisibility(View.VISIBLE);
                CommonUtil.startRotate(loadMoreView);
            } else if (noMore) {
                // The spinner's animation is stopped before it is hidden, so the footer shows only
                // the "no more" text.
                loadMoreView.clearAnimation();
                loadMoreView.setVisibility(View.GONE);
                loadMoreText.setText("没有更多了");
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot here is what gives getItemViewType its footer position.
        if (loading || noMore) {
            return docs.size() + 1;
        } else {
            return docs.size();
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class DocSelectHolder extends RecyclerView.ViewHolder {
        private final ImageView avatar;
        private final View contentView;

        public DocSelectHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_head);
            contentView = itemView.findViewById(R.id.rl_content);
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
