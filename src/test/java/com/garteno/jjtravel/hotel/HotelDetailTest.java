/*
 * Tests the hotel detail screen and the screens it opens: the room-plan detail, the hotel
 * introduction and its map. Each test goes home through AppHost, opens the same hotel with
 * Screens.openHotel, and reads the screen as text. Changing dates, nights or filters asks the
 * server again, so the tests poll until the room list is back. Booking while logged out goes
 * through LoginActivity. The favourite star is saved to a file through FileUtil, and share and
 * dial actions are read from Robolectric's record of started activities. daysUntil and pickCheckIn
 * count and choose weekdays, because some plans depend on the day of the week of the stay.
 */
package com.garteno.jjtravel.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.amap.api.maps2d.MapView;
import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.Screens;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.global.DialogHelper;
import com.garteno.jjtravel.controller.hotel.booking.BookingHotelActivity;
import com.garteno.jjtravel.controller.hotel.detail.HotelDetailActivity;
import com.garteno.jjtravel.controller.hotel.detail.HotelDetailRoomDescActivity;
import com.garteno.jjtravel.controller.hotel.detail.HotelIntroduceActivity;
import com.garteno.jjtravel.controller.hotel.hotelsearch.datepick.DatePickActivity;
import com.garteno.jjtravel.controller.map.HotelOneMapActivity;
import com.garteno.jjtravel.controller.member.login.LoginActivity;
import com.garteno.jjtravel.model.net.bean.hotel.detial.ScorePlanBean;
import com.garteno.jjtravel.model.net.bean.hotel.booking.BookBeans;
import com.garteno.jjtravel.model.net.bean.hotel.detial.PromotionRoom;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelInfoBean;
import com.garteno.jjtravel.model.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** J4 hotel detail and room plans, J5 room-plan detail, J6 hotel introduction and its map. */
@RunWith(AppTestRunner.class)
public class HotelDetailTest {

    /**
     * The hotel opened in every test. Its name and address are also what share, introduction and
     * map screens must show.
     */
    private static final String HOTEL = "人民广场吉吉酒店";
    private static final String ADDRESS = "上海黄浦区西藏中路88号";

