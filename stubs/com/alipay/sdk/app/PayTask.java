// Stand-in for the Alipay SDK (com.alipay.sdk, not served by any registry). There is no payment
// service: every order comes back unpaid, with Alipay's "cancelled by the user" status 6001.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={支付未完成};result={}";
    }
}
