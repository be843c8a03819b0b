/*
 * Holds a consult id and a list of status names that filter consult queries.
 */
package brirolin.net.req.service;

import java.util.List;

import modulebase.net.req.MBasePageReq;

public class ServiceReq extends MBasePageReq {
    public String consultId;
    public List<String> statusList;//	状态列表WAIT_ACCEPT,WAIT_PAY,WAIT_REFUND,DOING,CANCEL,REFUSED,FINISHED,JOINCUSTOMER

}
