/*
 * Request body for the list of hospitals in a city.
 */
package brirolin.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 功能:医院req
 */

public class HospitalReq extends MBaseReq {

    private static final long serialVersionUID = 1L;
    /**
     * The service name is fixed by default, so callers only set cityid.
     */
    public String service = "smarthos.yygh.ApiHospitalService.areaHosList";//获取机构

    public String cityid;

}
