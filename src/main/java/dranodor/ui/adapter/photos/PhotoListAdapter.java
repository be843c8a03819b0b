/*
 * Each list row is one ArrayList of up to four photos, drawn as a new horizontal LinearLayout of
 * four equal-width cells whose height is a quarter of the parent's width. Clicks go to
 * onPhotoClick with the photo and its flat index. Outside manage mode a photo goes to
 * MDocPhotosActivity.startUpdate and the add tile opens MDocPhotoOptionActivity. In manage mode
 * photo ids toggle in selectIds, which setManage and refreshData clear.
 */
package dranodor.ui.adapter.photos;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.list.library.adapter.list.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

import modulebase.image.ImageLoader;
import modulebase.util.ActivityNavigator;

import dranodor.R;
import dranodor.net.res.photos.MDocPhotosRes;
import dranodor.ui.activity.photos.MDocPhotoOptionActivity;
import dranodor.ui.activity.photos.MDocPhotosActivity;

/**
 * The album in rows of four, the add tile first. Tapping a photo opens it for editing; in manage
 * mode it picks the photo for deletion instead (shown dimmed).
 */
public class PhotoListAdapter extends BaseListAdapter<ArrayList<MDocPhotosRes>> {

    /**
     * Appends a further page of rows.
     */
    public void addData(List<ArrayList<MDocPhotosRes>> data) {
        if (data != null) list.addAll(data);
        notifyDataSetChanged();
    }

    private MDocPhotosActivity activity;
    private boolean manage;
    /**
     * getSelectIds returns this list itself, so callers see later toggles.
     */
    private List<String> selectIds = new ArrayList<>();

    public PhotoListAdapter(MDocPhotosActivity activity) {
        this.activity = activity;
    }

    public void setManage(boolean manage) {
        this.manage = manage;
        // Entering or leaving manage mode drops earlier picks.
        selectIds.clear();
        notifyDataSetChanged();
    }

    public List<String> getSelectIds() {
        return selectIds;
    }

    public void refreshData(List<ArrayList<MDocPhotosRes>> rows) {
        // Picks are cleared before new rows arrive, since their ids may no longer be shown.
        selectIds.clear();
        setData(rows);
    }

    public void updateItem(MDocPhotosRes photo) {
        for (ArrayList<MDocPhotosRes> row : list) {
            for (int i = 0; i < row.size(); i++) {
                // Every cell whose id matches is replaced; a photo without an id changes nothing,
                // but the list still redraws.
                if (photo.id != null && photo.id.equals(row.get(i).id)) row.set(i, photo);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused: every call builds a new row of four image views.
        LinearLayout rowLayout = new LinearLayout(parent.getContext());
        // e.g. a width of 1080 px gives 270 px cells; before the parent is laid out its width is
        // 0, and so is the cell height.
        int size = parent.getWidth() / 4;
        ArrayList<MDocPhotosRes> row = list.get(position);
        for (int i = 0; i < 4; i++) {
            ImageView iv = new ImageView(parent.getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setPadding(4, 4, 4, 4);
            rowLayout.addView(iv, new LinearLayout.LayoutParams(0, size, 1));
            // All four cells are added even for a short row, so the filled ones keep a quarter
            // width; the empty cells get no image or click.
            if (i >= row.size()) continue;
            final MDocPhotosRes photo = row.get(i);
            // e.g. row 2, column 1 gives 2 * 4 + 1 = 9, which counts every earlier row as holding
            // four items.
            final int index = position * 4 + i;
            if (photo.isAdd) {
                iv.setImageResource(R.mipmap.ic_add_photo);
            } else {
                ImageLoader.loadWithDefault(parent.getContext(), photo.url, R.mipmap.default_image, iv);
                iv.setAlpha(selectIds.contains(photo.id) ? 0.4f : 1f);
            }
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPhotoClick(photo, index);
                }
            });
        }
        return rowLayout;
    }

    private void onPhotoClick(MDocPhotosRes photo, int index) {
        if (photo.isAdd) {
            if (!manage) ActivityNavigator.startActivity(MDocPhotoOptionActivity.class);
            return;
        }
        if (!manage) {
            activity.startUpdate(index);
            return;
        }
        // remove returns false when the id was not picked, so this single line toggles the pick.
        if (!selectIds.remove(photo.id)) selectIds.add(photo.id);
        notifyDataSetChanged();
    }
}
