/*
 * Holds one lab result line as deserialized by Jackson, with unknown properties ignored, and
 * builds display text for its reference range.
 */
package mdistance.net.res.examine;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class JIANYANJGXX {

    public String assayno;//assayno	检验单号
    public String assayitemcode;//assayitemcode	编号
    public String itemname;
    public String assayitemname;//assayitemname	项目名称 报告细节
    public String medicalexamresult;//medicalexamresult	静脉血样检验 体检结果的结果值
    public String result;//result	A 检验结果
    public String unit;//unit	检验单位
    public String refrange;//refrange	参考范围
    public String refrangeUp;//range_up	范围上限
    public String refrangeDown;//range_down	范围下限
    public String resultstate;//resultstate 正常异常

    public String getRefrange() {
        if (refrange == null) {
            refrange = "";
        }
        return refrange;
    }

    /**
     * Joins the lower and upper bounds as "down~up": down 3.5 with up 5.5 gives "3.5~5.5", only
     * down gives "3.5", only up gives "5.5", and neither gives an empty string. The refrange field
     * is not used here.
     */
    public String getRefrangeDown(){
        String refrange="";
        if(!TextUtils.isEmpty(refrangeDown)){
            refrange=refrangeDown;
        }
        if(!TextUtils.isEmpty(refrangeUp)&&!TextUtils.isEmpty(refrange)){
            refrange=refrange+"~"+refrangeUp;
        }
        // This runs after the join, so it only takes effect when the lower bound was empty.
        if(!TextUtils.isEmpty(refrangeUp)&&TextUtils.isEmpty(refrange)){
            refrange=refrangeUp;
        }
        return refrange;
    }
}
