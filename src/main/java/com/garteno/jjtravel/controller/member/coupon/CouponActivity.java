/*
 * Shows the member's coupons in a list that can be re-sorted by end date or by amount, and redeems
 * exchange codes. LoadCouponsTask stores the server's container in app.myCouponContainer.
 * refreshCoupons then starts an OrderedCouponTask, which replaces the coupons field off the UI
 * thread and rebinds the list through updateCouponList and bindCouponList. Header taps move
 * sortState through four values, and updateSortIndicators turns each value into header styling.
 * Both exchange paths write the code into the shared exchangeForm before ExchangeCodeTask sends
 * it, and confirming a successful exchange reloads the list.
 */
package com.garteno.jjtravel.controller.member.coupon;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.DialogHelper;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.net.bean.member.coupon.exchange.CodeExchangeCouponContainer;
import com.garteno.jjtravel.model.net.bean.member.coupon.exchange.CodeExchangeCouponForm;
import com.garteno.jjtravel.model.net.bean.member.coupon.mycoupon.MyCoupon;
import com.garteno.jjtravel.model.net.bean.member.coupon.mycoupon.MyCouponContainer;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.DensityUtil;
import com.garteno.jjtravel.model.util.StringUtils;
import com.garteno.jjtravel.model.util.UmengUtil;
import com.garteno.jjtravel.model.util.net.RequestSevice;
import com.garteno.jjtravel.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券列表界面
 *         1.This class is aims to show member's coupons<br>
 *         2.Member can sort by endDate or amount.
 */
public class CouponActivity extends HotelNavBaseActivity {
    /**
     * Every task's onPreExecute shows this loading area and its onPostExecute hides it;
     * contentLayout is hidden and restored only around the load and exchange requests, not around
     * re-sorts.
     */
    private LinearLayout loadingLayout;
    private LinearLayout contentLayout;
    private ListView couponListView;
    /**
     * The last list view handed to bindCouponList, which ListHeightTask resizes; it stays null
     * until the first bind.
     */
    private ListView boundListView = null;

    /**
     * OrderedCouponTask replaces this whole reference from its background thread, and
     * onPostExecute then points the adapter at the new list on the UI thread.
     */
    private List<MyCoupon> coupons = new ArrayList<>();
    private MyCouponAdapter couponAdapter;
    /**
     * Sort mode: 0 is end date descending, 1 end date ascending, 2 amount ascending and 3 amount
     * descending; updateSortIndicators uses the same number to pick the header styling.
     */
    private int sortState = 0;
    private LinearLayout endtimeSearchLayout, priceSearchLayout;
    private TextView priceSearchText;
    private TextView endtimeSearchText;
    private TextView totalNumText;
    /**
     * The inline exchange panel and the exchange dialog both write the trimmed code here just
     * before starting ExchangeCodeTask, whose background request sends this object.
     */
    private CodeExchangeCouponForm exchangeForm = new CodeExchangeCouponForm();

    private LinearLayout exchangeCodeLayout;
    private ImageView exchangeArrow;

