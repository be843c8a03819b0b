/*
 * Holds one prescription record: ids, number, status text, reason, and H5 and PDF links, plus
 * nested blocks for the consulter, doctor, diagnoses, drugs and pharmacist. Every class here is
 * Serializable and ignores unknown JSON properties. PreHistoryRes11 pages these records.
 * DrugInfoObj reuses GetDurgListRes.DrugObj for its drug lines, so changes to that class reach
 * this record too.
 */
package brirolin.net.res.pre;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetPreHistoryRes implements Serializable{
    public String consultInfoId;
    public String createTime;
    public String h5Url;
    public String prescriptionId;
    public String prescriptionNumber;
    public String status;
    public String statusDesc;
    public String reason;
    public String pdfUrl;

    public String docH5Url;

    public ConsulterInfo consulterInfo;
    public DocInfoObj docInfo;
    public ArrayList<DiagnoseObj> diagnosisInfoList;
    public DrugInfoObj drugInfo;
    public PharmacistInfo pharmacistInfo;


    /**
     * docH5Url is left out of this output. ConsulterInfo, DocInfoObj, DiagnoseObj and
     * PharmacistInfo define no toString, so they print as class name and hash, while drugInfo
     * prints through DrugInfoObj.toString.
     */
    @Override
    public String toString() {
        return "GetPreHistoryRes{" +
                "consultInfoId='" + consultInfoId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", h5Url='" + h5Url + '\'' +
                ", prescriptionId='" + prescriptionId + '\'' +
                ", prescriptionNumber='" + prescriptionNumber + '\'' +
                ", status='" + status + '\'' +
                ", statusDesc='" + statusDesc + '\'' +
                ", reason='" + reason + '\'' +
                ", pdfUrl='" + pdfUrl + '\'' +
                ", consulterInfo=" + consulterInfo +
                ", docInfo=" + docInfo +
                ", diagnosisInfoList=" + diagnosisInfoList +
                ", drugInfo=" + drugInfo +
                ", pharmacistInfo=" + pharmacistInfo +
                '}';
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PharmacistInfo implements Serializable{
        public String pharmacistId;
        public String pharmacistName;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ConsulterInfo implements Serializable{
        public String consulterAge;
        public String consulterId;
        public String consulterIdcard;
        public String consulterMobile;
        public String consulterName;
        public String consulterSex;
    }

    /**
     * Totals are kept as strings as received. The drug lines reuse GetDurgListRes.DrugObj, which
     * must stay Serializable for this list to serialize.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DrugInfoObj implements Serializable{
        public String drugTotalAmout;
        public String drugTotalPrice;
        public String drugTotalPriceDesc;
        public ArrayList<GetDurgListRes.DrugObj> drugList;

        /**
         * The list is printed through ArrayList.toString, which calls DrugObj.toString on each
         * element and gives drugList=[DrugObj{...}, DrugObj{...}].
         */
        @Override
        public String toString() {
            return "DrugInfoObj{" +
                    "drugTotalAmout='" + drugTotalAmout + '\'' +
                    ", drugTotalPrice='" + drugTotalPrice + '\'' +
                    ", drugTotalPriceDesc='" + drugTotalPriceDesc + '\'' +
                    ", drugList=" + drugList +
                    '}';
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DiagnoseObj implements Serializable{
        public String diagnosisId;
        public String diagnosisName;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DocInfoObj implements Serializable{
        public String deptName;
        public String docId;
        public String docMobile;
        public String docName;
    }
}
