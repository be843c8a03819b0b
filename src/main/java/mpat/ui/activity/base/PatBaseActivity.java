/*
 * Base for patient-module screens, built on BaseActivity. Subclasses call initBar when their
 * layout has the pat_option_rg tab group, then override onTabChanged and onViewClick; initListener
 * is an empty hook.
 */
package mpat.ui.activity.base;

import android.widget.RadioGroup;

import modulebase.ui.activity.BaseActivity;

import mpat.R;

/**
 * 患者模块页面的基类：标题栏，点击分发到 onViewClick，
 * initBar 另加"按分组 / 按列表"两个 tab，切换时调 onTabChanged(0 或 1)。
 */
public class PatBaseActivity extends BaseActivity {

    /**
     * 标题栏：颜色和返回
     */
    protected void initBaseView() {
        setBarColor();
        setBarBack();
    }

    /**
     * 子类在此注册监听
     */
    protected void initListener() {
    }

    /**
     * 带 tab 的标题栏；布局中需有 pat_option_rg
     */
    protected void initBar() {
        // Sets the bar colour and back button before the title and tabs.
        initBaseView();
        setBarTvText(1, "选择患者");
        // Without pat_option_rg in the layout this is null, and setting the listener on the next
        // line throws NullPointerException.
        RadioGroup tabs = findViewById(R.id.pat_option_rg);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The index is the checked button's position among the group's children, so the
                // order in the layout decides which tab is 0 and which is 1. Any other child
                // placed before a button shifts its index.
                onTabChanged(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
    }

    protected void onTabChanged(int checkId) {
    }

    @Override
    protected void onClick(int id) {
        // BaseActivity's click hook is passed on here so that subclasses only override
        // onViewClick.
        onViewClick(id);
    }

    protected void onViewClick(int viewId) {
    }
}
