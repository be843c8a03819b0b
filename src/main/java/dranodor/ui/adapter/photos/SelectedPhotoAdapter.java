/*
 * Shows picked image items in the pick grid's cell layout, with the check view hidden on every
 * bind. A tap does not change the list itself: it hands the item to ItemSelectCallback, which must
 * be set before any tap. removeItem drops an item by its path.
 */
package dranodor.ui.adapter.photos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.list.library.recycler.BaseViewHolder;
import com.list.library.recycler.DataAdapter;

import java.util.List;

import modulebase.db.entity.ImageItem;
import modulebase.image.ImageLoader;

import dranodor.R;

/**
 * The picked images in a row; tapping one hands it to the callback to be unpicked.
 */
public class SelectedPhotoAdapter extends DataAdapter<ImageItem, SelectedPhotoAdapter.SelectedHolder> {

    public interface ItemSelectCallback {
        void onItemClick(ImageItem item);
    }

    private Context context;
    private ItemSelectCallback callback;

    public SelectedPhotoAdapter(Context context) {
        this.context = context;
        setClickable(true);
    }

    public void setItemSelectCallback(ItemSelectCallback callback) {
        this.callback = callback;
    }

    public void setData(List<ImageItem> list) {
        setItems(list);
    }

    /**
     * Drops the image of this path from the picks.
     */
    public void removeItem(String path) {
        // Only the first item with this path is removed; a path that is not present leaves the
        // list as is, but it still redraws.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).path.equals(path)) {
                items.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected SelectedHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Same cell layout as the pick grid, so both lists look alike.
        return new SelectedHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_photo_pick, parent, false));
    }

    @Override
    protected void onBindItem(SelectedHolder holder, int pos) {
        ImageLoader.loadImage(context, items.get(pos).path, holder.photoIv);
        holder.checkIv.setVisibility(View.GONE);
    }

    @Override
    public void dispatchItemClick(View itemView, int pos) {
        callback.onItemClick(items.get(pos));
    }

    class SelectedHolder extends BaseViewHolder {
        ImageView photoIv;
        ImageView checkIv;

        SelectedHolder(View itemView) {
            super(itemView);
            photoIv = itemView.findViewById(R.id.photo_iv);
            checkIv = itemView.findViewById(R.id.photo_check_iv);
        }
    }
}
