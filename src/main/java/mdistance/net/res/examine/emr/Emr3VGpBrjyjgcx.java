/*
 * Holds one lab sheet item from the inpatient record response, as deserialized by Jackson with
 * unknown properties skipped; getters make the unit and reference range ready for display.
 */
package mdistance.net.res.examine.emr;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Emr3VGpBrjyjgcx implements Serializable {

    public String sheetId; //检验单ID
    public String sheetTime;// 记录时间
    public String sheetName;//检验单名称
    public String type; //检验单类型 0: 血液检验 1: 生化检验； 2： 免疫检验： 3: 尿液检验；4:粪便检测；其它
    public String itemName;//项目名称
    public String unit; //单位
    public String value; //结果值
    public String valueMin; // 取值范围最小值
    public String valueMax; //取值范围最大值
    public String valueRange; //参考值
    public String indicator;
    public String applicationName;
    public String aId;
    public String accessPatId;
    public String sample;
    public String status;
    public String verifyDocName;
    public String inspectionPersonnel;

    public String getValueRange() {
        // Returns an empty string for null without storing it. A present value gets a label
        // prefix, so "3.5-5.5" becomes "参考值 3.5-5.5", and an empty value still gets the prefix.
        if (valueRange == null) {
            return "";
        } else {
            return "参考值 " + valueRange;
        }
    }

    public String getUnit() {
        if (unit == null) {
            return "";
        }
        return unit;
    }

}
