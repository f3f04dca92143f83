/*
 * Hotel search form screen that fills one HotelQueryForm from several sub-screens and then hands
 * it to the hotel list. Each tappable row starts a child activity with one of the REQUEST_ codes,
 * and onActivityResult writes that child's answer into both the labels and the form. The check-out
 * row instead opens an in-page night picker, whose taps arrive in onItemClick. The chosen check-in
 * and check-out Date objects live in the date labels' tags, and nightCount carries the stay length
 * across check-in changes. The search button checks the city, records it in history and starts
 * HotelListActivity with the form.
 */
package com.garteno.jjtravel.controller.hotel.hotelsearch.query;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.global.DialogHelper;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.controller.hotel.hotelsearch.citysearch.CitySelectActivity;
import com.garteno.jjtravel.controller.hotel.hotelsearch.citysearch.SearchKeywords;
import com.garteno.jjtravel.controller.hotel.hotelsearch.datepick.DatePickActivity;
import com.garteno.jjtravel.controller.hotel.hotelsearch.datepick.NightsAdapter;
import com.garteno.jjtravel.controller.hotel.list.HotelListActivity;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelInfoBean;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelQueryForm;
import com.garteno.jjtravel.model.net.bean.hotel.search.citylist.CityBean;
import com.garteno.jjtravel.model.net.bean.hotel.search.citylist.CityBeanHolder;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.FileUtil;
import com.garteno.jjtravel.model.util.LogUtils;
import com.garteno.jjtravel.model.util.TimeDealUtils;
import com.garteno.jjtravel.model.util.UmengUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 酒店搜索页面
 */
