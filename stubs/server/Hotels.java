// Stand-in for the app's backend, which can't be had: hotel search (city, keyword field, brand,
// distance from a point, paging), hotel detail, rooms with their plans' availability for the dates,
// and the price check that sums day prices over the nights and rooms and offers the pay types.
package server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import server.Data.Hotel;
import server.Data.Member;
import server.Data.Plan;
import server.Data.Room;
import server.Data.ScorePlan;
import server.Xml.Reply;
import server.Xml.Req;

final class Hotels {

    private final Data d;

    Hotels(Data d) {
        this.d = d;
    }

    // ------------------------------------------------------------------ URL_HOTELLIST

    Reply list(Req r) {
        String city = r.get("cityName").replaceAll("市$", "");
        double lat = number(r.get("latitude")), lng = number(r.get("longitude"));
        boolean point = lat != 0 && lng != 0;
        LocalDate in = day(r.get("dateCheckIn"), LocalDate.now());
        LocalDate out = day(r.get("dateCheckOut"), in.plusDays(1));
        List<Hotel> found = new ArrayList<>();
        for (Hotel h : d.hotels.values()) {
            if (!city.isEmpty() ? !h.city.equals(city) : point && distance(lat, lng, h.lat, h.lng) > 50) {
                continue;
            }
            if (!r.get("brands").isEmpty() && !r.get("brands").equals(h.brand)
                    || !r.get("starRatings").isEmpty() && !r.get("starRatings").contains(h.star)
                    || !r.get("areaName").isEmpty() && !r.get("areaName").equals(h.zone)
                    || !r.get("business").isEmpty() && !r.get("business").equals(h.business)
                    || !r.get("metroStation").isEmpty() && !h.stations.contains(station(r.get("metroStation")))
                    || !matchesWords(h, r.get("queryWords"))) {
                continue;
            }
            found.add(h);
        }
        if (point) {
            found.sort(Comparator.comparingDouble(h -> distance(lat, lng, h.lat, h.lng)));
        }
        int length = (int) number(r.get("length"));
        int page = (int) number(r.get("pageIndex"));
        List<Hotel> rows = found.subList(Math.min(found.size(), (page - 1) * length),
                Math.min(found.size(), page * length));

        Xml x = Xml.ok().open("hotels", "count", rows.size(), "total", found.size());
        for (Hotel h : rows) {
            x.open("hotel", "id", h.id).el("hotelCode", h.code).el("name", h.name).el("brand", h.brand)
                    .el("city", h.city).el("zone", h.zone).el("address", h.address).el("tel", h.tel)
                    .el("star", h.star).el("price", lowestPrice(h, in, out)).el("lat", h.lat).el("lng", h.lng)
                    .el("imageUrl", d.url("img/hotel/" + h.id + ".jpg"))
                    .el("bigImageUrl", d.url("img/hotel/" + h.id + "-big.jpg"))
                    .el("ifPromotion", hasPromotion(h, in, out)).close();
        }
        return x.reply();
    }

    /** A station picked from a line comes as "line-station" (e.g. "2号线-静安寺"). */
    private static String station(String metroStation) {
        return metroStation.substring(metroStation.lastIndexOf('-') + 1);
    }

    /** Every word must match; "line-station" gives two words, and a line matches a hotel at one of its stations. */
    private boolean matchesWords(Hotel h, String words) {
        for (String word : words.split("[\\s-]+")) {
            if (word.isEmpty()) {
                continue;
            }
            boolean match = (h.name + h.address + h.zone + h.business + h.city + h.brand).contains(word)
                    || h.stations.stream().anyMatch(s -> s.contains(word))
                    || d.cities.get(h.city).metro.getOrDefault(word, new ArrayList<>()).stream().anyMatch(h.stations::contains);
            double[] landmark = d.cities.get(h.city).landmarks.get(word);
            if (!match && (landmark == null || distance(landmark[0], landmark[1], h.lat, h.lng) > 3)) {
                return false;
            }
        }
        return true;
    }

