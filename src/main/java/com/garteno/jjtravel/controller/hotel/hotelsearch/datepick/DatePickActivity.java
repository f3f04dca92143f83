/*
 * Shows a single-selection calendar from today to 90 days ahead for picking a check-in date, and
 * returns the chosen day. onCreate preselects the date from the "date" extra, moved up to now if
 * it has passed, and starts HolidayLoadTask. That task fetches holiday data off the main thread
 * and, back on it, collects the entries and redraws the calendar. The first tap in onDateSelected
 * writes the date back into the launching intent as yyyy-MM-dd and finishes with a slide
 * animation.
 */
package com.garteno.jjtravel.controller.hotel.hotelsearch.datepick;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.net.bean.BaseForm;
import com.garteno.jjtravel.model.net.bean.hotel.search.calendar.HolidayDetail;
import com.garteno.jjtravel.model.net.bean.hotel.search.calendar.HolidayListContainer;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.RequestData;
import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 日期选择
 *
 */
public class DatePickActivity extends HotelNavBaseActivity implements CalendarPickerView.OnDateSelectedListener {

    private CalendarPickerView calendarView;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_date_pick);

        // Records a page view under the check-in date page constant; onDateSelected sends its
        // event under the same page.
        beginPageView(BigDataConstant.View.入住日期选择页面.toString());
        initNavViews();
        setNavTitle(getResources().getString(R.string.date_pick_title));
        setRightIcon(-1, null);

        String selectedDate = getIntent().getStringExtra("date");

        Date date = new Date();
        // A missing or malformed extra leaves date at the current time, which the calendar then
        // preselects.
        try {
            date = dateFormat.parse(selectedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        calendarView = (CalendarPickerView) findViewById(R.id.calendar_view);
        java.util.Calendar rangeEnd = java.util.Calendar.getInstance();
        rangeEnd.add(java.util.Calendar.DAY_OF_YEAR, 90);

        java.util.Calendar today = java.util.Calendar.getInstance();
        // The selectable range runs from now to 90 days ahead. A passed date before now selects
        // now, that is today.
        if (date.before(today.getTime())) {
            date = today.getTime();
        }
        calendarView.init(today.getTime(), rangeEnd.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(date);
        calendarView.setOnDateSelectedListener(this);


        BaseForm baseForm = new BaseForm();
        // 获取假期列表
        new HolidayLoadTask().execute(baseForm);

    }

    @Override
    public void onDateSelected(Date date) {
        BigDataUtil.event(BigDataConstant.Event.点击选择入住日期.toString(), BigDataConstant.View.入住日期选择页面.toString());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String selectedDate = sdf.format(date);

        // Reusing the launching intent returns all of its extras, with only "date" replaced by the
        // chosen day.
        Intent intent = getIntent();
        intent.putExtra("date", selectedDate);
        setResult(Activity.RESULT_OK, intent);
        this.finish();
        // Called after finish so that the closing screen uses the slide animation.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

    }

    @Override
    public void onDateUnselected(Date date) {

    }

    /**
     * 假期数据
     */
    class HolidayLoadTask extends AsyncTask<BaseForm, Integer, BaseContainer> {


        /**
         * Runs on the AsyncTask worker thread, so the holiday request stays off the UI thread.
         */
        @Override
        protected BaseContainer doInBackground(BaseForm... params) {
            return requestHolidays(params);
        }

        /**
         * Runs on the UI thread, where touching calendarView is allowed.
         */
        protected void onPostExecute(BaseContainer result) {
            handleResult(result);
        }

        /**
         * 处理结果
         *
         * @param result 结果
         */
        protected void handleResult(BaseContainer result) {
            // The cast assumes that a successful result from getHolidayList is a
            // HolidayListContainer.
            if (result.isResultOK()) {
                HolidayListContainer container = (HolidayListContainer) result;


                Map<String, String> holidays = new HashMap<>();
                // Keys are day strings; when two entries share a day, the later one overwrites the
                // earlier name.
                for (HolidayDetail holidayDetail : container.getHolidayDetailList()) {
                    holidays.put(holidayDetail.getDay(), holidayDetail.getDayName());
                }

                calendarView.invalidate();
            } else {
                System.out.println("result:ERROR" + result);
            }
        }

        /**
         * 获取假期数据
         *
         * @param params 表单bean
         * @return 结果
         */
        protected BaseContainer requestHolidays(BaseForm... params) {
            // Only the first form is used; onCreate executes the task with exactly one.
            BaseForm baseForm = params[0];
            return RequestData.getHolidayList(baseForm);
        }
    }

}
