package mdistance.net.res.examine.emr;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * The sex codes here differ from the report classes: "F" is female and anything else is shown as
 * male.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BookEmrPatient implements Serializable {


    //	accessPatId	HIS患者编号	string
    public String accessPatId;
    //	name	姓名	string
    public String name;
    //	idCardNo	身份证号	string
    public String idCardNo;
    //	patCardNo	患者卡号	string
    public String patCardNo;
    //	sex	性别代码
    public String sex;
    //	age	年龄	int
    public int age;
    //	folk	民族	string
    public String folk;
    //	phone	手机号	string
    public String phone;
    //	isMarry	已婚标志
    public String isMarry;
    //	address	现住址	string
    public String address;
    //	occupation	职业代码	string
    public String occupation;
    //	admissionDate	入院日期	datetime
    public Date admissionDate;
    //	complaint	主诉	string
    public String complaint;
    //	出生地代码	string
    public String birthPlace;
    //	email	邮箱	string
    public String email;

    public String getBirthPlace() {
        // Only the code "CX" is mapped; every other value, null included, shows 未知.
        if (birthPlace != null&&birthPlace.equals("CX")) {
            return "长兴县";
        } else {
            return "未知";
        }

    }

    public String getPhone() {
        if (TextUtils.isEmpty(phone)) {
            return "未知";
        } else {
            return phone;
        }
    }

    /**
     * Keeps the first 7 and last 4 characters and puts 8 asterisks in between. For an 18-character
     * ID, characters 7 to 13 are replaced. A value shorter than 11 characters is returned as it is.
     */
    public String getIdCardNo() {
        if (!TextUtils.isEmpty(idCardNo)) {
            if (idCardNo.length() < 11) {
                return idCardNo;
            }
            StringBuilder str = new StringBuilder(idCardNo);
            str.replace(7, idCardNo.length() - 4, "********");
            return str.toString();
        }
        return "";
    }

    /**
     * Prefers the ID card number and falls back to patCardNo, which may be null.
     */
    public String getSearchId() {
        if (!TextUtils.isEmpty(idCardNo)) {
            return idCardNo;
        }
        return patCardNo;

    }

    /**
     * Empty or null sex defaults to 男.
     */
    public String getGender() {
        if (TextUtils.isEmpty(sex)) {
            return "男";
        } else {
            if (sex.equalsIgnoreCase("F")) {
                return "女";
            } else {
                return "男";
            }
        }
    }

    public String getPatientNo() {
        if (TextUtils.isEmpty(patCardNo)) {
            return "";
        }
        // patCardNo may hold comma-separated numbers; the first one is used. For example, "A1,B2"
        // gives "A1". With no comma the whole value is returned.
        String[] nos = patCardNo.split(",");
        if (nos != null && nos.length >= 2) {
            return nos[0];
        }
        return patCardNo;
    }

}
