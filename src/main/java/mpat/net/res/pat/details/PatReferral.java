/*
 * Carries a referral response from JSON: a code and message, plus the patient's name, identity,
 * contact, card, sex, address and hospital fields, all as public strings, with unknown properties
 * ignored.
 */
package mpat.net.res.pat.details;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PatReferral implements Serializable {

    public String code;

    public String msg;

    public String name;//PAT_DISPLAYNAME	String	医生自定义习惯称呼
    public String medicalRecord;
    public String idcard;
    public String mobile;
    public String medcardNo;//就诊卡号
    public String patSex;//SEX	VARCHAR2	用户性别
    public String patAddress;
    public String hosName;

}
