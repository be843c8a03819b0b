/*
 * Request body adding an order id and a page number, both as strings.
 */
package com.elvitec.pat.mhealthcare.net.req.health_control;

import modulebase.net.req.MBaseReq;

public class GetHealthServiceListReq extends MBaseReq {

    public String orderId;
    public String pageNum;
}
