/*
 * Exercises the hotel list reached from the search screen by launching home, opening the search
 * and tapping its search button, then checking the joined screen text after filtering, sorting,
 * opening the banner page and opening a hotel. A second flow lengthens the stay, checks which
 * hotel leads the list, and then searches a keyword that matches nothing. The joined text keeps
 * view order, so each newline-separated fragment also fixes the order of the views it spans. A
 * last test works on a query form and a bean copy directly, without any screen.
 */
package com.garteno.jjtravel.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.ListView;

import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.Screens;
import com.garteno.jjtravel.controller.global.AppWebViewActivity;
import com.garteno.jjtravel.controller.hotel.detail.HotelDetailActivity;
import com.garteno.jjtravel.controller.hotel.hotelsearch.citysearch.SearchKeywords;
import com.garteno.jjtravel.controller.hotel.hotelsearch.query.HotelQueryActivity;
import com.garteno.jjtravel.controller.hotel.list.HotelListActivity;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelInfoBean;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelQueryForm;
import com.garteno.jjtravel.model.util.BeanCopy;

import org.junit.Test;
import org.junit.runner.RunWith;

/** J2: the hotel list, from a search. */
@RunWith(AppTestRunner.class)
public class HotelListTest {

    @Test
    public void listShowsHotelsFiltersSortsAndOpensBannerAndDetail() {
        AppHost host = AppHost.launchToHome(null);
        Screens.openSearch(host);
        host.tap(R.id.hotel_query_search_btn);
        HotelListActivity list = host.waitFor(HotelListActivity.class, 5000);
        // The header appears only once the results have loaded, so the test polls for it for up to
        // 5000 ms before reading the screen.
        host.runUntil(5000, () -> host.screenText().contains("上海,5家酒店"));
        String text = host.screenText();
        // The header line is the city and hotel count, then the check-in and check-out day labels;
        // without a change the stay runs from today (0) to tomorrow (1).
        assertTrue(text, text.contains("上海,5家酒店\n" + Screens.dayLabel(0) + "-" + Screens.dayLabel(1)));
        assertTrue(text, text.contains("人民广场吉吉酒店\n4\n黄浦区\n距您\n362米\n￥\n" + Screens.peoplesSquareFromTonight() + "\n起"));
        ListView rows = (ListView) list.findViewById(R.id.hotel_list_listview);
        // A non-null drawable on the first row's image view shows that a picture was set on the
        // row, not only its text.
        assertNotNull(((ImageView) rows.getChildAt(0).findViewById(R.id.hotel_list_hotel_image)).getDrawable());

        // Picking the 浦东新区 zone narrows five hotels to one and hides the 人民广场 hotel; the zone is
        // reset to 不限 before the brand filter, so the brand result is not also limited by zone.
        host.tap(R.id.hotel_list_filter_layout);
        Screens.tapRow(host, R.id.pop_hotellist_filter_list_zone, "浦东新区");
        assertTrue(host.screenText(), host.screenText().contains("上海,1家酒店"));
        assertTrue(host.screenText(), host.screenText().contains("陆家嘴商务酒店\n舒适型\n浦东新区"));
        assertFalse(host.screenText(), host.screenText().contains("人民广场吉吉酒店"));
        host.tap(R.id.hotel_list_filter_layout);
        Screens.tapRow(host, R.id.pop_hotellist_filter_list_zone, "不限");
        host.tap(R.id.hotel_list_filter_layout);
        // The brand list is reached through its tab in the same filter popup; picking 锦江之星 again
        // leaves a single hotel.
        host.tap(R.id.pop_hotellist_filter_hotel_brand_txt);
        Screens.tapRow(host, R.id.pop_hotellist_filter_list_brand, "锦江之星");
        assertTrue(host.screenText(), host.screenText().contains("上海,1家酒店\n"));
        assertTrue(host.screenText(), host.screenText().contains("徐家汇快捷酒店\n经济型\n徐汇区"));
        host.tap(R.id.hotel_list_filter_layout);
        // Brand is reset to 不限 so the price sort runs over all five hotels, which the count of 5
        // confirms.
        Screens.tapRow(host, R.id.pop_hotellist_filter_list_brand, "不限");
        host.tap(R.id.hotel_list_sort_layout);
        Screens.tapRow(host, R.id.pop_hotellist_sort_list, "价格从低到高");
        text = host.screenText();
        assertTrue(text, text.contains("上海,5家酒店\n"));
        // The first index check makes a missing 徐家汇 name (index -1) fail instead of passing as
        // earlier than the other hotel.
        assertTrue(text, text.indexOf("徐家汇快捷酒店") >= 0 && text.indexOf("徐家汇快捷酒店") < text.indexOf("陆家嘴商务酒店"));

        host.tap(R.id.hotel_list_banner);
        host.waitFor(AppWebViewActivity.class, 5000);
        assertTrue(host.screenText(), host.screenText().contains("平日特惠8折起"));
        // Back returns from the banner's web page to the list, which must be on top again before
        // one of its rows can be tapped.
        host.top().onBackPressed();
        host.waitFor(HotelListActivity.class, 5000);
        Screens.tapRow(host, R.id.hotel_list_listview, "徐家汇快捷酒店");
        host.waitFor(HotelDetailActivity.class, 5000);
        // The detail screen fills its text after it opens, so the name is polled for before the
        // final check.
        host.runUntil(5000, () -> host.screenText().contains("徐家汇快捷酒店"));
        assertTrue(host.screenText(), host.screenText().contains("徐家汇快捷酒店"));
    }

