/*
 * Builds, signs and submits Alipay mobile payment requests for an Activity, and reports the
 * outcome through a Handler the caller supplies. payOrder assembles the quoted key=value order
 * string with buildOrderParam, signs it with signContent, then appends the URL-encoded signature
 * and the sign type. payAsync instead takes an order string that is already complete. Both run
 * PayTask.pay on a new thread and post the returned string to the Handler with what set to
 * SDK_PAY_FLAG, so that Handler must switch on these flag values. checkAccount uses the same
 * thread-and-message pattern with SDK_CHECK_FLAG and a Boolean payload.
 */
package com.garteno.jjtravel.controller.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class AlipayHelper {

    // 商户PID
    public static final String APP_ID = "PARTNER_ID_PLACEHOLDER";
    // 商户收款账号
    public static final String SELLER_ID = "SELLER_ID_PLACEHOLDER";
    // 商户私钥
    public static final String RSA_PRIVATE_KEY = "RSA_PRIVATE_KEY_PLACEHOLDER";
    // 支付宝公钥
    public static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCxYbz9iHTMgMGws/3hOtnNyt/ckBPVNpFQHWWdI0IQKg6xLdbT95Ahqk/plKPIDj5rXAfAHMh0mf7+7y5yl9+oF1LLOn+pVemDGwS6DHbnZytPnN5nEeoor6l7ygrzPjErhevLiLmH/b7TpbeDj0kmqmQWSnhgAVFYBDXQrlCkCQIDAQAB";

    /**
     * Message.what codes posted to the caller's Handler; they must stay distinct so one Handler
     * can tell a payment result from an account check.
     */
    public static final int SDK_PAY_FLAG = 6100;
    public static final int SDK_CHECK_FLAG = 6101;
    
    /**
     * Submits an order string that already carries its signature, so no local signing happens
     * here; the Handler receives the raw result string as msg.obj under SDK_PAY_FLAG.
     */
    public static void payAsync(final Activity activity, final String orderInfo, final Handler h) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo);

                // The message is sent from the worker thread; the Handler delivers it on its own
                // Looper's thread, so any UI work belongs in handleMessage.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                h.sendMessage(msg);
            }
        };

        // 异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * call alipay sdk pay. 调用SDK支付
     * 
     */
    public static void payOrder(final Activity activity, final Handler h, String subject, String body, String price,
            String outTradeNo) {
        // Only the signature is URL-encoded below; the order string goes in exactly as built,
        // giving orderInfo + &sign="<encoded>" + &sign_type="RSA".
        String orderInfo = buildOrderParam(subject, body, price, outTradeNo);

        String sign = signContent(orderInfo);
        try {
            // 仅对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 完整的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                h.sendMessage(msg);
            }
        };

        // 异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * check whether the device has authentication alipay account.
     * 查询终端设备是否存在支付宝认证账户
     * 
     */
    public void checkAccount(final Activity activity, final Handler h) {
        // Runs checkAccountIfExist off the calling thread and posts the boolean, autoboxed into
        // msg.obj, under SDK_CHECK_FLAG.
        Runnable checkRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask payTask = new PayTask(activity);
                // 调用查询接口，获取查询结果
                boolean isExist = payTask.checkAccountIfExist();

                Message msg = new Message();
                msg.what = SDK_CHECK_FLAG;
                msg.obj = isExist;
                h.sendMessage(msg);
            }
        };

        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();

    }

    /**
     * get the sdk version. 获取SDK版本号
     * 
     */
    public void getSdkVersion(Activity activity) {
        PayTask payTask = new PayTask(activity);
        String version = payTask.getVersion();
    }



    /**
     * create the order info. 创建订单信息
     * 
     */
    public static String buildOrderParam(String subject,String body, String price, String outTradeNo) {
        // 合作者身份ID
        String orderInfo = "partner=" + "\"" + APP_ID + "\"";

        // 卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + SELLER_ID + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + outTradeNo + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + "http://notify.msp.hk/notify.htm" + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 未付款交易的超时时间：30分钟
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // Each value is placed verbatim between double quotes and joined with '&', e.g. subject
        // "Room" adds &subject="Room"; this exact string is what signContent signs.
        return orderInfo;
    }

    /**
     * get the out_trade_no for an order. 生成商户订单号
     * 
     */
    public String generateOutTradeNo() {
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        // Ten digits of month-day-time plus a random number from 10000 to 99999 give exactly 15
        // characters, so the substring keeps them all; e.g. March 5 14:07:09 with nextInt
        // returning 2345 gives "0305140709" + "12345" = "030514070912345".
        key = key + (10000 + r.nextInt(90000));
        key = key.substring(0, 15);
        return key;
    }

    /**
     * sign the order info. 对订单信息进行签名
     * 
     * @param content  
     *            待签名订单信息
     */
    public static String signContent(String content) {
        // Signing uses RSA_PRIVATE_KEY while getSignType reports "RSA", so the key and the
        // declared sign type must be changed together.
        return RsaSigner.sign(content, RSA_PRIVATE_KEY);
    }

    /**
     * get the sign type we use. 获取签名方式
     * 
     */
    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }
}
