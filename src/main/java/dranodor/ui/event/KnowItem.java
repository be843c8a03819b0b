/*
 * Event about a knowledge entry; getKnowId prefers the id of knowDate when it is set, overwriting
 * knowId, and otherwise returns knowId.
 */
package dranodor.ui.event;

import modulebase.ui.event.BaseItem;

import dranodor.net.res.know.DocKnowDateRes;

public class KnowItem extends BaseItem {
	
	public int type;
	
	public String title;
	
	public String remark;
	
	public String knowId;
	
	public int state;
	
	public DocKnowDateRes knowDate;
	
	public int  index;
	
	public String getKnowId(){
		if(knowDate!=null){
			knowId=knowDate.id;
		}
		return knowId;
	}
}
