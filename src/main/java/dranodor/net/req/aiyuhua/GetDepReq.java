/*
 * Request fields for a department query: code, integer type and doctor id.
 */
package dranodor.net.req.aiyuhua;

import modulebase.net.req.MBaseReq;

public class GetDepReq extends MBaseReq{
    public String deptCode;
    public int type;
    public String docId;
}
