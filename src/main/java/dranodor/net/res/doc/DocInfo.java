/*
 * Holds a doctor's detail-page data and derives which services are open, and at what price, from
 * docServeList. initOpenBusiness must run before the isOpen getters. Until it runs, those getters
 * return the defaults: only registration is open and the inquiry price is null.
 */
package dranodor.net.res.doc;

import modulebase.net.res.searchDoc.DocRes;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DocInfo implements Serializable {
    public DocRes doc;
    public Boolean hasFollow = true;

    public DocNoticeDetails userDocNotice; //公告和停诊信息
    public List<UserDocServe> docServeList;
    public FollowDocpat followDocpat; //关注请求

    /**
     * The indexes are 0 picture consult, 1 phone, 2 video, 3 registration (BOOK) and 4 exclusive
     * appointment. Only indexes 0 to 2 have a price slot.
     */
    private boolean[] isOpneConsultl = {false, false, false, true, false};

    private String[] price = new String[3];
    //根据服务列表初始化各业务开通状态和价格
    public void initOpenBusiness() {
        if(docServeList == null){
            docServeList = new ArrayList<>();
        }
        // Each moduleId is compared with every known type, and unknown types are ignored. If a
        // moduleId appears twice, the later entry overwrites the earlier one. Types absent from
        // the list keep their defaults.
        for (int i = 0; i < docServeList.size(); i++) {
            UserDocServe serve = docServeList.get(i);
            String type = serve.moduleId;

            if ("CONSULT_PIC".equals(type)) {//图文咨询
                isOpneConsultl[0] = serve.getUsed();
                price[0] = serve.getServePrice();
            }

            if ("CONSULT_PHONE".equals(type)) {//电话咨询
                isOpneConsultl[1] = serve.getUsed();
                price[1] = serve.getServePrice();
            }

            if ("CONSULT_VIDEO".equals(type)) {//视频咨询
                isOpneConsultl[2] = serve.getUsed();
                price[2] = serve.getServePrice();
            }

            if ("BOOK".equals(type)) {//预约挂号
                isOpneConsultl[3] = serve.getUsed();
            }

            if ("APPOINTMENT_OUTPATIENT".equals(type)) {//专属加号
                isOpneConsultl[4] = serve.getUsed();
            }
        }
    }

    public boolean isOpenRegistration() {
        return isOpneConsultl[3];
    }

    public boolean isOpenPlusn() {
        return isOpneConsultl[4];
    }

    public boolean isOpenInquiry(){
        return isOpneConsultl[0];
    }

    public String isOpenInquiryPrice(){
        return price[0];
    }




    //-------------------------------view--------------------------------------
    public boolean getFollow() {
        // Follow state comes only from followDocpat. When it is absent, hasFollow is also cleared
        // to false, but it is not set to true when followDocpat is present.
        if (followDocpat == null) {
            hasFollow = false;
            return false;
        }
        return true;
    }


    //公告是否设置了开始和结束时间
    public boolean isValid(){
        // Returns true only if a notice exists and both its start and end dates are set.
        if(userDocNotice==null)return false;
        return userDocNotice.noticeEndDate!=null&&userDocNotice.noticeStartDate !=null;
    }
}
