/*
 * Status, display text and result text that submitDeal sends for a complaint.
 */
package dranodor.ui.event;

public class ComplaintResult {
	
	public String status;
	
	public String statusStr;
	
	public String resultContent;
}
