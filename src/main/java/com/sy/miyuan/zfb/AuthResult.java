/*
 * Copies resultStatus, result and memo from the raw map, then splits result on '&' into key=value
 * pairs and keeps only result_code and auth_code, optionally stripping one pair of surrounding
 * quotes.
 */
package com.sy.miyuan.zfb;

import java.util.Map;

/**
 * 支付宝授权返回结果：resultStatus、result、memo；result 形如
 * success="true"&result_code="200"&auth_code="xxx"，从中取 result_code 和 auth_code。
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;

    /**
     * removeBrackets 为 true 时去掉值两边的引号
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves every field null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (result == null) {
            return;
        }
        // Each pair splits at its first '=', so a value that contains '=' keeps it; items without
        // '=' are skipped, and a repeated key keeps its last value.
        for (String item : result.split("&")) {
            int eq = item.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = item.substring(0, eq);
            String value = item.substring(eq + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            }
        }
    }

    private static String removeBrackets(String value) {
        // Strips only when both ends are quotes, so a quoted 200 becomes 200, while a value that
        // is a single quote character stays as it is.
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "authCode={" + authCode + "}; resultStatus={" + resultStatus + "}; memo={" + memo
                + "}; result={" + result + "}";
    }
}
