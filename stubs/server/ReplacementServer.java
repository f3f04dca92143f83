// Stand-in for the app's backend, which can't be had: a small HTTP server (the JDK's
// com.sun.net.httpserver) on a free loopback port that serves every Constant.URL_* path the app
// calls, answering from its own data and in-memory state in the XML or JSON the app's beans parse.
// start() sets the system property jjtravel.server that Constant reads when it is first loaded, so
// it must run before any app class touches Constant.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import server.Xml.Reply;
import server.Xml.Req;

public final class ReplacementServer {

    private static ReplacementServer running;

    private final HttpServer http;
    private final Data data = new Data();
    private final Orders orders;
    /** path → handler; a key ending in "/" takes the rest of the path as the request's tail */
    private final Map<String, Function<Req, Reply>> routes = new LinkedHashMap<>();

    private ReplacementServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        data.base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        Hotels hotels = new Hotels(data);
        Members members = new Members(data);
        Content content = new Content(data, hotels);
        orders = new Orders(data, hotels, members);

        routes.put("content/", content::contentFile);
        routes.put("data/cities", content::cities);
        routes.put("data/districts", content::districts);
        routes.put("data/business", content::business);
        routes.put("data/landmarks", content::landmarks);
        routes.put("data/metro", content::metro);
        routes.put("data/holidays", content::holidays);
        routes.put("hotel/list", hotels::list);
        routes.put("hotel/info/", hotels::detail);
        routes.put("hotel/rooms", hotels::rooms);
        routes.put("booking/price", hotels::priceCheck);
        routes.put("booking/coupons", members::bookingCoupons);
        routes.put("order/create", orders::create);
        routes.put("order/guest/create", orders::create);
        routes.put("order/scorepay/", orders::scorePay);
        routes.put("order/list", orders::list);
        routes.put("order/detail", orders::detail);
        routes.put("order/cancel", orders::cancel);
        routes.put("order/refund/", orders::refund);
        routes.put("order/actualprice/", orders::actualPrice);
        routes.put("pay/alipay", orders::alipay);
        routes.put("member/login", members::login);
        routes.put("member/info", members::info);
        routes.put("member/register/code/", members::registerCode);
        routes.put("member/register/check/", members::registerCheck);
        routes.put("member/register", members::register);
        routes.put("member/password/code", members::forgotCode);
        routes.put("member/password/update", members::updatePassword);
        routes.put("member/upgrade", members::upgrade);
        routes.put("member/points/history", members::pointsHistory);
        routes.put("member/coupons/exchange", members::exchange);
        routes.put("member/coupons/", members::myCoupons);
        routes.put("member/card/price", orders::cardPrice);
        routes.put("member/card/buy/", orders::buyCard);
        routes.put("promotion/news", content::news);
        routes.put("promotion/promotions", content::promotions);
        routes.put("promotion/version", content::version);
        routes.put("promotion/events", content::events);
        routes.put("promotion/update", content::update);
        routes.put("activity/state", content::activityState);
        routes.put("feedback", content::feedback);
        routes.put("device/info", content::deviceInfo);
        routes.put("bigdata/view", content::analytics);
        routes.put("bigdata/event", content::analytics);
        routes.put("bigdata/device", content::analytics);
        routes.put("page/", content::page);
        routes.put("download/", content::download);

        http.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "replacement-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
    }

    /**
     * Starts the server once (per loaded copy of this class) and points the app at it through the
     * system property jjtravel.server. Call it before the app's Constant class is first loaded:
     * Constant reads the property only then.
     */
    public static synchronized void start() {
        if (running == null) {
            try {
                running = new ReplacementServer();
            } catch (IOException e) {
                throw new IllegalStateException("replacement server could not start", e);
            }
            running.http.start();
            System.out.println("[server] replacement server at " + running.data.base);
        }
        System.setProperty("jjtravel.server", running.data.base);
    }

    // ------------------------------------------------------------------ test hooks

    /** The SMS code last sent to the phone (registration or password reset), or null. */
    public static String lastSmsCode(String phone) {
        Data d = running.data;
        synchronized (d) {
            return d.lastSms.get(phone);
        }
    }

    /** Reports the unpaid order paid, as the payment service would; true when it was unpaid. */
    public static boolean payNotify(String orderNo) {
        synchronized (running.data) {
            return running.orders.notify(orderNo);
        }
    }

    /** Sets the version the update check offers (the app's own is 1.0) and whether it is forced. */
    public static void setUpdate(String version, boolean force) {
        Data d = running.data;
        synchronized (d) {
            d.update.action = version;
            d.update.contentType = force ? "UPDATE_FORCE" : "UPDATE";
        }
    }

    /** The payloads received so far at bigdata/view, bigdata/event or bigdata/device ("view", "event", "device"), as sent. */
    public static List<String> analytics(String kind) {
        Data d = running.data;
        synchronized (d) {
            List<String> payloads = new ArrayList<>();
            for (String[] a : d.analytics) {
                if (a[0].equals(kind)) {
                    payloads.add(a[1]);
                }
            }
            return payloads;
        }
    }

    /** The device info forms received so far at device/info, each with its parameters. */
    public static List<Map<String, String>> deviceInfo() {
        Data d = running.data;
        synchronized (d) {
            return new ArrayList<>(d.deviceInfo);
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            Map<String, String> params = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            Req req = new Req(path, params);
            Function<Req, Reply> handler = routes.get(path);
            if (handler == null) {
                for (Map.Entry<String, Function<Req, Reply>> route : routes.entrySet()) {
                    if (route.getKey().endsWith("/") && path.startsWith(route.getKey())) {
                        handler = route.getValue();
                        req.tail = decode(path.substring(route.getKey().length()));
                        break;
                    }
                }
            }
            if (handler == null) {
                reply = Reply.notFound();
            } else {
                synchronized (data) {
                    reply = handler.apply(req);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Xml.error(1, "请求处理失败");
        }
        if (Boolean.getBoolean("jjtravel.server.log")) {
            String body = new String(reply.body, StandardCharsets.UTF_8);
            int code = body.indexOf("<code>") + 6;
            System.out.println("[server] " + ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath() + " -> "
                    + reply.status + (code < 6 ? "" : " code " + body.substring(code, body.indexOf('<', code))));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** key=value pairs joined by "&". */
    private static void parse(String pairs, Map<String, String> into) {
        if (pairs == null) {
            return;
        }
        for (String pair : pairs.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
