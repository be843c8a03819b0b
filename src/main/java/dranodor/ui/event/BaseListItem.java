/*
 * Event that carries only a numeric type beyond its base fields.
 */
package dranodor.ui.event;

import modulebase.ui.event.BaseItem;

public class BaseListItem extends BaseItem {
	
	public int type;
}
