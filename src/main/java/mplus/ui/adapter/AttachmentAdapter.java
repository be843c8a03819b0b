/*
 * Shows attachment images in a recycler list: each row is a single ImageView that loads the
 * attachment's attaFileUrl, with R.drawable.default_image passed as the default image.
 * getAttachments exposes the adapter's own items list rather than a copy, so callers read the same
 * attachments being shown.
 */
package mplus.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.list.library.recycler.BaseViewHolder;
import com.list.library.recycler.DataAdapter;

import java.util.List;

import modulebase.image.ImageLoader;
import modulebase.data.SysAttachment;

import mplus.R;

public class AttachmentAdapter extends DataAdapter<SysAttachment, BaseViewHolder> {

    /**
     * Passed to ImageLoader for every row.
     */
    private Context context;

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createImageHolder(parent, viewType);
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, int position) {
        this.bindImageHolder((ImageViewHolder) holder, position);
    }

    public AttachmentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns items itself; changes made through it show only after the adapter is notified.
     */
    public List<SysAttachment> getAttachments() {
        return items;
    }

    protected ImageViewHolder createImageHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.plus_pic_item, null);
        return new ImageViewHolder(itemView);
    }

    protected void bindImageHolder(ImageViewHolder holder, int position) {
        SysAttachment attachment = items.get(position);
        // Loads the URL into the holder's view on each bind, so a reused row gets the new image.
        ImageLoader.loadNoCheck(context, attachment.attaFileUrl, R.drawable.default_image, holder.imageView);
    }

    class ImageViewHolder extends BaseViewHolder {

        private ImageView imageView;//预览图

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.content_iv);//预览图
        }
    }
}
