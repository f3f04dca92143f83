package com.garteno.jjtravel.controller.payment;

/**
 * 支付宝返回的结果，格式为 resultStatus={..};result={..};memo={..}
 */
public class PayResult {
    private String rawResult;
    private String resultStatus;

    public PayResult(String rawResult) {
        this.rawResult = rawResult;
    }

    /**
     * Takes the text between "resultStatus={" and the last "}" of that part.
     */
    public void parse() {
        // Example: "resultStatus={abc};memo={}" yields "abc". When no such part exists,
        // resultStatus stays null.
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus={")) {
                resultStatus = part.substring("resultStatus={".length(), part.lastIndexOf("}"));
            }
        }
    }

    /**
     * Null until parse() has run.
     */
    public String getResultStatus() {
        return resultStatus;
    }
}
