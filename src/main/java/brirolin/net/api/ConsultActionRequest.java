/*
 * Sends one doctor-side action on a consult (grab, accept, complete, reject, set or change the
 * illness, praise) through the shared ConsultApi.consultDetails endpoint. init creates one
 * ConsultDetailsReq and registers it. Each action method writes consultId and a service name, plus
 * a reason, an illness name or page fields where the action has them, and request posts that body,
 * handing the tag on to the callback. The success code is chosen from the service name when the
 * callback runs, so the last action set before sending decides which code the caller receives.
 */
package brirolin.net.api;

import com.retrofits.net.common.RetrofitConfig;

import brirolin.net.req.ConsultDetailsReq;
import brirolin.net.res.consult1.ConsultsRes;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ConsultActionRequest extends BaseRequest {
    public ConsultActionRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    /**
     * Shared by every action method, and fields one action writes are not cleared by another
     * unless it sets them. For example, after acceptPic, a completePic on the same object still
     * sends pageMini and businessType, and a disagreeReason from cancelPhone stays in later
     * requests.
     */
    private ConsultDetailsReq detailsReq;

    @Override
    protected void init() {
        detailsReq = new ConsultDetailsReq();
        setBaseReq(detailsReq);
    }

    /**
     * 医生抢单
     */
    public void grabPic(String consultId) {
        detailsReq.consultId = consultId;
        detailsReq.service = "smarthos.consult.platform.pic.grab";
    }

    /**
     * 图文医生接单
     */
    public void acceptPic(String consultId) {
        detailsReq.consultId = consultId;
        detailsReq.service = "smarthos.consult.one2one.pic.doc.accept";
        // pageMini and businessType are written only by acceptPic.
        detailsReq.pageMini = "pages/index/index";
        detailsReq.businessType = "vedioDocReceivePushMini";
    }

    /**
     * 医生完成图文咨询
     */
    public void completePic(String consultId) {
        detailsReq.consultId = consultId;
        detailsReq.service = "smarthos.consult.platform.pic.complete";
    }

    /**
     * 完成电话问诊，将电话问诊修改成完成状态
     */
    public void completePhone(String consultId) {
        detailsReq.consultId = consultId;
        detailsReq.service = "smarthos.consult.one2one.phone.complete";
    }

    /**
     * 完成远程问诊
     */
    public void completeTelemedicine(String consultId) {
        detailsReq.consultId = consultId;
        detailsReq.service = "smarthos.consult.telemedicine.complete";
    }

    /**
     * 医生完成用药处咨询
     */
    public void completeMedication(String consultId) {
        detailsReq.consultId = consultId;
        detailsReq.service = "smarthos.consult.medication.complete";
    }

    /**
     * 拒绝电话问诊
     * @param msg 拒绝理由
     */
    public void cancelPhone(String consultId, String msg) {
        detailsReq.consultId = consultId;
        detailsReq.disagreeReason = msg;
        detailsReq.service = "smarthos.consult.one2one.phone.cancel";
    }

    /**
     * 拒绝远程问诊，将远程问诊修改成 拒绝状态
     */
    public void cancelTelemedicine(String consultId, String msg) {
        detailsReq.consultId = consultId;
        detailsReq.disagreeReason = msg;
        detailsReq.service = "smarthos.consult.telemedicine.cancel";
    }

    /**
     * 拒绝用药处，将用药处修改成拒绝状态
     */
    public void cancelMedication(String consultId, String msg) {
        detailsReq.consultId = consultId;
        detailsReq.disagreeReason = msg;
        detailsReq.service = "smarthos.consult.medication.cancel";
    }

    /**
     * 设置疾病
     * @param name 病名
     */
    public void setIllness(String consultId, String name) {
        detailsReq.consultId = consultId;
        detailsReq.service = "smarthos.consult.choice.set";
        detailsReq.illnessName = name;
    }

    /**
     * 取消疾病
     */
    public void cancelIllness(String consultId) {
        detailsReq.consultId = consultId;
        detailsReq.service = "smarthos.consult.choice.cancel";
        // Clearing the name here keeps a cancel from carrying an illness name left by an earlier
        // setIllness or modifyIllness on the same object. It is the only place this class resets a
        // field.
        detailsReq.illnessName = null;
    }

    /**
     * 修改图文问诊的疾病名称
     */
    public void modifyIllness(String consultId, String illnessName) {
        detailsReq.consultId = consultId;
        detailsReq.service = "smarthos.consult.pic.illness.modify";
        detailsReq.illnessName = illnessName;
    }

    /**
     * 点赞
     */
    public void praise(String consultId) {
        detailsReq.consultId = consultId;
        detailsReq.service = "smarthos.consult.praise";
    }

    /**
     * 拒绝图文咨询
     * @param disagreeReason 拒绝理由
     */
    public void cancelPic(String consultId, String disagreeReason) {
        detailsReq.consultId = consultId;
        detailsReq.disagreeReason = disagreeReason;
        detailsReq.service = "smarthos.consult.pic.cancel";
    }

    /**
     * 拒绝视频问诊
     * @param disagreeReason 拒绝理由
     */
    public void cancelVideo(String consultId, String disagreeReason) {
        detailsReq.consultId = consultId;
        detailsReq.disagreeReason = disagreeReason;
        detailsReq.service = "smarthos.consult.video.cancel";
    }

    /**
     * 完成视频问诊
     */
    public void completeVideo(String consultId) {
        detailsReq.consultId = consultId;
        detailsReq.service = "smarthos.consult.video.complete";
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(ConsultApi.class).consultDetails(getHeadMap(), detailsReq)
                .enqueue(new ResultCallback<MBaseResultObject<ConsultsRes>>(this, detailsReq, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ConsultsRes>> response) {
                        return response.body().obj;
                    }

                    // Maps the current service name to a success code. For example, after
                    // cancelPhone the service is the phone cancel name, so 603 is returned. For
                    // phone, telemedicine and medication, complete gives the even code and cancel
                    // the next odd one (602/603, 604/605, 606/607), while video gives 598 for
                    // cancel and 599 for complete.
                    @Override
                    public int errorCode(int code) {
                        if ("smarthos.consult.video.cancel".equals(detailsReq.service)) {
                            return 598;
                        } else if ("smarthos.consult.video.complete".equals(detailsReq.service)) {
                            return 599;
                        } else if ("smarthos.consult.one2one.phone.cancel".equals(detailsReq.service)) {
                            return 603;
                        } else if ("smarthos.consult.one2one.phone.complete".equals(detailsReq.service)) {
                            return 602;
                        } else if ("smarthos.consult.telemedicine.cancel".equals(detailsReq.service)) {
                            return 605;
                        } else if ("smarthos.consult.telemedicine.complete".equals(detailsReq.service)) {
                            return 604;
                        } else if ("smarthos.consult.medication.cancel".equals(detailsReq.service)) {
                            return 607;
                        } else if ("smarthos.consult.medication.complete".equals(detailsReq.service)) {
                            return 606;
                        }
                        // Reached by grabPic, acceptPic, completePic, cancelPic, setIllness,
                        // cancelIllness, modifyIllness and praise, which all report 600.
                        return 600;
                    }

                    @Override
                    public int errorCode(int code, String msg) {
                        // Every failure, whatever the service, is passed to the inherited
                        // errorCode as 601 together with the server message, rather than returned
                        // as a bare number as the success path does.
                        return super.errorCode(601, msg);
                    }
                });
    }
}
