package com.alipay.sdk.app;

// Stand-in for the Alipay SDK PayTask (com.alipay.sdk.app.PayTask): no payment is made here, so every
// order answers unpaid (resultStatus "6001"). Only a test's own call to setTestAnswerPaid(true)
// makes it answer paid ("9000").

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean testAnswerPaid;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: true makes payV2 answer paid. */
    public static void setTestAnswerPaid(boolean paid) {
        testAnswerPaid = paid;
    }

    /** Blocking call in the real SDK; the app runs it on its own thread. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (testAnswerPaid) {
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}");
            result.put("memo", "");
            System.out.println("[alipay] order paid (test answer): " + orderInfo);
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "支付未完成：本机未接入支付宝");
            System.out.println("[alipay] order not paid (6001): " + orderInfo);
        }
        return result;
    }
}
