/*
 * Groups attachment responses with their source attachment entity and a count, without any
 * behaviour.
 */
package dranodor.ui.event;

import java.util.List;

import modulebase.db.entity.AttachmentItem;
import modulebase.net.res.loading.AttaRes;

/****
 * 
 *附件关联关系
 * 
 */
public class AttachmentBundle {
	
	public int count;
	
	public List<AttaRes> attachments;
	
	public AttachmentItem attachmentSource;
}
