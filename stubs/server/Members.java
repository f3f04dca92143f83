// Stand-in for the app's backend, which can't be had: log-in checking the password, registration
// with an SMS code the server makes, keeps and prints (no SMS gateway is rebuilt), password reset
// and change, profile completion, user info, points history, the member's coupons, the coupons
// usable for a booking, and code exchange.
package server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Data.Coupon;
import server.Data.CouponRule;
import server.Data.Member;
import server.Data.PointsEntry;
import server.Xml.Reply;
import server.Xml.Req;

final class Members {

    private static final String BASE_CONTAINER = "com.garteno.jjtravel.model.net.bean.BaseContainer";

    private final Data d;

    Members(Data d) {
        this.d = d;
    }

    // ------------------------------------------------------------------ log-in and user info

    /** The password arrives as its MD5; in the forgotten-password flow it is the MD5 of the SMS code. */
    Reply login(Req r) {
        Member m = d.memberByLogin(r.get("loginName"));
        if (m == null) {
            return Xml.error(1, "该账号尚未注册");
        }
        String pswd = r.get("pswd").toLowerCase();
        String reset = d.smsCodes.get("reset:" + m.mobile);
        if (!pswd.equals(m.md5) && (reset == null || !pswd.equals(Hotels.md5(reset)))) {
            return Xml.error(1, "密码错误，请重新输入");
        }
        return member(m);
    }

    Reply info(Req r) {
        Member m = d.member(r.userId());
        return m == null ? Xml.error(2, "用户不存在，请重新登录") : member(m);
    }

    private Reply member(Member m) {
        int year = LocalDate.now().getYear();
        long rankScore = 0;
        for (PointsEntry e : d.pointsHistory) {
            if (e.memberId.equals(m.id) && "IN".equals(e.type) && e.at.getYear() == year) {
                rankScore += e.score;
            }
        }
        Xml x = Xml.ok().el("userId", m.id).el("cardNo", m.cardNo).el("cardLevel", m.cardLevel).el("cardType", m.cardType)
                .el("dueDate", m.dueDate).el("mobile", m.mobile).el("email", m.email).el("point", m.points)
                .el("address", "").el("fullName", m.fullName).el("flag", m.quick).el("rankScore", rankScore)
                .el("rankTimeSize", stays(m, year))
                .el("memberLevel", m.memberLevel).open("MemberScoreLevelInfos");
        int[][] levels = { { 11, 20000, 5 }, { 12, 50000, 20 }, { 13, 100000, 30 } };
        for (int[] level : levels) {
            x.open("MemberScoreLevelInfo").el("scoreLevel", level[0]).el("updateScore", level[1])
                    .el("updateTimeSize", level[2]).close();
        }
        return x.reply();
    }

    /** This year's stays: the member's hotel orders, not cancelled, checked out by today. */
    private long stays(Member m, int year) {
        return d.orders.values().stream().filter(o -> m.id.equals(o.memberId) && o.holdsRooms()
                && !o.checkOut.isAfter(LocalDate.now()) && o.checkOut.getYear() == year).count();
    }

    // ------------------------------------------------------------------ registration

    /** tail: phone/md5str/deviceId, md5str = MD5(MD5(channel) + phone). */
    Reply registerCode(Req r) {
        String[] parts = r.tail.split("/");
        String phone = parts[0];
        if (parts.length < 2 || !parts[1].equalsIgnoreCase(Hotels.md5(Hotels.md5("android") + phone))) {
            return Xml.root(BASE_CONTAINER, 1, "校验失败，请重试").reply();
        }
        if (d.memberByLogin(phone) != null) {
            return Xml.root(BASE_CONTAINER, 1, "该手机号已注册，请直接登录").reply();
        }
        d.newSmsCode("register", phone);
        return Reply.text("ok");
    }

    /** tail: phone/code; the body is true or false. */
    Reply registerCheck(Req r) {
        String[] parts = r.tail.split("/");
        String code = d.smsCodes.get("register:" + parts[0]);
        return Reply.text(String.valueOf(parts.length == 2 && code != null && code.equals(parts[1])));
    }

    Reply register(Req r) {
        String phone = r.get("telephone");
        String code = d.smsCodes.get("register:" + phone);
        if (code == null || !code.equals(r.get("registercode"))) {
            return Xml.error(1, "验证码错误，请重新获取");
        }
        if (d.memberByLogin(phone) != null) {
            return Xml.error(1, "该手机号已注册，请直接登录");
        }
        d.smsCodes.remove("register:" + phone);
        Member m = d.newMember(phone, r.get("password"));
        return Xml.ok("注册成功").el("userId", m.id).reply();
    }

    // ------------------------------------------------------------------ password

    Reply forgotCode(Req r) {
        String phone = r.get("telephone");
        if (d.memberByLogin(phone) == null) {
            return Xml.error(1, "该手机号尚未注册");
        }
        d.newSmsCode("reset", phone);
        return Xml.ok("验证码已发送").reply();
    }

    /** oldPassword is the MD5 of the current password or of the reset code sent by SMS. */
    Reply updatePassword(Req r) {
        Member m = d.memberByLogin(r.get("loginName"));
        String old = r.get("oldPassword").toLowerCase();
        String reset = d.smsCodes.get("reset:" + m.mobile);
        if (!old.equals(m.md5) && (reset == null || !old.equals(Hotels.md5(reset)))) {
            return Xml.error(1, "验证码或原密码错误");
        }
        m.md5 = r.get("newPassword").toLowerCase();
        d.smsCodes.remove("reset:" + m.mobile);
        return Xml.ok("密码修改成功").reply();
    }

