/*
 * Shows a city's hotel search results as a scrolling list. The results come from one of three
 * places: a result handed in by the previous screen, an app-wide cached result, or a background
 * task that posts the query form to the hotel-list URL. Each result is reordered so a promoted
 * hotel comes first, appended to hotelList, copied into originalHotelList and shown. Zone, brand
 * and sort choices in a pop-up panel rebuild originalHotelList from hotelList through the
 * container's filter. Swipes on the list toggle a banner and a bottom menu, and the menu opens a
 * map screen whose returned result replaces the list.
 */
package com.garteno.jjtravel.controller.hotel.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.global.AppWebViewActivity;
import com.garteno.jjtravel.controller.global.DialogHelper;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.controller.hotel.detail.HotelDetailActivity;
import com.garteno.jjtravel.controller.hotel.hotelsearch.query.HotelBrandMaps;
import com.garteno.jjtravel.controller.map.HotelMoreMapActivity;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.net.bean.events.EventObject;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelInfoBean;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelQueryForm;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelsContainer;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.StringUtils;
import com.garteno.jjtravel.model.util.UmengUtil;
import com.garteno.jjtravel.model.util.Utils;
import com.garteno.jjtravel.model.util.net.RequestSevice;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 酒店列表
 *
 */
public class HotelListActivity extends HotelNavBaseActivity implements OnClickListener,
        OnScrollListener, OnItemClickListener, AMapLocationListener, Runnable {
    /**
     * Request code for the map screen; onActivityResult reloads the list only for results carrying
     * this code.
     */
    private static final int MAP_REQUEST_CODE = 2837;
    /**
     * Passed to getMaxPage to work out maxPage, the page count at which loadMoreIfNeeded stops
     * paging.
     */
    private static final int PAGE_SIZE = 999;

    private boolean isAtBottom;// 列表滑动到底部
    private boolean isRefreshing;// 排序时是否为刷新状态，如果是的话取消翻页，更新list
    private boolean isLoadingMore;// 列表是否在翻页中

    private View loadingFooter;
    private ListView hotelListView;// 列表
    private HotelListAdapter hotelAdapter;// 列表适配器
    /**
     * Response currently backing the list. It is replaced by each successful query and by the map
     * screen's result, and is used for filtering, page counts and the map.
     */
    private HotelsContainer hotelsContainer = new HotelsContainer();
    /**
     * All hotels received so far. Each successful page is appended, and every filter starts from
     * this list. refreshHotels swaps in a new empty list instead of clearing this one.
     */
    private List<HotelInfoBean> hotelList = new ArrayList<HotelInfoBean>();// 酒店列表
    /**
     * The list as displayed: a copy of hotelList after loading, or the filter output after
     * applyFilter. Row positions in onItemClick index into it, and the map screen is fed from it.
     */
    private List<HotelInfoBean> originalHotelList = new ArrayList<HotelInfoBean>();// 原始的酒店列表
    private HotelQueryTask queryTask;

    private ListView zoneListView;// 区域过滤
    private ListView brandListView;
    private ListView sortListView;// 排序
    private RelativeLayout popLayout;
    private LinearLayout filterPopLayout;
    private LinearLayout sortPopLayout;
    /**
     * Filter criteria keyed by "zone", "brand" and "sort". The string "none" is stored when the
     * all-entry or the first sort choice is picked.
     */
    private HashMap filterParams = new HashMap();
    private HashMap<String, String> brandIdByName;
    private HashMap<String, String> brandNameById;

    private RelativeLayout contentLayout;
    private LinearLayout loadingLayout;

    /**
     * Size of the list last passed to showHotels, shown in the title.
     */
    private int hotelCount;
    private int maxPage;
    private boolean hasMorePages = true;
    /**
     * True while a container from the intent or the app cache is still to be shown. loadHotels
     * consumes it once, and after that every load goes to the network.
     */
    private boolean useCachedData = true;

    /**
     * Touch and swipe state for the banner and menu gestures. isListAtTop is kept current by the
     * scroll listener, so a downward swipe only counts at the top of the list.
     */
    private boolean isTouching = false;// 触碰
    private boolean isSwipeDown = false;// 下滑
    private boolean isSwipeUp = false;// 上滑
    private boolean isListAtTop = true;// 列表滑动至顶部
    private boolean isZonePanelShown = false;
    private boolean isSortPanelShown = false;

    private int unusedCounter = 0;
    private int touchStartY;
    /**
     * Counts released upward swipes. showMenu plays the slide-up animation only while this is
     * below 2, that is on the first one.
     */
    private int swipeUpCount = 0;

    /**
     * Row positions that FilterSortAdapter marks as checked; 0 is the all-entry.
     */
    private int selectedZoneIndex;
    private int selectedBrandIndex;

    private LocationManagerProxy locationManager = null;// 定位
    private AMapLocation location;// 定位结果

    private int pageIndex = 1;
    private int selectedSortIndex = 0;

    private HotelQueryForm queryForm;

    /**
     * Set when an active banner event was found; the banner and menu gestures only act when it is
     * true.
     */
    private boolean hasBanner;
    private TextView areaTextView;
    private TextView brandTextView;
    private ImageView bannerImage;
    private LinearLayout menuLayout;
    private LinearLayout filterLayout;
    private LinearLayout sortLayout;
    private LinearLayout mapLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. The intent is read first because the adapter needs queryForm and
        // loadHotels needs useCachedData, and views are bound before the adapter is attached to
        // the list view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotellist);
        beginPageView(BigDataConstant.View.酒店列表页面.toString());

        readIntentExtras();
        bindViews();
        setupAdapter();
        loadHotels();
    }

    /**
     * 获取前页数据
     */
    private void readIntentExtras() {
        Intent intent = getIntent();

        // 日期及城市
        queryForm = (HotelQueryForm) intent.getSerializableExtra("hotelQueryForm");
        if (queryForm == null) {
            queryForm = new HotelQueryForm();
        }
        // The page index travels as a string inside the form, so a form arriving with a later page
        // continues paging from that page.
        pageIndex = Integer.parseInt(queryForm.getPageIndex()); // 当前页

        hotelsContainer = (HotelsContainer) intent.getSerializableExtra("hotellist");
        // The app-wide cached container wins when the app's stored form accepts this form through
        // isApplication, and a single-page cached result marks that no more pages exist. When only
        // the intent carried a container, useCachedData stays true and that container is shown.
        if (app.hotelsContainer != null
                && app.hotelQueryForm.isApplication(queryForm)) {
            hotelsContainer = app.hotelsContainer;
            if (hotelsContainer.getMaxPage(PAGE_SIZE) == 1) {
                hasMorePages = false;
            }
        } else if (hotelsContainer == null) {
            // With neither source available, the first loadHotels call goes straight to the
            // network.
            useCachedData = false;
        }
    }

    /**
     * 绑定控件
     */
    private void  bindViews() {
        initNavViews();
        setNavTitle(getString(R.string.hotel_list_searching));

        popLayout = (RelativeLayout) findViewById(R.id.pop_layout);
        filterPopLayout = (LinearLayout) findViewById(R.id.pop_filter_layout);
        sortPopLayout = (LinearLayout) findViewById(R.id.pop_sort_layout);
        filterLayout = (LinearLayout) findViewById(R.id.hotel_list_filter_layout);
        sortLayout = (LinearLayout) findViewById(R.id.hotel_list_sort_layout);
        mapLayout = (LinearLayout) findViewById(R.id.hotel_list_map_layout);
        menuLayout = (LinearLayout) findViewById(R.id.hotel_list_menu);
        areaTextView = (TextView) findViewById(R.id.pop_hotellist_filter_area_txt);
        brandTextView = (TextView) findViewById(R.id.pop_hotellist_filter_hotel_brand_txt);

        zoneListView = (ListView) findViewById(R.id.pop_hotellist_filter_list_zone);
        brandListView = (ListView) findViewById(R.id.pop_hotellist_filter_list_brand);
        sortListView = (ListView) findViewById(R.id.pop_hotellist_sort_list);
        bannerImage = (ImageView) findViewById(R.id.hotel_list_banner);
        hotelListView = (ListView) findViewById(R.id.hotel_list_listview);
        // Loading footer that the refresh and reset steps detach from the list when they cancel a
        // running query.
        loadingFooter = getLayoutInflater().inflate(
                R.layout.item_list_loading, null);

        contentLayout = (RelativeLayout) findViewById(R.id.hotel_list_layout);
        loadingLayout = (LinearLayout) findViewById(R.id.hotellist_loading_layout);

       setListeners();
    }
    private void setListeners() {
        hotelListView.setOnScrollListener(this);
        hotelListView.setOnItemClickListener(this);
        filterLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        mapLayout.setOnClickListener(this);
        // Tapping the pop-up layer outside the panels closes whichever panel is open and restores
        // the menu background.
        popLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popLayout.setVisibility(View.GONE);
                menuLayout.setBackgroundResource(R.drawable.hotel_list_default_bg);
                isZonePanelShown = false;
                isSortPanelShown = false;
            }
        });
        // The area and brand tabs switch which filter list is visible inside the filter panel and
        // highlight the active tab in white.
        areaTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                zoneListView.setVisibility(View.VISIBLE);
                brandListView.setVisibility(View.GONE);
                areaTextView.setBackgroundColor(Color.WHITE);
                brandTextView.setBackgroundColor(getResources().getColor(
                        R.color.new_gray_bg1));
            }
        });
        brandTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                zoneListView.setVisibility(View.GONE);
                brandListView.setVisibility(View.VISIBLE);
                areaTextView.setBackgroundColor(getResources().getColor(
                        R.color.new_gray_bg1));
                brandTextView.setBackgroundColor(Color.WHITE);
            }
        });

        hotelListView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Records the start Y only on the first event of a gesture; MOVE does the
                        // same when DOWN did not reach this listener.
                        if (isTouching == false) {
                            isTouching = true;
                            touchStartY = (int) event.getY();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // On release the last detected direction decides. A downward swipe shows
                        // the banner and anything else hides it; an upward swipe shows the menu
                        // and anything else hides it. The direction flags are not reset here, so
                        // they carry into the next gesture until the opposite threshold is
                        // crossed.
                        isTouching = false;

                        if (isSwipeDown) {
                            showBanner();
                        } else {
                            hideBanner();
                        }
                        if (isSwipeUp) {
                            swipeUpCount++;
                            showMenu();
                        } else {
                            hideMenu();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int currentY = (int) event.getY();
                        if (isTouching == false) {
                            isTouching = true;
                            touchStartY = currentY;
                        }
                        // Movement is measured from touchStartY with a 50-pixel threshold.
                        // Example: a start at 300 that moves to 360 while the list is at the top
                        // gives +60 > 50, a downward swipe. Moving to 240 gives -60 < -50, an
                        // upward swipe, wherever the list is.
                        if (isListAtTop && currentY - touchStartY > 50
                                && isSwipeDown == false) {
                            // 下滑
                            isSwipeDown = true;
                            isSwipeUp = false;
                        }

                        if (currentY - touchStartY < -50 && isSwipeUp == false) {
                            // 上滑
                            isSwipeDown = false;
                            isSwipeUp = true;
                        }
                        break;
                }
                // Returning false leaves the event to the ListView, so scrolling and row clicks
                // still work.
                return false;
            }

        });

        // This replaces the listener set above, so it hands each scroll on to onScroll (paging) and
        // keeps isListAtTop up to date. The swipe-down check relies on it.
        hotelListView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                HotelListActivity.this.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                if (firstVisibleItem == 0) {
                    isListAtTop = true;
                } else {
                    isListAtTop = false;
                }
            }
        });
    }
    /**
     * 设置适配器
     */
    private void setupAdapter() {
        // The adapter shares hotelList by reference until showHotels hands it another list. It
        // also gets the app's stored coordinate and the query form for its rows.
        hotelAdapter = new HotelListAdapter(this, hotelList,
                imageFetcher, ((AppApplication) getApplicationContext()).coordinate, queryForm);
        hotelListView.setAdapter(hotelAdapter);
        setupBanner();
    }
    /**
     * 顶部图片及广告插件
     */
    private void setupBanner() {
        try {
            // Any exception here, such as a missing events container, leaves the banner image
            // unclickable.
            List<EventObject> eventObjects = app.eventsContainer
                    .getEventObjects().getEventObject();
            String imageLink = "";
            String imageTitle = "";
            if (eventObjects != null && eventObjects.size() > 0) {

                for (EventObject eventObject : eventObjects) {
                    // Every event of the hotel-list image type with content and a date range
                    // accepted by Utils.isValidObj loads its content as the banner image. With
                    // several matches each load targets the same view, and the last match's link
                    // and title are kept.
                    if ("EVENT_TYPE_HOTEL_LIST_IMAGE".equals(eventObject
                            .getContentType())
                            && StringUtils.isValid(eventObject.getContent())
                            && Utils.isValidObj(eventObject.getEnableDate(),
                            eventObject.getDisableDate())) {
                        hasBanner = true;
                        imageLink = eventObject.getLink();
                        imageTitle = eventObject.getTitle();
                        Picasso.with(HotelListActivity.this)
                                .load(eventObject.getContent())
                                .into(bannerImage);
                    }
                }

                // The click listener is installed even when no event matched; the empty link then
                // makes a tap do nothing.
                bannerImage.setClickable(true);
                final String link = imageLink;
                final String title = imageTitle;
                bannerImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (StringUtils.isValid(link)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("web_url", link);
                            bundle.putString("title", title);
                            BigDataUtil.view(endPageView(title));
                            BigDataUtil.event(BigDataConstant.Event.点击酒店列表广告.toString()
                                    , BigDataConstant.View.酒店列表页面.toString());
                            // Opens the link in the in-app web page with its title, after
                            // recording the page view and the ad click.
                            startPageForResult(AppWebViewActivity.class, -1, bundle);
                        }
                    }
                });

            }
        } catch (Exception e) {
            bannerImage.setClickable(false);
        }
    }

    /**
     * 更新标题及酒店数量
     */
    private void updateTitles() {
        // Calendar months are zero-based, hence the +1. A check-in of 5 March gives MONTH 2 and
        // prints 3 with day 5; the same format string is used for both dates.
        Calendar checkInCal = Calendar.getInstance();
        Calendar checkOutCal = Calendar.getInstance();
        checkInCal.setTime(queryForm.getCheckIn());
        checkOutCal.setTime(queryForm.getCheckOut());

        String dates = String.format(
                getResources()
                        .getString(R.string.hotel_list_title_str2),
                checkInCal.get(Calendar.MONTH) + 1,
                checkInCal.get(Calendar.DAY_OF_MONTH))
                + "-"
                + String.format(
                getResources().getString(
                        R.string.hotel_list_title_str2),
                checkOutCal.get(Calendar.MONTH) + 1,
                checkOutCal.get(Calendar.DAY_OF_MONTH));
        setSubtitle(dates);

        // The title pairs the city name with hotelCount, so after filtering it shows the filtered
        // count.
        String title = queryForm.getCityName()
                + ","
                + String.format(
                getResources().getString(
                        R.string.hotel_list_title_str1), hotelCount);
        setNavTitle(title);
    }

    /**
     * 更新列表
     */
    private void showHotels(List<HotelInfoBean> hotelList) {
        // maxPage follows whichever container is current, so it changes after each query or map
        // result.
        maxPage = hotelsContainer.getMaxPage(PAGE_SIZE);

        // The adapter switches to the given list, which may be hotelList or the filtered
        // originalHotelList.
        hotelAdapter.setHotelList(hotelList);
        hotelAdapter.notifyDataSetChanged();

        // 空筛选，显示默认提示
        if (hotelList.size() == 0) {
            // For an empty list, a full-size empty-state view is inflated, attached to the list's
            // parent and registered as the empty view, which the ListView shows in place of the
            // rows.
            View v = LayoutInflater.from(this).inflate(
                    R.layout.empty_hotel_list, null);
            v.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            v.setVisibility(View.GONE);
            ((ViewGroup) hotelListView.getParent()).addView(v);
            hotelListView.setEmptyView(v);
        }
        try {
            // Failures while formatting the titles, for example a form without dates, are caught
            // so the list still shows.
            hotelCount = hotelList.size();
            updateTitles();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // The list counts as at its bottom when the last visible row reaches the item count. For
        // example, first 8, visible 5 and total 13 gives 13 >= 13.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            isAtBottom = true;
            loadMoreIfNeeded();
        }
    }

    private void loadMoreIfNeeded() {
        // Paging stops once pageIndex reaches maxPage. Otherwise a new page is requested only at
        // the bottom and when no load is already in progress.
        if (pageIndex >= maxPage) {
            hasMorePages = false;
        } else {
            if (isAtBottom && !isLoadingMore) {
                loadNextPage();
            }
        }
    }

    private void loadNextPage() {
        isLoadingMore = true;
        isRefreshing = false;

        // The index is incremented before it is written into the form, so the request asks for the
        // next page; handleResult then appends that page to hotelList.
        queryForm.setPageIndex(String.valueOf(++pageIndex));
        loadHotels();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left navigation icon records a back event and leaves through onBackPressed.
            case R.id.nav_titlebar_lefticon:
                BigDataUtil.event(BigDataConstant.Event.点击返回按钮.toString()
                        ,BigDataConstant.View.酒店列表页面.toString());
                onBackPressed();
                break;
            case R.id.hotel_list_filter_layout:
                BigDataUtil.event(BigDataConstant.Event.点击打开筛选页面.toString()
                        , BigDataConstant.View.酒店列表页面.toString());
                // The filter button toggles: a second tap while the filter panel is open closes it
                // instead of rebuilding it. The sort button below works the same way.
                if (isZonePanelShown) {
                    popLayout.setVisibility(View.GONE);
                    isZonePanelShown = false;
                    menuLayout.setBackgroundResource(R.drawable.hotel_list_default_bg);
                    return;
                }
                showFilterPanel(0);
                break;
            case R.id.hotel_list_sort_layout:
                BigDataUtil.event(BigDataConstant.Event.点击排序按钮.toString()
                        , BigDataConstant.View.酒店列表页面.toString());
                if (isSortPanelShown) {
                    popLayout.setVisibility(View.GONE);
                    isSortPanelShown = false;
                    menuLayout.setBackgroundResource(R.drawable.hotel_list_default_bg);
                    return;
                }
                showFilterPanel(1);
                break;
            case R.id.hotel_list_map_layout:
                // 地图
                UmengUtil.umeng(this, "hotellistmap");
                BigDataUtil.event(BigDataConstant.Event.点击地图按钮.toString()
                        ,BigDataConstant.View.酒店列表页面.toString());
                // The map needs a container with coordinates; without them only a toast is shown.
                if (hotelsContainer != null) {
                    if (!hotelsContainer.hasLatLng()) {
                        DialogHelper.showToast(this, "很抱歉，酒店坐标正在完善中");
                        return;
                    }

                    // The container is reloaded with the displayed list, so the map shows the same
                    // hotels as the filtered list. It is sent together with the query form.
                    if (originalHotelList != null) {
                        hotelsContainer.initHotelsList(originalHotelList);
                    } else {
                        hotelsContainer.initHotelsList(hotelList);
                    }

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("hotellist", hotelsContainer);
                    bundle.putSerializable("hotelQueryForm", queryForm);

                    BigDataUtil.view(endPageView(BigDataConstant.View.地图页面.toString()));
                    startPageForResult(HotelMoreMapActivity.class, MAP_REQUEST_CODE,
                            bundle);

                } else {
                    DialogHelper.showToast(this, "数据加载中请稍后");
                }

                break;
            default:
                break;
        }

    }

    /**
     * 排序过后的重置操作
     */
    private void resetAfterRefresh() {
        // Acts only during a refresh. It points the adapter at the new hotelList and cancels a
        // query still running, detaching the loading footer; a failure while detaching is only
        // logged.
        if (isRefreshing) {
            hotelAdapter.setHotelList(hotelList);
            if (queryTask != null && !queryTask.isCancelled()) {
                queryTask.cancel(true);
                try {
                    hotelListView.removeFooterView(loadingFooter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 开始定位
     */
    private void startLocating() {
        requestLocation();
    }
    /**
     * activity返回值处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the map request is handled. The map screen's returned container and form replace
        // the current ones, both lists are rebuilt from the container's hotels, and the list
        // scrolls back to the top.
        switch (requestCode) {
            case MAP_REQUEST_CODE:
                if (resultCode == RESULT_OK && data != null) {

                    Bundle extras = data.getExtras();
                    hotelsContainer = new HotelsContainer();

                    hotelsContainer = (HotelsContainer) extras
                            .getSerializable("hotelsContainer");
                    queryForm = (HotelQueryForm) extras
                            .getSerializable("hotelQueryForm");
                    // New list objects are created rather than cleared, so earlier pages are
                    // dropped and the returned hotels become the whole list.
                    hotelList = new ArrayList<HotelInfoBean>();
                    hotelList.addAll(hotelsContainer.getHotelsBean()
                            .getHotelList());
                    originalHotelList = new ArrayList<HotelInfoBean>();
                    originalHotelList.addAll(hotelList);
                    showHotels(hotelList);
                    hotelListView.smoothScrollToPosition(0);
                }
            default:
                break;
        }
    }
    /**
     * 清空酒店列表
     */
    private void clearHotels() {
        // Empties hotelList in place, which the adapter may be sharing, and resets paging to the
        // first page in both the field and the form.
        if (hotelList != null) {
            hotelList.clear();
            pageIndex = 1;
            queryForm.setPageIndex(String.valueOf(pageIndex));
        }
    }

    /**
     * 重写onDestroy
     */
    @Override
    public void onDestroy() {
        // Cancelling the running query makes AsyncTask call onCancelled instead of onPostExecute,
        // so no result is applied to the views of a destroyed activity.
        if (queryTask != null && !queryTask.isCancelled()) {
            queryTask.cancel(true);
        }
        super.onDestroy();
    }
    /**
     * 加载酒店列表
     */
    private void loadHotels() {
        // The first call shows the handed-in or cached container once, without a request. After
        // that the flag is false and every call starts a network query.
        if (useCachedData) {
            useCachedData = false;
            hotelList.addAll(hotelsContainer.getHotelsBean().getHotelList());
            originalHotelList = new ArrayList<HotelInfoBean>();
            originalHotelList.addAll(hotelList);
            showHotels(hotelList);
        } else {
            // A query that is still running is cancelled first, so only the newest request
            // delivers a result.
            if (queryTask != null && !queryTask.isCancelled()) {
                queryTask.cancel(true);
            }
            queryTask = new HotelQueryTask();
            queryTask.execute(queryForm);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Rows map to originalHotelList because that is the list shown; a position past its end is
        // ignored.
        if (originalHotelList.size() > position) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isMain", false);
            bundle.putSerializable("hotel", originalHotelList.get(position));
            bundle.putSerializable("hotelQueryForm", queryForm);
            BigDataUtil.view(endPageView(BigDataConstant.View.酒店列表页面.toString()));
            BigDataUtil.event(BigDataConstant.Event.点击酒店.toString()
                    + originalHotelList.get(position).getHotelId()
                    , BigDataConstant.View.酒店列表页面.toString());
            // Opens the detail page with the tapped hotel, the query form and isMain set to false,
            // after recording the page view and a click event carrying the hotel id.
            startPageForResult(HotelDetailActivity.class, 0, bundle);
        }
    }

    /**
     * 刷新酒店
     */
    private void refreshHotels() {
        // A new list object replaces hotelList, so the adapter keeps its old rows until
        // handleResult passes the new list to showHotels.
        hotelList = new ArrayList<HotelInfoBean>();
        pageIndex = 1;
        queryForm.setPageIndex(String.valueOf(pageIndex));
        if (queryTask != null && !queryTask.isCancelled()) {
            queryTask.cancel(true);
            try {
                hotelListView.removeFooterView(loadingFooter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // isRefreshing marks a full reload, which resetAfterRefresh checks; the query restarts at
        // page 1.
        isRefreshing = true;
        queryTask = new HotelQueryTask();
        queryTask.execute(queryForm);
    }

    /**
     * 请求位置
     */
    private void requestLocation() {
        // This activity is the listener, so fixes arrive in onLocationChanged(AMapLocation).
        locationManager = LocationManagerProxy.getInstance(this);
        // 网络定位，最短间隔22000毫秒，距离间隔10米
        locationManager.requestLocationUpdates(
                "lbs", 22000, 10, this);
    }

    /**
     * The plain Location callbacks of the listener interface are left empty; fixes are handled in
     * the AMapLocation overload.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onLocationChanged(AMapLocation loc) {
        // The first non-null fix is stored, triggers a fresh first-page query and ends further
        // updates, so each requestLocation call causes at most one refresh.
        if (loc != null) {
            this.location = loc;
            refreshHotels();
            stopLocation();
        } else {
            System.out.println("定位失败");
        }
    }

    @Override
    public void run() {
        // When run before any fix has arrived, this stops location updates; once a fix is stored
        // it does nothing.
        if (location == null) {
            System.out.println("销毁掉定位");
            stopLocation();
        }
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // removeUpdates detaches this listener before the proxy is destroyed. The field is cleared
        // either way, so a later call does nothing.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
    }

    /**
     * 网络请求酒店列表
     *
     */
    class HotelQueryTask extends AsyncTask<HotelQueryForm, Integer, BaseContainer> {
        /**
         * Runs the request off the main thread; only the first form passed to execute is used.
         */
        @Override
        protected BaseContainer doInBackground(HotelQueryForm... form) {
            return requestHotels(form);
        }

        @Override
        protected void onPostExecute(BaseContainer result) {
            handleResult(result);
        }

        protected BaseContainer requestHotels(HotelQueryForm... form) {
            // Posts the form to the hotel-list URL and parses the reply as a HotelsContainer,
            // returned as its BaseContainer type.
            return new RequestSevice(form[0],
                    Constant.URL_HOTELLIST, "0",
                    HotelsContainer.class).httpClient();
        }

        @Override
        protected void onCancelled() {
            // A cancelled query clears the paging flags, so a later scroll to the bottom can
            // request a page again.
            super.onCancelled();
            isAtBottom = false;
            isLoadingMore = false;
        }

        @Override
        protected void onPreExecute() {
            // While a query runs, the loading page replaces the content and isLoadingMore blocks
            // further page requests. Only a successful result or a cancel clears that flag.
            showLoadingPage(loadingLayout);
            contentLayout.setVisibility(View.GONE);

            isLoadingMore = true;
            isAtBottom = false;
            super.onPreExecute();
        }

        protected void handleResult(BaseContainer result) {

            try {
                hideLoadingPage(loadingLayout);
                contentLayout.setVisibility(View.VISIBLE);

                // handleResponse from the base activity decides whether the result is usable. When
                // it is not, a no-hotel alert is shown, with true passed to
                // showAlertAndMaybeFinish.
                if (handleResponse(result, false, true)) {
                    isAtBottom = false;
                    isLoadingMore = false;
                    hotelsContainer = (HotelsContainer) result;
                    // The page is reordered so a promoted hotel comes first, and the raw list is
                    // appended if reordering yields nothing. Each page is appended, so hotelList
                    // grows across pages.
                    List<HotelInfoBean> reordered = moveSelectedToTop(hotelsContainer.getHotelsBean().getHotelList());

                    if (reordered != null && reordered.size() > 0) {
                        hotelList.addAll(reordered);
                    } else {
                        hotelList.addAll(hotelsContainer.getHotelsBean().getHotelList());
                    }

                    // originalHotelList is rebuilt as a fresh copy, so any earlier filter result
                    // is discarded and the full list is shown.
                    originalHotelList = new ArrayList<HotelInfoBean>();
                    originalHotelList.addAll(hotelList);
                    showHotels(hotelList);
                    // Each hotel's image URL is saved under its hotel id through Utils.
                    saveImageUrls(hotelList);
                } else {
                    DialogHelper.showAlertAndMaybeFinish(HotelListActivity.this,
                            getString(R.string.dailog_no_hotel), true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 推荐酒店置顶
     */
    private List<HotelInfoBean> moveSelectedToTop(List<HotelInfoBean> hotelList) {
        try {
            // Works on a copy, so the caller's list is never reordered in place; the parameter
            // shadows the hotelList field.
            List<HotelInfoBean> temp = new ArrayList<HotelInfoBean>();
            temp.addAll(hotelList);

            List<HotelInfoBean> list = new ArrayList<HotelInfoBean>();
            String selectedHotelId = "";
            if (temp != null && temp.size() > 0) {

                // The promoted hotel id is the second "||"-separated field of each matching
                // event's content, so "a||B" gives "B". When several events match, the last one
                // wins. Content without "||" throws, and the caller's list is returned unchanged.
                for (EventObject eventObject : app.eventsContainer
                        .getEventObjects().getEventObject()) {
                    if ("EVENT_TYPE_HOTEL_LIST_FILTER".equals(eventObject
                            .getContentType())
                            && Utils.isValidObj(eventObject.getEnableDate(),
                            eventObject.getDisableDate())) {
                        String eventContent = eventObject.getContent();
                        if (StringUtils.isValid(eventContent)) {
                            selectedHotelId = eventContent.split("\\|\\|")[1];
                        }
                    }
                }
            }

            HotelInfoBean selectedHotel = null;
            if (StringUtils.isValid(selectedHotelId)) {
                // Finds the promoted hotel; if it is already first, nothing moves.
                for (int i = 0; i < temp.size(); i++) {
                    if (selectedHotelId.equals(temp.get(i).getHotelId())) {
                        if (i == 0) {
                            break;
                        }
                        selectedHotel = new HotelInfoBean();
                        selectedHotel = temp.get(i);
                        temp.remove(i);
                        break;
                    }
                }
                // Example: ids [A, B, H, C] with H promoted give [H, A, B, C]. When the hotel is
                // missing or already first, the result is a plain copy of the input.
                if (selectedHotel != null) {
                    list.add(0, selectedHotel);
                    for (int i = 0; i < temp.size(); i++) {
                        list.add(temp.get(i));
                    }
                } else {
                    list.addAll(hotelList);
                }
            }
            // An empty result, as when no promoted id was found, keeps the caller's list.
            if (list != null && list.size() > 0) {
                hotelList = list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hotelList;
    }

    /**
     * 保存酒店图片地址
     */
    private void saveImageUrls(List<HotelInfoBean> hotelsList) {

        for (HotelInfoBean hotelInfo : hotelsList) {
            Utils.saveHotelImageUrl(HotelListActivity.this,
                    hotelInfo.getHotelId(), hotelInfo.getImageUrl());
        }
    }

    /**
     * 显示广告条
     */
    private void showBanner() {
        // The banner reappears only when one was loaded, no query is running and it is currently
        // gone.
        if (hasBanner && !isLoadingMore
                && View.GONE == bannerImage.getVisibility()) {
            bannerImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏广告条
     */
    private void hideBanner() {
        if (bannerImage.getVisibility() == View.VISIBLE) {
            bannerImage.setVisibility(View.GONE);
            // layoutUpAnimation is played while the banner is hidden.
            bannerImage.startAnimation(layoutUpAnimation);
        }
    }

    /**
     * 显示底部菜单
     */
    private void showMenu() {
        // The menu is shown only when a banner exists and the banner is gone.
        if (hasBanner && View.GONE == bannerImage.getVisibility()) {
            menuLayout.setVisibility(View.VISIBLE);
            if (swipeUpCount < 2) {
                menuLayout.startAnimation(layoutUpAnimation);
            }
        }
    }

    /**
     * 隐藏底部菜单
     */
    private void hideMenu() {
        // Hiding the menu needs a banner, no running query and a visible menu; the menu slides
        // down as it goes.
        if (hasBanner && !isLoadingMore
                && menuLayout.getVisibility() == View.VISIBLE) {
            menuLayout.setVisibility(View.GONE);
            menuLayout.startAnimation(layoutDownAnimation);
        }
    }

    /**
     * 显示筛选面板
     *
     * @param index 0为 筛选， 1为排序
     */
    private void showFilterPanel(int index) {
        // The brand name-to-code map is reloaded on every open; the brand click handler uses it to
        // turn a displayed name back into a code.
        brandIdByName = HotelBrandMaps.brandCodeByName(this);
        // Choices are rebuilt from hotelList, the full loaded list, so every loaded zone and brand
        // stays selectable after filtering.
        setupFilterLists(hotelList);
        switch (index) {
            case 0:
                popLayout.setVisibility(View.VISIBLE);
                isZonePanelShown = true;
                isSortPanelShown = false;

                filterPopLayout.setVisibility(View.VISIBLE);
                sortPopLayout.setVisibility(View.GONE);
                break;
            case 1:
                popLayout.setVisibility(View.VISIBLE);
                isZonePanelShown = false;
                isSortPanelShown = true;
                filterPopLayout.setVisibility(View.GONE);
                sortPopLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 提交筛选条件，刷新列表
     */
    private void applyFilter() {
        // Filtering always starts from the full hotelList and passes every criterion in
        // filterParams, so an earlier zone choice is sent again with a new brand or sort choice.
        // The result becomes originalHotelList and is shown; errors are only logged.
        try {
            originalHotelList = hotelsContainer.getHotelListFilter(
                    filterParams, hotelList,
                    ((AppApplication) getApplicationContext()).coordinate, queryForm);
            showHotels(originalHotelList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 过滤列表初始化
     */
    private void setupFilterLists(List<HotelInfoBean> hotelInfoBeans) {
        // The zone and brand lists get a new adapter only when their choice array exists, so a
        // null array leaves the previous adapter in place.
        List<HotelInfoBean> temp = new ArrayList<HotelInfoBean>();
        temp.addAll(hotelInfoBeans);
        String[] zoneArray = getZoneNames(temp);
        String[] brandArray = getBrandNames(temp);
        if (zoneArray != null && zoneArray.length > 0) {
            final FilterSortAdapter zoneAdapter = new FilterSortAdapter(this,
                    zoneArray, "zone");
            zoneListView.setAdapter(zoneAdapter);
            zoneListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            zoneListView.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    TextView tv = (TextView) view
                            .findViewById(R.id.item_hotel_list_sort_txt);
                    // The row's displayed text is the filter value; the all-entry text becomes
                    // "none".
                    String selectedItem = tv.getText().toString();

                    if (selectedItem
                            .equals(getResources()
                                    .getString(R.string.hotel_list_filter_str))) {
                        selectedItem = "none";
                    }
                    filterParams.remove("zone");
                    filterParams.put("zone", selectedItem);
                    BigDataUtil.event(BigDataConstant.Event.点击筛选区域.toString()
                            ,BigDataConstant.View.酒店列表页面.toString());

                    // Filtering runs before the index update, and notifyDataSetChanged then moves
                    // the check mark to the tapped row.
                    applyFilter();

                    popLayout.setVisibility(View.GONE);
                    isZonePanelShown = false;
                    selectedZoneIndex = position;
                    zoneAdapter.notifyDataSetChanged();
                }
            });
        }

        if (brandArray != null && brandArray.length > 0) {
            final FilterSortAdapter brandAdapter = new FilterSortAdapter(this,
                    brandArray, "brand");
            brandListView.setAdapter(brandAdapter);
            brandListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            brandListView.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    TextView tv = (TextView) view
                            .findViewById(R.id.item_hotel_list_sort_txt);
                    String selectedItem = tv.getText().toString();
                    if (selectedItem
                            .equals(getResources()
                                    .getString(R.string.hotel_list_filter_str))) {
                        selectedItem = "none";
                    } else {
                        // Brand rows show names, so the name is mapped back to its code before
                        // filtering.
                        selectedItem = brandIdByName.get(selectedItem);
                    }

                    filterParams.remove("brand");
                    filterParams.put("brand", selectedItem);
                    BigDataUtil.event(BigDataConstant.Event.点击筛选品牌.toString()
                            ,BigDataConstant.View.酒店列表页面.toString());

                    applyFilter();

                    popLayout.setVisibility(View.GONE);
                    // Zone and brand both live in the filter panel, so this clears the filter
                    // panel's flag.
                    isZonePanelShown = false;
                    selectedBrandIndex = position;
                    brandAdapter.notifyDataSetChanged();
                }
            });
        }

        // Sort choices come from a string array resource; their positions, not their texts, are
        // sent to the filter.
        String[] sortArray = getResources().getStringArray(R.array.hotel_list_sort);

        final FilterSortAdapter sortAdapter = new FilterSortAdapter(this,
                sortArray, "sort");
        sortListView.setAdapter(sortAdapter);
        sortListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        sortListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 stores "none". Positions 1 to 4 are stored as their number in text,
                // so position 2 becomes "2", and each also records its own analytics event.
                if (position == 0) {
                    filterParams.remove("sort");
                    filterParams.put("sort", "none");
                    BigDataUtil.event(BigDataConstant.Event.点击推荐排序.toString()
                            ,BigDataConstant.View.酒店列表页面.toString());
                    applyFilter();
                } else {
                    filterParams.remove("sort");
                    filterParams.put("sort", "" + position);
                    switch (position) {
                        case 1:
                            BigDataUtil.event(BigDataConstant.Event.点击按价格升序排列.toString()
                                    , BigDataConstant.View.酒店列表页面.toString());
                            break;
                        case 2:
                            BigDataUtil.event(BigDataConstant.Event.点击按价格降序排列.toString()
                                    , BigDataConstant.View.酒店列表页面.toString());
                            break;
                        case 3:
                            BigDataUtil.event(BigDataConstant.Event.点击按星级排列.toString()
                                    , BigDataConstant.View.酒店列表页面.toString());
                            break;
                        case 4:
                            BigDataUtil.event(BigDataConstant.Event.点击距离排序.toString()
                                    , BigDataConstant.View.酒店列表页面.toString());
                            break;
                        default:
                            break;
                    }
                    applyFilter();
                }


                // Every sort pick closes the panel and moves the check mark.
                popLayout.setVisibility(View.GONE);
                isSortPanelShown = false;
                selectedSortIndex = position;
                sortAdapter.notifyDataSetChanged();
            }

        });

    }

    /**
     * 获取区域
     */
    private String[] getZoneNames(List<HotelInfoBean> hotelInfoBeans) {
        // Removes later duplicates of each zone while keeping first occurrences in order, then
        // prepends the all-entry. Example: zones [A, B, A, C] give [all, A, B, C]. Empty zones are
        // dropped, and any exception, for instance from a null zone, makes it return null.
        String[] choices = null;
        List<HotelInfoBean> temp = new ArrayList<HotelInfoBean>();
        temp.addAll(hotelInfoBeans);
        try {
            if (temp != null && temp.size() > 0) {
                for (int i = 0; i < temp.size(); i++) {
                    for (int j = temp.size() - 1; j > i; j--) {
                        if (temp.get(j).getZone().equals(temp.get(i).getZone())) {
                            temp.remove(j);
                        }
                    }
                }
            }
            List<String> zoneList = new ArrayList<String>();
            for (HotelInfoBean hotel : temp) {
                if (StringUtils.isValid(hotel.getZone())) {
                    zoneList.add(hotel.getZone());
                }
            }
            choices = new String[zoneList.size() + 1];
            choices[0] = getResources().getString(
                    R.string.hotel_list_filter_str);
            for (int i = 0; i < zoneList.size(); i++) {
                choices[i + 1] = zoneList.get(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return choices;
    }

    /**
     * 获取品牌
     */
    private String[] getBrandNames(List<HotelInfoBean> hotelInfoBeans) {
        String[] choices = null;
        List<HotelInfoBean> temp = new ArrayList<HotelInfoBean>();
        temp.addAll(hotelInfoBeans);
        // Uses the same de-duplication as getZoneNames, applied to brand codes. The codes are then
        // turned into display names through brandNameById, which is loaded here on each call.
        brandNameById = HotelBrandMaps.brandNameByCode(this);
        try {
            if (temp != null && temp.size() > 0) {
                for (int i = 0; i < temp.size(); i++) {
                    for (int j = temp.size() - 1; j > i; j--) {
                        if (temp.get(j).getBrand()
                                .equals(temp.get(i).getBrand())) {
                            temp.remove(j);
                        }
                    }
                }
            }
            List<String> brandList = new ArrayList<String>();
            for (HotelInfoBean hotel : temp) {
                if (StringUtils.isValid(hotel.getBrand())) {
                    brandList.add(hotel.getBrand());
                }
            }

            choices = new String[brandList.size() + 1];
            choices[0] = getResources().getString(
                    R.string.hotel_list_filter_str);
            for (int i = 0; i < brandList.size(); i++) {
                choices[i + 1] = brandNameById.get(brandList.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return choices;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open filter or sort panel and consumes the key; only with no panel
        // open does the key reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BigDataUtil.event(BigDataConstant.Event.点击物理返回.toString()
                    , BigDataConstant.View.酒店列表页面.toString());
            if (isZonePanelShown || isSortPanelShown) {
                popLayout.setVisibility(View.GONE);
                menuLayout.setBackgroundResource(R.drawable.hotel_list_default_bg);
                isZonePanelShown = false;
                isSortPanelShown = false;
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adapter for the zone, brand and sort pop-up lists; filterType selects which of the
     * activity's selected indexes marks the checked row.
     */
    class FilterSortAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;
        private String[] items;
        private String filterType = "";

        public FilterSortAdapter(Context context, String[] items,
                                 String filterType) {
            this.context = context;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = items;
            this.filterType = filterType;
        }

        @Override
        public int getCount() {
            // A null array shows no rows.
            return items == null ? 0 : items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are reused through the ViewHolder tag, so each branch below sets both
            // visibility and color to undo the state of a recycled row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.item_hotel_list_sortpop, null, false);
                holder.textView = (TextView) convertView
                        .findViewById(R.id.item_hotel_list_sort_txt);
                holder.checkImage = (ImageView) convertView
                        .findViewById(R.id.item_hotel_list_sort_img);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (items != null) {
                holder.textView.setText(items[position]);
                // The checked row gets the check image and gold text, and the other rows get black
                // text. An unknown filterType leaves a recycled row's look as it was.
                if (filterType.equalsIgnoreCase("zone")) {
                    if (position == selectedZoneIndex) {
                        holder.checkImage.setVisibility(View.VISIBLE);
                        holder.textView.setTextColor(context.getResources().getColor(R.color.gold_light_text));
                    } else {
                        holder.checkImage.setVisibility(View.GONE);
                        holder.textView.setTextColor(context.getResources().getColor(R.color.black));
                    }
                } else if (filterType.equalsIgnoreCase("brand")) {
                    if (position == selectedBrandIndex) {
                        holder.checkImage.setVisibility(View.VISIBLE);
                        holder.textView.setTextColor(context.getResources().getColor(R.color.gold_light_text));
                    } else {
                        holder.checkImage.setVisibility(View.GONE);
                        holder.textView.setTextColor(context.getResources().getColor(R.color.black));
                    }
                } else if (filterType.equalsIgnoreCase("sort")) {
                    if (position == selectedSortIndex) {
                        holder.checkImage.setVisibility(View.VISIBLE);
                        holder.textView.setTextColor(context.getResources().getColor(R.color.gold_light_text));
                    } else {
                        holder.checkImage.setVisibility(View.GONE);
                        holder.textView.setTextColor(context.getResources().getColor(R.color.black));
                    }
                }
            }
            return convertView;
        }

        /**
         * 缓存列表项控件
         */
        class ViewHolder {
            TextView textView;
            ImageView checkImage;
        }

    }

}
