package dranodor.net.res.check;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 检查Model
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckReportResult implements Serializable {
    public String recordId;
    public String name;
    public String gender;
    public String age;
    public String idcard;
    public String medicalCode;
    public String inspectStatus;
    public String inspectDate;
    public String inspectType;
    public String inspectDept;
    public String collectionDept;
    public String hosNmae;
    public String inspectDoc;
    public String billingDept;
    public String specimenType;
    public String billingDoc;
    public String sampleNum;
    public String collectionDoc;
    public String collectionDate;
    public String billingDate;
    public String examineDept;
    public String inpatientArea;
    public String bedNo;
    public String examineDate;
    public String diagnosis;
    public String examineDoc;

    public String showGender() {
        // Accepts both letter and numeric codes: M or 1 is male, F or 2 is female, anything else
        // yields an empty string. A null gender also yields an empty string.
        if (gender == null) {
            return "";
        }
        switch (gender) {
            case "M":
            case "1":
                return "男";
            case "F":
            case "2":
                return "女";
        }
        return "";
    }
}
