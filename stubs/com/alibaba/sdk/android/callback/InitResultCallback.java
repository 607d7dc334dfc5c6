// Stand-in for the Alibaba (Baichuan) SDK (com.alibaba.sdk.android, not served by any registry).
package com.alibaba.sdk.android.callback;

public interface InitResultCallback extends FailureCallback {
    void onSuccess();
}
