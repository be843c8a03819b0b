/*
 * Reply listing the nurse's current service skills: a result code, a message and a list whose
 * items expose only a service name.
 */
package com.example.mnurse.net.res.nurse;

import java.util.ArrayList;

/**
 * 护士已有的服务技能
 */
public class GetSkillRes {
    private int code;
    private String msg;
    private ArrayList<SkillDetails> obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<SkillDetails> getObj() {
        return obj;
    }

    public static class SkillDetails {
        private String serviceName;

        public String getServiceName() {
            return serviceName;
        }
    }
}
