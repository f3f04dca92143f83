// Stand-in for the app's backend, which can't be had: orders for a member or a guest (number, state,
// amounts, coupons locked), points payment, order list and detail, cancel, the refund summary, the
// amount due, gold card orders, and payment as billing: the pay info string for the Alipay client
// carries a sign made with a secret generated at start (not an Alipay key), and an order is paid
// only when a test reports its payment (ReplacementServer.payNotify).
package server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import server.Data.Coupon;
import server.Data.CouponRule;
import server.Data.Member;
import server.Data.Order;
import server.Xml.Reply;
import server.Xml.Req;

final class Orders {

    private final Data d;
    private final Hotels hotels;
    private final Members members;
    private final byte[] secret = new byte[32];
    private final String partner;

    Orders(Data d, Hotels hotels, Members members) {
        this.d = d;
        this.hotels = hotels;
        this.members = members;
        d.random.nextBytes(secret);
        partner = String.format("2088%012d", Math.floorMod(d.random.nextLong(), 1000000000000L));
    }

    // ------------------------------------------------------------------ URL_HOTELORDER, URL_GUEST_HOTELORDER

    /** A userId that isn't a member books as a guest. Prices are computed again here. */
    Reply create(Req r) {
        Member m = d.member(r.userId());
        Hotels.Quote q = hotels.quote(m, r.get("hotelId"), r.get("planId"), r.get("dateCheckIn"),
                r.get("dateCheckOut"), Hotels.roomCount(r));
        if (q.error != null) {
            return Xml.error(q.code, q.error);
        }
        List<String> guests = new ArrayList<>();
        for (String g : r.get("guestName").split(",")) {
            if (!g.trim().isEmpty()) {
                guests.add(g.trim());
            }
        }
        String[] codes = r.get("couponCodes").isEmpty() ? new String[0] : r.get("couponCodes").split(",");
        Hotels.PayType payType = null;
        for (Hotels.PayType t : q.payTypes) {
            if (t.name.equals(r.get("orderType")) || q.scorePlan != null) {
                payType = t;
            }
        }
        List<Coupon> used = new ArrayList<>();
        int couponAmount = 0;
        if (codes.length > 0) {
            Map<CouponRule, List<Coupon>> usable = members.usable(m, q.total, payType.amount, q.in);
            for (String code : codes) {
                for (List<Coupon> list : usable.values()) {
                    for (Coupon c : list) {
                        if (c.code.equals(code.trim())) {
                            used.add(c);
                            couponAmount += c.rule.amount;
                        }
                    }
                }
            }
        }

        Order o = d.newOrder("HOTEL", m == null ? null : m.id);
        o.hotel = q.hotel;
        o.room = q.room;
        o.plan = q.plan;
        o.scorePlan = q.scorePlan;
        o.checkIn = q.in;
        o.checkOut = q.out;
        o.rooms = q.rooms;
        o.guests = guests;
        o.contactName = r.get("contactPersonName");
        o.contactMobile = r.get("contactPersonMobile");
        o.payType = payType.name;
        o.cancelPolicy = payType.cancelDesc;
        o.guaranteePolicy = payType.description;
        if (q.scorePlan != null) {
            o.points = q.total;
            o.status = "UNPAY";
        } else {
            o.total = q.total;
            o.couponAmount = Math.min(couponAmount, payType.amount);
            o.online = payType.amount - o.couponAmount;
            for (Coupon c : used) {
                c.status = "已锁定";
            }
            o.coupons = used;
            if (payType.name.equals("PAYMENTING")) {
                o.status = "CONFIRM";
            } else if (o.online > 0) {
                o.status = "UNPAY";
            } else {
                markPaid(o);
            }
        }
        return Xml.ok("预订成功").el("orderNo", o.no).el("orderStatus", o.status).reply();
    }

    // ------------------------------------------------------------------ points payment

    /** GET order/scorepay/&lt;orderNo&gt; */
    Reply scorePay(Req r) {
        Member m = d.member(r.userId());
        Order o = d.orders.get(r.tail);
        if (m.points < o.points) {
            return Xml.error(1, "积分不足，当前积分" + m.points + "，需要" + o.points);
        }
        d.addPoints(m, "OUT", o.points, "积分兑换住宿 " + o.hotel.name, LocalDateTime.now());
        o.pointsPaid = o.points;
        o.status = "PAY_SUCCESS";
        return Xml.ok("支付成功").el("status", "true").el("returnData", m.points).reply();
    }

