/*
 * Request body for fetching the information items of one module, one page at a time, alongside the
 * common fields of MBaseReq; pageNum is 0 until it is set.
 */
package com.example.mnurse.net.req.nurse;

import modulebase.net.req.MBaseReq;

/*
 *按模块获取资讯请求
 */
public class GetInfoByTypeReq extends MBaseReq {

    //模块id
    private String moduleId;
    //页码
    private int pageNum;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
