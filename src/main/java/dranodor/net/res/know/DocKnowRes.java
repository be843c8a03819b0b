/*
 * Represents a knowledge item together with its doctor's profile, and resolves the module name
 * from the nested knowledge object first.
 */
package dranodor.net.res.know;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DocKnowRes implements Serializable {
    /**
     * 知识内容
     * */
    public DocKnowDateRes snsKnowledge;
    /**
     * 知识模块编码
     * */
    public String moduleName;
    /**
     * 状态
     * */
    public boolean issue;
    /**
     * 是否赞 true/false
     * */
    public boolean islikes;
    /**
     * 医生姓名
     * */
    public String docName;
    /**
     * 医生头像
     * */
    public String docAvatar;
    /**
     * 医生层级名称
     * */
    public String docTitle;
    /**
     * 医生所在医院
     * */
    public String docHosName;
    /**
     * 医生所在科室
     * */
    public String docDeptName;

    /**
     * snsKnowledge must be set, since it is read unconditionally. A non-empty nested moduleName
     * overwrites this object's own field before it is returned, so later reads keep that value. An
     * empty nested value leaves the stored field unchanged.
     */
    public String getModuleName() {
        String moduleName = snsKnowledge.moduleName;
        if(!TextUtils.isEmpty(moduleName))
            this.moduleName = moduleName;
        return this.moduleName;
    }
}
