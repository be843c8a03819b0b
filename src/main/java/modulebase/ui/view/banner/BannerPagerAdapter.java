/*
 * Turns a list of image URLs into ViewPager pages, one ImageView per URL. setUrls rebuilds the
 * BannerItem list and notifies the pager. The pager then calls instantiateItem for each page,
 * which adds the item's cached ImageView to the container. It returns that view itself as the page
 * key, so isViewFromObject and destroyItem both work by view identity.
 */
package modulebase.ui.view.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import modulebase.R;
import modulebase.image.ImageLoader;

 class BannerPagerAdapter extends PagerAdapter {

    private List<BannerItem> items = new ArrayList<>();
    private Context context;

    public BannerPagerAdapter(Context context) {
        this.context = context;
    }

    public void setUrls(List<String> urls) {
        items.clear();
        for (int i = 0; i < urls.size(); i++) {
            BannerItem item = new BannerItem(urls.get(i), i);
            items.add(item);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = items.get(position).createImageView();
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the view that was added, so this removes that same instance even
        // after setUrls has replaced or shrunk the list.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the ViewPager destroy and re-create all current pages
        // after notifyDataSetChanged, so no page from a replaced URL list is kept.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public class BannerItem {
        public String url;
        private int index;
        private ImageView imageView;
        public BannerItem(String url, int index) {
            this.url = url;
            this.index = index;
        }

        /**
         * Builds the view on the first call and returns the same instance afterwards, so an item
         * re-instantiated by the pager reuses its view and does not load its image again. The view
         * id is the item's position in the URL list.
         */
        public View createImageView() {
            if (imageView != null) return imageView;
            imageView = new ImageView(context);
            imageView.setId(index);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.width = 400;
            params.height = 400;
            imageView.setLayoutParams(params);
            ImageLoader.loadImage(context,url, R.drawable.default_image,imageView);
            return imageView;
        }
    }

}
