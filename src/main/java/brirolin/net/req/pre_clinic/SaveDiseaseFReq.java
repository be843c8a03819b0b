/*
 * Carries one dialysis record to save. It holds the same patient, order and doctor ids that
 * GetDiseaseFReq sends, plus the visit date, the clinic number and free-text fields for diagnosis,
 * allergies, history, examinations, complaint and treatment.
 */
package brirolin.net.req.pre_clinic;

import modulebase.net.req.MBasePageReq;

//保存透析单
public class SaveDiseaseFReq extends MBasePageReq {
    public String commonPatId;//血液透析人ID
    public String bookOrderNumber;//血液透析订单号
    public String bookId;//血液透析医生ID
    public String docId;//血液透析医生ID
    public String visitTime;//是	string	就诊日期
    public String clinicNumber;//门诊号
    public String diagnose;
    public String drugAllergyHistory;
    public String historyPresentIllness;
    public String auxiliaryExamination;
    public String actionInChief;
    public String treatmentOptions;
    public String treatmentOptionsInput;
    public String userBookCaseHistoryId;
}
