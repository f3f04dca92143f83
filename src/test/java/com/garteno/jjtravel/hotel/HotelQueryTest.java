/*
 * Drives the hotel search screen from home: picking a city by letter index and pinyin, a check-in
 * day and a nights count, a district keyword and a brand, then checking the list those choices
 * give and the city history they leave. A second flow runs without a device location, where the
 * search is refused until a city is picked, and a metro-station keyword is built. A third holds a
 * background city search to check that the row tapped is the city kept. A fourth builds the
 * pickers and the query-row adapter by hand with edge-case input. Most flows first wait until the
 * cities have reached the local database.
 */
package com.garteno.jjtravel.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.Screens;
import com.garteno.jjtravel.controller.global.TravelDatabaseManager;
import com.garteno.jjtravel.controller.hotel.hotelsearch.citysearch.CitySelectActivity;
import com.garteno.jjtravel.controller.hotel.hotelsearch.citysearch.KeywordsSelectView;
import com.garteno.jjtravel.controller.hotel.hotelsearch.citysearch.SearchKeywords;
import com.garteno.jjtravel.controller.hotel.hotelsearch.datepick.DatePickActivity;
import com.garteno.jjtravel.controller.hotel.hotelsearch.query.HotelBrandSelectActivity;
import com.garteno.jjtravel.controller.hotel.hotelsearch.query.HotelQueryActivity;
import com.garteno.jjtravel.controller.hotel.hotelsearch.query.HotelQueryListAdapter;
import com.garteno.jjtravel.controller.hotel.list.HotelListActivity;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelInfoBean;
import com.garteno.jjtravel.model.util.imageutils.ImageCache;
import com.garteno.jjtravel.model.util.imageutils.ImageFetcher;
import com.garteno.jjtravel.model.util.listselect.SelectData;
import com.garteno.jjtravel.model.util.listselect.SelectHolder;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** J1: the hotel search, from home. */
@RunWith(AppTestRunner.class)
public class HotelQueryTest {

    @After
    public void locateAgain() {
        // Clearing after each test keeps the "unknown" location from reaching later tests.
        System.clearProperty("jjtravel.location");
    }

    @Test
    public void searchesPickedCityDatesNightsKeywordAndBrand() {
        AppHost host = AppHost.launchToHome(null);
        // The city picker reads the local database, so the search screen is opened only once
        // cities are stored.
        waitForCities(host);
        host.tap(R.id.bookinghotel_homepage_layout);
        host.waitFor(HotelQueryActivity.class, 5000);
        String query = host.screenText();
        // With a device location the query opens on 上海 for tonight to tomorrow.
        assertTrue(query, query.contains("上海") && query.contains(Screens.dayLabel(0)) && query.contains(Screens.dayLabel(1)));

        host.tap(R.id.hotel_query_city_layout);
        CitySelectActivity cities = host.waitFor(CitySelectActivity.class, 5000);
        // The picker lists the current city, then the popular cities, in that order.
        assertTrue(host.screenText(), host.screenText().contains("当前城市\n上海\n热门城市\n北京"));
        View letters = cities.findViewById(R.id.MyLetterListView01);
        // The index bar is split into 28 equal slots; a touch at 9.5/28 of its height falls in the
        // middle of the tenth slot, which the center overlay shows as "H".
        Screens.touch(host, letters, letters.getWidth() / 2f, letters.getHeight() * 9.5f / 28);
        assertEquals("H", ((TextView) cities.findViewById(R.id.center_alphabet)).getText().toString());
        // The pinyin query is shown above the city it matches, so the results are polled for
        // before 杭州 is tapped.
        host.type(R.id.titlebar_search_edittext, "hangzhou");
        host.runUntil(3000, () -> host.screenText().contains("hangzhou\n杭州"));
        host.tapText("杭州");
        host.waitFor(HotelQueryActivity.class, 5000);
        assertTrue(host.screenText(), host.screenText().contains("入住城市\n杭州"));

        host.tap(R.id.hotel_query_checkin_layout);
        host.waitFor(DatePickActivity.class, 5000);
        // A check-in three days out moves check-out to day 4, keeping one night; choosing "2"
        // nights then sets check-out to day 5.
        Screens.tapDay(host, Screens.daysFromToday(3));
        host.waitFor(HotelQueryActivity.class, 5000);
        assertTrue(host.screenText(), host.screenText().contains(Screens.dayLabel(3)) && host.screenText().contains(Screens.dayLabel(4)));
        host.tap(R.id.hotel_query_checkout_layout);
        Screens.tapDialogRow(host, R.id.pup_dialog_list, "2");
        assertTrue(host.screenText(), host.screenText().contains("离店日期\n" + Screens.dayLabel(5)));

        host.tap(R.id.hotel_query_keywords_edt);
        host.waitFor(SearchKeywords.class, 5000);
        // The keyword screen opens on its area tab, with the all-areas row first and then the
        // districts of the chosen city, such as 上城区.
        assertTrue(host.screenText(), host.screenText().contains("区域\n商圈\n地标\n地铁\n全部区域\n上城区"));
        Screens.tapRow(host, R.id.keywords_list_content, "上城区");
        host.waitFor(HotelQueryActivity.class, 5000);
        host.tap(R.id.hotel_query_brand_layout);
        host.waitFor(HotelBrandSelectActivity.class, 5000);
        Screens.tapRow(host, R.id.keywords_list_content, "锦江酒店");
        host.waitFor(HotelQueryActivity.class, 5000);
        // The query shows both the district keyword and the brand before the search runs.
        assertTrue(host.screenText(), host.screenText().contains("上城区\n酒店品牌\n锦江酒店"));

        host.tap(R.id.hotel_query_search_btn);
        host.waitFor(HotelListActivity.class, 5000);
        host.runUntil(5000, () -> host.screenText().contains("杭州,1家酒店"));
        String list = host.screenText();
        assertTrue(list, list.contains("杭州,1家酒店\n" + Screens.dayLabel(3) + "-" + Screens.dayLabel(5)));
        // With a district keyword the row shows 距目的地 where the keyword-free list in HotelListTest
        // shows 距您.
        assertTrue(list, list.contains("西湖湖滨吉吉酒店\n4\n上城区\n距目的地"));

        host.top().onBackPressed();
        host.waitFor(HotelQueryActivity.class, 5000);
        host.tap(R.id.hotel_query_city_layout);
        host.waitFor(CitySelectActivity.class, 5000);
        // After the search, 杭州 appears under the picker's search history.
        assertTrue(host.screenText(), host.screenText().contains("历史搜索\n杭州"));
    }

