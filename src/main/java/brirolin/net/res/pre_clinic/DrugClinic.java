/*
 * Drug entry with codes, count, frequency, dose, stock, price, usage, approval and origin data.
 * Every field except stock is text.
 */
package brirolin.net.res.pre_clinic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DrugClinic implements Serializable {

    public String name;
    public String code;
    public String attchName;
    public String drugCode;

    //处方药品数量
    public String count;

    //频次编码
    public String frequency;
    /**
     * Frequency arrives as frequency, freq and freqName, and each JSON key fills only its own
     * field.
     */
    public String freq;
    public String freqName;

    //单次剂量
    public String dose;
    public String doseUnit;
    public int stock;

    public String medicalInsuranceCode;//医保编码
    public String amout;
    public String price;
    public String specification;
    public String usage;
    public String usageName;//用法名称
    /**
     * Defaults to "1" until the JSON or a caller supplies another value.
     */
    public String prescriptionCount = "1";

    public String bid;
    public String approvalNumber;//国药准字
    public String originPlace;//生产厂家
    public String iconUrl;
    public String unit;//处方单位
}
