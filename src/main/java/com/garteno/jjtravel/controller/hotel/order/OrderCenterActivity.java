/*
 * Shows the signed-in member's hotel orders under two tabs, valid not-yet-stayed orders or all
 * orders, drawn from an order list cached on the application object. onCreate starts the page
 * view, builds the views and asks for a login; a login result other than OK closes the page.
 * onResume shows the cached list, or fetches one with OrderListTask when nothing is cached and no
 * load is running, and the task stores its result in the cache before redrawing. Returning from an
 * order detail with RESULT_OK clears the cache, so the onResume that follows reloads. A long press
 * hides an order by adding it to a saved list that both tabs filter out.
 */
package com.garteno.jjtravel.controller.hotel.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.DialogHelper;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.net.bean.hotel.order.HotelOrderListContainer;
import com.garteno.jjtravel.model.net.bean.hotel.order.HotelOrderQueryList;
import com.garteno.jjtravel.model.net.bean.hotel.order.OrderlistForm;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.FileUtil;
import com.garteno.jjtravel.model.util.net.RequestSevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单中心：未入住订单和全部订单（近三个月），长按可删除（隐藏）订单
 */
public class OrderCenterActivity extends HotelNavBaseActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to tell the two returning screens apart.
     */
    private static final int REQUEST_LOGIN = 3000;
    private static final int REQUEST_ORDER_DETAIL = 3001;

    private ListView orderListView;
    private TextView emptyText;
    private TextView effectiveTab;
    private TextView allTab;
    private HotelOrderListAdapter adapter;
    private List<HotelOrderQueryList> orders = new ArrayList<HotelOrderQueryList>();
    /** true: 未入住的有效订单; false: 全部订单 */
    private boolean showEffective = false;
    /**
     * True while OrderListTask runs, so a repeated onResume does not start a second request.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_center);
        beginPageView(BigDataConstant.View.订单列表.toString());
        initViews();
        requireLogin(REQUEST_LOGIN);
    }

    private void initViews() {
        initNavViews();
        setNavTitle(getString(R.string.order_center));
        orderListView = (ListView) findViewById(R.id.order_center_list);
        emptyText = (TextView) findViewById(R.id.order_center_empty_txt);
        effectiveTab = (TextView) findViewById(R.id.order_center_tab_effective);
        allTab = (TextView) findViewById(R.id.order_center_tab_all);
        effectiveTab.setOnClickListener(this);
        allTab.setOnClickListener(this);
        // The empty text shows whenever the adapter has no rows, including before the first load
        // finishes.
        orderListView.setEmptyView(emptyText);

        // showOrders builds a new list each time and hands it over through setOrders, so the
        // orders field always points at the list the adapter shows, which the click handlers below
        // rely on.
        adapter = new HotelOrderListAdapter(orderListView, orders, this, imageFetcher);
        orderListView.setAdapter(adapter);
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BigDataUtil.event(BigDataConstant.Event.点击订单.toString(), BigDataConstant.View.订单列表.toString());
                BigDataUtil.view(endPageView(BigDataConstant.View.订单详情.toString()));
                Bundle bundle = new Bundle();
                // The position indexes orders, the same list the adapter shows, so the tapped row
                // and the order sent to the detail page match.
                bundle.putString("orderNo", orders.get(position).getOrderNo());
                startPageForResult(OrderDetailActivity.class, REQUEST_ORDER_DETAIL, bundle);
            }
        });
        orderListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirmHideOrder(orders.get(position));
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        updateTabs();
    }

    /**
     * The cached list is shown when there is one; pages that change orders (pay, cancel) clear
     * the cache, so coming back reloads it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Nothing loads until the member is logged in; when the login screen started in onCreate
        // returns, onResume runs again.
        if (!app.loginContainer.isLogin()) {
            return;
        }
        if (app.getHotelOrderListContainer() != null) {
            showOrders();
        } else if (!loading) {
            executeTask(new OrderListTask());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs before the onResume that follows, so clearing the cache here makes that onResume
        // fetch a fresh list.
        if (requestCode == REQUEST_ORDER_DETAIL && resultCode == RESULT_OK) {
            app.setHotelOrderListContainer(null);
        } else if (requestCode == REQUEST_LOGIN && resultCode != RESULT_OK) {
            // The order list belongs to a member; without a login there is nothing to show.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_center_tab_effective:
                BigDataUtil.event(BigDataConstant.Event.点击未入住按钮.toString(), BigDataConstant.View.订单列表.toString());
                showEffective = true;
                updateTabs();
                showOrders();
                break;
            case R.id.order_center_tab_all:
                BigDataUtil.event(BigDataConstant.Event.点击所有订单按钮.toString(), BigDataConstant.View.订单列表.toString());
                showEffective = false;
                updateTabs();
                showOrders();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void updateTabs() {
        effectiveTab.setSelected(showEffective);
        allTab.setSelected(!showEffective);
        // 0xFF666666 is an opaque grey used for whichever tab is not selected.
        effectiveTab.setTextColor(showEffective ? getResources().getColor(R.color.gold_dark) : 0xFF666666);
        allTab.setTextColor(!showEffective ? getResources().getColor(R.color.gold_dark) : 0xFF666666);
    }

    /**
     * Both tabs leave out the orders the user has deleted (app.hiddenOrders).
     */
    private void showOrders() {
        // A new list every time, so the list the adapter holds is left untouched until setOrders
        // swaps the two.
        orders = new ArrayList<HotelOrderQueryList>();
        HotelOrderListContainer container = app.getHotelOrderListContainer();
        if (container != null) {
            // Valid orders come from the container's own filter, which is given the hidden list;
            // for all orders the list is copied and the hidden entries are removed here.
            if (showEffective) {
                orders.addAll(container.getEffectiveOrderList(app.hiddenOrders));
            } else if (container.getHotelOrders() != null
                    && container.getHotelOrders().getHotleOrderList() != null) {
                orders.addAll(container.getHotelOrders().getHotleOrderList());
                if (app.hiddenOrders != null) {
                    // removeAll drops every entry equal to a hidden order; when hiddenOrders is
                    // null nothing is removed.
                    orders.removeAll(app.hiddenOrders);
                }
            }
        }
        adapter.setOrders(orders);
        adapter.notifyDataSetChanged();
    }

    private void confirmHideOrder(final HotelOrderQueryList order) {
        DialogHelper.showConfirmDialog(this, "确定删除该订单吗？删除后将不在订单列表中显示。",
                getString(R.string.operation_cancel), getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        hideOrder(order);
                    }
                });
    }

    private void hideOrder(HotelOrderQueryList order) {
        // Created on first use; after that the same list grows and is passed whole to FileUtil
        // under the name "hide_order".
        if (app.hiddenOrders == null) {
            app.hiddenOrders = new ArrayList<HotelOrderQueryList>();
        }
        app.hiddenOrders.add(order);
        FileUtil.saveObject(this, app.hiddenOrders, "hide_order");
        // Redraws at once from the cache; the order itself is only left out of the list shown, not
        // changed on the server.
        showOrders();
    }

    /**
     * 加载订单列表
     */
    class OrderListTask extends AsyncTask<String, Void, BaseContainer> {

        @Override
        protected void onPreExecute() {
            // Set on the UI thread before the request starts, and cleared in onPostExecute
            // whatever the outcome.
            loading = true;
            showProgress("正在加载订单，请稍候...");
        }

        @Override
        protected BaseContainer doInBackground(String... params) {
            // Runs off the main thread and sends the shared order-list form with the member's user
            // id, reading the reply as a HotelOrderListContainer.
            return new RequestSevice(OrderlistForm.getInstence(), Constant.URL_ORDERLIST,
                    app.loginContainer.getUserId(), HotelOrderListContainer.class).httpClient();
        }

        @Override
        protected void onPostExecute(BaseContainer result) {
            loading = false;
            // Only a response that handleResponse accepts is cached and shown; otherwise the cache
            // and the list stay as they were.
            if (handleResponse(result, false, true)) {
                app.setHotelOrderListContainer((HotelOrderListContainer) result);
                showOrders();
            }
        }
    }
}
