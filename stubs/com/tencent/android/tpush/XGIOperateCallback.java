package com.tencent.android.tpush;

/** Stand-in for TPNS (XG push)'s XGIOperateCallback: the answer of registerPush. */
public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
