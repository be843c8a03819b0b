/*
 * Dictionary request whose preset dicName selects the refusal-reason entries.
 */
package mplus.net.req.plus;

import modulebase.net.req.MBaseReq;

/**
 * 拒绝理由字典
 */
public class PlusRefuseReasonReq extends MBaseReq {
    public String service = "smarthos.system.dict.nohos.list";
    /**
     * 字典名称：加号拒绝理由
     */
    public String dicName = "加号拒绝理由";
}
