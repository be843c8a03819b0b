/*
 * Paged request filtered by a list of statuses and one consult id.
 */
package dranodor.net.req.consult;

import java.util.List;

import modulebase.net.req.MBasePageReq;

public class ServiceReq22 extends MBasePageReq {
    public List<String> statusList;
    public String consultId;
}
