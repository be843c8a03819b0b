/*
 * Plain data holder of three public text fields and no methods.
 */
package dranodor.ui.dept;

public class ReportInfo {
	public String title;
	public String value;
	public String hint;
}
