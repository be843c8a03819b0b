/*
 * Holds the counters, service switches, ad list and score figures read for a user/nurse home
 * screen. Three getters turn raw score fields into display text.
 */
package com.example.mnurse.net.res.nurse;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.number.IntParser;

import java.io.Serializable;
import java.util.List;

import modulebase.net.res.app.SysAdSetting;

/**
 * Jackson skips JSON properties that have no matching member, so extra keys in the reply do not
 * make reading fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserNurseIndexVO implements Serializable {

    public int countMessage;
    public int followCount;
    public int likeCount;
    public int noReadOutpatientMessage;
    public boolean appointmentOutpatientStatus;
    public boolean picConsultStatus;
    public boolean videoConsultStatus;

    public int countVideoConsultUnread;
    public int countPicConsultUnread;
    public int countPhoneConsultUnread;
    public int noHandleDeptConsultCount;

    public int articleReadCount;
    public int knowledgeReadCount;

    public List<SysAdSetting> sysAdSettings;

    /**
     * Boxed Double so that a missing score stays null and can be told apart from 0.0.
     */
    public Double docScore;
    public String consultResponseRate;
    public String averageReplyTime;
    public String isShowIncome;


    public String getDocScore() {
        if (docScore == null) {
            return "";
        }
        // Concatenation uses Double's own text form, so 5.0 becomes "5.0" and 4.5 becomes "4.5".
        return "" + docScore;
    }

    public String getConsultResponseRate() {
        // strips the leading "0." so a fraction such as "0.95" reads as 95
        String data = "0";
        if (!TextUtils.isEmpty(consultResponseRate)) {
            // replace removes every occurrence of "0.", not only a leading one.
            data = consultResponseRate.replace("0.", "");
        }
        // IntParser is given 0 as its second argument; a null or empty rate already became "0",
        // which takes the placeholder branch below.
        int p = IntParser.parseInt(data, 0);
        if (p == 0) {
            return "\u6682\u65e0\u56de\u590d";
        } else if (p < 100) {
            return p + "%";
        } else {
            // Values of 100 or more are divided by 100, so "0.1234" becomes "1234", p is 1234, and
            // the result is "12.34%".
            return (p / 100.0) + "%";
        }
    }

    public String getAverageReplyTime() {
        // Only null takes the placeholder; an empty string is returned as it is, unlike
        // getConsultResponseRate, which treats empty input the same as missing.
        if (averageReplyTime == null) {
            return "\u6682\u65e0\u54cd\u5e94\u65f6\u95f4";
        } else {
            return "" + averageReplyTime;
        }
    }
}
