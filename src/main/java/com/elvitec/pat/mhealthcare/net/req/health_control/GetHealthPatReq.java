/*
 * Request body adding a doctor id and a page number, both as strings.
 */
package com.elvitec.pat.mhealthcare.net.req.health_control;

import modulebase.net.req.MBaseReq;

public class GetHealthPatReq extends MBaseReq  {

    public String docId;      // 医生id
    public String pageNum;    // 页码

}
