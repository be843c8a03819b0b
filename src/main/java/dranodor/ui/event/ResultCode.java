/*
 * Pairs an int status with result text, both set through its constructor.
 */
package dranodor.ui.event;

public class ResultCode {
	
	public String resultContent;
	
	public int status;
	
	public ResultCode(int status,String resultContent){
		this.resultContent=resultContent;
		this.status=status;
	}
}