    @Test
    public void withoutLocationAsksForCityThenSearchesAMetroStation() {
        // With the location set to "unknown" the query opens with no city.
        System.setProperty("jjtravel.location", "unknown");
        AppHost host = AppHost.launchToHome(null);
        waitForCities(host);
        host.tap(R.id.bookinghotel_homepage_layout);
        host.waitFor(HotelQueryActivity.class, 5000);
        assertTrue(host.screenText(), host.screenText().contains("入住城市\n请选择城市"));
        host.tap(R.id.hotel_query_search_btn);
        // Searching without a city shows a toast; 200 ms later the query screen is still on top,
        // so no list was opened.
        assertEquals("请选择入住城市", ShadowToast.getTextOfLatestToast());
        host.pass(200);
        assertTrue(host.top() instanceof HotelQueryActivity);

        host.tap(R.id.hotel_query_city_layout);
        host.waitFor(CitySelectActivity.class, 5000);
        host.tapText("北京");
        host.waitFor(HotelQueryActivity.class, 5000);
        host.tap(R.id.hotel_query_keywords_edt);
        host.waitFor(SearchKeywords.class, 5000);
        // A metro keyword takes three picks, the tab, the line and the station, and the field
        // joins line and station with "-".
        Screens.tapRow(host, R.id.keywords_list_title, "地铁");
        Screens.tapRow(host, R.id.keywords_list_content, "1号线");
        Screens.tapRow(host, R.id.keywords_list_subContent, "王府井");
        host.waitFor(HotelQueryActivity.class, 5000);
        assertEquals("1号线-王府井", ((TextView) host.top().findViewById(R.id.hotel_query_keywords_edt)).getText().toString());

        host.tap(R.id.hotel_query_search_btn);
        host.waitFor(HotelListActivity.class, 5000);
        host.runUntil(5000, () -> host.screenText().contains("北京,1家酒店"));
        assertTrue(host.screenText(), host.screenText().contains("北京,1家酒店"));
        assertTrue(host.screenText(), host.screenText().contains("王府井吉吉酒店\n5\n东城区\n距目的地"));
    }

