/*
 * Paged list of case history entries with amout, an int pageNum and lastPage. DiseaseListObj
 * repeats every UserBookCaseHistoryVo field except clinicNumber and treatmentOptionsInput. It adds
 * commonPatId and commonPatWorker, doctor contact data, creation and login data, signing fields,
 * visit time and number, and source, all as strings.
 */
package brirolin.net.res.pre_clinic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DiseaseListRes {
    public int amout;
    public int pageNum;
    public boolean lastPage;
    /**
     * The list fills only from the JSON key userBookCaseHistoryList, since the field name is the
     * key.
     */
    public ArrayList<DiseaseListObj> userBookCaseHistoryList;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DiseaseListObj implements Serializable{

        public String id;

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

        public String commonPatName;

        public String commonPatIdcard;

        public String commonPatSex;

        public String commonPatAge;

        public String commonPatNation;

        public String commonPatAddress;

        public String commonPatPhone;

        public String commonPatBirth;

        public String commonPatId;

        public String commonPatWorker;

        public String docMobile;

        public String createTime;

        public String loginName;

        public String loginUserId;

        public String type;

        public String docIdcard;

        /**
         * isSign and the three docSignPdf fields are strings, so any test on the flag must compare
         * text.
         */
        public String isSign;

        public String docSignPdfJpgUrl;

        public String docSignPdfBefore;

        public String docSignPdfAfter;

        public String visitTime;

        public String visitNumber;

        public String source;
    }
}
