/*
 * Event that carries notice text fields, a numeric type and a detail response.
 */
package dranodor.ui.event;

import modulebase.ui.event.BaseItem;

import dranodor.net.res.doc.DocNoticeDetails;

public class NoticeItem extends BaseItem {
	
	public int type;
	
	public String title;
	
	public String content;
	
	public String time;
	
	public DocNoticeDetails detail;

}
