/*
 * Builds and sends a referral application. init creates one ReferralApplyReq and hands it to the
 * base class with setBaseReq. The setters then fill it group by group: register side, patient,
 * appointment target and diagnosis. request posts that same object through
 * ReferralApi.applyReferral. toRecord turns the filled request into a local ReferralRecord without
 * any network call. The setters, toRecord and request all read applyReq, so they depend on init
 * having run first.
 */
package mpat.net.referral;

import com.retrofits.net.common.RetrofitConfig;

import java.util.Date;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import mpat.net.req.referral.ReferralApplyReq;
import mpat.net.res.referral.ReferralRecord;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 申请
 */
public class ReferralApplyTask extends BaseRequest {
    /**
     * Single request body used by every setter, by toRecord and as the call body in request. Only
     * init assigns it.
     */
    private ReferralApplyReq applyReq;

    public ReferralApplyTask(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        applyReq = new ReferralApplyReq();
        // The instance given to the base is the same one the setters later fill and request sends.
        setBaseReq(applyReq);
    }


    /**
     * 设置注册转诊中的信息
     *
     * @param registerHosName 注册转诊中的医院名称
     * @param registerHosId   注册转诊中的his医院id
     * @param registerDocId   注册转诊中的医生id
     * @param registerDocName 注册转诊中的医生名称
     */
    public void setRegisterInfo(String registerHosName, String registerHosId, String registerDocId, String registerDocName, String deptName) {
        // deptName is stored as registerDocDeptName. The hospital name comes first in the
        // parameter list but is assigned second, so callers must follow the parameter order, not
        // the field order.
        applyReq.registerHosId = registerHosId;
        applyReq.registerHosName = registerHosName;
        applyReq.registerDocId = registerDocId;
        applyReq.registerDocName = registerDocName;
        applyReq.registerDocDeptName = deptName;
    }

    /**
     * 设置患者信息
     *
     * @param patName    患者姓名
     * @param patSex     患者性别
     * @param patHosCard 患者住院号
     * @param patIdcard  患者身份证号
     * @param patMobile  患者手机号
     * @param patAddress 患者地址
     */
    public void setPatientInfo(String patName, String patSex, String patHosCard, String patIdcard, String patMobile, String patAddress) {
        applyReq.patName = patName;
        applyReq.patSex = patSex;
        applyReq.patHosCard = patHosCard;
        applyReq.patIdcard = patIdcard;
        applyReq.patMobile = patMobile;
        applyReq.patAddress = patAddress;
    }

    /**
     * 设置治疗评估
     *
     * @param therapeuticEvaluation 治疗评估
     */
    public void setTherapeuticEvaluation(String therapeuticEvaluation) {
        applyReq.therapeuticEvaluation = therapeuticEvaluation;
    }


    /**
     * 设置预约挂号的信息
     *
     * @param appointHisDeptId    预约挂号的科室id
     * @param appointHisDeptName  预约挂号的科室名称
     * @param appointHisDocId     预约挂号的医生id
     * @param appointHisDocName   预约挂号的医生名称
     * @param appointDate         预约挂号的日期
     * @param appointHisHosId     预约挂号医院his id
     * @param appointHisHosName   预约挂号医院名称
     * @param appointDateType  取号时间 类型
     */
    public void setAppointInfo(String appointHisDeptId, String appointHisDeptName, String appointHisDocId, String appointHisDocName, Date appointDate, String appointHisHosId, String appointHisHosName,String appointDateType) {
        // appointDateType is stored in dateType. Passing null replaces the empty-string defaults
        // that ReferralApplyReq gives dateType and appointHisHosName.
        applyReq.appointHisDeptId = appointHisDeptId;
        applyReq.appointHisDeptName = appointHisDeptName;
        applyReq.appointHisDocId = appointHisDocId;
        applyReq.appointHisDocName = appointHisDocName;
        applyReq.appointDate = appointDate;
        applyReq.appointHisHosId = appointHisHosId;
        applyReq.appointHisHosName=appointHisHosName;
        applyReq.dateType=appointDateType;
    }

    /**
     * 设置 诊断信息
     *
     * @param briefMedicalHistory 病历简介
     * @param diagnosis           诊断
     * @param reason              转诊原因
     */
    public void setDiagnosisInfo(String briefMedicalHistory, String diagnosis, String reason) {
        applyReq.briefMedicalHistory = briefMedicalHistory;
        applyReq.diagnosis = diagnosis;
        applyReq.reason = reason;
    }

    /**
     * Mirrors the current request fields into a new record with status fixed to "0" and createTime
     * set to the local clock at call time. appointHisHosId and dateType are not copied, so the
     * record lacks them even when they were set.
     */
    public ReferralRecord toRecord() {
        ReferralRecord record = new ReferralRecord();
        record.appointDate = applyReq.appointDate;
        record.registerHosName = applyReq.registerHosName;
        record.registerHosId = applyReq.registerHosId;
        record.registerDocId = applyReq.registerDocId;
        record.registerDocName = applyReq.registerDocName;

        record.appointHisDeptId = applyReq.appointHisDeptId;
        record.appointHisDeptName = applyReq.appointHisDeptName;
        record.appointHisDocId = applyReq.appointHisDocId;
        record.appointHisDocName = applyReq.appointHisDocName;
        record.status = "0";

        record.patName = applyReq.patName;
        record.patSex = applyReq.patSex;
        record.patHosCard = applyReq.patHosCard;
        record.patIdcard = applyReq.patIdcard;
        record.patMobile = applyReq.patMobile;

        record.briefMedicalHistory = applyReq.briefMedicalHistory;
        record.diagnosis = applyReq.diagnosis;
        record.reason = applyReq.reason;
        record.patAddress = applyReq.patAddress;
        record.therapeuticEvaluation = applyReq.therapeuticEvaluation;

        record.createTime = new Date();
        record.appointHisHosName=applyReq.appointHisHosName;
        record.registerDocDeptName=applyReq.registerDocDeptName;
        return record;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // Creates the service from the Retrofit instance passed in, with headers from getHeadMap
        // and applyReq as the body. The tag is forwarded to ResultCallback.
        Call<MBaseResultObject<ReferralRecord>> call = retrofit.create(ReferralApi.class).applyReferral(getHeadMap(),applyReq);
        call.enqueue(new ResultCallback<MBaseResultObject<ReferralRecord>>(this, applyReq, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ReferralRecord>> response) {
                // Hands back only the wrapper's single obj payload, not its list.
                return response.body().obj;
            }

            @Override
            public int errorCode(int errorCode) {
                // Whatever code arrives, this task reports 700, so its plain failures carry a
                // fixed number instead of the original code.
                return super.errorCode(700);
            }

            @Override
            public int errorCode(int errorCode, String errorMsg) {
                // Failures that carry a message are reported as 701, and the message text is kept.
                return super.errorCode(701, errorMsg);
            }
        });
    }
}
