/*
 * Shows a record's attachments as image thumbnails and opens a full preview on tap. The base
 * DataAdapter supplies the items list and calls createItemViewHolder and onBindItem, which hand
 * off to createImageHolder and bindImage. A tap reaches dispatchItemClick, which passes every
 * attachment URL and the tapped index to the shared PhotoPicker.
 */
package mpat.ui.adapter.pats.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.list.library.recycler.BaseViewHolder;
import com.list.library.recycler.DataAdapter;

import java.util.ArrayList;

import modulebase.net.res.loading.AttaRes;
import modulebase.image.ImageLoader;
import modulebase.picker.PhotoPicker;

import mpat.R;

public class ImageListAdapter extends DataAdapter<AttaRes, BaseViewHolder> {
    private Context context;
    /**
     * Taken from the constructor's caller. RecordListAdapter passes the one picker it owns, so
     * each nested image grid previews through that picker.
     */
    PhotoPicker photoPicker;

    public ImageListAdapter(Context context, PhotoPicker photoPicker) {
        this.context = context;
        this.photoPicker = photoPicker;
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createImageHolder(parent, viewType);
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, int position) {
        ImageViewHolder v = (ImageViewHolder) holder;
        bindImage(v, position);
    }

    protected ImageViewHolder createImageHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mpat_item_record_image, null);
        return new ImageViewHolder(view);
    }

    protected void bindImage(ImageViewHolder holder, int position) {
        AttaRes item = items.get(position);
        ImageLoader.loadNoCheck(context, item.attaFileUrl, mpat.R.drawable.default_image, holder.imageView);
    }

    @Override
    public void dispatchItemClick(View view, int position) {
        AttaRes item = items.get(position);
        // URLs are collected in item order so the tapped position points at the same image in the
        // preview; e.g. tapping the second of three thumbnails previews all three, starting at
        // index 1.
        ArrayList<String> photos = new ArrayList<>();
        for (AttaRes attaRes : items) {
            photos.add(attaRes.attaFileUrl);
        }
        photoPicker.previewImages(photos, position);
    }


    class ImageViewHolder extends BaseViewHolder {
        private ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);
            imageView = view.findViewById(mpat.R.id.record_item_iv);
        }
    }

}
