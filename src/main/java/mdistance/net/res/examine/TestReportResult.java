/*
 * Holds one test report row as deserialized by Jackson, with unknown properties ignored. Its
 * getters turn raw values into display values: the sex code becomes gender text, a blank
 * submission time becomes 未知, and the type code becomes a pathology flag.
 */
package mdistance.net.res.examine;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TestReportResult implements Serializable {
    public String medcardno;
    public String inspectno; //代码
    public String inspectdate; //检查日期
    public String inspectitemname;//名称
    public String inspectitemno;//检查编号
    public String sjdate; //送检时间
    public String name; //姓名
    public String inspecttate; //状态为4时在 step_tip 中显示检查完成，为10 时在step tip 中显示检查未完成
    public String checkdate; //检查日期
    public String inspectresult;//检查结果 JIANYANJGXX
    public String checkdocid; //检查医生id
    public String checkdocname;//检查医生名称
    public String sjdocid; //送检医生id
    public String sjdocname; //送检医生姓名
    public String sjdeptname; //医生科室
    public String sjdeptid;
    public String sex; //性别代码 1:男;2:女
    public String age; //年龄
    public String inspectdes; //说明
    public String inspcettype; //申请单类型编号 inspcettyp_bg 表示检验报告，inspcettyp_bingli 表示病理报告

    public String getGender(){
        // equals is called on the literal, so a null sex does not throw; any value other than 1 or
        // 2 gives 未知.
        if ("1".equals(sex))
            return "男";
        else if ("2".equals(sex)) {
            return "女";
        }else
            return "未知";
    }

    public String getSjdate(){
        // Both null and empty read as 未知, while other getters in this package return empty
        // strings.
        if (TextUtils.isEmpty(sjdate))
            return "未知";
        else {
            return sjdate;
        }
    }

    public boolean isBingli() {
        if (TextUtils.isEmpty(inspcettype)) {
            return false;
        } else{
            // This is an exact, case-sensitive match, so any other non-empty type, such as
            // inspcettyp_bg, gives false.
            if(inspcettype.equals("inspcettyp_bingli")){
                return true;
            }else{
                return false;
            }
        }

    }

}
