/*
 * Binds doctor phrase items from DragAdapter's items list, lets the user drag items through a
 * long-press handle, and reports clicks to an OnTalkActionListener as numeric action codes.
 * showDelete switches edit mode: setShowDelete stores it and redraws, and each bind passes it to
 * setActionsVisible to show the delete icon and the drag handle and to enable swiping.
 * getPhraseIds, removeById and updatePhrase read or change items by phrase id and then redraw. The
 * view fields are copied from the holder being bound, so they always point at the most recently
 * bound row.
 */
package mpat.ui.talk;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.list.library.recycler.BaseViewHolder;
import com.list.library.recycler.DragAdapter;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.language.SysDocPhrases;

import mpat.R;
import mpat.ui.view.SwipeMenuLayout;

/**
 * Adapter for the doctor's common phrases, with a delete mode and a swipe menu on each item.
 */
public class TalkAdapter extends DragAdapter {

    /**
     * Public and read on every bind and click. Assigning it directly does not redraw;
     * setShowDelete does.
     */
    public boolean showDelete = false;

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // DragAdapter calls this hook to create holders, and it passes the work to
        // onCreateTalkHolder so subclasses can swap the holder.
        return onCreateTalkHolder(parent, viewType);
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only ever returns TalkViewHolder.
        bindItem((TalkViewHolder) holder, position);
    }

    class TalkViewHolder extends BaseViewHolder {
        private ImageView deleteIcon;
        private TextView deleteText;
        private TextView contentText;
        private LinearLayout touchLayout;
        private ImageView touchIcon;
        private SwipeMenuLayout swipeLayout;

        public TalkViewHolder(View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.talk_Sml);
            deleteIcon = itemView.findViewById(R.id.talk_del_iv);
            touchLayout = itemView.findViewById(R.id.talk_touch_ll);
            touchIcon = itemView.findViewById(R.id.talk_touch_iv);
            contentText = itemView.findViewById(R.id.talk_content_tv);
            deleteText = itemView.findViewById(R.id.talk_delete_tv);
        }
    }

    public interface OnTalkActionListener {
        void onTalkAction(int actionType, SysDocPhrases entity, int position);
    }

    public OnTalkActionListener listener;

    public TalkAdapter(RecyclerView recyclerView) {
        // Hands the RecyclerView to DragAdapter and then initialises its item touch helper, before
        // any item is bound.
        setRecyclerView(recyclerView);
        initItemTouchHelper();
    }

    protected TalkViewHolder onCreateTalkHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doc_common_talk, null);
        return new TalkViewHolder(view);
    }

    protected void bindItem(TalkViewHolder holder, int position) {
        // Every element of items must be a SysDocPhrases, or this cast throws.
        SysDocPhrases entity = (SysDocPhrases) items.get(position);


        // The field is overwritten on every bind so that setActionsVisible below acts on this
        // row's views.
        deleteIcon = holder.deleteIcon;
        // Each listener captures the position at bind time; after items are removed or moved, it
        // keeps the old index until the row is bound again.
        deleteIcon.setOnClickListener(new TalkClickListener(position));

        deleteText = holder.deleteText;
        deleteText.setOnClickListener(new TalkClickListener(position));

        contentText = holder.contentText;
        contentText.setOnClickListener(new TalkClickListener(position));

        touchLayout = holder.touchLayout;
        touchIcon = holder.touchIcon;

        // swipe-to-delete
        swipeLayout = holder.swipeLayout;
        swipeLayout.setItemClickListener(new SwipeCloseListener());

        // update content
        contentText.setText(entity.content);

        // Must run after the field assignments above, since setActionsVisible reads those fields.
        setActionsVisible(showDelete);

        // The touch icon serves as the long-press handle passed to DragAdapter.
        attachLongPressDrag(holder.touchIcon, holder);
    }

    private SwipeMenuLayout swipeLayout;
    private ImageView deleteIcon;
    private LinearLayout touchLayout;
    private ImageView touchIcon;
    private TextView contentText;
    private TextView deleteText;

    public void setShowDelete(boolean showDelete) {
        // When the list is empty, the mode stays unchanged and nothing redraws.
        if (items.size() == 0) {
            return;
        }
        this.showDelete = showDelete;
        notifyDataSetChanged();
    }

    /**
     * Collects ids in the current item order, for example after the user has dragged items around.
     */
    public List<String> getPhraseIds() {
        List<String> phraseIds = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            SysDocPhrases chatPatVo = (SysDocPhrases) getItem(i);
            phraseIds.add(chatPatVo.id);
        }
        return phraseIds;
    }

    /**
     * Null or empty ids are ignored. Only the first item with a matching id is removed, and the
     * list redraws whether or not a match was found.
     */
    public void removeById(String phraseId) {
        if (TextUtils.isEmpty(phraseId)) {
            return;
        }

        for (int i = 0; i < getItemCount(); i++) {
            SysDocPhrases phrase = (SysDocPhrases) getItem(i);
            if (phrase.id.equals(phraseId)) {
                items.remove(i);
                break;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Copies the new content into every item whose id matches; recommendPhrase.id must be
     * non-null.
     */
    public void updatePhrase(SysDocPhrases recommendPhrase) {
        if (recommendPhrase == null) {
            return;
        }

        for (int i = 0; i < getItemCount(); i++) {
            if (recommendPhrase.id.equals(((SysDocPhrases) getItem(i)).id)) {
                ((SysDocPhrases) getItem(i)).content = recommendPhrase.content;
            }
        }

        notifyDataSetChanged();
    }

    class TalkClickListener implements View.OnClickListener {
        /**
         * Fixed when the listener is created during bindItem.
         */
        public int position;

        public TalkClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The entity is looked up before the listener check, so a stale position throws even
            // when there is no listener.
            SysDocPhrases entity = (SysDocPhrases) items.get(position);
            if (listener == null) {
                return;
            }

            // The delete icon only closes the swipe menu and sends no action. Tapping the content
            // sends 3 in delete mode and 4 otherwise.
            int id = view.getId();
            if (id == R.id.talk_del_iv) {
                // Depends on the layout placing the delete icon two levels below the
                // SwipeMenuLayout; any other nesting makes this cast fail.
                SwipeMenuLayout rv = (SwipeMenuLayout) view.getParent().getParent();
                rv.close();
            } else if (id == R.id.talk_delete_tv) {
                //删除
                listener.onTalkAction(2, entity, position);
            } else if (id == R.id.talk_content_tv) {
                if (showDelete) {
                    listener.onTalkAction(3, entity, position);
                } else {
                    listener.onTalkAction(4, entity, position);
                }
            }
        }
    }

    /**
     * Acts only on the views last copied into the fields by bindItem, so it must not be called
     * before any row is bound. A single call changes one row only.
     */
    public void setActionsVisible(boolean visible) {
        if (visible) {
            deleteIcon.setVisibility(View.VISIBLE);
            touchLayout.setVisibility(View.VISIBLE);
            swipeLayout.setSwipeEnable(true);
        } else {
            // hide operations
            deleteIcon.setVisibility(View.GONE);
            touchLayout.setVisibility(View.GONE);
            swipeLayout.setSwipeEnable(false);
        }
    }

    class SwipeCloseListener implements SwipeMenuLayout.OnSwipeCloseListener {
        @Override
        public void onSwipeClose() {
            // Clears isShowDelete on the first phrase that has it set, at most one flag per close,
            // and does not redraw.
            for (int i = 0; i < items.size(); i++) {
                SysDocPhrases phrase = (SysDocPhrases) items.get(i);
                if (phrase.isShowDelete) {
                    phrase.isShowDelete = false;
                    break;
                }
            }
        }
    }

    public void setOnTalkActionListener(TalkAdapter.OnTalkActionListener listener) {
        // Replaces any earlier listener. Until one is set, every click handled by
        // TalkClickListener does nothing.
        this.listener = listener;
    }
}
