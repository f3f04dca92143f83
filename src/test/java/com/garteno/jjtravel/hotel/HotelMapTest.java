/*
 * Exercises the hotel map opened from the list: a hotel marker's bubble shows its price and opens
 * the hotel, a place searched on the map brings markers for hotels around it, and going back hands
 * those hotels to the list. Markers are found by title, which starts with the hotel id and "&".
 * One test sets the jjtravel.location system property to "unknown", and it is cleared after every
 * test. The place-search adapter is also tested on its own for a row reused with an empty address.
 */
package com.garteno.jjtravel.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.Screens;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.hotel.detail.HotelDetailActivity;
import com.garteno.jjtravel.controller.hotel.list.HotelListActivity;
import com.garteno.jjtravel.controller.hotel.hotelsearch.citysearch.CitySelectActivity;
import com.garteno.jjtravel.controller.hotel.hotelsearch.query.HotelQueryActivity;
import com.garteno.jjtravel.controller.map.HotelMoreMapActivity;
import com.garteno.jjtravel.controller.map.PoiSearchAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** J3: the hotels on a map, from the list. */
@RunWith(AppTestRunner.class)
public class HotelMapTest {

    @After
    public void locateAgain() {
        // Clearing after each test keeps the "unknown" location set by one test from reaching the
        // next.
        System.clearProperty("jjtravel.location");
    }

    @Test
    public void mapShowsPricesOpensBubbleAndHandsHotelsAroundPickedPlaceBack() {
        AppHost host = AppHost.launchToHome(null);
        Screens.openSearch(host);
        host.tap(R.id.hotel_query_search_btn);
        host.waitFor(HotelListActivity.class, 5000);
        host.runUntil(5000, () -> host.screenText().contains("上海,5家酒店"));
        // The helper leaves the detail screen on top and returns the map view, which is kept so
        // its markers can still be checked after going back to the map.
        MapView mapView = openPeoplesSquareFromItsBubble(host);
        host.runUntil(5000, () -> host.screenText().contains("人民广场吉吉酒店"));
        assertTrue(host.screenText(), host.screenText().contains("人民广场吉吉酒店"));
        host.top().onBackPressed();
        host.waitFor(HotelMoreMapActivity.class, 5000);

        // A search for 故宫 gives a toast naming 北京市, the city of that place; each pass(300) gives
        // the search time to answer before the screen is read.
        host.type(R.id.map_search_edittext, "故宫");
        host.pass(300);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("城市名称:北京市"));
        host.type(R.id.map_search_edittext, "虹桥站");
        host.pass(300);
        Screens.tapRow(host, R.id.map_keywords_search_list, "上海虹桥站");
        // After 上海虹桥站 is picked, the marker for H1004 has to appear; its title is the id, a brand
        // code and a price string, joined by "&".
        host.runUntil(5000, () -> hasMarker(mapView, "H1004"));
        assertEquals("H1004&BESTAY&" + Screens.tonight(199, 249), marker(mapView, "H1004").getTitle());

        host.tap(R.id.nav_titlebar_lefticon);
        host.waitFor(HotelListActivity.class, 5000);
        host.pass(300);
        String text = host.screenText();
        // Back on the list, the hotel found near the picked place (虹桥站快捷酒店) is the first row,
        // right after the filter, sort and map tabs.
        assertTrue(text, text.contains("上海,5家酒店\n" + Screens.dayLabel(0) + "-" + Screens.dayLabel(1) + "\n筛选\n排序\n地图\n虹桥站快捷酒店"));
    }

    /** Without the device's location a hotel's bubble still shows its price and opens the hotel. */
    @Test
    public void withoutLocationBubbleStillOpensTheHotel() {
        System.setProperty("jjtravel.location", "unknown");
        AppHost host = AppHost.launchToHome(null);
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        // The home screen is tapped only after the application holds its events container, waited
        // for up to 15000 ms.
        host.runUntil(15000, () -> app.eventsContainer != null);
        host.tap(R.id.bookinghotel_homepage_layout);
        host.waitFor(HotelQueryActivity.class, 5000);
        // With the location unknown the city is picked by hand as 上海 before searching.
        host.tap(R.id.hotel_query_city_layout);
        host.waitFor(CitySelectActivity.class, 5000);
        host.tapText("上海");
        host.waitFor(HotelQueryActivity.class, 5000);
        host.tap(R.id.hotel_query_search_btn);
        host.waitFor(HotelListActivity.class, 5000);
        host.runUntil(5000, () -> host.screenText().contains("上海,5家酒店"));
        // The same bubble checks as the first test must pass with no device location.
        openPeoplesSquareFromItsBubble(host);
    }

    /** A place-search row reused for a place with no address drops the last place's address. */
    @Test
    public void placeRowShowsOnlyItsOwnAddress() {
        LatLonPoint at = new LatLonPoint(31.2317, 121.4726);
        PoiSearchAdapter adapter = new PoiSearchAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(new PoiItem(at, "人民广场", "人民大道120号"), new PoiItem(at, "人民广场站", "")));
        // The row made for position 0 shows its address, then the same view is passed back for
        // position 1, so the adapter must hide the address left from the earlier place.
        View row = adapter.getView(0, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_city_search_txt_snippet).getVisibility());
        adapter.getView(1, row, null);
        assertEquals(View.GONE, row.findViewById(R.id.item_city_search_txt_snippet).getVisibility());
    }

    /** From the hotel list: the map, then 人民广场吉吉酒店's marker, its bubble (price) and the hotel it opens. */
    private static MapView openPeoplesSquareFromItsBubble(AppHost host) {
        host.tap(R.id.hotel_list_map_layout);
        HotelMoreMapActivity map = host.waitFor(HotelMoreMapActivity.class, 5000);
        // Half a second passes on the map before its markers are read.
        host.pass(500);
        MapView mapView = (MapView) map.findViewById(R.id.map);
        Marker marker = marker(mapView, "H1001");
        // The bubble view is built for H1001's marker and its price text is compared with the one
        // the list showed.
        View bubble = map.getInfoWindow(marker);
        assertEquals("￥" + Screens.peoplesSquareFromTonight() + "起", ((TextView) bubble.findViewById(R.id.map_info_window_price)).getText().toString());
        // The marker's position is projected to screen pixels; the first touch there opens the
        // bubble, and the second touch 30 pixels higher lands on the open bubble and opens the
        // hotel.
        Point point = mapView.getMap().getProjection().toScreenLocation(marker.getPosition());
        Screens.touch(host, mapView, point.x, point.y);
        assertTrue(marker.isInfoWindowShown());
        Screens.touch(host, mapView, point.x, point.y - 30);
        host.waitFor(HotelDetailActivity.class, 5000);
        return mapView;
    }

    /**
     * Returns false instead of failing, so runUntil can poll it until the marker shows up.
     */
    private static boolean hasMarker(MapView mapView, String hotelId) {
        for (Marker m : mapView.getMap().getMapScreenMarkers()) {
            // The "&" after the id keeps one id from matching a longer id that starts with it.
            if (m.getTitle() != null && m.getTitle().startsWith(hotelId + "&")) {
                return true;
            }
        }
        return false;
    }

    private static Marker marker(MapView mapView, String hotelId) {
        for (Marker m : mapView.getMap().getMapScreenMarkers()) {
            if (m.getTitle() != null && m.getTitle().startsWith(hotelId + "&")) {
                return m;
            }
        }
        // marker() is for callers that expect the marker to be there, so a missing one fails the
        // test with the id in the message.
        throw new AssertionError("the map shows no marker for " + hotelId);
    }
}
