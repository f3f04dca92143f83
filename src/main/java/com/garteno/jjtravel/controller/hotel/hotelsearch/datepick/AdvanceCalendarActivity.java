/*
 * Lets the user pick a check-in date and a number of nights, and returns both with the derived
 * check-out date. readIntentExtras seeds checkinDate and nights, and bindViews finds the labels
 * and the night picker. setupCalendar then shows both values and only afterwards attaches this
 * activity as listener to the calendar and the picker. A tapped date in onDateSelected or a new
 * count in onValueChanged rewrites the shared checkinDate or nights and calls updateCheckout,
 * which recomputes checkoutDate and its label. Tapping the right title text returns the three
 * values as strings.
 */
package com.garteno.jjtravel.controller.hotel.hotelsearch.datepick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.NumberPickerTools;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.model.util.TimeDealUtils;
import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AdvanceCalendarActivity extends HotelNavBaseActivity implements NumberPickerTools.NumberChangeListener, CalendarPickerView.OnDateSelectedListener {

    private CalendarPickerView calendarView;
    private TextView checkinText;
    private TextView checkinFormatText;
    private TextView checkinWeekText;
    private TextView checkoutText;
    private TextView checkoutWeekText;
    private NumberPickerTools nightPicker;
    /**
     * Shared by readIntentExtras, which parses the incoming check-in, and onClick, which formats
     * the returned dates, so both sides use the same yyyy-MM-dd text.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Gives a two-digit month and day, each followed by its Chinese marker, then a space and the
     * short weekday; updateCheckoutLabel cuts this output at index 6.
     */
    private SimpleDateFormat weekFormat = new SimpleDateFormat("MM月dd日 EE", Locale.getDefault());
    private Date checkoutDate;
    /**
     * Defaults to now, and nights to 1; these stay whenever the intent extras are missing or fail
     * to parse.
     */
    private Date checkinDate = new Date();
    private int nights = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_night_select);


        // readIntentExtras runs before setupCalendar because the calendar selection and the labels
        // are built from the values it sets; bindViews must also precede setupCalendar, whose
        // label updates dereference the bound views.
        readIntentExtras();
        bindViews();
        initNavViews();
        setNavTitle("入住日期");
        setRightTextAction("完成", this);

        setupCalendar();
    }

    private void setupCalendar() {

        Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(checkinDate);
        calendar.add(Calendar.DAY_OF_YEAR, nights);
        checkoutDate = calendar.getTime();


        calendarView = (CalendarPickerView) findViewById(R.id.calendar_view);

        java.util.Calendar rangeEnd = java.util.Calendar.getInstance();
        // The selectable range ends 90 days from today.
        rangeEnd.add(java.util.Calendar.DAY_OF_YEAR, 90);

        updateCheckinLabel();
        nightPicker.setNumber(nights);
        java.util.Calendar today = java.util.Calendar.getInstance();
        // Dates outside today..+90 days cannot be chosen; a check-in before today was moved to
        // today in readIntentExtras.
        calendarView.init(today.getTime(), rangeEnd.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(checkinDate);

        updateCheckout();
        calendarView.setOnDateSelectedListener(this);
        nightPicker.setOnNumberChangedListener(this);
    }

    private void bindViews() {
        nightPicker = (NumberPickerTools) findViewById(R.id.pick_night_numberpick);
        checkinText = (TextView) findViewById(R.id.date_night_checkin);
        checkinFormatText = (TextView) findViewById(R.id.date_night_checkin_format);
        checkinWeekText = (TextView) findViewById(R.id.date_night_checkin_format2);
        checkoutText = (TextView) findViewById(R.id.pick_night_checkout);
        checkoutWeekText = (TextView) findViewById(R.id.pick_night_checkout_week);
    }

    private void readIntentExtras() {
        try {
            // Any exception, such as an absent or malformed extra, skips the remaining
            // assignments: a bad check-in keeps now and nights 1, and a bad nights value after a
            // good check-in keeps nights at 1.
            checkinDate = dateFormat.parse(getIntent().getStringExtra("checkin"));
            nights = Integer.parseInt(getIntent().getStringExtra("nights"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A past check-in, which the calendar cannot select, starts from now; today stays today.
        if (checkinDate.before(new Date())) {
            checkinDate = new Date();
        }
    }

    @Override
    public void onDateSelected(Date date) {
        checkinDate = date;
        updateCheckinLabel();
        updateCheckout();
    }

    private void updateCheckinLabel() {
        String checkInToday = "";
        // A remainDays of 0, 1 or 2 maps to the words for today, tomorrow and the day after; any
        // other value leaves the string empty, which selects the plain date display below.
        int remainDays = TimeDealUtils.getRemainDays(checkinDate);
        switch (remainDays) {
            case 0:
                checkInToday = "今天";
                break;
            case 1:
                checkInToday = "明天";
                break;
            case 2:
                checkInToday = "后天";
                break;
        }

        if (!"".equals(checkInToday)) {
            checkinText.setText(checkInToday);
            checkinText.setVisibility(View.VISIBLE);
            checkinWeekText.setVisibility(View.VISIBLE);
            checkinWeekText.setText(weekFormat.format(checkinDate));
            checkinFormatText.setVisibility(View.GONE);
        } else {
            checkinWeekText.setVisibility(View.GONE);
            checkinText.setVisibility(View.GONE);
            checkinFormatText.setVisibility(View.VISIBLE);
            checkinFormatText.setText(weekFormat.format(checkinDate));
        }
    }

    private void updateCheckoutLabel(Date date) {
        // For month 03, day 05 the formatted text starts with the six characters 03月05日, shown
        // here; the rest, a space and the weekday, goes to the second label with the check-out
        // suffix.
        checkoutText.setText(weekFormat.format(date).substring(0, 6));
        checkoutWeekText.setText(weekFormat.format(date).substring(6) + "离店");
    }

    @Override
    public void onDateUnselected(Date date) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.nav_titlebar_lefticon:
                onBackPressed();
                break;
            case R.id.nav_titlebar_right_text:
                Intent intent = new Intent();
                // Dates go back in the same yyyy-MM-dd form that readIntentExtras parses, and
                // nights goes back as a string read from the picker, matching the Integer.parseInt
                // on input.
                intent.putExtra("checkin", dateFormat.format(checkinDate));
                intent.putExtra("checkout", dateFormat.format(checkoutDate));
                intent.putExtra("nights", "" + nightPicker.getNumber());
                setResult(Activity.RESULT_OK, intent);
                this.finish();
                break;
        }

    }

    /**
     * Adding nights as DAY_OF_YEAR steps lets Calendar roll over months and years, so a check-in
     * on the 30th of a 31-day month with 3 nights gives the 2nd of the next month.
     */
    private void updateCheckout() {
        Calendar c = Calendar.getInstance(Locale.getDefault());
        c.setTime(checkinDate);
        c.add(Calendar.DAY_OF_YEAR, nights);
        this.checkoutDate = c.getTime();
        updateCheckoutLabel(this.checkoutDate);
    }


    @Override
    public void onIncrease(int current) {

    }

    @Override
    public void onDecrease(int currentNumber) {

    }

    @Override
    public void onValueChanged(int current) {
        // Each change of the picker recomputes the check-out date from the current check-in, so
        // the two stay consistent without re-reading the calendar.
        this.nights = current;
        updateCheckout();
    }
}
