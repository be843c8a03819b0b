/*
 * Feeds a ViewPager with titled pages that are added one at a time through addPage. addPage
 * appends to three parallel lists, so index i in views, titles and pageIds refers to the same
 * page. Each page's view serves as its own key. destroyItem finds the view to remove by position
 * in the list.
 */
package modulebase.ui.doctor;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import modulebase.ui.base2.BasePage;

public class TitledPagerAdapter extends PagerAdapter {
    private ArrayList<BasePage> views = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Kept in step with views and titles by addPage.
     */
    private ArrayList<Integer> pageIds = new ArrayList<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return addItemView(container, position);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is looked up by position, so a page must stay at the same index while the pager
        // shows it.
        container.removeView(views.get(position).getView());
    }

    public View addItemView(ViewGroup container, int position) {
        View view = views.get(position).getView();
        container.addView(view);
        return view;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns the title added together with the page at the same index.
        return titles.get(position);
    }

    /**
     * Once the adapter is attached, changing the page count requires notifyDataSetChanged, which
     * this method does not call.
     */
    public void addPage(BasePage page, String title, int pageId) {
        views.add(page);
        titles.add(title);
        pageIds.add(pageId);
    }
}