    // ------------------------------------------------------------------ profile completion

    Reply upgrade(Req r) {
        Member m = d.member(r.userId());
        String name = r.get("fullName"), type = r.get("identityType"), no = r.get("identityNo");
        if (type.equals("IDCARD") && !no.matches("\\d{17}[0-9Xx]")) {
            return Xml.error(1, "身份证号码格式有误");
        }
        m.fullName = name;
        m.quick = false;
        if (d.registerCoupon.valid(LocalDateTime.now())) {
            CouponRule rule = new CouponRule();
            rule.id = "REG" + d.registerCoupon.content;
            rule.name = "完善资料礼券" + d.registerCoupon.content + "元";
            rule.amount = Integer.parseInt(d.registerCoupon.content);
            d.issueCoupons(m, rule, 1, 30);
        }
        return Xml.ok("资料已完善").reply();
    }

    // ------------------------------------------------------------------ points and coupons

    Reply pointsHistory(Req r) {
        Member m = d.member(r.userId());
        List<PointsEntry> entries = new ArrayList<>();
        for (PointsEntry e : d.pointsHistory) {
            if (e.memberId.equals(m.id)) {
                entries.add(e);
            }
        }
        entries.sort((a, b) -> b.at.compareTo(a.at));
        Xml x = Xml.ok();
        for (PointsEntry e : entries) {
            x.open("scoreHistory").el("productName", e.product).el("consumeDate", e.at.format(Data.MINUTE))
                    .el("consumeType", e.type).el("score", e.score).close();
        }
        return x.reply();
    }

    /** GET member/coupons/&lt;userId&gt; */
    Reply myCoupons(Req r) {
        Member m = d.member(r.tail);
        List<Coupon> mine = new ArrayList<>();
        for (Coupon c : d.coupons) {
            if (c.memberId.equals(m.id)) {
                mine.add(c);
            }
        }
        Xml x = Xml.ok().open("coupons", "total", mine.size());
        for (Coupon c : mine) {
            x.open("coupon").el("ruleName", c.rule.name).el("code", c.code).el("startDate", c.start.format(Data.DAY))
                    .el("endDate", c.end.format(Data.DAY)).el("status", status(c)).el("amount", c.rule.amount)
                    .el("usePlate", "APP").close();
        }
        return x.reply();
    }

    static String status(Coupon c) {
        return "未使用".equals(c.status) && c.end.isBefore(LocalDate.now()) ? "已过期" : c.status;
    }

    /** The member's unused coupons for a booking, by rule, with how many of each may be used. */
    Map<CouponRule, List<Coupon>> usable(Member m, int orderAmount, int payAmount, LocalDate checkIn) {
        Map<CouponRule, List<Coupon>> byRule = new LinkedHashMap<>();
        if (payAmount <= 0) {
            return byRule;
        }
        for (Coupon c : d.coupons) {
            if (c.memberId.equals(m.id) && "未使用".equals(status(c)) && !checkIn.isAfter(c.end)
                    && orderAmount >= c.rule.minOrder) {
                byRule.computeIfAbsent(c.rule, k -> new ArrayList<>()).add(c);
            }
        }
        return byRule;
    }

    static int maxNum(CouponRule rule, int owned, int payAmount, int nights) {
        return Math.min(owned, Math.min(Math.max(1, nights), (payAmount + rule.amount - 1) / rule.amount));
    }

    Reply bookingCoupons(Req r) {
        Member m = d.member(r.userId());
        int payAmount = (int) Hotels.number(r.get("payAmount"));
        int nights = (int) Hotels.number(r.get("numRoomNights"));
        Map<CouponRule, List<Coupon>> byRule = usable(m, (int) Hotels.number(r.get("orderAmount")), payAmount,
                Hotels.day(r.get("dateCheckIn"), LocalDate.now()));
        Xml x = Xml.ok().open("coupons", "total", byRule.size());
        for (Map.Entry<CouponRule, List<Coupon>> e : byRule.entrySet()) {
            CouponRule rule = e.getKey();
            x.open("coupon").el("ruleId", rule.id).el("couponRuleName", rule.name).el("couponAmount", rule.amount)
                    .el("couponMaxNum", maxNum(rule, e.getValue().size(), payAmount, nights)).open("codeList");
            for (Coupon c : e.getValue()) {
                x.el("couponCode", c.code);
            }
            x.close().close();
        }
        return x.reply();
    }

    Reply exchange(Req r) {
        Member m = d.member(r.userId());
        String code = r.get("couponCode").toUpperCase();
        Object[] gift = d.exchangeCodes.get(code);
        if (gift == null) {
            return Xml.error(1, "兑换码不存在，请核对后重试");
        }
        if (!d.usedExchangeCodes.add(code)) {
            return Xml.error(1, "该兑换码已被使用");
        }
        CouponRule rule = d.couponRules.get(gift[0]);
        d.issueCoupons(m, rule, (Integer) gift[1], 90);
        return Xml.ok("兑换成功").open("coupons", "total", 1).open("coupon").el("ruleName", rule.name)
                .el("issueAmount", gift[1]).el("couponParValue", rule.amount).reply();
    }
}
