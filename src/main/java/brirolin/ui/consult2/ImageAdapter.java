/*
 * Shows one thumbnail per url in imageUrls. The whole list is handed to a single PhotoPicker,
 * built once in the constructor. A tap therefore previews all the pictures, starting at the one
 * tapped.
 */
package brirolin.ui.consult2;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brirolin.R;

import modulebase.image.ImageLoader;
import modulebase.picker.PhotoPicker;

/**
 * 咨询图片：thumbnails of the consult's pictures; a tap previews them from that picture on.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {
    /**
     * The list is held by reference, so items the owner adds show up after a notify.
     */
    private ArrayList<String> imageUrls;
    private Activity activity;
    private PhotoPicker previewHelper;

    public ImageAdapter(ArrayList<String> imageUrls, Resources resources, Activity activity) {
        this.imageUrls = imageUrls;
        this.activity = activity;
        previewHelper = new PhotoPicker(activity);
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(View.inflate(activity, R.layout.brirolin_item_image, null));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, final int position) {
        // default_image is the placeholder shown for each url.
        ImageLoader.loadNoCheck(activity, imageUrls.get(position), R.drawable.default_image, holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the full list and the bound position; tapping the third thumbnail opens
                // the preview at index 2.
                previewHelper.previewImages(imageUrls, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
        }
    }
}
