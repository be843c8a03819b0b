/*
 * Event carrying a list of attachment responses, their source entity and a numeric type.
 */
package dranodor.ui.event;

import java.util.List;

import modulebase.db.entity.AttachmentItem;
import modulebase.net.res.loading.AttaRes;
import modulebase.ui.event.BaseItem;

public class AttachmentInfo extends BaseItem {
	
	public int type;
	
	public List<AttaRes> attachments;
	
	public AttachmentItem attachmentSource;
}
