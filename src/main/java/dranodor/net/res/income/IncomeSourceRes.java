/*
 * Describes one income entry and derives a display label from its business code; @JsonIgnore keeps
 * that label out of JSON.
 */
package dranodor.net.res.income;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

import modulebase.net.res.MBaseResult;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IncomeSourceRes extends MBaseResult{
    public String bizType; // 业务
    public Date incomeTime;
    public String amount;
    public String patName;
    public String patAvatar;

    /**
     * Checks each known bizType code in turn and returns the matching label, or the empty string
     * for null or unmatched codes. The comparison is exact, so any difference in case or
     * whitespace falls through to empty.
     */
    @JsonIgnore
    public String getIncomeProject(){
        String bizName ="";
        if ("PLATFORMPIC".equals(bizType)){
            bizName="科室咨询";
        }

        if ("ONE2ONEPIC".equals(bizType)){
            bizName="图文咨询";
        }

        if ("EXAMINATION_REPORT_INTERPRETATION".equals(bizType)){
            bizName="体检报告解读";
        }

        if ("PAT_REWARD".equals(bizType)){
            bizName="打赏";
        }

        if ("CONSULTINFOREWARD ".equals(bizType)){
            bizName="奖励";
        }
        return bizName;
    }
}
