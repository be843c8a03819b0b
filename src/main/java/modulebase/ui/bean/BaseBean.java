package modulebase.ui.bean;

import modulebase.ui.event.BaseEvent;

/**
 * 页面间传递的数据，可指定接收的页面（setClsName）
 */
public class BaseBean extends BaseEvent {
}
