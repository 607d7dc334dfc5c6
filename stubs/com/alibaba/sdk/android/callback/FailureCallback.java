// Stand-in for the Alibaba (Baichuan) SDK (com.alibaba.sdk.android, not served by any registry).
package com.alibaba.sdk.android.callback;

public interface FailureCallback {
    void onFailure(int code, String message);
}
