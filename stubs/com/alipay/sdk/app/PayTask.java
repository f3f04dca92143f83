// Billing stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app; the served versions lack
// pay(String) and checkAccountIfExist()). No payment is made on this host: pay answers "6001"
// (the payer left without paying) for any order. Only a test's own call to setNextResultForTest
// can make the next pay answer another status, such as "9000" (paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String VERSION = "15.8.40-standin";

    private static String nextStatusForTest;

    public PayTask(Activity activity) {
    }

    /**
     * @param orderInfo the signed order string (key="value" pairs joined by "&")
     * @return resultStatus={status};result={};memo={}
     */
    public String pay(String orderInfo) {
        // This answers at once on any thread; the SDK's pay blocks until the payer returns.
        String status;
        synchronized (PayTask.class) {
            status = nextStatusForTest;
            nextStatusForTest = null;
        }
        return "resultStatus={" + (status == null ? "6001" : status) + "};result={};memo={}";
    }

    /** This host has no Alipay app, so no account is signed in. */
    public boolean checkAccountIfExist() {
        return false;
    }

    public String getVersion() {
        return VERSION;
    }

    /** For tests only: the status the next pay() answers (e.g. "9000"); it applies once. */
    public static void setNextResultForTest(String status) {
        synchronized (PayTask.class) {
            nextStatusForTest = status;
        }
    }
}
