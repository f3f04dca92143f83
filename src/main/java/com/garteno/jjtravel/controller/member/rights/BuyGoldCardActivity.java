/*
 * Sells a gold membership card. Once a member is logged in, the page fetches the card price and
 * shows it, and only then enables the buy button. Buying posts an order for the card type named in
 * the price answer. The order number then goes to PayActivity under channel MEMCARD, with the card
 * price as both the total and the amount due. cardPriceInfo is the state the price step and the
 * order step share; it is set only when the price is shown, which is why the button stays disabled
 * until then.
 */
package com.garteno.jjtravel.controller.member.rights;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.controller.payment.PayActivity;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.net.bean.BaseForm;
import com.garteno.jjtravel.model.net.bean.hotel.booking.order.OrderContainer;
import com.garteno.jjtravel.model.net.bean.hotel.booking.order.OrderPayBean;
import com.garteno.jjtravel.model.net.bean.member.buycard.CardPriceInfoContainer;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.net.RequestSevice;

/**
 * 购买金卡：显示卡费，下单后转到支付页（支付渠道 MEMCARD）
 */
public class BuyGoldCardActivity extends HotelNavBaseActivity implements View.OnClickListener {

    /**
     * Request code for the login page; onActivityResult checks for it.
     */
    private static final int REQUEST_LOGIN = 20103;

    private ImageView cardImage;
    private TextView cardWordText;
    private TextView cardPriceText;
    private TextView memberText;
    private Button buyButton;
    private LinearLayout loadingLayout;
    /**
     * Null until CardPriceTask succeeds; CardOrderTask and gotoPay read it.
     */
    private CardPriceInfoContainer cardPriceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_gold_card);
        beginPageView(BigDataConstant.View.填入购卡信息页面.toString());
        initViews();
        // When requireLogin answers false, no price is loaded here; loading waits for the
        // REQUEST_LOGIN result.
        if (requireLogin(REQUEST_LOGIN)) {
            loadCardPrice();
        }
    }

    private void initViews() {
        initNavViews();
        setNavTitle("购买" + getString(R.string.member_card_gold));
        cardImage = (ImageView) findViewById(R.id.buy_gold_card_img);
        cardWordText = (TextView) findViewById(R.id.buy_gold_card_word_txt);
        cardPriceText = (TextView) findViewById(R.id.buy_gold_card_price_txt);
        memberText = (TextView) findViewById(R.id.buy_gold_card_member_txt);
        buyButton = (Button) findViewById(R.id.buy_gold_card_btn);
        loadingLayout = (LinearLayout) findViewById(R.id.buy_gold_card_loading_layout);
        buyButton.setOnClickListener(this);
        // Buying needs the price first.
        buyButton.setEnabled(false);
    }

    private void loadCardPrice() {
        // Reads the login name, so this runs only once a member is logged in.
        memberText.setText("购卡会员：" + app.loginContainer.getLoginName());
        executeTask(new CardPriceTask());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            if (resultCode == RESULT_OK) {
                loadCardPrice();
            } else {
                // A cancelled or failed login closes the page, since a card can't be bought
                // without a member.
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_gold_card_btn:
                BigDataUtil.event(BigDataConstant.Event.点击购卡下单.toString(),
                        BigDataConstant.View.填入购卡信息页面.toString());
                // The button is enabled only in showCardPrice, so cardPriceInfo is set by the time
                // this runs.
                executeTask(new CardOrderTask());
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void showCardPrice(CardPriceInfoContainer info) {
        cardPriceInfo = info;
        cardWordText.setText(info.getCardImageWord());
        // Shows the price as the server gave it, prefixed with the yuan sign.
        cardPriceText.setText("￥" + info.getCardPrice());
        imageFetcher.loadImage(info.getCardPromotionPath(), cardImage);
        buyButton.setEnabled(true);
    }

    /**
     * The card order is paid like a hotel order, but through the MEMCARD channel; "flag" makes the
     * pay page come back here when the payment is given up.
     */
    private void gotoPay(String orderNo) {
        OrderPayBean orderPayBean = new OrderPayBean();
        orderPayBean.setPaychannle("MEMCARD");
        orderPayBean.setOrderNo(orderNo);
        // The card price fills both the total and the amount due; for example, a price of 200
        // makes both 200.
        orderPayBean.setTotalPrice(cardPriceInfo.getCardPrice());
        orderPayBean.setPaymentAmount(cardPriceInfo.getCardPrice());
        orderPayBean.setUserId(app.loginContainer.getUserId());
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderPayBean", orderPayBean);
        bundle.putString("flag", "BuyGoldCardActivity");
        BigDataUtil.view(endPageView(BigDataConstant.View.预定成功选择支付页面.toString()));
        startPageForResult(PayActivity.class, -1, bundle);
    }

    /**
     * 获取金卡价格
     */
    class CardPriceTask extends AsyncTask<String, Void, BaseContainer> {

        @Override
        protected void onPreExecute() {
            showLoadingPage(loadingLayout);
        }

        @Override
        protected BaseContainer doInBackground(String... params) {
            // A null form makes this a GET; the member's user id is sent with it.
            return new RequestSevice(null, Constant.URL_CARD_PRICE,
                    app.loginContainer.getUserId(), CardPriceInfoContainer.class).httpClient();
        }

        @Override
        protected void onPostExecute(BaseContainer result) {
            if (handleResponseInGroup(result, true, true, loadingLayout)) {
                showCardPrice((CardPriceInfoContainer) result);
            }
        }
    }

    /**
     * 提交购卡订单
     */
    class CardOrderTask extends AsyncTask<String, Void, BaseContainer> {

        @Override
        protected void onPreExecute() {
            showProgress("正在提交订单，请稍候...");
        }

        @Override
        protected BaseContainer doInBackground(String... params) {
            // The card type from the price answer is appended to the order path; for example, type
            // X posts to member/card/buy/X.
            return new RequestSevice(new BaseForm(), Constant.URL_BUY_CARD + cardPriceInfo.getCardType(),
                    app.loginContainer.getUserId(), OrderContainer.class).httpClient();
        }

        @Override
        protected void onPostExecute(BaseContainer result) {
            if (handleResponse(result, false, true)) {
                // Besides the cached price, gotoPay needs only the order number the server
                // returns.
                gotoPay(((OrderContainer) result).getOrderNo());
            }
        }
    }
}
