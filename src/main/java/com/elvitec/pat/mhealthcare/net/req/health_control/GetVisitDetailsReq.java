/*
 * Request body adding a single cloudVisitId string to the base request fields.
 */
package com.elvitec.pat.mhealthcare.net.req.health_control;

import modulebase.net.req.MBaseReq;

public class GetVisitDetailsReq extends MBaseReq {
    public String cloudVisitId;
}
