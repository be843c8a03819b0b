/*
 * Carries a doctor's summary, filled by Jackson with unknown properties ignored: counters, a
 * score, reply statistics, consult on/off switches, ad settings and unread counts per consult
 * type. Three getters turn raw fields into display text and fall back to fixed placeholder strings
 * when data is missing.
 */
package brirolin.net.res.drug_video;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.number.IntParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.app.SysAdSetting;
import modulebase.net.res.user.DocAssObj;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserDocAssVO implements Serializable {
    public int countMessage;
    public int articleReadCount;
    public Double docScore;
    public String consultResponseRate;
    public String averageReplyTime;
    public int noHandleDeptConsultCount;
    public int knowledgeReadCount;
    public ArrayList<DocAssObj> docAssList;
    public int noReadOutpatientMessage;
    public int followCount;
    public int likeCount;


    //开关
    public boolean phoneConsultStatus;
    public boolean picConsultStatus;
    public boolean videoConsultStatus;
    public boolean telemedicineConsultStatus;
    public boolean medicationConsultStatus;
    public boolean appointmentOutpatientStatus;//预约门诊
    //开关 end

    public List<SysAdSetting> sysAdSettings;


    public String isShowIncome;

    public int countVideoConsultUnread;
    public int countTelemedicineConsultUnread;
    public int countPhoneConsultUnread;
    public int countPicConsultUnread;
    public int countMedicationConsultUnread;//未读开药咨询数量


    /**
     * Returns an empty string for a missing score, otherwise the Double's own text, so 4.5 gives
     * "4.5" and 5 gives "5.0".
     */
    public String getDocScore() {
        if (docScore == null) {
            return "";
        }
        return "" + docScore;
    }

    /**
     * Turns the raw rate text into a percent label, or into the fixed no-reply text when the rate
     * works out to zero.
     */
    public String getConsultResponseRate(){
        // Removes every "0." from the text before parsing, so "0.95" becomes "95". Null or empty
        // text is treated as "0", and 0 is passed as IntParser's default.
        String rateText = !TextUtils.isEmpty(this.consultResponseRate) ? this.consultResponseRate.replace("0.","") : "0";
        int rate = IntParser.parseInt(rateText,0);
        // A zero rate shows the no-reply text instead of 0%, and so does a rate that was missing.
        if(rate == 0){
            return "暂无回复";
        }
        // Results under 100 print as they are, so "0.95" gives 95%. Larger ones are divided by
        // 100, so "0.955" gives 955 and then 9.55%.
        if (rate < 100) {
            return rate + "%";
        } else {
            return (double) rate / 100.0 + "%";
        }
    }

    /**
     * Only null gets the placeholder text; an empty string is returned as it is.
     */
    public String getAverageReplyTime() {
        if (averageReplyTime == null) {
            return "暂无响应时间";
        }
        return averageReplyTime + "";
    }
}
