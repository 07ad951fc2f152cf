/*
 * Parses the raw string from Alipay's PayTask.pay into its resultStatus and result values. memo
 * and any other key are ignored, and a null raw string leaves both fields null.
 */
package com.daldalio.android.alipay;

/**
 * 支付宝 PayTask.pay 的返回结果, 形如 "resultStatus={9000};result={...};memo={...}"
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = value(rawResult, "resultStatus");
        result = value(rawResult, "result");
    }

    /** key={value} 中的 value, 没有该项时为 null */
    private static String value(String raw, String key) {
        // Worked example: raw "resultStatus={9000};result={ok}" with key resultStatus gives start
        // 0, then 0+12+2=14. The first "};" is at 18, so the value is "9000".
        int start = raw.indexOf(key + "={");
        if (start < 0) {
            return null;
        }
        start += key.length() + 2;
        int end = raw.indexOf("};", start);
        if (end < 0) {
            // The last key has no "};" after it, so its value ends at the final closing brace.
            end = raw.lastIndexOf('}');
        }
        return end < start ? null : raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
