/*
 * Plain holder for one department code, without the MBaseReq base fields.
 */
package dranodor.net.req.aiyuhua;

public class GetDepReq22 {
    public String deptCode;
}
