// Billing stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app; the served versions lack
// pay(String) and checkAccountIfExist()). No payment is made on this host: pay answers "6001"
// (the payer left without paying) for any order, and "4000" for an empty one. Only a test's own
// call to setNextResultForTest can make the next pay answer another status, such as "9000" (paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String VERSION = "15.8.40-standin";

    private static String nextStatusForTest;

    public PayTask(Activity activity) {
    }

    /**
     * @param orderInfo the signed order string (key="value" pairs joined by "&")
     * @return resultStatus={status};result={…};memo={…}
     */
    public String pay(String orderInfo) {
        String status;
        synchronized (PayTask.class) {
            status = nextStatusForTest;
            nextStatusForTest = null;
        }
        if (orderInfo == null || orderInfo.trim().length() == 0) {
            return result("4000", "", "订单信息错误");
        }
        if (status == null) {
            return result("6001", "", "用户中途取消");
        }
        if ("9000".equals(status)) {
            return result(status, orderInfo + "&success=\"true\"", "");
        }
        if ("8000".equals(status)) {
            return result(status, "", "正在处理中");
        }
        return result(status, "", "支付未完成");
    }

    private static String result(String status, String result, String memo) {
        return "resultStatus={" + status + "};result={" + result + "};memo={" + memo + "}";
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
