/*
 * Request body that saves the skills a nurse picked, sent as one comma-joined id string, for
 * example "3,7,12" for three skills, so callers join the ids themselves.
 */
package com.example.mnurse.net.req.nurse;

import modulebase.net.req.MBaseReq;

/*
 *保存护士选择的技能请求
 */
public class NurseSaveSkillsReq extends MBaseReq {

    //护士id
    private String nurseId;
    //选中技能的id,逗号分隔
    private String detailId;

    public String getNurseId() {
        return nurseId;
    }

    public void setNurseId(String nurseId) {
        this.nurseId = nurseId;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }
}
