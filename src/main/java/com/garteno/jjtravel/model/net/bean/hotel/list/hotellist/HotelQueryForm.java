/*
 * Holds a hotel search as string fields with defaults: check-in is the creation day formatted by
 * Constant.DATE_FORMAT, with one night, one room, one adult and page one. The check-in and night
 * setters recompute check-out through updateCheckOut, so after them check-out equals check-in plus
 * the night count. setKeywordsField keeps at most one of the five keyword fields filled. isDefault
 * compares the form with a located coordinate and a date. isApplication hands the comparison of
 * two forms to DomainEquals.
 */
package com.garteno.jjtravel.model.net.bean.hotel.list.hotellist;

import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.BaseForm;
import com.garteno.jjtravel.model.net.bean.map.CoordinateBean;
import com.garteno.jjtravel.model.util.DomainEquals;
import com.garteno.jjtravel.model.util.StringUtils;
import com.garteno.jjtravel.model.util.TimeDealUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 酒店条件搜索表单
 */

public class HotelQueryForm extends BaseForm implements Serializable {

    private static final long serialVersionUID = -889640715795377667L;
    private String queryWords = "";
    private String starRatings;
    private String brands;

    /**
     * Evaluated once per instance, so a form kept across midnight still holds the earlier day.
     */
    private String dateCheckIn = Constant.DATE_FORMAT.format(new Date());

    private String areaName;

    private String orderSequenceForDistance = "";

    private String orderSequenceForPrice = "";

    private String cityName;

    private String length = "999";

    private String longitude;

    private String latitude;

    /**
     * Starts null and stays null until a check-in, night or check-out setter runs.
     */
    private String dateCheckOut;

    private String pageIndex = "1";

    /**
     * Must parse as an integer, because updateCheckOut adds it as a day count.
     */
    private String night = "1";

    private String roomCount = "1";
    private String origin = "";
    private String numAdult = "1";
    private String metroStation = "";
    private String business = "";
    private String landMark = "";

    public String getMetroStation() {
        return metroStation;
    }