    @Test
    public void detailShowsHotelAndRoomPlansAndBooksThroughLogin() {
        AppHost host = AppHost.launchToHome(null);
        HotelDetailActivity detail = Screens.openHotel(host, HOTEL);
        String text = host.screenText();
        assertTrue(text, text.contains(HOTEL) && text.contains(ADDRESS));
        // The level layout of the hotel info must hold exactly four children.
        assertEquals(4, ((LinearLayout) detail.findViewById(R.id.hotel_detail_notadapter_hotelinfo_level_layout)).getChildCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.hotel_detail_img_scroll_title_img_member).getVisibility());
        // The image grid's adapter holds three entries for this hotel.
        assertEquals(3, ((GridView) detail.findViewById(R.id.hotel_detail_img_scroll_grid)).getAdapter().getCount());
        // cash plans with breakfast and price, and the points plan
        assertTrue(text, text.contains("标准大床房\n门市价\n无早\n￥\n" + Screens.tonight(458, 573)
                + "\n预订\n会员价（含单早）\n单早\n￥\n" + Screens.tonight(451, 557) + "\n预订"));
        // The points plan shows its price in points, and an exchange button instead of a booking
        // button.
        assertTrue(text, text.contains("标准大床房积分兑换\n无早\n4580分\n兑换"));
        // the photo wall opens over the details and closes again
        host.tapText("查看酒店图片");
        // The photo wall hides the detail scroll; tapping the up layout shows it again.
        assertEquals(View.GONE, detail.findViewById(R.id.hotel_detail_info_scroll).getVisibility());
        host.tap(R.id.hotel_detail_up_layout);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.hotel_detail_info_scroll).getVisibility());

        // not logged in: booking asks for the login, then opens the booking screen
        host.tapText("预订");
        // Booking while logged out must stop at login. Screens.logIn then continues to the booking
        // screen.
        host.waitFor(LoginActivity.class, 3000);
        Screens.logIn(host);
        host.waitFor(BookingHotelActivity.class, 10000);
        // The booking screen loads asynchronously; the name 李明 shows that it uses the new login.
        assertTrue(host.screenText(), host.runUntil(10000, () -> host.screenText().contains(HOTEL)
                && host.screenText().contains("标准大床房") && host.screenText().contains("李明")));
    }

    @Test
    public void datesNightsAndFilterAskAgainFavouritesAndShare() throws Exception {
        AppHost host = AppHost.launchToHome(null);
        HotelDetailActivity detail = Screens.openHotel(host, HOTEL);

        // two nights from the nights dialog: check-out moves and the prices are asked again
        host.tap(R.id.hotel_detail_notadapter_hotelinfo_checkout);
        Screens.tapDialogRow(host, R.id.pup_dialog_list, "2");
        assertTrue(host.runUntil(10000, () -> host.screenText().contains("标准大床房")));
        assertEquals(Screens.dayLabel(2), Screens.text(detail.findViewById(R.id.hotel_detail_notadapter_hotelinfo_checkout)));

        // a new check-in on a Friday keeps the two nights
        int friday = daysUntil(Calendar.FRIDAY);
        pickCheckIn(host, friday);
        assertEquals(Screens.dayLabel(friday), Screens.text(detail.findViewById(R.id.hotel_detail_notadapter_hotelinfo_checkin)));
        assertEquals(Screens.dayLabel(friday + 2), Screens.text(detail.findViewById(R.id.hotel_detail_notadapter_hotelinfo_checkout)));
        assertTrue(host.screenText(), host.screenText().contains("会员价（含单早）"));

        // the weekday special does not hold over a weekend, so the promotion filter finds no room
        host.tap(R.id.hotel_detail_filter_btn);
        host.tapText("优惠价格");
        // The stay now runs over a weekend, so the weekday special drops out and no room is left.
        assertTrue(host.screenText(), host.screenText().contains("暂无可预订的房型"));

        // the breakfast filter leaves only plans with breakfast
        host.tap(R.id.hotel_detail_filter_btn);
        host.tapText("含早餐");
        String text = host.screenText();
        assertTrue(text, text.contains("会员价（含单早）") && text.contains("门市价（含双早）"));
        assertFalse(text, text.contains("\n门市价\n") || text.contains("积分兑换"));
        // Resets the filter to all prices, so that the rack rate shows again.
        host.tap(R.id.hotel_detail_filter_btn);
        host.tapText("全部价格");
        assertTrue(host.screenText(), host.screenText().contains("\n门市价\n"));

        // favourites: the star adds the hotel, a second tap removes it; the list is kept on file
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        host.tap(R.id.nav_titlebar_right_icon2);
        HotelInfoBean hotel = app.hotelInfoList.get(0);
        assertEquals(HOTEL, hotel.getName());
        assertTrue(DialogHelper.isFavoriteHotel(hotel, detail));
        assertEquals(1, ((List<?>) FileUtil.getObject(app, DialogHelper.FAVORITE_HOTELS_KEY)).size());
        host.tap(R.id.nav_titlebar_right_icon2);
        assertFalse(DialogHelper.isFavoriteHotel(hotel, detail));
        assertEquals(0, ((List<?>) FileUtil.getObject(app, DialogHelper.FAVORITE_HOTELS_KEY)).size());

        // share hands the hotel's name, address and phone to the share sheet
        detail.findViewById(R.id.nav_titlebar_right_icon).performClick();
        // The share button starts a chooser whose EXTRA_INTENT holds the actual share intent with
        // the text.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String shared = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains(HOTEL) && shared.contains(ADDRESS) && shared.contains("021-63510001"));
    }

    @Test
    public void planDetailsShowPointsAndPromotionAndBook() {
        AppHost host = AppHost.launchToHome("1001");
        Screens.openHotel(host, HOTEL);
        // a points plan: its price in points, no breakfast line
        host.tapText("标准大床房积分兑换");
        // The plan's detail screen opens for the plan whose name was tapped.
        HotelDetailRoomDescActivity desc = host.waitFor(HotelDetailRoomDescActivity.class, 3000);
        String text = host.screenText();
        assertTrue(text, text.contains("标准大床房\n标准大床房积分兑换\n4580积分\n"));
        assertTrue(text, text.contains("积分兑换订单提交后在线扣除积分"));
        // INVISIBLE, not GONE: the breakfast line keeps its space but shows nothing for a points
        // plan.
        assertEquals(View.INVISIBLE, desc.findViewById(R.id.hotel_detail_desc_breakfast).getVisibility());
        host.tap(R.id.nav_titlebar_lefticon);
        host.waitFor(HotelDetailActivity.class, 3000);

        // the weekday special holds Monday to Thursday stays only
        pickCheckIn(host, daysUntil(Calendar.MONDAY));
        // A Monday check-in keeps the stay within Monday to Thursday, so the special appears.
        text = host.screenText();
        assertTrue(text, text.contains("限时特惠"));
        // for a logged-in JJCARD member the bookable plans leave out the gold-card price
        assertFalse(text, text.contains("金卡会员价（含双早）"));

        host.tap(R.id.hotel_detail_filter_btn);
        host.tapText("优惠价格");
        text = host.screenText();
        // The promotion filter keeps the special and drops the member rate and the twin room.
        assertTrue(text, text.contains("限时特惠") && !text.contains("会员价（含单早）") && !text.contains("标准双床房"));

        host.tapText("限时特惠");
        host.waitFor(HotelDetailRoomDescActivity.class, 3000);
        text = host.screenText();
        // The special is expected to have started ten days ago, so its date range begins with that
        // date.
        String from = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Screens.daysFromToday(-10));
        assertTrue(text, text.contains("标准大床房\n限时特惠"));
        assertTrue(text, text.contains("在线支付全部房费"));
        assertTrue(text, text.contains(from + "~"));
        assertTrue(text, text.contains("1.8米大床，20平方米"));
        assertTrue(text, text.contains("位于上海黄浦区人民广场商圈"));

        host.tap(R.id.hotel_detail_room_desc_book_btn);
        host.waitFor(BookingHotelActivity.class, 5000);
        host.pass(1000);
        text = host.screenText();
        assertTrue(text, text.contains(HOTEL) && text.contains("标准大床房") && text.contains("在线支付全部房费"));
    }

    /** A cash or points plan flagged as promoted, whose promotion list came back empty, opens without a promotion. */
    @Test
    public void planDetailOpensWhenItsPromotionListIsEmpty() {
        AppHost host = AppHost.launchToHome(null);
        Screens.openHotel(host, HOTEL);
        // Runs once for a cash plan and once for a points plan; each plan keeps its room list
        // under a different getter.
        for (String plan : new String[] { "门市价", "标准大床房积分兑换" }) {
            host.tapText(plan);
            // Copied so that the intent's extras can still be used after the screen closes.
            Intent intent = new Intent(host.waitFor(HotelDetailRoomDescActivity.class, 3000).getIntent());
            host.top().onBackPressed();
            host.waitFor(HotelDetailActivity.class, 3000);
            // The plan data travels in the intent as the serializable extra "bookBeans". It is
            // edited here and sent again.
            BookBeans beans = (BookBeans) intent.getSerializableExtra("bookBeans");
            // Only the first plan of the matching kind is marked as promoted, and given an empty
            // promotion list.
            if (beans.getPlansBean().isScore()) {
                beans.getPlansBean().getScoreRoomPlans().get(0).setIfPromotion("true");
                beans.getPlansBean().getScoreRoomPlans().get(0).setPromotionList(new ArrayList<PromotionRoom>());
            } else {
                beans.getPlansBean().getRoomPlans().get(0).setIfPromotion("true");
                beans.getPlansBean().getRoomPlans().get(0).setPromotionList(new ArrayList<PromotionRoom>());
            }
            // Reopens the detail with the edited beans. It must still show the plan and hide the
            // promotion layout.
            Activity desc = host.open(intent.putExtra("bookBeans", beans));
            assertTrue(host.screenText(), host.screenText().contains(plan));
            assertEquals(View.GONE, desc.findViewById(R.id.hotel_detail_desc_promotion_layout).getVisibility());
            host.top().onBackPressed();
            host.waitFor(HotelDetailActivity.class, 3000);
        }
    }

    @Test
    public void introductionShowsAddressPhoneAndDescriptionAndItsMap() {
        AppHost host = AppHost.launchToHome(null);
        Screens.openHotel(host, HOTEL);
        // Tapping the address opens the introduction screen.
        host.tap(R.id.hotel_detail_notadapter_hotelinfo_address);
        HotelIntroduceActivity intro = host.waitFor(HotelIntroduceActivity.class, 3000);
        assertEquals(ADDRESS, Screens.text(intro.findViewById(R.id.introduce_hotel_address)));
        assertEquals("021-63510001", Screens.text(intro.findViewById(R.id.introduce_hotel_phone)));
        assertTrue(Screens.text(intro.findViewById(R.id.introduce_hotel_desc)).contains("四星级酒店"));
        assertTrue(host.screenText(), host.screenText().contains(HOTEL));

        // The phone row starts a dial intent whose data is the tel: URI of the hotel's number.
        intro.findViewById(R.id.introduce_hotel_phone_layout).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:021-63510001", dial.getDataString());

        host.tap(R.id.introduce_hotel_address_layout);
        // The address row opens the hotel's own map screen, which shows the same address and
        // phone.
        HotelOneMapActivity map = host.waitFor(HotelOneMapActivity.class, 3000);
        assertEquals(ADDRESS, Screens.text(map.findViewById(R.id.hoteladdress_hotelone_map)));
        assertEquals("021-63510001", Screens.text(map.findViewById(R.id.hotelphone_hotelone_map)));
        // the hotel and the user on the map
        assertEquals(2, ((MapView) map.findViewById(R.id.map)).getMap().getMapScreenMarkers().size());
        // Sharing the address starts a chooser, as on the detail screen, and the shared text names
        // the hotel.
        map.findViewById(R.id.sendaddress_btn_hotelmapone).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(HOTEL));
    }

    /** Days from today to the next given weekday (Calendar.MONDAY ...), one to seven. */
    private static int daysUntil(int weekday) {
        // Counting starts at tomorrow, so today never counts. On a Friday, asking for Friday gives
        // 7, and asking for Monday gives 3.
        Calendar c = Calendar.getInstance();
        int days = 0;
        do {
            c.add(Calendar.DAY_OF_YEAR, 1);
            days++;
        } while (c.get(Calendar.DAY_OF_WEEK) != weekday);
        return days;
    }

    /** Taps the check-in date and the day so many days from today on the calendar; waits until the prices are back. */
    private static void pickCheckIn(AppHost host, int daysFromToday) {
        // Opens the date picker from the check-in field, taps the day, and waits to return to the
        // detail. It then polls, because the room plans are fetched again.
        host.tap(R.id.hotel_detail_notadapter_hotelinfo_checkin);
        host.waitFor(DatePickActivity.class, 3000);
        Screens.tapDay(host, Screens.daysFromToday(daysFromToday));
        host.waitFor(HotelDetailActivity.class, 3000);
        assertTrue(host.runUntil(10000, () -> host.screenText().contains("标准大床房")));
    }

    /** The server's points plans all carry a price: one without gives none, as its getter says. */
    @Test
    public void pointsPlanWithoutPriceHasNone() {
        // A new ScorePlanBean has no price until one is set; its getter returns null.
        assertNull(new ScorePlanBean().getScoreprice());
    }
}
