package com.garteno.jjtravel.member;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.ReplacementServer;

/**
 * Members made for one test only, straight through the replacement server's own calls (the
 * server keeps its state across tests, so each test takes new phone numbers).
 */
final class MemberFixture {

    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.currentTimeMillis() % 100000) * 100);

    private MemberFixture() {
    }

    /** A phone number no member has yet. */
    static String newPhone() {
        return String.format("139%08d", NEXT.incrementAndGet() % 100000000);
    }

    /** Registers a quick-registered member with this password; returns its user id. */
    static String register(String phone, String password) {
        call("member/register/code/" + phone + "/" + md5(md5("android") + phone) + "/x", "");
        String code = ReplacementServer.lastSmsCode(phone);
        String reply = call("member/register", "telephone=" + phone + "&password=" + md5(password) + "&registercode=" + code);
        Matcher m = Pattern.compile("<userId>(\\d+)</userId>").matcher(reply);
        if (!m.find()) {
            throw new AssertionError(reply);
        }
        return m.group(1);
    }

    /** Whether the server takes this name and password for a log-in. */
    static boolean canLogIn(String loginName, String password) {
        return call("member/login", "loginName=" + enc(loginName) + "&pswd=" + md5(password)).contains("<code>0</code>");
    }

    private static String call(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("jjtravel.server") + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write((form + "&userId=0&clientAgent=android").getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
