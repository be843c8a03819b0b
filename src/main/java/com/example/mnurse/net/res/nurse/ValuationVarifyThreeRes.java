/*
 * Reply to a real-name check: besides code and msg, obj carries isExist, a flag kept as a string,
 * and flowId, also text; obj is null if the reply omits it.
 */
package com.example.mnurse.net.res.nurse;

/**
 * 实名认证(三要素/手机号)的返回
 */
public class ValuationVarifyThreeRes {
    private int code;
    private String msg;
    private VarifyThree obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public VarifyThree getObj() {
        return obj;
    }

    public static class VarifyThree {
        private String isExist;
        private String flowId;

        public String getIsExist() {
            return isExist;
        }

        public String getFlowId() {
            return flowId;
        }
    }
}