    private ImageView endtimeArrow;
    private ImageView priceArrow;
    private EditText exchangeCodeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initViews must find the views before loadMyCoupons runs, because its task
        // hides and shows them; initTabs leaves sortState at 0.
        super.onCreate(savedInstanceState);
        UmengUtil.umeng(this, "onMyCoupon");
        setContentView(R.layout.activity_couponlist_member);
        beginPageView(BigDataConstant.View.优惠券列表页面.toString());
        initTabs();
        initViews();
        loadMyCoupons();
    }

    private void initTabs() {
        selectTab(0);

    }

    /**
     * Only records the mode; the headers are restyled later, when an OrderedCouponTask reaches
     * onPreExecute.
     */
    private void selectTab(int index) {
        sortState = index;
    }

    /**
     * refresh data, call it after retrieve datas
     */
    private void refreshCoupons() {
        // Runs after a load has been accepted: with coupons it starts the amount sort, and without
        // them it only toasts.
        if (app.myCouponContainer != null) {
            if (app.myCouponContainer.TotalPice() > 0) {
                try {
                    // After every load the list is sorted by amount ascending, and the headers
                    // show that mode.
                    selectTab(2);
                    currentTask = new OrderedCouponTask("amount", "asc");
                    currentTask.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                DialogHelper.showToast(this, "您还没有优惠券");
            }
            // Runs at once with the list as it stood before sorting, because the task started
            // above finishes later; that task's onPostExecute calls this again with the sorted
            // list.
            updateCouponList();
        }
    }

    /**
     * Binds only when TotalPice() is positive, so with no container or a zero total the adapter
     * keeps whatever it showed last.
     */
    private void updateCouponList() {
        if (app.myCouponContainer != null) {
            couponListView.setSelector(R.color.transparent);
            if (app.myCouponContainer.TotalPice() > 0) {
                bindCouponList(couponListView, coupons);
            }
        }
    }

    /**
     * Each sort builds a fresh task because an AsyncTask instance can be executed only once; this
     * field only keeps the latest one.
     */
    private OrderedCouponTask currentTask = new OrderedCouponTask("endDate", "desc");

    /**
     * The adapter is created on the first non-empty bind and afterwards only has its list swapped
     * and is notified. An empty list leaves the view untouched, so the empty view from initViews
     * shows only while no adapter or an empty adapter is attached.
     */
    private void bindCouponList(ListView listView, List<MyCoupon> coupons) {
        boundListView = listView;
        if (coupons.size() > 0) {
            if (couponAdapter == null) {
                couponAdapter = new MyCouponAdapter(this, coupons);
                listView.setAdapter(couponAdapter);
            } else {
                couponAdapter.setCoupons(this.coupons);
                couponAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Updates the sort indicators' style for the current sortState.
     */
    private void updateSortIndicators() {
        // Modes 0 and 2 restyle both headers, while 1 and 3 only flip their own arrow. This works
        // because the toggles always enter a column at 0 or 2, so 1 and 3 are reached only from
        // the styled state of the same column. Each case also logs an analytics event.
        switch (sortState) {
            case 0:
                UmengUtil.umeng(this, "endtimeonMyCoupon");
                endtimeSearchLayout.setBackgroundResource(R.color.green_light);
                priceSearchLayout.setBackgroundResource(R.color.white);
                endtimeArrow.setImageResource(R.drawable.arrow_thin_up);
                endtimeSearchText.setTextAppearance(this, R.style.white_small_text);
                priceSearchText.setTextAppearance(this, R.style.gray_small_text);
                break;
            case 1:
                UmengUtil.umeng(this, "endtimeonMyCoupon");
                endtimeArrow.setImageResource(R.drawable.arrow_thin_down);
                break;
            case 2:
                UmengUtil.umeng(this, "priceonMyCoupon");
                endtimeSearchLayout.setBackgroundResource(R.color.white);
                priceSearchLayout.setBackgroundResource(R.color.green_light);
                priceArrow.setImageResource(R.drawable.arrow_thin_down);
                endtimeSearchText.setTextAppearance(this, R.style.gray_small_text);
                priceSearchText.setTextAppearance(this, R.style.white_small_text);
                break;
            case 3:
                UmengUtil.umeng(this, "priceonMyCoupon");
                priceArrow.setImageResource(R.drawable.arrow_thin_up);

                break;
            default:
                break;
        }
    }

    private void initViews() {
        initNavViews();
        setRightTextAction(getString(R.string.coupon_exchange_code), this);
        setNavTitle(getString(R.string.hotel_booking_coupons));
        couponListView = (ListView) findViewById(R.id.coupon_listview_couponlist);
        exchangeCodeLayout = (LinearLayout) findViewById(R.id.coupon_exchange_code_layout);
        exchangeArrow = (ImageView) findViewById(R.id.arrow_coupon_exchange_image);
        endtimeArrow = (ImageView) findViewById(R.id.arrow_endtime_search_couponlist);
        priceArrow = (ImageView) findViewById(R.id.arrow_price_search_couponlist);
        endtimeSearchLayout = (LinearLayout) findViewById(R.id.endtime_search_layout_couponlist);
        priceSearchLayout = (LinearLayout) findViewById(R.id.price_search_layout_couponlist);
        priceSearchText = (TextView) findViewById(R.id.price_search_text_couponlist);
        endtimeSearchText = (TextView) findViewById(R.id.endtime_search_text_couponlist);
        totalNumText = (TextView) findViewById(R.id.total_num_text_couponlist);
        exchangeCodeEdit = (EditText) findViewById(R.id.exchange_code_edit_couponlist);
        loadingLayout = (LinearLayout) findViewById(R.id.couponlist_member_loading_layout);
        contentLayout = (LinearLayout) findViewById(R.id.couponlist_member_layout);
        // The placeholder is added to the list's parent so setEmptyView can display it; it starts
        // GONE, and the ListView switches between it and itself depending on whether the adapter
        // has items.
        View empty = LayoutInflater.from(this).inflate(R.layout.empty_coupon, null);
        empty.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        empty.setVisibility(View.GONE);
        ((ViewGroup) couponListView.getParent()).addView(empty);
        couponListView.setEmptyView(empty);
    }

    /**
     * load my coupons from server
     */
    private void loadMyCoupons() {
        // Starts the first load; LoadCouponsTask hides the content while the request runs.
        executeTask(new LoadCouponsTask());
    }

    /**
     * Dispatches by view id for the header rows and the inline exchange panel.
     */
    public void on(View v) {
        switch (v.getId()) {
            case R.id.coupon_exchange_layout_couponlist:// coupon exchange panel
                if (exchangeCodeLayout.getVisibility() == View.GONE) {
                    exchangeCodeLayout.setVisibility(View.VISIBLE);
                    exchangeArrow.setImageResource(R.drawable.arrow_up_white);
                } else {
                    exchangeArrow.setImageResource(R.drawable.arrow_down_white);
                    exchangeCodeLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.exchange_code_btn_couponlist:
                UmengUtil.umeng(this, "exchangeonMyCoupon");
                // The trimmed text is read twice, once to validate it and once to store it;
                // StringUtils.isInvalid decides what counts as missing input.
                if (StringUtils.isInvalid(DialogHelper.getTrimmedText(exchangeCodeEdit))) {
                    DialogHelper.showToast(this, "请输入优惠券兑换码");
                } else {
                    exchangeForm.setCouponCode(DialogHelper.getTrimmedText(exchangeCodeEdit));
                    executeTask(new ExchangeCodeTask());
                }
                break;
            case R.id.endtime_search_layout_couponlist:
                // Sorting needs a loaded container with a non-zero total; otherwise the tap only
                // shows the no-coupons toast and sortState stays as it was.
                if (app.myCouponContainer == null || app.myCouponContainer.TotalPice() == 0) {
                    DialogHelper.showToast(this, "您还没有优惠券");
                } else {
                    toggleEndDateSort();
                }
                break;
            case R.id.price_search_layout_couponlist:
                if (app.myCouponContainer == null || app.myCouponContainer.TotalPice() == 0) {
                    DialogHelper.showToast(this, "您还没有优惠券");
                } else {
                    toggleAmountSort();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Toggles the sort by amount between ascending and descending.
     */
    private void toggleAmountSort() {
        try {
            // Coming from an end-date mode (0 or 1) or from descending (3) selects ascending 2,
            // and only a tap while at 2 switches to descending 3. Example: from state 1, a tap
            // gives 2 ascending, the next gives 3 descending, and the next gives 2 again.
            if (sortState == 3 || sortState < 2) {
                sortState = 2;
                currentTask = new OrderedCouponTask("amount", "asc");
            } else {
                sortState = 3;
                currentTask = new OrderedCouponTask("amount", "desc");
            }
            currentTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toggleEndDateSort() {
        // Only state 0 switches to ascending 1; any other state, including an amount mode, resets
        // to descending 0, which restyles both headers. An exception from execute propagates from
        // here.
        if (sortState == 0) {
            sortState = 1;
            currentTask = new OrderedCouponTask("endDate", "asc");
        } else {
            sortState = 0;
            currentTask = new OrderedCouponTask("endDate", "desc");
        }
        currentTask.execute();
    }

    /**
     * click listener for the title bar's back button and the exchange coupon dialog
     */
    @Override
    public void onClick(View v) {
        // super.onClick runs first for every view; this switch then adds analytics plus the back
        // and exchange-dialog actions.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.nav_titlebar_lefticon:
                BigDataUtil.event(BigDataConstant.Event.点击返回按钮.toString(), BigDataConstant.View.优惠券列表页面
                        .toString());
                exitActivity();
                break;
            case R.id.nav_titlebar_right_text:
                BigDataUtil.event(BigDataConstant.Event.点击打开优惠码兑换框.toString(), BigDataConstant.View.优惠券列表页面
                        .toString());
                showExchangeDialog();
                break;
            default:
                break;
        }
    }

    private void showExchangeDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_exchange_coupon, null);
        final EditText exchangeEdit = (EditText) view.findViewById(R.id.dialog_exchange_coupon_edt);
        exchangeEdit.setBackgroundResource(R.drawable.shape_edittext_bg);
        exchangeEdit.setFocusable(true);
        exchangeEdit.setFocusableInTouchMode(true);
        // Focus is requested so that the code field is active when the dialog opens.
        exchangeEdit.requestFocus();
        CustomDialog.CustomDialogBuilder b = new CustomDialog.CustomDialogBuilder(this);
        b.setView(view).setPositiveButton(getString(R.string.coupon_exchange_btn_name1),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BigDataUtil.event(
                                BigDataConstant.Event.点击优惠码兑换优惠券.toString(),
                                BigDataConstant.View.优惠券列表页面.toString());
                        UmengUtil.umeng(CouponActivity.this, "exchangeonMyCoupon");
                        // Invalid input only toasts and never calls dismiss; valid input stores
                        // the code, dismisses the dialog and starts the exchange.
                        if (StringUtils.isInvalid(DialogHelper.getTrimmedText(exchangeEdit))) {
                            DialogHelper.showToast(CouponActivity.this, getString(R.string.coupon_exchange_toast_msg1));
                        } else {
                            exchangeForm.setCouponCode(DialogHelper.getTrimmedText(exchangeEdit));
                            dialog.dismiss();
                            executeTask(new ExchangeCodeTask());
                        }

                    }
                });
        b.setNegativeButton("返回", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        CustomDialog d = b.create();
        d.show();
    }

    /**
     * Re-sorts the loaded coupons by passing sortField and order straight to getOrderedCouponList;
     * this activity passes "endDate" or "amount" with "asc" or "desc". The execute params are
     * ignored.
     */
    final class OrderedCouponTask extends AsyncTask<String, Void, Integer> {
        private String sortField;
        private String order;

        /**
         * Leaves both fields null, and doInBackground would pass them on unchanged.
         */
        public OrderedCouponTask() {
        }

        public OrderedCouponTask(String sortField, String order) {
            super();
            this.sortField = sortField;
            this.order = order;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingPage(loadingLayout);
            // The headers are restyled before the sort runs, using the sortState the caller has
            // already set.
            updateSortIndicators();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Runs off the UI thread and relies on app.myCouponContainer being non-null, which
            // every caller checks first; the returned 0 is not used.
            coupons = app.myCouponContainer.getOrderedCouponList(sortField, order);
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Back on the UI thread, the rebind picks up the new coupons reference.
            hideLoadingPage(loadingLayout);
            updateCouponList();
        }
    }

    /**
     * Does no background work: the empty doInBackground only moves the resize of boundListView to
     * onPostExecute on the UI thread.
     */
    final class ListHeightTask extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            DensityUtil.setListViewHeightBasedOnChildren(boundListView);
        }

    }

    /**
     * Fetches the coupons of the logged-in user, whose id is both appended to the list URL and
     * passed as a separate argument, and parses the reply as MyCouponContainer.
     */
    final class LoadCouponsTask extends AsyncTask<String, Void, BaseContainer> {

        @Override
        protected BaseContainer doInBackground(String... params) {
            return requestMyCoupons(params);
        }

        protected BaseContainer requestMyCoupons(String... params) {
            RequestSevice service = new RequestSevice(null, Constant.URL_MYCOUPON_LIST
                    + app.loginContainer.getUserId(), app.loginContainer.getUserId(),
                    MyCouponContainer.class);
            return service.httpClient();
        }

        @Override
        protected void onPostExecute(BaseContainer result) {
            onCouponsLoaded(result);
        }

        protected void onCouponsLoaded(BaseContainer result) {
            hideLoadingPage(loadingLayout);
            contentLayout.setVisibility(View.VISIBLE);
            // The cast and refresh run only when handleResponse accepts the result; any failure
            // inside is caught and only logged.
            if (handleResponse(result, false, true)) {
                try {
                    app.myCouponContainer = (MyCouponContainer) result;
                    refreshCoupons();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Content is hidden during the request and shown again in onCouponsLoaded whether or
            // not the reply is accepted.
            contentLayout.setVisibility(View.GONE);
            showLoadingPage(loadingLayout);
        }

    }

    /**
     * Sends exchangeForm to the exchange endpoint and, when an accepted reply lists at least one
     * redeemed coupon, shows what was granted.
     */
    final class ExchangeCodeTask extends AsyncTask<String, Void, BaseContainer> {

        @Override
        protected BaseContainer doInBackground(String... params) {
            return requestExchange(params);

        }

        protected BaseContainer requestExchange(String... params) {
            RequestSevice service = new RequestSevice(exchangeForm,
                    Constant.URL_COUPONCODE_EXCHANGE_COUPONS, app.loginContainer.getUserId(),
                    CodeExchangeCouponContainer.class);
            return service.httpClient();
        }

        @Override
        protected void onPostExecute(BaseContainer result) {
            onExchangeResult(result);
        }

        protected void onExchangeResult(BaseContainer result) {
            // Loading is hidden and content shown before the reply is checked, so failed replies
            // also restore the screen.
            hideLoadingPage(loadingLayout);
            contentLayout.setVisibility(View.VISIBLE);
            if (handleResponse(result, false, true)) {
                CodeExchangeCouponContainer c = (CodeExchangeCouponContainer) result;
                // An accepted reply with an empty result list is treated as a failed exchange.
                if (c.getCoupons().getCodeExchangeCouponResultBeanList().size() > 0) {
                    // The results get their own list view built in code, which becomes the body of
                    // the success dialog.
                    ListView listView = new ListView(CouponActivity.this);
                    ExchangeResultAdapter adapter = new ExchangeResultAdapter(c.getCoupons()
                            .getCodeExchangeCouponResultBeanList(), CouponActivity.this);
                    listView.setAdapter(adapter);
                    exchangeCodeEdit.setText("");
                    // Rebinds only the existing coupons; the newly issued ones appear after the
                    // dialog's button starts a fresh LoadCouponsTask.
                    updateCouponList();
                    showExchangeSuccessDialog(listView, c);
                } else {
                    UmengUtil.umeng(CouponActivity.this, "exchangeFailonMyCoupon");
                    DialogHelper.showToast(CouponActivity.this, "兑换失败！");
                }
            }

        }

        private void showExchangeSuccessDialog(View view,
                                               final CodeExchangeCouponContainer c) {
            CustomDialog.CustomDialogBuilder b = new CustomDialog.CustomDialogBuilder(CouponActivity.this);

            b.setTitle("恭喜!兑换成功").setView(view).setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    executeTask(new LoadCouponsTask());
                    // The analytics event carries the total from the exchange reply, converted to
                    // a string.
                    UmengUtil.umeng(CouponActivity.this, "exchangeSuccessonMyCoupon", c
                            .getCoupons().getTotal() + "");
                }
            });
            try {
                CustomDialog d = b.create();
                // Touches outside the dialog do not close it, leaving its button, which also
                // reloads the list, as the way out by touch.
                d.setCanceledOnTouchOutside(false);
                d.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            showLoadingPage(loadingLayout);
            contentLayout.setVisibility(View.GONE);
        }
    }
}
