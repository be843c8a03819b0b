/*
 * Request body carrying only the logged-in user id beside the common fields of MBaseReq; the id
 * stays null until it is set.
 */
package com.example.mnurse.net.req.nurse;

import modulebase.net.req.MBaseReq;

/*
 *获取分享下载链接请求
 */
public class GetOrderListReq extends MBaseReq {

    //登录用户id
    private String loginUserId;

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }
}