    // ------------------------------------------------------------------ list, detail, cancel, refund

    Reply list(Req r) {
        Member m = d.member(r.userId());
        LocalDate from = Hotels.day(r.get("entryDateFrom"), LocalDate.MIN);
        LocalDate to = Hotels.day(r.get("entryDateTo"), LocalDate.MAX);
        List<Order> mine = new ArrayList<>();
        for (Order o : d.orders.values()) {
            LocalDate entry = o.entry.toLocalDate();
            if ("HOTEL".equals(o.kind) && m.id.equals(o.memberId) && !entry.isBefore(from) && !entry.isAfter(to)) {
                mine.add(o);
            }
        }
        mine.sort((a, b) -> b.entry.compareTo(a.entry));
        Xml x = Xml.ok().open("hotelOrders");
        for (Order o : mine) {
            x.open("hotelOrder").el("orderNo", o.no).el("orderId", o.id).open("hotel", "id", o.hotel.id)
                    .el("name", o.hotel.name).el("hotelIndexImagePath", d.url("img/hotel/" + o.hotel.id + ".jpg"))
                    .el("hotelLocationArea", o.hotel.city)
                    .el("hotelStarLevel", o.hotel.star).el("hotelAddress", o.hotel.address)
                    .el("hotelLatitude", o.hotel.lat).el("hotelLongitude", o.hotel.lng)
                    .el("ifPromotion", o.plan != null && o.plan.promo != null)
                    .el("isMemberHotel", "1").close()
                    .el("price", o.isScore() ? o.points : o.total).el("paymentAmount", o.isScore() ? 0 : o.online).el("couponAmount", o.couponAmount)
                    .el("checkin", o.checkIn.format(Data.DAY)).el("checkout", o.checkOut.format(Data.DAY))
                    .el("status", o.status).el("guests", String.join(",", o.guests))
                    .el("isScore", o.isScore()).el("scoreAmount", o.points).el("paymentScoreAmount", o.pointsPaid)
                    .close();
        }
        return x.reply();
    }

    Reply detail(Req r) {
        Order o = d.orders.get(r.get("orderNo"));
        Xml x = Xml.ok().open("hotelOrder").open("hotel", "id", o.hotel.id).el("name", o.hotel.name).open("orderCity")
                .el("name", o.hotel.city).close().close()
                .el("orderId", o.id).el("orderNo", o.no).el("price", o.isScore() ? o.points : o.total).el("paymentAmount", o.online)
                .el("couponAmount", o.couponAmount)
                .el("checkIn", o.checkIn.format(Data.DAY)).el("checkOut", o.checkOut.format(Data.DAY))
                .el("rooms", o.rooms).open("guest");
        for (String g : o.guests) {
            x.el("name", g);
        }
        x.close().open("contactPerson").el("name", o.contactName).el("mobile", o.contactMobile).close()
                .el("status", o.status).el("cancelPolicyDesc", o.cancelPolicy)
                .el("guaranteePolicyDesc", o.guaranteePolicy).el("addressAll", o.hotel.address)
                .el("latitude", o.hotel.lat).el("longitude", o.hotel.lng)
                .el("paymentScoreAmount", o.pointsPaid)
                .el("isScore", o.isScore()).el("scoreAmount", o.points).el("hotelCode", o.hotel.code).el("origin", "CRS")
                .el("planId", o.isScore() ? o.scorePlan.id : o.plan.id).el("brand", o.hotel.brand)
                .el("orderDisplayNo", o.no).el("entryDateTime", o.entry.format(Data.TIME))
                .open("room").el("name", o.room.name).close()
                .open("rate").el("code", o.isScore() ? o.scorePlan.rateCode : o.plan.rateCode).close();
        return x.reply();
    }

    Reply cancel(Req r) {
        Order o = d.orderById(r.get("orderId"));
        String why = whyNotCancellable(o);
        if (why != null) {
            return Xml.error(1, why);
        }
        o.status = "CANCEL";
        for (Coupon c : o.coupons) {
            c.status = "未使用";
        }
        String message = "订单已取消";
        if (o.pointsPaid > 0) {
            d.addPoints(d.member(o.memberId), "IN", o.pointsPaid, "积分兑换订单取消退还 " + o.hotel.name, LocalDateTime.now());
            message += "，" + o.pointsPaid + "积分已退回您的账户";
        } else if (o.paid > 0) {
            message += "，已付款项￥" + o.paid + "将在3-5个工作日内原路退回";
        }
        return Xml.ok(message).reply();
    }

