/*
 * Shows image items in a grid where position 0 is treated as the camera tile and every later
 * position as a pickable image. Picks are kept in selected, capped at nine. Each tap toggles one
 * item and passes the whole list to the SelectCallback, which must be set before any tap. unselect
 * drops a pick from outside.
 */
package dranodor.ui.adapter.photos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.list.library.recycler.BaseViewHolder;
import com.list.library.recycler.DataAdapter;

import java.util.ArrayList;
import java.util.List;

import modulebase.db.entity.ImageItem;
import modulebase.image.ImageLoader;
import modulebase.utils.common.ToastUtil2;

import dranodor.R;
import dranodor.ui.activity.photos.MDocPhotoOptionActivity;

/**
 * The phone's images in a grid, the camera tile first; up to 9 can be picked, and each change of
 * the picks goes to the callback.
 */
public class PhotoPickAdapter extends DataAdapter<ImageItem, PhotoPickAdapter.PickHolder> {

    public interface SelectCallback {
        void onSelected(List<ImageItem> list);

        void onTakePhoto();
    }

    private MDocPhotoOptionActivity activity;
    /**
     * Picks in the order they were made; getSelected returns this list itself.
     */
    private List<ImageItem> selected = new ArrayList<>();
    private SelectCallback callback;

    public PhotoPickAdapter(MDocPhotoOptionActivity activity) {
        this.activity = activity;
        setClickable(true);
    }

    public void setSelectCallback(SelectCallback callback) {
        this.callback = callback;
    }

    public void setData(List<ImageItem> list) {
        setItems(list);
    }

    public List<ImageItem> getSelected() {
        return selected;
    }

    public void unselect(ImageItem item) {
        // Removal goes by ImageItem equality; an item that is not picked changes nothing, but
        // every row still redraws.
        selected.remove(item);
        notifyDataSetChanged();
    }

    public void insertItem(int pos, ImageItem item) {
        // The camera tile is known only by position, so inserting at 0 would move it.
        addItem(pos, item);
    }

    @Override
    protected PickHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new PickHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_photo_pick, parent, false));
    }

    @Override
    protected void onBindItem(PickHolder holder, int pos) {
        ImageItem item = items.get(pos);
        // Position 0 is drawn as the camera tile whatever item sits there, and its check mark is
        // hidden.
        if (pos == 0) {
            holder.photoIv.setImageResource(R.mipmap.ic_add_photo);
            holder.checkIv.setVisibility(View.GONE);
            return;
        }
        ImageLoader.loadImage(activity, item.path, holder.photoIv);
        holder.checkIv.setVisibility(View.VISIBLE);
        holder.checkIv.setSelected(selected.contains(item));
    }

    @Override
    public void dispatchItemClick(View itemView, int pos) {
        if (pos == 0) {
            // The camera tile never joins the picks; it only asks the callback to take a photo.
            callback.onTakePhoto();
            return;
        }
        ImageItem item = items.get(pos);
        if (selected.contains(item)) {
            selected.remove(item);
        } else if (selected.size() >= 9) {
            ToastUtil2.showToast("最多选择9张图片");
            return;
        } else {
            selected.add(item);
        }
        // Only the tapped cell is rebound, since no other check mark changes; the callback then
        // gets the live list.
        notifyItemChanged(pos);
        callback.onSelected(selected);
    }

    class PickHolder extends BaseViewHolder {
        ImageView photoIv;
        ImageView checkIv;

        PickHolder(View itemView) {
            super(itemView);
            photoIv = itemView.findViewById(R.id.photo_iv);
            checkIv = itemView.findViewById(R.id.photo_check_iv);
        }
    }
}