    /** Lowest average nightly price of the plans anyone may book for the dates (any plan if none is free). */
    int lowestPrice(Hotel h, LocalDate in, LocalDate out) {
        int best = Integer.MAX_VALUE, fallback = Integer.MAX_VALUE;
        for (Room room : h.rooms) {
            for (Plan p : room.plans) {
                if (!p.cardTypes.contains("1")) {
                    continue;
                }
                int average = stayPrice(p, in, out) / (int) ChronoUnit.DAYS.between(in, out);
                fallback = Math.min(fallback, average);
                if (unavailable(p.room, p, in, out, 1) == null) {
                    best = Math.min(best, average);
                }
            }
        }
        return best != Integer.MAX_VALUE ? best : fallback;
    }

    private boolean hasPromotion(Hotel h, LocalDate in, LocalDate out) {
        for (Room room : h.rooms) {
            for (Plan p : room.plans) {
                if (p.promo != null && unavailable(room, p, in, out, 1) == null) {
                    return true;
                }
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ URL_HOTELINFO + id

    Reply detail(Req r) {
        Hotel h = d.hotels.get(r.tail);
        LocalDate today = LocalDate.now();
        Xml x = Xml.ok().open("hotel", "id", h.id).el("code", h.code).el("name", h.name).el("address", h.address)
                .el("tel", h.tel).el("latitude", h.lat).el("longitude", h.lng).el("starRating", Data.starLabel(h.star))
                .el("description", h.description).el("city", h.city).el("facadeUrl", d.url("img/hotel/" + h.id + ".jpg")).el("brand", h.brand)
                .el("diningFacilities", h.star.endsWith("_STAR") ? "中餐厅、大堂吧，早餐6:30-10:00" : "自助早餐6:30-9:30")
                .el("imageUrl", d.url("img/hotel/" + h.id + ".jpg")).el("coordinateType", "gcj02").el("star", h.star)
                .el("price", lowestPrice(h, today, today.plusDays(1))).el("zone", h.zone)
                .el("hotelCode", h.code).open("images");
        for (int i = 1; i <= 3; i++) {
            x.open("image").el("imgUrl", d.url("img/hotel/" + h.id + "-" + i + ".jpg")).close();
        }
        return x.close().el("ifPromotion", hasPromotion(h, today, today.plusDays(1))).el("isMemberHotel", "true").reply();
    }

    // ------------------------------------------------------------------ URL_ROOMPRICE_LIST

    Reply rooms(Req r) {
        Hotel h = d.hotels.get(r.get("hotelId"));
        LocalDate in = day(r.get("dateCheckIn"), LocalDate.now());
        LocalDate out = day(r.get("dateCheckOut"), in.plusDays(1));
        int count = Math.max(1, (int) number(r.get("roomCount")));
        int nights = (int) ChronoUnit.DAYS.between(in, out);
        Xml x = Xml.ok().open("hotel").el("hotelCode", h.code).el("hotelOrigin", "CRS").open("rooms");
        for (Room room : h.rooms) {
            x.open("room").el("roomName", room.name).el("imageUrl", d.url("img/room/" + h.id + "-" + room.code + ".jpg"))
                    .el("service", room.service).open("plans");
            for (Plan p : room.plans) {
                x.open("plan", "id", p.id).el("name", p.name).el("rateCode", p.rateCode).el("breakfast", p.breakfast)
                        .el("memberLevel", p.cardTypes)
                        .el("price", stayPrice(p, in, out) / nights).el("guarantee", guaranteePolicy(p.prepayOnly ? "PREPAYMENT" : "PAYMENTING"))
                        .el("roomAvai", unavailable(room, p, in, out, count) == null ? "Y" : "N")
                        .el("roomName", room.name)
                        .el("ifPromotion", p.promo != null);
                if (p.promo != null) {
                    x.el("promotionDesc", p.promo.content).open("promotion")
                            .el("promotionStartDateString", p.promo.enable.format(Data.DAY))
                            .el("promotionEndDateString", p.promo.disable.format(Data.DAY))
                            .el("promotionDesc", p.promo.content).close();
                }
                x.close();
            }
            x.close().open("scorePlans");
            for (ScorePlan s : room.scorePlans) {
                x.open("scorePlan", "id", s.id).el("scorename", room.name + s.name).el("scorerateCode", s.rateCode)
                        .el("scorebreakfast", 0).el("promotionDesc", "积分兑换订单需在线积分支付").el("scoreprice", s.points)
                        .el("scoreguarantee", "积分兑换订单提交后在线扣除积分")
                        .el("scoreroomAvai", nights >= s.minLos && nights <= s.maxLos
                                && unavailable(room, null, in, out, count) == null ? "Y" : "N")
                        .el("memberLevel", "JJCARD,GOLDCARD").el("ifPromotion", "false")
                        .el("roomName", room.name).close();
            }
            x.close().close();
        }
        return x.reply();
    }

    // ------------------------------------------------------------------ URL_GET_PRICETIMEDPA

    Reply priceCheck(Req r) {
        Quote q = quote(d.member(r.userId()), r.get("hotelId"), r.get("planId"), r.get("dateCheckIn"),
                r.get("dateCheckOut"), roomCount(r));
        if (q.error != null) {
            return Xml.error(q.code, q.error);
        }
        Xml x = Xml.ok().el("totalPrice", q.total).el("prepayPrice", q.scorePlan != null ? 0 : q.total).open("payTypes");
        for (PayType t : q.payTypes) {
            x.open("payType").el("name", t.name).el("amount", t.amount).el("totalChargePrice", "0.0")
                    .el("description", t.description).el("label", t.label).el("cancelPolicyDesc", t.cancelDesc).close();
        }
        x.close().open("dayPriceDetails");
        for (int i = 0; i < q.nightly.size(); i++) {
            x.open("detail").el("date", q.in.plusDays(i).format(Data.DAY)).el("roomPrice", q.nightly.get(i)).close();
        }
        return x.reply();
    }

    static int roomCount(Req r) {
        int rooms = (int) number(r.get("roomCount"));
        return rooms > 0 ? rooms : Math.max(1, (int) number(r.get("numAdult")));
    }

    static final class PayType {
        String name, label, description, cancelDesc;
        int amount;
    }

    /** The price of a stay for one plan, or the reason it can't be booked (error, with its code). */
    static final class Quote {
        String error;
        int code;
        Hotel hotel;
        Room room;
        Plan plan;
        ScorePlan scorePlan;
        LocalDate in, out;
        int rooms, total;
        /** per room: yuan per night, or points per night for a points plan */
        List<Integer> nightly = new ArrayList<>();
        List<PayType> payTypes = new ArrayList<>();

        Quote fail(int code, String error) {
            this.code = code;
            this.error = error;
            return this;
        }
    }

    Quote quote(Member m, String hotelId, String planId, String checkIn, String checkOut, int rooms) {
        Quote q = new Quote();
        q.hotel = d.hotels.get(hotelId);
        for (Room room : q.hotel.rooms) {
            room.plans.stream().filter(p -> p.id.equals(planId)).findFirst().ifPresent(p -> q.plan = p);
            room.scorePlans.stream().filter(s -> s.id.equals(planId)).findFirst().ifPresent(s -> q.scorePlan = s);
        }
        q.room = q.plan != null ? q.plan.room : q.scorePlan.room;
        q.in = day(checkIn, null);
        q.out = day(checkOut, null);
        q.rooms = rooms;
        int nights = (int) ChronoUnit.DAYS.between(q.in, q.out);
        if (q.scorePlan != null) {
            if (m == null) {
                return q.fail(13, "积分兑换仅限会员，请先登录");
            }
            if (nights < q.scorePlan.minLos) {
                return q.fail(1, "积分兑换入住天数太短，至少连住" + q.scorePlan.minLos + "晚");
            }
            if (nights > q.scorePlan.maxLos) {
                return q.fail(1, "积分兑换入住天数太长，最多连住" + q.scorePlan.maxLos + "晚");
            }
        } else if (!q.plan.cardTypes.contains("1") && (m == null || !q.plan.cardTypes.contains(m.cardType))) {
            return q.fail(13, m == null ? "该价格仅限会员预订，请先登录" : "该价格仅限金卡会员预订");
        }
        String reason = unavailable(q.room, q.plan, q.in, q.out, rooms);
        if (reason != null) {
            return q.fail(1, reason);
        }
        for (LocalDate day = q.in; day.isBefore(q.out); day = day.plusDays(1)) {
            q.nightly.add(q.scorePlan != null ? q.scorePlan.points : nightPrice(q.plan, day));
        }
        q.total = q.nightly.stream().mapToInt(Integer::intValue).sum() * rooms;
        if (q.scorePlan != null) {
            q.payTypes.add(payType("PREPAYMENT", "积分支付 " + q.total + "积分", 0,
                    "积分兑换订单提交后在线扣除积分", "入住当日18:00前可免费取消，积分全额退还"));
        } else if (q.plan.prepayOnly) {
            q.payTypes.add(payType("PREPAYMENT", "在线预付 ￥" + q.total, q.total,
                    guaranteePolicy("PREPAYMENT"), cancelPolicy(q.plan, "PREPAYMENT")));
        } else {
            int first = q.nightly.get(0) * rooms;
            for (String name : new String[] { "PAYMENTING", "GUARANTEE", "PREPAYMENT" }) {
                int amount = name.equals("PAYMENTING") ? 0 : name.equals("GUARANTEE") ? first : q.total;
                String cn = name.equals("PAYMENTING") ? "到店付款" : name.equals("GUARANTEE") ? "担保预订" : "在线预付";
                q.payTypes.add(payType(name, amount == 0 ? cn : cn + " ￥" + amount, amount, guaranteePolicy(name),
                        cancelPolicy(q.plan, name)));
            }
        }
        return q;
    }

    private static PayType payType(String name, String label, int amount, String description, String cancelDesc) {
        PayType t = new PayType();
        t.name = name;
        t.label = label;
        t.amount = amount;
        t.description = description;
        t.cancelDesc = cancelDesc;
        return t;
    }

    static String guaranteePolicy(String payType) {
        switch (payType) {
        case "PAYMENTING": return "房间保留至入住当日18:00，请按时到店";
        case "GUARANTEE": return "在线支付首晚房费作为担保，房间整晚保留，其余房费到店支付";
        default: return "在线支付全部房费，房间整晚保留";
        }
    }

    static String cancelPolicy(Plan plan, String payType) {
        if (plan != null && plan.prepayOnly) {
            return "特惠价格，预订成功后不可取消或修改";
        }
        return payType.equals("PAYMENTING") ? "入住当日18:00前可免费取消"
                : "入住当日18:00前可免费取消，已付款项全额退还";
    }

    /** Why the room (and plan) can't be had for the stay, or null. */
    String unavailable(Room room, Plan plan, LocalDate in, LocalDate out, int rooms) {
        if (plan != null && plan.promo != null) {
            if (!plan.promo.valid(in.atStartOfDay()) || !plan.promo.valid(out.minusDays(1).atStartOfDay())) {
                return "该特惠价格不在活动期内";
            }
            for (LocalDate day = in; day.isBefore(out); day = day.plusDays(1)) {
                if (day.getDayOfWeek().getValue() > 4) {
                    return "该特惠价格仅限周一至周四入住";
                }
            }
        }
        for (LocalDate day = in; day.isBefore(out); day = day.plusDays(1)) {
            if (free(room, day) < rooms) {
                return "房量不足，请选择其他房型或日期";
            }
        }
        return null;
    }

    /** Rooms of this type still free for the night of the day, after the orders holding them. */
    int free(Room room, LocalDate day) {
        int held = 0;
        for (Data.Order o : d.orders.values()) {
            if (o.holdsRooms() && o.room == room && !day.isBefore(o.checkIn) && day.isBefore(o.checkOut)) {
                held += o.rooms;
            }
        }
        return room.inventory - held;
    }

    /** Friday and Saturday nights cost the weekend price; breakfast adds 30 yuan a person. */
    static int nightPrice(Plan p, LocalDate day) {
        boolean weekend = day.getDayOfWeek().getValue() == 5 || day.getDayOfWeek().getValue() == 6;
        return (int) Math.round((weekend ? p.room.weekend : p.room.weekday) * p.factor) + 30 * p.breakfast;
    }

    static int stayPrice(Plan p, LocalDate in, LocalDate out) {
        int sum = 0;
        for (LocalDate day = in; day.isBefore(out); day = day.plusDays(1)) {
            sum += nightPrice(p, day);
        }
        return sum;
    }

    // ------------------------------------------------------------------ helpers

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static LocalDate day(String s, LocalDate fallback) {
        try {
            return LocalDate.parse(s.trim(), Data.DAY);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static String md5(String s) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String now() {
        return LocalDateTime.now().format(Data.TIME);
    }
}
