package dranodor.net.res.income;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * Withdrawal record; makeFee is an int, so it defaults to 0 when absent from the JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IncomeExtractRes {
    public String id;  // ID
    public String creatorId;// 创建人
    public String creatorType;//   创建人类型
    public String makeType;//        提现审核类型
    /**
     * WAIT_AUDIT "审核中"
     * SYS_AUDIT "管理员同意"
     * WX_REMIT_SUCCESS "提款成功"
     * WX_REMIT_FAIL "微信打款失败"
     * WX_REMIT_REJECT_WAIT_OP "微信拒绝打款，待处理"
     * REMIT_REJECT "拒绝"
     * REMIT_FAIL "打款失败"
     * REMIT_REVOKE "撤销"
     * COMPLETE "完成"
     */
    public String makeStatus;
    public String userType;
    public String userId;    // 收益人ID
    public int makeFee;// 提现金额
    public String paySubject;// 付款主体
    public String hosId;   // 所属机构ID
    public String remark;   // 备注
    public Date outTime;   // 打款时间
    public Date createTime;// 创建时间


    /**
     * 是否是申请记录
     */
    public boolean isApplyRecord(){
        // Only WAIT_AUDIT counts as an application record; every other status, including null,
        // returns false.
        if("WAIT_AUDIT".equals(makeStatus)){// 审核中
            return true;
        }else {
            return false;
        }
    }
}
