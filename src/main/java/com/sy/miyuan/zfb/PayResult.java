/*
 * Holds the resultStatus, result and memo entries of the raw pay result map as read-only strings;
 * a null map or a missing key leaves the matching field null.
 */
package com.sy.miyuan.zfb;

import java.util.Map;

/**
 * 支付宝 PayTask 返回结果：resultStatus、result、memo
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