    @Test
    public void freshSearchPinsTheRecommendedHotelAndNoMatchShowsNone() {
        AppHost host = AppHost.launchToHome(null);
        Screens.openSearch(host);
        host.tap(R.id.hotel_query_checkout_layout);
        // Choosing "2" in the nights dialog moves check-out to two days after today, which the
        // header's dayLabel(2) then shows.
        Screens.tapDialogRow(host, R.id.pup_dialog_list, "2");
        host.tap(R.id.hotel_query_search_btn);
        host.waitFor(HotelListActivity.class, 5000);
        host.runUntil(5000, () -> host.screenText().contains("上海,5家酒店"));
        String text = host.screenText();
        assertTrue(text, text.contains("上海,5家酒店\n" + Screens.dayLabel(0) + "-" + Screens.dayLabel(2)));
        // the hotel of the list-filter event comes first, ahead of nearer ones
        assertTrue(text, text.indexOf("陆家嘴商务酒店") >= 0 && text.indexOf("陆家嘴商务酒店") < text.indexOf("人民广场吉吉酒店"));

        // Second half: back on the query screen a keyword with no matching hotel is typed, then
        // the search is run again.
        host.top().onBackPressed();
        host.waitFor(HotelQueryActivity.class, 5000);
        host.tap(R.id.hotel_query_keywords_edt);
        host.waitFor(SearchKeywords.class, 5000);
        host.type(R.id.key_edittext, "无此酒店");
        host.tap(R.id.keywords_clear);
        host.waitFor(HotelQueryActivity.class, 5000);
        host.tap(R.id.hotel_query_search_btn);
        host.waitFor(HotelListActivity.class, 5000);
        // The count header reads 0 hotels and the list shows its no-match message instead of rows.
        host.runUntil(5000, () -> host.screenText().contains("上海,0家酒店"));
        assertTrue(host.screenText(), host.screenText().contains("上海,0家酒店"));
        assertTrue(host.screenText(), host.screenText().contains("没有找到符合条件的酒店"));
    }

    /** A hotel bean of a kind that adds no fields of its own. */
    static class Listed extends HotelInfoBean {
    }

    /** No screen reaches these: a new form has no check-out yet, and a copy reads the fields a subclass inherits. */
    @Test
    public void newFormHasNoCheckOutAndCopiesReadInheritedFields() throws Exception {
        // A form that has never been filled returns null for check-out.
        assertNull(new HotelQueryForm().getCheckOut());
        // The name is set through the subclass instance so the copy below has to read a field that
        // Listed only inherits.
        HotelInfoBean listed = new Listed();
        listed.setName("人民广场吉吉酒店");
        HotelInfoBean copy = new HotelInfoBean();
        // BeanCopy.copy takes the target first and the source second, as the assertion on the
        // target's name shows.
        BeanCopy.copy(copy, listed);
        assertEquals("人民广场吉吉酒店", copy.getName());
    }
}
