package com.example.mnurse.net.req.nurse;

import modulebase.net.req.MBaseReq;

//接单拒单请求
public class AcceptOrRefusedReq extends MBaseReq {

    //接单拒绝状态
    public String acceptFlag;
    //护士id
    public String nurseId;
    //订单id
    public String orderDetailId;
    //拒单理由
    public String reason;

}
