/*
 * Two nested blocks plus loose fields. ddxx wraps a reply of its own, with code, succ and a DdxxDe
 * payload in obj, and userInfo holds compat profile fields. The top level repeats areaName,
 * compatAge, compatGender and compatIdcard next to fundtypeDesc and hospflagDesc. Each copy is
 * filled only from its own JSON key, so the top-level and userInfo values can differ or be null
 * independently. Every class ignores unknown JSON properties and is Serializable.
 */
package brirolin.net.res.pre_clinic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PatInfoClinic implements Serializable {

    public Ddxx ddxx;
    public UserInfo userInfo;

    public String areaName;
    public String fundtypeDesc;
    public String hospflagDesc;
    public String compatAge;
    public String compatGender;
    public String compatIdcard;

    /**
     * A status pair nested inside this object and kept apart from any outer reply envelope.
     * Missing values read 0 and false.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Ddxx implements Serializable {
        public int code;
        public boolean succ;
        public DdxxDe obj;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UserInfo implements Serializable {

        public String compatId;
        public String compatIdcard;
        public String compatMobile;
        public String areaName;
        public String compatAge;
        public String compatName;
        public String compatGender;
        public String allergyHistory;
        public String deptName;
        public String patId;
    }


    /**
     * Every field is a string, including regamt, regfee, treatfee and ghf, so any arithmetic on
     * them needs parsing first.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DdxxDe implements Serializable {

        public String jzkh;
        public String yhxm;
        public String ysxm;
        public String yyxh;
        public String yylx;
        public String yymc;
        public String zjhm;//证件号码
        public String sjh;//手机号
        public String ksid;//科室id
        public String ksmc;//科室名称
        public String ysid;//医生id
        public String hysj;
        public String regfeeStr;
        public String regamt;
        public String regamtStr;
        public String qhzt;
        public String treatfeeStr;
        public String state;
        public String yyid;
        public String zfzt;
        public String changeState;

        /**
         * Shipping, substitute medicine and scan-pay fields, all strings, so flags such as
         * isScanCodePay and isMedicinePat must be compared as text.
         */
        public String fundtype;
        public String medicalHistroyRecipePic;
        public String hospflag;
        public String shippingName;
        public String shippingMobile;
        public String shippingAddress;
        public String isMedicinePat;
        public String prescribDemand;
        public String substituteMedicineId;
        public String isSubstituteMedicine;
        public String isScanCodePay;


        public String preid;
        public String ddid;
        public String hzid;
        public String ddzt;
        public String pbid;


        public String czsj;
        public String hyrq;
        public String ghf;
        public String orderid;

        public String ycount;
        public String diseaseDescription;
        public String expid;
        public String jzrid;
        public String jzrq;
        public String patname;
        public String regfee;
        public String source;
        public String treatfee;
        public String visitId;
        public String yyqd;


    }

}
