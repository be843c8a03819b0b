/*
 * Passes each id that BaseActivity hands to onClick on to onViewClicked. The default onViewClicked
 * does nothing.
 */
package modulebase.ui.base;

import modulebase.ui.activity.BaseActivity;

/**
 * 点击的控件交给 onViewClicked
 */
public class ClickBaseActivity extends BaseActivity {

    @Override
    protected void onClick(int id) {
        onViewClicked(id);
    }

    protected void onViewClicked(int id) {
    }
}
