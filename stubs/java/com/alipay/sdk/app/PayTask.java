/*
 * Stand-in for the Alipay SDK's PayTask: the SDK is a billing service and no registry here serves
 * it. Nothing is charged. pay() answers "cancelled" (resultStatus=6001) unless a test has called
 * setPaid(true), then "paid" (resultStatus=9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return paid ? "resultStatus=9000;memo=支付成功" : "resultStatus=6001;memo=支付已取消";
    }
}
