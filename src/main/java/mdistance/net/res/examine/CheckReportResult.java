/*
 * Holds one examination report row as deserialized by Jackson, with unknown properties ignored.
 * The text getters turn a missing value into an empty string and write it back into the field.
 * getGender maps the sex code to display text.
 */
package mdistance.net.res.examine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckReportResult implements Serializable {
    public String medcardno; //患者ID 就诊卡号
    public String assaydate; //检查日期
    public String assayname; //标本类型
    public String assaycode;
    public String assayitemno;//报告单 检查条形码/ID标识
    public String collectiondate;//检查日期
    public String assayno; //收据号
    public String name; //姓名
    public String idcard;//身份证号
    public String checkdate; //报告时间
    public String assayitemname;//报告项目[PSA]
    public String checkdocid; //报告医生编号
    public String checkdocname;//报告医生名称
    public String sjdocid; //送检医生id
    public String sjdocname; //送检医生姓名
    public String deptname; //科室名称
    public String sex; //性别代码 1:男;2:女
    public String age; //年龄
    public String inspectdocid;
    public String inspectdocname;

    public String getCollectiondate() {
        // Null becomes an empty string stored in the field, so direct field reads after this call
        // are also non-null.
        if (collectiondate == null) {
            collectiondate = "";
        }
        return collectiondate;
    }

    public String getCheckdocname() {
        if (checkdocname == null) {
            checkdocname = "";
        }
        return checkdocname;
    }

    public String getCheckdate() {
        if (checkdate == null) {
            checkdate = "";
        }
        return checkdate;
    }

    public String getGender() {
        // equals is called on the literal, so a null sex falls through to the unknown branch
        // instead of throwing; any code other than 1 or 2, such as "0", also gives 未知.
        if ("1".equals(sex)) {
            return "男";
        } else if ("2".equals(sex)) {
            return "女";
        } else {
            return "未知";
        }
    }

    public String getDeptname() {
        if (deptname == null) {
            deptname = "";
        }
        return deptname;
    }

}