    private String whyNotCancellable(Order o) {
        if ("CANCEL".equals(o.status)) {
            return "订单已取消";
        }
        LocalDateTime now = LocalDateTime.now();
        if (o.checkIn.isBefore(now.toLocalDate())) {
            return "已过入住日期，订单不可取消";
        }
        if (o.plan != null && o.plan.prepayOnly && o.paid > 0) {
            return "特惠价格订单预订成功后不可取消";
        }
        if (o.checkIn.equals(now.toLocalDate()) && now.getHour() >= 18) {
            return "已过最晚取消时间（入住当日18:00），订单不可取消";
        }
        return null;
    }

    /** POST order/refund/&lt;orderId&gt; */
    Reply refund(Req r) {
        Order o = d.orderById(r.tail);
        long paid = o.isScore() ? o.pointsPaid : o.paid;
        long charge = whyNotCancellable(o) == null ? 0 : paid;
        return Xml.ok().el("totalCancelCharge", charge).el("totalAmount", o.isScore() ? o.points : o.total)
                .el("paymentAmount", paid).el("refundAmount", paid - charge).reply();
    }

    // ------------------------------------------------------------------ online payment

    /** GET order/actualprice/&lt;orderNo&gt;: what is still due online. */
    Reply actualPrice(Req r) {
        return Xml.ok().el("paymentAmount", d.orders.get(r.tail).online).reply();
    }

    Reply alipay(Req r) {
        Order o = d.orders.get(r.get("orderNo"));
        String subject = o.hotel != null ? o.hotel.name + " " + o.room.name : "金卡会员";
        String info = "partner=\"" + partner + "\"&seller_id=\"pay@jjtravel.example\"&out_trade_no=\"" + o.no
                + "\"&subject=\"" + subject + "\"&body=\"" + subject + " 订单" + o.no + "\"&total_fee=\""
                + String.format("%d.00", o.online) + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
        return Xml.ok().el("payInfo", info + "&sign=\"" + sign(info) + "\"&sign_type=\"HMAC-SHA256\"").reply();
    }

    private String sign(String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            String base64 = Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
            return URLEncoder.encode(base64, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The payment report for an order; true when the order was unpaid and now is paid. */
    boolean notify(String orderNo) {
        Order o = d.orders.get(orderNo);
        if (!"UNPAY".equals(o.status)) {
            return false;
        }
        markPaid(o);
        return true;
    }

    private void markPaid(Order o) {
        o.status = "PAY_SUCCESS";
        o.paid = o.online;
        for (Coupon c : o.coupons) {
            c.status = "已使用";
        }
        if ("MEMCARD".equals(o.kind)) {
            Member m = d.member(o.memberId);
            m.cardLevel = o.cardLevel;
            m.cardType = "GOLDCARD";
            m.memberLevel = "1";
            m.dueDate = LocalDate.now().plusYears(1).format(DateTimeFormatter.ofPattern("MM-yy"));
        }
    }

    // ------------------------------------------------------------------ gold card

    Reply cardPrice(Req r) {
        Member m = d.member(r.userId());
        if (m.cardLevel >= 12) {
            return Xml.error(1, "您已是金卡或更高等级会员");
        }
        return Xml.ok().el("cardType", 12).el("cardPrice", d.goldCardPrice)
                .el("cardImageWord", "金卡会员：金卡会员价、含双早、积分加速，有效期一年")
                .el("cardPromotionPath", d.url("img/card/gold.jpg")).reply();
    }

    /** POST member/card/buy/&lt;cardType&gt;: a MEMCARD order for the gold card, paid like a hotel order. */
    Reply buyCard(Req r) {
        Order o = d.newOrder("MEMCARD", r.userId());
        o.cardLevel = 12;
        o.total = d.goldCardPrice;
        o.online = d.goldCardPrice;
        o.status = "UNPAY";
        return Xml.ok().el("orderNo", o.no).el("orderStatus", o.status).reply();
    }
}
