/*
 * Request body for saving a nurse's personal details. Eight fields are declared here, each with a
 * getter and a setter. The hospital instead goes in the inherited hosId, which setHosId overwrites
 * and which has no getter here. Unset values stay null.
 */
package com.example.mnurse.net.req.nurse;

import modulebase.net.req.MBaseReq;

/*
 *保存护士个人信息请求
 */
public class NurseSavePrivateInfoReq extends MBaseReq {

    //护士id
    private String nurseId;
    //姓名
    private String name;
    //手机号
    private String phone;
    //擅长
    private String good;
    //科室id
    private String deptId;
    //职称
    private String title;
    //职务
    private String post;
    //头像
    private String headPortrait;

    public String getNurseId() {
        return nurseId;
    }

    public void setNurseId(String nurseId) {
        this.nurseId = nurseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGood() {
        return good;
    }

    public void setGood(String good) {
        this.good = good;
    }

    /**
     * The hospital goes out in the hosId every request carries (MBaseReq), so choosing one
     * replaces that default.
     */
    public void setHosId(String hosId) {
        this.hosId = hosId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }
}
