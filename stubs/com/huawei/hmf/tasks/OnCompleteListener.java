package com.huawei.hmf.tasks;

/** Stand-in for Huawei's Task API OnCompleteListener: told when a Task has finished. */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
