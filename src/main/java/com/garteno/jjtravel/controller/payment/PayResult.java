package com.garteno.jjtravel.controller.payment;

import android.text.TextUtils;

/**
 * 支付宝返回的结果，格式为 resultStatus={..};result={..};memo={..}
 */
public class PayResult {
    private String rawResult;
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        this.rawResult = rawResult;
    }

    /**
     * Splits the raw text on ";" and takes the text between "={" and the last "}" of each part.
     * Missing keys stay null.
     */
    public void parse() {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus=")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("result=")) {
                result = getValue(part, "result");
            } else if (part.startsWith("memo=")) {
                memo = getValue(part, "memo");
            }
        }
    }

    private String getValue(String part, String key) {
        String prefix = key + "={";
        int end = part.lastIndexOf("}");
        if (!part.startsWith(prefix) || end < prefix.length()) {
            return part.substring(key.length() + 1);
        }
        return part.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
