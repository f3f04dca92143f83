/*
 * Drives the hotel booking form end to end under Robolectric through AppHost. Each test reaches
 * the form with BookingSteps, changes room count, guests, pay type, coupon or contact, submits,
 * and checks the confirmation or pay screen through the screen text and toasts. A provider the
 * host lacks, the address book, is registered before the app launches so that picking a contact
 * resolves. The last tests call the pay type screen, the coupon dialog, the price bean and the
 * room picker directly, outside the form's own flow.
 */
package com.garteno.jjtravel.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.Members;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.global.NumberPickerTools;
import com.garteno.jjtravel.controller.hotel.booking.BookingHotelActivity;
import com.garteno.jjtravel.controller.hotel.booking.BookingHotelCancelRuleActivity;
import com.garteno.jjtravel.controller.hotel.booking.BookingHotelCouponsActivity;
import com.garteno.jjtravel.controller.hotel.booking.BookingHotelPayTypeActivity;
import com.garteno.jjtravel.controller.hotel.booking.BookingSuceessActivity;
import com.garteno.jjtravel.controller.hotel.booking.CouponDialog;
import com.garteno.jjtravel.controller.hotel.detail.HotelDetailActivity;
import com.garteno.jjtravel.controller.hotel.order.OrderCenterActivity;
import com.garteno.jjtravel.controller.payment.PayActivity;
import com.garteno.jjtravel.model.net.bean.hotel.booking.hoteldpa.PriceDPABean;
import com.garteno.jjtravel.model.net.bean.hotel.detial.RoomPlan;
import com.garteno.jjtravel.model.net.bean.hotel.detial.RoomPlansHolderBean;
import com.garteno.jjtravel.model.net.bean.hotel.booking.hoteldpa.PayType;
import com.garteno.jjtravel.model.net.bean.member.coupon.Coupon;
import com.garteno.jjtravel.model.net.bean.member.coupon.CouponUseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class BookingHotelTest {

    /** This host has no address book: one that holds a single contact, 7, with one number. */
    public static class AddressBook extends BookingSteps.Provider {
        /**
         * Answers two kinds of query. A phone lookup for contact 7 returns one number row, and any
         * URI ending in 7 returns an id and a display name. Every other query gets an empty cursor
         * with the requested columns.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, so each row must have as many values as
            // columns were asked: one for the phone query and two for the contact query.
            MatrixCursor rows = new MatrixCursor(projection);
            // The phone query matches only when its first selection argument is the id 7.
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI) && "7".equals(args[0])) {
                // The number has spaces in it, yet the confirmation check later expects
                // 13900001111 with digits only.
                rows.addRow(new Object[] { "139 0000 1111" });
            } else if (uri.getLastPathSegment().equals("7")) {
                // The two values fill the projection in order, taken as the id and the display
                // name.
                rows.addRow(new Object[] { "7", "王 芳" });
            }
            return rows;
        }
    }

    /**
     * J7: a member books two rooms of a cash plan, paid at the hotel, with a contact picked from
     * the address book, and sees the confirmation.
     */
    @Test
    public void memberBooksTwoRoomsPaidAtHotel() {
        // Registered before launch so that the contact pick later in the test queries this
        // provider.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        AppHost host = AppHost.launchToHome("1001");
        BookingHotelActivity booking = BookingSteps.openBooking(host, "预订");
        String form = host.screenText();
        for (String shown : new String[] { "人民广场吉吉酒店", "标准大床房", "到店付款", "李明", "13800138000",
                "房间保留至入住当日18:00，请按时到店", "入住当日18:00前可免费取消" }) {
            assertTrue(shown + " in\n" + form, form.contains(shown));
        }
        // With one room, only the first guest row is on the form.
        assertFalse(form, form.contains("入住人2"));
        // Reads the digits of the title total as the price of a single room.
        int oneRoom = BookingSteps.price(booking);

        // Adding a room reprices the form, so waitPriced must run before the total is read again.
        host.tap(R.id.number_picker_add);
        BookingSteps.waitPriced(host, booking);
        // Two rooms double the total: a one-room price of 300 must now read 600.
        assertEquals(2 * oneRoom, BookingSteps.price(booking));
        assertTrue(host.screenText(), host.screenText().contains("入住人2"));
        host.type(R.id.live_in_edt2, "王芳");
        // The first tap opens the price detail and the tap after the check closes it again.
        host.tap(R.id.hotel_booking_price_detail_layout);
        // The detail lists the room price times the room count, and this plan shows no service fee
        // line.
        assertTrue(host.screenText(), host.screenText().contains(oneRoom + " x 2") && !host.screenText().contains("服务费"));
        host.tap(R.id.hotel_booking_price_detail_layout);

        // The contact icon starts a pick activity for a result, which the shadow activity records.
        booking.findViewById(R.id.reservation_contact_id).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(booking).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Delivers the result as if contact 7 had been chosen, so the form then queries
        // AddressBook for the name and number.
        shadowOf(booking).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        // One step lets the work queued by the result run before the form is submitted.
        host.step();

        BookingSteps.submit(host);
        host.waitFor(BookingSuceessActivity.class, 5000);
        String done = host.screenText();
        // The guest names are joined by a comma, the contact is now the picked person with a
        // digits-only number, and the total is the two-room price.
        for (String shown : new String[] { "已确认", "人民广场吉吉酒店", "李明,王芳", "王芳", "13900001111", "￥" + 2 * oneRoom,
                "入住当日18:00前可免费取消" }) {
            assertTrue(shown + " in\n" + done, done.contains(shown));
        }
        // Only checks that some order number is shown, not its value.
        assertTrue(done, ((TextView) host.top().findViewById(R.id.booking_success_order_no_txt)).getText().length() > 0);
        host.tapText("管理我的订单");
        host.waitFor(OrderCenterActivity.class, 5000);
    }

    /**
     * J7: pay at the hotel takes no coupon and leads to the pay types; a guarantee takes the
     * coupon, shows the cancel rule, lowers the online amount, and the order goes on to payment.
     */
    @Test
    public void couponLowersTheOnlineAmountOfAGuarantee() {
        // A new member with a completed profile, whose coupons are expected to include the 50
        // coupon picked below.
        AppHost host = AppHost.launchToHome(Members.completeProfile(Members.newMember()));
        BookingHotelActivity booking = BookingSteps.openBooking(host, "预订");
        // The cancel rule link is absent while the plan is paid at the hotel.
        assertFalse(host.screenText(), host.screenText().contains("保障规则"));

        host.tap(R.id.hotel_booking_coupons_layout);
        // Under pay at the hotel, tapping coupons shows a refusal message instead of the list, and
        // confirming it opens the pay type screen.
        assertTrue(host.screenText(), host.screenText().contains("到店付款不能使用优惠券"));
        host.tapText("确定");
        host.waitFor(BookingHotelPayTypeActivity.class, 3000);
        // The guarantee option's label carries the form's current price, so the label is built
        // from it.
        host.tapText("担保预订 ￥" + BookingSteps.price(booking));
        host.tap(R.id.booking_paytype_btn);
        host.waitFor(BookingHotelActivity.class, 3000);
        // After the switch to a guarantee, the title shows the online amount, which is read again
        // as the base for the coupon.
        int guarantee = BookingSteps.price(booking);
        assertTrue(host.screenText(), host.screenText().contains("在线支付首晚房费作为担保"));

        host.tapText("保障规则");
        host.waitFor(BookingHotelCancelRuleActivity.class, 3000);
        host.top().onBackPressed();
        host.waitFor(BookingHotelActivity.class, 3000);

        host.tap(R.id.hotel_booking_coupons_layout);
        host.waitFor(BookingHotelCouponsActivity.class, 3000);
        host.tapText("完善资料礼券50元");
        host.tapText("立即使用");
        host.waitFor(BookingHotelActivity.class, 3000);
        // A 50 coupon lowers the online amount by exactly 50: a guarantee of 300 must read 250.
        assertEquals(guarantee - 50, BookingSteps.price(booking));
        assertTrue(host.screenText(), host.screenText().contains("50元优惠券"));

        BookingSteps.submit(host);
        host.waitFor(PayActivity.class, 5000);
        // The amount may appear after the pay page opens, so the test waits for it before
        // asserting.
        host.runUntil(5000, () -> host.screenText().contains("应付金额：\n￥" + (guarantee - 50)));
        assertTrue(host.screenText(), host.screenText().contains("应付金额：\n￥" + (guarantee - 50)));
    }

    /** J7: a points plan is booked and paid with the member's points. */
    @Test
    public void pointsPlanIsPaidWithPoints() {
        AppHost host = AppHost.launchToHome("1001");
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        // The balance is held as text and parsed, then kept as the reference for the deduction.
        long before = Long.parseLong(app.loginContainer.getPoint());
        // The points plan's button shows a different label from the cash plans.
        BookingSteps.openBooking(host, "兑换");
        String form = host.screenText();
        assertTrue(form, form.contains("4580积分") && form.contains("兑换"));

        BookingSteps.submit(host);
        host.waitFor(BookingSuceessActivity.class, 5000);
        assertTrue(host.screenText(), host.screenText().contains("4580积分"));
        // The balance drops by exactly the plan's 4580 points, so 10000 becomes 5420.
        assertEquals(before - 4580, Long.parseLong(app.loginContainer.getPoint()));
    }

    /** A member without enough points is told the shortfall and led back. */
    @Test
    public void pointsPlanWithoutEnoughPointsLeadsBack() {
        AppHost host = AppHost.launchToHome(Members.newMember());
        BookingSteps.openBooking(host, "兑换");
        // The shortfall equals the full 4580, which means the new member starts with zero points.
        assertTrue(host.screenText(), host.screenText().contains("本次预订需要4580积分，您的积分还差4580分"));
        // The message's back button leads to the hotel detail, not to the form.
        host.tapText("返回");
        host.waitFor(HotelDetailActivity.class, 3000);
    }

    /** The checks on guests, phone and contact show their messages, and the form stays open to mend. */
    @Test
    public void checksOnGuestsAndPhoneShowTheirMessages() {
        AppHost host = AppHost.launchToHome("1001");
        BookingSteps.openBooking(host, "预订");
        // Each row holds a guest name, a phone, a contact name and the toast expected when only
        // that field is wrong. The phone in the third row has ten digits.
        String[][] cases = {
                { "", "13800138000", "李明", "入住人不能为空！" },
                { "李明", "", "李明", "联系方式不能为空！" },
                { "李明", "1380013800", "李明", "请输入正确的手机号码" },
                { "李明", "13800138000", "", "联系人不能为空！" },
        };
        // All three fields are retyped on every round, so each case starts from its own values and
        // not from the previous case's.
        for (String[] c : cases) {
            host.type(R.id.live_in_edt, c[0]);
            host.type(R.id.contact_edt, c[1]);
            host.type(R.id.contact_person_edt, c[2]);
            BookingSteps.submit(host);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // The last case left the contact empty, so it is filled again before the room checks.
        host.type(R.id.contact_person_edt, "李明");
        // Two taps raise the count from one to three, each followed by a wait for the reprice.
        for (int rooms = 2; rooms <= 3; rooms++) {
            host.tap(R.id.number_picker_add);
            BookingSteps.waitPriced(host, (BookingHotelActivity) host.top());
        }
        // At three rooms the add button is disabled, so three guest rows is the most the form
        // offers.
        assertFalse("at most three rooms, one guest row each", host.top().findViewById(R.id.number_picker_add).isEnabled());
        host.type(R.id.live_in_edt2, "王芳");
        BookingSteps.submit(host);
        // An empty third guest row gives this toast rather than the empty-guest toast of the first
        // row.
        assertEquals("为了保障您的权益，请填写真实的入住人信息", ShadowToast.getTextOfLatestToast());
        host.type(R.id.live_in_edt3, "李明");
        BookingSteps.submit(host);
        // A third guest who repeats the first guest's name fails the duplicate check.
        assertEquals("入住人姓名不可重复", ShadowToast.getTextOfLatestToast());
        // Half a second passes to show that neither refusal led to another screen.
        host.pass(500);
        assertTrue(host.top() instanceof BookingHotelActivity);

        // one room picked in the room count dialog: the hidden guests 2 and 3 are not sent
        BookingHotelActivity booking = (BookingHotelActivity) host.top();
        // selectRoomCount is called directly with the text "1", as the room count dialog hands
        // over its choice.
        booking.selectRoomCount("1");
        BookingSteps.waitPriced(host, booking);
        BookingSteps.submit(host);
        host.waitFor(BookingSuceessActivity.class, 5000);
        // The name typed for the hidden second guest must not reach the confirmation.
        assertFalse(host.screenText(), host.screenText().contains("王芳"));
    }

    /**
     * The pickers as any caller may open them: the pay type screen given no current type confirms
     * the first type it marks; the coupon dialog, by either constructor, takes a tap on a row when
     * it holds more coupons than fit on screen.
     */
    @Test
    public void payTypeScreenAndCouponDialogWithoutTheFormsChoices() {
        AppHost host = AppHost.launchToHome("1001");
        BookingHotelActivity booking = BookingSteps.openBooking(host, "预订");
        host.tap(R.id.hotel_booking_pay_type_layout);
        // Copies the intent the form sent to the pay type screen, drops the current type, and
        // opens the copy as a new screen.
        Intent withoutCurrent = new Intent(host.waitFor(BookingHotelPayTypeActivity.class, 3000).getIntent());
        withoutCurrent.removeExtra("currentPayType");
        Activity payTypes = host.open(withoutCurrent);
        // Confirming without tapping any row must return the first type in the list.
        host.tap(R.id.booking_paytype_btn);
        // The list the form passed; its first entry is the expected result.
        PayType first = ((ArrayList<PayType>) withoutCurrent.getSerializableExtra("payTypeList")).get(0);
        assertEquals(first, shadowOf(payTypes).getResultIntent().getSerializableExtra("payType"));
        // Closes the pay type screen the form opened itself, which returns to the form.
        host.waitFor(BookingHotelPayTypeActivity.class, 3000).onBackPressed();
        host.waitFor(BookingHotelActivity.class, 3000);

        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        // The coupon container is filled after launch, and the dialog reads from it.
        host.runUntil(5000, () -> app.couponContainer != null);
        List<Coupon> coupons = app.couponContainer.getCoupons().getCoupons();
        // Pads the list to 30 entries by repeating the first coupon, so the list view cannot lay
        // out every row at once. This changes the list held in the app's container, which the
        // dialog reads.
        while (coupons.size() < 30) {
            coupons.add(coupons.get(0));
        }
        CouponUseInfo[] picked = new CouponUseInfo[1];
        // Positional values pass to it as chosen by the test; the callback stores the chosen info
        // in a one-element array so the check after the click can read it.
        CouponDialog dialog = new CouponDialog(booking, 0, app.couponContainer, info -> picked[0] = info);
        dialog.show();
        host.step();
        ListView rows = (ListView) dialog.findViewById(R.id.couponlist_bookinghotel);
        // Fewer child views than coupons shows that only the visible rows are laid out.
        assertTrue(rows.getChildCount() + " rows", rows.getChildCount() > 0 && rows.getChildCount() < coupons.size());
        // Taps the row at position 1, which is on screen, so its child view exists.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        dialog.findViewById(R.id.coupon_comfirm_bookinghotel).performClick();
        // The info confirmed by the dialog carries the rule id of the tapped row.
        assertEquals(coupons.get(1).getRuleId(), picked[0].getRuleId());

        // The two-argument constructor takes no listener.
        CouponDialog plain = new CouponDialog(booking, app.couponContainer);
        plain.show();
        host.step();
        assertTrue(((ListView) plain.findViewById(R.id.couponlist_bookinghotel)).getChildCount() > 0);
        plain.findViewById(R.id.coupon_comfirm_bookinghotel).performClick();
        // Confirming closes the dialog even though no listener was given.
        assertFalse(plain.isShowing());
    }

    /** No screen fills a PriceDPABean: a plan above the member's level says so, a price with cents totals in full. */
    @Test
    public void priceBeanTellsTheLevelAndTotalsCents() {
        RoomPlan gold = new RoomPlan();
        // A plan of level 3 is offered, and setRoomPlanBean is then given level "1", below it.
        gold.setMemberLevel("3");
        RoomPlansHolderBean plans = new RoomPlansHolderBean();
        plans.getRoomPlans().add(gold);
        PriceDPABean bean = new PriceDPABean();
        // The thrown exception's message is checked word for word.
        assertEquals("您的会员等级不符合该价格", assertThrows(Exception.class, () -> bean.setRoomPlanBean(plans, "1")).getMessage());
        bean.setNights("2");
        bean.setPrice("199.5");
        // Two nights at 199.5 total 399.0, printed as a double with its decimal.
        assertEquals("399.0", bean.getTotalPrice());
    }

    /** The room picker's layout may give its start value (no layout of the app does today): it is shown. */
    @Test
    public void pickerShowsTheCurrentValueItsLayoutGives() {
        // Builds the attributes in code, max 3 and current 2, as a layout would declare them.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.max, "3").addAttribute(R.attr.current, "2").build();
        NumberPickerTools picker = new NumberPickerTools(RuntimeEnvironment.getApplication(), attrs);
        assertEquals("2", ((TextView) picker.findViewById(R.id.number_picker_number)).getText().toString());
        // getNumber returns the same value the text shows.
        assertEquals(2, picker.getNumber());
    }
}
