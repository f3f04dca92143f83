/*
 * Shows the payment step for one order passed in through the Intent and carries it through to an
 * Alipay result. initData reads the OrderPayBean and BookBeans extras and the signed-in user id,
 * and fillOrderInfo fills the screen. For HOTEL orders, ActualPriceTask fetches the payable amount
 * from the server and writes it back into orderPayBean. The pay button runs PayRequestTask, which
 * sends orderPayBean to the server for a ready-made pay string and passes it to
 * AlipayHelper.payAsync; payHandler then reads the result status on the main thread and routes to
 * the next page. Leaving by the back key or either title-bar action goes through a confirm dialog
 * whose outcome depends on the fromHomePage and fromOrderCenter flags.
 */
package com.garteno.jjtravel.controller.payment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.global.DialogHelper;
import com.garteno.jjtravel.controller.homepage.HomeActivity;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.controller.hotel.booking.BookingSuceessActivity;
import com.garteno.jjtravel.controller.hotel.order.OrderCenterActivity;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.net.bean.hotel.booking.BookBeans;
import com.garteno.jjtravel.model.net.bean.hotel.booking.order.OrderPayBean;
import com.garteno.jjtravel.model.net.bean.payment.ActualPriceContainer;
import com.garteno.jjtravel.model.net.bean.payment.alipayclient.AlipayClientContainer;
import com.garteno.jjtravel.model.net.bean.payment.alipayclient.AlipayClientForm;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.LogUtils;
import com.garteno.jjtravel.model.util.StringUtils;
import com.garteno.jjtravel.model.util.TextFormatUtil;
import com.garteno.jjtravel.model.util.UmengUtil;
import com.garteno.jjtravel.model.util.net.RequestSevice;
import com.garteno.jjtravel.widget.CustomDialog;

public class PayActivity extends HotelNavBaseActivity implements View.OnClickListener {
    private String appPartnerId = "";
    /**
     * Payable amount as last shown: set from the server reply for HOTEL orders, or from the
     * formatted bean amount otherwise.
     */
    private String paymentAmount = "";
    private String userId = "";
    /**
     * Server-supplied pay string from the last accepted PayRequestTask reply, passed unchanged to
     * AlipayHelper.payAsync.
     */
    private String payInfo = "";
    /**
     * Set by the title-bar clicks just before showExitDialog and read when the user confirms
     * leaving; after a click exactly one of the two is true.
     */
    private boolean fromHomePage = false;
    private boolean fromOrderCenter = false;
    private RelativeLayout alipayLayout;
    private ImageView alipayCheckedImg;
    private TextView alipayText;
    /**
     * Intent extras, kept for the "from" key that shows the success banner and the flag key that
     * decides how the exit dialog leaves.
     */
    private Bundle extras;
    private LinearLayout orderSubmitSuccessLayout;
    private CountDownTimer countDownTimer;
    /**
     * Order being paid; it is read from the Intent and changed here (user id, amount, status)
     * before it is sent to the server or to the next page.
     */
    private OrderPayBean orderPayBean;
    private BookBeans bookBeans;
    
    /** 酒店名称 */
    private TextView hotelNameText; 
    /** 订单总额 */
    private TextView orderAmountText; 
    /** 应付总额 */
    private TextView payAmountText; 
    /** 支付按钮 */
    private Button payButton;
    /**
     * 跳转标识
     */
    private static final String KEY_FLAG_FROM = "flag";
    
