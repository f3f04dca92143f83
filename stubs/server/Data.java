// Stand-in for the app's backend, which can't be had: the server's own small data (cities, hotels
// with rooms, rate plans and points plans, coupon rules, promotions and events) and its in-memory
// state (members, SMS codes, orders, coupons, points, feedback, device info, analytics).
// All reads and writes happen under the lock ReplacementServer takes around each request.
package server;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Data {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static final class City {
        String name, pinyin;
        double lat, lng;
        List<String> districts, business;
        Map<String, double[]> landmarks = new LinkedHashMap<>();
        Map<String, List<String>> metro = new LinkedHashMap<>();
    }

    static final class Hotel {
        String id, code, name, brand, city, zone, business, address, tel, star, description;
        double lat, lng;
        List<String> stations;
        List<Room> rooms = new ArrayList<>();
    }

    static final class Room {
        Hotel hotel;
        String code, name, service;
        int inventory, weekday, weekend;
        List<Plan> plans = new ArrayList<>();
        List<ScorePlan> scorePlans = new ArrayList<>();
    }

    /** A cash rate plan; cardTypes lists the card types that may book it ("1" = anyone, guests too). */
    static final class Plan {
        Room room;
        String id, name, rateCode, cardTypes;
        /** the promotion a promotional plan belongs to: its window and weekdays limit the plan */
        Promo promo;
        int breakfast;
        double factor;
        boolean prepayOnly;
    }

    static final class ScorePlan {
        Room room;
        String id, name, rateCode;
        int points, minLos, maxLos;
    }

    static final class Member {
        String id, mobile, md5, cardNo, email = "", fullName = "";
        String cardType = "JJCARD", memberLevel = "", dueDate = "";
        int cardLevel = 11;
        long points;
        boolean quick = true;
    }

    static final class CouponRule {
        String id, name;
        int amount, minOrder;
    }

    static final class Coupon {
        String code, memberId, status;
        CouponRule rule;
        LocalDate start, end;
    }

    static final class PointsEntry {
        String memberId, product, type;
        long score;
        LocalDateTime at;
    }

    static final class Order {
        String no, id, memberId, kind = "HOTEL", status, payType, cancelPolicy, guaranteePolicy;
        Hotel hotel;
        Room room;
        Plan plan;
        ScorePlan scorePlan;
        LocalDate checkIn, checkOut;
        int rooms, total, couponAmount, online, paid, cardLevel;
        long points, pointsPaid;
        List<String> guests = new ArrayList<>();
        String contactName, contactMobile;
        List<Coupon> coupons = new ArrayList<>();
        LocalDateTime entry;

        boolean isScore() {
            return scorePlan != null;
        }

        boolean holdsRooms() {
            return "HOTEL".equals(kind) && !"CANCEL".equals(status) && !"FAIL".equals(status);
        }
    }

    /** A promotion, event or update object: contentType, title, content, action and a window. */
    static final class Promo {
        String id, contentType, title, content, action;
        LocalDateTime enable, disable;
        int weight;

        boolean valid(LocalDateTime now) {
            return !now.isBefore(enable) && !now.isAfter(disable);
        }
    }

    // ------------------------------------------------------------------ seed data

    final LocalDate seedDay = LocalDate.now();
    final Map<String, City> cities = new LinkedHashMap<>();
    final Map<String, Hotel> hotels = new LinkedHashMap<>();
    final Map<String, CouponRule> couponRules = new LinkedHashMap<>();
    /** exchange code → rule id and how many coupons it gives; each code may be used once */
    final Map<String, Object[]> exchangeCodes = new LinkedHashMap<>();
    final List<Promo> promotions = new ArrayList<>();
    final List<Promo> news = new ArrayList<>();
    final List<Promo> events = new ArrayList<>();
    final Promo update = new Promo();
    /** the taxi-coupon lottery the app asks about (activity/state) */
    final Promo activity = new Promo();
    /** reference table versions handed out in version_control.json */
    final Map<String, Integer> tableVersions = new LinkedHashMap<>();
    /** the profile-completion coupon (register_coupon.json) */
    final Promo registerCoupon = new Promo();
    final int goldCardPrice = 199;
    /** the server's base URL, for the image, page and download links it hands out */
    String base = "";

    // ------------------------------------------------------------------ state

    final Map<String, Member> members = new LinkedHashMap<>();
    /** "register:phone" or "reset:phone" → the code pending for that use */
    final Map<String, String> smsCodes = new HashMap<>();
    /** phone → the code last sent to it */
    final Map<String, String> lastSms = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Coupon> coupons = new ArrayList<>();
    final List<PointsEntry> pointsHistory = new ArrayList<>();
    final Set<String> usedExchangeCodes = new HashSet<>();
    final List<Map<String, String>> feedback = new ArrayList<>();
    final List<Map<String, String>> deviceInfo = new ArrayList<>();
    final List<String[]> analytics = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    int nextMember = 1001, nextOrder = 1, nextCoupon = 1;

    Data() {
        city("上海", "shanghai", 31.2304, 121.4737,
                "黄浦区,静安区,徐汇区,浦东新区,长宁区,闵行区", "人民广场,南京东路,陆家嘴,徐家汇,静安寺,虹桥,莘庄",
                new Object[] { "外滩", 31.2400, 121.4900, "东方明珠", 31.2397, 121.4998, "上海火车站", 31.2496, 121.4555,
                        "虹桥火车站", 31.1941, 121.3205, "上海博物馆", 31.2281, 121.4755, "世纪公园", 31.2157, 121.5514 },
                "1号线:莘庄,徐家汇,人民广场,上海火车站", "2号线:虹桥火车站,静安寺,南京东路,陆家嘴,世纪公园",
                "10号线:虹桥火车站,新天地,南京东路");
        city("北京", "beijing", 39.9042, 116.4074,
                "东城区,西城区,朝阳区,海淀区,丰台区", "王府井,国贸,三里屯,中关村,西单,北京西站",
                new Object[] { "天安门", 39.9087, 116.3975, "故宫", 39.9163, 116.3972, "鸟巢", 39.9929, 116.3965,
                        "北京西站", 39.8949, 116.3220, "颐和园", 39.9999, 116.2755 },
                "1号线:公主坟,西单,天安门东,王府井,国贸", "10号线:国贸,团结湖,知春路", "4号线:中关村,西单,北京南站");
        city("杭州", "hangzhou", 30.2741, 120.1551,
                "上城区,西湖区,拱墅区,滨江区", "西湖湖滨,武林广场,黄龙,钱江新城",
                new Object[] { "西湖", 30.2590, 120.1300, "灵隐寺", 30.2410, 120.1010, "杭州东站", 30.2910, 120.2130,
                        "雷峰塔", 30.2310, 120.1490 },
                "1号线:杭州东站,武林广场,龙翔桥,定安路", "2号线:武林门,凤起路,钱江路");

        LocalDateTime start = seedDay.minusDays(10).atStartOfDay();
        promo(promotions, "7", "PROMOTION", "平日特惠8折起", "指定酒店周一至周四入住享8折特惠价", 5, start, 60);
        promo(promotions, "8", "PROMOTION", "新会员注册礼", "注册并完善资料即送住宿优惠券", 9, start, 90);
        promo(promotions, "9", "PROMOTION", "西湖边的好时光", "杭州指定酒店可用积分兑换住宿", 3, start, 45);
        promo(news, "N1", "NEWS", "金卡会员限时购", "金卡会员享金卡会员价、双早及更多积分", 0, start, 30);
        promo(news, "N2", "NEWS", "积分兑换住宿上线", "指定酒店可用积分兑换住宿", 0, start, 60);
        promo(events, "E1", "EVENT_TYPE_MEMBER_COLLECTION", "会员专享", "191", 0, start, 365);
        promo(events, "E2", "EVENT_TYPE_HOTEL_LIST_IMAGE", "平日特惠8折起", null, 0, start, 60);
        promo(events, "E3", "EVENT_TYPE_HOTEL_LIST_FILTER", "推荐酒店", "TOP||H1003", 0, start, 60);

        hotel("H1001", "SH001", "人民广场吉吉酒店", "JJHOTEL", "上海", "黄浦区", "人民广场", "人民广场,南京东路",
                "西藏中路88号", "021-63510001", "FOUR_STAR", 31.2330, 121.4760);
        hotel("H1002", "SH002", "徐家汇快捷酒店", "JJINN", "上海", "徐汇区", "徐家汇", "徐家汇",
                "漕溪北路200号", "021-64380002", "ECONOMY", 31.1950, 121.4380);
        hotel("H1003", "SH003", "陆家嘴商务酒店", "SHANGYUE", "上海", "浦东新区", "陆家嘴", "陆家嘴",
                "浦东南路500号", "021-58880003", "COMFORT", 31.2380, 121.5050);
        hotel("H1004", "SH004", "虹桥站快捷酒店", "BESTAY", "上海", "长宁区", "虹桥", "虹桥火车站",
                "虹桥路2000号", "021-62190004", "ECONOMY", 31.1960, 121.3300);
        hotel("H1005", "SH005", "静安寺精品酒店", "BYL", "上海", "静安区", "静安寺", "静安寺",
                "南京西路1600号", "021-62480005", "THREE_STAR", 31.2235, 121.4460);
        hotel("H2001", "BJ001", "王府井吉吉酒店", "JJHOTEL", "北京", "东城区", "王府井", "王府井,天安门东",
                "王府井大街100号", "010-65120001", "FIVE_STAR", 39.9140, 116.4110);
        hotel("H2002", "BJ002", "国贸商务酒店", "SHANGYUE", "北京", "朝阳区", "国贸", "国贸",
                "建国门外大街20号", "010-65050002", "FOUR_STAR", 39.9088, 116.4590);
        hotel("H2003", "BJ003", "中关村快捷酒店", "JJINN", "北京", "海淀区", "中关村", "中关村,知春路",
                "中关村大街30号", "010-62560003", "ECONOMY", 39.9830, 116.3160);
        hotel("H2004", "BJ004", "西站都市酒店", "JJDC", "北京", "丰台区", "北京西站", "",
                "莲花池东路118号", "010-63980004", "COMFORT", 39.8960, 116.3250);
        hotel("H3001", "HZ001", "西湖湖滨吉吉酒店", "JJHOTEL", "杭州", "上城区", "西湖湖滨", "龙翔桥,定安路",
                "湖滨路10号", "0571-87010001", "FOUR_STAR", 30.2580, 120.1640);
        hotel("H3002", "HZ002", "武林广场快捷酒店", "JG", "杭州", "拱墅区", "武林广场", "武林广场,武林门",
                "体育场路300号", "0571-85100002", "ECONOMY", 30.2740, 120.1650);
        hotel("H3003", "HZ003", "钱江新城精品酒店", "BYL", "杭州", "上城区", "钱江新城", "钱江路",
                "富春路200号", "0571-86880003", "THREE_STAR", 30.2500, 120.2100);

        rule("R20", "住宿立减20元", 20, 100);
        rule("R50", "住宿立减50元", 50, 200);
        rule("R100", "满500减100元", 100, 500);
        exchangeCodes.put("WELCOME50", new Object[] { "R50", 2 });
        exchangeCodes.put("JJVIP100", new Object[] { "R100", 1 });
        exchangeCodes.put("HOTEL20", new Object[] { "R20", 3 });

        update.contentType = "UPDATE";
        update.action = "1.0";
        update.content = "1. 优化酒店搜索\n2. 修复已知问题";
        update.enable = seedDay.minusDays(365).atStartOfDay();
        update.disable = seedDay.plusDays(365).atStartOfDay();
        activity.enable = seedDay.minusDays(40).atStartOfDay();
        activity.disable = seedDay.minusDays(10).atStartOfDay();
        registerCoupon.content = "50";
        registerCoupon.enable = seedDay.minusDays(30).atStartOfDay();
        registerCoupon.disable = seedDay.plusDays(365).atStartOfDay();
        for (String table : new String[] { "city", "area", "business", "landmark", "metro" }) {
            tableVersions.put(table, 1);
        }
        seedMember();
    }

    private void city(String name, String pinyin, double lat, double lng, String districts, String business,
            Object[] landmarks, String... metro) {
        City c = new City();
        c.name = name;
        c.pinyin = pinyin;
        c.lat = lat;
        c.lng = lng;
        c.districts = Arrays.asList(districts.split(","));
        c.business = Arrays.asList(business.split(","));
        for (int i = 0; i < landmarks.length; i += 3) {
            c.landmarks.put((String) landmarks[i], new double[] { (Double) landmarks[i + 1], (Double) landmarks[i + 2] });
        }
        for (String line : metro) {
            String[] parts = line.split(":");
            c.metro.put(parts[0], Arrays.asList(parts[1].split(",")));
        }
        cities.put(name, c);
    }

    /** Rooms, rate plans and points plans follow from the hotel's grade. */
    private void hotel(String id, String code, String name, String brand, String city, String zone, String business,
            String stations, String address, String tel, String star, double lat, double lng) {
        Hotel h = new Hotel();
        h.id = id;
        h.code = code;
        h.name = name;
        h.brand = brand;
        h.city = city;
        h.zone = zone;
        h.business = business;
        h.stations = stations.isEmpty() ? new ArrayList<>() : Arrays.asList(stations.split(","));
        h.address = city + zone + address;
        h.tel = tel;
        h.star = star;
        h.lat = lat;
        h.lng = lng;
        h.description = name + "位于" + city + zone + business + "商圈，" + (h.stations.isEmpty() ? "交通便利"
                : "步行可达地铁" + h.stations.get(0) + "站") + "，" + starLabel(star) + "酒店，提供免费无线网络。";
        hotels.put(id, h);

        int base = star.equals("FIVE_STAR") ? 888 : star.equals("FOUR_STAR") ? 458
                : star.equals("THREE_STAR") ? 329 : star.equals("COMFORT") ? 299 : 199;
        boolean promo = (id.charAt(id.length() - 1) - '0') % 2 == 1;
        boolean points = !brand.equals("BESTAY") && !brand.equals("JG");
        Room dbr = room(h, "DBR", "标准大床房", "1.8米大床，20平方米，免费无线网络", 10, base);
        plan(dbr, "BAR", "门市价", 0, 1.0, "1,JJCARD,GOLDCARD");
        plan(dbr, "JCP", "会员价（含单早）", 1, 0.92, "JJCARD,GOLDCARD");
        plan(dbr, "JCG", "金卡会员价（含双早）", 2, 0.85, "GOLDCARD");
        if (promo) {
            Plan p = plan(dbr, "HOT", "限时特惠", 0, 0.8, "1,JJCARD,GOLDCARD");
            p.prepayOnly = true;
            p.promo = promotions.get(0);
        }
        if (points) {
            ScorePlan s = new ScorePlan();
            s.room = dbr;
            s.id = id + "-DBR-PTS";
            s.name = "积分兑换";
            s.rateCode = "PTS";
            s.points = base * 10;
            s.minLos = 1;
            s.maxLos = 3;
            dbr.scorePlans.add(s);
        }
        Room twn = room(h, "TWN", "标准双床房", "两张1.2米单人床，24平方米，免费无线网络", 8, base + 20);
        plan(twn, "BAR", "门市价", 0, 1.0, "1,JJCARD,GOLDCARD");
        plan(twn, "JCP", "会员价（含双早）", 2, 0.92, "JJCARD,GOLDCARD");
        if (star.endsWith("_STAR") && !star.equals("THREE_STAR")) {
            Room ste = room(h, "STE", "豪华套房", "独立客厅，45平方米，含双早", 1, (int) (base * 2.2));
            plan(ste, "BAR", "门市价（含双早）", 2, 1.0, "1,JJCARD,GOLDCARD");
        }
    }

    private Room room(Hotel h, String code, String name, String service, int inventory, int weekday) {
        Room r = new Room();
        r.hotel = h;
        r.code = code;
        r.name = name;
        r.service = service;
        r.inventory = inventory;
        r.weekday = weekday;
        r.weekend = (int) Math.round(weekday * 1.25);
        h.rooms.add(r);
        return r;
    }

    private Plan plan(Room r, String rateCode, String name, int breakfast, double factor, String cardTypes) {
        Plan p = new Plan();
        p.room = r;
        p.id = r.hotel.id + "-" + r.code + "-" + rateCode;
        p.rateCode = rateCode;
        p.name = name;
        p.breakfast = breakfast;
        p.factor = factor;
        p.cardTypes = cardTypes;
        r.plans.add(p);
        return p;
    }

    private void rule(String id, String name, int amount, int minOrder) {
        CouponRule r = new CouponRule();
        r.id = id;
        r.name = name;
        r.amount = amount;
        r.minOrder = minOrder;
        couponRules.put(id, r);
    }

    private void promo(List<Promo> list, String id, String type, String title, String content, int weight,
            LocalDateTime enable, int days) {
        Promo p = new Promo();
        p.id = id;
        p.contentType = type;
        p.title = title;
        p.content = content;
        p.weight = weight;
        p.enable = enable;
        p.disable = enable.plusDays(days);
        list.add(p);
    }

    /** Member 1001 (13800138000 / 123456) with points, coupons, points history and two orders. */
    private void seedMember() {
        Member m = newMember("13800138000", Hotels.md5("123456"));
        m.fullName = "李明";
        m.email = "liming@example.com";
        m.quick = false;
        m.dueDate = seedDay.plusYears(1).format(DateTimeFormatter.ofPattern("MM-yy"));
        addPoints(m, "IN", 10000, "入住赠送积分 王府井吉吉酒店", seedDay.minusDays(60).atTime(12, 0));
        addPoints(m, "OUT", 1990, "积分兑换住宿 徐家汇快捷酒店", seedDay.minusDays(45).atTime(9, 30));
        addPoints(m, "IN", 3990, "入住赠送积分 陆家嘴商务酒店", seedDay.minusDays(20).atTime(12, 0));
        issueCoupons(m, couponRules.get("R50"), 2, 90);
        issueCoupons(m, couponRules.get("R100"), 1, 90);
        issueCoupons(m, couponRules.get("R20"), 1, 90).get(0).status = "已使用";

        Order past = seedOrder(m, hotels.get("H1002"), "BAR", seedDay.minusDays(20), 1, "PREPAYMENT");
        past.status = "PAY_SUCCESS";
        past.paid = past.online;
        past.entry = seedDay.minusDays(25).atTime(20, 15);
        Order next = seedOrder(m, hotels.get("H1001"), "JCP", seedDay.plusDays(7), 2, "PAYMENTING");
        next.status = "CONFIRM";
        next.entry = seedDay.minusDays(1).atTime(10, 5);
    }

    private Order seedOrder(Member m, Hotel h, String rateCode, LocalDate in, int nights, String payType) {
        Plan plan = h.rooms.get(0).plans.stream().filter(p -> p.rateCode.equals(rateCode)).findFirst().get();
        Order o = newOrder("HOTEL", m.id);
        o.hotel = h;
        o.room = plan.room;
        o.plan = plan;
        o.checkIn = in;
        o.checkOut = in.plusDays(nights);
        o.rooms = 1;
        o.guests.add(m.fullName);
        o.contactName = m.fullName;
        o.contactMobile = m.mobile;
        o.payType = payType;
        for (LocalDate d = in; d.isBefore(o.checkOut); d = d.plusDays(1)) {
            o.total += Hotels.nightPrice(plan, d);
        }
        o.online = payType.equals("PAYMENTING") ? 0 : o.total;
        o.cancelPolicy = Hotels.cancelPolicy(plan, payType);
        o.guaranteePolicy = Hotels.guaranteePolicy(payType);
        return o;
    }

    // ------------------------------------------------------------------ state helpers

    String url(String path) {
        return base + path;
    }

    Member newMember(String mobile, String md5) {
        Member m = new Member();
        m.id = String.valueOf(nextMember++);
        m.mobile = mobile;
        m.md5 = md5.toLowerCase();
        m.cardNo = "JJ" + (6000000000L + Long.parseLong(m.id));
        members.put(m.id, m);
        return m;
    }

    /** The member a request's userId names, or null for a guest. */
    Member member(String userId) {
        return members.get(userId);
    }

    Member memberByLogin(String loginName) {
        for (Member m : members.values()) {
            if (loginName.equals(m.mobile) || loginName.equalsIgnoreCase(m.cardNo)
                    || (!m.email.isEmpty() && loginName.equalsIgnoreCase(m.email))) {
                return m;
            }
        }
        return null;
    }

    void addPoints(Member m, String type, long score, String product, LocalDateTime at) {
        PointsEntry e = new PointsEntry();
        e.memberId = m.id;
        e.type = type;
        e.score = score;
        e.product = product;
        e.at = at;
        pointsHistory.add(e);
        m.points += "IN".equals(type) ? score : -score;
    }

    List<Coupon> issueCoupons(Member m, CouponRule rule, int count, int days) {
        List<Coupon> issued = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Coupon c = new Coupon();
            c.code = String.format("C%s%06d", rule.id, nextCoupon++);
            c.memberId = m.id;
            c.rule = rule;
            c.status = "未使用";
            c.start = LocalDate.now();
            c.end = c.start.plusDays(days);
            coupons.add(c);
            issued.add(c);
        }
        return issued;
    }

    Order newOrder(String kind, String memberId) {
        Order o = new Order();
        int seq = nextOrder++;
        o.kind = kind;
        o.memberId = memberId;
        o.id = String.valueOf(500000 + seq);
        o.no = ("HOTEL".equals(kind) ? "JJ" : "MC") + LocalDate.now().format(DateTimeFormatter.ofPattern("yyMMdd"))
                + String.format("%05d", seq);
        o.entry = LocalDateTime.now();
        orders.put(o.no, o);
        return o;
    }

    Order orderById(String id) {
        for (Order o : orders.values()) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    String newSmsCode(String purpose, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(purpose + ":" + phone, code);
        lastSms.put(phone, code);
        System.out.println("[SMS] to " + phone + ": " + code);
        return code;
    }

    static String starLabel(String star) {
        switch (star) {
        case "FIVE_STAR": return "五星级";
        case "FOUR_STAR": return "四星级";
        case "THREE_STAR": return "三星级";
        case "COMFORT": return "舒适型";
        default: return "经济型";
        }
    }
}
