/*
 * Serializable data holder of five public string fields with no logic.
 */
package dranodor.ui.dept;

import java.io.Serializable;

public class ReportForm implements Serializable {
	
	public String name;
	
	public String value;
	
	public String remark;
	
	public String extra;
	
	public String code;
	
}
