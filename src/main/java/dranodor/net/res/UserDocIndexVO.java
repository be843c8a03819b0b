/*
 * Doctor home page data mapped from JSON. Its getters turn the score, response rate and reply time
 * into display strings, and use Chinese placeholder text when that data is missing.
 */
package dranodor.net.res;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.number.IntParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.app.SysAdSetting;
import modulebase.net.res.user.DocAssObj;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserDocIndexVO implements Serializable {
    public ArrayList<DocAssObj> docAssList;
    public int likeCount;
    public String consultResponseRate;
    public int noHandleDeptConsultCount;
    public List<InformationNews> informationNewsList;
    public int noReadOutpatientMessage;
    public Double docScore;
    public int articleReadCount;
    public int followCount;
    public List<SysAdSetting> sysAdSettings;
    public String averageReplyTime;
    public int knowledgeReadCount;
    public boolean appointmentOutpatientStatus;

    public String isShowIncome;
//服务开通状态
    public boolean videoConsultStatus;
    public boolean picConsultStatus;
    public boolean phoneConsultStatus;
    public boolean telemedicineConsultStatus;
    public boolean medicationConsultStatus;
//未读数量
    public int countPicConsultUnread;
    public int countVideoConsultUnread;
    public int countTelemedicineConsultUnread;
    public int countMedicationConsultUnread;
    public int countPhoneConsultUnread;
    public int countMessage;



    /**
     * Returns an empty string when no score came back, otherwise the Double's default text, e.g.
     * 4.5 gives "4.5".
     */
    public String getDocScore() {
        if (docScore == null) {
            return "";
        } else {
            return "" + docScore;
        }
    }

    public String getConsultResponseRate() {
        String s = "0";
        // The text "0." is stripped before parsing, so "0.85" becomes "85" and "0.05" becomes
        // "05", which parses as 5.
        if (!TextUtils.isEmpty(consultResponseRate)) {
            s = consultResponseRate.replace("0.", "");
        }
        // Empty or unparseable text yields 0 and so the no-reply label. Values under 100 print
        // directly as a percent, e.g. 85 gives "85%".
        int pal = IntParser.parseInt(s, 0);
        if (pal == 0) {
            return "暂无回复";
        } else if (pal < 100) {
            return pal + "%";
        } else {
            return pal / 100.0 + "%";
        }
    }

    /**
     * Only null brings the placeholder; an empty string is returned unchanged.
     */
    public String getAverageReplyTime() {
        if (averageReplyTime == null) {
            return "暂无响应时间";
        } else {
            return "" + averageReplyTime;
        }
    }


}
