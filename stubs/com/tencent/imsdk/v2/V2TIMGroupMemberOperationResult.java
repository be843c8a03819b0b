package com.tencent.imsdk.v2;

/** Stand-in for the Tencent IM SDK's V2TIMGroupMemberOperationResult: the outcome of inviting one user. */
public class V2TIMGroupMemberOperationResult {
    public static final int OPERATION_RESULT_SUCC = 1;
    public static final int OPERATION_RESULT_INVALID = 2;

    final String memberID;
    final int result;

    V2TIMGroupMemberOperationResult(String memberID, int result) {
        this.memberID = memberID;
        this.result = result;
    }
}
