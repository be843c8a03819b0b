/*
 * Feeds a ViewPager from a list of BasePage objects, adding each page's view to the container and
 * using that view itself as the page key. setViews swaps the list and calls notifyDataSetChanged,
 * and getItemPosition returning POSITION_NONE makes the pager drop and rebuild every page so the
 * new list is shown.
 */
package modulebase.ui.doctor;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import modulebase.ui.base2.BasePage;

public class PagerViewsAdapter extends PagerAdapter {
    public ArrayList<BasePage> views = new ArrayList<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return addItemView(container, position);
    }

    public PagerViewsAdapter() {
    }

    public PagerViewsAdapter(ArrayList<BasePage> views) {
        // Keeps the caller's list rather than a copy.
        this.views = views;
    }

    public void setViews(ArrayList<BasePage> views) {
        this.views = views;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page's view, so identity comparison matches a
        // view with its key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // After setViews the page being destroyed may no longer be in the list, so the view the
        // pager holds is removed directly.
        container.removeView((View) object);
    }

    public View addItemView(ViewGroup container, int position) {
        View view = views.get(position).getView();
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager rebuild all pages after
        // notifyDataSetChanged, rather than keeping views from the previous list.
        return POSITION_NONE;
    }
}