    public void setMetroStation(String metroStation) {
        this.metroStation = metroStation;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getLandMark() {
        return landMark;
    }

    public void setLandMark(String landMark) {
        this.landMark = landMark;
    }

    public String getNumAdult() {
        return numAdult;
    }

    public void setNumAdult(String numAdult) {
        this.numAdult = numAdult;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getRoomCount() {
        return roomCount;
    }

    public void setRoomCount(String roomCount) {
        this.roomCount = roomCount;
    }

    /**
     * 晚上默认值为1
     */
    public String getNight() {
        return night;
    }

    public void setNight(String night) {
        this.night = night;
        // The new value is stored first so that updateCheckOut reads it.
        updateCheckOut();
    }

    public String getQueryWords() {
        return queryWords;
    }

    public void setQueryWords(String queryWords) {
        this.queryWords = queryWords;
    }

    public String getStarRatings() {
        return starRatings;
    }

    public void setStarRatings(String starRatings) {
        this.starRatings = starRatings;
    }

    public String getBrands() {
        return brands;
    }

    public void setBrands(String brands) {
        this.brands = brands;
    }

    public String getDateCheckIn() {
        return dateCheckIn;
    }

    /**
     * Returns null when dateCheckIn cannot be parsed by Constant.DATE_FORMAT; the exception is
     * only printed.
     */
    public Date getCheckIn() {
        Date date = null;
        try {
            date = Constant.DATE_FORMAT.parse(dateCheckIn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public Date getCheckOut() {
        Date date = null;
        try {
            date = Constant.DATE_FORMAT.parse(dateCheckOut);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public void setDateCheckIn(String dateCheckIn) {
        this.dateCheckIn = dateCheckIn;
        // Check-out is recomputed from the string just stored, so the assignment has to come
        // first.
        updateCheckOut();
    }

    public void setDateCheckIn(Date dateCheckIn) {
        // Formatting with the same Constant.DATE_FORMAT that getCheckIn parses with keeps the two
        // in step.
        this.dateCheckIn = Constant.DATE_FORMAT.format(dateCheckIn);
        updateCheckOut();
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getOrderSequenceForDistance() {
        return orderSequenceForDistance;
    }

    public void setOrderSequenceForDistance(String orderSequenceForDistance) {
        this.orderSequenceForDistance = orderSequenceForDistance;
    }

    public String getOrderSequenceForPrice() {
        return orderSequenceForPrice;
    }

    public void setOrderSequenceForPrice(String orderSequenceForPrice) {
        this.orderSequenceForPrice = orderSequenceForPrice;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getDateCheckOut() {
        return dateCheckOut;
    }

    public void setDateCheckOut(String dateCheckOut) {
        // Setting check-out directly leaves night unchanged, so the two may then disagree.
        this.dateCheckOut = dateCheckOut;
    }

    public void setDateCheckOut(Date oDate) {
        this.dateCheckOut = Constant.DATE_FORMAT.format(oDate);
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Parses check-in, adds night days and stores the result; for example, check-in on the 30th
     * with night "3" gives a date three days later, with Calendar.add carrying into the next
     * month. If night is not numeric or getCheckIn returns null, the exception is printed and
     * check-out keeps its old value.
     */
    private void updateCheckOut() {
        try {
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.setTime(getCheckIn());
            calendar.add(Calendar.DAY_OF_YEAR, Integer.parseInt(night));
            setDateCheckOut(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // Lists only some fields; night, room count, adult count, origin and the metro, business
        // and landmark keywords are not printed.
        return "HotelQueryForm [queryWords=" + queryWords + ", starRatings=" + starRatings + ", brands=" + brands + ", dateCheckIn="
                + dateCheckIn + ", areaName=" + areaName + ", orderSequenceForDistance=" + orderSequenceForDistance + ", orderSequenceForPrice="
                + orderSequenceForPrice + ", cityName=" + cityName + ", length=" + length + ", longitude=" + longitude + ", latitude=" + latitude
                + ", dateCheckOut=" + dateCheckOut + ", pageIndex=" + pageIndex + "]";
    }

    /**
     * True only when the city matches the coordinate's city, date contains dateCheckIn as a
     * substring, check-out is date plus one day by TimeDealUtils, the latitude and longitude
     * strings equal the coordinate values concatenated with an empty string, night is "1", and
     * queryWords, business, landMark, metroStation, areaName and brands are all invalid by
     * StringUtils. starRatings is not checked. Any exception, such as a null field reached by
     * equals, is printed and gives false.
     */
    public boolean isDefault(CoordinateBean mCoordinateBean, String date) {
        try {
            if (cityName.equals(mCoordinateBean.city) && date.indexOf(dateCheckIn) >= 0 && dateCheckOut.equals(TimeDealUtils.timeAddDay(date, 1))
                    && latitude.equals(mCoordinateBean.getLatitude() + "") && longitude.equals(mCoordinateBean.getLongitude() + "") && night.equals("1")
                    && StringUtils.isInvalid(getQueryWords()) && StringUtils.isInvalid(getBusiness()) && StringUtils.isInvalid(getLandMark())
                    && StringUtils.isInvalid(getMetroStation()) && StringUtils.isInvalid(getAreaName()) && StringUtils.isInvalid(getBrands())) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * 清空所有关键字字段，再按类型填入对应字段（其他类型作为查询关键字）
     */
    public void setKeywordsField(String type, String name) {
        // All five keyword fields are cleared first, so a keyword of another type does not linger;
        // brands is left alone.
        business = "";
        metroStation = "";
        queryWords = "";
        landMark = "";
        areaName = "";
        if ("business".equals(type)) {
            business = name;
        } else if ("metroStation".equals(type)) {
            metroStation = name;
        } else if ("district".equals(type)) {
            areaName = name;
        } else if ("landMark".equals(type)) {
            landMark = name;
        } else {
            // A null or unrecognised type, including "queryWords" itself, lands here; "district"
            // goes to areaName rather than to a field of that name.
            queryWords = name;
        }
    }

    /**
     * 入住日期后移指定天数，离店日期设为入住次日
     */
    public void initWithDataAfter(int dayNumber) {
        // Writes the fields directly instead of through the setters, so updateCheckOut does not
        // run and the stay becomes one day whatever night holds.
        dateCheckIn = TimeDealUtils.timeAddDay(dateCheckIn, dayNumber);
        dateCheckOut = TimeDealUtils.timeAddDay(dateCheckIn, 1);

    }

    /**
     * The argument order is this form first and otherFormsecond.
     */
    public boolean isApplication(HotelQueryForm otherForm) {
        return DomainEquals.domainEquals(this, otherForm);
    }
}
