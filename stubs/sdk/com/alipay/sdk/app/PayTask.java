// Stand-in for Alipay's SDK (a payment service): not the real SDK. No money moves and nothing is
// confirmed to the app's server: pay() answers that the user left the payment (resultStatus 6001).
// Only a test may set `paid`; then pay() answers 9000 as Alipay does after a payment, while the
// server, which no payment service told, still holds the order unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static boolean paid;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
                : "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
