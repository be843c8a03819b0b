/*
 * Holds one evaluation record read from JSON, ignoring unknown keys, and is Serializable so it can
 * be passed around whole; only the module code has derived behaviour.
 */
package dranodor.net.res.evaluate;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SysComment implements Serializable{
    /**
     * 模块标识
     * */
    public String moudleId;
    /**
     * 评论内容
     * */
    public String content;
    /**
     * 评论评分
     * */
    public String score;
    /**
     * 模块类型
     * */
    public String moudleType;
    /**
     * 模块自定义标识
     * */
    public String moduleDiyStr;
    /**
     * 被评价人标识
     * */
    public String commenteeId;
    /**
     * 被评价人类型
     * */
    public String commenteeType;
    /**
     * 评价时间
     * */
    public Date createTime;
    /**
     * 评价编号
     * */
    public String number;
    /**
     * 审核状态
     * */
    public String auditStatus;

    /**
     * Each code gets its own if, but the ten codes are distinct, so at most one assignment runs.
     * For example, "TEAMVIDEO" returns the team video consultation label. A null, empty or
     * unlisted code returns the empty string. Because this getter shares the field's property
     * name, Jackson serialization emits the label rather than the raw code.
     */
    public String getModuleDiyStr() {
        String result="";
        if ("PLATFORMPIC".equals(moduleDiyStr)){
            result = "平台图文问诊";
        }

        if ("ONE2ONEPIC".equals(moduleDiyStr)){
            result = "图文咨询";
        }

        if ("GUIDETREAT".equals(moduleDiyStr)){
            result = "人工导诊";
        }

        if ("TEAMPIC".equals(moduleDiyStr)){
            result = "团队图文问诊";
        }

        if ("TEAMVIDEO".equals(moduleDiyStr)){
            result = "团队视频问诊";
        }

        if ("DEPTPIC".equals(moduleDiyStr)){
            result = "科室图文问诊";
        }

        if ("DEPTVIDEO".equals(moduleDiyStr)){
            result = "科室视频问诊";
        }

        if ("TELEPHONE".equals(moduleDiyStr)){
            result = "电话问诊";
        }

        if ("VIDEO".equals(moduleDiyStr)){
            result = "视频问诊";
        }

        if("PRIVATE_DOC_SERVE".equals(moduleDiyStr)){
            result = "签约服务";
        }
        return result;
    }
}
