/*
 * Plain data holder of four public text fields with no behaviour.
 */
package dranodor.ui.dept;

public class ReportDetail {
	public String title;
	public String subtitle;
	public String content;
	public String footer;
}
