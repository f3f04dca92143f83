package com.garteno.jjtravel;

import com.garteno.jjtravel.model.util.MD5;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.ReplacementServer;

/**
 * Members made for one test only, through the replacement server's own calls as the register and
 * upgrade screens make them (the server keeps its state across tests, so each test takes new phone
 * numbers).
 */
public final class Members {

    /**
     * The seed comes from the clock: millis mod 100000, times 100. For example, 12345 gives
     * 1234500, so each run starts from its own block of numbers.
     */
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.currentTimeMillis() % 100000) * 100);

    private Members() {
    }

    /** A phone number no member has yet. */
    public static String newPhone() {
        // "139" plus eight digits, with the mod keeping it at eight. For example, 1234501 gives
        // "13901234501".
        return String.format("139%08d", NEXT.incrementAndGet() % 100000000);
    }

    /** Registers a quick-registered member with this password; returns its user id. */
    public static String register(String phone, String password) {
        // The request for a code is signed with md5(md5("android") + phone), and it has an empty
        // body.
        call("member/register/code/" + phone + "/" + md5(md5("android") + phone) + "/x", "");
        String code = ReplacementServer.lastSmsCode(phone);
        // Form values go in unencoded, so they must hold no '&', '=' or spaces. The password is
        // sent as its MD5.
        String reply = call("member/register", "telephone=" + phone + "&password=" + md5(password) + "&registercode=" + code);
        Matcher m = Pattern.compile("<userId>(\\d+)</userId>").matcher(reply);
        if (!m.find()) {
            throw new AssertionError("not registered: " + reply);
        }
        return m.group(1);
    }

    /** A new quick-registered member (password 123456, no name, no points, no coupons); returns its user id. */
    public static String newMember() {
        return register(newPhone(), "123456");
    }

    /** Completes the member's profile, which earns the registration coupon; returns the user id. */
    public static String completeProfile(String userId) {
        String reply = call("member/upgrade", "userId=" + userId + "&fullName=Wang&identityType=PASSPORT&identityNo=E12345678");
        if (!reply.contains("<code>0</code>")) {
            throw new AssertionError("profile not completed: " + reply);
        }
        return userId;
    }

    /** Whether the server takes this name and password for a log-in. */
    public static boolean canLogIn(String loginName, String password) {
        return call("member/login", "loginName=" + loginName + "&pswd=" + md5(password)).contains("<code>0</code>");
    }

    private static String call(String path, String form) {
        try {
            // The base address from jjtravel.server is joined directly to the path, so it must end
            // with "/".
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("jjtravel.server") + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Every failure ends up here, including an error status, since getInputStream throws
            // on 4xx and 5xx.
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String s) {
        return new MD5().getMD5ofStr(s);
    }
}
