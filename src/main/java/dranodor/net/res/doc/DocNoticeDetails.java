/*
 * Holds a doctor's notice, either a stop-service notice or a general one, and turns its type and
 * dates into display text.
 */
package dranodor.net.res.doc;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.date.DateFormatUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * 类描述：停诊/普通公告
 */
@SuppressWarnings("all")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocNoticeDetails implements Serializable {
    public String id; //主键（同userNotice中id）
    public String docId; //医生id
    public String noticeType; //类型（REST_NOT：停诊， DOC_NOT：普通）
    public String content; //内容
    public Date noticeStartDate; //有效时间－停诊开始时间
    public Date noticeEndDate; //有效时间－停诊结束时间
    public String restTime; //停诊时间－天数
    public Date createTime; //公告建立时间
    public String creatorType;
    public String creatorId;

    /**
     * Any type other than REST_NOT or DOC_NOT gives an empty string.
     */
    public String getNoticeType() {
        String type = "";
        if ("REST_NOT".equals(noticeType)) {
            type = "停诊公告";
        }
        if ("DOC_NOT".equals(noticeType)) {
            type = "普通公告";
        }
        return type;
    }


    /**
     * General notices show only their creation date. Other notices show "start ~ end". If both
     * dates format the same, the end is dropped. If only one date exists, it is shown alone: a
     * notice with only an end date returns just that date.
     */
    public String getTimeValid(){
        if("DOC_NOT".equals(noticeType)){
            return DateFormatUtil.format(createTime,DateFormatUtil.DATE_PATTERN);
        }
        if(noticeEndDate==null&&noticeStartDate==null)return "";
        String s="";
        if(noticeStartDate!=null){
            s+= DateFormatUtil.format(noticeStartDate,DateFormatUtil.DATE_PATTERN);
        }
        String endData="";
        if(noticeEndDate!=null){
            endData+=DateFormatUtil.format(noticeEndDate,DateFormatUtil.DATE_PATTERN);
        }
        if(s.equals(endData))endData="";
        return s+(!TextUtils.isEmpty(s)&&!TextUtils.isEmpty(endData)?" ~ "+endData:endData);
    }



}
