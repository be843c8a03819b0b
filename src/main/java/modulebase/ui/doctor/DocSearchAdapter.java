/*
 * Shows searched doctors in a RecyclerView, with name, resume text, department and hospital,
 * avatar, and an add or remove icon. The icon depends on whether the doctor's id appears in
 * selectedDocs. setDocs replaces that selection and redraws the list. As in the other list
 * adapters here, the loading and noMore flags add a footer row after the doctors: getItemCount,
 * getItemViewType and onBindViewHolder all use the same position rule. Tapping a row's content
 * area passes the position and the doctor to the action listener.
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

public class DocSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this list with the caller's list, so the adapter shares it rather
     * than holding a copy.
     */
    private ArrayList<DocRes> docs = new ArrayList<>();
    private OnDocActionListener actionListener;
    private Context context;
    Resources resources;
    private int pageSize = 0;
    private boolean loading = false, noMore = false;
    /**
     * Footer views of this adapter, taken from the footer holder it binds.
     */
    private View loadMoreView;
    private int retryCount = 0;
    private TextView loadMoreText;
    /**
     * Holds the current selection, which is compared to the shown doctors by id only. Its contents
     * are replaced only through setDocs.
     */
    ArrayList<DocRes> selectedDocs = new ArrayList<>();

    public DocSearchAdapter(ArrayList<DocRes> docs, Resources resources, Context context) {
        this.docs = docs;
        this.context = context;
        this.resources = resources;
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * have no effect until the next call. A null argument leaves the current selection and the
     * display as they are.
     */
    public void setDocs(ArrayList<DocRes> selectedDocs) {
        if (selectedDocs == null) {
            return;
        }
        this.selectedDocs.clear();
        this.selectedDocs.addAll(selectedDocs);
        notifyDataSetChanged();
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
            return new DocSearchHolder(View.inflate(context, R.layout.item_doc1, null));
        } else if (viewType == 112) {
            return new LoadMoreHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
        }
        return null;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DocSearchHolder) {
            DocRes doc = docs.get(position);
            DocSearchHolder docHolder = (DocSearchHolder) holder;
            // String concatenation always yields a String, so a null name appears as the text
            // "null".
            docHolder.nameText.setText("" + doc.docName);
            docHolder.goodAtText.setText(doc.docResume);
            docHolder.msgText.setText(doc.docResume);
            // Department and hospital share one line, separated by spaces.
            docHolder.hospitalText.setText(doc.deptName + "     " + doc.hosName);
            ImageLoader.loadNoCheck(context, doc.docAvatar, R.drawable.default_doc_head, docHolder.avatar);
            // doc.id is dereferenced in this loop, so each doctor shown while a selection exists
            // needs a non-null id.
            if (selectedDocs.size() > 0) {
                for (DocRes sd : selectedDocs) {
                    // Each mismatch sets the add icon, and a match sets the delete icon and stops
                    // the loop, so a match anywhere decides the icon. For example, with selected
                    // ids [a, b] and doctor b, the first pass sets add and the second sets delete
                    // and breaks.
                    if (doc.id.equals(sd.id)) {
                        docHolder.addIcon.setImageResource(R.drawable.icon_person_delete);
                        break;
                    } else {
                        docHolder.addIcon.setImageResource(R.drawable.icon_person_add);
                    }
                }
            } else {
                docHolder.addIcon.setImageResource(R.drawable.icon_person_add);
            }
            docHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionListener != null) {
                        // The position comes from bind time, and the doctor is read from docs
                        // again when the tap happens.
                        actionListener.onDocAction(position, docs.get(position));
                    }
                }
            });
        } else if (holder instanceof LoadMoreHolder) {
            // These fields always refer to the footer bound most recently.
            loadMoreText = ((LoadMoreHolder) holder).loadMoreText;
            loadMoreView = ((LoadMoreHolder) holder).loadMoreView;
            if (loading) {
                loadMoreText.setText("正在加载...");
                loadMoreView.setVisibility(View.VISIBLE);
                CommonUtil.startRotate(loadMoreView);
            } else if (noMore) {
                loadMoreView.clearAnimation();
                loadMoreView.setVisibility(View.GONE);
                loadMoreText.setText("没有更多了");
            }
        }
    }

    @Override
    public int getItemCount() {
        // This must agree with getItemViewType, or the footer position would index past the end of
        // docs.
        if (loading || noMore) {
            return docs.size() + 1;
        } else {
            return docs.size();
        }
    }

    public void setOnDocActionListener(OnDocActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface OnDocActionListener {
        void onDocAction(int position, DocRes docRes);
    }

    public static class DocSearchHolder extends RecyclerView.ViewHolder {
        private final ImageView avatar;
        private final ImageView addIcon;
        private final TextView nameText;
        private final TextView msgText;
        private final TextView hospitalText;
        private final TextView goodAtText;
        private final View contentView;

        public DocSearchHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.doc_name_tv);
            msgText = itemView.findViewById(R.id.doc_msg_tv);
            hospitalText = itemView.findViewById(R.id.doc_hos_tv);
            goodAtText = itemView.findViewById(R.id.doc_good_tv);
            avatar = itemView.findViewById(R.id.doc_iv);
            addIcon = itemView.findViewById(R.id.iv_add);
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