    /** A city tapped in the results while the search for the next character runs is the city shown. */
    @Test
    public void cityShownIsPickedWhileTheNextSearchRuns() {
        AppHost host = AppHost.launchToHome(null);
        waitForCities(host);
        host.tap(R.id.bookinghotel_homepage_layout);
        host.waitFor(HotelQueryActivity.class, 5000);
        host.tap(R.id.hotel_query_city_layout);
        host.waitFor(CitySelectActivity.class, 5000);
        host.type(R.id.titlebar_search_edittext, "hangzhou");
        host.runUntil(3000, () -> host.screenText().contains("hangzhou\n杭州"));
        List<Runnable> searches = new ArrayList<>();
        // The executor override stores each background task in the list instead of running it, so
        // the search for "hangzhoux" is started but held while the 杭州 row from the earlier search
        // is still shown.
        ShadowPausedAsyncTask.overrideExecutor(searches::add);
        host.type(R.id.titlebar_search_edittext, "hangzhoux");
        // The default executor is restored before the held tasks run.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // the search runs in the background before its result reaches the screen
        searches.forEach(Runnable::run);
        // The tap goes to the row shown before the held search's result is delivered, and the
        // query must end up with 杭州.
        host.tapText("杭州");
        host.waitFor(HotelQueryActivity.class, 5000);
        assertTrue(host.screenText(), host.screenText().contains("入住城市\n杭州"));
    }

    /**
     * Pickers as any caller may fill or open them: the keyword view shows the children of its first
     * group and opens groups added later; the calendar opens on today without a date or with a past
     * one; the query list's recycled rows show each hotel's star label.
     */
    @Test
    public void pickersAndQueryRowsTakeInputOtherCallersMayGive() {
        AppHost host = AppHost.launchToHome(null);
        Context app = RuntimeEnvironment.getApplication();
        KeywordsSelectView keywords = new KeywordsSelectView(app);
        // One 地铁 group holding one line with two stations; setData with an empty second argument
        // shows that line's stations, so the sub-list has 2 rows.
        SelectData line = new SelectData("1号线");
        line.getValues().addAll(Arrays.asList("人民广场", "黄陂南路"));
        SelectHolder metro = new SelectHolder();
        metro.getDataMap().put("地铁", Arrays.asList(line));
        keywords.setData(metro, "");
        ListView stations = (ListView) keywords.findViewById(R.id.keywords_list_subContent);
        assertEquals(View.VISIBLE, stations.getVisibility());
        assertEquals(2, stations.getAdapter().getCount());
        SelectHolder areas = new SelectHolder();
        areas.getDataMap().put("区域", Arrays.asList(new SelectData("黄浦区")));
        // addData adds the 区域 group as a second title; clicking title position 1 must open it, so
        // its first content row is 黄浦区.
        keywords.addData(areas);
        keywords.onItemClick((ListView) keywords.findViewById(R.id.keywords_list_title), null, 1, 1);
        assertEquals("黄浦区", ((SelectData) ((ListView) keywords.findViewById(R.id.keywords_list_content)).getAdapter().getItem(0)).getTitle());

        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // The picker gets no date, then yesterday's; in both cases the calendar must open with
        // today selected.
        for (String date : new String[] { null, day.format(Screens.daysFromToday(-1)) }) {
            Activity pick = host.open(new Intent(app, DatePickActivity.class).putExtra("date", date));
            assertEquals(day.format(new Date()), day.format(((CalendarPickerView) pick.findViewById(R.id.calendar_view)).getSelectedDate()));
            pick.finish();
            // step() after finish lets the closing picker go before the next one opens.
            host.step();
        }

        HotelInfoBean unrated = new HotelInfoBean();
        // An empty star value hides the star label, while FOUR_STAR shows "4".
        unrated.setStar("");
        HotelInfoBean fourStar = new HotelInfoBean();
        fourStar.setStar("FOUR_STAR");
        ImageFetcher images = new ImageFetcher(app, 100);
        // The adapter takes an image fetcher, given here a cache named thumbs.
        images.addImageCache(null, new ImageCache.ImageCacheParams(app, "thumbs"));
        HotelQueryListAdapter adapter = new HotelQueryListAdapter(host.top(), Arrays.asList(unrated, fourStar), images, null, null);
        View row = adapter.getView(0, null, null);
        assertEquals(View.GONE, row.findViewById(R.id.hotel_list_hotel_star).getVisibility());
        // The row that hid its label for position 0 is reused for position 1, so the adapter must
        // make the label visible again.
        TextView star = (TextView) adapter.getView(1, row, null).findViewById(R.id.hotel_list_hotel_star);
        assertEquals(View.VISIBLE, star.getVisibility());
        assertEquals("4", star.getText().toString());
    }

    /** The local database is filled from the server while the app starts. */
    private static void waitForCities(AppHost host) {
        TravelDatabaseManager db = TravelDatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        // runUntil reports a timeout as false, which becomes a named failure here instead of a
        // later empty city list.
        if (!host.runUntil(15000, () -> db.queryCities().size() > 0)) {
            throw new AssertionError("the cities never reached the local database");
        }
    }
}