    /**
     * 支付加载布局
     */
    private LinearLayout loadingLayout;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_payment_new);
        beginPageView(BigDataConstant.View.预定成功选择支付页面.toString());
        initData();
        initViews();
        // Without an order the alert closes the page; there is nothing to fill
        if (orderPayBean != null) {
            fillOrderInfo();
        }
    }

    /**
     * When the order extra is missing the alert is shown but initData still continues, which is
     * why onCreate checks orderPayBean before fillOrderInfo.
     */
    private void initData() {
        extras = getIntent().getExtras();
        orderPayBean = (OrderPayBean) getIntent().getSerializableExtra("orderPayBean");
        if (orderPayBean == null) {
            //防止因数据异常导致的页面Bug
            DialogHelper.showAlertAndMaybeFinish(this, getString(R.string.error_prompt), true);
        }
        bookBeans = (BookBeans) getIntent().getSerializableExtra("bookBeans");
        // The user id is later set into orderPayBean by fillOrderInfo so the pay request carries
        // it.
        userId = ((AppApplication) getApplication()).loginContainer.getUserId();
    }

    private void initViews() {
        initNavViews();
        setNavTitle(getString(R.string.hotel_payment_order_success_topay));
        setLeftTextAction(getString(R.string.main_page), this);
        setRightTextAction(getString(R.string.order_center), this);
        hotelNameText = (TextView)this.findViewById(R.id.hotel_name_payment);
        orderAmountText = (TextView)this.findViewById(R.id.pay_order_amount);
        payAmountText = (TextView)this.findViewById(R.id.pay_pay_amount);
        payButton = (Button)this.findViewById(R.id.payment_pay_btn);
        alipayLayout = (RelativeLayout) findViewById(R.id.payment_alipay_layout);
        alipayCheckedImg = (ImageView) findViewById(R.id.pay_alipay_checked_img);
        alipayText = (TextView) findViewById(R.id.payment_alipay_text);
        orderSubmitSuccessLayout = (LinearLayout) findViewById(R.id.payment_new_order_submit_success_layout);
        loadingLayout = (LinearLayout) this.findViewById(R.id.paymeng_new_loading_layout);
        
        bindListeners();
    }

    private void bindListeners() {
        payButton.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
    }

    private void fillOrderInfo() {
        // A non-empty "from" extra shows the order-submitted banner, and startCountDown hides it
        // again after five seconds.
        if (extras != null && StringUtils.isValid(extras.getString("from"))) {
            orderSubmitSuccessLayout.setVisibility(View.VISIBLE);
            startCountDown();
        }

        // 清空原有订单列表中的旧数据
        app.setHotelOrderListContainer(null);
        
        orderPayBean.setUserId(userId);
        
        //酒店订单需要向后台请求实付金额
        if("HOTEL".equals(orderPayBean.getPaychannle())){
            orderAmountText.setText("￥" + orderPayBean.getTotalPrice());
            executeTask(new ActualPriceTask(orderPayBean.getOrderNo()));
        }else{
            paymentAmount = TextFormatUtil.priceFormat(orderPayBean.getPaymentAmount());
            orderPayBean.setOrderNo(orderPayBean.getOrderNo());
            orderPayBean.setHotelName(getString(R.string.member_card_gold));
            orderAmountText.setText("￥" + orderPayBean.getTotalPrice());
            payAmountText.setText("￥" + orderPayBean.getPaymentAmount());
        }
        // Set after the branch so that the label written into the bean for non-hotel orders is
        // what appears.
        hotelNameText.setText(orderPayBean.getHotelName());
    
    }

    /**
     * Asks the server for the pay string for orderPayBean and starts the Alipay SDK with it; the
     * loading layout covers the page from onPreExecute until onPayResult.
     */
    class PayRequestTask extends AsyncTask<String, Void, BaseContainer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingPage(loadingLayout);
            // It shows the amount, so it runs here on the main thread and not in fetchPayInfo
            applyTestAmount();
        }

        @Override
        protected BaseContainer doInBackground(String... params) {
            return fetchPayInfo(params);
        }

        @Override
        protected void onPostExecute(BaseContainer result) {
            onPayResult(result);
        }

        /**
         * Runs on the main thread; if handleResponse rejects the reply or the pay string is empty,
         * the only effect is hiding the loading layout, so the user can tap pay again.
         */
        protected void onPayResult(BaseContainer result) {
            hideLoadingPage(loadingLayout);
            if (handleResponse(result, false, true)) {
                AlipayClientContainer alipayContainer = (AlipayClientContainer) result;
                payInfo = alipayContainer.getPayInfo();
                if (StringUtils.isValid(payInfo)) {
                    LogUtils.i("PayActivity", "请求支付url：" + payInfo);
                    AlipayHelper.payAsync(PayActivity.this, payInfo, payHandler);
                }
            }
        }

        protected BaseContainer fetchPayInfo(String... params) {
            // The form is built from orderPayBean as it stands at this point, including the amount
            // set by ActualPriceTask or applyTestAmount and the user id set in fillOrderInfo.
            AlipayClientForm form = new AlipayClientForm(orderPayBean, 
                    ((AppApplication) getApplication()).loginContainer.getFullName(), appPartnerId);
            return new RequestSevice(form, Constant.URL_ALIPAYCLIENT_URL, 
                    ((AppApplication) getApplication()).loginContainer.getUserId(), 
                    AlipayClientContainer.class).httpClient();
        }
    }
    
    /**
     * 异步获取实付金额
     */
    class ActualPriceTask extends AsyncTask<String, Void, BaseContainer>{
        String orderNo = "";
        
        public ActualPriceTask(String orderNo){
            this.orderNo = orderNo;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingPage(loadingLayout);
        }

        @Override
        protected BaseContainer doInBackground(String... params) {
            return fetchActualPrice(params);
        }

        @Override
        protected void onPostExecute(BaseContainer result) {
            onPriceResult(result);
        }
        
        protected void onPriceResult(BaseContainer result) {
            hideLoadingPage(loadingLayout);
            if (handleResponse(result, false, true)) {
                ActualPriceContainer priceContainer = (ActualPriceContainer) result;
                paymentAmount = priceContainer.getPaymentAmount();
                orderPayBean.setPaymentAmount(paymentAmount);
                payAmountText.setText("￥"+paymentAmount);
            }
        }

        protected BaseContainer fetchActualPrice(String... params) {
            return new RequestSevice(null,
                    Constant.URL_ACTUAL_PRICE+ orderNo,
                    ((AppApplication) getApplication()).loginContainer.getUserId(),
                    ActualPriceContainer.class).httpClient();
        }
    }

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * messages posted from AlipayHelper's worker threads are handled on the main thread, where
     * Toasts and page changes are allowed.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case AlipayHelper.SDK_PAY_FLAG: {
                // The raw SDK result string is parsed and only resultStatus decides the branch:
                // "9000" opens the next page, "8000" only shows a pending toast, and anything
                // else, null included, counts as failure.
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.parse();
                String resultStatus = payResult.getResultStatus();

                // resultStatus 为“9000”代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    onPaySuccess();
                } else {
                    // “8000”代表支付结果等待确认
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(PayActivity.this, getString(R.string.pay_confirming), Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值判断为支付失败
                        Toast.makeText(PayActivity.this, getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();

                    }
                }
                break;
            }
            case AlipayHelper.SDK_CHECK_FLAG: {
                // msg.obj holds the Boolean from PayTask.checkAccountIfExist, so the toast shows
                // true or false.
                Toast.makeText(PayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                break;
            }
        };
    };

    private void startCountDown() {
        // Five seconds in one-second ticks; onTick does nothing and only onFinish matters, hiding
        // the banner.
        countDownTimer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                orderSubmitSuccessLayout.setVisibility(View.GONE);
            }
        };

        countDownTimer.start();
    }

    /**
     * Called from finish so the timer cannot fire onFinish against the layout after the page has
     * closed; countDownTimer stays null when the banner was never shown.
     */
    private void cancelCountDown() {
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirms leaving the payment page; because the dialog is not cancelable, neither Back nor an
     * outside tap dismisses it, so the user must choose continue or interrupt.
     */
    private void showExitDialog() {
        
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(
                PayActivity.this);
        CustomDialog dialog;
        builder.setTitle(getString(R.string.dialog_title))
                .setMessage(getString(R.string.pay_remind))
                
                .setNegativeButton(getString(R.string.pay_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 取消退出
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.pay_interrupt), 
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                
                                // Confirm routes by the flags: Home goes to HomeActivity, order
                                // center opens OrderCenterActivity, and with neither set (the
                                // back-key path) a non-empty flag extra just exits while its
                                // absence opens the order list.
                                if (fromHomePage) {
                                    //退出"订单支付页"，返回应用首页
                                    BigDataUtil.view(endPageView(BigDataConstant.View.应用首页.toString()));
                                    startPage(HomeActivity.class);
                                    finish();
                                }
                                if (fromOrderCenter) {
                                    //退出"订单支付页"，进入订单中心
                                    BigDataUtil.view(endPageView(BigDataConstant.View.用户中心页面.toString()));
                                    openOrderCenter();
                                    finish();
                                }
                                //未点击导航按钮时：带跳转标识则退出页面，否则进入订单列表
                                if (!fromHomePage && !fromOrderCenter) {
                                    if(extras != null && StringUtils.isValid(extras.getString(KEY_FLAG_FROM))){
                                        exitActivity();
                                    }else{
                                        BigDataUtil.view(endPageView(BigDataConstant.View.订单列表.toString()));
                                        openOrderCenter();
                                        finish();
                                    }
                                }
                            }
                        });

        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /*
     * 非生产环境下以测试金额支付
     */
    private void applyTestAmount() {
        // Outside production every payment is made for 1 whatever price was fetched, e.g. a 358
        // order is still sent as "1"; both the bean and the label are overwritten.
        if (!Constant.isProductionEnvironment()) {
            orderPayBean.setPaymentAmount("1");
            payAmountText.setText("￥"+"1");
        }
    }

    private void requestPay() {
        executeTask(new PayRequestTask());
    }
    
    /**
     * The back key never closes the page directly; it opens the same exit dialog with whatever
     * flag values are already set.
     */
    @Override 
    public void onBackPressed() {
        showExitDialog();
    }
    
    @Override 
    public void finish() {
        // Cancelling here means every path that calls finish stops the banner timer first.
        cancelCountDown();
        super.finish();
    }
    
    @Override
    public void onClick(View v) {
        // The two title-bar actions set the flags to opposite values so the dialog's confirm
        // branch knows the destination; the pay button starts a new PayRequestTask on each tap.
        switch(v.getId()) {
            case R.id.nav_titlebar_left_txt://返回首页
                BigDataUtil.event(BigDataConstant.Event.点击返回首页按钮.toString(), BigDataConstant.View.预定成功选择支付页面.toString());
                fromHomePage = true;
                fromOrderCenter = false;
                showExitDialog();
                break;
            case R.id.nav_titlebar_right_text://进入订单中心
                BigDataUtil.event(BigDataConstant.Event.点击进入订单中心.toString(), BigDataConstant.View.预定成功选择支付页面.toString());
                fromHomePage = false;
                fromOrderCenter = true;
                showExitDialog();
                break;
            case R.id.payment_pay_btn://支付
                BigDataUtil.event(BigDataConstant.Event.点击支付按钮.toString(), BigDataConstant.View.预定成功选择支付页面.toString());
                UmengUtil.umeng(PayActivity.this, "alipayonpay");
                requestPay();
                break;
            default:
                break;
        }
    }
    
    private void onPaySuccess() {
        DialogHelper.showToast(this, getString(R.string.pay_success));
        // Status is set on the bean before navigation so gotoBookingSuccess passes the paid status
        // along; channels other than MEMCARD and HOTEL get only the toast and stay on this page.
        orderPayBean.setStatus("ONLINEPAYSUCCESS");
        //如果支付成功类型为会员卡支付
        if("MEMCARD".equals(orderPayBean.getPaychannle())){
            //支付成功,跳转页面到会员中心
            Toast.makeText(this, getString(R.string.pay_success), 
                    Toast.LENGTH_SHORT).show();
            BigDataUtil.view(endPageView(BigDataConstant.View.用户中心页面.toString()));
            gotoMemberCenter();
        }else if("HOTEL".equals(orderPayBean.getPaychannle())){
            //预定成功提示页面
            gotoBookingSuccess();
            Toast.makeText(this, getString(R.string.pay_success), 
                    Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 页面成功跳转至“订房完成页”
     */
    private void gotoBookingSuccess(){
        // Hands orderPayBean and bookBeans on under the same keys this activity reads, and
        // finishes so Back from the success page does not return to payment.
        Intent intent = new Intent(this, BookingSuceessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderPayBean", orderPayBean);
        bundle.putSerializable("bookBeans", bookBeans);
        intent.putExtras(bundle);
        
        BigDataUtil.view(endPageView(BigDataConstant.View.预定成功.toString()));
        startActivity(intent);
        finish();
    }
    
    /**
     * 跳转至订单中心
     */
    private void openOrderCenter(){
        // finish here also cancels the countdown through the overridden finish.
        startPage(OrderCenterActivity.class);
        finish();
    }
}
