// Stand-in for the app's backend, which can't be had: the content/*.json settings, the reference
// data (cities, districts, business areas, landmarks, metro, holidays), news, promotions, events,
// versions and update info, the activity state, feedback, device info and analytics payloads (kept
// as received), the small web pages the app opens for promotions and events, and the update package
// (a placeholder file).
package server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.MonthDay;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Data.City;
import server.Data.Hotel;
import server.Data.Member;
import server.Data.Promo;
import server.Xml.Reply;
import server.Xml.Req;

final class Content {

    /** promotions whose version is at least this one may become the startup picture */
    private static final int PROMOTION_CLIENT_VERSION = 1;
    private static final String PKG = "com.garteno.jjtravel.model.net.bean.";

    private final Data d;
    private final Hotels hotels;

    Content(Data d, Hotels hotels) {
        this.d = d;
        this.hotels = hotels;
    }

    // ------------------------------------------------------------------ URL_CONTENT + name

    Reply contentFile(Req r) {
        Map<String, String> json = new LinkedHashMap<>();
        json.put("code", "0");
        json.put("message", "");
        LocalDateTime now = LocalDateTime.now();
        switch (r.tail) {
        case "version_control.json":
            StringBuilder versions = new StringBuilder();
            for (Map.Entry<String, Integer> e : d.tableVersions.entrySet()) {
                versions.append(versions.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
            json.put("actionValue", versions.toString());
            break;
        case "register_coupon.json":
            json.put("actionValue", d.registerCoupon.content);
            window(json, d.registerCoupon);
            break;
        case "startup_img.json":
            Promo top = null;
            for (Promo p : d.promotions) {
                if (p.valid(now) && (top == null || p.weight > top.weight)) {
                    top = p;
                }
            }
            json.put("startUpPictureName", "startup_" + top.id + ".jpg");
            window(json, top);
            break;
        case "home_hotel.json":
            LocalDate today = now.toLocalDate();
            int count = 0, lowest = Integer.MAX_VALUE;
            for (Hotel h : d.hotels.values()) {
                if (h.rooms.stream().anyMatch(room -> hotels.unavailable(room, null, today, today.plusDays(1), 1) == null)) {
                    count++;
                    lowest = Math.min(lowest, hotels.lowestPrice(h, today, today.plusDays(1)));
                }
            }
            json.put("actionValue", count == 0 ? "" : "今晚" + count + "家酒店可订，最低￥" + lowest + "起");
            json.put("enableDate", today.format(Data.DAY));
            json.put("disableDate", today.format(Data.DAY));
            break;
        default:
            return Reply.notFound();
        }
        return Xml.json(json);
    }

    private static void window(Map<String, String> json, Promo p) {
        json.put("enableDate", p.enable.format(Data.TIME));
        json.put("disableDate", p.disable.format(Data.TIME));
    }

    // ------------------------------------------------------------------ reference data

    Reply cities(Req r) {
        Xml x = Xml.ok().open("cities");
        for (City c : d.cities.values()) {
            x.open("city").el("name", c.name).el("namePinyin", c.pinyin).el("latitude", c.lat).el("longitude", c.lng).close();
        }
        return x.reply();
    }

    Reply districts(Req r) {
        Xml x = Xml.root(PKG + "global.DistrictContainer", 0, "").open("areaBeanList");
        for (City c : d.cities.values()) {
            for (String district : c.districts) {
                x.open("district").el("cityName", c.name).el("areaName", district).close();
            }
        }
        return x.reply();
    }

    Reply business(Req r) {
        return names(true);
    }

    Reply landmarks(Req r) {
        return names(false);
    }

    private Reply names(boolean business) {
        Xml x = Xml.ok().open("businessBeans");
        for (City c : d.cities.values()) {
            x.open("business").el("city", c.name).strings("businessList", business ? c.business : c.landmarks.keySet()).close();
        }
        return x.reply();
    }

    Reply metro(Req r) {
        Xml x = Xml.ok().open("businessBeans");
        for (City c : d.cities.values()) {
            x.open(PKG + "global.MetroBean").el("city", c.name).open("metroBeans");
            for (Map.Entry<String, List<String>> line : c.metro.entrySet()) {
                x.open("line").el("name", line.getKey()).strings("stations", line.getValue()).close();
            }
            x.close().close();
        }
        return x.reply();
    }

    /** The fixed-date public holidays from today to the end of next year. */
    Reply holidays(Req r) {
        Object[][] fixed = { { "01-01", 1, "元旦" }, { "05-01", 5, "劳动节" }, { "10-01", 7, "国庆节" } };
        LocalDate today = LocalDate.now();
        Xml x = Xml.root(PKG + "hotel.search.calendar.HolidayListContainer", 0, "").open("holidayDetailList");
        for (int year = today.getYear(); year <= today.getYear() + 1; year++) {
            for (Object[] h : fixed) {
                LocalDate first = MonthDay.parse("--" + h[0]).atYear(year);
                for (int i = 0; i < (Integer) h[1]; i++) {
                    if (!first.plusDays(i).isBefore(today)) {
                        x.open("holiday").el("day", first.plusDays(i).format(Data.DAY)).el("dayName", h[2]).close();
                    }
                }
            }
        }
        return x.reply();
    }

    // ------------------------------------------------------------------ promotions, events, versions, update

    Reply news(Req r) {
        LocalDateTime now = LocalDateTime.now();
        Xml x = Xml.ok().open("promotions");
        for (Promo p : d.news) {
            if (p.valid(now)) {
                String image = d.url("img/news/" + p.id + ".jpg");
                x.open("promotion", "id", p.id).el("title", p.title).el("link", d.url("page/news/" + p.id))
                        .el("shareDesc", d.url("page/news/" + p.id)).el("banner", image).el("newsID", p.id)
                        .el("indexBannerImagePath", image).close();
            }
        }
        return x.reply();
    }

    Reply promotions(Req r) {
        LocalDateTime now = LocalDateTime.now();
        Xml x = Xml.ok().open("promotions");
        for (Promo p : d.promotions) {
            if (p.valid(now)) {
                x.open("promotionObj").el("id", p.id).el("contentType", p.contentType).el("title", p.title)
                        .el("content", d.url("page/promotion/" + p.id)).el("link", d.url("page/promotion/" + p.id))
                        .el("action", d.url("img/startup/startup_" + p.id + ".jpg"))
                        .el("cover", d.url("img/promotion/" + p.id + ".jpg")).el("enableDate", p.enable.format(Data.TIME))
                        .el("disableDate", p.disable.format(Data.TIME)).close();
            }
        }
        return x.reply();
    }

    /** The valid promotions' ids and weights, paired by position. */
    Reply version(Req r) {
        StringBuilder ids = new StringBuilder(), weights = new StringBuilder();
        for (Promo p : d.promotions) {
            if (p.valid(LocalDateTime.now())) {
                ids.append(ids.length() == 0 ? "" : "||").append(p.id);
                weights.append(weights.length() == 0 ? "" : "||").append(p.weight);
            }
        }
        return Xml.ok().open("versionObj").el("clientVersion", PROMOTION_CLIENT_VERSION).el("eventVersion", ids)
                .el("promotionVersion", weights).reply();
    }

    Reply events(Req r) {
        Xml x = Xml.ok().open("events");
        for (Promo e : d.events) {
            String content = e.contentType.equals("EVENT_TYPE_HOTEL_LIST_IMAGE") ? d.url("img/banner/hotel-list.jpg") : e.content;
            String link = e.contentType.equals("EVENT_TYPE_MEMBER_COLLECTION") ? d.url("page/member-collection")
                    : e.contentType.equals("EVENT_TYPE_HOTEL_LIST_IMAGE") ? d.url("page/promotion/" + d.promotions.get(0).id) : "";
            x.open("eventObj").el("contentType", e.contentType).el("title", e.title).el("content", content).el("link", link)
                    .el("enableDate", e.enable.format(Data.TIME)).el("disableDate", e.disable.format(Data.TIME)).close();
        }
        return x.reply();
    }

    Reply update(Req r) {
        Promo u = d.update;
        return Xml.ok().open("updateObj").el("contentType", u.contentType).el("title", "发现新版本" + u.action)
                .el("content", u.content).el("link", d.url("download/jjtravel-" + u.action + ".apk")).el("action", u.action)
                .el("enableDate", u.enable.format(Data.TIME)).el("disableDate", u.disable.format(Data.TIME)).reply();
    }

    /** download/jjtravel-<version>.apk: the offered version's package, a small placeholder file (no real package is built). */
    Reply download(Req r) {
        return new Reply(200, "application/vnd.android.package-archive", "jjtravel " + d.update.action + " update package (placeholder)\n");
    }

    /** The taxi-coupon lottery: on while its window holds and the day's draws are under the limit. */
    Reply activityState(Req r) {
        boolean on = d.activity.valid(LocalDateTime.now()) && Hotels.number(r.get("dayLotteryNum")) < 3;
        return Xml.ok().el("activityOn", on).reply();
    }

    // ------------------------------------------------------------------ payloads kept as received

    Reply feedback(Req r) {
        Map<String, String> kept = new LinkedHashMap<>();
        kept.put("userId", r.userId());
        kept.put("content", r.get("content"));
        kept.put("email", r.get("email"));
        kept.put("phone", r.get("phone"));
        kept.put("time", Hotels.now());
        d.feedback.add(kept);
        return Xml.ok("感谢您的反馈").reply();
    }

    Reply deviceInfo(Req r) {
        Map<String, String> kept = new LinkedHashMap<>(r.params);
        kept.put("time", Hotels.now());
        d.deviceInfo.add(kept);
        return Reply.text("ok");
    }

    /** bigdata/view|event|device?result=…: the encrypted payload is kept as it came. */
    Reply analytics(Req r) {
        d.analytics.add(new String[] { r.path.substring(r.path.indexOf('/') + 1), r.get("result"), Hotels.now() });
        return Reply.text("ok");
    }

    // ------------------------------------------------------------------ web pages

    Reply page(Req r) {
        String[] parts = r.tail.split("/");
        if (parts[0].equals("member-collection")) {
            Member m = d.memberByLogin(r.get("phone"));
            return html("会员专享", m == null ? "<p>登录会员后可查看专享权益。</p>"
                    : "<p>" + Xml.esc(m.fullName.isEmpty() ? m.mobile : m.fullName) + "，您好！</p><p>会员卡号："
                            + Xml.esc(m.cardNo) + "</p><p>当前积分：" + m.points + "</p>");
        }
        List<Promo> list = parts[0].equals("promotion") ? d.promotions : d.news;
        for (Promo p : list) {
            if (p.id.equals(parts[1])) {
                StringBuilder body = new StringBuilder("<p>" + Xml.esc(p.content) + "</p><p>活动时间："
                        + p.enable.format(Data.DAY) + " 至 " + p.disable.format(Data.DAY) + "</p>");
                for (Hotel h : d.hotels.values()) {
                    if (h.rooms.stream().anyMatch(room -> room.plans.stream().anyMatch(plan -> plan.promo == p))) {
                        body.append("<p>").append(Xml.esc(h.city + " " + h.name)).append("</p>");
                    }
                }
                return html(p.title, body.toString());
            }
        }
        return Reply.notFound();
    }

    private static Reply html(String title, String body) {
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Xml.esc(title)
                + "</title></head><body><h1>" + Xml.esc(title) + "</h1>" + body + "</body></html>");
    }
}
