/*
 * Case history record that combines one UserBookCaseHistoryVo with diagnosis text, allergy text
 * and the prescribed drug lines. Every nested type is Serializable, so the whole record serializes
 * with Java serialization.
 */
package brirolin.net.res.pre_clinic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DiseaseHisClinic implements Serializable {

    public UserBookCaseHistoryVo userBookCaseHistoryVo;
    public String diagnosis;
    public String allergicHistory;



    /**
     * Shares DrugInfo with PreDeClinic, so edits to that type change what this list parses.
     */
    public ArrayList<PreDeClinic.DrugInfo> recipeOrderInfoList;

    /**
     * Booking, doctor, clinical text and commonPat fields, all kept as strings as received.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UserBookCaseHistoryVo implements Serializable {

        public String id;

        public String clinicNumber;

        public String docId;

        public String bookId;

        public String docName;

        public String hosName;

        public String deptName;

        public String bookOrderNumber;

        public String bookTime;

        public String historyPresentIllness;

        public String diagnose;

        public String actionInChief;

        public String auxiliaryExamination;

        public String drugAllergyHistory;

        public String treatmentOptions;

        public String treatmentOptionsInput;

        public String commonPatName;

        public String commonPatIdcard;

        public String commonPatSex;

        public String commonPatAge;

        public String commonPatNation;

        public String commonPatAddress;

        public String commonPatPhone;

        public String commonPatBirth;

    }
}
