package com.garteno.jjtravel.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.Screens;
import com.garteno.jjtravel.controller.hotel.detail.HotelDetailActivity;
import com.garteno.jjtravel.controller.hotel.list.HotelListActivity;
import com.garteno.jjtravel.controller.map.HotelMoreMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** J3: the hotels on a map, from the list. */
@RunWith(AppTestRunner.class)
public class HotelMapTest {

    @Test
    public void mapShowsPricesOpensBubbleAndHandsHotelsAroundPickedPlaceBack() {
        AppHost host = AppHost.launchToHome(null);
        Screens.openSearch(host);
        host.tap(R.id.hotel_query_search_btn);
        host.waitFor(HotelListActivity.class, 5000);
        host.runUntil(5000, () -> host.screenText().contains("上海,5家酒店"));
        host.tap(R.id.hotel_list_map_layout);
        HotelMoreMapActivity map = host.waitFor(HotelMoreMapActivity.class, 5000);
        host.pass(500);

        MapView mapView = (MapView) map.findViewById(R.id.map);
        Marker marker = marker(mapView, "H1001");
        View bubble = map.getInfoWindow(marker);
        assertEquals("￥" + Screens.peoplesSquareFromTonight() + "起", ((TextView) bubble.findViewById(R.id.map_info_window_price)).getText().toString());
        Point point = mapView.getMap().getProjection().toScreenLocation(marker.getPosition());
        Screens.touch(host, mapView, point.x, point.y);
        assertTrue(marker.isInfoWindowShown());
        Screens.touch(host, mapView, point.x, point.y - 30);
        host.waitFor(HotelDetailActivity.class, 5000);
        host.runUntil(5000, () -> host.screenText().contains("人民广场吉吉酒店"));
        assertTrue(host.screenText(), host.screenText().contains("人民广场吉吉酒店"));
        host.top().onBackPressed();
        host.waitFor(HotelMoreMapActivity.class, 5000);

        host.type(R.id.map_search_edittext, "故宫");
        host.pass(300);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("城市名称:北京市"));
        host.type(R.id.map_search_edittext, "虹桥站");
        host.pass(300);
        Screens.tapRow(host, R.id.map_keywords_search_list, "上海虹桥站");
        host.runUntil(5000, () -> hasMarker(mapView, "H1004"));
        assertEquals("H1004&BESTAY&" + Screens.tonight(199, 249), marker(mapView, "H1004").getTitle());

        host.tap(R.id.nav_titlebar_lefticon);
        host.waitFor(HotelListActivity.class, 5000);
        host.pass(300);
        String text = host.screenText();
        assertTrue(text, text.contains("上海,5家酒店\n" + Screens.dayLabel(0) + "-" + Screens.dayLabel(1) + "\n筛选\n排序\n地图\n虹桥站快捷酒店"));
    }

    private static boolean hasMarker(MapView mapView, String hotelId) {
        for (Marker m : mapView.getMap().getMapScreenMarkers()) {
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
        throw new AssertionError("the map shows no marker for " + hotelId);
    }
}
