package modulebase.ui.base;

import modulebase.ui.activity.BaseActivity;

/**
 * 带标题栏的Activity（标题栏由 BaseUiActivity 构建）
 */
public class BaseBarActivity extends BaseActivity {
}