public class HotelQueryActivity extends HotelNavBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "HotelQueryActivity";

    /**
     * onActivityResult switches on these request codes to tell which child screen answered.
     */
    public final static int REQUEST_CHECKIN_DATE = 1001;
    public final static int REQUEST_CITY = 1002;
    public final static int REQUEST_KEYWORDS = 1003;
    public final static int REQUEST_BRAND = 1004;
    public final static int REQUEST_BRAND_SEARCH = 1005;

    private static final int REQUEST_PERMISSION = 20014;

    public View view;

    private TextView cityText;
    private TextView checkinDateText, checkoutDateText;
    private TextView checkinDayText, checkoutDayText;
    private EditText keywordsEdit;
    private LinearLayout rootLayout;

    private boolean panelExpanded;

    private SlidingUpPanelLayout slidingPanel;
    private LinearLayout panelLayout;

    private ListView brandList;
    private ListView resultList;
    private TextView tabList, tabMap;
    private ImageView headerImage;
    private List<HotelInfoBean> listHotels;
    private List<HotelInfoBean> mapHotels;
    private HotelQueryListAdapter hotelAdapter;
    private HotelQueryListAdapter mapHotelAdapter;
    private AppApplication appApplication;
    private Dialog popupDialog;

    private HashMap<String, String> brandMap;

    /**
     * Day-only format used for the form fields and for the date string exchanged with
     * DatePickActivity.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd", Locale.getDefault());
    /**
     * The single space in this label separates the month-day part from the weekday name; the
     * update methods split on it to fill two text views.
     */
    private SimpleDateFormat dateLabelFormat = new SimpleDateFormat(
            "M月d日 EE", Locale.getDefault());

    /**
     * Holds the check-out candidates shown by the night picker. onItemClick indexes into this same
     * list, so it must be the one showNightPicker built last.
     */
    private List<Date> nightDates = new ArrayList<Date>();

    /**
     * One form object shared by every handler; restoreQueryForm may replace it with the saved
     * copy.
     */
    private HotelQueryForm queryForm = new HotelQueryForm();
    /**
     * Starts as an empty CityBean, which saveHistoryCity skips. It is set from the device location
     * or from the city screen.
     */
    private CityBean selectedCity = new CityBean();

    /**
     * Stay length in nights, 1 by default. It is kept when the check-in date changes, so check-out
     * moves along with check-in.
     */
    private int nightCount = 1;
    /**
     * Field tag returned by the keyword screen and sent back to it the next time it opens.
     */
    private String keywordsField = "";

    /**
     * Parses the application's current date-time text, which includes the time of day.
     */
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTint();
        setContentView(R.layout.activity_hotel_inquery);

        beginPageView(BigDataConstant.View.酒店搜索页面 + "");

        // The saved form is restored before initDefaultValues writes into it, and the views are
        // looked up before any defaults are shown in them. brandMap must exist before a brand
        // result can arrive.
        restoreQueryForm(savedInstanceState);
        brandMap = HotelBrandMaps.brandCodeByName(this);

        initViews();
        initDefaultValues();

        setClickListeners();

    }

    /**
     * 恢复现场
     *
     * @param savedInstanceState 保存的现场
     */
    private void restoreQueryForm(Bundle savedInstanceState) {
        // If there is no saved state, or no form under hotelQueryForm, the freshly created form is
        // kept, so queryForm is never null.
        if (savedInstanceState != null) {
            queryForm = (HotelQueryForm) savedInstanceState.getSerializable("hotelQueryForm");
            if (queryForm == null) {
                queryForm = new HotelQueryForm();
            }
        }
    }

    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.activity_hotel_inquery_layout);
        cityText = (TextView) findViewById(R.id.hotel_query_city);
        checkinDateText = (TextView) findViewById(R.id.hotel_query_checkin_date);
        checkoutDateText = (TextView) findViewById(R.id.hotel_query_checkout_date);
        checkinDayText = (TextView) findViewById(R.id.hotel_query_checkin_day);
        checkoutDayText = (TextView) findViewById(R.id.hotel_query_checkout_day);
        keywordsEdit = (EditText) findViewById(R.id.hotel_query_keywords_edt);
    }

    private void initDefaultValues() {
        // Any failure in this block, such as missing location data, is caught, and whatever was
        // filled in before it stays as it is.
        try {
            appApplication = (AppApplication) getApplication();

            Calendar calendar = Calendar.getInstance(Locale.getDefault());

            // Refreshes currentDateTime before it is parsed below.
            appApplication.initDateTime();

            // Check-in defaults to the current day and check-out to nightCount days later, which
            // is the next day with the default of 1.
            updateCheckinDate(calendar.getTime());

            //the default nights is 1
            calendar.add(Calendar.DAY_OF_YEAR, nightCount);
            updateCheckoutDate(calendar.getTime(), nightCount);

            //wrap current datetime
            try {
                // Passes the parsed Date to the form after updateCheckinDate has already passed
                // the formatted day text. A parse failure is only logged.
                queryForm.setDateCheckIn(dateTimeFormat.parse(appApplication.currentDateTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // With a known location, the city and coordinates are copied into both selectedCity
            // and the form, with latitude and longitude turned into strings. Otherwise the label
            // asks for a city and the form's city is left as it was.
            if (appApplication.coordinate.isNotBlank()) {
                selectedCity.setCoordinateBean(appApplication.coordinate);
                cityText.setText(appApplication.coordinate.getCity());
                queryForm.setCityName(appApplication.coordinate.getCity());
                queryForm.setLatitude(appApplication.coordinate.getLatitude() + "");
                queryForm.setLongitude(appApplication.coordinate.getLongitude() + "");
            } else {
                cityText.setText(R.string.hotel_inquery_select_city);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers this activity as the click handler for every row; onClick tells the views apart by
     * id.
     */
    private void setClickListeners() {
        findViewById(R.id.hotel_query_checkin_layout).setOnClickListener(this);
        findViewById(R.id.hotel_query_checkout_layout).setOnClickListener(this);
        findViewById(R.id.hotel_query_city_layout).setOnClickListener(this);
        findViewById(R.id.hotel_query_search_btn).setOnClickListener(this);
        findViewById(R.id.hotel_inquery_btn_back).setOnClickListener(this);
        keywordsEdit.setOnClickListener(this);
        findViewById(R.id.hotel_query_brand_layout).setOnClickListener(this);
    }

    private void updateCheckinDate(Date date) {
        TimeDealUtils.getRemainDays(date);
        // The Date goes into the label's tag so the date picker and the night picker can read it
        // back later.
        checkinDateText.setTag(date);
        queryForm.setDateCheckIn(dateFormat.format(date));
        // Splitting the label gives the month-day text at index 0 and the weekday at index 1.
        checkinDateText.setText(dateLabelFormat.format(date).split(" ")[0]);
        checkinDayText.setText(dateLabelFormat.format(date).split(" ")[1]);
    }

    /**
     * Writes both the visible labels and the form. The night count is stored as text, so 2 becomes
     * "2".
     */
    private void updateCheckoutDate(Date date, int night) {
        checkoutDateText.setTag(date);
        checkoutDateText.setText(dateLabelFormat.format(date).split(" ")[0]);
        checkoutDayText.setText(dateLabelFormat.format(date).split(" ")[1]);
        queryForm.setDateCheckOut(dateFormat.format(date));
        queryForm.setNight(night + "");
    }

    /**
     * 打开带入场动画的Activity
     *
     * @param intent      Intent
     * @param requestCode 请求码
     */
    private void startActivityForResultWithAnim(Intent intent, int requestCode) {
        // The enter animation is applied right after the start call.
        startActivityForResult(intent, requestCode);
        DialogHelper.applyEnterAnimation(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Each branch acts only on RESULT_OK, so a cancelled child leaves the form unchanged.
        switch (requestCode) {
            case REQUEST_CHECKIN_DATE:
                if (resultCode == RESULT_OK) {
                    String date = intent.getStringExtra("date");

                    try {
                        // The child returns the check-in day as yyyy-MM-dd. Text that fails to
                        // parse is logged and nothing changes.
                        Date checkinDate = dateFormat.parse(date);
                        updateCheckinDate(checkinDate);

                        //after checkin date chosen, update the checkoutDate field
                        Calendar calendar = Calendar.getInstance(Locale.getDefault());
                        calendar.setTime(checkinDate);
                        // Keeps the stay length: with nightCount 3 and a new check-in on day D,
                        // check-out becomes D plus 3 days.
                        calendar.add(Calendar.DAY_OF_YEAR, nightCount);
                        updateCheckoutDate(calendar.getTime(), nightCount);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
                break;
            case REQUEST_CITY:
                if (resultCode == RESULT_OK) {
                    try {
                        // The city screen returns a serialized CityBean under city, and its name
                        // and coordinates go into the form. Any exception, such as a missing
                        // extra, is logged, and fields already set stay as they were.
                        selectedCity = (CityBean) intent.getSerializableExtra("city");
                        getResources().getColorStateList(R.color.main_blue);
                        cityText.setText(selectedCity.getName());
                        queryForm.setCityName(selectedCity.getName());
                        queryForm.setLatitude(selectedCity.getLatitude());
                        queryForm.setLongitude(selectedCity.getLongitude());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case REQUEST_KEYWORDS:
                if (resultCode == RESULT_OK) {
                    String keywords = intent.getStringExtra("keywords");
                    keywordsField = intent.getStringExtra("field");

                    // The literal label 全部区域 is turned into an empty keyword before it reaches the
                    // form and the edit text.
                    if ("全部区域".equals(keywords)) {
                        keywords = "";
                    }
                    queryForm.setKeywordsField(keywordsField, keywords);
                    keywordsEdit.setText(keywords);
                }
                break;
            case REQUEST_BRAND:
                if (resultCode == RESULT_OK) {
                    String brand = intent.getStringExtra("brand");
                    // The brand screen returns a display name, which is translated here to its
                    // brand code. A name not in brandMap gives null.
                    queryForm.setBrands(brandMap.get(brand));
                    ((TextView) findViewById(R.id.hotel_query_brand)).setText(brand);
                }
                break;
            case REQUEST_BRAND_SEARCH:
                if (resultCode == RESULT_OK) {
                    String brand = intent.getStringExtra("brand");
                    // Here the result is already a code. The search runs only when it equals one
                    // of brandMap's codes, including the empty one; since those codes are
                    // distinct, it runs at most once.
                    queryForm.setBrands(brand);
                    for (String name : brandMap.keySet()) {
                        if (brandMap.get(name).equals(brand)) {
                            startSearch();
                        }
                    }
                }
                break;
        }
    }

    /**
     * 列表模式
     */
    private void switchToListTab() {
        // Shows the result list in place of the brand list and swaps the tab colours, so the list
        // tab is blue on white and the map tab is white on blue.
        resultList.setVisibility(View.VISIBLE);
        brandList.setVisibility(View.GONE);
        tabList.setTextColor(getResources().getColor(R.color.main_blue));
        tabList.setBackgroundColor(getResources().getColor(R.color.white));
        tabMap.setTextColor(getResources().getColor(R.color.white));
        tabMap.setBackgroundColor(getResources().getColor(R.color.main_blue));
    }

    /**
     * 开始搜索
     */
    private void startSearch() {

        // Only a null city name blocks the search. The keyword text is read at this moment, not
        // when it was chosen.
        if (queryForm.getCityName() == null) {
            Toast.makeText(this, "请选择入住城市", Toast.LENGTH_SHORT).show();
        } else {
            queryForm.setQueryWords(getTrimmedText(keywordsEdit));
            saveHistoryCity(selectedCity);
            Bundle bundle = new Bundle();
            // Resets to the first page on every search so the list starts from the top.
            // HotelListActivity receives the form under the same hotelQueryForm key that
            // restoreQueryForm reads.
            queryForm.setPageIndex("1");
            bundle.putSerializable("hotelQueryForm", queryForm);
            startPageForResult(HotelListActivity.class, 0, bundle);
        }
    }

    /**
     * Add one city into historySave
     *
     * @param city 城市
     */
    private void saveHistoryCity(CityBean city) {
        // A blank city is never stored. If reading the saved historyCitys object throws, the empty
        // holder created here is used instead and holds only this city when saved.
        CityBeanHolder holder = new CityBeanHolder();
        if (!city.isBlank()) {
            try {
                holder = (CityBeanHolder) FileUtil.getObject(this, "historyCitys");
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.addCityBean(city);
            FileUtil.saveObject(this, holder, "historyCitys");
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch sends its analytics events before it acts.
        switch (v.getId()) {
            case R.id.hotel_inquery_btn_back:
                BigDataUtil.view(endPageView(BigDataConstant.View.应用首页.toString()));
                BigDataUtil.event(BigDataConstant.Event.点击返回按钮.toString(),
                        BigDataConstant.View.酒店搜索页面.toString());
                onBackPressed();
                break;
            case R.id.hotel_query_city_layout:
                UmengUtil.umeng(this, "hotelSearchCity");
                BigDataUtil.view(endPageView(BigDataConstant.View.城市列表页面.toString()));
                BigDataUtil.event(BigDataConstant.Event.点击选择城市按钮.toString(),
                        BigDataConstant.View.酒店搜索页面.toString());
                Intent citySelectIntent = new Intent(this, CitySelectActivity.class);
                startActivityForResultWithAnim(citySelectIntent, REQUEST_CITY);
                break;
            case R.id.hotel_query_checkin_layout:
                UmengUtil.umeng(this, "hotelSearchCheckIn");
                BigDataUtil.view(endPageView(BigDataConstant.View.入住日期选择页面.toString()));
                BigDataUtil.event(BigDataConstant.View.入住日期选择页面.toString(),
                        BigDataConstant.View.酒店搜索页面.toString());

                Intent datePickIntent = new Intent(this, DatePickActivity.class);
                // Sends the current check-in day so the picker opens on it; the Date comes from
                // the tag set in updateCheckinDate.
                datePickIntent.putExtra("date",
                        dateFormat.format(checkinDateText.getTag()));

                startActivityForResultWithAnim(datePickIntent, REQUEST_CHECKIN_DATE);
                break;
            case R.id.hotel_query_checkout_layout:
                // 离开日期
                UmengUtil.umeng(this, "hotelSearchCheckOut");
                BigDataUtil.event(BigDataConstant.Event.点击选择入住晚数.toString(),
                        BigDataConstant.View.酒店搜索页面.toString());
                // Check-out is picked as a number of nights in a bottom dialog rather than on a
                // separate screen.
                showNightPicker((Date) checkinDateText.getTag(), (Date) checkoutDateText.getTag());
                break;
            case R.id.hotel_query_search_btn:
                // 搜一搜
                UmengUtil.umeng(this, "hotelSearchAction");
                BigDataUtil.view(endPageView(BigDataConstant.View.酒店列表页面.toString()));
                BigDataUtil.event(BigDataConstant.Event.点击搜索酒店按钮.toString(),
                        BigDataConstant.View.酒店搜索页面.toString());
                startSearch();
                break;
            case R.id.hotel_query_keywords_edt:
                // The keyword field works as a button. It opens the keyword screen with the city,
                // the last field tag and the current text, which is passed as both keywords and
                // area.
                Intent keywordsIntent = new Intent(this, SearchKeywords.class);
                keywordsIntent.putExtra("city", queryForm.getCityName());
                keywordsIntent.putExtra("field", keywordsField);
                keywordsIntent.putExtra("keywords", getTrimmedText(keywordsEdit));
                keywordsIntent.putExtra("area", getTrimmedText(keywordsEdit));
                startActivityForResultWithAnim(keywordsIntent, REQUEST_KEYWORDS);
                break;
            case R.id.hotel_query_brand_layout:
                Intent brandIntent = new Intent(this, HotelBrandSelectActivity.class);
                // Passes the brand name currently shown; the chosen name comes back under
                // REQUEST_BRAND.
                brandIntent.putExtra("brand", ((TextView) findViewById(R.id.hotel_query_brand)).getText().toString());
                startActivityForResultWithAnim(brandIntent, REQUEST_BRAND);
                break;
        }

    }

    private void showNightPicker(Date checkinDate, Date checkoutDate) {
        View pickerLayout = LayoutInflater.from(this).inflate(
                R.layout.pup_dialog, null);
        ListView nightList = (ListView) pickerLayout.findViewById(R.id.pup_dialog_list);

        nightList.setOnItemClickListener(this);

        // Replaces the field so onItemClick reads the same list the dialog shows.
        nightDates = buildNightDates(checkinDate);

        NightsAdapter nightsAdapter = new NightsAdapter(this, nightDates);
        // Preselects the current stay length. getRemainDays counts the days between the two dates,
        // so a 3-night stay selects row 2.
        int selectedPosition = TimeDealUtils.getRemainDays(checkinDate, checkoutDate) - 1;
        nightsAdapter.setSelectedPosition(selectedPosition);
        nightList.setAdapter(nightsAdapter);

        nightList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Scrolls so that two rows sit above the selected one: row 5 scrolls to row 3, and rows 0
        // to 2 leave the list at the top.
        nightList.setSelection(selectedPosition > 2 ? selectedPosition - 2 : 0);

        // Kept in a field so onItemClick can dismiss it.
        popupDialog = DialogHelper.createBottomDialog(this, pickerLayout);
        popupDialog.show();
    }

    private List<Date> buildNightDates(Date dateCheckin) {
        List<Date> nightDates = new ArrayList<Date>();
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTime(dateCheckin);

        // Builds 14 dates, from check-in plus 1 day through check-in plus 14 days, so entry i is
        // the check-out date for i + 1 nights.
        for (int i = 0; i < 14; i++) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            nightDates.add(calendar.getTime());
        }

        return nightDates;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (parent.getId()) {
            case R.id.pup_dialog_list:
                // Ignores a position outside the list.
                if (nightDates.size() > position) {
                    // Position 0 means 1 night, with check-out on nightDates.get(0), the day after
                    // check-in. updateCheckoutDate also writes the new count into the form's night
                    // field.
                    nightCount = position + 1;
                    BigDataUtil.event(BigDataConstant.Event.点击选择入住.toString() + nightCount + "晚",
                            BigDataConstant.View.酒店搜索页面.toString());
                    updateCheckoutDate(nightDates.get(position), nightCount);

                    if (null != popupDialog) {
                        popupDialog.dismiss();
                    }
                }
                break;
        }

    }

}
