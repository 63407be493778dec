// Stand-in for Alipay's payment SDK PayTask (a payment host service no registry serves). No
// payment can be made on this host: pay answers "cancelled by the user" (resultStatus 6001), no
// Alipay account is signed in, and the version is empty.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Answers in the SDK's form "resultStatus={..};memo={..};result={..}": not paid, cancelled. */
    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={cancelled};result={}";
    }

    public boolean checkAccountIfExist() {
        return false;
    }

    public String getVersion() {
        return "";
    }
}
