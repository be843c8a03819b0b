/*
 * Named type for pagers of BasePage lists. All behaviour comes from PagerViewsAdapter, which is
 * given the same list.
 */
package modulebase.ui.adapter;

import java.util.ArrayList;

import modulebase.ui.base2.BasePage;
import modulebase.ui.doctor.PagerViewsAdapter;

/**
 * BasePage 的分页，同 PagerViewsAdapter
 */
public class BasePagerAdapter extends PagerViewsAdapter {

    public BasePagerAdapter(ArrayList<BasePage> pages) {
        super(pages);
    }
}
