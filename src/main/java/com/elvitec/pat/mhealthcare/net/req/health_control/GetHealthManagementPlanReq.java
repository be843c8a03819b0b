/*
 * Request body that adds a single memberId string to the base request fields.
 */
package com.elvitec.pat.mhealthcare.net.req.health_control;

import modulebase.net.req.MBaseReq;

public class GetHealthManagementPlanReq extends MBaseReq {
    public String memberId;
}
